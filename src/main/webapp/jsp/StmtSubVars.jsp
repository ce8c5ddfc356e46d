<% String stmtTitle = "SUBMIT", stmtOperation = "STMTSUBVARS", stmtKind = "STMTSUB"; %>
<%@ include file="includes/stmttop.jspf" %>
<% pageContext.setAttribute("b", session.getAttribute("procbean")); %>
<%@ include file="includes/varfields.jspf" %>
<%@ include file="includes/stmtend.jspf" %>
