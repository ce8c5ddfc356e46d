/*
 * Builds a submit command from the subproc bean kept in the session under "procbean" and runs it
 * on the node from the API wrapper. prepareCmd fills the inherited commands array: element 0 holds
 * "submit" and its keyword options, and element 1 holds the process text when no server file is
 * named, or null otherwise. processCmd has to run after prepareCmd, because it executes those
 * strings and leaves the last result's texts in message and messageL for the caller.
 */
package com.obbenor.cdbrowser.servlet;

import com.obbenor.cd.sdk.CDProcess;
import com.obbenor.cd.sdk.MediatorEnum;
import com.obbenor.cd.sdk.MsgException;
import com.obbenor.cd.sdk.Node;
import com.obbenor.cdbrowser.bean.CDBean;
import com.obbenor.cdbrowser.bean.CDProcBean;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.http.HttpSession;

public class CDSubprocCmd extends CDCommand {

	/**
	 * Null until processCmd runs; after that it holds the last result's message text, or the
	 * session's success text when that text was empty.
	 */
	String message = null;

	@Override
	public String getMessage(){
		return message;
	}

	// hides the passwords of Pnodeid=(id, pwd) and snodeid=(id, pwd) for logging
	private static String maskPasswords( String command )
	{
		// Keeps the id and replaces everything after the first comma: "Pnodeid=(bob, pw)" becomes
		// "Pnodeid=(bob, ****)". "snodeid=(bob)" has no comma, so it is left unchanged.
		return command.replaceAll("(?i)(nodeid=\\([^,)]*),[^)]*\\)", "$1, ****)");
	}
	
