package com.obbenor.cdbrowser.servlet;

import com.obbenor.cd.sdk.ConnectionInformation;
import com.obbenor.cd.sdk.Node;
import com.obbenor.cdbrowser.bean.CDProcBean;

import java.util.Hashtable;

import javax.servlet.http.HttpSession;

/**
 * Holds one request's parameter table, copies its fields into the session's "procbean", and picks
 * the next JSP from the button that was pressed.
 */
public class CDSubProcData implements CDAttribute {

	Hashtable CDParmTable = null;
	CDProcBean mybean = null;
	CDAPIWrapper apiwrapper;

	public CDSubProcData(Hashtable parmtable )
	{
		this.CDParmTable = parmtable;
	}
	/**
	 * getUrl returns the jsp page to show next, based on which subproc
	 * button has been pressed.
	 */
	public String getUrl ()
	{
		String operation = CDUtils.getHashString(CDParmTable, "submit");
		// "submitValue", when present, overrides "submit" as the button name.
		// CDSubprocRequest.doIt uses the same rule, so keep the two in step.
		if (CDParmTable.containsKey("submitValue"))
		{
		operation = CDUtils.getHashString(CDParmTable, "submitValue");
		}
		String url = null;
		
	    // Expects setAPIWrapper and setBean to have run first, since mybean, session and
	    // apiwrapper are read below.
	    if ( operation.equals("Main") )
		{
		//calling main subproc jsp page based on whether its create copy 
	    // from database is valid by checking whether server file is entered	
			String serverfile = mybean.getServerfile();
			if ( serverfile != null && serverfile.length() > 0 ) 
			{
				//call subprocs.jsp for create copy from database
				url = apiwrapper.getJSPPath() + "subprocs.jsp";
			} else
				{
				//call process builder or subprocl based on session
					CDProcBuilder pb = (CDProcBuilder) session.getAttribute("PROCESSBUILDER");
					// A "PROCESSBUILDER" attribute in the session selects subprocpb.jsp; without
					// it subprocl.jsp is used.
					if ( pb != null ) 
					{
						url = apiwrapper.getJSPPath() + "subprocpb.jsp";
						} else
						{
						url = apiwrapper.getJSPPath() + "subprocl.jsp";
						}
				}
		} else if( operation.equals("Security") ) 
			{
			url = apiwrapper.getJSPPath() + "subprocsecoptions.jsp";
			} else if( operation.equals("Control") ) 
				{
				url = apiwrapper.getJSPPath() + "subproccontrol.jsp";
				} else if ( operation.equals("Variables") )
					{
					url = apiwrapper.getJSPPath() + "subprocvars.jsp";
					} else if ( operation.equals("Accounting") ) 
						{
						url = apiwrapper.getJSPPath() + "subprocacct.jsp";
						} else if ( operation.equals("Reset") || operation.equals("SUBPROC") ) 
							{
							// Reset and SUBPROC start over with a fresh bean stored in the
							// session, dropping everything entered so far.
							mybean = null;
						    mybean = new com.obbenor.cdbrowser.bean.CDProcBean();
						    session.setAttribute("procbean", mybean);
							url = apiwrapper.getJSPPath() + "subproc.jsp";
							} 
	   
	    // url stays null for any button name not listed above.
	    return (url);
	}

	/**
	 * setBean is used to set the CDProcessBean with values from the subproc jsp
	 * based on which page is passing control it calls the appropriate
	 * methods to set the data.
	 */
	public void setBean( HttpSession session)
	{
		String operation = CDUtils.getHashString(CDParmTable, "operation");
		// Reuses the bean already in the session so fields entered on other pages survive; each
		// page overwrites only its own fields.
		mybean = (CDProcBean) session.getAttribute("procbean");
		this.session = session;

		if ( mybean == null ) {
			mybean = new CDProcBean();
		}

		if( operation.equals("SUBPROC") )
		//	Main Subproc Page
		{
			setBeanMain();
			setBeanOSType();
		} else if( operation.equals("SUBPROC1") )
		//	Main Subproc1 page - basically when user enters name
		{
			setBeanMain1();
		} 
		else if( operation.equals("SUBSEC") )
		//	Security Page
		{
			setBeanSec (  );
		} else if( operation.equals("SUBCTRL") )
		//	Control Page
		{
			setBeanCtrl ( );
		} else if( operation.equals("SUBVAR") )
		//	Variable Page
		{
			setBeanVar ( );
		} else if( operation.equals("SUBACCT") )
		//	Account Page
		{
			setBeanAcct ( );
		}
		// Stored back on every call, so a bean created above becomes the session's bean.
		session.setAttribute("procbean", mybean);
	}

