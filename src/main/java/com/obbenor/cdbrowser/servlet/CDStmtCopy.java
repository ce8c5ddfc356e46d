/*
 * Builds and edits one COPY step of a process and keeps its settings in a CDCopyBean stored in the
 * HTTP session under "copybean". Form posts reach setBean, which picks setBeanMain, setBeanFrom or
 * setBeanTo from the "operation" parameter, saves the bean back to the session and refreshes the
 * step label and description. getUrl then picks the next JSP from the "submit" or "submitValue"
 * parameter and the source or destination OS type. kqvToBean fills the same bean from a parsed
 * KQVString, and getString turns the bean into COPY FROM ( ... ) TO ( ... ) text. getString,
 * getUrl and kqvToBean read the inherited session field, which setBean and setSessionBean assign,
 * so one of those must run first.
 */
package com.obbenor.cdbrowser.servlet;

import com.obbenor.cd.sdk.KQVString;
import com.obbenor.cdbrowser.bean.CDBean;
import com.obbenor.cdbrowser.bean.CDCopyBean;

import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Step handler for a COPY statement. Each instance works on the bean taken from the current
 * session, and its OS-type fields keep their values across calls on the same instance.
 */
public class CDStmtCopy extends CDStmt implements CDAttribute
{
   /**
    * Working copy of the step's settings. newBean, setBean and getUrl load or create it, and
    * setBean and setSessionBean write it back. It stays null until one of those runs, so
    * fillInBean, getString and kqvToBean need it set first.
    */
   CDCopyBean mybean = null;
  
   /**
    * Source and destination OS types that getUrl uses to pick the From and To JSP pages. While
    * null, getUrl reads them from the bean on first use, and setBeanMain resets them on every
    * main-page submit.
    */
   String fromOSType = null;
   /**
    * Copy of the session attribute "defaultos", re-read by getString, setBean and kqvToBean. It is
    * compared with "Windows" and "OS390" to choose DSN quoting and extended compression syntax.
    */
   String defaultOS = null;
   String toOSType = null;
    /***
     * Constructor for extending Abstract Class CDStmt
     * @param req Servlet Request
     * @param res Servlet Response
     * @param jspPath Path of JSP Pages for this step
     * @param parmTable Input Parameter Table
     * @param apiWrapper Wrapper object for Connect Direct API
     */
    public CDStmtCopy (HttpServletRequest req,HttpServletResponse res,String jspPath,Hashtable parmTable,CDAPIWrapper apiWrapper)
    {
      super(req,res,jspPath,parmTable,apiWrapper);     
    }
    /**
     * Set the this step bean object based on the bean passed in
     * @param bean Another CDStmtCopy statement
     */
    public void fillInBean(CDStmt bean)      
    {
      // Copies the other statement's bean into this one field by field. The argument must be a
      // CDStmtCopy, or the cast throws ClassCastException, and both beans must already be loaded.
      // The step label is not among the copied fields.
      mybean.setSfile(((CDStmtCopy)bean).mybean.getSfile()); //copy from        
      mybean.setDfile(((CDStmtCopy)bean).mybean.getDfile()); //copy to
      mybean.setOstype(((CDStmtCopy)bean).mybean.getOstype()); //Os type
      mybean.setSnode(((CDStmtCopy)bean).mybean.getSnode());  //Snode
      mybean.setPname(((CDStmtCopy)bean).mybean.getPname());  //Pname
      mybean.setFromdisp(((CDStmtCopy)bean).mybean.getFromdisp()); //disposition for FROM file
      mybean.setTodisp(((CDStmtCopy)bean).mybean.getTodisp()); //disposition for TO file
      mybean.setCharacter(((CDStmtCopy)bean).mybean.getCharacter()); //Character key compression
      mybean.setHexvalue(((CDStmtCopy)bean).mybean.getHexvalue()); //Hex key Compression       
      mybean.setSellevel(((CDStmtCopy)bean).mybean.getSellevel()); //Compression Level      
      mybean.setSelwin(((CDStmtCopy)bean).mybean.getSelwin()); //Compression window
      mybean.setSelmem(((CDStmtCopy)bean).mybean.getSelmem());  //Compression memory        
      mybean.setDirection(((CDStmtCopy)bean).mybean.getDirection()); //direction        
      mybean.setSend(((CDStmtCopy)bean).mybean.getSend()); //direction        
      mybean.setToostype(((CDStmtCopy)bean).mybean.getToostype()); //TO os type        
      mybean.setFromostype(((CDStmtCopy)bean).mybean.getFromostype()); //FROM os type        
      mybean.setReceive(((CDStmtCopy)bean).mybean.getReceive()); //direction    
      mybean.setNone(((CDStmtCopy)bean).mybean.getNone()); //none
      mybean.setPrimary(((CDStmtCopy)bean).mybean.getPrimary()); //primary
      mybean.setExtended(((CDStmtCopy)bean).mybean.getExtended()); //Extended
      mybean.setDefaultvalue(((CDStmtCopy)bean).mybean.getDefaultvalue()); //defaultvalue
      mybean.setNocheckpt(((CDStmtCopy)bean).mybean.getNocheckpt()); //nocheckpt
      mybean.setCheck(((CDStmtCopy)bean).mybean.getCheck()); //checkpoint on
      mybean.setCheckptat(((CDStmtCopy)bean).mybean.getCheckptat()); //checkpoint
      mybean.setKbytes(((CDStmtCopy)bean).mybean.getKbytes()); //checkpoint in K
      mybean.setMbytes(((CDStmtCopy)bean).mybean.getMbytes()); //checkpoint in M
      mybean.setSfile(((CDStmtCopy)bean).mybean.getSfile());
      mybean.setFromspace(((CDStmtCopy)bean).mybean.getFromspace());
      mybean.setFromdisp(((CDStmtCopy)bean).mybean.getFromdisp());
      mybean.setFromsysopts(((CDStmtCopy)bean).mybean.getFromsysopts());
      mybean.setFromdataexit(((CDStmtCopy)bean).mybean.getFromdataexit());
      mybean.setFromselect(((CDStmtCopy)bean).mybean.getFromselect());
      mybean.setFromdcb(((CDStmtCopy)bean).mybean.getFromdcb());
      mybean.setFromnormal(((CDStmtCopy)bean).mybean.getFromnormal());
      mybean.setFromabnormal(((CDStmtCopy)bean).mybean.getFromabnormal());
      mybean.setFromunit(((CDStmtCopy)bean).mybean.getFromunit());
      mybean.setFromvol(((CDStmtCopy)bean).mybean.getFromvol());
      mybean.setFromlabel(((CDStmtCopy)bean).mybean.getFromlabel());
      mybean.setFromtypekey(((CDStmtCopy)bean).mybean.getFromtypekey());
      mybean.setFrombufnd(((CDStmtCopy)bean).mybean.getFrombufnd());
      mybean.setFromuserid(((CDStmtCopy)bean).mybean.getFromuserid());
      mybean.setFrompwd(((CDStmtCopy)bean).mybean.getFrompwd());
      mybean.setFromcuu(((CDStmtCopy)bean).mybean.getFromcuu());
      mybean.setFromaccessmode(((CDStmtCopy)bean).mybean.getFromaccessmode());
      mybean.setFromdate(((CDStmtCopy)bean).mybean.getFromdate());
      mybean.setFromfile(((CDStmtCopy)bean).mybean.getFromfile());
      mybean.setFromselcre(((CDStmtCopy)bean).mybean.getFromselcre());
      mybean.setFromexcre(((CDStmtCopy)bean).mybean.getFromexcre());
      mybean.setFromvsamcat(((CDStmtCopy)bean).mybean.getFromvsamcat());
      mybean.setSfiletype(((CDStmtCopy)bean).mybean.getSfiletype());
      mybean.setDfile(((CDStmtCopy)bean).mybean.getDfile());
      mybean.setTodisp(((CDStmtCopy)bean).mybean.getTodisp());
      mybean.setTospace(((CDStmtCopy)bean).mybean.getTospace());
      mybean.setTosysopts(((CDStmtCopy)bean).mybean.getTosysopts());
      mybean.setTodataexit(((CDStmtCopy)bean).mybean.getTodataexit());
      mybean.setTodcb(((CDStmtCopy)bean).mybean.getTodcb());
      mybean.setTonormal(((CDStmtCopy)bean).mybean.getTonormal());
      mybean.setToabnormal(((CDStmtCopy)bean).mybean.getToabnormal());
      mybean.setTounit(((CDStmtCopy)bean).mybean.getTounit());
      mybean.setTovol(((CDStmtCopy)bean).mybean.getTovol());
      mybean.setTolabel(((CDStmtCopy)bean).mybean.getTolabel());
      mybean.setTotypekey(((CDStmtCopy)bean).mybean.getTotypekey());
      mybean.setTobufnd(((CDStmtCopy)bean).mybean.getTobufnd());
      mybean.setTouserid(((CDStmtCopy)bean).mybean.getTouserid());
      mybean.setTopwd(((CDStmtCopy)bean).mybean.getTopwd());
      mybean.setTocuu(((CDStmtCopy)bean).mybean.getTocuu());
      mybean.setToaccessmode(((CDStmtCopy)bean).mybean.getToaccessmode());
      mybean.setToprotect(((CDStmtCopy)bean).mybean.getToprotect());
      mybean.setTovsamcat(((CDStmtCopy)bean).mybean.getTovsamcat());
      mybean.setDfiletype(((CDStmtCopy)bean).mybean.getDfiletype());
    }
  
