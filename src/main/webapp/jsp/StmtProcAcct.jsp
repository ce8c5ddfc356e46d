<% String stmtTitle = "PROCESS", stmtOperation = "STMTPROCACCT", stmtKind = "STMTPROC"; %>
<%@ include file="includes/stmttop.jspf" %>
<% pageContext.setAttribute("b", session.getAttribute("procbean")); %>
<%@ include file="includes/acctfields.jspf" %>
<%@ include file="includes/stmtend.jspf" %>
