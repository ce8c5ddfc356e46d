/*
 * Builds and runs translation-table commands against a node. prepareCmd builds a select by name,
 * while prepareAddCmd and prepareChgCmd build add or change commands carrying the name and table
 * data; each stores a single command string in the inherited commands array. processCmd executes
 * that command on the wrapper's node and keeps the last returned CDXlat, its condition code and
 * its short and long messages for callers. setSession must be called first, because every prepare
 * method and the success-message lookup read the session.
 */
package com.obbenor.cdbrowser.servlet;

import com.obbenor.cd.sdk.CDXlat;
import com.obbenor.cd.sdk.MediatorEnum;
import com.obbenor.cd.sdk.MsgException;
import com.obbenor.cd.sdk.Node;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.http.HttpSession;

public class CDSelxlatCmd extends CDCommand 
{
   	private int ccode;
   	private CDXlat cdXlat = null ;
   	private Hashtable parmtable;
   	private String defaultOS;
   	private HttpSession session;

   	/**
   	 * The select uses the unquoted form of the name, since the four-argument doKeyword passes an
   	 * empty quote string.
   	 */
   	public void prepareCmd(Hashtable parmtable)
		{
			CDTrace.methodEnter("In prepareCmd",this);
			StringBuffer cmd = new StringBuffer() ;
			defaultOS=(String)session.getAttribute("defaultos");

			cmd.append("sel transtable") ;
			doKeyword(parmtable, cmd, "name", "name=");
			commands = new String[1] ;
			commands[0] = cmd.toString() ;
			CDSyslog.syslog("Resulting command is "+commands[0],2);
			CDTrace.displayData(commands[0],2) ;
			CDTrace.methodReturn("In prepareCmd",this);
		}

	public void setSession(HttpSession session)
	{
		this.session=session;
	}

	/**
	 * Shorthand for the five-argument form with an empty quote string.
	 */
	public void doKeyword(Hashtable parmtable, StringBuffer cmd, String hashkey, String keyword)
	{
			String q ="";
			doKeyword(parmtable, cmd, hashkey,keyword, q);
	}

   	public int getCcode()
   	{
      		return (ccode);
   	}

 	public void prepareChgCmd(Hashtable parmtable)
		{
			CDTrace.methodEnter("In prepareCmd",this);
			StringBuffer cmd = new StringBuffer() ;
			defaultOS=(String)session.getAttribute("defaultos");

			cmd.append("change transtable") ;
			prepareAddChgParms(parmtable, cmd);
			commands = new String[1] ;
			commands[0] = cmd.toString() ;
			CDSyslog.syslog("Resulting command is "+commands[0],2);
			CDTrace.displayData(commands[0],2) ;
			CDTrace.methodReturn("In prepareCmd",this);
		}

   	/**
   	 * Executes commands[0], so a prepare method must have run first; with several returned
   	 * elements the last one's message, code and object win, and with none the messages stay a
   	 * single space.
   	 */
   	public void processCmd(CDAPIWrapper apiwrapper,String operation)
					throws CDException
   	{
		CDTrace.methodEnter("In processCmd",this);
      		MediatorEnum enumer = null ;

      		Node node = apiwrapper.getNode() ;
      		try
      		{
	 		enumer = node.execute(commands[0]) ;
         		CDSyslog.syslog("command is "+commands[0],2);
         		message = " " ;
		 	messageL = " ";
         		while (enumer.hasMoreElements())
         		{
            			cdXlat = (CDXlat) enumer.getNextElement() ;
            			message = cdXlat.getMsgText() ;
				ccode = cdXlat.getConditionCode();
				// A zero code replaces the long text with a session success text: the change text
				// for CHGXLATREQ and CHGXLAT, and the add text for every other operation.
				if (ccode == 0){
					if ((operation.equals("CHGXLATREQ")==true) || (operation.equals("CHGXLAT")==true))
				    	    messageL = (String)session.getAttribute("xlatetab.chgXlateRspText");
				    	else
					    messageL = (String)session.getAttribute("xlatetab.addXlateRspText");
				}
				else {
				    messageL = cdXlat.getMsgTextL();
				    // A missing long text becomes empty, so getMessageL does not return null after
				    // a failing element.
				    if (messageL == null) messageL = "";
				}
         		}//while
      		}

      		catch (MsgException e)
      		{
         		String strMsg ="";
         		Enumeration elements=e.elements();
         		while(elements.hasMoreElements())
         		{
            			// Message parts are each followed by two spaces and reported as error code
            			// 30; any other failure becomes code 33 with its own message.
            			strMsg+=(String)elements.nextElement()+"  ";
         		}
         	throw new CDException(30, strMsg);
      		}
      		catch (Exception e)
      		{
	       		throw new CDException(33, e.getMessage());
      		}
      		CDTrace.methodReturn("In processCmd",this);
   	}

  	public void doKeyword(Hashtable parmtable, StringBuffer cmd, String hashkey, String keyword, String q)
	{
		String temp="";
			// Keys ending in _array are joined by CDUtils and wrapped in parentheses, so keyword
			// "x=" gives " x=(joined values)".
			if (hashkey.endsWith("_array") == true)
			{
						temp = CDUtils.getHashStringArray(parmtable, hashkey);
						cmd.append(" " + keyword + "(" + temp + ")"); 
			}
		else {
			temp = CDUtils.getHashString(parmtable, hashkey); 
			// One pair of surrounding single quotes is stripped before quoting, so 'ABC' and ABC
			// produce the same text; null or empty values add nothing.
			if (temp != null && temp.startsWith("'") && temp.endsWith("'"))
				temp = temp.substring(1, temp.length()-1);
			if (temp != null && temp.length() > 0)
				cmd.append(" " + keyword + CDUtils.quoteValue(temp, q));
		}

	  }

   	public CDXlat getCDXlat()
   	{
      		return (cdXlat);
   	}

  	public void prepareAddChgParms(Hashtable parmtable, StringBuffer cmd)
	{
		// Add and change wrap values in double quotes, with the name always placed before the
		// data.
		String Q = "\"";
		defaultOS=(String)session.getAttribute("defaultos");

		doKeyword(parmtable, cmd, "name"           ,"name=", Q);
		doKeyword(parmtable, cmd, "tabledata", "data=", Q);
		
	}

   	public void prepareAddCmd(Hashtable parmtable)
   	{
      		CDTrace.methodEnter("In prepareAddCmd",this);
      		StringBuffer cmd = new StringBuffer() ;
		defaultOS=(String)session.getAttribute("defaultos");
		
	
      		cmd.append("add transtable") ;
		prepareAddChgParms(parmtable, cmd);
		commands = new String[1] ;
      		commands[0] = cmd.toString() ;
     		CDSyslog.syslog("Resulting command is "+commands[0],2);
      		CDTrace.displayData(commands[0],2) ;
      		CDTrace.methodReturn("In prepareCmd",this);
  	}
}
