<% String stmtTitle = "IF", stmtOperation = "STMTIF", stmtKind = "STMTIF"; %>
<%@ include file="includes/stmttop.jspf" %>
<% CDIfBean ifbean = (CDIfBean) session.getAttribute("ifbean"); String labelValue = ifbean.getLabel();
	String[] ops = {"Equal to", "Greater or equal to", "Greater than", "Less or equal to", "Less than", "Not equal to"}; %>
<table>
<tr><td>Step label</td><td><input type="text" name="steplabel" value="<%= ifbean.getSteplabel() %>"></td></tr>
<tr><td>If the step</td><td><%@ include file="includes/labels.jspf" %></td></tr>
<tr><td>ended with a code</td><td><select name="operator"><% for (int i = 0; i < ops.length; i++) { %><option<%= ops[i].equals(ifbean.getOperator()) ? " selected" : "" %>><%= ops[i] %></option><% } %></select>
	<input type="text" name="ccode" size="4" value="<%= ifbean.getCcode() %>"></td></tr>
</table>
<%@ include file="includes/stmtend.jspf" %>
