<% String pageTitle = "Submit Process"; %>
<%@ include file="includes/top.jspf" %>
<% CDProcBean procbean = (CDProcBean) session.getAttribute("procbean"); if (procbean == null) procbean = new CDProcBean(); %>
<form name="form1" method="post" action="/cdbrowser/servlet/CDServlet" enctype="multipart/form-data"
      onsubmit="document.form1.localfilename.value = document.form1.localfile.value; return true;">
<input type="hidden" name="operation" value="SUBPROC">
<%@ include file="includes/subproctabs.jspf" %>
<table>
<tr><td>Server file</td><td><input type="text" name="serverfile" size="50" value="<%= procbean.getServerfile() %>"></td></tr>
<tr><td>or local file</td><td><input type="file" name="localfile"><input type="hidden" name="localfilename" value=""></td></tr>
<tr><td>New name</td><td><input type="text" name="newname" value="<%= procbean.getNewname() %>"></td></tr>
<tr><td>SNODE</td><td><input type="text" name="snode" value="<%= procbean.getSnode() %>"></td></tr>
</table>
<%@ include file="includes/subprocbuttons.jspf" %>
<%@ include file="includes/bottom.jspf" %>
