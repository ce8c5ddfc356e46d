/*
 * Handles one path request for the servlet in the same way as node requests. It logs the caller,
 * then either runs a select, add, change or delete through CDSelpathCmd, or reads list positions
 * from the parameters and passes them to CDSelpathReturn. doIt copies the wrapper's property table
 * before getFilename builds the session- and user-specific result file name. Unlike the node flow,
 * every add, change or delete response is printed directly, with no operating-system branch.
 */
package com.obbenor.cdbrowser.servlet;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class CDSelpathRequest implements CDAttribute {
	Properties CDPropertyTable = null;
    Hashtable CDParmTable = null;
    String CDPath = null;
	String filepath = null;
    HttpSession session = null;
	HttpServletRequest req = null;
	HttpServletResponse res = null;
	String operation = null;
    
    public CDSelpathRequest(HttpServletRequest req, HttpServletResponse res, String path, 
    	Hashtable hashtable, String op) {
    	super();
    	this.req = req;
    	this.res = res;
    	session = req.getSession( true );
    	CDPath = path;
    	CDParmTable = hashtable;
    	operation = op;
    }
    
	public void doIt(CDAPIWrapper apiwrapper) throws CDException {
        CDTrace.methodEnter("doIt function", this);
        // Must precede getFilename, which reads user_id from this table.
        CDPropertyTable = new Properties(apiwrapper.getCDPropertyTable());
		String filename = new String();
    	filename = getFilename();
    	int	pos = 0, prevpos = 0;
    	int sumpos = 0;
    	boolean	detail = false;
    	String returnTitle = "";
		StringBuffer logString = new StringBuffer();
		logString.append("CDServlet OP:Select Path,ID:");
		logString.append(",UID:" + CDUtils.getPropertyString(CDPropertyTable, "user_id"));
		String remoteIP;
		remoteIP = req.getRemoteAddr();
		logString.append(",IP:"+ remoteIP 
				+ ",Path:" + CDUtils.getPropertyString(CDPropertyTable, "direct_node")
				+ ",SERVER IP:" + CDUtils.getPropertyString(CDPropertyTable, "address")
				+ ",PORT:" + CDUtils.getPropertyString(CDPropertyTable, "port"));
    	CDSyslog.syslog(logString.toString(), 2);
		// If we are adding, changing or deleting, we process the request here
		// and return
		if (operation.equals("SELPATH") 
				|| operation.equals("ADDPATHREQ")
				|| operation.equals("CHGPATHREQ")
				|| operation.equals("DELPATHREQ")) {
			CDSelpathCmd cmd = new CDSelpathCmd();
			cmd.setSession(session);
			// SELPATH writes the result file and then falls through to the listing below with pos
			// and prevpos 0.
			if (operation.equals("SELPATH")) {
				cmd.prepareCmd(CDParmTable);
				cmd.processCmdWR(apiwrapper, filename);			
			} else {
				if (operation.equals("ADDPATHREQ")) {
					returnTitle = (String)session.getAttribute("netmap.addPathRspTitle");
					cmd.prepareAddCmd(CDParmTable);
				} else if (operation.equals("CHGPATHREQ")) {
					returnTitle = (String)session.getAttribute("netmap.chgPathRspTitle");
					cmd.prepareChgCmd(CDParmTable);
				} else {
					returnTitle = (String)session.getAttribute("netmap.delPathRspTitle");
					cmd.prepareDelCmd(CDParmTable);
				}
			}
			// Add, change and delete print their message page, drop the session bean and return
			// without showing a list.
			if (!operation.equals("SELPATH")) {
				cmd.processCmd(apiwrapper, operation);
				try {
					CDMessage cdmessage = new CDMessage(req, res);
					CDSyslog.syslog(cmd.getMessage(), 2);
					cdmessage.printResponse(cmd.getMessage(), returnTitle, cmd.getMessageL(), apiwrapper);
					session.removeAttribute("cdpathbean");
				} catch (IOException e) {
					throw new CDException(12);
				}
				return;
			}
				
		} else if (operation.equals("PATHNEXT")) {
			// PATHNEXT passes the next and previous positions; PATHPREV and PATHLAST pass one
			// position, and any other operation keeps 0.
			pos = (CDUtils.getHashInt(CDParmTable,"pathnext"));
			prevpos = (CDUtils.getHashInt(CDParmTable,"pathbprev"));
		} else if (operation.equals("PATHPREV")) {
			pos = (CDUtils.getHashInt(CDParmTable,"pathbprev"));
		} else if (operation.equals("PATHDETAIL") 
				|| operation.equals("ADDPATH")
				|| operation.equals("CHGPATH")
				|| operation.equals("DELPATH")
				|| operation.equals("ADDPATHNEW") ) {
			// These operations act on one record, identified by its file position and its list
			// index.
			pos = (CDUtils.getHashInt(CDParmTable,"pathfilepos"));
			sumpos = (CDUtils.getHashInt(CDParmTable,"pathsumpos"));
			detail = true;
		} else if (operation.equals("PATHLAST")) {
			pos = (CDUtils.getHashInt(CDParmTable,"pathlast"));
		}
    	try {
    		CDSelpathReturn selret = new CDSelpathReturn(req, res, filename, 
    				apiwrapper.getNode(), apiwrapper);
    		if (detail) {
    			if (operation.equals("ADDPATH")) {
    				selret.doAdd(pos, sumpos, CDParmTable);
    			} else if (operation.equals("CHGPATH")) {
					selret.doChg(pos, sumpos, CDParmTable);
	  			} else if (operation.equals("DELPATH")) {
    				selret.doDel(pos, sumpos, CDParmTable);
    			} else if (operation.equals("ADDPATHNEW")) {
    				selret.doAddNew(pos, sumpos, CDParmTable);
			    } else {
				   	selret.doDetail(pos, sumpos);
			    }
      		} else {
				selret.doIt(pos, prevpos);
    		}
      	} catch (CDException e) {
    	 	throw e;
    	}    	
        CDTrace.methodReturn("CDSelpathRequest doIt function", this);
	}
	
	/**
	 * For example, CDPath "/app", session id "ABC" and user_id "u1" on a Unix-style system give
	 * "/app/temp/pathABCu1"; the "path" prefix keeps it apart from the node file of the same
	 * session.
	 */
	private String getFilename() {
	    CDTrace.methodEnter("getFileName function", this);
	    String userid = CDUtils.getPropertyString(CDPropertyTable, "user_id");
	    
	    StringBuffer sbuf = new StringBuffer();
	    sbuf.append(CDPath + File.separator + "temp"+ File.separator);
	    sbuf.append("path");
	    sbuf.append(session.getId());
		sbuf.append(userid);
	    CDTrace.methodReturn("getFileName function", this);
		return sbuf.toString();
	}
	
}
