<% String copySide = "Copy From", copyOperation = "COPYFROM"; %>
<%@ include file="includes/fieldsfromTandem.jspf" %>
<%@ include file="includes/copyside.jspf" %>
