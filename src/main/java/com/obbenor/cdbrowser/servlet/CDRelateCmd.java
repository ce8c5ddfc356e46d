/*
 * Builds and runs netmap select and relate commands against a node for the relate page. A caller
 * first hands over the HTTP session with setSession, then calls either prepareSelCmd followed by
 * processSelCmd, or prepareRelCmd followed by processRelCmd. Each prepare method fills the
 * inherited commands array, and the matching process method executes that array in order. Select
 * results are kept as name lists in two vectors and rendered later as JavaScript call strings,
 * while relate results are joined into message. Node failures become CDException code 30 for
 * message exceptions and code 33 for anything else.
 */
package com.obbenor.cdbrowser.servlet;

import com.obbenor.cd.sdk.CDApimgr;
import com.obbenor.cd.sdk.CDLu;
import com.obbenor.cd.sdk.CDNode;
import com.obbenor.cd.sdk.CDRelate;
import com.obbenor.cd.sdk.MediatorEnum;
import com.obbenor.cd.sdk.MsgException;
import com.obbenor.cd.sdk.Node;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.servlet.http.HttpSession;

/**
 * class CDRelateCmd
 * for relating/unrelating netmap nodes and lus/apimgrs
 */
public class CDRelateCmd extends CDCommand {
    private int ccode = 0;
    /**
     * Must be set through setSession before any prepare or process call, because both prepare
     * methods and processRelCmd read attributes from it; a null session fails at the first
     * attribute read.
     */
    private HttpSession session;
    /**
     * Node names collected by processSelCmd with backslashes already doubled; names are only ever
     * added here, so reusing one instance accumulates results.
     */
    private Vector resultNodes   = new Vector();
    private Vector resultOthers   = new Vector();
    private String defaultOS = null;
    String message = null;
    String errorString = null;

    public CDRelateCmd() {
    } //CDRelateCmd

    @Override
    public String getMessage() {
        return message;
    }

    public String getErrorString() {
        return errorString;
    }

    /**
     * Renders each collected node as a JavaScript call with a zero-based index, so nodes A and B
     * give xsetnode(0,"A");xsetnode(1,"B");. The doubled backslashes let a name survive inside the
     * quoted string literal.
     */
    public String getResultNodes() {
        StringBuffer nodes = new StringBuffer("");

        Iterator it = resultNodes.iterator();
        int i = 0;
        while (it.hasNext()) {
            String node = (String) it.next();
            nodes.append("xsetnode(" + i++ + ",\"" + node + "\");");
        }
        return nodes.toString();
    }

    /**
     * Same rendering as getResultNodes but calls xsetother, and the index restarts at 0
     * independently of the node list.
     */
    public String getResultOthers() {
        StringBuffer others = new StringBuffer("");

        Iterator it = resultOthers.iterator();
        int i = 0;
        while (it.hasNext()) {
            String other = (String) it.next();
            others.append("xsetother(" + i++ + ",\"" + other + "\");");
        }
        return others.toString();
    }

    /**
     * Produces two select commands. commands[0] selects nodes by the upper-cased name parameter,
     * or by *ALL when that parameter is missing or empty, so name abc gives select netmap
     * type=node name=ABC. commands[1] selects every LU or every API manager.
     */
    public void prepareSelCmd(Hashtable parmtable, String operation) {
        CDTrace.methodEnter("In prepareSelCmd", this);
        StringBuffer cmd1 = new StringBuffer();
        StringBuffer cmd2 = new StringBuffer();

        defaultOS = (String) session.getAttribute("defaultos");

        cmd1.append("select netmap type=node");
        String temp = CDUtils.getHashString(parmtable, "name");
        if (temp != null && temp.length() > 0) {
            cmd1.append(" name=" + temp.toUpperCase());
        }
        else
            cmd1.append(" name=*ALL");

        // Any operation other than SELNODELU, including SELNODEAPI, gets the apimgr select, which
        // processSelCmd later casts to CDApimgr.
        if (operation.equals("SELNODELU")) 
            cmd2.append("select netmap type=lu name=*ALL");
        else
            cmd2.append("select netmap type=apimgr apimgr_name=*ALL");

        commands = new String[2];
        commands[0] = cmd1.toString();
        commands[1] = cmd2.toString();

        CDSyslog.syslog("Resulting command is " + commands[0],  2);
        CDSyslog.syslog("Resulting command is " + commands[1],  2);
        CDTrace.displayData(commands[0], 2);
        CDTrace.displayData(commands[1], 2);
        CDTrace.methodReturn("In prepareSelCmd", this);
    } //end of prepareSelCmd

