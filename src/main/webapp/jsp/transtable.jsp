<% CDXlatBean xlatbean = (CDXlatBean) session.getAttribute("cdxlatbean"); String pageTitle = xlatbean.getTitle();
	boolean view = xlatbean.getAction().equals("VIEWXLATREQ");
	StringBuffer rows = new StringBuffer();
	String data = xlatbean.getData();
	for (int i = 0; i < data.length(); i += 2)
		rows.append(data.substring(i, Math.min(i + 2, data.length()))).append(i % 32 == 30 ? "\n" : " "); %>
<%@ include file="includes/top.jspf" %>
<form name="form1" method="post" action="/cdbrowser/servlet/CDServlet">
<input type="hidden" name="operation" value="<%= xlatbean.getAction() %>">
<input type="hidden" name="CSRF.Token" value="<%= cdbean.getCSRFToken(session) %>">
<p>Name <input type="text" name="name" value="<%= xlatbean.getName() %>"<%= view ? " readonly" : "" %>></p>
<p>The 256 bytes in hexadecimal, 16 a line:</p>
<textarea name="tabledata" rows="17" cols="50"<%= view ? " readonly" : "" %>><%= rows %></textarea>
<% if (!view) { %><p><input type="submit" name="submit" value="<%= xlatbean.getButton() %>"></p><% } %>
</form>
<%@ include file="includes/bottom.jspf" %>
