<% String stmtTitle = "SUBMIT", stmtOperation = "STMTSUBCTRL", stmtKind = "STMTSUB"; %>
<%@ include file="includes/stmttop.jspf" %>
<% pageContext.setAttribute("b", session.getAttribute("procbean")); %>
<%@ include file="includes/ctrlfields.jspf" %>
<%@ include file="includes/stmtend.jspf" %>
