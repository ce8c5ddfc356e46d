/*
 * Renders the netmap node entries that an earlier select wrote to filepath, one record per line: a
 * paged list with add, change, delete, export and details links per row, a detail page with every
 * key of one record, and the entry forms. Each method reopens the file through openFile or
 * readNode, so the positions the links carry are line indexes in that file. The entry forms are a
 * CDNodeBean put in the session under cdnodebean followed by a redirect to a JSP. Export writes
 * one record as text under temp/ below cdPath, and import parses such text back into an add form.
 */
package com.obbenor.cdbrowser.servlet;

import com.obbenor.cd.sdk.CDNode;
import com.obbenor.cd.sdk.KQVString;
import com.obbenor.cd.sdk.KQVException;
import com.obbenor.cd.sdk.Node;
import com.obbenor.cdbrowser.bean.CDBean;
import com.obbenor.cdbrowser.bean.CDLangBean;
import com.obbenor.cdbrowser.bean.CDNodeBean;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * CDSelnodeReturn shows the node entries of the netmap: the list, the details, the entry
 * pages, and the export and import of one entry
 */
public class CDSelnodeReturn implements CDAttribute {
	String filepath = null;
	/**
	 * reopened by openFile on each call and closed after reading.
	 */
	CDFile nodeFile = null;
	Node node = null;
	HttpServletRequest req = null;
	HttpServletResponse res = null;
	CDLangBean langBean;
	/**
	 * replaced by doIt with the line count derived from the screen height.
	 */
	int maxLine = 12;
	String defaultOS = null;
	CDAPIWrapper apiwrapper = null;
	/**
	 * number of records in the file, set by each openFile.
	 */
	int lastLine = 0;
	/**
	 * the last entry read or imported by doExport, doDetail or doImport.
	 */
	CDNode cdNode = null;
	/**
	 * directory that holds temp/, where doExport writes.
	 */
	String cdPath = null;

	/** the columns of the list: label and record key */
	static final String[][] COLUMNS = {{"Node Name", "NAME"}, {"Operating System", "RMOS"}, {"Address", "ADDRESS"},
		{"Port", "PORT"}, {"Description", "DESCRIPTION"}};

	public CDSelnodeReturn(HttpServletRequest req, HttpServletResponse res, String filepath, Node node,
			CDAPIWrapper apiwrapper, String cdPath) {
		this.req = req;
		this.res = res;
		this.filepath = filepath;
		this.node = node;
		this.apiwrapper = apiwrapper;
		this.cdPath = cdPath;
		HttpSession session = req.getSession(true);
		defaultOS = (String)session.getAttribute("defaultos");
		// the language bean that CDServlet.initSession stores for every new session.
		langBean = (CDLangBean) session.getAttribute("langBean");
	}

	/**
	 * open the file of the last select
	 */
	private void openFile() throws CDException {
		// FileNotFoundException must be caught before IOException, its superclass, or the code
		// does not compile; this gives codes 1, 2 and 12.
		try {
			nodeFile = new CDFile(filepath, apiwrapper.getFileVector());
			lastLine = nodeFile.getLast();
		} catch (SecurityException e) {
			throw new CDException(2);
		} catch (FileNotFoundException e) {
			throw new CDException(1);
		} catch (IOException e) {
			throw new CDException(12);
		}
	}

	/**
	 * the node entry at pos of the file of the last select
	 */
	private CDNode readNode(int pos) throws CDException {
		// the file is opened and closed on every call, so nothing stays open between requests.
		openFile();
		try {
			nodeFile.setPos(pos);
			String cstr = nodeFile.getLine();
			nodeFile.close();
			// a pos at or past the end reads null and gives code 1, the same code as a missing
			// file.
			if (cstr == null)
				throw new CDException(1);
			return new CDNode(node.getConnectionInfo(), new KQVString(cstr));
		} catch (KQVException e) {
			throw new CDException(29);
		} catch (IOException e) {
			throw new CDException(12);
		}
	}

