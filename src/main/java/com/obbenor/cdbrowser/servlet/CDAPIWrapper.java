/*
 * Holds one session's connection to a node, opened through the SDK Node class, along with the
 * page-size and file settings the browser pages use. Either logon overload reads direct_node,
 * user_id, password, address, port and session_timeout from the property table, checks each in
 * turn, builds an "address;port" string, opens the Node and writes the reported node name back
 * into the table. As a session binding listener it closes that Node when the servlet container
 * unbinds it from the session. The remaining fields are filled by callers through the setters;
 * CDCommand.writeRecords reads max_recs and stores its line offsets here.
 */
package com.obbenor.cdbrowser.servlet;

import com.obbenor.cd.sdk.Node;
import com.obbenor.cd.sdk.SCIConnectionInfo;

import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

public class CDAPIWrapper implements HttpSessionBindingListener, CDAttribute {
   // servlet data members ...
   private Properties CDPropertyTable = null;
   /**
    * Open SDK connection: null until a logon succeeds, and null again once closeNode finishes
    * without an SDK exception.
    */
   private Node CDNodeInstance = null; 
   private String cmdtype = null;
   /**
    * Byte offsets at which each line of the latest record file starts, as stored by
    * CDCommand.writeRecords, so a page can seek straight to any record.
    */
   private Vector fileVector = null;
   private long screenHeight = 0;
   private long screenWidth = 0;
   /**
    * Record cap read by CDCommand.writeRecords as max = max_recs - 2 with a break once the
    * post-incremented counter exceeds max: with 10 the break comes after the tenth write (counter
    * 9 > 8), and with 0 one record is still written.
    */
   private int max_recs = 0;
   private String JSPPath = "";
    
   // API Wrapper constructor ...
   public CDAPIWrapper(Properties input) { 
       // The input becomes the defaults of a new, empty table, so the puts and removes this
       // wrapper makes land in the new table and leave input unchanged, while getProperty lookups
       // still fall through to input.
       CDPropertyTable = new Properties(input); 
   }

   // closeNode() function ...
   public void closeNode() {
       // An open node is required, since a null instance throws NullPointerException; if the SDK
       // throws while closing, the exception is dropped and the assignment below is skipped, so
       // the old instance is kept.
       try {
           CDNodeInstance.closeNode();
           CDNodeInstance = null;
       } catch (com.obbenor.cd.sdk.KQVException kqve) {
       } catch (com.obbenor.cd.sdk.ConnectionException ce) {
       } catch (com.obbenor.cd.sdk.MsgException me) {
       }
   }

   // get accessors for CDAPIWrapper data members
   public Properties getCDPropertyTable() { return CDPropertyTable; }
   public String getCmdtype() { return cmdtype; }
   public Vector getFileVector() { return fileVector; }
   public String getJSPPath() { return JSPPath; }
   public int getMaxRecs() { return max_recs; }
   public Node getNode() { return CDNodeInstance; }
   public long getScreenHeight() { return screenHeight; }
   public long getScreenWidth() { return screenWidth; }

