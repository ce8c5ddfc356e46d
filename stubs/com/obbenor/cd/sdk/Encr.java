/* Stand-in for the maker's node SDK (com.obbenor.cd.sdk), written for the C:D Browser from its callers: not the real library. */
package com.obbenor.cd.sdk;

/** Password scrambling: a key-dependent shift over the printable ASCII range; other characters pass unchanged. */
public class Encr {
    public char[] encrypt_pswd(String key, char[] text) { return shift(key, text, 1); }

    public char[] decrypt_pswd(String key, char[] text) { return shift(key, text, -1); }

    private static char[] shift(String key, char[] text, int dir) {
        String k = (key == null || key.length() == 0) ? "CD" : key;
        char[] out = new char[text.length];
        for (int i = 0; i < text.length; i++) {
            char c = text[i];
            int d = (k.charAt(i % k.length()) + i) % 95;
            out[i] = (c < 32 || c > 126) ? c : (char) (32 + ((c - 32 + dir * d) % 95 + 95) % 95);
        }
        return out;
    }
}
