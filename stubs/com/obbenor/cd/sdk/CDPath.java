/* Stand-in for the maker's node SDK (com.obbenor.cd.sdk), written for the C:D Browser from its callers: not the real library. */
package com.obbenor.cd.sdk;

/** A communication path netmap entry. */
public class CDPath extends CDRecord {
    public CDPath(ConnectionInformation ci, KQVString kqv) throws KQVException { super(kqv); }

    public String getPathName() { return s("PATHNAME"); }
    public String getType() { return s("TYPE"); }
    public String getMode() { return s("MODE"); }
    public String getAdapterNumber() { return s("ADAPTERNUMBER"); }
    public String getRemoteAddress() { return s("REMOTEADDRESS"); }
    public String getLocalSNANetwork() { return s("LOCALSNANETWORK"); }
}
