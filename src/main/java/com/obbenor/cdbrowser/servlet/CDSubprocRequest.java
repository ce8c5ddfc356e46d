/*
 * Handles one request from the subproc pages. It first stores the posted form values in the
 * session bean through CDSubProcData. Only a "Submit" press goes on to build and run the command
 * and write the reply page.
 */
package com.obbenor.cdbrowser.servlet;

import java.io.IOException;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class CDSubprocRequest implements CDAttribute {

	Hashtable CDParmTable = new Hashtable();
	String contentType = null;
	HttpSession session = null;
	HttpServletRequest req = null;
	HttpServletResponse res = null;
	
	public CDSubprocRequest( HttpServletRequest req, HttpServletResponse res, HttpSession session, 
								String contentType)
	{
		this.req = req;
		this.res = res;
		this.session = session;
		this.contentType = contentType;
	}
	
	public Hashtable doIt ( CDAPIWrapper apiwrapper, Hashtable CDParmTable ) 
		throws CDException
	{
		boolean sub = false;
		CDSubProcData procData = new CDSubProcData( CDParmTable );
		procData.setAPIWrapper( apiwrapper );
		// This runs on every request, so values from the current page are already in the session
		// bean before prepareCmd reads it.
		procData.setBean ( session );

		//see if submit button has been pressed, in which case
		//call individual subproc command class to submit and return
		String temp = CDUtils.getHashString(CDParmTable, "submit");
		// When "submitValue" is present it overrides "submit".
		if (CDParmTable.containsKey("submitValue"))
		{
		temp = CDUtils.getHashString(CDParmTable, "submitValue");
		}
		CDSyslog.syslog("submit:" + temp, 2);
		if ( temp != null && temp.equals("Submit") ) 
		{
			CDSubprocCmd cmd = new CDSubprocCmd();
			cmd.prepareCmd ( session, CDParmTable );
			cmd.processCmd( session, apiwrapper );
			try
			{
				CDMessage cdmessage = new CDMessage( req, res );
				CDSyslog.syslog(cmd.getMessage(), 2);
				cdmessage.printResponse ( 
				cmd.getMessage(),
				(String)session.getAttribute("subproc.responseText"), 
				cmd.getMessageL(), 
				apiwrapper
				);
				// Removing the bean means the next subproc starts from an empty form.
				session.removeAttribute("procbean");
			}catch(IOException e)
			{
				throw new CDException(12);
			}
		CDTrace.methodReturn("CDSubprocRequest doIt function submit", this);
		// A null return means the response has already been written. Otherwise the parameter table
		// is returned for further handling.
		return null;
		}
		CDTrace.methodReturn("CDSubprocRequest doIt function not submit", this);
		CDSyslog.syslog("submit:" + temp, 2);
		return CDParmTable;
	}
}
