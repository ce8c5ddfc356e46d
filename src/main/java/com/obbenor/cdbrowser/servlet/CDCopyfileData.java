/*
 * Turns one page of posted copy-file form fields into values on a CDCopyBean kept in the HTTP
 * session, and picks the JSP page to show next. setBean fetches or creates the session bean,
 * dispatches on the "operation" parameter to one setBeanX method that copies that page's fields,
 * then stores the bean back, so values from earlier pages stay across requests. getUrl reads the
 * "submit" or "submitValue" parameter and builds a path under the wrapper's JSP folder, choosing
 * the source or destination page by operating-system type. setAPIWrapper must be called before
 * getUrl, and setBean must run before a Copy From or Copy To page is chosen while no OS type is
 * cached here.
 */
package com.obbenor.cdbrowser.servlet;

import com.obbenor.cdbrowser.bean.CDCopyBean;

import java.util.Hashtable;

import javax.servlet.http.HttpSession;

public class CDCopyfileData implements CDAttribute {
	
	/**
	 * Request parameters by name, held by reference from the constructor; every setter reads its
	 * values from this table.
	 */
	Hashtable CDParmTable = null;
	/**
	 * Bean that every setBeanX method writes to; it stays null until setBean runs.
	 */
	CDCopyBean mybean = null;
	/**
	 * Source and destination OS types, filled by setBeanMain from the direction choice, or else
	 * loaded lazily from the bean by getUrl, which may also rewrite a single space to "Unknown".
	 */
	String fromOSType = null;
	String toOSType = null;
    /**
     * OS type of the local node, read from the "defaultos" session attribute in setBean; it
     * becomes the source when sending and the destination when receiving.
     */
    String defaultOS = null;
	
	public CDCopyfileData(Hashtable parmtable) {
		this.CDParmTable = parmtable;
	}
	
	public String getFromOSType() {
		return fromOSType;
	}
	
	public String getToOSType() {
		return toOSType;
	}
	
