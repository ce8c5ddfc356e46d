<% String pageTitle = session.getAttribute("function.copyfile") + ": Security"; %>
<%@ include file="includes/top.jspf" %>
<form name="form1" method="post" action="/cdbrowser/servlet/CDServlet">
<input type="hidden" name="operation" value="COPYSEC">
<%@ include file="includes/copytabs.jspf" %>
<%@ include file="includes/secfields.jspf" %>
<%@ include file="includes/copybuttons.jspf" %>
<%@ include file="includes/bottom.jspf" %>
