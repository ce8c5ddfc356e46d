/*
 * Turns form parameters into a single change process or delete process command string, runs it on
 * a node and picks the response header and success text. CDCtrlprocRequest drives it: setSession
 * must be called first, because prepareCmd and processCmd both read display texts from the HTTP
 * session. Next, prepareCmd stores the operation code and fills commands[0]. Last, processCmd
 * executes that command and sets message. The operation field is shared state: prepareDelCmd and
 * processCmd branch on the value that prepareCmd stored.
 */
package com.obbenor.cdbrowser.servlet;

import com.obbenor.cd.sdk.CDProcess;
import com.obbenor.cd.sdk.MediatorEnum;
import com.obbenor.cd.sdk.MsgException;
import com.obbenor.cd.sdk.Node;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.http.HttpSession;

/**
 * Bld/Process the ctrlproc Calls
 */
public class CDCtrlprocCmd extends CDCommand {

   /**
    * Holds the operation code read by prepareCmd; prepareDelCmd and processCmd rely on it, so
    * prepareCmd must run before either.
    */
   String operation = null;
   /**
    * Source of the header and success texts; stays null until setSession is called.
    */
   private HttpSession session;

   /**
     * Prepare change request
     */
    private String prepareChgCmd(Hashtable parmtable) {
        CDTrace.methodEnter("In prepareChgreCmd", this);
        // CHANGE PROCESS [PNAME=[(]processname[)]] [PNUMBER=[(]nnn[,nnn][)]] 
        //  [SNODE=[(]node[)]] [[SUBMITTER=(node)] [CLASS=n] [HOLD=Y|N|REQ] [PRTY=nnn] 
        //  [RELEASE] [RETAIN=Y|N|I] [RESTART=N|S|C] [STARTT=([date][,time])] [NEWSNODE=node]
                
        StringBuffer cmd = new StringBuffer();
        String temp = null;

        // Each parameter below is appended only when present and non-empty, always in this fixed
        // order after the verb.
        cmd.append("change process");

        temp = CDUtils.getHashString(parmtable, "pname");
        if (temp != null && temp.length() > 0) {
            // Name-like values are wrapped in parentheses, e.g. pname "P1" gives " pname=(P1)".
            cmd.append(" pname=(" + temp + ")");
        }
        temp = CDUtils.getHashString(parmtable, "pnum");
        if (temp != null && temp.length() > 0) {
            cmd.append(" pnumber=(" + temp + ")");
        }
        
        temp = CDUtils.getHashString(parmtable, "snode");
        if (temp != null && temp.length() > 0) {
            cmd.append(" snode=(" + temp + ")");
        }

        temp = CDUtils.getHashString(parmtable, "submitter");
        if (temp != null && temp.length() > 0) {
            cmd.append(" submitter=(" + temp + ")");
        }

        temp = CDUtils.getHashString(parmtable, "class");
        if (temp != null && temp.length() > 0) {
            // class, hold and prty are appended exactly as given, without parentheses or case
            // change.
            cmd.append(" class=" + temp);
        }

        temp = CDUtils.getHashString(parmtable, "hold");
        if (temp != null && temp.length() > 0) {
            cmd.append(" hold=" + temp);
        }

        temp = CDUtils.getHashString(parmtable, "prty");
        if (temp != null && temp.length() > 0) {
            cmd.append(" prty=" + temp);
        }

        temp = CDUtils.getHashString(parmtable, "release");
        // release is a bare keyword; only the exact lowercase value "yes" adds it, and any other
        // value is ignored.
        if (temp != null && temp.length() > 0 && temp.equals("yes")) {
            cmd.append(" release");
        }

        temp = CDUtils.getHashString(parmtable, "retain");
        if (temp != null && temp.length() > 0) {
            // retain and restart values are upper-cased, e.g. "y" gives " retain=Y".
            cmd.append(" retain=" + temp.toUpperCase());
        }

        temp = CDUtils.getHashString(parmtable, "restart");
        if (temp != null && temp.length() > 0) {
            cmd.append(" restart=" + temp.toUpperCase());
        }

        temp = CDUtils.getHashString(parmtable, "startt");
        if (temp != null && temp.length() > 0) {
            // A lone value containing ':' is a time and goes after the date slot
            if (temp.indexOf("(") == -1 && temp.indexOf(",") == -1)
            {
               // A lone value with a colon is placed in the time slot, e.g. "10:30" gives "
               // startt=(,10:30)"; a lone value such as "X" gives " startt=(X)".
               if (temp.indexOf(":") != -1)
                  cmd.append(" startt=(," + temp + ")");
               else
                  cmd.append(" startt=(" + temp + ")");            	   
            }
            else
            {
               // A value that already contains "(" is passed through unchanged; "a,b" without
               // parentheses is wrapped to give " startt=(a,b)".
               if (temp.indexOf("(") != -1)  cmd.append(" startt=" + temp);
               else  cmd.append(" startt=(" + temp + ")");
            }   
        }
        
        temp = CDUtils.getHashString(parmtable, "debug");
        if (temp != null && temp.length() > 0) {
            cmd.append(" debug=" + temp);
        }
        
        temp = CDUtils.getHashString(parmtable, "dest_node");
        if (temp != null && temp.length() > 0) {
            // The dest_node parameter is sent as the newsnode keyword.
            cmd.append(" newsnode=" + temp);
        }

        temp = CDUtils.getHashString(parmtable, "plex");
        if (temp != null && temp.length() > 0) {
            // The plex parameter is sent as the plexclass keyword.
            cmd.append(" plexclass=(" + temp + ")");
        }

        CDTrace.methodReturn("In prepareChgCmd", this);
        return cmd.toString();
    }

