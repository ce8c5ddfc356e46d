/*
 * Handles one mode-selection servlet request. It logs the caller, then runs a mode command through
 * CDSelmodeCmd or reads paging and detail positions from the parameter table. Add, change and
 * delete requests print their response straight away with a title chosen by the session's default
 * OS, and end the call there. SELMODE and the paging and detail operations go on to
 * CDSelmodeReturn, which works on the per-session temp file named by getFilename.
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
 * The request holds the servlet request, response and session for the lifetime of one doIt call;
 * CDPropertyTable is filled only inside doIt.
 */
public class CDSelmodeRequest implements CDAttribute
{
	Properties CDPropertyTable = null;
	Hashtable CDParmTable = null;
	String CDPath = null;
	String filepath = null;
	HttpSession session = null;
	HttpServletRequest req = null;
    HttpServletResponse res = null;
	String operation = null;
   
	public CDSelmodeRequest(HttpServletRequest hReq,HttpServletResponse hRes,String p,Hashtable t, String o)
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
		// The API's table becomes the defaults of a new Properties object; this must happen before
		// getFilename, which reads user_id from it.
		CDPropertyTable = new Properties(myCDAPI.getCDPropertyTable());
		String filename = new String();
		filename = getFilename();
		int pos = 0;
		int prevpos = 0;
		int sumpos = 0;
		boolean detail = false;
		String remoteIP;
		String returnTitle = "";
		
		StringBuffer logString = new StringBuffer();
		logString.append("CDServlet OP:Select Mode");
		logString.append(",ID:");
		logString.append(",UID:" + CDUtils.getPropertyString(CDPropertyTable,"user_id"));
		remoteIP = req.getRemoteAddr();
		logString.append(",IP:" + remoteIP);
		logString.append(",Mode:" + CDUtils.getPropertyString(CDPropertyTable,"direct_node"));
        logString.append(",SERVER IP:" + CDUtils.getPropertyString(CDPropertyTable,"address"));
        logString.append(",PORT:" + CDUtils.getPropertyString(CDPropertyTable,"port"));
		
