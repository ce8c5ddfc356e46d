/*
 * Builds a "sel stat" command from the optional filter fields of the request and writes the
 * returned statistics records to a file for paging. The session's "defaultos" value chooses OS390
 * quoting over parenthesised forms for recids, sfile and dfile. It also decides whether a bare
 * submitter gets a wildcard. setSession must be called before prepareCmd, and prepareCmd before
 * processCmdWR, which runs commands[0].
 */
package com.obbenor.cdbrowser.servlet;

import com.obbenor.cd.sdk.CDStatistic;
import com.obbenor.cd.sdk.MediatorEnum;
import com.obbenor.cd.sdk.MsgException;
import com.obbenor.cd.sdk.Node;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.http.HttpSession;

public class CDSelstatCmd extends CDCommand
{

	/**
	 * Maps the operator label to a symbol, e.g. "Less than" with code 8 gives " ccode=(<,8)". An
	 * unknown label appends no symbol, giving " ccode=(,8)".
	 */
	public String mkCcode (Hashtable parmtable)
	{
		StringBuffer cmd = new StringBuffer();
		String temp = null;
		cmd.append (" ccode=(");

		temp = CDUtils.getHashString(parmtable,"ccode_operator");
		if (temp.equals("Equal to")) cmd.append("=");
		else if (temp.equals("Greater or equal to")) cmd.append("=>");
		else if (temp.equals("Greater than")) cmd.append(">");
		else if (temp.equals("Less or equal to")) cmd.append("<=");
		else if (temp.equals("Less than")) cmd.append("<");
		else if (temp.equals("Not equal to")) cmd.append("!=");
		
		cmd.append ("," + CDUtils.getHashString(parmtable,"ccode_code") + ")");
		return (cmd.toString());
	}

	public void prepareCmd(Hashtable parmtable)
	{
		CDTrace.methodEnter("In prepareCmd", this);

		StringBuffer cmd = new StringBuffer();
	       
		String temp = null;
		String temp1 = null;
        
		// Reads through the session, so setSession must have been called first.
		this.defaultOS = (String) this.session.getAttribute ("defaultos");	
		
		cmd.append("sel stat");

		temp = CDUtils.getHashString (parmtable, "ccode_operator");
		if (temp != null && temp.length() > 0)
		{
			temp = CDUtils.getHashString(parmtable,"ccode_code");
			// The ccode filter is skipped when the code is empty or equals the session's
			// "selstat.anyText", ignoring case.
			if (! (temp == null || temp.length() < 1 || temp.equalsIgnoreCase((String)this.session.getAttribute("selstat.anyText")))) {
				cmd.append (mkCcode(parmtable));
			}
		}
		
		temp = CDUtils.getHashString (parmtable, "pname");
		if (temp != null && temp.length() > 0) cmd.append (" pname=("+temp+")");

		temp = CDUtils.getHashString (parmtable, "pnum");
		if (temp != null && temp.length() > 0) cmd.append (" pnum=("+temp+")");

		temp = CDUtils.getHashString (parmtable, "reccat");
		if (temp != null && temp.length() > 0) cmd.append (" reccat=(" + temp + ")");
		
		temp = CDUtils.getHashString (parmtable, "recids");
		if (temp != null && temp.length() > 0) 
			if (defaultOS.equalsIgnoreCase("OS390"))
				cmd.append (" recids=\"" + temp + "\"");
			else 
				cmd.append (" recids=(" + temp + ")");	

		temp = CDUtils.getHashString (parmtable, "snode");
		if (temp != null && temp.length() > 0) cmd.append(" snode=(" + temp + ")" );

		temp = CDUtils.getHashString (parmtable, "start_date");
		temp1 = CDUtils.getHashString (parmtable, "start_time");
		// A date and time give startt=(d,t); a time alone gives startt=(,t). The same holds for
		// stopt below.
		if ((temp != null && temp.length () > 0 ) || (temp1 != null && temp1.length () > 0 ))
		{
			cmd.append (" startt=(");
			if (temp != null && temp.length () > 0 ) cmd.append (temp);
			if (temp1 != null && temp1.length() > 0)  cmd.append ("," + temp1);
			cmd.append (")");
		}
		
		temp = CDUtils.getHashString (parmtable, "stop_date");
		temp1 = CDUtils.getHashString (parmtable, "stop_time");
		if ((temp != null && temp.length () > 0 )|| (temp1 != null && temp1.length () > 0 ))
		{
			cmd.append (" stopt=(");
			if (temp != null && temp.length () > 0 ) cmd.append (temp);
			if (temp1 != null && temp1.length() > 0)  cmd.append ("," + temp1);
			cmd.append (")");
		}

		temp = CDUtils.getHashString (parmtable, "submitter");
		if (temp != null && temp.length() > 0)
		{
			// On systems other than OS390, a submitter without a comma becomes "*,user", so "u1"
			// is sent as submitter=(*,u1).
			if (!defaultOS.equalsIgnoreCase("OS390") && temp.indexOf(",") == -1)	// no comma, plain user
			{
				temp = "*," + temp;  // attach wildcard for client userid
			}
			// A value with "(" is sent as is unless it contains ")," without "((". So "(n1,u1)"
			// stays unchanged, while "(a),(b)" is wrapped to "((a),(b))".
			if ( (temp.indexOf("(") != -1) && (temp.indexOf("),") == -1 || temp.indexOf("((") != -1) )
			{
				cmd.append (" submitter=" + temp);
			}
			else
			{
				cmd.append (" submitter=(" + temp + ")");
			}
		}

		temp = CDUtils.getHashString (parmtable,"sfile");
		if (temp != null && temp.length() > 0)
		{
			if (defaultOS.equalsIgnoreCase("OS390"))
			{
				// On OS390 a quoted name has all double quotes turned into single quotes; an
				// unquoted name is wrapped in single quotes.
				if (temp.startsWith("\"") || temp.startsWith("'") ) {
					temp = temp.replace('\"', '\'');   // change double quotes to single quotes.
					cmd.append (" sfile=" + temp);	
				}
				else
					cmd.append (" sfile='"+ temp + "'");
			}
			else
			{
				// On other systems a single-quoted name is re-quoted with double quotes, so 'a b'
				// becomes "a b". The same rules apply to dfile.
				if (temp != null && temp.startsWith("'") && temp.endsWith("'"))
				{
					temp="\""+temp.substring(1,temp.length()-1)+"\"";
				}
				cmd.append (" sfile=" + temp + "");
			}
		}

		temp = CDUtils.getHashString (parmtable,"dfile");
		if (temp != null && temp.length() > 0)
		{
			if (defaultOS.equalsIgnoreCase("OS390"))
			{
				if (temp.startsWith("\"") || temp.startsWith("'") ) {
					temp = temp.replace('\"', '\'');   // change double quotes to single quotes.
					cmd.append (" dfile=" + temp);	
				}
				else
					cmd.append (" dfile='"+ temp + "'");
			}
			else
			{
				if (temp != null && temp.startsWith("'") && temp.endsWith("'"))
				{
					temp="\""+temp.substring(1,temp.length()-1)+"\"";
				}
				cmd.append (" dfile=" + temp + "");
			}
		}
		// processCmdWR runs this one command.
		commands = new String[1];
		commands[0] = cmd.toString();
		CDSyslog.syslog("Resulting command is "+commands[0],2);
		CDTrace.displayData(commands[0],2);
		CDTrace.methodReturn("In prepareCmd", this);
	}

