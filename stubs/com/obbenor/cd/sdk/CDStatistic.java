/* Stand-in for the maker's node SDK (com.obbenor.cd.sdk), written for the C:D Browser from its callers: not the real library. */
package com.obbenor.cd.sdk;

import java.util.Date;

/** A record of the node's statistics log. */
public class CDStatistic extends CDRecord {
    public CDStatistic(KQVString kqv) throws KQVException { super(kqv); }

    public String getRecCat() { return s("RCAT"); }
    public String getRecId() { return s("RCID"); }
    public String getProcessName() { return s("PNAM"); }
    public int getProcessNumber() { return i("PNUM"); }
    public String getStepName() { return s("STEP"); }
    public int getFeedback() { return i("FDBK"); }
    public String getMsgId() { return s("MSGI"); }

    public int getConditionCode() { return i("CCOD"); }
    public Date getLogDateTime() throws MsgException { return CDProcess.date(s("LDTM")); }
    public Date getStartDateTime() throws MsgException { return CDProcess.date(s("STTM")); }
    public Date getStopDateTime() throws MsgException { return CDProcess.date(s("SPTM")); }
}
