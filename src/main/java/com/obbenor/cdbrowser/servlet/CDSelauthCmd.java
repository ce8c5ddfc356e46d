/*
 * Builds one userauth command from posted form fields and runs it on the node, keeping the
 * condition code and the message texts of the results. A prepare method fills the single command
 * through setCommand, then processCmd executes it, or processCmdWR hands it to the inherited
 * writeRecords. setSession must come first, because userid(), processCmdWR and processCmd all read
 * the session. prepareUpdateOrderCmd rebuilds the group order from the lines of an earlier group
 * select that were written to a file, so that select must have run first.
 */
package com.obbenor.cdbrowser.servlet;

import com.obbenor.cd.sdk.CDAuth;
import com.obbenor.cd.sdk.KQVString;
import com.obbenor.cd.sdk.MediatorEnum;
import com.obbenor.cd.sdk.MsgException;
import com.obbenor.cd.sdk.Node;
import com.obbenor.cdbrowser.bean.CDBean;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.http.HttpSession;

public class CDSelauthCmd extends CDCommand {
	/**
	 * condition code of the last result read by processCmd; 0 picks the success text from the
	 * session, and an empty result list leaves the earlier value.
	 */
	private int ccode;
	/**
	 * re-read from the session on each userid() call; only its comparison with OS390 is used.
	 */
	private String defaultOS;
	private HttpSession session;

	/** the fields of userauth.jsp (CDAuthBean properties in lower case) and their userauth keywords */
	static final String[][] KEYWORDS = {
		{"admin", "admin"}, {"addtype", "add_type"}, {"updatetype", "alter_type"}, {"selecttype", "read_type"},
		{"deletetype", "delete_type"}, {"addsec", "add_sec"}, {"updatesec", "alter_sec"}, {"selectsec", "read_sec"},
		{"deletesec", "delete_sec"}, {"adduser", "add_user"}, {"updateuser", "update_user"}, {"selectuser", "read_user"},
		{"deleteuser", "remove_user"}, {"case", "case"}, {"flush", "flush"}, {"maxsa", "maxsa"}, {"modify", "modify"},
		{"modals", "modals"}, {"pass", "pass"}, {"passticketdata", "ptic"}, {"resetsa", "resetsa"},
		{"statistics", "statistics"}, {"eventcommand", "event"}, {"execpriority", "change_execution_priority"},
		{"changeprocess", "change_process"}, {"deleteprocess", "delete_process"}, {"flushprocess", "flush_process"},
		{"downloaddirectory", "download_directory"}, {"fileattributes", "file_allocations"}, {"aclupdates", "process_acl"},
		{"inheritrights", "inherit_rights"}, {"trusteeassign", "trustee_assign"}, {"copyfunction", "process_copy"},
		{"crc", "crc"}, {"processdirectory", "process_directory"}, {"copyreceive", "process_receive"},
		{"runjobs", "process_runjob"}, {"runtasks", "process_runtask"}, {"copysend", "process_send"}, {"upload", "upload"},
		{"remotenodeid", "process_snode"}, {"programdirectory", "program_directory"}, {"refresh", "refresh"},
		{"selectmessage", "select_message"}, {"selectprocess", "select_process"}, {"selectstatistics", "select_statistics"},
		{"stop", "stop"}, {"submitprocess", "submit_process"}, {"submitinprocess", "submit_within_process"},
		{"trace", "tracing"}, {"updatenetmap", "update_netmap"}, {"userproxy", "update_proxy"},
		{"translationtable", "update_trans_table"}, {"uploaddirectory", "upload_directory"}, {"viewprocess", "view_process"},
		{"crcoverrides", "crc_override"}, {"suspendprocess", "suspend_process"}, {"aliasconvert", "alias_convert"},
		{"backup", "backup"}, {"restore", "restore"}, {"updatestatistics", "update_statistics"},
		{"updatelogging", "update_logging"}, {"deletenetmap", "delete_netmap"}, {"addnetmap", "add_netmap"},
		{"relatenetmap", "relate_netmap"}, {"obeyvolume", "obey_volume"}, {"procvolume", "proc_volume"}, {"volume", "volume"},
		{"flus", "flus"}, {"name", "name"}, {"phone", "phone"}, {"security", "security"}, {"netmap", "netmap"}, {"node", "node"},
		{"resetsignon", "reset_signon"}, {"userauthorities", "user_authorities"}};

