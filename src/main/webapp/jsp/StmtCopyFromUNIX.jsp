<% String stmtTitle = "COPY: Copy From", stmtOperation = "STMTCOPYFROM", stmtKind = "STMTCOPY"; %>
<%@ include file="includes/fieldsfromUNIX.jspf" %>
<%@ include file="includes/stmtcopyside.jspf" %>
