<% String pageTitle = (String) session.getAttribute("function.selproc"); %>
<%@ include file="includes/top.jspf" %>
<form name="form1" method="post" action="/cdbrowser/servlet/CDServlet">
<input type="hidden" name="operation" value="SELPROC">
<input type="hidden" name="CSRF.Token" value="<%= cdbean.getCSRFToken(session) %>">
<table>
<tr><td>Process name</td><td><input type="text" name="pname"></td></tr>
<tr><td>Process number</td><td><input type="text" name="pnum"></td></tr>
<tr><td>Submitter</td><td><input type="text" name="submitter"> (user, or node,user)</td></tr>
<tr><td>SNODE</td><td><input type="text" name="snode"></td></tr>
<tr><td>Queue</td><td><select name="queue"><option></option><option>Wait</option><option>Hold</option><option>Timer</option><option>Exec</option></select></td></tr>
<tr><td>Status</td><td><select name="status"><% String[] status = {"All", "Executing", "Held for call", "Held due to error",
	"Held initially", "Held by operator", "Held retained", "Held suspended", "Pending execution", "Restart", "Retry",
	"Waiting for connection", "Waiting for restart", "Waiting for start time"};
	for (int i = 0; i < status.length; i++) { %><option><%= status[i] %></option><% } %></select></td></tr>
</table>
<input type="submit" name="submit" value="Select">
</form>
<%@ include file="includes/bottom.jspf" %>
