<% String pageTitle = (String) session.getAttribute("procbld.summaryTitle"), savedText = "Process exported to"; %>
<%@ include file="includes/saved.jspf" %>
