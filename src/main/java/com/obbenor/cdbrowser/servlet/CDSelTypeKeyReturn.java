/*
 * Builds the browser's type-key pages from a file in which each line is one type-key record that
 * is parsed through KQVString into a CDTypeKey. doIt writes one page of a paged summary table,
 * doDetail writes a two-column view of one record with step links, and doAdd, doAddNew, doChg and
 * doDel fill a CDTypeKeyBean, store it in the session as "cdtypekeybean" and redirect to a JSP
 * form. Each of those entry points opens its own CDFile on the file named by filetypekey. On any
 * failure it closes that file, deletes it from disk and throws a CDException. The page size and
 * the record count are kept in fields that doIt and doDetail set before the button writers read
 * them.
 */
package com.obbenor.cdbrowser.servlet;

import com.obbenor.cd.sdk.CDStatistic;
import com.obbenor.cd.sdk.CDTypeKey;
import com.obbenor.cd.sdk.CDTypeKeyKeys;
import com.obbenor.cd.sdk.KQVException;
import com.obbenor.cd.sdk.KQVString;
import com.obbenor.cd.sdk.Node;
import com.obbenor.cdbrowser.bean.CDBean;
import com.obbenor.cdbrowser.bean.CDLangBean;
import com.obbenor.cdbrowser.bean.CDTypeKeyBean;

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
 * One instance serves one request. The constructor takes the request, response, file name, node
 * and API wrapper, then one of the do* methods is called, and the private writers share its
 * fields.
 */
public class CDSelTypeKeyReturn implements CDAttribute {

    HttpServletRequest req	  = null;
    HttpServletResponse res	  = null;
    /**
     * Read from the session in the constructor; every page title, tooltip and column header below
     * is looked up through it.
     */
    CDLangBean      langBean;           // define lang bean here.
    CDAPIWrapper    apiwrapper  = null;
    /**
     * Opened afresh by each do* method except doAddNew, and closed (and the file deleted) on its
     * error paths.
     */
    CDFile          typekeyFile  = null;
    String          filetypekey  = null;
    /**
     * The record parsed most recently by doAdd, doChg, doDel, printReturnD or typekeyButtonsD;
     * printReturn uses a local of the same name instead.
     */
    CDTypeKey       cdTypeKey   = null;
    Node            node        = null;
    /**
     * Page size of the summary; the 12 is only the starting value, because doIt replaces it from
     * the screen height before using it.
     */
    int             maxLine	= 12;
    /**
     * Number of records as reported by CDFile.getLast; doIt and doDetail must set it before the
     * button writers use it for bounds and the "of N" label.
     */
    int             lastLine	= 0;


    /**
     * Only stores its arguments; req.getSession() creates a session if none exists, so the lookup
     * of "langBean" never runs against a missing session.
     */
    public CDSelTypeKeyReturn(HttpServletRequest req,HttpServletResponse res,String filetypekey, Node node, CDAPIWrapper apiwrapper) {
	this.req = req;
	this.res = res;
	this.filetypekey = filetypekey;
	this.node = node;
	this.apiwrapper = apiwrapper;

	//BEGIN: define lang bean here...
	this.langBean =(CDLangBean)req.getSession().getAttribute("langBean");
	// END: define lang bean here.
    }


    /**
     * Writes one summary page starting at record inpos; a negative inpos, as sent by the last-page
     * link, selects the final page. inprevpos is not read; the previous-page offset is recomputed
     * from the first position.
     */
    public void doIt(int inpos, int inprevpos) throws CDException {
	Vector fileVector = apiwrapper.getFileVector();

	long height = apiwrapper.getScreenHeight();
	// Page size follows the client's screen height, so the same file can show a different number
	// of rows per page for different users.
	maxLine = CDUtils.getScreenLines(height);

	// Each failure kind from opening the file maps to its own CDException code, so the caller can
	// tell them apart.
	if (filetypekey != null) {
	    try {
		typekeyFile = new CDFile(filetypekey, fileVector);
	    } catch (SecurityException e) {
		throw new CDException(2);
	    } catch (FileNotFoundException e) {
		throw new CDException(1);
	    } catch (IOException e) {
		throw new CDException(12);
	    }
	 }

	String cstr	= null;
	int line       = 1;
	int pos	= 0;
	int firstpos	= inpos;
	int lastpos	= 0;

	try {
	    // The record count drives the last-page arithmetic, the loop bound and the range label, so
	    // it is read before anything is written to the response.
	    lastLine = typekeyFile.getLast();
	} catch (IOException e) {
	    CDUtils.close(typekeyFile);   // before the file is deleted
	    if (new File(filetypekey).exists()) {
		new File(filetypekey).delete();
	    }
	    throw new CDException(12);
	}

	// Last-page start is the highest multiple of maxLine that still leaves rows to show. With
	// lastLine 30 and maxLine 12, 30 % 12 = 6 gives firstpos 24. With lastLine 24 the remainder is
	// 0, so 24 would be an empty page and it steps back to 12. With lastLine 0 it becomes -12 and
	// is clamped to 0.
	if (firstpos < 0) {
	    firstpos = lastLine - (lastLine % maxLine);
	    if ((lastLine % maxLine) < 1) {
		// if no lines on last group, set back one group
		firstpos -= maxLine;
	    }
	    if (firstpos < 0) {
		// if under zero, force down zero
		firstpos = 0;
	    }
	}
	if ((firstpos + maxLine) >= lastLine) {
	    // if there is no next page, forget
	    lastpos = 0;
	}
	// Start of the previous page for the back link, clamped at the top: firstpos 24 gives 12,
	// firstpos 5 gives -7 and then 0.
	int prevpos = (firstpos - maxLine);

	if (prevpos < 0) {
	    // if under zero, force down zero
	    prevpos = 0;
	}

	try {
	    res.setContentType("text/html;charset=UTF-8");
	    PrintWriter out = res.getWriter();
	    // The header opens the HTML, the form and the table and writes the navigation row, so it
	    // must come before any data rows.
	    typekeyHeader(out, firstpos, prevpos, lastpos);

	    // Position 0 is never set explicitly; for the first page reading begins wherever the newly
	    // opened file stands.
	    if (firstpos > 0) {
		typekeyFile.setPos(firstpos);
	    }

            // do the list, max = maxLine
	    while(true) {
		// Three limits end the page: maxLine rows written, the line counter passing lastLine, or
		// the file position reaching lastLine or returning -1. With maxLine 12 and lastLine 5, at
		// most five rows are printed.
		if (line <= maxLine && line <= lastLine) {
		    pos = typekeyFile.getPos();
		    if (pos >= lastLine || pos == -1) {
			break;
		    }
		    // The position taken before reading is the one passed to printReturn, so each row's
		    // links can seek straight back to this record with setPos.
		    cstr = typekeyFile.getLine();
		    printReturn(out, cstr, pos, firstpos);
		}
		else {
		    break;
		}
		++line;
	    }

	    // The footer closes the table and form opened in the header.
	    typeKeyFooter(out);
	    typekeyFile.close();
	    // Clearing the field after a normal close means later error handling in this object is
	    // handed null rather than the closed file.
	    typekeyFile = null;
	} catch (Exception e) {
	    CDUtils.close(typekeyFile);   // before the file is deleted
	    if (new File(filetypekey).exists()) {
		new File(filetypekey).delete();
	    }
	    throw new CDException(12);
	}
    }

