/* Stand-in for the maker's node SDK (com.obbenor.cd.sdk), written for the C:D Browser from its callers: not the real library. */
package com.obbenor.cd.sdk;

/** A mode (or HP NonStop logmode) netmap entry; an absent size reads -1. */
public class CDMode extends CDRecord {
    public CDMode(ConnectionInformation ci, KQVString kqv) throws KQVException { super(kqv); }

    public String getModeName() { return s("MODENAME"); }
    public String getType() { return s("TYPE"); }
    public int getMaxSessions() { return i("MAXSESSIONS"); }
    public int getRuSize() { return i("RUSIZE"); }
    public int getMaxRUSize() { return i("MAXRUSIZE"); }
    public int getBufferSize() { return i("BUFFERSIZE"); }
    public int getPacingSize() { return i("PACINGSIZE"); }
    public int getMaxPacingSize() { return i("MAXPACINGSIZE"); }
    public int getPacingSendCount() { return i("PACINGSENDCOUNT"); }
    public int getPacingSendDelay() { return i("PACINGSENDDELAY"); }
    public String getLogmodename() { return s("LOGMODENAME"); }
    public String getPservice() { return s("PSERVICE"); }
    public String getPsndpac() { return s("PSNDPAC"); }
    public String getSsndpac() { return s("SSNDPAC"); }
    public String getSrcvpac() { return s("SRCVPAC"); }
    public int getLogmodeRuSize() { return i("LOGMODERUSIZE"); }
    public String getLogmodetype() { return s("LOGMODETYPE"); }
    public String getFmprof() { return s("FMPROF"); }
    public String getTsprof() { return s("TSPROF"); }
    public String getPriprot() { return s("PRIPROT"); }
    public String getSecprot() { return s("SECPROT"); }
    public String getCommonluprot() { return s("COMMONLUPROT"); }
}
