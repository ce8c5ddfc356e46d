<% String stmtTitle = "COPY: Copy To", stmtOperation = "STMTCOPYTO", stmtKind = "STMTCOPY"; %>
<%@ include file="includes/fieldstoOS390.jspf" %>
<%@ include file="includes/stmtcopyside.jspf" %>
