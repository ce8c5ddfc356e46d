<% String stmtTitle = "COPY: Copy From", stmtOperation = "STMTCOPYFROM", stmtKind = "STMTCOPY"; %>
<%@ include file="includes/fieldsfromTandem.jspf" %>
<%@ include file="includes/stmtcopyside.jspf" %>
