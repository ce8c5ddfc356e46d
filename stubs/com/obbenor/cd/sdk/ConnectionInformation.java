/* Stand-in for the maker's node SDK (com.obbenor.cd.sdk), written for the C:D Browser from its callers: not the real library. */
package com.obbenor.cd.sdk;

/** What the signed-on node told about itself and the user. */
public class ConnectionInformation {
    private String osType, plex, userid;
    private int version;
    boolean trace;

    ConnectionInformation(String osType, String plex, int version, String userid) {
        this.osType = osType;
        this.plex = plex;
        this.version = version;
        this.userid = userid;
    }

    public String getOSType() { return osType; }
    public String getPlex() { return plex; }
    public int getNodeVersion() { return version; }
    public String getUserid() { return userid; }
    public void setTraceOn() { trace = true; }
    public void setTraceOff() { trace = false; }
}
