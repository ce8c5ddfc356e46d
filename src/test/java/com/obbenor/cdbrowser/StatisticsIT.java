/*
 * Checks the statistics list by creating records through process submits, deletes and a failed
 * upload, then filtering them with the statistics form. selectStat posts the caller's name and
 * value pairs followed by defaults that accept any completion code. The same pages are also
 * checked for their message-id popups and their record links, and each test uses its own process
 * names.
 */
package com.obbenor.cdbrowser;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Select Statistics, Message Lookup and the record links through the running web app. */
public class StatisticsIT {

    static String selectStat(WebClient c, String... nv) throws Exception {
        String[] defaults = {"operation", "SELSTAT", "ccode_operator", "Equal to", "ccode_code", "Any", "submit", "Select"};
        // ProcessIT.with puts nv first, so selectStat(c, "pname", "X") posts pname=X and then the
        // defaults. A caller's ccode values are sent ahead of the default pair with the same
        // names.
        return c.post(ProcessIT.with(defaults, nv));
    }

    @Test
    public void statisticsListPagesFiltersAndShowsDetails() throws Exception {
        WebClient c = WebClient.signOn("stats", "CD.NONSTOP");
        ProcessIT.submitServerFile(c, ProcessIT.serverFile("STATA"), "");
        ProcessIT.submitServerFile(c, ProcessIT.serverFile("STATB"), "");
        // STATA's submit, STATB's submit and STATB's delete (DELP) make the three STAT* records.
        // The failed upload below is found instead by submitter with a completion code above 0.
        c.post("operation", "DELPROC", "pname", "STATB", "pnum", "", "snode", "", "submitter", "*,stats");
        c.get(WebClient.SERVLET + "?operation=SUBPROC&submit=SUBPROC");
        c.upload("operation", "SUBPROC", "serverfile", "", "@localfile", "NO STATEMENT HERE", "newname", "",
                "snode", "", "submit", "Submit");

        String both = selectStat(c, "pname", "STAT*");
        assertTrue(both.contains("1 - 3 of 3") && both.contains("<TD>DELP</TD>"));
        assertTrue(selectStat(c, "pname", "STATA").contains("1 - 1 of 1"));
        String failed = selectStat(c, "submitter", "stats", "ccode_operator", "Greater than", "ccode_code", "0");
        assertTrue(failed.contains("1 - 1 of 1") && failed.contains("SPRC001E"));
        // The first row of that failed selection gives the reason the submit failed.
        assertTrue(c.get(WebClient.SERVLET + "?operation=STATDETAIL&filepos=0&sumpos=0").contains("The process text has no PROCESS statement."));

        String path = ProcessIT.serverFile("STATP");
        for (int i = 0; i < 13; i++)
            ProcessIT.submitServerFile(c, path, "STATP" + i);
        // As with processes, thirteen records fill twelve rows on page one and one row on page
        // two.
        assertTrue(selectStat(c, "pname", "STATP*").contains("1 - 12 of 13"));
        assertTrue(c.get(WebClient.SERVLET + "?operation=STATNEXT&statnext=12&statprev=0").contains("13 - 13 of 13"));
    }

    @Test
    public void messageIdsOpenTheirText() throws Exception {
        WebClient c = WebClient.signOn("stats", "CD.NONSTOP");
        ProcessIT.submitServerFile(c, ProcessIT.serverFile("MSGP"), "");
        // Each message id in a row links to the popup page with that id as msgid.
        assertTrue(selectStat(c, "pname", "MSGP").contains("msgPopup.jsp?msgid=SPRC000I"));
        String popup = c.get("/cdbrowser/jsp/msgPopup.jsp?msgid=SPRC000I");
        assertTrue(popup.contains("SPRC000I  Process submitted.") && popup.contains("placed in the node's queue"));
        assertTrue(c.get("/cdbrowser/jsp/msglookup.jsp").contains("value=\"MSGLOOKUP\""));
        // Lookup finds a valid id written in lower case, while a misspelled id is not found.
        assertTrue(c.post("operation", "MSGLOOKUP", "msgid", "sproc000i").contains("The message was not found.")
                && c.post("operation", "MSGLOOKUP", "msgid", "sprc000i").contains("SPRC000I  Process submitted."));
    }

    @Test
    public void theExampleLinkCarriesTheRecordsValues() throws Exception {
        WebClient c = WebClient.signOn("linker", "CD.UNIX");
        String done = ProcessIT.submitServerFile(c, ProcessIT.serverFile("LINKP"), "");
        String pnum = done.replaceAll("(?s).*Process submitted: LINKP (\\d+).*", "$1");
        // The link carries the process name and number as query values. It must appear in both the
        // statistics and process lists, and still in statistics after the process is deleted.
        String link = "HREF=\"/cdbrowser/servlet/CDServlet?operation=SELSTAT&pname=LINKP&pnum=" + pnum + "\"";
        assertTrue(selectStat(c, "pname", "LINKP").contains(link));
        assertTrue(ProcessIT.select(c, "LINKP").contains(link));
        c.post("operation", "DELPROC", "pname", "LINKP", "pnum", pnum, "snode", "", "submitter", "*,linker");
        String rows = selectStat(c, "pname", "LINKP");
        assertTrue(rows.contains(link) && rows.contains("<TD>DELP</TD>"));
    }
}
