package com.obbenor.cdbrowser.servlet;

import com.obbenor.cd.sdk.CDProcess;
import com.obbenor.cd.sdk.MediatorEnum;
import com.obbenor.cd.sdk.MsgException;
import com.obbenor.cd.sdk.Node;
import com.obbenor.cdbrowser.bean.CDCopyBean;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import javax.servlet.http.HttpSession;

public class CDCopyfileCmd extends CDCommand
{
	
	/**
	 * prepareCmd appends to these buffers and never clears them.
	 */
	StringBuffer cmd = new StringBuffer();
	StringBuffer cmd1 = new StringBuffer();
	String fileSystemBuffer;
	String defaultOS = null;
	
	/**
	 *
	 * This function prepares the copyfile command.
	 * 
	 *
	 * @param session HttpSession object
	 *
	 * @throws CDException If an exception occurs
	 */
	
	public void prepareCmd(HttpSession session) throws CDException
	{
		CDTrace.methodEnter("In prepareCmd", this);
		
		this.session = session;
		CDCopyBean mybean = null;
		defaultOS = (String)session.getAttribute("defaultos");
		
		cmd1.append("submit");
		mybean = (CDCopyBean)session.getAttribute("copybean");
		
		// Building the command needs the copy parameters kept in the session.
		if (mybean == null)
			throw new CDException(36);
		
		// Prepare input stream to be submitted to Sterling COMMERCE Connect:Direct
		// with the transfer parameters of the copybean instance
		
		prepareInstream(mybean, defaultOS);
		// commands[0] is the verb "submit" and commands[1] is the process text that node.execute
		// receives.
		commands = new String [2];
		commands[0] = new String(cmd1.toString());
		commands[1] = new String(cmd.toString());
		
		// Only the verb is logged, not the process text, which can hold node passwords.
		CDSyslog.syslog("Resulting command is "+ commands[0], 2);
		CDTrace.displayData(commands[0], 2);
		CDTrace.methodReturn("In prepareCmd", this);
	}

	/**
	 * Processes the result of the Copy File operation
	 *
	 * @param api CDAPIWrapper object which contains the Node which was opened
	 *
	 * @throws CDException If an exception occurs
	 */
	
	public void processCmd(CDAPIWrapper api) throws CDException
	{
		CDTrace.methodEnter("In processCmd", this);
		
		Node node = api.getNode();
		String ctrl = "";
		
		message = "";
		
		try
		{
			ctrl = CDUtils.getHashString(CDParmTable, "submit");
			// A submitValue parameter overrides submit.
			if (CDParmTable.containsKey("submitValue"))
				ctrl = CDUtils.getHashString(CDParmTable, "submitValue");
			
			// Control is passed to Save function
			
			if (ctrl.equals("Save"))
			{
				String filename = getFilename(api);
				CDCopyBean copyBean = (CDCopyBean)session.getAttribute("copybean");
				RandomAccessFile out = null;
				
				// mkdir creates only the last level, so the temp folder under CDPath must already
				// exist.
				if (!(new File(longFilenameDir)).exists())
					(new File(longFilenameDir)).mkdir();
				
				// A "rw" RandomAccessFile does not truncate, so an older, longer file is removed
				// first to keep its tail from surviving.
				if ((new File(filename)).exists())
					(new File(filename)).delete();
				
				out = new RandomAccessFile(filename,"rw");
				
				// Store the long and short file names in the session and copybean
				// so that it can used in other functions and sent to browser
				
				session.setAttribute("save.filename","../cdbrowser/temp/" +
						shortFilename);
				session.setAttribute("just.filename", justFilename);
				session.setAttribute("save.filename.dir", longFilenameDir);
				copyBean.setSaveFilename("../cdbrowser/temp/" + shortFilename);
				copyBean.setSaveFilenameDir(longFilenameDir);
				copyBean.setFilename(justFilename);
				// Saves the process text built by prepareCmd instead of running it. writeBytes
				// keeps only the low byte of each character.
				fileSystemBuffer = new String(commands[1].toString());
				out.writeBytes(fileSystemBuffer);
				out.close();
				out = null;
				messageL = shortFilename;
				message = "Process saved as";
			}
			else
			{
				CDSyslog.syslog("command is "+ commands[0], 2);
				MediatorEnum enumer = node.execute(commands[0],commands[1]);
				
				// Every returned process overwrites message and messageL, so the last one is
				// shown.
				while (enumer.hasMoreElements())
				{
					CDProcess proc = (CDProcess)enumer.getNextElement();
					message = proc.getMsgText();
					
					int ccode = proc.getConditionCode();
					
					if (ccode == 0)
					{
						messageL = (String)session.getAttribute("copyfile.submittedText")+" "
						+proc.getProcessName()+" "+proc.getProcessNumber();
					}
					else
					{
						messageL = proc.getMsgTextL();
						
						// Always send a value, even if there is no message text
						
						if (messageL == null)
							messageL = " ";
					}
				}
			}
		}
		catch (MsgException e)
		{
			String strMsg = "";
			for (Enumeration enum1 = e.elements(); enum1.hasMoreElements();)
			{
				strMsg += ((String)enum1.nextElement()+"  ");
			}
			throw new CDException(30,strMsg);
		}
		catch (IOException e)
		{
			throw new CDException(12);
		}
		catch (Exception e)
		{
			throw new CDException(33,e.getMessage());
		}
		
		// When no process message text was set, the generic success text is shown.
		if (message.equals(""))
			message = (String)session.getAttribute("copyfile.submitSucceedText");
		
		CDTrace.methodReturn("In processCmd", this);
		setHeader((String)session.getAttribute("copyfile.rspTitle"));
	}
	
