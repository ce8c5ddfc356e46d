/*
 * Handles one API manager request for a session by dispatching on the operation string. A
 * SELAPIMGR search, or an add, change or delete request, goes through CDSelapimgrCmd. Add, change
 * and delete results are shown with CDMessage and end the request, while a search falls through to
 * the display step. Paging, last, detail and edit operations only read a file position from the
 * parameters and pass it with the same per-session file name to CDSelapimgrReturn, so they read
 * the file an earlier search wrote.
 */
package com.obbenor.cdbrowser.servlet;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/* ------------------------------------------------------------------
*
* CDSelapimgrRequest.java
*
* This class handles the search request API Manager requests.
*
* ----------------------------------------------------------------*/

/**
* Select API Manager Request.  Process the API Manager search request.
*/
public class CDSelapimgrRequest implements CDAttribute
{

  Properties CDPropertyTable  = null;   // Connect properties
  Hashtable CDParmTable          = null;     // Request parameters
  String  CDPath              = null ;   // Base directory for temp files
  String  filepath            = null;
  HttpSession session        = null;
  HttpServletRequest req     = null;
  HttpServletResponse res    = null;
  String operation           = null;

    /**
   * Constructor.  No default.
   */
  public CDSelapimgrRequest(HttpServletRequest req, HttpServletResponse res, String path, Hashtable hashtable,String op)
  {
  
    this.req        = req;
    this.res        = res;
    // getSession(true) creates a session if none exists, so session is not null after this.
    session        = req.getSession(true);
    CDPath         = path;
    CDParmTable      = hashtable;
    operation       = op;
  }
  
