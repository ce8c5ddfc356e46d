/*
 * Holds one user's form, configuration and connection values for the browser UI, and renders the
 * shared page parts: script includes, popup helpers, header and footer HTML, and the JavaScript
 * MENU_ITEMS array. Most setters turn null into "" and trim. The admin-data buffers grow by
 * appending until an empty string resets them; labels clears only through setLabelsBlank, and
 * languages only grows. Most string getters pass through massage, which cleans the value only when
 * the caller is running inside a JSP page. The menu builders read permission flags and localized
 * labels from the HttpSession, so those attributes must be present before getJavascript_nav or
 * buildJSMenu_Items is called, and defaultos decides which menu groups appear.
 */
package com.obbenor.cdbrowser.bean;

import com.obbenor.cdbrowser.servlet.CDServlet;
import com.obbenor.cdbrowser.servlet.CDUtils;
import com.obbenor.cdbrowser.servlet.Version;

import java.io.Serializable;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpSession;

/**
 * CDBean is the obect that contains the data for the CDBrowser operations/methods
 */

public class CDBean implements Serializable
{
    /**
     * STANDARD ATTRIBUTES
     */
    private String node;
    private String ip;
    private String user;
    private String port;
    private String message;
    /**
     * Grows with each non-empty setAdmindata call; an empty string replaces it with a new, empty
     * buffer instead of appending.
     */
    private StringBuffer admindata = new StringBuffer("");

    /**
     * OTHER...
     */
    private String adminID;
    private String adminPW;
    private String defined_nodes_only;
    private String defined_users_only;
    private String display_nodes;
    private String direct_node;
    private String flaming_dingo;
    private String maximum_recs_returned;
    /**
     * Like admindata, nodeadmindata, useradmindata and linkadmindata grow by appending on each
     * non-empty set call, but their getters return the buffer text raw, without massage.
     */
    private StringBuffer nodeadmindata = new StringBuffer("");
    private String session_timeout;
    private String user_id;
    private StringBuffer useradmindata = new StringBuffer("");
    /**
     * Appended by every setLanguages call; nothing in this class clears it, and getLanguages
     * returns it raw.
     */
    private StringBuffer languages = new StringBuffer("");
    /**
     * Appended by setLabels and cleared only by setLabelsBlank; getLabels returns the massaged
     * text wrapped in double quotes.
     */
    private StringBuffer labels = new StringBuffer("");
    private String stmtNum;
    private String postype;
    private String sostype;
    private String debug_radio;
    private String logging_radio;
    private String displayCommFields;
    private StringBuffer linkadmindata = new StringBuffer("");
    private String link;
    private String nodename;
    private String recids;
    private String advanced;
    private String userid;
    private String password;
    private String url;
    private String init_complete;
    private String defaultos;
    private String plex;
    /**
     * Stays 0 until setVers is called.
     */
    private int vers;
    private String protocol;
    /**
     * The store fields are not set by the constructor, so their getters return null until a setter
     * runs; none of them goes through massage.
     */
    private String trustStore;
    private String trustStorePassword;
    private String keyStore;
    private String keyStorePassword;
    private String keyCertPassword;

    /**
     * javascript and css_style data
     */
    private String javascript_nav = "<script language=\"JavaScript\" src=\"/cdbrowser/jsp/includes/menu.js\" type=\"text/JavaScript\"></script>\r\n" +
                                    "<script language=\"JavaScript\" src=\"/cdbrowser/jsp/includes/template.js\" type=\"text/JavaScript\"></script>";

    /**
     * Stylesheet link that getJavascript_nav emits; setCss_style changes what that method outputs.
     */
    private String css_style = "<link href=\"/cdbrowser/jsp/includes/menu.css\" rel=\"stylesheet\" type=\"text/css\" />";

    /**
     * Opening of the MENU_ITEMS array literal; buildJSMenu_Items starts from this text and then
     * closes the array and the script tag.
     */
    private String javascript_menu_items_p1 = "<script language=\"JavaScript\">var MENU_ITEMS =[";

    private String javascript_popup = "<script language=\"JavaScript\">\n" +
            "function popUp(URL,id,width,height) {\n" +
            "day = new Date();\n" +
            "if (id == \"none\") id = day.getTime();\n" +
            "timeoutWarning(URL,id,width,height);\n" +
            "}\n" +
            "</script>";

    /**
     * Defines popUp for the menu entries. An id of "none" is replaced by the current time in
     * milliseconds, so each such call gets a distinct window name. Control then passes to
     * timeoutWarning, which another script on the page has to define.
     */
    private String javascript_popup_with_centering = "<script language=\"JavaScript\">\n" +
            "function popUp(URL,id,width,height) {\n" +
            "day = new Date();\n" +
            "if (id == \"none\") id = day.getTime();\n" +
            " var winl = (screen.width-width)/2;\n" +
            " var wint = (screen.height-height)/2;\n" +
            "  timeoutWarning(URL,id,width,height);\n" +
            "}\n" +
            "</script>";

    /**
     * popUpDoc opens the document directly with window.open at the given width and height, and
     * uses the same "none" id rule as popUp.
     */
    private String javascript_popup_doc = "<script language=\"JavaScript\">\n" +
            "function popUpDoc(URL,id,width,height) {\n" +
            "day = new Date();\n" +
            "if (id == \"none\") id = day.getTime();\n" +
            " var winl = (screen.width-width)/2;\n" +
            " var wint = (screen.height-height)/2;\n" +
            "  window.open(URL,id,'width=' + width + ',height=' + height);\n" +
            "}\n" +
            "</script>";

