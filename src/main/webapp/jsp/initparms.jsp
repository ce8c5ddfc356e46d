<% CDInitBean initbean = (CDInitBean) session.getAttribute("cdinitbean"); String pageTitle = initbean.getTitle();
	boolean display = initbean.getAction().equals("SELINIT"); %>
<%@ include file="includes/top.jspf" %>
<form name="form1" method="post" action="/cdbrowser/servlet/CDServlet">
<input type="hidden" name="operation" value="<%= initbean.getAction() %>">
<input type="hidden" name="CSRF.Token" value="<%= cdbean.getCSRFToken(session) %>">
<% if (display) { %><p>Server <input type="text" name="server" value="<%= initbean.getServer() %>"></p><% } %>
<textarea name="initparms" rows="20" cols="80"<%= display ? " readonly" : "" %>><%= initbean.getInitParms() %></textarea>
<p><input type="submit" name="submit" value="<%= initbean.getButton() %>"></p>
</form>
<%@ include file="includes/bottom.jspf" %>
