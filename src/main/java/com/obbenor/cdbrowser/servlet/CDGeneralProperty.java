/*
 * Holds key/value properties loaded from a file path, or copied from a Hashtable, and can write
 * them back to a file. Load and store failures are not thrown. They set a not-found flag, plus a
 * security or I/O flag, which callers read through isPropertyValid, isSec and isIoerr. Key lookups
 * ignore case, and setUserProperty turns double quotes in values into dots.
 */
package com.obbenor.cdbrowser.servlet;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The general properties are stored in a file.
 */
public class CDGeneralProperty implements CDAttribute {
    private Enumeration enumer;
    private java.util.Properties userProperty = new java.util.Properties();
    private java.io.FileInputStream fis;
    private java.io.FileOutputStream fos;
    /**
     * Set by any failed load or store, not only by a missing file; isPropertyValid reports its
     * inverse.
     */
    private boolean fnf = false;
    private String path_name = "";
    protected boolean ioerr, sec;
public CDGeneralProperty(String PathName) {
    loadProperties(PathName);
}
public CDGeneralProperty(String dir, String PathName) {
    this(dir+PathName);
}
/**
 * Return the properties path name
 */
public String getPath_name() {
    return this.path_name ;
}
/**
 * General method to get the property value
 */
public String getUserProperty(String key) {
    // Scans every key so the match ignores case: a request for "URL" finds a stored "url". An
    // empty key or no match returns the empty string, never null.
    String val="";
    String lkey;
    if (key.length()>0) {
        enumer = userProperty.propertyNames();
        while (enumer.hasMoreElements()) {
            lkey = (String)enumer.nextElement();
            if (lkey.equalsIgnoreCase(key)) {
                val = userProperty.getProperty(lkey, "Not Set");
                break;
            }
        }
    }
    return val;
}
public boolean isIoerr() { return ioerr; }
public boolean isPropertyValid() { return !fnf; }
public boolean isSec() { return sec; }
/**
 * General method to list the properties
 */
public void listProperty() {
    listUserProperty(System.out);
}
/**
 * List the user property
 */
public void listUserProperty(java.io.PrintStream out) {
    this.userProperty.list(out);
} /*the actual display list method*/
public void setIoerr(boolean newIoerr) {
    ioerr = newIoerr;
}
public void setSec(boolean newSec) {
    sec = newSec;
}
/**
 * Copies the table's entries without touching a file, so path_name stays empty and the property
 * counts as valid. Every key must be a String or the cast fails.
 */
public CDGeneralProperty(Hashtable ht) {
    String key;
    Enumeration enm = ht.keys();
    while (enm.hasMoreElements()) {
        key = (String)enm.nextElement();
        this.userProperty.put(key, ht.get(key));
    }
}
/**
 * Clear all the properties
 */
protected void clear() {
    this.userProperty.clear();
}
/**
 * General method to set the property value
 */
protected void setUserProperty(String key, String val) {
    // replace quotes with dots
    val = val.replace('"', '.');
    // val must not be null, since replace is called on it before it is stored.
    this.userProperty.setProperty(key, val);
}
/**
 * Loads the properties from the given file
 */
protected void loadProperties(String PathName) {
    this.path_name = PathName ;
    try {
        fis = new java.io.FileInputStream(PathName);
        this.userProperty.load(fis);
        fis.close() ;
    } catch (java.io.FileNotFoundException fnfe) {
        this.fnf = true ;
    } catch (SecurityException se) {
        this.fnf = true ;
        setSec(true);
    } catch (java.io.IOException ioe) {
        this.fnf = true ;
        setIoerr(true) ;
    } finally {
        if (fis != null) {
            try {
                fis.close();
                fis = null;
            } catch (java.io.IOException ioe) {
            }
        }
    }
}
public void storeContents(String PathName) {

    // Writes the whole current table to the given path, which need not be the one it was loaded
    // from. A failure sets the same flags as a failed load, so isPropertyValid turns false
    // afterwards.
    CDTrace.displayData("storing into:" + PathName, 2);
    try {
        fos = new java.io.FileOutputStream(PathName);
        this.userProperty.store(fos, "CDBrowser property file");
        fos.close();
    } catch (java.io.FileNotFoundException fnfe) {
        this.fnf = true;
    } catch (SecurityException se) {
        this.fnf = true;
        setSec(true);
    } catch (java.io.IOException ioe) {
        this.fnf = true;
        setIoerr(true);
    } finally {
        if (fos != null) {
            try {
                fos.close();
                fos = null;
            } catch (java.io.IOException ioe) {
                }
            }
    }
}}/*general property*/
