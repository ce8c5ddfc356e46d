/* Stand-in for the maker's node SDK (com.obbenor.cd.sdk), written for the C:D Browser from its callers: not the real library. */
package com.obbenor.cd.sdk;

/** One output line of a native command. */
public class CDNcmd extends CDRecord {
    CDNcmd(KQVString kqv) { super(kqv); }

    public String getData() { return s("DATA"); }
}
