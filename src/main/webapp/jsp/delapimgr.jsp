<% String entryBean = "cdapimgrbean", keyField = "apimgrname", keyProperty = "ApimgrName"; %>
<%@ include file="includes/delentry.jspf" %>