	/**
	 * fill in the bean from a node entry and send the page that shows it
	 */
	private void showBean(CDNode entry, boolean template, String title, String button, String action, String jsp) throws CDException {
		HttpSession session = req.getSession(true);
		// with entry null (doAddNew) the form shows only the title, button and action, leaving
		// every field empty.
		CDNodeBean nbean = new CDNodeBean();
		nbean.setTitle(langBean.getCDString(title));
		nbean.setButton(langBean.getCDString(button));
		nbean.setAction(action);
		nbean.setNetmapUDTSupport((String)session.getAttribute("NETMAP_UDT_SUPPORT"));
		if (entry != null) {
			// template mode copies every field of an existing entry except its name, so a new
			// entry starts from the one chosen.
			nbean.setNodeName(template ? "" : entry.getNodeName());
			nbean.setOs(entry.kqv.stringFromKey("RMOS"));
			nbean.setAddress(entry.kqv.stringFromKey("ADDRESS"));
			nbean.setPort(entry.kqv.stringFromKey("PORT"));
			nbean.setProtocol(entry.kqv.stringFromKey("TYPE"));
			nbean.setPaths(entry.kqv.stringFromKey("PATHS"));
			nbean.setDescription(entry.kqv.stringFromKey("DESCRIPTION"));
			nbean.setContactName(entry.kqv.stringFromKey("CONTACTNAME"));
			nbean.setContactPhone(entry.kqv.stringFromKey("CONTACTPHONE"));
		}
		// stored before the redirect, since the JSP reads it from the session on the next request.
		session.setAttribute("cdnodebean", nbean);
		try {
			res.sendRedirect(apiwrapper.getJSPPath() + jsp);
		} catch (IOException e) {
			throw new CDException(12);
		}
	}

	public void doAdd(int pos, int sumpos, Hashtable CDParmTable) throws CDException {
		// the entry at pos becomes a template for a new entry.
		showBean(readNode(pos), true, "netmap.addNewNodeTitle", "netmap.addNodeButton", "ADDNODEREQ", "nodeentry.jsp");
	}

	public void doAddNew(int pos, int sumpos, Hashtable CDParmTable) throws CDException {
		showBean(null, false, "netmap.addNewNodeTitle", "netmap.addNodeButton", "ADDNODEREQ", "nodeentry.jsp");
	}

	public void doChg(int pos, int sumpos, Hashtable CDParmTable) throws CDException {
		showBean(readNode(pos), false, "netmap.chgNodeTitle", "netmap.chgNodeButton", "CHGNODEREQ", "nodeentry.jsp");
	}

	public void doDel(int pos, int sumpos, Hashtable CDParmTable) throws CDException {
		// the same bean goes to the delete page delnode.jsp with the DELNODEREQ action.
		showBean(readNode(pos), false, "netmap.delNodeTitle", "netmap.delNodeButton", "DELNODEREQ", "delnode.jsp");
	}

	/**
	 * the uploaded entry (localfile, as written by doExport) fills in a new entry
	 */
	public void doImport(int pos, int sumpos, Hashtable CDParmTable) throws CDException {
		String entry = CDUtils.getHashString(CDParmTable, "localfile");
		// an empty upload gives code 35.
		if (entry == null || entry.length() == 0)
			throw new CDException(35);
		if (entry.startsWith("'") && entry.endsWith("'"))
			entry = entry.substring(1, entry.length() - 1);
		try {
			// the trim also drops the "\r\n" that doExport appends.
			cdNode = new CDNode(node.getConnectionInfo(), new KQVString(entry.trim()));
		} catch (KQVException e) {
			throw new CDException(29);
		}
		// unlike doAdd the imported name is kept, and the form adds a new entry.
		showBean(cdNode, false, "netmap.addNewNodeTitle", "netmap.addNodeButton", "ADDNODEREQ", "nodeentry.jsp");
	}

