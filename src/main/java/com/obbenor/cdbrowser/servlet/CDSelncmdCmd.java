/*
 * Builds and runs a single native command against the API node. prepareNativeCmd writes "native
 * command data=..." into commands[0] from the parameter table, and processCmd then executes it.
 * processCmd appends each result element's non-empty data as a CRLF-terminated line and keeps the
 * message texts of the last element. setSession must be called before both, because they read
 * session attributes.
 */
package com.obbenor.cdbrowser.servlet;

import com.obbenor.cd.sdk.CDNcmd;
import com.obbenor.cd.sdk.MediatorEnum;
import com.obbenor.cd.sdk.MsgException;
import com.obbenor.cd.sdk.Node;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.http.HttpSession;

public class CDSelncmdCmd extends CDCommand
{
	private int ccode;
	private CDNcmd cdNcmd = null;
	private Hashtable parmtable;
	private String defaultOS;
	private HttpSession session;
	private String results;
	
	public void setSession(HttpSession session)
	{
		this.session = session;
	}

	/**
	 * Same as the five-argument form with an empty quote string, so values are appended unquoted.
	 */
	public void doKeyword(Hashtable parmtable,StringBuffer cmd,String hashkey,String keyword)
	{
		String q = "";
		doKeyword(parmtable,cmd,hashkey,keyword,q);
	}
	public int getCcode()
	{
		return ccode;
	}

	public void processCmd(CDAPIWrapper oCDAPIWrapper,String operation) throws CDException 
	{
		CDTrace.methodEnter("In processCmd",this);
		Node myNode = oCDAPIWrapper.getNode();
		StringBuffer sb = new StringBuffer();
        try
		{
			// commands[0] is set only by prepareNativeCmd, so that method must run first.
			MediatorEnum enumer = myNode.execute(commands[0]);
			CDSyslog.syslog("command is " + commands[0],2);
			// Messages start as a single space so callers never get null when no element comes
			// back.
			message = " ";
			messageL = " ";
			sb.append("\r\n");
            while (enumer.hasMoreElements())
			{
				cdNcmd = (CDNcmd)enumer.getNextElement();				
				String s = cdNcmd.getData();
				if ((s != null) && (s.length() > 0))
				{
					sb.append(s);
					sb.append("\r\n");
				}
				// Each element overwrites the message fields, so only the last element's texts
				// survive.
				message = cdNcmd.getMsgText();
				messageL = cdNcmd.getMsgTextL();
				if (messageL == null)
					messageL = "";
			}
		}
		catch (MsgException e)
		{
			// an error is only reported when no output was collected (none when execute itself failed)
			String temp = sb.toString();
			if (temp.length() == 0 || temp.equals("\r\n"))
			{
				String strMsg = "";
                Enumeration enum1 = e.elements();
                while (enum1.hasMoreElements())
                    strMsg += (String)enum1.nextElement() + "  ";
    
                // The exception's message parts are joined with two spaces and reported as error
                // code 30.
                throw new CDException(30,strMsg);
			}
		}
        catch (Exception e)
        {
            // Any other failure becomes error code 33 carrying the exception's message.
            throw new CDException(33,e.getMessage());
        }
		results = sb.toString();
		// A lone CRLF means no element returned data, so the session's success text is shown
		// instead.
		if (results.equals("\r\n"))
			results = (String)session.getAttribute("nativecmd.successText");
		CDTrace.methodReturn("In processCmd",this);
	}
	public void doKeyword(Hashtable parmtable,StringBuffer cmd,String hashkey,String keyword,String q)
	{
		// Keys ending in "_array" are always appended in parentheses, even when empty; other keys
		// are added only when non-empty and are wrapped in q, for example keyword "data=" with
		// value abc and q a double quote gives ' data="abc"'.
		if (hashkey.endsWith("_array"))
		{
			String temp = CDUtils.getHashStringArray(parmtable,hashkey);
			cmd.append(" " + keyword + "(" + temp + ")");
		}
		else
		{
			String temp = CDUtils.getHashString(parmtable,hashkey);
			if ((temp != null) && (temp.length() > 0))
				cmd.append(" " + keyword + q + temp + q);
		}
	}
	public CDNcmd getCDNcmd()
	{
		return cdNcmd;
	}
	public void prepareNativeCmd (Hashtable parmtable)
	{
		CDTrace.methodEnter("In prepareCmd",this);
		StringBuffer cmd = new StringBuffer();
		defaultOS=(String)session.getAttribute("defaultos");		
		cmd.append("native command");
		   
		prepareNativeCmdParms(parmtable,cmd);
		commands = new String[1];
		commands[0] = cmd.toString();
		CDSyslog.syslog("Resulting command is " + commands[0],2);
		CDTrace.displayData(commands[0],2);
		CDTrace.methodReturn("In prepareCmd",this);
	}

	public void prepareNativeCmdParms (Hashtable parmtable,StringBuffer cmd)
	{
		String Q = "\"";
		defaultOS=(String)session.getAttribute("defaultos");		
			
		String caseValue = CDUtils.getHashString(parmtable,"case");
		String data = CDUtils.getHashString(parmtable,"data");
		
		// One pair of surrounding single quotes is stripped, so "'dir /w'" becomes "dir /w".
		if ((data != null) && (data.startsWith("'")) && (data.endsWith("'")))
				data = data.substring(1, data.length()-1);
		// A case value starting with N or n upper-cases the data, so case "no" turns "ls" into
		// "LS".
		if ((caseValue != null) && (caseValue.length() > 0) && (caseValue.toUpperCase().startsWith("N")))
				data = data.toUpperCase();
		
		cmd.append(" data=" + CDUtils.quoteValue(data, Q));
		
	}

	public String getResults()
	{
		return results;
	}
}
