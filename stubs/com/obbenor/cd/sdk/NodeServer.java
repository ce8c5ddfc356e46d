/* Stand-in for the maker's node SDK (com.obbenor.cd.sdk), written for the C:D Browser from its callers: not the real library. */
package com.obbenor.cd.sdk;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The stand-in nodes: one per entry of nodes.properties (port = name;OS type;version), each keeping its
 * state in memory for the life of the JVM and answering the textual commands the browser sends.
 */
class NodeServer {
    private static Hashtable servers;
    private static Properties messages = new Properties();
    private static final Properties INITPARMS = new Properties();

    String name, osType;
    int version;
    Vector userauth = new Vector();
    Vector queue = new Vector();       // processes waiting in the node, as KQVStrings
    Vector stats = new Vector();       // the statistics log, as KQVStrings
    int nextPnum = 1;
    Hashtable netmap = new Hashtable(); // netmap type -> its entries, as KQVStrings
    String initparms;                   // the initialization parameters text
    KQVString tracing = new KQVString(); // the trace settings, keys as CDTrac reads them

    NodeServer(String name, String osType, int version) {
        this.name = name;
        this.osType = osType;
        this.version = version;
        entries("node").addElement(new KQVString().put("NAME", name).put("RMOS", osType));
        tracing.put("FILENAME", "").put("DEBUG", "00000000").put("MODIFY", "N");
    }

    /** The node listening at "address;port". */
    static synchronized NodeServer connect(String nodeAddress) throws MsgException {
        if (servers == null) {
            servers = new Hashtable();
            Properties p = new Properties();
            try {
                InputStream in = NodeServer.class.getResourceAsStream("nodes.properties");
                p.load(in);
                in.close();
                in = NodeServer.class.getResourceAsStream("messages.properties");
                messages.load(in);
                in.close();
                in = NodeServer.class.getResourceAsStream("initparms.properties");
                INITPARMS.load(in);
                in.close();
            } catch (IOException e) {
                throw new ConnectionException("SCON004E", "Cannot read the stand-in node settings: " + e);
            }
            for (Enumeration e = p.keys(); e.hasMoreElements();) {
                String port = (String) e.nextElement();
                StringTokenizer st = new StringTokenizer(p.getProperty(port), ";");
                NodeServer s = new NodeServer(st.nextToken(), st.nextToken(), Integer.parseInt(st.nextToken()));
                s.initparms = INITPARMS.getProperty(s.osType, "");
                servers.put(port, s);
            }
        }
        String port = nodeAddress.substring(nodeAddress.lastIndexOf(';') + 1).trim();
        NodeServer s = (NodeServer) servers.get(port);
        if (s == null) throw new ConnectionException("SCON001E", "No node answers at " + nodeAddress + ".");
        return s;
    }

    synchronized Vector execute(ConnectionInformation who, String command, String text) throws MsgException {
        Command c = new Command(command);
        String user = who.getUserid();
        if (c.words.size() == 2 && c.words.elementAt(1).equals("userauth")) return userauth(c);
        if (c.words.size() == 1 && c.words.elementAt(0).equals("submit")) return submit(c, text, user);
        if (c.is("select", "proc") || c.is("select", "process")) return selectProcess(c);
        if (c.is("change", "process")) return changeProcess(c, user);
        if (c.is("delete", "process")) return deleteProcess(c, user);
        if (c.is("select", "stat") || c.is("select", "statistics")) return selectStatistics(c);
        if (c.is("select", "message")) return selectMessage(c);
        if (c.words.size() == 2 && c.words.elementAt(1).equals("netmap") && !c.words.elementAt(0).equals("relate")) return netmap(c);
        if (c.words.size() == 2 && c.words.elementAt(1).equals("typekey"))
            return entries(c, "typekey", c.get(c.parms.containsKey("name") ? "name" : "typekey_name"));
        if (c.words.size() == 2 && c.words.elementAt(1).equals("proxies")) return proxies(c);
        if (c.words.size() == 2 && c.words.elementAt(1).equals("transtable")) return transtable(c);
        if (c.is("relate", "netmap")) return relate(c);
        if (c.words.size() == 2 && c.words.elementAt(1).equals("initparms")) return initparms(c);
        if (c.is("native", "command")) return nativeCommand(c);
        if (c.words.size() >= 1 && c.words.elementAt(c.words.size() - 1).equals("tracing") || c.words.size() == 2 && c.words.elementAt(0).equals("tracing"))
            return tracing(c);
        if (c.words.size() == 1 && c.words.elementAt(0).equals("validate")) return ProcessText.validate(text == null ? "" : text);
        if (c.words.size() == 2 && c.words.elementAt(0).equals("lsdir")) return listDirectory(Command.unquote((String) c.raw.elementAt(1)));
        throw new MsgException("SCMD001E", "The stand-in node " + name + " does not carry out: " + command);
    }

