package com.obbenor.cdbrowser.servlet;

import com.obbenor.cd.sdk.CDMode;
import com.obbenor.cd.sdk.CDPath;
import com.obbenor.cd.sdk.CDPathKeys;
import com.obbenor.cd.sdk.CDStatistic;
import com.obbenor.cd.sdk.KQVException;
import com.obbenor.cd.sdk.KQVString;
import com.obbenor.cd.sdk.MediatorEnum;
import com.obbenor.cd.sdk.Node;
import com.obbenor.cdbrowser.bean.CDBean;
import com.obbenor.cdbrowser.bean.CDLangBean;
import com.obbenor.cdbrowser.bean.CDPathBean;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Class to build the html page to display the return for the selpath command
 */
public class CDSelpathReturn implements CDAttribute {
	/**
	 * Path of the result file, one path record per line. Every do* method reopens it and every
	 * failure path deletes it.
	 */
	String filepath = null;
	CDFile pathFile = null;
	Node node = null;
	HttpServletRequest req = null;
	HttpServletResponse res = null;
	CDLangBean langBean;
	/**
	 * Rows per summary page. doIt replaces this default with a value derived from the screen
	 * height.
	 */
	int maxLine = 12;
	String defaultOS = null;
	String[] appcArray;
	String[] pathArray;
	String[] tcpArray;
	String[] modeArray;
	CDAPIWrapper apiwrapper = null;
	/**
	 * Number of records in the result file. Set by getLast() in doIt and doDetail before any
	 * paging or "n of m" text is built.
	 */
	int lastLine = 0;
	CDPath cdPath = null;

	/**
	 * constructor to initialize the class
	 */
	public CDSelpathReturn(HttpServletRequest req, HttpServletResponse res, String filepath, Node node, CDAPIWrapper apiwrapper) {
		this.req = req;
		this.res = res;
		this.filepath = filepath;
		this.node = node;
		this.apiwrapper = apiwrapper;

		// The session is created here if needed. The "defaultos" and "langBean" lookups below then
		// read that same session.
		HttpSession session = req.getSession(true);

		defaultOS = (String)session.getAttribute("defaultos");
		// langBean must be present: every page and bean title below reads its strings without a
		// null check.
		langBean = (CDLangBean) req.getSession().getAttribute("langBean");
	}
   
	/**
	* Method to add a path
	* @param	pos		an int that represents the path to add
	*/
	public void doAdd(int pos, int sumpos, java.util.Hashtable CDParmTable) throws CDException {   
		Vector fileVector = apiwrapper.getFileVector();
        String cstr = null;

	    if (filepath != null) {
			try {
				// FileNotFoundException is caught before IOException because it is a subclass;
				// reversing the two catches would not compile.
				pathFile = new CDFile(filepath,fileVector);
			} catch (SecurityException e) {
				throw new CDException(2);
			} catch (FileNotFoundException e) {
				throw new CDException(1);
			} catch (IOException e) {
				throw new CDException(12);
			}
		}
		try {
			// A position at or past the end makes getLine() return null. Then no bean is stored
			// and no redirect is sent.
			pathFile.setPos(pos);	
			cstr = pathFile.getLine();
			if(cstr != null) {
				HttpSession session = req.getSession(true);
				KQVString kstr = new KQVString(cstr);
				
				// KQVException from parsing this line is reported as code 29; any other failure is
				// reported as code 12.
				cdPath = new CDPath(node.getConnectionInfo(),kstr);

				// create a CDPathBean for passing to the JSP page
				session.removeAttribute("cdpathbean");    // remove any existing bean
				CDPathBean nbean = new CDPathBean();
				nbean.setTitle(langBean.getCDString("netmap.addNewPathTitle"));
				nbean.setButton(langBean.getCDString("netmap.addPathButton"));
				nbean.setAction("ADDPATHREQ");
				nbean.setNetmapUDTSupport((String)session.getAttribute("NETMAP_UDT_SUPPORT"));

				fillInBean(nbean,cdPath);

				getArrays();
				nbean.setModeArray(modeArray);
				// The copied path acts as a template, so its name is cleared after fillInBean and
				// the user must enter a new one.
				nbean.setCommPathName("");
				session.setAttribute("cdpathbean",nbean);

				// send the pathentry.jsp page for addition of a path
				String url = apiwrapper.getJSPPath() + "pathentry.jsp";
				res.sendRedirect(url);
			}		
	
			// After a successful redirect the file is closed but kept, so the summary page can
			// still be paged.
			pathFile.close();
		} catch (KQVException e) {
			CDUtils.close(pathFile);   // before the file is deleted
			// Any failure closes and then deletes the result file.
			File F = new File(filepath);
			if (F.exists()) (new File(filepath)).delete();

			throw new CDException(29);
		} catch (Exception e) {
			CDUtils.close(pathFile);   // before the file is deleted
			File F = new File(filepath);
			if (F.exists()) (new File(filepath)).delete();

			throw new CDException(12);
		}
	}

	/**
	* Method to add a new path from scratch
	* @param	pos		an int that represents the path to add
	*/
	public void doAddNew(int pos, int sumpos, java.util.Hashtable CDParmTable) throws CDException {   
		try {
			HttpSession session = req.getSession(true);

			// No record is read here, so no cdPath carries over from an earlier call. The form
			// opens empty apart from the mode list.
			cdPath = null;

			// create a CDPathBean for passing to the JSP page
			session.removeAttribute("cdpathbean");    // remove any existing bean
			CDPathBean nbean = new CDPathBean();
			nbean.setTitle(langBean.getCDString("netmap.addNewPathTitle"));
			nbean.setButton(langBean.getCDString("netmap.addPathButton"));
			nbean.setAction("ADDPATHREQ");
			nbean.setNetmapUDTSupport((String)session.getAttribute("NETMAP_UDT_SUPPORT"));

			getArrays();
			nbean.setModeArray(modeArray);
			session.setAttribute("cdpathbean",nbean);

			// send the pathentry.jsp page for addition of a path
			String url = apiwrapper.getJSPPath() + "pathentry.jsp";
			res.sendRedirect(url);
		} catch (Exception e) {
			CDUtils.close(pathFile);   // before the file is deleted
			File F = new File(filepath);
			if (F.exists()) (new File(filepath)).delete();

			throw new CDException(12);
		}
	}

