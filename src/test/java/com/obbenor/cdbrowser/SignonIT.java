/*
 * Checks the sign-on form, the node-dependent menu it leads to, the cases where sign-on is
 * refused, and that signing off ends access. A new WebClient starts signed off. WebClient.signOn
 * returns a client that is already signed on, with the menu in its page field.
 */
package com.obbenor.cdbrowser;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Sign on and sign off through the running web app. */
public class SignonIT {

    @Test
    public void rootShowsTheSignonForm() throws Exception {
        // The app root must link to the sign-on operation, and the form must list the nodes as
        // options.
        assertTrue(new WebClient().get("/cdbrowser/").contains("operation=SIGNON"));
        String page = new WebClient().get(WebClient.SERVLET + "?operation=SIGNON&submit=SIGNON");
        assertTrue(page.contains("name=\"user_id\""));
        assertTrue(page.contains("<option value=\"CD.WINDOWS\""));
    }

    @Test
    public void signOnGivesTheMenuOfTheNodesOS() throws Exception {
        String windows = WebClient.signOn("alice", "CD.WINDOWS").page;
        assertTrue(windows.contains("Server: CD.WINDOWS"));
        assertTrue(windows.contains("operation=SUBPROC&submit=SUBPROC"));
        // The Native Command entry is on one node's menu but not the other's.
        assertFalse(windows.contains("Native Command"));
        String os390 = WebClient.signOn("alice", "CD.OS390").page;
        assertTrue(os390.contains("Server: CD.OS390"));
        assertTrue(os390.contains("Native Command"));
    }

    @Test
    public void signOnIsRefusedWithoutPasswordTokenOrNode() throws Exception {
        WebClient c = new WebClient();
        c.get(WebClient.SERVLET + "?operation=SIGNON&submit=SIGNON");
        assertTrue(c.post("operation", "SIGNON", "user_id", "alice", "password", "").contains("No password was entered."));
        assertTrue(c.post("operation", "SIGNON", "user_id", "alice", "password", "pw", "direct_node", "CD.WINDOWS",
                "port", "9999").contains("SCON001E"));
        // Setting the client's token to a value the app never issued makes the next sign-on
        // request invalid.
        c.token = "forged";
        assertTrue(c.post("operation", "SIGNON", "user_id", "alice", "password", "pw").contains("The request is not valid."));
    }

    @Test
    public void signOffNeedsANewSignon() throws Exception {
        WebClient c = WebClient.signOn("alice", "CD.WINDOWS");
        assertTrue(c.get(WebClient.SERVLET + "?operation=SIGNOFF").contains("name=\"init\" value=\"SIGNON\""));
        // After sign-off, other operations ask for a new sign-on and show a return code.
        assertTrue(c.get(WebClient.SERVLET + "?operation=SELPROC&submit=SELPROC").contains("Please sign on first. Return code 700"));
    }
}
