// Writes the menu bar from the MENU_ITEMS array that CDBean builds:
// each item is [captionHTML, url or null, {'sb' : status}, child items...]; empty entries are skipped.
function menu(items, pos, opts) {
	function entry(item) {
		var html = item[1] ? '<a href="' + item[1] + '" title="' + (item[2] ? item[2].sb : '') + '">' + item[0] + '</a>'
		                   : '<span>' + item[0] + '</span>';
		var sub = '';
		for (var i = 3; i < item.length; i++)
			if (item[i]) sub += entry(item[i]);
		return '<li>' + html + (sub ? '<ul>' + sub + '</ul>' : '') + '</li>';
	}
	var html = '';
	for (var i = 0; i < items.length; i++)
		if (items[i]) html += entry(items[i]);
	document.write('<ul id="' + (pos && pos.id ? pos.id : 'menu') + '">' + html + '</ul>');
}
