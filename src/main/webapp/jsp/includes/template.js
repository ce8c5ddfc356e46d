// Menu geometry for menu.js
var MENU_POS0 = { 'id' : 'menu' };