    /**
     * Builds the menu from MENU_ITEMS and MENU_POS0, neither of which is defined here. MENU_ITEMS
     * comes from the getJavascript_nav output, so that output has to appear earlier in the page
     * than the header that emits this script.
     */
    private String javascript_menu = "<script language=\"JavaScript\">\r\n" +
                                     "<!--\r\n" +
                                     "new menu (MENU_ITEMS, MENU_POS0, { 'forms' : 'fdiv' });\r\n" +
                                     "//-->\r\n" +
                                     "</script>";

    /**
     * header_div1, header_div2 and header_div3 wrap the escaped user name and server name
     * (direct_node) in getHeader_div and getHeaderSignOn_div; the product div opened here is
     * closed by header_div3.
     */
    private String header_div1 = "<div id=\"logo\"><a target=\"_blank\"><img src=\"/cdbrowser/jsp/images/white_IBM_logo.gif\" width=\"120\" height=\"43\" border=\"0\" alt=\"Example Corp&reg\" /></a></div>" +
                                 "<div id=\"product\">User: ";

    private String header_div2 = " | <a href=\"javascript:returnToSignon();\">Sign Off</a><br>Server: ";
    private String header_div3 = "</div>";

    /**
     * Header used when no server is chosen; it shows no user or Sign Off link.
     */
    private String headerNoUser_div = "<div id=\"logo\"><a target=\"_blank\"><img src=\"/cdbrowser/jsp/images/white_IBM_logo.gif\" width=\"120\" height=\"40\" border=\"0\" alt=\"Example Corp&reg\" /></div>" +
                                    "<div id=\"product\"><a>&nbsp;</a></div>";

    /**
     * Same logo as the anonymous header, but the product area links to the SIGNON operation.
     */
    private String headerSignOn_div = "<div id=\"logo\"><a target=\"_blank\"><img src=\"/cdbrowser/jsp/images/white_IBM_logo.gif\" width=\"120\" height=\"40\" border=\"0\" alt=\"Example Corp&reg\" /></div>" +
                                "<div id=\"product\"><a href=\"/cdbrowser/servlet/CDServlet?operation=SIGNON&submit=SIGNON\">Sign On</a></div>";

    /**
     * Built once per bean, when the fields are initialised, so it embeds the value Version.version
     * has at that moment.
     */
    private String copyright_div = "<div id=\"footer\"> <table width=\"100%\" border=\"0\">" +
                                       "  <tr> <td align=\"center\"><a>Licensed Materials - Property of Example Corp, Example Corp Connect:Direct Browser User Interface " +
                                            Version.version + " &copy Copyright Example Corp. 2001, 2013" +
                                            "  All Rights Reserved. <br>US Government Users Restricted Rights - Use, duplication or disclosure " +
                                            "restricted by GSA ADP Schedule Contract with Example Corp. <br>Example Corp and the Example Corp logo are Trademarks of " +
                                            "Example Corporation</a> " +
                                           "</td> <td align=\"right\">" +
                                           "<img src=\"/cdbrowser/jsp/images/Java_Compatible.gif\" width=\"24\" height=\"43\" border=\"0\" /> " +
                                            "</td> </tr> </table>" +
                                       "</div>";

    /**
     * Constructors
     */
    public CDBean()
    {
        // Most string fields start as "" so that getters and checks such as direct_node.length()
        // do not meet null. The fields link, plex, postype, sostype and the store fields are left
        // null here.
        this.adminID = "";
        this.adminPW = "";
        this.advanced = "";
        this.debug_radio = "";
        this.defaultos = "";
        this.defined_nodes_only = "";
        this.defined_users_only = "";
        this.display_nodes = "";
        this.direct_node = "";
        this.flaming_dingo = "";
        // Holds the text "false", not a boolean.
        this.init_complete = "false";
        this.ip = "";
        this.logging_radio = "";
        this.maximum_recs_returned = "";
        this.message = "";
        this.node = "";
        this.nodename = "";
        this.password = "";
        this.port = "";
        this.protocol = "";
        this.recids = "";
        this.session_timeout = "";
        this.stmtNum = "";
        this.url = "";
        this.user = "";
        this.user_id = "";
        this.userid = "";
		// Defaults to "Yes".
		this.displayCommFields = "Yes";
    }

    /**
     * public get methods...
     */
    public String getAdmindata()
    {
        // Goes through massage: JSP callers get the cleaned text, while servlet code gets the text
        // as stored.
        return massage(this.admindata.toString());
    }

    public String getAdminID()
    {
        // Like most getters here, a null or empty field reads back as "", because massage returns
        // "" for both.
        return massage(this.adminID);
    }

    public String getAdminPW()
    {
        return massage(this.adminPW);
    }

    public String getAdvanced()
    {
        return massage(this.advanced);
    }

    public String getDefaultos()
    {
        return massage(this.defaultos);
    }

    public String getDefined_nodes_only()
    {
        return massage(this.defined_nodes_only);
    }

    public String getDefined_users_only()
    {
        return massage(this.defined_users_only);
    }

    public String getDirect_node()
    {
        return massage(this.direct_node);
    }

