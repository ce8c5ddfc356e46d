package com.obbenor.cdbrowser.servlet;

import com.obbenor.cdbrowser.bean.CDBean;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Handles a SIGNON submission. It merges the system defaults, the user file, the node file and the
 * query parameters into CDPropertyTable, validates the result, logs on through CDAPIWrapper, and
 * stores the wrapper and the capability flags in the session.
 */
public class CDLogonRequest implements CDAttribute
{
  /**
   * Every setter mirrors its value into this table, and CDAPIWrapper is built from it. A field
   * changed without going through its setter is not seen by the logon.
   */
  Properties CDPropertyTable = new Properties();		// the cdbrowser API properties
  Hashtable CDParmTable = null;						// the parsed request string
  String CDPath=null;								// the cdbrowser properties directory

  // objects for the HTTP part of the request.
  HttpSession session=null;
  HttpServletRequest req=null;
  HttpServletResponse res=null;

  // property objects for the property files
  protected CDSystemProperty CDSystem;				// the system properties
  protected CDUserProperty CDUser=null;				// the user properties
  protected CDNodeProperty CDNode=null;				// the node properties

  // other cd properties support
  protected CDGeneralProperty CDProp;				// cdbrowser property support object

  // working values for the signon operation
  protected String address;
  protected String direct_node;
  protected String default_dir;
  protected String ip;
  protected String password;
  protected String port;
  protected String user_id;
  protected String protocol;

  // data returned by the command.
  protected String defaultOS;
  protected String defaultPlex;
  protected int defaultVers;


  // The request is stored in a hashtable
  public CDLogonRequest(HttpServletRequest req, HttpServletResponse res,
		  HttpSession session, String path, CDSystemProperty property, Hashtable parmTable)
  {
    CDSystem = property;	// save the system properties
    // The table must be filled before the setters below read from it, so the fields start from the
    // system values.
    CDSystem.updateNames(CDPropertyTable);		// update the properties table
    
    this.req=req;
    this.res=res;
    this.session=session;	 
    CDPath=path;			// cdbrowser installation path
    CDParmTable=parmTable;

    setUser_id(CDUtils.getHashString(CDPropertyTable,"user_id"));		// logon id
    setPassword(CDUtils.getHashString(CDPropertyTable,"password"));	// password
    setDirect_node(CDUtils.getHashString(CDPropertyTable,"direct_node"));	// node name
    // setIp ignores null, so ip stays null and the table keeps whatever "ip" entry it already had.
    setIp(null);				// ip address (dynamic)
    setPort(CDUtils.getHashString(CDPropertyTable,"port"));	// port number (dynamic)
    setAddress(CDUtils.getHashString(CDPropertyTable,"address"));	// node address (dynamic)
    setProtocol(CDUtils.getHashString(CDPropertyTable,"protocol"));	// node protocol (dynamic)
  }


