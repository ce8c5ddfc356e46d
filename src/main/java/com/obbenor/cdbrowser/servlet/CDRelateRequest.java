/*
 * Handles one relate request. It logs the caller and the target node, then drives a CDRelateCmd
 * through its select pair or its relate pair, depending on the operation. Operations starting with
 * SEL store a page bean and redirect through CDRelateReturn.doItSelect. All other operations run
 * the relate command and print the result with CDMessage. The language bean is read from the
 * session at construction and supplies the response title.
 */
package com.obbenor.cdbrowser.servlet;

import com.obbenor.cdbrowser.bean.CDLangBean;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * class CDRelateRequest
 */

public class CDRelateRequest implements CDAttribute {

    Properties CDPropertyTable = null;
    Hashtable CDParmTable = null;
    String CDPath = null;
    String filepath = null;

    HttpSession session = null;
    HttpServletRequest req = null;
    HttpServletResponse res = null;
    String operation = null;
    
    CDLangBean langBean;
    
    /**
     *
     * @param req
     * @param res
     * @param path
     * @param hashtable
     * @param op
     */
    public CDRelateRequest(HttpServletRequest req, HttpServletResponse res, String path, Hashtable hashtable, String op) {
        this.req = req;
        this.res = res;
        // Creates the session if needed, so the session attribute reads in CDRelateCmd and
        // CDRelateReturn have a session to work on.
        session = req.getSession(true);
        CDPath = path;
        CDParmTable = hashtable;
        operation = op;
        langBean = (CDLangBean)req.getSession().getAttribute("langBean");
    }

    /**
     *
     * @param apiwrapper
     * @throws CDException
     */
    public void doIt(CDAPIWrapper apiwrapper) throws CDException {

        CDTrace.methodEnter("doIt function", this);
        // Uses the wrapper's table as defaults, so lookups fall back to it while anything set here
        // stays in the new Properties object.
        CDPropertyTable = new Properties(apiwrapper.getCDPropertyTable());

        String returnTitle = "";

        StringBuffer logString = new StringBuffer();
        logString.append("CDServlet OP:Relate Netmap,ID:");
        logString.append(",UID:" + CDUtils.getPropertyString(CDPropertyTable, "user_id"));
        String remoteIP = req.getRemoteAddr();
        logString.append(",IP:" + remoteIP + ",Apimgr:" + CDUtils.getPropertyString(CDPropertyTable, "direct_node") + ",SERVER IP:" + CDUtils.getPropertyString(CDPropertyTable, "address") + ",PORT:" + CDUtils.getPropertyString(CDPropertyTable, "port"));
        CDSyslog.syslog(logString.toString(), 2);

        CDRelateCmd cmd = new CDRelateCmd();
        cmd.setSession(session);
        // The prepare call must come before the process call, because the process call executes
        // the commands array that prepare fills.
        if (operation.startsWith("SEL")) {
            cmd.prepareSelCmd(CDParmTable, operation);
            cmd.processSelCmd(apiwrapper, operation);

            try {
                CDRelateReturn selret = new CDRelateReturn(req, res, apiwrapper.getNode(), apiwrapper);
                if (operation.startsWith("SEL"))
                    selret.doItSelect(session, cmd.getResultNodes(), cmd.getResultOthers(), cmd.getErrorString(), operation);
                else
                    selret.doItRelate(cmd.getMessageL());
            }
            catch (CDException e) {
                throw e;
            }
            CDTrace.methodReturn("CDRelateRequest doIt function", this);
            return;
        }
       else {
            cmd.prepareRelCmd(CDParmTable, operation);
            cmd.processRelCmd(apiwrapper, operation);
            
            try {
                CDMessage cdmessage = new CDMessage(req, res);
                CDSyslog.syslog(cmd.getMessage(), 2);
                cdmessage.printResponse(cmd.getMessage(), langBean.getCDString("relate.responseTitle"), cmd.getMessageL(), apiwrapper);
                // Drops the select page bean that doItSelect stored, once the relate result has
                // been printed.
                session.removeAttribute("cdrelatebean");
            }
            catch (IOException e) {
                throw new CDException(12);
            }
       }
    }// end of doIt

}// end of CDRelateRequest.java