	/**
	 * Returns the next page path, or null when the control value matches none of the listed
	 * labels; "submitValue" takes precedence over "submit" when it is present.
	 */
	public String getUrl() {
		String ctrl = CDUtils.getHashString(CDParmTable, "submit");
		if (CDParmTable.containsKey("submitValue")) {
			ctrl = CDUtils.getHashString(CDParmTable, "submitValue");
		}
		
		String url = null;
		if (ctrl.equals("Main") || ctrl.equals("COPYMAIN")) {
			url = this.apiwrapper.getJSPPath() + "copymain.jsp";
		} else if (ctrl.equals("Security")) {
			url = this.apiwrapper.getJSPPath() + "copysecoptions.jsp";
		} else if (ctrl.equals("Control")) {
			url = this.apiwrapper.getJSPPath() + "copycontrol.jsp";
		} else if (ctrl.equals("Accounting")) {
			url = this.apiwrapper.getJSPPath() + "copyacct.jsp";
		} else if (ctrl.equals("Copy From")) {
			// The bean is consulted only when setBeanMain has not already set the type on this
			// object; a single space from the bean counts as no type.
			if (fromOSType == null) {
				fromOSType = mybean.getFromostype();
			}
			if (fromOSType.equals(" ")) {
				fromOSType = "Unknown";
			}
			// UNIX and Windows are matched case-insensitively and, with Unknown, all share the
			// UNIX page.
			if (fromOSType.equalsIgnoreCase("UNIX")||fromOSType.equalsIgnoreCase("Windows")||fromOSType.equals("Unknown")) {
                			url = this.apiwrapper.getJSPPath() + "copyfrom"+"UNIX"+".jsp";
            }
			else if(fromOSType.equalsIgnoreCase("HP NonStop"))
			{
				url = this.apiwrapper.getJSPPath() + "copyfrom"+"Tandem"+".jsp";
			}
				else {
					// Any other type keeps only its word characters, e.g. "Open VMS" gives
					// copyfromOpenVMS.jsp.
					url = this.apiwrapper.getJSPPath() + "copyfrom"+fromOSType.replaceAll("\\W", "")+".jsp";	// a page name, kept in the folder
				}

		} else if (ctrl.equals("Copy To")) {
			// Mirrors the Copy From branch, using the destination type and the copyto page prefix.
			if (toOSType == null) {
				toOSType = mybean.getToostype();
			}
			if (toOSType.equals(" ")) {
				toOSType = "Unknown";
			}
			if (toOSType.equalsIgnoreCase("UNIX")||toOSType.equalsIgnoreCase("Windows")||toOSType.equals("Unknown")) {
                url = this.apiwrapper.getJSPPath() + "copyto"+"UNIX"+".jsp";
            }else if (toOSType.equalsIgnoreCase("HP NonStop")) {
            	url = this.apiwrapper.getJSPPath() + "copyto"+"Tandem"+".jsp";
            } else {
            	url = this.apiwrapper.getJSPPath() + "copyto"+toOSType.replaceAll("\\W", "")+".jsp";	// a page name, kept in the folder
            }
		}
		
		return url;
    }
    CDAPIWrapper apiwrapper;
    public void setAPIWrapper(CDAPIWrapper apiwrapper){
	  this.apiwrapper = apiwrapper;
    }
	/**
	 * Loads the bean from the "copybean" session attribute or starts a new one, then applies the
	 * fields of the page named by "operation"; an operation not listed leaves the bean unchanged,
	 * but it is still written back.
	 */
	public void setBean(HttpSession session) {
		String operation = CDUtils.getHashString(CDParmTable, "operation");
		mybean =(CDCopyBean)session.getAttribute("copybean");
        defaultOS =(String) session.getAttribute("defaultos");
		if (mybean == null) {
			mybean = new CDCopyBean();
		}
		
		if (operation.equals("COPYMAIN")) {
			setBeanMain();
		} else if (operation.equals("COPYSEC")) {
			setBeanSec();
		} else if (operation.equals("COPYCTRL")) {
			setBeanCtrl();
		} else if (operation.equals("COPYFROM")) {
			setBeanFrom();
		} else if (operation.equals("COPYTO")) {
			setBeanTo();
		} else if (operation.equals("COPYACCT")) {
			setBeanAcct();
		}
		// Writing back keeps a newly created bean in the session, so later pages and requests see
		// the values gathered so far.
		session.setAttribute("copybean", mybean);
	}
	
	/**
	 * Stores the two accounting fields after removing one pair of enclosing single quotes, e.g.
	 * 'DEPT01' becomes DEPT01; a value not quoted at both ends is kept as is.
	 */
	public void setBeanAcct() {
		String temp = CDUtils.getHashString(CDParmTable, "pacct");
		if (temp != null && temp.startsWith("'") && temp.endsWith("'")) {
			temp = temp.substring(1, temp.length()-1);
		}
		mybean.setPacct(temp);

		temp = CDUtils.getHashString(CDParmTable, "sacct");
		if (temp != null && temp.startsWith("'") && temp.endsWith("'")) {
			temp = temp.substring(1, temp.length()-1);
		}
		mybean.setSacct(temp);
	}
	
	/**
	 * Copies the control page fields into the bean unchanged, with no trimming or defaults; the
	 * "class" parameter goes to setClasses.
	 */
	public void setBeanCtrl() {
		String temp = CDUtils.getHashString(CDParmTable, "start_date");
		mybean.setStart_date(temp);

		temp = CDUtils.getHashString(CDParmTable, "start_time");
		mybean.setStart_time(temp);

		temp = CDUtils.getHashString(CDParmTable, "hold");
		mybean.setHold(temp);

		temp = CDUtils.getHashString(CDParmTable, "prty");
		mybean.setPrty(temp);

		temp = CDUtils.getHashString(CDParmTable, "retain");
		mybean.setRetain(temp);

		temp = CDUtils.getHashString(CDParmTable, "class");
		mybean.setClasses(temp);

		temp = CDUtils.getHashString(CDParmTable, "notify");
		mybean.setNotify(temp);
	}
	
