<% String entryBean = "cdpathbean", keyField = "pathname", keyProperty = "CommPathName"; %>
<%@ include file="includes/delentry.jspf" %>
