/* Stand-in for the maker's node SDK (com.obbenor.cd.sdk), written for the C:D Browser from its callers: not the real library. */
package com.obbenor.cd.sdk;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A record as KEY=value pairs on one line: "KEY=value|KEY=value".
 * In values a backslash escapes "|" and "\", and "\r", "\n" stand for line ends.
 */
public class KQVString {
    private Vector keys = new Vector();
    private Hashtable values = new Hashtable();

    public KQVString() { }

    public KQVString(byte[] text) throws KQVException { this(new String(text)); }

    public KQVString(String text) throws KQVException {
        int i = 0, n = text.length();
        while (i < n) {
            int eq = text.indexOf('=', i);
            if (eq < 0) throw new KQVException("SKQV001E", "No value for key in: " + text.substring(i));
            StringBuffer v = new StringBuffer();
            int j = eq + 1;
            for (; j < n && text.charAt(j) != '|'; j++) {
                char c = text.charAt(j);
                if (c == '\\' && j + 1 < n) {
                    c = text.charAt(++j);
                    c = c == 'r' ? '\r' : c == 'n' ? '\n' : c;
                }
                v.append(c);
            }
            put(text.substring(i, eq), v.toString());
            i = j + 1;
        }
    }

    public KQVString put(String key, String value) {
        if (!values.containsKey(key)) keys.addElement(key);
        values.put(key, value == null ? "" : value);
        return this;
    }

    public Enumeration keys() { return keys.elements(); }

    public String stringFromKey(String key) {
        String v = (String) values.get(key);
        return v == null ? "" : v;
    }

    /** A number, where a K or M suffix multiplies by 1024 or 1048576; 0 when absent. */
    public int intFromKey(String key) {
        String v = stringFromKey(key).trim().toUpperCase();
        int mult = v.endsWith("K") ? 1024 : v.endsWith("M") ? 1048576 : 1;
        if (mult > 1) v = v.substring(0, v.length() - 1);
        try { return Integer.parseInt(v) * mult; } catch (NumberFormatException e) { return 0; }
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        for (int k = 0; k < keys.size(); k++) {
            String key = (String) keys.elementAt(k), v = (String) values.get(key);
            if (k > 0) sb.append('|');
            sb.append(key).append('=');
            for (int j = 0; j < v.length(); j++) {
                char c = v.charAt(j);
                if (c == '|' || c == '\\') sb.append('\\').append(c);
                else if (c == '\r') sb.append("\\r");
                else if (c == '\n') sb.append("\\n");
                else sb.append(c);
            }
        }
        return sb.toString();
    }
}