    public String getDisplay_nodes()
    {
        return massage(this.display_nodes);
    }

    public String getFlaming_dingo()
    {
        return massage(this.flaming_dingo);
    }

    public String getIp()
    {
        return massage(this.ip);
    }

    public String getLabels()
    {
        // Example: if labels holds a,b the result is "a,b", with the double quotes as part of the
        // returned string.
        return "\"" + massage(this.labels.toString()) + "\"";
    }

    public String getLanguages()
    {
        // Returned raw, unlike most getters; the node, user and link admin buffers and
        // session_timeout are also returned without massage.
        return this.languages.toString();
    }

    public String getLink()
    {
        return massage(this.link);
    }

    public String getLinkadmindata()
    {
        return this.linkadmindata.toString();
    }

    public String getMaximum_recs_returned()
    {
        return massage(this.maximum_recs_returned);
    }

    public String getMessage()
    {
        // Messages shown by a JSP are passed through the browser-character cleaning in massage.
        return massage(this.message);
    }

    public String getNode()
    {
        return massage(this.node);
    }

    public String getNodeadmindata()
    {
        return this.nodeadmindata.toString();
    }

    public String getNodename()
    {
        return massage(this.nodename);
    }

    public String getPlex()
    {
        return massage(this.plex);
    }

    public String getPort()
    {
        return massage(this.port);
    }

    public String getPostype()
    {
        return massage(this.postype);
    }

    public String getRecids()
    {
        return massage(this.recids);
    }

    public String getSession_timeout()
    {
        // Returned as stored, with no massage, so a JSP sees the trimmed value exactly.
        return this.session_timeout;
    }

    public String getSostype()
    {
        return massage(this.sostype);
    }

    public String getStmtNum()
    {
        return massage(this.stmtNum);
    }

    public String getUrl()
    {
        return massage(this.url);
    }

    public String getUser()
    {
        return massage(this.user);
    }

    public String getUser_id()
    {
        return massage(this.user_id);
    }

    public String getUseradmindata()
    {
        return this.useradmindata.toString();
    }

    public int getVers()
    {
        return this.vers;
    }

	/**
	 * Returns the CSRF token stored in the given session.
	 */
	public String getCSRFToken(HttpSession session)
	{
		// Delegates to CDServlet, so a JSP holding this bean can read the CSRF token kept in the
		// given session.
		return CDServlet.getSessionCSRFToken(session);
	}

    /**
     * private methods...
     */
    private String noNulls(String s)
    {
        // Used by most setters: null becomes "" and any other value is trimmed, e.g. "  5 "
        // becomes "5".
        if (s == null)
            return ("");
        else
            return (s.trim());
    }

	/**
	 * When called from a JSP, characters the browser cannot display are replaced
	 */

	private String massage(String input)
	{
		// Null and empty input return "" before any stack inspection, so a null field reads as ""
		// through every massaging getter.
		if(input == null || input.equals(""))
		{
			return "";
		}
		String output = input;

		// Thread.getAllStackTraces returns a map of the live threads and their stacks; only the
		// entry for the current thread is used.
		Map m = Thread.getAllStackTraces();
		StackTraceElement[] stackTraceElement = (StackTraceElement[]) m.get(Thread.currentThread());

		// Scans the caller frames for a method name containing _jspService, the request method
		// that JSP pages run in. The first match cleans the value once and ends the scan.
		for(int i=0; i < stackTraceElement.length; ++i)
		{
			String methodName = stackTraceElement[i].getMethodName();
			// This is a Jsp therefore do sanity checking on the string
			if(methodName.indexOf("_jspService") >= 0)
			{
				output = CDUtils.replaceInvalidBrowserCharacters(output);
				break;
			}
		}

		// Callers outside a JSP, such as the servlet, receive the input unchanged.
		return output;
	}

    /**
     * Public set methods...
     */
    public void setAdmindata(String newAdmindata)
    {
        // An empty string resets the buffer, and any other value is appended. For example, "a"
        // then "b" gives "ab", and a following "" starts over. A null argument throws
        // NullPointerException at length().
        if (newAdmindata.length() == 0)
        {
            this.admindata = new StringBuffer("");
        }
        else
        {
            this.admindata.append(newAdmindata);
        }
    }

    public void setAdmindata(StringBuffer newAdmindata)
    {
        // The StringBuffer overload applies the same append-or-reset rule to the buffer's text.
        this.setAdmindata(newAdmindata.toString());
    }

    public void setAdminID(String newAdminID)
    {
        this.adminID = noNulls(newAdminID);
    }

    public void setAdminPW(String newAdminPW)
    {
        this.adminPW = noNulls(newAdminPW);
    }

    public void setAdvanced(String in)
    {
        this.advanced = noNulls(in);
    }

    public void setDefaultos(String s)
    {
		this.defaultos = noNulls(s);
    }

    public void setDefined_nodes_only(String newDefined_nodes_only)
    {
        // Stored as given, without trimming; a null here still reads back as "" through massage.
        this.defined_nodes_only = newDefined_nodes_only;
    }

    public void setDefined_users_only(String newDefined_users_only)
    {
        this.defined_users_only = noNulls(newDefined_users_only);
    }

    public void setDirect_node(String s)
    {
		this.direct_node = noNulls(s);
    }

