/*
 * Dispatches every request of the web application by its operation field. run reads the
 * parameters, plain or multipart, into one Hashtable, sets up new sessions, refuses expired
 * sessions and posts without the session token, and then picks a handler by fixed operation names
 * or by membership in the operation lists that init takes from CDDftOperation. init must run
 * first, since it sets the web root CDPath, the system properties, the logging level and those
 * lists, and it clears the temp files. admin covers the admin sign-on and the writing of the user,
 * node, link, system and security property files. A CDException ends on the sign-on page for an
 * empty or SIGNON operation and in CDHandleException for any other operation; any other exception
 * becomes code 33.
 */
package com.obbenor.cdbrowser.servlet;

import com.obbenor.cd.sdk.Encr;
import com.obbenor.cdbrowser.bean.CDLangBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * CDServlet receives every request of the C:D Browser and hands it to the handler of its operation
 */
public class CDServlet extends HttpServlet implements CDAttribute {

    /**
     * static, so it is shared by every instance; init sets it and run passes it to the handlers.
     */
    public static String CDPath;                       // the web root: parent of property/ and temp/
    static final String JSP = "/cdbrowser/jsp/";
    static final String SIGNON_JSP = JSP + "signon.jsp";
    /**
     * session attribute name of the token.
     */
    static final String TOKEN = "CDServlet.CSRFToken";
    /**
     * the bars let indexOf match whole tab names only, so "Copy" does not match "Copy From".
     */
    static final String STMT_TABS = "|Main|Security|Control|Accounting|Variables|Copy From|Copy To|";

    /**
     * replaced in admin after the system or security settings are written, so later requests see
     * the new values.
     */
    CDSystemProperty sys;
    /**
     * filled once in init; run tests an operation with contains.
     */
    Vector nodeOp, authOp, pathOp, modeOp, luOp, apimgrOp, relateOp, proxOp, typekeyOp, procOp, statOp, subProcOp, copyOp, procBldOp, procStmtOp, adminOp;

    /**
     * @return the CSRF token of the session, created on first use
     */
    public static String getSessionCSRFToken(HttpSession session) {
        // locking on the session makes concurrent first requests share one token instead of each
        // storing its own.
        synchronized (session) {
            String token = (String) session.getAttribute(TOKEN);
            if (token == null) {
                // 130 random bits printed in base 32, at most 26 digits.
                token = new BigInteger(130, new SecureRandom()).toString(32);
                session.setAttribute(TOKEN, token);
            }
            return token;
        }
    }

    public void init() throws ServletException {
        CDPath = new File(getServletContext().getRealPath("/")).getAbsolutePath();
        sys = new CDSystemProperty(new CDGeneralProperty(new CDBuildPropertyPath(CDPath, "system", "").getPath()));
        String logging = sys.getLogging_radio();
        // logging_is_off gives 0, logging_is_minimal gives 1, and any other value gives 2.
        CDSyslog.CDSetSyslog(this, logging.equals("logging_is_off") ? 0 : logging.equals("logging_is_minimal") ? 1 : 2);
        // temp/ is created before the old temp files are cleared.
        new File(CDPath, "temp").mkdirs();
        CDUtils.delTempFiles(CDPath);
        CDDftOperation d = new CDDftOperation();
        nodeOp = d.getNodeOperation();
        authOp = d.getAuthOperation();
        pathOp = d.getPathOperation();
        modeOp = d.getModeOperation();
        luOp = d.getLuOperation();
        apimgrOp = d.getApimgrOperation();
        relateOp = d.getRelateOperation();
        proxOp = d.getProxOperation();
        typekeyOp = d.getTypekeyOperation();
        procOp = d.getProcOperation();
        statOp = d.getStatOperation();
        subProcOp = d.getSubProcOperation();
        copyOp = d.getCopyOperation();
        procBldOp = d.getProcBldOperation();
        procStmtOp = d.getProcStmtOperation();
        adminOp = d.getAdminOperation();
    }

    public String getServletInfo() {
        return new CDDftSysProperty().getProperty().getProperty("servlet_info");
    }

