<% String copySide = "Copy To", copyOperation = "COPYTO";
	String[][] copyFields = {{"Data set name", "dfile"}, {"File type", "dfiletype"}, {"Disposition", "todisp"}, {"DCB", "todcb"}, {"Space", "tospace"}, {"Unit", "tounit"}, {"Volume", "tovol"}, {"Label", "tolabel"}, {"Type key", "totypekey"}, {"Data exit", "todataexit"}, {"VSAM catalog", "tovsamcat"}}; %>
<%@ include file="includes/copyside.jspf" %>