	/** Runs the select statistics command, writes the records to the
	 *  given file and keeps the file position of each record in a vector
	 */
	public void processCmdWR(CDAPIWrapper api, String filename) throws CDException
	{
		CDTrace.methodEnter("In processCmdWR", this);
	
		MediatorEnum enumer = null;
		CDStatistic stat = null;
		Node node = api.getNode();

		// As for proxies, with max = maxRecs-2 and the cnt++ > max check, at most maxRecs records
		// are written.
		int max = api.getMaxRecs ()-2;

		int cnt=0; // number of records
		RandomAccessFile out=null;

		Vector fileVector = new Vector(100, 50);
		Long fileL = null;

		try {
			// Deletes any old file first; the path is stored in the session under "stat.filename"
			// for paging.
			if (new File(filename).exists()) new File(filename).delete();
			out = new RandomAccessFile(filename, "rw");
			session.setAttribute("stat.filename", filename);
		} catch (IOException e) {
			throw new CDException(12);
		}

		try
		{
			enumer = node.execute(commands[0]);
			while(enumer.hasMoreElements())
			{
				stat = (CDStatistic)enumer.getNextElement();
				// get the filepos and save it in vector.
		    	fileL = new Long(out.getFilePointer());
		    	fileVector.add(fileL);
		    	out.writeBytes(stat.toString() + "\r\n");
				// stop after the max amount of stat recs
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
			// All server messages are joined into error 30; any other failure becomes error 33.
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

		CDTrace.methodReturn("In processCmdWR", this);
	}

	/**
	 * Set by prepareCmd from the session and read by the OS390 checks.
	 */
	String defaultOS = null;

	/**
	 * Set by setSession; prepareCmd and processCmdWR read it.
	 */
	HttpSession session = null;

	public void setSession (HttpSession session)
	{
		this.session = session;
	}
}
