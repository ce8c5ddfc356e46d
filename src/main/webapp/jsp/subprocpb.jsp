<% String pageTitle = "Submit Process"; %>
<%@ include file="includes/top.jspf" %>
<% String fileLabel = "Process"; String fileName = String.valueOf(session.getAttribute("procbld.summaryTitle")); %>
<%@ include file="includes/subprocmain.jspf" %>
<%@ include file="includes/bottom.jspf" %>