	/**
	 * Copies the source-side fields; sfile, sysopts, data exit, DCB and fromfile lose one pair of
	 * enclosing single quotes, and all others are stored exactly as getHashString returns them.
	 */
	public void setBeanFrom() {
		String temp = CDUtils.getHashString(CDParmTable, "sfile");
		if (temp != null && temp.startsWith("'") && temp.endsWith("'")) {
			temp = temp.substring(1, temp.length()-1);
		}
		mybean.setSfile(temp);

		temp = CDUtils.getHashString(CDParmTable, "fromspace");
		mybean.setFromspace(temp);

		temp = CDUtils.getHashString(CDParmTable, "fromdisp");
		mybean.setFromdisp(temp);

		temp = CDUtils.getHashString(CDParmTable, "fromsysopts");
		if (temp != null && temp.startsWith("'") && temp.endsWith("'")) {
			temp = temp.substring(1, temp.length()-1);
		}
		mybean.setFromsysopts(temp);

		temp = CDUtils.getHashString(CDParmTable, "fromdataexit");
		if (temp != null && temp.startsWith("'") && temp.endsWith("'")) {
			temp = temp.substring(1, temp.length()-1);
		}
		mybean.setFromdataexit(temp);

		temp = CDUtils.getHashString(CDParmTable, "fromselect");
		mybean.setFromselect(temp);

		temp = CDUtils.getHashString(CDParmTable, "fromdcb");
		if (temp != null && temp.startsWith("'") && temp.endsWith("'")) {
			temp = temp.substring(1, temp.length()-1);
		}
		mybean.setFromdcb(temp);

		temp = CDUtils.getHashString(CDParmTable, "fromnormal");
		mybean.setFromnormal(temp);

		temp = CDUtils.getHashString(CDParmTable, "fromabnormal");
		mybean.setFromabnormal(temp);

		temp = CDUtils.getHashString(CDParmTable, "fromunit");
		mybean.setFromunit(temp);

		temp = CDUtils.getHashString(CDParmTable, "fromvol");
		mybean.setFromvol(temp);

		temp = CDUtils.getHashString(CDParmTable, "fromlabel");
		mybean.setFromlabel(temp);

		temp = CDUtils.getHashString(CDParmTable, "fromtypekey");
		mybean.setFromtypekey(temp);

		temp = CDUtils.getHashString(CDParmTable, "frombufnd");
		mybean.setFrombufnd(temp);

		temp = CDUtils.getHashString(CDParmTable, "fromuserid");
		mybean.setFromuserid(temp);

		temp = CDUtils.getHashString(CDParmTable, "frompwd");
		mybean.setFrompwd(temp);

		temp = CDUtils.getHashString(CDParmTable, "fromcuu");
		mybean.setFromcuu(temp);

		temp = CDUtils.getHashString(CDParmTable, "fromaccessmode");
		mybean.setFromaccessmode(temp);

		temp = CDUtils.getHashString(CDParmTable, "fromdate");
		mybean.setFromdate(temp);

		temp = CDUtils.getHashString(CDParmTable, "fromfile");
		if (temp != null && temp.startsWith("'") && temp.endsWith("'")) {
			temp = temp.substring(1, temp.length()-1);
		}
		mybean.setFromfile(temp);

		temp = CDUtils.getHashString(CDParmTable, "fromselcre");
		mybean.setFromselcre(temp);

		temp = CDUtils.getHashString(CDParmTable, "fromexcre");
		mybean.setFromexcre(temp);

		temp = CDUtils.getHashString(CDParmTable, "fromvsamcat");
		mybean.setFromvsamcat(temp);
		
		temp = CDUtils.getHashString(CDParmTable, "sfiletype");
		mybean.setSfiletype(temp);
	}
	
