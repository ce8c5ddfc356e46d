/*
 * Handles the two trace-settings operations, SELTRAC and CHGTRACREQ, by driving one CDSeltracCmd
 * through prepare and process pairs on the wrapper's node. SELTRAC runs a single select and hands
 * the resulting CDTrac to CDSeltracReturn, which redirects to the trace form. CHGTRACREQ picks a
 * command sequence from the session's default OS. Outside OS390 the final prepared command runs in
 * a shared block and its result is printed through CDMessage, while OS390 falls through to
 * redisplay the form. The session's message titles, OS name and cdtracbean attribute are shared
 * with the form pages.
 */
package com.obbenor.cdbrowser.servlet;

import com.obbenor.cd.sdk.CDTrac;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class CDSeltracRequest implements CDAttribute
{
	Properties CDPropertyTable=null;
	Hashtable CDParmTable=null;
	String CDPath=null;

	HttpSession session=null;
	HttpServletRequest req=null;
	HttpServletResponse res=null;
	String operation=null;

	public CDSeltracRequest(HttpServletRequest req,HttpServletResponse res,
			String path,Hashtable CDParmTable,String operation)
	{
		this.req=req;
		this.res=res;
		// getSession(true) creates a session when none exists, so the later attribute reads and
		// the setSession call always get a session object.
		this.session=req.getSession(true);
		CDPath=path;
		this.CDParmTable=CDParmTable;
		this.operation=operation;
	}

	public void doIt(CDAPIWrapper apiwrapper) throws CDException
	{
		CDTrace.methodEnter("doIt function",this);

		long pos=0;
		long prevpos=0;
		long sumpos=0;
		boolean detail = false;
		String returnTitle="";

		// Wrapping the wrapper's table as defaults means the lookups below fall back to it without
		// changing it.
		CDPropertyTable = new Properties(apiwrapper.getCDPropertyTable());
		String filename=new String();

		StringBuffer logString=new StringBuffer();
		logString.append("CDServlet OP:Select Trac,ID:");
		logString.append(","+"UID:"+CDUtils.getPropertyString(CDPropertyTable,"user_id"));
		String remoteIP = req.getRemoteAddr();
		logString.append(",IP:"+remoteIP+
			",Trac:"+CDUtils.getPropertyString(CDPropertyTable,"direct_node")+
			",SERVER IP:"+CDUtils.getPropertyString(CDPropertyTable,"address")+
			",PORT:"+CDUtils.getPropertyString(CDPropertyTable,"port"));
		// The audit line records user, client address, node, server address and port at level 2,
		// before any command runs.
		CDSyslog.syslog(logString.toString(),2);
		
		// One command object is reused for every step: each prepare call replaces its pending
		// command and the following processCmd executes it, so each prepare must be processed
		// before the next prepare.
		CDSeltracCmd cmd=new CDSeltracCmd();
		CDTrac cdTrac;

		if (operation.equals("SELTRAC")==true||
			operation.equals("CHGTRACREQ")==true) {
			// Set before any prepare call because the command object reads session attributes
			// while building commands.
			cmd.setSession(session);
			String osname=null;
			if(operation.equals("SELTRAC"))
			{
				cmd.prepareCmd(CDParmTable);
				cmd.processCmd(apiwrapper,operation);
			}
			else if(operation.equals("CHGTRACREQ"))
			{
				// The stored title heads the response page printed after the change commands
				// finish.
				returnTitle=(String)session.getAttribute("tracing.chgParmsRspTitle");
				osname=(String)session.getAttribute("defaultos");
				// Session attribute defaultos must hold a value here; a null would throw before
				// any command runs.
				if(osname.equalsIgnoreCase("Windows"))
				{
					cmd.prepareTraceOffCmd(CDParmTable);
					cmd.processCmd(apiwrapper,operation);
				
					cmd.prepareChgCmd(CDParmTable);
					cmd.processCmd(apiwrapper,operation);

					cmd.prepareTraceOffSmgrCmd(CDParmTable);
					cmd.processCmd(apiwrapper,operation);

					cmd.prepareTraceOnFull(CDParmTable);
					cmd.processCmd(apiwrapper,operation);

					cmd.prepareTraceOnInter(CDParmTable);
					cmd.processCmd(apiwrapper,operation);

					// Prepared but not run inside this branch; the shared block below runs it and
					// builds the response from its result.
					cmd.prepareTraceOnBasic(CDParmTable);
				}
				else if(osname.equalsIgnoreCase("OS390"))
				{
					// OS390 runs all five of its commands here, so the shared block below is
					// skipped and control goes on to redisplay the form.
					cmd.prepareDebug(CDParmTable);
					cmd.processCmd(apiwrapper,operation);
					
					cmd.prepareModifySessions(CDParmTable);
					cmd.processCmd(apiwrapper,operation);

					cmd.prepareModifySessionsNode(CDParmTable);
					cmd.processCmd(apiwrapper,operation);

					cmd.prepareNodeTraceOn(CDParmTable);
					cmd.processCmd(apiwrapper,operation);

					cmd.prepareNodeTraceOff(CDParmTable);
					cmd.processCmd(apiwrapper,operation);
				}
				else
				{

					cmd.prepareTraceOffCmd(CDParmTable);
					cmd.processCmd(apiwrapper,operation);
							
					cmd.prepareChgCmd(CDParmTable);
					cmd.processCmd(apiwrapper,operation);
							
					cmd.prepareTraceOffSmgrCmd(CDParmTable);
					cmd.processCmd(apiwrapper,operation);

					cmd.prepareTraceOnFull(CDParmTable);
					cmd.processCmd(apiwrapper,operation);

					cmd.prepareTraceOnInter(CDParmTable);
					cmd.processCmd(apiwrapper,operation);

					cmd.prepareTraceOnBasic(CDParmTable);
				}
			}

			// True only for CHGTRACREQ on a non-OS390 system, since SELTRAC and OS390 are both
			// excluded; for example, osname "Windows" runs the pending prepareTraceOnBasic command
			// here.
			if(!(((operation.equals("SELTRAC")==true)||
				(osname !=null && osname.equalsIgnoreCase("OS390"))==true)))
			{
				cmd.processCmd(apiwrapper,operation);
			 	try
				{
					CDMessage cdmessage = new CDMessage(req, res) ;
					CDSyslog.syslog(cmd.getMessage(),2);
					cdmessage.printResponse(cmd.getMessage(),returnTitle,cmd.getMessageL(),apiwrapper) ;
					// Dropping the form bean after a change means the next form display rebuilds
					// it from the settings read then.
					session.removeAttribute("cdtracbean");
					return;
				}
				catch ( IOException e )
				{
		  	     		// An I/O failure while writing the response page is reported as error code
		  	     		// 12.
		  	     		throw new CDException(12);
				}

			}
		} 
		/* this is a "select".
	 	* So, for select, after 'processCmd',
               	* retrieve the CDTrac object, and
               	* process it like we do for form.
		*/
		try {
			// The trace object is read from cmd after its last processCmd call, which is the
			// select for SELTRAC or the last node-trace command for OS390.
			cdTrac = cmd.getCDTrac();
			/* go to the CDSeltracReturn to display */
     		CDSeltracReturn selret = new CDSeltracReturn(req,res,
				 filename,apiwrapper.getNode(),apiwrapper);
			// doChg stores a fresh form bean and redirects the client to tracing.jsp.
			selret.doChg(session,cdTrac);
		} catch(CDException e) {
					throw(e);
		}
		CDTrace.methodReturn("CDSeltracRequest doIt function",this);
	}
}