	public CDSelauthCmd() {
		super();
	}

	public void setSession(HttpSession session) {
		this.session = session;
	}

	public int getCcode() {
		return ccode;
	}

	/** sel userauth for one user id (on OS390 with the node), or all authorities */
	public void prepareCmd(Hashtable parmtable) {
		CDTrace.methodEnter("In prepareCmd", this);
		// an empty or missing name selects every authority; otherwise the value goes through
		// userid(), e.g. "bob" off OS390 gives "sel userauth userid=bob".
		String temp = CDUtils.getHashString(parmtable, "name");
		StringBuffer cmd = new StringBuffer("sel userauth");
		if (temp == null || temp.length() == 0)
			cmd.append(" name=*ALL");
		else
			cmd.append(" userid=" + userid(temp));
		setCommand(cmd.toString());
		CDTrace.methodReturn("In prepareCmd", this);
	}

	/**
	 * the userid= value of an authority name: on OS390 (node,userid), as the sign-on asks for it, from "userid,node"
	 * or from the user id alone at the node signed on to ("" when the user id is empty)
	 */
	private String userid(String authname) {
		// a null authname and any OS other than OS390 return the name unchanged.
		defaultOS = (String)session.getAttribute("defaultos");
		if (authname == null || !defaultOS.equalsIgnoreCase("OS390"))
			return authname;
		// e.g. "jdoe, NODEA" gives i=4, user "jdoe", node "NODEA" and the result "(NODEA,jdoe)";
		// with no comma the node is the cdbean's direct node.
		int i = authname.indexOf(",");
		String user = i == -1 ? authname.trim() : authname.substring(0, i).trim();
		String node = i == -1 ? ((CDBean)session.getAttribute("cdbean")).getDirect_node() : authname.substring(i + 1).trim();
		return user.length() == 0 ? "" : "(" + node + "," + user + ")";
	}

	/** sel userauth of the Windows group authorities, in their order */
	public void prepareGroupCmd(Hashtable parmtable) {
		// the parameters are not read; the node returns every group authority.
		setCommand("sel userauth group=*ALL");
	}

	/**
	 * every prepare method goes through here, so after any prepare the inherited commands array
	 * holds exactly one command, which is logged at level 2 and traced.
	 */
	private void setCommand(String cmd) {
		commands = new String[1];
		commands[0] = cmd;
		CDSyslog.syslog("Resulting command is " + commands[0], 2);
		CDTrace.displayData(commands[0], 2);
	}

	public void processCmdWR(CDAPIWrapper api, String filename) throws CDException {
		CDTrace.methodEnter("In processCmdWR", this);
		// the session, the key auth.filename and the CDAuth record type go to the inherited
		// writeRecords along with the file name.
		writeRecords(api, filename, session, "auth.filename", CDAuth.class);
		CDTrace.methodReturn("In processCmdWR", this);
	}

	/** the user id or, for a Windows group authority, the domain and group; then every authority posted */
	private void prepareAddChgParms(Hashtable parmtable, StringBuffer cmd) {
		// a non-empty group sends group= and domain= and no user id; otherwise a user id that
		// userid() leaves empty is left out.
		String group = CDUtils.getHashString(parmtable, "group");
		if (group != null && group.length() > 0) {
			cmd.append(" group=" + group);
			doKeyword(parmtable, cmd, "domain", "domain=");
		} else {
			String userid = userid(CDUtils.getHashString(parmtable, "authname"));
			if (userid != null && userid.length() > 0)
				cmd.append(" userid=" + userid);
		}
		// each KEYWORDS pair maps a form field to its keyword in table order, e.g. field admin
		// with value Y adds " admin=Y".
		for (int i = 0; i < KEYWORDS.length; i++)
			doKeyword(parmtable, cmd, KEYWORDS[i][0], KEYWORDS[i][1] + "=");
	}

	public void doKeyword(Hashtable parmtable, StringBuffer cmd, String hashkey, String keyword) {
		String temp = CDUtils.getHashString(parmtable, hashkey);
		// null or empty values add nothing.
		if (temp != null && temp.length() > 0)
			cmd.append(" " + keyword + temp);
	}

