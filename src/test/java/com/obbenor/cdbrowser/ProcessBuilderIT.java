/*
 * Exercises the statement builder by walking a signed-on WebClient through the same form chain a
 * user follows: the process statement's main, variables and security pages, then one add-and-fill
 * round per statement. The add helper posts the add-new upload, takes the new statement number
 * from the returned form, and posts the filled form with that number. build uses add to assemble a
 * fixed ten-statement process, to which the tests append Exit. The summary page is read with
 * statements, whose list keeps page order, so moves and deletes are checked as whole-list strings.
 * The builder keeps its work between requests of one client, so each test's steps must run in
 * order on that client.
 */
package com.obbenor.cdbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/** The Process Builder through the running web app. */
public class ProcessBuilderIT {

    /** Adds a statement from the summary page and fills in its page: op and fields, then OK. */
    static String add(WebClient c, String type, String op, String... fields) throws Exception {
        // The add-new request is an upload that carries an empty localfile value. When op is null
        // (Else, End If, Exit) there is no form to fill, and the returned page is the summary
        // itself.
        String page = c.upload("operation", "PROCBLD_ADDNEW", "stmtType", type, "@localfile", "");
        if (op == null)
            return page;
        // Takes the digits of the stmtnum field so the filled form updates the statement just
        // created. If the field were missing, the whole page would be posted as the number.
        String num = page.replaceAll("(?s).*name=\"stmtnum\" value=\"(\\d+)\".*", "$1");
        // ProcessIT.with puts the caller's fields first, followed by the operation, type, number
        // and OK button.
        return c.post(ProcessIT.with(fields, "operation", op, "stmtType", type, "stmtnum", num, "submit", "OK"));
    }

    /** The Statement column of the summary page, in order. */
    static List<String> statements(String summary) {
        List<String> out = new ArrayList<String>();
        // Only these eleven labels count, and each must be a whole table cell, so other cells are
        // ignored. A statement whose label is not in the alternation would be left out of the
        // list.
        Matcher m = Pattern.compile("<TD>(Process|Copy|If|Run Task|Else|Run Job|End If|Submit|Comment|Goto|Exit)</TD>").matcher(summary);
        while (m.find()) out.add(m.group(1));
        return out;
    }

    static WebClient build(String user, String name) throws Exception {
        // Statement numbers follow the order of adding: Process 0, Copy 1, If 2, Run Task 3, Else
        // 4, Run Job 5, End If 6, Submit 7, Comment 8, Goto 9. The change, move and delete calls
        // in the tests rely on these numbers.
        WebClient c = WebClient.signOn(user, "CD.WINDOWS");
        c.get(WebClient.SERVLET + "?operation=PROCBLD&submit=PROCBLD");
        assertTrue(c.get(WebClient.SERVLET + "?operation=PROCBLD_NEW").contains("name=\"procname\""));
        // The process statement's pages chain through their submit buttons. Variables leads to the
        // variables page, Security leads to the security page, and OK closes statement 0.
        c.post("operation", "STMTPROCMAIN", "stmtType", "STMTPROC", "stmtnum", "0", "procname", name, "pnode", "CD.WINDOWS",
                "postype", "Windows", "snode", "CD.NONSTOP", "sostype", "Tandem", "submit", "Variables");
        c.post("operation", "STMTPROCVARS", "stmtType", "STMTPROC", "stmtnum", "0", "symbolic", "&file=x.dat", "submit", "Security");
        c.post("operation", "STMTPROCSEC", "stmtType", "STMTPROC", "stmtnum", "0", "pnode_id", "bob", "pnode_pwd", "s3cret",
                "snode_id", "", "snode_pwd", "", "submit", "OK");
        add(c, "STMTCOPY", "STMTCOPYMAIN", "steplabel", "STEP1", "direction", "send", "sfile", "c:\\in.dat", "dfile", "/tmp/out.dat",
                "ostype", "UNIX", "compression", "none", "checkpt", "defaultvalue");
        add(c, "STMTIF", "STMTIF", "steplabel", "CHK", "label", "STEP1", "operator", "Greater than", "ccode", "4");
        add(c, "STMTRUNTASK", "STMTRUNTASK", "steplabel", "TASK1", "subnode", "PNODE", "program", "notify", "parm", "'-9 a'", "sysopts", "");
        add(c, "STMTELSE", null);
        add(c, "STMTRUNJOB", "STMTRUNJOB", "steplabel", "JOB1", "subnode", "SNODE", "filename", "job.jcl", "sysopts", "");
        add(c, "STMTENDIF", null);
        add(c, "STMTSUB", "STMTSUBMAIN", "steplabel", "SUB1", "subnode", "SNODE", "filename", "next.cdp", "newname", "NEXT");
        add(c, "STMTCOMMENT", "STMTCOMMENT", "comment", "alldone");
        add(c, "STMTGOTO", "STMTGOTO", "label", "STEP1");
        return c;
    }

