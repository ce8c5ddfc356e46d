<% String pageTitle = "Submit Process: Control"; %>
<%@ include file="includes/top.jspf" %>
<% CDProcBean procbean = (CDProcBean) session.getAttribute("procbean"); %>
<form name="form1" method="post" action="/cdbrowser/servlet/CDServlet">
<input type="hidden" name="operation" value="SUBCTRL">
<%@ include file="includes/subproctabs.jspf" %>
<table>
<tr><td>Start date</td><td><input type="text" name="start_date" value="<%= procbean.getStart_date() %>"></td></tr>
<tr><td>Start time</td><td><input type="text" name="start_time" value="<%= procbean.getStart_time() %>"></td></tr>
<tr><td>Hold</td><td><select name="hold"><% String[] holds = {"", "yes", "no", "call"};
	for (int i = 0; i < holds.length; i++) { %><option<%= holds[i].equals(procbean.getHold()) ? " selected" : "" %>><%= holds[i] %></option><% } %></select></td></tr>
<tr><td>Priority</td><td><input type="text" name="prty" value="<%= procbean.getPrty() %>"></td></tr>
<tr><td>Retain</td><td><select name="retain"><% String[] retains = {"", "yes", "no", "initial"};
	for (int i = 0; i < retains.length; i++) { %><option<%= retains[i].equals(procbean.getRetain()) ? " selected" : "" %>><%= retains[i] %></option><% } %></select></td></tr>
<tr><td>Class</td><td><input type="text" name="class" value="<%= procbean.getClasses() %>"></td></tr>
<tr><td>Notify</td><td><input type="text" name="notify" value="<%= procbean.getNotify() %>"></td></tr>
</table>
<%@ include file="includes/subprocbuttons.jspf" %>
<%@ include file="includes/bottom.jspf" %>
