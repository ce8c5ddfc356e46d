<% String pageTitle = (String) session.getAttribute("copyfile.rspTitle"); %>
<%@ include file="includes/top.jspf" %>
<% String saved = String.valueOf(session.getAttribute("save.filename")).replaceFirst("^\\.\\./cdbrowser/", "/cdbrowser/"); %>
<p>Process saved as <a href="<%= saved %>"><%= com.obbenor.cdbrowser.servlet.CDUtils.replaceInvalidBrowserCharacters(String.valueOf(session.getAttribute("just.filename"))) %></a></p>
<%@ include file="includes/bottom.jspf" %>
