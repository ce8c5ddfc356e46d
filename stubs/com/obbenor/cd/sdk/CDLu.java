/* Stand-in for the maker's node SDK (com.obbenor.cd.sdk), written for the C:D Browser from its callers: not the real library. */
package com.obbenor.cd.sdk;

/** An HP NonStop LU netmap entry. */
public class CDLu extends CDRecord {
    public CDLu(ConnectionInformation ci, KQVString kqv) throws KQVException { super(kqv); }

    public String getLuName() { return s("LUNAME"); }
    public String getCpu() { return s("CPU"); }
    public String getHighpin() { return s("HIGHPIN"); }
    public String getLogmode() { return s("LOGMODE"); }
    public String getLutype() { return s("LUTYPE"); }
    public String getMaxretry() { return s("MAXRETRY"); }
    public String getPri() { return s("PRI"); }
    public String getSnodeName() { return s("SNODE"); }
    public String getTcpname() { return s("TCPNAME"); }
    public String getTimeout() { return s("TIMEOUT"); }
}
