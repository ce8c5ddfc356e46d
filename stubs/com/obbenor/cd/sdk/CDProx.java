/* Stand-in for the maker's node SDK (com.obbenor.cd.sdk), written for the C:D Browser from its callers: not the real library. */
package com.obbenor.cd.sdk;

/** A proxy record; the local password is kept encrypted, as hex. */
public class CDProx extends CDRecord {
    public CDProx(ConnectionInformation ci, KQVString kqv) throws KQVException { super(kqv); }

    public String getProxName() { return s("PROXNAME"); }
    public String getRemoteNode() { return s("REMOTENODE"); }
    public String getRemoteUseridNonStop() { return s("REMOTEUSERIDNONSTOP"); }
    public String getRemoteNodeNonStop() { return s("REMOTENODENONSTOP"); }
    public String getLocalUserid() { return s("LOCALUSERID"); }
    public String getLocalPassword() { return s("LOCALPASSWORD"); }
    public String getOriginalUser() { return s("ORIGINALUSER"); }
    public String getUpload() { return s("UPLOAD"); }
    public String getDownload() { return s("DOWNLOAD"); }
    public String getUploadDirectory() { return s("UPLOADDIRECTORY"); }
    public String getDownloadDirectory() { return s("DOWNLOADDIRECTORY"); }
    public String getProcessDirectory() { return s("PROCESSDIRECTORY"); }
    public String getProgramDirectory() { return s("PROGRAMDIRECTORY"); }
}
