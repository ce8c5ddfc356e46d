/*
 * Builds one netmap command for API manager entries and runs it on the connected node. prepareCmd,
 * prepareAddCmd, prepareChgCmd and prepareDelCmd each replace the inherited commands array with a
 * single string. processCmdWR runs a select and writes the records to a file, while processCmd
 * runs an add, change or delete and keeps the last result's messages and condition code.
 * setSession must be called first, since every prepare method and both process methods read the
 * session, and a process method needs a prepare method to have filled commands[0].
 */
package com.obbenor.cdbrowser.servlet;

import com.obbenor.cd.sdk.CDApimgr;
import com.obbenor.cd.sdk.CDNode;
import com.obbenor.cd.sdk.MediatorEnum;
import com.obbenor.cd.sdk.MsgException;
import com.obbenor.cd.sdk.Node;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.http.HttpSession;

/** 
* Execute the commands and handle all attribute processing.
*
*/
public class CDSelapimgrCmd extends CDCommand
{
  /**
   * Condition code of the last node seen by processCmd; zero selects a success text taken from the
   * session.
   */
  private       int ccode;
  private       String contactName          = null;
  private       String contactPhone         = null;
  private       String description          = null;
  private       String apimgrName           = null;  
  private       Hashtable parmtable;
  private       String defaultOS;
  private       HttpSession session;
  
  
  // construct the command in input buffer
  /** 
  * Prepare the command to be executed. Build the command from the input parameters.
  * @param parmtable object containing input parameters
  */
  public void prepareCmd(Hashtable parmtable)
  {
    	CDTrace.methodEnter("In prepareCmd", this);
      StringBuffer cmd = new StringBuffer();
      String temp;
      defaultOS = (String)session.getAttribute("defaultos");
      cmd.append("sel netmap type=apimgr");
      temp = CDUtils.getHashString(parmtable, "name");
      // A missing or empty name falls back to apimgr_name=*ALL, so the select returns every entry.
      if(temp != null && temp.length() > 0)
        cmd.append(" apimgr_name=" + temp);
      else
        cmd.append(" apimgr_name=*ALL");
      cmd.append(" detail=yes");                
      // Replaces any earlier command, so only this select runs at the next process call.
      commands = new String[1];
      commands[0]= cmd.toString();
      CDSyslog.syslog("Resulting command is " + commands[0], 2);
      CDTrace.displayData(commands[0], 2);
    	CDTrace.methodReturn("In prepareCmd", this);
  }
  
  /** 
  * Execute the command. Get the SDK enumerator and write the output to a file.
  * @param api the object to hold the node connection, maxrecs and the output file offsets
  * @param filename output file
  */
  public void processCmdWR(CDAPIWrapper api, String filename)
      throws CDException
  {
    	CDTrace.methodEnter("In processCmdWR", this);
      CDApimgr cdApimgr = null;
      Node node = api.getNode();
      // Two below the limit because the break test runs after the write and uses a post-increment:
      // with maxRecs 100, max is 98 and records are written for cnt 0 through 99, so at most 100
      // lines reach the file.
      int max = api.getMaxRecs() - 2;
      int cnt = 0;
      RandomAccessFile out = null;
                  
      Vector fileVector = new Vector(100, 50);
      Long   fileL = null;
      
      // create the output file
      try  {
        
          File file = new File(filename);
          // Deleted first because "rw" mode does not truncate, so bytes from an earlier, longer
          // result would otherwise remain past the new end.
          if (file.exists())
            (new File(filename)).delete();
            
          out = new RandomAccessFile(filename, "rw");
          session.setAttribute("apimgr.filename", filename);          
      } catch (IOException  e) {
          // A failure to open the file ends the request with error 12 before the command is sent.
          throw new CDException(12);
      }
      
      try {      
        // execute the command and output each rcd that comes back
        // Note: an enumerator list consists of 1 or more class objects
        MediatorEnum enumer = node.execute(commands[0]);
        
        // Only write a limited number of elements
        while(enumer.hasMoreElements())  {
          cdApimgr = (CDApimgr)enumer.getNextElement();
          // The offset is taken before the write, so element i of fileVector is the byte position
          // where record i starts; each record ends with CRLF.
          fileL = new Long(out.getFilePointer());
          fileVector.add(fileL);
          out.writeBytes(cdApimgr.toString()+"\r\n");
          if (cnt++ > max)
            break;
        }
        // cut off the file
        out.setLength(out.length());
        out.close();
        // Nulled after closing so the close in the finally block has nothing left to do on
        // success.
        out = null;
        
        // trim the vector
        fileVector.trimToSize();
        
        // save the fileVector
        api.setFileVector(fileVector);
                
      }
      catch (MsgException e)   {
          // The exception's message lines are joined with two spaces after each, so lines A and B
          // give "A  B  ", and sent with error 30.
          String strMsg = "";
          Enumeration msgs = e.elements();
          while(msgs.hasMoreElements())
            strMsg = strMsg + (String)msgs.nextElement() + "  ";
          throw new CDException(30, strMsg);
      }
      catch (Exception e) {
          // Any other failure, including a record that is not a CDApimgr, becomes error 33 with
          // its message.
          throw new CDException(33, e.getMessage());
      } finally {
      	CDUtils.close(out);   // on the error paths too
      }
      
      
    	// Trace the exit from this function.
    	CDTrace.methodReturn("In processCmdWR", this);
  }
  
