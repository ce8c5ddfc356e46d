package com.obbenor.cdbrowser.servlet;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * Static trace facility over one shared file stream. Level 0 turns tracing off, level 1 writes
 * trace lines, and level 2 also passes ordinary println output through when System.out is
 * redirected here.
 */
public class CDTrace implements CDAttribute {
	
	public static int debugLevel   = 0;     // Zero disables tracing
	public static String [] EMPTY_STRING_ARRAY = new String[0];
        
/**
 * Clamps the level to 0..2 before opening, so 5 becomes 2 and -1 becomes 0. If a stream is already
 * open, only the static level changes here; the stream's own level is pushed only by
 * setDebugLevel.
 */
public static void CDSetTrace (File traceFile, int dbglvl)  {
    if ( dbglvl > 2 ) {
        debugLevel = 2;  // valid debug levels are 0, 1 or 2
    }
    else if ( dbglvl < 0 ) {
        debugLevel = 0;  // disable debug
    }
    else {
        debugLevel = dbglvl;
    }
    openTraceStream( traceFile );
}   
   
public static void closeTraceStream()  {
    
    // Zeroing the level first makes new displayData calls return at their level check before the
    // stream goes away.
    debugLevel = 0;  // disable tracing
    
    try {   
       // The pause lets calls already past the level check finish their line. An interrupt only
       // shortens the wait.
       Thread.sleep( 500 );
    } catch (Exception e) {};    
    if ( cdps == null ) { 
            return;
    }
    synchronized ( cdps ) {
        try {
            // System.out is restored before the close, so JVM output never goes to a closed
            // stream.
            if ( null != oldPrintStream ) {
                System.setOut( oldPrintStream );
                oldPrintStream = null;
            }
            cdps.close();
            cdps = null;
        }
        catch ( Exception ignore ) {}
    }
 }

/**
 * This method allows an array of strings to be sent to the trace
 * facility in one blob.
 * @param data the input data to be written to the trace file
 * @param dbglvl the debug level required to write to the file
 * 
 */
public static void displayData(String [] data, int dbglvl)  {    
    if ( cdps == null ) { return; };
    // Levels below 1 never print, so a message cannot force output by passing 0.
    if ( (dbglvl > debugLevel) || (dbglvl < 1) ) return;
    // now print all of the components of the string array
    for ( int i=0; i<data.length; i++ ) {
        displayData(data[i], dbglvl);
    };
   }

/**
 * This method is used to display the headers, parameters and
 * attributes of an HTTP request
 * @param req the HTTP Servlet request information
 * @param dbglvl the debug level required to write to the file
 * 
 */
public static void displayData(HttpServletRequest req, int dbglvl)  {
    // This overload builds the whole list even when no stream is open. The String[] overload drops
    // it in that case.
    if ( dbglvl > debugLevel ) return;
    // first we need to package the parameters for display
    
    ArrayList data = new ArrayList();
    data.add("---- HttpServletRequest ----------------------------------------------------------------------");
    data.add("Context Path: " + req.getContextPath());
    data.add("Method: " + req.getMethod());
    data.add("Character Encoding: " + req.getCharacterEncoding());
    data.add("Auth Type: " + req.getAuthType());
    data.add("Headers:");
    Enumeration names = req.getHeaderNames();
    // iterate through the name/value pairs
    while ( names.hasMoreElements() ) {
        String key   = names.nextElement().toString();
        String value = req.getHeader(key);
        
        // Header values are written as received, without escaping.
        data.add("    " + key + "='" + value + "'");
    };
    data.add("Parameters:");
    names = req.getParameterNames();
    // iterate through the name/value pairs
    while ( names.hasMoreElements() ) {
        String key   = names.nextElement().toString();
 
      // This identifies a working attribute value.  We do not want to save off any passwords to the trace.
        int capitalPasswordIndex = key.indexOf("Password");
        int lowerPasswordIndex   = key.indexOf("password");
        int pwIndex              = key.indexOf("pw");
        int upperPwIndex         = key.indexOf("PW");
        int userIdIndex          = key.indexOf("user_id");
        int adminIdIndex         = key.indexOf("adminid");
        String value;
        if ( (capitalPasswordIndex == -1) &&
             (lowerPasswordIndex == -1) &&
             (pwIndex            == -1) &&
             (upperPwIndex       == -1) &&
             (userIdIndex        == -1) &&
             (adminIdIndex       == -1) ) {
        	// Only the first value of a multi-valued parameter is shown.
        	value  = req.getParameter(key).toString();
        } else {
        	value = "********";	
        }
        // The masked placeholder goes through the same escaping as real values.
        value = CDUtils.replaceInvalidBrowserCharacters( value );  
        data.add("    " + key + "='" + value + "'");
    };
    data.add("Attributes:");
    names = req.getAttributeNames();
    // iterate through the name/value pairs
    while ( names.hasMoreElements() ) {
        String key   = names.nextElement().toString();
        String value = req.getAttribute(key).toString();
        value = CDUtils.replaceInvalidBrowserCharacters( value );
        data.add("    " + key + "='" + value + "'");
    };
    // now that we have the string[] of data, pass it along
    displayData ( (String[])data.toArray(EMPTY_STRING_ARRAY), dbglvl );
}

