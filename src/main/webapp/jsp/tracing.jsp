<% CDTracBean tracbean = (CDTracBean) session.getAttribute("cdtracbean"); String pageTitle = tracbean.getTitle();
	String os = (String) session.getAttribute("defaultos"), version = (String) session.getAttribute("version");
	boolean newUnix = "UNIX".equals(os) && version.compareTo("3499") > 0; %>
<%@ include file="includes/top.jspf" %>
<form name="form1" method="post" action="/cdbrowser/servlet/CDServlet">
<input type="hidden" name="operation" value="<%= tracbean.getAction() %>">
<input type="hidden" name="CSRF.Token" value="<%= cdbean.getCSRFToken(session) %>">
<% if ("OS390".equals(os)) { %>
<table>
<tr><td>Server</td><td><input type="text" name="server" value="<%= tracbean.getServer() %>"> <input type="submit" name="refresh" value="Refresh"></td></tr>
<tr><td>Debug bits</td><td><input type="text" name="debug" value="<%= tracbean.getDebug() %>"></td></tr>
<tr><td>Sessions</td><td><input type="radio" name="modifysessions" value="none" <%= tracbean.getModifySessionsChecked("-QR") %>>Unchanged
	<input type="radio" name="modifysessions" value="quiesce" <%= tracbean.getModifySessionsChecked("Q") %>>Quiesce
	<input type="radio" name="modifysessions" value="resume" <%= tracbean.getModifySessionsChecked("R") %>>Resume
	node <input type="text" name="modifysessionsnode" value="<%= tracbean.getModifySessionNode() %>"></td></tr>
<tr><td>Trace node</td><td><input type="text" name="nodetrace" value="<%= tracbean.getNodeTrace() %>">
	debug <input type="text" name="nodetracedebug" value="<%= tracbean.getNodeTraceDebug() %>"></td></tr>
<tr><td>Stop tracing node</td><td><input type="text" name="nodetraceoff" value="<%= tracbean.getNodeTraceOff() %>"></td></tr>
</table>
<% } else {
	String[] parts = "Windows".equals(os) ? new String[] {"cmgr", "comm", "main", "pmgr", "smgr", "stat"}
		: newUnix ? new String[] {"cmgr", "comm", "pmgr", "smgr", "smgr_snode", "stat"} : new String[] {"cmgr", "comm", "pmgr", "smgr", "stat"};
	String[][] levels = {{"-BIF", "", "Off"}, {"B", "B", "Basic"}, {"I", "I", "Intermediate"}, {"F", "F", "Full"}}; %>
<table>
<% for (int i = 0; i < parts.length; i++) {
	String prop = parts[i].equals("smgr_snode") ? "SmgrSnode" : Character.toUpperCase(parts[i].charAt(0)) + parts[i].substring(1); %>
<tr><td><%= parts[i].toUpperCase() %></td><td><% for (int l = 0; l < levels.length; l++) { %>
	<input type="radio" name="<%= parts[i] %>" value="<%= levels[l][1] %>" <%= CDTracBean.class.getMethod("get" + prop + "Checked", String.class).invoke(tracbean, levels[l][0]) %>><%= levels[l][2] %>
<% } %></td></tr>
<% } %>
<tr><td>Output file</td><td><input type="text" name="outputfile" value="<%= tracbean.getOutputFile() %>"></td></tr>
<% if (newUnix) { %>
<tr><td>CMGR output file</td><td><input type="text" name="cmgroutputfile" value="<%= tracbean.getCmgrOutputFile() %>"></td></tr>
<tr><td>PMGR output file</td><td><input type="text" name="pmgroutputfile" value="<%= tracbean.getPmgrOutputFile() %>"></td></tr>
<tr><td>SMGR SNODE output file</td><td><input type="text" name="smgrsnodeoutputfile" value="<%= tracbean.getSmgrSnodeOutputFile() %>"></td></tr>
<% } %>
<tr><td>Maximum size</td><td><input type="text" name="maxsize" value=""> <select name="maxsizetype"><option value="k">KB</option><option value="m">MB</option></select>
	(now <%= tracbean.getMaxSize() %> bytes)</td></tr>
<tr><td>Wrap</td><td><select name="wrap"><option></option><option<%= tracbean.getWrapBool() ? " selected" : "" %>>yes</option><option>no</option></select></td></tr>
<tr><td>Process names</td><td><input type="text" name="processnames" value="<%= tracbean.getProcessNames() %>"></td></tr>
<tr><td>Process numbers</td><td><input type="text" name="processnumbers" value="<%= tracbean.getProcessNumbers() %>"></td></tr>
<tr><td>SNODE names</td><td><input type="text" name="destsnodenames" value="<%= tracbean.getDestSnodeNames() %>"></td></tr>
<% if (!newUnix) { %>
<tr><td>Session manager</td><td><input type="radio" name="sessionmanager" value="both" <%= tracbean.getSessionManagerChecked("B") %>>Both
	<input type="radio" name="sessionmanager" value="pnode" <%= tracbean.getSessionManagerChecked("P") %>>PNODE
	<input type="radio" name="sessionmanager" value="snode" <%= tracbean.getSessionManagerChecked("S") %>>SNODE</td></tr>
<% } %>
<tr><td>Configuration report</td><td><input type="checkbox" name="genconfig" value="yes"></td></tr>
</table>
<% } %>
<p><input type="submit" name="submit" value="<%= tracbean.getButton() %>"></p>
</form>
<%@ include file="includes/bottom.jspf" %>
