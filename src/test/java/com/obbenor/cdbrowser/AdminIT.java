/*
 * Integration tests that drive the running servlet through WebClient, as the administrator and as
 * ordinary users. They add and remove users, nodes and links, change system settings, check that
 * the temp folder is not listed, and run the property command-line tools in separate JVMs. Tests
 * that change shared system settings restore them in finally blocks. Later tests then sign on as
 * "admin" with "cdadmin" again, with the record limit back at its high value. Process submission
 * and selection go through the ProcessIT helpers.
 */
package com.obbenor.cdbrowser;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

/** Configuration of the browser's property files, and the command-line tools. */
public class AdminIT {

    /**
     * A wrong password is checked for rejection before the real sign-on. The returned client keeps
     * the admin session, and its page must not show any user legend yet.
     */
    static WebClient admin() throws Exception {
        WebClient c = new WebClient();
        assertTrue(c.get(WebClient.SERVLET + "?operation=CONFIG&submit=CONFIG").contains("name=\"adminpw\""));
        assertTrue(c.post("operation", "Signon Admin", "adminid", "admin", "adminpw", "wrong").contains("Sign on failed."));
        assertTrue(c.post("operation", "Signon Admin", "adminid", "admin", "adminpw", "cdadmin").contains("value=\"Administer Users\"")
                && !c.page.contains("<legend>"));
        return c;
    }

    /**
     * Each call uses a new client, so each sign-on starts its own session and returns the page
     * shown after SIGNON.
     */
    static String signOnAs(String user, String node) throws Exception {
        WebClient c = new WebClient();
        c.get(WebClient.SERVLET + "?operation=SIGNON&submit=SIGNON");
        return c.post("operation", "SIGNON", "user_id", user, "password", "pw", "direct_node", node);
    }

    @Test
    public void userAndNodeFilesDecideTheSignon() throws Exception {
        WebClient c = admin();
        assertTrue(c.post("operation", "Add", "admintype", "node", "name", "CD.EXTRA", "address", "localhost", "port", "1367",
                "protocol", "TCPIP", "description", "extra").contains("Add: CD.EXTRA"));
        assertTrue(c.post("operation", "Add", "admintype", "user", "name", "filed", "user_id", "filed", "direct_node", "CD.EXTRA",
                "default_dir", "/tmp", "password", "").contains("Add: filed"));
        assertTrue(c.post("operation", "Administer Users").contains("<legend>filed</legend>"));
        // With the user entry filed, the empty direct_node sign-on must show CD.NONSTOP; once the
        // entry is removed, the same sign-on must show CD.WINDOWS.
        assertTrue(signOnAs("filed", "").contains("Server: CD.NONSTOP"));
        assertTrue(c.post("operation", "Remove", "admintype", "user", "name", "filed").contains("Remove: filed"));
        assertFalse(c.post("operation", "Administer Users").contains("<legend>filed</legend>"));
        assertTrue(signOnAs("filed", "").contains("Server: CD.WINDOWS"));
        c.post("operation", "Remove", "admintype", "node", "name", "CD.EXTRA");
        // A user name containing "../" must be refused.
        assertTrue(c.post("operation", "Add", "admintype", "user", "name", "../system", "user_id", "x").contains("The request is not valid."));
    }

    @Test
    public void systemSettingsTakeEffectAtTheNextSignon() throws Exception {
        WebClient c = admin();
        try {
            // With a limit of 3, five submitted MAXR processes must select as only "1 - 3 of 3".
            assertTrue(c.post("operation", "Update", "admintype", "system", "maximum_recs_returned", "3").contains("Update: system"));
            WebClient u = WebClient.signOn("lister", "CD.UNIX");
            for (int i = 0; i < 5; i++)
                ProcessIT.submitServerFile(u, ProcessIT.serverFile("MAXR"), "MAXR" + i);
            assertTrue(ProcessIT.select(u, "MAXR*").contains("1 - 3 of 3"));
        } finally {
            // 2147483647 is Integer.MAX_VALUE, which restores a limit that no test reaches.
            c.post("operation", "Update", "admintype", "system", "maximum_recs_returned", "2147483647");
        }
    }

