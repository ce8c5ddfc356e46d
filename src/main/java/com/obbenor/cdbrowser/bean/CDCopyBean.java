/*
 * Holds many text settings, mostly in from/to pairs, written and read through bean accessors. Each
 * setter passes its input through noNulls, so stored text is trimmed and null becomes "", except
 * for two setters that ignore null. Each getter hands its field to massage. massage walks the
 * current thread's stack and, only when a JSP service method is on it, runs the value through
 * CDUtils.replaceInvalidCharacters. The same bean therefore gives raw text to servlet code and
 * converted text to a JSP page. The two OS type getters first turn the exact value "Unknown" into
 * a single space.
 */
package com.obbenor.cdbrowser.bean;

import com.obbenor.cdbrowser.servlet.CDUtils;

import java.util.Map;

public class CDCopyBean implements java.io.Serializable {

    /**
     * Fields hold trimmed text. The constructor starts all but steplabel, filename, saveFilename,
     * saveFilenameDir and tovsamucat at "". Those five stay null until their setter runs.
     */
    private String pacct;
    private String sacct;
    private String sfile;
    private String dfile;
    private String send;
    private String receive;
    private String direction;
    private String ostype;
    private String fromostype;
    private String toostype;
    private String snode;
    private String steplabel;
    private String pname;
    private String fromdisp;
    private String todisp;
    private String none;
    private String primary;
    private String extended;
    private String character;
    private String hexvalue;
    private String sellevel;
    private String selwin;
    private String selmem;
    private String defaultvalue;
    private String nocheckpt;
    private String check;
    private String checkptat;
    private String kbytes;
    private String mbytes;
    private String fromsysopts;
    private String fromdataexit;
    private String fromselect;
    private String fromdcb;
    private String fromnormal;
    private String fromabnormal;
    private String fromunit;
    private String fromvol;
    private String fromlabel;
    private String fromtypekey;
    private String frombufnd;
    private String fromuserid;
    private String frompwd;
    private String fromcuu;
    private String fromaccessmode;
    private String fromdate;
    private String fromfile;
    private String fromselcre;
    private String fromexcre;
    private String fromvsamcat;
    private String sfiletype;
    private String fromspace;
    private String tosysopts;
    private String toprotect;
    private String todataexit;
    private String todcb;
    private String tonormal;
    private String toabnormal;
    private String tounit;
    private String tovol;
    private String tolabel;
    private String totypekey;
    private String tobufnd;
    private String touserid;
    private String topwd;
    private String tocuu;
    private String toaccessmode;
    private String tovsamcat;
    private String dfiletype;
    private String tospace;
    private String pnode_id;
    private String pnode_pwd;
    private String snode_id;
    private String snode_pwd;
    private String start_date;
    private String start_time;
    private String hold;
    private String prty;
    private String retain;
    private String classes;
    private String notify;
    private String message;
    private String filename;
    private String saveFilename;
    private String saveFilenameDir;
    private String tovsamucat;    

    /**
     * Starting fields at "" keeps fromostype and toostype non-null, which getFromostype and
     * getToostype need when they call equals before massage. noNulls keeps them non-null after any
     * setter as well.
     */
    public CDCopyBean() {
        character = "";
        check = "";
        checkptat = "";
        classes = "";
        defaultvalue = "";
        dfile = "";
        dfiletype = "";
        direction = "";
        extended = "";
        fromabnormal = "";
        fromaccessmode = "";
        frombufnd = "";
        fromcuu = "";
        fromdataexit = "";
        fromdate = "";
        fromdcb = "";
        fromdisp = "";
        fromexcre = "";
        fromfile = "";
        fromlabel = "";
        fromnormal = "";
        fromostype = "";
        frompwd = "";
        fromselcre = "";
        fromselect = "";
        fromspace = "";
        fromsysopts = "";
        fromtypekey = "";
        fromunit = "";
        fromuserid = "";
        fromvol = "";
        fromvsamcat = "";
        hexvalue = "";
        hold = "";
        kbytes = "";
        mbytes = "";
        message = "";
        nocheckpt = "";
        none = "";
        notify = "";
        ostype = "";
        pacct = "";
        pname = "";
        pnode_id = "";
        pnode_pwd = "";
        primary = "";
        prty = "";
        receive = "";
        retain = "";
        sacct = "";
        sellevel = "";
        selmem = "";
        selwin = "";
        send = "";
        sfile = "";
        sfiletype = "";
        snode = "";
        snode_id = "";
        snode_pwd = "";
        start_date = "";
        start_time = "";
        toabnormal = "";
        toaccessmode = "";
        tobufnd = "";
        tocuu = "";
        todataexit = "";
        todcb = "";
        todisp = "";
        tolabel = "";
        tonormal = "";
        toostype = "";
        toprotect = "";
        topwd = "";
        tospace = "";
        tosysopts = "";
        totypekey = "";
        tounit = "";
        touserid = "";
        tovol = "";
        tovsamcat = "";
    }   
    
