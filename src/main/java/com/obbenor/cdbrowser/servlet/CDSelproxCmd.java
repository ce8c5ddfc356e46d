/*
 * Builds proxy commands from request parameters, runs them against the node and reports the
 * outcome. The commands are select, add, change and delete. setSession must come first, because
 * every prepare method reads the session's "defaultos" value to choose between a single
 * name=user@node parameter and separate remote_userid/remote_node parameters for HP NonStop. Each
 * prepare method leaves one command in commands[0]. processCmdWR then runs a select and writes
 * each returned record to a file, keeping the byte offsets for paging. processCmd runs add, change
 * or delete and keeps the message texts and condition code.
 */
package com.obbenor.cdbrowser.servlet;

import com.obbenor.cd.sdk.CDProx;
import com.obbenor.cd.sdk.Encr;
import com.obbenor.cd.sdk.MediatorEnum;
import com.obbenor.cd.sdk.MsgException;
import com.obbenor.cd.sdk.Node;
import com.obbenor.cdbrowser.bean.CDProxBean;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.http.HttpSession;

public class CDSelproxCmd extends CDCommand
{
	private static final String DOUBLEQUOTE = "\"";
	/**
	 * Condition code of the last record seen by processCmd; 0 selects the success text for
	 * messageL.
	 */
	private int ccode;
	
	private String contactName = null;
	private String contactPhone = null;
	private String description = null;
	private String proxName = null;

	private Hashtable parmtable = null;
	private String defaultOS;
	private HttpSession session;

	/**
	 * Builds the select command. Other systems get a name filter that defaults to *ALL. HP NonStop
	 * gets remote_userid/remote_node split from the name.
	 */
	public void prepareCmd(Hashtable parmtable)
	{
		CDTrace.methodEnter("In prepareCmd", this);

		StringBuffer cmd = new StringBuffer();
		// Throws if setSession was not called first, because session is still null.
		this.defaultOS = (String) this.session.getAttribute("defaultos");
			
		cmd.append("sel proxies");

		if (!this.defaultOS.equals("HP NonStop")) {
			String temp = CDUtils.getHashString(parmtable,"name");
			if (temp != null && temp.length() > 0) {
				cmd.append(" name="+temp);
								
			} else {
				cmd.append(" name=*ALL");
			}
		}
		else {
			// On HP NonStop an empty name adds no filter at all, so the command stays "sel
			// proxies".
			String temp = CDUtils.getHashString(parmtable,"name");
			if (temp != null && temp.length() > 0)
			{
				// Splits at the first '@', so "u1@n1" gives remote_userid=u1 and remote_node=n1. A
				// name without '@' selects *ALL for both.
				int i = temp.indexOf("@");
				if (i == -1)
				{
					cmd.append(" remote_userid=*ALL"); // if no remote user id, get all prox
					cmd.append(" remote_node=*ALL");
				}
				else
				{
					cmd.append(" remote_userid=" + temp.substring(0, i)); // remote user id
					cmd.append(" remote_node=" + temp.substring(i+1, temp.length())); // remote node
				}	
			}
		}
		// Only one command is ever built; processCmdWR and processCmd both run commands[0].
		commands = new String[1];
		commands[0] = cmd.toString();
		CDSyslog.syslog("Resulting command is "+commands[0],2);
		CDTrace.displayData(commands[0],2);
		CDTrace.methodReturn("In prepareCmd", this);
	}


