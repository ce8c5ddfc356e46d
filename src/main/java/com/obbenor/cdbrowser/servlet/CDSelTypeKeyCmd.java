/*
 * Turns form parameters into a single typekey command text (select, add, change or delete) held in
 * commands[0], then runs that text on a node and collects the replies. A caller sets the session
 * first, because every prepare...Cmd method reads it. It then calls one prepare method, followed
 * by processCmd or processCmdWR, both of which execute commands[0]. processCmd keeps the last
 * reply's messages for a result page, while processCmdWR writes each reply as one line of a file
 * and passes the byte offset of each line to the wrapper. Add and change share prepareAddChgParms,
 * which appends keyword=value pairs through doKeyword and uppercases values unless the case flag
 * is set.
 */
package com.obbenor.cdbrowser.servlet;

import com.obbenor.cd.sdk.CDTypeKey;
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

/**
  * CDSelTypeKeyCmd.java
  *
  * This class prepares the select typekey API command to be issued to the
  * Connect:Direct node
  *
 */
public class CDSelTypeKeyCmd extends CDCommand
{
	Hashtable CDParmTable = null;
	String defaultOS = null;
	HttpSession session;
	/**
	 * Buffer that prepareAddCmd writes its command text into; the select, change and delete
	 * builders use a local buffer of the same name instead.
	 */
	StringBuffer cmd = new StringBuffer();
	StringBuffer cmd1 = new StringBuffer();
	/**
	 * Condition code of the most recent reply read by processCmd; 0 selects the success text taken
	 * from the session.
	 */
	private int ccode;
	/**
	 * Read by doKeyword: when false, each keyword value is uppercased before it is appended.
	 */
	boolean leaveCase;

	/**
	  * </code>prepareCmd finishes setting up the command to be sent to the
	  * C:D node</code>
	  *
	  */
	public void prepareCmd(Hashtable parmtable)
	{
		CDTrace.methodEnter("In prepareCmd",this);
		StringBuffer cmd = new StringBuffer();
		defaultOS = (String)session.getAttribute("defaultos");
		cmd.append("select typekey");
		String temp = CDUtils.getHashString(parmtable, "name");
		// An absent or empty name falls back to name=*All; otherwise the name is uppercased, so a
		// form value of abc yields select typekey name=ABC.
		if ((temp != null) && (temp.length() > 0))
		{ 
			cmd.append(" name=" + temp.toUpperCase());
		}
		else
		{
			cmd.append(" name=*All");
		}
		// The command is always a one-element array, because processCmd and processCmdWR execute
		// only commands[0].
		commands = new String[1];
		commands[0] = cmd.toString();
		CDSyslog.syslog("Resulting command is " + commands[0], 2);
		CDTrace.displayData(commands[0], 2);

		CDTrace.methodReturn("In prepareCmd",this);
	}

	/**
	  * </code>prepareAddCmd Prepare to add a new TYPEKEY</code>
	  *
	  */
	public void prepareAddCmd(Hashtable parmtable) throws CDException
	{
		CDTrace.methodEnter("In prepareCmd",this);
		defaultOS = (String)session.getAttribute("defaultos");
		cmd.append("add typekey");
		// Appends after the verb only the keywords whose parameters are non-empty, giving text
		// such as add typekey name=X block=Y.
		prepareAddChgParms(parmtable, cmd);
		commands = new String[1];
		commands[0] = cmd.toString();
		CDSyslog.syslog("Resulting command is " + commands[0], 2);
		CDTrace.displayData(commands[0], 2);

		CDTrace.methodReturn("In prepareCmd",this);
	}

