/*
 * Handles an init-parameters request by running a CD command through CDSelinitCmd and then either
 * printing a response message or passing the command's output to CDSelinitReturn for display. For
 * SELINIT the "sel initparms" command runs and its output is displayed. For CHGINITREQ the "change
 * initparms" command runs, its messages are printed, and the method returns without displaying the
 * form. Any other operation skips the command and goes straight to the display step.
 */
package com.obbenor.cdbrowser.servlet;

import com.obbenor.cd.sdk.CDInit;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class CDSelinitRequest implements CDAttribute
{
	Properties CDPropertyTable = null;
	Hashtable CDParmTable = null;
	String CDPath = null;

	HttpSession session = null;
	HttpServletRequest req = null;
	HttpServletResponse res = null;
	String operation = null;

	/**
	 * Constructor
	 */
	public CDSelinitRequest(HttpServletRequest req, HttpServletResponse res, String path, Hashtable hashtable, String op)
	{
		this.req = req;
		this.res = res;
		session = req.getSession(true);
		CDPath = path;
		CDParmTable = hashtable;
		operation = op;
	}

	/**
	 * @param	CDAPIWrapper pointer
	 *
	 * @exception	CDException
	 *
	 * Initialize connection, append command with all the key words, perform CD command
	 * Store the result in SelinitCmd object.
	 *
	 */
	public void doIt(CDAPIWrapper apiwrapper) throws CDException
	{
		CDTrace.methodEnter("doIt function", this);

		CDPropertyTable = new Properties(apiwrapper.getCDPropertyTable());

		// Stays empty; CDSelinitReturn's constructor accepts it but never uses it.
		String		filename = new String();

		long pos = 0L, prevpos=0L, sumpos=0L;     //After _List || _Return
		boolean     detail=false;
		// Remains empty unless the operation is CHGINITREQ.
		String returnTitle = "";

		StringBuffer logString = new StringBuffer();
		logString.append("CDServlet OP:Select Init,ID:");

		logString.append(",UID:"+CDUtils.getPropertyString(CDPropertyTable, "user_id"));
		String remoteIP = req.getRemoteAddr();
		logString.append(",IP:"+remoteIP+",Init:"+CDUtils.getPropertyString(CDPropertyTable,"direct_node")+",SERVER IP:"+CDUtils.getPropertyString(CDPropertyTable,"address")+",PORT:"+CDUtils.getPropertyString(CDPropertyTable,"port"));

		CDSyslog.syslog(logString.toString(), 2);

		// Created outside the branch because the display step reads its CDInit record and results
		// text. For operations that never run it, both of those are null.
		CDSelinitCmd cmd = new CDSelinitCmd();

		if( operation.equals("SELINIT") || operation.equals("CHGINITREQ") ) {
			// Must come before prepareCmd or prepareChgCmd, because both read "defaultos" from
			// this session.
			cmd.setSession(session);
			if( operation.equals("SELINIT") ) {
				cmd.prepareCmd(CDParmTable);
				cmd.processCmd(apiwrapper,operation);
			}
			else {
				if( operation.equals("CHGINITREQ") ) {
					// Null if the session has no such attribute.
					returnTitle = (String)session.getAttribute("initparms.chgRspTitle");
					cmd.prepareChgCmd(CDParmTable);
				}

				if( !operation.equals("SELINIT") ) {
					cmd.processCmd(apiwrapper,operation);
					try {
						CDMessage cdmessage = new CDMessage(req, res);
						CDSyslog.syslog( cmd.getMessage(), 2);
						cdmessage.printResponse(cmd.getMessage(), returnTitle, cmd.getMessageL(), apiwrapper);
						// Clears the edit bean so the next display builds a fresh one. The return
						// skips the display step.
						session.removeAttribute("cdinitbean");
						return;
					} catch (IOException e){
						// A failure while writing the response becomes CDException code 12.
						throw new CDException(12);
					}
				}
			}
		}
		try {
			CDInit cdInit = cmd.getCDInit();
			CDSelinitReturn selret = new CDSelinitReturn(req, res, filename, apiwrapper.getNode(), apiwrapper);
			// Systems other than OS390 and HP NonStop get the editable form filled from the last
			// CDInit record. Those two get the collected text instead.
			if( !((String)session.getAttribute("defaultos")).equalsIgnoreCase("OS390") &&
				  !((String)session.getAttribute("defaultos")).equalsIgnoreCase("HP NonStop") ) {
				selret.doChg(session, cdInit);
			}
			else {
				selret.doDisplay(session, cdInit, cmd.getResults(), CDParmTable);
			}
		} catch( CDException e ) {
			throw e;
    }

		CDTrace.methodReturn("CDSelinitRequest doIt function", this);
	}	/* doIt()	*/

}	/* CDSelinitRequest */