  /**
   * Method to process a logon request (SIGNON JSP submission)
   * @param jspPath - the path to the JSPs
   * @throws CDException
   */
  public void doIt(String jspPath) throws CDException
  {
    // Precedence runs from system values, then the user file, then the node file, then query
    // parameters. Setters ignore null and empty values, so an empty parameter or file value never
    // clears an earlier one.
    CDTrace.methodEnter("doIt function",this);
    String rc;
    String value = new String("");

    // get userid from SIGNON query parms
    if (CDParmTable.containsKey("user_id"))
    {
      value = CDUtils.getHashString(CDParmTable,"user_id");
      if (value.length() > 0)
      {
    	  setUser_id(value);
      }
    }

    // read user file to get other properties
    readUserFile(user_id);   // comes from SIGNON query

    // get direct node from SIGNON query parms
    if (CDParmTable.containsKey("direct_node"))
    {
      value = CDUtils.getHashString(CDParmTable,"direct_node");
      if (value.length() > 0)
      {
    	  setDirect_node(value);
      }
    }

    // TCPIP is preset here, and a valid node file with a non-empty protocol replaces it.
    setProtocol("TCPIP");	// default if readNodeFile fails. (contained in QueryString or user file)

    // read node properties
    readNodeFile(getDirect_node());              // get node properties

    // get password from SIGNON query parms
    if (CDParmTable.containsKey("password"))
    {
      value = CDUtils.getHashString(CDParmTable,"password");
      if (value.length()>0)
      {
        setPassword(value);
      }
    }

    // get address from SIGNON query parms
    if (CDParmTable.containsKey("ip"))
    {
      // A query ip replaces both ip and address, so it overrides the address from the node file.
      value = CDUtils.getHashString(CDParmTable,"ip");
      if (value.length()>0)
      {
        setIp(value);
        setAddress(value);
      }
    }

    // get port from SIGNON query parms
    if (CDParmTable.containsKey("port"))
    {
      value = CDUtils.getHashString(CDParmTable,"port");
      if (value.length()>0)
      {
        setPort(value);
      }
    }

    // get protocol from SIGNON query parms
    if (CDParmTable.containsKey("protocol"))
    {
  	  // if this is also defined in the user file, the QueryString response takes precedence
      value = CDUtils.getHashString(CDParmTable,"protocol");
      // "Default", in any case, keeps the protocol that came from the node file or the preset.
      if (value.length()>0  && !value.equalsIgnoreCase("Default"))
      {
    	  setProtocol(value);
      }
    }

    // set SSL properties only if SSL is used
    if (!protocol.equalsIgnoreCase("TCPIP"))
    {
      // on AIX the keystore is set through system properties
      String os = System.getProperty("os.name");
      if (os.equalsIgnoreCase("AIX"))
      {
    	  // Set the client auth certificate keystore location if defined
    	  String keyStoreLoc = CDSystem.getKeyStore();
    	  if (keyStoreLoc != null && keyStoreLoc.length() > 0)
        {
    		  System.setProperty("javax.net.ssl.keyStore", keyStoreLoc);
        }
    	  // Set the client auth certificate keystore password if defined
    	  String keyStorePass = CDSystem.getKeyStorePassword();
    	  if (keyStorePass != null && keyStorePass.length() > 0)
        {
    		  System.setProperty("javax.net.ssl.keyStorePassword", keyStorePass);
        }
      }
      // The trust store is set on every OS whenever this branch runs. Only the keystore is limited
      // to AIX.
      System.setProperty("javax.net.ssl.trustStore", CDSystem.getTrustStore());
      System.setProperty("javax.net.ssl.trustStorePassword", CDSystem.getTrustStorePassword());
    }
    StringBuffer logString = new StringBuffer();
    logString.append("CDServlet OP:LOGON,ID:");
    logString.append( ",UID:" + CDUtils.getPropertyString(CDPropertyTable,"user_id"));
    String remoteIP = req.getRemoteAddr();

    // The log line is written before validation, so failed attempts are logged too.
    CDSyslog.syslog(logString.toString(), 2);

    // check unique (required) properties 
    rc = CDUtils.getPropertyString(CDPropertyTable,"address");
    // Error codes map to fields as 5 user_id, 6 password, 7 address, 8 port. The field checks
    // below use the same mapping.
    if(rc == null)
    {
      throw new CDException(7);
    }
    rc = CDUtils.getPropertyString(CDPropertyTable,"port");
    if(rc == null)
    {
      throw new CDException(8);
    }
    rc = CDUtils.getPropertyString(CDPropertyTable,"user_id");
    if(rc == null)
    {
      throw new CDException(5);
    }
    rc = CDUtils.getPropertyString(CDPropertyTable,"password");
    if(rc == null)
    {
      throw new CDException(6);
    }

    if (getPassword() == null || getPassword().length() == 0)
    {
      throw new CDException(6);
    }
    if (getAddress() == null || getAddress().length() == 0)
    {
      throw new CDException(7);
    }
    if (getPort() == null || getPort().length() == 0)
    {
      throw new CDException(8);
    }
    if (getUser_id() == null || getUser_id().length() == 0)
    {
      throw new CDException(5);
    }
    // An empty protocol falls back to TCPIP instead of failing validation.
    if (getProtocol() == null || getProtocol().length() == 0)
    {
      setProtocol("TCPIP");
    }

    // get instance of CDAAPI wrapper class to connect to the node server
    CDAPIWrapper CDAPIWrapperInstance = new CDAPIWrapper(CDPropertyTable);
    
    Locale locale = (Locale)session.getAttribute("userLocale");
    if (locale == null)
    	locale = Locale.getDefault();
    // logon to the node server
    CDAPIWrapperInstance.logon(locale);
    // store height and width for this session
    long height, width;
    // Only 0 falls back to the defaults of 600 by 800. Any other value, including a negative one,
    // is passed on as is.
    height = CDUtils.getHashLong(CDParmTable, "height");
    if (height == 0)
    	height = 600;
    CDAPIWrapperInstance.setScreenHeight(height);
    width = CDUtils.getHashLong(CDParmTable, "width");
    if (width == 0)
    	width = 800;
    CDAPIWrapperInstance.setScreenWidth(width);

    // Make the Path to the jsps available to the wrapper
    CDAPIWrapperInstance.setJSPPath(jspPath);
    // Make the CD API Wrapper available to this session
    session.setAttribute("CDServlet.WrapperObj", CDAPIWrapperInstance);
    session.setAttribute("CDServlet.remoteIPAddress", remoteIP);
    // place default operating system in global session area
    defaultOS = new String(CDAPIWrapperInstance.getNode().getConnectionInfo().getOSType());
    session.setAttribute("defaultos", defaultOS);
    
    // Store the Plex in the global session area
    defaultPlex = new String(CDAPIWrapperInstance.getNode().getConnectionInfo().getPlex());
    session.setAttribute("plex", defaultPlex);
    // Store the Version in the global session area
    defaultVers = CDAPIWrapperInstance.getNode().getConnectionInfo().getNodeVersion();
    // for Version, need to create an Integer Object to convert it
    // to a String. This converted value is then inserted in the session.
    Integer versionObj = new Integer(defaultVers);
    // The version is stored as a String, for example 4400 becomes "4400".
    session.setAttribute("version",versionObj.toString());

    // Determine what the connected version and OS supports for the various Commands
    determineSupport();

    // Store the maximum number of records to return for list commands
    CDAPIWrapperInstance.setMaxRecs(CDSystem.getIntMaximum_recs_returned());

    // get or create the bean for the UI. The bean keeps state about the node.
    // We store it in the user's httpsession
    try
    {
      // A bean left from an earlier signon in the same session is reused, so its other state
      // survives.
      CDBean myCDBean = (CDBean)session.getAttribute("cdbean");
      if (myCDBean == null) 
      {
    	  myCDBean = new CDBean();
      }

      myCDBean.setDirect_node(CDAPIWrapperInstance.getNode().getName());
      myCDBean.setUser(CDAPIWrapperInstance.getNode().getConnectionInfo().getUserid());   
      myCDBean.setPlex(defaultPlex);
      myCDBean.setVers(defaultVers);

      // check authorization
      CDAuthCmd auth = new CDAuthCmd(req,res,CDAPIWrapperInstance);

      // On OS390 the authorization check also takes the node name.
      if (defaultOS.equals("OS390"))
      {
      	auth.doIt(getUser_id(),myCDBean.getDirect_node());
      }
      else
      {
        auth.doIt(getUser_id());
      }
      // If any tracing is set in the cdbrowser prop file, turn it on
      String logging = CDSystem.getLogging_radio();
    	// Only "logging_is_off" and "logging_is_minimal" turn tracing off. Any other value turns
    	// it on.
    	if (logging.equals("logging_is_off") || logging.equals("logging_is_minimal"))
      {
      	CDAPIWrapperInstance.getNode().getConnectionInfo().setTraceOff();
      }
  	else
      {
      	CDAPIWrapperInstance.getNode().getConnectionInfo().setTraceOn();
      }
	  myCDBean.setDefaultos(defaultOS);
      session.setAttribute("cdbean",myCDBean);

      // Output a response to the client, depicting successful logon, unless a start page was given.
      if (CDParmTable.get("startPage") == null)
      {
    	  CDLogonResponse logonRes = new CDLogonResponse(req,res);
    	  logonRes.doIt((String)session.getAttribute ("signon.rspTitle"), new CDString().getSMsg(0, session), CDAPIWrapperInstance.getNode().getName());
      }
    }
    catch (IOException e)
    {
    	// An IOException raised in this block maps to code 12, the same code used for a node file
    	// I/O error.
    	throw new CDException(12);
    }
    CDTrace.methodReturn("doIt function",this);

  }