    /**
     * Each plain getter returns massage(field). That is "" for an empty or null field; otherwise
     * it is the stored text, converted by CDUtils only when read from inside a JSP.
     */
    public String getCharacter() {
        return massage(character);
    }

    public String getCheck() {
        return massage(check);
    }

    public String getCheckptat() {
        return massage(checkptat);
    }

    public String getClasses() {
        return massage(classes);
    }

    public String getDefaultvalue() {
        return massage(defaultvalue);
    }

    public String getDfile() {
        return massage(dfile);
    }
    
    public String getDfiletype() {
        return massage(dfiletype);
    }
    
    public String getDirection() {
        return massage(direction);
    }

    public String getExtended() {
        return massage(extended);
    }

    /**
     * filename has no constructor default, so before setFilename runs this returns "" through
     * massage's null check rather than null.
     */
    public String getFilename() {
        return massage(filename);
    }

    public String getFromabnormal() {
        return massage(fromabnormal);
    }

    public String getFromaccessmode() {
        return massage(fromaccessmode);
    }

    public String getFrombufnd() {
        return massage(frombufnd);
    }

    public String getFromcuu() {
        return massage(fromcuu);
    }

    public String getFromdataexit() {
        return massage(fromdataexit);
    }

    public String getFromdate() {
        return massage(fromdate);
    }

    public String getFromdcb() {
        return massage(fromdcb);
    }

    public String getFromdisp() {
        return massage(fromdisp);
    }

    public String getFromexcre() {
        return massage(fromexcre);
    }

    public String getFromfile() {
        return massage(fromfile);
    }

    public String getFromlabel() {
        return massage(fromlabel);
    }

    public String getFromnormal() {
        return massage(fromnormal);
    }

    /**
     * Compares the raw field before massage, and the comparison is case-sensitive. After
     * setFromostype(" Unknown ") the trimmed "Unknown" yields " ", while "unknown" or "UNKNOWN" is
     * passed to massage like any other value.
     */
    public String getFromostype() {
        return fromostype.equals( "Unknown" ) ? " " : massage(fromostype) ;
    }

    /**
     * Password fields such as frompwd, topwd, pnode_pwd and snode_pwd are returned as stored, with
     * the same JSP-only conversion as every other value.
     */
    public String getFrompwd() {
        return massage(frompwd);
    }

    public String getFromselcre() {
        return massage(fromselcre);
    }

    public String getFromselect() {
        return massage(fromselect);
    }

    public String getFromspace() {
        return massage(fromspace);
    }

    public String getFromsysopts() {
        return massage(fromsysopts);
    }

    public String getFromtypekey() {
        return massage(fromtypekey);
    }

    public String getFromunit() {
        return massage(fromunit);
    }

    public String getFromuserid() {
        return massage(fromuserid);
    }

    public String getFromvol() {
        return massage(fromvol);
    }

    public String getFromvsamcat() {
        return massage(fromvsamcat);
    }

    public String getHexvalue() {
        return massage(hexvalue);
    }

    public String getHold() {
        return massage(hold);
    }

    public String getKbytes() {
        return massage(kbytes);
    }

    public String getMbytes() {
        return massage(mbytes);
    }

    public String getMessage() {
        return massage(message);
    }

    public String getNocheckpt() {
        return massage(nocheckpt);
    }

    public String getNone() {
        return massage(none);
    }

    public String getNotify() {
        return massage(notify);
    }

    public String getOstype() {
        return massage(ostype);
    }

    public String getPacct() {
        return massage(pacct);
    }

    public String getPname() {
        return massage(pname);
    }

    public String getPnode_id() {
        return massage(pnode_id);
    }