   // logon() method
   public void logon() throws CDException {
       String nodename = null;
       String ip = null;
       StringBuffer nodeaddress = new StringBuffer();
       String address = null;
       String username = null;
       String password = null;
       // Replaced by the required port property before it is used.
       int port=1364;
       
       CDTrace.methodEnter("logon function", this);

       // check for a valid direct node
       nodename = CDUtils.getPropertyString(CDPropertyTable, "direct_node");
       // The checks run in a fixed order, so when several fields are bad the first failing one
       // decides the code: direct node 9, user 5, address 14, port 8 or 15, timeout 21.
       if (nodename == null || nodename.length() == 0) {
           throw new CDException(9);
       }
       
       // check for valid username
       username = CDUtils.getPropertyString(CDPropertyTable, "user_id");
       if (username == null || username.length() == 0) {
           throw new CDException(5);
       }
       
       // read the password and drop it from the property table
       password = CDUtils.getPropertyString(CDPropertyTable, "password");
       // The value is read before removal, so the local copy passed to the Node constructor below
       // is unaffected.
       CDPropertyTable.remove("password");
       
       // check for valid node address
       address = CDUtils.getPropertyString(CDPropertyTable, "address");
       if (address == null || address.length() == 0) {
           throw new CDException(14);
       }

       // examine user input port value to see if it's all digits.
       try {
           String strPort = CDUtils.getPropertyString(CDPropertyTable, "port");
           if (strPort != null) {
               // For example, "1364" passes, "0" or "70000" fail the range check with 15, "12ab"
               // makes parseInt throw NumberFormatException, also mapped to 15, and a missing port
               // gives 8.
               port = Integer.parseInt( strPort );
               if (port < 1 || port > 65535) {
                   throw new CDException(15);
               }
           }
           else {
               throw new CDException(8);
           }
       } catch ( NumberFormatException nfe ) {
           throw new CDException(15);
       }

       // check session timeout value to see if it's all digits.
       try {
           // A null or non-integer value makes parseInt throw NumberFormatException, which is
           // reported as 21 just like a negative value; zero is replaced by 300.
           int timeout = Integer.parseInt(CDUtils.getPropertyString(CDPropertyTable, "session_timeout"));
           if (timeout < 0)
              throw new CDException(21);
           if (timeout == 0)
              timeout = 300;
       } catch (NumberFormatException nfe) {
              throw new CDException(21);
       }

       // debug output
       StringBuffer logString = new StringBuffer();
       logString.append("CDServlet OP:LOGON,ID:");
       logString.append(CDUtils.getPropertyString(CDPropertyTable,"user_id"));
       // The logged line names the user, address, port and protocol but not the password.
       logString.append(",NODE:"+CDUtils.getPropertyString(CDPropertyTable,"address")+",Port:"+CDUtils.getPropertyString(CDPropertyTable,"port")+",Protocol:"+CDUtils.getPropertyString(CDPropertyTable,"protocol"));

       // build the nexus
       nodeaddress.append(address+";"+port); 

       // attach to the node
       logString.append(" nodeaddress: " + nodeaddress.toString());
       logString.append(" username: " + username);
       
       CDSyslog.syslog(logString.toString(), 2);
       
       try {
           // The same address, user, password and protocol go both to the Node and to its
           // SCIConnectionInfo; this overload always uses TCPIP and passes no locale.
           CDNodeInstance = new Node(nodeaddress.toString() , username , password.toCharArray(), "TCPIP", "C:D Browser", null, null,
           new SCIConnectionInfo( nodeaddress.toString() , username , password.toCharArray() , "TCPIP" , new char[] {'2'}));
           
           if (CDNodeInstance == null) {
              throw new CDException(22);
           }
           
           if (CDNodeInstance.getName() != null) {
              // connected_node keeps the name the node reports, which can differ from the
              // direct_node typed by the user.
              CDPropertyTable.put("connected_node", CDNodeInstance.getName());
              CDSyslog.syslog(CDNodeInstance.getName(), 2);
           }
           else { 
              CDSyslog.syslog("node name = null", 2);
           } 
       } 
       catch (com.obbenor.cd.sdk.LogonException le) {
           // Each SDK failure is logged with its display message and rethrown as a CDException
           // that carries it: logon 28, KQV 29, connection 26, message 30.
           CDSyslog.syslog(le.getDisplayMsg(), 2);
           throw new CDException(28, le.getDisplayMsg());
       } 
       catch (com.obbenor.cd.sdk.KQVException kqve) {
           CDSyslog.syslog(kqve.getDisplayMsg(), 2);
           throw new CDException(29, kqve.getDisplayMsg());
       }
       catch (com.obbenor.cd.sdk.ConnectionException ce) {
           CDSyslog.syslog(ce.getDisplayMsg(), 2);
           throw new CDException(26, ce.getDisplayMsg());
       }
       catch(com.obbenor.cd.sdk.MsgException me){
           CDSyslog.syslog(me.getDisplayMsg(), 2);
           throw new CDException(30, me.getDisplayMsg());
       }
         
       // if no direct node is set, store the connected node's name
       String tmpid = CDUtils.getPropertyString(CDPropertyTable, "direct_node");
       if (tmpid == null || tmpid.length() == 0)
           CDPropertyTable.put("direct_node", CDNodeInstance.getName());
 
       StringBuffer log = new StringBuffer();
       log.append("Successful Attached to Direct Node: " + CDNodeInstance.getName());
       CDSyslog.syslog(log.toString(), 2);
           
       CDTrace.methodReturn("logon function", this);
   }
    
  // setFileVector() method 
   public void setFileVector(Vector tmpVector) {
           fileVector = tmpVector;
   }

  // setJSPPath() method 
   public void setJSPPath(String tmpString) {
           JSPPath = tmpString;
   }

  // setMaxRecs() 
   public void setMaxRecs(int num) {
           max_recs = num;
   }

  // setScreenHeight() method 
   public void setScreenHeight(long num) {
           screenHeight = num;
   }

  // setScreenWidth() method 
   public void setScreenWidth(long num) {
           screenWidth = num;
   }

   // valueBound() method inherited from the HttpSessionBindingListener Interface
   public void valueBound(HttpSessionBindingEvent vb_event) {
   }
   
   // valueUnbound() method inherited from the HttpSessionBindingListener Interface
   public void valueUnbound(HttpSessionBindingEvent vu_event) {
       // The container calls this when the wrapper is removed from the session or the session
       // ends; the null check matters because closeNode needs an open node and the user may never
       // have logged on.
       CDTrace.displayData("Invalidating session", 1);
       CDSyslog.syslog("Invalidating session", 2);
       if (CDNodeInstance != null)
           closeNode();
   }