    /**
     * Prepares the add form pre-filled from the record at pos, so an existing type key serves as a
     * template. sumpos and CDParmTable are not read.
     */
    public void doAdd(int pos, int sumpos, Hashtable CDParmTable)
    throws CDException {
	Vector fileVector = apiwrapper.getFileVector();

	if (filetypekey != null) {
	    try {
		typekeyFile = new CDFile(filetypekey, fileVector);
	    } catch (SecurityException e) {
		throw new CDException(2);
	    } catch (FileNotFoundException e) {
		throw new CDException(1);
	    } catch (IOException e) {
		throw new CDException(12);
	    }
	}

	String cstr = null;

	try {
	    typekeyFile.setPos(pos);
	    cstr = typekeyFile.getLine();
	    // When no line is read at pos, nothing is stored and no redirect is sent; the method only
	    // closes the file.
	    if (cstr != null) {

		HttpSession session = req.getSession(true);

		// A KQVException from parsing is caught separately and reported as code 29, distinct from
		// the general failure code. That catch has to stay before the catch of Exception, which
		// would otherwise take it.
		KQVString kstr = new KQVString(cstr);
		cdTypeKey = new CDTypeKey(kstr);

		// The old bean is removed before the new one is stored, so the form never sees values left
		// from an earlier add, change or delete.
		session.removeAttribute("cdtypekeybean");
		CDTypeKeyBean tkbean = new CDTypeKeyBean();

		tkbean.setTitle(langBean.getCDString("typkey.addTitle"));
		tkbean.setButton(langBean.getCDString("typkey.addButton"));
		// The action tells the form which request to submit; doAddNew uses the same one, so both
		// add paths end in the same handler.
		tkbean.setAction("ADDTYPKEYREQ");

		fillInBean(tkbean, cdTypeKey);
		session.setAttribute("cdtypekeybean", tkbean);

		String url = apiwrapper.getJSPPath() + "typekey.jsp";
		// The redirect goes to the JSP path the wrapper reports; the form reads its values from
		// the session bean rather than from this response.
		res.sendRedirect(url);


	    }

	    typekeyFile.close();
	} catch (KQVException e) {
	    CDUtils.close(typekeyFile);   // before the file is deleted
	    if (new File(filetypekey).exists()) {
		new File(filetypekey).delete();
	    }
	    throw new CDException(29);
	} catch (Exception e) {
	    CDUtils.close(typekeyFile);   // before the file is deleted
	    if (new File(filetypekey).exists()) {
		new File(filetypekey).delete();
	    }
	    throw new CDException(12);
	}
    }

    /**
     * Prepares an empty add form without opening the file: cdTypeKey is cleared and fillInBean is
     * not called, so the bean keeps only its title, button and action.
     */
    public void doAddNew(int pos, int sumpos, Hashtable CDParmTable)
    throws CDException {

	try {
	    HttpSession session = req.getSession(true);
	    cdTypeKey = null;
	    session.removeAttribute("cdtypekeybean");
	    CDTypeKeyBean tkbean = new CDTypeKeyBean();

	    tkbean.setTitle(langBean.getCDString("typkey.addTitle"));
	    tkbean.setButton(langBean.getCDString("typkey.addButton"));
	    tkbean.setAction("ADDTYPKEYREQ");

	    session.setAttribute("cdtypekeybean", tkbean);
	    String url = apiwrapper.getJSPPath() + "typekey.jsp";
	    res.sendRedirect(url);

	} catch (Exception e) {
	    CDUtils.close(typekeyFile);   // before the file is deleted
	    if (new File(filetypekey).exists()) {
		new File(filetypekey).delete();
	    }
	    throw new CDException(12);
	}
    }




