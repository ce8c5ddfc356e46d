<% String stmtTitle = "PROCESS", stmtOperation = "STMTPROCVARS", stmtKind = "STMTPROC"; %>
<%@ include file="includes/stmttop.jspf" %>
<% pageContext.setAttribute("b", session.getAttribute("procbean")); %>
<%@ include file="includes/varfields.jspf" %>
<%@ include file="includes/stmtend.jspf" %>
