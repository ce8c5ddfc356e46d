<% String pageTitle = (String) session.getAttribute("netmap.nodeEntriesTitle"), savedText = "Node entry exported to"; %>
<%@ include file="includes/saved.jspf" %>
