<% String entryBean = "cdauthbean", keyField = "authname", keyProperty = "AuthName"; %>
<%@ include file="includes/delentry.jspf" %>
