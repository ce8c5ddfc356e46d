<% String stmtTitle = "COPY: Copy From", stmtOperation = "STMTCOPYFROM", stmtKind = "STMTCOPY"; %>
<%@ include file="includes/fieldsfromOS390.jspf" %>
<%@ include file="includes/stmtcopyside.jspf" %>
