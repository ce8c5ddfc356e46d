package com.obbenor.cdbrowser.servlet;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Handles one authorization request. SELAUTH and ORDERAUTH run a command that writes a result
 * file, the navigation and detail operations only pick file positions, and the four change
 * requests print a message and return.
 */
public class CDSelauthRequest implements CDAttribute
{
	Properties CDPropertyTable  = null;
	Hashtable CDParmTable = null;
	String CDPath = null;
	String filepath = null;
	HttpSession session = null;
	HttpServletRequest req = null;
	HttpServletResponse res = null;
	String operation = null;

	/**
	 * Constructor
	 */
	public CDSelauthRequest(HttpServletRequest req, HttpServletResponse res, String path, Hashtable hashtable, String op)
	{
		this.req = req;
		this.res = res;
		// Passing true creates a session when none exists, so the session attribute reads below
		// always have a session to use.
		session = req.getSession(true);
		CDPath = path;
		CDParmTable = hashtable;
		operation = op;
	}

	/**
	 * @param	CDAPIWrapper pointer
	 * @exception	CDException
	 *
	 * Performs the CD authorization command for the current operation and
	 * either prints the response message (add/change/delete/update order requests)
	 * or hands the result file over to CDSelauthReturn for display.
	 *
	 * Filename: path/temp/authSESSIONID+USERID
	 *
	 * Parameter (Hash table) keys used for navigation:
	 * authnext         : file position of the next page
	 * authbprev        : file position of the previous page
	 * authlast         : file position of the last page
	 * authfilepos      : file position of the detail record
	 * authsumpos       : summary end position for multi-page display
	 */

