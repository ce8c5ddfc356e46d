<% String stmtTitle = "RUN JOB", stmtOperation = "STMTRUNJOB", stmtKind = "STMTRUNJOB"; %>
<%@ include file="includes/stmttop.jspf" %>
<% CDRunJobBean runjobbean = (CDRunJobBean) session.getAttribute("runjobbean"); %>
<script language="JavaScript">
function browse() {
	popUp('/cdbrowser/servlet/CDServlet?operation=LISTDIR&submitValue=INITDIR&caller=SRJFILE&currdir='
		+ encodeURIComponent(document.form1.filename.value), 'listdir', 500, 450);
}
</script>
<table>
<tr><td>Step label</td><td><input type="text" name="steplabel" value="<%= runjobbean.getSteplabel() %>"></td></tr>
<tr><td>Run on</td><td><select name="subnode"><option>PNODE</option><option<%= runjobbean.getSubnode().toUpperCase().startsWith("S") ? " selected" : "" %>>SNODE</option></select></td></tr>
<tr><td>Job file</td><td><input type="text" name="filename" size="50" value="<%= runjobbean.getFilename() %>">
	<input type="button" value="Browse" onclick="browse();"></td></tr>
<tr><td>System options</td><td><input type="text" name="sysopts" size="50" value="<%= runjobbean.getSysopts() %>"></td></tr>
</table>
<%@ include file="includes/stmtend.jspf" %>
