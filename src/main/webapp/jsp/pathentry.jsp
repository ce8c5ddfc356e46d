<% String entryBean = "cdpathbean";
	String[][] fieldRows = {{"Path name", "commpathname"}, {"Protocol", "protocol", "protocol", "protocolArray"},
	{"Mode", "mode", "mode", "modeArray"}, {"Pacing send count", "pacingsendcount", "none"}, {"Pacing send delay", "pacingsenddelay", "none"},
	{"Adapter number", "adapternumber"}, {"Remote address", "remoteaddress"}, {"Local SNA network", "localsnanetwork"}, {"LU name", "luname"}}; %>
<%@ include file="includes/entry.jspf" %>
