<% String pageTitle = "Submit Process"; %>
<%@ include file="includes/top.jspf" %>
<% String fileLabel = "Server file"; String fileName = ((CDProcBean) session.getAttribute("procbean")).getServerfile(); %>
<%@ include file="includes/subprocmain.jspf" %>
<%@ include file="includes/bottom.jspf" %>
