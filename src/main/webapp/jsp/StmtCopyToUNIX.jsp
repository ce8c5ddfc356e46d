<% String stmtTitle = "COPY: Copy To", stmtOperation = "STMTCOPYTO", stmtKind = "STMTCOPY"; %>
<%@ include file="includes/fieldstoUNIX.jspf" %>
<%@ include file="includes/stmtcopyside.jspf" %>
