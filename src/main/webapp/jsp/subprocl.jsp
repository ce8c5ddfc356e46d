<% String pageTitle = "Submit Process"; %>
<%@ include file="includes/top.jspf" %>
<% String fileLabel = "Local file"; String fileName = ((CDProcBean) session.getAttribute("procbean")).getLocalfilename(); %>
<%@ include file="includes/subprocmain.jspf" %>
<%@ include file="includes/bottom.jspf" %>
