/*
 * Builds Connect:Direct netmap commands for node entries and runs them through the node held by a
 * CDAPIWrapper. Each prepare method replaces the inherited commands array with a single command;
 * processCmd and processCmdWR then act on it, so a prepare call has to come first. setSession also
 * has to be called before any prepare or process call: the session supplies the default OS, which
 * decides how add and change commands are split, and it supplies the success texts. Messages from
 * every processCmd call are appended to results, which is never cleared.
 */
package com.obbenor.cdbrowser.servlet;

import com.obbenor.cd.sdk.CDNode;
import com.obbenor.cd.sdk.MediatorEnum;
import com.obbenor.cd.sdk.MsgException;
import com.obbenor.cd.sdk.Node;

import java.util.Hashtable;

import javax.servlet.http.HttpSession;

public class CDSelnodeCmd extends CDCommand {
	private int ccode;
	private String defaultOS;
	private HttpSession session;
	private StringBuffer results = new StringBuffer();

	public CDSelnodeCmd() {
		super();
	}

	public void prepareCmd(Hashtable parmtable) {
		CDTrace.methodEnter("In prepareCmd", this);
		String temp;
		StringBuffer cmd = new StringBuffer();
		defaultOS = (String)session.getAttribute("defaultos");
		cmd.append("sel netmap type=node");
		temp = CDUtils.getHashString(parmtable, "name");
		// A missing or empty name selects every node, for example "sel netmap type=node name=*ALL
		// detail=yes".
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
		// Hands the session, the "node.filename" key and the CDNode result class to the inherited
		// writeRecords.
		writeRecords(api, filename, session, "node.filename", CDNode.class);
		CDTrace.methodReturn("In processCmdWR", this);
	}

    public void setSession(HttpSession session) {
        this.session = session;
    }

	/**
	 * Appends a blank, the keyword and the value only when the parameter is present and not empty;
	 * "port" = "1364" with "port=" adds " port=1364".
	 */
	public void doKeyword(Hashtable parmtable, StringBuffer cmd, String hashkey, String keyword) {
		String temp = CDUtils.getHashString(parmtable, hashkey);
		if (temp != null && temp.length() > 0)
			cmd.append(" " + keyword + temp);
	}

	public int getCcode() {
		return ccode;
	}

	public String getResults() {
		return results.toString();
	}

	/**
	 * name, address, port, OS, protocol and paths; description and contact too where the OS is not
	 * Windows (there they follow in a second command, prepareChgDescCmd)
	 */
	public void prepareAddChgParms(Hashtable parmtable, StringBuffer cmd) {
		// The session must hold "defaultos"; without it the comparison below fails on null.
		defaultOS = (String)session.getAttribute("defaultos");
		doKeyword(parmtable, cmd, "nodename", "name=");
		doKeyword(parmtable, cmd, "address", "address=");
		doKeyword(parmtable, cmd, "port", "port=");
		doKeyword(parmtable, cmd, "os", "os=");
		doKeyword(parmtable, cmd, "protocol", "protocol=");
		String paths = CDUtils.getHashString(parmtable, "paths");
		// Paths are wrapped in parentheses, so "p1,p2" becomes " paths=(p1,p2)".
		if (paths != null && paths.length() > 0)
			cmd.append(" paths=(" + paths + ")");
		// Case-insensitive, so "WINDOWS" also skips the description fields.
		if (!defaultOS.equalsIgnoreCase("Windows"))
			prepareDescParms(parmtable, cmd);
	}

	private void prepareDescParms(Hashtable parmtable, StringBuffer cmd) {
		doKeyword(parmtable, cmd, "description", "description=");
		doKeyword(parmtable, cmd, "contactname", "contact_name=");
		doKeyword(parmtable, cmd, "contactphone", "contact_phone=");
	}

	public void prepareAddCmd(Hashtable parmtable) {
		prepare("add netmap type=node", parmtable);
	}

	public void prepareChgCmd(Hashtable parmtable) {
		prepare("change netmap type=node", parmtable);
	}

	/**
	 * Add and change share all parameters and differ only in the verb.
	 */
	private void prepare(String verb, Hashtable parmtable) {
		StringBuffer cmd = new StringBuffer(verb);
		prepareAddChgParms(parmtable, cmd);
        commands = new String[1];
        commands[0] = cmd.toString();
        CDSyslog.syslog("Resulting command is "+commands[0], 2);
		CDTrace.displayData(commands[0], 2);
	}

	/**
	 * the description and contact of a Windows node entry; commands[0] stays null when there are none
	 */
	public void prepareChgDescCmd(Hashtable parmtable) {
		StringBuffer cmd = new StringBuffer();
		prepareDescParms(parmtable, cmd);
		commands = new String[1];
		// With none of the three fields set, the array holds one null entry and no command is
		// logged.
		if (cmd.length() > 0) {
			// For example nodename "NODEA" and description "test" give "change netmap type=node
			// name=NODEA description=test".
			commands[0] = "change netmap type=node name=" + CDUtils.getHashString(parmtable, "nodename") + cmd;
			CDSyslog.syslog("Resulting command is "+commands[0], 2);
		}
	}

	public void prepareDelCmd(Hashtable parmtable) {
		commands = new String[1];
		commands[0] = "delete netmap type=node name=" + CDUtils.getHashString(parmtable, "nodename");
		CDSyslog.syslog("Resulting command is "+commands[0], 2);
	}

	public void processCmd(CDAPIWrapper api, String operation) throws CDException {
		CDTrace.methodEnter("In processCmd", this);
		Node node = api.getNode();
		try {
			MediatorEnum enumer = node.execute(commands[0]);
			CDSyslog.syslog("command is "+ commands[0], 2);
			// A blank is kept when the node returns no elements.
			message = " ";
			messageL = " ";
			// Each element overwrites message and ccode, so after the loop they reflect the last
			// element, while results keeps one line per element.
			while (enumer.hasMoreElements()) {
				CDNode cdNode = (CDNode)enumer.getNextElement();
				message = cdNode.getMsgText();
				ccode = cdNode.getConditionCode();
				if (ccode == 0) {
					// Any operation other than a change or an add is treated as a delete when
					// choosing the success text.
					if (operation.equals("CHGNODEREQ")) {
						messageL = (String)session.getAttribute("netmap.nodeChgText");
					} else if (operation.equals("ADDNODEREQ")) {
						messageL = (String)session.getAttribute("netmap.nodeAddText");
					} else {
						messageL = (String)session.getAttribute("netmap.nodeDelText");
					}
				} else {
					messageL = cdNode.getMsgTextL();
					if (messageL == null)
						messageL = "";
				}
				// Each line is the short text, a blank, then the long or success text, ended by
				// CRLF.
				results.append(message + " " + messageL + "\r\n");
			}
		} catch (MsgException e) {
			// Node message failures become code 30 with the text from the inherited joined; all
			// other failures become code 33.
			throw new CDException(30, joined(e));
		} catch (Exception e) {
			throw new CDException(33, e.getMessage());
		}
		CDTrace.methodReturn("In processCmd", this);
	}
}