   /**
     * Constructs the string representation for this step bean object
     * @return String representation of the bean
     */
  public String getString()
  {
	// Re-read on every call because the DSN quoting and extended compression branches below call
	// methods on it, so the session must hold "defaultos" before getString runs.
	defaultOS = (String)session.getAttribute("defaultos");
    String temp = null;
    String temp1 = null;
    String temp2 = null;
    String temp3 = null;
    String temp4 = null;

   // Statement text is assembled in a fixed order: optional label, COPY FROM (node, DSN and source
   // options), compression and checkpoint clauses, then TO (node, DSN and destination options),
   // and finally CRLF.
   StringBuffer cmd = new StringBuffer("");

   // With a missing or empty step label, the statement starts with the space before COPY.
   temp = mybean.getSteplabel();
   if(temp != null && temp.length()>0){
   	cmd.append(mybean.getSteplabel());
    	}
    else
    {
	cmd.append("");
    }
    cmd.append(" COPY FROM (");

    // In a receive step the FROM group names SNODE and the TO group names PNODE; a send step is
    // the reverse. getDirection must be non-null here, and newBean, setBeanMain and kqvToBean are
    // the places that set it.
    if (mybean.getDirection().equals("receive"))
    {
      splitStream(cmd,"SNODE");
    }
    else
    {
      splitStream(cmd,"PNODE");
    }
    // DSN takes one of three forms. With a file type, name and type go together inside single
    // quotes, so a.dat with type TXT gives DSN='a.dat TXT'. On Windows, a name with a space after
    // its first character that is not already double-quoted gets double quotes, so My Data.txt
    // gives DSN="My Data.txt". Otherwise the name is written as is.
    temp = mybean.getSfile();
    if (temp != null && temp.length() > 0)
    {
	temp1 = mybean.getSfiletype();	
	if(temp1 != null && temp1.length()>0)
	{	
 	 	splitStream(cmd," DSN='"+temp+" "+temp1+"'");
	}
	else if(defaultOS.equals("Windows") && temp.indexOf(" ") > 0 && !(temp.startsWith("\"")))
	{       
		splitStream(cmd," DSN=\""+temp+"\"");
	}
	else
	{
		splitStream(cmd," DSN="+temp);
	}
    }
    // Source SYSOPTS is written only when its text is set. When any of user id, password, access
    // mode or cuu is also set, LINK=(userid,pwd,MODE,cuu) is added inside the quotes with the
    // access mode upper-cased.
    temp = mybean.getFromsysopts();
    if (temp != null && temp.length() > 0)
    {
	temp1 = mybean.getFromuserid();
	temp2 = mybean.getFrompwd();
	temp3 = mybean.getFromaccessmode();
	temp4 = mybean.getFromcuu();
	
	if((temp1 != null && temp1.length()>0)||(temp2 != null && temp2.length()>0)||(temp3 != null && temp3.length()>0)||(temp4 != null && temp4.length() > 0))
	{
		splitStream(cmd," SYSOPTS=\""+temp+" LINK=("+temp1+","+temp2+","+temp3.toUpperCase()+","+temp4+")"+"\"");
	}
	else 
	splitStream(cmd," SYSOPTS=\""+temp+"\"");
    }
    // Each remaining source option is written only when non-empty. DISP, DCB, VOL and VSAMCAT go
    // in parentheses, while UNIT and LABEL do not. The bean's source space, type key and data exit
    // are not written in this group.
    temp = mybean.getFromdisp();
    if (temp != null && temp.length() > 0)
    {
	  splitStream(cmd," DISP=("+ temp+")");
    }
    temp = mybean.getFromdcb();
    if (temp != null && temp.length() > 0)
    {
	  splitStream(cmd," DCB=("+ temp+")");
    }
    temp = mybean.getFromunit();
    if (temp != null && temp.length() > 0)
    {
	  splitStream(cmd," UNIT="+ temp);
    }
    temp = mybean.getFromvol();
    if (temp != null && temp.length() > 0)
    {
	  splitStream(cmd," VOL=("+ temp+")");
    }
    temp = mybean.getFromlabel();
    if (temp != null && temp.length() > 0)
    {
	   splitStream(cmd," LABEL="+ temp);
    }
    temp = mybean.getFromvsamcat();
    if (temp != null && temp.length() > 0)
    {
	       splitStream(cmd," VSAMCAT=("+ temp+")");
    }
    // Closes the FROM group before the optional compression and checkpoint clauses.
    splitStream(cmd," )");
    // For primary compression, a character key wins over a hex key. Character A gives COMPRESS
    // PRIMEchar=C'A', and hex 40 gives COMPRESS PRIMEchar=X'40'. With neither key set, only
    // COMPRESS is written.
    temp = mybean.getPrimary();
    if (temp != null && temp.length() > 0)
    {

	cmd.append(" COMPRESS");
	temp = mybean.getCharacter();
	if (temp != null && temp.length() > 0)
	{
               cmd.append(" PRIMEchar=C'"+temp+"'");
        }
        else
	if (mybean.getHexvalue() != null && mybean.getHexvalue().length() > 0)
	{
		cmd.append(" PRIMEchar=X'"+mybean.getHexvalue()+"'");
	}
	splitStream(cmd," ");
     }
    // For extended compression, =( ... ) holds only the window, memory and level values that are
    // set, in the order WIN, MEM, CMP. It is added only when the default OS is not Windows, so on
    // Windows the clause is just COMPRESS EXTENDED. For example, window 13 and level 1 give
    // COMPRESS EXTENDED=( WIN=13 CMP=1).
    temp = mybean.getExtended();
    if (temp != null && temp.length() > 0)
    {
	cmd.append(" COMPRESS EXTENDED");
	temp = mybean.getSelwin();
	temp1 = mybean.getSelmem();
	temp2 = mybean.getSellevel();
	if((temp != null && temp.length()>0)||(temp1 != null && temp1.length()>0)||(temp2 != null && temp2.length()>0))
	{	
		defaultOS = (String)session.getAttribute("defaultos"); 
		if(!(defaultOS.equalsIgnoreCase("Windows")))
		{
			cmd.append("=(");
			if(temp != null && temp.length() > 0)
				cmd.append(" WIN="+temp);
			if(temp1 != null && temp1.length() >0)
				cmd.append(" MEM="+temp1);
			if(temp2 != null && temp2.length() > 0)
				cmd.append(" CMP="+temp2);
			cmd.append(")");
		}
	} 
	splitStream(cmd," ");
    }
    // CKPT is written alone when no interval is set. Otherwise it becomes CKPT=n with a K or M
    // suffix, and K wins when both unit flags are set. For example, checkptat 64 with kbytes gives
    // CKPT=64K.
    temp = mybean.getCheck();
    if (temp != null && temp.length() > 0)
    {
       cmd.append(" CKPT");
       temp = mybean.getCheckptat();
       if (temp != null && temp.length() > 0)
       {
          cmd.append("="+temp);
          temp = mybean.getKbytes();
          if (temp != null && temp.length() > 0)
          {
             cmd.append("K");
          }
          else
          {
             temp = mybean.getMbytes();
             if (temp != null && temp.length() > 0)
             {
                cmd.append("M");
             }
          }
       }
       splitStream(cmd," ");
    }
    // The TO group and its node name are appended directly, not through splitStream like most
    // other pieces.
    cmd.append(" TO (");
    if (mybean.getDirection().equals("receive"))
    {
	cmd.append("PNODE");
    }
    else
    {
	cmd.append("SNODE");
    }
    splitStream(cmd," ");
    // Uses the same three-way DSN rule as the source side, applied to the destination file and
    // file type.
    temp = mybean.getDfile();
    if (temp != null && temp.length() > 0)
    {
	temp1 = mybean.getDfiletype();
	if(temp1 != null && temp1.length()>0)
	{	
 	 	splitStream(cmd," DSN='"+temp+" "+temp1+"'");
	}
        else if(defaultOS.equals("Windows") && temp.indexOf(" ") > 0 && !(temp.startsWith("\"")))
	{       
		splitStream(cmd," DSN=\""+temp+"\"");
	}
	else
	{
		splitStream(cmd," DSN="+temp);
	}
    }
    temp = mybean.getTodisp();
    if (temp != null && temp.length() > 0)
    {
	  splitStream(cmd," DISP=("+ temp+")");
    }
    // Destination LINK is written only when user id, password, access mode and cuu are all
    // non-empty, with or without SYSOPTS text. For example, with no SYSOPTS and u, p, r, c it
    // gives SYSOPTS=" LINK=(u,p,R,c)". If any of the four is missing, only the SYSOPTS text is
    // written, and only when present.
    temp = mybean.getTosysopts();
    temp1 = mybean.getTouserid();
    temp2 = mybean.getTopwd();
    temp3 = mybean.getToaccessmode();
    temp4 = mybean.getTocuu();

    if((temp1 != null && temp1.length()>0)&&(temp2 != null && temp2.length()>0)&&(temp3 != null && temp3.length()>0)&&(temp4 != null && temp4.length()>0))
    {
        if (temp != null && temp.length() > 0)
    	 {	    
    	  splitStream(cmd," SYSOPTS=\""+temp+" LINK=("+temp1+","+temp2+","+temp3.toUpperCase()+","+temp4+")"+"\"");
    	 }
    	 else
    	 {
	 	splitStream(cmd," SYSOPTS=\" LINK=("+temp1+","+temp2+","+temp3.toUpperCase()+","+temp4+")"+"\"");
	 }
    }
    else if (temp != null && temp.length() > 0)
    {
   	  splitStream(cmd," SYSOPTS=\""+temp+"\"");
    }
    // Destination options follow in a fixed order: DCB, SPACE, UNIT, VOL, LABEL, TYPEKEY, VSAMCAT
    // and PROTECT, each only when non-empty.
    temp = mybean.getTodcb();
    if (temp != null && temp.length() > 0)
    {
	  splitStream(cmd," DCB=("+ temp+")");
    }
    temp = mybean.getTospace();
    if (temp != null && temp.length() > 0)
    {
	  splitStream(cmd," SPACE=("+ temp+")");
    }
    temp = mybean.getTounit();
    if (temp != null && temp.length() > 0)
    {
	  splitStream(cmd," UNIT="+ temp);
    }
    temp = mybean.getTovol();
    if (temp != null && temp.length() > 0)
    {
	  splitStream(cmd," VOL=("+ temp+")");
    }
    temp = mybean.getTolabel();
    if (temp != null && temp.length() > 0)
    {
	   splitStream(cmd," LABEL="+ temp);
    }
    temp = mybean.getTotypekey();
    if (temp != null && temp.length() > 0)
    {
	   	splitStream(cmd," TYPEKEY="+ temp);
    }
    temp = mybean.getTovsamcat();
    if (temp != null && temp.length() > 0)
    {
	       splitStream(cmd," VSAMCAT=("+ temp+")");
    }

    // PROTECT is written only for the exact value Y, giving PROTECT=Y. Any other value is left
    // out.
    temp = mybean.getToprotect();
    if (temp != null && temp.length() > 0 && temp.equals("Y"))
    {
	  splitStream(cmd," PROTECT="+ temp);
    }
    // Closes the TO group. Every statement built here ends with CRLF.
    cmd.append(" )");
    cmd.append("\r\n");
    return (cmd.toString());
  }
  /**
     * Returns the address of the JSP page where the output will be displayed
     * @return URL for the JSP page to be invoked
     */
  public String getUrl()
  {
    // Reloads the bean from the session, so the choice reflects the latest setBean even on a new
    // instance. The session field must already be assigned.
    mybean = (CDCopyBean)session.getAttribute("copybean");
    // When submitValue is present, it replaces the submit button value as the control word.
    String ctrl = CDUtils.getHashString(CDParmTable,"submit");
    if (CDParmTable.containsKey("submitValue")) {
      ctrl = CDUtils.getHashString(CDParmTable,"submitValue");
    }
    String url = null;
    // A missing control word, Main, STMTCOPYMAIN or PROCBLD_SUMMARY returns to the main COPY page.
    // A word matching no branch leaves url null.
    if (ctrl == null || ctrl.equals("Main") || ctrl.equals("STMTCOPYMAIN") || ctrl.equals("PROCBLD_SUMMARY"))
    {
      url = apiwrapper.getJSPPath() + "StmtCopyMain.jsp";
    }
    else if (ctrl.equals("Copy From"))
    {
      // fromOSType is cached on the instance and taken from the bean only while it is null.
      // setBeanMain clears it or sets it from the node types.
      if(fromOSType == null) 
     {
        fromOSType = mybean.getFromostype();
     }		
      // Blank types become Unknown. UNIX, Windows and Windows NT in any case, plus Unknown, share
      // the UNIX page. HP NonStop maps to the Tandem page and OS/390 to the OS390 page. Any other
      // type is spliced into the file name, so a type Foo gives StmtCopyFromFoo.jsp.
      if(fromOSType.equals("") || fromOSType.equals(" "))
	      fromOSType = "Unknown";
      if(fromOSType.equalsIgnoreCase("UNIX") || fromOSType.equalsIgnoreCase("Windows") || fromOSType.equalsIgnoreCase("Windows NT") || (fromOSType.equals("Unknown")))
        url = apiwrapper.getJSPPath() + "StmtCopyFrom"+"UNIX"+".jsp";
      else
      if (fromOSType.equalsIgnoreCase("HP NonStop"))
	url = apiwrapper.getJSPPath() +"StmtCopyFrom"+"Tandem"+".jsp";
      else
      if (fromOSType.equalsIgnoreCase("OS/390"))
        url = apiwrapper.getJSPPath()+"StmtCopyFromOS390.jsp";
      else
        url = apiwrapper.getJSPPath() + "StmtCopyFrom"+fromOSType+".jsp";
    }
    else if (ctrl.equals("Copy To"))
    {
      // Follows the same rules as Copy From, using the destination OS type and the StmtCopyTo
      // pages.
      if(toOSType == null) 
     {
        toOSType = mybean.getToostype();
     }		
  	if(toOSType.equals("") || toOSType.equals(" "))
		      toOSType = "Unknown";

       if(toOSType.equalsIgnoreCase("UNIX") || toOSType.equalsIgnoreCase("Windows") || toOSType.equalsIgnoreCase("Windows NT") || (toOSType.equals("Unknown")))
        url = apiwrapper.getJSPPath() + "StmtCopyTo" + "UNIX"+".jsp";
      else
       if(toOSType.equalsIgnoreCase("HP NonStop"))
	  	url = apiwrapper.getJSPPath() +"StmtCopyTo"+"Tandem"+".jsp";
       else
       if (toOSType.equalsIgnoreCase("OS/390"))
        url = apiwrapper.getJSPPath() + "StmtCopyToOS390.jsp";
      else
        url = apiwrapper.getJSPPath() + "StmtCopyTo"+toOSType + ".jsp";
    }
    
    // Every path starts with the API wrapper's JSP path.
    return (url);
  }
 /**
     * Creates a new bean object and sets it in the HttpSession
     */
    public void newBean(){
    // Starts a fresh send step with an empty label and stores it in the session, replacing any
    // earlier copybean. No OS types and no compression or checkpoint choice are set here.
    mybean = new CDCopyBean();
    mybean.setDirection("send");
    mybean.setSend("send");
    mybean.setReceive(null);
    mybean.setSteplabel("");
    session.setAttribute("copybean" ,mybean);
    }