	/**
	* Method to change a path.
	* @param	pos		an int that represents the path to change
	*/
	public void doChg(int pos, int sumpos, java.util.Hashtable CDParmTable) throws CDException {   
		Vector fileVector = apiwrapper.getFileVector();
        String cstr = null;

	    if (filepath != null) {
			try {
				pathFile = new CDFile(filepath,fileVector);
			} catch (SecurityException e) {
				throw new CDException(2);
			} catch (FileNotFoundException e) {
				throw new CDException(1);
			} catch (IOException e) {
				throw new CDException(12);
			}
		}
		try {
			pathFile.setPos(pos);	
			cstr = pathFile.getLine();
			if(cstr != null) {
				HttpSession session = req.getSession(true);
				KQVString kstr = new KQVString(cstr);
				
				cdPath = new CDPath(node.getConnectionInfo(),kstr);

				// create a CDPathBean for passing to the JSP page
				session.removeAttribute("cdpathbean");    // remove any existing bean
				CDPathBean nbean = new CDPathBean();
				nbean.setTitle(langBean.getCDString("netmap.chgPathTitle"));
				nbean.setButton(langBean.getCDString("netmap.chgPathButton"));
				nbean.setAction("CHGPATHREQ");
				nbean.setNetmapUDTSupport((String)session.getAttribute("NETMAP_UDT_SUPPORT"));

				fillInBean(nbean,cdPath);

				// set the array of modes
				getArrays();
				// Only modes of the path's own protocol are offered. The add forms get the
				// combined, tagged modeArray instead.
				if (nbean.getProtocol().equals("APPC")) {
					nbean.setModeArray(appcArray);
				} else {
					nbean.setModeArray(tcpArray);
				}
				session.setAttribute("cdpathbean",nbean);

				// send the pathentry.jsp page for changing of the path
				String url = apiwrapper.getJSPPath() + "pathentry.jsp";
				res.sendRedirect(url);
			}		
	
			pathFile.close();
		} catch (KQVException e) {
			CDUtils.close(pathFile);   // before the file is deleted
			File F = new File(filepath);
			if (F.exists()) (new File(filepath)).delete();

			throw new CDException(29);
		} catch (Exception e) {
			CDUtils.close(pathFile);   // before the file is deleted
			File F = new File(filepath);
			if (F.exists()) (new File(filepath)).delete();

			throw new CDException(12);
		}
	}

	/**
	* Method to delete a path.
	* @param	pos		an int that represents the path to delete
	*/
	public void doDel(int pos, int sumpos, java.util.Hashtable CDParmTable) throws CDException {   
		Vector fileVector = apiwrapper.getFileVector();
        String cstr = null;

	    if (filepath != null) {
			try {
				pathFile = new CDFile(filepath,fileVector);
			} catch (SecurityException e) {
				throw new CDException(2);
			} catch (FileNotFoundException e) {
				throw new CDException(1);
			} catch (IOException e) {
				throw new CDException(12);
			}
		}
		try {
			pathFile.setPos(pos);	
			cstr = pathFile.getLine();
			if(cstr != null) {
				HttpSession session = req.getSession(true);
				KQVString kstr = new KQVString(cstr);
				
				cdPath = new CDPath(node.getConnectionInfo(),kstr);

				// create a CDPathBean for passing to the JSP page
				session.removeAttribute("cdpathbean");    // remove any existing bean
				CDPathBean nbean = new CDPathBean();
				nbean.setTitle(langBean.getCDString("netmap.delPathTitle"));
				nbean.setButton(langBean.getCDString("netmap.delPathButton"));
				// Unlike add and change, the delete bean gets no UDT setting and no mode arrays.
				nbean.setAction("DELPATHREQ");

				fillInBean(nbean,cdPath);
				session.setAttribute("cdpathbean",nbean);

				// send the delpath.jsp page for deletion of the path
				String url = apiwrapper.getJSPPath() + "delpath.jsp";
				res.sendRedirect(url);
			}		
		
			pathFile.close();
		} catch (KQVException e) {
			CDUtils.close(pathFile);   // before the file is deleted
			File F = new File(filepath);
			if (F.exists()) (new File(filepath)).delete();

			throw new CDException(29);
		} catch (Exception e) {
			CDUtils.close(pathFile);   // before the file is deleted
			File F = new File(filepath);
			if (F.exists()) (new File(filepath)).delete();

			throw new CDException(12);
		}
	}

	/**
	* Method to display a detailed view of a path
	*/
	public void doDetail(int pos, int sumpos) throws CDException {   
		Vector fileVector = apiwrapper.getFileVector();
        String cstr = null;

	    if (filepath != null) {
			try {
				pathFile = new CDFile(filepath,fileVector);
			} catch (SecurityException e) {
				throw new CDException(2);
			} catch (FileNotFoundException e) {
				throw new CDException(1);
			} catch (IOException e) {
				throw new CDException(12);
			}
		}
		try {
			// lastLine must be read before pathButtonsD, which uses it for the "n of m" text and
			// the next/last links.
			res.setContentType("text/html;charset=UTF-8");
			PrintWriter out = res.getWriter();

			// get the length of the detail file 
			lastLine = pathFile.getLast();

			// set up the detail screen
			pathHeaderD(out);
	
			// set the position to the Selected file and display it
			pathFile.setPos(pos);
			cstr = pathFile.getLine();
			if(cstr != null) { 
				pathButtonsD(out, sumpos, pos, cstr);
			}
			// Runs even when cstr is null. Parse and other errors fall to the catch below and
			// become code 12.
			printReturnD(out, cstr);

			pathFooterD(out);

			pathFile.close();
		} catch (Exception e) {
			CDUtils.close(pathFile);   // before the file is deleted
			File F = new File(filepath);
			if (F.exists()) (new File(filepath)).delete();

			throw new CDException(12);
		}
	}

