package com.obbenor.cdbrowser.bean;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * 
 * CDLangBean will be used retrieve name value pares based on lang and country
 * from the CDMessage and CDSdkMessage bundles
 *
 */
public class CDLangBean {

	String lang = "en";
	String ctry = "US";
	Locale locale;
    ResourceBundle bundle;
    ResourceBundle sdkbundle;
    
    /**
     *  Default Constructor, uses the en/US locale
     */
    public CDLangBean() {
        this.locale = new Locale(this.lang, this.ctry);
        this.bundle = ResourceBundle.getBundle("CDMessage", this.locale);
        this.sdkbundle = ResourceBundle.getBundle("CDSdkMessage", this.locale);
    }

    /**
     *  Constructor to take a lang and ctry
     */
    public CDLangBean(String lang, String ctry) {
    	// An empty or null lang keeps the "en" default, and the same holds for ctry with "US", so
    	// ("fr", null) gives the locale fr_US.
    	if (lang != null && lang.length() > 0)
    		this.lang = lang;

    	if (ctry != null && ctry.length() > 0)
    		this.ctry = ctry;
    	
    	this.locale = new Locale(this.lang, this.ctry);
        // ResourceBundle.getBundle throws MissingResourceException when no bundle is found, so a
        // missing bundle stops construction.
        this.bundle = ResourceBundle.getBundle("CDMessage", locale);
        this.sdkbundle = ResourceBundle.getBundle("CDSdkMessage", locale);
    }

    /**
     * getCDString
     * 
     * @param inMessage String -- Literal Name to find a value for in the CDMessage bundle.
     * @return String --  	The value connected up to the literal name, or the name itself if not found.
     */
    public String getCDString( String inMessage ) {
    	String tVal = null;
    	
        if(bundle == null)
            return inMessage;

        // A key that is not in the bundle comes back unchanged, so callers can always display the
        // result.
        try {
        	tVal = bundle.getString(inMessage);
        } catch (MissingResourceException mre) {
        	return inMessage;
        }
        
        if (tVal != null)
        	return tVal;
        else
        	return inMessage;
    }

    
    /**
     * Same lookup as getCDString but against the CDSdkMessage bundle; an unknown key is returned
     * as given.
     */
    public String getCDSdkString( String inMessage ) {
    	String tVal = null;
    	
        if(sdkbundle == null)
            return inMessage;

        try {
        	tVal = sdkbundle.getString(inMessage);
        } catch (MissingResourceException mre) {
        	return inMessage;
        }
        
        if (tVal != null)
        	return tVal;
        else
        	return inMessage;
    }

}
