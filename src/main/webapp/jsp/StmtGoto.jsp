<% String stmtTitle = "GOTO", stmtOperation = "STMTGOTO", stmtKind = "STMTGOTO"; %>
<%@ include file="includes/stmttop.jspf" %>
<% CDGotoBean gotobean = (CDGotoBean) session.getAttribute("gotobean"); String labelValue = gotobean.getLabel(); %>
<p>Go to the step <%@ include file="includes/labels.jspf" %></p>
<%@ include file="includes/stmtend.jspf" %>