    /**
     * Prepare the command
     */
    public void prepareCmd(Hashtable parmtable) {
        CDTrace.methodEnter("In prepareCmd", this);

        // Set values based on the requested operation
        operation = CDUtils.getHashString(parmtable, "operation");
        // Exactly one command is built per request; processCmd executes only commands[0].
        commands = new String[1];

        // Only CHGPROC, SUSPROC and DELPROC fill commands[0]. Suspend and delete share the delete
        // builder, which tells them apart by reading operation.
        if (operation.equals("CHGPROC")) {
            commands[0] = prepareChgCmd(parmtable);
            setHeader((String)session.getAttribute("process.chgProcRspTitle"));
        } else if (operation.equals("SUSPROC")) {
            commands[0] = prepareDelCmd(parmtable);
            setHeader((String)session.getAttribute("process.susProcRspTitle"));
        } else if (operation.equals("DELPROC")) {
            commands[0] = prepareDelCmd(parmtable);
            setHeader((String)session.getAttribute("process.delProcRspTitle"));
        }
 
        CDSyslog.syslog("Resulting command is " + commands[0], 2);
        CDTrace.displayData(commands[0], 2);
        CDTrace.methodReturn("In prepareCmd", this);
    }

    /**
     * Prepare delete command
     */
    private String prepareDelCmd(Hashtable parmtable) {
        CDTrace.methodEnter("In prepareDelreCmd", this);
        // DELETE PROCESS [PNUMBER=[(]nnn [,nnn][)]] [PNAME=[(]process[)]] [SNODE=[(]node[)]] 
        // [SUBMITTER=[(]node[)]] [HOLD=Y] [NOCONNECT]

        StringBuffer cmd = new StringBuffer();

        String temp = null;
        cmd.append("delete process");       

        // A suspend is sent as a delete process with hold=yes, placed straight after the verb.
        if (operation.equals("SUSPROC")) {
            cmd.append(" hold=yes");
        }     
        
        // Only selection keys are used here; change-only options such as prty or class are ignored
        // for delete and suspend.
        temp = CDUtils.getHashString(parmtable, "pname");
        if (temp != null && temp.length() > 0) {
            cmd.append(" pname=(" + temp + ")");
        }
        temp = CDUtils.getHashString(parmtable, "pnum");
        if (temp != null && temp.length() > 0) {
            cmd.append(" pnumber=(" + temp + ")");
        }
        temp = CDUtils.getHashString(parmtable, "snode");
        if (temp != null && temp.length() > 0) {
            cmd.append(" snode=(" + temp + ")");
        }
        temp = CDUtils.getHashString(parmtable, "submitter");
        if (temp != null && temp.length() > 0) {
            cmd.append(" submitter=(" + temp + ")");
        }
        
        CDTrace.methodReturn("In prepareDelCmd", this);
        return cmd.toString();
    }

    /**
     * Executes the prepared command and sets the success message
     */
    public void processCmd(CDAPIWrapper api) throws CDException {
        CDTrace.methodEnter("In processCmd", this);

        Node node = api.getNode();
        CDProcess proc = null; 

        try {
            // Runs the command on the node from the API wrapper, and the loop reads every returned
            // element until the enumeration is exhausted.
            MediatorEnum enumer = node.execute(commands[0]);
            int cnt = 0;
            while (enumer.hasMoreElements()) {
                cnt++;
                proc = (CDProcess) enumer.getNextElement();
            }
        } catch (MsgException e) {
            // Throw an exception
            String strMsg = "";
            // Joins all message texts, each followed by two spaces, e.g. "A","B" gives "A  B  ",
            // and reports them under code 30.
            Enumeration enum1 = e.elements();
            while (enum1.hasMoreElements()) {
                strMsg = strMsg + (String) enum1.nextElement() + "  ";
            }
            throw new CDException(30, strMsg);

        } catch (Exception e) {
            // Any other failure is reported under code 33 with the exception's own message.
            throw new CDException(33, e.getMessage());
        }

        // Build response data
        if ( this.message == null )  {
            if (operation.equals("CHGPROC")) {
                message = (String)session.getAttribute("process.chgSuccessText");
            } else if (operation.equals("DELPROC")) {
               message = (String)session.getAttribute("process.delSuccessText");
            } else if (operation.equals("SUSPROC")) {
               message = (String)session.getAttribute("process.susSuccessText");
            }
        }
        
        CDTrace.methodReturn("In processCmd", this);

    }

	/**
	 * Must be called before prepareCmd, because both prepareCmd and processCmd read session
	 * attributes.
	 */
	public void setSession(HttpSession session) {
		this.session = session;
	}

}
