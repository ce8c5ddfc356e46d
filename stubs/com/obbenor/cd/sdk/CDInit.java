/* Stand-in for the maker's node SDK (com.obbenor.cd.sdk), written for the C:D Browser from its callers: not the real library. */
package com.obbenor.cd.sdk;

/** The node's initialization parameters, or one line of them. */
public class CDInit extends CDRecord {
    CDInit(KQVString kqv) { super(kqv); }

    public String getInitparmData() { return s("DATA"); }
    public String getServer() { return s("SERVER"); }
}
