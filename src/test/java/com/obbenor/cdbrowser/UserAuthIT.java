/*
 * Checks user and group authorities by adding records as an admin client, then signing on as the
 * named user to see which menu entries the record allows. Records are listed with SELAUTH and
 * opened at file and summary position 0, so each detail or change request works on the first row
 * of the last selection. The change form is checked field by field against the stored values, and
 * group records are reordered with a comma-separated order string.
 */
package com.obbenor.cdbrowser;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** User and group authorities through the running web app. */
public class UserAuthIT {

    @Test
    public void aUsersAuthorityDecidesTheMenu() throws Exception {
        WebClient c = WebClient.signOn("admin1", "CD.UNIX");
        assertTrue(c.get(WebClient.SERVLET + "?operation=ADDAUTHNEW").contains("name=\"submitprocess\""));
        // The N and Y flags take away submit, statistics and delete but keep suspend, and the
        // limited user's menu must match that.
        assertTrue(c.post("operation", "ADDAUTHREQ", "authname", "limited", "name", "Limited", "submitprocess", "N",
                "selectstatistics", "N", "deleteprocess", "N", "suspendprocess", "Y").contains("The user authority was added."));
        assertTrue(c.post("operation", "SELAUTH", "name", "").contains("limited"));
        c.post("operation", "SELAUTH", "name", "limited");
        assertTrue(c.get(WebClient.SERVLET + "?operation=AUTHDETAIL&authfilepos=0&authsumpos=0").contains("Limited"));
        assertTrue(c.get(WebClient.SERVLET + "?operation=CHGAUTH&authfilepos=0&authsumpos=0").contains("value=\"CHGAUTHREQ\""));
        // The change posts only the fields it sets. The reread detail then shows RESETSIGNON.
        assertTrue(c.post("operation", "CHGAUTHREQ", "authname", "limited", "phone", "555", "resetsignon", "Y").contains("The user authority was changed."));
        c.post("operation", "SELAUTH", "name", "limited");
        assertTrue(c.get(WebClient.SERVLET + "?operation=AUTHDETAIL&authfilepos=0&authsumpos=0").contains("RESETSIGNON"));

        String menu = WebClient.signOn("limited", "CD.UNIX").page;
        assertFalse(menu.contains("operation=SUBPROC&submit=SUBPROC") || menu.contains("operation=SELSTAT&submit=SELSTAT"));
        assertTrue(menu.contains("operation=SELPROC&submit=SELPROC") && menu.contains("\"Suspend Process\"") && !menu.contains("\"Delete Process\""));
        // A user with no record of its own gets the full menu.
        String full = WebClient.signOn("unlisted", "CD.UNIX").page;
        assertTrue(full.contains("operation=SUBPROC&submit=SUBPROC") && full.contains("operation=SELSTAT&submit=SELSTAT"));

        assertTrue(c.post("operation", "DELAUTHREQ", "authname", "limited").contains("The user authority was deleted."));
        // Deleting the same record twice is refused the second time with SAUT002E.
        assertTrue(c.post("operation", "DELAUTHREQ", "authname", "limited").contains("SAUT002E"));
    }

    @Test
    public void os390AuthoritiesAreAUserAtANode() throws Exception {
        WebClient c = WebClient.signOn("admin3", "CD.OS390");
        assertTrue(c.post("operation", "ADDAUTHREQ", "authname", "hank", "name", "Hank Lee", "submitprocess", "N").contains("was added."));
        // An empty authority name is refused with SAUT003E.
        assertTrue(c.post("operation", "ADDAUTHREQ", "authname", "", "name", "Frank Lee").contains("SAUT003E"));
        // On this node a record is a user at a node. It is listed as two cells and deleted with
        // the "user,node" key.
        assertTrue(c.post("operation", "SELAUTH", "name", "").contains("<TD>hank</TD><TD>CD.OS390</TD>"));
        assertTrue(c.get(WebClient.SERVLET + "?operation=ADDAUTH&submit=ADDAUTH&authfilepos=0&authsumpos=0").contains(",CD.OS390\""));
        assertFalse(WebClient.signOn("hank", "CD.OS390").page.contains("operation=SUBPROC&submit=SUBPROC"));
        assertTrue(c.post("operation", "DELAUTHREQ", "authname", "hank,CD.OS390").contains("was deleted."));
        // Once the record is deleted, the user gets the submit entry back.
        assertTrue(WebClient.signOn("hank", "CD.OS390").page.contains("operation=SUBPROC&submit=SUBPROC"));
    }

    @Test
    public void theChangeFormShowsTheStoredAuthorities() throws Exception {
        WebClient c = WebClient.signOn("admin4", "CD.WINDOWS");
        c.post("operation", "ADDAUTHREQ", "authname", "fred", "updatenetmap", "N", "netmap", "A", "node", "N", "resetsignon", "Y", "userauthorities", "N");
        c.post("operation", "SELAUTH", "name", "fred");
        String form = c.get(WebClient.SERVLET + "?operation=CHGAUTH&authfilepos=0&authsumpos=0");
        String[][] shown = {{"netmap", "A"}, {"node", "N"}, {"resetsignon", "Y"}, {"userauthorities", "N"}};
        for (String[] s : shown) {
            // For each field, the form is cut from that field's select tag to the next closing
            // select, so the selected option is searched for only in that field's list. A missing
            // field makes indexOf return -1, and substring then throws.
            String select = form.substring(form.indexOf("name=\"" + s[0] + "\">"));
            assertTrue(s[0], select.substring(0, select.indexOf("</select>")).contains("<option selected>" + s[1] + "<"));
        }
    }

    @Test
    public void groupAuthoritiesKeepTheOrderGiven() throws Exception {
        WebClient c = WebClient.signOn("admin2", "CD.WINDOWS");
        c.post("operation", "ADDAUTHREQ", "domain", "DOM", "group", "FIRSTG");
        c.post("operation", "ADDAUTHREQ", "domain", "DOM", "group", "SECONDG");
        // Fourteen groups are added in one domain, and the order page must list the last one,
        // MOREG11.
        for (int i = 0; i < 12; i++)
            c.post("operation", "ADDAUTHREQ", "domain", "DOM", "group", "MOREG" + i);
        String order = c.get(WebClient.SERVLET + "?operation=ORDERAUTH");
        assertTrue(order.contains("name=\"order1\"") && order.contains("MOREG11"));
        // After newOrder "1,1,0,0," is posted, SECONDG must come before FIRSTG in the list that
        // follows.
        assertTrue(c.post("operation", "UPDATEORDER", "newOrder", "1,1,0,0,").contains("The order of the group authorities was changed."));
        String list = c.post("operation", "SELAUTH", "name", "");
        assertTrue(list.indexOf("SECONDG") < list.indexOf("FIRSTG"));
    }
}
