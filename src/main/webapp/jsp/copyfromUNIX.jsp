<% String copySide = "Copy From", copyOperation = "COPYFROM"; %>
<%@ include file="includes/fieldsfromUNIX.jspf" %>
<%@ include file="includes/copyside.jspf" %>
