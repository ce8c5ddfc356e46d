/*
 * Builds command text from the statement list of a session's process builder, sends it to a Node
 * taken from the wrapper, and turns the returned enumeration into user messages. prepareCmd or
 * prepareVal fills the two-slot commands field, with the verb in slot 0 and the statement text in
 * slot 1, which processCmd and processVal then execute. parseProcess fills commands itself with
 * "validate" and the given text and executes it at once. Results are left in the message and
 * messageL fields for the caller to read. A MsgException becomes CDException code 30 with its
 * lines joined, and any other failure becomes code 33.
 */
package com.obbenor.cdbrowser.servlet;

import com.obbenor.cd.sdk.CDKqvStmt;
import com.obbenor.cd.sdk.CDProcess;
import com.obbenor.cd.sdk.MediatorEnum;
import com.obbenor.cd.sdk.MsgException;
import com.obbenor.cd.sdk.Node;

import java.util.Enumeration;
import java.util.Vector;

import javax.servlet.http.HttpSession;

public class CDProcCmd extends CDCommand {
    /**
     * Holds the statement text under construction; each prepare call replaces it, so it is shared
     * by calls on the same instance.
     */
    StringBuffer cmd;


	public MediatorEnum parseProcess(CDAPIWrapper api, String process)
			throws CDException {
		// Replacing commands here discards any text a prepare call stored earlier; when process is
		// null, the validate verb is executed alone.
		commands = new String[2];
		commands[0] = "validate";
		commands[1] = process;

		CDTrace.methodEnter("In parseProcess", this);

		// First create a Node or get Node reference (ID)
		Node node = api.getNode();

		MediatorEnum enumer;
		// Now build and issue the complete command
		try {
			if (commands[1] != null)
				enumer = node.execute(commands[0], commands[1]);
			else
				enumer = node.execute(commands[0]);
			CDSyslog.syslog("command is " + commands[0], 2);
			
		} catch (MsgException e) {
			String strMsg = "";
			// Each element is one message line, and the lines are joined with two spaces, so "A"
			// and "B" give "A  B  ".
			Enumeration errors = e.elements();
			while (errors.hasMoreElements())
				strMsg += ((String) errors.nextElement()) + "  ";
			throw (new CDException(30, strMsg));
		} catch (Exception e) {
			throw (new CDException(33, e.getMessage()));
		}
		CDTrace.methodReturn("In parseProcess", this);
		return enumer;
	}


    public String prepareCmd(HttpSession s, String cmd1) {
        cmd = new StringBuffer("");

        // The session must hold a CDProcBuilder under "PROCESSBUILDER"; a null attribute makes the
        // next line throw a NullPointerException.
        CDProcBuilder pb =
            (CDProcBuilder)s.getAttribute("PROCESSBUILDER");
        Vector v = pb.getStmtList();
        int j = 0;
        CDStmt stmt;
        Enumeration enum1 = v.elements();
        // build a statement list 
        // fixComments(StringBuffer) is for fixing UNIX comments....
        while (enum1.hasMoreElements()) {
            stmt = (CDStmt)enum1.nextElement();

            // Each statement is followed by CRLF, so statements "A" and "B" become "A\r\nB\r\n".
            cmd.append(stmt.getString());
            cmd.append("\r\n");
        }
        String platform = (String)s.getAttribute("defaultos");
        // The session must set "defaultos". For UNIX, comments are fixed first and then every
        // carriage return is removed, so "A\r\nB\r\n" becomes "A\nB\n".
        if (platform.equals("UNIX")) {
            cmd = CDUtils.fixComments(cmd);
            cmd = new StringBuffer(CDUtils.replaceSubstring(cmd.toString(),
                                                            "\r", ""));
        }
        // processCmd and processVal read these two slots; only the verb is logged and traced, not
        // the statement text.
        commands = new String[2];
        commands[0] = cmd1;
        commands[1] = cmd.toString();
        CDSyslog.syslog("Resulting command is " + commands[0], 2);
        CDTrace.displayData(commands[0], 2);
        CDTrace.methodReturn("In prepareCmd", this);
        return commands[1];
    }


