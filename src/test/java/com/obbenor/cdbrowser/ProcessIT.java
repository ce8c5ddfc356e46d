/*
 * Covers submitting, listing and controlling processes by driving a signed-on WebClient through
 * the submit, select, change, suspend and delete pages. serverFile writes a small process to a
 * temp file whose path is then submitted as a server file. submitServerFile and select wrap the
 * two requests most tests repeat, and with builds parameter arrays from a shared tail. Each test
 * signs on as its own user, uses its own process names, and selects by those names or patterns.
 */
package com.obbenor.cdbrowser;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;

/** Submit Process, Select Process and process control through the running web app. */
public class ProcessIT {

    static String serverFile(String name) throws Exception {
        // deleteOnExit removes the file when the test JVM ends, not when the test ends, so the
        // path can be submitted many times in a loop.
        File f = File.createTempFile("proc", ".cdp");
        f.deleteOnExit();
        FileWriter w = new FileWriter(f);
        // The process has a header that names it and its secondary node, one Run Task step, and
        // PEND, all with CRLF line ends.
        w.write(name + " PROCESS SNODE=CD.UNIX\r\nSTEP1 RUN TASK PNODE (PGM=X)\r\nPEND\r\n");
        w.close();
        return f.getPath();
    }

    static String submitServerFile(WebClient c, String path, String newname) throws Exception {
        // Opens the submit form before uploading, the same order a user follows; every submit in
        // these tests does this.
        c.get(WebClient.SERVLET + "?operation=SUBPROC&submit=SUBPROC");
        // With an empty localfile, the process is read from the serverfile path. A non-empty
        // newname replaces the process name, which is how the paging test gets PAGE0 to PAGE12.
        return c.upload("operation", "SUBPROC", "serverfile", path, "@localfile", "", "newname", newname, "snode", "",
                "submit", "Submit");
    }

    static String select(WebClient c, String pname) throws Exception {
        // Every other filter is empty and status is All, so the list holds each process whose name
        // matches pname. pname may be a list in parentheses or a pattern ending in *.
        return c.post("operation", "SELPROC", "pname", pname, "pnum", "", "submitter", "", "snode", "", "queue", "",
                "status", "All", "submit", "Select");
    }

    @Test
    public void submitLocalFileWithSymbolicAndHoldThenByServerFile() throws Exception {
        WebClient c = WebClient.signOn("alice", "CD.WINDOWS");
        assertTrue(c.get(WebClient.SERVLET + "?operation=SUBPROC&submit=SUBPROC").contains("type=\"file\" name=\"localfile\""));
        // The "Variables" button leads to the symbolic page instead of submitting, and "Control"
        // then leads to the control page. Only the final "Submit" sends the process, with hold
        // set.
        assertTrue(c.upload("operation", "SUBPROC", "serverfile", "", "@localfile",
                "/* local */\r\nLOCALP PROCESS SNODE=CD.UNIX\r\nPEND\r\n", "localfilename", "local.cdp", "newname", "",
                "snode", "", "submit", "Variables").contains("name=\"symbolic\""));
        c.post("operation", "SUBVAR", "symbolic", "&SRC=/u/data/b.txt &Dest='a b'", "submit", "Control");
        String done = c.post("operation", "SUBCTRL", "hold", "yes", "prty", "", "retain", "", "class", "", "start_date", "",
                "start_time", "", "notify", "", "submit", "Submit");
        assertTrue(done.matches("(?s).*Process submitted: LOCALP \\d+.*"));
        assertTrue(submitServerFile(c, serverFile("SERVERP"), "").matches("(?s).*Process submitted: SERVERP \\d+.*"));

        String both = select(c, "(LOCALP, SERVERP)");
        assertTrue(both.contains("LOCALP") && both.contains("SERVERP"));
        String one = select(c, "LOCALP");
        // The held process shows HI in its status cell.
        assertTrue(one.contains("<TD>HI</TD>") && !one.contains("SERVERP"));
        // procfilepos 0 and procsumpos 0 pick the first row of the last selection, here the only
        // LOCALP row.
        String detail = c.get(WebClient.SERVLET + "?operation=PROCDETAIL&procfilepos=0&procsumpos=0");
        assertTrue(detail.contains("&amp;SRC=/u/data/b.txt") && detail.contains("&amp;Dest="));
        String waiting = c.post("operation", "SELPROC", "pname", "(LOCALP, SERVERP)", "status", "Waiting for connection", "submit", "Select");
        // Only the unheld SERVERP is waiting for a connection. The held LOCALP is left out.
        assertTrue(waiting.contains("SERVERP") && !waiting.contains("<TD>LOCALP</TD>"));
        c.get(WebClient.SERVLET + "?operation=SUBPROC&submit=SUBPROC");
        c.upload("operation", "SUBPROC", "serverfile", serverFile("TIMERP"), "@localfile", "", "newname", "", "snode", "", "submit", "Control");
        // A start time of 23:59 puts TIMERP in the waiting-for-start-time list, and SERVERP must
        // not appear there.
        c.post("operation", "SUBCTRL", "start_time", "23:59", "submit", "Submit");
        String timed = c.post("operation", "SELPROC", "pname", "(SERVERP, TIMERP)", "status", "Waiting for start time", "submit", "Select");
        assertTrue(timed.contains("pname=TIMERP&") && !timed.contains("pname=SERVERP&"));
    }

