/*
 * Represents a GOTO statement in a process. The target label comes either from the request
 * parameters in setBean, which keeps it in the session as "gotobean", or from the GLAB key of a
 * KQV string. getString writes " GOTO" followed by the label.
 */
package com.obbenor.cdbrowser.servlet;

import com.obbenor.cd.sdk.KQVString;
import com.obbenor.cdbrowser.bean.CDGotoBean;

import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class CDStmtGoto extends CDStmt implements CDAttribute {
	CDGotoBean mybean = null;

	public CDStmtGoto(HttpServletRequest a_req, HttpServletResponse a_res, String a_CDPath, Hashtable a_CDParmTable,
										CDAPIWrapper a_apiwrapper) {
		super(a_req, a_res, a_CDPath, a_CDParmTable, a_apiwrapper);
	}

	/**
	 * Copies the label from an earlier GOTO statement; both statements' beans must already exist.
	 */
	public void fillInBean(CDStmt oldStmt) {
		this.mybean.setLabel( ((CDStmtGoto)oldStmt).mybean.getLabel() );
	}
	public String getString() {

		StringBuffer cmd = new StringBuffer("");
		String temp = null;

		cmd.append(" GOTO ");
		temp = mybean.getLabel();
		// A null or empty label still produces the line " GOTO " with nothing after it.
		if (temp != null) {
			if (temp.length() > 0) {
				cmd.append(temp);
			}
		}
		cmd.append("\r\n");

		return cmd.toString();
	}

	public String getUrl() {
		mybean = (CDGotoBean) session.getAttribute("gotobean");
		return apiwrapper.getJSPPath() + "StmtGoto.jsp";
	}

	public void newBean() {
		mybean = new CDGotoBean();
		session.setAttribute("gotobean", mybean);
	}

	public void setBean(HttpSession a_session) {
		String operation = CDUtils.getHashString(CDParmTable, "operation");
		mybean = (CDGotoBean) a_session.getAttribute("gotobean");
		this.session = a_session;
		if (mybean == null) {
			mybean = new CDGotoBean();
		}

		// Get the label parm used by a goto
		String temp = CDUtils.getHashString(CDParmTable, "label");
		mybean.setLabel(temp);

		a_session.setAttribute("gotobean", mybean);
		stmtType = CDUtils.getHashString(CDParmTable, "stmtType"); 
		// Unlike the other statements here, a GOTO may carry a step label; a missing one becomes
		// an empty string.
		this.stepLabel = CDUtils.getHashString(CDParmTable,"steplabel");
		if (this.stepLabel == null){
			this.stepLabel = "";
		}
		stmtNum = CDUtils.getHashString(CDParmTable, "stmtnum");
		// A null label shows as "GOTO null", since string concatenation prints null.
		description = "GOTO " + mybean.getLabel();
	}
	
	public void setSessionBean(HttpSession a_session) {
		this.session = a_session;
		session.setAttribute("gotobean", mybean);
	}
	
	/**
	 * mybean must already exist, for example from newBean, because the label is written straight
	 * into it.
	 */
	public void kqvToBean(KQVString a_kqv){
		// fill in bean from kqv
		mybean.setLabel(a_kqv.stringFromKey("GLAB"));
		stepLabel = "";
		description = "GOTO " + mybean.getLabel();
	}

}
