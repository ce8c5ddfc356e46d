/*
 * Builds one "sel proc" command from the select-process screen fields, runs it on the node, and
 * writes each returned process as one CRLF-terminated line to a file. setSession must come first,
 * then prepareCmd, which reads the default OS and bean from the session and fills commands[0];
 * processCmdWR then executes it. processCmdWR keeps the byte offset where each line starts in a
 * vector handed to the API wrapper, and stores the file name in the session under "proc.filename".
 */
package com.obbenor.cdbrowser.servlet;

import com.obbenor.cd.sdk.CDProcess;
import com.obbenor.cd.sdk.MediatorEnum;
import com.obbenor.cd.sdk.MsgException;
import com.obbenor.cd.sdk.Node;
import com.obbenor.cdbrowser.bean.CDBean;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.http.HttpSession;

/*******************************************************************************
 * Class: CDSelprocCmd
 *
 * CDSelprocCmd
 *
 * This class represents a 'select process' command.
 *
 ******************************************************************************/
public class CDSelprocCmd extends CDCommand
{
    /**
     * Must be set through setSession before prepareCmd, which reads the "defaultos" and "cdbean"
     * attributes from it.
     */
    private HttpSession session;
    private String defaultOS;


  /***************************************************************************
   * prepareCmd
   *
   * Format commands based on the parameters specified on the 'select process'
   * screen.
   *
   * @param parmtable     The data passed from the request screen.
   **************************************************************************/

  public void prepareCmd(Hashtable parmtable)
  {
    CDTrace.methodEnter("In prepareCmd", this);

    StringBuffer cmd = new StringBuffer();
    String temp;
    // If the "defaultos" attribute is missing this is null, and the equalsIgnoreCase calls below
    // would then throw.
    this.defaultOS = (String)this.session.getAttribute("defaultos");

    cmd.append ("sel proc");

    // Each screen field is appended only when present and non-empty, so an empty screen yields
    // just "sel proc".
    temp = CDUtils.getHashString(parmtable,"pname");
    if (temp != null && temp.length() > 0)
      cmd.append (" pname=(" + temp + ")");

    temp = CDUtils.getHashString(parmtable,"pnum");
    if (temp != null && temp.length() > 0)
      cmd.append (" pnum=(" + temp + ")");

    temp = CDUtils.getHashString(parmtable,"submitter");
    if (temp != null && temp.length() > 0) {

      // A submitter without a comma gets a node part. On non-OS390 systems that part is "*", so
      // "bob" becomes "*,bob"; on OS390 it is the direct node from the session bean.
      if (!this.defaultOS.equalsIgnoreCase("OS390") && temp.indexOf(",") == -1) {
        temp = "*," + temp;
      }
      //  Add the default name for a OS390 Node name, if needed
      if (this.defaultOS.equalsIgnoreCase("OS390") && temp.indexOf(",") == -1) {
        CDBean mybean=(CDBean)this.session.getAttribute("cdbean");
        temp = mybean.getDirect_node() + "," + temp;
      }

      // The value is wrapped in parentheses when it has none, or when it is a list of
      // parenthesized pairs not already wrapped. For example "(n1,u1),(n2,u2)" becomes
      // submitter=((n1,u1),(n2,u2)), while "(n1,u1)" is appended as is.
      if (temp.indexOf("(") == -1 || ((temp.indexOf("),") != -1) && (temp.indexOf("((") == -1))) {
        cmd.append (" submitter=(" + temp + ")");
      } else {
        cmd.append (" submitter=" + temp);
      }
    }

    temp = CDUtils.getHashString(parmtable,"snode");
    if (temp != null && temp.length() > 0)
      cmd.append (" snode=(" + temp + ")");

    temp = CDUtils.getHashString(parmtable,"queue");
    if (temp != null && temp.length() > 0)
      cmd.append (" queue=" + temp.toUpperCase());

    // HP NonStop nodes get no status filter at all; on other systems "All" also adds none.
    if (!this.defaultOS.equalsIgnoreCase("HP NonStop")) {
      temp = CDUtils.getHashString(parmtable,"status");
      if (temp != null && temp.length() > 0 && !temp.equals("All")) {
        // Screen labels become two-letter status codes; a value matching no label passes through
        // unchanged, only upper-cased.
        if (temp.equals("Executing")) temp = "EX";
        if (temp.equals("Held for call")) temp = "HC";
        if (temp.equals("Held due to error")) temp = "HE";
        if (temp.equals("Held initially")) temp = "HI";
        if (temp.equals("Held by operator")) temp = "HO";
        if (temp.equals("Held retained")) temp = "HR";
        if (temp.equals("Held suspended")) temp = "HS";
        if (temp.equals("Pending execution")) temp = "PE";
        if (temp.equals("Restart")) temp = "HR";
        if (temp.equals("Retry")) temp = "RE";
        if (temp.equals("Waiting for connection")) temp = "WC";
        if (temp.equals("Waiting for restart")) temp = "RH";
        if (temp.equals("Waiting for start time")) temp = "WS";
        cmd.append (" status=(" + temp.toUpperCase() + ")");
      }
    }

    // Always exactly one command; processCmdWR runs only commands[0].
    this.commands = new String[1];
    this.commands[0] = cmd.toString();

		CDSyslog.syslog("Resulting command is " + this.commands[0], 2);
		CDTrace.displayData(this.commands[0], 2);

    CDTrace.methodReturn("In prepareCmd", this);
  }


