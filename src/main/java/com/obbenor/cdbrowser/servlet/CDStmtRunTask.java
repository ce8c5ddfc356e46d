/*
 * Turns the run-task form fields, or a status response, into a CDRunTaskBean kept in the session
 * under "runtaskbean", and renders that bean as a RUN TASK command line. setBean or kqvToBean fill
 * the bean and also set the inherited step label, statement number, type and description. newBean
 * starts a fresh bean and fillInBean copies values from an earlier statement. getString reads only
 * mybean, so one of those calls or getUrl must assign it first.
 */
package com.obbenor.cdbrowser.servlet;

import com.obbenor.cd.sdk.KQVString;
import com.obbenor.cdbrowser.bean.CDRunTaskBean;

import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * This class is for handling RunTask-specific data.
 */
public class CDStmtRunTask 
  extends CDStmt
  implements CDAttribute 
{	
	/** references the CDRunTaskBean */
	CDRunTaskBean mybean=null;

	public CDStmtRunTask(HttpServletRequest request, HttpServletResponse response, 
		String description, Hashtable parm_table, CDAPIWrapper apiwrapper) 
	{
		super(request, response, description, parm_table, apiwrapper);
	}

	/* (non-Javadoc)
	 * @see com.obbenor.cdbrowser.servlet.CDStmt#fillInBean(com.obbenor.cdbrowser.servlet.CDStmt)
	 */
	public void fillInBean(CDStmt oldStmt) 
	{
		// oldStmt must be a CDStmtRunTask and mybean must already be assigned; only program,
		// subnode, sysopts and parm are carried over, not the step label.
		mybean.setProgram(((CDStmtRunTask)oldStmt).mybean.getProgram());
		mybean.setSubnode(((CDStmtRunTask)oldStmt).mybean.getSubnode());
		mybean.setSysopts(((CDStmtRunTask)oldStmt).mybean.getSysopts());
		mybean.setParm(((CDStmtRunTask)oldStmt).mybean.getParm());
		session.setAttribute("runtaskbean",mybean);			
	}


/* (non-Javadoc)
 * @see com.obbenor.cdbrowser.servlet.CDStmt#getString()
 */
public String getString() {
	
	// Builds the optional label and " RUN TASK ", then adds the node, program and sysopts pieces
	// through splitStream. Example: label STEP1, subnode "snode", program PAY and parm "A 1" give
	// STEP1 RUN TASK, then SNODE, then (PGM=PAY PARM="A 1").
	StringBuffer cmd = new StringBuffer("");
	String temp = null;

	// get step label
	temp = mybean.getSteplabel();
	if (temp != null && temp.length()>0) {
			cmd.append(temp);	
		}	
	cmd.append(" RUN TASK ");	
     		
	//get subnode
	temp = mybean.getSubnode();
	if (temp != null && temp.length()>0) {
		// Only the first character decides: any value starting with s or S yields SNODE, and every
		// other non-empty value, including "pnode", yields PNODE.
		if (temp.substring(0,1).equalsIgnoreCase("S"))
			splitStream(cmd,"SNODE");
		else
			splitStream(cmd,"PNODE");
	}
	
	// get name of program 
	temp = mybean.getProgram();
	String parm = mybean.getParm();
	if (temp != null && temp.length()>0) {
		if (parm != null && parm.length()>0) {
			// A parm with no double quote is wrapped in quotes; one that already contains a quote
			// is passed through unchanged, so the user's own quoting is kept.
			if (parm.indexOf("\"") == -1){
				splitStream(cmd,"(PGM=" + temp + " PARM=" + "\""+ parm+"\")" );
			}
			else {
				splitStream(cmd,"(PGM=" + temp + " PARM=" + parm+")" );
			}
		}
		else{
			// Without a parm, the program clause gets a leading space, unlike the PARM forms
			// above.
			splitStream(cmd,  " (PGM="+ temp+")");	
		}
	}

	// get sysopts
	temp = mybean.getSysopts();  
	if (temp != null && temp.length()>0) {
		splitStream(cmd,  " SYSOPTS=" + "\""+ temp+"\"",false);
	}
	
	// strip off any dangling "-"  
	String cs = cmd.toString();
	cs.trim();
	if (cs.endsWith("-\r\n")) {	
	cmd = new StringBuffer(cs.substring(0,cs.length()-3));
	}
	
	cmd.append(" \r\n");
	return cmd.toString();
}

/* (non-Javadoc)
 * @see com.obbenor.cdbrowser.servlet.CDStmt#getUrl()
 */
public String getUrl() {
	
	// Reloads the bean from the session, so the form page and later getString calls use the
	// current session copy.
	mybean = (CDRunTaskBean) session.getAttribute("runtaskbean");
	return apiwrapper.getJSPPath() + "StmtRunTask.jsp";
}

/* (non-Javadoc)
 * @see com.obbenor.cdbrowser.servlet.CDStmt#newBean()
 */
public void newBean() {
	
	mybean = new CDRunTaskBean();
	// New statements default to the primary node.
	mybean.setSubnode("pnode");
	session.setAttribute("runtaskbean",mybean);
}

/* (non-Javadoc)
 * @see com.obbenor.cdbrowser.servlet.CDStmt#setBean(javax.servlet.http.HttpSession)
 */
public void setBean(HttpSession session) {

	this.session = session;
	CDUtils.getHashString (this.CDParmTable,"operation");
	mybean = (CDRunTaskBean) session.getAttribute("runtaskbean");
	if (mybean == null)
		mybean = new CDRunTaskBean();
	// set all form fields into mybean	
	String temp = CDUtils.getHashString (this.CDParmTable,"steplabel");
	mybean.setSteplabel(temp);
	
	temp = CDUtils.getHashString (this.CDParmTable,"subnode");
	// A missing subnode field defaults to "pnode"; an empty string leaves the bean's previous
	// subnode in place.
	if (temp == null) temp = "pnode";
			if (temp != null && temp.length()>0)
	mybean.setSubnode(temp);

	temp = CDUtils.getHashString (this.CDParmTable,"parm");
	mybean.setParm(temp);

	temp = CDUtils.getHashString (this.CDParmTable,"program");
	mybean.setProgram(temp);

	temp = CDUtils.getHashString (this.CDParmTable,"sysopts");
	mybean.setSysopts(temp);
	
	session.setAttribute("runtaskbean",mybean);
	stmtType = CDUtils.getHashString (this.CDParmTable,"stmtType");
	stepLabel = mybean.getSteplabel();
	if (stepLabel==null) stepLabel = "";
	stmtNum = CDUtils.getHashString (this.CDParmTable,"stmtnum");           	
	// Example: subnode "snode", program PAY and no sysopts give "RUNTASK SNODE PGM=PAY
	// SYSOPTS=null", because string concatenation prints a null as "null".
	description = "RUNTASK " + mybean.getSubnode().toUpperCase() +" PGM=" + mybean.getProgram() +  " SYSOPTS="+mybean.getSysopts();

}

/* (non-Javadoc)
 * @see com.obbenor.cdbrowser.servlet.CDStmt#setSessionBean(javax.servlet.http.HttpSession)
 */
public void setSessionBean(HttpSession session) {
	
	this.session = session;
	session.setAttribute("runtaskbean",mybean);	
}

/**
 * Parses selstat response
 * @param kqvs	The KQVString components of response message.
 */
public void kqvToBean(KQVString kqvs)
{

	// Keys are four characters, so "PGM " is padded with a space; the step label falls back to
	// SNAM when LABL is missing or empty.
	String temp = kqvs.stringFromKey("LABL");
	if( temp == null || temp.length() == 0 )
		temp = kqvs.stringFromKey("SNAM");
	
	mybean.setSteplabel(temp);
	mybean.setProgram(kqvs.stringFromKey("PGM "));
		
	mybean.setSubnode(convertPS(kqvs.stringFromKey("TEXN")));
	mybean.setSysopts(kqvs.stringFromKey("SYSO"));
	mybean.setParm(kqvs.stringFromKey("PARM"));

	stepLabel = mybean.getSteplabel();
	if( stepLabel == null )
		stepLabel = "";

	description = "RUNTASK " + mybean.getSubnode().toUpperCase() +" PGM=" + mybean.getProgram() +  " SYSOPTS="+mybean.getSysopts();
}


	public String convertPS(String ps){
		
		// Maps the one-letter P or S codes from the response to PNODE or SNODE, ignoring case; any
		// other value is returned as is.
		if (ps.equalsIgnoreCase("P"))
			return "PNODE";
		else if (ps.equalsIgnoreCase("S"))
			return "SNODE";
			
		else
			return ps;
	}
}
