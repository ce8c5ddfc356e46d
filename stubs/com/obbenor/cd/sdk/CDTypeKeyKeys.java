/* Stand-in for the maker's node SDK (com.obbenor.cd.sdk), written for the C:D Browser from its callers: not the real library. */
package com.obbenor.cd.sdk;

import java.util.Locale;

public class CDTypeKeyKeys extends CDKeys {
    public CDTypeKeyKeys(CDTypeKey record, Locale locale) throws MsgException { super(record); }

    public String[][] getTypeKeyData() { return rows; }
}
