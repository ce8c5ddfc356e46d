/* Stand-in for the maker's node SDK (com.obbenor.cd.sdk), written for the C:D Browser from its callers: not the real library. */
package com.obbenor.cd.sdk;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The stand-in nodes: one per entry of nodes.properties (port = name;OS type;version), each keeping its
 * state in memory for the life of the JVM and answering the textual commands the browser sends.
 */
class NodeServer {
    private static Hashtable servers;

    String name, osType;
    int version;
    Vector userauth = new Vector();

    NodeServer(String name, String osType, int version) {
        this.name = name;
        this.osType = osType;
        this.version = version;
    }

    /** The node listening at "address;port". */
    static synchronized NodeServer connect(String nodeAddress) throws MsgException {
        if (servers == null) {
            servers = new Hashtable();
            Properties p = new Properties();
            InputStream in = NodeServer.class.getResourceAsStream("nodes.properties");
            try {
                p.load(in);
                in.close();
            } catch (IOException e) {
                throw new ConnectionException("SCON004E", "Cannot read the stand-in node settings: " + e);
            }
            for (Enumeration e = p.keys(); e.hasMoreElements();) {
                String port = (String) e.nextElement();
                StringTokenizer st = new StringTokenizer(p.getProperty(port), ";");
                servers.put(port, new NodeServer(st.nextToken(), st.nextToken(), Integer.parseInt(st.nextToken())));
            }
        }
        String port = nodeAddress.substring(nodeAddress.lastIndexOf(';') + 1).trim();
        NodeServer s = (NodeServer) servers.get(port);
        if (s == null) throw new ConnectionException("SCON001E", "No node answers at " + nodeAddress + ".");
        return s;
    }

    synchronized Vector execute(ConnectionInformation who, String command, String text) throws MsgException {
        Command c = new Command(command);
        if (c.is("select", "userauth")) return selectUserauth(c);
        throw new MsgException("SCMD001E", "The stand-in node " + name + " does not carry out: " + command);
    }

    /** sel userauth userid=id | userid=(node,id) | name=id|*ALL: the matching authority records. */
    private Vector selectUserauth(Command c) throws MsgException {
        Vector ids = c.list(c.parms.containsKey("userid") ? "userid" : "name");
        String id = ids.isEmpty() ? "*ALL" : (String) ids.lastElement();
        Vector out = new Vector();
        for (int i = 0; i < userauth.size(); i++) {
            KQVString k = (KQVString) userauth.elementAt(i);
            if (id.equalsIgnoreCase("*ALL") || id.equalsIgnoreCase(k.stringFromKey("AUTHNAME")))
                out.addElement(new CDAuth(null, k));
        }
        return out;
    }
}
