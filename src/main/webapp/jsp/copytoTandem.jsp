<% String copySide = "Copy To", copyOperation = "COPYTO";
	String[][] copyFields = {{"File name", "dfile"}, {"Disposition", "todisp"}, {"System options", "tosysopts"}, {"Type key", "totypekey"}}; %>
<%@ include file="includes/copyside.jspf" %>
