<% String pageTitle = (String) session.getAttribute("function.config"); %>
<%@ include file="includes/top.jspf" %>
<p><b><%= request.getAttribute("adminmessage") == null ? "" : request.getAttribute("adminmessage") %></b></p>
<form name="form1" method="post" action="/cdbrowser/servlet/CDServlet">
<input type="hidden" name="CSRF.Token" value="<%= cdbean.getCSRFToken(session) %>">
<table>
<tr><td>Administrator ID</td><td><input type="text" name="adminid"></td></tr>
<tr><td>Password</td><td><input type="password" name="adminpw"></td></tr>
</table>
<button type="submit" name="operation" value="Signon Admin">Sign On</button>
</form>
<%@ include file="includes/bottom.jspf" %>