	/**
	* Method to go through the returned temp file and produce the summary page
	* @param	inpos		an int that represents the starting position
	* @param	inprevpos		an int that represents the previous starting position
	*/	
	public void doIt(int inpos, int inprevpos) throws CDException {
		Vector fileVector = apiwrapper.getFileVector();

		long height = apiwrapper.getScreenHeight(); 
		// The page size follows the client's screen height, so the same file can split into
		// different pages per client.
		maxLine = CDUtils.getScreenLines(height);

		int pos = 0;
		int prevpos = 0;
		int lastpos = 0;
		int line = 1;
		// A negative inpos means "last page". The PATHLAST link sends pathlast=-1 for this.
		int firstpos = inpos;
		String cstr = null;

		if (filepath != null) {
			try {
				pathFile = new CDFile(filepath,fileVector);
			} catch (SecurityException e) {
				throw new CDException(2);
			} catch (FileNotFoundException e) {
				throw new CDException(1);
			} catch (IOException e) {
				throw new CDException(12);
			}
		}

		try {
			lastLine = pathFile.getLast();
		} catch (IOException e) {
			CDUtils.close(pathFile);   // before the file is deleted
			File F = new File(filepath);
			if (F.exists()) (new File(filepath)).delete();

			throw new CDException(12);
		}

		if ( firstpos < 0 ) {
			// calculate firstpos for the last page from the bottom of the list
			firstpos = lastLine - (lastLine % maxLine);  

			// When the last page is full the modulo is 0. With lastLine 24: firstpos 24 - 12 = 12,
			// so the last page shows rows 13-24, not an empty page.
			if ((lastLine % maxLine) < 1) {
				// need to subtract a page if the last page is full
				firstpos = firstpos - maxLine;
			}

			// An empty file gives 0 - 12 = -12, which is clamped to the first page.
			if (firstpos < 0) {
				firstpos = 0;
			}
		}

		if ((firstpos + maxLine) >= lastLine) {
			// nextpos is not used cause we are at the end of the list
			lastpos = 0;
		}
		// Start of the previous page, not below 0. With firstpos 12 and maxLine 12 this gives 0.
		prevpos = firstpos - maxLine;
		if (prevpos < 0) {
			prevpos = 0;
		}

		try {
			res.setContentType("text/html;charset=UTF-8");
			PrintWriter out = res.getWriter();
			pathHeader(out, firstpos, prevpos, lastpos);	
			// No seek for the first page; the newly opened file is read from its current position.
			if (firstpos > 0) {
				pathFile.setPos(firstpos);
			}
			// Stops after maxLine rows or lastLine rows, whichever comes first. It also stops
			// early when the file position reaches lastLine or getPos() reports -1.
			while ((line <= maxLine) && (line <= lastLine))	
			{
				pos = pathFile.getPos();
				if ((pos >= lastLine) || (pos == -1)) {
					break;
				}
				cstr = pathFile.getLine();
				// pos is the file position of this record; the row's action links carry it as
				// pathfilepos.
				printReturn(out, cstr, pos, firstpos);
				line++;
			}   

			pathFooter(out);

			pathFile.close();
			// Cleared after closing so that the reference is not kept past this call.
			pathFile = null;
		} catch (Exception e) {
			CDUtils.close(pathFile);   // before the file is deleted
			File F = new File(filepath);
			if (F.exists()) (new File(filepath)).delete();

			throw new CDException(12);
		}
	}

	/*
	*  Method used to fill in the CDPathBean with the path information
	*/
	private void fillInBean(CDPathBean bean, CDPath nd) {
		bean.setCommPathName(nd.getPathName());
		bean.setProtocol(nd.getType());
		bean.setMode(nd.getMode());
		bean.setAdapterNumber(nd.getAdapterNumber());
		bean.setRemoteAddress(nd.getRemoteAddress());
		bean.setLocalSNANetwork(nd.getLocalSNANetwork());
	}

	private String filterFileName(String inFileName)
    {
        // The & replacement must stay first; otherwise the & in the entities added later would be
        // escaped again. Example: "a<b" becomes "a&#60;b".
        String filename = new String(inFileName);

        filename = replaceStrWithStr(filename, "&", "&#38;");
        filename = replaceStrWithStr(filename, "<", "&#60;");
        filename = replaceStrWithStr(filename, ">", "&#62;");
        filename = replaceStrWithStr(filename, "\"", "&#34;");

        return filename;
    }


