<% String pageTitle = "Submit Process: Accounting"; %>
<%@ include file="includes/top.jspf" %>
<% pageContext.setAttribute("b", session.getAttribute("procbean")); %>
<form name="form1" method="post" action="/cdbrowser/servlet/CDServlet">
<input type="hidden" name="operation" value="SUBACCT">
<%@ include file="includes/subproctabs.jspf" %>
<%@ include file="includes/acctfields.jspf" %>
<%@ include file="includes/subprocbuttons.jspf" %>
<%@ include file="includes/bottom.jspf" %>