	/**
	 * Prepares the valid command to be submitted to  Sterling COMMERCE Connect:Direct
	 *
	 * @param mybean the copybean holding the transfer parameters
	 * @param ostype the operating system type
	 */
	
	private void prepareInstream(CDCopyBean mybean, String ostype)
	{
		CDTrace.methodEnter("In prepareInstream", this);
		
		String temp = null;
		
		temp = mybean.getPname();
		if(temp != null && temp.length() >0)
			splitStream(temp+" PROCESS");
		else
			splitStream("BROWSER PROCESS");
		
		temp = mybean.getSnode();
		if(temp != null && temp.length() >0)
			splitStream(" snode="+mybean.getSnode());
		
		temp = mybean.getClasses();
		if(temp != null && temp.length() >0)
			splitStream(" class="+temp);
		
		temp = mybean.getHold();
		if(temp != null && temp.length() >0)
			splitStream(" hold="+temp);
		
		temp = mybean.getNotify();
		if(temp != null && temp.length() >0)
			splitStream(" notify="+temp);
		
		temp = mybean.getPacct();
		if(temp != null && temp.length() >0)
			splitStream(" pacct=\""+temp+"\"");
		
		temp = mybean.getPnode_id();
		if(temp != null && temp.length() >0)
		{
			// The opening part goes straight into cmd, so the id and password are never cut at 70
			// characters and share the line that splitStream(")") ends.
			cmd.append(" pnodeid=("+temp);
			temp = mybean.getPnode_pwd();
			if( temp != null && temp.length() >0)
				cmd.append(", "+temp);
			splitStream(")");
		}
		
		temp = mybean.getPrty();
		if(temp != null && temp.length() >0)
			splitStream(" prty="+temp);
		
		temp = mybean.getRetain();
		if(temp != null && temp.length() >0)
			splitStream(" retain="+temp);
		
		temp = mybean.getSacct();
		if(temp != null && temp.length() >0)
			splitStream(" sacct=\""+temp+"\"");
		
		temp = mybean.getSnode_id();
		if(temp != null && temp.length() >0)
		{
			cmd.append(" snodeid=("+temp);
			temp = mybean.getSnode_pwd();
			if( temp != null && temp.length() >0)
				cmd.append(", "+temp);
			splitStream(")");
		}
		
		temp = mybean.getStart_date();
		if(temp != null && temp.length() >0)
		{
			cmd.append(" startt=("+temp);
			temp = mybean.getStart_time();
			if(temp != null && temp.length() >0)
				cmd.append(", "+temp);
			splitStream(")");
		}
		
		// Ends the process statement; the copy step follows on a new line.
		cmd.append(" \r\n");
		setCopyinfo(mybean, ostype);
		
		CDTrace.methodReturn("In prepareInstream", this);
	}
	
	/**
	 * Appends the copyinfo parameters to the Stream string
	 *
	 * @param mybean the copybean holding the transfer parameters
	 * @param ostype the operating system type
	 */
	