    public void setDisplay_nodes(String in)
    {
        // Stored untrimmed and possibly null; setIp, setMessage, setNode, setNodename, setPort and
        // setUser do the same.
        this.display_nodes = in;
    }

    public void setFlaming_dingo(String newFlaming_dingo)
    {
        this.flaming_dingo = noNulls(newFlaming_dingo);
    }

    public void setIp(String in)
    {
        this.ip = in;
    }

    public void setLabels(String in)
    {
        // Appends rather than replaces; call setLabelsBlank first to start a new set of labels.
        this.labels.append(in);
    }

    public void setLabelsBlank()
    {
        this.labels = new StringBuffer("");
    }

    public void setLanguages(String newLanguages)
    {
        // Each value is appended; the buffer only grows.
        this.languages.append(newLanguages);
    }

    public void setMaximum_recs_returned(String newMaximum_recs_returned)
    {
        this.maximum_recs_returned = noNulls(newMaximum_recs_returned);
    }

    public void setMessage(String in)
    {
        this.message = in;
    }

    public void setNode(String in)
    {
        this.node = in;
    }

    public void setNodename(String in)
    {
        this.nodename = in;
    }

    public void setNodeadmindata(String newNodeadmindata)
    {
        // Same rule as setAdmindata: an empty string resets, other text appends, and null throws
        // at length().
        if (newNodeadmindata.length() == 0)
            this.nodeadmindata = new StringBuffer("");
        else
            this.nodeadmindata.append(newNodeadmindata);

    }

    public void setLinkadmindata(String in)
    {
        // Same append-or-reset rule as the other admin-data setters.
        if (in.length() == 0)
            this.linkadmindata = new StringBuffer("");
        else
            this.linkadmindata.append(in);

    }

    public void setPassword(String in)
    {
		this.password =  noNulls(in);
    }

    public void setPlex(String in)
    {
        this.plex = noNulls(in);
    }

    public void setPort(String in)
    {
        this.port = in;
    }

    public void setPostype(String s)
    {
		this.postype = noNulls(s);
    }

    public void setRecids(String in)
    {
        this.recids = noNulls(in);
    }

    public void setSession_timeout(String newSession_timeout)
    {
        this.session_timeout = noNulls(newSession_timeout);
    }

    public void setSostype(String s)
    {
		this.sostype = noNulls(s);
    }

    public void setStmtNum(String newStmtNum)
    {
        this.stmtNum = noNulls(newStmtNum);
    }

    public void setUrl(String in)
    {
        // remove any Carriage returns, or line feeds
        in = CDUtils.replaceSubstring(in, "\r", "");
        in = CDUtils.replaceSubstring(in, "\n", "");
        
        // Carriage returns and line feeds are removed before storing, so the URL is kept on one
        // line; for example, a\r\nb is stored as ab.
        this.url = in;
    }

    public void setUser(String in)
    {
        this.user = in;
    }

    public void setUser_id(String newUser_id)
    {
        this.user_id = noNulls(newUser_id);
    }

    public void setUserid(String in)
    {
        this.userid = noNulls(in);
    }

    public void setUseradmindata(String newUseradmindata)
    {
        // Empty input resets the buffer, and the append that follows adds nothing, so the result
        // matches the other admin-data setters.
        if (newUseradmindata.length() == 0)
        {
            this.useradmindata = new StringBuffer("");
        }
        this.useradmindata.append(newUseradmindata);

    }

    public void setVers(int in)
    {
        this.vers = in;
    }
	/**
	 * Returns the request protocol, or "Default" when none is set
	 */

	public String getProtocol()
	{
		// Values of three or more characters are returned as they are; null or shorter values,
		// including the constructor's "", give "Default".
		if(this.protocol != null && this.protocol.length() >= 3)
		{
				return this.protocol;
		}
		else
		{
			return "Default";
		}
	}

    public void setProtocol(String protocol){
        this.protocol = protocol;
    }

    /**
     * methods for TrustStore and KeyStore
     */
    
    public String getTrustStore() {
           // These store getters return the raw field, which is null until its setter has been
           // called.
           return trustStore;
       }

       public String getTrustStorePassword() {
           return trustStorePassword;
       }

    public String getKeyStore() {
           return keyStore;
       }

    public String getKeyStorePassword() {
           return keyStorePassword;
       }

    public String getKeyCertPassword() {
         return keyCertPassword;
     }

    public void setTrustStore(String trustStore) {
           this.trustStore = trustStore;
       }

    public void setTrustStorePassword(String trustStorePassword) {
           this.trustStorePassword = trustStorePassword;
       }

    public void setKeyStore(String keyStore) {
           this.keyStore = keyStore;
    }

    public void setKeyStorePassword(String keyStorePassword) {
           this.keyStorePassword = keyStorePassword;
    }

    public void setKeyCertPassword(String keyCertPassword) {
         this.keyCertPassword = keyCertPassword;
    }

    public String getDebug_radio() {
           return debug_radio;
       }

       public void setDebug_radio(String debug_radio) {
           this.debug_radio = debug_radio;
       }

       public String getLogging_radio() {
           return logging_radio;
       }

       public void setLogging_radio(String logging_radio) {
           this.logging_radio = logging_radio;
       }
       
       public String getDisplayCommFields() {
           return displayCommFields;
       }

       public void setDisplayCommFields(String display_comm_fields) {
          this.displayCommFields = display_comm_fields;
       }