    /**
     * Like doAdd, but the bean carries the delete title, button and DELTYPKEYREQ action, and the
     * redirect goes to deltypekey.jsp instead of the editable form.
     */
    public void doDel(int pos, int sumpos, Hashtable CDParmTable)
    throws CDException {
	Vector fileVector = apiwrapper.getFileVector();

	if (filetypekey != null) {
	    try {
		typekeyFile = new CDFile(filetypekey, fileVector);
	    } catch (SecurityException e) {
		throw new CDException(2);
	    } catch (FileNotFoundException e) {
		throw new CDException(1);
	    } catch (IOException e) {
		throw new CDException(12);
	    }
	}

	String cstr = null;

	try {
	    typekeyFile.setPos(pos);
	    cstr = typekeyFile.getLine();
	    if (cstr != null) {
		HttpSession session = req.getSession(true);

		KQVString kstr = new KQVString(cstr);
		cdTypeKey = new CDTypeKey(kstr);


		session.removeAttribute("cdtypekeybean");
		CDTypeKeyBean tkbean = new CDTypeKeyBean();
		
		tkbean.setTitle(langBean.getCDString("typkey.delTitle"));
		tkbean.setButton(langBean.getCDString("typkey.delButton"));
		tkbean.setAction("DELTYPKEYREQ");

		fillInBean(tkbean, cdTypeKey);

		session.setAttribute("cdtypekeybean", tkbean);

		String url = apiwrapper.getJSPPath() + "deltypekey.jsp";
		res.sendRedirect(url);
	    }

	    typekeyFile.close();
	} catch (KQVException e) {
	    CDUtils.close(typekeyFile);   // before the file is deleted
	    if (new File(filetypekey).exists()) {
		new File(filetypekey).delete();
	    }
	    throw new CDException(29);
	} catch (Exception e) {
	    CDUtils.close(typekeyFile);   // before the file is deleted
	    if (new File(filetypekey).exists()) {
		new File(filetypekey).delete();
	    }
	    throw new CDException(12);
	}
    }



    /**
     * Like doAdd, but the bean carries the change title, button and CHGTYPKEYREQ action, and the
     * redirect goes to typekey.jsp so the values can be edited and resubmitted.
     */
    public void doChg(int pos, int sumpos, Hashtable CDParmTable)
    throws CDException {
	Vector fileVector = apiwrapper.getFileVector();

	if (filetypekey != null) {
	    try {
		typekeyFile = new CDFile(filetypekey, fileVector);
	    } catch (SecurityException e) {
		throw new CDException(2);
	    } catch (FileNotFoundException e) {
		throw new CDException(1);
	    } catch (IOException e) {
		throw new CDException(12);
	    }
	 }

	String cstr = null;

	try {
	    typekeyFile.setPos(pos);
	    cstr = typekeyFile.getLine();
	    if (cstr != null) {
		HttpSession session=req.getSession(true);
		
		KQVString kstr = new KQVString(cstr);
		cdTypeKey = new CDTypeKey(kstr);

		session.removeAttribute("cdtypekeybean");
		CDTypeKeyBean tkbean = new CDTypeKeyBean();
		
		tkbean.setTitle(langBean.getCDString("typkey.chgTitle"));
		tkbean.setButton(langBean.getCDString("typkey.chgButton"));
		tkbean.setAction("CHGTYPKEYREQ");

		fillInBean(tkbean, cdTypeKey);

		session.setAttribute("cdtypekeybean", tkbean);
		
		String url = apiwrapper.getJSPPath() + "typekey.jsp";
		res.sendRedirect(url);


	    }

	    typekeyFile.close();
	} catch (KQVException e) {
	    CDUtils.close(typekeyFile);   // before the file is deleted
	    if (new File(filetypekey).exists()) {
		new File(filetypekey).delete();
	    }
	    throw new CDException(29);
	} catch (Exception e) {
	    CDUtils.close(typekeyFile);   // before the file is deleted
	    if (new File(filetypekey).exists()) {
		new File(filetypekey).delete();
	    }
	    throw new CDException(12);
	}
    }

    /**
     * Copies each attribute of the parsed type key into the form bean. Several getter and setter
     * names differ, such as getAltKeyLen to setAltKeyLength and getSerWri to setSerialWrites, so a
     * new attribute needs both sides added by hand.
     */
    private void fillInBean(CDTypeKeyBean bean, CDTypeKey tk) {
	bean.setAltCreate(tk.getAltCreate());
	bean.setAltFile(tk.getAltFile());
	bean.setAltKey(tk.getAltKey());
	bean.setAltKeyFile(tk.getAltKeyFile());
	bean.setAltKeyLength(tk.getAltKeyLen());
	bean.setAltKeyNull(tk.getAltKeyNull());
	bean.setAltKeyOffset(tk.getAltKeyOff());
	bean.setAltKeyUnique(tk.getAltKeyUnq());
	bean.setAltKeyUpdate(tk.getAltKeyUpd());
	bean.setAudit(tk.getAudit());
	bean.setAuditCompress(tk.getAuditCompress());
	bean.setBlock(tk.getBlock());
	bean.setBuffered(tk.getBuffered());
	bean.setBuffSize(tk.getBuffSize());
	bean.setCompress(tk.getCompress());
	bean.setDCompress(tk.getDCompress());
	bean.setExtentSize(tk.getExtentSize());
	bean.setFastLoad(tk.getFastLoad());
	bean.setFastLoadCpu(tk.getFastLoadCPU());
	bean.setFastLoadPrimary(tk.getFastLoadPri());
	bean.setFastLoadSort(tk.getFastLoadSort());
	bean.setFileCode(tk.getFileCode());
	bean.setFileType(tk.getFileType());
	bean.setIcompress(tk.getICompress());
	bean.setKeyLength(tk.getKeyLen());
	bean.setKeyOffset(tk.getKeyOff());
	bean.setLikeFile(tk.getLikeFile());
	bean.setLikeType(tk.getLikeType());
	bean.setMaxExtents(tk.getMaxExtents());
	bean.setOddUnstr(tk.getOddUnstr());
	bean.setPart(tk.getPart());
	bean.setPartOnly(tk.getPartOnly());
	bean.setRecordLength(tk.getRecordLen());
	bean.setRefr(tk.getRefr());
	bean.setSerialWrites(tk.getSerWri());
	bean.setTranslate(tk.getTranslate());
	bean.setTypekeyName(tk.getTypName());
	bean.setVerifyWrites(tk.getVerWri());

    }