	/**
	  * </code>prepareAddChgParms Prepare to add/change a TYPEKEY</code>
	  *
	  */
	public void prepareAddChgParms(Hashtable parmtable, StringBuffer cmd)
	{
		String quote = "\"";
		String parens = "()";
		// Reset on every call so a case flag from an earlier request on this object does not carry
		// over; only the exact value Y keeps values as typed.
		leaveCase = false;
		String temp = CDUtils.getHashString(parmtable, "case");
		if ((temp != null) && (temp.length() > 0) && (temp.equals("Y")))
		{
			leaveCase = true;
		}
		// Name
		String temp1 = CDUtils.getHashString(parmtable, "name");
		if ((temp1 != null) && (temp1.length() > 0))
		{
			// The name is uppercased even when the case flag is Y, because it does not go through
			// doKeyword; a missing name adds no name keyword.
			cmd.append(" name=" + temp1.toUpperCase());
		}
		// alt_create
		doKeyword(parmtable, cmd, "alt_create", "alt_create=");
		// alt_file
		doKeyword(parmtable, cmd, "alt_file",
			"alt_file=",quote);
		// alt_key
		doKeyword(parmtable, cmd, "alt_key",
			"alt_key=", quote);
		// alt_key_file
		doKeyword(parmtable, cmd, "alt_key_file", "alt_key_file=");
		// alt_key_length
		doKeyword(parmtable, cmd, "alt_key_length", "alt_key_length=");
		// alt_key_offset
		doKeyword(parmtable, cmd, "alt_key_offset",
			"alt_key_offset=");
		// alt_key_null
		doKeyword(parmtable, cmd, "alt_key_null",
			"alt_key_null=");
		// alt_key_unique
		doKeyword(parmtable, cmd, "alt_key_unique",
			"alt_key_unique=");
		// alt_key_update
		doKeyword(parmtable, cmd, "alt_key_update",
			"alt_key_update=");
		// audit
		doKeyword(parmtable, cmd, "audit", "audit=");
		// audit_compress
		doKeyword(parmtable, cmd, "audit_compress",
			"audit_compress=");
		// block
		doKeyword(parmtable, cmd, "block", "block=");
		// buffered
		doKeyword(parmtable, cmd, "buffered", "buffered=");
		// buffsize
		doKeyword(parmtable, cmd, "buffsize", "buffsize=");
		// compress
		doKeyword(parmtable, cmd, "compress", "compress=");
		// dcompress
		doKeyword(parmtable, cmd, "dcompress", "dcompress=");
		// extent_size
		doKeyword(parmtable, cmd, "extent_size",
			"extent_size=", quote);
		// fastload
		doKeyword(parmtable, cmd, "fastload", "fastload=");
		// fastload_cpu
		doKeyword(parmtable, cmd, "fastload_cpu",
			"fastload_cpu=");
		// fastload_primary
		doKeyword(parmtable, cmd, "fastload_primary",
			"fastload_primary=");
		// fastload_sorted
		doKeyword(parmtable, cmd, "fastload_sorted",
			"fastload_sorted=");
		// file_code
		doKeyword(parmtable, cmd, "file_code", "file_code=");
		// file_type
		doKeyword(parmtable, cmd, "file_type", "file_type=");
		// icompress
		doKeyword(parmtable, cmd, "icompress", "icompress=");
		// key_length
		doKeyword(parmtable, cmd, "key_length", "key_length=");
		// key_offset
		doKeyword(parmtable, cmd, "key_offset", "key_offset=");
		// like_file
		doKeyword(parmtable, cmd, "like_file", "like_file=");
		// like_type
		doKeyword(parmtable, cmd, "like_type", "like_type=");
		// max_extents
		doKeyword(parmtable, cmd, "max_extents", "max_extents=");
		// odd_unstr
		doKeyword(parmtable, cmd, "odd_unstr", "odd_unstr=");
		// part
		doKeyword(parmtable, cmd, "part", "part=", quote);
		// part_only
		doKeyword(parmtable, cmd, "part_only", "part_only=");
		// refr
		doKeyword(parmtable, cmd, "refr", "refresh=");
		// record_length
		doKeyword(parmtable, cmd, "record_length",
			"record_length=");
		// serial_writes
		doKeyword(parmtable, cmd, "serial_writes",
			"serial_writes=");
		// verify_writes
		doKeyword(parmtable, cmd, "verify_writes",
			"verify_writes=");
		// translate
		doKeyword(parmtable, cmd, "translate", "translate=");
		// typekey name
		doKeyword(parmtable, cmd, "typekey_name", "typekey_name=");

	}

