/* Stand-in for the maker's node SDK (com.obbenor.cd.sdk), written for the C:D Browser from its callers: not the real library. */
package com.obbenor.cd.sdk;

import java.util.Enumeration;
import java.util.Vector;

/** A node's error: the message lines it sent, first line a message id. */
public class MsgException extends Exception {
    private Vector msgs = new Vector();

    public MsgException(String msgId, String text) {
        super(msgId + " " + text);
        msgs.addElement(msgId);
        msgs.addElement(text);
    }

    public Enumeration elements() { return msgs.elements(); }

    public String getDisplayMsg() { return getMessage(); }
}
