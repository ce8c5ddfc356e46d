<% String pageTitle = (String) session.getAttribute("function.selstat"); %>
<%@ include file="includes/top.jspf" %>
<form name="form1" method="post" action="/cdbrowser/servlet/CDServlet">
<input type="hidden" name="operation" value="SELSTAT">
<input type="hidden" name="CSRF.Token" value="<%= cdbean.getCSRFToken(session) %>">
<table>
<tr><td>Completion code</td><td><select name="ccode_operator"><% String[] ops = {"Equal to", "Greater or equal to",
	"Greater than", "Less or equal to", "Less than", "Not equal to"};
	for (int i = 0; i < ops.length; i++) { %><option><%= ops[i] %></option><% } %></select>
	<input type="text" name="ccode_code" value="<%= session.getAttribute("selstat.anyText") %>" size="5"></td></tr>
<tr><td>Process name</td><td><input type="text" name="pname"></td></tr>
<tr><td>Process number</td><td><input type="text" name="pnum"></td></tr>
<tr><td>Record category</td><td><select name="reccat"><option></option><option>CAEV</option><option>CAPR</option></select></td></tr>
<tr><td>Record ids</td><td><input type="text" name="recids"> (e.g. SUBP, DELP)</td></tr>
<tr><td>SNODE</td><td><input type="text" name="snode"></td></tr>
<tr><td>Start date / time</td><td><input type="text" name="start_date" size="10"> <input type="text" name="start_time" size="8"> (MM/DD/YYYY HH:MM)</td></tr>
<tr><td>Stop date / time</td><td><input type="text" name="stop_date" size="10"> <input type="text" name="stop_time" size="8"></td></tr>
<tr><td>Submitter</td><td><input type="text" name="submitter"> (user, or node,user)</td></tr>
<tr><td>Source file</td><td><input type="text" name="sfile"></td></tr>
<tr><td>Destination file</td><td><input type="text" name="dfile"></td></tr>
</table>
<input type="submit" name="submit" value="Select">
</form>
<%@ include file="includes/bottom.jspf" %>
