/* Stand-in for the maker's node SDK (com.obbenor.cd.sdk), written for the C:D Browser from its callers: not the real library. */
package com.obbenor.cd.sdk;

/** A node netmap entry, or the status of a netmap change. */
public class CDNode extends CDRecord {
    CDNode(KQVString kqv) { super(kqv); }

    public CDNode(ConnectionInformation ci, KQVString kqv) throws KQVException { super(kqv); }

    public String getNodeName() { return s("NAME"); }
}
