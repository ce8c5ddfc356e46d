/* Stand-in for the maker's node SDK (com.obbenor.cd.sdk), written for the C:D Browser from its callers: not the real library. */
package com.obbenor.cd.sdk;

import java.util.Locale;

/** A signed-on session with one node; the nodes are the in-process stand-ins of NodeServer. */
public class Node {
    private NodeServer server;
    private ConnectionInformation info;

    public Node(String nodeAddress, String userid, char[] password, String protocol, String appName,
                Locale locale, Object reserved, SCIConnectionInfo sci) throws MsgException {
        server = NodeServer.connect(nodeAddress);
        if (userid == null || userid.length() == 0 || password == null || password.length == 0)
            throw new LogonException("SCON002E", "User id and password are required to sign on to " + server.name + ".");
        info = new ConnectionInformation(server.osType, "", server.version, userid);
    }

    public void closeNode() throws MsgException {
        if (server == null) throw new MsgException("SCON003E", "The session is already closed.");
        server = null;
    }

    public MediatorEnum execute(String command) throws MsgException { return execute(command, null); }

    public MediatorEnum execute(String command, String text) throws MsgException {
        if (server == null) throw new MsgException("SCON003E", "The session is closed.");
        return new MediatorEnum(server.execute(info, command, text));
    }

    public ConnectionInformation getConnectionInfo() { return info; }

    public String getName() { return server == null ? null : server.name; }
}
