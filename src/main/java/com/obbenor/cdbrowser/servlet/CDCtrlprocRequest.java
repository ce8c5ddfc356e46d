/*
 * Handles one change, suspend or delete process request from start to finish. It writes an audit
 * line to syslog, then builds the command with CDCtrlprocCmd, executes it, and passes the
 * resulting header and message to CDCtrlprocReturn. The CDException raised by a failed command
 * propagates to the caller, so no response is built in that case.
 */
package com.obbenor.cdbrowser.servlet;

import java.util.Hashtable;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CDCtrlprocRequest implements CDAttribute {
    HttpServletRequest req = null;
    HttpServletResponse res = null;
    Hashtable CDParmTable = null;

    public CDCtrlprocRequest(HttpServletRequest req, HttpServletResponse res, Hashtable CDParmTable) {
        this.req = req;
        this.res = res;
        this.CDParmTable = CDParmTable;
    }

    /**
     * Change, suspend or delete a process
     * @param CDAPIWrapper apiwrapper
     * @exception CDException
     */
    public void doIt(CDAPIWrapper apiwrapper) throws CDException {
        CDTrace.methodEnter("doIt function", this);
        // The wrapper's table becomes the defaults of a new Properties, so lookups fall through to
        // it.
        Properties CDPropertyTable = new Properties(apiwrapper.getCDPropertyTable());
        
        String operation = CDUtils.getHashString(CDParmTable, "operation");
        StringBuffer logString = new StringBuffer();
        // Produces a line such as "CDServlet OP:DELPROC,ID:,UID:u,IP:…,Node:…,SERVER IP:…,PORT:…";
        // the ID field is always empty.
        String sep = "CDServlet OP:" + operation;
		logString.append(sep);
	    sep = ",ID:";
		logString.append(sep);
        sep = ",UID:" + CDUtils.getPropertyString(CDPropertyTable,"user_id"); 
		logString.append(sep);
        String remoteIP = req.getRemoteAddr();
        sep = ",IP:"+remoteIP+",Node:"+CDUtils.getPropertyString(CDPropertyTable,"direct_node")+",SERVER IP:"+CDUtils.getPropertyString(CDPropertyTable,"address")+",PORT:"+CDUtils.getPropertyString(CDPropertyTable,"port");
		logString.append(sep);
    	CDSyslog.syslog(logString.toString(),2);
        
        CDCtrlprocCmd cmd = new CDCtrlprocCmd();
        // The session is created if absent and must be set before prepareCmd, which reads its
        // attributes.
        cmd.setSession(req.getSession(true));
        cmd.prepareCmd(CDParmTable);
        cmd.processCmd(apiwrapper);

        try {
            CDCtrlprocReturn procrt = new
                    CDCtrlprocReturn(req, res, cmd.getHeader(), cmd.getMessage());
            procrt.doIt();
        } catch (CDException e) {
            throw e;
        }
        CDTrace.methodReturn("CDCopyfileRequest doIt function", this);
    }
}