	/**
	 * Handles the main page. The radio-style fields are cleared first so that only the options
	 * chosen in this request stay set; without this, a choice made on an earlier visit would
	 * remain alongside the new one in the session bean.
	 */
	public void setBeanMain() {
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
		
		String temp = CDUtils.getHashString(CDParmTable, "sfile");
		if (temp != null && temp.startsWith("'") && temp.endsWith("'")) {
			temp = temp.substring(1, temp.length()-1);
		}
		mybean.setSfile(temp);

		temp = CDUtils.getHashString(CDParmTable, "dfile");
		if (temp != null && temp.startsWith("'") && temp.endsWith("'")) {
			temp = temp.substring(1, temp.length()-1);
		}
		mybean.setDfile(temp);

		// A missing OS type is stored as "Unknown", the same label getUrl sends to the UNIX pages.
		temp = CDUtils.getHashString(CDParmTable, "ostype");
        if(temp == null){
          temp = "Unknown";
        }
		mybean.setOstype(temp);

		temp = CDUtils.getHashString(CDParmTable, "snode");
		mybean.setSnode(temp);

		temp = CDUtils.getHashString(CDParmTable, "pname");
		mybean.setPname(temp);

		temp = CDUtils.getHashString(CDParmTable, "fromdisp");
		mybean.setFromdisp(temp);

		temp = CDUtils.getHashString(CDParmTable, "todisp");
		mybean.setTodisp(temp);

		temp = CDUtils.getHashString(CDParmTable, "character");
		mybean.setCharacter(temp);

		temp = CDUtils.getHashString(CDParmTable, "hexvalue");
		mybean.setHexvalue(temp);

		temp = CDUtils.getHashString(CDParmTable, "sellevel");
		mybean.setSellevel(temp);

		temp = CDUtils.getHashString(CDParmTable, "selwin");
		mybean.setSelwin(temp);

		temp = CDUtils.getHashString(CDParmTable, "selmem");
		mybean.setSelmem(temp);

		// Direction defaults to "send". For send, the source OS is the session default and the
		// destination is the posted ostype; receive swaps the two. Any other non-empty value is
		// stored as the direction but leaves both OS types as they were.
		temp = CDUtils.getHashString(CDParmTable, "direction");
        if(temp== null){
        	temp = "send";
        }
		if (temp != null && temp.length() > 0) {
			mybean.setDirection(temp);
			if(temp.equals("send")){
				mybean.setSend(temp);
				this.fromOSType=defaultOS;
				this.toOSType = CDUtils.getHashString(CDParmTable, "ostype");
				if(this.toOSType == null){this.toOSType = "Unknown";}
				mybean.setToostype(this.toOSType);
				mybean.setFromostype(fromOSType);
				
			}
			else if(temp.equals("receive")){
				mybean.setReceive(temp);
				this.toOSType = defaultOS;
				this.fromOSType = CDUtils.getHashString(CDParmTable, "ostype");
 			    if(this.fromOSType == null){this.fromOSType = "Unknown";}
				mybean.setToostype(this.toOSType);
				mybean.setFromostype(fromOSType);
			}
			
			
		}

		// Compression defaults to "none"; only the field matching the value is set, so an
		// unrecognised value leaves all three cleared.
		temp = CDUtils.getHashString(CDParmTable, "compression");
		if (temp == null) {
			temp = "none";
		}
		if (temp != null && temp.length() > 0) {
			if (temp.equals("none")) {
				mybean.setNone(temp);
			} else if (temp.equals("primary")) {
				mybean.setPrimary(temp);
			} else if (temp.equals("extended")) {
				mybean.setExtended(temp);
			}
		}

		// Checkpoint defaults to "defaultvalue". Only "check" reads the interval and the kbytes or
		// mbytes unit; with any other choice those stay null from the clearing above.
		temp = CDUtils.getHashString(CDParmTable, "checkpt");
		if (temp == null) {
			temp = "defaultvalue";
		}
		if (temp != null && temp.length() > 0) {
			if (temp.equals("defaultvalue")) {
				mybean.setDefaultvalue(temp);
			} else if (temp.equals("nocheckpt")) {
				mybean.setNocheckpt(temp);
			} else if (temp.equals("check")) {
				mybean.setCheck(temp);
				temp = CDUtils.getHashString(CDParmTable, "checkptat");
				mybean.setCheckptat(temp);
				
				temp = CDUtils.getHashString(CDParmTable, "checkptbyte");
				if (temp != null && temp.length() > 0) {
					if (temp.equals("kbytes")) {
						mybean.setKbytes(temp);
					} else if (temp.equals("mbytes")) {
						mybean.setMbytes(temp);
					}
				}
			}
		}
	}
	