	private void setCopyinfo(CDCopyBean mybean, String ostype)
	{
		
		String temp = null;
		String temp1 = null;
		String temp2 = null;
		String temp3 = null;
		String temp4 = null;
		
		// The step header goes straight into cmd and shares the line ended by the node name.
		// "receive" copies from snode to pnode; any other direction copies from pnode to snode.
		cmd.append("cpstep1 copy from(");
		if(mybean.getDirection().equals("receive"))
			splitStream("snode");
		else
			splitStream("pnode");
		
		temp = mybean.getSfile();
		if(temp != null && temp.length() >0)
		{
			// Quoting rules for the source name: with a file type, the name and type go together
			// in single quotes. A name holding a single quote but no double quote goes in double
			// quotes. On Windows, a name with a space after its first character that does not
			// already start with a quote goes in double quotes.
			temp1 = mybean.getSfiletype();
			if(temp1 != null && temp1.length() >0)
				splitStream(" DSN='"+temp+" "+temp1+"'");
			else if( temp.indexOf("'") >= 0 && temp.indexOf("\"") < 0)
				splitStream(" DSN=\""+temp+"\"");
			else if ( defaultOS.equals("Windows"))
			{
				// If spaces are present in the filename for windows
				// surround it with double quotes
				
				if (temp.indexOf(" ") > 0 && !temp.startsWith("\""))
					splitStream(" DSN=\""+temp+"\"");
				else
					splitStream(" DSN="+temp);
			}
			else
				splitStream(" DSN="+temp);
		}
		
		temp = mybean.getFromsysopts();
		if(temp != null && temp.length() >0)
		{
			temp1= mybean.getFromuserid();
			temp2 = mybean.getFrompwd();
			temp3 = mybean.getFromaccessmode();
			temp4 = mybean.getFromcuu();
			// The link list is added when any of userid, password, access mode or cuu is set; the
			// access mode is upper-cased.
			if((temp1 != null && temp1.length() >0) ||
					(temp2 != null && temp2.length() >0) ||
					(temp3 != null && temp3.length() >0) ||
					(temp4 != null && temp4.length() >0)
			)
				splitStream( " sysopts=\""+temp+" link=("+ temp1 + "," +temp2
						+","+temp3.toUpperCase()+","+temp4+")"+"\"");
			else
				splitStream(" sysopts=\""+temp+"\"");
		}
		
		// OS-specific suboperands are added after the disposition, comma separated. For example,
		// on OS390 "SHR" with normal "KEEP" and abnormal "DELETE" gives disp=(SHR,KEEP,DELETE).
		temp = mybean.getFromdisp();
		
		// Append the third and fourth suboperands for VMs
		// as options
		
		if( defaultOS.equals("VM"))
		{
			String fromDate = mybean.getFromdate();
			String fromFile = mybean.getFromfile();
			
			if(fromDate != null && fromDate.length() >0)
				temp += ","+fromDate;
			if(fromFile != null && fromFile.length() >0)
				temp += ","+fromFile;
		}
		
		// Append the second suboperand for VSE  as options
		
		if( defaultOS.equals("VSE"))
		{
			String normTerm = mybean.getFromnormal();
			if(normTerm != null && normTerm.length() >0)
				temp += ","+normTerm;
		}
		
		// Append the second and third suboperands for OS390 and OS400 as options
		
		if( defaultOS.equals("OS390") || defaultOS.equals("OS400"))
		{
			String normTerm = mybean.getFromnormal();
			String abnormTerm = mybean.getFromabnormal();
			
			if(normTerm != null && normTerm.length() >0)
				temp += ","+normTerm;
			if(abnormTerm != null && abnormTerm.length() >0)
				temp += ","+abnormTerm;
		}
		
		// Append the second suboperand for HP NonStop as options
		
		if ( defaultOS.equals("HP NonStop"))
		{
			String normTerm = mybean.getFromnormal();
			if(normTerm != null && normTerm.length() >0)
				temp += ","+normTerm;
		}
		
		if(temp != null && temp.length() >0)
			splitStream(" disp="+"("+temp+")");
		
		temp = mybean.getFromdcb();
		if(temp != null && temp.length() >0)
			splitStream(" dcb="+"("+temp+")");
		
		temp = mybean.getFromunit();
		if(temp != null && temp.length() >0)
			splitStream(" unit="+temp);
		
		temp = mybean.getFromvol();
		if(temp != null && temp.length() >0)
			splitStream(" vol="+"("+temp+")");
		
		temp = mybean.getFromlabel();
		if(temp != null && temp.length() >0)
			splitStream(" label="+temp);
		
		temp = mybean.getFromvsamcat();
		if(temp != null && temp.length() >0)
			splitStream(" vsamcat="+"("+temp+")");
		
		splitStream(" )");
		
		temp = mybean.getPrimary();
		if(temp != null && temp.length() >0)
		{
			cmd.append(" compress");
			// A character prime value wins over a hex one when both are set.
			temp = mybean.getCharacter();
			if(temp != null && temp.length() >0)
				cmd.append(" PRIMEchar=C'" +temp+"'");
			else if (mybean.getHexvalue() != null && mybean.getHexvalue().length() >0)
				cmd.append(" PRIMEchar=X'" +mybean.getHexvalue()+"'");
			splitStream(" ");
		}
		
		temp = mybean.getExtended();
		if(temp != null && temp.length() >0)
		{
			cmd.append(" compress EXTENDED");
			temp = mybean.getSelwin();
			temp1 = mybean.getSelmem();
			temp2 = mybean.getSellevel();
			
			// WIN, MEM and CMP are written only when the node is not Windows.
			if( ( (temp != null && temp.length() >0) ||
					(temp1 != null && temp1.length() >0) ||
					(temp2 != null && temp2.length() >0) ) &&
					(!defaultOS.equalsIgnoreCase("Windows")) )
			{
				cmd.append("=(");
				if (temp != null && temp.length() >0)
					cmd.append(" WIN="+temp);
				if(temp1 != null && temp1.length() >0)
					cmd.append(" MEM="+temp1);
				if(temp2 != null && temp2.length() >0)
					cmd.append(" CMP="+temp2);
				cmd.append(")");
			}
			splitStream(" ");
		}
		
		temp = mybean.getCheck();
		if(temp != null && temp.length() >0)
		{
			cmd.append(" ckpt");
			temp = mybean.getCheckptat();
			if(temp != null && temp.length() >0)
			{
				// A one-digit checkpoint value is zero-padded: "5" gives ckpt=05K when kbytes is
				// set, otherwise ckpt=05M.
				if (temp.length()== 1)
					temp = "0"+temp;
				cmd.append("="+temp);
				temp = mybean.getKbytes();
				if (temp != null && temp.length() >0)
					cmd.append("K");
				else
					cmd.append("M");
			}
			splitStream(" ");
		}
		
		cmd.append(" to(");
		if(mybean.getDirection().equals("receive"))
			cmd.append("pnode");
		else
			cmd.append("snode");
		
		splitStream(" ");
		temp = mybean.getDfile();
		if(temp != null && temp.length() >0)
		{
			temp1 = mybean.getDfiletype();
			if(temp1 != null && temp1.length() >0)
				splitStream(" DSN='"+temp+" "+temp1+"'");
			else if ( defaultOS.equals("Windows"))
			{
				if (temp.indexOf(" ") > 0 && !temp.startsWith("\""))
					splitStream(" DSN=\"" +temp+"\"");
				else
					splitStream( " DSN="+temp);
			}
			else
				splitStream(" DSN="+temp);
		}
		
		temp = mybean.getTodisp();
		if(temp != null && temp.length() >0)
			splitStream(" disp="+"("+temp+")");
		
		temp = mybean.getTosysopts();
		temp1 = mybean.getTouserid();
		temp2 = mybean.getTopwd();
		temp3 = mybean.getToaccessmode();
		temp4 = mybean.getTocuu();
		
		if((temp1 != null && temp1.length() >0) ||
				(temp2 != null && temp2.length() >0) ||
				(temp3 != null && temp3.length() >0) ||
				(temp4 != null && temp4.length() >0)
		)
		{
			if( temp != null && temp.length() >0)
				splitStream( " sysopts=\""+temp+" link=("+ temp1 + ","+temp2+","
						+temp3.toUpperCase()+","+temp4+")"+"\"");
			else
				splitStream(" sysopts=\""+" link=("+ temp1 + ","+temp2+","+
						temp3.toUpperCase()+","+temp4+")"+"\"");
		}
		else if(temp != null && temp.length() >0)
			splitStream(" sysopts=\""+temp+"\"");
		
		temp = mybean.getTodcb();
		if(temp != null && temp.length() >0)
			splitStream(" DCB="+"("+temp+")");
		
		temp = mybean.getTospace();
		if(temp != null && temp.length() >0)
			splitStream(" space="+"("+temp+")");
		
		temp = mybean.getTounit();
		if(temp != null && temp.length() >0)
			splitStream(" unit="+temp);
		
		temp = mybean.getTovol();
		if(temp != null && temp.length() >0)
			splitStream(" vol="+"("+temp+")");
		
		temp = mybean.getTolabel();
		if(temp != null && temp.length() >0)
			splitStream(" label="+temp);
		
		temp = mybean.getTotypekey();
		if(temp != null && temp.length() >0)
			splitStream(" typekey="+temp);
		
		temp = mybean.getTovsamcat();
		if(temp != null && temp.length() >0)
			splitStream(" vsamcat="+"("+temp+")");
		
		temp = mybean.getToprotect();
		// protect is written only for the value "Y".
		if(temp != null && temp.length() >0 && temp.equals("Y"))
			splitStream(" protect="+temp);
		
		cmd.append(" )");
	}
	
