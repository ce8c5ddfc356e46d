<% String pageTitle = "Submit Process: Control"; %>
<%@ include file="includes/top.jspf" %>
<% pageContext.setAttribute("b", session.getAttribute("procbean")); %>
<form name="form1" method="post" action="/cdbrowser/servlet/CDServlet">
<input type="hidden" name="operation" value="SUBCTRL">
<%@ include file="includes/subproctabs.jspf" %>
<%@ include file="includes/ctrlfields.jspf" %>
<%@ include file="includes/subprocbuttons.jspf" %>
<%@ include file="includes/bottom.jspf" %>
