<% String pageTitle = (String) session.getAttribute("copyfile.rspTitle"), savedText = "Process saved as"; %>
<%@ include file="includes/saved.jspf" %>
