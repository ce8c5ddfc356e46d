package com.obbenor.cdbrowser.servlet;

import com.obbenor.cd.sdk.CDInit;
import com.obbenor.cd.sdk.MediatorEnum;
import com.obbenor.cd.sdk.MsgException;
import com.obbenor.cd.sdk.Node;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.http.HttpSession;

/**
 * Builds and runs the select and change initparms commands. setSession must be called before any
 * prepare method or processCmd, since they read session attributes.
 */
public class CDSelinitCmd extends CDCommand
{
	private int ccode;
	private CDInit cdInit = null;
	private Hashtable        parmtable;
	private String defaultOS;
	private HttpSession session;
	private String results;

	/**
	 * @param   Hashtable pointer to input parameters
	 *
	 * Build the "sel initparms" command; on OS390 the server
	 * keyword is added when given.
	 */
	public void prepareCmd(Hashtable parmtable)
	{
		CDTrace.methodEnter("In prepareCmd", this);
		StringBuffer cmd = new StringBuffer();

		this.defaultOS = (String)session.getAttribute("defaultos");

		cmd.append("sel initparms");

		// defaultos must be set in the session. The match ignores case, so "os390" also adds the
		// server keyword.
		if( defaultOS.equalsIgnoreCase("OS390") ) {
			String temp = CDUtils.getHashString(parmtable, "server");
			// The server is added only when it is non-empty. For example, server "abc" gives "sel
			// initparms server=ABC".
			if( temp != null && temp.length() > 0 ) {
				cmd.append(" server=");
				cmd.append(temp.toUpperCase());
			}
		}

		// processCmd executes only commands[0].
		commands = new String[1];
		commands[0] = cmd.toString();

		CDSyslog.syslog("Resulting command is " + commands[0], 2);
		CDTrace.displayData(commands[0], 2);
		CDTrace.methodReturn("In prepareCmd", this);
	}  /* prepareCmd() */

	public void setSession(HttpSession session)
	{
		this.session = session;
	}

	public void doKeyword(Hashtable parmtable, StringBuffer cmd, String hashkey, String keyword)
	{
		String q="";

		doKeyword(parmtable, cmd, hashkey, keyword, q);
	}

	public int getCcode()
	{
		return ccode;
	}

	/**
	 * @param StringBuffer pointer to part of command
	 * @param Hashtable pointer to input parameters
	 *
	 * Append command with all the key words
	 */
	public void prepareChgParms(Hashtable parmtable, StringBuffer cmd)
	{
		String Q="\"";

		this.defaultOS = (String)session.getAttribute("defaultos");

		// The keyword is left out entirely when "initparms" is missing or empty.
		doKeyword(parmtable,cmd,"initparms","data=", Q);
	}  /* prepareChgParms() */

	/**
	 * @param   Hashtable pointer to input parameters
	 *
	 * Build the "change initparms" command with the initparms data.
	 */
	public void prepareChgCmd(Hashtable parmtable)
	{
		CDTrace.methodEnter("In prepareCmd", this);
		StringBuffer cmd = new StringBuffer();

		this.defaultOS = (String)session.getAttribute("defaultos");
		cmd.append("change initparms");
		prepareChgParms(parmtable, cmd);
		commands = new String[1];
		commands[0] = cmd.toString();

		CDSyslog.syslog("Resulting command is " + commands[0], 2);
		CDTrace.displayData(commands[0], 2);
		CDTrace.methodReturn("In prepareCmd", this);
	}  /* prepareChgCmd() */

	/**
	 * @param CDAPIWrapper pointer
	 *
	 * @exception  CDException
	 *
	 * Execute the prepared command, collect the initparms data
	 * into the results text and set the return messages.
	 */
	public void processCmd(CDAPIWrapper api, String operation) throws CDException
	{
		CDTrace.methodEnter("In processCmd", this);
		Node node = api.getNode();
		StringBuffer sb = new StringBuffer();

		try {
			MediatorEnum enumer = node.execute(commands[0]);
			CDSyslog.syslog("command is " + commands[0], 2);

			// The messages start as a single blank so they are non-null even when the enumeration
			// is empty.
			message = " ";
			messageL = " ";
			sb.append("\r\n");

			// The data of every element is joined, each followed by CRLF. The message and ccode of
			// the last element win. For example, elements "\"A\"" and "B" give "\r\nA\r\nB\r\n".
			while( enumer.hasMoreElements() ) {
				cdInit = (CDInit)enumer.getNextElement();
				String ipdata = cdInit.getInitparmData();

				// strip surrounding double quotes
				if( ipdata != null && ipdata.length() > 0 && ipdata.charAt(0) == '"' && ipdata.charAt(ipdata.length()-1) == '"' ) {
					sb.append(ipdata.substring(1,ipdata.length()-1));
				}
				else
					sb.append(ipdata);

				sb.append("\r\n");

				message = cdInit.getMsgText();
				// An empty server message is replaced by the session's completion text.
				if( message == null || message.equals("") )
					message = (String)session.getAttribute("initparms.refCompleteText");

				ccode = cdInit.getConditionCode();
				// Condition code 0 shows the session's success text. Otherwise the long server
				// text is used, or "" when there is none.
				if( ccode == 0 ) {
					messageL = (String)session.getAttribute("initparms.changedText");
				}
				else if( (messageL = cdInit.getMsgTextL()) == null )
					messageL = "";
			}  /* while */
		} catch (MsgException e) {
			// Server messages are joined with two spaces into CDException 30. Any other failure
			// becomes 33.
			String strMsg = "";
			Enumeration msgs = e.elements();
			while( msgs.hasMoreElements() ) {
				strMsg = strMsg + (String)msgs.nextElement() + "  ";
			}
			throw new CDException(30, strMsg);
		} catch (Exception e) {
			throw new CDException( 33, e.getMessage());
		}
		// results is set only on success and stays null after an exception.
		results = sb.toString();

		CDTrace.methodReturn("In processCmd", this);
	}  /* processCmd() */

	public void doKeyword(Hashtable parmtable, StringBuffer cmd, String hashkey, String keyword, String q)
	{
		// "_array" keys are always wrapped in parentheses, even when the value is empty.
		if( hashkey.endsWith("_array")  ) {
			String temp = CDUtils.getHashStringArray(parmtable, hashkey);
			cmd.append(" " + keyword + "(" + temp + ")");
		}
		else {
			String temp = CDUtils.getHashString(parmtable, hashkey);
			// strip surrounding single quotes
			if( temp != null && temp.startsWith("'") && temp.endsWith("'") )
				temp = temp.substring(1,temp.length()-1);

			if( temp != null && temp.length() > 0 ) {
				cmd.append(" " + keyword + CDUtils.quoteValue(temp, q));  //Start with one blank
			}
		}
	}  /* doKeyword() */

	public CDInit getCDInit()
	{
		return cdInit;
	}

	public String getResults()
	{
		return results;
	}
}	/* CDSelinitCmd */