	/**
	* Method to build the arrays of mode names that are used in the 
	* mode fields in the add/chg path forms
	*/
    private void getArrays() throws Exception {
		try {
			Vector tcpVector = new Vector(10,10);
			Vector appcVector = new Vector(10,10);
			String modename;
			int i, j;

			// Lists every mode on the node with details. Modes that are neither TCP/IP nor APPC
			// are not offered in any array.
			MediatorEnum enumer = node.execute("sel netmap type=mode name=*All detail=yes");
			while (enumer.hasMoreElements()) {
				CDMode mode = (CDMode) enumer.getNextElement();
				modename = mode.getModeName();
				String modeprot = mode.getType();
				if (modeprot.equals("TCP/IP")) {
					tcpVector.add(modename);
				}
				if (modeprot.equals("APPC")) {
					appcVector.add(modename);
				}
			}   
			// trimToSize makes capacity() equal size(); the loops below rely on this and use
			// capacity() as the element count. Without it, capacity would stay at least 10 and
			// elementAt would throw past the real elements.
			tcpVector.trimToSize();
			appcVector.trimToSize();

			// APPC names come first, then TCP/IP names, each with an HTML-escaped protocol tag.
			// Two APPC modes and one TCP/IP mode give entries 0-1 tagged &lt;APPC&gt; and entry 2
			// tagged &lt;TCP/IP&gt;.
			modeArray = new String[appcVector.capacity() + tcpVector.capacity()];
			appcArray = new String[appcVector.capacity()];
			for (i=0; i< appcVector.capacity(); i++) {
				appcArray[i] = (String) appcVector.elementAt(i);
				modeArray[i] = appcArray[i] + " &lt;APPC&gt;";
			}
			// j continues from the APPC count, so the TCP/IP names fill the rest of modeArray.
			j = i;
			tcpArray = new String[tcpVector.capacity()];
			for (i=0; i< tcpVector.capacity(); i++) {
				tcpArray[i] = (String) tcpVector.elementAt(i);
				modeArray[j] = tcpArray[i] + " &lt;TCP/IP&gt;";
				j++;
			}
		} catch (Exception e) {
			throw e;
		}
	}

    /**
    * Routine to determine whether the entry is flagged as nontransmittable.
    */
    private boolean isNontransmittable(String[] str) {
		// Needs at least seven elements. The flag is set when the seventh holds 'N' anywhere.
		if (str[6].indexOf('N') >= 0) {
			return true;
		}
		return false;
	}

    /**
    * Routine to print the detail button set for the detail  page
	* @param	out		a PrintWriter variable
	* @param	pos		an int that represents the position of the displayed path
	* @param	str		a String containing the path
	*/
	private void pathButtonsD(PrintWriter out, int sumpos, int pos, String str) throws CDException {   
		try {
			KQVString kstr = new KQVString(str);
			// Stores the parsed path in the cdPath field; the path name used in the add, change
			// and delete links below comes from it.
			cdPath = new CDPath(node.getConnectionInfo(),kstr);
		} catch (KQVException e) {
			throw new CDException(29);
		}
	
		HttpSession session = req.getSession(true);
		// declaration and assignment of the column widths to be used
		String width1 = " WIDTH=\"15%\" ";
		String width2 = " WIDTH=\"10%\" ";
		String width3 = " WIDTH=\"10%\" ";
		String width4 = " WIDTH=\"15%\" ";
		String width5 = " WIDTH=\"10%\" ";
		String width6 = " WIDTH=\"10%\" ";
		String width7 = " WIDTH=\"9%\" ";
		String width8 = " WIDTH=\"9%\" ";
		String width9 = " WIDTH=\"9%\" ";
		String width10 = " WIDTH=\"2%\" ";
		long back = 0;
		long forward = 0;

		//start of table for bottom paging buttons
		out.println("<TABLE BORDER=\"0\"><TR>");
		// stop
		out.println("<TD" + width1 + "><A HREF=\"/cdbrowser/servlet/CDServlet?" +
                    "operation=PATHPREV" +
					"&pathsumpos=" + sumpos + "&pathbprev=" + sumpos + "\">" + 
					"<img src=\"/cdbrowser/html/images/stop-button.gif\" border=\"0\"  ALIGN=RIGHT TITLE=\"" + langBean.getCDString("misc.backToSummaryText")  +"\"" + " ALT=\""+ langBean.getCDString("misc.backToSummaryText") + "\">"
					+ "</A></TD>");

		// first
		back = pos - 1;
		// First and prev are links only when a record exists before this one (pos > 0); otherwise
		// grey images are shown.
		if (back > -1) {
			out.println("<TD" + width2 + "><A HREF=\"/cdbrowser/servlet/CDServlet?" +
                        "operation=PATHDETAIL"+
						"&pathfilepos=0&pathsumpos=" + sumpos + "\">" + 
						"<img src=\"/cdbrowser/html/images/double-left-arrow.gif\" border=\"0\"  ALIGN=RIGHT TITLE=\"" + langBean.getCDString("misc.firstDetailText") +"\"" + " ALT=\""+ langBean.getCDString("misc.firstDetailText") + "\">"
						+ "</A></TD>"); 
 
			// prev
			out.println("<TD" + width3 + "><A HREF=\"/cdbrowser/servlet/CDServlet?" +
                        "operation=PATHDETAIL"+
                        "&pathfilepos=" + back +
						"&pathsumpos=" + sumpos + "\">" + 
						"<img src=\"/cdbrowser/html/images/left-arrow.gif\" border=\"0\"  ALIGN=RIGHT TITLE=\"" + langBean.getCDString("misc.previousDetailText") +"\"" + " ALT=\""+  langBean.getCDString("misc.previousDetailText") + "\">"
						+ "</A></TD>");
		} else {
			// first
			out.println("<TD" +  width2 + ">" + 
						"<img src=\"/cdbrowser/html/images/grey-double-left-arrow.gif\" border=\"0\" ALIGN=RIGHT ALT=\"\">" +
						"</TD>");
 
			// prev
			out.println("<TD" +  width3 + ">" + 
						"<img src=\"/cdbrowser/html/images/grey-left-arrow.gif\" border=\"0\" ALIGN=RIGHT ALT=\"\">" +
						"</TD>");
		}
		// Positions are zero-based but the display is one-based: pos 0 of 5 records shows "1 of
		// 5".
		out.println("<TD" + width4 + "ALIGN=CENTER>" + " " + (pos + 1) + " of " + lastLine +
					"</TD>");
		// next
		forward = pos + 1;
		// Next and last are links only when a record follows. The last link points to lastLine -
		// 1, the final zero-based position.
		if (forward < lastLine) {
			out.println("<TD" + width5 + "><A HREF=\"/cdbrowser/servlet/CDServlet?" + 
						"operation=PATHDETAIL"+
						"&pathfilepos=" + (forward) +
						"&pathsumpos=" + sumpos + "\">" + 
						"<img src=\"/cdbrowser/html/images/right-arrow.gif\" border=\"0\" ALIGN=LEFT TITLE=\"" + langBean.getCDString("misc.nextDetailText") +"\"" + " ALT=\""+   langBean.getCDString("misc.nextDetailText") + "\">"
						+ "</A></TD>");

			// last
			out.println("<TD" + width6 + "><A HREF=\"/cdbrowser/servlet/CDServlet?" + 
						"operation=PATHDETAIL"+
						"&pathfilepos=" + (lastLine-1) +
						"&pathsumpos=" + sumpos + "\">" + 
						"<img src=\"/cdbrowser/html/images/double-right-arrow.gif\" border=\"0\" ALIGN=LEFT TITLE=\"" + langBean.getCDString("misc.lastDetailText") +"\"" + " ALT=\""+  langBean.getCDString("misc.lastDetailText") + "\">"
						+ "</A></TD>"); 
		} else {
			// next
			out.println("<TD" +  width5 + ">" + 
						"<img src=\"/cdbrowser/html/images/grey-right-arrow.gif\" border=\"0\" ALIGN=LEFT ALT=\"\">" +
                        "</TD>");
 
			// last
			out.println("<TD" +  width6 + ">" + 
						"<img src=\"/cdbrowser/html/images/grey-double-right-arrow.gif\" border=\"0\" ALIGN=LEFT ALT=\"\">" +
						"</TD>");
		}

		out.print("<TD" + width7 + ">"); 
        // add path button
		out.println("<A HREF=\"/cdbrowser/servlet/CDServlet?operation=ADDPATH&submit=ADDPATH&pname=" + CDUtils.replaceInvalidBrowserCharacters(cdPath.getPathName()) + "&pathfilepos=" + pos + "&submit=CHGPATH\">" + "<img SRC=/cdbrowser/html/images/Add.gif title=\"" + langBean.getCDString("netmap.addPathTemplateText") + "\"" + " alt=\"" + langBean.getCDString("netmap.addPathTemplateText") + "\" border=0 >" + "</A></TD>");

        // change button
		out.println("<TD" + width8 + ">" +
					"<A HREF=\"/cdbrowser/servlet/CDServlet?operation=CHGPATH&submit=CHGPATH&pathname=" + CDUtils.replaceInvalidBrowserCharacters(cdPath.getPathName()) + "&pathfilepos=" + pos + "\">" +
					"<img SRC=/cdbrowser/html/images/Change.gif TITLE=\"" + langBean.getCDString("netmap.chgPathText") + "\"" + " ALT=\"" + langBean.getCDString("netmap.chgPathText") + "\" border=0 >" +
					"</A></TD>");

        // delete button
		out.println("<TD" + width9 + ">" +
					"<A HREF=\"/cdbrowser/servlet/CDServlet?operation=DELPATH&submit=DELPATH&pathname=" + CDUtils.replaceInvalidBrowserCharacters(cdPath.getPathName()) + "&pathfilepos=" + pos + "\">" +
					"<img SRC=/cdbrowser/html/images/Delete.gif TITLE=\"" + langBean.getCDString("netmap.delPathText") + "\"" + " ALT=\"" + langBean.getCDString("netmap.delPathText") + "\" border=0 >" +
					"</A></TD>");

		out.println("</TR></Table>");
	}

