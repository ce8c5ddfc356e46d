<% String stmtTitle = "SUBMIT", stmtOperation = "STMTSUBMAIN", stmtKind = "STMTSUB"; %>
<%@ include file="includes/stmttop.jspf" %>
<% CDProcBean procbean = (CDProcBean) session.getAttribute("procbean"); %>
<script language="JavaScript">
function browse() {
	popUp('/cdbrowser/servlet/CDServlet?operation=LISTDIR&submitValue=INITDIR&caller=SSUBFILE&currdir='
		+ encodeURIComponent(document.form1.filename.value), 'listdir', 500, 450);
}
</script>
<table>
<tr><td>Step label</td><td><input type="text" name="steplabel" value="<%= procbean.getSteplabel() %>"></td></tr>
<tr><td>Process file on</td><td><select name="subnode"><option>PNODE</option><option<%= procbean.getSubnode().toUpperCase().startsWith("S") ? " selected" : "" %>>SNODE</option></select></td></tr>
<tr><td>Process file</td><td><input type="text" name="filename" size="50" value="<%= procbean.getFilename() %>">
	<input type="button" value="Browse" onclick="browse();"></td></tr>
<tr><td>New name</td><td><input type="text" name="newname" value="<%= procbean.getNewname() %>"></td></tr>
</table>
<%@ include file="includes/stmtend.jspf" %>
