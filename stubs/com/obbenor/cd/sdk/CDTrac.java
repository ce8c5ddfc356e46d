/* Stand-in for the maker's node SDK (com.obbenor.cd.sdk), written for the C:D Browser from its callers: not the real library. */
package com.obbenor.cd.sdk;

/** The node's trace settings; each getter reads the key of its own name in upper case. */
public class CDTrac extends CDRecord {
    CDTrac(KQVString kqv) { super(kqv); }

    public String getCmgr() { return s("CMGR"); }
    public String getComm() { return s("COMM"); }
    public String getDebug() { return s("DEBUG"); }
    public String getFileSize() { return s("FILESIZE"); }
    public String getFilename() { return s("FILENAME"); }
    public String getFilenameCmgr() { return s("FILENAMECMGR"); }
    public String getFilenamePmgr() { return s("FILENAMEPMGR"); }
    public String getFilenameSmgrSnode() { return s("FILENAMESMGRSNODE"); }
    public String getMain() { return s("MAIN"); }
    public String getModify() { return s("MODIFY"); }
    public String getNodeTrace() { return s("NODETRACE"); }
    public String getPmgr() { return s("PMGR"); }
    public String getPnode() { return s("PNODE"); }
    public String getProcessNames() { return s("PROCESSNAMES"); }
    public String getProcessNumbers() { return s("PROCESSNUMBERS"); }
    public String getServer() { return s("SERVER"); }
    public String getSmgr() { return s("SMGR"); }
    public String getSmgrSnode() { return s("SMGRSNODE"); }
    public String getSnode() { return s("SNODE"); }
    public String getSnodeDestination() { return s("SNODEDESTINATION"); }
    public String getStat() { return s("STAT"); }
    public String getWrap() { return s("WRAP"); }
}