	/**
	* Method to build command buttons to add a new path.
	* @param	out		a PrintWriter variable
	* @param	firstpos	an int that represents the first position
	* @param	prevpos		an int that represents the previous first position
	* @param	lastpos		an int that represents the last position
	*/
	private void pathButtonsNew(PrintWriter out, int firstpos, 
                int prevpos, int lastpos) throws CDException {   

		HttpSession session = req.getSession(true);
		
		// declaration and assignment of the column widths to be used
		String width1 = " WIDTH=\"15%\" ";
		String width2 = " WIDTH=\"15%\" ";
		String width3 = " WIDTH=\"25%\" ";
		String width4 = " WIDTH=\"15%\" ";
        String width5 = " WIDTH=\"15%\" ";
        String width6 = " WIDTH=\"14%\" ";
 
		//start of table for bottom paging buttons
		out.println("<TABLE BORDER=\"0\"><TR>");
		// first
		if (firstpos > 0) {
			out.println("<TD" + width1 + "><A HREF=\"/cdbrowser/servlet/CDServlet?" +
                        "operation=PATHFIRST" +
                        "&pathfirst=0\">" + 
                        "<img src=\"/cdbrowser/html/images/double-left-arrow.gif\" border=\"0\" TITLE=\"" + langBean.getCDString("misc.firstPageText") +"\"" + " ALT=\""+   langBean.getCDString("misc.firstPageText") + "\">"
						+ "</A></TD>");
		} else {
			out.println("<TD" + width1 + ">" +
					"<img src=\"/cdbrowser/html/images/grey-double-left-arrow.gif\" border=\"0\" ALT=\"\">" +
					"</A></TD>");
		} 
		// prev
		if (firstpos > 0) {
			out.println("<TD" + width2 + "><A HREF=\"/cdbrowser/servlet/CDServlet?" +
                        "operation=PATHPREV&pathbprev=" + prevpos +
						"\">" + 
						"<img src=\"/cdbrowser/html/images/left-arrow.gif\" border=\"0\" ALIGN=RIGHT TITLE=\"" + langBean.getCDString("misc.previousPageText") +"\"" + " ALT=\""+  langBean.getCDString("misc.previousPageText") + "\">"
						+ "</A></TD>");
		} else {
			out.println("<TD" + width2 + ">" +
					"<img src=\"/cdbrowser/html/images/grey-left-arrow.gif\" border=\"0\" ALIGN=RIGHT ALT=\"\">" +
					"</TD>");
		}
		// display page number
		long nextpos = 0;
		// End of this page's range, limited to lastLine. firstpos 24, maxLine 12, lastLine 30
		// shows "25 - 30 of 30".
		nextpos = firstpos + maxLine;
		if (nextpos > lastLine) {
			nextpos = lastLine;
		}
		// nextpos is 0 only when the file is empty; then the range cell is left blank.
		if (nextpos != 0) {
			out.println("<TD" + 
					width3 + "ALIGN=CENTER>" + (firstpos+1) + " - " + nextpos + " of " + lastLine +
					"</TD>");
		} else {
			out.println("<TD" + 
					width3 + "></TD>");
		}
		// next					
		nextpos = firstpos + maxLine;
		// The next page exists only if its start is below lastLine. The link carries this page's
		// start as pathprev.
		if (nextpos < lastLine) {
			out.println("<TD" + width4 + "><A HREF=\"/cdbrowser/servlet/CDServlet?" +
                        "operation=PATHNEXT&pathprev="+ firstpos +
						"&pathnext=" + (nextpos) +
						"\">" + 
						"<img src=\"/cdbrowser/html/images/right-arrow.gif\" border=\"0\" ALIGN=LEFT TITLE=\"" + langBean.getCDString("misc.nextPageText") +"\"" + " ALT=\""+  langBean.getCDString("misc.nextPageText") + "\">"
						+ "</A></TD>");
			// last
			out.println("<TD" + width5 + ">"+ 
							"<A HREF=\"/cdbrowser/servlet/CDServlet?" +
                            "operation=PATHLAST&pathlast=-1\">" + 
							"<img src=\"/cdbrowser/html/images/double-right-arrow.gif\" border=\"0\" ALIGN=RIGHT TITLE=\"" + langBean.getCDString("misc.lastPageText") +"\"" + " ALT=\""+  langBean.getCDString("misc.lastPageText") + "\">"
							+ "</A></TD>"); 
		} else {
			out.println("<TD" + width4 + ">" + 
						"<img src=\"/cdbrowser/html/images/grey-right-arrow.gif\" border=\"0\" ALIGN=LEFT ALT=\"\">" +
						"</TD>");
			out.println("<TD" + width5 + ">" + 
					"<img src=\"/cdbrowser/html/images/grey-double-right-arrow.gif\" border=\"0\" ALIGN=RIGHT ALT=\"\">" +
					"</TD>");
		}

		//add button
		out.println("<TD" + width6 + ">" + 
						"<A HREF=\"/cdbrowser/servlet/CDServlet?" +
                        "operation=ADDPATHNEW\"&submit=\"ADDPATHNEW\">" +
						"<img src=\"/cdbrowser/html/images/Add.gif\" border=\"0\" ALIGN=RIGHT TITLE=\"" + langBean.getCDString("netmap.addPathText") +"\"" + " ALT=\""+    langBean.getCDString("netmap.addPathText") + "\">" + "</A></TD>");

		out.println("</TR></Table>");
	} 