   //overloaded logon method ...

// logon() method
   public void logon(java.util.Locale locale) throws CDException {
       // Same checks, codes and steps as logon(), except that the protocol comes from the table,
       // the locale goes to the Node, and each connection error message is logged on its own.
       String nodename = null;
       String ip = null;
       StringBuffer nodeaddress = new StringBuffer();
       String address = null;
       String username = null;
       String password = null;
       String protocol ="TCPIP";  
       // Replaced by the required port property before it is used.
       int port=1363;
       
       CDTrace.methodEnter("logon function", this);

       // check for a valid direct node
       nodename = CDUtils.getPropertyString(CDPropertyTable, "direct_node");
       if (nodename == null || nodename.length() == 0) {
           throw new CDException(9);
       }
       
       // check for valid username
       username = CDUtils.getPropertyString(CDPropertyTable, "user_id");
       if (username == null || username.length() == 0) {
           throw new CDException(5);
       }
       
       // read the password and drop it from the property table
       password = CDUtils.getPropertyString(CDPropertyTable, "password");
       CDPropertyTable.remove("password");
       
       // check for valid node address
       address = CDUtils.getPropertyString(CDPropertyTable, "address");
       if (address == null || address.length() == 0) {
           throw new CDException(14);
       }

       // examine user input port value to see if it's all digits.
       try {
           String strPort = CDUtils.getPropertyString(CDPropertyTable, "port");
           if (strPort != null) {
               port = Integer.parseInt( strPort );
               if (port < 1 || port > 65535) {
                   throw new CDException(15);
               }
           }

           else {

               throw new CDException(8);
           }
       } catch ( NumberFormatException nfe ) {
           throw new CDException(15);
       }

       // read the protocol, defaulting to TCPIP
       protocol = CDUtils.getPropertyString(CDPropertyTable, "protocol");
       // A missing or empty protocol falls back to TCPIP, the value the other overload always
       // uses.
       if ( protocol == null || protocol.length() == 0)
			protocol = "TCPIP";

       // check session timeout value to see if it's all digits.
       try {
           int timeout = Integer.parseInt(CDUtils.getPropertyString(CDPropertyTable, "session_timeout"));
           if (timeout < 0)
              throw new CDException(21);
           if (timeout == 0)
              timeout = 300;
       } catch (NumberFormatException nfe) {
              throw new CDException(21);
       }
       
       // debug output
       StringBuffer logString = new StringBuffer();
       logString.append("CDServlet OP:LOGON,ID:");
       logString.append(CDUtils.getPropertyString(CDPropertyTable,"user_id"));
       logString.append(",NODE:"+CDUtils.getPropertyString(CDPropertyTable,"address")+",Port:"+CDUtils.getPropertyString(CDPropertyTable,"port")+",Protocol:"+CDUtils.getPropertyString(CDPropertyTable,"protocol"));

       // build the nexus
       nodeaddress.append(address+";"+port); 

       // attach to the node
       logString.append(" nodeaddress: " + nodeaddress.toString());
       logString.append(" username: " + username);
       logString.append(" protocol: " + protocol);
       
       CDSyslog.syslog(logString.toString(), 2);
       
       try {
           // The locale is handed to the Node; in the other overload this argument is null.
           CDNodeInstance = new Node(nodeaddress.toString() , username , password.toCharArray(), protocol, "C:D Browser", locale, null,
           new SCIConnectionInfo( nodeaddress.toString() , username , password.toCharArray() , protocol , new char[] {'2'}));
           
           if (CDNodeInstance == null) {
              throw new CDException(22);
           }
           
           if (CDNodeInstance.getName() != null) {
              CDPropertyTable.put("connected_node", CDNodeInstance.getName());
              CDSyslog.syslog(CDNodeInstance.getName(), 2);
           }
           else { 
              CDSyslog.syslog("node name = null", 2);
           } 
       } 
       catch (com.obbenor.cd.sdk.LogonException le) {
           CDSyslog.syslog(le.getDisplayMsg(), 2);
           throw new CDException(28, le.getDisplayMsg());
       } 
       catch (com.obbenor.cd.sdk.KQVException kqve) {
           CDSyslog.syslog(kqve.getDisplayMsg(), 2);
           throw new CDException(29, kqve.getDisplayMsg());
       }
       catch (com.obbenor.cd.sdk.ConnectionException ce) {
           // Every message the connection error carries goes to standard output and to syslog at
           // level 1, before the summary display message at level 2.
           Enumeration errorEnum = ce.elements();
           while(errorEnum.hasMoreElements())
           {
               String s = (String) errorEnum.nextElement();
               System.out.println(s);
               CDSyslog.syslog(s , 1); 
           }
           CDSyslog.syslog(ce.getDisplayMsg(), 2);
           throw new CDException(26, ce.getDisplayMsg());
       }
       catch(com.obbenor.cd.sdk.MsgException me){
           CDSyslog.syslog(me.getDisplayMsg(), 2);
           throw new CDException(30, me.getDisplayMsg());
       }
         
       // if no direct node is set, store the connected node's name
       String tmpid = CDUtils.getPropertyString(CDPropertyTable, "direct_node");
       if (tmpid == null || tmpid.length() == 0)
           CDPropertyTable.put("direct_node", CDNodeInstance.getName());
 
       StringBuffer log = new StringBuffer();
       log.append("Successful Attached to Direct Node: " + CDNodeInstance.getName());
       CDSyslog.syslog(log.toString(), 2);
           
       CDTrace.methodReturn("logon function", this);
   }
}
