<%@ page import="com.obbenor.cdbrowser.servlet.CDGeneralProperty,java.io.File,java.util.Arrays" %>
<% String pageTitle = (String) session.getAttribute("function.config"); %>
<%@ include file="includes/top.jspf" %>
<%	String type = (String) request.getAttribute("admintype");
	String[][] fields = type.equals("user") ? new String[][] {{"User ID", "user_id"}, {"Node", "direct_node"}, {"Description", "description"},
		{"Default directory", "default_dir"}, {"Password", "password"}}
	: type.equals("node") ? new String[][] {{"Address", "address"}, {"Port", "port"}, {"Protocol", "protocol"}, {"Description", "description"}}
	: type.equals("link") ? new String[][] {{"Link", "link"}, {"Node name", "nodename"}, {"Record ids", "recids"}, {"Advanced", "advanced"},
		{"User ID", "userid"}, {"Password", "password"}, {"URL", "url"}}
	: type.equals("system") ? new String[][] {{"Defined nodes only (Y/N)", "defined_nodes_only"}, {"Defined users only (Y/N)", "defined_users_only"},
		{"Default node", "direct_node"}, {"Default user", "user_id"}, {"Session timeout (seconds)", "session_timeout"},
		{"Maximum records returned", "maximum_recs_returned"}, {"Logging", "logging_radio"}, {"Servlet info", "servlet_info"},
		{"Administrator ID", "adminid"}, {"Administrator password", "adminpw"}}
	: type.equals("security") ? new String[][] {{"Trust store", "truststore"}, {"Trust store password", "truststorepw"}, {"Key store", "keystore"},
		{"Key store password", "keystorepw"}, {"Key certificate password", "keycertpw"}}
	: new String[0][];
	boolean settings = type.equals("system") || type.equals("security");
	String dir = application.getRealPath("/property/" + (settings ? "" : type));
	String[] files = settings ? new String[] {"system"} : fields.length == 0 ? null : new File(dir).list();
	if (files == null) files = new String[0];
	Arrays.sort(files); %>
<form method="post" action="/cdbrowser/servlet/CDServlet">
<input type="hidden" name="CSRF.Token" value="<%= cdbean.getCSRFToken(session) %>">
<% String[] ops = {"Administer Users", "Administer Nodes", "Administer Links", "Administer System", "Administer Security"};
	for (int i = 0; i < ops.length; i++) { %><button type="submit" name="operation" value="<%= ops[i] %>"><%= ops[i] %></button> <% } %>
</form>
<p><b><%= request.getAttribute("adminmessage") == null ? "" : request.getAttribute("adminmessage") %></b></p>
<% for (int f = 0; f <= files.length; f++) {
	if (f < files.length && files[f].startsWith(".")) continue;
	if (f == files.length && (settings || fields.length == 0)) break;
	CDGeneralProperty prop = f < files.length ? new CDGeneralProperty(dir + File.separator + files[f]) : null; %>
<form method="post" action="/cdbrowser/servlet/CDServlet"><fieldset>
<input type="hidden" name="CSRF.Token" value="<%= cdbean.getCSRFToken(session) %>">
<input type="hidden" name="admintype" value="<%= type %>">
<% if (settings || f < files.length) { %><legend><%= files[f] %></legend><input type="hidden" name="name" value="<%= files[f] %>">
<% } else { %><legend>New</legend>Name <input type="text" name="name"><br><% } %>
<table>
<% for (int i = 0; i < fields.length; i++) { boolean secret = fields[i][1].endsWith("pw") || fields[i][1].equals("password"); %>
<tr><td><%= fields[i][0] %></td><td><input type="<%= secret ? "password" : "text" %>" name="<%= fields[i][1] %>" size="50"
	value="<%= prop == null || secret ? "" : com.obbenor.cdbrowser.servlet.CDUtils.replaceInvalidBrowserCharacters(prop.getUserProperty(fields[i][1])) %>"></td></tr>
<% } %>
</table>
<% if (prop == null) { %><button type="submit" name="operation" value="Add">Add</button>
<% } else { %><button type="submit" name="operation" value="Update">Update</button>
<% if (!settings) { %><button type="submit" name="operation" value="Remove">Remove</button><% } } %>
</fieldset></form>
<% } %>
<%@ include file="includes/bottom.jspf" %>
