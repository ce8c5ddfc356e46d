/* Stand-in for the maker's node SDK (com.obbenor.cd.sdk), written for the C:D Browser from its callers: not the real library. */
package com.obbenor.cd.sdk;

/** One entry of a directory listing. */
public class CDListDir extends CDRecord {
    CDListDir(KQVString kqv) { super(kqv); }

    public String getFileName() { return s("NAME"); }
    public String getDirectoryFlag() { return s("DIRF"); }
}
