<% String pageTitle = session.getAttribute("function.copyfile") + ": Accounting"; %>
<%@ include file="includes/top.jspf" %>
<form name="form1" method="post" action="/cdbrowser/servlet/CDServlet">
<input type="hidden" name="operation" value="COPYACCT">
<%@ include file="includes/copytabs.jspf" %>
<%@ include file="includes/acctfields.jspf" %>
<%@ include file="includes/copybuttons.jspf" %>
<%@ include file="includes/bottom.jspf" %>
