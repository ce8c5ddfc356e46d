<% String ctrlTitle = "process.susProcButton", ctrlOperation = "SUSPROC", ctrlButton = "process.susProcButton"; %>
<%@ include file="includes/ctrlproc.jspf" %>
<%@ include file="includes/ctrlprocend.jspf" %>
