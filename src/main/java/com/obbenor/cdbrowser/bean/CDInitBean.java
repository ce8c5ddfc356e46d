/*
 * Keeps initialisation text and a few page settings as trimmed strings. getInitParms is the only
 * accessor that escapes output: when the text contains &, < or > or one further listed character,
 * it rewrites &, then <, then > as HTML entities. The other getters return stored values as they
 * are.
 */
package com.obbenor.cdbrowser.bean;

/**
 * Bean that stores a copy of the initParms.
 */

public class CDInitBean implements java.io.Serializable {

    private String initParms;

    private String title;
    private String server;
    private String os390Title;
    private String button;
    private String action;
        
    public CDInitBean() {
        initParms = "";
        title = "";
        server = "";
        os390Title = "";
        button = "";
        action = "";
    }
    
    private String noNulls( String s ) {
        return null == s ? "" : s.trim();
    }
    
    /** 
     * Returns the initParms with &amp;, &lt; and &gt; escaped as HTML entities.
     */
    public String getInitParms() {
        // Text containing none of the checked characters is returned unchanged, with no copying.
        if ((initParms.indexOf("<") >= 0) || (initParms.indexOf(">") >= 0) || (initParms.indexOf("&") >= 0) || 
                (initParms.indexOf("\uFFDD") >= 0) ) {
        } else return initParms;

        StringBuffer sb = new StringBuffer(initParms);
        String s = initParms;
        int i = 0;
    
        // '&' is first swapped for a placeholder so the inserted "amp;" is not matched again
        do {
            i = s.indexOf("&");
            if (i < 0) break;
            sb = new StringBuffer(s);
            sb.replace(i, i+1, "\uFF00amp;");
            s = sb.toString();
        } while ( i > -1 );
        
        // Swaps each placeholder back to "&", so for "a<b&c" the first two loops give "a<b&amp;c".
        do {
            i = s.indexOf("\uFF00");
            if (i < 0) break;
            sb.replace(i, i+1, "&");
            s = sb.toString();
            sb = new StringBuffer(s);
        } while ( i > -1 );
        
        // Runs after the & passes, so the & inside each inserted "&lt;" or "&gt;" is not escaped
        // again. The example becomes "a&lt;b&amp;c".
        do {
            i = s.indexOf("<");
            if (i < 0) break;
            sb.replace(i, i+1, "&lt;");
            s = sb.toString();
            sb = new StringBuffer(s);
        } while ( i > -1 );
        
        do {
            i = s.indexOf(">");
            if (i < 0) return s;
            sb.replace(i, i+1, "&gt;");
            s = sb.toString();
            sb = new StringBuffer(s);
        } while ( i > -1 );
    
        return s;
    }

    public void setInitParms( String newInitParms ) {
        initParms = noNulls( newInitParms );
    }    

    /**
     * Unlike getInitParms, these getters return stored values without any escaping.
     */
    public String getAction() {
        return action;
    }

    public String getButton() {
        return button;
    }

    public String getOS390Title() {
        return os390Title;
    }

    public String getServer() {
        return server;
    }

    public String getTitle() {
        return title;
    }

    public void setAction( String s ) {
        action = noNulls( s );
    }

    public void setButton( String s ) {
        button = noNulls( s );
    }

    public void setOS390Title( String s ) {
        os390Title = noNulls( s );
    }

    public void setServer( String s ) {
        server = noNulls( s );
    }
    public void setTitle( String s ) {
        title = noNulls( s );
    }
    

}