    @Test
    public void renamingTheAdministratorKeepsItsPassword() throws Exception {
        WebClient c = admin();
        try {
            // The password is first set to newsecret under "admin". The rename to root then sends
            // an empty adminpw, and the sign-on below expects newsecret to still work.
            c.post("operation", "Update", "admintype", "system", "adminid", "admin", "adminpw", "newsecret");
            assertTrue(c.post("operation", "Update", "admintype", "system", "adminid", "root", "adminpw", "").contains("Update: system"));
            WebClient root = new WebClient();
            root.get(WebClient.SERVLET + "?operation=CONFIG&submit=CONFIG");
            assertTrue(root.post("operation", "Signon Admin", "adminid", "root", "adminpw", "newsecret").contains("value=\"Administer Users\""));
        } finally {
            // Restores the credentials that admin() and the other tests sign on with.
            c.post("operation", "Update", "admintype", "system", "adminid", "admin", "adminpw", "cdadmin");
        }
    }

    @Test
    public void theTempFolderIsNotListed() throws Exception {
        WebClient u = WebClient.signOn("lister", "CD.WINDOWS");
        u.post("operation", "SELNODE", "name", "");
        String saved = u.get(WebClient.SERVLET + "?operation=EXPORTNODE&nodefilepos=0&nodesumpos=0");
        // The exported file is read through its own temp link, but a request for the temp
        // directory itself must not list it.
        assertTrue(u.get(saved.replaceAll("(?s).*href=\"(/cdbrowser/temp/[^\"]+)\".*", "$1")).contains("NAME=CD.WINDOWS"));
        assertFalse(new WebClient().get("/cdbrowser/temp/").contains("savenode"));
    }

    @Test
    public void aLinkFileLinksMatchingRows() throws Exception {
        WebClient c = admin();
        // The URL holds &USERID; and &PNAM; placeholders. The assertion expects them replaced by
        // the link's userid "ux" and the process name LINKZ.
        c.post("operation", "Add", "admintype", "link", "name", "osnine", "link", "docs", "nodename", "CD.OS390",
                "url", "/cdbrowser/index.html?u=&USERID;&p=&PNAM;", "userid", "ux", "password", "");
        try {
            WebClient u = WebClient.signOn("linked", "CD.OS390");
            ProcessIT.submitServerFile(u, ProcessIT.serverFile("LINKZ"), "");
            assertTrue(ProcessIT.select(u, "LINKZ").contains("HREF=\"/cdbrowser/index.html?u=ux&p=LINKZ\""));
        } finally {
            c.post("operation", "Remove", "admintype", "link", "name", "osnine");
        }
    }

    /**
     * Starts a new JVM from the same Java home, with target/classes as its classpath and dir as
     * its working directory. Stderr is merged into stdout and read to the end before waitFor, and
     * the exit code is ignored.
     */
    static String run(File dir, String tool, String... args) throws Exception {
        String[] cmd = new String[4 + args.length];
        cmd[0] = System.getProperty("java.home") + "/bin/java";
        cmd[1] = "-cp";
        cmd[2] = new File("target/classes").getAbsolutePath();
        cmd[3] = tool;
        System.arraycopy(args, 0, cmd, 4, args.length);
        Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).start();
        StringBuilder out = new StringBuilder();
        BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()));
        for (String line; (line = r.readLine()) != null;) out.append(line).append('\n');
        p.waitFor();
        return out.toString();
    }

    @Test
    public void propertyToolsRunOnTheShippedBundle() throws Exception {
        File dir = Files.createTempDirectory("props").toFile();
        Files.copy(Paths.get("src/main/resources/CDMessage.properties"), new File(dir, "CDMessage.properties").toPath());
        String verify = run(dir, "com.obbenor.cdbrowser.properties.VerifyPropFiles", "CDMessage.properties", "CDMessage.properties");
        // Drops everything up to the heading for keys added to the translated file. Text that
        // starts with a newline means no keys follow, as expected when a file is compared with
        // itself.
        assertTrue(verify.replaceAll("(?s).*ADDED to the TRANSLATED file\n=+\n", "").startsWith("\n"));
        run(dir, "com.obbenor.cdbrowser.properties.CreatePropFiles", "CDMessage");
        String german = new String(Files.readAllBytes(new File(dir, "CDMessage_de.properties").toPath()), "UTF-8");
        // The generated German bundle is expected to hold each value prefixed with "de_".
        assertTrue(german.contains("function.selproc = de_Select Process"));
        // Run with no arguments in the temp directory, its output must name keystore.jks.
        assertTrue(run(dir, "com.obbenor.cdbrowser.jetty.HTTPSParms").contains("keystore.jks"));
    }
}
