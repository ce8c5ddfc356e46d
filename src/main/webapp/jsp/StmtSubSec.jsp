<% String stmtTitle = "SUBMIT", stmtOperation = "STMTSUBSEC", stmtKind = "STMTSUB"; %>
<%@ include file="includes/stmttop.jspf" %>
<% pageContext.setAttribute("b", session.getAttribute("procbean")); %>
<%@ include file="includes/secfields.jspf" %>
<%@ include file="includes/stmtend.jspf" %>
