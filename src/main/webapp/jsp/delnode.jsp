<% String entryBean = "cdnodebean", keyField = "nodename", keyProperty = "NodeName"; %>
<%@ include file="includes/delentry.jspf" %>
