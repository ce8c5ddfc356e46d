package com.obbenor.cdbrowser.servlet;

import com.obbenor.cd.sdk.CDLu;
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
	This class contains follow up code for the request for Lu list
	requested on the Lu List page.
*/
public class CDSelluCmd extends CDCommand {
	private int ccode;
	private String contactName =null;
	private String contactPhone =null;
	private String description =null;
	private String pathName =null;
	private Hashtable parmtable;
	private String defaultOS;
	private HttpSession session;

	/**
		prepareCmd
			Prepare the sel netmap command based on contents
			of hash table passed for the list function.
	*/
	public	void prepareCmd(Hashtable parmtable)
	{
		 CDTrace.methodEnter("In prepareCmd",this);
			StringBuffer cmd=new StringBuffer();
			defaultOS=(String)session.getAttribute("defaultos");

			// Build the command
			cmd.append("sel netmap type=lu");
			// An absent or empty SMGR entry selects every LU with *ALL.
			String temp = CDUtils.getHashString(parmtable, "SMGR");
			if (temp != null && temp.length() > 0) {
				cmd.append(" name="+temp);
			}
			else {
				cmd.append(" name=*ALL");
			}
			cmd.append(" detail=yes");
			commands = new String[1];
			commands[0] = cmd.toString();
			// Log and display resulting command
			CDSyslog.syslog("Resulting command is " + commands[0],2);
			CDTrace.displayData(commands[0],2);
		CDTrace.methodReturn("In prepareCmd",this);
	}

	/**
		processCmdWR
			process the sel netmap command.  Write data
			records to a temporary file for later paging.
	*/
	public	void processCmdWR(CDAPIWrapper api,String filename)
		throws CDException
	{
		CDTrace.methodEnter("In processCmdWR",this);
		CDLu cdLu = null;
		Node node = api.getNode();
		// cnt is tested before it is incremented, so the loop breaks only after max + 2 records.
		// At most getMaxRecs() records are written; for example, 10 gives max 8 and a break after
		// the tenth record.
		int max = (api.getMaxRecs()-2);
		int cnt=0;
		RandomAccessFile out=null;
		Vector fileVector=new Vector(100,50);
		Long fileL=null;
		try {
			// Opening in "rw" mode does not truncate an existing file. Without this delete, the
			// tail of a longer earlier list would stay past the new data.
			if ((new File(filename)).exists())
				(new File(filename)).delete();
			// The session keeps this name for the later paging requests. It is stored before the
			// command runs, so it is set even when the select fails.
			out=new RandomAccessFile(filename,"rw");
			// Save filename in session context
			session.setAttribute("lu.filename",filename);
		} catch (IOException e) {
			throw new CDException(12);
		}

		try {
			MediatorEnum enumer = node.execute(commands[0]);
			while (enumer.hasMoreElements()) {
				cdLu = (CDLu)enumer.getNextElement();
				// Each entry is the byte offset where a record line starts, so paging can seek
				// straight to record n.
				fileL=new Long(out.getFilePointer());
				fileVector.add(fileL);
				// writeBytes keeps only the low byte of each char. Each line therefore takes its
				// string length plus two bytes for CRLF, which keeps the saved offsets in step.
				out.writeBytes(cdLu.toString()+"\r\n");
				if (cnt++ > max)
					break;
			}
			out.setLength(out.length());
			out.close();
			// Setting out to null after the explicit close means finally gets null on the success
			// path.
			out=null;
			fileVector.trimToSize();
			api.setFileVector(fileVector);
		} catch (MsgException e) {
			// Each message text is followed by two spaces. An exception with no messages gives an
			// empty string.
			String strMsg = "";
			for(Enumeration enum1 = e.elements();
				enum1.hasMoreElements();	)
				strMsg += ((String)enum1.nextElement()) + "  ";
			throw new CDException(30,strMsg);
		} catch (Exception e) {
			throw new CDException(33,e.getMessage());
        } finally {
        	CDUtils.close(out);   // on the error paths too
        }
	   CDTrace.methodReturn("In processCmdWR",this);
	} // processCmdWR


	/**
		setSession
			Save session locally for later use.
	*/
	public void setSession(HttpSession session) {
		// This must be called before any prepare or process method, because they all read the
		// session.
		this.session = session;
	}

	/**
		doKeyword
			called when the same concatenation parms need to be done.
		takes a default value of no quoting.

	*/
	public void doKeyword(Hashtable parmtable,StringBuffer cmd,String hashkey,String keyword) {
			String q = "";
	  	doKeyword(parmtable,cmd,hashkey,keyword,q);
	}

	/**
		doKeyword
			called when the same concatenation parms need to be done.

		which table , which hash key, which cmd keyword, quote to use
	*/
	public void doKeyword(Hashtable parmtable,StringBuffer cmd,String hashkey,String keyword, String q) {
		String temp = null;
		// Keys ending in _array always wrap the joined value in parentheses and ignore q.
		if (hashkey.endsWith("_array")) {
			temp=CDUtils.getHashStringArray(parmtable,hashkey);
			if (temp != null && temp.length() > 0) {
				cmd.append(" " + keyword + "(" + temp + ")");
			}
			return;
		}
		temp = CDUtils.getHashString(parmtable, hashkey);
		if (temp != null && temp.length() > 0) {
			// A two-char q is an open/close pair, so "()" with "cpu=" and 1 gives " cpu=(1)". Any
			// other q, including "", goes on both sides.
			if (q.length() == 2)
				cmd.append(" " + keyword + q.substring(0,1) + temp + q.substring(1,2));
			else
				cmd.append(" " + keyword + q + temp + q);
		}
	}

	public int getCcode() {
		return ccode;
	}