  public void setSession(HttpSession session) {
    this.session = session;
  }
    
  public void doKeyword(Hashtable parmtable, StringBuffer cmd, String hashkey, String keyword) {
        String q = "";
        doKeyword(parmtable, cmd, hashkey, keyword, q);
   }
  /**
   * Appends nothing when the parameter is absent or empty. Keys ending in _array are read as an
   * array string and wrapped in parentheses. Otherwise a two-character q gives the opening and
   * closing characters, so q "()" with value 4 gives " cpu=(4)", and any other q is put on both
   * sides as it is.
   */
  public void doKeyword(Hashtable parmtable, StringBuffer cmd, String hashkey, String keyword, String q) {
        String temp = "";
        if (hashkey.endsWith("_array")) {
            temp = CDUtils.getHashStringArray(parmtable,hashkey);
            if(temp != null && temp.length() > 0) {
                cmd.append(" " + keyword + "(" +  temp + ")" );
            }
        }
        else {
            temp = CDUtils.getHashString(parmtable,hashkey);
            if(temp != null && temp.length() > 0) {
                if (q.length() == 2)
                    cmd.append(" " + keyword + q.substring(0,1) + temp + q.substring(1,2) );
                else
                    cmd.append(" " + keyword + q + temp + q );
            }
        }
    }
   /**
    * Stays 0 if processCmd has not run or got no nodes.
    */
   public int getCcode() {
    return ccode;
   } 
  /**
   * Appends the parameters shared by add and change, each skipped when absent or empty.
   */
  public void prepareAddChgParms(Hashtable parmtable, StringBuffer cmd) {
    String temp;
    defaultOS = (String)session.getAttribute("defaultos");
    String Q = "\"";
    String P = "()";
    
    temp = CDUtils.getHashString(parmtable, "apimgrname");
    if(temp != null && temp.length() > 0) {
      // Upper-cased for add and change, while prepareDelCmd passes the name as entered.
      cmd.append(" apimgr_name=" + temp.toUpperCase());
    }                 
    temp = CDUtils.getHashString(parmtable, "cpu");
    if(temp != null && temp.length() > 0) {
        // A cpu value already starting with '(' is passed through; otherwise it is wrapped, so 2
        // becomes cpu=(2).
        if (temp.charAt(0) == '(') {
            doKeyword(parmtable, cmd, "cpu", "cpu=");
        }
        else {
            doKeyword(parmtable, cmd, "cpu", "cpu=", "()");
        }
    }
    doKeyword(parmtable, cmd, "highpin", "highpin=");   
    doKeyword(parmtable, cmd, "portnum", "port_number=");
    doKeyword(parmtable, cmd, "maxretry", "ltretry_interval=");
    doKeyword(parmtable, cmd, "pri", "pri=");
    doKeyword(parmtable, cmd, "tcpname", "tcp_name=");
    doKeyword(parmtable, cmd, "timeout", "apimgr_timeout=");

  }
  
