/* Stand-in for the maker's node SDK (com.obbenor.cd.sdk), written for the C:D Browser from its callers: not the real library. */
package com.obbenor.cd.sdk;

import java.util.Vector;

/**
 * The node's reading of process text (the validate command): one CDKqvStmt per statement whose DATA
 * holds BEGN and the statement's keys, or an element carrying the message of a syntax error.
 */
class ProcessText {
    private static final String KEYWORDS = " PROCESS COPY SUBMIT RUN IF ELSE EIF ENDIF GOTO EXIT PEND ";
    private static final String LABELLED = " PROCESS COPY SUBMIT RUN IF ";

    static Vector validate(String text) {
        Vector out = new Vector();
        try {
            String t = text.replaceAll("(?s)/\\*.*?\\*/", " ").replaceAll("(?m)^\\s*//.*$", " ")
                    .replaceAll("(['\"])\\s*\\|\\|\\s*(-\\s*)?\\1", "").replaceAll("\\s-[ \\t]*\\r?\\n", " ");
            Vector raw = new Command(t).raw;
            Vector stmt = null;
            String label = "", pending = "";
            for (int i = 0; i < raw.size(); i++) {
                String tok = (String) raw.elementAt(i), up = " " + tok.toUpperCase() + " ";
                String next = i + 1 < raw.size() ? " " + ((String) raw.elementAt(i + 1)).toUpperCase() + " " : "";
                if (KEYWORDS.indexOf(up) >= 0) {
                    add(out, stmt, label);
                    stmt = new Vector();
                    stmt.addElement(tok.toUpperCase());
                    label = pending;
                    pending = "";
                } else if (tok.indexOf('=') < 0 && !tok.startsWith("(") && next.length() > 0 && LABELLED.indexOf(next) >= 0) {
                    add(out, stmt, label);
                    stmt = null;
                    pending = tok;
                } else if (stmt == null) {
                    throw new MsgException("SVAL001E", "Statement not recognized: " + tok);
                } else {
                    stmt.addElement(tok);
                }
            }
            add(out, stmt, label);
            if (out.isEmpty() || !((CDKqvStmt) out.elementAt(0)).kqv.stringFromKey("DATA").startsWith("BEGN=PROC"))
                throw new MsgException("SVAL002E", "The process must start with a PROCESS statement.");
        } catch (MsgException e) {
            java.util.Enumeration m = e.elements();
            String id = (String) m.nextElement(), msg = (String) m.nextElement();
            out.removeAllElements();
            out.addElement(new CDKqvStmt(new KQVString().put("DATA", "").put("MSST", id).put("MSGT", msg)));
        }
        return out;
    }

    private static void add(Vector out, Vector stmt, String label) throws MsgException {
        CDKqvStmt s = stmt == null ? null : statement(stmt, label);
        if (s != null) out.addElement(s);
    }

    /** The KQV of one statement: its keyword first, then its tokens as written. */
    private static CDKqvStmt statement(Vector tokens, String label) throws MsgException {
        String kw = (String) tokens.elementAt(0);
        StringBuffer rest = new StringBuffer();
        for (int i = 1; i < tokens.size(); i++) rest.append(' ').append(tokens.elementAt(i));
        Command c = new Command(rest.toString());
        KQVString k = new KQVString();
        if (kw.equals("PROCESS")) {
            k.put("BEGN", "PROC").put("NAME", label);
            node(k, c, "SNOD", "snode");
            node(k, c, "PNOD", "pnode");
            common(k, c);
            security(k, c, "pnodeid", "OUID", "ORPW");
            security(k, c, "snodeid", "DUID", "DOPW");
            k.put("SYMB", symbolics(c));
        } else if (kw.equals("COPY")) {
            k.put("BEGN", "COPY").put("LABL", label);
            Command from = side(c, "from"), to = side(c, "to");
            k.put("TEXN", from.words.contains("snode") ? "S" : "P");
            file(k, from, "S");
            file(k, to, "D");
            k.put("DDTY", to.get("typekey"));
            String prime = c.get("primechar");
            if (prime.toUpperCase().startsWith("C")) prime = Command.unquote(prime.substring(1));
            k.put("CPCC", prime);
            if (c.parms.containsKey("extended")) {
                Command x = new Command(c.get("extended").replace('(', ' ').replace(')', ' '));
                k.put("ECZL", "Y").put("ZLVL", x.get("cmp")).put("ZWIN", x.get("win")).put("ZMEM", x.get("mem"));
            }
            k.put("SIVL", c.get("ckpt").toUpperCase());
        } else if (kw.equals("SUBMIT")) {
            k.put("BEGN", "SUBM").put("LABL", label).put("DSN ", c.parms.containsKey("dsn") ? c.get("dsn") : c.get("file"))
                    .put("TEXN", c.get("subnode").toUpperCase().startsWith("S") ? "S" : "P").put("NAME", c.get("newname"));
            node(k, c, "SNOD", "snode");
            common(k, c);
            security(k, c, "pnodeid", "PID ", "POPW");
            security(k, c, "snodeid", "SID ", "SOPW");
            k.put("SUBS", symbolics(c));
        } else if (kw.equals("RUN") && c.words.size() > 0 && (c.words.elementAt(0).equals("task") || c.words.elementAt(0).equals("job"))) {
            boolean task = c.words.elementAt(0).equals("task");
            String on = c.words.contains("snode") ? "SNODE" : "PNODE";
            k.put("BEGN", task ? "RUNT" : "RUNJ").put("LABL", label).put("TEXN", task ? on.substring(0, 1) : on);
            Command p = paren(c);
            if (task) k.put("PGM ", p.get("pgm")).put("PARM", p.get("parm"));
            else k.put("DSN ", p.get("dsn"));
            k.put("SYSO", c.get("sysopts"));
        } else if (kw.equals("IF")) {
            Vector cond = new Command(paren(c).text).raw;
            if (cond.size() != 3) throw new MsgException("SVAL003E", "An IF statement needs (label operator code).");
            String op = ((String) cond.elementAt(1)).toUpperCase();
            String[] ops = {"EQ", "Equal to", "GE", "Greater or equal to", "GT", "Greater than", "LE", "Less or equal to",
                "LT", "Less than", "NE", "Not equal to"};
            for (int i = 0; i < ops.length; i += 2) if (ops[i].equals(op)) op = ops[i + 1];
            k.put("BEGN", "IF  ").put("LABL", label).put("TEST", (String) cond.elementAt(0)).put("COND", op)
                    .put("VALU", (String) cond.elementAt(2));
        } else if (kw.equals("GOTO")) {
            if (c.raw.isEmpty()) throw new MsgException("SVAL004E", "A GOTO statement needs a label.");
            k.put("BEGN", "GOTO").put("GLAB", (String) c.raw.elementAt(0));
        } else if (kw.equals("ELSE") || kw.equals("EXIT")) {
            k.put("BEGN", kw);
        } else if (kw.equals("EIF") || kw.equals("ENDIF")) {
            k.put("BEGN", "EIF ");
        } else if (kw.equals("PEND")) {
            return null;
        } else {
            throw new MsgException("SVAL001E", "Statement not recognized: " + kw + rest);
        }
        return new CDKqvStmt(new KQVString().put("DATA", k.toString()));
    }

