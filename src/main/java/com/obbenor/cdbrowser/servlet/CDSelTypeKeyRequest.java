/*
 * Dispatches one typekey browser request by its operation code. Add, change and delete requests
 * build and run a command through CDSelTypeKeyCmd and print the node's reply at once. A select
 * request instead runs the query into a per-session file and then, like the paging and detail
 * operations, hands that file and a position read from the parameters to CDSelTypeKeyReturn.
 * Callers construct the object with the request, response, base path, parameter table and
 * operation, then call doIt with a connected wrapper.
 */
package com.obbenor.cdbrowser.servlet;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
  * CDSelTypeKeyRequest.java
  *
  * This class does the initial processing of all Select TypeKey commands.
  *
 */
public class CDSelTypeKeyRequest implements CDAttribute 
{
	Properties CDPropertyTable = null;
	Hashtable CDParmTable = null;
	String CDPath = null;
	HttpSession session = null;
	HttpServletRequest req = null;
	HttpServletResponse res = null;
	String operation = null;

	public CDSelTypeKeyRequest() {}

	/*
		This contains the constructor and the method used to begin the
		operation
	*/
	public CDSelTypeKeyRequest(HttpServletRequest req,
		HttpServletResponse res, String path,
		Hashtable hashtable, String op)
	{
		this.req = req;
		this.res = res;
		// getSession(true) creates a session when none exists, so session is set for every later
		// step.
		session = req.getSession(true);
		CDPath = path;
		CDParmTable = hashtable;
		operation = op;
	}