    /**
     * Writes the detail page for the record at pos. sumpos is the first position of the summary
     * page the user came from and is carried through every link so the back button can return to
     * that page.
     */
    public void doDetail(int pos, int sumpos)
    throws CDException {
	Vector fileVector = apiwrapper.getFileVector();

	if (filetypekey != null) {
	    try {
		typekeyFile = new CDFile(filetypekey, fileVector);
	    } catch (SecurityException e) {
		throw new CDException(2);
	    } catch (FileNotFoundException e) {
		throw new CDException(1);
	    } catch (IOException e) {
		throw new CDException(12);
	    }
	}

	String cstr = null;

	try {
	    res.setContentType("text/html;charset=UTF-8");
	    PrintWriter out = res.getWriter();

	    // lastLine has to be set before typekeyButtonsD runs, because that method uses it for the
	    // "of N" label and to decide whether next and last are active.
	    lastLine = typekeyFile.getLast();

	    typekeyHeaderD(out);

	    typekeyFile.setPos(pos);
	    cstr = typekeyFile.getLine();
	    if (cstr != null) {
		// The navigation and action row is written only when a record was read at pos.
		typekeyButtonsD(out, sumpos, pos, cstr);
	    }
	    printReturnD(out, cstr);
	    typekeyFooterD(out);
	    typekeyFile.close();
	} catch (Exception e) {
	    CDUtils.close(typekeyFile);   // before the file is deleted
	    if (new File(filetypekey).exists()) {
		new File(filetypekey).delete();
	    }
	    throw new CDException(12);
	}
    }




    /**
     * Writes the summary navigation row: first and previous, a range label, next and last, then an
     * Add link. Disabled arrows are grey images without links. lastpos is not read.
     */
    private void typekeyButtonsNew(PrintWriter out, int firstpos, int prevpos, int lastpos)
    throws CDException {
	HttpSession session = req.getSession(true);


	out.println("<TABLE BORDER=\"0\"><TR>");

	String width1 = " WIDTH=\"15%\" ";
	String width2 = " WIDTH=\"15%\" ";
	String width3 = " WIDTH=\"25%\" ";
	String width4 = " WIDTH=\"15%\" ";
	String width5 = " WIDTH=\"15%\" ";
	String width6 = " WIDTH=\"14%\" ";

	// First and previous are active only when this page does not start at record 0.
	if (firstpos > 0) {
	    out.println("<TD" + width1 + "><A HREF=\"/cdbrowser/servlet/CDServlet?operation=" + "TYPKEYFIRST" + "&typkeyfirst=0\">"
			+ "<img src=\"/cdbrowser/html/images/double-left-arrow.gif\" border=\"0\"" 
			+ " TITLE=\"" + langBean.getCDString("misc.firstPageText") + "\""
			+ " ALT=\"" + langBean.getCDString("misc.firstPageText") + "\">"
			+ "</A></TD>");
		} else {
		    	out.println("<TD" + width1 + ">"
				+"<img src=\"/cdbrowser/html/images/grey-double-left-arrow.gif\" border=\"0\" ALT=\"\">"
				+ "</A></TD>");
		}
	if (firstpos > 0)
		{
		out.println("<TD" + width2 + "><A HREF=\"/cdbrowser/servlet/CDServlet?operation=" + "TYPPREV" + "&typbprev=" + prevpos + "\">"
			+ "<img src=\"/cdbrowser/html/images/left-arrow.gif\" border=\"0\" ALIGN=RIGHT"
			+ " TITLE=\"" + langBean.getCDString("misc.previousPageText") + "\""
			+ " ALT=\"" + langBean.getCDString("misc.previousPageText") + "\">"
			+ "</A></TD>");
		} else {
	    	out.println("<TD" + width2 + ">"
			+"<img src=\"/cdbrowser/html/images/grey-left-arrow.gif\" border=\"0\" ALIGN=RIGHT ALT=\"\">"
			+ "</TD>");
		}
	// Range label end, clamped to the record count: firstpos 24, maxLine 12 and lastLine 30 give
	// 36, clamped to 30, shown as "25 - 30 of 30". The label cell is left empty only when this end
	// is 0, which happens when there are no records.
	long nextpos = firstpos + maxLine;
	if (nextpos > (long)lastLine)
		{
		 nextpos = (long)lastLine;
		}
	if (nextpos != 0)
		{
		out.println("<TD" + width3 + "ALIGN=CENTER>" +
			(firstpos + 1) + " - " + nextpos  + " of " +  lastLine + "</TD>");

		} else {
		out.println("<TD" + width3 + "></TD>");
		}
	// Recomputed without the clamp, because the next-page test and the typnext value need the raw
	// start of the following page. With firstpos 12, maxLine 12 and lastLine 30, 24 < 30, so the
	// next link carries 24.
	nextpos = firstpos + maxLine;
	if (nextpos < lastLine) {
	    out.println("<TD" + width4 +"><A HREF=\"/cdbrowser/servlet/CDServlet?operation=" + "TYPKEYNEXT" + "&typprev=" + firstpos +  "&typnext=" + nextpos  + "\">"
			+ "<img src=\"/cdbrowser/html/images/right-arrow.gif\" border=\"0\" ALIGN=LEFT"
			+ " TITLE=\"" + langBean.getCDString("misc.nextPageText") + "\""
			+ " ALT=\"" + langBean.getCDString("misc.nextPageText") + "\">"
			+ "</A></TD>");

	    // The last-page link passes -1, which doIt handles through its firstpos < 0 branch to find
	    // the start of the final page.
	    out.println("<TD" + width5 +"><A HREF=\"/cdbrowser/servlet/CDServlet?operation=" + "TYPLAST" + "&typlast=-1\">"
			+ "<img src=\"/cdbrowser/html/images/double-right-arrow.gif\" border=\"0\" ALIGN=RIGHT"
			+ " TITLE=\"" + langBean.getCDString("misc.lastPageText") + "\""
			+ " ALT=\"" + langBean.getCDString("misc.lastPageText") + "\">"
			+ "</A></TD>");

	} else {
	    	out.println("<TD" + width4 + ">"
			+"<img src=\"/cdbrowser/html/images/grey-right-arrow.gif\" border=\"0\" ALIGN=LEFT ALT=\"\">"
			+ "</TD>");
	    	out.println("<TD" + width5 + ">"
			+"<img src=\"/cdbrowser/html/images/grey-double-right-arrow.gif\" border=\"0\" ALIGN=RIGHT ALT=\"\">"
			+ "</TD>");

	}

	// Add button
	out.println("<TD" + width6 +"><A HREF=\"/cdbrowser/servlet/CDServlet?operation="
		    + "ADDTYPKEYNEW"
		    + "\"&submit=\"ADDTYPKEYNEW\">"
		    + "<img src=\"/cdbrowser/html/images/Add.gif\" border=\"0\" ALIGN=RIGHT"
		    + " TITLE=\"" + langBean.getCDString("typkey.addText") + "\""
		    + " ALT=\"" + langBean.getCDString("typkey.addText") + "\">"
		    + "</A></TD>");

	out.println("</TR></Table>");

    }




