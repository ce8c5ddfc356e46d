/* Stand-in for the maker's node SDK (com.obbenor.cd.sdk), written for the C:D Browser from its callers: not the real library. */
package com.obbenor.cd.sdk;

/** A translation table: its name and its 256 bytes as hex. */
public class CDXlat extends CDRecord {
    CDXlat(KQVString kqv) { super(kqv); }

    public String getTransTableName() { return s("NAME"); }
    public String getTransTableData() { return s("DATA"); }
}