    /** the authorities a new record has unless the command says otherwise (those that decide the menu) */
    private static final String[] AUTH_DEFAULTS = {"SUBMITPROCESS", "PROCESSSEND", "PROCESSRECEIVE", "PROCESSCOPY", "SELECTPROCESS",
        "SELECTSTATISTICS", "CHANGEPROCESS", "DELETEPROCESS", "SUSPENDPROCESS", "SELECTNETMAP", "UPDATENETMAP", "REFRESH", "UPDATEUSER", "UPDATEPROXY",
        "TRACING", "UPDATETRANSTABLE", "STOP"};

    /**
     * sel|add|change|delete userauth: user records by userid=id or, on OS390, userid=(node,id) named "id,node";
     * group records by group= (Windows, in order); sel name=*ALL lists them all
     */
    private Vector userauth(Command c) throws MsgException {
        String verb = (String) c.words.elementAt(0);
        boolean group = c.parms.containsKey("group");
        String idKey = group ? "group" : c.parms.containsKey("userid") ? "userid" : "name";
        Vector ids = c.list(idKey);
        String id = ids.size() == 2 && c.get(idKey).startsWith("(") ? ids.elementAt(1) + "," + ids.elementAt(0)
                : ids.isEmpty() ? "*ALL" : c.get(idKey);
        Vector out = new Vector();
        if (verb.equals("select")) {
            for (int i = 0; i < userauth.size(); i++) {
                KQVString k = (KQVString) userauth.elementAt(i);
                boolean isGroup = k.stringFromKey("GROUP").length() > 0;
                if ((!group || isGroup) && (id.equalsIgnoreCase("*ALL") || id.equalsIgnoreCase(k.stringFromKey("AUTHNAME"))))
                    out.addElement(new CDAuth(null, k));
            }
            return out;
        }
        if (c.parms.containsKey("order")) {
            Vector order = c.list("order"), groups = new Vector();
            for (int i = 0; i < order.size(); i++) {
                int at = findAuth((String) order.elementAt(i));
                if (at < 0) return authStatus(8, "SAUT002E", "The user authority " + order.elementAt(i) + " does not exist.");
                groups.addElement(userauth.elementAt(at));
            }
            for (int i = 0, g = 0; i < userauth.size(); i++)
                if (groups.contains(userauth.elementAt(i))) userauth.setElementAt(groups.elementAt(g++), i);
            return authStatus(0, "", "");
        }
        if (idKey.equals("name") || id.equals("*ALL")) return authStatus(8, "SAUT003E", "A user authority needs a user id or a group.");
        int at = findAuth(id);
        if (verb.equals("add") && at >= 0) return authStatus(8, "SAUT001E", "The user authority " + id + " already exists.");
        if (!verb.equals("add") && at < 0) return authStatus(8, "SAUT002E", "The user authority " + id + " does not exist.");
        if (verb.equals("delete")) {
            userauth.removeElementAt(at);
            return authStatus(0, "", "");
        }
        KQVString k = at >= 0 ? (KQVString) userauth.elementAt(at) : new KQVString().put("AUTHNAME", id).put("USER", id);
        for (int i = 0; at < 0 && i < AUTH_DEFAULTS.length; i++) k.put(AUTH_DEFAULTS[i], "Y");
        for (java.util.Enumeration e = c.parms.keys(); e.hasMoreElements();) {
            String key = (String) e.nextElement();
            if (group || !key.equals(idKey)) k.put(recordKey("userauth", key), c.get(key).toUpperCase().equals("YES") ? "Y" : c.get(key));
        }
        if (group) k.put("USER", "");
        if (at < 0) userauth.addElement(k);
        return authStatus(0, "", "");
    }

    private int findAuth(String id) {
        for (int i = 0; i < userauth.size(); i++)
            if (((KQVString) userauth.elementAt(i)).stringFromKey("AUTHNAME").equalsIgnoreCase(id)) return i;
        return -1;
    }

    private static Vector authStatus(int ccode, String msgId, String text) throws KQVException {
        Vector out = new Vector();
        out.addElement(status("userauth", ccode, msgId, text));
        return out;
    }

    /** Appends a statistics record for a command carried out on a process. */
    void log(String recId, KQVString proc, String user, int ccode, String msgId, String text) {
        String now = Long.toString(System.currentTimeMillis());
        KQVString k = new KQVString().put("RCAT", "CAPR").put("RCID", recId);
        String[] copy = {"PNAM", "PNUM", "PNOD", "SNOD", "SBND", "SBID", "STEP", "SFIL", "DFIL"};
        for (int i = 0; proc != null && i < copy.length; i++) k.put(copy[i], proc.stringFromKey(copy[i]));
        if (proc == null) k.put("PNOD", name).put("SBND", name).put("SBID", user);
        k.put("CCOD", Integer.toString(ccode)).put("FDBK", "0").put("MSGI", msgId).put("MSST", text);
        stats.addElement(k.put("LDTM", now).put("STTM", now).put("SPTM", now));
    }

