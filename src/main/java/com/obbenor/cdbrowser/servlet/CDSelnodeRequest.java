/*
 * Handles one node request for the servlet: it logs the caller, then either runs a command through
 * CDSelnodeCmd and writes a response page, or picks file positions from the parameters and hands
 * display to CDSelnodeReturn. The constructor captures request, response, session, base path,
 * parameter table and operation code, and doIt is then called with the API wrapper. The wrapper's
 * property table must be copied into CDPropertyTable before getFilename runs, since the file name
 * is built from the session id and user_id. The operation string alone decides which prepare
 * method and which CDSelnodeReturn method run.
 */
package com.obbenor.cdbrowser.servlet;

import com.obbenor.cdbrowser.bean.CDNodeBean;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class CDSelnodeRequest implements CDAttribute {
	/**
	 * Null until doIt runs; getFilename reads user_id from it.
	 */
	Properties CDPropertyTable = null;
	Hashtable CDParmTable = null;
	String CDPath = null;
	String filepath = null;
	HttpSession session = null;
	HttpServletRequest req = null;
	HttpServletResponse res = null;
	String operation = null;

	public CDSelnodeRequest(HttpServletRequest req,
			HttpServletResponse res, String path, Hashtable hashtable, String op) {
		super();
		this.req = req;
		this.res = res;
		session = req.getSession(true);
		CDPath = path;
		CDParmTable = hashtable;
		operation = op;
	}

	public void doIt(CDAPIWrapper apiwrapper) throws CDException {
		CDTrace.methodEnter("doIt function", this);
		// The wrapper's table becomes the defaults list of a new Properties, so getProperty
		// lookups fall through to it. This must come before getFilename on the next lines.
		CDPropertyTable = new Properties(apiwrapper.getCDPropertyTable());
		String filename = new String();
		filename = getFilename();
		int pos = 0, prevpos = 0;
		int sumpos = 0;
		boolean detail = false;
		String returnTitle = "";
		CDNodeBean cdNodeBean = null;
		// Compared below with "Windows" and "OS390" to choose the extra description command and
		// the response style.
		String defaultOS = (String) session.getAttribute("defaultos");
		StringBuffer logString = new StringBuffer();
		logString.append("CDServlet OP:Select Node,ID:");
		logString.append(",UID:" + CDUtils.getPropertyString(CDPropertyTable, "user_id"));
		String remoteIP;
		remoteIP = req.getRemoteAddr();
		logString.append(",IP:"+ remoteIP 
				+ ",Node:" + CDUtils.getPropertyString(CDPropertyTable, "direct_node")
				+ ",SERVER IP:" + CDUtils.getPropertyString(CDPropertyTable, "address")
				+ ",PORT:" + CDUtils.getPropertyString(CDPropertyTable, "port"));
    	CDSyslog.syslog(logString.toString(), 2);
		// If we are adding, changing or deleting, we process the request here
		// and return
		if (operation.equals("SELNODE") || operation.equals("ADDNODEREQ")
				|| operation.equals("CHGNODEREQ") || operation.equals("DELNODEREQ")) {
			CDSelnodeCmd cmd = new CDSelnodeCmd();
			cmd.setSession(session);
			// SELNODE only writes the result file; it skips the return at the end of this block
			// and falls through to the listing with pos and prevpos both 0.
			if (operation.equals("SELNODE")) {
				cmd.prepareCmd(CDParmTable);
				cmd.processCmdWR(apiwrapper, filename);
			} else {
				if (operation.equals("ADDNODEREQ")) {
					returnTitle = (String) session.getAttribute("netmap.addNodeRspTitle");
					cmd.prepareAddCmd(CDParmTable);
				} else if (operation.equals("CHGNODEREQ")) {
					returnTitle = (String) session.getAttribute("netmap.chgNodeRspTitle");
					cmd.prepareChgCmd(CDParmTable);
				} else {
					returnTitle = (String) session.getAttribute("netmap.delNodeRspTitle");
					cmd.prepareDelCmd(CDParmTable);
				}
			}
			if (!operation.equals("SELNODE")) {
				cmd.processCmd(apiwrapper, operation);
				try {
					CDMessage cdmessage = new CDMessage(req, res);
					CDSyslog.syslog(cmd.getMessage(),2);
					// After a successful add or change (condition code 0) on Windows, a second
					// command is prepared from the same parameters. It runs only if
					// prepareChgDescCmd left a command in commands[0].
					if (!operation.equals("DELNODEREQ") && (cmd.getCcode() == 0 ) && defaultOS.equalsIgnoreCase("Windows")) {
						cmd.prepareChgDescCmd(CDParmTable);
						if (( cmd.commands[0] != null ) ) {
							cmd.processCmd(apiwrapper, operation);
						}
					}
					// OS390 shows results on nodeentryresults.jsp through the session bean; other
					// systems print the message page directly and drop the bean.
					if (defaultOS.equalsIgnoreCase("OS390")) {
						cdNodeBean = (CDNodeBean)session.getAttribute("cdnodebean");						
						cdNodeBean.setTitle(returnTitle);
						cdNodeBean.setResults(cmd.getResults());
						String url = apiwrapper.getJSPPath() + "nodeentryresults.jsp";
						res.sendRedirect(url);
					} else {
						cdmessage.printResponse(cmd.getMessage(), returnTitle, cmd.getMessageL(), apiwrapper );
						session.removeAttribute("cdnodebean");
					}
				} catch (IOException e) {
					throw new CDException(12);
				}
				// Add, change and delete requests end here and never reach CDSelnodeReturn.
				return;
			}

		} else if (operation.equals("NODENEXT")) {
			// NODENEXT passes both the next position and the previous one; NODEPREV and NODELAST
			// pass only one position, and unmatched operations keep pos 0.
			pos = (CDUtils.getHashInt(CDParmTable, "nodenext"));
			prevpos = (CDUtils.getHashInt(CDParmTable, "nodebprev"));
		} else if (operation.equals("NODEPREV")) {
			pos = (CDUtils.getHashInt(CDParmTable, "nodebprev"));
		} else if (operation.equals("NODEDETAIL") || operation.equals("ADDNODE")
				|| operation.equals("CHGNODE") || operation.equals("DELNODE") 
				|| operation.equals("ADDNODENEW") || operation.equals("EXPORTNODE") || operation.equals("IMPORTNODE")) {
			// All these operations address one record, by its file position and its index in the
			// list, and go through the detail branch below.
			pos = (CDUtils.getHashInt(CDParmTable, "nodefilepos"));
			sumpos = (CDUtils.getHashInt(CDParmTable, "nodesumpos"));
			detail = true;
		} else if (operation.equals("NODELAST")) {
			pos = (CDUtils.getHashInt(CDParmTable, "nodelast"));
		}
		try {
			CDSelnodeReturn selret = new CDSelnodeReturn(req, res, filename,
					apiwrapper.getNode(), apiwrapper, CDPath);
			if (detail) {
				if (operation.equals("ADDNODE")) {
					selret.doAdd(pos, sumpos, CDParmTable);
				} else if (operation.equals("CHGNODE")) {
					selret.doChg(pos, sumpos, CDParmTable);
				} else if (operation.equals("DELNODE")) {
					selret.doDel(pos, sumpos, CDParmTable);
				} else if (operation.equals("ADDNODENEW")) {
					selret.doAddNew(pos, sumpos, CDParmTable);
				} else if (operation.equals("EXPORTNODE")) {
					selret.doExport(pos, sumpos, CDParmTable);					
				} else if (operation.equals("IMPORTNODE")) {
					selret.doImport(pos, sumpos, CDParmTable);
				} else {
					selret.doDetail(pos, sumpos);
				}
			} else {
				selret.doIt(pos, prevpos);
			}
		} catch (CDException e) {
			throw e;
		}
		CDTrace.methodReturn("CDSelnodeRequest doIt function", this);
	}

	/**
	 * For example, CDPath "/app", session id "ABC" and user_id "u1" on a Unix-style system give
	 * "/app/temp/nodeABCu1", so each session and user gets its own result file.
	 */
	private String getFilename() {
		CDTrace.methodEnter("getFileName function", this);
		String userid = CDUtils.getPropertyString(CDPropertyTable, "user_id");
		StringBuffer sbuf = new StringBuffer();
		sbuf.append(CDPath + File.separator + "temp" + File.separator);
		sbuf.append("node");
		sbuf.append(session.getId());
		sbuf.append(userid);
		CDTrace.methodReturn("getFileName function", this);
		return sbuf.toString();
	}
}
