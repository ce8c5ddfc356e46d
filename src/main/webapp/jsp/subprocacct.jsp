<% String pageTitle = "Submit Process: Accounting"; %>
<%@ include file="includes/top.jspf" %>
<% CDProcBean procbean = (CDProcBean) session.getAttribute("procbean"); %>
<form name="form1" method="post" action="/cdbrowser/servlet/CDServlet">
<input type="hidden" name="operation" value="SUBACCT">
<%@ include file="includes/subproctabs.jspf" %>
<table>
<tr><td>PNODE accounting</td><td><input type="text" name="pacct" value="<%= procbean.getPacct() %>"></td></tr>
<tr><td>SNODE accounting</td><td><input type="text" name="sacct" value="<%= procbean.getSacct() %>"></td></tr>
</table>
<%@ include file="includes/subprocbuttons.jspf" %>
<%@ include file="includes/bottom.jspf" %>