  public String getAddress()
  {
    return address;
  }

  public String getDirect_node()
  {
    return direct_node;
  }

  public String getIp()
  {
    return ip;
  }

  public String getPassword()
  {
    return password;
  }

  public String getPort()
  {
    return port;
  }

  public String getProtocol()
  {
    return protocol;
  }

  public String getUser_id()
  {
    return user_id;
  }

  /**
   * This function reads and loads the node properties for the current direct node.
   * @param nodeName the node name provided
   */
  public void readNodeFile(String nodeName) throws CDException
  {
    // A name that resolves outside property/node fails with code 3 when only defined nodes are
    // allowed. Otherwise the file is skipped and the earlier values are kept.
    CDTrace.displayData("loading node properties from " + direct_node,1);

    String nodeDir = CDPath + File.separator + "property" + File.separator +
    		"node" + File.separator;
    if (!isInsideDirectory(nodeDir, direct_node))
    {
      if (CDSystem.isBDefined_nodes_only())
      {
        CDTrace.displayData("Bad node file open:" + nodeDir + direct_node,1);
        throw new CDException(3);
      }
      CDTrace.displayData("Bad node file open in no-required mode:" + nodeDir + direct_node,1);
      return;
    }

    // create the node properties object
    CDProp = new CDGeneralProperty(nodeDir,direct_node);

    // A valid node file replaces port, address and protocol. Empty entries leave the earlier
    // values in place.
    if (CDProp.isPropertyValid())
    {
      CDNode = new CDNodeProperty(CDProp);		// the node properties
      setPort(CDNode.getPort());				// set to the node port
      setAddress(CDNode.getAddress());			// set to the node address
      setProtocol(CDNode.getProtocol());		// set to the node protocol
    }
    else
    {
      if (CDSystem.isBDefined_nodes_only())	   // if we are to throw an exception
      {
        CDTrace.displayData("Bad node file open:" + CDProp.getPath_name() + File.separator + direct_node,1);
        // When defined nodes are required, a security failure gives 4, an I/O failure gives 12,
        // and any other failure gives 3.
        if (CDProp.isSec())
        {
          throw new CDException(4);
        }
        else
        {
        	if (CDProp.isIoerr())
            {
                throw new CDException(12);          		
            }
          	else
            {
          		throw new CDException(3);
            }
        }
      }
      else
      {
        CDTrace.displayData("Bad node file open in no-required mode:" + CDProp.getPath_name() + File.separator + direct_node,1);
      }
    }    
  }

