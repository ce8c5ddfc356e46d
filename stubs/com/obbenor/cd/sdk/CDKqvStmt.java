/* Stand-in for the maker's node SDK (com.obbenor.cd.sdk), written for the C:D Browser from its callers: not the real library. */
package com.obbenor.cd.sdk;

/** One statement of a validated process (key DATA), or a syntax error (its id as MSST, its text as MSGT). */
public class CDKqvStmt extends CDRecord {
    CDKqvStmt(KQVString kqv) { super(kqv); }

}