	/**
	* Method to print the footer of the html page
	* @param	out		a PrintWriter variable
	*/
	private void pathFooter(PrintWriter out) {
		// Closes the TABLE and form opened in pathHeader.
		out.println("</TABLE></form>");
		HttpSession session = req.getSession(true);
		CDBean cdbean = (CDBean)session.getAttribute("cdbean");
	
		if (cdbean != null) {
			out.println(cdbean.getCopyright_div());
		}
		out.println("</BODY></HTML>");
	}

	/**
	* Method to print the footer of the detail html page
	* @param	out		a PrintWriter variable
	*/
	private void pathFooterD(PrintWriter out) {
		out.println("</TR></Table>");
		HttpSession session = req.getSession(true);
		CDBean cdbean = (CDBean)session.getAttribute("cdbean");
	
		if (cdbean != null) {
			out.println(cdbean.getCopyright_div());
		}
		out.println("</BODY></HTML>");
	}

	/**
	* Method to print the heading of the html page
	* @param	out		a PrintWriter variable
	* @param	firstpos	an int that represents the first position
	* @param	prevpos		an int that represents the previous first position
	* @param	lastpos		an int that represents the last position
	*/
	private void pathHeader(PrintWriter out, int firstpos, 
                int prevpos, int lastpos) throws IOException, CDException {
		HttpSession session = req.getSession(true);
		CDBean cdbean = (CDBean)session.getAttribute("cdbean");
 		String node = "";
 
		if (cdbean != null) {
			node = cdbean.getDirect_node();
		}
 
		out.println("<HTML>");
		out.println("<HEAD>");
		if (cdbean != null) {
			out.println(cdbean.getCss_style());
			out.println(cdbean.getJavascript_nav(session));
		}
		out.println("<script language=\"JavaScript\" src=\"/cdbrowser/jsp/includes/return2SO.js\"></script>");
		out.println("</HEAD>");
		out.println("<BODY onload=\"setTimeoutWarning();\" onbeforeunload=\"tellParentToKeepGoing();\">");
		if (cdbean != null) {
			out.println(cdbean.getHeader_div());
		}


		out.println("<h2>");
		out.println(langBean.getCDString("netmap.pathReturnTitle"));
		out.println("</h2>");
		out.println("<form method=\"post\" action=\"/cdbrowser/servlet/CDServlet\">");
		// Every form posted to CDServlet carries the session's CSRF token.
		out.println("    <input type=\"hidden\" name=\"CSRF.Token\" value=\"" + CDServlet.getSessionCSRFToken(session) + "\">");     
		out.println("<input type=\"hidden\" name=\"operation\" value=\" \" >");
		try {
			// build the buttons to go between pages
			pathButtonsNew(out, firstpos, prevpos, lastpos);
		} catch (Exception e) {
			// A failure while building the paging buttons also discards the result file.
			CDUtils.close(pathFile);   // before the file is deleted
			File F = new File(filepath);
			if (F.exists()) (new File(filepath)).delete();

			throw new CDException(12);
		}
		// Header row for the summary table. Its seven cells match the four icon columns and three
		// text columns that printReturn writes per row.
		out.println("<TABLE BORDER=\"0\">");
		out.println("<TR bgcolor=\"#CCCCCC\">");
		out.println("<TD WIDTH=\"2%\">&nbsp</TD>");
		out.println("<TD WIDTH=\"2%\">&nbsp</TD>");
		out.println("<TD WIDTH=\"2%\">&nbsp</TD>");
		out.println("<TD WIDTH=\"2%\">&nbsp</TD>");
		out.println("<TD WIDTH=\"33%\">" + langBean.getCDString("netmap.pathNameText") + "</TD>");
		out.println("<TD WIDTH=\"33%\">" + langBean.getCDString("netmap.modeText") + "</TD>");
		out.println("<TD WIDTH=\"33%\">" + langBean.getCDString("netmap.protocolText") + "</TD>");
		out.println("</TR>");
	
	}