	/**
	 * Copies the node user IDs and passwords. The secondary-node password is replaced only when a
	 * non-empty value is posted, so a blank field keeps the one already in the session bean.
	 */
	public void setBeanSec() {
		String temp = CDUtils.getHashString(CDParmTable, "pnode_id");
		mybean.setPnode_id(temp);

		temp = CDUtils.getHashString(CDParmTable, "pnode_pwd");
		mybean.setPnode_pwd(temp);

		temp = CDUtils.getHashString(CDParmTable, "snode_id");
		mybean.setSnode_id(temp);

		temp = CDUtils.getHashString(CDParmTable, "snode_pwd");
		if (temp != null && temp.length() > 0) {
			mybean.setSnode_pwd(temp);
		}
	}
	
	/**
	 * Copies the destination-side fields, removing one pair of enclosing single quotes from dfile,
	 * sysopts, data exit and DCB; the "todate" parameter is stored through setToprotect.
	 */
	public void setBeanTo() {
		String temp = CDUtils.getHashString(CDParmTable, "dfile");
		if (temp != null && temp.startsWith("'") && temp.endsWith("'")) {
			temp = temp.substring(1, temp.length()-1);
		}
		mybean.setDfile(temp);

		temp = CDUtils.getHashString(CDParmTable, "todisp");
		mybean.setTodisp(temp);

		temp = CDUtils.getHashString(CDParmTable, "tospace");
		mybean.setTospace(temp);

		temp = CDUtils.getHashString(CDParmTable, "tosysopts");
		if (temp != null && temp.startsWith("'") && temp.endsWith("'")) {
			temp = temp.substring(1, temp.length()-1);
		}
		mybean.setTosysopts(temp);

		temp = CDUtils.getHashString(CDParmTable, "todataexit");
		if (temp != null && temp.startsWith("'") && temp.endsWith("'")) {
			temp = temp.substring(1, temp.length()-1);
		}
		mybean.setTodataexit(temp);

		temp = CDUtils.getHashString(CDParmTable, "todcb");
		if (temp != null && temp.startsWith("'") && temp.endsWith("'")) {
			temp = temp.substring(1, temp.length()-1);
		}
		mybean.setTodcb(temp);

		temp = CDUtils.getHashString(CDParmTable, "tonormal");
		mybean.setTonormal(temp);

		temp = CDUtils.getHashString(CDParmTable, "toabnormal");
		mybean.setToabnormal(temp);

		temp = CDUtils.getHashString(CDParmTable, "tounit");
		mybean.setTounit(temp);

		temp = CDUtils.getHashString(CDParmTable, "tovol");
		mybean.setTovol(temp);

		temp = CDUtils.getHashString(CDParmTable, "tolabel");
		mybean.setTolabel(temp);

		temp = CDUtils.getHashString(CDParmTable, "totypekey");
		mybean.setTotypekey(temp);

		temp = CDUtils.getHashString(CDParmTable, "tobufnd");
		mybean.setTobufnd(temp);

		temp = CDUtils.getHashString(CDParmTable, "touserid");
		mybean.setTouserid(temp);

		temp = CDUtils.getHashString(CDParmTable, "topwd");
		mybean.setTopwd(temp);

		temp = CDUtils.getHashString(CDParmTable, "tocuu");
		mybean.setTocuu(temp);

		temp = CDUtils.getHashString(CDParmTable, "toaccessmode");
		mybean.setToaccessmode(temp);

		temp = CDUtils.getHashString(CDParmTable, "todate");
		mybean.setToprotect(temp);

		temp = CDUtils.getHashString(CDParmTable, "tovsamcat");
		mybean.setTovsamcat(temp);
		
		temp = CDUtils.getHashString(CDParmTable, "dfiletype");
		mybean.setDfiletype(temp);
	}
}
