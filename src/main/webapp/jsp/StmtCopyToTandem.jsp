<% String stmtTitle = "COPY: Copy To", stmtOperation = "STMTCOPYTO", stmtKind = "STMTCOPY"; %>
<%@ include file="includes/fieldstoTandem.jspf" %>
<%@ include file="includes/stmtcopyside.jspf" %>