       /**
        * Returns only a line break; the stylesheet link held in css_style reaches the page through
        * getJavascript_nav instead.
        */
       public String getCss_style() {
           return "\r\n";
       }

       public String getCopyright_div() {
           return copyright_div;
       }

       public void setCss_style(String css_style) {
           this.css_style = css_style;
       }

       public String getJavascript_nav(HttpSession session) {
           // Emits, in order, the script includes, the MENU_ITEMS array built from session data,
           // the stylesheet link and the two popup function definitions. The session must already
           // hold every attribute the menu builders read.
           return javascript_nav + "\n" +
                  buildJSMenu_Items(session) + "\n" +
                  css_style + "\n" +
                  javascript_popup_with_centering + "\n" +
                  javascript_popup_doc;
       }

       public void setJavascript_nav(String javascript_nav) {
           this.javascript_nav = javascript_nav;
       }

       public String getHeader_div() {
           // A non-empty direct_node means a server is chosen, and the header then shows the
           // escaped user and server names with a Sign Off link; otherwise the anonymous header is
           // used. In both cases javascript_menu comes first.
           if(this.direct_node != null && this.direct_node.length() > 0)
               return javascript_menu + "\n" +
                      header_div1 + htmlText(this.user) + header_div2 + htmlText(this.direct_node) + header_div3;
           return javascript_menu + "\n" + headerNoUser_div;
       }

       public String getHeaderSignOn_div() {
		   // Same as getHeader_div, except that when no server is chosen the header offers a Sign
		   // On link.
		   if(this.direct_node != null && this.direct_node.length() > 0)
           		return javascript_menu + "\n" +
   	       		   header_div1 + htmlText(this.user) + header_div2 + htmlText(this.direct_node) + header_div3;
         return javascript_menu + "\n" + headerSignOn_div;
       }

