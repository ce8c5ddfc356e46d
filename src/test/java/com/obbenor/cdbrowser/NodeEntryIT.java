/*
 * Integration tests for netmap node entries through the running web app. On Windows, two nodes are
 * added, listed, viewed, changed and deleted. A node is also added on OS/390. One entry is
 * exported to a temp file and imported back as a prefilled add form. Each test signs on with its
 * own client.
 */
package com.obbenor.cdbrowser;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Node entries of the netmap through the running web app. */
public class NodeEntryIT {

    @Test
    public void nodeEntriesOnWindows() throws Exception {
        WebClient c = WebClient.signOn("noder", "CD.WINDOWS");
        assertTrue(c.get(WebClient.SERVLET + "?operation=ADDNODENEW").contains("value=\"ADDNODEREQ\""));
        // Both nodes get the same fields, so only the names tell them apart.
        for (String name : new String[] {"NODEA", "NODEB"})
            assertTrue(c.post("operation", "ADDNODEREQ", "nodename", name, "os", "UNIX", "address", "localhost", "port", "1365",
                    "description", "first").contains("The node was added."));
        String list = c.post("operation", "SELNODE", "name", "");
        // The list must also show the signed-on node, CD.WINDOWS.
        assertTrue(list.contains("<TD>NODEA</TD>") && list.contains("<TD>NODEB</TD>") && list.contains("<TD>CD.WINDOWS</TD>"));
        // Narrowing the selection to NODEA makes position 0 in the detail and change requests
        // refer to it.
        c.post("operation", "SELNODE", "name", "NODEA");
        assertTrue(c.get(WebClient.SERVLET + "?operation=NODEDETAIL&nodefilepos=0&nodesumpos=0").contains("localhost"));
        assertTrue(c.get(WebClient.SERVLET + "?operation=CHGNODE&nodefilepos=0&nodesumpos=0").contains("value=\"CHGNODEREQ\""));
        assertTrue(c.post("operation", "CHGNODEREQ", "nodename", "NODEA", "description", "changed").contains("The node was changed."));
        // The new description must appear in the list.
        assertTrue(c.post("operation", "SELNODE", "name", "NODEA").contains("<TD>changed</TD>"));
        assertTrue(c.post("operation", "DELNODEREQ", "nodename", "NODEB").contains("The node was deleted."));
        assertFalse(c.post("operation", "SELNODE", "name", "").contains("<TD>NODEB</TD>"));
        // Deleting a node that does not exist must give SNMP003E.
        assertTrue(c.post("operation", "DELNODEREQ", "nodename", "NOSUCH").contains("SNMP003E"));
    }

    @Test
    public void os390ShowsTheNodesAnswer() throws Exception {
        WebClient c = WebClient.signOn("noder", "CD.OS390");
        c.get(WebClient.SERVLET + "?operation=ADDNODENEW");
        assertTrue(c.post("operation", "ADDNODEREQ", "nodename", "ZNODE", "os", "OS390", "address", "localhost", "port", "1366")
                .contains("The node was added."));
    }

    @Test
    public void exportAndImportAnEntry() throws Exception {
        WebClient c = WebClient.signOn("porter", "CD.UNIX");
        c.post("operation", "ADDNODEREQ", "nodename", "PORTED", "os", "Windows", "address", "localhost", "port", "1364", "protocol", "TCP/IP");
        c.post("operation", "SELNODE", "name", "PORTED");
        // The export page links to a temp file, and the regex keeps only that link.
        String saved = c.get(WebClient.SERVLET + "?operation=EXPORTNODE&nodefilepos=0&nodesumpos=0");
        String entry = c.get(saved.replaceAll("(?s).*href=\"(/cdbrowser/temp/[^\"]+)\".*", "$1"));
        assertTrue(entry.contains("NAME=PORTED"));
        // The exported text is uploaded back. The reply must be an add form prefilled with the
        // name PORTED and the TCP/IP protocol.
        String form = c.upload("operation", "IMPORTNODE", "@localfile", entry);
        assertTrue(form.contains("value=\"PORTED\"") && form.contains("value=\"ADDNODEREQ\"") && form.contains("value=\"TCP/IP\""));
        // A node under the new name PORTED2 must still add.
        assertTrue(c.post("operation", "ADDNODEREQ", "nodename", "PORTED2", "os", "Windows", "address", "localhost", "port", "1364")
                .contains("The node was added."));
    }
}
