/*
 * Supplies the keystore file name and its two decrypted passwords for the HTTPS setup, and decides
 * whether the web archive needs redeploying. The first getter call runs setupKeystore, which finds
 * the Jetty work directory under ../work, reads a system properties file from it and overrides the
 * static defaults. Later calls reuse that state because p stays non-null. Each password getter
 * decrypts through the shared Encr instance, keyed by the keystore name, and then nulls its stored
 * array.
 */
package com.obbenor.cdbrowser.jetty;

import com.obbenor.cd.sdk.Encr;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

public class HTTPSParms
{
  static String keystoreName="keystore.jks";
  static String TOP_LEVEL_WORKDIR=".."+File.separator+"work";
  /**
   * Prefix matched against directory names under ../work; the port comes from the jetty.port
   * system property, defaulting to 8080.
   */
  static String JETTY_WORKDIR="Jetty_0_0_0_0_"+System.getProperty("jetty.port", "8080")+"_cdbrowser.war";
  
  // Jetty_0_0_0_0_8080_cdbrowser.war
  /* Default encrypted passwords, overridden by the system property file */
  static char ckeystorePw[]={'c','h','a','n','g','e','i','t'};
  static char ckeycertPw[]={'c','h','a','n','g','e','i','t'};
  /**
   * Non-null once setupKeystore has run, even if the file could not be read, so loading is
   * attempted only once.
   */
  static Properties p=null;
  
  static Encr encr=new Encr();
  
  static void setupKeystore()
  {
     if (p==null)
     {
        p=new Properties();
        try {
           
           // With a found work directory the path is ../work/<dir>/webapp/property/system, built
           // with the platform separator.
           String sysPath=TOP_LEVEL_WORKDIR+File.separator
        	 	 +getCDBrowserWorkDir()+File.separator
        	 	 +"webapp"+File.separator+"property"+File.separator+"system";
           
           FileInputStream fis = new FileInputStream(sysPath);
           try {
                 p.load(fis);
                 String temp=keystoreName;
                 keystoreName=p.getProperty("keystore", keystoreName);
                 System.out.println (keystoreName);
                 if (keystoreName.equals(""))	// fall back to the default if the property is blank
                    keystoreName=temp;
                 temp=new String(ckeystorePw);
                 // A blank keystorepw leaves the array empty, so the prior value is restored;
                 // keycertpw below is handled the same way.
                 ckeystorePw=p.getProperty("keystorepw", temp).toCharArray();
                 if (ckeystorePw.length==0)
                    ckeystorePw=temp.toCharArray();
                 temp=new String(ckeycertPw);
                 ckeycertPw=p.getProperty("keycertpw", temp).toCharArray();
                 if (ckeycertPw.length==0)
                     ckeycertPw=temp.toCharArray();
                 temp=null;
                 fis.close();
           } catch (IOException ioe) {
           }
        } catch (FileNotFoundException ioe) {
        }
     }
  }
  public static String getKeystore()
  {
     setupKeystore();
     return keystoreName;
  }
  
  public static String getKeystorePassword()
  {
     setupKeystore();
     String temp=new String(encr.decrypt_pswd(keystoreName, ckeystorePw));
     // After this the field is null, and setupKeystore will not refill it because p is already
     // set.
     ckeystorePw=null;
     return temp;
  }
  
  public static String getKeycertPassword()
  {
     setupKeystore();
     String temp=new String(encr.decrypt_pswd(keystoreName, ckeycertPw));
     ckeycertPw=null;
     return temp;
  }
  
  // Look in ..\work for a workdir name that starts with JETTY_WORKDIR
  private static String getCDBrowserWorkDir()
  {
	  String workDir="";
	  File jettyWorkDir = new File(TOP_LEVEL_WORKDIR);
	    
	  if (jettyWorkDir != null) {
	      File[] dirs = jettyWorkDir.listFiles();
	      if (dirs != null) {
	          // Stops at the first matching directory, so with several matches the choice follows
	          // listFiles order; the result is an empty string when none match.
	          for (int i = 0; (i < dirs.length) && (workDir.length() == 0); i++) {
	              if (dirs[i].isDirectory()) {
	            	  String dirName = dirs[i].getName();
	            	  if (dirName.startsWith(JETTY_WORKDIR)) {
	            		  workDir = dirName;
	            	  }
	              }
	          }
	      }
	  }
	  return workDir;
  }
  
  public static boolean shouldWeDeploy()
  {
     //get the last modified in the workdir and compare with last modified in the war
     try
     {
        File f=new File("../work/Jetty__"+System.getProperty("jetty.port", "8080")+
        		"__cdbrowser/webapp/WEB-INF/lib/CDBrowser.jar");
        // lastModified yields 0 when the extracted jar is absent, which differs from the entry
        // time and so requests a redeploy.
        long l=f.lastModified();
        f=new File("../webapps/cdbrowser.war");
        JarFile jf=new JarFile(f);
        ZipEntry ze=jf.getEntry("WEB-INF/lib/CDBrowser.jar");
        // A war without this entry makes ze null; the resulting exception is caught below and also
        // returns true.
        long ll=ze.getTime();
        
        return l!=ll;
     } 
     catch (Exception e)
     {
    	 // If we get an exception, err on the side of re-deploying the war file
         return true;
     }     
  }
  
  public static void main(String args[])
  {
     System.out.println(HTTPSParms.shouldWeDeploy());
     System.out.println(new String(ckeycertPw)+" "+new String(ckeystorePw)+" "+new String(keystoreName));
     System.out.println(HTTPSParms.getKeystore());
     System.out.println(new String(ckeycertPw)+" "+new String(ckeystorePw)+" "+new String(keystoreName));
     System.out.println(HTTPSParms.getKeystorePassword());
     // ckeystorePw is null after getKeystorePassword, so it is no longer printed here.
     System.out.println(new String(ckeycertPw)+" "+new String(keystoreName));
     System.out.println(HTTPSParms.getKeycertPassword());
  }
}
