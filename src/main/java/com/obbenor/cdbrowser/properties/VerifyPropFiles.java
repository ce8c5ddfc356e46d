/*
 * Loads both files into Properties objects and makes two passes. Master keys absent from the
 * translation are collected and printed sorted with their master values, then translation keys
 * absent from the master are printed sorted by name alone. Keys present in both but blank on the
 * other side get a WARNING line, printed during the scan and so before that pass's sorted list.
 */
package com.obbenor.cdbrowser.properties;

import java.io.FileInputStream;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Properties;
import java.util.TreeSet;

/**
 * This utility can be used to verify a translated properties file against the master properties file to make sure that all the tags are in both properties files.
 */
public class VerifyPropFiles {

    public static void main(String[] args) {

    	if (args.length < 2) {
    		System.out.println("Usage: VerifyPropFiles <master_properties_file> <translated_properties_file>");
    	} else {
            try {
                Properties masterProps = new Properties();
                Properties xlateProps = new Properties();
                FileInputStream mfis = new FileInputStream(args[0]);
                FileInputStream xfis = new FileInputStream(args[1]);
                masterProps.load(mfis);
                xlateProps.load(xfis);
    
                System.out.println("MASTER:     " + args[0]);
                System.out.println("TRANSLATED: " + args[1]);
    
                System.out.println("");
                System.out.println("=====================================================");
                System.out.println("* Tags found in MASTER file but not TRANSLATED file *");
                System.out.println("  These tags should be ADDED to the TRANSLATED file");
                System.out.println("=====================================================");
    
                // Check master properties against (translated) xlate properties
                Enumeration masterTags = masterProps.propertyNames();
                // TreeSet orders the tags by String natural order, which is case-sensitive, so
                // uppercase-initial tags come before lowercase ones.
                TreeSet mTree = new TreeSet();
                while (masterTags.hasMoreElements()) {
                    String mtag = (String) masterTags.nextElement();
    
                    String xprop = xlateProps.getProperty(mtag);
                    if (xprop == null) {
                        // Not found in translated properties
                        mTree.add(mtag);
                    } else {
                        // A key mapped to an empty value counts as present, so it is warned about
                        // here rather than listed as missing.
                        if (xprop.equals(""))
                            System.out.println("WARNING: " + mtag + " is blank in the translated file!!!");
                    }
                }
    
                // Sort the master tags in alphabetical order before displaying them
                Iterator mit = mTree.iterator();
                while (mit.hasNext()) {
                    String mtag = (String) mit.next();
                    String mprop = masterProps.getProperty(mtag);
                    StringBuffer msb = new StringBuffer(mtag);
                    // Pads the tag to 26 columns so the '=' signs line up: a 10-character tag gets
                    // 16 spaces, while one of 26 or more gets none.
                    for (int i = msb.length(); i < 26; i++) {
                        msb.append(' ');
                    }
                    System.out.println(msb + "= " + mprop);
                }
    
                System.out.println("");
                System.out.println("=====================================================");
                System.out.println("* Tags found in TRANSLATED file but not MASTER file *");
                System.out.println("These tags should be DELETED from the TRANSLATED file");
                System.out.println("=====================================================");
    
                // Now check (translated) xlate properties against master properties
                Enumeration xlateTags = xlateProps.propertyNames();
                TreeSet xTree = new TreeSet();
                while (xlateTags.hasMoreElements()) {
                    String xtag = (String) xlateTags.nextElement();
                    // Mirror of the first pass with the roles of the two files swapped.
                    String mprop = masterProps.getProperty(xtag);
                    if (mprop == null) {
                        // Not found in master properties
                        xTree.add(xtag);
                    } else {
                        if (mprop.equals(""))
                            System.out.println("WARNING: " + xtag + " is blank in the master file!!!");
                    }
                }
    
                Iterator xit = xTree.iterator();
                while (xit.hasNext()) {
                    // Only the tag names are printed here, since there is no master value to show.
                    System.out.println(xit.next());
                }
    
            } catch (Exception e) {
                // A missing or unreadable file ends the run after printing the exception.
                System.out.println(e);
            }
    	}
    }

}
