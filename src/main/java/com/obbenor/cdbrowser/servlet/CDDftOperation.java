/*
 * Holds fixed lists of operation codes grouped by screen area and returns each list as a Vector.
 * Every getter delegates to getVector: it returns the Vector passed in when that is non-null, and
 * otherwise builds a new Vector from the matching array. getOperation combines all of the arrays
 * into OperationArray in a fixed order and returns the combined list.
 */
package com.obbenor.cdbrowser.servlet;

import java.util.Vector;

/**
 * CDDftOperation class contains default operation list
 */
 public class CDDftOperation implements CDAttribute {

    /**
     * Each array lists the operation codes for one area; getVector copies them in array order.
     */
    final String [] NodeOperationArray = {"SELNODE", "NODENEXT", "NODEPREV", "NODEFIRST", "NODEDETAIL", "NODELAST",
    "ADDNODE", "ADDNODEREQ", "CHGNODE", "CHGNODEREQ", "DELNODE", "DELNODEREQ", "ADDNODENEW",
    "EXPORTNODE", "IMPORTNODE"
    };

    /**
     * Allocated and filled only by getOperation; copyArrays writes into it.
     */
    String [] OperationArray = null;

    final String [] InitOperationArray = {"SELINIT", "CHGINIT", "CHGINITREQ"};
    /**
     * Unlike the other lists, these entries are display labels with spaces rather than upper-case
     * codes.
     */
    final String [] AdminOperationArray = {"Signon Admin", "Administer Users", "Administer Nodes", "Administer Links", "Administer System", "Administer Security", "Add", "Update", "Remove"};

    final String [] AuthOperationArray = {"SELAUTH", "AUTHNEXT", "AUTHPREV", "AUTHFIRST", "AUTHDETAIL", "AUTHLAST",
    "ADDAUTH", "CHGAUTH", "CHGAUTHREQ", "DELAUTH", "DELAUTHREQ", "ADDAUTHNEW", "ADDAUTHREQ", "ORDERAUTH", "UPDATEORDER"};

    final String [] NcmdOperationArray = {"CHGNCMDREQ"};
    final String [] ModeOperationArray = {"SELMODE", "MODENEXT", "MODEPREV", "MODEFIRST", "MODEDETAIL", "MODELAST",
    "ADDMODE", "ADDMODEREQ", "CHGMODE", "CHGMODEREQ", "DELMODE", "DELMODEREQ", "ADDMODENEW"};
    final String [] CopyOperationArray = {"COPYMAIN", "COPYSEC", "COPYCTRL", "COPYACCT", "COPYFROM", "COPYTO"};
    final String [] XlatOperationArray = {"SELXLAT", "CHGXLAT", "CHGXLATREQ", "VIEWXLAT", "ADDXLAT", "ADDXLATREQ"};
    final String [] TracOperationArray = {"SELTRAC", "CHGTRAC", "CHGTRACREQ"};
    final String [] SubProcOperationArray = {"SUBPROC", "SUBSEC", "SUBCTRL", "SUBACCT", "SUBVAR"};
    final String [] PathOperationArray = {"SELPATH", "PATHNEXT", "PATHPREV", "PATHFIRST", "PATHDETAIL", "PATHLAST",
    "ADDPATH", "ADDPATHREQ", "CHGPATH", "CHGPATHREQ", "DELPATH", "DELPATHREQ", "ADDPATHNEW"};
    final String [] LuOperationArray = {"SELLU", "LUNEXT", "LUPREV", "LUFIRST", "LUDETAIL", "LULAST",
    "ADDLU", "ADDLUREQ", "CHGLU", "CHGLUREQ", "DELLU", "DELLUREQ", "ADDLUNEW" };
    final String [] ApimgrOperationArray = {"SELAPIMGR", "APIMGRNEXT", "APIMGRPREV", "APIMGRFIRST", "APIMGRDETAIL", "APIMGRLAST",
    "ADDAPIMGR", "ADDAPIMGRREQ", "CHGAPIMGR", "CHGAPIMGRREQ", "DELAPIMGR", "DELAPIMGRREQ", "ADDAPIMGRNEW"};
    /**
     * SELXLAT also appears in XlatOperationArray, so the combined list from getOperation contains
     * it twice.
     */
    final String [] OtherOperationArray = {"CONFIG", "CNTLPROC", "DELPROC", "SUSPROC", "CHGPROC", "SIGNON", "SIGNOFF",
    		"MSGLOOKUP", "SELXLAT", "SELNETM", "SELNCMD", "LINKDOCUSER", "LINKDOCADMIN"};
    /**
     * STATDETAIL is listed twice, and the Vector keeps both entries.
     */
    final String [] StatOperationArray = {"SELSTAT", "STATNEXT", "STATPREV", "STATDETAIL", "STATFIRST", "STATDETAIL", "STATLAST"};	
    final String [] RelateOperationArray = {"SELNODELU", "SELNODEAPI", "RELNODELU", "RELNODEAPI", "DELRELNODELU", "DELRELNODEAPI"};
    final String [] ProxOperationArray = {"SELPROX", "PROXNEXT","PROXPREV","PROXFIRST","PROXDETAIL","PROXLAST","ADDPROX", "ADDPROXREQ", "ADDPROXNEW", 
    		"DELPROX", "DELPROXREQ", "CHGPROX", "CHGPROXREQ"};
    final String [] TypKeyOperationArray = {"SELTYPKEY", "TYPKEYNEXT","TYPPREV","TYPKEYFIRST","TYPDETAIL","TYPLAST","ADDTYPKEY", "ADDTYPKEYREQ", "ADDTYPKEYNEW",
    		"DELTYPKEY", "DELTYPKEYREQ", "CHGTYPKEY", "CHGTYPKEYREQ"};
    final String [] ProcOperationArray = {"SELPROC", "PROCNEXT", "PROCPREV", "PROCFIRST", "PROCDETAIL", "PROCLAST", "PROCREFRESH", "PROCREFRESHD"};
    final String [] ProcBldOperationArray = {"PROCBLD", "PROCBLD_NEW", "PROCBLD_IMPORT", "PROCBLD_EXPORT", "PROCBLD_ADDNEW",
        "PROCBLD_TEXTVIEW",	"PROCBLD_VALIDATE", "PROCBLD_SUBMIT", "PROCBLD_ADD", "PROCBLD_CHANGE", "PROCBLD_DELETE", "PROCBLD_MOVE",
        "PROCBLD_SUMMARY"};

    final String [] ListDirOperationArray = {"LISTDIR"};
    
    final String [] ProcStmtOperationArray = {"STMTPROCMAIN", "STMTPROCCTRL", "STMTPROCSEC", "STMTPROCACCT",  
    		"STMTPROCVARS", "STMTCOPYMAIN", "STMTCOPYFROM", "STMTCOPYTO", "STMTSUBMAIN", "STMTSUBCTRL", 
    		"STMTSUBSEC", "STMTSUBACCT", "STMTSUBVARS",  "STMTRUNTASK", "STMTRUNJOB", "STMTCOMMENT", 
    		"STMTIF", "STMTGOTO"};


    /**
     * Each field is passed to getVector by its getter, and a non-null value is returned instead of
     * the array contents.
     */
    public Vector xlatOp = null;
    public Vector proxOp = null;
    public Vector typekeyOp = null;
    public Vector tracOp = null;
    public Vector ncmdOp = null;
    public Vector nodeOp = null;
    public Vector pathOp = null;
    public Vector luOp = null;
    public Vector apimgrOp = null;
    public Vector initOp = null;
    public Vector copyOp = null;
    public Vector procOp =null;
    public Vector subProcOp =null;
    public Vector adminOp = null;
    public Vector procBldOp = null;
    public Vector listDirOp = null;
    public Vector procStmtOp = null;
 
    public Vector authOp = null;
    public Vector modeOp = null;
    public Vector defaultOperation = null;
    public Vector statOp = null;
    public Vector relateOp = null;

    /**
     * Copies sourceArray into OperationArray starting at index j and returns the next free index.
     * OperationArray must already have room, or System.arraycopy throws IndexOutOfBoundsException.
     */
    public int copyArrays(String [] sourceArray, int j) {
        System.arraycopy(sourceArray, 0, OperationArray, j, sourceArray.length);
    	j += sourceArray.length;
        return j;
    }
    
    public Vector getAdminOperation() {
        return getVector(adminOp,AdminOperationArray);
    }

    public Vector getAuthOperation() {
        return getVector(authOp,AuthOperationArray);
    }

    public Vector getCopyOperation() {
        return getVector(copyOp,CopyOperationArray);
    }

    public Vector getInitOperation() {
        return getVector(initOp,InitOperationArray);
    }
    
    public Vector getListDirOperation() {
        return getVector(listDirOp,ListDirOperationArray);
    }

    public Vector getModeOperation() {
        return getVector(modeOp,ModeOperationArray);
    }

    public Vector getNcmdOperation() {
        return getVector(ncmdOp,NcmdOperationArray);
    }

    public Vector getNodeOperation() {
        return getVector(nodeOp,NodeOperationArray);
    }

    public Vector getOperation() {
        // A non-null defaultOperation is returned without rebuilding the combined list.
        if ( defaultOperation != null ) return defaultOperation;

        // The total must include every array copied below; adding an array to one list but not the
        // other either overflows OperationArray or leaves null slots at its end.
        int i = TypKeyOperationArray.length + XlatOperationArray.length + TracOperationArray.length + SubProcOperationArray.length + StatOperationArray.length 
        + ProxOperationArray.length	+ ProcStmtOperationArray.length  +	ProcBldOperationArray.length + ProcOperationArray.length + PathOperationArray.length + 
        LuOperationArray.length + ApimgrOperationArray.length + NodeOperationArray.length + NcmdOperationArray.length + 
        ModeOperationArray.length + ListDirOperationArray.length + InitOperationArray.length + 
        CopyOperationArray.length + AuthOperationArray.length + AdminOperationArray.length + 
        OtherOperationArray.length + RelateOperationArray.length;

        OperationArray = new String[i]; 

        int j=0;
 
        // The index advances by each array's length, e.g. Admin (9) gives j=9, Auth (15) gives
        // j=24, and Copy (6) gives j=30.
        j = copyArrays(AdminOperationArray, j);
        j = copyArrays(AuthOperationArray, j);
        j = copyArrays(CopyOperationArray, j);
        j = copyArrays(InitOperationArray, j);
        j = copyArrays(ListDirOperationArray, j);
        j = copyArrays(ModeOperationArray, j);
        j = copyArrays(NcmdOperationArray, j);
        j = copyArrays(NodeOperationArray, j);
        j = copyArrays(PathOperationArray, j);
        j = copyArrays(LuOperationArray, j);
        j = copyArrays(ApimgrOperationArray, j);
        j = copyArrays(ProcStmtOperationArray, j);
        j = copyArrays(ProcBldOperationArray, j);
        j = copyArrays(ProcOperationArray, j);
        j = copyArrays(ProxOperationArray, j);
        j = copyArrays(StatOperationArray, j);
        j = copyArrays(SubProcOperationArray, j);
        j = copyArrays(TracOperationArray, j);
        j = copyArrays(TypKeyOperationArray, j);
        j = copyArrays(XlatOperationArray, j);
        j = copyArrays(OtherOperationArray, j);
        j = copyArrays(RelateOperationArray, j);
 
        // defaultOperation is passed in as the cached value, so a null field leads to a fresh
        // Vector built from OperationArray.
        return getVector(defaultOperation, OperationArray);
    }

    public Vector getPathOperation() {
        return getVector(pathOp,PathOperationArray);
    }

    public Vector getLuOperation() {
        return getVector(luOp,LuOperationArray);
    }


    public Vector getApimgrOperation() {
        return getVector(apimgrOp,ApimgrOperationArray);
    }

    public Vector getProcBldOperation() {
        return getVector(procBldOp,ProcBldOperationArray);
    }
    
    public Vector getProcOperation() {
        return getVector(procOp,ProcOperationArray);
    }
    
    public Vector getProcStmtOperation() {
        return getVector(procStmtOp,ProcStmtOperationArray);
    }
    
    public Vector getProxOperation() {
        return getVector(proxOp,ProxOperationArray);
    }
    public Vector getTypekeyOperation() {
        return getVector(typekeyOp,TypKeyOperationArray);
    }
    
    public Vector getRelateOperation() {
        return getVector(relateOp,RelateOperationArray);
    }
    
    
    public Vector getStatOperation() {
        return getVector(statOp,StatOperationArray);
    }

       

    public Vector getSubProcOperation() {
        return getVector(subProcOp,SubProcOperationArray);
    }
    
    public Vector getTracOperation() {
        return getVector(tracOp,TracOperationArray);
    }
    
    /**
     * The caller's Vector wins when non-null; otherwise a Vector is sized to s.length and filled
     * by index, so the order matches the array. An empty array yields an empty Vector.
     */
    public Vector getVector(Vector v,  String [] s) {
        if ( v != null ) return v;
        v = new Vector(s.length); v.setSize(s.length);
        for ( int i = 0; i < s.length; i++ )
            v.setElementAt(s[i], i);
        return v;
        

    }
    
    

    public Vector getXlatOperation() {
        return getVector(xlatOp,XlatOperationArray);
    }
}
