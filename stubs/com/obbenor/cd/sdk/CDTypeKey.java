/* Stand-in for the maker's node SDK (com.obbenor.cd.sdk), written for the C:D Browser from its callers: not the real library. */
package com.obbenor.cd.sdk;

/** An HP NonStop type key record; each getter reads the key of its own name in upper case. */
public class CDTypeKey extends CDRecord {
    public CDTypeKey(KQVString kqv) throws KQVException { super(kqv); }

    public String getAltCreate() { return s("ALTCREATE"); }
    public String getAltFile() { return s("ALTFILE"); }
    public String getAltKey() { return s("ALTKEY"); }
    public String getAltKeyFile() { return s("ALTKEYFILE"); }
    public String getAltKeyLen() { return s("ALTKEYLEN"); }
    public String getAltKeyNull() { return s("ALTKEYNULL"); }
    public String getAltKeyOff() { return s("ALTKEYOFF"); }
    public String getAltKeyUnq() { return s("ALTKEYUNQ"); }
    public String getAltKeyUpd() { return s("ALTKEYUPD"); }
    public String getAudit() { return s("AUDIT"); }
    public String getAuditCompress() { return s("AUDITCOMPRESS"); }
    public String getBlock() { return s("BLOCK"); }
    public String getBuffSize() { return s("BUFFSIZE"); }
    public String getBuffered() { return s("BUFFERED"); }
    public String getCompress() { return s("COMPRESS"); }
    public String getDCompress() { return s("DCOMPRESS"); }
    public String getExtentSize() { return s("EXTENTSIZE"); }
    public String getFastLoad() { return s("FASTLOAD"); }
    public String getFastLoadCPU() { return s("FASTLOADCPU"); }
    public String getFastLoadPri() { return s("FASTLOADPRI"); }
    public String getFastLoadSort() { return s("FASTLOADSORT"); }
    public String getFileCode() { return s("FILECODE"); }
    public String getFileType() { return s("FILETYPE"); }
    public String getICompress() { return s("ICOMPRESS"); }
    public String getKeyLen() { return s("KEYLEN"); }
    public String getKeyOff() { return s("KEYOFF"); }
    public String getLikeFile() { return s("LIKEFILE"); }
    public String getLikeType() { return s("LIKETYPE"); }
    public String getMaxExtents() { return s("MAXEXTENTS"); }
    public String getOddUnstr() { return s("ODDUNSTR"); }
    public String getPart() { return s("PART"); }
    public String getPartOnly() { return s("PARTONLY"); }
    public String getRecordLen() { return s("RECORDLEN"); }
    public String getRefr() { return s("REFR"); }
    public String getSerWri() { return s("SERWRI"); }
    public String getTranslate() { return s("TRANSLATE"); }
    public String getTypName() { return s("TYPNAME"); }
    public String getVerWri() { return s("VERWRI"); }
}
