/*
 * Holds form values as strings and turns them back into page output. Setters normalize incoming
 * values, and the *Checked getters pass a stored value to checked, which returns a CHECKED marker
 * or an empty string. The on/off fields cmgr, comm, main, pmgr, smgr, stat and smgrSnode collapse
 * empty or N-prefixed input to "O". Free-text getters return their value through massage, which
 * changes it only when a _jspService frame is on the caller's stack. A getter reflects input only
 * after its setter has run.
 */
package com.obbenor.cdbrowser.bean;

import com.obbenor.cdbrowser.servlet.CDUtils;

import java.io.Serializable;
import java.util.Map;

public class CDTracBean implements Serializable {

    /**
     * Every field starts as an empty string, so getters return "" rather than null until a setter
     * stores something else.
     */
    private String cmgr  = "";
    private String comm = "";
    private String configReport  = "";
    private String currentNodeTrace   = "";
    private String debug = "";
    private String server = "";
    private String destSnodeNames = "";

    private String main = "";
    private String pnode = "";

    private String snode = "";
    private String maxSize = "";

    private String modifySessionNode = "";
    private String modifySessions = "";
    private String nodeTrace = "";
    private String nodeTraceDebug = "";
    private String nodeTraceOff = "";

    private String outputFile = "";
    private String pmgr = "";
    private String processNames  = "";
    private String processNumbers    = "";
    private String sessionManager = "";
    private String smgr      = "";
    private String stat      = "";
    private String wrap  = "";
    private String action    = "";
    private String button    = "";
    private String title = "";

    /**
     * Maps null to empty and trims anything else, so setters that use it never store null or
     * surrounding spaces.
     */
    private String noNulls( String s ) {
        if ( s == null ) {
            return "";
        } else {
            return s.trim();
        }
    }

    /**
     * checked compares the whole stored value with one character of s, so only a one-letter stored
     * value such as "O" or "Y" can give CHECKED; a stored "yes" never matches.
     */
    public String getCmgrChecked ( String s ) {
        return checked( s, cmgr );
    }

    public String getCommChecked ( String s ) {
        return checked( s, comm );
    }

    public String getCurrentNodeTrace () {
        return currentNodeTrace;
    }

    public String getDebug () {
        return debug;
    }

    public String getMainChecked ( String s ) {
        return checked( s, main );
    }

    public String getModifySessionNode () {
        return modifySessionNode;
    }

    public String getNodeTrace () {
        return nodeTrace;
    }

    public String getNodeTraceDebug () {
        return nodeTraceDebug;
    }

    public String getNodeTraceOff() {
        return nodeTraceOff;
    }

    public String getPmgrChecked ( String s ) {
        return checked( s, pmgr );
    }

    public String getSmgrChecked ( String s ) {
        return checked( s, smgr );
    }

    public String getStatChecked ( String s ) {
        return checked( s, stat );
    }

    /**
     * Empty input, and any input whose first letter is N in either case, such as " no ", becomes
     * "O"; other input such as " Y " is stored trimmed as "Y". setComm, setMain, setPmgr, setSmgr,
     * setStat and setSmgrSnode repeat the same rule.
     */
    public void setCmgr ( String f ) {
        if ( noNulls( f ).equals( "" ) || noNulls( f ).toUpperCase().startsWith( "N" ) ) {
            cmgr = "O";
        } else {
            cmgr = noNulls( f );
        }
    }

    public void setComm ( String f ) {
        if ( noNulls( f ).equals( "" ) || noNulls( f ).toUpperCase().startsWith( "N" ) ) {
            comm = "O";
        } else {
            comm = noNulls( f );
        }
    }

    public void setCurrentNodeTrace ( String f ) {
        currentNodeTrace = noNulls ( f );
    }

    public void setDebug ( String f ) {
        debug = noNulls ( f );
    }

    public void setMain ( String f ) {
        if ( noNulls( f ).equals( "" ) || noNulls( f ).toUpperCase().startsWith( "N" ) ) {
            main = "O";
        } else {
           main = noNulls( f );
        }
    }

    public void setModifySessionNode ( String f ) {
        modifySessionNode = noNulls ( f );
    }

    /**
     * These three setters store the same single uppercase letters that setModifySessions derives
     * from free text.
     */
    public void setModifySessionsNeither () {
        modifySessions = "N";
    }

    public void setModifySessionsQuiesce () {
        modifySessions = "Q";
    }

    public void setModifySessionsResume () {
        modifySessions = "R";
    }

    /**
     * Stored as given, without the trimming or null mapping most setters apply, so the carriage
     * returns that getNodeTraceNumber counts are kept.
     */
    public void setNodeTrace ( String f ) {
        nodeTrace = f;
    }

