<% CDNcmdBean ncmdbean = (CDNcmdBean) session.getAttribute("cdncmdbean"); String pageTitle = ncmdbean.getTitle(); %>
<%@ include file="includes/top.jspf" %>
<form name="form1" method="post" action="/cdbrowser/servlet/CDServlet">
<input type="hidden" name="operation" value="<%= ncmdbean.getAction() %>">
<input type="hidden" name="CSRF.Token" value="<%= cdbean.getCSRFToken(session) %>">
<p>Command</p>
<textarea name="data" rows="4" cols="80"><%= ncmdbean.getNativeCommand() %></textarea>
<p><input type="checkbox" name="case" value="N"> Upper-case the command</p>
<p><input type="submit" name="submit" value="<%= ncmdbean.getButton() %>"></p>
</form>
<p>Results</p>
<pre><%= ncmdbean.getNativeCommand().length() > 0 ? ncmdbean.getNativeCommandResults() : "" %></pre>
<%@ include file="includes/bottom.jspf" %>
