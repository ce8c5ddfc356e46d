package com.obbenor.cdbrowser.bean;

import com.obbenor.cdbrowser.servlet.CDUtils;

import java.util.Map;

/**
 * Holds one comment string. The setter trims the value and stores "" for null. The getter escapes
 * the value through CDUtils.replaceInvalidBrowserCharacters, but only when a JSP is on the call
 * stack.
 */
public class CDCommentBean implements java.io.Serializable {

    private String comment;

    public CDCommentBean() {
        comment = "";
    }
    
    private String noNulls( String s ) {
        return null == s ? "" : s.trim();
    }
    
    public String getComment() {
        return massage(comment);
    }
    
    public void setComment( String newComment ) {
        comment = noNulls( newComment );
    }    

    /** massage the output if it was called through a JSP. no need to do this for non JSP calls.
     * Used by the getters. Looks at call stack to determine whether was called by JSP. */
    private String massage( String input ) {
    
        String output;
        if ( null == input || input.equals("")) {
            return "";
        }
    
        else {
            output = input;
            // This captures the stacks of all live threads on every call, though only the current
            // thread's stack is read.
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
