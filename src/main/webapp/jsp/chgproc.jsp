<% String ctrlTitle = "process.chgProcButton", ctrlOperation = "CHGPROC", ctrlButton = "process.chgProcButton"; %>
<%@ include file="includes/ctrlproc.jspf" %>
<tr><td>Class</td><td><input type="text" name="class"></td></tr>
<tr><td>Hold</td><td><select name="hold"><option></option><option value="yes">yes</option><option value="no">no</option><option value="call">call</option></select></td></tr>
<tr><td>Priority</td><td><input type="text" name="prty"></td></tr>
<tr><td>Release</td><td><input type="checkbox" name="release" value="yes"></td></tr>
<tr><td>Retain</td><td><select name="retain"><option></option><option value="yes">yes</option><option value="no">no</option><option value="initial">initial</option></select></td></tr>
<tr><td>Restart</td><td><input type="text" name="restart"></td></tr>
<tr><td>Start (date,time)</td><td><input type="text" name="startt"></td></tr>
<tr><td>New SNODE</td><td><input type="text" name="dest_node"></td></tr>
<%@ include file="includes/ctrlprocend.jspf" %>