	/**
	 * Runs the select from prepareCmd and writes each record's toString plus CRLF to filename. It
	 * hands the start offset of every record to the wrapper so later requests can page through the
	 * file.
	 */
	public void processCmdWR(CDAPIWrapper api, String filename) throws CDException
	{
		CDTrace.methodEnter("In processCmdWR", this);

		CDProx cdProx = null;
		Node node = api.getNode();
		// With cnt++ > max and max = maxRecs-2, at most maxRecs records are written. For example,
		// with maxRecs 10 the check 9 > 8 after the tenth record breaks the loop.
		int max = api.getMaxRecs ()-2;
		int cnt=0; // number of prox in record
		RandomAccessFile out=null;
		Vector fileVector = new Vector(100, 50);
		Long fileL = null;

		try {
			// Removes any earlier file at this path so a new select never mixes with old records.
			// The path goes into the session under "prox.filename".
			if (new File(filename).exists()) new File(filename).delete();
			out = new RandomAccessFile(filename, "rw");
			session.setAttribute("prox.filename", filename);
		} catch (IOException e) {
			throw new CDException(12);
		}

		try
		{
			MediatorEnum enumer = node.execute(commands[0]);
			while(enumer.hasMoreElements())
			{
				cdProx = (CDProx)enumer.getNextElement();
		        // get the filepos and save it in vector.
				fileL = new Long(out.getFilePointer());
				fileVector.add(fileL);
				out.writeBytes(cdProx.toString()+ "\r\n");
				if (cnt++ > max) break;
			}
			out.setLength(out.length());   //truncate to new size
			out.close();
			out=null;
			fileVector.trimToSize();
			api.setFileVector(fileVector);
		}
		catch(MsgException e)
		{
			String strMsg = "";
			// Joins all server messages, each followed by two spaces, into error 30; any other
			// failure becomes error 33 with the exception message.
			Enumeration errors = e.elements();
			while(errors.hasMoreElements())
				strMsg += (String)errors.nextElement() + "  ";
			throw new CDException(30, strMsg);
		}
		catch(Exception e)
		{
			throw new CDException(33, e.getMessage());
		}
		finally
		{
			CDUtils.close(out);   // on the error paths too
		}

		CDTrace.methodReturn("In processCmdWR", this);
	}

	public void setSession (HttpSession session)
	{
		this.session = session;
	}
	
	/**
	 * Same as the five-argument form with an empty quote string, so only local_password gets
	 * quotes.
	 */
	public void doKeyword (Hashtable parmtable, StringBuffer cmd, String hashkey, String keyword)
	{
		String q = ""; // do not use quote
		doKeyword (parmtable, cmd, hashkey, keyword, q);
	}

	public int getCcode ()
	{
		return this.ccode;
	}
	
	/**
	 * Appends the proxy identity and, outside HP NonStop, the local password, copy and directory
	 * settings shared by add and change. The local user id is appended on every system.
	 */
	public void prepareAddChgParms(Hashtable parmtable, StringBuffer cmd)
	{
		String Q = DOUBLEQUOTE;   // quote for the dir...= parms
		this.defaultOS = (String) this.session.getAttribute("defaultos");		
		
		if (!this.defaultOS.equals("HP NonStop")){
	    	String temp = CDUtils.getHashString(parmtable,"remoteuser");
	    	String temp1 = CDUtils.getHashString(parmtable,"remotenode");
			// Missing values are concatenated as they come back from getHashString, e.g. "u1" and
			// "n1" give " name=u1@n1".
			cmd.append(" name="+ temp + "@" + temp1);
		}
		else {
			doKeyword (parmtable, cmd, "remoteuser", "remote_userid=");
			doKeyword (parmtable, cmd, "remotenode", "remote_node=");
		}

		// local user id
		String temp2 = CDUtils.getHashString(parmtable,"localuserid");
		doKeyword (parmtable, cmd, "localuserid", "local_userid=");

		if (!this.defaultOS.equalsIgnoreCase("HP NonStop")) {
			// local password
			if (CDUtils.getHashString(parmtable,"localpassword").equals("")) {
				if (CDUtils.getHashString(parmtable,"originaluser").equalsIgnoreCase(temp2)) {
				
					CDProxBean cdproxbean = (CDProxBean)session.getAttribute("cdproxbean");
					if (cdproxbean != null) {
						String pw = cdproxbean.getLocalPassword();
						if (pw != null) {					
							if (pw.length() > 0)
							{
								StringBuffer temppw = new StringBuffer(pw);
								StringBuffer hlpstr = new StringBuffer();
								char[] t;
								byte byt;
								Byte B = new Byte("00");
		
								// stored password is hex encoded, terminated by "00"
								for (int i=0;i<pw.length() && !(pw.substring(i, i+2).equals("00"));i=i+2)
								{
									byt = Byte.parseByte(pw.substring(i, i+2), 16);
									hlpstr.append((char) byt);
								}

								Encr dec = new Encr();
								// The local user id is passed with the decoded chars to
								// decrypt_pswd.
								t = dec.decrypt_pswd(temp2, hlpstr.toString().toCharArray());
								String temp = new String (t);
		
								// The decrypted password is appended without the double quotes
								// doKeyword would add; an empty result appends nothing.
								if (!temp.equals ("")) 	cmd.append(" local_password=" + temp);
								
							}
						}
					}
				}
			}
			// local password
			else {  // end if pw is empty
				// A typed password goes through doKeyword, which wraps it in double quotes.
				doKeyword (parmtable, cmd, "localpassword", "local_password=");
			}
			
	    	
			doKeyword (parmtable, cmd, "copysend", "copy_send=");
			doKeyword (parmtable, cmd, "copyreceive", "copy_receive=");
			// Q wraps directory values in double quotes, e.g. dir_upload="value".
			doKeyword (parmtable, cmd, "dirdownload", "dir_download=" , Q);
			doKeyword (parmtable, cmd, "dirupload", "dir_upload=" , Q);
			doKeyword (parmtable, cmd, "dirprogram", "dir_program=" , Q);
			doKeyword (parmtable, cmd, "dirprocess", "dir_process=" , Q);
		
		}
		// end if not nonstop
	}   // end prepareAddChgParms