	/**
	 * Produces the same statement text and commands pair as prepareCmd, and traces its return
	 * under the prepareCmd label.
	 */
	public String prepareVal(HttpSession s, String cmd1) {
        cmd = new StringBuffer("");

		CDProcBuilder pb =
			(CDProcBuilder)s.getAttribute("PROCESSBUILDER");
		Vector v = pb.getStmtList();
		int j = 0;
		CDStmt stmt;
		Enumeration enum1 = v.elements();
		// build a statement list 
		// fixComments(StringBuffer) is for fixing UNIX comments....
		while (enum1.hasMoreElements()) {
			stmt = (CDStmt)enum1.nextElement();

			cmd.append(stmt.getString());
			cmd.append("\r\n");
		}
		String platform = (String)s.getAttribute("defaultos");
		if (platform.equals("UNIX")) {
			cmd = CDUtils.fixComments(cmd);
			cmd = new StringBuffer(CDUtils.replaceSubstring(cmd.toString(),
															"\r", ""));
		}
		commands = new String[2];
		commands[0] = cmd1;
		commands[1] = cmd.toString();
		CDSyslog.syslog("Resulting command is " + commands[0],
						2);
		CDTrace.displayData(commands[0], 2);
		CDTrace.methodReturn("In prepareCmd", this);
		return commands[1];
	}


    public MediatorEnum processCmd(HttpSession s,
                                   CDAPIWrapper wrapper) throws CDException {
        CDTrace.methodEnter("In processCmd", this);

        // First create a Node or get Node reference (ID)
        Node node = wrapper.getNode();
        MediatorEnum enum1;

        // Now build and issue the complete command
        try {

            // commands must already hold two entries from a prepare call; a null text slot sends
            // the verb without text.
            if (commands[1] != null) {
                enum1 = node.execute(commands[0], commands[1]);
            }else
                enum1 = node.execute(commands[0]);
            CDSyslog.syslog("command is " + commands[0], 2);

            // Each element is a CDProcess, and message and messageL are overwritten on every pass,
            // so only the last process's messages remain.
            while (enum1.hasMoreElements()) {
                CDProcess proc = (CDProcess)enum1.getNextElement();

                message = proc.getMsgText();
                // A null or empty message text is replaced by the session's submit-success text.
                if ((message != null) && (!message.equals(""))) {
                    // Don't skip first msg line
                } else {
                    message = (String)s.getAttribute("subproc.submitSucceedText");
                }

                // A condition code of 0 sets messageL to the session's submitted text followed by
                // the process name, a space and the number; any other code uses the long message
                // text, or a single space when there is none.
                int ccode = proc.getConditionCode();
                // Was process successful? If so then report it
                if (ccode == 0) {
                    //Process submitted. Process name XXXXXXXX, Process number 0000000DDD 
                    messageL = (String)s.getAttribute("subproc.procSubmittedText") + proc.getProcessName() +
                               " " + proc.getProcessNumber();

                } else {
                    messageL = proc.getMsgTextL();
                    if (messageL == null)
                        messageL = " ";
                }
            }

        } catch (MsgException e) {
            String strMsg = "";
            Enumeration errors = e.elements();
            while (errors.hasMoreElements())
                strMsg += ((String)errors.nextElement()) + "  ";
            throw (new CDException(30, strMsg));
        } catch (Exception e) {
            throw (new CDException(33, e.getMessage()));
        }
        CDTrace.methodReturn("In processCmd", this);

        // The enumeration is returned after the loop above has already walked it.
        return enum1;
    }


    public MediatorEnum processVal(HttpSession s, CDAPIWrapper wrapper) throws CDException {
        CDTrace.methodEnter("In processCmd", this);

		// First create a Node or get Node reference (ID)
		Node node = wrapper.getNode();
		MediatorEnum enum1;

		// Now build and issue the complete command
		try {

			if (commands[1] != null)
				enum1 = node.execute(commands[0], commands[1]);
			else
				enum1 = node.execute(commands[0]);
			CDSyslog.syslog("command is " + commands[0], 2);

            // Stops at the first KQV statement that has message text and keeps that text and its
            // long form; if no statement has any, message ends as the session's validation-success
            // text and messageL keeps its earlier value.
            while (enum1.hasMoreElements())
            {
                CDKqvStmt kqvStmt = (CDKqvStmt)enum1.getNextElement();

                message = kqvStmt.getMsgText();
                if ((message != null) && (!message.equals(""))) {
					messageL = kqvStmt.getMsgTextL();
					if (messageL == null)
						messageL = " ";
					break;
                } else {
                    message = (String)s.getAttribute("procbld.validSuccessText");
                }
            }
		} catch (MsgException e) {
			String strMsg = "";
			Enumeration errors = e.elements();
			while (errors.hasMoreElements())
				strMsg += ((String)errors.nextElement()) + "  ";
			throw (new CDException(30, strMsg));
		} catch (Exception e) {
			throw (new CDException(33, e.getMessage()));
		}
		CDTrace.methodReturn("In processCmd", this);

		return enum1;
	}
}