  /**
     * Retrieve the bean object from HttpSession according to which JSP page
     * the user is on and modify it's properties based on the HttpParameters
     * @param sess HttpSession object
     */
  public void setBean(HttpSession sess){
    // Binds this instance to the session first, because every later step reads from it.
    session = sess;
    // The operation parameter decides which page's fields are read. Any other value only saves the
    // bean and refreshes the label and description.
    String operation = CDUtils.getHashString(CDParmTable, "operation");
    mybean = (CDCopyBean)session.getAttribute("copybean");
    defaultOS = (String)session.getAttribute("defaultos");
    myCDBean = (CDBean)session.getAttribute("cdbean");
    if(mybean == null)
       mybean = new CDCopyBean();
   if (operation.equals("STMTCOPYMAIN"))
   {
      setBeanMain();
    }
    else if (operation.equals("STMTCOPYFROM"))
    {
      setBeanFrom();
    }
    else if (operation.equals("STMTCOPYTO")) {
      setBeanTo();
    }
    // Saved back before the summary fields are computed, so later requests and getUrl see these
    // edits.
    session.setAttribute("copybean",mybean);

     // stmtType, stepLabel, stmtNum and description are inherited summary fields. A null label is
     // stored as an empty string.
     stmtType = CDUtils.getHashString(CDParmTable,"stmtType");
     stepLabel = mybean.getSteplabel();
     if ( stepLabel == null ) {
       stepLabel="";
     }
     stmtNum = CDUtils.getHashString(CDParmTable,"stmtnum");

   String fromnode = "PNODE";
   String tonode = "SNODE";
   if ( mybean.getDirection().equals("receive") ) {
     fromnode = "SNODE";
     tonode = "PNODE";
   }

   // For example, a receive step from a.txt to b.txt gives COPY SNODE:a.txt to PNODE:b.txt.
   description = "COPY "+fromnode+":"+mybean.getSfile()+" to "+tonode+":"+mybean.getDfile();
  }
  
