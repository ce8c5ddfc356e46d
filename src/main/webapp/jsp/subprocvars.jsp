<% String pageTitle = "Submit Process: Variables"; %>
<%@ include file="includes/top.jspf" %>
<% pageContext.setAttribute("b", session.getAttribute("procbean")); %>
<form name="form1" method="post" action="/cdbrowser/servlet/CDServlet">
<input type="hidden" name="operation" value="SUBVAR">
<%@ include file="includes/subproctabs.jspf" %>
<%@ include file="includes/varfields.jspf" %>
<%@ include file="includes/subprocbuttons.jspf" %>
<%@ include file="includes/bottom.jspf" %>