	/**
	 * Appends the string to the command. For OS390 and HP NonStop
	 * it is split into pieces of at most 70 characters, each ending
	 * with a continuation mark.
	 *
	 * @param instr the string to be appended to the final command
	 */
	
	private void splitStream(String instr)
	{
		String temp = null;
		
		// On OS390 and HP NonStop every piece, the last one included, ends with " -" as a
		// continuation mark. A 150-character string gives pieces of 70, 70 and 10; one of exactly
		// 70 gives a single piece, because nothing is left after the loop. On other systems each
		// call writes one line.
		if ((defaultOS.equalsIgnoreCase("OS390")) || defaultOS.equalsIgnoreCase("HP NonStop"))
		{
			while (instr.length() >= 70)
			{
				temp = instr.substring(0,70);
				cmd.append(temp);
				cmd.append(" -\r\n");
				instr = instr.substring(70);
			}
			
			if(instr.length() > 0)
			{
				cmd.append(instr);
				cmd.append(" -\r\n");
			}
		}
		else
		{
			cmd.append(instr);
			cmd.append("\r\n");
		}
	}
	
	Hashtable CDParmTable = null;
	private static String CDPath = null;
	
	String longFilenameDir = null;
	HttpSession session;
	String shortFilename = null;
	String shortFilenameDir = null;
	
