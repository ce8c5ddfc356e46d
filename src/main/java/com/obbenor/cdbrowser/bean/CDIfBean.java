/*
 * Holds a step label, a label, an operator and a code as trimmed strings, plus an append-only
 * labels buffer. Getters pass values through massage, which converts them with
 * CDUtils.replaceInvalidBrowserCharacters only when a JSP service method is on the current stack.
 */
package com.obbenor.cdbrowser.bean;

import com.obbenor.cdbrowser.servlet.CDUtils;

import java.util.Map;

public class CDIfBean implements java.io.Serializable {

    private String steplabel;
    private String label;
    /**
     * Grows with each setLabels call; nothing in this class clears it.
     */
    private StringBuffer labels;
    private String operator;
    private String ccode;

    public CDIfBean() {
        steplabel = "";
        label = "";
        labels = new StringBuffer( "" );
        operator = "";
        ccode = "";
    }
    
    public String getCcode() {
        return massage(ccode);
    }
    
    public String getLabel() {
        return massage(label);
    }
    
    public String getOperator() {
        return massage(operator);
    }
    
    public String getSteplabel() {
        return massage(steplabel);
    }

    private String noNulls( String s ) {
        return null == s ? "" : s.trim();
    }
    
    public void setCcode( String newCcode ) {
        ccode = noNulls( newCcode );
    }    

    public void setLabel( String newLabel ) {
        label = noNulls( newLabel );
    }

    /**
     * Appends the raw argument with no trimming or separator, so setLabels("A") then
     * setLabels("B") leaves "AB". StringBuffer.append with a null String adds the four letters
     * "null".
     */
    public void setLabels( String in ) {
        labels.append( in );
    }
    
    public void setOperator( String newOperator ) {
        operator = noNulls( newOperator );
    }
    
    public void setSteplabel( String newSteplabel ) {
        steplabel = noNulls( newSteplabel );
    }    

    /** massage the output if it was called through a JSP. no need to do this for non JSP calls.
     * Used by the getters. Looks at call stack to determine whether was called by JSP. */
    private String massage( String input ) {
    
        String output;
        // Empty or null values return "" before the stack is examined.
        if ( null == input || input.equals("")) {
            return "";
        }
    
        else {
            output = input;
            Map m = Thread.getAllStackTraces();
            StackTraceElement[] stackTraceElement = (StackTraceElement[])m.get( Thread.currentThread() );
            for ( int i = 0 ; i < stackTraceElement.length ; i++ ) {
                String methodName = stackTraceElement[i].getMethodName();
                if (methodName.indexOf("_jspService") >= 0) {
                    output = CDUtils.replaceInvalidBrowserCharacters( output );
                    break;
                }
            }
        }
        
        return output;
    }    

}
