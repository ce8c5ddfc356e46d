package com.obbenor.cdbrowser.servlet;

import java.io.File;

/* 
    utility class to build path for property files 
*/
public class CDBuildPropertyPath implements CDAttribute {
    /* define attributes */
    boolean propertyOk = false;
    String cdpath = null;
    String property = null;
    String fn = null;
    final String SEP = File.separator;

    /* constructors */
    public CDBuildPropertyPath(String cdpath, String property) {
        this.cdpath = cdpath;
        this.property = property;
    }

    public CDBuildPropertyPath(String cdpath, String property, String fn) {
        this.cdpath = cdpath;
        this.property = property;
        this.fn = fn;
    }

    /*
        check the user is using a supported path, if so
        then build the path, else return the cdpath plus
        the property, the user can deal with the resulting file not found
    */
    public String getPath() {
        String[] PropertyValue =
            {
                "user",
                "node",
                "link",
        "system" };
        // The match is exact and case-sensitive, so "User" is treated as unsupported.
        for (int i = 0; i < PropertyValue.length; i++) {
            if (property.equals(PropertyValue[i]))
                propertyOk = true;
        }
        // Unsupported names go straight under cdpath, e.g. "/cd" and "foo" give "/cd/foo" where
        // the separator is "/".
        if (!propertyOk) {
            return new String(cdpath + SEP + property);
        }
        else {
		// "system" ignores fn and gives "/cd/property/system". The other names give
		// "/cd/property/user/" plus fn, so a null fn ends the path in "null".
		if(property.equals("system")){
			return new String(cdpath + SEP + "property" + SEP + "system");
		}
            return new String(cdpath + SEP + "property" + SEP + property + SEP + fn);
	}
    }
}