	/**
	 * This function derives the long filename to be saved
	 *
	 * @param apiwrapper which contains the userid, password and
	 * Sterling COMMERCE Connect:Direct node name
	 *
	 * @return the full path of the file to be saved
	 */
	
	private String getFilename(CDAPIWrapper apiwrapper)
	{
		CDTrace.methodEnter("getFileName function", this);
		
		Properties CDPropertyTable = new Properties (apiwrapper.getCDPropertyTable());
		String userid = CDUtils.getPropertyString(CDPropertyTable, "user_id");
		StringBuffer sbuf = new StringBuffer();
		StringBuffer sbuf1 = new StringBuffer();
		String temp = null;
		String sessionId = null;
		
		// Avoids a doubled separator when CDPath already ends with one. CDPath is static, so
		// setCDPath changes it for every instance, and it must be set before a Save.
		if ( CDPath.endsWith(File.separator))
			sbuf.append(CDPath+"temp"+File.separator);
		else
			sbuf.append(CDPath+File.separator+"temp"+File.separator);
		sbuf.append("save");
		
		// Replace each '%' in the session id together with the two
		// characters following it by '-'
		// eg. 203.0.113.1%0010100 to 203.0.113.1-10100
		
		sessionId = session.getId();
		// Repeats until no '%' remains. Each pass removes the '%' and the two characters after it.
		int i =0;
		do
		{
			i = sessionId.indexOf("%");
			if (i != -1)
				sessionId = sessionId.substring(0,i) + "-" + sessionId.substring(i+3,sessionId.length());
		}
		while (i >-1);
		
		sbuf.append(sessionId);
		sbuf.append(userid);
		// The directory is <CDPath>/temp/save<sessionId><userid>, so each session and user gets
		// its own folder.
		longFilenameDir = sbuf.toString();
		sbuf.append(File.separator);
		shortFilenameDir = "save"+sessionId+userid;
		
		CDCopyBean mybean = (CDCopyBean)session.getAttribute("copybean");
		temp = mybean.getPname();
		
		if( temp != null && temp.length() >0 )
			temp = new File(temp.toLowerCase()).getName();	// a file name, kept in the folder
		else
			temp="browser";
		
		shortFilename = shortFilenameDir + "/" + temp+".cdp";
		justFilename = temp+".cdp";
		
		sbuf.append(temp);
		sbuf.append(".cdp");
		
		CDTrace.methodReturn("getFileName function", this);
		return sbuf.toString();
	}
	
	/**
	 * Sets the parameter table.
	 *
	 * @param pt Hashtable holding the request parameters
	 */
	
	public void setCDParmTable(Hashtable pt)
	{
		CDParmTable = pt;
	}
	
	/**
	 * Sets the context path.
	 *
	 * @param path path to be assigned to the variable 'CDPath'
	 */
	
	public void setCDPath(String path)
	{
		CDPath = path;
	}
	
	String justFilename = null;
}