   /**
    * Reads the Copy From page. Every source field is overwritten with getHashString's result for
    * its key, so fields absent from the request also change.
    */
   public void setBeanFrom()
   {
     String temp = CDUtils.getHashString(CDParmTable,"sfile") ;  //copy from
     // One pair of surrounding single quotes is stripped, so 'A.B' becomes A.B, and getString adds
     // its own quoting later. SYSOPTS, data exit, DCB and the from file get the same treatment
     // below.
     if (temp != null && temp.startsWith("'") && temp.endsWith("'"))
     {
       temp=temp.substring(1,temp.length()-1);
     }
     mybean.setSfile(temp);
     temp = CDUtils.getHashString(CDParmTable,"fromspace") ;  //FromSpace
     mybean.setFromspace(temp);
     temp = CDUtils.getHashString(CDParmTable,"fromdisp") ;  //FromDisp
     mybean.setFromdisp(temp);
     temp = CDUtils.getHashString(CDParmTable,"fromsysopts") ;  //FromSysOpts
     if (temp != null && temp.startsWith("'") && temp.endsWith("'"))
     {
       temp=temp.substring(1,temp.length()-1);
     }
     mybean.setFromsysopts(temp);
     temp = CDUtils.getHashString(CDParmTable,"fromdataexit") ;  //FromData Exit
     if (temp != null && temp.startsWith("'") && temp.endsWith("'"))
     {
       temp=temp.substring(1,temp.length()-1);
     }
     mybean.setFromdataexit(temp);
     temp = CDUtils.getHashString(CDParmTable,"fromselect") ;  //FromSelect
     mybean.setFromselect(temp); 
     temp = CDUtils.getHashString(CDParmTable,"fromdcb") ;  //FromDCB
     if (temp != null && temp.startsWith("'") && temp.endsWith("'"))
     {
         temp=temp.substring(1,temp.length()-1);
     }
     mybean.setFromdcb(temp);
     temp = CDUtils.getHashString(CDParmTable,"fromnormal") ;  //FromNormal
     mybean.setFromnormal(temp);
     temp = CDUtils.getHashString(CDParmTable,"fromabnormal") ;  //FromAbnormal
     mybean.setFromabnormal(temp); 
     temp = CDUtils.getHashString(CDParmTable,"fromunit") ;  //FromUnit
     mybean.setFromunit(temp);
     temp = CDUtils.getHashString(CDParmTable,"fromvol") ;  //FromVolume
     mybean.setFromvol(temp);
     temp = CDUtils.getHashString(CDParmTable,"fromlabel") ;  //FromLabel
     mybean.setFromlabel(temp);
     temp = CDUtils.getHashString(CDParmTable,"fromtypekey") ;  //FromTypeKey
     mybean.setFromtypekey(temp); 
     temp = CDUtils.getHashString(CDParmTable,"frombufnd") ;  //FromBufnd
     mybean.setFrombufnd(temp);
     temp = CDUtils.getHashString(CDParmTable,"fromuserid") ;  //Fromuserid
     mybean.setFromuserid(temp);
     temp = CDUtils.getHashString(CDParmTable,"frompwd") ;  //Frompwd
     mybean.setFrompwd(temp);
     temp = CDUtils.getHashString(CDParmTable,"fromcuu") ;  //Fromcuu
     mybean.setFromcuu(temp);
     temp = CDUtils.getHashString(CDParmTable,"fromaccessmode") ;  //from access mode
     mybean.setFromaccessmode(temp);
     temp = CDUtils.getHashString(CDParmTable,"fromdate") ;  //from date
     mybean.setFromdate(temp);
     temp = CDUtils.getHashString(CDParmTable,"fromfile") ;  //from file
     if (temp != null && temp.startsWith("'") && temp.endsWith("'"))
     {
       temp=temp.substring(1,temp.length()-1);
     }
     mybean.setFromfile(temp);
     temp = CDUtils.getHashString(CDParmTable,"fromselcre") ;  //from creation select
     mybean.setFromselcre(temp);
     temp = CDUtils.getHashString(CDParmTable,"fromexcre") ;  //from creation exclude
     mybean.setFromexcre(temp);
     temp = CDUtils.getHashString(CDParmTable,"fromvsamcat") ;  //from vsam cat
     mybean.setFromvsamcat(temp);

     // The source file type is read here and later placed inside the quoted DSN by getString.
     temp = CDUtils.getHashString(CDParmTable,"sfiletype") ;  //from file type
     mybean.setSfiletype(temp);
   }

