/*
 * Looks up a user's authorities on the connected node and turns them into SLFA_* session
 * attributes that hold Y or another flag value. doIt builds a "sel userauth" query in commands[0]
 * and runs it through the Node held by the CDAPIWrapper. UNIX nodes with a version string below
 * "3600" skip the query and get every flag set to Y, as does a query that returns no records; an
 * exception during the query sets every flag to N. For a non-admin record each flag is copied from
 * the matching CDAuth getter, with A turned into Y for five of them.
 */
package com.obbenor.cdbrowser.servlet;

import com.obbenor.cd.sdk.CDAuth;
import com.obbenor.cd.sdk.MediatorEnum;
import com.obbenor.cd.sdk.Node;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/*
    Class extends CDCommand and provides the api for executing a query on the CD server
    for security authorizations.
 */
public class CDAuthCmd extends CDCommand {

    HttpServletRequest req;

    HttpServletResponse res;

    /**
     * Supplies the logged-on Node; its logon must have succeeded before doIt runs.
     */
    CDAPIWrapper api;

    /* store the request, response and api wrapper */
    public CDAuthCmd(HttpServletRequest req, HttpServletResponse res, CDAPIWrapper api) {
        this.req = req;
        this.res = res;
        this.api = api;
    }

    public void doIt(String userid) {
        doIt(userid, null);
    }

    /*
         execute the query and analyze the results
        */
    public void doIt(String userid, String usernode) {
        // commands, message and messageL are inherited from CDCommand, whose getters expose them
        // to callers.
        commands = new String[1];

        int k = 2;

        // For user "u1" this gives "sel userauth userid=u1", and with node "n1" it gives "sel
        // userauth userid=(n1,u1)".
        if (usernode == null)
            commands[0] = "sel userauth userid=" + userid;
        else
            commands[0] = "sel userauth userid=(" + usernode + "," + userid + ")";
        CDSyslog.syslog("Resulting command is " + commands[0], 2);
        CDTrace.displayData(commands[0], k);

        Node node = api.getNode();

        HttpSession session = req.getSession();
        CDAuth cdAuth = null;

        String defaultOS = (String) session.getAttribute("defaultos");
        String version = (String) session.getAttribute("version");

        // Both session attributes must be set, since this runs outside the try block; the version
        // check is a string comparison, so "3500" sorts below "3600" and "4100" above it.
        if (defaultOS.equalsIgnoreCase("UNIX") && version.compareTo("3600") < 0) // UNIX nodes before version 3600 get full access
        {
            setAll(session);
            return;
        }

        try {
            MediatorEnum enumer = node.execute(commands[0]);
            CDSyslog.syslog("command is " + commands[0], 2);
            message = " ";
            messageL = " ";
            // A query that returns no records grants full access through setAll(session).
            if (enumer.hasMoreElements()) {
                while (enumer.hasMoreElements()) {
                    // Each record rewrites the same attributes, so when several come back the last
                    // one decides.
                    cdAuth = (CDAuth) enumer.getNextElement();
                    String admin = cdAuth.getAdmin();
                    CDSyslog.syslog("AUTH: " + cdAuth.kqv, 1);
                    session.setAttribute("SLFA_ADMN", admin);
                    // An admin flag of Y or A sets all 19 flags to Y; any other value falls
                    // through to the per-flag copy, where SLFA_ADMN keeps the raw value stored
                    // just above.
                    if (admin.equalsIgnoreCase("Y") || admin.equalsIgnoreCase("A")) {
                        setAll(session);
                    } else {
                        String subp = cdAuth.getSubmitProcess();
                        session.setAttribute("SLFA_SUBP", subp);

                        String send = cdAuth.getProcessSend();
                        session.setAttribute("SLFA_SEND", send);

                        String recv = cdAuth.getProcessReceive();
                        session.setAttribute("SLFA_RECV", recv);

                        String prccpy = cdAuth.getProcessCopy();
                        session.setAttribute("SLFA_PRCCPY", prccpy);

                        String selp = cdAuth.getSelectProcess();
                        // For select process, select statistics, change process, delete process
                        // and suspend, A is stored as Y; the other flags keep the raw value.
                        if (selp.equalsIgnoreCase("A")) {
                            selp = "Y";
                        }
                        session.setAttribute("SLFA_SELP", selp);

                        String sels = cdAuth.getSelectStatistics();
                        if (sels.equalsIgnoreCase("A")) {
                            sels = "Y";
                        }
                        session.setAttribute("SLFA_SELS", sels);

                        String chgp = cdAuth.getChangeProcess();
                        if (chgp.equalsIgnoreCase("A")) {
                            chgp = "Y";
                        }
                        session.setAttribute("SLFA_CHGP", chgp);

                        String delp = cdAuth.getDeleteProcess();
                        if (delp.equalsIgnoreCase("A")) {
                            delp = "Y";
                        }
                        session.setAttribute("SLFA_DELP", delp);

                        String susp = cdAuth.getSuspendProcess();
                        if (susp.equalsIgnoreCase("A")) {
                            susp = "Y";
                        }
                        session.setAttribute("SLFA_SUSP", susp);

                        String netm = cdAuth.getSelectNetmap();
                        session.setAttribute("SLFA_NETM", netm);

                        String netu = cdAuth.getUpdateNetmap();
                        session.setAttribute("SLFA_NETU", netu);

                        String init = cdAuth.getRefresh();
                        session.setAttribute("SLFA_INIT", init);

                        String auth = cdAuth.getUpdateUser();
                        session.setAttribute("SLFA_AUTH", auth);

                        String grup = cdAuth.getGroup();
                        session.setAttribute("SLFA_GRUP", grup);

                        String prox = cdAuth.getUpdateProxy();
                        session.setAttribute("SLFA_PROX", prox);

                        String trac = cdAuth.getTracing();
                        session.setAttribute("SLFA_TRAC", trac);

                        String xlat = cdAuth.getUpdateTransTable();
                        session.setAttribute("SLFA_XLAT", xlat);

                        String stop = cdAuth.getStop();
                        session.setAttribute("SLFA_STOP", stop);
                    }
                }
            } else {
                setAll(session);
            }
        } catch (Exception ce) {
            setAll(session, "N");   // the authorities are unknown: grant none
        }

    }

    // default all security settings to Y
    public void setAll(HttpSession session) {
        // Used for admins, empty results and old UNIX nodes.
        setAll(session, "Y");
    }

    // set all security settings to the value given
    public void setAll(HttpSession session, String value) {
        // The same 19 keys the per-record branch writes, SLFA_ADMN included, so every flag is
        // defined on every path through doIt.
        session.setAttribute("SLFA_ADMN", value);
        session.setAttribute("SLFA_SUBP", value);
        session.setAttribute("SLFA_SEND", value);
        session.setAttribute("SLFA_RECV", value);
        session.setAttribute("SLFA_PRCCPY", value);
        session.setAttribute("SLFA_SELP", value);
        session.setAttribute("SLFA_SELS", value);
        session.setAttribute("SLFA_CHGP", value);
        session.setAttribute("SLFA_DELP", value);
        session.setAttribute("SLFA_SUSP", value);
        session.setAttribute("SLFA_NETM", value);
        session.setAttribute("SLFA_NETU", value);
        session.setAttribute("SLFA_INIT", value);
        session.setAttribute("SLFA_AUTH", value);
        session.setAttribute("SLFA_GRUP", value);
        session.setAttribute("SLFA_PROX", value);
        session.setAttribute("SLFA_TRAC", value);
        session.setAttribute("SLFA_XLAT", value);
        session.setAttribute("SLFA_STOP", value);
    }

}
