<% String entryBean = "cdapimgrbean";
	String[][] fieldRows = {{"API manager name", "apimgrname"}, {"CPU", "cpu"}, {"High PIN", "highpin"}, {"Port number", "portnum"},
	{"Priority", "pri"}, {"TCP name", "tcpname"}, {"Timeout", "timeout"}, {"Max retry", "maxretry"}}; %>
<%@ include file="includes/entry.jspf" %>