	public void prepareAddCmd(Hashtable parmtable) {
		StringBuffer cmd = new StringBuffer("add userauth");
		prepareAddChgParms(parmtable, cmd);
		setCommand(cmd.toString());
	}

	public void prepareChgCmd(Hashtable parmtable) {
		StringBuffer cmd = new StringBuffer("change userauth");
		prepareAddChgParms(parmtable, cmd);
		setCommand(cmd.toString());
	}

	public void prepareDelCmd(Hashtable parmtable) {
		// the user id takes the (node,user) form on OS390 through userid().
		setCommand("delete userauth userid=" + userid(CDUtils.getHashString(parmtable, "authname")));
	}

	/**
	 * re-store the group authorities in the order posted: newOrder lists the rows of the order page
	 * (each row index may come twice); groups not posted keep their places after them
	 */
	public void prepareUpdateOrderCmd(CDAPIWrapper api, String filename, Hashtable parmtable) throws CDException {
		Vector groups = new Vector();
		try {
			// line i of the select file becomes groups[i], which is the row index the order page
			// posts.
			CDFile authFile = new CDFile(filename, api.getFileVector());
			try {
				int last = authFile.getLast();
				for (int i = 0; i < last; i++)
					groups.add(new CDAuth(api.getNode().getConnectionInfo(), new KQVString(authFile.getLine())).getAuthName());
			} finally {
				// the file is closed even when a line fails to parse.
				authFile.close();
			}
		} catch (IOException e) {
			throw new CDException(12);
		} catch (MsgException e) {
			throw new CDException(29);
		}
		Vector order = new Vector();
		String newOrder = CDUtils.getHashString(parmtable, "newOrder");
		// with no newOrder every group keeps its place in the file.
		String[] rows = newOrder == null ? new String[0] : newOrder.split(",");
		for (int i = 0; i < rows.length; i++) {
			try {
				// a non-number (e.g. the empty field in "3,,1") or an index past the end throws
				// and is skipped; a repeated row is added only once.
				Object name = groups.get(Integer.parseInt(rows[i].trim()));
				if (!order.contains(name))
					order.add(name);
			} catch (RuntimeException e) {
				// an empty or unknown row index adds nothing
			}
		}
		// e.g. groups A,B,C with newOrder "2,0,2" give C,A and then B, so the command is "change
		// userauth order=(C, A, B)".
		for (int i = 0; i < groups.size(); i++)
			if (!order.contains(groups.get(i)))
				order.add(groups.get(i));
		StringBuffer cmd = new StringBuffer("change userauth order=(");
		for (int i = 0; i < order.size(); i++)
			cmd.append(i > 0 ? ", " : "").append(order.get(i));
		setCommand(cmd.append(")").toString());
	}

	/**
	 * executes the single prepared command and reads each result, overwriting message and ccode,
	 * so both end with the values of the last result.
	 */
	public void processCmd(CDAPIWrapper api, String operation) throws CDException {
		CDTrace.methodEnter("In processCmd", this);
		Node node = api.getNode();
		try {
			MediatorEnum enumer = node.execute(commands[0]);
			CDSyslog.syslog("command is " + commands[0], 2);
			// these blanks stay when the node returns no results.
			message = " ";
			messageL = " ";
			while (enumer.hasMoreElements()) {
				CDAuth cdAuth = (CDAuth) enumer.getNextElement();
				message = cdAuth.getMsgText();
				ccode = cdAuth.getConditionCode();
				if (ccode == 0) {
					// on success the text is a session attribute chosen by operation;
					// CDServlet.initSession copies every CDMessage bundle key into the session,
					// and any operation other than the three named ones gets the order text.
					messageL = (String)session.getAttribute(operation.equals("ADDAUTHREQ") ? "userauth.authAddText"
							: operation.equals("CHGAUTHREQ") ? "userauth.authChgText"
							: operation.equals("DELAUTHREQ") ? "userauth.authDelText" : "userauth.orderChgText");
				} else {
					messageL = cdAuth.getMsgTextL();
					if (messageL == null)
						messageL = "";
				}
			}
		} catch (MsgException e) {
			// any other failure, including a result that is not a CDAuth, becomes code 33 with its
			// message.
			throw new CDException(30, joined(e));
		} catch (Exception e) {
			throw new CDException(33, e.getMessage());
		}
		CDTrace.methodReturn("In processCmd", this);
	}
}