   public void setBeanMain()
    {
     // Clears the direction, compression and checkpoint flags first, so only the choice made on
     // this submit stays set. Each group then marks at most its chosen value.
     mybean.setSend(null);
     mybean.setReceive(null);
     mybean.setNone(null); 
     mybean.setPrimary(null);
     mybean.setExtended(null);
     mybean.setDefaultvalue(null);
     mybean.setNocheckpt(null);
     mybean.setCheck(null);
     mybean.setKbytes(null);
     mybean.setMbytes(null);
     mybean.setCheckptat(null);
     String temp = CDUtils.getHashString(CDParmTable,"steplabel") ;
     mybean.setSteplabel(temp);
     temp = CDUtils.getHashString(CDParmTable,"sfile") ;
     mybean.setSfile(temp);
     temp = CDUtils.getHashString(CDParmTable,"dfile") ; //copy to
     mybean.setDfile(temp);
     // A missing OS type is stored as Unknown, the same word getUrl uses to fall back to the UNIX
     // page.
     temp = CDUtils.getHashString(CDParmTable,"ostype") ;
     if(temp == null )
        temp = "Unknown";
     mybean.setOstype(temp);
     temp = CDUtils.getHashString(CDParmTable,"snode") ;
     mybean.setSnode(temp);
     temp = CDUtils.getHashString(CDParmTable,"pname") ;
     mybean.setPname(temp);
     temp = CDUtils.getHashString(CDParmTable,"fromdisp") ;
     mybean.setFromdisp(temp);
     temp = CDUtils.getHashString(CDParmTable,"todisp") ;
     mybean.setTodisp(temp);
     temp = CDUtils.getHashString(CDParmTable,"character") ;  //Character key compression
     mybean.setCharacter(temp);
     temp = CDUtils.getHashString(CDParmTable,"hexvalue") ;  //Hex key Compression
     mybean.setHexvalue(temp);
     temp = CDUtils.getHashString(CDParmTable,"sellevel") ;   //Compression Level
     mybean.setSellevel(temp);
     temp = CDUtils.getHashString(CDParmTable,"selwin") ;     //Compression window
     mybean.setSelwin(temp);
     temp = CDUtils.getHashString(CDParmTable,"selmem") ;     //Compression memory
     mybean.setSelmem(temp);
     // Resets the OS-type cache so getUrl uses the types chosen here, not values left from an
     // earlier page.
     fromOSType = null;
     toOSType = null;
     // Direction defaults to send. For send, the primary node's OS type is the source and the
     // secondary node's is the destination; receive reverses this. Only the secondary-node side is
     // defaulted to Unknown when null. myCDBean must be present in the session for these lookups.
     temp = CDUtils.getHashString(CDParmTable,"direction") ;  
     if(temp == null)
       temp = "send";
      if ( temp != null && temp.length() > 0 )
      {
       mybean.setDirection(temp);
       if ( temp.equals("send"))
       {
		   mybean.setSend(temp);
           mybean.setReceive("");
           fromOSType = myCDBean.getPostype(); 
           toOSType = myCDBean.getSostype(); 
           if(toOSType == null )
              toOSType = "Unknown";
           mybean.setToostype(toOSType);
           mybean.setFromostype(fromOSType);
       }
       else if ( temp.equals("receive")) 
       {
		   mybean.setReceive(temp);
           mybean.setSend("");
           toOSType = myCDBean.getPostype(); 
           fromOSType = myCDBean.getSostype(); 
           if(fromOSType == null )
              fromOSType = "Unknown";
           mybean.setToostype(toOSType);
           mybean.setFromostype(fromOSType);
       }
    }
    // Compression defaults to none. An unrecognised value sets no flag, so getString writes no
    // COMPRESS clause.
    temp = CDUtils.getHashString(CDParmTable,"compression"); 
    if (temp == null)
       temp = "none";
    if (temp != null && temp.length() > 0)
    {
       if (temp.equals("none"))
       {
		   mybean.setNone(temp); 
       }
       else 
       if (temp.equals("primary"))
       {
		   mybean.setPrimary(temp);
       }
       else
       if (temp.equals("extended"))
       {
		   mybean.setExtended(temp);
       }
    }
    // Checkpoint defaults to defaultvalue, and only check reads the interval and its unit. For
    // example, checkptat 10 with checkptbyte mbytes later prints CKPT=10M.
    temp = CDUtils.getHashString(CDParmTable,"checkpt") ;
    if(temp == null)
      temp = "defaultvalue";
    if (temp != null && temp.length() > 0)
    {
       if (temp.equals("defaultvalue"))
       {
		  mybean.setDefaultvalue(temp);
       }
       else
       if (temp.equals("nocheckpt"))
       {
		  mybean.setNocheckpt(temp);
       }
       else
       if (temp.equals("check"))
       {
           mybean.setCheck(temp);
           temp = CDUtils.getHashString(CDParmTable,"checkptat") ;
           mybean.setCheckptat(temp);
        // Checking if byte inputted is K or M
           temp = CDUtils.getHashString(CDParmTable,"checkptbyte");
           if (temp != null && temp.length() > 0)
           {
              if (temp.equals("kbytes"))
              {
                 mybean.setKbytes(temp);

              }
              else
              if (temp.equals("mbytes"))
              {
                 mybean.setMbytes(temp);
              }
           }

        }
     }
    
  }
  