	/**
	 * write the entry at pos to temp/save<session><user>/<node>.cdn and link to it
	 */
	public void doExport(int pos, int sumpos, Hashtable CDParmTable) throws CDException {
		cdNode = readNode(pos);
		HttpSession session = req.getSession(true);
		Properties props = new Properties(apiwrapper.getCDPropertyTable());
		// e.g. session id "AB%12" and user_id "joe" give "saveAB-12joe", so each session and user
		// gets its own folder.
		String dirName = "save" + session.getId().replace('%', '-') + CDUtils.getPropertyString(props, "user_id");
		String justFilename = cdNode.getNodeName().toLowerCase() + ".cdn";
		File dir = new File(cdPath + File.separator + "temp" + File.separator + dirName);
		File file = new File(dir, justFilename);
		try {
			// a node name whose file would resolve outside dir (e.g. one holding ".." or a
			// separator) gives code 33 before anything is written.
			if (!file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator))
				throw new CDException(33, "Invalid node name: " + cdNode.getNodeName());
			dir.mkdirs();
			// RandomAccessFile in "rw" mode does not truncate, so without the delete a shorter
			// record would leave the tail of an earlier, longer export.
			file.delete();
			RandomAccessFile out = new RandomAccessFile(file, "rw");
			try {
				out.writeBytes(cdNode.toString() + "\r\n");
			} finally {
				out.close();
			}
			// the download URL, the bare file name and the folder go to the session for the pages
			// that follow.
			session.setAttribute("save.filename", "../cdbrowser/temp/" + dirName + "/" + justFilename);
			session.setAttribute("just.filename", justFilename);
			session.setAttribute("save.filename.dir", dir.getPath());
			new CDMessage(req, res).printResponse("Node entry exported to", "", dirName + "/" + justFilename, apiwrapper);
		} catch (IOException e) {
			throw new CDException(12);
		}
	}

	/**
	 * the details of the entry at pos: every key of the record
	 */
	public void doDetail(int pos, int sumpos) throws CDException {
		cdNode = readNode(pos);
		try {
			PrintWriter out = header(langBean.getCDString("netmap.nodeDetailTitle"));
			// one-based, e.g. pos 0 of 30 records shows "1 of 30"; lastLine was set by the
			// openFile inside readNode.
			out.println("<p>" + (pos + 1) + " of " + lastLine + "</p>");
			out.println("<TABLE BORDER=\"0\">");
			for (Enumeration keys = cdNode.kqv.keys(); keys.hasMoreElements();) {
				String key = (String) keys.nextElement();
				out.println("<TR><TD bgcolor=\"#CCCCCC\">" + key + "</TD><TD>"
						+ CDUtils.replaceInvalidBrowserCharacters(cdNode.kqv.stringFromKey(key)) + "</TD></TR>");
			}
			out.println("</TABLE>");
			// the back link returns to the list page that starts at sumpos.
			out.println("<A HREF=\"/cdbrowser/servlet/CDServlet?operation=NODEPREV&nodebprev=" + sumpos + "\">"
					+ langBean.getCDString("misc.backToSummaryText") + "</A>");
			footer(out);
		} catch (IOException e) {
			throw new CDException(12);
		}
	}

	/**
	 * the page of entries that starts at inpos (the last page when inpos is negative)
	 */
	public void doIt(int inpos, int inprevpos) throws CDException {
		maxLine = CDUtils.getScreenLines(apiwrapper.getScreenHeight());
		openFile();
		int firstpos = inpos;
		if (firstpos < 0)
			firstpos = Math.max(0, (lastLine - 1) / maxLine * maxLine);
		try {
			PrintWriter out = header(langBean.getCDString("netmap.nodeEntriesTitle"));
			String link = "<A HREF=\"/cdbrowser/servlet/CDServlet?operation=";
			// exclusive end of the page, capped at the record count.
			int nextpos = Math.min(firstpos + maxLine, lastLine);
			out.println("<TABLE BORDER=\"0\"><TR>");
			// First and Previous appear only past the first page, and Previous never goes below 0.
			out.println("<TD>" + (firstpos > 0 ? link + "NODEFIRST\">" + langBean.getCDString("misc.firstPageText") + "</A> "
					+ link + "NODEPREV&nodebprev=" + Math.max(0, firstpos - maxLine) + "\">"
					+ langBean.getCDString("misc.previousPageText") + "</A>" : "") + "</TD>");
			out.println("<TD ALIGN=CENTER>" + (lastLine > 0 ? (firstpos + 1) + " - " + nextpos + " of " + lastLine : "") + "</TD>");
			// Next and Last appear only while records remain; Last passes -1 so that doIt computes
			// the last page.
			out.println("<TD>" + (nextpos < lastLine ? link + "NODENEXT&nodebprev=" + firstpos + "&nodenext=" + nextpos + "\">"
					+ langBean.getCDString("misc.nextPageText") + "</A> " + link + "NODELAST&nodelast=-1\">"
					+ langBean.getCDString("misc.lastPageText") + "</A>" : "") + "</TD>");
			out.println("<TD>" + link + "ADDNODENEW\"><img src=\"/cdbrowser/html/images/Add.gif\" border=\"0\" TITLE=\""
					+ langBean.getCDString("netmap.addNodeButton") + "\" ALT=\"" + langBean.getCDString("netmap.addNodeButton")
					+ "\"></A></TD>");
			out.println("</TR></TABLE>");
			// CDServlet.run reads multipart posts through CDMultiPartForm and refuses any post
			// without the session's token, so the import form carries it.
			out.println("<form method=\"post\" action=\"/cdbrowser/servlet/CDServlet\" enctype=\"multipart/form-data\">");
			out.println("<input type=\"hidden\" name=\"CSRF.Token\" value=\"" + CDServlet.getSessionCSRFToken(req.getSession(true)) + "\">");
			out.println("<input type=\"hidden\" name=\"operation\" value=\"IMPORTNODE\">");
			out.println("<input type=\"file\" name=\"localfile\"> <input type=\"submit\" name=\"submit\" value=\""
					+ langBean.getCDString("netmap.importNodeText") + "\"></form>");
			out.println("<TABLE BORDER=\"0\"><TR bgcolor=\"#CCCCCC\"><TD></TD><TD></TD><TD></TD><TD></TD><TD></TD>");
			for (int i = 0; i < COLUMNS.length; i++)
				out.println("<TD>" + COLUMNS[i][0] + "</TD>");
			out.println("</TR>");
			nodeFile.setPos(firstpos);
			// at most maxLine rows; getPos returning -1 also ends the page.
			for (int line = 0; line < maxLine; line++) {
				int pos = nodeFile.getPos();
				if (pos >= lastLine || pos == -1)
					break;
				CDNode entry = new CDNode(node.getConnectionInfo(), new KQVString(nodeFile.getLine()));
				// each row's links carry its own file position and the first position of this
				// page.
				String at = "&nodefilepos=" + pos + "&nodesumpos=" + firstpos + "\">";
				out.println("<TR><TD>" + link + "ADDNODE" + at + "<img SRC=/cdbrowser/html/images/AddSmall.gif TITLE=\"Add\" ALT=\"Add\" border=0></A></TD>");
				out.println("<TD>" + link + "CHGNODE" + at + "<img SRC=/cdbrowser/html/images/ChangeSmall.gif TITLE=\"Change\" ALT=\"Change\" border=0></A></TD>");
				out.println("<TD>" + link + "DELNODE" + at + "<img SRC=/cdbrowser/html/images/DeleteSmall.gif TITLE=\"Delete\" ALT=\"Delete\" border=0></A></TD>");
				out.println("<TD>" + link + "EXPORTNODE" + at + "<img SRC=/cdbrowser/html/images/Export24.gif TITLE=\""
						+ langBean.getCDString("netmap.exportNodeText") + "\" ALT=\"" + langBean.getCDString("netmap.exportNodeText")
						+ "\" border=0 height=12 width=12></A></TD>");
				out.println("<TD>" + link + "NODEDETAIL" + at + "<img SRC=/cdbrowser/html/images/NG.gif TITLE=\"Details\" ALT=\"Details\" border=0></A></TD>");
				for (int i = 0; i < COLUMNS.length; i++)
					out.println("<TD>" + CDUtils.replaceInvalidBrowserCharacters(entry.kqv.stringFromKey(COLUMNS[i][1])) + "</TD>");
				out.println("</TR>");
			}
			out.println("</TABLE>");
			nodeFile.close();
			footer(out);
		} catch (KQVException e) {
			// the file is closed before a record that fails to parse turns into code 29.
			CDUtils.close(nodeFile);
			throw new CDException(29);
		} catch (IOException e) {
			CDUtils.close(nodeFile);   // before the file is deleted
			// a read error also removes the select file when it still exists, then gives code 12.
			if (new File(filepath).exists())
				new File(filepath).delete();
			throw new CDException(12);
		}
	}

	/**
	 * the start of a page: the menu, the header and the title
	 */
	private PrintWriter header(String title) throws IOException {
		HttpSession session = req.getSession(true);
		CDBean cdbean = (CDBean)session.getAttribute("cdbean");
		// the charset has to be set before getWriter so that the writer encodes in UTF-8.
		res.setContentType("text/html;charset=UTF-8");
		PrintWriter out = res.getWriter();
		out.println("<HTML><HEAD>");
		// without a cdbean in the session the page has no style, navigation script or header div.
		if (cdbean != null) {
			out.println(cdbean.getCss_style());
			out.println(cdbean.getJavascript_nav(session));
		}
		out.println("<script language=\"JavaScript\" src=\"/cdbrowser/jsp/includes/return2SO.js\"></script>");
		out.println("</HEAD>");
		out.println("<BODY onload=\"setTimeoutWarning();\" onbeforeunload=\"tellParentToKeepGoing();\">");
		if (cdbean != null)
			out.println(cdbean.getHeader_div());
		out.println("<h2>" + title + "</h2>");
		return out;
	}

	private void footer(PrintWriter out) {
		CDBean cdbean = (CDBean)req.getSession(true).getAttribute("cdbean");
		if (cdbean != null)
			out.println(cdbean.getCopyright_div());
		out.println("</BODY></HTML>");
	}
}
