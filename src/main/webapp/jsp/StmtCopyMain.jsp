<% String stmtTitle = "COPY", stmtOperation = "STMTCOPYMAIN", stmtKind = "STMTCOPY"; %>
<%@ include file="includes/stmttop.jspf" %>
<% pageContext.setAttribute("b", session.getAttribute("copybean"));
	String srcCaller = "SCPSFILE", dstCaller = "SCPDFILE"; boolean stmtLabel = true; %>
<%@ include file="includes/copymainfields.jspf" %>
<%@ include file="includes/stmtend.jspf" %>
