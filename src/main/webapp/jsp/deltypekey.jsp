<% String entryBean = "cdtypekeybean", keyField = "name", keyProperty = "TypekeyName"; %>
<%@ include file="includes/delentry.jspf" %>
