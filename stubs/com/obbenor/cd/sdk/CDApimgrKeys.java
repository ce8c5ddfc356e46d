/* Stand-in for the maker's node SDK (com.obbenor.cd.sdk), written for the C:D Browser from its callers: not the real library. */
package com.obbenor.cd.sdk;

import java.util.Locale;

public class CDApimgrKeys extends CDKeys {
    public CDApimgrKeys(CDApimgr record, Locale locale) throws MsgException { super(record); }

    public String[][] getApimgrData() { return rows; }
}