	/**
	  * </code>prepareChgCmd Prepare the command to change the typekey</code>
	  *
	  */
	public void prepareChgCmd(Hashtable parmtable)
	{
		CDTrace.methodEnter("In prepareCmd",this);
		StringBuffer cmd = new StringBuffer();
		defaultOS = (String)session.getAttribute("defaultos");
		cmd.append("change typekey");
		prepareAddChgParms(parmtable, cmd);
		commands = new String[1];
		commands[0] = cmd.toString();
		CDSyslog.syslog("Resulting command is " + commands[0], 2);
		CDTrace.displayData(commands[0], 2);

		CDTrace.methodReturn("In prepareCmd",this);
	}

	/**
	  * </code>prepareDelCmd Prepare to delete a Typekey</code>
	  *
	  */
	public void prepareDelCmd(Hashtable parmtable)
	{
		CDTrace.methodEnter("In prepareCmd",this);
		StringBuffer cmd = new StringBuffer();
		defaultOS = (String)session.getAttribute("defaultos");
		cmd.append("delete typekey");
		// The delete name is appended as typed, never uppercased, and an empty name leaves the
		// bare text delete typekey.
		leaveCase = true;
		String temp = CDUtils.getHashString(parmtable, "name");
		if ((temp != null) && (temp.length() > 0))
		{
			cmd.append(" name=" + temp);
		}
		commands = new String[1];
		commands[0] = cmd.toString();
		CDSyslog.syslog("Resulting command is " + commands[0], 2);
		CDTrace.displayData(commands[0], 2);

		CDTrace.methodReturn("In prepareCmd",this);
	}

	/**
	  * </code>processCmd sends the command to the C:D node and handles
	  * the response</code>
	  *
	  */
	public void processCmd(CDAPIWrapper api, String operation) throws CDException
	{
		CDTrace.methodEnter("In processCmd",this);
		Node node = api.getNode();
		try {
			// Replies are read in order, and each one overwrites message, ccode and messageL, so
			// only the last reply decides what the caller shows.
			MediatorEnum enumer = node.execute(commands[0]);
			CDSyslog.syslog("command is " + commands[0], 2);
			// A single space is set first so the caller gets a non-empty message even when the
			// node returns no replies.
			message = " ";
			messageL = " ";
			while (enumer.hasMoreElements()) 
			{
				CDTypeKey cdTypeKey = (CDTypeKey)enumer.getNextElement();
				message = cdTypeKey.getMsgText();
				ccode = cdTypeKey.getConditionCode();
				// On success the text comes from a session attribute chosen by operation; any
				// operation other than change or add gets the delete text.
				if (ccode == 0)
				{
					if (operation.equals("CHGTYPKEYREQ"))
					{
						messageL = (String)session.getAttribute("typkey.entryChgText");
					}
					else if (operation.equals("ADDTYPKEYREQ"))
					{ 
						messageL = (String)session.getAttribute("typkey.entryAddText");
					}
					else
					{
						messageL = (String)session.getAttribute("typkey.entryDelText");
					}
				}
				else
				{	
					messageL = cdTypeKey.getMsgTextL();
					if (messageL == null)
					{
						messageL = "";
					}
				}
			}
		} catch (MsgException e) {
			// Joins every error text from the SDK exception, each followed by two spaces, into a
			// CDException with code 30; any other failure becomes code 33 with the exception's own
			// message.
			String strMsg = "";
			Enumeration errors = e.elements();
			while (errors.hasMoreElements()) {
				strMsg += (String) errors.nextElement() + "  ";
			}
			throw new CDException(30, strMsg);
		} catch (Exception e) {
			throw new CDException(33, e.getMessage());
		}

		CDTrace.methodReturn("In processCmd",this);
	}

