/*
 * Handles one copy-file request: it logs who asked and from where, fills the session copy bean
 * from the posted parameters, then builds and runs the copy command and writes its result to the
 * response. The wrapper passed to doIt is kept in a field and handed to both the data object and
 * the command. setBean runs before prepareCmd, so the updated bean is already in the session that
 * prepareCmd receives.
 */
package com.obbenor.cdbrowser.servlet;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class CDCopyfileRequest implements CDAttribute {
	HttpServletRequest req = null;
	HttpServletResponse res = null;
	HttpSession session = null;
	Hashtable CDParmTable = null;
	
	public CDCopyfileRequest(HttpServletRequest req, HttpServletResponse res, HttpSession session, Hashtable CDParmTable) {
		this.req = req;
		this.res = res;
		this.session = session;
		this.CDParmTable = CDParmTable;
	}
	
	public void doIt(CDAPIWrapper apiwrapper) throws CDException {
	    CDTrace.methodEnter("doIt function", this);
		this.apiwrapper = apiwrapper;
		/* Logging before issuing API call */
		Properties CDPropertyTable = null;
		// Passing the wrapper's table to the Properties constructor makes it the defaults, so
		// getProperty lookups fall through to it while puts leave it unchanged.
		CDPropertyTable = new Properties(apiwrapper.getCDPropertyTable());	 
		StringBuffer logString = new StringBuffer();
		logString.append("CDServlet OP:Copy file:");	
		logString.append(",UID:"+CDUtils.getPropertyString(CDPropertyTable, "user_id"));
		String remoteIP = req.getRemoteAddr();
		logString.append(",IP:"+remoteIP+",Node:"+CDUtils.getPropertyString(CDPropertyTable, "direct_node")+",SERVER " +
				""+"IP:"+CDUtils.getPropertyString(CDPropertyTable, "address")+",PORT:"+CDUtils.getPropertyString(CDPropertyTable, "port"));
		// The entry is logged before the command is built, so the attempt is recorded even if a
		// later step throws.
		CDSyslog.syslog(logString.toString(),2);
		CDCopyfileData copyData = new CDCopyfileData(CDParmTable);
		copyData.setAPIWrapper(apiwrapper);
		copyData.setBean(session);
		
		CDCopyfileCmd cmd = new CDCopyfileCmd();
		cmd.setCDPath(div);
		cmd.setCDParmTable(CDParmTable);
		cmd.prepareCmd(session);
		cmd.processCmd(apiwrapper);
		try {
			CDMessage cpfilert = new CDMessage(req, res);
			cpfilert.printResponse(cmd.getMessage(), cmd.getHeader(), cmd.getMessageL(), apiwrapper);
		} catch (IOException e) {
			// A failure while writing the response is reported as CDException code 12.
			throw new CDException(12);
		}
	    CDTrace.methodReturn("CDCopyfileRequest doIt function", this);
	}
	/**
	 * Path handed to the command through setCDPath; it stays null when the four-argument
	 * constructor is used.
	 */
	String div = null;
    CDAPIWrapper apiwrapper;
	public CDCopyfileRequest(HttpServletRequest req, HttpServletResponse res, HttpSession session, Hashtable CDParmTable, String div) {
		this.req = req;
		this.res = res;
		this.session = session;
		this.CDParmTable = CDParmTable;
		this.div = div;
	}
}
