<% String copySide = "Copy To", copyOperation = "COPYTO"; %>
<%@ include file="includes/fieldstoUNIX.jspf" %>
<%@ include file="includes/copyside.jspf" %>