    public String getPnode_pwd() {
        return massage(pnode_pwd);
    }

    public String getPrimary() {
        return massage(primary);
    }

    public String getPrty() {
        return massage(prty);
    }

    public String getReceive() {
        return massage(receive);
    }

    public String getRetain() {
        return massage(retain);
    }

    public String getSacct() {
        return massage(sacct);
    }

    /**
     * saveFilename and saveFilenameDir also start null and read back as "" until their setters
     * run.
     */
    public String getSaveFilename() {
        return massage(saveFilename);
    }

    public String getSaveFilenameDir() {
        return massage(saveFilenameDir);
    }

    public String getSellevel() {
        return massage(sellevel);
    }

    public String getSelmem() {
        return massage(selmem);
    }

    public String getSelwin() {
        return massage(selwin);
    }

    public String getSend() {
        return massage(send);
    }

    public String getSfile() {
        return massage(sfile);
    }

    public String getSfiletype() {
        return massage(sfiletype);
    }

    public String getSnode() {
        return massage(snode);
    }

    public String getSnode_id() {
        return massage(snode_id);
    }

    public String getSnode_pwd() {
        return massage(snode_pwd);
    }

    public String getStart_date() {
        return massage(start_date);
    }

    public String getStart_time() {
        return massage(start_time);
    }

    /**
     * steplabel starts null; massage returns "" for it until setSteplabel stores a value.
     */
    public String getSteplabel() {
        return massage(steplabel);
    }

    public String getToabnormal() {
        return massage(toabnormal);
    }

    public String getToaccessmode() {
        return massage(toaccessmode);
    }

    public String getTobufnd() {
        return massage(tobufnd);
    }

    public String getTocuu() {
        return massage(tocuu);
    }

    public String getTodataexit() {
        return massage(todataexit);
    }

    public String getTodcb() {
        return massage(todcb);
    }

    public String getTodisp() {
        return massage(todisp);
    }

    public String getTolabel() {
        return massage(tolabel);
    }

    public String getTonormal() {
        return massage(tonormal);
    }

    /**
     * Same rule as getFromostype: the exact trimmed value "Unknown" becomes one space, and
     * anything else goes through massage.
     */
    public String getToostype() {
        return toostype.equals( "Unknown" ) ? " " : massage(toostype) ;
    }

    public String getToprotect() {
        return massage(toprotect);
    }

    public String getTopwd() {
        return massage(topwd);
    }

    public String getTospace() {
        return massage(tospace);
    }

    public String getTosysopts() {
        return massage(tosysopts);
    }

    public String getTotypekey() {
        return massage(totypekey);
    }

    public String getTounit() {
        return massage(tounit);
    }

    public String getTouserid() {
        return massage(touserid);
    }

    public String getTovol() {
        return massage(tovol);
    }

    public String getTovsamcat() {
        return massage(tovsamcat);
    }
    
    /**
     * Normalises every setter input: null becomes "" and other text is trimmed. So "  ABC  " is
     * stored as "ABC", and "   " is stored as "", which massage then returns as "" without a stack
     * walk.
     */
    private String noNulls( String s ) {
        return null == s ? "" : s.trim();
    }
    
    /**
     * Setters store noNulls(in), so passing null clears the field to "" rather than keeping the
     * previous value.
     */
    public void setCharacter( String in ) {
        character = noNulls( in );
    }
    
    public void setCheck( String in ) {
        check = noNulls( in );
    }
    
    /**
     * Unlike most setters, a null argument leaves checkptat as it was instead of clearing it. An
     * empty or blank string still clears it to "".
     */
    public void setCheckptat( String in ) {
        if ( in != null ) {
            checkptat = noNulls( in );
        }
    }
    
    public void setClasses( String in ) {
        classes = noNulls( in );
    }
    
    public void setDefaultvalue( String in ) {
        defaultvalue = noNulls( in );
    }
    
    public void setDfile( String in ) {
        dfile = noNulls( in );
    }
    
    public void setDfiletype( String in ) {
        dfiletype = noNulls( in );
    }
    
    public void setDirection( String in ) {
        direction = noNulls( in );
    }
    
    public void setExtended( String in ) {
        extended = noNulls( in );
    }
    
    /**
     * Gives filename its first non-null value; getFilename returns "" until then.
     */
    public void setFilename( String s ) {
        filename = noNulls( s );
    }
    
