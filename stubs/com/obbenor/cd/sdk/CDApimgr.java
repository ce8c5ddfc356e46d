/* Stand-in for the maker's node SDK (com.obbenor.cd.sdk), written for the C:D Browser from its callers: not the real library. */
package com.obbenor.cd.sdk;

/** An HP NonStop API manager netmap entry. */
public class CDApimgr extends CDRecord {
    public CDApimgr(ConnectionInformation ci, KQVString kqv) throws KQVException { super(kqv); }

    public String getApimgrName() { return s("APIMGRNAME"); }
    public String getCpu() { return s("CPU"); }
    public String getHighpin() { return s("HIGHPIN"); }
    public String getPortnum() { return s("PORTNUM"); }
    public String getPri() { return s("PRI"); }
    public String getTcpname() { return s("TCPNAME"); }
    public String getTimeout() { return s("TIMEOUT"); }
}
