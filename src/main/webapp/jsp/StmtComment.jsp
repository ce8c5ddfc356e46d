<% String stmtTitle = "Comment", stmtOperation = "STMTCOMMENT", stmtKind = "STMTCOMMENT"; %>
<%@ include file="includes/stmttop.jspf" %>
<% CDCommentBean commentbean = (CDCommentBean) session.getAttribute("commentbean"); %>
<textarea name="comment" rows="6" cols="70"><%= commentbean.getComment() %></textarea>
<%@ include file="includes/stmtend.jspf" %>