    public void setFromabnormal( String in ) {
        fromabnormal = noNulls( in );
    }
    
    public void setFromaccessmode( String in ) {
        fromaccessmode = noNulls( in );
    }
    
    public void setFrombufnd( String in ) {
        frombufnd = noNulls( in );
    }
    
    public void setFromcuu( String in ) {
        fromcuu = noNulls( in );
    }
    
    public void setFromdataexit( String in ) {
        fromdataexit = noNulls( in );
    }
    
    public void setFromdate( String in ) {
        fromdate = noNulls( in );
    }
    
    public void setFromdcb( String in ) {
        fromdcb = noNulls( in );
    }
    
    /**
     * Same null guard as setCheckptat: null keeps the current fromdisp, while "" or blanks clear
     * it.
     */
    public void setFromdisp( String in ) {
        if ( in != null ) {
            fromdisp = noNulls( in );
        }
    }
    
    public void setFromexcre( String in ) {
        fromexcre = noNulls( in );
    }
    
    public void setFromfile( String in ) {
        fromfile = noNulls( in );
    }
    
    public void setFromlabel( String in ) {
        fromlabel = noNulls( in );
    }
    
    public void setFromnormal( String in ) {
        fromnormal = noNulls( in );
    }
    
    /**
     * Trimming here is what lets getFromostype match "Unknown" even when the input carried
     * surrounding spaces.
     */
    public void setFromostype( String in ) {
        fromostype = noNulls( in );
    }
    
    public void setFrompwd( String in ) {
        frompwd = noNulls( in );
    }
    
    public void setFromselcre( String in ) {
        fromselcre = noNulls( in );
    }
    
    public void setFromselect( String in ) {
        fromselect = noNulls( in );
    }
    
    public void setFromspace( String in ) {
        fromspace = noNulls( in );
    }
    
    public void setFromsysopts( String in ) {
        fromsysopts = noNulls( in );
    }
    public void setFromtypekey( String in ) {
        fromtypekey = noNulls( in );
    }
    
    public void setFromunit( String in ) {
        fromunit = noNulls( in );
    }
    public void setFromuserid( String in ) {
        fromuserid = noNulls( in );
    }
    
    public void setFromvol( String in ) {
        fromvol = noNulls( in );
    }
    
    public void setFromvsamcat( String in ) {
        fromvsamcat = noNulls( in );
    }
    
    public void setHexvalue( String in ) {
        hexvalue = noNulls( in );
    }
    public void setHold( String in ) {
        hold = noNulls( in );
    }
    
    /**
     * Size values such as kbytes and mbytes are kept as text; no parsing or range check happens in
     * this class.
     */
    public void setKbytes( String in ) {
        kbytes = noNulls( in );
    }
    
    public void setMbytes( String in ) {
        mbytes = noNulls( in );
    }
    
    public void setMessage( String in ) {
        message = noNulls( in );
    }
    
    public void setNocheckpt( String in ) {
        nocheckpt = noNulls( in );
    }
    
    public void setNone( String in ) {
        none = noNulls( in );
    }
    
    public void setNotify( String in ) {
        notify = noNulls( in );
    }
    
    public void setOstype( String in ) {
        ostype = noNulls( in );
    }
    
    public void setPacct( String in ) {
        pacct = noNulls( in );
    }
    
    public void setPname( String in ) {
        pname = noNulls( in );
    }
    
    public void setPnode_id( String in ) {
        pnode_id = noNulls( in );
    }
    
    public void setPnode_pwd( String in ) {
        pnode_pwd = noNulls( in );
    }
    
    public void setPrimary( String in ) {
        primary = noNulls( in );
    }
    
    public void setPrty( String in ) {
        prty = noNulls( in );
    }
    
    public void setReceive( String in ) {
        receive = noNulls( in );
    }
    
    public void setRetain( String in ) {
        retain = noNulls( in );
    }
    
    public void setSacct( String in ) {
        sacct = noNulls( in );
    }
    
    public void setSaveFilename( String s ) {
        saveFilename = noNulls( s );
    }
    
    public void setSaveFilenameDir( String s ) {
        saveFilenameDir = noNulls( s );
    }
    
    public void setSellevel( String in ) {
        sellevel = noNulls( in );
    }
    
