<% CDRelateBean relate = (CDRelateBean) session.getAttribute("cdrelatebean"); String pageTitle = relate.getTitle(); %>
<%@ include file="includes/top.jspf" %>
<p><b><%= relate.getErrorString() %></b></p>
<form name="form1" method="post" action="/cdbrowser/servlet/CDServlet">
<input type="hidden" name="operation" value="">
<input type="hidden" name="CSRF.Token" value="<%= cdbean.getCSRFToken(session) %>">
<table><tr><td>Nodes<br><select name="nodes_array" id="nodes" multiple size="10"></select></td>
<td><%= relate.getOthersLabel() %><br><select name="others_array" id="others" multiple size="10"></select></td></tr></table>
<script language="JavaScript">
function xsetnode(i, name) { document.getElementById('nodes').options[i] = new Option(name, name); }
function xsetother(i, name) { document.getElementById('others').options[i] = new Option(name, name); }
<%= relate.getNodes() %>
<%= relate.getOthers() %>
</script>
<input type="submit" name="submit" value="<%= relate.getButtonRel() %>" onclick="this.form.operation.value='<%= relate.getActionRel() %>';">
<input type="submit" name="submit" value="<%= relate.getButtonDel() %>" onclick="this.form.operation.value='<%= relate.getActionDel() %>';">
</form>
<%@ include file="includes/bottom.jspf" %>
