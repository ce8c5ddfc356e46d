/*
 * Runs the select-statistics browser operations in two steps. A SELSTAT operation runs the
 * statistics command and writes its output to a temp file for the session. Every operation,
 * SELSTAT or paging, then has CDSelstatReturn render a page or a detail view from that file. The
 * file name joins the session id and the user id, so STATNEXT, STATPREV, STATLAST and STATDETAIL
 * requests in the same session reread the stored result instead of running the command again.
 */
package com.obbenor.cdbrowser.servlet;

import java.io.File;
import java.util.Hashtable;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Process a selstat request.  This will do a selstat and a display of the selstat in 2 step process.
 *
 */
public class CDSelstatRequest implements CDAttribute {

  Properties CDPropertyTable=null;  // Property Table with all configuration properties
  Hashtable CDParmTable=null;       // Parm Table with all user parms from the browser
  String CDPath=null; //String used to store CDBasePath
  String filepath=null;
  HttpSession session=null;
  HttpServletRequest req=null;
  HttpServletResponse res=null;
  String operation=null;

  /**
   * getSession(true) creates the HTTP session when none exists, because both the file name and
   * CDSelstatCmd depend on it.
   */
  public CDSelstatRequest(HttpServletRequest req,HttpServletResponse res,String path,Hashtable parmTable,String operation) {
    this.req=req;
    this.res=res;
    this.session=req.getSession(true);
    this.CDPath = path;
    this.CDParmTable=parmTable;
    this.operation=operation;
  }

  /**
   * An operation name other than the five matched below leaves pos and prevpos at 0 and still
   * renders from the existing file.
   */
  public void doIt(CDAPIWrapper apiwrapper) throws CDException {
    CDTrace.methodEnter("doIt function",this);
    // The wrapper's properties become defaults that lookups fall through to. This must come before
    // getFilename, which reads user_id from this table.
    CDPropertyTable=new Properties(apiwrapper.getCDPropertyTable());
    String filename=getFilename();
    int pos=0;
    int prevpos=0;
    int sumpos=0;
    boolean detail=false;
    // Log User session information
    StringBuffer logString= new StringBuffer();
    logString.append("CDServlet OP:Select Statistics");
    logString.append(",ID:");
    logString.append(",UID:" + CDUtils.getPropertyString(CDPropertyTable,"user_id"));
    String remoteIP=req.getRemoteAddr();
    logString.append(",IP:" + remoteIP);
    logString.append(",Node:" + CDUtils.getPropertyString(CDPropertyTable,"direct_node"));
    logString.append(",SERVER IP:" + CDUtils.getPropertyString(CDPropertyTable,"address"));
    logString.append(",PORT:" + CDUtils.getPropertyString(CDPropertyTable,"port"));
    CDSyslog.syslog(logString.toString(),2);
    if(operation.equals("SELSTAT")) {
      CDSelstatCmd cmd = new CDSelstatCmd();
      cmd.setSession(session);
      cmd.prepareCmd(CDParmTable);
      // Only this branch writes the file. The paging branches below only read positions from the
      // browser parameters and rely on a file left by an earlier SELSTAT.
      cmd.processCmdWR(apiwrapper, filename);
    }else if(operation.equals("STATNEXT")) {
      pos=CDUtils.getHashInt(CDParmTable,"statnext");
      prevpos=CDUtils.getHashInt(CDParmTable,"statprev");
    }else if(operation.equals("STATPREV")) {
      pos=CDUtils.getHashInt(CDParmTable,"statbprev");
    }else if(operation.equals("STATDETAIL")) {
      pos=CDUtils.getHashInt(CDParmTable,"filepos");
      sumpos=CDUtils.getHashInt(CDParmTable,"sumpos");
      detail=true;
    }else if(operation.equals("STATLAST")) {
      pos=CDUtils.getHashInt(CDParmTable,"statlast");
    }

    try {
      CDSelstatReturn selret=new CDSelstatReturn(req,res,filename,apiwrapper);
      if (detail) {
         selret.doDetail(pos,sumpos);
      } else {
        selret.doIt(pos,prevpos);
      }
    }
    catch (CDException e) {
      // Rendering errors are rethrown unchanged, so the method-return trace is not written when
      // rendering fails.
      throw e;
    }

    CDTrace.methodReturn("CDSelstatRequest doIt function",this);
  }

  private String getFilename() {
    CDTrace.methodEnter("getFileName function",this);
    String userid=CDUtils.getPropertyString(CDPropertyTable,"user_id");
    StringBuffer sbuf=new StringBuffer();
    // With base path /cd, session id ABC and user u1, and / as separator, the result is
    // /cd/temp/statABCu1.
    sbuf.append(CDPath + File.separator + "temp" + File.separator);
    sbuf.append("stat");
    sbuf.append(session.getId());
    sbuf.append(userid);
    CDTrace.methodReturn("getFileName function",this);
    return(sbuf.toString());
  }
}
