package com.obbenor.cdbrowser.servlet;

import com.obbenor.cd.sdk.CDMode;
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
	This class contains follow up code for the request for mode list
	requested on the Mode List page.
*/
public class CDSelmodeCmd extends CDCommand {
	private int ccode;
	private String contactName =null;
	private String contactPhone =null;
	private String description =null;
	private String modeName =null;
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
			cmd.append("sel netmap type=mode");
			// The mode list reads the "name" key. An absent or empty entry selects every mode with
			// *ALL.
			String temp = CDUtils.getHashString(parmtable, "name");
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
		CDMode cdMode = null;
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
			session.setAttribute("mode.filename",filename);
		} catch (IOException e) {
			throw new CDException(12);
		}

		try {
			MediatorEnum enumer = node.execute(commands[0]);
			while (enumer.hasMoreElements()) {
				cdMode = (CDMode)enumer.getNextElement();
				// Each entry is the byte offset where a record line starts, so paging can seek
				// straight to record n.
				fileL=new Long(out.getFilePointer());
				fileVector.add(fileL);
				// writeBytes keeps only the low byte of each char. Each line therefore takes its
				// string length plus two bytes for CRLF, which keeps the saved offsets in step.
				out.writeBytes(cdMode.toString()+"\r\n");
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

		// The defaultos attribute must be in the session. If it is missing, this call throws
		// NullPointerException, and the same holds in prepareDelCmd.
		if (defaultOS.equalsIgnoreCase("HP NonStop")) {
			// HP NonStop keys the mode by logmodename and sends it in upper case. Other systems
			// send modename as entered, through doKeyword.
			String temp = CDUtils.getHashString(parmtable,"logmodename");
			if (temp != null && temp.length() > 0)
				cmd.append(" name="+temp.toUpperCase());
			doKeyword(parmtable, cmd,"pservice","pservice=");
			doKeyword(parmtable, cmd,"psndpac","pri_send_pacing=");
			doKeyword(parmtable, cmd,"ssndpac","sec_send_pacing=");
			doKeyword(parmtable, cmd,"srcvpac","sec_receive_pacing=");
			doKeyword(parmtable, cmd,"rusize","ru_size=");
			doKeyword(parmtable, cmd,"logmodetype","logmode_type=");
			doKeyword(parmtable, cmd,"fmprof","fm_prof=");
			doKeyword(parmtable, cmd,"tsprof","ts_prof=");
			doKeyword(parmtable, cmd,"priprot","pri_prot=");
			doKeyword(parmtable, cmd,"secprot","sec_prot=");
			doKeyword(parmtable, cmd,"commonluprot","common_lu_prot=");
		} else {
			//  Not HP,  add these fields
			doKeyword(parmtable, cmd,"modename","name=");
			doKeyword(parmtable, cmd,"protocol","protocol=");
			doKeyword(parmtable, cmd,"buffersize","buffer_size=");
			doKeyword(parmtable, cmd,"pacingsendcount","pacing_send_count=");
			doKeyword(parmtable, cmd,"pacingsenddelay","pacing_send_delay=");
			doKeyword(parmtable, cmd,"maxrusize","max_ru_size=");
			doKeyword(parmtable, cmd,"pacingsize","max_pacing_size=");
			doKeyword(parmtable, cmd,"maxsessions","max_sessions=");
		}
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
		cmd.append("add netmap type=mode");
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
		cmd.append("change netmap type=mode");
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
			of the parmtable passed from the Mode list page.
	*/
	public void prepareDelCmd(Hashtable parmtable) {
		CDTrace.methodEnter("In prepareCmd",this);
		StringBuffer cmd= new StringBuffer();
		String temp;
		defaultOS = (String)session.getAttribute("defaultos");

		// Build the command
		cmd.append("delete netmap type=mode");

		// This uses the same key choice as add and change, so delete names the entry the same way.
		if (defaultOS.equalsIgnoreCase("HP NonStop"))
			temp = CDUtils.getHashString(parmtable,"logmodename");
		else
			temp = CDUtils.getHashString(parmtable,"modename");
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
					// Any operation other than CHGMODEREQ or ADDMODEREQ gets the delete text.
					if (operation.equals("CHGMODEREQ"))
							messageL = (String)session.getAttribute("netmap.modeChgText");
					else if (operation.equals("ADDMODEREQ"))
							messageL = (String)session.getAttribute("netmap.modeAddText");
					else
							messageL = (String)session.getAttribute("netmap.modeDelText");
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

}  // class CDSelmodeCmd
