<% String entryBean = "cdproxbean";
	String[][] fieldRows = "HP NonStop".equals(session.getAttribute("defaultos"))
	? new String[][] {{"Remote user", "remoteuser", "remoteUser"}, {"Remote node", "remotenode", "remoteNode"}, {"Local user", "localuserid"}}
	: new String[][] {{"Remote user", "remoteuser", "remoteUser"}, {"Remote node", "remotenode", "remoteNode"}, {"Local user", "localuserid"},
		{"Copy send (Y, N, U)", "copysend", "upload"}, {"Copy receive (Y, N, U)", "copyreceive", "download"},
		{"Download directory", "dirdownload", "downloadDirectory"}, {"Upload directory", "dirupload", "uploadDirectory"},
		{"Program directory", "dirprogram", "programDirectory"}, {"Process directory", "dirprocess", "processDirectory"}};
	pageContext.setAttribute("extraFields", "<p>Local password <input type=\"password\" name=\"localpassword\" value=\"\"> (empty keeps the password)"
		+ "<input type=\"hidden\" name=\"originaluser\" value=\""
		+ com.obbenor.cdbrowser.servlet.CDUtils.replaceInvalidBrowserCharacters(((CDProxBean) session.getAttribute(entryBean)).getOriginalUser()) + "\"></p>"); %>
<%@ include file="includes/entry.jspf" %>