    /**
     * Produces one relate command: RELNODELU and RELNODEAPI add links, and any other operation
     * gets the delete form. The others list goes out as lus= for RELNODELU and DELRELNODELU and as
     * apimgrs= otherwise. If the array helper returns N1,N2 for nodes and L1 for others, RELNODELU
     * yields relate netmap nodes=(N1,N2) lus=(L1).
     */
    public void prepareRelCmd(Hashtable parmtable, String operation) {
        CDTrace.methodEnter("In prepareRelCmd", this);
        String Q = "\"";
        String P = "()";
        StringBuffer cmd = new StringBuffer();

        defaultOS = (String) session.getAttribute("defaultos");

        if (operation.equals("RELNODELU") || operation.equals("RELNODEAPI")) 
            cmd.append("relate netmap");
        else
            cmd.append("relate netmap delete");

        // The hash keys end in _array, so doKeyword adds the parentheses itself and ignores P; an
        // empty array leaves its keyword out of the command.
        this.doKeyword(parmtable, cmd, "nodes_array",     "nodes=",      P);
        if (operation.equals("RELNODELU") || operation.equals("DELRELNODELU"))
            this.doKeyword(parmtable, cmd, "others_array",    "lus=",      P);
        else
            this.doKeyword(parmtable, cmd, "others_array",    "apimgrs=",      P);

        commands = new String[1];
        commands[0] = cmd.toString();

        CDSyslog.syslog("Resulting command is " + commands[0],  2);
        CDTrace.displayData(commands[0], 2);
        CDTrace.methodReturn("In prepareRelCmd", this);
    } //end of prepareRelCmd

    /**
     *
     * @param api
     * @param operation
     * @throws CDException
     */
    public void processSelCmd(CDAPIWrapper api, String operation) throws CDException {
        CDTrace.methodEnter("In processSelCmd", this);

        // Both flags must end up true; otherwise errorString is set to the lookup key
        // netmap.objectNotFound, which the return page translates.
        boolean nodeFound = false;
        boolean otherFound = false;
        Node node = api.getNode();
        try {
            MediatorEnum enumer = node.execute(commands[0]);
            CDSyslog.syslog("command is " + commands[0],  2);
            while (enumer.hasMoreElements()) {
                CDNode cdNode = (CDNode) enumer.getNextElement();
                // For SELNODEAPI, only nodes whose RMOS equals NDM.API in any case are kept. For
                // other operations, nodes with a non-empty RMOS other than NDM.API are kept, so a
                // node without RMOS is never listed.
                if (operation.equals("SELNODEAPI")) {
                    String os = cdNode.kqv.stringFromKey("RMOS");
                    if (os!=null && os.equalsIgnoreCase("NDM.API")) {
                        String nname = cdNode.getNodeName();
                        // Each backslash is doubled, so a name like A\B becomes A\\B and reads
                        // back as A\B once it sits inside the JavaScript string built by
                        // getResultNodes.
                        nname = CDUtils.replaceSubstring(nname, "\\", "\\\\");
                        resultNodes.add(nname);
                        nodeFound = true;
                    }
                }
                else {
                     String os = cdNode.kqv.stringFromKey("RMOS");
                     if (os!=null && os.length()>0 && !os.equalsIgnoreCase("NDM.API")) {
                        String nname = cdNode.getNodeName();
                        nname = CDUtils.replaceSubstring(nname, "\\", "\\\\");
                        resultNodes.add(nname);
                        nodeFound = true;
                    }
                }
            }
            // The second result set is cast to CDLu for SELNODELU and to CDApimgr otherwise, which
            // matches the select that prepareSelCmd built for the same operation.
            enumer = node.execute(commands[1]);
            CDSyslog.syslog("command is " + commands[1],  2);
            while (enumer.hasMoreElements()) {
                if (operation.equals("SELNODELU")) {
                    CDLu cdLu = (CDLu) enumer.getNextElement();
                    String luname = cdLu.getLuName();
                    luname = CDUtils.replaceSubstring(luname, "\\", "\\\\");
                    resultOthers.add(luname);
                    otherFound = true;
                }
                else {
                    CDApimgr cdApimgr = (CDApimgr) enumer.getNextElement();
                    String apimgrname = cdApimgr.getApimgrName();
                    apimgrname = CDUtils.replaceSubstring(apimgrname, "\\", "\\\\");
                    resultOthers.add(apimgrname);
                    otherFound = true;
                }
            }
            // Reset to empty when the commands succeed, so a result where both kinds were found
            // carries no error key.
            errorString = "";
            if (!nodeFound || !otherFound) 
                errorString = "netmap.objectNotFound";
        }
        catch (MsgException e) {
            // Joins every message text of the MsgException, each followed by two spaces, into the
            // CDException text.
            String strMsg = "";
            Enumeration errors = e.elements();
            while (errors.hasMoreElements())
                strMsg = strMsg + (String)errors.nextElement() + "  ";
            throw new CDException(30, strMsg);
        }
        catch (Exception e) {
            throw new CDException(33, e.getMessage());
        }

        CDTrace.methodReturn("In processSelCmd", this);
    } //end of processSelCmd