    public void setNodeTraceDebug ( String f ) {
       nodeTraceDebug = f;
    }

    public void setNodeTraceOff ( String f ) {
       nodeTraceOff = f;
    }

    public void setPmgr ( String f ) {
        if ( noNulls( f ).equals( "" ) || noNulls( f ).toUpperCase().startsWith( "N" ) ) {
            pmgr = "O";
        } else {
            pmgr = noNulls( f );
        }
    }

    public void setSmgr ( String f ) {
        if ( noNulls( f ).equals( "" ) || noNulls( f ).toUpperCase().startsWith( "N" ) ) {
            smgr = "O";
        } else {
            smgr = noNulls( f );
        }
    }

    public void setStat ( String f ) {
        if ( noNulls( f ).equals( "" ) || noNulls( f ).toUpperCase().startsWith( "N" ) ) {
            stat = "O";
        } else {
            stat = noNulls( f );
        }
    }

    /**
     * Getters that call massage can return different text depending on whether a JSP page's
     * service method is on the call stack.
     */
    public String getMaxSize () {
        return massage( maxSize );
    }

    public String getModifySessions () {
        return massage( modifySessions );
    }

    public String getModifySessionsChecked ( String s ) {
        return checked ( s, modifySessions );
    }

    public void setMaxSize ( String f ) {
        maxSize = noNulls ( f );
    }

    /**
     * Keeps only the first non-blank character, uppercased: " resume" becomes "R" and "quiesce"
     * becomes "Q"; blank or null input clears the value.
     */
    public void setModifySessions ( String f ) {
        String temp = noNulls ( f );
        if ( temp.length() > 0 ) {
            modifySessions = noNulls ( f ).substring( 0, 1 ).toUpperCase();
        } else {
            modifySessions = "";
        }
    }

    /*
     * Returns "CHECKED" when justSelected matches the first character of
     * justPossible (case-insensitive), otherwise "".
     * If justPossible starts with "-", the result is inverted: "CHECKED"
     * unless justSelected matches one of the characters after the "-".
     */
    public String checked ( String justPossible, String justSelected ) {

        if (justPossible.startsWith("-")) {
            // not checked if the value matches any of the characters after the -
            for (int i = 1; i < justPossible.length(); i++) {
                // Each character after the dash is tested on its own, so for "-NO" a stored "N" or
                // "o" gives empty and a stored "Y" gives CHECKED.
                if (justSelected.equalsIgnoreCase(justPossible.substring(i, i + 1).toUpperCase())) {
                    return "";
                }
            }
            // Reached only when no listed character matched, which includes a bare "-" that lists
            // nothing to exclude.
            return "CHECKED";
        }

        // checked only if the value matches the first character

        if (justSelected.equalsIgnoreCase(justPossible.substring(0, 1).toUpperCase())) {
            // Only the first character of justPossible counts: checked("Yes", "y") gives CHECKED,
            // and checked("Yes", "Ye") gives empty.
            return "CHECKED";
        }
        return "";
    }


        public String getAction() {
        return action;
    }

    public String getButton() {
        return button;
    }

    public String getConfigReport() {
        return configReport;
    }

    public String getDestSnodeNames() {
        return massage(destSnodeNames);
    }

    public String getOutputFile() {
        return massage(outputFile);
    }

    public String getProcessNames() {
        return massage(processNames);
    }

    public String getProcessNumbers() {
        return massage(processNumbers);
    }

    /**
     * Builds a one-letter code from pnode and snode, each compared case-sensitively with "TRUE":
     * only pnode gives "P", only snode gives "S", both give "B", and neither gives "". For
     * example, pnode "TRUE" with snode "true" gives "P", so an argument of "P" returns CHECKED.
     */
    public String getSessionManagerChecked(String s) {

        String temp = "";
        if (pnode.equals("TRUE"))
            temp = "P";
        if (snode.equals("TRUE"))
            temp = "S";
        // This test runs last so that the both-nodes case overrides the single letter set above.
        if (snode.equals("TRUE") && pnode.equals("TRUE"))
            temp = "B";

        return (checked(s, temp));
    }

    public String getTitle() {
        return massage(title);
    }

    public String getWrap() {
            return massage(wrap);
    }

    public void setAction(String newAction) {
        action = newAction;
    }

    public void setButton(String newButton) {
        button = newButton;
    }

    public void setConfigReport(String f) {
            configReport = noNulls(f);
    }

    public void setDestSnodeNames(String f) {
        destSnodeNames = noNulls(f);
    }

    public void setOutputFile(String newOutputFile) {
        outputFile = noNulls(newOutputFile);
    }

