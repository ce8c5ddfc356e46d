/*
 * Builds a RUN JOB statement from a CDRunJobBean kept in the session under "runjobbean". newBean
 * and setBean default the submitting node from the session's "defaultos" attribute, setBean copies
 * request parameters into the bean, and kqvToBean loads it from a KQVString; both setBean and
 * kqvToBean set the inherited stepLabel and description. getUrl reloads the bean before the JSP is
 * shown and getString renders it.
 */
package com.obbenor.cdbrowser.servlet;

import com.obbenor.cd.sdk.KQVString;
import com.obbenor.cdbrowser.bean.CDRunJobBean;

import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class CDStmtRunJob extends CDStmt implements CDAttribute {
	
	CDRunJobBean mybean = null;
	
	public CDStmtRunJob(HttpServletRequest req, HttpServletResponse res,
			String command, Hashtable parmTable, CDAPIWrapper cda) {
		super(req,res,command,parmTable,cda);
	}
	
	/**
	 * Copies file name, node and options but not the step label; oldStmt must be a CDStmtRunJob
	 * with a bean.
	 */
	public void fillInBean(CDStmt oldStmt) {
		mybean.setFilename(((CDStmtRunJob)oldStmt).mybean.getFilename());
		mybean.setSubnode(((CDStmtRunJob)oldStmt).mybean.getSubnode());
		mybean.setSysopts(((CDStmtRunJob)oldStmt).mybean.getSysopts());
	}

	public String getString() {
		StringBuffer cmd = new StringBuffer("");
		String temp = null;
		
		// STEPLABEL
		temp = mybean.getSteplabel();
		if(temp != null && temp.length() > 0) {
			cmd.append(temp);
		}
		
		cmd.append(" RUN JOB ");
		
	    // For one particular default OS the node is always written as SNODE whatever the bean
	    // holds; otherwise the stored node is uppercased, e.g. pnode gives PNODE. The "defaultos"
	    // attribute must be non-null.
	    String defaultOS = (String) session.getAttribute("defaultos");
		if(defaultOS.equalsIgnoreCase("HP NonStop"))
			splitStream(cmd,"SNODE");
		else {
			temp = mybean.getSubnode();
			if(temp != null && temp.length() > 0) {
				splitStream(cmd,temp.toUpperCase());
			}
		}

		temp = mybean.getFilename();
		if(temp != null && temp.length() > 0) {
			// E.g. step label R1, node pnode, file a.job and options x give "R1 RUN JOB " followed
			// by PNODE, " (DSN=a.job)" and " SYSOPTS="x"" through splitStream, then " \r\n".
			splitStream(cmd," (DSN=" + temp + ")");
		}
		
		temp = mybean.getSysopts();
		if(temp != null && temp.length() > 0) {
			splitStream(cmd," SYSOPTS=\"" + temp + "\"");
		}

		String cs = cmd.toString();
		cs.trim();
		if (cs.endsWith("-\r\n")) {
			cmd = new StringBuffer(cs.substring(0, cs.length() - 3));
		}
		cmd.append(" \r\n");

		return(cmd.toString());
	}

	public String getUrl() {
		mybean = (CDRunJobBean) session.getAttribute("runjobbean");
		return(apiwrapper.getJSPPath() + "StmtRunJob.jsp");
	}

	public void newBean() {
		mybean = new CDRunJobBean();
		String defaultOS = (String) session.getAttribute("defaultos");
		if (defaultOS.equalsIgnoreCase("HP NonStop"))
			mybean.setSubnode("snode");
		else
			mybean.setSubnode("pnode");

		session.setAttribute("runjobbean", mybean);
	}
	
	public void setBean(HttpSession session) {
		String temp;
		this.session = session;

		CDUtils.getHashString(CDParmTable, "operation");
		mybean = (CDRunJobBean) session.getAttribute("runjobbean");
		if(mybean == null) {
			mybean = new CDRunJobBean();
		}

		// Steplabel
		temp = CDUtils.getHashString(CDParmTable, "steplabel");
		mybean.setSteplabel(temp);
		
		// Subnode
		temp = CDUtils.getHashString(CDParmTable, "subnode");
		// Only a missing subnode parameter is defaulted from the OS; an empty one leaves the
		// bean's previous node in place.
		if(temp == null) {
			String defaultOS = (String) session.getAttribute("defaultos");
			if(defaultOS.equalsIgnoreCase("HP NonStop"))
				temp = "snode";
			else
				temp = "pnode";
		}
		if(temp != null && temp.length() > 0) {
			mybean.setSubnode(temp);
		}
		
		// Filename
		temp = CDUtils.getHashString(CDParmTable, "filename");
		mybean.setFilename(temp);
		
		// Sysopts
		temp = CDUtils.getHashString(CDParmTable, "sysopts");
		mybean.setSysopts(temp);
		
		
		session.setAttribute("runjobbean", mybean);

		stmtType = CDUtils.getHashString(CDParmTable, "stmtType");
		stepLabel = mybean.getSteplabel();
		if (stepLabel == null) {
			stepLabel = "";
		}
		stmtNum = CDUtils.getHashString(CDParmTable, "stmtnum");
		// Requires the bean's subnode to be non-null, since it is uppercased.
		description = "RUNJOB " + mybean.getSubnode().toUpperCase() + " DSN=" + mybean.getFilename() 
							+ " SYSOPTS=" + mybean.getSysopts();

	}
	
	
	public void setSessionBean(HttpSession sess) {
		session = sess;
		session.setAttribute("runjobbean", mybean);
	}

	public void kqvToBean(KQVString kqvs) {
		String temp = kqvs.stringFromKey("LABL");  
		if ((temp == null) || (temp.length() == 0))
			temp = kqvs.stringFromKey("SNAM");	
		mybean.setSteplabel(temp);
		// File name is read from the "DSN " key with its trailing space, and node from TEXN; the
		// description below uppercases the node, so TEXN must be present.
		mybean.setFilename(kqvs.stringFromKey("DSN "));
		mybean.setSubnode(kqvs.stringFromKey("TEXN"));
		mybean.setSysopts(kqvs.stringFromKey("SYSO"));

		stepLabel = mybean.getSteplabel();
		if (stepLabel == null) {
			stepLabel = "";
		}
		description = "RUNJOB " + mybean.getSubnode().toUpperCase() + " DSN=" + mybean.getFilename() 
				+ " SYSOPTS=" + mybean.getSysopts();

	}
	
}