    private static final Pattern PROCESS = Pattern.compile("(?i)(\\S+)\\s+PROCESS(?=\\s|$)");
    private static final Pattern COMMENT = Pattern.compile("(?s)/\\*.*?\\*/");
    private static final String FILE = "(?:DSN|FILE)\\s*=\\s*(\"[^\"]*\"|'[^']*'|[^\\s)]+)";
    private static final Pattern COPY = Pattern.compile("(?is)COPY\\s+FROM\\s*\\(.*?" + FILE + ".*?\\)\\s*.*?TO\\s*\\(.*?" + FILE);
    private static final Pattern NEXT_STMT = Pattern.compile("(?i)\\n\\s*(\\S+\\s+(COPY|RUN|SUBMIT|IF)|PEND|EXIT|ELSE|EIF|GOTO)\\b");

    /** submit [file=f] [newname=] [snode=] [class=] [hold=] [prty=] [retain=] [startt=] [&sym=v ...] + text */
    private Vector submit(Command c, String text, String user) throws MsgException {
        if (c.parms.containsKey("file")) {
            File f = new File(c.get("file"));
            try {
                byte[] b = new byte[(int) f.length()];
                FileInputStream in = new FileInputStream(f);
                for (int n = 0; n < b.length; n += in.read(b, n, b.length - n));
                in.close();
                text = new String(b, "ISO-8859-1");
            } catch (IOException e) {
                throw new MsgException("SPRC002E", "The process file " + f + " cannot be read.");
            }
        }
        String body = COMMENT.matcher(text == null ? "" : text).replaceAll(" ");
        Matcher m = PROCESS.matcher(body);
        Vector out = new Vector();
        if (!m.find()) {
            KQVString err = new KQVString().put("CCOD", "8").put("MSGI", "SPRC001E").put("MSST", "SPRC001E")
                    .put("MSGT", "The process text has no PROCESS statement.");
            log("SUBP", null, user, 8, "SPRC001E", "The process text has no PROCESS statement.");
            out.addElement(new CDProcess(null, err));
            return out;
        }
        String stmt = body.substring(m.end());
        Matcher next = NEXT_STMT.matcher(stmt);
        if (next.find()) stmt = stmt.substring(0, next.start());
        Command p = new Command(stmt.replaceAll("(?m)\\s-\\s*$", " "));
        KQVString k = new KQVString().put("PNAM", c.get("newname").length() > 0 ? c.get("newname") : m.group(1).toUpperCase())
                .put("PNUM", Integer.toString(nextPnum++)).put("PNOD", name);
        String snode = c.get("snode").length() > 0 ? c.get("snode") : p.get("snode");
        k.put("SNOD", snode.length() > 0 ? snode : name).put("SBND", name).put("SBID", user);
        String[][] keys = {{"class", "CLAS"}, {"prty", "PRTY"}, {"hold", "HOLD"}, {"retain", "RETN"}, {"startt", "STRT"}};
        for (int i = 0; i < keys.length; i++) {
            String v = c.get(keys[i][0]).length() > 0 ? c.get(keys[i][0]) : p.get(keys[i][0]);
            k.put(keys[i][1], v.toUpperCase());
        }
        StringBuffer sym = new StringBuffer();
        for (Enumeration e = c.parms.keys(); e.hasMoreElements();) {
            String key = (String) e.nextElement();
            if (key.startsWith("&")) sym.append(sym.length() > 0 ? " " : "").append(key).append('=').append(c.get(key));
        }
        k.put("SYMB", sym.toString());
        Matcher copy = COPY.matcher(body);
        if (copy.find()) k.put("SFIL", Command.unquote(copy.group(1))).put("DFIL", Command.unquote(copy.group(2)));
        else if (Pattern.compile("(?i)\\bCOPY\\s+FROM").matcher(body).find())
            throw new MsgException("SPRC007E", "The COPY statement needs a source and a destination file.");
        String now = Long.toString(System.currentTimeMillis());
        k.put("LDTM", now).put("SDTM", now);
        place(k, k.stringFromKey("HOLD"));
        queue.addElement(k);
        log("SUBP", k, user, 0, "SPRC000I", "Process submitted.");
        out.addElement(new CDProcess(null, new KQVString().put("PNAM", k.stringFromKey("PNAM"))
                .put("PNUM", k.stringFromKey("PNUM")).put("CCOD", "0")));
        return out;
    }

    /** Puts a process in the queue its hold, retain and start time ask for. */
    private static void place(KQVString k, String hold) {
        String h = hold.toUpperCase();
        if (h.startsWith("Y")) k.put("QUEU", "HOLD").put("STAT", "HI");
        else if (h.startsWith("C")) k.put("QUEU", "HOLD").put("STAT", "HC");
        else if (k.stringFromKey("RETN").startsWith("Y")) k.put("QUEU", "HOLD").put("STAT", "HR");
        else if (k.stringFromKey("STRT").length() > 0) k.put("QUEU", "TIMER").put("STAT", "WS");
        else k.put("QUEU", "WAIT").put("STAT", "WC");
    }

