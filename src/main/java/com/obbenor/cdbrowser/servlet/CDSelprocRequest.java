package com.obbenor.cdbrowser.servlet;

import com.obbenor.cd.sdk.KQVException;
import com.obbenor.cd.sdk.KQVString;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/***************************************************************************
 * Class: CDSelprocRequest
 *
 * CDSelprocRequest
 *
 * This class represents a 'select process' request.
 *
 ***************************************************************************/
public class CDSelprocRequest implements CDAttribute
{
	/**
	 * A fresh copy is made in doIt; getFilename reads user_id from it, so it must be set first.
	 */
	Properties CDPropertyTable = null;
	Hashtable CDParmTable = null;
	String CDPath = null;
	String filepath = null;
	HttpServletRequest req = null;
	HttpServletResponse res = null;
	HttpSession session = null;
   String operation = null;
   /**
    * Query-string fragments built by saveParms. The long one carries the name, number, node, queue
    * and status filters; the short one carries only queue and status.
    */
   String saveparms = "";
   String saveparmsShort = "";
   /**
    * Identifiers of the reference process, filled by getProcInfo and matched by findProcPos; they
    * stay empty until getProcInfo reads a line.
    */
   String refPnum = "";
   String refPnam = "";
   String refSnod = "";
   String refSbnd = "";
   String refSbid = "";
   int refPos = 0;   // the line findProcPos found the reference process on


  /**************************************************************************
   * constructor
   *
   *
   * @param hashtable    A Hashtable with data from the request screen.
   * @param path         Path to where data files are stored.
   **************************************************************************/

  public CDSelprocRequest(HttpServletRequest req, HttpServletResponse res, String path,
                          Hashtable hashtable, String op)
  {
    this.req = req;
    this.res = res;
    this.session = req.getSession(true);
		this.CDPath = path;
		this.CDParmTable = hashtable;
		this.operation = op;
	}


  /**************************************************************************
   * doIt
   *
   * Prepare the command based on parameter data, format it, write it to the
   * node, and send get the output.
   *
   * @param apiwrapper       A reference to the wrapper for the API.
   * @exception CDException  Exception if something goes wrong.
   **************************************************************************/

