<%@ page contentType="text/html;charset=UTF-8" import="com.obbenor.cdbrowser.servlet.CDServlet" %>
<html>
<head><title><%= session.getAttribute("function.msgLookup") %></title></head>
<body>
<h2><%= session.getAttribute("function.msgLookup") %></h2>
<form name="form1" method="post" action="/cdbrowser/servlet/CDServlet">
<input type="hidden" name="operation" value="MSGLOOKUP">
<input type="hidden" name="CSRF.Token" value="<%= CDServlet.getSessionCSRFToken(session) %>">
<%= session.getAttribute("selmsg.msgidLabel") %> <input type="text" name="msgid" size="10">
<input type="submit" name="submit" value="Look Up">
<input type="button" value="Close" onclick="window.close();">
</form>
</body>
</html>