    /** Whether a process record passes the pname, pnum/pnumber, snode, submitter, queue and status filters. */
    private static boolean matches(Command c, KQVString k) {
        if (!anyOf(c.list("pname"), k.stringFromKey("PNAM"))) return false;
        if (!anyOf(c.list(c.parms.containsKey("pnum") ? "pnum" : "pnumber"), k.stringFromKey("PNUM"))) return false;
        if (!anyOf(c.list("snode"), k.stringFromKey("SNOD"))) return false;
        if (!anyOf(c.list("status"), k.stringFromKey("STAT"))) return false;
        String q = c.get("queue");
        if (q.length() > 0 && !q.equalsIgnoreCase("ALL") && !q.equalsIgnoreCase(k.stringFromKey("QUEU"))) return false;
        Vector sub = c.list("submitter");
        for (int i = 0; i + 1 < sub.size(); i += 2)
            if (glob((String) sub.elementAt(i), k.stringFromKey("SBND")) && glob((String) sub.elementAt(i + 1), k.stringFromKey("SBID")))
                return true;
        return sub.size() < 2;
    }

    /** True when the list is empty or one of its patterns matches the value. */
    static boolean anyOf(Vector patterns, String value) {
        for (int i = 0; i < patterns.size(); i++)
            if (glob((String) patterns.elementAt(i), value)) return true;
        return patterns.isEmpty();
    }

    /** Case-insensitive match where * stands for any run of characters. */
    static boolean glob(String pattern, String value) {
        return value.toUpperCase().matches(Pattern.quote(pattern.toUpperCase()).replace("*", "\\E.*\\Q"));
    }

    private Vector selectProcess(Command c) throws MsgException {
        Vector out = new Vector();
        for (int i = 0; i < queue.size(); i++)
            if (matches(c, (KQVString) queue.elementAt(i))) out.addElement(new CDProcess(null, (KQVString) queue.elementAt(i)));
        return out;
    }

    private Vector changeProcess(Command c, String user) throws MsgException {
        Vector out = new Vector();
        for (int i = 0; i < queue.size(); i++) {
            KQVString k = (KQVString) queue.elementAt(i);
            if (!matches(c, k)) continue;
            if (c.parms.containsKey("class")) k.put("CLAS", c.get("class"));
            if (c.parms.containsKey("prty")) k.put("PRTY", c.get("prty"));
            if (c.parms.containsKey("retain")) k.put("RETN", c.get("retain").toUpperCase());
            if (c.parms.containsKey("newsnode")) k.put("SNOD", c.get("newsnode"));
            if (c.parms.containsKey("startt")) k.put("STRT", c.get("startt"));
            if (c.parms.containsKey("hold") || c.words.contains("release") || c.parms.containsKey("retain"))
                place(k, c.words.contains("release") ? "N" : c.parms.containsKey("hold") ? c.get("hold") : k.stringFromKey("HOLD"));
            if (c.parms.containsKey("hold")) k.put("HOLD", c.get("hold").toUpperCase());
            if (c.get("hold").toUpperCase().startsWith("Y")) k.put("STAT", "HO");
            log("CHGP", k, user, 0, "SPRC003I", "Process changed.");
            out.addElement(new CDProcess(null, k));
        }
        return none(out, c);
    }

    private Vector deleteProcess(Command c, String user) throws MsgException {
        boolean suspend = c.get("hold").toUpperCase().startsWith("Y");
        Vector out = new Vector();
        for (int i = queue.size() - 1; i >= 0; i--) {
            KQVString k = (KQVString) queue.elementAt(i);
            if (!matches(c, k)) continue;
            if (suspend) k.put("QUEU", "HOLD").put("STAT", "HS");
            else queue.removeElementAt(i);
            log(suspend ? "SUSP" : "DELP", k, user, 0, suspend ? "SPRC005I" : "SPRC004I", suspend ? "Process suspended." : "Process deleted.");
            out.addElement(new CDProcess(null, k));
        }
        return none(out, c);
    }

    /** A change or delete that matched no process is the node's error. */
    private static Vector none(Vector out, Command c) throws MsgException {
        if (out.isEmpty()) throw new MsgException("SPRC006E", "No process matched: " + c.text);
        return out;
    }

    /** sel stat [ccode=(op,cc)] [pname=] [pnum=] [reccat=] [recids=] [snode=] [startt=] [stopt=] [submitter=] [sfile=] [dfile=] */
    private Vector selectStatistics(Command c) throws MsgException {
        long from = time(c.list("startt"), 0), to = time(c.list("stopt"), Long.MAX_VALUE);
        Vector cc = c.list("ccode"), out = new Vector();
        for (int i = 0; i < stats.size(); i++) {
            KQVString k = (KQVString) stats.elementAt(i);
            long at = Long.parseLong(k.stringFromKey("LDTM"));
            if (!matches(c, k) || at < from || at > to) continue;
            if (!anyOf(c.list("reccat"), k.stringFromKey("RCAT"))) continue;
            if (!anyOf(c.list("recids"), k.stringFromKey("RCID")) && !anyOf(words(c.get("recids")), k.stringFromKey("RCID"))) continue;
            if (!anyOf(c.list("sfile"), k.stringFromKey("SFIL")) || !anyOf(c.list("dfile"), k.stringFromKey("DFIL"))) continue;
            if (cc.size() == 2 && !compare((String) cc.elementAt(0), Integer.parseInt(k.stringFromKey("CCOD")), (String) cc.elementAt(1)))
                continue;
            out.addElement(new CDStatistic(k));
        }
        return out;
    }

