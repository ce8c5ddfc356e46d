/*
 * Represents an EXIT statement in a process. doIt records it at once without showing a page, and
 * getString always yields " EXIT" followed by CRLF.
 */
package com.obbenor.cdbrowser.servlet;

import com.obbenor.cd.sdk.KQVString;
import com.obbenor.cdbrowser.bean.CDBean;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Properties;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class CDStmtExit extends CDStmt implements CDAttribute {

	public CDStmtExit(HttpServletRequest a_req, HttpServletResponse a_res, String a_CDPath, Hashtable a_CDParmTable,
										CDAPIWrapper a_apiwrapper) {
		super(a_req, a_res, a_CDPath, a_CDParmTable, a_apiwrapper);
	}

	/**
	 * Overrides the base doIt so that no JSP page is shown. The statement is marked added and
	 * filled by setBean, and the "cdbean" session attribute must be present.
	 */
	public void doIt(CDAPIWrapper a_apiwrapper) throws ServletException, IOException {
		CDTrace.methodEnter("doIt function", this);
		this.apiwrapper = a_apiwrapper;
		Properties props = new Properties(apiwrapper.getCDPropertyTable());
		myCDBean = (CDBean) session.getAttribute("cdbean");
		myCDBean.setStmtNum(stmtNum);
		this.added = true;
		this.setBean(session);
		CDTrace.methodReturn("doIt function", this);

	}

	public void setBean(HttpSession a_session) {
		stmtType = "STMTEXIT";
		stepLabel = ""; // No stepLabels for EXIT
		stmtNum = CDUtils.getHashString(CDParmTable, "stmtnum");
		description = "EXIT";
	}

	public String getString() {

		StringBuffer cmd = new StringBuffer("");
		cmd.append(" EXIT\r\n");

		return cmd.toString();
	}

	/**
	 * Nothing is read from the KQV string, because EXIT carries no values.
	 */
	public void kqvToBean(KQVString a_kqv) {
		stepLabel = ""; // No stepLabels for EXIT
		description = "EXIT";
	}
}
