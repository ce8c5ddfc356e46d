/*
 * Drives the running web app through a WebClient that is signed on to a node. Settings pages are
 * read with GET, changed with POSTed operations, and then read again to confirm the stored value
 * rather than an echo. Each test checks a form on one node and then makes a shorter check on a
 * second node, whose page differs in layout or in what it allows.
 */
package com.obbenor.cdbrowser;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Initialization parameters, native commands and tracing through the running web app. */
public class NodeSettingsIT {

    @Test
    public void initParmsChangeAndShow() throws Exception {
        WebClient c = WebClient.signOn("initer", "CD.WINDOWS");
        String page = c.get(WebClient.SERVLET + "?operation=SELINIT&submit=SELINIT");
        assertTrue(page.contains(":max.api.connects=10:") && page.contains("value=\"CHGINITREQ\""));
        // The regex keeps only the textarea body, so text holds the parameters exactly as the form
        // showed them. If the pattern does not match, replaceAll returns the whole page unchanged.
        String text = page.replaceAll("(?s).*<textarea name=\"initparms\"[^>]*>([^<]*)</textarea>.*", "$1");
        // Swapping "=10:" for "=12:" changes the connect limit. The following GET checks that the
        // new value was stored and not just echoed back.
        assertTrue(c.post("operation", "CHGINITREQ", "initparms", text.replace("=10:", "=12:"))
                .contains("The initialization parameters were changed."));
        assertTrue(c.get(WebClient.SERVLET + "?operation=SELINIT&submit=SELINIT").contains(":max.api.connects=12:"));
        // An empty parameter body is refused with SINI001E instead of replacing the settings.
        assertTrue(c.post("operation", "CHGINITREQ", "initparms", "").contains("SINI001E"));
        // The Java literal sends a backslash, CR and LF, so a quoted parameter containing a space
        // is added on a continued line. Because the original text is used, the connect limit goes
        // back to 10.
        assertTrue(c.post("operation", "CHGINITREQ", "initparms", text.replace("=10:", "=10:\\\r\n  :comm.info=\"main node\":"))
                .contains("The initialization parameters were changed."));
        assertTrue(c.get(WebClient.SERVLET + "?operation=SELINIT&submit=SELINIT").contains(":comm.info=\"main node\":"));

        WebClient z = WebClient.signOn("initer", "CD.OS390");
        String display = z.get(WebClient.SERVLET + "?operation=SELINIT&submit=SELINIT");
        // On the second node the parameters are shown read-only. Posting SELINIT with server
        // "main" returns the upper-cased value MAIN.
        assertTrue(display.contains("MAXPRIMARY=20") && display.contains(" readonly"));
        assertTrue(z.post("operation", "SELINIT", "server", "main").contains("value=\"MAIN\""));
    }

    @Test
    public void nativeCommandsAnswerTheirLines() throws Exception {
        WebClient z = WebClient.signOn("native", "CD.OS390");
        assertTrue(z.get(WebClient.SERVLET + "?operation=SELNCMD&submit=SELNCMD").contains("value=\"CHGNCMDREQ\""));
        // The command line comes back exactly as entered. With case "N" it comes back upper-cased,
        // and the Windows node answers the same operation with SNCM002E.
        String out = z.post("operation", "CHGNCMDREQ", "data", "d a,l");
        assertTrue(out.contains("ACCEPTED: d a,l"));
        assertTrue(z.post("operation", "CHGNCMDREQ", "data", "d a,l", "case", "N").contains("ACCEPTED: D A,L"));
        assertTrue(WebClient.signOn("native", "CD.WINDOWS").post("operation", "CHGNCMDREQ", "data", "d a,l").contains("SNCM002E"));
    }

    @Test
    public void tracingOnAndOff() throws Exception {
        WebClient c = WebClient.signOn("tracer", "CD.WINDOWS");
        assertTrue(c.get(WebClient.SERVLET + "?operation=SELTRAC&submit=SELTRAC").contains("name=\"cmgr\""));
        // The cmgr trace is set to "F" with a maximum of 64 of type "k". The reread page shows
        // 65536, which is 64 × 1024.
        assertTrue(c.post("operation", "CHGTRACREQ", "cmgr", "F", "outputfile", "trace.cdt", "maxsize", "64", "maxsizetype", "k")
                .contains("The trace parameters were changed."));
        String on = c.get(WebClient.SERVLET + "?operation=SELTRAC&submit=SELTRAC");
        assertTrue(on.contains("name=\"cmgr\" value=\"F\" CHECKED") && on.contains("value=\"trace.cdt\"") && on.contains("65536"));
        // Posting an empty cmgr value turns that trace off, so the page then checks the empty
        // radio choice instead of "F".
        c.post("operation", "CHGTRACREQ", "cmgr", "", "outputfile", "trace.cdt");
        String off = c.get(WebClient.SERVLET + "?operation=SELTRAC&submit=SELTRAC");
        assertTrue(off.contains("name=\"cmgr\" value=\"\" CHECKED") && !off.contains("name=\"cmgr\" value=\"F\" CHECKED"));

        WebClient z = WebClient.signOn("tracer", "CD.OS390");
        // On the second node the debug mask is posted as hex text and shown back. The later GET
        // must not show it reset to all zeros.
        assertTrue(z.post("operation", "CHGTRACREQ", "debug", "80000000", "modifysessions", "none").contains("value=\"80000000\""));
        assertFalse(z.get(WebClient.SERVLET + "?operation=SELTRAC&submit=SELTRAC").contains("value=\"00000000\""));
    }
}
