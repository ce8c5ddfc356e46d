<% CDNodeBean nodebean = (CDNodeBean) session.getAttribute("cdnodebean"); String pageTitle = nodebean.getTitle(); %>
<%@ include file="includes/top.jspf" %>
<pre><%= com.obbenor.cdbrowser.servlet.CDUtils.replaceInvalidBrowserCharacters(nodebean.getResults()) %></pre>
<%@ include file="includes/bottom.jspf" %>
