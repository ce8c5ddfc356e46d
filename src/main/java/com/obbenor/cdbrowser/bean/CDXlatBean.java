/*
 * Holds a name, title, button, action and a data string, and getDataArray formats data as quoted
 * two-character pieces. setData and setName trim their input and turn null into empty; the other
 * setters store input as given.
 */
package com.obbenor.cdbrowser.bean;

import java.io.Serializable;

public class CDXlatBean implements Serializable {

    private String data   = "";
    private String action = "";
    private String button = "";
    private String name   = "";
    private String title  = "";

    private String noNulls( String s ) {

        if ( s == null ) {
            return "";
        } else {
            return s.trim();
        }
    }

    public String getData() {
        return data;
    }

    // splits data into two-character chunks as a quoted, comma-separated list
    public String getDataArray() {
        StringBuffer s = new StringBuffer( "" );

        for ( int i = 0; i < data.length(); i+=2 ) {
            s.append( "\"" );
            s.append( data.substring( i, Math.min( i+2, data.length() ) ) );
            s.append( "\"" );
            // A comma follows every piece except the last: "ABCDE" gives "AB","CD","E", "ABCD"
            // gives "AB","CD", and empty data gives an empty result.
            if ( i < data.length() - 2 ) {
                s.append( "," );
            }
        }
        return s.toString();
    }

    public String getAction() {
        return action;
    }

    public String getButton() {
        return button;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public void setAction ( String newAction ) {
        action = newAction;
    }

    public void setButton ( String newButton ) {
        button = newButton;
    }

    public void setData ( String s ) {
        data = noNulls ( s );
    }

    public void setName ( String s ) {
        name = noNulls ( s );
    }

    public void setTitle ( String newTitle ) {
        title = newTitle;
    }

}
