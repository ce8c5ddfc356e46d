<% String pageTitle = "Submit Process: Security"; %>
<%@ include file="includes/top.jspf" %>
<% CDProcBean procbean = (CDProcBean) session.getAttribute("procbean"); %>
<form name="form1" method="post" action="/cdbrowser/servlet/CDServlet">
<input type="hidden" name="operation" value="SUBSEC">
<%@ include file="includes/subproctabs.jspf" %>
<table>
<tr><td>PNODE user id</td><td><input type="text" name="pnode_id" value="<%= procbean.getPnode_id() %>"></td></tr>
<tr><td>PNODE password</td><td><input type="password" name="pnode_pwd" value="<%= procbean.getPnode_pwd() %>"></td></tr>
<tr><td>SNODE user id</td><td><input type="text" name="snode_id" value="<%= procbean.getSnode_id() %>"></td></tr>
<tr><td>SNODE password</td><td><input type="password" name="snode_pwd" value=""></td></tr>
</table>
<%@ include file="includes/subprocbuttons.jspf" %>
<%@ include file="includes/bottom.jspf" %>
