<% String entryBean = "cdlubean";
	String[][] fieldRows = {{"LU name", "luname"}, {"Session manager", "snode"}, {"CPU", "cpu"}, {"High PIN", "highpin"},
	{"Logmode", "logmode1", "logmode", "logmodeArray"}, {"Maximum retry", "maxretry"}, {"Priority", "pri"}, {"TCP name", "tcpname"},
	{"Timeout", "timeout"}, {"LU type", "type", "lutype"}}; %>
<%@ include file="includes/entry.jspf" %>
