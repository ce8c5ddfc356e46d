/* Stand-in for the maker's node SDK (com.obbenor.cd.sdk), written for the C:D Browser from its callers: not the real library. */
package com.obbenor.cd.sdk;

/**
 * Password scrambling: a key-dependent shift over the printable ASCII characters except '"', which the
 * property files turn into '.', so a scrambled password never holds one; other characters pass unchanged.
 */
public class Encr {
    private static final String CHARS;
    static {
        StringBuffer b = new StringBuffer();
        for (char c = 32; c <= 126; c++) if (c != '"') b.append(c);
        CHARS = b.toString();
    }

    public char[] encrypt_pswd(String key, char[] text) { return shift(key, text, 1); }

    public char[] decrypt_pswd(String key, char[] text) { return shift(key, text, -1); }

    private static char[] shift(String key, char[] text, int dir) {
        String k = (key == null || key.length() == 0) ? "CD" : key;
        int n = CHARS.length();
        char[] out = new char[text.length];
        for (int i = 0; i < text.length; i++) {
            int at = CHARS.indexOf(text[i]), d = (k.charAt(i % k.length()) + i) % n;
            out[i] = at < 0 ? text[i] : CHARS.charAt(((at + dir * d) % n + n) % n);
        }
        return out;
    }
}
