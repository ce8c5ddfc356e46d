/*
 * Static log gate that writes to the servlet context log. CDSetSyslog has to supply the servlet
 * before the first message that passes the gate.
 */
package com.obbenor.cdbrowser.servlet;

import javax.servlet.http.HttpServlet;

public class CDSyslog {

    public static HttpServlet CDServlet = null;
    public static int loggingLevel = 0;

    public static void CDSetSyslog(HttpServlet servlet, int level) {
	loggingLevel = level;
	if( servlet != null ) {
	    CDServlet = servlet;
	}
    }
    
    public static void syslog(String message, int lvl)
    {
	// With loggingLevel 2, level 2 is logged and level 3 is dropped. Negative levels and DEBUG
	// false drop everything.
	if ( lvl > loggingLevel || lvl < 0 || DEBUG==false) {
	    return;
	}
	CDServlet.getServletContext().log(message);
	return;
    }
    
    public static int getLoggingLevel() {
	return loggingLevel;
    }

    public synchronized static void setLoggingLevel(int newLoggingLevel) {
	loggingLevel = newLoggingLevel;
    }

    public static boolean DEBUG = true;
	
    public static void configureDebugSetting() {
	// DEBUG follows whether the property exists at all, whatever its value.
	DEBUG = (System.getProperty("DEBUG") != null) ? true : false; 
    }
	
}