    /**
     * Writes the page head, the CSRF token taken from the session, a blank operation field and the
     * navigation row, then the grey header row of the summary table.
     */
    private void typekeyHeader(PrintWriter out, int firstpos, int prevpos, int lastpos)
    throws IOException, CDException {

	HttpSession session = req.getSession(true);
	CDBean cdbean = (CDBean)session.getAttribute("cdbean");
	String node1 = "";
	if (cdbean != null) {
	    node1 = cdbean.getDirect_node();
	}

	out.println("<HTML>");
	out.println("<HEAD>");
	if (cdbean != null) {
	    out.println(cdbean.getCss_style());
	    out.println(cdbean.getJavascript_nav(session));
	}
	out.println("<script language=\"JavaScript\" src=\"/cdbrowser/jsp/includes/return2SO.js\"></script>");

	out.println("</HEAD>");

	// Start JavaScript Timeout code //
	out.println("<BODY onload=\"setTimeoutWarning();\" onbeforeunload=\"tellParentToKeepGoing();\">");
	// End JavaScript Timeout code //

	if (cdbean != null) {
	    out.println(cdbean.getHeader_div());
	}
	out.println("<h2>");
	out.println(langBean.getCDString("typkey.returnTitle"));
	out.println("</h2>");

	out.println("<form method=\"post\" action=\"/cdbrowser/servlet/CDServlet\">");
	out.println("    <input type=\"hidden\" name=\"CSRF.Token\" value=\"" + CDServlet.getSessionCSRFToken(session) + "\">");
	out.println("<input type=\"hidden\" name=\"operation\" value=\" \" >");

	// call Buttons procedure
	try {
	    typekeyButtonsNew(out, firstpos, prevpos, lastpos);
	} catch (Exception e) {
	    // A failure while writing the buttons is handled like a read failure: the file is closed,
	    // then deleted, and code 12 is thrown.
	    CDUtils.close(typekeyFile);   // before the file is deleted
	    if (new File(filetypekey).exists()) {
		new File(filetypekey).delete();
	    }
	    throw new CDException(12);
	}

	out.println("<TABLE BORDER=\"0\">");
	out.println("<TR bgcolor=\"#CCCCCC\">");
	// The four narrow blank header cells line up with the add, change, delete and detail icon
	// cells that printReturn writes at the start of each row.
	out.println("<TD WIDTH=\"2%\">&nbsp</TD>");
	out.println("<TD WIDTH=\"2%\">&nbsp</TD>");
	out.println("<TD WIDTH=\"2%\">&nbsp</TD>");
	out.println("<TD WIDTH=\"2%\">&nbsp</TD>");
	out.println("<TD WIDTH=\"15%\">" + langBean.getCDString("typkey.nameText") + "</TD>");
	out.println("<TD WIDTH=\"15%\">" + langBean.getCDString("typkey.fileCodeText") + "</TD>");
	out.println("<TD WIDTH=\"15%\">" + langBean.getCDString("typkey.fileTypeText") + "</TD>");
	out.println("<TD WIDTH=\"15%\">" + langBean.getCDString("typkey.oddUnstrText") + "</TD>");
	out.println("<TD WIDTH=\"15%\">" + langBean.getCDString("typkey.recLenText") + "</TD>");
	out.println("<TD WIDTH=\"15%\">" + langBean.getCDString("typkey.blockText") + "</TD>");
	out.println("</TR>");
    }



