<% String pageTitle = (String) session.getAttribute("function.netmap"); %>
<%@ include file="includes/top.jspf" %>
<% String[][] lists = {{"SELNODE", "Nodes"}, {"SELPATH", "Communication paths"}, {"SELMODE", "Modes"}, {"SELLU", "LUs"},
	{"SELAPIMGR", "API managers"}, {"SELNODELU", "Relate nodes and LUs"}, {"SELNODEAPI", "Relate nodes and API managers"}}; %>
<table>
<% for (int i = 0; i < lists.length; i++) { %>
<tr><td><form method="post" action="/cdbrowser/servlet/CDServlet">
<input type="hidden" name="operation" value="<%= lists[i][0] %>">
<input type="hidden" name="CSRF.Token" value="<%= cdbean.getCSRFToken(session) %>">
<input type="submit" name="submit" value="<%= lists[i][1] %>"> name <input type="text" name="<%= lists[i][0].equals("SELLU") ? "SMGR" : "name" %>" size="20"> (optional)
</form></td></tr>
<% } %>
</table>
<%@ include file="includes/bottom.jspf" %>
