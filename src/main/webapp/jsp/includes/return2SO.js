// Page helpers every C:D Browser page includes: pop-up windows and the way back to sign on.
function setTimeoutWarning() { }
function tellParentToKeepGoing() { }
function resetOnBeforeUnload() { window.onbeforeunload = null; }
function setListDirClose() { window.onbeforeunload = null; }
function timeoutWarning(URL, id, width, height) {
	window.open(URL, id, 'width=' + width + ',height=' + height + ',scrollbars=yes,resizable=yes');
}
function returnToSignon() {
	window.location = '/cdbrowser/servlet/CDServlet?operation=SIGNOFF';
}