    /**
     * Writes one summary row for a record line: four icon links, then six value cells. A null line
     * produces a single blank cell instead. A parse failure becomes code 29.
     */
    private void printReturn(PrintWriter out, String str, int pos, int firstpos)
    throws CDException {
	String temp = null;
	CDTypeKey cdTypeKey = null;
	CDStatistic stat = null;
	HttpSession session = req.getSession(true);

	if (str != null) {
	    try {
		KQVString kstr = new KQVString(str);
		cdTypeKey = new CDTypeKey(kstr);
	    } catch (KQVException e) {
		throw new CDException(29);
	    }
	    out.println("<TR>");

	    // add new TYPKEY
	    out.print("<TD>");
	    // Every action link carries the record's file position as typfilepos; the do* handlers
	    // seek to that position to read the record again. The type name is passed through
	    // replaceInvalidBrowserCharacters before it goes into the URL.
	    out.println("<A HREF=\"/cdbrowser/servlet/CDServlet?"
			+ "operation=ADDTYPKEY"
			+ "&submit=ADDTYPKEY"
			+ "&typekey_name=" + CDUtils.replaceInvalidBrowserCharacters(cdTypeKey.getTypName())
			+ "&typfilepos=" + pos + "\">"
			+ "<img SRC=/cdbrowser/html/images/AddSmall.gif"
			+ " title=\"" + langBean.getCDString("typkey.addTemplateText") + "\""
			+ " alt=\"" + langBean.getCDString("typkey.addTemplateText") + "\""
			+ " border=0 height=12 width=12" + "></A></TD>");
	    
	    // change TYPKEY
	    out.println("<TD>"
			+ "<A HREF=\"/cdbrowser/servlet/CDServlet?"
			+ "operation=CHGTYPKEY"
			+ "&submit=CHGTYPKEY"
			+ "&typekey_name=" + CDUtils.replaceInvalidBrowserCharacters(cdTypeKey.getTypName())
			+ "&typfilepos=" + pos + "\">"
			+ "<img SRC=/cdbrowser/html/images/ChangeSmall.gif"
			+ " TITLE=\"" + langBean.getCDString("typkey.chgText") + "\""
			+ " ALT=\"" + langBean.getCDString("typkey.chgText") + "\""
			+ " border=0 height=12 width=12" + "></A></TD>");

	    // delete TYPKEY
	    out.println("<TD>"
			+ "<A HREF=\"/cdbrowser/servlet/CDServlet?"
			+ "operation=DELTYPKEY"
			+ "&submit=DELTYPKEY"
			+ "&typekey_name=" + CDUtils.replaceInvalidBrowserCharacters(cdTypeKey.getTypName())
			+ "&typfilepos=" + pos + "\">"
			+ "<img SRC=/cdbrowser/html/images/DeleteSmall.gif"
			+ " TITLE=\"" + langBean.getCDString("typkey.delText") + "\""
			+ " ALT=\"" + langBean.getCDString("typkey.delText") + "\""
			+ " border=0 height=12 width=12" + "></A></TD>");

	    // details about this one
	    out.print("<TD>");
	    out.print("<A HREF=\"/cdbrowser/servlet/CDServlet?operation=TYPDETAIL");
	    // typsumpos carries this page's first position so the detail page's back link can return
	    // to the same summary page.
	    out.println("&typfilepos=" + pos + "&typsumpos=" + firstpos
			+ "\"><img SRC=/cdbrowser/html/images/NG.gif"
			+ " TITLE=\"" + langBean.getCDString("typkey.seeDetailsText") + "\""
			+ " ALT=\"" + langBean.getCDString("typkey.seeDetailsText") + "\""
			+ " width=13 height=13 border=0"  + "></A></TD>");

	    temp = cdTypeKey.getTypName();
	    // Each value cell is written empty when its value is null or empty, so every row keeps six
	    // cells under the six headers.
	    if ((temp != null) && (temp.length() > 0)) {
		out.println("<TD>" + CDUtils.replaceInvalidBrowserCharacters(temp) + "</TD>");
	    } else {
		out.println("<TD></TD>");
	    }

	    temp = cdTypeKey.getFileCode();
	    if ((temp != null) && (temp.length() > 0)) {
		out.println("<TD>" + CDUtils.replaceInvalidBrowserCharacters(temp) + "</TD>");
	    } else {
		out.println("<TD></TD>");
	    }

	    temp = cdTypeKey.getFileType();
	    if ((temp != null) && (temp.length() > 0)) {
		out.println("<TD>" + CDUtils.replaceInvalidBrowserCharacters(temp) + "</TD>");
	    } else {
		out.println("<TD></TD>");
	    }

	    temp = cdTypeKey.getOddUnstr();
	    if ((temp != null) && (temp.length() > 0)) {
		out.println("<TD>" + CDUtils.replaceInvalidBrowserCharacters(temp) + "</TD>");
	    } else {
		out.println("<TD></TD>");
	    }

	    temp = cdTypeKey.getRecordLen();
	    if ((temp != null) && (temp.length() > 0)) {
		out.println("<TD>" + CDUtils.replaceInvalidBrowserCharacters(temp) + "</TD>");
	    } else {
		out.println("<TD></TD>");
	    }

	    temp = cdTypeKey.getBlock();
	    if ((temp != null) && (temp.length() > 0)) {
		out.println("<TD>" + CDUtils.replaceInvalidBrowserCharacters(temp) + "</TD>");
	    } else {
		out.println("<TD></TD>");
	    }
	    out.println("</TR>");

	} else {
	    out.print("<TR><TD bgcolor=\"#FFFFFF\">");

	    out.println("&nbsp;</TD></TR>");
	}
    }


    private void typeKeyFooter(PrintWriter out) {
	HttpSession session = req.getSession(true);
	CDBean cdbean = (CDBean)session.getAttribute("cdbean");

	out.println("</TABLE></form>");
	if (cdbean != null) {
	    out.println(cdbean.getCopyright_div());
	}
	out.println("</BODY></HTML>");
    }

    /**
     * Detail-page counterpart of typekeyHeader. The hidden operation defaults to TYPPREV, and the
     * summary column headers are not written.
     */
    private void typekeyHeaderD(PrintWriter out)
    throws IOException {

	HttpSession session = req.getSession(true);
	CDBean cdbean = (CDBean)session.getAttribute("cdbean");
	String node1 = "";
	if (cdbean != null) {
	    node1 = cdbean.getDirect_node();
	}

	out.println("<HTML>");
	out.println("<HEAD>");
	if (cdbean != null) {
	    out.println(cdbean.getCss_style());
	    out.println(cdbean.getJavascript_nav(session));

	}
	out.println("<script language=\"JavaScript\" src=\"/cdbrowser/jsp/includes/return2SO.js\"></script>");

	out.println("</HEAD>");
	// Start JavaScript Timeout code //
	out.println("<BODY onload=\"setTimeoutWarning();\" onbeforeunload=\"tellParentToKeepGoing();\">");
	// End JavaScript Timeout code //

	if (cdbean != null) {
	    out.println(cdbean.getHeader_div());
	}

	out.println("<h2>");
	out.println(langBean.getCDString("typkey.detailTitle"));
	out.println("</h2>");
	out.println("<form method=\"post\" action=\"/cdbrowser/servlet/CDServlet\">");
	out.println("    <input type=\"hidden\" name=\"CSRF.Token\" value=\"" + CDServlet.getSessionCSRFToken(session) + "\">");
	// TYPPREV is the same operation as the back-to-summary link in typekeyButtonsD.
	out.println("<input type=\"hidden\" name=\"operation\" value=\"TYPPREV\" >");

    }