    private static Vector words(String s) {
        Vector v = new Vector();
        StringTokenizer st = new StringTokenizer(s, " ,");
        while (st.hasMoreTokens()) v.addElement(st.nextToken());
        return v;
    }

    /** A condition code test: op is =, =>, >, <=, <, != or their letter forms. */
    private static boolean compare(String op, int ccode, String value) throws MsgException {
        int v;
        try { v = Integer.parseInt(value.trim()); } catch (NumberFormatException e) {
            throw new MsgException("SSTA001E", "The condition code " + value + " is not a number.");
        }
        op = op.trim().toUpperCase();
        if (op.equals("=") || op.equals("EQ")) return ccode == v;
        if (op.equals("=>") || op.equals(">=") || op.equals("GE")) return ccode >= v;
        if (op.equals(">") || op.equals("GT")) return ccode > v;
        if (op.equals("<=") || op.equals("LE")) return ccode <= v;
        if (op.equals("<") || op.equals("LT")) return ccode < v;
        if (op.equals("!=") || op.equals("NE")) return ccode != v;
        throw new MsgException("SSTA002E", "The condition code operator " + op + " is not known.");
    }

    /** A (date[,time]) list as milliseconds; dates as MM/DD/YYYY, MM/DD/YY or YYYY-MM-DD, times as HH:MM[:SS]. */
    private static long time(Vector dt, long none) throws MsgException {
        if (dt.isEmpty()) return none;
        String d = ((String) dt.elementAt(0)).trim(), t = dt.size() > 1 ? ((String) dt.elementAt(1)).trim() : "";
        if (t.length() == 0) t = none == 0 ? "00:00:00" : "23:59:59";
        if (t.length() == 5) t += ":00";
        if (d.length() == 0) d = new java.text.SimpleDateFormat("MM/dd/yyyy").format(new Date());
        String[] formats = {"MM/dd/yyyy HH:mm:ss", "MM/dd/yy HH:mm:ss", "yyyy-MM-dd HH:mm:ss"};
        for (int i = 0; i < formats.length; i++) {
            java.text.SimpleDateFormat f = new java.text.SimpleDateFormat(formats[i]);
            f.setLenient(false);
            try { return f.parse(d + " " + t).getTime() + (none == 0 ? 0 : 999); } catch (java.text.ParseException e) { }
        }
        throw new MsgException("SSTA003E", "The date/time " + d + " " + t + " is not valid.");
    }

    /** select message msgid=id: the catalog entry, or nothing for an unknown id. */
    private Vector selectMessage(Command c) {
        Vector out = new Vector();
        String id = c.get("msgid").toUpperCase(), entry = messages.getProperty(id);
        if (entry != null) out.addElement(new Message(id, entry.substring(0, entry.indexOf('|')), entry.substring(entry.indexOf('|') + 1)));
        return out;
    }

    /** lsdir "dir": the entries of a directory of this machine (the node's disk), "\" read as "/". */
    private Vector listDirectory(String dir) throws MsgException {
        File d = new File(dir.trim().length() == 0 ? "/" : dir.replace('\\', '/'));
        if (d.isFile()) throw new MsgException("XCMM102I", dir + " is a file, not a directory.");
        String[] names = d.list();
        if (names == null) throw new MsgException("SLSD001E", "The directory " + dir + " does not exist or cannot be read.");
        java.util.Arrays.sort(names);
        Vector out = new Vector();
        for (int i = 0; i < names.length; i++)
            out.addElement(new CDListDir(new KQVString().put("NAME", names[i]).put("DIRF", new File(d, names[i]).isDirectory() ? "d" : "-")));
        return out;
    }

    private static final String TYPES = " path mode lu apimgr node ";
    private static final String IGNORED = " type detail name apimgr_name typekey_name remote_userid remote_node local_password ";
    /** keyword -> record key where it is not the keyword in upper case without underscores; type.keyword first */
    private static final String[] ALIASES = {"path.name", "PATHNAME", "mode.name", "MODENAME", "lu.name", "LUNAME", "node.name", "NAME", "node.os", "RMOS",
        "protocol", "TYPE", "pri_send_pacing", "PSNDPAC", "sec_send_pacing", "SSNDPAC", "sec_receive_pacing", "SRCVPAC",
        "ru_size", "LOGMODERUSIZE", "smgr_name", "SNODE", "lu_max_retry", "MAXRETRY", "port_number", "PORTNUM", "apimgr_timeout", "TIMEOUT",
        "typekey.name", "TYPNAME", "typekey_name", "TYPNAME", "alt_key_length", "ALTKEYLEN", "alt_key_offset", "ALTKEYOFF",
        "alt_key_unique", "ALTKEYUNQ", "alt_key_update", "ALTKEYUPD", "fastload_primary", "FASTLOADPRI", "fastload_sorted", "FASTLOADSORT",
        "key_length", "KEYLEN", "key_offset", "KEYOFF", "typekey.refresh", "REFR", "record_length", "RECORDLEN", "serial_writes", "SERWRI",
        "verify_writes", "VERWRI", "copy_send", "UPLOAD", "copy_receive", "DOWNLOAD", "dir_download", "DOWNLOADDIRECTORY",
        "dir_upload", "UPLOADDIRECTORY", "dir_program", "PROGRAMDIRECTORY", "dir_process", "PROCESSDIRECTORY", "proxy.name", "PROXY"};