  /**
   * This function reads and loads the user properties from the cdbrowser property directory
   * @param user_id the user id
   */
  public void readUserFile(String user_id) throws CDException
  {
    // Mirrors readNodeFile but uses property/user, and every required-mode failure gives code 10.
    CDTrace.displayData("loading user properties from " + user_id,1);

    String userDir = CDPath + File.separator + "property" + File.separator +
      "user" + File.separator;
    if (!isInsideDirectory(userDir, user_id))
    {
      if (CDSystem.isBDefined_users_only())
      {
        CDTrace.displayData("Bad user file open:" + userDir + user_id,1);
        throw new CDException(10);
      }
      CDTrace.displayData("Bad user file open in not-required mode:" + userDir + user_id,1);
      CDTrace.displayData("user file loading complete",1);
      return;
    }

    // create and open user propertyies
    CDProp = new CDGeneralProperty(userDir, user_id);      // complete path to property file
 
    if (CDProp.isPropertyValid())
    {
      CDUser = new CDUserProperty(CDProp);	// user properties object
      // The user file's direct_node, password and default_dir replace earlier values. Query
      // parameters applied later can still override the node and the password.
      setDirect_node(CDUser.getDirect_node());	// save creds and directory
      setPassword(CDUser.getPassword());
      setDefault_dir(CDUser.getDefault_dir());
    }
    else
    {
      if (CDSystem.isBDefined_users_only())	// if defined user files are required
      {
        CDTrace.displayData("Bad user file open:" + CDProp.getPath_name() + File.separator + user_id,1);
        throw new CDException(10);
      }
      else
      {
        CDTrace.displayData("Bad user file open in not-required mode:" + CDProp.getPath_name() + File.separator + user_id,1);
      }
    }
    CDTrace.displayData("user file loading complete",1);
  }

  /**
   * Checks that a property file name resolves to a location inside the given directory.
   * @param dir the property directory
   * @param name the property file name
   * @return true if the name stays inside the directory
   */
  private static boolean isInsideDirectory(String dir, String name)
  {
    // A null name counts as inside, so the caller goes on and builds CDGeneralProperty with null.
    if (name == null)
    {
      return true;
    }
    try
    {
      // Canonical paths resolve ".." and links. For example, "../node/x" under property/user
      // resolves into property/node and fails the prefix test.
      File base = new File(dir).getCanonicalFile();
      File target = new File(base, name).getCanonicalFile();
      String basePath = base.getPath();
      // The trailing separator stops a sibling such as ".../user2/x" from matching ".../user".
      if (!basePath.endsWith(File.separator))
      {
        basePath = basePath + File.separator;
      }
      // A name that resolves to the directory itself, such as ".", fails, because its path lacks
      // the trailing separator.
      return target.getPath().startsWith(basePath);
    }
    catch (IOException e)
    {
      // A path that cannot be resolved counts as outside the directory.
      return false;
    }
  }

