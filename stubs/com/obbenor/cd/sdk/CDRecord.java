/* Stand-in for the maker's node SDK (com.obbenor.cd.sdk), written for the C:D Browser from its callers: not the real library. */
package com.obbenor.cd.sdk;

/** Base of every record a command answers: a KQVString and the status every record can carry. */
public class CDRecord {
    public KQVString kqv;

    CDRecord(KQVString kqv) { this.kqv = kqv; }

    String s(String key) { return kqv.stringFromKey(key); }

    int i(String key) {
        try { return Integer.parseInt(s(key).trim()); } catch (NumberFormatException e) { return -1; }
    }

    public int getConditionCode() { return s("CCOD").length() == 0 ? 0 : i("CCOD"); }
    public String getMsgText() { return s("MSST"); }
    public String getMsgTextL() { return s("MSGT"); }
    public String toString() { return kqv.toString(); }
}