	public void doIt(CDAPIWrapper apiwrapper) throws CDException
	{
		CDTrace.methodEnter("doIt function",this);
		// The wrapper's table becomes the defaults of a new Properties object, so lookups fall
		// through to it while anything set here stays local.
		CDPropertyTable = new Properties(apiwrapper.getCDPropertyTable());
		String filename = new String();
		// Must follow the assignment above, since getFilename reads user_id from CDPropertyTable.
		filename = getFilename();
		int pos = 0;
		int prevpos = 0;
		int sumpos = 0;
		boolean detail = false;
		String returnTitle = "";

		// Get default OS
		String defaultOS = (String)session.getAttribute("defaultos");

		// Syslog function here is used for
		// TYPEKEY select requests
		StringBuffer logString = new StringBuffer();
		logString.append("CDServlet OP:Select TypeKey" + ",ID:");
		logString.append(",UID:" + CDUtils.getPropertyString(CDPropertyTable,
			"user_id"));
		String remoteIP = req.getRemoteAddr();
		logString.append(",IP:" + remoteIP );
		logString.append(",TypeKey:" + CDUtils.getPropertyString(
			CDPropertyTable, "direct_node"));
		logString.append( ",SERVER IP:" +CDUtils.getPropertyString(
			CDPropertyTable, "address") + ",PORT:" +
			CDUtils.getPropertyString(CDPropertyTable, "port"));
		CDSyslog.syslog(logString.toString(), 2);

		if (operation.equals("SELTYPKEY") || operation.equals("ADDTYPKEYREQ")
		    || operation.equals("CHGTYPKEYREQ") || operation.equals("DELTYPKEYREQ"))
		{
			CDSelTypeKeyCmd cmd = new CDSelTypeKeyCmd();
			cmd.setSession(session);
			if (operation.equals("SELTYPKEY"))
			{
				cmd.prepareCmd(CDParmTable);
				// A select does not return here: it falls through with pos and prevpos still 0 and
				// detail false, so CDSelTypeKeyReturn.doIt(0, 0) shows the first page of the file
				// just written.
				cmd.processCmdWR(apiwrapper, filename);
			}
			else
			{
				if (operation.equals("ADDTYPKEYREQ")) 
				{
					returnTitle = (String)session.getAttribute("typkey.addRspTitle");
					cmd.prepareAddCmd(CDParmTable);
				} 
				else if (operation.equals("CHGTYPKEYREQ")) 
				{
					returnTitle = (String)session.getAttribute("typkey.chgRspTitle");
					cmd.prepareChgCmd(CDParmTable);
				} 
				else
				{
					returnTitle = (String)session.getAttribute("typkey.delRspTitle");
					cmd.prepareDelCmd(CDParmTable);
				}
			}
			if (!operation.equals("SELTYPKEY"))
			{
				// Add, change and delete run at once and print the reply under the title chosen
				// above. The cdtypekeybean session entry is removed after printing, and the method
				// returns without reaching CDSelTypeKeyReturn.
				cmd.processCmd(apiwrapper, operation);
				try {
					CDMessage cdmessage = new CDMessage(req, res);
					CDSyslog.syslog(cmd.getMessage(), 2);
					// Output the message to the screen
						cdmessage.printResponse(cmd.getMessage(), returnTitle,
						        cmd.getMessageL(), apiwrapper);
					session.removeAttribute("cdtypekeybean");
				} catch (IOException e) {
					throw new CDException(12);
				}
				return;			/* Operation is done, return now */
			 }
		}
		else if (operation.equals("TYPKEYNEXT"))
		{
			pos = CDUtils.getHashInt(CDParmTable, "typnext");
			prevpos = CDUtils.getHashInt(CDParmTable, "typprev");
		}
		else if (operation.equals("TYPPREV"))
		{
			pos = CDUtils.getHashInt(CDParmTable, "typbprev");
		}
		else if (operation.equals("TYPDETAIL") ||
			operation.equals("ADDTYPKEY") ||
			operation.equals("CHGTYPKEY") || 
			operation.equals("DELTYPKEY") ||
			operation.equals("ADDTYPKEYNEW"))
		{
			pos = CDUtils.getHashInt(CDParmTable, "typfilepos");
			sumpos = CDUtils.getHashInt(CDParmTable, "typsumpos");
			detail = true;
		}
		else if (operation.equals("TYPLAST"))
		{
			pos = CDUtils.getHashInt(CDParmTable, "typlast");
		}

		/* Now that we have set up everything we call the select return
		   code
		*/
		try 
		{
			CDSelTypeKeyReturn selret = new CDSelTypeKeyReturn(req, res, filename,
			        apiwrapper.getNode(), apiwrapper);
			if (detail) 
			{
				// TYPDETAIL matches none of these names and reaches the final else, which calls
				// doDetail; the other detail operations also receive the parameter table.
				if (operation.equals("ADDTYPKEY"))
				{
					selret.doAdd(pos, sumpos, CDParmTable);
				}
				else if (operation.equals("CHGTYPKEY"))
				{
					selret.doChg(pos, sumpos, CDParmTable);
				}
				else if (operation.equals("DELTYPKEY"))
				{
					selret.doDel(pos, sumpos, CDParmTable);
				}
				else if (operation.equals("ADDTYPKEYNEW"))
				{
					selret.doAddNew(pos, sumpos, CDParmTable);
				}
				else
				{
					selret.doDetail(pos, sumpos);
				}
			} 
			else 
			{
				selret.doIt(pos, prevpos);
			}
		} 
		catch (CDException e) 
		{
			throw e;
		}
		CDTrace.methodReturn("CDSelTypKeyRequest doIt function",this);
	}

	/*
		getFilename function.
		This creates a filename for the output of the select command.
		This contains the session id and userid for saving the output
	*/
	private String getFilename()
	{
		String userid;

		CDTrace.methodEnter("getFileName function",this);
		// Construct a filename
		userid = CDUtils.getPropertyString(CDPropertyTable, "user_id");
		StringBuffer sbuf = new StringBuffer();
		// Build up the filename for the report file
		sbuf.append(CDPath + File.separator + "temp" + File.separator);
		sbuf.append("typekey");
		sbuf.append(session.getId());
		sbuf.append(userid);
		CDTrace.methodReturn("getFileName function",this);
		return sbuf.toString();
	}

}
