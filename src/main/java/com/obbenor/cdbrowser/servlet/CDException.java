/*
 * Carries a numeric error code and an optional text; CDCtrlprocCmd uses codes 30 and 33.
 */
package com.obbenor.cdbrowser.servlet;

public class CDException extends Exception {
    private int code = 0;
    private String optString = null;

    
    public CDException(int code) {
        // No message is passed to Exception, so getMessage returns null; the detail is in code and
        // optString.
        super();
        this.code = code;
    }
    
    public CDException(int code, String opt) {
       super();
       this.code = code;     
       this.optString = opt;
    }    

    public int getCode() {
        return code;
    }
    
    public String getOptString(){
      return this.optString;
    }
  
}
