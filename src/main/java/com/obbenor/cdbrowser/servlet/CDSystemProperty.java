/*
 * Resolves system settings by looking up each key in the general property object first, falling
 * back to a default Properties table when the value is null or empty. Password getters pass a
 * companion setting (admin ID, keystore or truststore) and the stored password text to
 * Encr.decrypt_pswd. Numeric getters parse the resolved text and fall back to parsing the default.
 * Flag getters test for "Y" ignoring case. updateNames copies selected non-empty settings into a
 * logon table.
 */
package com.obbenor.cdbrowser.servlet;

import com.obbenor.cd.sdk.Encr;

import java.util.Properties;

/**
 * CDSystemProperty holds the system properties (property/system) over the CDDftSysProperty defaults
 */
public class CDSystemProperty implements CDAttribute {

    private CDGeneralProperty prop;
    /**
     * Loaded once per instance; a key found in neither source resolves to "" through get, never
     * null.
     */
    private Properties defaults = new CDDftSysProperty().getProperty();

    public CDSystemProperty( CDGeneralProperty general ) {
        prop = general;
    }

    /**
     * @return the value of key in the system file, or its default
     */
    private String get( String key ) {
        String value = prop.getUserProperty( key );
        // An empty user value counts as absent, so a blank entry cannot hide a non-empty default.
        if ( value == null || value.length() == 0 )
            value = defaults.getProperty( key, "" );
        return value;
    }

    /**
     * @return the password stored under key, decrypted with the value of keyOfKey
     */
    private String decrypted( String key, String keyOfKey ) {
        // The companion setting goes first and the stored password, as chars, second; for example
        // getAdminPW decrypts "adminpw" with the current "adminid" value.
        return new String( new Encr().decrypt_pswd( get( keyOfKey ), get( key ).toCharArray() ) );
    }

    public String getAdminID() { return get( "adminid" ); }

    public String getAdminPW() { return decrypted( "adminpw", "adminid" ); }

    public int getIntMaximum_recs_returned() {
        try {
            return Integer.parseInt( get( "maximum_recs_returned" ) );
        } catch ( NumberFormatException nfe ) {
            // Reached only when the resolved text is not a number, since empty text was already
            // replaced by the default; for example "abc" falls back to the default value.
            return Integer.parseInt( defaults.getProperty( "maximum_recs_returned" ) );
        }
    }

    public int getIntSession_timeout() {
        try {
            return Integer.parseInt( get( "session_timeout" ) );
        } catch ( NumberFormatException nfe ) {
            return Integer.parseInt( defaults.getProperty( "session_timeout" ) );
        }
    }

    public String getKeyStore() { return get( "keystore" ); }

    public String getKeyStorePassword() { return decrypted( "keystorepw", "keystore" ); }

    public String getLogging_radio() { return get( "logging_radio" ); }

    public String getTrustStore() { return get( "truststore" ); }

    public String getTrustStorePassword() { return decrypted( "truststorepw", "truststore" ); }

    /**
     * Any other value, including the empty string, gives false.
     */
    public boolean isBDefined_nodes_only() { return get( "defined_nodes_only" ).equalsIgnoreCase( "Y" ); }

    public boolean isBDefined_users_only() { return get( "defined_users_only" ).equalsIgnoreCase( "Y" ); }

    /**
     * @param cdEnv java.util.Properties the logon property table
     */
    public void updateNames( Properties cdEnv ) {
        // get also returns defaults, so a default value is copied too; names that resolve to ""
        // leave any existing cdEnv entry untouched.
        String[] names = { "user_id", "direct_node", "session_timeout" };
        for ( int i = 0; i < names.length; i++ )
            if ( get( names[i] ).length() > 0 ) cdEnv.put( names[i], get( names[i] ) );
    }
}
