/*
 * Builds and runs netmap path commands through the SDK Node. Each prepare method puts one command
 * string in commands[0]. setSession must be called first, because every prepare method and
 * processCmd read the session. processCmdWR runs a select and writes each returned CDPath as a
 * line of a temp file, keeping line offsets for paging. processCmd runs the current command and
 * keeps the last result's message and condition code, plus a success text taken from the session.
 * SDK MsgException texts become CDException code 30, and other failures code 33.
 */
package com.obbenor.cdbrowser.servlet;

import com.obbenor.cd.sdk.CDNode;
import com.obbenor.cd.sdk.CDPath;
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
 * commands, message and messageL are not declared here; they come from CDCommand.
 */
public class CDSelpathCmd extends CDCommand {

	/**
	 * Condition code of the last result read by processCmd; it stays 0 until processCmd sees a
	 * result.
	 */
	private int ccode;
    private String contactName=null;
    private String contactPhone=null;
    private String description=null;
    private String pathName=null;
    private Hashtable parmtable;
	private String defaultOS;
	private HttpSession session;
    
	public CDSelpathCmd() {
		super();
	}

	/**
	 * With name "P1" this yields "sel netmap type=path name=P1 detail=yes". A missing or empty
	 * name gives "name=*ALL".
	 */
	public void prepareCmd(Hashtable parmtable) {
		CDTrace.methodEnter("In prepareCmd", this);
		String temp;
		StringBuffer cmd = new StringBuffer();
		defaultOS = (String)session.getAttribute("defaultos");
		cmd.append("sel netmap type=path");
		temp = CDUtils.getHashString(parmtable, "name");
		if (temp != null && temp.length() > 0)
		    cmd.append(" name="+temp);
		else
		    cmd.append(" name=*ALL");
		cmd.append(" detail=yes");
        commands = new String[1];
        commands[0] = cmd.toString();

        CDSyslog.syslog("Resulting command is "+commands[0], 2);
		CDTrace.displayData(commands[0], 2);
        CDTrace.methodReturn("In prepareCmd", this);
	}
	
	public void processCmdWR(CDAPIWrapper api, String filename) throws CDException {
	    CDTrace.methodEnter("In processCmdWR", this);
		CDPath cdPath = null;
		Node node = api.getNode();
		// The check after each write uses cnt before it is incremented. With getMaxRecs() 5, max
		// is 3 and the fifth record trips 4 > 3, so at most getMaxRecs() lines are written.
		int max = api.getMaxRecs() - 2;
		int cnt = 0;
		RandomAccessFile out = null;
		Vector fileVector = new Vector(100, 50);
		Long fileL = null;
		
		try {
			// Removing an old file makes the "rw" file start empty, so no lines from an earlier
			// select remain. The name is kept in the session under path.filename.
			if (new File(filename).exists())
				new File(filename).delete();
			out =
				new RandomAccessFile(
					filename,
					"rw");
			session.setAttribute("path.filename", filename);
		} catch (IOException e) {
			throw new CDException(12);
		}

		try {
			MediatorEnum enumer = node.execute(commands[0]);
			while (enumer.hasMoreElements()) {	
				cdPath = (CDPath) (enumer.getNextElement());
				// The offset is taken before writing, so element i of the vector is the start of
				// line i, ready for seeking later.
				fileL = new Long(out.getFilePointer());
				fileVector.add(fileL);
				// writeBytes keeps only the low byte of each char, and each record ends with CRLF.
				out.writeBytes(cdPath.toString() + "\r\n");
				if (cnt++ > max) {
					break;
				}
			}
			out.setLength(out.length());
			out.close();
			out = null;
			fileVector.trimToSize();
			// The trimmed offset list goes to the wrapper for later paging through the file.
			api.setFileVector(fileVector);
		} catch (MsgException e) {
			String strMsg = "";
			// All SDK messages are joined, each followed by two spaces, into one CDException text.
			Enumeration msgs = e.elements();
			while (msgs.hasMoreElements()) {
				strMsg = strMsg + (String) msgs.nextElement() + "  ";
			}
			throw new CDException(30, strMsg);
		} catch (Exception e) {
			throw new CDException(33, e.getMessage());
		} finally {
			CDUtils.close(out);   // on the error paths too
		}
		CDTrace.methodReturn("In processCmdWR", this);
	}	
	
    public void setSession(HttpSession session) {
        this.session = session;
    }
	
	/**
	 * Keys ending in "_array" always add keyword(values), even when empty. Other keys add keyword
	 * plus value only when the value is non-empty: "protocol" = "TCP" gives " protocol=TCP".
	 */
	public void doKeyword(Hashtable parmtable, StringBuffer cmd,
				String hashkey, String keyword) {
		String temp;
		if (hashkey.endsWith("_array")) {
			temp = CDUtils.getHashStringArray(parmtable, hashkey);
			cmd.append(" " + keyword + "(" + temp + ")");
			return;
		}
		temp = CDUtils.getHashString(parmtable, hashkey);
		if (temp != null && temp.length() > 0)
			cmd.append(" " + keyword + temp);
	}
	
