/*
 * Holds the shared state and text-formatting helpers for one statement of a process edited in the
 * browser. Each subclass fills its fields from the request parameter table in setBean and renders
 * the statement text in getString; some also keep a bean in the session for their JSP page to
 * edit. doIt forwards to the page named by getUrl. The splitStream helpers break long clauses into
 * continuation lines when the session's default OS is OS390 or HP NonStop.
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

public abstract class CDStmt implements CDAttribute {
	String stepLabel = ""; // Needed by all stmt types | used in cdstatus
	String description = null; // used by cdstatus
	String stmtType = null; // included in hidden variables
	String stmtNum; // included in hidden variables and used to save in hidden
									// variables
	Hashtable CDParmTable = null; // included in hidden variables

	HttpServletRequest req = null; // Request and response variables needed to
																	// redirect to jsp
	HttpServletResponse res = null;
	HttpSession session = null;
	String CDPath = null;
	CDBean myCDBean = null;
	CDAPIWrapper apiwrapper; // Needed by all for getting cdpropertytable
	boolean hasError = false;
	StringBuffer stmtError = null;
	/**
	 * Set to true by the ELSE, EIF and EXIT statements, which are completed in doIt without
	 * showing a page.
	 */
	boolean added = false;

	public CDStmt(HttpServletRequest a_req, HttpServletResponse a_res, String a_CDPath, Hashtable a_CDParmTable,
								CDAPIWrapper a_apiwrapper) {

		req = a_req;
		res = a_res;
		session = req.getSession(true);
		CDPath = a_CDPath;
		CDParmTable = a_CDParmTable;
		this.apiwrapper = a_apiwrapper;
	}

	/**
	 * Requires the "cdbean" session attribute, because its statement number is updated before
	 * forwarding. Subclasses that override getUrl load their own bean from the session during this
	 * call.
	 */
	public void doIt(CDAPIWrapper a_apiwrapper) throws ServletException, IOException {
		CDTrace.methodEnter("doIt function", this);
		// Make this a class variable --
		this.apiwrapper = a_apiwrapper;
		Properties props = new Properties(apiwrapper.getCDPropertyTable());
		myCDBean = (CDBean) session.getAttribute("cdbean");
		myCDBean.setStmtNum(stmtNum);
		CDUtils.getJspPage(req, res, getUrl());
		CDTrace.methodReturn("doIt function", this);
	}

	public void newBean() {
	}; // Not all stmt types have beans

	public String getUrl() {
		return "invalid";
	}; // child must set this

	public abstract String getString();

	public void setSessionBean(HttpSession a_session) {
	} // Most stmt types don't have beans

	public abstract void setBean(HttpSession a_session);

	public void fillInBean(CDStmt oldStmt) {
	}; // stmts that have bean redefine this to fill in bean

	void splitStream(StringBuffer cmd, String inStr) {
		splitStream(cmd, inStr, true);
	}

	/**
	 * Appends inStr to cmd. For OS390 and HP NonStop each line ends with " -" so the statement
	 * continues; for any other OS the text goes out unchanged on one CRLF line. The session
	 * attribute defaultos must be set.
	 */
	void splitStream(StringBuffer cmd, String inStr, boolean hasComma) {

		String defaultOS = (String) session.getAttribute("defaultos");
		String temp = null;

		if (defaultOS.equalsIgnoreCase("OS390") || defaultOS.equalsIgnoreCase("HP NonStop")) {
			if (inStr.startsWith(" pacct") || inStr.startsWith(" sacct")) {
				splitStreamAcct(cmd, inStr);
			} else if (inStr.startsWith(" SYSOPTS")) {
				if (defaultOS.equalsIgnoreCase("OS390")) {
					splitStreamSysopts(cmd, inStr, hasComma);
				} else if (defaultOS.equalsIgnoreCase("HP NonStop")) {
					splitStreamSysoptsHP(cmd, inStr, hasComma);
				}
			} else if (inStr.startsWith(" SNODE=TCPNAME")) {
				splitStreamSnode(cmd, inStr);
			} else if (inStr.startsWith(" DSN")) {
				splitStreamDsn(cmd, inStr);
			} else {
				// split into 70-character continuation lines
				while (inStr.length() >= 70) {
					temp = inStr.substring(0, 70);
					cmd.append(temp);
					cmd.append(" -\r\n");
					inStr = inStr.substring(70);
				}
				if (inStr.length() > 0) {
					cmd.append(inStr);
					cmd.append(" -\r\n");
				}
			}
		} else {
			cmd.append(inStr);
			cmd.append("\r\n");
		}
	}
	public void kqvToBean(KQVString a_kqv){};
	/**
	 * Rebuilds a pacct or sacct clause as quoted pieces joined with ||. The first eight characters
	 * are skipped, one more than the seven-character " pacct=" prefix, and the value's last
	 * character is dropped before the closing quote.
	 */
	void splitStreamAcct(StringBuffer cmd, String inStr) {
		String temp = null;
		if (inStr.length() > 65) {
			if (inStr.startsWith(" pacct=")) {
				cmd.append(" PACCT=");
			} else {
				cmd.append(" SACCT=");
			}
			// Example: for a 100-character input, characters 8 to 65 form the first piece. The 34
			// characters left go straight to the tail, which drops its last character.
			temp = inStr.substring(8, 66);
			cmd.append("'" + temp);
			cmd.append("' || -\r\n");
			inStr = inStr.substring(66);
		} else {
			if (inStr.startsWith(" pacct=")) {
				cmd.append(" PACCT=");
			} else {
				cmd.append(" SACCT=");
			}
			temp = inStr.substring(8);
			cmd.append("'" + temp.substring(0, temp.length() - 1));
			cmd.append("' -\r\n");
			return;
		}

		while (inStr.length() >= 64) {
			temp = inStr.substring(0, 64);
			cmd.append(" '" + temp);
			cmd.append("' || -\r\n");
			inStr = inStr.substring(64);
		}

		if (inStr.length() > 0) {
			cmd.append(" '" + inStr.substring(0, inStr.length() - 1));
			cmd.append("' -\r\n");
		}
	}

	/**
	 * A DSN longer than 65 characters keeps its five-character " DSN=" prefix and the next 60
	 * characters on the first line, then continues in space-led 64-character pieces. Shorter input
	 * skips that first step.
	 */
	void splitStreamDsn(StringBuffer cmd, String inStr) {
		String temp = null;
		if (inStr.length() > 65) {
			cmd.append(" DSN=");
			temp = inStr.substring(5, 65);
			cmd.append(temp);
			cmd.append(" -\r\n");
			inStr = inStr.substring(65);
		}

		while (inStr.length() >= 64) {
			temp = inStr.substring(0, 64);
			cmd.append(" " + temp);
			cmd.append(" -\r\n");
			inStr = inStr.substring(64);
		}

		if (inStr.length() > 0) {
			cmd.append(" " + inStr);
			cmd.append(" -\r\n");
		}
	}

	/**
	 * A short SNODE clause passes through unchanged. A longer one keeps the 15-character prefix,
	 * then splits the value into a 50-character first piece and 64-character pieces, each wrapped
	 * in backslashes and joined with ||.
	 */
	void splitStreamSnode(StringBuffer cmd, String inStr) {
		String temp = null;
		if (inStr.length() <= 65) {
			cmd.append(inStr);
			cmd.append(" -\r\n");
			return;
		}
		if (inStr.length() > 65) {
			cmd.append(" SNODE=TCPNAME=");
			temp = inStr.substring(15, 65);
			cmd.append("\\'" + temp);
			cmd.append("\\ || -\r\n");
			inStr = inStr.substring(65);
		}
		while (inStr.length() >= 64) {
			temp = inStr.substring(0, 64);
			cmd.append(" \\" + temp);
			cmd.append("\\ || -\r\n");
			inStr = inStr.substring(64);
		}
		if (inStr.length() > 0) {
			cmd.append(" \\" + inStr);
			cmd.append("'\\ -\r\n");
		}
	}

	/**
	 * Uses the same layout as the SNODE split, with the nine-character " SYSOPTS=" prefix and a
	 * 56-character first piece. hasComma only changes the short form: with false, that line ends
	 * without a continuation marker.
	 */
	void splitStreamSysopts(StringBuffer cmd, String inStr, boolean hasComma) {
		String temp = null;
		if (inStr.length() <= 65) {
			cmd.append(inStr);
			if (hasComma) {
				cmd.append(" -\r\n");
			} else {
				cmd.append(" \r\n");
			}
			return;
		}
		if (inStr.length() > 65) {
			cmd.append(" SYSOPTS=");
			temp = inStr.substring(9, 65);
			cmd.append("\\" + temp);
			cmd.append("\\ || -\r\n");
			inStr = inStr.substring(65);
		}
		while (inStr.length() >= 64) {
			temp = inStr.substring(0, 64);
			cmd.append("  \\" + temp);
			cmd.append("\\ || -\r\n");
			inStr = inStr.substring(64);
		}
		if (inStr.length() > 0) {
			cmd.append("  \\" + inStr);
			cmd.append("\\ -\r\n");
		}
	}

	/**
	 * Writes the HP NonStop form on one line: it strips the nine-character prefix, a leading "(
	 * and a trailing )", then wraps the rest in plain parentheses. So ' SYSOPTS="(A B)"' becomes '
	 * SYSOPTS=(A B)'.
	 */
	void splitStreamSysoptsHP(StringBuffer cmd, String inStr, boolean hasComma) {
		cmd.append(" SYSOPTS=(");
		inStr = inStr.substring(9);
		if (inStr.startsWith("\"(")) {
			inStr = inStr.substring(2);
		}
		if (inStr.endsWith(")\"")) {
			inStr = inStr.substring(0, inStr.length() - 2);
		}
		cmd.append(inStr);
		cmd.append(")");
		if (hasComma) {
			cmd.append(" -\r\n");
		} else {
			cmd.append(" \r\n");
		}
	}
}
