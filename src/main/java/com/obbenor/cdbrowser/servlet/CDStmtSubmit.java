/*
 * Maps the several Submit form pages, or a status response, onto one CDProcBean kept in the
 * session as "procbean", and renders it as a SUBMIT command line. setBean dispatches on the
 * "operation" parameter to one setBean helper, so each page updates only its own fields and the
 * rest keep the values already in the session bean. getUrl picks the page to show and reloads the
 * bean from the session. getString reads the bean together with the session's "defaultos" value.
 * kqvToBean fills the fields from a response, expanding codes and decrypting passwords.
 */
package com.obbenor.cdbrowser.servlet;

import com.obbenor.cd.sdk.Encr;
import com.obbenor.cd.sdk.KQVString;
import com.obbenor.cdbrowser.bean.CDProcBean;

import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * This class is for handling Submit-specific data.
 */
public class CDStmtSubmit 
  extends CDStmt
  implements CDAttribute 
{
	/**
	 * Shared with the JSP pages through the session attribute "procbean"; it stays null until
	 * setBean, newBean, getUrl or kqvToBean assigns it.
	 */
	CDProcBean mybean=null;

	public CDStmtSubmit(HttpServletRequest request, HttpServletResponse response, 
		String description, Hashtable parm_table, CDAPIWrapper apiwrapper) 
	{
		super(request, response, description, parm_table, apiwrapper);	
	}
	
	public void fillInBean(CDStmt oldStmt) 
	{
		
		// oldStmt must be a CDStmtSubmit and mybean must already be assigned. The step label and
		// snode are not copied, and unlike the run-task statement this method does not store the
		// bean back in the session.
		mybean.setSubnode(((CDStmtSubmit)oldStmt).mybean.getSubnode());
		mybean.setFilename(((CDStmtSubmit)oldStmt).mybean.getFilename());	
		mybean.setNewname(((CDStmtSubmit)oldStmt).mybean.getNewname());
		mybean.setPacct(((CDStmtSubmit)oldStmt).mybean.getPacct());					
		mybean.setSacct(((CDStmtSubmit)oldStmt).mybean.getSacct());			
		mybean.setStart_date(((CDStmtSubmit)oldStmt).mybean.getStart_date());	
		mybean.setStart_time(((CDStmtSubmit)oldStmt).mybean.getStart_time());			
		mybean.setHold(((CDStmtSubmit)oldStmt).mybean.getHold());
		mybean.setPrty(((CDStmtSubmit)oldStmt).mybean.getPrty());    
		mybean.setRetain(((CDStmtSubmit)oldStmt).mybean.getRetain());  
		mybean.setClasses(((CDStmtSubmit)oldStmt).mybean.getClasses());		
		mybean.setNotify(((CDStmtSubmit)oldStmt).mybean.getNotify());
		mybean.setPnode_id(((CDStmtSubmit)oldStmt).mybean.getPnode_id());	
		mybean.setPnode_pwd(((CDStmtSubmit)oldStmt).mybean.getPnode_pwd());
		mybean.setSnode_id(((CDStmtSubmit)oldStmt).mybean.getSnode_id());		
		mybean.setSnode_pwd(((CDStmtSubmit)oldStmt).mybean.getSnode_pwd());
		mybean.setSymbolic(((CDStmtSubmit)oldStmt).mybean.getSymbolic());
	
				}	

public String getString() {
	
	StringBuffer cmd = new StringBuffer("");
	String temp = null;
	// Read from the session on each call; the OS390 comparison below calls a method on it, so it
	// must be non-null whenever a file name is set.
	String defaultOS = (String)session.getAttribute("defaultos");

	// get step label
	temp = mybean.getSteplabel();
	if (temp != null && temp.length()>0)
		cmd.append(temp);
			
	//get file name
	cmd.append(" SUBMIT");
     	temp = mybean.getFilename();
	if (temp != null && temp.length()>0){
		// Under OS390 the source is named with dsn=; under any other default OS it is named with
		// file=.
		if (defaultOS.equalsIgnoreCase("OS390"))
			splitStream(cmd, " dsn="+mybean.getFilename());
		else 
			splitStream(cmd, " file="+mybean.getFilename());
	}
	
	//get subnode
	temp = mybean.getSubnode();
	if (temp != null && temp.length()>0){
		splitStream(cmd, " subnode="+mybean.getSubnode());
	}			
	//get newname	
	temp = mybean.getNewname();
	if (temp != null && temp.length()>0)
		splitStream(cmd, " newname="+mybean.getNewname());
	
	//get snode
	temp = mybean.getSnode();
	if (temp != null && temp.length()>0)
		splitStream(cmd, " snode="+mybean.getSnode());
		
	//get classes
	temp = mybean.getClasses();
	if (temp != null && temp.length()>0)
	        splitStream(cmd, " class="+temp);         	
		
	//get hold
	temp = mybean.getHold();  
	if (temp != null && temp.length()>0)
		splitStream(cmd, " hold="+temp);  	
	    
	    //get notify  
	temp = mybean.getNotify(); 
	if (temp != null && temp.length()>0)
		splitStream(cmd, " notify="+temp);   	
	
	//get pacct
	temp = mybean.getPacct();  
	if (temp != null && temp.length()>0)
		splitStream(cmd, " pacct="+ "\""+temp+"\"");  	
	 
	 //get pnodeid
	temp = mybean.getPnode_id();  
	if (temp != null && temp.length()>0){
		// The opening "pnodeid=(id" goes straight into the buffer and only the closing parenthesis
		// goes through splitStream, so the id, the optional password and ")" stay together.
		// Example: id u1 with password pw gives " pnodeid=(u1, pw)".
		cmd.append(" pnodeid=("+temp);
		temp = mybean.getPnode_pwd();
		if (temp != null && temp.length()>0)
			cmd.append(", "+temp);
		splitStream(cmd, ")");
	}
	//get priority
	temp = mybean.getPrty();  
	if (temp != null && temp.length()>0)
		splitStream(cmd, " prty="+temp);

	//get retain
	temp = mybean.getRetain();  
	if (temp != null && temp.length()>0)
		splitStream(cmd, " retain="+temp);   	
	
	//get sacct
	temp = mybean.getSacct();  
	if (temp != null && temp.length()>0)
		splitStream(cmd, " sacct="+ "\""+temp+"\"");

	//get snodeid
	temp = mybean.getSnode_id(); 
	if (temp != null && temp.length()>0){
		// Same shape as pnodeid; without a password the result is " snodeid=(id)".
		cmd.append(" snodeid=("+temp);
		temp = mybean.getSnode_pwd();
		if (temp != null && temp.length()>0)
			cmd.append(", "+temp);
		splitStream(cmd, ")");
	} 	  	    
	// get the date and time 
	temp = mybean.getStart_date();
	if (temp != null && temp.length()>0) {
		// A start time is emitted only together with a start date. Date d1 and time t1 give "
		// startt=(d1, t1)"; a time without a date is dropped.
		cmd.append(" startt=("+temp);
			temp = mybean.getStart_time();
			if (temp != null && temp.length()>0)
				cmd.append(", "+temp);
			splitStream(cmd, ")");
		}
	//get symbolics 
	temp = mybean.getSymbolic();   
	// Symbolics are appended as one preformatted string, such as the "&A=1 &B=2" text built by
	// parseVariables.
	if (temp != null && temp.length()>0)
		splitStream(cmd, " "+temp); 
	
	// strip off dangling -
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
	
	mybean = (CDProcBean) session.getAttribute("procbean");
	
	// When a "submitValue" parameter is present, it overrides the "submit" button value in
	// choosing the page.
	String ctrl = CDUtils.getHashString (this.CDParmTable,"submit");
	if (this.CDParmTable.containsKey("submitValue"))
		ctrl = CDUtils.getHashString (this.CDParmTable,"submitValue");
	
	String url = null;
	

	// A missing control value and the main or summary actions open the main page; a value that
	// matches none of the names leaves url null.
	if (ctrl == null || ctrl.equals("Main") || ctrl.equals("STMTSUBMAIN") || ctrl.equals("PROCBLD_SUMMARY"))
		url =  apiwrapper.getJSPPath() + "StmtSubMain.jsp";
	
	else if (ctrl.equals("Security"))
		url =  apiwrapper.getJSPPath() + "StmtSubSec.jsp";

	else if (ctrl.equals("Control"))
		url =  apiwrapper.getJSPPath() + "StmtSubCtrl.jsp";

	else if (ctrl.equals("Accounting"))
		url =  apiwrapper.getJSPPath() + "StmtSubAcct.jsp";

	else if (ctrl.equals("Variables"))
		url =  apiwrapper.getJSPPath() + "StmtSubVars.jsp";
	
	return url;
	
	
}

/* (non-Javadoc)
 * @see com.obbenor.cdbrowser.servlet.CDStmt#newBean()
 */
public void newBean() {
		
	mybean = new CDProcBean();
	mybean.setSubnode("pnode");
	mybean.setSteplabel("");
	session.setAttribute("procbean",mybean);
}

/* (non-Javadoc)
 * @see com.obbenor.cdbrowser.servlet.CDStmt#setBean(javax.servlet.http.HttpSession)
 */
public void setBean(HttpSession session)
{
	this.session = session;
				
	// operation must be present, because equals is called on it. An unrecognised value changes no
	// bean fields but still stores the bean and rebuilds the label and description below.
	String operation = CDUtils.getHashString (this.CDParmTable,"operation");	
	mybean = (CDProcBean) session.getAttribute("procbean");
	if (mybean == null)
		mybean = new CDProcBean();
	
	if (operation.equals("STMTSUBMAIN"))
		setBeanMain();	
	else if (operation.equals("STMTSUBSEC"))
		setBeanSec();
	else if (operation.equals("STMTSUBCTRL"))
		setBeanCtrl();
	else if (operation.equals("STMTSUBVARS"))
		setBeanVar();
	else if (operation.equals("STMTSUBACCT"))
		setBeanAcct();
		
	session.setAttribute("procbean",mybean);
	stmtType = CDUtils.getHashString (this.CDParmTable,"stmtType");
	stepLabel = mybean.getSteplabel();
	if (stepLabel==null) stepLabel = "";
	stmtNum = CDUtils.getHashString (this.CDParmTable,"stmtnum");           
	// Example: subnode "pnode" and file a.txt give "SUBMIT PNODE FILE=a.txt".
	description = "SUBMIT " + mybean.getSubnode().toUpperCase() + " FILE=" + mybean.getFilename();
}

public void setBeanAcct(){
	
	String temp = CDUtils.getHashString (this.CDParmTable,"pacct");
	mybean.setPacct(temp);
	temp = CDUtils.getHashString (this.CDParmTable,"sacct");
	mybean.setSacct(temp);
}

public void setBeanCtrl(){
	
	String temp = CDUtils.getHashString (this.CDParmTable,"start_date");
	mybean.setStart_date(temp);
	temp = CDUtils.getHashString (this.CDParmTable,"start_time");
	mybean.setStart_time(temp);
	temp = CDUtils.getHashString (this.CDParmTable,"hold");
	mybean.setHold(temp);
	temp = CDUtils.getHashString (this.CDParmTable,"prty");
	mybean.setPrty(temp);
	temp = CDUtils.getHashString (this.CDParmTable,"retain");
	mybean.setRetain(temp);
	temp = CDUtils.getHashString (this.CDParmTable,"class");
	mybean.setClasses(temp);
	temp = CDUtils.getHashString (this.CDParmTable,"notify");
	mybean.setNotify(temp);
}
public void setBeanMain(){
	
	String temp = CDUtils.getHashString (this.CDParmTable,"steplabel");
	mybean.setSteplabel(temp);
	temp = CDUtils.getHashString (this.CDParmTable,"subnode");
	// A missing subnode defaults to "pnode"; an empty value keeps the previous subnode.
	if (temp == null) temp = "pnode";
			if (temp != null && temp.length()>0)
	mybean.setSubnode(temp);
	temp = CDUtils.getHashString (this.CDParmTable,"filename");
	mybean.setFilename(temp);
	temp = CDUtils.getHashString (this.CDParmTable,"newname");
	mybean.setNewname(temp);
}
public void setBeanSec(){
	
	String temp = CDUtils.getHashString (this.CDParmTable,"pnode_id");
	mybean.setPnode_id(temp);
	temp = CDUtils.getHashString (this.CDParmTable,"pnode_pwd");
	mybean.setPnode_pwd(temp);
	temp = CDUtils.getHashString (this.CDParmTable,"snode_id");
	mybean.setSnode_id(temp);
	temp = CDUtils.getHashString (this.CDParmTable,"snode_pwd");
	// A blank SNODE password is skipped, so the one already in the bean is kept, whereas a blank
	// PNODE password above overwrites the stored one.
	if (temp != null && temp.length()>0)
	mybean.setSnode_pwd(temp);
}

public void setBeanVar(){
	
	
	String temp = CDUtils.getHashString (this.CDParmTable,"symbolic");
	mybean.setSymbolic(temp);
}
/* (non-Javadoc)
 * @see com.obbenor.cdbrowser.servlet.CDStmt#setSessionBean(javax.servlet.http.HttpSession)
 */
public void setSessionBean(HttpSession session) {
	
	this.session = session;
	session.setAttribute("procbean",mybean);	
	}		

/**
 * Parses selstat response
 * @param kqvs	The KQVString components of response message.
 */
public void kqvToBean(KQVString kqvs)
{
	// Keys are four characters, some padded with a space. When the first key is missing or empty,
	// the label falls back to SNAM, the subnode to SUBN, and the file name from "DSN " to FILE.
	String temp = kqvs.stringFromKey("LABL");
	if( temp == null || temp.length() == 0 )
		temp = kqvs.stringFromKey("SNAM");
	
	mybean.setSteplabel(temp);
	
	temp = kqvs.stringFromKey("TEXN");
	if( temp == null || temp.length() == 0 )
		temp = kqvs.stringFromKey("SUBN");
		
	mybean.setSubnode(convertPS(temp));
	
	temp = kqvs.stringFromKey("DSN ");
	if( temp == null || temp.length() == 0 )
		temp = kqvs.stringFromKey("FILE");
		
	mybean.setFilename(temp);
	
	mybean.setNewname(kqvs.stringFromKey("NAME"));
	
	mybean.setPacct(kqvs.stringFromKey("PACT"));
	mybean.setSacct(kqvs.stringFromKey("SACT"));
	mybean.setStart_date(kqvs.stringFromKey("STRD"));
	mybean.setStart_time(kqvs.stringFromKey("STRT"));
	// Hold and retain arrive as one-letter codes and are expanded by convertYNC.
	mybean.setHold(convertYNC(kqvs.stringFromKey("HOLD")));
	mybean.setPrty(kqvs.stringFromKey("PRTY"));
	mybean.setRetain(convertYNC(kqvs.stringFromKey("RETN")));
	mybean.setClasses(kqvs.stringFromKey("CLAS"));
	mybean.setNotify(kqvs.stringFromKey("NTFY"));
		
	String pUser = kqvs.stringFromKey("PID ");
	mybean.setPnode_id(pUser);	
	String pPass = kqvs.stringFromKey("POPW");
	// Decryption runs only when both the user id and the encrypted password are non-empty, and the
	// user id is passed to decrypt_pswd along with the password characters; otherwise the bean's
	// existing password is left unchanged.
	if( pUser != null && pUser.length() != 0 && pPass != null && pPass.length() != 0) 
	{	
		Encr encryptor = new Encr();
		String decrypt_pPass = new String(encryptor.decrypt_pswd(pUser, pPass.toCharArray()));
		mybean.setPnode_pwd(decrypt_pPass);
	}	
		
	String sUser = kqvs.stringFromKey("SID ");
	mybean.setSnode_id(sUser);	
	
	String sPass = kqvs.stringFromKey("SOPW");		
	if( sUser != null && sUser.length() != 0 && sPass != null && sPass.length() != 0) 
	{
		Encr encryptor = new Encr();
		String decrypt_sPass = new String(encryptor.decrypt_pswd(sUser, sPass.toCharArray()));
		mybean.setSnode_pwd(decrypt_sPass);
	}	
	
	// SUBS is reduced to its &-prefixed tokens before it is stored.
	mybean.setSymbolic(parseVariables(kqvs.stringFromKey("SUBS")));

	stepLabel = mybean.getSteplabel();
	if( stepLabel == null )
		stepLabel = "";

	description = "SUBMIT " + mybean.getSubnode().toUpperCase() +" FILE=" + mybean.getFilename();
}

	public String convertPS(String ps){
		
		if (ps.equalsIgnoreCase("P"))
			return "PNODE";
		else if (ps.equalsIgnoreCase("S"))
			return "SNODE";			
		else
			return ps;
	}
	/**
	 * Y, N and C become YES, NO and CALL, ignoring case. Calling equalsIgnoreCase on the constant
	 * means a null code is returned as null instead of failing.
	 */
	public String convertYNC(String ync){
		
		if ("Y".equalsIgnoreCase(ync))
			return "YES";
		else if ("N".equalsIgnoreCase(ync))
			return "NO"; 
		else if ("C".equalsIgnoreCase(ync))
			return "CALL";
		else
			return ync;
	}


	/**
	 * Keeps each token that starts with & and runs to the next space, joining the tokens with
	 * single spaces and dropping all other text. Example: for "X &A=1 &B=2" it finds & at 2 and a
	 * space at 6, appends "&A=1 ", resumes at 6, finds & at 7 with no later space, appends "&B=2"
	 * and returns "&A=1 &B=2".
	 */
	public String parseVariables(String subs){
		
		int beg = 0;
		int amper = 0;
		int space = 0;
		StringBuffer vars = new StringBuffer();
		boolean complete = false;
		
		// collect each "&name" token, separated by single spaces
		while (!complete){
			amper = subs.indexOf("&",beg);
			if (amper == -1){
				complete = true;
				break;
			}
			space = subs.indexOf(" ", amper);
			// The last token runs to the end of the string; if the final token is followed by a
			// space instead, the result keeps a trailing space.
			if (space == -1){
				vars.append(subs.substring(amper));
				complete = true;

			}
			else {
				vars.append(subs.substring(amper,space) + " ");
				// The search resumes at the space, which cannot match &, so each pass moves
				// forward.
				beg = space;
			}
		}	
	
		return(vars.toString());
	}
}
