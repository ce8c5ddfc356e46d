<% String entryBean = "cdnodebean";
	String[][] fieldRows = {{"Node name", "nodename", "nodeName"}, {"Operating system", "os", "os", "osArray"}, {"Address", "address"},
	{"Port", "port"}, {"Protocol", "protocol"}, {"Communication paths", "paths"}, {"Description", "description"},
	{"Contact name", "contactname", "contactName"}, {"Contact phone", "contactphone", "contactPhone"}}; %>
<%@ include file="includes/entry.jspf" %>