    public void setProcessNames(String f) {
            processNames = noNulls(f);
    }

    public void setProcessNumbers(String f) {
            processNumbers = noNulls(f);
    }

    public void setTitle(String newTitle) {
        title = newTitle;
    }

    public void setWrap(String newWrap) {
        wrap = noNulls(newWrap);
    }

    public String getCmgrOutputFile() {
        return massage(cmgrOutputFile);
    }

    /**
     * Counts carriage returns in nodeTrace and returns that count plus two as text: "a\r\nb\r\n"
     * has two, so the result is "4"; text with none gives "2".
     */
    public String getNodeTraceNumber() {
        int j = 0;
        int k = 0;
        int i = 0;

        // count carriage returns in the node trace text
        do {
           i = nodeTrace.indexOf("\r", k);
           if (i > -1) j++;
           // Resuming one past the match counts each carriage return once; when nothing is found,
           // the loop ends whatever k holds.
           k = i + 1;
        } while (i > -1);
        Integer ii = new Integer(j + 2);
        return ii.toString();
    }


    /**
     * Returns field j of outputFile, split on commas and counted from 1, through massage. For
     * "a,b,c", j=2 skips one comma to start at index 2 and stops at the next comma, giving "b";
     * j=3 runs to the end and gives "c"; j=4 finds no third comma and gives empty. A j of 1 or
     * less gives the first field, and fields are not trimmed one by one.
     */
    public String getOutputFileField(int j) {

        int i = 0;
        int k;

        // skip to the start of the j-th comma-separated field
        for (k = 0; k < j - 1; k++) {
           i = outputFile.indexOf(",", i);
           if (i == -1) return "";
           i++;
        }

        k = outputFile.indexOf(",", i);
        if (k == -1) k = outputFile.length();
        return massage(outputFile.substring(i, k));
    }


    public String getPmgrOutputFile() {
        return massage(pmgrOutputFile);
    }

    public String getPnodeChecked(String s) {
        return checked(s, pnode);
    }

    public String getServer() {
        return massage(server);
    }

    public String getSnodeChecked(String s) {
        return checked(s, snode);
    }

    /**
     * True only for "true" in any letter case; values such as "yes" or "1" give false.
     */
    public boolean getWrapBool() {
        if (wrap.equalsIgnoreCase("TRUE"))
            return true;
        else
            return false;
    }

    public void setPnode(String s) {
        pnode = noNulls(s);
    }

    public void setServer(String s) {
        server = noNulls(s);
    }

    public void setSnode(String s) {
        snode = noNulls(s);
    }



    /**
     * Field initializers run in declaration order before any constructor body, so declaring these
     * after the methods does not change their empty starting values.
     */
    private String cmgrOutputFile = "";
    private String pmgrOutputFile = "";
    private String smgrSnode = "";
    private String smgrSnodeOutputFile = "";

    public String getSmgrSnodeChecked(String s) {
        return(checked(s, smgrSnode));
    }


    public String getSmgrSnodeOutputFile() {
        return massage(smgrSnodeOutputFile);
    }

    public void setCmgrOutputFile(String newOutputFile) {
        cmgrOutputFile = noNulls(newOutputFile);
    }

    public void setPmgrOutputFile(String newOutputFile) {
        pmgrOutputFile = noNulls(newOutputFile);
    }

    public void setSmgrSnode(String s) {
        if (noNulls(s).equals("") || noNulls(s).toUpperCase().startsWith("N"))
            smgrSnode = "O";
        else
            smgrSnode = noNulls(s);
    }

    public void setSmgrSnodeOutputFile(String newOutputFile) {
        smgrSnodeOutputFile = noNulls(newOutputFile);
    }

    // escapes invalid characters only when called from within a JSP page
    private String massage(String input) {
        // Null or empty input returns at once, before the stack inspection below.
        if (input == null || input.equals(""))
            return "";

        String output = input;
        // Takes a snapshot of every thread's stack and then reads only the current thread's entry,
        // so each call with non-empty input pays this cost.
        Map traces = Thread.getAllStackTraces();
        StackTraceElement[] stackTraceElement = (StackTraceElement[]) traces.get(Thread.currentThread());
        // Any frame whose method name contains _jspService counts, so a getter reached indirectly
        // from a page's service method still gets the replacement; otherwise the input comes back
        // unchanged.
        for (int i = 0; i < stackTraceElement.length; i++) {
            String methodName = stackTraceElement[i].getMethodName();
            if (methodName.indexOf("_jspService")>=0) {
                output = CDUtils.replaceInvalidCharacters(output);
                break;
            }
        }
        return output;
    }




}