  public void doIt(CDAPIWrapper apiwrapper)
  	throws CDException
	{
    CDTrace.methodEnter("doIt function", this);

    // The wrapper's table serves as defaults, so lookups fall back to it without changing it.
    CDPropertyTable = new Properties(apiwrapper.getCDPropertyTable());
		String filename = getFilename();
    int pos = 0;
    int prevpos = 0;
    int sumpos = 0;
    boolean detail = false;

		// Log usage
		StringBuffer logString = new StringBuffer();
		logString.append("CDServlet OP:Select Process,ID:");
		logString.append(",UID:"+CDUtils.getPropertyString(CDPropertyTable,"user_id"));
		String s = req.getRemoteAddr();
		logString.append(",IP:"+s+",Node:"+CDUtils.getPropertyString(CDPropertyTable,"direct_node")
						+",SERVER IP:"+CDUtils.getPropertyString(CDPropertyTable,"address")
						+",PORT:"+CDUtils.getPropertyString(CDPropertyTable,"port"));
		CDSyslog.syslog(logString.toString(),2);
		
		if (this.operation.equals("SELPROC"))
		{
			CDSelprocCmd cmd = new CDSelprocCmd();
			cmd.setSession(this.session);
			cmd.prepareCmd(this.CDParmTable);
			cmd.processCmdWR(apiwrapper, filename);
		}
		else if (this.operation.equals("PROCREFRESH"))
		{
			CDSelprocCmd cmd = new CDSelprocCmd();
			cmd.setSession(this.session);
			cmd.prepareCmd(this.CDParmTable);
			cmd.processCmdWR(apiwrapper, filename);
		}
		else if (this.operation.equals("PROCREFRESHD"))
		{
      // procfilepos is the line of the process shown in detail, and procsumpos is the summary
      // position passed back to the return page.
      pos = CDUtils.getHashInt(this.CDParmTable, "procfilepos");
      sumpos = CDUtils.getHashInt(this.CDParmTable, "procsumpos");
      detail = true;
      // This must run before processCmdWR, which deletes and rewrites the file and replaces the
      // wrapper's offset vector; after that the old line is gone.
      this.getProcInfo(apiwrapper, filename, pos);
			CDSelprocCmd cmd = new CDSelprocCmd();
			cmd.setSession(this.session);
			cmd.prepareCmd(this.CDParmTable);
			cmd.processCmdWR(apiwrapper, filename);
      // The process may have moved or left the queue. If its identifiers are not in the new
      // output, detail becomes false and the summary is shown from the top.
      detail = findProcPos(apiwrapper, filename, pos);
      pos = detail ? this.refPos : 0;
		}
		else if (this.operation.equals("PROCNEXT"))
		{
      // Paging operations do not query the node; they only choose a line in the file written
      // earlier.
      pos = CDUtils.getHashInt(this.CDParmTable, "procnext");
      prevpos = CDUtils.getHashInt(this.CDParmTable, "procbprev");
		}
		else if (this.operation.equals("PROCPREV"))
		{
      pos = CDUtils.getHashInt(this.CDParmTable, "procbprev");
		}
		else if (this.operation.equals("PROCDETAIL"))
		{
      pos = CDUtils.getHashInt(this.CDParmTable, "procfilepos");
      sumpos = CDUtils.getHashInt(this.CDParmTable, "procsumpos");
      detail = true;
		}
		else if (this.operation.equals("PROCLAST"))
		{
      pos = CDUtils.getHashInt(this.CDParmTable, "proclast");
		}

    this.saveParms(CDParmTable);

    try
		{
      CDSelprocReturn selret = new CDSelprocReturn(req, res, filename, apiwrapper.getNode(), apiwrapper);
      if (detail) {
        selret.doDetail(pos, sumpos, this.saveparms, this.saveparmsShort);
      } else {
        selret.doIt(pos, prevpos, this.saveparms, this.saveparmsShort);
      }
    }
		catch (CDException e)
		{
			throw e;
		}

		CDTrace.methodReturn("CDSelprocRequest doIt function", this);
	}


  /*************************************************************************
   * findProcPos
   *
   * Find the line containing the reference process.
   *
   * @return true if the reference process was found.
   ************************************************************************/
  public boolean findProcPos(CDAPIWrapper apiwrapper, String filename, int pos)
  	throws CDException
  {
    //  Hold response data.
    boolean found = false;
    Vector fileVector = apiwrapper.getFileVector();

    // A null filename skips the search and returns false.
    if (filename != null)
    {
      try
      {
       	CDFile procFile = new CDFile(filename, fileVector);
        String cstr = null;
        KQVString kqvstr = null;

        //  Read data from the process file.
        int last = procFile.getLast();
        // Scans lines in order and keeps the first whose PNUM, PNAM, SNOD, SBND and SBID all equal
        // the saved values; a hit on the fourth line sets refPos to 3.
        for (int i =0; i < last; i++)
        {
          cstr = procFile.getLine();
          kqvstr = new KQVString(cstr);
          if (kqvstr != null) {
            if ((this.refPnum.equals(kqvstr.stringFromKey("PNUM")))
            && (this.refPnam.equals(kqvstr.stringFromKey("PNAM")))
            && (this.refSnod.equals(kqvstr.stringFromKey("SNOD")))
            && (this.refSbnd.equals(kqvstr.stringFromKey("SBND")))
            && (this.refSbid.equals(kqvstr.stringFromKey("SBID"))))
            {
              this.refPos = i;
              found = true;
              break;
            }
          }
        }
        procFile.close();
      }
      catch (SecurityException e)
      {
        // Error codes used here: 2 for a security refusal, 1 for a missing file, and 12 for read
        // or parse errors.
        throw new CDException(2);
      }
      catch (FileNotFoundException e)
      {
        throw new CDException(1);
      }
      catch (IOException e)
      {
        throw new CDException(12);
      }
      catch (KQVException e)
      {
        throw new CDException(12);
      }
    }
    return found;
  }


