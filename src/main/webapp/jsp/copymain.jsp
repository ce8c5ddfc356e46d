<% String pageTitle = (String) session.getAttribute("function.copyfile"); %>
<%@ include file="includes/top.jspf" %>
<script language="JavaScript">
function browse(caller, field) {
	popUp('/cdbrowser/servlet/CDServlet?operation=LISTDIR&submitValue=INITDIR&caller=' + caller
		+ '&currdir=' + encodeURIComponent(field.value), 'listdir', 500, 450);
}
var pressed = '';
function checkSource(form) {
	if (pressed == 'Submit' && form.sfile.value == '') {
		alert('<%= session.getAttribute("procbld.sfileReqText") %>');
		return false;
	}
	return true;
}
</script>
<form name="form1" method="post" action="/cdbrowser/servlet/CDServlet" onsubmit="return checkSource(this);">
<input type="hidden" name="operation" value="COPYMAIN">
<%@ include file="includes/copytabs.jspf" %>
<table>
<tr><td>Process name</td><td><input type="text" name="pname" value="${b.pname}"></td></tr>
<tr><td>Direction</td><td><input type="radio" name="direction" value="send"${b.receive == '' ? ' checked' : ''}>Send
	<input type="radio" name="direction" value="receive"${b.receive != '' ? ' checked' : ''}>Receive</td></tr>
<tr><td>Source file</td><td><input type="text" name="sfile" size="50" value="${b.sfile}">
	<input type="button" value="Browse" onclick="browse('CPSFILE', document.form1.sfile);"></td></tr>
<tr><td>Source disposition</td><td><input type="text" name="fromdisp" value="${b.fromdisp}"></td></tr>
<tr><td>SNODE</td><td><input type="text" name="snode" value="${b.snode}"></td></tr>
<tr><td>SNODE OS type</td><td><select name="ostype"><% String[] os = {"Unknown", "UNIX", "Windows", "HP NonStop", "OS390"};
	CDCopyBean cb = (CDCopyBean) pageContext.getAttribute("b");
	for (int i = 0; i < os.length; i++) { %><option<%= os[i].equals(cb.getOstype()) ? " selected" : "" %>><%= os[i] %></option><% } %></select></td></tr>
<tr><td>Destination file</td><td><input type="text" name="dfile" size="50" value="${b.dfile}">
	<input type="button" value="Browse" onclick="browse('CPDFILE', document.form1.dfile);"></td></tr>
<tr><td>Destination disposition</td><td><input type="text" name="todisp" value="${b.todisp}"></td></tr>
<tr><td>Compression</td><td><input type="radio" name="compression" value="none"${b.primary == '' && b.extended == '' ? ' checked' : ''}>None
	<input type="radio" name="compression" value="primary"${b.primary != '' ? ' checked' : ''}>Primary character
	C'<input type="text" name="character" size="1" value="${b.character}">' or X'<input type="text" name="hexvalue" size="2" value="${b.hexvalue}">'
	<input type="radio" name="compression" value="extended"${b.extended != '' ? ' checked' : ''}>Extended:
	level <input type="text" name="sellevel" size="1" value="${b.sellevel}"> window <input type="text" name="selwin" size="2" value="${b.selwin}">
	memory <input type="text" name="selmem" size="1" value="${b.selmem}"></td></tr>
<tr><td>Checkpoint</td><td><input type="radio" name="checkpt" value="defaultvalue"${b.check == '' && b.nocheckpt == '' ? ' checked' : ''}>Default
	<input type="radio" name="checkpt" value="nocheckpt"${b.nocheckpt != '' ? ' checked' : ''}>None
	<input type="radio" name="checkpt" value="check"${b.check != '' ? ' checked' : ''}>Every
	<input type="text" name="checkptat" size="5" value="${b.checkptat}">
	<select name="checkptbyte"><option value="kbytes">KB</option><option value="mbytes"${b.mbytes != '' ? ' selected' : ''}>MB</option></select></td></tr>
</table>
<p>
<input type="submit" name="submit" value="Submit" onclick="pressed = 'Submit';">
<input type="submit" name="submit" value="Save">
</p>
</form>
<%@ include file="includes/bottom.jspf" %>