  /**
   * Method to set the address
   * @param newAddress - the address
   */
  public void setAddress(String newAddress)
  {
    // Each setter ignores null and empty values and updates the field and the table together.
    if (newAddress != null && newAddress.length() > 0)
    {
      address = newAddress;
      CDPropertyTable.put("address", newAddress);
    }
  }

  /**
   * Method to set the default directory
   * @param newDefault_dir - the default path
   */
  public void setDefault_dir(String newDefault_dir)
  {
    if (newDefault_dir != null && newDefault_dir.length() > 0)
    {
      // This is the only key stored in upper case, as "DEFAULT_DIR".
      CDPropertyTable.put("DEFAULT_DIR", newDefault_dir);
      default_dir = newDefault_dir;
    }
  }

  /**
   * Method to set the node name
   * @param newDirect_node - the node name
   */
  public void setDirect_node(String newDirect_node)
  {
    if (newDirect_node != null && newDirect_node.length() > 0)
    {
      direct_node = newDirect_node;
      CDPropertyTable.put("direct_node", newDirect_node);
    }
  }

  /**
   * Method to set the ip address
   * @param newIp - the ip address
   */
  public void setIp(String newIp)
  {
    if (newIp != null && newIp.length() > 0)
    {
      ip = newIp;
      CDPropertyTable.put("ip", newIp);
    }
  }

  /**
   * Method to set the password
   * @param newPassword - the password
   */
  public void setPassword(String newPassword)
  {
    if (newPassword != null && newPassword.length() > 0)
    {
      password = newPassword;
      CDPropertyTable.put("password", newPassword);
    }
  }

  /**
   * Method to set the port
   * @param newPort - the port
   */
  public void setPort(String newPort)
  {
    if (newPort != null && newPort.length() > 0)
    {
      port = newPort;
      CDPropertyTable.put("port", newPort);
    }
  }

  /**
   * Method to set the protocol
   * @param newProtocol - the protocol
   */
  public void setProtocol(String newProtocol)
  {
    if (newProtocol != null && newProtocol.length() > 0)
    {
      protocol = newProtocol;
      CDPropertyTable.put("protocol", newProtocol);
    }
  }

  /**
   * Method to set the user id
   * @param newUser_id - the user id
   */
  public void setUser_id(String newUser_id)
  {
    if (newUser_id != null && newUser_id.length() > 0)
    {
      user_id = newUser_id;
      CDPropertyTable.put("user_id", user_id);
    }
  }

