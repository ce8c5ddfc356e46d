/* Stand-in for the maker's node SDK (com.obbenor.cd.sdk), written for the C:D Browser from its callers: not the real library. */
package com.obbenor.cd.sdk;

/** The sign-on parameters, handed to Node with the same values as its own arguments. */
public class SCIConnectionInfo {
    String nodeAddress, userid, protocol;

    public SCIConnectionInfo(String nodeAddress, String userid, char[] password, String protocol, char[] flag) {
        this.nodeAddress = nodeAddress;
        this.userid = userid;
        this.protocol = protocol;
    }
}
