<% String pageTitle = "Submit Process: Variables"; %>
<%@ include file="includes/top.jspf" %>
<% CDProcBean procbean = (CDProcBean) session.getAttribute("procbean"); %>
<form name="form1" method="post" action="/cdbrowser/servlet/CDServlet">
<input type="hidden" name="operation" value="SUBVAR">
<%@ include file="includes/subproctabs.jspf" %>
<p>Symbolic variables, as <tt>&amp;name=value</tt> separated by blanks:</p>
<textarea name="symbolic" rows="5" cols="60"><%= procbean.getSymbolic() %></textarea>
<%@ include file="includes/subprocbuttons.jspf" %>
<%@ include file="includes/bottom.jspf" %>