  /**
   * Sets each *_SUPPORT session attribute to "YES" or "NO" from the OS name, compared without
   * case, and the node version. Thresholds are raw integers from getNodeVersion and are only
   * comparable within one OS. An OS not named in a test gets "NO".
   */
  public void determineSupport()
  {
	  // Determine if Process Builds are supported
      if ((defaultOS.equalsIgnoreCase("OS390") && defaultVers >= 4400) ||
    	  (defaultOS.equalsIgnoreCase("UNIX") && defaultVers >= 3600) ||
    	  (defaultOS.equalsIgnoreCase("WINDOWS") && defaultVers >=4200) ||
          (defaultOS.equalsIgnoreCase("HP NONSTOP") && defaultVers >= 30400))
      {
        session.setAttribute("PROCBLD_SUPPORT", new String("YES"));
      }
      else
      {
        session.setAttribute("PROCBLD_SUPPORT", new String("NO"));
      }
      // Determine if NetMaps are supported
      if ( defaultOS.equalsIgnoreCase("WINDOWS")                || 
    	  (defaultOS.equalsIgnoreCase("OS390") && defaultVers >= 4300) || 
          (defaultOS.equalsIgnoreCase("UNIX") && defaultVers >= 3500) ||
          (defaultOS.equalsIgnoreCase("HP NONSTOP") && defaultVers >= 30400))
      {
        session.setAttribute("NETMAP_SUPPORT", new String("YES"));
      }
      else
      {
        session.setAttribute("NETMAP_SUPPORT", new String("NO"));
      }
      // Determine if NetMaps with UDTs are supported 
      if ((defaultOS.equalsIgnoreCase("WINDOWS") && defaultVers >= 4500) || 
      	  (defaultOS.equalsIgnoreCase("OS390")   && defaultVers >= 4800) || 
           (defaultOS.equalsIgnoreCase("UNIX")    && defaultVers >= 400000000 /* 4.0.0.0 */))
      {
        session.setAttribute("NETMAP_UDT_SUPPORT", new String("YES"));
      }
      else
      {
        session.setAttribute("NETMAP_UDT_SUPPORT", new String("NO"));
      }
      // Determine if InitParms are supported
      if (defaultOS.equalsIgnoreCase("WINDOWS")                         || 
     	  (defaultOS.equalsIgnoreCase("OS390")   && defaultVers >= 4300) || 
          (defaultOS.equalsIgnoreCase("UNIX")    && defaultVers >= 3500) ||
          (defaultOS.equalsIgnoreCase("HP NONSTOP") && defaultVers >= 30400))
       {
         session.setAttribute("INITPARM_SUPPORT", new String("YES"));
       }
       else
       {
         session.setAttribute("INITPARM_SUPPORT", new String("NO"));
       }

      // Determine whether Native Commands are supported on this appliance version
      if ( (defaultOS.equalsIgnoreCase("OS390") && defaultVers >= 4300) ||
        	(defaultOS.equalsIgnoreCase("HP NONSTOP") && defaultVers >= 30400)
        	)
      {
        session.setAttribute("NATIVECMD_SUPPORT", new String("YES"));
      }
      else
      {
        session.setAttribute("NATIVECMD_SUPPORT", new String("NO"));
      }
      // Determine if user authorities are supported
      if (defaultOS.equalsIgnoreCase("WINDOWS")                         || 
      	  (defaultOS.equalsIgnoreCase("OS390")   && defaultVers >= 4300) || 
           (defaultOS.equalsIgnoreCase("UNIX")    && defaultVers >= 3600) ||
           (defaultOS.equalsIgnoreCase("HP NONSTOP") && defaultVers >= 30400))
      {
        session.setAttribute("USERAUTH_SUPPORT", new String("YES"));
      }
      else
      {
        session.setAttribute("USERAUTH_SUPPORT", new String("NO"));
      }
      
      // Determine if GroupAuth is supported
      if (defaultOS.equalsIgnoreCase("WINDOWS") && defaultVers >= 4462) 
      {
        session.setAttribute("GROUPAUTH_SUPPORT", new String("YES"));
      }
      else
      {
        session.setAttribute("GROUPAUTH_SUPPORT", new String("NO"));
      }
      // Determine if Proxy Commands are supported
      if (defaultOS.equalsIgnoreCase("WINDOWS")                         || 
        	  (defaultOS.equalsIgnoreCase("UNIX")    && defaultVers >= 3600) ||
           (defaultOS.equalsIgnoreCase("HP NONSTOP") && defaultVers >= 30400))
      {
        session.setAttribute("PROXY_SUPPORT", new String("YES"));
      }
      else
      {
        session.setAttribute("PROXY_SUPPORT", new String("NO"));
      }   
      // Determine if Tracing is supported
      // Only Windows, z/OS and Unix support tracing
      if ((defaultOS.equalsIgnoreCase("WINDOWS")) ||
    	  (defaultOS.equalsIgnoreCase("OS390") && defaultVers >= 4300) ||
          (defaultOS.equalsIgnoreCase("UNIX")))
      {
        session.setAttribute("TRACING_SUPPORT", new String("YES"));
      }
      else
      {
        session.setAttribute("TRACING_SUPPORT", new String("NO"));
      }
      // Determine if Translation tables are supported
      // Only Windows currently supports this functionality
      if (defaultOS.equalsIgnoreCase("WINDOWS"))
      {
        session.setAttribute("XLATE_SUPPORT", new String("YES"));
      }
      else
      {
        session.setAttribute("XLATE_SUPPORT", new String("NO"));
      }
      // Determine if List Directory command is supported
      if ((defaultOS.equalsIgnoreCase("Windows") && defaultVers >= 4100) ||
	      (defaultOS.equalsIgnoreCase("OS390") && defaultVers >= 4400) ||
	      (defaultOS.equalsIgnoreCase("UNIX") && defaultVers >= 3600)  ||
          (defaultOS.equalsIgnoreCase("HP NONSTOP") && defaultVers >= 30400))
      {
        session.setAttribute("LISTDIR_SUPPORT", new String("YES"));
      }
      else
      {
        session.setAttribute("LISTDIR_SUPPORT", new String("NO"));
      }
    }
}
