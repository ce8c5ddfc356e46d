/*
 * Handles a message-lookup request: it logs the id, runs a CDMsglookupCmd against the wrapper's
 * node, and hands the resulting short and long texts to CDMsglookupReturn, which writes the HTML
 * response.
 */
package com.obbenor.cdbrowser.servlet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The class is to lookup a message ID
 */
public class CDMsglookupRequest implements CDAttribute {
	
	HttpServletRequest req = null;
	HttpServletResponse res = null;
	String msgid = null;

	/**
	 * Constructor.
	 *
	 * @param req  The HttpServletRequest.
	 * @param res  The HttpServletResponse.
	 * @param msgid  The message ID.
	 */						   
	public CDMsglookupRequest(HttpServletRequest req, HttpServletResponse res, String msgid) {
		this.req = req;
		this.res = res;
		this.msgid = msgid;
	}

	public void doIt(CDAPIWrapper apiwrapper) throws CDException {
		CDTrace.methodEnter("doIt function", this);	
		String log = "CDServlet OP:Messge Lookup. msgid:" + msgid;

		CDSyslog.syslog(log, 2);
    
		CDMsglookupCmd cmd = new CDMsglookupCmd();
        // The session is created if absent, and it must be set before processCmd, which reads the
        // not-found text from it.
        cmd.setSession (req.getSession(true));
		cmd.prepareCmd(msgid);
		cmd.processCmd(apiwrapper);
        
		try {
			CDMsglookupReturn msgrt = new CDMsglookupReturn(req, res, cmd.getMessage(), cmd.getMessageL());
			msgrt.doIt();
		} catch(CDException e) {
				throw e;				
		}
		
		CDTrace.methodReturn("CDMsglookupRequest doIt function", this);     
	}
}