		CDSyslog.syslog(logString.toString(),2);
		// The default OS picks between the "Logmode" and "Mode" response titles in the add, change
		// and delete branches.
		String defaultOS=(String)session.getAttribute("defaultos");
		if (operation.equals("SELMODE")||operation.equals("ADDMODEREQ")||operation.equals("CHGMODEREQ")||operation.equals("DELMODEREQ"))
		{
			CDSelmodeCmd oCDSelmodeCmd = new CDSelmodeCmd();
			oCDSelmodeCmd.setSession(session);
			// SELMODE writes the command output to the temp file and then falls through to the
			// display step below with pos and prevpos still 0, so the first page is shown.
			if (operation.equals("SELMODE"))
			{
				oCDSelmodeCmd.prepareCmd(CDParmTable);
				oCDSelmodeCmd.processCmdWR(myCDAPI,filename);
			}
			else if (operation.equals("ADDMODEREQ"))
			{
				if(defaultOS.equalsIgnoreCase("HP NonStop")){
					returnTitle = (String)session.getAttribute("netmap.addLogmodeRspTitle");
				}else{
					returnTitle = (String)session.getAttribute("netmap.addModeRspTitle");
				}
				oCDSelmodeCmd.prepareAddCmd(CDParmTable);
			}
			else if (operation.equals("CHGMODEREQ"))
			{
				if(defaultOS.equalsIgnoreCase("HP NonStop")){
					returnTitle = (String)session.getAttribute("netmap.chgLogmodeRspTitle");
				}else{
					returnTitle = (String)session.getAttribute("netmap.chgModeRspTitle");
				}
				
				oCDSelmodeCmd.prepareChgCmd(CDParmTable);
			}
			else
			{
				if(defaultOS.equalsIgnoreCase("HP NonStop")){
					returnTitle = (String)session.getAttribute("netmap.delLogmodeRspTitle");
				}else{
					returnTitle = (String)session.getAttribute("netmap.delModeRspTitle");
				}
				oCDSelmodeCmd.prepareDelCmd(CDParmTable);
			}
			// Add, change and delete requests print their result directly instead of going through
			// CDSelmodeReturn.
			if (!operation.equals("SELMODE"))
			{
				oCDSelmodeCmd.processCmd(myCDAPI,operation);
				try
				{
					CDMessage cdmessage = new CDMessage(req,res);
					CDSyslog.syslog(oCDSelmodeCmd.getMessage(),2);
					cdmessage.printResponse(oCDSelmodeCmd.getMessage(),returnTitle,oCDSelmodeCmd.getMessageL(),myCDAPI);
					// The cached mode bean is dropped after the change so that later pages do not
					// show stale data; the return also skips the trace exit call.
					session.removeAttribute("cdmodebean");
					return;
				}
				catch (IOException e)
				{
                    // Any I/O failure while writing the response is reported as error code 12.
                    throw new CDException(12);
				}
			}
		}
		else if (operation.equals("MODENEXT"))
		{
			// MODENEXT needs both positions: where the next page starts, and the previous page's
			// start for backward paging.
			pos = CDUtils.getHashInt(CDParmTable,"modenext");
			prevpos = CDUtils.getHashInt(CDParmTable,"modebprev");
		}
		else if (operation.equals("MODEPREV"))
		{
			pos = CDUtils.getHashInt(CDParmTable,"modebprev");
		}
		else if (operation.equals("MODEDETAIL")||operation.equals("ADDMODE")||operation.equals("CHGMODE")||operation.equals("DELMODE")||operation.equals("ADDMODENEW"))
		{
			// Detail, add, change, delete and add-new screens need the record's file position and
			// the summary position to return to.
			pos = CDUtils.getHashInt(CDParmTable,"modefilepos");
			sumpos = CDUtils.getHashInt(CDParmTable,"modesumpos");
			detail = true;
		}
		else if (operation.equals("MODELAST"))
		{
			pos = CDUtils.getHashInt(CDParmTable,"modelast");
		}
        // An operation matched by none of the branches keeps pos 0 and detail false, so it also
        // shows the first page.
        try
        {
            CDSelmodeReturn oCDSelmodeReturn = new CDSelmodeReturn(req,res,filename,myCDAPI.getNode(),myCDAPI);
            if (detail)
            {
                if (operation.equals("ADDMODE"))
                {
                    oCDSelmodeReturn.doAdd(pos,sumpos,CDParmTable);
                }
                else if (operation.equals("CHGMODE"))
                {
                    oCDSelmodeReturn.doChg(pos,sumpos,CDParmTable);
                }
                else if (operation.equals("DELMODE"))
                {
                    oCDSelmodeReturn.doDel(pos,sumpos,CDParmTable);
                }
                else if (operation.equals("ADDMODENEW"))
                {
                    oCDSelmodeReturn.doAddNew(pos,sumpos,CDParmTable);
                }
                else
                {
                    oCDSelmodeReturn.doDetail(pos,sumpos);
                }
            }
            else
            {
                oCDSelmodeReturn.doIt(pos,prevpos);
            }
        }
        catch (CDException e)
        {
            throw e;
        }
		CDTrace.methodReturn("CDSelmodeRequest doIt function",this);
	}
	/**
	 * Builds the per-session temp file path from CDPath, "temp", "mode", the session id and the
	 * user id; for example, CDPath "/app", session "AB12" and user "u1" give
	 * "/app/temp/modeAB12u1" on Unix.
	 */
	private String getFilename()
	{
		CDTrace.methodEnter("getFileName function",this);
		String userid = CDUtils.getPropertyString(CDPropertyTable,"user_id");
		StringBuffer sbuf = new StringBuffer();
		sbuf.append(CDPath + File.separator + "temp" + File.separator);
		sbuf.append("mode");
		sbuf.append(session.getId());
		sbuf.append(userid);
		CDTrace.methodReturn("getFileName function",this);
		return sbuf.toString();
	}
}