	/**
	  * </code>processCmdWR sends commands to the C:D node and writes the
	  * output to a temp file</code>
	  *
	  */
	public void processCmdWR(CDAPIWrapper api, String filename) throws CDException
	{
		CDTrace.methodEnter("In processCmdWR",this);
		CDTypeKey cdTypeKey = null;
		Node node = api.getNode();
		// Together with the post-increment test below, this caps output at getMaxRecs records:
		// with getMaxRecs 10, max is 8, and the loop breaks after the tenth record, when cnt 9
		// exceeds 8.
		int max = api.getMaxRecs() - 2;
		int cnt = 0;

		RandomAccessFile out = null;
		Vector fileVector = new Vector(100, 50);
		Long fileL = null;

		try {
			// An existing file is removed first because opening in rw mode keeps old content,
			// which would leave stale lines after a shorter result.
			if (new File(filename).exists()) {
				new File(filename).delete();
			}
			out = new RandomAccessFile(filename, "rw");
			session.setAttribute("typkey.filename", filename);
		} catch (IOException e) {
			throw new CDException(12);
		}
		try {
			MediatorEnum enumer = node.execute(commands[0]);

			while (enumer.hasMoreElements()) 
			{
				cdTypeKey = (CDTypeKey)enumer.getNextElement();
				// The offset taken before each write is the start of that record's line, so
				// fileVector index i holds the byte position of record i.
				fileL = new Long(out.getFilePointer());
				fileVector.add(fileL);
				// writeBytes keeps only the low byte of each character, and each record ends with
				// CR LF.
				out.writeBytes(cdTypeKey.toString() + "\r\n");

				if (cnt++ > max) 
				{
					break;
				}
			}
			out.setLength(out.length());
			out.close();
			// Cleared after a successful close so the finally block deals only with a file left
			// open by an error.
			out = null;
			fileVector.trimToSize();
			// The trimmed offset list reaches the wrapper only when the whole run succeeds.
			api.setFileVector(fileVector);
		} catch (MsgException e) {
			String strMsg = "";
			Enumeration errors = e.elements();
			while (errors.hasMoreElements()) {
				strMsg += (String) errors.nextElement() + "  ";
			}
			throw new CDException(30, strMsg);
		} catch (Exception e) {
			throw new CDException(33, e.getMessage());
		} finally {
			CDUtils.close(out);   // on the error paths too
		}

		CDTrace.methodReturn("In processCmdWR",this);
	}

	public void doKeyword(Hashtable parmtable, StringBuffer cmd,
		String hashkey, String keyword)
	{
		// An empty q still routes the value through CDUtils.quoteValue, just with no quote
		// character.
		String q = "";
		doKeyword(parmtable, cmd, hashkey, keyword, q);
	}

	public void doKeyword(Hashtable parmtable, StringBuffer cmd,
		String hashkey, String keyword, String q)
	{
		// Keys ending in _array read a combined value and always wrap it in parentheses: hashkey
		// files_array, keyword files= and value abc give " files=(ABC)" when uppercasing.
		if (hashkey.endsWith("_array"))
		{
			String temp = CDUtils.getHashStringArray(parmtable, hashkey);
			if ((temp != null) && (temp.length() > 0))
			{
				if (leaveCase == false)
				{
					temp = temp.toUpperCase();
				}
				cmd.append(" " + keyword + "(" + temp + ")");
			}
		}
		else
		{
			String temp = CDUtils.getHashString(parmtable, hashkey);
			if ((temp != null) && (temp.length() > 0))
			{
				if (leaveCase == false)
				{
					temp = temp.toUpperCase();
				}
				// A two-character q acts as an open and close pair: q "()" with keyword part= and
				// value x gives " part=(X)". Any other length, including the one-character double
				// quote, goes to CDUtils.quoteValue.
				if (q.length() == 2)
				{
					cmd.append(" " + keyword + q.substring(0,1) + temp + q.substring(1,2));
				}
                else
				{
					cmd.append(" " + keyword + CDUtils.quoteValue(temp, q));
				}
			}
		}
	}

	public HttpSession getSession()
	{
		return session;
	}

	/**
	 * Must be called before any prepare method, each of which reads defaultos from this session.
	 */
	public void setSession(HttpSession session)
	{
		this.session = session;
	}

}