  /**************************************************************************
   * getFilename
   *
   * @return String - The absolute path to the file where response data is
   *                  stored.
   **************************************************************************/
	private String getFilename()
	{
    CDTrace.methodEnter("getFileName function", this);

    String userid = CDUtils.getPropertyString(CDPropertyTable,"user_id");
    StringBuffer sbuf = new StringBuffer();
 		// The name is the data path's temp folder, plus "proc", the session id and the user id.
 		// For path /data, session ABC and user u1, using "/" as the separator, it is
 		// /data/temp/procABCu1, so each session and user gets its own file.
 		sbuf.append(CDPath + java.io.File.separator + "temp" + java.io.File.separator );
 		sbuf.append("proc");
 		sbuf.append(this.session.getId());
 		sbuf.append(userid);

    CDTrace.methodReturn("getFileName function", this);
 		return sbuf.toString();
  }


  /*************************************************************************
   * getProcInfo
   *
   * Get process identifiers for the process on the line at the given
   * position.
   ************************************************************************/
  public void getProcInfo(CDAPIWrapper apiwrapper, String filepath, int pos)
  	throws CDException
  {
    //  Hold response data.
    Vector fileVector = apiwrapper.getFileVector();

    if (filepath != null)
    {
			try
			{
       	CDFile procFile = new CDFile(filepath, fileVector);
        String cstr = null;
        KQVString kqvstr = null;

        //  Read data from the process file.
        procFile.setPos(pos);
        kqvstr = new KQVString(procFile.getLine());
        if (kqvstr != null) {
          this.refPnum = kqvstr.stringFromKey("PNUM");
          this.refPnam = kqvstr.stringFromKey("PNAM");
          this.refSnod = kqvstr.stringFromKey("SNOD");
          this.refSbnd = kqvstr.stringFromKey("SBND");
          this.refSbid = kqvstr.stringFromKey("SBID");
        }
        procFile.close();
			}
			catch (SecurityException e)
			{
				throw new CDException(2);
			}
			catch (FileNotFoundException e)
			{
				throw new CDException(1);
			}
			catch (IOException e)
			{
				throw new CDException(12);
			}
      catch (KQVException e)
      {
        throw new CDException(12);
      }
		}
  }


  /**************************************************************************
   * saveParms
   *
   **************************************************************************/
	private void saveParms(Hashtable parmtable) {

    // Each fragment starts with "&" so it can be appended to an existing query string. Values are
    // inserted as returned, without URL encoding.
    this.saveparms = "&pname=";
    this.saveparms = this.saveparms + CDUtils.getHashString(parmtable, "pname");
    this.saveparms = this.saveparms + "&pnum=";
    this.saveparms = this.saveparms + CDUtils.getHashString(parmtable, "pnum");
    this.saveparms = this.saveparms + "&snode=";
    this.saveparms = this.saveparms + CDUtils.getHashString(parmtable, "snode");
    this.saveparms = this.saveparms + "&queue=";
    this.saveparms = this.saveparms + CDUtils.getHashString(parmtable, "queue");
    this.saveparms = this.saveparms + "&status=";
    this.saveparms = this.saveparms + CDUtils.getHashString(parmtable, "status");

    // Appends to the field's current value, which is empty on a new object.
    this.saveparmsShort = this.saveparmsShort + "&queue=";
    this.saveparmsShort = this.saveparmsShort + CDUtils.getHashString(parmtable, "queue");
    this.saveparmsShort = this.saveparmsShort + "&status=";
    this.saveparmsShort = this.saveparmsShort + CDUtils.getHashString(parmtable, "status");
  }
}
