<%@ page contentType="text/html;charset=UTF-8" import="com.obbenor.cdbrowser.bean.CDBean,java.io.File,java.util.Arrays" %>
<%
	CDBean cdbean = (CDBean) session.getAttribute("cdbean");
	if (cdbean == null)
		cdbean = new CDBean();
	String message = cdbean.getMessage();
	cdbean.setMessage("");
	String[] nodes = new File(application.getRealPath("/property/node")).list();
	if (nodes == null)
		nodes = new String[0];
	Arrays.sort(nodes);
%>
<html>
<head>
<title><%= session.getAttribute("signon.rspTitle") %></title>
<%= cdbean.getCss_style() %>
<%= cdbean.getJavascript_nav(session) %>
<script language="JavaScript" src="/cdbrowser/jsp/includes/return2SO.js"></script>
<script language="JavaScript">
function setScreen() {
	document.signon.height.value = screen.height;
	document.signon.width.value = screen.width;
	return true;
}
</script>
</head>
<body onload="setTimeoutWarning();" onbeforeunload="tellParentToKeepGoing();">
<%= cdbean.getHeaderSignOn_div() %>
<h2><%= session.getAttribute("signon.rspTitle") %></h2>
<p><b><%= message %></b></p>
<form name="signon" method="post" action="/cdbrowser/servlet/CDServlet" onsubmit="return setScreen();">
<input type="hidden" name="operation" value="SIGNON">
<input type="hidden" name="CSRF.Token" value="<%= cdbean.getCSRFToken(session) %>">
<input type="hidden" name="height" value="">
<input type="hidden" name="width" value="">
<table>
<tr><td>User ID</td><td><input type="text" name="user_id" value="<%= cdbean.getUser() %>"></td></tr>
<tr><td>Password</td><td><input type="password" name="password" value=""></td></tr>
<tr><td>Node</td><td><select name="direct_node">
<option value="">(default)</option>
<% for (int i = 0; i < nodes.length; i++) { if (nodes[i].startsWith(".")) continue; %>
<option value="<%= nodes[i] %>"<%= nodes[i].equals(cdbean.getNode()) ? " selected" : "" %>><%= nodes[i] %></option>
<% } %>
</select></td></tr>
<tr><td>Address</td><td><input type="text" name="ip" value="<%= cdbean.getIp() %>"> (optional)</td></tr>
<tr><td>Port</td><td><input type="text" name="port" value="<%= cdbean.getPort() %>"> (optional)</td></tr>
<tr><td>Protocol</td><td><select name="protocol">
<option value="Default">Default</option><option value="TCPIP">TCPIP</option>
</select></td></tr>
</table>
<input type="submit" name="submit" value="Sign On">
</form>
<%= cdbean.getCopyright_div() %>
</body>
</html>
