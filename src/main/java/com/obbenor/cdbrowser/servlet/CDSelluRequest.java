package com.obbenor.cdbrowser.servlet;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
	This is the class used to do the select request for
	Netmap lus.
*/

public class CDSelluRequest implements CDAttribute {
	
	/** Hashtable used for the command parm values */
	Hashtable CDParmTable = null;
	/** A Properties object for the cdserver info */
	Properties CDPropertyTable = null;
	/** Base path name where the temp file will be stored */
	String CDPath = null;
	/** directory path name where the temp file will be stored */
	String filepath = null;
	/** Session working with */
	HttpSession session = null;
	/** Save for later use */
	HttpServletRequest req = null;
	/** Save for later use */
	HttpServletResponse res = null;
	/** Save for later use */
	String operation = null;

	/**
		Constructor for object.
	*/
	public CDSelluRequest(HttpServletRequest req,HttpServletResponse res,String path,Hashtable hash, String op) {
		this.req=req;
		this.res=res;
		// Passing true creates a session when none exists.
		session = req.getSession(true);
		CDPath = path;
		CDParmTable = hash;
		operation = op;
	}

	/**
		process the sel netmap type=lu request.
		execute the select command and write the info to a file
		for subsequent paging processing.
	*/
	public void doIt(CDAPIWrapper apiwrapper) throws CDException {
		CDTrace.methodEnter("doIt function",this);
		// Copy CDPropertyTable for use by this object
		CDPropertyTable = new Properties(apiwrapper.getCDPropertyTable());
		String filename = new String();

		// This must follow the table setup above, because getFilename reads user_id from that
		// table.
		filename = getFilename();  // Get filename
		// Initialize
		int pos = 0;
		int prevpos = 0;
		int sumpos = 0;
		boolean detail = false;
		String returnTitle="";

		// Log information to syslog and trace file
		StringBuffer logString = new StringBuffer();
		logString.append("CDServlet OP:Select Lu,ID:");
		logString.append(",UID:" + CDUtils.getPropertyString(CDPropertyTable,"user_id"));
		String remoteIP = req.getRemoteAddr();
		logString.append(",IP:"+ remoteIP+",Lu:"+CDUtils.getPropertyString(CDPropertyTable,"direct_node") +
			",SERVER IP:" + CDUtils.getPropertyString(CDPropertyTable,"address") +
			",PORT:" + CDUtils.getPropertyString(CDPropertyTable,"port"));
		CDSyslog.syslog(logString.toString(), 2);

		// Is it a select request?
		if (operation.equals("SELLU")||
			operation.equals("ADDLUREQ")||
			operation.equals("CHGLUREQ")||
			operation.equals("DELLUREQ")) {
			// Prepare and execute command list returned
			CDSelluCmd cmd = new CDSelluCmd();
			cmd.setSession(session);
			if (operation.equals("SELLU")) {
				cmd.prepareCmd(CDParmTable);
				// After this, SELLU falls past the paging branches with pos 0, prevpos 0 and
				// detail false. The first list page is then shown from the file just written.
				cmd.processCmdWR(apiwrapper, filename);
			} else if (operation.equals("ADDLUREQ")) {
				returnTitle = (String)session.getAttribute("netmap.addLuRspTitle");
				cmd.prepareAddCmd(CDParmTable);
			}
			else if (operation.equals("CHGLUREQ")) {
				returnTitle = (String)session.getAttribute("netmap.chgLuRspTitle");
				cmd.prepareChgCmd(CDParmTable);
			} else {
				returnTitle = (String)session.getAttribute("netmap.delLuRspTitle");
				cmd.prepareDelCmd(CDParmTable);
			}
			// Add, change and delete answer with a message page and return here. They never reach
			// the list code below.
			if (!operation.equals("SELLU")) {
				cmd.processCmd(apiwrapper,operation);
				try {
					CDMessage cdmessage = new CDMessage(req,res);
					CDSyslog.syslog(cmd.getMessage(),2);
					cdmessage.printResponse(cmd.getMessage(),returnTitle,cmd.getMessageL(),apiwrapper);
				} catch (IOException e) {
					throw new CDException(12);
				}
				// remove netmap object
				session.removeAttribute("cdlubean");
				return;
			}
		// End of request, return.
		}

		// If not select then maybe paging
		else if (operation.equals("LUNEXT")) {
			pos = CDUtils.getHashInt(CDParmTable,"lunext");
			prevpos = CDUtils.getHashInt(CDParmTable,"lubprev");
		} else if (operation.equals("LUPREV")) {
			// prevpos stays 0 for LUPREV.
			pos = CDUtils.getHashInt(CDParmTable,"lubprev");
		} else if (operation.equals("LUDETAIL") ||
									operation.equals("ADDLU") ||
									operation.equals("CHGLU") ||
									operation.equals("DELLU") ||
									operation.equals("ADDLUNEW")) {
			pos = CDUtils.getHashInt(CDParmTable,"lufilepos");
			sumpos = CDUtils.getHashInt(CDParmTable,"lusumpos");
			detail = true;
		} else if (operation.equals("LULAST")) {
			pos = CDUtils.getHashInt(CDParmTable,"lulast");
		}
		// An operation that matches none of the branches also lands here with pos 0 and shows the
		// list.
		try {
			// Create object for processing netmap lu command.
			CDSelluReturn selret = new CDSelluReturn(req,res,filename,apiwrapper.getNode(),apiwrapper);
			if (detail) {
				if (operation.equals("ADDLU")) {
					selret.doAdd(pos,sumpos,CDParmTable);
				} else if (operation.equals("CHGLU")) {
					selret.doChg(pos,sumpos,CDParmTable);
				} else if (operation.equals("DELLU")) {
					selret.doDel(pos,sumpos,CDParmTable);
				} else if (operation.equals("ADDLUNEW")) {
					selret.doAddNew(pos,sumpos,CDParmTable);
				} else {
					selret.doDetail(pos,sumpos);
				}
			}
			else {
				selret.doIt(pos,prevpos);
			}
		} catch (CDException e) {
			throw e;
		}
		CDTrace.methodReturn("CDSelluRequest doIt function",this);
	} // doIt

	/**
		getFilename
			Generate name of file used to pass
			data to the paging screens from
			the select netmap command.
	*/
	private String getFilename() {
		CDTrace.methodEnter("getFileName function",this);
		String userid = CDUtils.getPropertyString(CDPropertyTable,"user_id");
		StringBuffer sbuf = new StringBuffer();
		// There is one file per session and user. For example, CDPath /app, session ABC and user
		// u1 give /app/temp/luABCu1 on Unix, and every paging request of that session reuses it.
		sbuf.append(CDPath + File.separator + "temp" + File.separator);
		sbuf.append("lu");
		sbuf.append(session.getId());
		sbuf.append(userid);

		CDTrace.methodReturn("getFileName function",this);
		return(sbuf.toString());
	}
} // CDSelluRequest
