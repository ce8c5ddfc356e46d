/*
 * Emits JavaScript helpers into the HTML buffer inherited from CDHTML, through append and
 * appendln. setHeaderScripts puts setheader and ignoreUnderbar into one script element; setheader
 * rewrites the header_frame document with its message after turning underscores into spaces. The
 * node-name helpers either write a small page showing the node into the nodename_frame window or
 * load a fixed page there.
 */
package com.obbenor.cdbrowser.servlet;

import java.io.IOException;

public class CDScripts extends CDHTML implements CDAttribute
{
	
    /**
     * The generated function puts a space after every piece, trailing one included, so A_B becomes
     * "A B " and a string without underscores gains one trailing space.
     */
    public void createIgnorUnderbar() throws IOException {
		/*******************************************************************
		 * function name: ignoreUnderbar
		 * parameter: string
		 * return value: string without "_"
		 * Use: string.split and a for loop
		 *******************************************************************/   
           appendln("function ignoreUnderbar(string) {"); 
           appendln("var temp = \"\";");        
           appendln("splitstring = string.split(\"_\");"); 
           appendln("for(i = 0; i < splitstring.length; i++)");
           appendln("temp += splitstring[i]+ \" \";"); 
           appendln("return temp;}");      
    }

    public void createSetheader() throws IOException {
		/*******************************************************************
		 * function name: setheader
		 * parameter: string
		 * Use: setting frame document with user's input message
		 *******************************************************************/   
           appendln("function setheader(msg){");
           appendln("var newStr=ignoreUnderbar(msg);");
           // Writes into the frame named header_frame of the parent window, so the page must be
           // loaded inside a frameset that has that frame.
           appendln("with(parent.frames['header_frame']){"); 
           appendln("document.open();"); 
           appendln("document.write(\"<html><h2>\" + newStr + \"</h2></html>\");");
           appendln("document.close();}}");
    }
   
    public void createSetNodename() throws IOException {
		/*******************************************************************
	 	 * function name: nodenameframe
	 	 *******************************************************************/   
        	appendln("function nodenameframe(node)");
            appendln(" { framewin = window.open(\"\",\"nodename_frame\");"); 
            appendln(" with (framewin.document) {");
            append("write(\"<html><body>"); 
            append("<font face=\\\"Arial, Helvetic, sans-serif\\\">");
            append("Node:<img src=\\\"/cdbrowser/html/images/white.gif\\\" border=0 width=55 height=15 ALT=\\\"Node: ");
            // These fragments close the JavaScript string, concatenate the node argument over
            // separate lines and reopen the string. The node name thus appears in both image ALT
            // texts and as visible text, and the backslash-escaped quotes become plain quotes
            // inside the written HTML.
            append("\" \r\n + node \r\n + \"\\\" ><br>"); 
            append("\" \r\n + node \r\n + \"");
            append("</font>");
            append("<img src=\\\"/cdbrowser/html/images/white.gif\\\" border=0 width=120 height=10 ALT=\\\"Node: ");
            append("\" \r\n + node \r\n + \"\\\" >");
            append("</body></html>");
            append("\"");  
            appendln(");}");
            appendln("}");
    }
      
    public void scriptBegin()
    {
	appendln( "<SCRIPT LANGUAGE=\"JavaScript\">" );
    }

    public void scriptEnd()
    {
	appendln("</SCRIPT>");
    }

    public void setHeaderScripts() throws IOException {
        // setheader is emitted before ignoreUnderbar; JavaScript hoists function declarations
        // within a script, so the call inside setheader still resolves.
        scriptBegin();
        createSetheader();
        createIgnorUnderbar();
        scriptEnd();
    }

    public void setLogoffScripts() throws IOException {
        scriptBegin();
	    // createButtons adds nothing in this class, so here the script element comes out empty.
	    createButtons();
        scriptEnd();
    }

	public void setLogonScripts() throws IOException {
        scriptBegin();
        createButtons();
        scriptEnd();
	}

    public void createButtons() throws IOException {
    }
    
	/**
	 * This variant takes no node and emits no script tags of its own, so its output only runs if
	 * it is already inside a script element, such as one opened by scriptBegin.
	 */
	public void setNodenameToNone() throws IOException {
        appendln("function nodenameframe()");
        appendln(" { var framewin = window.open(\"/cdbrowser/html/nodename.html\",\"nodename_frame\");}");
    }
        
} /***************** end of class CDScripts **********************/
