package com.obbenor.cdbrowser.servlet;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The class CDReturnParm is used to return the values of parameters.
 */
public class CDReturnParm {

    Hashtable parmTable = null;

    /**
 * @param parmTable java.util.Hashtable
 */
    public CDReturnParm(Hashtable parmTable) {
        this.parmTable = parmTable;
    }
    /**
 * @param out java.io.PrintWriter
 */
    public void doIt(PrintWriter out) throws IOException {
        // Lists every parameter on its own line, in Hashtable order rather than input order. Names
        // and values pass through replaceInvalidBrowserCharacters. The value of a key named
        // exactly "password" is masked. Each value is cast to String. A null table prints only the
        // rule.
        out.println("<HR>");
        if (parmTable != null) {
            Enumeration enumer = parmTable.keys();
            while (enumer.hasMoreElements()) {
                String name = (String)enumer.nextElement();
                String value = (String) parmTable.get(name);
                // don't output password to the web page
                if (!name.equals("password")) {
                    out.println("parameter " + CDUtils.replaceInvalidBrowserCharacters(name) + "=" + CDUtils.replaceInvalidBrowserCharacters(value));
                }
                else {
                    out.println("parameter " + name + "= ********");
                }
            }
        }
    }
}
