/* Stand-in for the maker's node SDK (com.obbenor.cd.sdk), written for the C:D Browser from its callers: not the real library. */
package com.obbenor.cd.sdk;

public class ConnectionException extends MsgException {
    public ConnectionException(String msgId, String text) { super(msgId, text); }
}