    /**
     * Lays the record's label and value pairs out in two columns, with the non-empty values split
     * roughly in half between them. Pairs with empty values are skipped. The user's locale from
     * the session is passed to CDTypeKeyKeys along with the parsed record.
     */
    private void printReturnD(PrintWriter out, String str)
    throws CDException, Exception {
	String temp = null;
	int i = 0;
	String td1 = "<TD bgcolor=\"#CCCCCC\" width=\"16%\">";
	String td2 = "<TD width=\"36%\">";
	String td3 = "<TD COLSPAN=\"4\">";

	try {

	    KQVString kstr = new KQVString(str);
	    cdTypeKey = new CDTypeKey(kstr);

	    HttpSession session = req.getSession(true);
	    Locale locale = (Locale) session.getAttribute("userLocale");
	    CDTypeKeyKeys typekeyKeys = new CDTypeKeyKeys(cdTypeKey, locale);
	    String[][] aTypeKeyData = typekeyKeys.getTypeKeyData();

	    Date tempDate = null;
	    int typeKeyLength = aTypeKeyData.length;
	    out.println("<TABLE><FONT size=\"1\"> <TR>");


	    // find and record input index at which two nearly halves of values lie
	    int k = 0;
	    // Counts the non-empty values; half of that count, rounded up, is how many non-empty
	    // entries column 1 should hold.
	    for (int j = 0; j < typeKeyLength; j++) {
		if (aTypeKeyData[j][1].length() > 0)
		    k++;
	    }
	    int col2 =  (k + 1) / 2;  // column 2 starts with index col2
	    k = 0;
	    // Turns that target count into an index. With non-empty values at indices 0, 1, 3, 4 and 5
	    // (five in all), the target is 3, reached at j = 3, so col2 becomes 4. Column 1 then
	    // covers indices 0 to 3, which include three non-empty values, and column 2 starts at
	    // index 4.
	    for (int j = 0; j < typeKeyLength; j++) {
		if (aTypeKeyData[j][1].length() > 0)
		    k++;
		if (k >= col2) {
		    col2 = j + 1;
		    break;
		}
	    }
	    int col1 =  0;  // column 1 begins with 0 and ends before index col2
	    // k now marks where column 1 ends, so col1 reaching it means column 1 is used up.
	    k = col2;

	    // alternate between the entries of column 1 and column 2
	    for (int idx1 = 0; idx1 < typeKeyLength; idx1++) {
		int idx;
		// i counts cells actually written, so even turns take from column 1 and odd turns from
		// column 2. An empty value does not advance i, so the same column is tried again on the
		// next pass. The loop stops when column 1 runs out on an even turn, or after as many
		// passes as there are entries.
		if (i % 2 == 0) {
		    if (col1 >= k)
			break;
		    idx = col1;
		    col1++;
		} else {
		    idx = col2;
		    col2++;
		}
		if (aTypeKeyData[idx][1].length() > 0) {
		    // A new table row starts before each column 1 cell, so each row pairs one entry from
		    // each column.
		    if (i++ % 2 == 0)
			out.println("<tr>");
		    out.println(td1 + aTypeKeyData[idx][0] + "</TD>");
		    // The entry whose label matches the localized message-id label is shown as a link that
		    // calls the page's popUp function on msgPopup.jsp in a 400 by 265 window.
		    if (aTypeKeyData[idx][0].equals(langBean.getCDString("selmsg.msgidLabel"))) {  
			out.print(td2 + "<A HREF=\"#\" onclick=\"popUp('/cdbrowser/jsp/msgPopup.jsp" 
				  + "?msgid=" + CDUtils.replaceInvalidBrowserCharacters(aTypeKeyData[idx][1].toString()) + "','msgwin',400,265);");
			out.println("\">" + CDUtils.replaceInvalidBrowserCharacters(aTypeKeyData[idx][1].toString()) + "</A></TD>");

		    } else {
			out.println(td2 + CDUtils.replaceInvalidBrowserCharacters(aTypeKeyData[idx][1].toString()) + "</TD>");
		    }
		}
	    } // for
	    out.println("</TR>");
	    out.println("</FONT>");

	} catch (KQVException e) {
	    throw new CDException(29);
	}

    }

