/*
 * Integration tests for the copy-file pages and the directory browser of the running web app.
 * copyMain opens COPYMAIN and posts a base form: send direction, CD.UNIX as snode, UNIX os type,
 * primary compression with character x, and a checkpoint every 64 kbytes. ProcessIT.with combines
 * the caller's pairs with this form. The tests cover submitting and saving a copy, page routing by
 * OS type, refusal without a source, and LISTDIR navigation over a temporary directory tree.
 */
package com.obbenor.cdbrowser;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/** Copy File and List Directory through the running web app. */
public class CopyIT {

    static String copyMain(WebClient c, String... nv) throws Exception {
        // The GET opens the copy page in this session before the form is posted.
        c.get(WebClient.SERVLET + "?operation=COPYMAIN&submit=COPYMAIN");
        String[] main = {"operation", "COPYMAIN", "direction", "send", "snode", "CD.UNIX", "ostype", "UNIX",
                "compression", "primary", "character", "x", "checkpt", "check", "checkptat", "64", "checkptbyte", "kbytes"};
        return c.post(ProcessIT.with(main, nv));
    }

    @Test
    public void copyAFileWithCompressionAndCheckpointThenSaveIt() throws Exception {
        WebClient c = WebClient.signOn("copier", "CD.WINDOWS");
        copyMain(c, "pname", "COPYA", "snode", "CD.NONSTOP", "sfile", "/tmp/a.txt", "dfile", "/tmp/b.txt", "submit", "Control");
        String done = c.post("operation", "COPYCTRL", "hold", "yes", "submit", "Submit");
        // The reply must carry the process name followed by a number.
        assertTrue(done.matches("(?s).*Process submitted COPYA \\d+.*"));
        assertTrue(ProcessIT.select(c, "COPYA").contains("<TD>COPYA</TD>"));
        assertTrue(c.get(WebClient.SERVLET + "?operation=PROCDETAIL&procfilepos=0&procsumpos=0").contains("/tmp/a.txt"));

        // Save returns a page linking to a temp file of generated process text. checkptat 64 with
        // kbytes is expected as ckpt=64K, and compression with character x as PRIMEchar=C'x'.
        String saved = c.post("operation", "COPYCTRL", "hold", "yes", "submit", "Save");
        String href = saved.replaceAll("(?s).*href=\"(/cdbrowser/temp/[^\"]+)\".*", "$1");
        String text = c.get(href);
        assertTrue(text.contains("COPYA PROCESS") && text.contains("compress PRIMEchar=C'x'") && text.contains("ckpt=64K"));
    }

    @Test
    public void osTypesReachTheirFromAndToPages() throws Exception {
        WebClient c = WebClient.signOn("copier", "CD.WINDOWS");
        // An OS390 os type routes Copy To to a page with a destination file-type field.
        assertTrue(copyMain(c, "ostype", "OS390", "submit", "Copy To").contains("Copy To</h2>")
                && c.page.contains("name=\"dfiletype\""));
        // Signed on to CD.WINDOWS, Copy From shows no source file-type field; the CD.OS390 sign-on
        // below expects one.
        assertTrue(c.post("operation", "COPYTO", "dfile", "X.Y", "submit", "Copy From").contains("Copy From</h2>")
                && !c.page.contains("name=\"sfiletype\""));
        assertTrue(copyMain(c, "ostype", "Tandem", "submit", "Copy To").contains("name=\"totypekey\""));
        // Returning to Main must keep the chosen os type selected.
        assertTrue(c.post("operation", "COPYTO", "submit", "Main").contains("<option value=\"Tandem\" selected>HP NonStop</option>"));
        WebClient z = WebClient.signOn("copier", "CD.OS390");
        assertTrue(copyMain(z, "submit", "Copy From").contains("name=\"sfiletype\""));
    }

    @Test
    public void submitWithoutSourceIsRefused() throws Exception {
        WebClient c = WebClient.signOn("copier", "CD.WINDOWS");
        // Opening the page already shows the required-files notice, and an empty sfile on Submit
        // returns SPRC007E.
        assertTrue(c.get(WebClient.SERVLET + "?operation=COPYMAIN&submit=COPYMAIN").contains("A source and a destination file are required."));
        assertTrue(copyMain(c, "sfile", "", "dfile", "/tmp/b.txt", "submit", "Submit").contains("SPRC007E"));
    }

    @Test
    public void browseDirectoriesAndPickAFile() throws Exception {
        File dir = Files.createTempDirectory("ListDir").toFile();
        new File(dir, "sub").mkdir();
        new File(dir, "sub/picked.txt").createNewFile();
        // The dot in v1.2 checks that UPDIR stops at the parent directory, v1.2, and not at the
        // dot.
        new File(dir, "v1.2/sub").mkdirs();
        WebClient c = WebClient.signOn("copier", "CD.UNIX");
        // Caller CPSFILE makes the chosen entry fill the opener window's sfile field.
        String top = c.get(WebClient.SERVLET + "?operation=LISTDIR&submitValue=INITDIR&caller=CPSFILE&currdir=" + dir);
        assertTrue(top.contains("changer(\"sub\",\"d\")") && top.contains("window.opener.document.form1.sfile.value"));
        String sub = c.post("operation", "LISTDIR", "submitValue", "DIRTYPE", "dirname", "sub", "caller", "CPSFILE",
                "currdir", dir.getPath());
        assertTrue(sub.contains("changer(\"picked.txt\",\"-\")") && sub.contains("value='" + dir + "/sub'"));
        // Choosing a file rather than a directory keeps the listing of the current directory.
        assertTrue(c.post("operation", "LISTDIR", "submitValue", "DIRTYPE", "dirname", "picked.txt", "caller", "CPSFILE",
                "currdir", dir + "/sub").contains("changer(\"picked.txt\",\"-\")"));
        assertTrue(c.post("operation", "LISTDIR", "submitValue", "UPDIR", "caller", "CPSFILE", "currdir", dir + "/sub")
                .contains("changer(\"sub\",\"d\")"));
        assertTrue(c.post("operation", "LISTDIR", "submitValue", "UPDIR", "caller", "CPSFILE", "currdir", dir + "/v1.2/sub")
                .contains("value='" + dir + "/v1.2'"));
        // An empty currdir on CD.NONSTOP must still list entries.
        assertTrue(WebClient.signOn("copier", "CD.NONSTOP").post("operation", "LISTDIR", "submitValue", "UPDIR", "caller", "CPSFILE",
                "currdir", "").contains("changer("));
        // A directory that does not exist must give SLSD001E.
        assertTrue(c.post("operation", "LISTDIR", "submitValue", "UPDATEDIR", "caller", "CPSFILE", "currdir", dir + "/none")
                .contains("SLSD001E"));
    }
}
