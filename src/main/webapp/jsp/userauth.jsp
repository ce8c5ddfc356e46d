<% CDAuthBean authbean = (CDAuthBean) session.getAttribute("cdauthbean"); String pageTitle = authbean.getTitle();
	boolean groups = "Windows".equals(session.getAttribute("defaultos")) && "YES".equals(session.getAttribute("GROUPAUTH_SUPPORT")); %>
<%@ include file="includes/top.jspf" %>
<form name="form1" method="post" action="/cdbrowser/servlet/CDServlet">
<input type="hidden" name="operation" value="<%= authbean.getAction() %>">
<input type="hidden" name="CSRF.Token" value="<%= cdbean.getCSRFToken(session) %>">
<% pageContext.setAttribute("b", authbean);
	String[][] fieldRows = groups ? new String[][] {{"User ID", "authname", "authName"}, {"Domain", "domain"}, {"Group", "group"},
		{"Name", "name"}, {"Phone", "phone"}, {"Upload directory", "uploaddirectory"}, {"Download directory", "downloaddirectory"},
		{"Process directory", "processdirectory"}, {"Program directory", "programdirectory"}}
	: new String[][] {{"User ID", "authname", "authName"}, {"Name", "name"}, {"Phone", "phone"}, {"Upload directory", "uploaddirectory"},
		{"Download directory", "downloaddirectory"}, {"Process directory", "processdirectory"}, {"Program directory", "programdirectory"}}; %>
<%@ include file="includes/rows.jspf" %>
<table>
<% java.util.TreeSet flags = new java.util.TreeSet();
	java.lang.reflect.Method[] methods = CDAuthBean.class.getMethods();
	for (int i = 0; i < methods.length; i++)
		if (methods[i].getName().endsWith("Checked"))
			flags.add(methods[i].getName().substring(3, methods[i].getName().length() - 7));
	for (java.util.Iterator it = flags.iterator(); it.hasNext();) {
		String flag = (String) it.next();
		java.lang.reflect.Method checked = CDAuthBean.class.getMethod("get" + flag + "Checked", new Class[] {String.class}); %>
<tr><td><%= flag.replaceAll("([a-z])([A-Z])", "$1 $2") %></td><td><select name="<%= flag.toLowerCase() %>">
<% String[] choices = {"", "Y", "N", "A"};
	for (int c = 0; c < choices.length; c++) { %><option<%= choices[c].length() > 0 && "CHECKED".equals(checked.invoke(authbean, new Object[] {choices[c]})) ? " selected" : "" %>><%= choices[c] %></option><% } %>
</select></td></tr>
<% } %>
</table>
<input type="submit" name="submit" value="<%= authbean.getButton() %>">
</form>
<%@ include file="includes/bottom.jspf" %>
