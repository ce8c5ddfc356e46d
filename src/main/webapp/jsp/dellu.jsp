<% String entryBean = "cdlubean", keyField = "luname", keyProperty = "LuName"; %>
<%@ include file="includes/delentry.jspf" %>