	public void doIt(CDAPIWrapper apiwrapper) throws CDException
	{
		CDTrace.methodEnter("doIt function", this);

		// Lookups fall back to the wrapper's table as defaults, and nothing set here changes that
		// table.
		CDPropertyTable = new Properties(apiwrapper.getCDPropertyTable());

		String		filename = new String();
		// Must come after CDPropertyTable is set, because getFilename reads user_id from it.
		filename = getFilename();

		int pos = 0, prevpos=0, sumpos=0;     //After _List || _Return
		boolean     detail=false;
		String returnTitle = "";

		StringBuffer logString = new StringBuffer();
		logString.append("CDServlet OP:Select Auth,ID:");

		logString.append(",UID:"+CDUtils.getPropertyString(CDPropertyTable,"user_id"));
		String remoteIP = req.getRemoteAddr();
		logString.append(",IP:"+remoteIP+",Auth:"+CDUtils.getPropertyString(CDPropertyTable,"direct_node")+",SERVER IP:"+CDUtils.getPropertyString(CDPropertyTable,"address")+",PORT:"+CDUtils.getPropertyString(CDPropertyTable,"port"));

		CDSyslog.syslog(logString.toString(),2) ;

		// Run the command or set navigation information
		if( operation.equals("SELAUTH") || operation.equals("ADDAUTHREQ") || operation.equals("CHGAUTHREQ") || operation.equals("DELAUTHREQ") || operation.equals("UPDATEORDER")) {
			CDSelauthCmd cmd = new CDSelauthCmd();
			cmd.setSession(session);
			if( operation.equals("SELAUTH") ) {
				cmd.prepareCmd(CDParmTable);
				cmd.processCmdWR(apiwrapper, filename);
			}
			else {
				if( operation.equals("ADDAUTHREQ") ) {
					returnTitle = (String)session.getAttribute("userauth.addRspTitle");
					cmd.prepareAddCmd(CDParmTable);
				}
				else if( operation.equals("CHGAUTHREQ") ) {
					returnTitle = (String)session.getAttribute("userauth.chgRspTitle");
					cmd.prepareChgCmd(CDParmTable);
				}
				else if( operation.equals("DELAUTHREQ") ) {
					returnTitle = (String)session.getAttribute("userauth.delRspTitle");
					cmd.prepareDelCmd(CDParmTable);
				}
				else if( operation.equals("UPDATEORDER") ) {
					returnTitle = (String)session.getAttribute("userauth.updOrderRspTitle");
					cmd.prepareUpdateOrderCmd(apiwrapper, filename, CDParmTable);
				}

				if( !operation.equals("SELAUTH") ) {
					// The change requests end here: the response message is printed and no
					// CDSelauthReturn is built.
					cmd.processCmd(apiwrapper,operation);
					try {
						CDMessage cdmessage = new CDMessage(req,res);
						CDSyslog.syslog(cmd.getMessage(),2);
						cdmessage.printResponse(cmd.getMessage(), returnTitle, cmd.getMessageL(), apiwrapper);
						// Drops the session bean once the change response has been printed.
						session.removeAttribute("cdauthbean");
						return;
					} catch (IOException e){
						// A failure writing the response is reported as CDException 12.
						throw new CDException(12);
					}
				}
			}
		}
		else if( operation.equals("AUTHNEXT") ) {				//Nav next or prev
			pos =	CDUtils.getHashInt(CDParmTable, "authnext");
			// Next-page navigation also passes the previous-page position on to
			// CDSelauthReturn.doIt.
			prevpos	=	CDUtils.getHashInt(CDParmTable, "authbprev");
		}
		else if( operation.equals("AUTHPREV") ) {
			pos =	CDUtils.getHashInt(CDParmTable,	"authbprev");
		}
		else if( operation.equals("AUTHDETAIL") || operation.equals("ADDAUTH") || operation.equals("CHGAUTH") || operation.equals("DELAUTH") || operation.equals("ADDAUTHNEW") ) {		//details
			// Detail and edit screens need both the record position and the end of the summary
			// page.
			pos = CDUtils.getHashInt(CDParmTable, "authfilepos");	//file pos for last record
			sumpos = CDUtils.getHashInt(CDParmTable, "authsumpos");
			detail=true;
		}
		else if( operation.equals("AUTHLAST") ) {
			pos = CDUtils.getHashInt(CDParmTable, "authlast");
		}
		else if(operation.equals("ORDERAUTH") ) {
			CDSelauthCmd cmd = new CDSelauthCmd();
			cmd.setSession(session);
			cmd.prepareGroupCmd(CDParmTable);
			cmd.processCmdWR(apiwrapper,filename);
		}
		// SELAUTH, ORDERAUTH and navigation reach here. Any other operation also arrives here with
		// pos and prevpos still 0 and goes to selret.doIt(0,0).
		try {
			CDSelauthReturn selret = new CDSelauthReturn(req, res, filename, apiwrapper.getNode(), apiwrapper);
			if( operation.equals("ORDERAUTH") ) {
				selret.doOrder();
			}
			else if( detail ) {
				if( operation.equals("ADDAUTH") ) {
					selret.doAdd(pos,sumpos, CDParmTable);
				}
				else if( operation.equals("CHGAUTH") ) {
					selret.doChg(pos,sumpos, CDParmTable);
				}
				else if( operation.equals("DELAUTH") ) {
					selret.doDel(pos,sumpos, CDParmTable);
				}
				else if( operation.equals("ADDAUTHNEW") ) {
					selret.doAddNew(pos,sumpos, CDParmTable);
				}
				else {
					selret.doDetail(pos,sumpos);
				}
			}
			else {
				selret.doIt(pos,prevpos);
			}
		} catch( CDException e ) {
			throw e;
    }

		CDTrace.methodReturn("CDSelauthRequest doIt function",this);
	}	/* doIt()	*/

	/**
	 * @return  Filename for CD authorization return messages
	 *
	 * The filename is formed by "auth" + sessionid + userid
	 * The directory of the filename is CDPath/temp
	 */
	private String getFilename()
	{
		CDTrace.methodEnter("getFileName function",this);

		// The name is per session and user. For example, path "/cd", session "ABC" and user "u1"
		// on Unix give "/cd/temp/authABCu1".
		String userid = CDUtils.getPropertyString(CDPropertyTable, "user_id");

		StringBuffer sbuf = new StringBuffer();

		sbuf.append(CDPath + File.separator + "temp" + File.separator);

		sbuf.append("auth");
		sbuf.append(session.getId());
		sbuf.append(userid);
		CDTrace.methodReturn("getFileName function",this);

		return (sbuf.toString());
	}	/* getFilename()	*/
}	/* CDSelauthRequest */
