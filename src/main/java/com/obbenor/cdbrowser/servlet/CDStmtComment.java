/*
 * Represents a comment line in a process. setBean takes the text from the request parameters and
 * keeps it in the session as "commentbean", and getString turns it into a comment block through
 * splitStream.
 */
package com.obbenor.cdbrowser.servlet;

import com.obbenor.cdbrowser.bean.CDCommentBean;

import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class CDStmtComment extends CDStmt implements CDAttribute {
	CDCommentBean mybean = null;

	public CDStmtComment(HttpServletRequest a_req, HttpServletResponse a_res, String a_CDPath, Hashtable a_CDParmTable,
											 CDAPIWrapper a_apiwrapper) {
		super(a_req, a_res, a_CDPath, a_CDParmTable, a_apiwrapper);
	}

	/**
	 * The older statement must also be a comment, and this object's bean must already be set by
	 * newBean, setBean or getUrl.
	 */
	public void fillInBean(CDStmt oldStmt) {
		this.mybean.setComment( ((CDStmtComment)oldStmt).mybean.getComment() );
	}

	public String getString() {
		StringBuffer cmd = new StringBuffer("");
		String temp = null;

		temp = mybean.getComment();
		if (temp != null) {
			if (temp.length() > 0) {
				if ((temp.indexOf("/*") == -1) && (temp.indexOf("//") == -1)) {
					splitStream(cmd, "/* " + temp + " \r\n*/");
				} else {
					splitStream(cmd, temp);
				}
			}
		}

		String cs = cmd.toString();
		cs.trim();
		// drop the trailing continuation marker
		if (cs.endsWith("-\r\n")) {
			cmd = new StringBuffer(cs.substring(0, cs.length() - 3));
		}
		cmd.append("\r\n");
		return cmd.toString();
	}

	public String getUrl() {
		// The bean is loaded here so that getString sees the values the JSP page edited.
		mybean = (CDCommentBean) session.getAttribute("commentbean");
		return apiwrapper.getJSPPath() + "StmtComment.jsp";
	}

	public void newBean() {
		mybean = new CDCommentBean();
		session.setAttribute("commentbean", mybean);
	}

	public void setBean(HttpSession a_session) {
		String operation = CDUtils.getHashString(CDParmTable, "operation");
		mybean = (CDCommentBean) a_session.getAttribute("commentbean");
		this.session = a_session;
		if (mybean == null){
			mybean = new CDCommentBean();
		}
		// Get all the parms for a comment that are used by a comment
		String temp = CDUtils.getHashString(CDParmTable, "comment");
		mybean.setComment(temp);
		a_session.setAttribute("commentbean", mybean);
		stmtType = CDUtils.getHashString(CDParmTable, "stmtType");
		stepLabel = ""; // No stepLabels for comments
		stmtNum = CDUtils.getHashString(CDParmTable, "stmtnum");
		String t = mybean.getComment();
		// create description
		if (t.length() > 20){
			t=t.substring(0,20);
		}
		description = "//" + t;
	}

	public void setSessionBean(HttpSession a_session) {
		this.session = a_session;
		session.setAttribute("commentbean", mybean);
	}
	
	// Build the description from the bean's comment
	public void kqvToBean(){
		stepLabel = ""; // No stepLabels for comments
		String t = mybean.getComment();
		if (t.length() > 20){
			t=t.substring(0,20);
		}
		// Unlike setBean, this adds no // prefix.
		description = t;
	}
}