	public void prepareCmd( HttpSession session, Hashtable parmtable ) throws CDException 
	 {
		CDTrace.methodEnter("In prepareCmd", this);
        StringBuffer cmd = new StringBuffer();
        StringBuffer cmd1 = new StringBuffer();
        String tempLfile = null; //to see whether a local file has been given so that only 1 cmd is executed if file not given
		String temp1 = null;
		CDProcBean mybean = null;
		CDBean cdbean = null;
		 
		cmd.append("submit");
		  
		mybean = (CDProcBean) session.getAttribute("procbean");
		  
		if ( mybean != null ) 
		{
			//Now check whether serverfile has been given
			String temp = mybean.getServerfile();
			//if serverfile has been given set it in the command String 
			if (  temp != null && temp.length() > 0 ) 
			{
				cmd.append(" file="+temp);
			} else
			{
				//server file has not been given, use local file ( buffer )
				tempLfile = mybean.getLocalfile();

				// A local file under 3 characters counts as not given, so the bean's process text
				// is used instead. If that text is also null or shorter than 3, exception 35 is
				// thrown.
				if (tempLfile.length() < 3) 
				{
					tempLfile = mybean.getProcess_text();
					if (tempLfile == null || tempLfile.length() < 3) 
					{
						throw new CDException (  35 );
					}  
				}

				cdbean = (CDBean) session.getAttribute("cdbean");
				// With a UNIX default OS every "\r" is stripped, so "a\r\nb" is sent as "a\nb".
				if( cdbean != null &&
					  cdbean.getDefaultos().equalsIgnoreCase( "UNIX" ) )
				{
				   tempLfile = CDUtils.replaceSubstring( tempLfile,
				                                         "\r",
				                                         "" );
				}

				// This text goes out as the second argument of node.execute and never into the
				// keyword string.
				cmd1.append ( tempLfile );
			}
			//set the other values for the command from mybean
			temp = mybean.getNewname();
			if (  temp != null && temp.length() > 0 ) 
			{
				cmd.append(" newname="+temp);
			}

			temp = mybean.getSnode();
			if (  temp != null && temp.length() > 0 ) 
			{
				cmd.append(" snode="+temp);
			}

			temp = mybean.getClasses();
			if (  temp != null && temp.length() > 0 ) 
			{
				cmd.append(" class="+temp);
			}

			temp = mybean.getHold();
			if (  temp != null && temp.length() > 0 ) 
			{
				cmd.append(" hold="+temp);
			}

			temp = mybean.getNotify();
			if (  temp != null && temp.length() > 0 ) 
			{
				cmd.append(" Notify="+temp);
			}

			temp = mybean.getPacct();
			if (  temp != null && temp.length() > 0 ) 
			{
				// Accounting values are wrapped in double quotes so they stay a single value even
				// if they contain spaces. snodeacct below works the same way.
				cmd.append(" pnodeacct=\""+temp+"\"");
			}

			temp = mybean.getPnode_id();
			if (  temp != null && temp.length() > 0 ) 
			{
				// Produces "Pnodeid=(id, pwd)", or "Pnodeid=(id)" when there is no password.
				// maskPasswords depends on this comma layout.
				cmd.append(" Pnodeid=("+temp);
		
				temp = mybean.getPnode_pwd();
				if (  temp != null && temp.length() > 0 ) 
				{
					cmd.append(", "+temp);
				}
				cmd.append(")");
			}

			temp = mybean.getPrty();
			if (  temp != null && temp.length() > 0 ) 
			{
				cmd.append(" prty="+temp);
			}

			temp = mybean.getRetain();
			if (  temp != null && temp.length() > 0 ) 
			{
				cmd.append(" retain="+temp);
			}

			temp = mybean.getSacct();
			if (  temp != null && temp.length() > 0 ) 
			{
				cmd.append(" snodeacct=\""+temp+"\"");
			}

			temp = mybean.getSnode_id();
			if (  temp != null && temp.length() > 0 ) 
			{
				cmd.append(" snodeid=("+temp);
		
				temp = mybean.getSnode_pwd();
				if (  temp != null && temp.length() > 0 ) 
				{
					cmd.append(", "+temp);
				}
				cmd.append(")");
			}

			temp = mybean.getStart_date();
			temp1 = mybean.getStart_time();
			// The option is added if either part is present. Date only gives "startt=(d)", time
			// only gives "startt=(,t)", and both give "startt=(d,t)".
			if ( ( ( temp != null && temp.length() > 0 ) || ( temp1 != null && temp1.length() > 0 ) ) ) 
			{
				cmd.append(" startt=(");
				if (  temp != null && temp.length() > 0 ) 
				{
					cmd.append(temp);
				}

				if ( temp1 != null && temp1.length() > 0 ) 
				{
					cmd.append(",");
					cmd.append(temp1);
				}

				cmd.append(")");
			}

			temp = mybean.getSymbolic();
			if (  temp != null && temp.length() > 0 ) 
			{
				// Symbolic text is appended as it was typed, after a single space.
				cmd.append( " "+temp );
			}

		   // This test matches "UNIX" case-sensitively, unlike the equalsIgnoreCase check above,
		   // and it reads the bean's OS type, not the cdbean default.
		   if ( tempLfile != null )
		   {
			   String OSType = mybean.getOSType();
			   if(OSType.equals("UNIX"))
				 cmd1 = CDUtils.fixComments( cmd1 );
		   }
		}
		// When there is no bean, commands[0] is just "submit" and commands[1] is null.
		commands = new String[2];

		commands[0]=cmd.toString();
		if ( tempLfile != null ) 
		{
			commands[1]=cmd1.toString();
		} else
		{
			commands[1] = null;
		}
		CDSyslog.syslog("Resulting command is " + maskPasswords(commands[0]), 2);
		CDTrace.displayData(maskPasswords(commands[0]), 2);
		CDTrace.methodReturn("In prepareCmd", this);
	 }

	
	public void processCmd(HttpSession session, CDAPIWrapper api ) throws CDException  
	{
		CDTrace.methodEnter("In processCmd", this);
		Node node = null;
		node = api.getNode();
		MediatorEnum enumer = null;
		int ccode = 0;
		CDProcess proc = null;
		
		try{
			// A non-null commands[1] means the process text is passed alongside the submit
			// statement.
			if ( commands[1] != null )
			{
				enumer = node.execute(commands[0], commands[1]);
			} else 
			{
				enumer = node.execute(commands[0]);	
			}

			CDSyslog.syslog("command is "+maskPasswords(commands[0]), 2);  
			// Each result overwrites message and messageL, so the last element decides what the
			// caller shows.
			while (enumer.hasMoreElements())
			{
				proc = (CDProcess) enumer.getNextElement();
				message = proc.getMsgText();
				
				if ( message == null || message.equals("") )
				{
					message = (String)session.getAttribute("subproc.submitSucceedText");
				}
				ccode = proc.getConditionCode();

				// Condition code 0 gives the session's submitted text followed by the process
				// name, a space and the number. Any other code uses the result's own long text, or
				// a single space if that is null.
				if (ccode == 0) 
				{
					//all msgs must nw display this message
					messageL = (String)session.getAttribute("subproc.procSubmittedText") + proc.getProcessName() + " " + proc.getProcessNumber();
				} else
				{
					//messageL should be error displayed from third party
					messageL = proc.getMsgTextL();
					if ( messageL == null )
					{
						messageL = " ";
					}
				}
			}
		} catch ( MsgException e ) 
		{
			String strMsg = "";
			// Every element of the MsgException is joined with two trailing spaces into the text
			// of exception 30.
			for (Enumeration elements = e.elements(); elements.hasMoreElements(); ) 
			{
			    strMsg += ((String) elements.nextElement() + "  ");
			}
			throw new CDException(30, strMsg);
		} catch ( Exception e )
		{
			throw new CDException(33, e.getMessage());

		}
	CDTrace.methodReturn("In processCmd", this);
	}

}