   /**
    * Destination counterpart of setBeanFrom. It overwrites every destination field from the Copy
    * To page and strips one pair of surrounding single quotes from the name, SYSOPTS, data exit
    * and DCB.
    */
   public void setBeanTo()
   {
     String temp = CDUtils.getHashString(CDParmTable,"dfile") ;  //copy to
     if (temp != null && temp.startsWith("'") && temp.endsWith("'"))
     {
       temp=temp.substring(1,temp.length()-1);
     }
     mybean.setDfile(temp);
     temp = CDUtils.getHashString(CDParmTable,"todisp") ;  //ToDisp
     mybean.setTodisp(temp);
     temp = CDUtils.getHashString(CDParmTable,"tospace") ;  //ToSpace
     mybean.setTospace(temp);
     temp = CDUtils.getHashString(CDParmTable,"tosysopts") ;  //ToSysOpts
     if (temp != null && temp.startsWith("'") && temp.endsWith("'"))
     {
       temp=temp.substring(1,temp.length()-1);
     }
     mybean.setTosysopts(temp);
     temp = CDUtils.getHashString(CDParmTable,"todataexit") ;  //ToData Exit
     if (temp != null && temp.startsWith("'") && temp.endsWith("'"))
     {
       temp=temp.substring(1,temp.length()-1);
     }
     mybean.setTodataexit(temp);
     temp = CDUtils.getHashString(CDParmTable,"todcb") ;  //ToDCB
     if (temp != null && temp.startsWith("'") && temp.endsWith("'"))
     {
       temp=temp.substring(1,temp.length()-1);
     }
     mybean.setTodcb(temp);
     temp = CDUtils.getHashString(CDParmTable,"tonormal") ;  //ToNormal
     mybean.setTonormal(temp);
     temp = CDUtils.getHashString(CDParmTable,"toabnormal") ;  //ToAbnormal
     mybean.setToabnormal(temp);
     temp = CDUtils.getHashString(CDParmTable,"tounit") ;  //ToUnit
     mybean.setTounit(temp);
     temp = CDUtils.getHashString(CDParmTable,"tovol") ;  //ToVolume
     mybean.setTovol(temp);
     temp = CDUtils.getHashString(CDParmTable,"tolabel") ;  //ToLabel
     mybean.setTolabel(temp);
     temp = CDUtils.getHashString(CDParmTable,"totypekey") ;  //ToTypeKey
     mybean.setTotypekey(temp);
     temp = CDUtils.getHashString(CDParmTable,"tobufnd") ;  //ToBufnd
     mybean.setTobufnd(temp);
     temp = CDUtils.getHashString(CDParmTable,"touserid") ;  //Touserid
     mybean.setTouserid(temp);
     temp = CDUtils.getHashString(CDParmTable,"topwd") ;  //Topwd
     mybean.setTopwd(temp);
     temp = CDUtils.getHashString(CDParmTable,"tocuu") ;
     mybean.setTocuu(temp);
     temp = CDUtils.getHashString(CDParmTable,"toaccessmode") ;
     mybean.setToaccessmode(temp);
     temp = CDUtils.getHashString(CDParmTable,"todate") ;
     mybean.setToprotect(temp);
     temp = CDUtils.getHashString(CDParmTable,"tovsamcat") ;
     mybean.setTovsamcat(temp);
     temp = CDUtils.getHashString(CDParmTable,"dfiletype") ;
     mybean.setDfiletype(temp);
   }
 /**
  * Set the bean in the HttpSession after retrieved it was used
  */
  public void setSessionBean(HttpSession sess){
  // Rebinds this instance to the given session and stores the current bean under "copybean", even
  // if no bean was loaded.
  session = sess;
session.setAttribute("copybean", mybean);
}

/**
 * Rebuilds the bean from a parsed statement held as key/value pairs, writing into the existing
 * mybean, which must already be set. Several fields, such as unit, label, volume, space and DCB,
 * are set only when their keys are non-empty, so otherwise they keep the bean's earlier values.
 */
public void kqvToBean(KQVString kqvs) {

	// The LABL value is preferred, with SNAM as the fallback when LABL is empty.
	String temp = kqvs.stringFromKey("LABL");
	if ( temp == null || temp.length() == 0 ) {
		temp = kqvs.stringFromKey("SNAM");
	}

	mybean.setSteplabel(temp);


	// TEXN equal to P makes a send step, and any other value makes a receive step. The key must
	// return a non-null string for this test.
	if (  kqvs.stringFromKey("TEXN").equals("P") )
	{
		mybean.setDirection("send");
		mybean.setSend("send");
		mybean.setReceive("");

	}
	else
	{
		mybean.setDirection("receive");
		mybean.setReceive("receive");
		mybean.setSend("");

	}

	// Compression: CPCC holds the primary character, ECZL marks extended compression

	StringBuffer cmpchar = new StringBuffer(kqvs.stringFromKey("CPCC"));
	// When there is neither a primary character nor an extended marker, the none flag is set. Both
	// primary and extended flags can be set when both keys are present.
	String extcmp = kqvs.stringFromKey("ECZL");
	if ( ( cmpchar == null || cmpchar.length() == 0 ) &&
	( extcmp == null || extcmp.length() == 0 ) ) {
		mybean.setNone("none");
	}

	if ( cmpchar != null && cmpchar.length() > 0  )
	{
		// A value starting with X keeps only its inner text by dropping the first two characters
		// and the last one, so X'4A' becomes hex 4A. Any other value is stored whole as the
		// character key.
		if ( cmpchar.charAt(0) == 'X' )
		{
			temp = cmpchar.substring(2,cmpchar.length()-1);
			mybean.setHexvalue(temp);
		}
		else
		{
			mybean.setCharacter(cmpchar.toString());

		}
		mybean.setPrimary("primary");
	}

	if ( extcmp != null && extcmp.length() > 0 )
	{
		mybean.setExtended("extended");
	}
	// The extended compression parameters are copied whether or not ECZL is present.
	mybean.setSellevel(kqvs.stringFromKey("ZLVL"));
	mybean.setSelwin(kqvs.stringFromKey("ZWIN"));
	mybean.setSelmem(kqvs.stringFromKey("ZMEM"));


	// A trailing K or M is removed before parsing, so 64K parses as 64. A remainder that is not a
	// number throws NumberFormatException.
	StringBuffer ckpt_sb = new StringBuffer(kqvs.stringFromKey("SIVL"));
	char mag = '\0';
	if ( ckpt_sb != null && ckpt_sb.length() > 0 ) {
		mag = ckpt_sb.charAt(ckpt_sb.length()-1);
		if ( mag == 'K' || mag == 'M' ) {
			ckpt_sb.deleteCharAt(ckpt_sb.length()-1);
		}
		Integer ckptInt = new Integer(ckpt_sb.toString());
		// An interval of zero marks no checkpointing. An empty SIVL falls through to the default
		// flag at the end of this block.
		if ( ckptInt.intValue() == 0 ) {
			mybean.setNocheckpt("nocheckpt");
			mybean.setCheck(null);
		}
		else {

			mybean.setCheck("check");

			// The integer value is reduced to its largest whole unit: 2097152 gives 2 with mbytes,
			// 4096 gives 4 with kbytes, and below 1024 the parsed text is kept. A K or M suffix in
			// the text then also sets that unit flag, so both flags may end up set, and getString
			// prefers K.
			int ckpt_int = kqvs.intFromKey("SIVL");
			if ( ckpt_int >= 1048576 )
			{
				int m = ckpt_int/1048576;
				mybean.setMbytes("mbytes");
				mybean.setCheckptat(new Integer(m).toString());
			}
			else if ( ckpt_int >= 1024 )
			{
				int k = ckpt_int/1024;
				mybean.setKbytes("kbytes");
				mybean.setCheckptat(new Integer(k).toString());
			}
			else
			{
				mybean.setCheckptat(ckptInt.toString());
			}

			if ( mag == 'K' ) {
				mybean.setKbytes("kbytes");
			}
			else if ( mag == 'M' ) {
				mybean.setMbytes("mbytes");
			}
		}
	}
	else {
		mybean.setDefaultvalue("defaultvalue");
	}


	// The source name prefers SDSN and falls back to SFIL.
	temp = kqvs.stringFromKey("SDSN");
	if ( temp == null || temp.length() == 0 )
	{
		temp = kqvs.stringFromKey("SFIL");
	}

	// On OS390, quote names containing a backslash that are not quoted yet
	 defaultOS = (String)session.getAttribute("defaultos");

	// For example, a\b becomes 'a\b', while a name already containing any single quote is left
	// alone. defaultOS must be present in the session here.
	if ( ( defaultOS.equals("OS390") ) && ( temp != null ) && ( temp.indexOf('\\') != -1  )
	&& ( temp.indexOf('\'') == -1 ) )
	{
		temp = "'"+temp+"'";
	}

	mybean.setSfile(temp);
	// Dispositions arrive as one-letter codes and are expanded by convertDisp, which needs
	// non-null input.
	mybean.setFromdisp(convertDisp(kqvs.stringFromKey("SDS1")));
	mybean.setFromsysopts(kqvs.stringFromKey("SSYO"));
	mybean.setFromnormal(convertDisp(kqvs.stringFromKey("SDS2")));
	mybean.setFromabnormal(convertDisp(kqvs.stringFromKey("SDS3")));
	mybean.setFromtypekey(kqvs.stringFromKey("SDTY"));
	mybean.setFrombufnd(kqvs.stringFromKey("SVBF"));
	mybean.setFromvsamcat(kqvs.stringFromKey("SVDN"));
	mybean.setFromuserid(kqvs.stringFromKey("SVUI"));
	mybean.setFrompwd(kqvs.stringFromKey("SVPW"));
	mybean.setFromaccessmode(kqvs.stringFromKey("SVAM"));
	mybean.setFromcuu(kqvs.stringFromKey("SVCU"));

	mybean.setSfiletype(kqvs.stringFromKey("STYP"));

	// The data exit is built as the SINM value, then a comma and the SIVN value when present, so X
	// and Y give X,Y. An empty result is still stored.
	StringBuffer fromDataexit = new StringBuffer("");
	temp = kqvs.stringFromKey("SINM");

	if ( temp != null && temp.length() > 0 )
		fromDataexit.append(temp);

	temp = kqvs.stringFromKey("SIXN");
	if ( temp != null && temp.length() > 0 )
		fromDataexit.append( ","+temp);

	mybean.setFromdataexit(fromDataexit.toString());


	// UNIT text joins SUTY and SUCN with a comma and is stored only when at least one of them is
	// present.
	StringBuffer fromUnit = new StringBuffer("");
	temp = kqvs.stringFromKey("SUTY");
	if ( temp != null && temp.length() > 0 )
		fromUnit.append(temp);

	temp = kqvs.stringFromKey("SUCN");
	if ( temp != null && temp.length() > 0 )
		fromUnit.append( ","+temp);

	if ( fromUnit.length() > 0 )
		mybean.setFromunit(fromUnit.toString());


	// LABEL text is positional: SSEQ, then ,SLBL, then ,,,RETPD= and ,EXPDT=. For example, only
	// SSEQ 1 and SRTP 30 give 1,,,RETPD=30.
	StringBuffer fromLabel = new StringBuffer("");
	temp = kqvs.stringFromKey("SSEQ");
	if ( temp != null && temp.length() > 0 )
		fromLabel.append(temp);

	temp = kqvs.stringFromKey("SLBL");
	if ( temp != null && temp.length() > 0 )
		fromLabel.append( ","+temp);

	temp = kqvs.stringFromKey("SRTP");
	if ( temp != null && temp.length() > 0 )
		fromLabel.append( ",,,RETPD="+temp);

	temp = kqvs.stringFromKey("SXDT");
	if ( temp != null && temp.length() > 0 )
		fromLabel.append( ",EXPDT="+temp);

	if ( fromLabel.length() > 0 )
		mybean.setFromlabel(fromLabel.toString());


	// VOL text holds the PRIVATE and RETAIN flags, then the SVCN value after two commas, then SER=
	// and REF=. For example, only SVSR V1 gives ,SER=V1.
	StringBuffer fromVol = new StringBuffer("");
	temp = kqvs.stringFromKey("SPVS");
	if ( temp != null && temp.length() > 0 )
		fromVol.append("PRIVATE");

	temp = kqvs.stringFromKey("SRTS");
	if ( temp != null && temp.length() > 0 )
		fromVol.append( ",RETAIN");

	temp = kqvs.stringFromKey("SVCN");
	if ( temp != null && temp.length() > 0 )
		fromVol.append( ",,"+temp);

	temp = kqvs.stringFromKey("SVSR");
	if ( temp != null && temp.length() > 0 )
		fromVol.append( ",SER="+temp);

	temp = kqvs.stringFromKey("SVLR");
	if ( temp != null && temp.length() > 0 )
		fromVol.append( ",REF="+temp);

	if ( fromVol.length() > 0 )
		mybean.setFromvol(fromVol.toString());


	// SPACE text is SATY, then (SAPR,SASC,SDIR), with the parenthesis closed only when any of
	// those three is present. RLSE, CONTIG and ROUND follow for values equal to TRUE in any case.
	// For example, SATY CYL, SAPR 10 and SASC 5 give CYL(10,5).
	StringBuffer fromSpace = new StringBuffer("");
	temp = kqvs.stringFromKey("SATY");
	if ( temp != null && temp.length() > 0 )
		fromSpace.append(temp);

	boolean fromAlloc = false;

	temp = kqvs.stringFromKey("SAPR");
	if ( temp != null && temp.length() > 0 ) {
		fromSpace.append( "("+temp );
		fromAlloc = true;
	}

	temp = kqvs.stringFromKey("SASC");
	if ( temp != null && temp.length() > 0 ) {
		fromSpace.append( ","+temp);
		fromAlloc = true;
	}

	temp = kqvs.stringFromKey("SDIR");
	if ( temp != null && temp.length() > 0 ) {
		fromSpace.append( ","+temp);
		fromAlloc = true;
	}

	if ( fromAlloc )
		fromSpace.append(")");

	temp = kqvs.stringFromKey("SREL");
	if ( ( temp != null ) && ( temp.length() > 0 ) && (temp.equalsIgnoreCase("TRUE")) )
		fromSpace.append( ",RLSE");

	temp = kqvs.stringFromKey("SCOS");
	if ( ( temp != null ) && ( temp.length() > 0) && (temp.equalsIgnoreCase("TRUE")) )
		fromSpace.append( ",CONTIG");

	temp = kqvs.stringFromKey("SRNS");
	if ( ( temp != null ) && ( temp.length() > 0 ) && (temp.equalsIgnoreCase("TRUE")) )
		fromSpace.append( ",ROUND");

	if ( fromSpace.length() > 0 )
		mybean.setFromspace(fromSpace.toString());

	// Each present key adds NAME=value and a comma, except SDCR, which adds its value alone, and
	// one trailing comma is removed afterwards. For example, SLRC 80 and SRFM FB give
	// LRECL=80,RECFM=FB.
	StringBuffer fromDcb = new StringBuffer("");

	temp = kqvs.stringFromKey("SDCR");
	if ( temp != null && temp.length() > 0 )
		fromDcb.append(temp+",");

	temp = kqvs.stringFromKey("SBLK");
	if ( temp != null && temp.length() > 0 )
		fromDcb.append("BLKSIZE="+temp+",");

	temp = kqvs.stringFromKey("SDEN");
	if ( temp != null && temp.length() > 0 )
		fromDcb.append("DEN="+temp+",");

	temp = kqvs.stringFromKey("SORG");
	if ( temp != null && temp.length() > 0 )
		fromDcb.append("DSORG="+temp+",");

	temp = kqvs.stringFromKey("SKYL");
	if ( temp != null && temp.length() > 0 )
		fromDcb.append("KEYLEN="+temp+",");

	temp = kqvs.stringFromKey("SLIM");
	if ( temp != null && temp.length() > 0 )
		fromDcb.append("LIMCT="+temp+",");

	temp = kqvs.stringFromKey("SLRC");
	if ( temp != null && temp.length() > 0 )
		fromDcb.append("LRECL="+temp+",");

	temp = kqvs.stringFromKey("SOPC");
	if ( temp != null && temp.length() > 0 )
		fromDcb.append("OPTCD="+temp+",");

	temp = kqvs.stringFromKey("SRFM");
	if ( temp != null && temp.length() > 0 )
		fromDcb.append("RECFM="+temp+",");

	temp = kqvs.stringFromKey("STRT");
	if ( temp != null && temp.length() > 0 )
		fromDcb.append("TRTCH="+temp);	// this is the last one no comma

	int fromLen = fromDcb.length();
	if ( fromLen > 0 ) {
		if ( fromDcb.charAt(fromLen-1) == ',' ) {
			fromDcb.deleteCharAt(fromLen-1);
		}
		mybean.setFromdcb(fromDcb.toString());
	}


	// The destination side mirrors the source: DDSN over DFIL, the same OS390 quoting, and the
	// same builders using D-prefixed keys.
	temp = kqvs.stringFromKey("DDSN");
	if ( temp == null || temp.length() == 0 )
	{
		temp = kqvs.stringFromKey("DFIL");
	}


	 if ( ( defaultOS.equals("OS390") ) && ( temp != null ) && ( temp.indexOf('\\') != -1 )
	&& ( temp.indexOf('\'') == -1 ) )
	{
		temp = "'"+temp+"'";
		
	}

	mybean.setDfile(temp);
	mybean.setTodisp(convertDisp(kqvs.stringFromKey("DDS1")));
	mybean.setTosysopts(kqvs.stringFromKey("DSYO"));
	mybean.setTonormal(convertDisp(kqvs.stringFromKey("DDS2")));
	mybean.setToabnormal(convertDisp(kqvs.stringFromKey("DDS3")));
	mybean.setTotypekey(kqvs.stringFromKey("DDTY"));
	mybean.setTobufnd(kqvs.stringFromKey("DVBF"));

	mybean.setDfiletype(kqvs.stringFromKey("DTYP"));
	mybean.setTovsamcat(kqvs.stringFromKey("DVDN"));
	mybean.setTouserid(kqvs.stringFromKey("DVUI"));
	mybean.setTopwd(kqvs.stringFromKey("DVPW"));
	mybean.setToaccessmode(kqvs.stringFromKey("DVAM"));
	mybean.setTocuu(kqvs.stringFromKey("DVCU"));


	// Unlike the source data exit, this value is stored only when non-empty.
	StringBuffer toDataexit = new StringBuffer("");
	temp = kqvs.stringFromKey("DINM");
	if ( temp != null && temp.length() > 0 )
		toDataexit.append(temp);

	temp = kqvs.stringFromKey("DIXN");
	if ( temp != null && temp.length() > 0 )
		toDataexit.append( ","+temp);

	if ( toDataexit.length() > 0 )
		mybean.setTodataexit(toDataexit.toString());


	StringBuffer toUnit = new StringBuffer("");
	temp = kqvs.stringFromKey("DUTY");
	if ( temp != null && temp.length() > 0 )
		toUnit.append(temp);

	temp = kqvs.stringFromKey("DUCN");
	if ( temp != null && temp.length() > 0 )
		toUnit.append( ","+temp);

	if ( toUnit.length() > 0 )
		mybean.setTounit(toUnit.toString());

	StringBuffer toLabel = new StringBuffer("");
	temp = kqvs.stringFromKey("DSEQ");
	if ( temp != null && temp.length() > 0 )
		toLabel.append(temp);

	temp = kqvs.stringFromKey("DLBL");
	if ( temp != null && temp.length() > 0 )
		toLabel.append( ","+temp);

	temp = kqvs.stringFromKey("DRTP");
	if ( temp != null && temp.length() > 0 )
		toLabel.append( ",,,RETPD="+temp);

	temp = kqvs.stringFromKey("DXDT");
	if ( temp != null && temp.length() > 0 )
		toLabel.append( ",EXPDT="+temp);

	if ( toLabel.length() > 0 )
		mybean.setTolabel(toLabel.toString());

	StringBuffer toVol = new StringBuffer("");
	temp = kqvs.stringFromKey("DPVS");
	if ( temp != null && temp.length() > 0 )
		toVol.append("PRIVATE");

	temp = kqvs.stringFromKey("DRTS");
	if ( temp != null && temp.length() > 0 )
		toVol.append( ",RETAIN");

	temp = kqvs.stringFromKey("DVCN");
	if ( temp != null && temp.length() > 0 )
		toVol.append( ",,"+temp);

	temp = kqvs.stringFromKey("DVSR");
	if ( temp != null && temp.length() > 0 )
		toVol.append( ",SER="+temp);

	temp = kqvs.stringFromKey("DVLR");
	if ( temp != null && temp.length() > 0 )
		toVol.append( ",REF="+temp);

	if ( toVol.length() > 0 )
		mybean.setTovol(toVol.toString());


	// Traced through these appends, DATY CYL and DAPR 10 give CYL,(10).
	StringBuffer toSpace = new StringBuffer("");
	temp = kqvs.stringFromKey("DATY");
	if ( temp != null && temp.length() > 0 )
		toSpace.append(temp);

	boolean toAlloc = false;

	temp = kqvs.stringFromKey("DAPR");
	if ( temp != null && temp.length() > 0 ) {
		toSpace.append( ",("+temp );
		toAlloc = true;
	}

	temp = kqvs.stringFromKey("DASC");
	if ( temp != null && temp.length() > 0 ) {
		toSpace.append( ","+temp);
		toAlloc = true;
	}

	temp = kqvs.stringFromKey("DDIR");
	if ( temp != null && temp.length() > 0 ) {
		toSpace.append( ","+temp);
		toAlloc = true;
	}

	if ( toAlloc )
		toSpace.append(")");

	temp = kqvs.stringFromKey("DREL");
	if ( ( temp != null ) && ( temp.length() > 0 ) && (temp.equalsIgnoreCase("TRUE")) )
		toSpace.append( ",RLSE");

	temp = kqvs.stringFromKey("DCOS");
	if ( ( temp != null ) && ( temp.length() > 0 ) && (temp.equalsIgnoreCase("TRUE")) )
		toSpace.append( ",CONTIG");

	temp = kqvs.stringFromKey("DRNS");
	if ( ( temp != null ) && ( temp.length() > 0 ) && (temp.equalsIgnoreCase("TRUE")) )
		toSpace.append( ",ROUND");

	if ( toSpace.length() > 0 )
		mybean.setTospace(toSpace.toString());

	// Uses the same DCB builder. Here TRTCH also gets a trailing comma, which the trim below
	// removes.
	StringBuffer toDcb = new StringBuffer("");

	temp = kqvs.stringFromKey("DDCR");
	if ( temp != null && temp.length() > 0 )
		toDcb.append(temp+",");

	temp = kqvs.stringFromKey("DBLK");
	if ( temp != null && temp.length() > 0 )
		toDcb.append("BLKSIZE="+temp+",");

	temp = kqvs.stringFromKey("DDEN");
	if ( temp != null && temp.length() > 0 )
		toDcb.append("DEN="+temp+",");

	temp = kqvs.stringFromKey("DORG");
	if ( temp != null && temp.length() > 0 )
		toDcb.append("DSORG="+temp+",");

	temp = kqvs.stringFromKey("DKYL");
	if ( temp != null && temp.length() > 0 )
		toDcb.append("KEYLEN="+temp+",");

	temp = kqvs.stringFromKey("DLIM");
	if ( temp != null && temp.length() > 0 )
		toDcb.append("LIMCT="+temp+",");

	temp = kqvs.stringFromKey("DLRC");
	if ( temp != null && temp.length() > 0 )
		toDcb.append("LRECL="+temp+",");

	temp = kqvs.stringFromKey("DOPC");
	if ( temp != null && temp.length() > 0 )
		toDcb.append("OPTCD="+temp+",");

	temp = kqvs.stringFromKey("DRFM");
	if ( temp != null && temp.length() > 0 )
		toDcb.append("RECFM="+temp+",");

	temp = kqvs.stringFromKey("DTRT");
	if ( temp != null && temp.length() > 0 )
		toDcb.append("TRTCH="+temp+",");

	int toLen = toDcb.length();
	if ( toLen > 0 ) {
		if ( toDcb.charAt(toLen-1) == ',' ) {
			toDcb.deleteCharAt(toLen-1);
		}
		mybean.setTodcb(toDcb.toString());
	}

	// Refreshes the inherited label and description the same way setBean does.
	stepLabel = mybean.getSteplabel();
	if ( stepLabel == null ) {
		stepLabel="";
	}

	String fromnode = "PNODE";
	String tonode = "SNODE";
	if ( mybean.getDirection().equals("receive") ) {
		fromnode = "SNODE";
		tonode = "PNODE";
	}
	description = "COPY "+fromnode+":"+mybean.getSfile()+" to "+tonode+":"+mybean.getDfile();


}


	/**
	 * Expands the one-letter disposition codes R, M, S, N and O to RPL, MOD, SHR, NEW and OLD. Any
	 * other value, such as an empty or already long one, is returned unchanged. The argument must
	 * not be null.
	 */
	public String convertDisp(String one) {
		String three = one;
		if ( one.equals("R") )
			three = "RPL";
		else if ( one.equals("M") )
			three = "MOD";
		else if ( one.equals("S") )
			three = "SHR";
		else if ( one.equals("N") )
			three = "NEW";
		else if ( one.equals("O") )
			three = "OLD";

		return three;
	}
}
