/*
 * Drives the proxy, type key and translation table pages of a signed-on WebClient through add,
 * list, detail, change, delete or view steps. The proxy test reads the stored local password as
 * hex from the detail page, then checks that a change with an empty password leaves it unchanged.
 * The type key and table tests reread the record after each change, and post a duplicate or
 * malformed request to get the node's error code.
 */
package com.obbenor.cdbrowser;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Proxies, type keys and translation tables through the running web app. */
public class ProxyTypeKeyXlatIT {

    /**
     * Takes the hex digits from the cell after LOCALPASSWORD on the first detail row of the last
     * selection. If the pattern does not match, the whole page is returned unchanged.
     */
    static String localPassword(WebClient c) throws Exception {
        return c.get(WebClient.SERVLET + "?operation=PROXDETAIL&proxfilepos=0&proxsumpos=0")
                .replaceAll("(?s).*LOCALPASSWORD</TD>\\s*<TD[^>]*>([0-9a-f]+)</TD>.*", "$1");
    }

    @Test
    public void proxiesKeepTheirPassword() throws Exception {
        WebClient c = WebClient.signOn("proxier", "CD.WINDOWS");
        NetmapIT.lifeCycle(c, "prox", "remoteuser", "remoteuser", "ALICE", "BOB", "dirupload", "/up/one", "/up/two",
                "remotenode", "FARNODE", "localuserid", "local", "localpassword", "secret", "originaluser", "local");
        c.post("operation", "SELPROX", "name", "ALICE@FARNODE");
        String before = localPassword(c);
        // Only the form of the stored value is checked (more than two hex digits, ending in 00),
        // not the value itself.
        assertTrue(before.length() > 2 && before.endsWith("00"));
        c.get(WebClient.SERVLET + "?operation=CHGPROX&proxfilepos=0&proxsumpos=0");
        assertTrue(c.post("operation", "CHGPROXREQ", "remoteuser", "ALICE", "remotenode", "FARNODE", "localuserid", "local",
                "localpassword", "", "originaluser", "local", "dirdownload", "/down").contains("was changed."));
        c.post("operation", "SELPROX", "name", "ALICE@FARNODE");
        // The change posted an empty password, so the stored value must equal the one read before
        // the change.
        assertTrue(localPassword(c).equals(before));
        // Adding the same remote user at the same node again is refused with SNMP002E.
        assertTrue(c.post("operation", "ADDPROXREQ", "remoteuser", "ALICE", "remotenode", "FARNODE", "localuserid", "local",
                "localpassword", "x", "originaluser", "").contains("SNMP002E"));

        WebClient hp = WebClient.signOn("proxier", "CD.NONSTOP");
        // On the second node a proxy is added with only the remote user, remote node and local
        // user id.
        assertTrue(hp.post("operation", "ADDPROXREQ", "remoteuser", "CAROL", "remotenode", "FAR", "localuserid", "SUPER.SUPER")
                .contains("was added."));
        assertTrue(hp.post("operation", "SELPROX", "name", "").contains("CAROL"));
    }

    @Test
    public void typeKeysOnHpNonStop() throws Exception {
        WebClient c = WebClient.signOn("typer", "CD.NONSTOP");
        // c.page holds the form just fetched, which must not contain a quoted "null" value.
        assertTrue(c.get(WebClient.SERVLET + "?operation=ADDTYPKEYNEW").contains("name=\"alt_key_length\"") && !c.page.contains("\"null\""));
        for (String name : new String[] {"TKA", "TKB"})
            assertTrue(c.post("operation", "ADDTYPKEYREQ", "name", name, "file_code", "101", "record_length", "80").contains("The type key was added."));
        assertTrue(c.post("operation", "SELTYPKEY", "name", "").contains("TKB"));
        c.post("operation", "SELTYPKEY", "name", "TKA");
        assertTrue(c.get(WebClient.SERVLET + "?operation=TYPDETAIL&typfilepos=0&typsumpos=0").contains("101"));
        assertTrue(c.post("operation", "CHGTYPKEYREQ", "name", "TKA", "file_code", "202").contains("The type key was changed."));
        c.post("operation", "SELTYPKEY", "name", "TKA");
        assertTrue(c.get(WebClient.SERVLET + "?operation=TYPDETAIL&typfilepos=0&typsumpos=0").contains("202"));
        assertTrue(c.post("operation", "DELTYPKEYREQ", "name", "TKB").contains("The type key was deleted."));
        // The deleted key must no longer appear as the text of any cell.
        assertFalse(c.post("operation", "SELTYPKEY", "name", "").contains(">TKB<"));
    }

    @Test
    public void translationTablesOnWindows() throws Exception {
        WebClient c = WebClient.signOn("xlater", "CD.WINDOWS");
        assertTrue(c.get(WebClient.SERVLET + "?operation=SELXLAT&submit=SELXLAT").contains("value=\"VIEWXLAT\""));
        String view = c.post("operation", "VIEWXLAT", "name", "DEFAULT");
        assertTrue(view.contains("00 01 02 03") && view.contains(" readonly") && !view.contains("type=\"submit\""));
        String form = c.post("operation", "ADDXLAT", "name", "DEFAULT");
        // The add form asked for with name DEFAULT carries table data in its textarea, and that
        // body becomes the data for the new table MINE.
        String data = form.replaceAll("(?s).*<textarea name=\"tabledata\"[^>]*>([^<]*)</textarea>.*", "$1");
        assertTrue(c.post("operation", "ADDXLATREQ", "name", "MINE", "tabledata", data).contains("The translation table was added."));
        // replaceFirst changes only the first "41" in the text. The view then shows 61 between 40
        // and 42, on the row after 3E 3F.
        assertTrue(c.post("operation", "CHGXLATREQ", "name", "MINE", "tabledata", data.replaceFirst("41", "61"))
                .contains("The translation table was changed."));
        assertTrue(c.post("operation", "VIEWXLAT", "name", "MINE").contains("3E 3F\n40 61 42"));
        // A table body of a single byte is refused with SXLT003E.
        assertTrue(c.post("operation", "CHGXLATREQ", "name", "MINE", "tabledata", "00").contains("SXLT003E"));
    }
}
