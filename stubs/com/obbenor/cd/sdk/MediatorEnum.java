/* Stand-in for the maker's node SDK (com.obbenor.cd.sdk), written for the C:D Browser from its callers: not the real library. */
package com.obbenor.cd.sdk;

import java.util.Vector;

/** The records a command answered, in order. */
public class MediatorEnum {
    private Vector elements;
    private int next;

    MediatorEnum(Vector elements) { this.elements = elements; }

    public boolean hasMoreElements() throws MsgException { return next < elements.size(); }

    public Object getNextElement() throws MsgException { return elements.elementAt(next++); }
}
