<% String stmtTitle = "PROCESS", stmtOperation = "STMTPROCSEC", stmtKind = "STMTPROC"; %>
<%@ include file="includes/stmttop.jspf" %>
<% pageContext.setAttribute("b", session.getAttribute("procbean")); %>
<%@ include file="includes/secfields.jspf" %>
<%@ include file="includes/stmtend.jspf" %>