	/**
	 * setBeanAcct is used to set the CDProcessBean with values from the subprocacct jsp
	 */	
	public void setBeanAcct (  )
	{
		String temp;
		temp = CDUtils.getHashString(CDParmTable, "pacct");
		mybean.setPacct(temp);
		temp = CDUtils.getHashString(CDParmTable, "sacct");
		mybean.setSacct(temp);
	}
		
	/**
	 * setBeanCtrl is used to set the CDProcessBean with values from the subproccontrol jsp
	 */
	public void setBeanCtrl (  )
	{
		String temp;
		temp = CDUtils.getHashString(CDParmTable, "start_date" );
		mybean.setStart_date( temp );
		temp = CDUtils.getHashString(CDParmTable, "start_time" );
		mybean.setStart_time( temp );
		temp = CDUtils.getHashString(CDParmTable, "hold" );
		mybean.setHold(temp);
		temp = CDUtils.getHashString(CDParmTable, "prty" );
		mybean.setPrty( temp );
		temp = CDUtils.getHashString(CDParmTable, "retain" );
		mybean.setRetain(temp);
		temp = CDUtils.getHashString(CDParmTable, "class");
		mybean.setClasses(temp);
		temp = CDUtils.getHashString(CDParmTable, "notify" );
		mybean.setNotify(temp);

	}
		
	/**
	 * setBeanMain is used to set the CDProcessBean with values from the subprocs/pb/l jsp's
	 */
	public void setBeanMain()
	{
		String temp;
		temp = CDUtils.getHashString(CDParmTable, "serverfile");
		mybean.setServerfile(temp );
		temp = CDUtils.getHashString(CDParmTable, "newname");
		mybean.setNewname( temp );
		temp = CDUtils.getHashString(CDParmTable, "snode");
		mybean.setSnode( temp );
		temp = CDUtils.getHashString(CDParmTable, "localfile");
		// Strips one pair of surrounding single quotes, so "'a.txt'" becomes "a.txt".
		if(temp != null && temp.startsWith("'") && temp.endsWith("'")){
			temp = temp.substring(1, temp.length() - 1);
		}
		mybean.setLocalfile( temp );
		temp = CDUtils.getHashString(CDParmTable, "localfilename");
		mybean.setLocalfilename( temp );
	}	
		
	/**
	 * setBeanSec is used to set the CDProcessBean with values from the subprocsecoptions jsp
	 */
	public void setBeanSec ( )
	{
		String temp;
		temp = CDUtils.getHashString(CDParmTable, "pnode_id" );
		mybean.setPnode_id( temp );
		temp = CDUtils.getHashString(CDParmTable, "pnode_pwd" );
		mybean.setPnode_pwd( temp );
		temp = CDUtils.getHashString(CDParmTable, "snode_id" );
		mybean.setSnode_id( temp );
		temp = CDUtils.getHashString(CDParmTable, "snode_pwd" );
		// An empty snode password keeps the one stored earlier, while pnode_pwd is always
		// overwritten.
		if (  temp != null && temp.length() > 0  ) 
		{
			mybean.setSnode_pwd( temp );
		}
	}
		
	/**
	 * setBeanVar is used to set the CDProcessBean with values from the subprocvar jsp
	 */
	public void setBeanVar (  )
	{
		String temp;
		temp = CDUtils.getHashString(CDParmTable, "symbolic" );
		mybean.setSymbolic( temp );
	}
	HttpSession	session = null;
	public void setBeanMain1()
	{
		String temp = CDUtils.getHashString(CDParmTable, "newname");
		mybean.setNewname( temp );
		temp = CDUtils.getHashString(CDParmTable, "snode");
		mybean.setSnode( temp );
	}
	

	/**
	 * On any failure the OS type is set to "", so the UNIX check in CDSubprocCmd still gets a
	 * non-null value.
	 */
	public void setBeanOSType()
	{
		Node node;
	
		try{
			node = apiwrapper.getNode();
			ConnectionInformation connectionInfo = node.getConnectionInfo();
			String osType = connectionInfo.getOSType();
			mybean.setOSType(osType);
		}catch(Exception e)
		{
			if(mybean!=null){
				mybean.setOSType("");
			}		
		}		
	}
	public void setAPIWrapper ( CDAPIWrapper apiwrapper )
	{
	 	this.apiwrapper = apiwrapper;	
	}
}
