/*
 * Dispatches five translation-table operations through one CDSelxlatCmd. VIEWXLAT, CHGXLAT and
 * ADDXLAT run a select by name and hand the resulting CDXlat to CDSelxlatReturn, which shows the
 * view, add or change form. CHGXLATREQ and ADDXLATREQ run a change or add command built from the
 * submitted form, print the result through CDMessage and drop the cdxlatbean form bean from the
 * session. Response titles and success texts are read from session attributes.
 */
package com.obbenor.cdbrowser.servlet;

import com.obbenor.cd.sdk.CDXlat;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class CDSelxlatRequest implements CDAttribute
{
	Properties CDPropertyTable=null;
	Hashtable CDParmTable=null;
	String CDPath=null;

	HttpSession session=null;
	HttpServletRequest req=null;
	HttpServletResponse res=null;
	String operation=null;

	public CDSelxlatRequest(HttpServletRequest req,HttpServletResponse res,
			String path,Hashtable CDParmTable,String operation)
	{
		this.req=req;
		this.res=res;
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

		CDPropertyTable = new Properties(apiwrapper.getCDPropertyTable());
		String filename=new String();

		StringBuffer logString=new StringBuffer();
		logString.append("CDServlet OP:Select Xlat,ID:");
		logString.append(","+"UID:"+CDUtils.getPropertyString(CDPropertyTable,"user_id"));
		String remoteIP = req.getRemoteAddr();
		logString.append(",IP:"+remoteIP+
			",Xlat:"+CDUtils.getPropertyString(CDPropertyTable,"direct_node")+
			",SERVER IP:"+CDUtils.getPropertyString(CDPropertyTable,"address")+
			",PORT:"+CDUtils.getPropertyString(CDPropertyTable,"port"));
		// The audit line records user, client address, node, server address and port at level 2,
		// before any command runs.
		CDSyslog.syslog(logString.toString(),2);
		
		CDSelxlatCmd cmd=new CDSelxlatCmd();
		CDXlat cdXlat;


		if (operation.equals("VIEWXLAT")==true || 
		    operation.equals("CHGXLATREQ")==true ||
		    operation.equals("CHGXLAT")==true ||
		    operation.equals("ADDXLAT")==true ||
		    operation.equals("ADDXLATREQ")==true) {

			// Set before any prepare call, since the command object reads the session while
			// building and processing commands.
			cmd.setSession(session);

			if(operation.equals("VIEWXLAT")==true || 
			    operation.equals("CHGXLAT")==true ||
			    operation.equals("ADDXLAT")==true)
			{
				cmd.prepareCmd(CDParmTable);
				cmd.processCmd(apiwrapper,operation);
			}
			else if(operation.equals("CHGXLATREQ")==true)
			{
				// The stored title heads the response page printed after the change or add command
				// finishes.
				returnTitle=(String)session.getAttribute("xlatetab.chgXlateRspTitle");
				// Only prepared here; the block below runs it and prints its result.
				cmd.prepareChgCmd(CDParmTable);
			}
			else if(operation.equals("ADDXLATREQ")==true)
			{
				returnTitle=(String)session.getAttribute("xlatetab.addXlateRspTitle");
				cmd.prepareAddCmd(CDParmTable);
			}
			// Form submissions end here with a response page and never reach the form display
			// below.
			if((operation.equals("CHGXLATREQ")==true) ||
			    (operation.equals("ADDXLATREQ")==true))
			{
				cmd.processCmd(apiwrapper,operation);
			 	try
				{
					CDMessage cdmessage = new CDMessage(req, res) ;
					CDSyslog.syslog(cmd.getMessage(),2);
					cdmessage.printResponse(cmd.getMessage(),returnTitle,cmd.getMessageL(),apiwrapper) ;
					session.removeAttribute("cdxlatbean");
					return;
				}
				catch ( IOException e )
				{
		  	     		// An I/O failure while writing the response page becomes error code 12.
		  	     		throw new CDException(12);
				}

			}
		} 
		/* VIEWXLAT || CHGXLAT || ADDXLAT -- this is a "select".
	 	* So, for select, after 'processCmd',
               	* retrieve the CDXlat object, and
               	* process it like we do for form.
		*/
		try {
			// Holds the table returned by the select run above for VIEWXLAT, CHGXLAT and ADDXLAT.
			cdXlat = cmd.getCDXlat();
			/* go to the CDSelxlatReturn to display */
     		CDSelxlatReturn selret = new CDSelxlatReturn(req,res,
				 	filename,apiwrapper.getNode(),apiwrapper);
			// VIEWXLAT shows the view form, the add operations the add form, and CHGXLAT the
			// change form; each stores a new cdxlatbean and redirects to transtable.jsp.
			if (operation.equals("VIEWXLAT")==true)
			    selret.doView(session,cdXlat);
			else if(operation.equals("ADDXLAT")==true ||
					operation.equals("ADDXLATREQ")==true)
			    selret.doAdd(session,cdXlat);
			else	
			    selret.doChg(session,cdXlat);
		} catch(CDException e) {
					throw(e);
		}
		CDTrace.methodReturn("CDSelxlatRequest doIt function",this);
	}
}