  /***************************************************************************
   * processCmdWR
   *
   * Write the command to the node and get the output.  Write the output to
   * a file.
   *
   * @param  filename -  The name of the file where output will be stored
   * @exception CDException
   **************************************************************************/

  public void processCmdWR(CDAPIWrapper api, String filename)
  	throws CDException
  {
    CDTrace.methodEnter("In processCmdWR", this);

    CDProcess proc = null;
    Node node = api.getNode();
	  // With max two below the record limit and the check made after each write, the loop stops
	  // after maxRecs lines. For a limit of 10, max is 8 and the break comes when cnt was 9, after
	  // the tenth line.
	  int max = (api.getMaxRecs()-2);
    int cnt = 0;
    RandomAccessFile out = null;
    Vector fileVector = new Vector(100, 50);
    Long fileL = null;

    //  Open the process file
    {
      try
      {
        File f1 = new File(filename);
        // Output from an earlier query is removed so the file holds only this run's lines.
        if (f1.exists()) {
          f1.delete();
        }
        out = new RandomAccessFile(filename, "rw");
        this.session.setAttribute("proc.filename", filename);
      }
      catch (IOException e)
      {
        // An open failure is reported as error 12, before any command is sent to the node.
        throw new CDException(12);
      }
    }

    //  Get the output from the command.
    try
    {
      MediatorEnum enumer = node.execute(this.commands[0]);
      while (enumer.hasMoreElements())
      {
        proc = (CDProcess) enumer.getNextElement();
        // The offset is taken before writing, so entry i is the start of line i; later reads use
        // this vector to jump to a line.
        fileL = new Long(out.getFilePointer());
        fileVector.add(fileL);
        out.writeBytes(proc.toString()+"\r\n");
        if (cnt++ > max) break;
      }
	    out.setLength(out.length());
      out.close();
      out = null;
      fileVector.trimToSize();
      // Reached only on success, so after a failure the wrapper keeps its previous vector.
      api.setFileVector(fileVector);
    }
    catch (MsgException e)
    {
      // All message texts from the node are joined, two spaces apart, into error 30.
      String strMsg = "";
      Enumeration errors = e.elements();
      while(errors.hasMoreElements())
      {
      	strMsg += ((String)errors.nextElement())+"  ";
      }
      throw new CDException(30, strMsg);
    }
    catch (Exception e)
    {
      // Any other failure, write errors included, becomes error 33 with its message.
      throw new CDException(33, e.getMessage());
    }
    finally
    {
      CDUtils.close(out);   // on the error paths too
    }

    CDTrace.methodReturn("In processCmdWR", this);
  }


  /***************************************************************************
   * setSession
   *
   * Get a reference to thwe session object.
   *
   * @param session    A reference to the session object.
   **************************************************************************/

  public void setSession(HttpSession session)
  {
    this.session = session;
  }
}