    public static void displayData(Map map, int dbglvl) {
        // Keys must be Strings, or the toArray copy fails. A null value throws at toString.
        if ( (dbglvl > debugLevel) || (map==null) ) return;
        
        // first we need to package the parameters for display
        ArrayList data = new ArrayList();
        
        // Load all of the data
        String [] keys  = (String[])map.keySet().toArray(EMPTY_STRING_ARRAY);
        for ( int i=0; i<keys.length; i++ ) {
            String value = map.get( keys[i] ).toString();
            data.add("    " + keys[i] + "='" + value + "'");
        }
        
        // now that we have the string[] of data, pass it along
        displayData ( (String[])data.toArray(EMPTY_STRING_ARRAY), dbglvl );
    }
    
    public static void displayData(List list, int dbglvl) {
        if ( (dbglvl > debugLevel) || (list==null) ) return;
        
        // first we need to package the parameters for display
        ArrayList data = new ArrayList();
        
        // Load all of the data
        Iterator it = list.iterator();
        while( it.hasNext() ) {
            // A null element throws here.
            String value = it.next().toString();
            data.add("    '" + value + "'");
        }
        
        // now that we have the string[] of data, pass it along
        displayData ( (String[])data.toArray(EMPTY_STRING_ARRAY), dbglvl );
    }

/**
 * This method is used to display trace messages
 */
    public static void displayData(String data, int dbglvl) {
        if ( (dbglvl > debugLevel) || (dbglvl < 1) ) return;
        
        CDTracePrintStream ps = cdps;   // one read: another thread may close the trace
        if ( ps == null ) { return; }
        // Locking on the stream keeps each line whole. closeTraceStream locks the same object, so
        // it cannot close mid-line.
        synchronized ( ps ) {
            // printTraceLine bypasses the println filter, so trace lines appear at level 1.
            ps.printTraceLine( new Date().toString() + ": " + data );
            ps.flush();
        }
    }

public static void methodEnter (String mn)  {	    
    if ( cdps == null ) { return; }
    displayData("Entered " + mn + ": ", 1);
}

public static void methodEnter (String mn, Object [] args)  {
	
    if ( cdps == null ) { return; }
    if ( debugLevel > 0) {	
        displayData("Entered " + mn + ": ", 1);
        if ( args != null ) {
            int argsLength = args.length;	
            for (int i=0; i < argsLength; i++ )   {
                // A null element in args throws here.
                Class wrkClass = args[i].getClass();	
                displayData("  arg[" + i + "]: " + wrkClass.getName() + 
                               ";" + args[i].toString(), 1);
            }
	    }
    }
}

public static void methodEnter (String mn, int arg1)  {
    if ( cdps == null ) { return; }
    displayData("Entered " + mn + ": ", 1);
    // The argument is shown in hex, e.g. 255 is written as "ff".
    displayData("Arg1: " + Integer.toString(arg1,16), 1);
}

public static void methodEnter (String mn, Object arg1)  {
    if ( cdps == null ) { return; }
    // arg1 must not be null.
    Class wrkClass = arg1.getClass();
    displayData("Entered " + mn + ": ", 1);
    displayData("Class Name: " + 
                wrkClass.getName() + ";" + arg1.toString(), 1);
}

public static void methodReturn (String mn, int returnVal)  {
    if ( cdps == null ) { return; }
    displayData("Exited  " + mn + ", Return Value =  " + returnVal, 1);
}

public static void methodReturn (String mn, Object returnVal)  {
    if ( cdps == null ) { return; }
    // returnVal must not be null.
    Class wrkClass = returnVal.getClass();
    displayData("Exited  " + mn + ", Return Value =  " + 
                wrkClass.getName() + ";" + returnVal.toString(), 1);
}

public static void methodReturn (String mn, boolean returnVal)  {
    // There is no early stream check here; displayData returns when no stream is open.
    displayData("Exited  " + mn + ", Return Value =  " + returnVal, 1);
}

        
/**
 * Synchronized so that two callers cannot both open a file. A call while a stream is open is
 * ignored, even for a different file. On IOException the stream stays null and tracing stays off.
 */
public static synchronized void openTraceStream(File traceFile)
    {
    if ( cdps == null )
        {	    
     	try
	    {	
	        FileOutputStream fos = new FileOutputStream(traceFile);
        
	        cdps = new CDTracePrintStream( fos );
            cdps.setDebugLevel( debugLevel );  
            if ( true == printStreamOverride ) {
                // Any earlier redirect is undone first, so the saved stream is the one in place
                // before any trace override.
                if ( null != oldPrintStream ) {
                    System.setOut( oldPrintStream );
                    oldPrintStream = null;
                }
                oldPrintStream = System.out;
                System.setOut( cdps );  // everything in the JVM should now print to here
            }
        } // end try
	    catch (IOException e)
	        {
	        }
        } // end if, print stream was not opened 
    return;
    }      // end openTraceStream
    
