/*
 * Looks up one message by id on the node that a CDAPIWrapper supplies, and keeps its short text
 * and long description for display. Callers call setSession, then prepareCmd, then processCmd, and
 * read the results through getMessage and getMessageL. The session must be set before processCmd,
 * because the not-found text is read from it.
 */
package com.obbenor.cdbrowser.servlet;

import com.obbenor.cd.sdk.MediatorEnum;
import com.obbenor.cd.sdk.Message;
import com.obbenor.cd.sdk.MsgException;
import com.obbenor.cd.sdk.Node;

import java.util.Enumeration;

import javax.servlet.http.HttpSession;

public class CDMsglookupCmd extends CDCommand {
    String message = null;
    
    String messageL = null;
    
    private HttpSession session;
    
    @Override
    public String getMessage() {
        return (message);
    }
    
    /* To return the long description of msg 
     */
    @Override
    public String getMessageL() {
        return (messageL);
    }

    /**
     * Builds a single command string; for msgid ABC01 it is "select message msgid=ABC01".
     */
    public void prepareCmd(String msgid) {
        CDTrace.methodEnter("In prepareCmd", this);
        StringBuffer cmd = new StringBuffer();
        cmd.append("select message");
        cmd.append(" msgid=" + msgid);
        commands = new String[1];
        commands[0] = cmd.toString();
        
        CDSyslog.syslog("Resulting command is " + commands[0], 2);        
        CDTrace.displayData(commands[0], 2);
        CDTrace.methodReturn("In prepareCmd", this);
    } /*  end of prepareCmd() */

    public void processCmd(CDAPIWrapper api) throws CDException {
        CDTrace.methodEnter("In processCmd", this);
        Node node = api.getNode();
        Message msg = null;

        try {
            MediatorEnum enumer = node.execute(commands[0]);
            CDSyslog.syslog("command is "  + commands[0], 2); 
            // Only the last Message the enumeration returns is kept, and an empty result leaves
            // msg null.
            while (enumer.hasMoreElements()) {
                msg = (Message) enumer.getNextElement();
            }

        } catch (MsgException e) {
            String strMsg = "";
            // All error strings are joined, each followed by two spaces, into the text of a code
            // 30 CDException; any other failure becomes code 33 instead.
            Enumeration errors = e.elements();
            while (errors.hasMoreElements()) {
                strMsg += (String) errors.nextElement() + "  ";
            }            
            throw new CDException(30, strMsg);
        } catch (Exception e) {
            throw new CDException(33, e.getMessage());

        }

        if (msg == null) {
            message = (String) session.getAttribute("selmsg.msgNotFoundText");
        } else {
            // For id abc01 with text T the message becomes "ABC01  T"; messageL stays null when no
            // message was found.
            message = msg.getMsgId().toUpperCase() + "  " + msg.getMsgText();
            
            /* Try to obtain message long description 
             */
            messageL = msg.getMsgDesc();            
        }
        
        CDTrace.methodReturn("In processCmd", this);
    } /*  end of processCmd() */
    
    public void setSession (HttpSession session) {
        this.session = session;
    }
}