	/**
	* Method to print the heading of the detail html page
	* @param	out		a PrintWriter variable
	*/
	private void pathHeaderD(PrintWriter out) throws IOException{   
		HttpSession session = req.getSession(true);
		CDBean cdbean = (CDBean)session.getAttribute("cdbean");
 		String node = "";
 
		if (cdbean != null) {
			node = cdbean.getDirect_node();
		}
	
		out.println("<HTML>");
		out.println("<HEAD>");
		if (cdbean != null) {
			out.println(cdbean.getCss_style());
			out.println(cdbean.getJavascript_nav(session));
		}
		out.println("<script language=\"JavaScript\" src=\"/cdbrowser/jsp/includes/return2SO.js\"></script>");
		out.println("</HEAD>");
		out.println("<BODY onload=\"setTimeoutWarning();\" onbeforeunload=\"tellParentToKeepGoing();\">");
		if (cdbean != null) {
			out.println(cdbean.getHeader_div());
		}

		out.println("<h2>");
		out.println(langBean.getCDString("netmap.pathDetailTitle"));
		out.println("</h2>");
		out.println("<form method=\"post\" action=\"/cdbrowser/servlet/CDServlet\">");
		out.println("    <input type=\"hidden\" name=\"CSRF.Token\" value=\"" + CDServlet.getSessionCSRFToken(session) + "\">");     
		// The detail form's default operation is PATHPREV, the same one the stop button uses.
		out.println("<input type=\"hidden\" name=\"operation\" value=\"PATHPREV\" >");
	}

	/**
	* Method to print one row of the summary page
    * @param	out		a PrintWriter variable
    * @param	str		a String containing the path
    */
	private void printReturn(PrintWriter out, String str, int pos, int firstpos) throws CDException {   
		String temp = null;
		CDPath cdPath = null;
		CDStatistic stat = null;

		if(str != null) {
			try {
				KQVString kstr = new KQVString(str);
				// The parsed path is kept local, so the cdPath field is left unchanged by summary
				// rows.
				cdPath = new CDPath(node.getConnectionInfo(),kstr);
			} catch (KQVException e) {
				throw new CDException(29);
			}
		
			HttpSession session = req.getSession(true);
			out.println("<TR>");

			out.print("<TD>");
			out.println("<A HREF=\"/cdbrowser/servlet/CDServlet?operation=ADDPATH&submit=ADDPATH&pathname=" + CDUtils.replaceInvalidBrowserCharacters(cdPath.getPathName()) + "&pathfilepos=" + pos + "\">" + "<img SRC=/cdbrowser/html/images/AddSmall.gif title=\"" + langBean.getCDString("netmap.addPathTemplateText") + "\"" + " alt=\"" + langBean.getCDString("netmap.addPathTemplateText") + "\" border=0 height=12 width=12>" + "</A></TD>");

			// changebutton			
			out.println("<TD>" +
					"<A HREF=\"/cdbrowser/servlet/CDServlet?operation=CHGPATH&submit=CHGPATH&pathname=" + CDUtils.replaceInvalidBrowserCharacters(cdPath.getPathName()) + "&pathfilepos=" + pos + "\">" +
					"<img SRC=/cdbrowser/html/images/ChangeSmall.gif TITLE=\"" + langBean.getCDString("netmap.chgPathText") + "\"" + " ALT=\"" + langBean.getCDString("netmap.chgPathText") + "\" border=0 height=12 width=12>" +
					"</A></TD>");

			// delete button
			out.println("<TD>" +
					"<A HREF=\"/cdbrowser/servlet/CDServlet?operation=DELPATH&submit=DELPATH&pathname=" + CDUtils.replaceInvalidBrowserCharacters(cdPath.getPathName()) + "&pathfilepos=" + pos + "\">" +
					"<img SRC=/cdbrowser/html/images/DeleteSmall.gif TITLE=\"" + langBean.getCDString("netmap.delPathText") + "\"" + " ALT=\"" + langBean.getCDString("netmap.delPathText") + "\" border=0 height=12 width=12>" +
					"</A></TD>");

			out.print("<TD>");
			out.print("<A HREF=\"/cdbrowser/servlet/CDServlet?operation=PATHDETAIL");
			// pathsumpos passes this page's first row, so the detail page can return to the same
			// summary page.
			out.println("&pathfilepos=" + pos + "&pathsumpos=" + firstpos +"\">" + "<img SRC=/cdbrowser/html/images/NG.gif TITLE=\"" + langBean.getCDString("netmap.seeDetailsPathText") + "\"" + " ALT=\"" + langBean.getCDString("netmap.seeDetailsPathText") + "\" width=13 height=13 border=0></A></TD>");
	
			// pathName
			temp = cdPath.getPathName();
			// Empty or null fields give an empty cell, which keeps the columns aligned with the
			// header.
			if (temp != null && temp.length() > 0) {
				out.println("<TD>" + CDUtils.replaceInvalidBrowserCharacters(temp) +  "</TD>");
			} else {
				out.println("<TD></TD>");
			}

			// Mode
			temp = cdPath.getMode();
			if (temp != null && temp.length() > 0) {
				out.println("<TD>" + CDUtils.replaceInvalidBrowserCharacters(temp) +  "</TD>");
			} else {
				out.println("<TD></TD>");
			}

			// Protocol
			temp = cdPath.getType();
			if (temp != null && temp.length() > 0) {
				out.println("<TD>" + CDUtils.replaceInvalidBrowserCharacters(temp) +  "</TD>");
			} else {
				out.println("<TD></TD>");
			}
	
			out.println("</TR>");			

		} else {
			// A null line gives a blank row instead of failing.
			out.print("<TR><TD bgcolor=\"#FFFFFF\">");
			out.println("&nbsp;</TD></TR>");
		}
	
	}

