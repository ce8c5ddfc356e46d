<% String pageTitle = (String) session.getAttribute("function.copyfile"); %>
<%@ include file="includes/top.jspf" %>
<script language="JavaScript">
var pressed = '';
function checkSource(form) {
	if (pressed == 'Submit' && form.sfile.value == '') {
		alert('<%= session.getAttribute("procbld.sfileReqText") %>');
		return false;
	}
	return true;
}
</script>
<form name="form1" method="post" action="/cdbrowser/servlet/CDServlet" onsubmit="return checkSource(this);">
<input type="hidden" name="operation" value="COPYMAIN">
<%@ include file="includes/copytabs.jspf" %>
<% String srcCaller = "CPSFILE", dstCaller = "CPDFILE"; boolean stmtLabel = false; %>
<%@ include file="includes/copymainfields.jspf" %>
<p>
<input type="submit" name="submit" value="Submit" onclick="pressed = 'Submit';">
<input type="submit" name="submit" value="Save">
</p>
</form>
<%@ include file="includes/bottom.jspf" %>
