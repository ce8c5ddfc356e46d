<%@ page contentType="text/html;charset=UTF-8" import="java.net.URLEncoder" %><%
	String msgid = request.getParameter("msgid");
	response.sendRedirect("/cdbrowser/servlet/CDServlet?operation=MSGLOOKUP&msgid="
		+ URLEncoder.encode(msgid == null ? "" : msgid, "UTF-8"));
%>
