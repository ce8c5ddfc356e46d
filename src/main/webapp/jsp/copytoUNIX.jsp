<% String copySide = "Copy To", copyOperation = "COPYTO";
	String[][] copyFields = {{"File name", "dfile"}, {"Disposition", "todisp"}, {"System options", "tosysopts"}}; %>
<%@ include file="includes/copyside.jspf" %>