	/**
		prepareAddChgParms
			method to setup add command and change commands
			since almost total overlap is possible.
	*/
	public void prepareAddChgParms(Hashtable parmtable, StringBuffer cmd) {

		defaultOS = (String)session.getAttribute("defaultos");
		String Q = "\"";
		String P = "()";

		String temp = CDUtils.getHashString(parmtable,"luname");
		// Add and change send the LU name in upper case.
		if (temp != null && temp.length() > 0)
			cmd.append(" name="+temp.toUpperCase());
		doKeyword(parmtable, cmd,"snode","smgr_name=");
		temp = CDUtils.getHashString(parmtable,"cpu");
		if (temp != null && temp.length() > 0) {
			// A value already starting with '(' is sent as is. Otherwise it is wrapped, so 1,2
			// becomes cpu=(1,2).
			if (temp.charAt(0) == '(')
				doKeyword(parmtable, cmd,"cpu","cpu=");
			else
				doKeyword(parmtable, cmd,"cpu","cpu=",P);
		}
		doKeyword(parmtable, cmd,"highpin","highpin=");
		doKeyword(parmtable, cmd,"logmode1","logmode=");
		doKeyword(parmtable, cmd,"maxretry","lu_max_retry=");
		doKeyword(parmtable, cmd,"pri","pri=");
		temp = CDUtils.getHashString(parmtable,"tcpname");
		if (temp != null && temp.length() > 0) {
			if (temp.charAt(0) == '(')
				doKeyword(parmtable, cmd,"tcpname","tcp_name=");
			else
				doKeyword(parmtable, cmd,"tcpname","tcp_name=",P);
		}
		doKeyword(parmtable, cmd,"timeout","timeout=");
		doKeyword(parmtable, cmd,"type","lu_type=");
	}

	/**
		prepareAddCmd
			Prepare the add netmap command based on the contents
			of the hash table passed from the HTML page.
	*/
	public void prepareAddCmd(Hashtable parmtable) {
		CDTrace.methodEnter("In prepareCmd",this);
		StringBuffer cmd= new StringBuffer();
		defaultOS = (String)session.getAttribute("defaultos");

		// Build the command
		cmd.append("add netmap type=lu");
		prepareAddChgParms(parmtable,cmd);
		commands = new String[1];
		commands[0] = cmd.toString();
		// Log and display resulting command
		CDSyslog.syslog("Resulting command is " + commands[0],2);
		CDTrace.displayData(commands[0],2);
		CDTrace.methodReturn("In prepareCmd",this);
	}

	/**
		prepareChgCmd
			Prepare the change netmap command based on the contents
			of the hash table passed from the HTML page.
	*/
	public void prepareChgCmd(Hashtable parmtable) {
		CDTrace.methodEnter("In prepareCmd",this);
		StringBuffer cmd= new StringBuffer();

		defaultOS = (String)session.getAttribute("defaultos");

	   // Build the command
		cmd.append("change netmap type=lu");
		prepareAddChgParms(parmtable,cmd);
		commands = new String[1];
		commands[0] = cmd.toString();
		// Log and display resulting command
		CDSyslog.syslog("Resulting command is " + commands[0],2);
		CDTrace.displayData(commands[0],2);
		CDTrace.methodReturn("In prepareCmd",this);
	}

	/**
		prepareDelCmd
			Prepare the delete netmap command based on the contents
			of the parmtable passed from the Lu list page.
	*/
	public void prepareDelCmd(Hashtable parmtable) {
   	CDTrace.methodEnter("In prepareCmd",this);
		StringBuffer cmd= new StringBuffer();
		defaultOS = (String)session.getAttribute("defaultos");

		// Build the command
		cmd.append("delete netmap type=lu");
		String temp = CDUtils.getHashString(parmtable,"luname");
		if (temp != null && temp.length() > 0)
			cmd.append(" name="+temp);
		commands = new String[1];
		commands[0] = cmd.toString();
		// Log and display resulting command
		CDSyslog.syslog("Resulting command is " + commands[0],2);
		CDTrace.displayData(commands[0],2);
		CDTrace.methodReturn("In prepareCmd",this);
	}

	/**
		processCmd
			process the add, change or delete netmap command and
			set the response messages.
	*/

	public void processCmd(CDAPIWrapper api,String operation) throws CDException {
		CDTrace.methodEnter("In processCmd",this);
     	Node node = api.getNode();
     	CDNode CDnode = null;
	     try {
			MediatorEnum enumer = node.execute(commands[0]);
			// Log command and display on trace
			CDSyslog.syslog("command is " + commands[0],2);
			// Should be only one return
			message = " ";
			messageL = " ";
			while (enumer.hasMoreElements()) {
				CDnode = (CDNode)enumer.getNextElement();
				// When several nodes come back, the last one's text and code win.
				message = CDnode.getMsgText();
				ccode = CDnode.getConditionCode();
				if (ccode == 0) {
					// Any operation other than CHGLUREQ or ADDLUREQ gets the delete text.
					if (operation.equals("CHGLUREQ"))
							messageL = (String)session.getAttribute("netmap.luChgText");
					else if (operation.equals("ADDLUREQ"))
							messageL = (String)session.getAttribute("netmap.luAddText");
					else
							messageL = (String)session.getAttribute("netmap.luDelText");
				} else {
					messageL = CDnode.getMsgTextL();
					if (messageL == null)
						messageL = "";
				}
			}
        } catch (MsgException e) {
			String strMsg = "";
			for(Enumeration enum1 = e.elements(); enum1.hasMoreElements();)
				strMsg += ((String)enum1.nextElement()) + "  ";
			throw new CDException(30,strMsg);
        } catch (Exception e) {
            throw new CDException(33,e.getMessage());
        }
		CDTrace.methodReturn("In processCmd",this);
	}  // processCmd

}  // class CDSelluCmd
