/*
 * Builds a PROCESS statement, preceded by a requester comment block, from a CDProcBean kept in the
 * session under "procbean" plus node OS types held on the session's CDBean. Editing is split into
 * tabs: getUrl picks the JSP for the submitted tab, and setBean uses the operation parameter to
 * copy just that tab's request fields into the bean, so fields of other tabs survive from earlier
 * requests. newBean seeds defaults, kqvToBean loads an existing process from a KQVString and
 * decrypts its passwords, and getString renders each non-empty field as a keyword parameter.
 */
package com.obbenor.cdbrowser.servlet;

import com.obbenor.cd.sdk.Encr;
import com.obbenor.cd.sdk.KQVString;
import com.obbenor.cdbrowser.bean.CDBean;
import com.obbenor.cdbrowser.bean.CDProcBean;

import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class CDStmtProcess extends CDStmt implements CDAttribute {
	
	CDProcBean mybean = null;
	
	public CDStmtProcess(HttpServletRequest req, HttpServletResponse res,
			String command, Hashtable parmTable, CDAPIWrapper cda) {
		super(req,res,command,parmTable,cda);
	}
	
	/**
	 * oldStmt must be a CDStmtProcess; every bean field including both passwords is copied, but
	 * the OS types on myCDBean are not.
	 */
	public void fillInBean(CDStmt oldStmt) {
		mybean.setProcname(((CDStmtProcess)oldStmt).mybean.getProcname());
		mybean.setPnode(((CDStmtProcess)oldStmt).mybean.getPnode());
		mybean.setSnode(((CDStmtProcess)oldStmt).mybean.getSnode());
		mybean.setPacct(((CDStmtProcess)oldStmt).mybean.getPacct());
		mybean.setSacct(((CDStmtProcess)oldStmt).mybean.getSacct());
		mybean.setStart_date(((CDStmtProcess)oldStmt).mybean.getStart_date());
		mybean.setStart_time(((CDStmtProcess)oldStmt).mybean.getStart_time());
		mybean.setHold(((CDStmtProcess)oldStmt).mybean.getHold());
		mybean.setPrty(((CDStmtProcess)oldStmt).mybean.getPrty());
		mybean.setRetain(((CDStmtProcess)oldStmt).mybean.getRetain());
		mybean.setClasses(((CDStmtProcess)oldStmt).mybean.getClasses());
		mybean.setNotify(((CDStmtProcess)oldStmt).mybean.getNotify());
		mybean.setPnode_id(((CDStmtProcess)oldStmt).mybean.getPnode_id());
		mybean.setPnode_pwd(((CDStmtProcess)oldStmt).mybean.getPnode_pwd());
		mybean.setSnode_id(((CDStmtProcess)oldStmt).mybean.getSnode_id());
		mybean.setSnode_pwd(((CDStmtProcess)oldStmt).mybean.getSnode_pwd());
		mybean.setSymbolic(((CDStmtProcess)oldStmt).mybean.getSymbolic());	
	}

	public String getString() {
		StringBuffer cmd = new StringBuffer("");
		// The header takes node OS types from myCDBean, so it must be non-null here, as newBean
		// arranges.
		cmd.append("/*BEGIN_REQUESTER_COMMENTS\r\n");		 
	    cmd.append(" $PNODE$=\"" + mybean.getPnode() + "\"");
		cmd.append(" $PNODE_OS$=\"" + myCDBean.getPostype() + "\"\r\n");
	    cmd.append(" $SNODE$=\"" + mybean.getSnode() + "\"");
		cmd.append(" $SNODE_OS$=\"" + myCDBean.getSostype() + "\"\r\n");
	    cmd.append(" $OPTIONS$=\"WDOS\"\r\n");
	    cmd.append(" END_REQUESTER_COMMENTS*/\r\n\r\n");
		
		String temp = null;

		// Procname
		temp = mybean.getProcname();
		if (temp != null && temp.length() > 0) {
			splitStream(cmd,temp + " PROCESS");
		}
		
		// Symbolic
		temp = mybean.getSymbolic();
		if (temp != null && temp.length() > 0) {
			splitStream(cmd," " +mybean.getSymbolic());
		}
		
		// Snode
		temp = mybean.getSnode();
		if (temp != null && temp.length() > 0) {
			splitStream(cmd," snode=" + mybean.getSnode());
		}
		
		// Class
		temp = mybean.getClasses();
		if (temp != null && temp.length() > 0) {
			splitStream(cmd," class=" + temp);
		}
		
		// hold
		temp = mybean.getHold();
		if (temp != null && temp.length() > 0) {
			// convertYN maps Y or N to YES or NO; values already YES or NO, as kqvToBean stores
			// them, pass through unchanged.
			temp = convertYN(temp);
			splitStream(cmd," hold=" + temp);
		}
		
		// Notify
		temp = mybean.getNotify();
		if (temp != null && temp.length() > 0) {
			splitStream(cmd," notify=" + temp);
		}
		
		// Pacct
		temp = mybean.getPacct();
		if (temp != null && temp.length() > 0) {
			splitStream(cmd," pacct=\"" + temp + "\"");
		}
		
		// Pnode Security
		temp = mybean.getPnode_id();
		if (temp != null && temp.length() > 0) {
			// The opening part goes in with append and only the closing parenthesis through
			// splitStream; e.g. id ops and password pw give " pnodeid=(ops, pw)", and with no
			// password " pnodeid=(ops)".
			cmd.append(" pnodeid=(" + temp);
			temp = mybean.getPnode_pwd();
			if (temp != null && temp.length() > 0) {
				cmd.append(", " + temp);
			}
			splitStream(cmd,")");
		}
		
		// Prty
		temp = mybean.getPrty();
		if (temp != null && temp.length() > 0) {
			splitStream(cmd," prty=" + temp);
		}

		// Retain
		temp = mybean.getRetain();
		if (temp != null && temp.length() > 0) {
			temp = convertYN(temp);
			splitStream(cmd," RETAIN=" + temp);
		}
		
		// Sacct
		temp = mybean.getSacct();
		if (temp != null && temp.length() > 0) {
			splitStream(cmd," sacct=\"" + temp + "\"");
		}
		
		// Snode security
		temp = mybean.getSnode_id();
		if (temp != null && temp.length() > 0) {
			cmd.append(" snodeid=(" + temp);
			temp = mybean.getSnode_pwd();
			if (temp != null && temp.length() > 0) {
				cmd.append(", " + temp);
			}
			splitStream(cmd,")");
		}
		
		// Start date and time
		temp = mybean.getStart_date();
		if (temp != null && temp.length() > 0) {
			// Start time is written only together with a date, e.g. " startt=(date, time)"; a time
			// without a date is dropped.
			cmd.append(" startt=(" + temp);
			temp = mybean.getStart_time();
			if (temp != null && temp.length() > 0) {
				cmd.append(", " + temp);
			}
			splitStream(cmd,")");
		}
		
		String cs = cmd.toString();
		cs.trim();
		// A trailing "-\r\n" of three characters is cut off before the closing " \r\n" is added.
		if (cs.endsWith("-\r\n")) {
			cmd = new StringBuffer(cs.substring(0, cs.length() - 3));
		}
		cmd.append(" \r\n");
		
		return(cmd.toString());
	}

	public String getUrl() {
		mybean = (CDProcBean) session.getAttribute("procbean");
		// A submitValue parameter, when present, overrides submit as the tab selector.
		String ctrl = CDUtils.getHashString(CDParmTable, "submit");
		if (CDParmTable.containsKey("submitValue"))
			ctrl = CDUtils.getHashString(CDParmTable, "submitValue");
		
		String url = null;
		// No selector, or one of the main-tab names, shows the main page; any unrecognized value
		// leaves url null.
		if (ctrl == null || ctrl.equals("Main") || ctrl.equals("STMTPROCMAIN") || ctrl.equals("PROCBLD_SUMMARY"))
			url = apiwrapper.getJSPPath() + "StmtProcMain.jsp";
		else if (ctrl.equals("Security"))
			url = apiwrapper.getJSPPath() + "StmtProcSec.jsp";
		else if (ctrl.equals("Control"))
			url = apiwrapper.getJSPPath() + "StmtProcCtrl.jsp";
		else if (ctrl.equals("Accounting"))
			url = apiwrapper.getJSPPath() + "StmtProcAcct.jsp";
		else if (ctrl.equals("Variables"))
			url = apiwrapper.getJSPPath() + "StmtProcVars.jsp";
		
		return(url);
	}

	public void newBean() {
		mybean = new CDProcBean();
		// Needs a "cdbean" session attribute, which supplies the default primary node and OS; the
		// secondary OS starts as Unknown, and these OS values are set on the CDBean itself, not
		// the new process bean.
		myCDBean = (CDBean) session.getAttribute("cdbean");
		mybean.setPnode(myCDBean.getDirect_node());
		mybean.setSnode("");
		mybean.setProcname("");
		myCDBean.setPostype(myCDBean.getDefaultos());
		myCDBean.setSostype("Unknown");
		session.setAttribute("procbean", mybean);
	}
	
	public void setBean(HttpSession session) {
		this.session = session;

		String operation = CDUtils.getHashString(CDParmTable, "operation");
		mybean = (CDProcBean) session.getAttribute("procbean");
		if(mybean == null) {
			mybean = new CDProcBean();
		}

		// Only one tab's fields change per request; an operation matching none of the five just
		// re-stores the bean unchanged. The operation parameter must be present.
		if(operation.equals("STMTPROCMAIN")) {
			setBeanMain();
		}
		else if(operation.equals("STMTPROCSEC")) {
			setBeanSec();
		}
		else if(operation.equals("STMTPROCCTRL")) {
			setBeanCtrl();
		}
		else if(operation.equals("STMTPROCVARS")) {
			setBeanVar();
		}
		else if(operation.equals("STMTPROCACCT")) {
			setBeanAcct();
		}

		session.setAttribute("procbean", mybean);

		stmtType = CDUtils.getHashString(CDParmTable, "stmtType");
		// The process name serves as step label and stmtNum is fixed at "0" instead of being read
		// from the request.
		stepLabel = mybean.getProcname();
		description = "PROCESS SNODE=" + mybean.getSnode();
		stmtNum = "0";
	}
	
	public void setBeanAcct() {
		String temp;
		temp = CDUtils.getHashString(CDParmTable, "pacct");
		mybean.setPacct(temp);
		
		temp = CDUtils.getHashString(CDParmTable, "sacct");
		mybean.setSacct(temp);
	}
	
	public void setBeanCtrl() {
		String temp;
		temp = CDUtils.getHashString(CDParmTable, "start_date");
		mybean.setStart_date(temp);
		
		temp = CDUtils.getHashString(CDParmTable, "start_time");
		mybean.setStart_time(temp);
		
		temp = CDUtils.getHashString(CDParmTable, "hold");
		mybean.setHold(temp);
		
		temp = CDUtils.getHashString(CDParmTable, "prty");
		mybean.setPrty(temp);
		
		temp = CDUtils.getHashString(CDParmTable, "retain");
		mybean.setRetain(temp);
		
		temp = CDUtils.getHashString(CDParmTable, "class");
		mybean.setClasses(temp);
		
		temp = CDUtils.getHashString(CDParmTable, "notify");
		mybean.setNotify(temp);
	}
	
	public void setBeanMain() {
		String temp;
		temp = CDUtils.getHashString(CDParmTable, "procname");
		mybean.setProcname(temp);
		
		temp = CDUtils.getHashString(CDParmTable, "pnode");
		mybean.setPnode(temp);
		temp = CDUtils.getHashString(CDParmTable, "snode");
		mybean.setSnode(temp);
		// OS types go to myCDBean rather than the process bean, since getString reads them from
		// there for the header; an empty secondary OS becomes Unknown.
		temp = CDUtils.getHashString(CDParmTable, "postype");
		myCDBean.setPostype(temp);
		temp = CDUtils.getHashString(CDParmTable, "sostype");
		if( temp == null || temp.length() == 0)
			myCDBean.setSostype("Unknown");
		else
			myCDBean.setSostype(temp);
		
	}
	
	public void setBeanSec() {
		String temp;
		temp = CDUtils.getHashString(CDParmTable, "pnode_id");
		mybean.setPnode_id(temp);
		
		temp = CDUtils.getHashString(CDParmTable, "pnode_pwd");
		mybean.setPnode_pwd(temp);
		
		temp = CDUtils.getHashString(CDParmTable, "snode_id");
		mybean.setSnode_id(temp);
		
		temp = CDUtils.getHashString(CDParmTable, "snode_pwd");
		// An empty snode password field leaves the stored one unchanged, whereas pnode_pwd above
		// is overwritten even with null or empty.
		if( temp != null && temp.length() > 0)
			mybean.setSnode_pwd(temp);
		
	}
	
	public void setBeanVar() {
		String temp;
		
		temp = CDUtils.getHashString(CDParmTable, "symbolic");
		mybean.setSymbolic(temp);
	}
	
	public void setSessionBean(HttpSession sess) {
		session = sess;
		session.setAttribute("procbean", mybean);
	}

	public void kqvToBean(KQVString kqvs) {
		String temp = null;
		Encr encryptor;
		// Name comes from NAME, else PNAM; a missing or empty PNOD falls back to the CDBean's
		// direct node, so myCDBean must be set.
		temp = kqvs.stringFromKey("NAME");  
		if ((temp == null) || (temp.length() == 0))
			temp = kqvs.stringFromKey("PNAM");		  
		mybean.setProcname(temp);
		mybean.setPnode(kqvs.stringFromKey("PNOD"));
		if (mybean.getPnode() == null || mybean.getPnode().length() < 1)
			mybean.setPnode(myCDBean.getDirect_node());
		mybean.setSnode(kqvs.stringFromKey("SNOD"));
		mybean.setPacct(kqvs.stringFromKey("PACT"));
		mybean.setSacct(kqvs.stringFromKey("SACT"));
		mybean.setStart_date(kqvs.stringFromKey("STRD"));
		mybean.setStart_time(kqvs.stringFromKey("STRT"));
		mybean.setHold(convertYN(kqvs.stringFromKey("HOLD")));
		mybean.setPrty(kqvs.stringFromKey("PRTY"));
		mybean.setRetain(convertYN(kqvs.stringFromKey("RETN")));
		mybean.setClasses(kqvs.stringFromKey("CLAS"));
		mybean.setNotify(kqvs.stringFromKey("NTFY"));
		String pUser = kqvs.stringFromKey("OUID");
		mybean.setPnode_id(pUser);
		String pPass = kqvs.stringFromKey("ORPW");
		// The password is decrypted with decrypt_pswd keyed by the matching user id and set only
		// when both user and value are non-empty; otherwise the bean keeps its previous password.
		if (pUser != null && pUser.length() != 0 && pPass != null && pPass.length() != 0) {
			encryptor = new Encr();
			String decrypt_pPass = new String(encryptor
					.decrypt_pswd(pUser, pPass.toCharArray()));
			mybean.setPnode_pwd(decrypt_pPass);
		}

		
		String sUser = kqvs.stringFromKey("DUID");
		mybean.setSnode_id(sUser);
			// The snode password is read from DOPW, falling back to DRPW when DOPW is missing or
			// empty.
			String sPass = kqvs.stringFromKey("DOPW");
				if ((sPass == null) || (sPass.length() == 0))
					sPass = kqvs.stringFromKey("DRPW");
		if (sUser != null && sUser.length() != 0 && sPass != null && sPass.length() != 0) {
			encryptor = new Encr();
			String decrypt_sPass = new String(encryptor
					.decrypt_pswd(sUser, sPass.toCharArray()));
			mybean.setSnode_pwd(decrypt_sPass);
		}
		
		mybean.setSymbolic(kqvs.stringFromKey("SYMB"));

		
		stepLabel = mybean.getProcname();
		description = "PROCESS SNODE=" + mybean.getSnode();

	}
	
	/**
	 * Case-insensitive and null-tolerant because the literal is the receiver; e.g. "y" gives YES,
	 * while null or "YES" come back unchanged.
	 */
	public String convertYN(String yn) {
		if("Y".equalsIgnoreCase(yn))
			return "YES";
		if("N".equalsIgnoreCase(yn))
			return "NO";
		
		return yn;
	}
	
}
