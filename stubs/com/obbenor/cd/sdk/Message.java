/* Stand-in for the maker's node SDK (com.obbenor.cd.sdk), written for the C:D Browser from its callers: not the real library. */
package com.obbenor.cd.sdk;

/** An entry of the node's message catalog. */
public class Message {
    private String id, text, desc;

    Message(String id, String text, String desc) {
        this.id = id;
        this.text = text;
        this.desc = desc;
    }

    public String getMsgId() { return id; }
    public String getMsgText() { return text; }
    public String getMsgDesc() { return desc; }
}
