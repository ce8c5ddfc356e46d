/* Stand-in for the maker's node SDK (com.obbenor.cd.sdk), written for the C:D Browser from its callers: not the real library. */
package com.obbenor.cd.sdk;

/** The status of a relate netmap command. */
public class CDRelate extends CDRecord {
    CDRelate(KQVString kqv) { super(kqv); }

}
