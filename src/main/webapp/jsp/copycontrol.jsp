<% String pageTitle = session.getAttribute("function.copyfile") + ": Control"; %>
<%@ include file="includes/top.jspf" %>
<form name="form1" method="post" action="/cdbrowser/servlet/CDServlet">
<input type="hidden" name="operation" value="COPYCTRL">
<%@ include file="includes/copytabs.jspf" %>
<%@ include file="includes/ctrlfields.jspf" %>
<%@ include file="includes/copybuttons.jspf" %>
<%@ include file="includes/bottom.jspf" %>