    @Test
    public void buildChangeMoveAndDeleteStatements() throws Exception {
        WebClient c = build("builder", "PBONE");
        String summary = add(c, "STMTEXIT", null);
        assertEquals("[Process, Copy, If, Run Task, Else, Run Job, End If, Submit, Comment, Goto, Exit]", statements(summary).toString());
        String text = c.get(WebClient.SERVLET + "?operation=PROCBLD_TEXTVIEW");
        // The text view escapes the ampersand of the symbolic variable and renders the If's
        // "Greater than" as GT.
        assertTrue(text.contains("PBONE PROCESS") && text.contains("&amp;file=x.dat") && text.contains("STEP1 COPY FROM")
                && text.contains("IF (STEP1 GT") && text.contains("GOTO STEP1"));

        assertTrue(c.get(WebClient.SERVLET + "?operation=PROCBLD_CHANGE&stmtnum=1").contains("value=\"/tmp/out.dat\""));
        // Choosing the "Copy To" button instead of OK opens the next copy page, which has the type
        // key field, instead of returning to the summary.
        assertTrue(c.post("operation", "STMTCOPYMAIN", "stmtType", "STMTCOPY", "stmtnum", "1", "steplabel", "STEP1", "direction", "send",
                "sfile", "c:\\in.dat", "dfile", "/tmp/out.dat", "submit", "Copy To").contains("name=\"totypekey\""));
        c.get(WebClient.SERVLET + "?operation=PROCBLD_CHANGE&stmtnum=3");
        // Changing statement 3, the Run Task, to another program shows PGM=other on the returned
        // page.
        assertTrue(c.post("operation", "STMTRUNTASK", "stmtType", "STMTRUNTASK", "stmtnum", "3", "steplabel", "TASK1",
                "subnode", "SNODE", "program", "other", "parm", "", "sysopts", "", "submit", "OK").contains("PGM=other"));
        // Moving statement 2, the If, places it after the Run Task: [Process, Copy, If, Run Task,
        // …] becomes [Process, Copy, Run Task, If, …].
        assertEquals("[Process, Copy, Run Task, If, Else, Run Job, End If, Submit, Comment, Goto, Exit]",
                statements(c.get(WebClient.SERVLET + "?operation=PROCBLD_MOVE&stmtnum=2")).toString());
        // After the move, statement 8 is still the Comment, so only that label drops out of the
        // list.
        assertEquals("[Process, Copy, Run Task, If, Else, Run Job, End If, Submit, Goto, Exit]",
                statements(c.get(WebClient.SERVLET + "?operation=PROCBLD_DELETE&stmtnum=8")).toString());
    }

    @Test
    public void validateExportImportAndSubmit() throws Exception {
        WebClient c = build("builder", "PBTWO");
        add(c, "STMTEXIT", null);
        // Besides the valid message, the page must not show the text "null" right after a
        // paragraph tag.
        String valid = c.get(WebClient.SERVLET + "?operation=PROCBLD_VALIDATE");
        assertTrue(valid.contains("The process is valid.<p>") && !valid.contains("<p>null"));

        String saved = c.get(WebClient.SERVLET + "?operation=PROCBLD_EXPORT");
        // The export page links to a file under the temp path. The regex pulls out that path and
        // the file is fetched directly, so text is the exported process source.
        String text = c.get(saved.replaceAll("(?s).*href=\"(/cdbrowser/temp/[^\"]+)\".*", "$1"));
        assertTrue(text.contains("PBTWO PROCESS") && text.contains("/* alldone"));
        // Importing the exported text must rebuild the same eleven statements in the same order.
        String imported = c.upload("operation", "PROCBLD_IMPORT", "stmtType", "STMTCOPY", "@localfile", text);
        assertEquals("[Process, Copy, If, Run Task, Else, Run Job, End If, Submit, Comment, Goto, Exit]", statements(imported).toString());
        c.get(WebClient.SERVLET + "?operation=PROCBLD_CHANGE&stmtnum=0");
        // c.page is the page from the last request, here the text view just fetched. The security
        // pair and the entity-escaped quotes of the Run Task parm must both survive the import.
        assertTrue(c.get(WebClient.SERVLET + "?operation=PROCBLD_TEXTVIEW").contains("pnodeid=(bob, s3cret)")
                && c.page.contains("&#39;-9 a&#39;"));

        assertTrue(c.get(WebClient.SERVLET + "?operation=PROCBLD_SUBMIT").contains("name=\"newname\""));
        // With newname and snode empty, the message must name PBTWO followed by its number.
        assertTrue(c.post("operation", "SUBPROC1", "newname", "", "snode", "", "submit", "Submit")
                .matches("(?s).*Process submitted: PBTWO \\d+.*"));
        assertTrue(ProcessIT.select(c, "PBTWO").contains("PBTWO"));
    }

    @Test
    public void anIfWithoutItsLabelIsReported() throws Exception {
        WebClient c = WebClient.signOn("builder", "CD.WINDOWS");
        c.get(WebClient.SERVLET + "?operation=PROCBLD_NEW");
        c.post("operation", "STMTPROCMAIN", "stmtType", "STMTPROC", "stmtnum", "0", "procname", "PBBAD", "pnode", "CD.WINDOWS",
                "postype", "Windows", "snode", "CD.UNIX", "sostype", "UNIX", "submit", "OK");
        // The If names a label that no statement carries, and both Run Tasks share the step label
        // TWICE, so validation must report both problems on one page.
        add(c, "STMTIF", "STMTIF", "steplabel", "CHK", "label", "NOWHERE", "operator", "Equal to", "ccode", "0");
        add(c, "STMTENDIF", null);
        for (int i = 0; i < 2; i++)
            add(c, "STMTRUNTASK", "STMTRUNTASK", "steplabel", "TWICE", "subnode", "PNODE", "program", "a", "parm", "", "sysopts", "");
        String errors = c.get(WebClient.SERVLET + "?operation=PROCBLD_VALIDATE");
        assertTrue(errors.contains("An IF statement names a label that is missing.") && errors.contains("Step labels must be unique."));
    }
}