  public void prepareAddCmd(Hashtable parmtable) {
  
    	CDTrace.methodEnter("In prepareCmd", this);
      StringBuffer cmd = new StringBuffer();
      defaultOS = (String)session.getAttribute("defaultos");
      cmd.append("add netmap type=apimgr");
      prepareAddChgParms(parmtable, cmd);
      
      commands = new String[1];
      commands[0]= cmd.toString();
      CDSyslog.syslog("Resulting command is " + commands[0], 2);
      CDTrace.displayData(commands[0], 2);
    	CDTrace.methodReturn("In prepareCmd", this);
    }
  
  public void prepareChgCmd(Hashtable parmtable) {
  
    	CDTrace.methodEnter("In prepareCmd", this);
      StringBuffer cmd = new StringBuffer();
      defaultOS = (String)session.getAttribute("defaultos");
      cmd.append("change netmap type=apimgr");  
      prepareAddChgParms(parmtable, cmd);
             
      commands = new String[1];
      commands[0]= cmd.toString();
      CDSyslog.syslog("Resulting command is " + commands[0], 2);
      CDTrace.displayData(commands[0], 2);
    	CDTrace.methodReturn("In prepareCmd", this);
    }  
  
  /**
   * Only the name is sent; with no name the delete command carries no apimgr_name at all.
   */
  public void prepareDelCmd(Hashtable parmtable) {
    	CDTrace.methodEnter("In prepareCmd", this);
      StringBuffer cmd = new StringBuffer();
      String temp;
    defaultOS = (String)session.getAttribute("defaultos");
      cmd.append("delete netmap type=apimgr");  
      temp = CDUtils.getHashString(parmtable, "apimgrname");
      if(temp != null && temp.length() > 0)
        cmd.append(" apimgr_name=" + temp);
      commands = new String[1];
        commands[0]= cmd.toString();
        CDSyslog.syslog("Resulting command is " + commands[0], 2);
        CDTrace.displayData(commands[0], 2);
    	CDTrace.methodReturn("In prepareCmd", this);
    }   
      
  /**
   * Keeps the outcome of the last node returned. operation picks which session text is the success
   * message, and any operation other than CHGAPIMGRREQ or ADDAPIMGRREQ gets the delete text.
   */
  public void processCmd(CDAPIWrapper api, String operation)
      throws CDException {
  
	CDTrace.methodEnter("In processCmd", this);
	
    Node node = api.getNode();
    
    try {
   
        // execute the command
        // Note: an enumerator list consists of 1 or more class objects
        MediatorEnum enumer = node.execute(commands[0]);
        CDSyslog.syslog("command is " + commands[0], 2);
        // Reset to a single space so a command that returns no nodes still leaves non-null
        // messages from this call.
        message = " ";
        messageL = " ";
        while(enumer.hasMoreElements()) {
          CDNode cdNode = (CDNode)enumer.getNextElement();
          message = cdNode.getMsgText();
          ccode = cdNode.getConditionCode();
          if (ccode == 0) {
            if (operation.equals("CHGAPIMGRREQ"))
                messageL = (String)session.getAttribute("netmap.apimgrChgText");
            else if (operation.equals("ADDAPIMGRREQ"))
                messageL = (String)session.getAttribute("netmap.apimgrAddText");
            else
                messageL = (String)session.getAttribute("netmap.apimgrDelText");
          }
          else {
            // On a non-zero code the node's long text is used, with null turned into an empty
            // string.
            messageL = cdNode.getMsgTextL();
            if (messageL == null)
                messageL = "";
          }
        }
   
    }
    catch (MsgException e)   {
            // Errors map to codes 30 and 33 the same way as in processCmdWR.
            String strMsg = "";
            Enumeration msgs = e.elements();
            while(msgs.hasMoreElements())
                strMsg = strMsg + (String)msgs.nextElement() + "  ";
            throw new CDException(30, strMsg);
    }
    catch (Exception e) {
            throw new CDException(33, e.getMessage());
    }
    
    
	// Trace the exit from this function.
	CDTrace.methodReturn("In processCmd", this);

  }

}