	public int getCcode() {
		return ccode;
	}	
	
	/**
	 * Shared by add and change so both build the same clause list. Note that the path name comes
	 * from the "commpathname" key here.
	 */
	public void prepareAddChgParms (Hashtable parmtable, StringBuffer cmd) {
		defaultOS = (String)session.getAttribute("defaultos");
		doKeyword(parmtable, cmd, "commpathname", "name=");
		doKeyword(parmtable, cmd, "protocol", "protocol=");
		doKeyword(parmtable, cmd, "mode", "mode=");
		doKeyword(parmtable, cmd, "pacingsendcount", "pacing_send_count=");
		doKeyword(parmtable, cmd, "pacingsenddelay", "pacing_send_delay=");
		doKeyword(parmtable, cmd, "adapternumber", "adapter_number=");
		doKeyword(parmtable, cmd, "remoteaddress", "remote_address=");
		doKeyword(parmtable, cmd, "localsnanetwork", "local_sna_network=");
		doKeyword(parmtable, cmd, "luname", "lu_name=");

	}	
	            
	public void prepareAddCmd(Hashtable parmtable) {

        CDTrace.methodEnter("In prepareCmd", this);
		StringBuffer cmd = new StringBuffer();
		defaultOS = (String)session.getAttribute("defaultos");
		cmd.append("add netmap type=path");
		prepareAddChgParms(parmtable, cmd);
        commands = new String[1];
        commands[0] = cmd.toString();

        CDSyslog.syslog("Resulting command is "+commands[0], 2);
		CDTrace.displayData(commands[0], 2);
        CDTrace.methodReturn("In prepareCmd", this);
	}            
	            
	public void prepareChgCmd(Hashtable parmtable) {

        CDTrace.methodEnter("In prepareCmd", this);
		StringBuffer cmd = new StringBuffer();
		defaultOS = (String)session.getAttribute("defaultos");
		cmd.append("change netmap type=path");
		prepareAddChgParms(parmtable, cmd);
        commands = new String[1];
        commands[0] = cmd.toString();

        CDSyslog.syslog("Resulting command is "+commands[0], 2);
		CDTrace.displayData(commands[0], 2);
        CDTrace.methodReturn("In prepareCmd", this);
	}	
	            
	public void prepareDelCmd(Hashtable parmtable) {

        CDTrace.methodEnter("In prepareCmd", this);
		String temp;
		StringBuffer cmd = new StringBuffer();
		defaultOS = (String)session.getAttribute("defaultos");
		cmd.append("delete netmap type=path");
		// Delete reads the name from "pathname". If that value is missing, the command is sent
		// with no name clause.
		temp = CDUtils.getHashString(parmtable, "pathname");
		if (temp != null && temp.length() > 0)
		    cmd.append(" name="+temp);
        commands = new String[1];
        commands[0] = cmd.toString();

        CDSyslog.syslog("Resulting command is "+commands[0], 2);
		CDTrace.displayData(commands[0], 2);
        CDTrace.methodReturn("In prepareCmd", this);
	}

	/**
	 * Every returned CDNode overwrites message, ccode and messageL, so after the loop they
	 * describe the last result only. With no results, message and messageL stay " " and ccode
	 * keeps its earlier value.
	 */
	public void processCmd(CDAPIWrapper api, String operation) throws CDException {
		CDTrace.methodEnter("In processCmd", this);
		CDNode cdNode;
		Node node = api.getNode();
		try {
		
			MediatorEnum enumer = node.execute(commands[0]);
			CDSyslog.syslog("command is "+ commands[0], 2);
			message = " ";
			messageL = " ";
			while (enumer.hasMoreElements()) {
                 cdNode = (CDNode)enumer.getNextElement();
				 message = cdNode.getMsgText();
				 ccode = cdNode.getConditionCode();
                 // On success the text comes from the session: the change or add text for those
                 // operations, and the delete text for any other operation.
                 if (ccode == 0) {
					  if(operation.equals("CHGPATHREQ")) {
						messageL = (String)session.getAttribute("netmap.pathChgText"); 	
					  } else if(operation.equals("ADDPATHREQ")) {
						messageL = (String)session.getAttribute("netmap.pathAddText");
					  } else {
						messageL = (String)session.getAttribute("netmap.pathDelText");
					  }
                 } else {
                	 messageL = cdNode.getMsgTextL();              
                	 // A failing result with no long text gets "" so callers never receive null
                	 // here.
                	 if (messageL == null)
                		 messageL = "";
                 }
			}
		} catch (MsgException e) {
			String strMsg = "";
			Enumeration msgs = e.elements();
			while (msgs.hasMoreElements())
				strMsg = strMsg + (String) msgs.nextElement() + "  ";
			throw new CDException(30, strMsg);
		} catch (Exception e) {
			throw new CDException(33, e.getMessage());
		}
		CDTrace.methodReturn("In processCmd", this);
	}
}
