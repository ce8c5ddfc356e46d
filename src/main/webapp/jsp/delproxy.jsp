<% CDProxBean proxbean = (CDProxBean) session.getAttribute("cdproxbean"); String pageTitle = proxbean.getTitle(); %>
<%@ include file="includes/top.jspf" %>
<form name="form1" method="post" action="/cdbrowser/servlet/CDServlet">
<input type="hidden" name="operation" value="<%= proxbean.getAction() %>">
<input type="hidden" name="CSRF.Token" value="<%= cdbean.getCSRFToken(session) %>">
<input type="hidden" name="remoteuser" value="<%= proxbean.getRemoteUser() %>">
<input type="hidden" name="remotenode" value="<%= proxbean.getRemoteNode() %>">
<p><b><%= proxbean.getRemoteUser() %>@<%= proxbean.getRemoteNode() %></b></p>
<input type="submit" name="submit" value="<%= proxbean.getButton() %>">
</form>
<%@ include file="includes/bottom.jspf" %>