    public void setSelmem( String in ) {
        selmem = noNulls( in );
    }
    
    public void setSelwin( String in ) {
        selwin = noNulls( in );
    }
    
    public void setSend( String in ) {
        send = noNulls( in );
    }
    
    public void setSfile( String in ) {
        sfile = noNulls( in );
    }
    
    public void setSfiletype( String in ) {
        sfiletype = noNulls( in );
    }

    public void setSnode( String in ) {
        snode = noNulls( in );
    }

    public void setSnode_id( String in ) {
        snode_id = noNulls( in );
    }

    public void setSnode_pwd( String in ) {
        snode_pwd = noNulls( in );
    }

    public void setStart_date( String in ) {
        start_date = noNulls( in );
    }

    public void setStart_time( String in ) {
        start_time = noNulls( in );
    }

    public void setSteplabel( String in ) {
        steplabel = noNulls( in );
    }

    public void setToabnormal( String in ) {
        toabnormal = noNulls( in );
    }

    public void setToaccessmode( String in ) {
        toaccessmode = noNulls( in );
    }

    public void setTobufnd( String in ) {
        tobufnd = noNulls( in );
    }

    public void setTocuu( String in ) {
        tocuu = noNulls( in );
    }

    public void setTodataexit( String in ) {
        todataexit = noNulls( in );
    }

    public void setTodcb( String in ) {
        todcb = noNulls( in );
    }

    public void setTodisp( String in ) {
        todisp = noNulls( in );
    }

    public void setTolabel( String in ) {
        tolabel = noNulls( in );
    }

    public void setTonormal( String in ) {
        tonormal = noNulls( in );
    }

    /**
     * The trimmed value stored here is what getToostype tests against "Unknown".
     */
    public void setToostype( String in ) {
        toostype = noNulls( in );
    }

    public void setToprotect( String in ) {
        toprotect = noNulls( in );
    }

    public void setTopwd( String in ) {
        topwd = noNulls( in );
    }

    public void setTospace( String in ) {
        tospace = noNulls( in );
    }

    public void setTosysopts( String in ) {
        tosysopts = noNulls( in );
    }

    public void setTotypekey( String in ) {
        totypekey = noNulls( in );
    }

    public void setTounit( String in ) {
        tounit = noNulls( in );
    }

    public void setTouserid( String in ) {
        touserid = noNulls( in );
    }

    public void setTovol( String in ) {
        tovol = noNulls( in );
    }

    public void setTovsamcat( String in ) {
        tovsamcat = noNulls( in );
    }

    /**
     * tovsamucat is a field separate from tovsamcat. It has no constructor default and stays null
     * until this runs.
     */
    public void setTovsamucat( String in ) {
        tovsamucat = noNulls( in );
    }

    /** massage the output if it was called through a JSP. no need to do this for non JSP calls.
     * Used by the getters. Looks at call stack to determine whether was called by JSP. */
    private String massage( String input ) {
    
        // massage does the output conversion for every getter, except the "Unknown" branch of the
        // two OS type getters.
        String output;
        // Null and "" return "" at once, so unset fields never reach CDUtils and never cost a
        // stack walk.
        if ( null == input || input.equals("")) {
            return "";
        }
    
        else {
            output = input;
            // Thread.getAllStackTraces snapshots the stacks of all live threads. Only the entry
            // for the current thread is read, which gives the frames of the call that asked for
            // this value.
            Map m = Thread.getAllStackTraces();
            StackTraceElement[] stackTraceElement = (StackTraceElement[])m.get( Thread.currentThread() );
            // Scans frames from the innermost outwards. A frame whose method name contains
            // "_jspService", the method a JSP container generates for a page, marks a JSP caller.
            // break makes the conversion run at most once.
            for ( int i = 0 ; i < stackTraceElement.length ; i++ ) {
                String methodName = stackTraceElement[i].getMethodName();
                if (methodName.indexOf("_jspService") >= 0) {
                    // This bean calls CDUtils.replaceInvalidCharacters, while the other beans here
                    // call CDUtils.replaceInvalidBrowserCharacters. A change to either method
                    // therefore affects different beans.
                    output = CDUtils.replaceInvalidCharacters( output );
                    break;
                }
            }
        }
        
        // With no JSP frame on the stack, the stored text comes back exactly as the setter left
        // it.
        return output;
    }

}