	/**
	* Method to print the detail information for the detail page view
	* @param	out		a PrintWriter variable
	* @param	str		a String containing the path
	*/
	private void printReturnD(PrintWriter out, String str) throws CDException, Exception  {   
		String temp = null;
		int i = 0;
		String td1 = "<TD bgcolor=\"#CCCCCC\" width=\"16%\">";
		String td2 = "<TD width=\"36%\">";
		String td3 = "<TD COLSPAN=\"4\">";

		try {
			KQVString kstr = new KQVString(str);
			cdPath = new CDPath(node.getConnectionInfo(),kstr);
			HttpSession session = req.getSession(true);
			Locale locale = (Locale)session.getAttribute("userLocale");
			// The field labels and values come back as pairs: [j][0] is the label and [j][1] the
			// value. Entries with an empty value are not shown.
			CDPathKeys pathKeys = new CDPathKeys(cdPath,locale);
			String[][] aPathData = pathKeys.getPathData();
			Date tempDate = null;
			int pathLength = aPathData.length;

			out.println("<TABLE><FONT size=\"1\"> <TR>");

			// find number of fields to display, so we can divide them into
			// two columns
			int k=0;
			for (int j=0; j<pathLength; j++) {
				if (aPathData[j][1].length() > 0) {
					k++;
				}
			}
			// Rows in the left column, rounded up. Five non-empty fields give 3 on the left and 2
			// on the right.
			int col2 = (k + 1 ) /2;

			// find beginning array position of second column
			k=0;
			// Turns the count into an array index: col2 becomes the position just after the
			// col2-th non-empty field, where the right column starts.
			for (int j=0; j<pathLength; j++) {
				if (aPathData[j][1].length() > 0) {
					k++;
				}
				if (k >= col2) {
					col2 = j +1;
					break;
				}
			}

			int col1=0;
			k = col2;

			// Alternates left and right by the count of printed fields i. Empty entries do not
			// advance i, so they are skipped without switching columns.
			for (int idx1=0; idx1<pathLength; idx1++) {
				int idx = 0;
				if (i % 2 == 0) {
					// col 1
					if (col1 >= k) {
						break;
					}
					idx = col1;
					col1++;
				} else {
					// col 2
					idx = col2;
					col2++;
				}										
				
				if (aPathData[idx][1].length() > 0) {

					String s="";
					i++;

					// Each odd-numbered printed field opens a new row, so the left and right
					// fields share a <tr>.
					if (i % 2 != 0) {
						out.println("<tr>");
					}
					out.println(td1 + aPathData[idx][0] + "</TD>");

                    if (aPathData[idx][0].equals("Msg ID")) {
                        out.print(td2 +"<A HREF=\"#\" onclick=\"popUp('/cdbrowser/jsp/msgPopup.jsp" + "?msgid=" + CDUtils.replaceInvalidBrowserCharacters(aPathData[idx][1].toString()) + "','msgwin',400,265);");
                        out.println("\">" + CDUtils.replaceInvalidBrowserCharacters(aPathData[idx][1].toString()) + "</A></TD>");
                    } else if (aPathData[idx][0].equals("Path Type")) {
						// The value must be numeric, or parseInt throws. 1 shows APPC and any
						// other number shows TCP/IP.
						int ii = Integer.parseInt(aPathData[idx][1]);
						if (ii == 1) {
							s = "APPC";
						} else {	
							s = "TCP/IP";
						}
						out.println(td2 +s + "</TD>");
					}
					else {
						out.println(td2 +CDUtils.replaceInvalidBrowserCharacters(aPathData[idx][1].toString()) + "</TD>");
					}
				}
			}
			out.println("</TR>");
			out.println("</FONT>");
		} catch (KQVException e) {
			throw new CDException(29);
		} 	
	}

	/**
	* Method to replace str with another str
    *
    * @param MainString    The string to be processed.
    * @param oldString     The string to be replaced.
    * @param newString     The string to be used inplace f oldString.
    *
    * @return      The string after old string replaced with new string.
    */
	private String replaceStrWithStr (String MainString, String oldString, String newString) {
		// A null input is returned unchanged.
		String tmp = MainString;
		if (tmp == null) {
			return tmp;
		}
		// The input is trimmed on every call, so repeated use trims it each time.
		tmp = tmp.trim();

		int begin = 0;
		int end = 0;
		// oldString must not be empty: an empty one matches at index 0 every time and the loop
		// never ends.
		end = tmp.indexOf(oldString);

		StringBuffer strBuff = new StringBuffer();

		while (end >= 0) {
			strBuff.append(tmp.substring(begin, end));
			strBuff.append(newString);
			// The text is cut after each match, so begin stays 0. Replacing "&" in "a&b&c" appends
			// "a", then "b", then the rest "c".
			tmp = tmp.substring(end + oldString.length());
			end = tmp.indexOf(oldString);
		}
		strBuff.append(tmp);
		return strBuff.toString();
	}

}	// end of CDSelpathReturn.java
