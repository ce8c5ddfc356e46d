<% String stmtTitle = "RUN TASK", stmtOperation = "STMTRUNTASK", stmtKind = "STMTRUNTASK"; %>
<%@ include file="includes/stmttop.jspf" %>
<% CDRunTaskBean runtaskbean = (CDRunTaskBean) session.getAttribute("runtaskbean"); %>
<table>
<tr><td>Step label</td><td><input type="text" name="steplabel" value="<%= runtaskbean.getSteplabel() %>"></td></tr>
<tr><td>Run on</td><td><select name="subnode"><option>PNODE</option><option<%= runtaskbean.getSubnode().toUpperCase().startsWith("S") ? " selected" : "" %>>SNODE</option></select></td></tr>
<tr><td>Program</td><td><input type="text" name="program" value="<%= runtaskbean.getProgram() %>"></td></tr>
<tr><td>Parameters</td><td><input type="text" name="parm" size="50" value="<%= runtaskbean.getParm() %>"></td></tr>
<tr><td>System options</td><td><input type="text" name="sysopts" size="50" value="<%= runtaskbean.getSysopts() %>"></td></tr>
</table>
<%@ include file="includes/stmtend.jspf" %>