	/**
	 * Prefixes "add proxies" to the shared parameters. The command is logged only through
	 * maskPassword because it can carry local_password.
	 */
	public void prepareAddCmd(Hashtable parmtable)
	{
		CDTrace.methodEnter("In prepareCmd", this);

		StringBuffer cmd = new StringBuffer();
		this.defaultOS = (String) this.session.getAttribute("defaultos");
			
		cmd.append("add proxies");

		prepareAddChgParms (parmtable, cmd);

		commands = new String[1];
		commands[0] = cmd.toString();
		CDSyslog.syslog("Resulting command is "+maskPassword(commands[0]),2);
		CDTrace.displayData(maskPassword(commands[0]),2);
		CDTrace.methodReturn("In prepareCmd", this);
	}
	
	/**
	 * Same as prepareAddCmd but with "change proxies".
	 */
	public void prepareChgCmd(Hashtable parmtable)
	{
		CDTrace.methodEnter("In prepareCmd", this);

		StringBuffer cmd = new StringBuffer();
		this.defaultOS = (String) this.session.getAttribute("defaultos");
			
		cmd.append("change proxies");

		prepareAddChgParms (parmtable, cmd);
		
		commands = new String[1];
		commands[0] = cmd.toString();
		CDSyslog.syslog("Resulting command is "+maskPassword(commands[0]),2);
		CDTrace.displayData(maskPassword(commands[0]),2);
		CDTrace.methodReturn("In prepareCmd", this);
	}
	
	/**
	 * Delete needs only the proxy identity, so no password is built and the command is logged
	 * unmasked.
	 */
	public void prepareDelCmd(Hashtable parmtable)
	{
		CDTrace.methodEnter("In prepareCmd", this);
		
		StringBuffer cmd = new StringBuffer();
		this.defaultOS = (String) this.session.getAttribute("defaultos");
			
		cmd.append("delete proxies");

		if (!this.defaultOS.equals("HP NonStop")){
	    	String temp = CDUtils.getHashString(parmtable,"remoteuser");
	    	String temp1 = CDUtils.getHashString(parmtable,"remotenode");
			cmd.append(" name="+ temp + "@" + temp1);
		}
		else {
			doKeyword (parmtable, cmd, "remoteuser", "remote_userid=");
			doKeyword (parmtable, cmd, "remotenode", "remote_node=");
		}
		
		commands = new String[1];
		commands[0] = cmd.toString();
		CDSyslog.syslog("Resulting command is "+commands[0],2);
		CDTrace.displayData(commands[0],2);
		CDTrace.methodReturn("In prepareCmd", this);
	}