    Vector entries(String type) {
        Vector v = (Vector) netmap.get(type);
        if (v == null) netmap.put(type, v = new Vector());
        return v;
    }

    static String recordKey(String type, String keyword) {
        for (int i = 0; i < ALIASES.length; i += 2)
            if (ALIASES[i].equals(type + "." + keyword) || ALIASES[i].equals(keyword)) return ALIASES[i + 1];
        return keyword.replace("_", "").toUpperCase();
    }

    private static String nameKey(String type) {
        return type.equals("apimgr") ? "APIMGRNAME" : recordKey(type, "name");
    }

    /** The entry of that name, or -1. */
    private int find(String type, String name) {
        Vector v = entries(type);
        for (int i = 0; i < v.size(); i++)
            if (((KQVString) v.elementAt(i)).stringFromKey(nameKey(type)).equalsIgnoreCase(name)) return i;
        return -1;
    }

    static Object record(String type, KQVString k) throws KQVException {
        if (type.equals("path")) return new CDPath(null, k);
        if (type.equals("mode")) return new CDMode(null, k);
        if (type.equals("lu")) return new CDLu(null, k);
        if (type.equals("apimgr")) return new CDApimgr(null, k);
        if (type.equals("typekey")) return new CDTypeKey(k);
        if (type.equals("proxy")) return new CDProx(null, k);
        if (type.equals("userauth")) return new CDAuth(null, k);
        if (type.equals("transtable")) return new CDXlat(k);
        return new CDNode(k);
    }

    /** The status record of a change to entries of a type: condition code, message id and text. */
    static Object status(String type, int ccode, String msgId, String text) throws KQVException {
        return record(TYPES.indexOf(" " + type + " ") >= 0 ? "node" : type, new KQVString().put("CCOD", Integer.toString(ccode)).put("MSST", msgId).put("MSGT", text));
    }

    /** select|add|change|delete netmap type=path|mode|lu|apimgr|node name=...|apimgr_name=... keyword=value ... */
    private Vector netmap(Command c) throws MsgException {
        String type = c.get("type").toLowerCase();
        if (TYPES.indexOf(" " + type + " ") < 0 || type.length() == 0)
            throw new MsgException("SNMP001E", "The netmap has no entries of type " + type + ".");
        return entries(c, type, c.get(c.parms.containsKey("apimgr_name") ? "apimgr_name" : "name"));
    }

    /** select|add|change|delete of the named entries of a type: each keyword is kept under its record key */
    private Vector entries(Command c, String type, String name) throws MsgException {
        String verb = (String) c.words.elementAt(0);
        Vector v = entries(type), out = new Vector();
        if (verb.equals("select")) {
            for (int i = 0; i < v.size(); i++) {
                KQVString k = (KQVString) v.elementAt(i);
                if (name.length() == 0 || name.equalsIgnoreCase("*ALL") || glob(name, k.stringFromKey(nameKey(type)))
                        || type.equals("lu") && glob(name, k.stringFromKey("SNODE"))
                        || type.equals("proxy") && glob(name, k.stringFromKey("PROXNAME")))
                    out.addElement(record(type, k));
            }
            return out;
        }
        int at = find(type, name);
        if (verb.equals("add") && (name.length() == 0 || name.equals("@"))) out.addElement(status(type, 8, "SNMP005E", "The " + type + " needs a name."));
        else if (verb.equals("add") && at >= 0) out.addElement(status(type, 8, "SNMP002E", "The " + type + " " + name + " already exists."));
        else if (!verb.equals("add") && at < 0) out.addElement(status(type, 8, "SNMP003E", "The " + type + " " + name + " does not exist."));
        else if (verb.equals("delete")) v.removeElementAt(at);
        else if (verb.equals("add") || verb.equals("change")) {
            KQVString k = at >= 0 ? (KQVString) v.elementAt(at) : new KQVString().put(nameKey(type), name);
            for (java.util.Enumeration e = c.parms.keys(); e.hasMoreElements();) {
                String key = (String) e.nextElement();
                if (IGNORED.indexOf(" " + key + " ") >= 0) continue;
                Vector items = c.list(key);
                StringBuffer value = new StringBuffer();
                for (int i = 0; i < items.size(); i++) value.append(i > 0 ? "," : "").append(items.elementAt(i));
                k.put(recordKey(type, key), value.toString());
            }
            if (type.equals("mode")) k.put("LOGMODENAME", name).put("RUSIZE", k.stringFromKey("MAXRUSIZE"))
                    .put("PACINGSIZE", k.stringFromKey("MAXPACINGSIZE"));
            if (type.equals("proxy")) proxy(c, k, name);
            if (at < 0) v.addElement(k);
        } else throw new MsgException("SCMD001E", "The stand-in node " + this.name + " does not carry out: " + c.text);
        if (out.isEmpty()) out.addElement(status(type, 0, "", ""));
        return out;
    }