  public void doIt(CDAPIWrapper apiwrapper)
      throws CDException     {
    	// Trace that this function has been entered.

	CDTrace.methodEnter("doIt function", this);
    // Get the connect properties information.
    CDPropertyTable = new Properties(apiwrapper.getCDPropertyTable());
    
    String filename = new String();
    // Must run after CDPropertyTable is set above, since getFilename reads user_id from it.
    filename = getFilename();
    int pos =0;
    int prevpos = 0;
    int sumpos = 0;
    boolean detail = false;
    String returnTitle = "";

    StringBuffer logString = new StringBuffer();
    logString.append("CDServlet OP:Select Apimgr,ID:");
    logString.append(",UID:"+CDUtils.getPropertyString( CDPropertyTable, "user_id"));
    String remoteIP =  req.getRemoteAddr();
    logString.append(",IP:"+remoteIP+",Apimgr:"+CDUtils.getPropertyString( CDPropertyTable, "direct_node")+",SERVER IP:"+CDUtils.getPropertyString( CDPropertyTable, "address")+",PORT:"+CDUtils.getPropertyString( CDPropertyTable, "port"));
    CDSyslog.syslog(logString.toString(), 2);
    

   if (operation.equals("SELAPIMGR") || operation.equals("ADDAPIMGRREQ") || operation.equals("CHGAPIMGRREQ") || operation.equals("DELAPIMGRREQ")){
    // create the command object
    CDSelapimgrCmd cmd = new CDSelapimgrCmd();
    
    // Set before any prepare call, because each one reads from the session.
    cmd.setSession(session);
    
    if (operation.equals("SELAPIMGR")) {
      cmd.prepareCmd(CDParmTable); 
      cmd.processCmdWR(apiwrapper,filename); 
    }
    else {
        if (operation.equals("ADDAPIMGRREQ")) {
            returnTitle =(String)session.getAttribute("netmap.addApimgrRspTitle");
            cmd.prepareAddCmd(CDParmTable); 
        }
        else if (operation.equals("CHGAPIMGRREQ")) {
            returnTitle =(String)session.getAttribute("netmap.chgApimgrRspTitle");
            cmd.prepareChgCmd(CDParmTable); 
        }
        else {
            returnTitle =(String)session.getAttribute("netmap.delApimgrRspTitle");
            cmd.prepareDelCmd(CDParmTable); 
        }    
    }
    
    
    // A search skips processCmd and, after writing the file, continues to the display code below
    // with pos and prevpos at 0 and detail false, so the first page is shown.
    if (operation.equals("SELAPIMGR")) {
    }
    else {  // processCmd for adding, changing and deleting puts up the confirm/return message
        cmd.processCmd(apiwrapper, operation);

    try    {
        // display the results of the command
        CDMessage cdmessage = new CDMessage(req, res);
        CDSyslog.syslog(cmd.getMessage(), 2);
        cdmessage.printResponse(cmd.getMessage(), returnTitle, cmd.getMessageL(), apiwrapper);
        // The cdapimgrbean attribute is removed only after the response prints without an
        // IOException.
        session.removeAttribute("cdapimgrbean");
        
    } catch (IOException e)  {
      throw new CDException(12);
    }
    return;
    }
    
  }
  else if (operation.equals("APIMGRNEXT")) {
    // Next starts at apimgrnext and keeps apimgrbprev as prevpos.
    pos = CDUtils.getHashInt(CDParmTable, "apimgrnext");
    prevpos = CDUtils.getHashInt(CDParmTable, "apimgrbprev");
    
  }
  else if (operation.equals("APIMGRPREV")) {
    // Previous starts at apimgrbprev, and prevpos stays 0.
    pos = CDUtils.getHashInt(CDParmTable, "apimgrbprev");
  }
  else if (operation.equals("APIMGRDETAIL") || operation.equals("ADDAPIMGR") || operation.equals("CHGAPIMGR") || operation.equals("DELAPIMGR") || operation.equals("ADDAPIMGRNEW")) {
    // Detail and the add, change, delete and new forms open one record at apimgrfilepos, with
    // apimgrsumpos passed along.
    pos = CDUtils.getHashInt(CDParmTable, "apimgrfilepos");
    sumpos = CDUtils.getHashInt(CDParmTable,"apimgrsumpos");
    detail = true;
  }
  else if (operation.equals("APIMGRLAST")) {
    pos = CDUtils.getHashInt(CDParmTable, "apimgrlast");
  }
  
  // An operation not matched above also reaches here with pos 0 and shows the first page.
  try {
    // display the selected API managers
      CDSelapimgrReturn  selret = new CDSelapimgrReturn(req, res, filename, apiwrapper.getNode(), apiwrapper);
      if (detail)
        if (operation.equals("ADDAPIMGR"))
            selret.doAdd(pos, sumpos, CDParmTable);
        else if (operation.equals("CHGAPIMGR"))
            selret.doChg(pos, sumpos, CDParmTable);
        else if (operation.equals("DELAPIMGR"))
            selret.doDel(pos, sumpos, CDParmTable);
        else if (operation.equals("ADDAPIMGRNEW"))
            selret.doAddNew(pos, sumpos, CDParmTable);            
        else
            selret.doDetail(pos, sumpos); 
      else
        selret.doIt(pos,prevpos);
  }
  catch(CDException e)   {
    throw e;
  }

	// Trace that the function is exiting. 

	CDTrace.methodReturn("CDSelapimgrRequest doIt function", this);
  }

  /**
   * Builds CDPath/temp/apimgr followed by the session ID and the user ID, so every request of one
   * session and user computes the same file name, and a new search overwrites the previous result.
   */
  private String getFilename(){
	CDTrace.methodEnter("getFileName function", this);
    String userid = CDUtils.getPropertyString(CDPropertyTable, "user_id");
    
    StringBuffer sbuf = new StringBuffer();
    sbuf.append(CDPath + File.separator + "temp" + File.separator);
    sbuf.append("apimgr");
    sbuf.append(session.getId());
    sbuf.append(userid);

	CDTrace.methodReturn("getFileName function", this);
    return sbuf.toString();
  }

  
}