	/**
	 * Runs the add, change or delete command from commands[0] and keeps the texts of the last
	 * returned record in message and messageL. operation picks the success text.
	 */
	public void processCmd(CDAPIWrapper api, String operation) throws CDException
	{
		CDTrace.methodEnter("In processCmd", this);

		Node node = api.getNode();

		try
		{
			MediatorEnum enumer = node.execute(commands[0]);
			CDSyslog.syslog("command is "+maskPassword(commands[0]),2);
			
			// If the node returns no records, both messages stay a single space and ccode keeps
			// its old value.
			this.message = " ";
			this.messageL = " ";
			while(enumer.hasMoreElements())
			{ 
				CDProx cdProx = (CDProx)enumer.getNextElement();
				this.message = cdProx.getMsgText();
				this.ccode = cdProx.getConditionCode();
				if (this.ccode == 0)
				{
					// On success the long message is a session text for the operation; anything
					// other than CHGPROXREQ or ADDPROXREQ gets the delete text.
					if(operation.equals("CHGPROXREQ")) this.messageL = (String) this.session.getAttribute("proxy.entryChgText");
					else if (operation.equals("ADDPROXREQ")) this.messageL = (String) this.session.getAttribute("proxy.entryAddText");
					else this.messageL = (String) this.session.getAttribute("proxy.entryDelText");
				}
				else  // CCODE not 0
				{
					this.messageL = cdProx.getMsgTextL();
					// A null long text becomes "" so callers can print it directly.
					if (this.messageL == null) this.messageL = "";
				}
       		} // end while
		}
		catch(MsgException e)
		{
			String strMsg = "";
			Enumeration errors = e.elements();
			while(errors.hasMoreElements())
				strMsg += (String)errors.nextElement() + "  ";
			throw new CDException(30, strMsg);
		}
		catch(Exception e)
		{
			throw new CDException(33, e.getMessage());
		}

		CDTrace.methodReturn("In processCmd", this);
	}	
	
	/**
	 * Appends " keyword" plus q-wrapped value for a non-empty parameter. Keys ending in "_array"
	 * are read as an array and appended in parentheses, even when empty.
	 */
	public void doKeyword (Hashtable parmtable, StringBuffer cmd, String hashkey, String keyword, String q)    				
	{
		if (hashkey.endsWith("_array")) { // get string array
			String temp = CDUtils.getHashStringArray(parmtable,hashkey);
			cmd.append(" " + keyword + "(" + temp + ")");
			return;
		}
		
		String temp = CDUtils.getHashString(parmtable,hashkey);
		// Strip beginning single quote and ending single quote if found.
		if (temp != null && temp.startsWith("'") && temp.endsWith("'"))	
		{
			temp = temp.substring(1,temp.length()-1);
		}
	  	
	  	if (keyword.equalsIgnoreCase("local_password=") )
	  	{
	  		// A password is always double-quoted as well, so "'abc'" ends up as
	  		// local_password="abc".
	  		if (temp != null && temp.length() > 0)
		  	{
	  			// the password is always sent in double quotes
	  			StringBuilder tmpSB = new StringBuilder();
		  		tmpSB.append(DOUBLEQUOTE).append(temp).append(DOUBLEQUOTE);
		  		temp = tmpSB.toString();
				cmd.append(" " + keyword + q + temp + q);
		  	}
	  	}
	  	else
	  	{
			if (temp != null && temp.length() > 0 ) 
			{
				cmd.append (" " + keyword + q + temp + q);
			}
	  	} 
	}  // end doKeyword

	// hide the password value in commands that are logged
	private static String maskPassword(String command)
	{
		// Replaces a quoted or space-free password value. For example, local_password="a b"
		// copy_send=y becomes local_password=**** copy_send=y.
		return command.replaceAll("local_password=(\"[^\"]*\"|\\S*)", "local_password=****");
	}

} // end CDSelproxCmd class
