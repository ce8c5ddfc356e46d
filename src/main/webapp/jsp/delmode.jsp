<% boolean nonStop = "HP NonStop".equals(session.getAttribute("defaultos"));
	String entryBean = "cdmodebean", keyField = nonStop ? "logmodename" : "modename", keyProperty = nonStop ? "Logmodename" : "ModeName"; %>
<%@ include file="includes/delentry.jspf" %>
