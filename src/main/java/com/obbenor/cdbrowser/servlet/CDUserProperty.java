package com.obbenor.cdbrowser.servlet;

import com.obbenor.cd.sdk.Encr;

import java.io.PrintStream;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;

/**
 * User settings loaded from and written back to a CDGeneralProperty. The password field holds the
 * form produced by Encr, not plain text.
 */
public class CDUserProperty implements CDAttribute {
    
    private String direct_node;
    public String user_id;
    public String password;
    public String description;
    public String default_dir;   
    
    
public CDUserProperty( CDGeneralProperty general ) {
    setDirect_node( general.getUserProperty("direct_node") );
    setUser_id( general.getUserProperty("user_id") );
    setDescription( general.getUserProperty("description") );
    // Stored as read, without encryption, so the table must already hold the stored form.
    // populateGeneralProperty writes it back unchanged.
    setRawPassword( general.getUserProperty("password") );
    setDefault_dir( general.getUserProperty("default_dir") );
}

    public CDUserProperty( CDGeneralProperty general, String user ) {
        // The user argument is not used.
        this( general );
    }
    
    protected void encryptPassword() {
        // --- The password is encrypted in the setPassword method
        setPassword( password );  // make sure we have the data obfusicated
    }
 
/**
 * @return java.lang.String
 */
public String getDefault_dir() {
    return massage( default_dir );
}

/**
 * @return java.lang.String
 */
public String getDescription() {
    return massage( description );
}

/**
 * @return java.lang.String
 */
public String getDirect_node() {
    return massage( direct_node );
}

/**
 * @return java.lang.String
 */
public String getPassword() {
    Encr encryptor = new Encr();
    // Decrypted with the current user id as key. A null password throws.
    return new String(encryptor.decrypt_pswd( getUser_id(), password.toCharArray()));
}

    private String getRawPassword() {
        return password;
    }
    
/**
 * @return java.lang.String
 */
public String getUser_id() {
    return massage( user_id );
}

/**
 * @return java.lang.String
 */
public String getUserProperty() {
  return null;
}

/**
 * @return boolean
 */
public boolean isDirect_nodeValid() {
	// A null field throws here. Empty counts as not valid.
	return direct_node.length() > 0;
}

/**
 * @return boolean
 */
public boolean isPasswordValid() {
	return password.length() > 0; 
}

/**
 * @return boolean
 */
public boolean isUser_id_Valid() {
	return user_id.length() > 0;
}

public void listProperty() {
	CDTrace.displayData( "#user property", 1 );
    CDTrace.displayData( "description=" + description, 1 );
	CDTrace.displayData( "direct_node=" + direct_node, 1 );
	CDTrace.displayData( "password=********", 1 );
	CDTrace.displayData( "user_id=" + user_id, 1 );
    CDTrace.displayData( "default_dir=" + default_dir, 1 );
}

/**
 * @param ptrToPrintStream java.io.PrintStream
 */
public void listUserProperty( PrintStream ptrToPrintStream) {
	ptrToPrintStream.println("#user property");
    ptrToPrintStream.println("description=" + description);
	ptrToPrintStream.println("direct_node=" + direct_node);
	// Writes the stored form of the password, not plain text.
	ptrToPrintStream.println("password=" + password);
	ptrToPrintStream.println("user_id=" + user_id);
    ptrToPrintStream.println("default_dir=" + default_dir);
}

    public void populateGeneralProperty( CDGeneralProperty general ) {
        general.clear();  // start from an empty table
        general.setUserProperty("description", getDescription());
        general.setUserProperty("direct_node", getDirect_node());
        // The raw field is used so the table keeps the stored form and round-trips through the
        // constructor.
        general.setUserProperty("password", getRawPassword());
        general.setUserProperty("user_id", getUser_id());
        general.setUserProperty("default_dir", getDefault_dir());
    }
    
/**
 * @param newDefault_dir java.lang.String
 */
public void setDefault_dir(String newDefault_dir) {
	this.default_dir = newDefault_dir;
}

/**
 * @param newDescription java.lang.String
 */
public void setDescription(String newDescription) {
	this.description = newDescription;
}

/**
 * @param newDirect_node java.lang.String
 */
public void setDirect_node(String newDirect_node) {
	this.direct_node = newDirect_node;
}

/**
 * @param newPassword java.lang.String
 */
public void setPassword(String newPassword) {	
    Encr encryptor = new Encr();
    // Keyed by the current user id, so setUser_id must come first. Changing user_id afterwards
    // changes the key getPassword uses.
    this.password = new String( encryptor.encrypt_pswd( getUser_id(), newPassword.toCharArray() ) );
}

    private void setRawPassword(String newPassword) {	
        this.password = newPassword;
    }
    
/**
 * @param newUser_id java.lang.String
 */
public void setUser_id(String newUser_id) {
	this.user_id = newUser_id;
}

/**
 * @param cdEnv java.util.Properties
 */
public void updateNames(Properties cdEnv) {
	updateNames(cdEnv,  new Hashtable());
}

/**
 * @param cdEnv java.util.Properties
 */
public void updateNames(Properties cdEnv, Hashtable renameTable) {
	if ( isUser_id_Valid()) cdEnv.put( "user_id", getUser_id() );
	if ( isDirect_nodeValid()) cdEnv.put( "direct_node", getDirect_node());
	// cdEnv receives the decrypted password.
	if ( isPasswordValid()) cdEnv.put( "password", getPassword());
}

    /**
     * Null or empty input returns "". Browser escaping is applied only when a method named with
     * _jspService is on the current thread's stack. Elsewhere the value is returned unchanged.
     */
    private String massage( String oldString ) {
        if ( (oldString == null) || (oldString.equals("")) ) {
            return( "" );
        }
        String newString = oldString;
    
        // Get the stack traces of all running threads
        Map threads = Thread.getAllStackTraces();
        // Get the current thread
        Thread wrkThread = Thread.currentThread();
        // get the current thread's stack trace
        StackTraceElement [] wrkStackTraceElements = 
            (StackTraceElement []) threads.get( wrkThread );
        String wrkStr;
        for ( int i=0; i<wrkStackTraceElements.length; i++ ) {
            // get the name of the method
            wrkStr = wrkStackTraceElements[i].getMethodName();
            // if this is the _jspService method, then we only want
            // to do this when the jsp is running
            if ( wrkStr.indexOf( "_jspService" ) >= 0 ) {
                newString = 
                    CDUtils.replaceInvalidBrowserCharacters( newString );
                break;
            }
        } // end _jspService check
        return( newString );
    }    
}    // End of CDUserProperty
