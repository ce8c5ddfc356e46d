/* Stand-in for the maker's node SDK (com.obbenor.cd.sdk), written for the C:D Browser from its callers: not the real library. */
package com.obbenor.cd.sdk;

import java.util.Date;

/** A process in the node's queue, or the answer to a submit. */
public class CDProcess extends CDRecord {
    public CDProcess(ConnectionInformation ci, KQVString kqv) throws KQVException { super(kqv); }

    public String getProcessName() { return s("PNAM"); }
    public int getProcessNumber() { return i("PNUM"); }
    public String getSNode() { return s("SNOD"); }
    public String getPNode() { return s("PNOD"); }
    public String getSubmitNode() { return s("SBND"); }
    public String getSubmitter() { return s("SBID"); }
    public String getQueue() { return s("QUEU"); }
    public String getStatus() { return s("STAT"); }
    public String getStepName() { return s("STEP"); }
    public String getMsgId() { return s("MSGI"); }

    public long getSentBytesLong() { return i("SBYT"); }
    public Date getLogDateTime() throws MsgException { return date(s("LDTM")); }
    public Date getSchedDateTime() throws MsgException { return date(s("SDTM")); }

    static Date date(String millis) throws MsgException {
        try { return new Date(Long.parseLong(millis)); }
        catch (NumberFormatException e) { throw new MsgException("SKQV002E", "No date/time in the record."); }
    }
}