    /** sel|add|change|delete proxies name=user@node (HP NonStop: remote_userid= remote_node=) */
    private Vector proxies(Command c) throws MsgException {
        String name = c.get("name");
        if (c.parms.containsKey("remote_userid") || c.parms.containsKey("remote_node"))
            name = c.get("remote_userid") + "@" + c.get("remote_node");
        return entries(c, "proxy", name.equals("*ALL@*ALL") ? "*ALL" : name.replace("*ALL", "*"));
    }

    /** a proxy keeps its remote user and node both ways, its original local user, and its password encrypted, as hex */
    private static void proxy(Command c, KQVString k, String name) {
        String user = name.substring(0, Math.max(0, name.indexOf('@'))), node = name.substring(name.indexOf('@') + 1);
        k.put("PROXNAME", user).put("REMOTENODE", node).put("REMOTEUSERIDNONSTOP", user).put("REMOTENODENONSTOP", node)
                .put("ORIGINALUSER", k.stringFromKey("LOCALUSERID"));
        if (c.parms.containsKey("local_password")) {
            char[] enc = new Encr().encrypt_pswd(k.stringFromKey("LOCALUSERID"), c.get("local_password").toCharArray());
            StringBuffer hex = new StringBuffer();
            for (int i = 0; i < enc.length; i++) hex.append(Integer.toHexString(0x100 | enc[i]).substring(1));
            k.put("LOCALPASSWORD", hex.append("00").toString());
        }
    }

    /** sel transtable [name=]: the tables (a new node has DEFAULT, the identity); add|change transtable name= data=(512 hex digits) */
    private Vector transtable(Command c) throws MsgException {
        Vector tables = entries("transtable"), out = new Vector();
        if (tables.isEmpty()) {
            StringBuffer identity = new StringBuffer();
            for (int i = 0; i < 256; i++) identity.append(Integer.toHexString(0x100 | i).substring(1).toUpperCase());
            tables.addElement(new KQVString().put("NAME", "DEFAULT").put("DATA", identity.toString()));
        }
        String verb = (String) c.words.elementAt(0), name = c.get("name");
        int at = -1;
        for (int i = 0; i < tables.size(); i++)
            if (((KQVString) tables.elementAt(i)).stringFromKey("NAME").equalsIgnoreCase(name)) at = i;
        if (verb.equals("select")) {
            if (name.length() > 0 && at < 0) throw new MsgException("SXLT001E", "The translation table " + name + " does not exist.");
            for (int i = 0; i < tables.size(); i++)
                if (name.length() == 0 || i == at) out.addElement(new CDXlat((KQVString) tables.elementAt(i)));
            return out;
        }
        String data = c.get("data").replaceAll("\\s", "").toUpperCase();
        if (verb.equals("add") && at >= 0) out.addElement(status("transtable", 8, "SXLT002E", "The translation table " + name + " already exists."));
        else if (verb.equals("change") && at < 0) out.addElement(status("transtable", 8, "SXLT001E", "The translation table " + name + " does not exist."));
        else if (!data.matches("[0-9A-F]{512}")) out.addElement(status("transtable", 8, "SXLT003E", "A translation table is 256 bytes in hex."));
        else {
            if (at >= 0) ((KQVString) tables.elementAt(at)).put("DATA", data);
            else tables.addElement(new KQVString().put("NAME", name).put("DATA", data));
            out.addElement(status("transtable", 0, "", ""));
        }
        return out;
    }