    @Test
    public void selectPagesThroughTheList() throws Exception {
        WebClient c = WebClient.signOn("pager", "CD.UNIX");
        String path = serverFile("PAGEP");
        // Thirteen submits are one more than a page holds. The first page reads "1 - 12 of 13",
        // and the next, from offset 12, reads "13 - 13 of 13".
        for (int i = 0; i < 13; i++)
            submitServerFile(c, path, "PAGE" + i);
        String first = select(c, "PAGE*");
        assertTrue(first.contains("1 - 12 of 13"));
        assertTrue(c.get(WebClient.SERVLET + "?operation=PROCNEXT&procnext=12&procbprev=0").contains("13 - 13 of 13"));
    }

    @Test
    public void changeSuspendAndDeleteAProcess() throws Exception {
        WebClient c = WebClient.signOn("bob", "CD.WINDOWS");
        submitServerFile(c, serverFile("CTRLP"), "");
        assertTrue(c.get(WebClient.SERVLET + "?operation=CHGPROC&submit=CHGPROC&pname=CTRLP").contains("value=\"CTRLP\" READONLY"));
        // with appends who after the operation and its own fields, so the same process key serves
        // change, suspend and delete.
        String[] who = {"pname", "CTRLP", "pnum", "", "snode", "", "submitter", "*,bob"};
        assertTrue(c.post(with(who, "operation", "CHGPROC", "prty", "9", "class", "4")).contains("The process was changed."));
        select(c, "CTRLP");
        String detail = c.get(WebClient.SERVLET + "?operation=PROCDETAIL&procfilepos=0&procsumpos=0");
        // The detail table puts each label and value in adjacent cells separated by a newline, and
        // these asserts match that layout exactly.
        assertTrue(detail.contains("Priority</TD>\n<TD width=\"36%\">9</TD>"));
        assertTrue(detail.contains("Class</TD>\n<TD width=\"36%\">4</TD>"));
        assertTrue(c.post(with(who, "operation", "SUSPROC")).contains("The process was suspended."));
        assertTrue(select(c, "CTRLP").contains("<TD>HS</TD>"));
        assertTrue(c.post(with(who, "operation", "DELPROC")).contains("The process was deleted."));
        assertFalse(select(c, "CTRLP").contains("CTRLP</TD>"));
        // Deleting the process a second time finds nothing and returns SPRC006E.
        assertTrue(c.post(with(who, "operation", "DELPROC")).contains("SPRC006E"));
    }

    @Test
    public void aRefreshedDetailFollowsItsProcess() throws Exception {
        WebClient c = WebClient.signOn("dave", "CD.WINDOWS");
        submitServerFile(c, serverFile("FOLLOWA"), "");
        submitServerFile(c, serverFile("FOLLOWB"), "");
        select(c, "FOLLOW*");
        // FOLLOWA was at file position 0 and FOLLOWB at 1. After FOLLOWA is deleted, a refresh at
        // position 1 must still show FOLLOWB, so the detail follows its process.
        c.post("operation", "DELPROC", "pname", "FOLLOWA", "pnum", "", "snode", "", "submitter", "*,dave");
        assertTrue(c.get(WebClient.SERVLET + "?operation=PROCREFRESHD&procsumpos=0&procfilepos=1&pname=FOLLOW*&status=All")
                .contains(">FOLLOWB</TD>"));
    }

    @Test
    public void submitWithoutAnyFileIsRefused() throws Exception {
        WebClient c = WebClient.signOn("carol", "CD.WINDOWS");
        submitServerFile(c, serverFile("KEPTP"), "");
        c.get(WebClient.SERVLET + "?operation=SUBPROC&submit=SUBPROC");
        String refused = c.upload("operation", "SUBPROC", "serverfile", "", "@localfile", "", "newname", "NOFILE", "snode", "",
                "submit", "Submit");
        // The refusal shows both its message and its return code. The later select lists KEPTP but
        // not NOFILE, so nothing was queued under the new name.
        assertTrue(refused.contains("No process file was given") && refused.contains("735"));
        String after = select(c, "(KEPTP, NOFILE)");
        assertTrue(after.contains("pname=KEPTP&") && !after.contains("pname=NOFILE&"));
    }

    static String[] with(String[] base, String... more) {
        // more goes first and base after it. For example, with({"a","1"}, "op","X") gives
        // {"op","X","a","1"}.
        String[] all = new String[base.length + more.length];
        System.arraycopy(more, 0, all, 0, more.length);
        System.arraycopy(base, 0, all, more.length, base.length);
        return all;
    }
}