    public static int getDebugLevel() {
        return (debugLevel);
    }    
    
    /**
     * Unlike CDSetTrace, this does not clamp the level. The value is passed to the open stream so
     * its println filter follows it.
     */
    public static synchronized void setDebugLevel(int newDebugLevel)
    {	    
      debugLevel = newDebugLevel;
      if ( cdps == null ) { return; }
      cdps.setDebugLevel( debugLevel );  
      return;
    }

    /**
     * Non-null exactly while System.out is redirected to the trace stream.
     */
    private static PrintStream oldPrintStream    = null; 
    private static boolean     printStreamOverride = false; 
    public static boolean isPrintStreamOverride() {
        return ( printStreamOverride );
    }
    
    /**
     * Any current redirect is undone first. If no stream is open yet, openTraceStream applies the
     * redirect when it opens.
     */
    public static void setPrintStreamOverride( boolean newPrintStreamOverride ) {
        try {
            if ( oldPrintStream != null ) {
                synchronized ( oldPrintStream ) {
                    System.setOut( oldPrintStream );
                    oldPrintStream = null;
                }
            }
        } 
        catch ( NullPointerException ignored ) { }
        printStreamOverride = newPrintStreamOverride;
        if ( printStreamOverride ) {
            if ( cdps != null ) {
                synchronized ( cdps ) {
                    oldPrintStream = System.out;
                    System.setOut( cdps );
                }
            }
        }
    }
    
	private static CDTracePrintStream cdps = null;	
   
}    // End of CDTrace