    /** relate netmap [delete] nodes=(...) lus=(...)|apimgrs=(...): each LU or API manager lists its nodes under NODES. */
    private Vector relate(Command c) throws MsgException {
        boolean delete = c.words.contains("delete");
        String type = c.parms.containsKey("lus") ? "lu" : "apimgr";
        String kind = c.parms.containsKey("lus") ? "LU" : c.parms.containsKey("apimgrs") ? "API manager" : "LU or API manager";
        Vector nodes = c.list("nodes"), others = c.list(type.equals("lu") ? "lus" : "apimgrs"), out = new Vector();
        for (int o = 0; o < others.size(); o++)
            for (int n = 0; n < nodes.size(); n++) {
                String other = (String) others.elementAt(o), node = (String) nodes.elementAt(n);
                int at = find(type, other);
                KQVString r = new KQVString();
                if (at < 0 || find("node", node) < 0) {
                    r.put("MSST", "SNMP003E " + (at < 0 ? other : node) + " is not in the netmap. ");
                } else {
                    KQVString k = (KQVString) entries(type).elementAt(at);
                    Vector related = words(k.stringFromKey("NODES"));
                    related.remove(node);
                    if (!delete) related.addElement(node);
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < related.size(); i++) sb.append(i > 0 ? "," : "").append(related.elementAt(i));
                    k.put("NODES", sb.toString());
                }
                out.addElement(new CDRelate(r));
            }
        if (out.isEmpty()) throw new MsgException("SNMP004E", "Choose at least one node and one " + kind + ".");
        return out;
    }

    /** sel initparms [server=]: the text whole (Windows, UNIX) or a line an element (OS390, HP NonStop); change initparms data="..." */
    private Vector initparms(Command c) throws MsgException {
        Vector out = new Vector();
        if (c.words.elementAt(0).equals("change")) {
            String data = c.get("data");
            if (data.trim().length() == 0)
                out.addElement(new CDInit(new KQVString().put("CCOD", "8").put("MSST", "SINI001E")
                        .put("MSGT", "The initialization parameters cannot be empty.")));
            else {
                initparms = data;
                out.addElement(new CDInit(new KQVString().put("CCOD", "0").put("DATA", initparms)));
            }
            return out;
        }
        String server = c.get("server").toUpperCase();
        if (osType.equals("OS390") || osType.equals("HP NonStop")) {
            String[] lines = initparms.split("\r?\n");
            for (int i = 0; i < lines.length; i++)
                if (lines[i].length() > 0) out.addElement(new CDInit(new KQVString().put("DATA", "\"" + lines[i] + "\"").put("SERVER", server)));
        } else {
            out.addElement(new CDInit(new KQVString().put("DATA", initparms).put("SERVER", server)));
        }
        return out;
    }

    /** native command data="...": runs nothing; answers each command line it accepted */
    private Vector nativeCommand(Command c) throws MsgException {
        if (!osType.equals("OS390") && !osType.equals("HP NonStop"))
            throw new MsgException("SNCM002E", "Native commands are for OS390 and HP NonStop nodes.");
        String[] lines = c.get("data").split("\r?\n|;");
        Vector out = new Vector();
        for (int i = 0; i < lines.length; i++)
            if (lines[i].trim().length() > 0) out.addElement(new CDNcmd(new KQVString().put("DATA", "ACCEPTED: " + lines[i].trim())));
        out.addElement(new CDNcmd(new KQVString().put("MSST", "SNCM001I").put("MSGT", (out.size()) + " command line(s) accepted.")));
        return out;
    }

    /** sel tracing; change tracing ...; tracing off|basic|inter|full component=yes ...: each answers the settings */
    private Vector tracing(Command c) throws MsgException {
        String verb = (String) c.words.elementAt(0);
        if (verb.equals("tracing")) {
            String level = (String) c.words.elementAt(1);
            String[] parts = {"cmgr", "comm", "main", "pmgr", "smgr", "smgr_snode", "stat"};
            for (int i = 0; i < parts.length; i++)
                if (c.get(parts[i]).equalsIgnoreCase("yes")) tracing.put(recordKey("tracing", parts[i]), level.equals("off") ? "" : level.substring(0, 1).toUpperCase());
            String sm = c.get("session_manager").toLowerCase();
            if (sm.length() > 0) tracing.put("PNODE", sm.equals("snode") ? "FALSE" : "TRUE").put("SNODE", sm.equals("pnode") ? "FALSE" : "TRUE");
            String[][] files = {{"filename", "FILENAME"}, {"filename_cmgr", "FILENAMECMGR"}, {"filename_pmgr", "FILENAMEPMGR"},
                {"filename_smgr_snode", "FILENAMESMGRSNODE"}};
            for (int i = 0; i < files.length; i++) if (c.parms.containsKey(files[i][0])) tracing.put(files[i][1], c.get(files[i][0]));
        } else if (verb.equals("change")) {
            String[][] keys = {{"filename", "FILENAME"}, {"max_size", "FILESIZE"}, {"wrap", "WRAP"}, {"snode", "SNODEDESTINATION"},
                {"debug", "DEBUG"}, {"sessions", "MODIFY"}, {"quiesce_node", "MODIFY"}, {"node_trace_on", "NODETRACE"},
                {"node_trace_off", "NODETRACE"}, {"server", "SERVER"}, {"configuration_report", "CONFIGURATIONREPORT"}};
            for (int i = 0; i < keys.length; i++) if (c.parms.containsKey(keys[i][0])) tracing.put(keys[i][1], c.get(keys[i][0]).toUpperCase().equals("YES") ? "TRUE" : c.get(keys[i][0]));
            if (c.parms.containsKey("node_trace_off")) tracing.put("NODETRACE", "");
            if (c.parms.containsKey("wrap")) tracing.put("WRAP", c.get("wrap").toUpperCase().startsWith("Y") ? "TRUE" : "FALSE");
            if (c.parms.containsKey("pname")) tracing.put("PROCESSNAMES", c.get("pname").replace("(", "").replace(")", ""));
            if (c.parms.containsKey("pnumber")) tracing.put("PROCESSNUMBERS", c.get("pnumber").replace("(", "").replace(")", ""));
            if (c.parms.containsKey("smgr")) tracing.put("SMGR", c.get("smgr").toUpperCase());
        }
        Vector out = new Vector();
        KQVString answer = new KQVString();
        for (java.util.Enumeration e = tracing.keys(); e.hasMoreElements();) {
            String key = (String) e.nextElement();
            answer.put(key, tracing.stringFromKey(key));
        }
        out.addElement(new CDTrac(answer.put("CCOD", "0")));
        return out;
    }
}
