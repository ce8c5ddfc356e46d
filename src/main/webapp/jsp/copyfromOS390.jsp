<% String copySide = "Copy From", copyOperation = "COPYFROM";
	String[][] copyFields = {{"Data set name", "sfile"}, {"File type", "sfiletype"}, {"Disposition", "fromdisp"}, {"DCB", "fromdcb"}, {"Unit", "fromunit"}, {"Volume", "fromvol"}, {"Label", "fromlabel"}, {"Type key", "fromtypekey"}, {"Select", "fromselect"}, {"Data exit", "fromdataexit"}, {"VSAM catalog", "fromvsamcat"}}; %>
<%@ include file="includes/copyside.jspf" %>
