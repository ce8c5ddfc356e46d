<% String copySide = "Copy From", copyOperation = "COPYFROM";
	String[][] copyFields = {{"File name", "sfile"}, {"System options", "fromsysopts"}}; %>
<%@ include file="includes/copyside.jspf" %>
