<% String ctrlTitle = "process.delProcButton", ctrlOperation = "DELPROC", ctrlButton = "process.delProcButton"; %>
<%@ include file="includes/ctrlproc.jspf" %>
<%@ include file="includes/ctrlprocend.jspf" %>
