/*
 * Handles a native-command servlet request. It logs the caller, and for CHGNCMDREQ builds and runs
 * the command through CDSelncmdCmd. In every case it then passes the command's last result
 * element, its collected output and the unquoted command text to CDSelncmdReturn, which redirects
 * to the results page. For any other operation no command runs, so a null element, null results
 * and an empty command are passed on.
 */
package com.obbenor.cdbrowser.servlet;

import com.obbenor.cd.sdk.CDNcmd;

import java.util.Hashtable;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class CDSelncmdRequest implements CDAttribute
{
	Properties CDPropertyTable = null;
	Hashtable CDParmTable = null;
	String CDPath = null;
	HttpSession session = null;
	HttpServletRequest req = null;
    HttpServletResponse res = null;
	String operation = null;
   
	public CDSelncmdRequest(HttpServletRequest hReq,HttpServletResponse hRes,String p,Hashtable t, String o)
	{
		req = hReq;
        res = hRes;
        session = req.getSession(true);
		CDPath = p;
		CDParmTable = t;
		operation = o;
	}
	public void doIt(CDAPIWrapper myCDAPI) throws CDException
	{
		CDTrace.methodEnter("doIt function",this);
		CDPropertyTable = new Properties(myCDAPI.getCDPropertyTable());
		// The file name stays empty; CDSelncmdReturn's constructor does not keep it.
		String filename = new String();
		long pos = 0;
		long prevpos = 0;
		long sumpos = 0;
		boolean detail = false;
		String remoteIP;
		String returnTitle = "";
		
		StringBuffer logString = new StringBuffer();
		logString.append("CDServlet OP:Select Ncmd");
		logString.append(",ID:");
		logString.append(",UID:" + CDUtils.getPropertyString(CDPropertyTable,"user_id"));
		remoteIP = req.getRemoteAddr();
		logString.append(",IP:" + remoteIP);
		logString.append(",Ncmd:" + CDUtils.getPropertyString(CDPropertyTable,"direct_node"));
        logString.append(",SERVER IP:" + CDUtils.getPropertyString(CDPropertyTable,"address"));
        logString.append(",PORT:" + CDUtils.getPropertyString(CDPropertyTable,"port"));
		
		CDSyslog.syslog(logString.toString(),2);
        CDSelncmdCmd oCDSelncmdCmd = new CDSelncmdCmd();
        String command = "";
        if (operation.equals("CHGNCMDREQ"))
        {
            // The session must be set before prepareNativeCmd and processCmd, which both read
            // session attributes.
            oCDSelncmdCmd.setSession(session);
            returnTitle = (String)session.getAttribute("Native Command Response");
            oCDSelncmdCmd.prepareNativeCmd(CDParmTable);
            
            // The raw data value is kept separately from the built command, with one pair of
            // single quotes stripped, so the results page echoes the text the user typed.
            command = CDUtils.getHashString(CDParmTable,"data");
            if ((command != null) && (command.startsWith("'")) && (command.endsWith("'")))
    	    			command = command.substring(1, command.length()-1);
    		   
            oCDSelncmdCmd.processCmd(myCDAPI,operation);
            
        }
        try
        {
            CDNcmd cdNcmd = oCDSelncmdCmd.getCDNcmd();
            CDSelncmdReturn oCDSelncmdReturn = new CDSelncmdReturn(req,res,filename,myCDAPI.getNode(),myCDAPI);
            oCDSelncmdReturn.doChg(session, cdNcmd, oCDSelncmdCmd.getResults(),command);
           
        }
        catch (CDException e)
        {
            throw e;
        }
		CDTrace.methodReturn("CDSelncmdRequest doIt function",this);
	}
}