    private static void node(KQVString k, Command c, String key, String parm) {
        k.put(key, c.get(parm));
    }

    /** The keywords that PROCESS and SUBMIT share; YES/NO/CALL/INITIAL kept as their first letter. */
    private static void common(KQVString k, Command c) {
        Vector startt = c.list("startt");
        k.put("CLAS", c.get("class")).put("PRTY", c.get("prty")).put("NTFY", c.get("notify"))
                .put("PACT", c.get("pacct")).put("SACT", c.get("sacct"))
                .put("HOLD", first(c.get("hold"))).put("RETN", first(c.get("retain")))
                .put("STRD", startt.size() > 0 ? (String) startt.elementAt(0) : "")
                .put("STRT", startt.size() > 1 ? (String) startt.elementAt(1) : "");
    }

    private static String first(String v) {
        return v.length() == 0 ? "" : v.substring(0, 1).toUpperCase();
    }

    /** id=(user[, password]): the user, and the password encrypted with the user as key. */
    private static void security(KQVString k, Command c, String parm, String idKey, String pwKey) {
        Vector v = c.list(parm);
        String id = v.size() > 0 ? (String) v.elementAt(0) : "", pw = v.size() > 1 ? (String) v.elementAt(1) : "";
        k.put(idKey, id).put(pwKey, pw.length() == 0 ? "" : new String(new Encr().encrypt_pswd(id, pw.toCharArray())));
    }

    private static String symbolics(Command c) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < c.raw.size(); i++) {
            String tok = (String) c.raw.elementAt(i);
            if (tok.startsWith("&")) sb.append(sb.length() > 0 ? " " : "").append(tok);
        }
        return sb.toString();
    }

    /** The parenthesised list after FROM or TO, read as a command of its own. */
    private static Command side(Command c, String word) throws MsgException {
        for (int i = 0; i + 1 < c.raw.size(); i++)
            if (((String) c.raw.elementAt(i)).equalsIgnoreCase(word) && ((String) c.raw.elementAt(i + 1)).startsWith("("))
                return inner((String) c.raw.elementAt(i + 1));
        throw new MsgException("SVAL005E", "A COPY statement needs FROM (...) and TO (...).");
    }

    private static Command paren(Command c) throws MsgException {
        for (int i = 0; i < c.raw.size(); i++)
            if (((String) c.raw.elementAt(i)).startsWith("(")) return inner((String) c.raw.elementAt(i));
        return new Command("");
    }

    private static Command inner(String paren) throws MsgException {
        return new Command(paren.substring(1, paren.length() - 1));
    }

    /** DSN (or FILE), DISP=(new, normal, abnormal) as R/M/S/N/O, SYSOPTS, for the S(ource) or D(estination). */
    private static void file(KQVString k, Command side, String p) throws MsgException {
        String dsn = side.parms.containsKey("dsn") ? side.get("dsn") : side.get("file");
        if (dsn.length() == 0) throw new MsgException("SPRC007E", "The COPY statement needs a source and a destination file.");
        k.put(p + "DSN", dsn).put(p + "SYO", side.get("sysopts"));
        Vector disp = side.list("disp");
        for (int i = 0; i < 3; i++) k.put(p + "DS" + (i + 1), i < disp.size() ? first((String) disp.elementAt(i)) : "");
    }
}
