<% String stmtTitle = "SUBMIT", stmtOperation = "STMTSUBACCT", stmtKind = "STMTSUB"; %>
<%@ include file="includes/stmttop.jspf" %>
<% pageContext.setAttribute("b", session.getAttribute("procbean")); %>
<%@ include file="includes/acctfields.jspf" %>
<%@ include file="includes/stmtend.jspf" %>