    private static String htmlText(String s)
    {
        // Escapes the five HTML-special characters so the user and server names render as text.
        // For example, Tom & "Jo" becomes Tom &amp; &quot;Jo&quot;, and null gives "".
        if (s == null)
            return "";
        StringBuffer out = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            switch (c)
            {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                case '\'': out.append("&#39;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }


    public String buildJSMenu_Items(HttpSession session)
    {
        // With a non-empty defaultos the menu holds, in order, Functions, Administration, Message
        // Lookup and Help; with an empty one it holds only a Configuration-only Administration
        // group and Help. A comma follows each group except Help, which is added last.
        StringBuffer sb = new StringBuffer(javascript_menu_items_p1);
        if (this.defaultos != null && this.defaultos.length() > 0)
        {
            buildJSNode_Items(session, sb);
            sb.append(",");
        }
        // Repeats the test above so that the full admin group goes in when defaultos is set, and
        // the reduced config-only group goes in otherwise.
        if (this.defaultos != null && this.defaultos.length() > 0)
        {
            buildJSAdmin_Items(session, sb);
            sb.append(",");
        }
        else
        {
            buildJSAdminConfig_Items(session, sb);
            sb.append(",");
        }
        if (this.defaultos != null && this.defaultos.length() > 0)
        {
            buildJSMessage_Items(session, sb);
            sb.append(",");
        }
        buildJSHelp_Items(session, sb);
        // Special indication to know we're done the menu
        sb.append("]");
        // Ends the MENU_ITEMS statement and closes the script tag opened by
        // javascript_menu_items_p1.
        sb.append(";");
        sb.append("\n");
        sb.append("</script>");

        // Convert sb into a string
        return sb.toString();
    }

    private void buildJSNode_Items(HttpSession session, StringBuffer sb)
    {
        // first records whether an entry has been written, so each later entry gets exactly one
        // leading comma. Permission flags are cast to String and compared with "Y" ignoring case,
        // so a missing SLFA_ or *_SUPPORT attribute throws NullPointerException.
        boolean first = true;

        /**
         * FUNCTIONS
         */
        sb.append("[\"<img src='/cdbrowser/jsp/images/topNavDownArrow.gif' border='0'>&nbsp;" +
                  session.getAttribute("function.user") + "\", null, " +
                  "{'sb' : \"" + session.getAttribute("function.user") + "\"},");
        /**
         * Submit Process
         */
        if(((String) session.getAttribute("SLFA_SUBP")).equalsIgnoreCase("Y")){
            // Each entry is an array of a label from a function.* session attribute, a target URL
            // or null, and an options object whose 'sb' repeats the label. A group header ends
            // with a comma, and its children follow inside the same array.
            sb.append("[\"" + session.getAttribute("function.subproc") + "\", " +
                      "'/cdbrowser/servlet/CDServlet?operation=SUBPROC&submit=SUBPROC', " +
                      "{'sb' : \"" + session.getAttribute("function.subproc") + "\"}]");
            first = false;
        }
        /**
         * Copy File (single submenu)...
         */
        if  (((String) session.getAttribute("SLFA_SEND")).equalsIgnoreCase("Y") ||
             ((String) session.getAttribute("SLFA_RECV")).equalsIgnoreCase("Y") ||
             ((String) session.getAttribute("SLFA_PRCCPY")).equalsIgnoreCase("Y")){
            // One Copy File entry covers send, receive and process copy, and appears when any of
            // those three flags is Y.
            if (!first) {sb.append(",");}
            sb.append("[\"" + session.getAttribute("function.copyfile") + "\", " +
                      "'/cdbrowser/servlet/CDServlet?operation=COPYMAIN&submit=COPYMAIN', " +
                      "{'sb' : \"" + session.getAttribute("function.copyfile") + "\"}]");
            first = false;
        }
        /**
         * Process Builder
         */
        if (((String) session.getAttribute("PROCBLD_SUPPORT")).equalsIgnoreCase("YES"))
        {
            // Process Builder depends on PROCBLD_SUPPORT being "YES", not on an SLFA_ flag.
            if(!first) sb.append(",");
            sb.append("[\"" + session.getAttribute("function.procbld") + "\", " +
                      "'/cdbrowser/servlet/CDServlet?operation=PROCBLD&submit=PROCBLD', " +
                      "{'sb' : \"" + session.getAttribute("function.procbld") + "\"}]");
            first = false;
        }

        /**
         * Select Process
         */
        if(((String) session.getAttribute("SLFA_SELP")).equalsIgnoreCase("Y")){
            if(!first) sb.append(",");
            sb.append("[\"" + session.getAttribute("function.selproc") + "\", " +
                      "'/cdbrowser/servlet/CDServlet?operation=SELPROC&submit=SELPROC', " +
                      "{'sb' : \"" + session.getAttribute("function.selproc") + "\"}]");
            first = false;
        }
        /**
         * Select Statistics
         */
        if(((String) session.getAttribute("SLFA_SELS")).equalsIgnoreCase("Y")){
            if(!first) sb.append(",");
            sb.append("[\"" + session.getAttribute("function.selstat") + "\", " +
                      "'/cdbrowser/servlet/CDServlet?operation=SELSTAT&submit=SELSTAT', " +
                      "{'sb' : \"" + session.getAttribute("function.selstat") + "\"}]");
            first = false;
        }
        /**
         * Process Control
         */
        if(((String) session.getAttribute("SLFA_DELP")).equalsIgnoreCase("Y") ||
           ((String) session.getAttribute("SLFA_CHGP")).equalsIgnoreCase("Y") ||
           ((String) session.getAttribute("SLFA_SUSP")).equalsIgnoreCase("Y")){
            if(!first) sb.append(",");
            // Process Control opens a submenu, and firstSub plays the role of first for its
            // children. At least one child is always written, because the enclosing test requires
            // one of the same three flags.
            boolean firstSub = true;
            sb.append("[\"" + session.getAttribute("function.procctl") + "&nbsp;" +
                      "<img src='/cdbrowser/jsp/images/topNavRightArrow.gif' border='0'>\", " +
                      "null, {'sb' : \"" + session.getAttribute("function.procctl") + "\"},");
            /**
             * Change Process
             */
            if(((String) session.getAttribute("SLFA_CHGP")).equalsIgnoreCase("Y"))
            {
                // The children open in a popUp window named procwin at fixed sizes rather than
                // navigating the page.
                sb.append("[\"" + session.getAttribute("process.chgProcButton") + "\", " +
                          "\"javascript:popUp('/cdbrowser/servlet/CDServlet?operation=CHGPROC&submit=CHGPROC','procwin',500,410)\", "+
                          "{'sb' : \"" + session.getAttribute("process.chgProcButton") + "\"}]");
                firstSub = false;
            }
            /**
             * Delete Process
             */
            if(((String) session.getAttribute("SLFA_DELP")).equalsIgnoreCase("Y"))
            {
                if(!firstSub) sb.append(",");
                sb.append("[\"" + session.getAttribute("process.delProcButton") + "\", " +
                          "\"javascript:popUp('/cdbrowser/servlet/CDServlet?operation=DELPROC&submit=DELPROC','procwin',450,300)\", "+
                          "{'sb' : \"" + session.getAttribute("process.delProcButton") + "\"}]");
                firstSub = false;
            }
            /**
             * Suspend Process
             */
            if(((String) session.getAttribute("SLFA_SUSP")).equalsIgnoreCase("Y"))
            {
                if(!firstSub) sb.append(",");
                sb.append("[\"" + session.getAttribute("process.susProcButton") + "\", " +
                          "\"javascript:popUp('/cdbrowser/servlet/CDServlet?operation=SUSPROC&submit=SUSPROC','procwin',450,300)\", "+
                          "{'sb' : \"" + session.getAttribute("process.susProcButton") + "\"}]");
            }
            // Closes the Process Control submenu array.
            sb.append("]");
        }

        /**
         * If the last character is a comma, remove it
         */
        int len = sb.length();
        // If no entry was written, the header's trailing comma is the last character. Removing it
        // before closing keeps the array well formed: a header ending in {'sb' : "label"}, becomes
        // one ending in {'sb' : "label"}].
        char c = sb.charAt(len - 1);
        if (c == ',')
            sb.deleteCharAt(len - 1);
        sb.append("]");
    }

    private void buildJSAdmin_Items(HttpSession session, StringBuffer sb)
    {
        // Most admin entries need both a *_SUPPORT attribute equal to "YES" and the matching SLFA_
        // flag equal to "Y"; Native Commands needs only NATIVECMD_SUPPORT.
        boolean first = true;
        sb.append("[\"<img src='/cdbrowser/jsp/images/topNavDownArrow.gif' border='0'>&nbsp;" +
                  session.getAttribute("function.admin") + "\", null, " +
                  "{'sb' : \"" + session.getAttribute("function.admin") + "\"},");
        /**
         * Netmap Display/Maintenance
         */
        if(((String) session.getAttribute("NETMAP_SUPPORT")).equalsIgnoreCase("YES") &&
           ((String) session.getAttribute("SLFA_NETM")).equalsIgnoreCase("Y")){
            sb.append("[\"" + session.getAttribute("function.netmap") + "\", " +
                      "'/cdbrowser/servlet/CDServlet?operation=SELNETM&submit=SELNETM'," +
                      "{'sb' : \"" + session.getAttribute("function.netmap") + "\"}]");
            first = false;
        }
        /**
         *  Initialization Parameters
         */
        if(((String) session.getAttribute("INITPARM_SUPPORT")).equalsIgnoreCase("YES") &&
           ((String) session.getAttribute("SLFA_INIT")).equalsIgnoreCase("Y")){
            if(!first) sb.append(",");
            sb.append("[\"" + session.getAttribute("function.initparm") + "\", " +
                      "'/cdbrowser/servlet/CDServlet?operation=SELINIT&submit=SELINIT', " +
                      "{'sb' : \"" + session.getAttribute("function.initparm") + "\"}]");
            first = false;
        }
        /**
         *  Native Commands
         */
        if (((String) session.getAttribute("NATIVECMD_SUPPORT")).equalsIgnoreCase("YES"))
        {
            if(!first) sb.append(",");
            sb.append("[\"" + session.getAttribute("function.nativecmd") + "\", " +
                      "'/cdbrowser/servlet/CDServlet?operation=SELNCMD&submit=SELNCMD', " +
                      "{'sb' : \"" + session.getAttribute("function.nativecmd") + "\"}]");
            first = false;
        }
        /**
         * User Authorization
         */
        if(((String) session.getAttribute("USERAUTH_SUPPORT")).equalsIgnoreCase("YES") &&
           ((String) session.getAttribute("SLFA_AUTH")).equalsIgnoreCase("Y")){
            if(!first) sb.append(",");
            sb.append("[\"" + session.getAttribute("function.userauth") + "\", " +
                      "'/cdbrowser/servlet/CDServlet?operation=SELAUTH&submit=SELAUTH', " +
                      "{'sb' : \"" + session.getAttribute("function.userauth") + "\"}]");
            first = false;
        }
        /**
         *  PROXY AUTHORIZATIONs
         */
        if(((String) session.getAttribute("PROXY_SUPPORT")).equalsIgnoreCase("YES") &&
           ((String) session.getAttribute("SLFA_PROX")).equalsIgnoreCase("Y")){
            if(!first) sb.append(",");
            sb.append("[\"" + session.getAttribute("function.proxy") + "\", " +
                      "'/cdbrowser/servlet/CDServlet?operation=SELPROX&submit=SELPROX', " +
                      "{'sb' : \"" + session.getAttribute("function.proxy") + "\"}]");
            first = false;
        }
        /**
         *  Tracing
         */
        if(((String) session.getAttribute("TRACING_SUPPORT")).equalsIgnoreCase("YES") &&
           ((String) session.getAttribute("SLFA_TRAC")).equalsIgnoreCase("Y")){
            if(!first) sb.append(",");
            sb.append("[\"" + session.getAttribute("function.tracing") + "\", " +
                      "'/cdbrowser/servlet/CDServlet?operation=SELTRAC&submit=SELTRAC', " +
                      "{'sb' : \"" + session.getAttribute("function.tracing") + "\"}]");
            first = false;
        }
        /**
         * Translation Table
         */
        if(((String) session.getAttribute("XLATE_SUPPORT")).equalsIgnoreCase("YES") &&
           ((String) session.getAttribute("SLFA_XLAT")).equalsIgnoreCase("Y")){
            if(!first) sb.append(",");
            sb.append("[\"" + session.getAttribute("function.transtab") + "\", " +
                      "'/cdbrowser/servlet/CDServlet?operation=SELXLAT&submit=SELXLAT', " +
                      "{'sb' : \"" + session.getAttribute("function.transtab") + "\"}]");
            first = false;
        }
        /**
         * Type Key Translation
         */
        if (getDefaultos() != null && getDefaultos().toUpperCase().equals("HP NONSTOP"))
        {
            // Type Key Translation is offered only when defaultos, upper-cased, equals the fixed
            // value tested above. getDefaultos goes through massage, so for a JSP caller the
            // compared value is the cleaned one.
            if(!first) sb.append(",");
            sb.append("[\"" + session.getAttribute("function.typekeytab") + "\", " +
                      "'/cdbrowser/servlet/CDServlet?operation=SELTYPKEY&submit=SELTYPKEY', " +
                      "{'sb' : \"" + session.getAttribute("function.typekeytab") + "\"}]");
            first = false;
        }
        /**
         * Configuration
         */
        if(!first) sb.append(",");
        // Configuration is always added, and added last, so this group is never empty.
        sb.append("[\"" + session.getAttribute("function.config") + "\", " +
                  "'/cdbrowser/servlet/CDServlet?operation=CONFIG&submit=CONFIG', " +
                  "{'sb' : \"" + session.getAttribute("function.config") + "\"}]");
        first = false;

        /**
         * If the last character is a comma, remove it
         */
        int len = sb.length();
        char c = sb.charAt(len - 1);
        if (c == ',')
            sb.deleteCharAt(len - 1);
        sb.append("]");
    }

    private void buildJSAdminConfig_Items(HttpSession session, StringBuffer sb)
    {
        // Reduced Administration group holding only Configuration, used when no default OS is set;
        // it reads no permission flags.
        sb.append("[\"<img src='/cdbrowser/jsp/images/topNavDownArrow.gif' border='0'>&nbsp;" +
                  session.getAttribute("function.admin") + "\", null, " +
                  "{'sb' : \"" + session.getAttribute("function.admin") + "\"},");
        /**
         * Configuration
         */
        sb.append("[\"" + session.getAttribute("function.config") + "\", " +
                  "'/cdbrowser/servlet/CDServlet?operation=CONFIG&submit=CONFIG', " +
                  "{'sb' : \"" + session.getAttribute("function.config") + "\"}]");
        sb.append("]");

    }
    /**
     * Adds a single top-level Message Lookup entry that opens msglookup.jsp through popUp; the id
     * "none" gives it a fresh window name on each call.
     */
    private void buildJSMessage_Items(HttpSession session, StringBuffer sb)
    {
        /**
         * MESSAGE LOOKUP
         */
        sb.append("[\"" + session.getAttribute("function.msgLookup") + "\", " +
                  "\"javascript:popUp('/cdbrowser/jsp/msglookup.jsp','none',400,265);\", " +
                  "{'sb' : \"" + session.getAttribute("function.msgLookup") + "\"}]");

    }

    private void buildJSHelp_Items(HttpSession session, StringBuffer sb)
    {
       Locale locale = null;

       locale = (Locale) session.getAttribute("userLocale");
       // A session without a userLocale attribute falls back to English (US) for choosing the help
       // path.
       if (locale == null) {
           locale = new Locale("en","US");
       }
        /**
         * HELP TOPICS
         */
        sb.append("[\"<img src='/cdbrowser/jsp/images/topNavDownArrow.gif' border='0'>&nbsp;" +
                  session.getAttribute("function.help") + "\", null, " +
                  "{'sb' : \"" + session.getAttribute("function.help") + "\"},");
        // Locales whose language is zh get the help_zh path, and all others get the standard help
        // frameset; both open in a new window through the 'tw' option.
        if(locale.getLanguage().equalsIgnoreCase("zh")) {
            sb.append("[\"" + session.getAttribute("function.helpTopics") + "\", " +
                "'../html/help_zh/.htm', " +
                "{'tw' : '_blank', 'sb' : \"" + session.getAttribute("function.helpTopics") + "\"}],");
        }
        else {
            sb.append("[\"" + session.getAttribute("function.helpTopics") + "\", " +
                "'../html/help/Frameset.html', " +
                "{'tw' : '_blank', 'sb' : \"" + session.getAttribute("function.helpTopics") + "\"}],");
        }
        /**
         * DOCUMENTATION
         */
        sb.append("[\"" + session.getAttribute("function.documentation") + "&nbsp;" +
                  "<img src='/cdbrowser/jsp/images/topNavRightArrow.gif' border='0'>\", null, " +
                  "{'sb' : \"" + session.getAttribute("function.documentation") + "\"},");
        // Documentation children open the PDF guides through popUpDoc in the shared docwin window
        // at 700 by 610.
        sb.append("[\"" + session.getAttribute("function.admindoc") + "\", " +
                  "\"javascript:popUpDoc('../AdminGuide.pdf','docwin',700,610)\", " +
                  "{'sb' : \"" + session.getAttribute("function.admindoc") + "\"}]");
        sb.append(",");
        sb.append("[\"" + session.getAttribute("function.configdoc") + "\", " +
                  "\"javascript:popUpDoc('../ConfigGuide.pdf','docwin',700,610)\", " +
                  "{'sb' : \"" + session.getAttribute("function.configdoc") + "\"}]");
        sb.append(",");
        sb.append("[\"" + session.getAttribute("function.userdoc") + "\", " +
                  "\"javascript:popUpDoc('../UserGuide.pdf','docwin',700,610)\", " +
                  "{'sb' : \"" + session.getAttribute("function.userdoc") + "\"}]");
        sb.append(",");
        // Closes the Documentation submenu.
        sb.append("]");
        /**
         * SUPPORT ON DEMAND
         */
        sb.append(",");
        // The support link opens in a new browser window through 'tw'.
        sb.append("[\"" + session.getAttribute("function.supportOnDemand") + "\", " +
                  "'http://www.vendor-support.example/customer/tech_support.html', " +
                  "{'tw' : '_blank', 'sb' : \"" + session.getAttribute("function.supportOnDemand") + "\"}],");
        /**
         * VERSION
         */
        sb.append("[\"" + session.getAttribute("function.version") + " " + Version.version + "  " + Version.date + "\", " +
                  "'', " +
                  "{'tw' : '_blank', 'sb' : \"" + session.getAttribute("function.version") + "\"}]");
        // Closes the Help group; buildJSMenu_Items adds no comma after it before ending the array.
        sb.append("]");
    }

    public String getInit_complete() {
        // Returned as the stored text; it is "false" until setInit_complete changes it.
        return init_complete;
    }

    public void setInit_complete(String init_complete) {
        this.init_complete = init_complete;
    }

}
