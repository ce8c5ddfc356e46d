/*
 * Handles one proxy browser request, either running a command on the node or showing records from
 * a temp file. Select, add, change and delete build and run a CDSelproxCmd. Add, change and delete
 * print a response page and return. A select writes its records to the per-session temp file, then
 * falls through to show the first page. The paging and detail operations only read offsets from
 * the request parameters and let CDSelproxReturn display records from that file.
 */
package com.obbenor.cdbrowser.servlet;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class CDSelproxRequest implements CDAttribute
{
	Properties CDPropertyTable = null;
	Hashtable CDParmTable = null;
	String CDPath = null;
	String filepath = null;
	HttpSession session = null;
	HttpServletRequest req= null;
	HttpServletResponse res= null;
	String operation = null;

	/**
	 * getSession(true) creates a session if none exists, so session is never null here.
	 */
	public CDSelproxRequest(HttpServletRequest req, HttpServletResponse res, String path, Hashtable hashtable, String op)
	{
		this.req = req;
		this.res = res;
		this.session = req.getSession (true);

		this.CDPath = path;
		this.CDParmTable = hashtable;
		this.operation = op;
	}

	public void doIt (CDAPIWrapper apiwrapper) throws CDException
	{
		CDTrace.methodEnter("doIt function", this);
		// Wraps the wrapper's properties as defaults; this must run before getFilename, which
		// reads user_id from this table.
		this.CDPropertyTable = new Properties(apiwrapper.getCDPropertyTable());
		String filename = new String ();
		filename = getFilename();

		int pos = 0;
		int prevpos = 0;
		int sumpos = 0;
		boolean detail = false;
		String returnTitle = "";

		StringBuffer logString = new StringBuffer();
		logString.append("CDServlet OP:Select Prox,ID:");

		logString.append(",UID:"+CDUtils.getPropertyString(CDPropertyTable, "user_id"));
		String remoteIP = req.getRemoteAddr();
		logString.append(",IP:"+remoteIP+",Prox:"+CDUtils.getPropertyString(CDPropertyTable, "direct_node")+",SERVER IP:"+CDUtils.getPropertyString(CDPropertyTable, "address")+",PORT:"+CDUtils.getPropertyString(CDPropertyTable, "port") );
		CDSyslog.syslog(logString.toString(), 2);

		if (this.operation.equals("SELPROX") || this.operation.equals("ADDPROXREQ") || this.operation.equals("CHGPROXREQ") || this.operation.equals("DELPROXREQ")) // command
		{
			CDSelproxCmd cmd = new CDSelproxCmd();
			cmd.setSession(this.session);
			
			// SELPROX does not return after the records are written, but reaches selret.doIt(0, 0)
			// below with both offsets still 0.
			if (this.operation.equals("SELPROX"))
			{

				cmd.prepareCmd(this.CDParmTable);
				// process command and write records
				cmd.processCmdWR(apiwrapper, filename);
			}
			else 
			{
				//Add  Add Proxy Request
				if (this.operation.equals("ADDPROXREQ"))
				{ 
					returnTitle = (String) this.session.getAttribute ("proxy.addRspTitle");
					cmd.prepareAddCmd(this.CDParmTable);
				}
				//Change  Change Proxy Request
				else if (this.operation.equals("CHGPROXREQ"))
				{ 
					returnTitle = (String) this.session.getAttribute ("proxy.chgRspTitle");
					cmd.prepareChgCmd(this.CDParmTable);
				}
				//DELETE,  Delete Proxy Request
				else
				{ 
					returnTitle = (String) this.session.getAttribute ("proxy.delRspTitle");
					cmd.prepareDelCmd(this.CDParmTable);
				}
			}
			if (!this.operation.equals("SELPROX"))  {// add, chg,del
				cmd.processCmd(apiwrapper, this.operation);

				try
				{
					CDMessage cdmessage = new CDMessage (this.req, this.res);
					CDSyslog.syslog(cmd.getMessage(), 2);
					cdmessage.printResponse(cmd.getMessage(), returnTitle, cmd.getMessageL(), apiwrapper);	
					// Dropping cdproxbean after the response means a later add or change cannot
					// reuse its stored password in prepareAddChgParms.
					this.session.removeAttribute("cdproxbean");
				}
				catch (IOException e){
					throw new CDException(12);
				}
			return;     // return after processing add, chg, del
			}
		}        // end SELPROX or add, chg, del request
		else if (this.operation.equals("PROXNEXT")) { // scroll next
			// proxnext is the offset of the first unread record and proxbprev the start of the
			// previous page; both go to selret.doIt.
			pos = CDUtils.getHashInt(this.CDParmTable, "proxnext");         // offset for 1st unread rec
			prevpos = CDUtils.getHashInt(this.CDParmTable, "proxbprev");    // offset for 1st prev rec

		}
		else if (this.operation.equals("PROXPREV")) { // scroll prev to bookmark
			pos = CDUtils.getHashInt(this.CDParmTable, "proxbprev");        // offset to prev rec
		}
		else if (this.operation.equals("PROXDETAIL") || this.operation.equals ("ADDPROX") || this.operation.equals ("CHGPROX") 
		  || this.operation.equals ("DELPROX") || this.operation.equals ("ADDPROXNEW") ) { 	
			// Detail, add, change and delete forms take the record at proxfilepos and keep
			// proxsumpos to return to the summary page.
			pos = CDUtils.getHashInt(this.CDParmTable, "proxfilepos");    // detail record
			sumpos = CDUtils.getHashInt(this.CDParmTable, "proxsumpos");  // display starting at this sumpos
			detail = true;
		}
		else if (this.operation.equals("PROXLAST")) {  // last rec requested  offset in filevector
			pos = CDUtils.getHashInt(this.CDParmTable, "proxlast");        // offset to last rec
		}

        // Any operation not matched above reaches this point with pos and prevpos 0 and shows the
        // first page.
        try{
		      // the returned records are read from the temp file, not from the cd server

			  CDSelproxReturn selret =
				  new CDSelproxReturn(this.req, this.res, filename, apiwrapper.getNode(), apiwrapper);
		      if (detail){
				  if (this.operation.equals ("ADDPROX"))
					selret.doAdd(pos, sumpos, this.CDParmTable);
				  else if (this.operation.equals("CHGPROX"))
					selret.doChg(pos, sumpos, this.CDParmTable);
				  else if (this.operation.equals("DELPROX"))
					selret.doDel(pos,  sumpos, this.CDParmTable);
				  else if (this.operation.equals("ADDPROXNEW"))
					selret.doAddNew(pos,  sumpos, this.CDParmTable);
				  else
					selret.doDetail(pos, sumpos);
			  }
			  else selret.doIt(pos, prevpos);
			}
		    catch (CDException e) { throw (e); }

		CDTrace.methodReturn("CDSelproxRequest doIt function", this);
	}

	/** Composes and returns the absolute path and file name
	 *  of the temp file for this session and user
	 */

	private String getFilename ()
	{
		CDTrace.methodEnter("getFileName function", this);

		// The name joins path, session id and user, e.g. path /app, session S1 and user u1 give
		// /app/temp/proxS1u1.
		String userid = CDUtils.getPropertyString(this.CDPropertyTable, "user_id");
        
		StringBuffer sbuf = new StringBuffer();
		sbuf.append(this.CDPath+File.separator+"temp"+File.separator);
		sbuf.append("prox");
		sbuf.append(this.session.getId());
		sbuf.append(userid);

		CDTrace.methodReturn("getFileName function", this);
		return (sbuf.toString());
	}

}