    /**
     *
     * @param api
     * @param operation
     * @throws CDException
     */
    public void processRelCmd(CDAPIWrapper api, String operation) throws CDException {
        CDTrace.methodEnter("In processRelCmd", this);
        Node node = api.getNode();
        try {
            // Each returned CDRelate adds its message text; a null or empty text is replaced by
            // the session value relate.succeedText. All pieces are concatenated without
            // separators.
            MediatorEnum enumer = node.execute(commands[0]);
            CDSyslog.syslog("command is " + commands[0],  2);

            StringBuffer msg = new StringBuffer();
            while (enumer.hasMoreElements()) {
                CDRelate relate = (CDRelate) enumer.getNextElement();
                String temp = relate.getMsgText();
                if (temp == null || temp.equals(""))
                    msg.append((String) session.getAttribute("relate.succeedText"));
                else
                    msg.append(temp);
            }
            message = msg.toString();

        }
        catch (MsgException e) {
            String strMsg = "";
            Enumeration errors = e.elements();
            while (errors.hasMoreElements())
                strMsg = strMsg + (String)errors.nextElement() + "  ";
            throw new CDException(30, strMsg);
        }
        catch (Exception e) {
            throw new CDException(33, e.getMessage());
        }

        CDTrace.methodReturn("In processRelCmd", this);
    } //end of processRelCmd

    /**
     * method setSession
     * sets session
     * @param session
     */
    public void setSession(HttpSession session) {
        this.session = session;
    }

    /**
     *
     * @param parmtable
     * @param cmd
     * @param hashkey
     * @param keyword
     * @param q
     */
    public void doKeyword(Hashtable parmtable, StringBuffer cmd, String hashkey, String keyword, String q) {
        // Keys ending in _array are written as keyword(value) and q is ignored. Other keys are
        // wrapped by q: a two-character q such as () is split into left and right delimiters,
        // giving name=(X), while any other q, such as a quote, goes on both sides, giving
        // name="X". A missing or empty value adds nothing.
        if (hashkey.endsWith("_array")) {
            String temp = CDUtils.getHashStringArray(parmtable, hashkey);
            if (temp != null && temp.length() > 0) {
                cmd.append(" " + keyword + "(" + temp + ")");
            }
            return;
        }

        String temp = CDUtils.getHashString(parmtable, hashkey);
        if (temp != null && temp.length() > 0) {
            if (q.length() == 2)
                cmd.append(" " + keyword + q.substring(0, 1) + temp + q.substring(1, 2));   //if one-character left and right delimiters q
            else
                cmd.append(" " + keyword + q + temp + q);
        }
    }

    public int getCcode() {
        return ccode;
    }

}