    /**
     * Writes the detail navigation and action row. It parses the record again and stores it in
     * cdTypeKey so the add, change and delete links can use its type name.
     */
    private void typekeyButtonsD(PrintWriter out, int sumpos, int pos, String str)
    throws CDException {

	try {
	    KQVString kstr = new KQVString(str);
	    cdTypeKey = new CDTypeKey(kstr);
	} catch (KQVException e) {
	    throw new CDException(29);
	}

	HttpSession session = req.getSession(true);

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

	out.println("<TABLE BORDER=\"0\"><TR>");

	out.println("<TD" + width1 + "><A HREF=\"/cdbrowser/servlet/CDServlet?operation=TYPPREV"
		    + "&typsumpos=" + sumpos
		    + "&typbprev=" + sumpos + "\">"
		    + "<img src=\"/cdbrowser/html/images/stop-button.gif\" border=\"0\"  ALIGN=RIGHT"
			+ " TITLE=\"" + langBean.getCDString("misc.backToSummaryText") + "\""
			+ " ALT=\"" + langBean.getCDString("misc.backToSummaryText") + "\">"
		    + "</A></TD>");
	// Previous exists only when pos is at least 1; the first-record link then points at position
	// 0. At pos 0 both are shown as grey images without links.
	long back = pos - 1;
	if (back > -1) {
	    out.println("<TD" + width2 + ">"
			+ "<A HREF=\"/cdbrowser/servlet/CDServlet?operation=TYPDETAIL"
			+ "&typfilepos=" + "0"
			+ "&typsumpos=" + sumpos + "\">"
			+ "<img src=\"/cdbrowser/html/images/double-left-arrow.gif\" border=\"0\"  ALIGN=RIGHT"
			+ " TITLE=\"" + langBean.getCDString("misc.firstDetailText") + "\""
			+ " ALT=\"" + langBean.getCDString("misc.firstDetailText") + "\">"
			+ "</A></TD>");
	    out.println("<TD" + width3 + ">"
			+ "<A HREF=\"/cdbrowser/servlet/CDServlet?operation=TYPDETAIL"
			+ "&typfilepos=" + back
			+ "&typsumpos=" + sumpos + "\">"
			+ "<img src=\"/cdbrowser/html/images/left-arrow.gif\" border=\"0\"  ALIGN=RIGHT"
			+ " TITLE=\"" + langBean.getCDString("misc.previousDetailText") + "\""
			+ " ALT=\"" + langBean.getCDString("misc.previousDetailText") + "\">"
			+ "</A></TD>");
	} else {
	    out.println("<TD" + width2 + ">"
					+"<img src=\"/cdbrowser/html/images/grey-double-left-arrow.gif\" border=\"0\" ALIGN=RIGHT ALT=\"\">"
					+ "</TD>");
	    out.println("<TD" + width3 + ">"
		+"<img src=\"/cdbrowser/html/images/grey-left-arrow.gif\" border=\"0\" ALIGN=RIGHT ALT=\"\">"
		+ "</TD>");
	}

	// Shown one-based: pos 0 with lastLine 30 reads "1 of 30".
	out.println("<TD" + width4 + "ALIGN=CENTER>"  + " " + (pos+1) + " of " + (lastLine) + "</TD>");

	long forward = pos + 1;
	// Next and last are active only while a record follows this one; the last link points at
	// lastLine - 1, the final zero-based position.
	if (forward < lastLine) {
	    out.println("<TD" + width5 +">"
			+ "<A HREF=\"/cdbrowser/servlet/CDServlet?operation=TYPDETAIL"
			+ "&typfilepos=" + forward
			+ "&typsumpos=" + sumpos + "\">"
			+ "<img src=\"/cdbrowser/html/images/right-arrow.gif\" border=\"0\" ALIGN=LEFT"
			+ " TITLE=\"" + langBean.getCDString("misc.nextDetailText") + "\""
			+ " ALT=\"" + langBean.getCDString("misc.nextDetailText") + "\">"
			+ "</A></TD>");

	    out.println("<TD" + width6 +">"
			+ "<A HREF=\"/cdbrowser/servlet/CDServlet?operation=TYPDETAIL"
			+ "&typfilepos=" + (lastLine - 1)
			+ "&typsumpos=" + (sumpos) + "\">"
			+ "<img src=\"/cdbrowser/html/images/double-right-arrow.gif\" border=\"0\" ALIGN=LEFT"
			+ " TITLE=\"" + langBean.getCDString("misc.lastDetailText") + "\""
			+ " ALT=\"" + langBean.getCDString("misc.lastDetailText") + "\">"
		    + "</A></TD>");
	} else {
					out.println("<TD" + width5 + ">"
    			+"<img src=\"/cdbrowser/html/images/grey-right-arrow.gif\" border=\"0\" ALIGN=LEFT ALT=\"\">"
    			+ "</TD>");
					out.println("<TD" + width6 + ">"
	    		+"<img src=\"/cdbrowser/html/images/grey-double-right-arrow.gif\" border=\"0\" ALIGN=LEFT ALT=\"\">"
		    	+ "</TD>");

	}

	//add button
	out.print("<TD" + width7 + ">");
	// Links back into the same operations that summary rows use, with the current position, so
	// add, change and delete behave the same from either page.
	out.println("<A HREF=\"/cdbrowser/servlet/CDServlet?"
		    + "operation=ADDTYPKEY"
		    + "&submit=ADDTYPKEY"
		    + "&name=" + CDUtils.replaceInvalidBrowserCharacters(cdTypeKey.getTypName())
		    + "&typfilepos=" + pos
		    + "&submit=CHGTYPKEY" + "\">"
		    + "<img SRC=/cdbrowser/html/images/Add.gif"
		    + " title=\"" + langBean.getCDString("typkey.addTemplateText") + "\""
		    + " alt=\"" + langBean.getCDString("typkey.addTemplateText") + "\""
		    + " border=0 "
		    + "></A></TD>");

			   
	// change button
	out.println("<TD" + width8 + ">"
		    + "<A HREF=\"/cdbrowser/servlet/CDServlet?operation=CHGTYPKEY"
		    + "&submit=CHGTYPKEY"
		    + "&name=" + CDUtils.replaceInvalidBrowserCharacters(cdTypeKey.getTypName())
		    + "&typfilepos=" + pos + "\">"
		    + "<img SRC=/cdbrowser/html/images/Change.gif"
			+ " TITLE=\"" + langBean.getCDString("typkey.chgText") + "\""
			+ " ALT=\"" + langBean.getCDString("typkey.chgText") + "\""
			+ " border=0 "
		    + "></A></TD>");

	// delete button
	out.println("<TD" + width9 + ">"
		    + "<A HREF=\"/cdbrowser/servlet/CDServlet?operation=DELTYPKEY"
		    + "&submit=DELTYPKEY"
		    + "&name=" + CDUtils.replaceInvalidBrowserCharacters(cdTypeKey.getTypName())
		    + "&typfilepos=" +  pos + "\">"
		    + "<img SRC=/cdbrowser/html/images/Delete.gif"
		    + " TITLE=\"" + langBean.getCDString("typkey.delText") + "\""
		    + " ALT=\"" + langBean.getCDString("typkey.delText") + "\""
		    + " border=0 "
		    + "></A></TD>");

	out.println("</TR></Table>");

    }

    private void typekeyFooterD(PrintWriter out) {
	HttpSession session = req.getSession(true);
	CDBean cdbean = (CDBean)session.getAttribute("cdbean");

	out.println("</TR></Table>");
	if (cdbean != null) {
	    out.println(cdbean.getCopyright_div());
	}
	out.println("</BODY></HTML>");
    }

}
