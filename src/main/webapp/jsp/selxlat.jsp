<% String pageTitle = (String) session.getAttribute("function.transtab"); %>
<%@ include file="includes/top.jspf" %>
<form name="form1" method="post" action="/cdbrowser/servlet/CDServlet">
<input type="hidden" name="CSRF.Token" value="<%= cdbean.getCSRFToken(session) %>">
<p>Translation table <input type="text" name="name" value="DEFAULT"></p>
<button type="submit" name="operation" value="VIEWXLAT">View</button>
<button type="submit" name="operation" value="CHGXLAT">Change</button>
<button type="submit" name="operation" value="ADDXLAT">Add a table like it</button>
</form>
<%@ include file="includes/bottom.jspf" %>
