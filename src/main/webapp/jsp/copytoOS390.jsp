<% String copySide = "Copy To", copyOperation = "COPYTO"; %>
<%@ include file="includes/fieldstoOS390.jspf" %>
<%@ include file="includes/copyside.jspf" %>