    protected void doGet(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
        // GET and POST differ only in the post flag, which makes run require the token.
        run(req, res, false);
    }

    protected void doPost(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
        run(req, res, true);
    }

    /**
     * a new session gets the texts of the CDMessage bundle, the language bean and the locale
     */
    private void initSession(HttpSession session, Locale locale) throws CDException {
        session.setAttribute("userLocale", locale);
        // every key of the bundle becomes a session attribute, which is where texts such as
        // userauth.authAddText and signon.rspTitle come from.
        ResourceBundle bundle = ResourceBundle.getBundle("CDMessage", locale);
        for (Enumeration e = bundle.getKeys(); e.hasMoreElements();) {
            String key = (String) e.nextElement();
            session.setAttribute(key, bundle.getString(key));
        }
        session.setAttribute("langBean", new CDLangBean(locale.getLanguage(), locale.getCountry()));
        try {
            // a session timeout that is not a number gives code 25.
            session.setMaxInactiveInterval(sys.getIntSession_timeout());
        } catch (NumberFormatException nfe) {
            throw new CDException(25);
        }
    }

    /**
     * the administration of the property files: the admin sign-on, then the user, node and link files and
     * the system and security settings, each written through its property class
     */
    private void admin(HttpServletRequest req, HttpServletResponse res, HttpSession session, String op, Hashtable p)
            throws CDException, IOException, ServletException {
        // a missing admintype counts as ""; the name is left untrimmed.
        String type = CDUtils.getHashString(p, "admintype"), name = CDUtils.getHashStringNoTrim(p, "name");
        type = type == null ? "" : type;
        if (op.equals("Signon Admin")) {
            // on success the admin id is stored under CDServlet.Admin, which unlocks the admin
            // operations below; a failure puts message 28 in the request.
            if (sys.getAdminID().equals(CDUtils.getHashString(p, "adminid")) && sys.getAdminPW().equals(p.get("adminpw")))
                session.setAttribute("CDServlet.Admin", sys.getAdminID());
            else
                req.setAttribute("adminmessage", new CDString().getEMsg(28, session));
        } else if (session.getAttribute("CDServlet.Admin") != null && (op.equals("Add") || op.equals("Update") || op.equals("Remove"))) {
            // system and security both write the single system file, in property/; other types
            // write property/<type>/.
            boolean settings = type.equals("system") || type.equals("security");
            name = settings ? "system" : name;
            File dir = new File(CDPath, "property" + File.separator + (settings ? "" : type));
            String path = new CDBuildPropertyPath(CDPath, settings ? "system" : type, name).getPath();
            // a missing name or a path that resolves outside that folder gives code 20.
            if (name == null || !new File(path).getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator))
                throw new CDException(20);
            if (op.equals("Remove"))
                new File(path).delete();
            else {
                CDGeneralProperty old = new CDGeneralProperty(path);
                Hashtable values = new Hashtable();
                // settings start from the current file so keys missing from the post keep their
                // stored values; user, node and link files are rebuilt from the post alone.
                if (settings) {
                    Properties current = new Properties();
                    FileInputStream in = new FileInputStream(path);
                    current.load(in);
                    in.close();
                    values.putAll(current);
                }
                String[] notValues = {"operation", "CSRF.Token", "admintype", "name", "submit"};
                for (Enumeration e = p.keys(); e.hasMoreElements();) {
                    String key = (String) e.nextElement();
                    // the control fields and every password field are kept out of the plain
                    // values; passwords are written only through the loop below.
                    if (!java.util.Arrays.asList(notValues).contains(key) && !key.endsWith("pw") && !key.equals("password"))
                        values.put(key, CDUtils.getHashStringNoTrim(p, key).trim());
                }
                CDGeneralProperty gp = new CDGeneralProperty(values);
                Encr encr = new Encr();
                // each pair is a password field and the field whose value serves as its key; both
                // keystore passwords use keystore.
                String[][] passwords = type.equals("user") ? new String[][] {{"password", "user_id"}}
                        : type.equals("link") ? new String[][] {{"password", "userid"}}
                        : new String[][] {{"adminpw", "adminid"}, {"truststorepw", "truststore"}, {"keystorepw", "keystore"}, {"keycertpw", "keystore"}};
                for (int i = 0; i < passwords.length; i++) {
                    // a password not retyped is kept: decrypted under the id it was stored with, encrypted under the id now
                    String pw = (String) p.get(passwords[i][0]);
                    if ((pw == null || pw.length() == 0) && old.getUserProperty(passwords[i][0]).length() > 0)
                        pw = new String(encr.decrypt_pswd(old.getUserProperty(passwords[i][1]), old.getUserProperty(passwords[i][0]).toCharArray()));
                    // the key is the id in gp, e.g. a user renamed from a to b without retyping
                    // keeps a password decrypted under a and stored under b; an empty post with
                    // nothing stored writes no password.
                    if (pw != null && pw.length() > 0)
                        gp.setUserProperty(passwords[i][0], new String(encr.encrypt_pswd(gp.getUserProperty(passwords[i][1]), pw.toCharArray())));
                }
                if (type.equals("user"))
                    new CDUserProperty(gp).populateGeneralProperty(gp);
                else if (type.equals("node"))
                    new CDNodeProperty(gp).populateGeneralProperty(gp);
                else if (type.equals("link"))
                    new CDLinkProperty(gp).populateGeneralProperty(gp);
                gp.storeContents(path);
                // the new settings apply to later requests without a restart.
                if (settings)
                    sys = new CDSystemProperty(new CDGeneralProperty(path));
            }
            req.setAttribute("adminmessage", op + ": " + name);
        } else if (adminOp.contains(op) && session.getAttribute("CDServlet.Admin") != null)
            type = op.substring(op.indexOf(' ') + 1).toLowerCase().replaceAll("s$", "");
        req.setAttribute("admintype", type);
        // until the admin signs on, every admin request lands on the admin sign-on page.
        req.getRequestDispatcher(session.getAttribute("CDServlet.Admin") == null ? "/jsp/adminsignon.jsp" : "/jsp/admin.jsp")
                .forward(req, res);
    }

    private void run(HttpServletRequest req, HttpServletResponse res, boolean post) throws ServletException, IOException {
        // must precede the first parameter read, or the parameters are decoded with the container
        // default.
        req.setCharacterEncoding("UTF-8");
        // true only when the request names a session that no longer exists; a first visit with no
        // session id is not expired.
        boolean expired = req.getRequestedSessionId() != null && !req.isRequestedSessionIdValid();
        HttpSession session = req.getSession(true);
        Hashtable p = new Hashtable();
        String op = "";
        try {
            if (session.getAttribute("langBean") == null)
                initSession(session, req.getLocale());
            String contentType = req.getContentType();
            if (contentType != null && contentType.toLowerCase().startsWith("multipart/form-data")) {
                CDMultiPartForm form = new CDMultiPartForm(req, res, session, contentType);
                p = form.CDParmTable; // the fields read before a refused part name its operation
                form.doUpload();
            } else {
                for (Enumeration e = req.getParameterNames(); e.hasMoreElements();) {
                    String name = (String) e.nextElement();
                    // names ending in _array keep all their values as a String[]; the others keep
                    // the first value.
                    p.put(name, name.endsWith("_array") ? (Object) req.getParameterValues(name) : req.getParameter(name));
                }
            }
            op = CDUtils.getHashString(p, "operation");
            if (op == null)
                op = "";
            CDTrace.displayData(req, 2);
            // these operations run without a signed-on wrapper and even after the session has
            // expired.
            boolean open = op.equals("") || op.equals("SIGNON") || op.equals("SIGNOFF") || op.equals("CONFIG")
                    || op.startsWith("LINKDOC") || adminOp.contains(op);
            if (expired && !open)
                throw new CDException(42);
            boolean adminChange = op.equals("Add") || op.equals("Update") || op.equals("Remove");
            // any POST, and Add, Update or Remove even by GET, must carry the session's token as
            // the CSRF.Token field, or the request gives code 20.
            if ((post || adminChange) && !getSessionCSRFToken(session).equals(p.get("CSRF.Token")))
                throw new CDException(20);
            CDAPIWrapper api = (CDAPIWrapper) session.getAttribute("CDServlet.WrapperObj");
            // the wrapper is the session object that SIGNOFF removes; without it only the open
            // operations proceed (code 0).
            if (api == null && !open)
                throw new CDException(0);
            // submitValue, when present, takes the place of the submit button's value.
            String submit = CDUtils.getHashString(p, p.containsKey("submitValue") ? "submitValue" : "submit");

            if (op.equals("") || op.equals("SIGNON")) {
                // with neither a user id nor a password posted, only the sign-on page is shown.
                if (!p.containsKey("user_id") && !p.containsKey("password")) {
                    CDUtils.getJspPage(req, res, SIGNON_JSP);
                    return;
                }
                new CDLogonRequest(req, res, session, CDPath, sys, p).doIt(JSP);
                // after a successful logon an optional startPage is forwarded to.
                if (p.get("startPage") != null)
                    CDUtils.getJspPage(req, res, (String) p.get("startPage"));
            } else if (op.equals("SIGNOFF")) {
                session.removeAttribute("CDServlet.WrapperObj");
                session.removeAttribute("cdbean");
                // the title of the sign-off page is the bundle text stored in the session.
                new CDLogoffResponse(req, res).doIt((String) session.getAttribute("signon.rspTitle"), "");
            } else if (op.equals("CONFIG") || adminOp.contains(op))
                admin(req, res, session, op, p);
            else if (op.startsWith("LINKDOC"))
                res.sendRedirect(op.equals("LINKDOCUSER") ? "../UserGuide.pdf" : "../AdminGuide.pdf");
            else if (op.equals("MSGLOOKUP"))
                new CDMsglookupRequest(req, res, CDUtils.getHashString(p, "msgid")).doIt(api);
            else if (op.equals("LISTDIR"))
                new CDListDirCmd(req, res, p, api, CDPath).doIt();
            else if (nodeOp.contains(op))
                new CDSelnodeRequest(req, res, CDPath, p, op).doIt(api);
            else if (authOp.contains(op))
                new CDSelauthRequest(req, res, CDPath, p, op).doIt(api);
            else if (pathOp.contains(op))
                new CDSelpathRequest(req, res, CDPath, p, op).doIt(api);
            else if (modeOp.contains(op))
                new CDSelmodeRequest(req, res, CDPath, p, op).doIt(api);
            else if (luOp.contains(op))
                new CDSelluRequest(req, res, CDPath, p, op).doIt(api);
            else if (apimgrOp.contains(op))
                new CDSelapimgrRequest(req, res, CDPath, p, op).doIt(api);
            else if (relateOp.contains(op))
                new CDRelateRequest(req, res, CDPath, p, op).doIt(api);
            else if (proxOp.contains(op))
                new CDSelproxRequest(req, res, CDPath, p, op).doIt(api);
            else if (typekeyOp.contains(op))
                new CDSelTypeKeyRequest(req, res, CDPath, p, op).doIt(api);
            else if (op.equals("SELINIT") || op.equals("CHGINITREQ"))
                new CDSelinitRequest(req, res, CDPath, p, op).doIt(api);
            else if (op.equals("SELNCMD") || op.equals("CHGNCMDREQ"))
                new CDSelncmdRequest(req, res, CDPath, p, op).doIt(api);
            else if (op.equals("VIEWXLAT") || op.startsWith("CHGXLAT") || op.startsWith("ADDXLAT"))
                new CDSelxlatRequest(req, res, CDPath, p, op).doIt(api);
            else if (op.equals("SELTRAC") || op.equals("CHGTRACREQ"))
                new CDSeltracRequest(req, res, CDPath, p, op).doIt(api);
            else if (op.equals("CHGPROC") || op.equals("DELPROC") || op.equals("SUSPROC")) {
                // when the button carries the operation's own name, e.g. CHGPROC, the confirmation
                // page /jsp/chgproc.jsp is shown; any other submit carries out the control
                // request.
                if (op.equals(submit))
                    req.getRequestDispatcher("/jsp/" + op.toLowerCase() + ".jsp").forward(req, res);
                else
                    new CDCtrlprocRequest(req, res, p).doIt(api);
            } else if (op.equals(submit) && (op.equals("SELPROC") || op.equals("SELSTAT") || op.equals("SELNETM") || op.equals("SELXLAT")))
                CDUtils.getJspPage(req, res, JSP + op.toLowerCase() + ".jsp");
            else if (procOp.contains(op))
                new CDSelprocRequest(req, res, CDPath, p, op).doIt(api);
            else if (statOp.contains(op))
                new CDSelstatRequest(req, res, CDPath, p, op).doIt(api);
            else if (subProcOp.contains(op) || op.equals("SUBPROC1")) {
                Hashtable t = new CDSubprocRequest(req, res, session, contentType).doIt(api, p);
                // a null table means no page is shown here.
                if (t != null) {
                    CDSubProcData data = new CDSubProcData(t);
                    data.setAPIWrapper(api);
                    data.setBean(session);
                    CDUtils.getJspPage(req, res, data.getUrl());
                }
            } else if (copyOp.contains(op)) {
                // only Submit or Save sends the copy request; any other button redisplays the copy
                // page with the posted data.
                if ("Submit".equals(submit) || "Save".equals(submit))
                    new CDCopyfileRequest(req, res, session, p, CDPath).doIt(api);
                else {
                    CDCopyfileData data = new CDCopyfileData(p);
                    data.setAPIWrapper(api);
                    data.setBean(session);
                    CDUtils.getJspPage(req, res, data.getUrl());
                }
            } else if (procBldOp.contains(op))
                new CDProcRequest(req, res, CDPath, p, op).doIt(api);
            else if (procStmtOp.contains(op)) {
                // a statement page of the Process Builder: keep its fields, then its next tab or the summary
                CDProcRequest summary = new CDProcRequest(req, res, CDPath, p, "PROCBLD_SUMMARY");
                CDProcBuilder builder = (CDProcBuilder) session.getAttribute("PROCESSBUILDER");
                // with no builder in the session (e.g. after a new sign-on) the result is code 36.
                if (builder == null)
                    throw new CDException(36);
                // a statement number past the end of the list throws and becomes code 33 in the
                // generic catch.
                CDStmt stmt = (CDStmt) builder.getStmtList().get(summary.getStmtNum());
                // the statement is kept in the session across requests, so the current request,
                // response and parameters are set on it each time.
                stmt.req = req;
                stmt.res = res;
                stmt.CDParmTable = p;
                stmt.setBean(session);
                // a tab name opens that tab of the statement; any other button keeps the statement
                // and returns to the summary.
                if (STMT_TABS.indexOf("|" + submit + "|") >= 0)
                    stmt.doIt(api);
                else {
                    stmt.added = true;
                    p.put("submitValue", "PROCBLD_SUMMARY"); // a later change opens the statement's main page
                    summary.doIt(api);
                }
            } else
                throw new CDException(20);
        } catch (CDException e) {
            // a multipart upload refused before op was read still leaves the earlier fields in p,
            // so the operation is taken from them.
            if (op.equals("") && p.containsKey("operation"))
                op = CDUtils.getHashString(p, "operation");
            // errors on the sign-on path drop the wrapper and show the sign-on page with an error
            // bean under cdbean.
            if (op.equals("") || op.equals("SIGNON")) {
                session.removeAttribute("CDServlet.WrapperObj");
                session.setAttribute("cdbean", new CDHandleException(e).setBean(p, session));
                CDUtils.getJspPage(req, res, SIGNON_JSP);
                return;
            }
            if (op.equals("MSGLOOKUP"))
                session.setAttribute("MSGLOOKUP_ERROR", "Y");
            // a committed response, e.g. after a redirect or a page partly written, can no longer
            // be replaced by the error page.
            if (!res.isCommitted())
                new CDHandleException(e).doIt(req, res);
        } catch (Exception e) {
            if (!res.isCommitted())
                new CDHandleException(new CDException(33, String.valueOf(e))).doIt(req, res);
        }
    }
}
