<% String copySide = "Copy From", copyOperation = "COPYFROM"; %>
<%@ include file="includes/fieldsfromOS390.jspf" %>
<%@ include file="includes/copyside.jspf" %>
