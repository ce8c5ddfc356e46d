<% String stmtTitle = "PROCESS", stmtOperation = "STMTPROCMAIN", stmtKind = "STMTPROC"; %>
<%@ include file="includes/stmttop.jspf" %>
<% CDProcBean procbean = (CDProcBean) session.getAttribute("procbean");
	String[] os = {"Unknown", "UNIX", "Windows", "HP NonStop", "OS390"}, osValue = {"Unknown", "UNIX", "Windows", "Tandem", "OS390"}; %>
<table>
<tr><td>Process name</td><td><input type="text" name="procname" value="<%= procbean.getProcname() %>"></td></tr>
<tr><td>PNODE</td><td><input type="text" name="pnode" value="<%= procbean.getPnode() %>">
	<select name="postype"><% for (int i = 0; i < os.length; i++) { %><option value="<%= osValue[i] %>"<%= os[i].equals(cdbean.getPostype()) || osValue[i].equals(cdbean.getPostype()) ? " selected" : "" %>><%= os[i] %></option><% } %></select></td></tr>
<tr><td>SNODE</td><td><input type="text" name="snode" value="<%= procbean.getSnode() %>">
	<select name="sostype"><% for (int i = 0; i < os.length; i++) { %><option value="<%= osValue[i] %>"<%= os[i].equals(cdbean.getSostype()) || osValue[i].equals(cdbean.getSostype()) ? " selected" : "" %>><%= os[i] %></option><% } %></select></td></tr>
</table>
<%@ include file="includes/stmtend.jspf" %>
