/*
 * Integration tests for netmap paths, modes, LUs, API managers and node-LU relations. lifeCycle
 * builds every operation name from the kind in upper case; for example, "path" gives ADDPATHNEW,
 * ADDPATHREQ, SELPATH, PATHDETAIL, CHGPATHREQ and DELPATHREQ. The extra pairs in "more" go with
 * each add, change and delete post, which lets one method serve platforms that need different
 * fields.
 */
package com.obbenor.cdbrowser;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Netmap paths, modes, LUs, API managers and relations through the running web app. */
public class NetmapIT {

    /** Adds two entries of a kind, lists, shows the first's detail, changes it, deletes the second. */
    static void lifeCycle(WebClient c, String kind, String nameField, String delField, String first, String second,
                          String field, String before, String after, String... more) throws Exception {
        // The lower-case kind also names the position parameters, such as pathfilepos and
        // pathsumpos.
        String up = kind.toUpperCase();
        assertTrue(c.get(WebClient.SERVLET + "?operation=ADD" + up + "NEW").contains("value=\"ADD" + up + "REQ\""));
        // Both entries are added with the same value, before, for the checked field.
        for (String name : new String[] {first, second})
            assertTrue(c.post(ProcessIT.with(more, "operation", "ADD" + up + "REQ", nameField, name, field, before)).contains("was added."));
        String list = c.post("operation", "SEL" + up, "name", "");
        assertTrue(list.contains(">" + first + "<") && list.contains(">" + second + "<"));
        // LUs are selected by the SMGR field, other kinds by name, so that position 0 in the
        // detail request below is the first entry.
        c.post("operation", "SEL" + up, kind.equals("lu") ? "SMGR" : "name", first);
        assertTrue(c.get(WebClient.SERVLET + "?operation=" + up + "DETAIL&" + kind + "filepos=0&" + kind + "sumpos=0").contains(before));
        assertTrue(c.post(ProcessIT.with(more, "operation", "CHG" + up + "REQ", nameField, first, field, after)).contains("was changed."));
        c.post("operation", "SEL" + up, kind.equals("lu") ? "SMGR" : "name", first);
        assertTrue(c.get(WebClient.SERVLET + "?operation=" + up + "DETAIL&" + kind + "filepos=0&" + kind + "sumpos=0").contains(after));
        // The delete key can differ from the add key, as with a path: added by commpathname,
        // deleted by pathname.
        assertTrue(c.post(ProcessIT.with(more, "operation", "DEL" + up + "REQ", delField, second)).contains("was deleted."));
        assertFalse(c.post("operation", "SEL" + up, "name", "").contains(">" + second + "<"));
    }

    @Test
    public void pathsAndModesOnWindows() throws Exception {
        WebClient c = WebClient.signOn("netter", "CD.WINDOWS");
        assertTrue(c.get(WebClient.SERVLET + "?operation=SELNETM&submit=SELNETM").contains("value=\"SELNODEAPI\""));
        lifeCycle(c, "path", "commpathname", "pathname", "PATHA", "PATHB", "remoteaddress", "10.0.0.1", "10.0.0.2", "protocol", "TCP/IP");
        lifeCycle(c, "mode", "modename", "modename", "MODEA", "MODEB", "maxsessions", "8", "16", "protocol", "TCP/IP");
        // Adding a path whose name already exists must be refused by name.
        assertTrue(c.post("operation", "ADDPATHREQ", "commpathname", "PATHA").contains("The path PATHA already exists."));
        // The add-path form offers the mode MODEA, with its protocol in an escaped label.
        assertTrue(c.get(WebClient.SERVLET + "?operation=ADDPATHNEW").contains("<option value=\"MODEA\" label=\"MODEA &lt;TCP/IP&gt;\">"));
        // The change page must show an empty buffersize for the mode at position 0.
        assertTrue(c.get(WebClient.SERVLET + "?operation=CHGMODE&modefilepos=0&modesumpos=0").contains("name=\"buffersize\" size=\"40\" value=\"\""));
        // Deleting an unknown mode must give SNMP003E.
        assertTrue(c.post("operation", "DELMODEREQ", "modename", "NOMODE").contains("SNMP003E"));
    }

    @Test
    public void logmodesLusAndApiManagersOnHpNonStop() throws Exception {
        WebClient c = WebClient.signOn("netter", "CD.NONSTOP");
        lifeCycle(c, "mode", "logmodename", "logmodename", "LOGA", "LOGB", "pservice", "4", "5");
        // LUs need an snode, here SMGR1, on each add, change and delete.
        lifeCycle(c, "lu", "luname", "luname", "LUA", "LUB", "tcpname", "$ZTC0", "$ZTC1", "snode", "SMGR1");
        lifeCycle(c, "apimgr", "apimgrname", "apimgrname", "APIA", "APIB", "portnum", "1400", "1401", "cpu", "(0,1)");
    }

    @Test
    public void relateNodesAndLus() throws Exception {
        WebClient c = WebClient.signOn("relater", "CD.NONSTOP");
        c.post("operation", "ADDLUREQ", "luname", "RELLU", "snode", "SMGR9");
        String form = c.post("operation", "SELNODELU", "name", "");
        // The relation form must list the signed-on node through xsetnode and also the new LU.
        assertTrue(form.contains("xsetnode(0,\"CD.NONSTOP\")") && form.contains("\"RELLU\""));
        assertTrue(c.post("operation", "RELNODELU", "nodes_array", "CD.NONSTOP", "others_array", "RELLU").contains("The relation was updated."));
        c.post("operation", "SELLU", "SMGR", "RELLU");
        // After relating them, the LU's detail must name the node.
        assertTrue(c.get(WebClient.SERVLET + "?operation=LUDETAIL&lufilepos=0&lusumpos=0").contains("CD.NONSTOP"));
        // Relating an unknown LU must give SNMP003E.
        assertTrue(c.post("operation", "RELNODELU", "nodes_array", "CD.NONSTOP", "others_array", "NOLU").contains("SNMP003E"));
    }
}
