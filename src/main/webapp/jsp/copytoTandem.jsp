<% String copySide = "Copy To", copyOperation = "COPYTO"; %>
<%@ include file="includes/fieldstoTandem.jspf" %>
<%@ include file="includes/copyside.jspf" %>
