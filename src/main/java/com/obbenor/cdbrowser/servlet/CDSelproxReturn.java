package com.obbenor.cdbrowser.servlet;

import com.obbenor.cd.sdk.CDProx;
import com.obbenor.cd.sdk.CDProxKeys;
import com.obbenor.cd.sdk.CDStatistic;
import com.obbenor.cd.sdk.KQVException;
import com.obbenor.cd.sdk.KQVString;
import com.obbenor.cd.sdk.Node;
import com.obbenor.cdbrowser.bean.CDBean;
import com.obbenor.cdbrowser.bean.CDLangBean;
import com.obbenor.cdbrowser.bean.CDProxBean;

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
 * This class will process the return of a Proxy selection request
 *
 */
@SuppressWarnings("rawtypes")
public class CDSelproxReturn implements CDAttribute {

	String fileprox = null;
	CDFile proxFile = null;
	Node node = null;
	HttpServletRequest req = null;
	HttpServletResponse res = null;
	CDLangBean langBean;
	/**
	 * This is replaced in doIt by the line count derived from the screen height.
	 */
	int maxLine = 12;
	String[] appcArray;
	CDAPIWrapper apiwrapper = null;
	int lastLine = 0;
	CDProx cdProx = null;

	/**
	 * CDSelproxReturn constructor
	 * 
	 * Initialize class objects.
	 * 
	 * @param req
	 *            the request object sent from the servlet
	 * @param res
	 *            the response object sent from the servlet
	 * @param fileprox
	 *            the fully qualified filename that contains the proxies
	 * @param node
	 *            the node connection object
	 * @param apiwrapper
	 *            the API wrapper
	 */
	public CDSelproxReturn(HttpServletRequest req,
			HttpServletResponse res, String fileprox, Node node,
			CDAPIWrapper apiwrapper) {
		this.req = req;
		this.res = res;
		this.fileprox = fileprox;
		this.node = node;
		this.apiwrapper = apiwrapper;// Load the appropriate Language bean.
		// The session must already hold "langBean"; every page and bean title below reads its
		// strings from it.
		langBean = (CDLangBean) req.getSession().getAttribute("langBean");

	}

	/**
	 * Process the request once the user has indicated they want to add a proxy
	 * object.
	 * 
	 * @param pos - position in the file
	 * @param sumpos - position in summary
	 * @param CDParmTable - table of parameters
	 * @throws CDException
	 */
	public void doAdd(int pos, int sumpos, Hashtable CDParmTable)
			throws CDException {
		Vector fileVector = apiwrapper.getFileVector();
		//
		// Read the selected line into the proxy object
		//
		if (fileprox != null) {
			try {
				proxFile = new CDFile(fileprox, fileVector);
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
			proxFile.setPos(pos);
			cstr = proxFile.getLine();
			if (cstr != null) {
				HttpSession session = req.getSession(true);
				KQVString kstr = new KQVString(cstr);
				cdProx = new CDProx(node.getConnectionInfo(), kstr);

				//
				// Create a new dataBean
				//
				session.removeAttribute("cdproxbean");
				CDProxBean nbean = new CDProxBean();
				nbean.setTitle(langBean.getCDString("proxy.addTitle"));
				nbean.setButton(langBean.getCDString("proxy.addButton"));
				nbean.setAction("ADDPROXREQ");
				nbean.setDefaultValues((String)session.getAttribute("defaultos"));
				fillInBean(nbean, cdProx);
				// The selected entry is used as a template for the new proxy, but the remote user
				// is cleared so the add form starts without one.
				nbean.setRemoteUser("");
				session.setAttribute("cdproxbean", nbean);
				//
				// forward
				//
				String url = apiwrapper.getJSPPath() + "proxy.jsp";
				res.sendRedirect(url);
			}
			proxFile.close();
		} catch (KQVException e) {
			// Every failure, from parsing (CDException 29) or anything else (12), removes the
			// proxy file as well as ending the request.
			CDUtils.close(proxFile);   // before the file is deleted
			if (new File(fileprox).exists()) {
				new File(fileprox).delete();
			}
			throw new CDException(29);
		} catch (Exception e) {
			CDUtils.close(proxFile);   // before the file is deleted
			if (new File(fileprox).exists()) {
				new File(fileprox).delete();
			}
			throw new CDException(12);
		}
		return;

	}

	/**
	 * Process the request once the user indicates they want to add a new proxy
	 * object when you are starting at a blank list.
	 * 
	 * @param pos position in the file
	 * @param sumpos position in the summary
	 * @param CDParmTable table of parameters
	 * @throws CDException
	 */
	public void doAddNew(int pos, int sumpos, Hashtable CDParmTable)
			throws CDException {
		try {

			HttpSession session = req.getSession(true);

			// Create a new dataBean
			//
			cdProx = null;
			session.removeAttribute("cdproxbean");
			CDProxBean nbean = new CDProxBean();
			nbean.setTitle(langBean.getCDString("proxy.addTitle"));
			nbean.setButton(langBean.getCDString("proxy.addButton"));
			nbean.setAction("ADDPROXREQ");
			nbean.setDefaultValues((String)session.getAttribute("defaultos"));
			session.setAttribute("cdproxbean", nbean);
			//
			// forward
			//
			String url = apiwrapper.getJSPPath() + "proxy.jsp";
			res.sendRedirect(url);

		} catch (Exception e) {
			CDUtils.close(proxFile);   // before the file is deleted
			if (new File(fileprox).exists()) {
				new File(fileprox).delete();
			}
			throw new CDException(12);
		}
		return;

	}

	/**
	 * Process the request once the user indicates they want to change the
	 * proxy's information in some way.
	 * 
	 * @param pos - position in the file
	 * @param sumpos - position in the summary
	 * @param CDParmTable -table of parameters
	 * @throws CDException
	 */
	public void doChg(int pos, int sumpos, Hashtable CDParmTable)
			throws CDException {
		Vector fileVector = apiwrapper.getFileVector();
		//
		// Read the selected line into the proxy object
		//
		if (fileprox != null) {
			try {
				proxFile = new CDFile(fileprox, fileVector);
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
			proxFile.setPos(pos);
			cstr = proxFile.getLine();
			if (cstr != null) {
				HttpSession session = req.getSession(true);

				KQVString kstr = new KQVString(cstr);

				cdProx = new CDProx(node.getConnectionInfo(), kstr);

				//
				// Create a new dataBean
				//
				session.removeAttribute("cdproxbean");
				CDProxBean nbean = new CDProxBean();
				nbean.setTitle(langBean.getCDString("proxy.chgTitle"));
				nbean.setButton(langBean.getCDString("proxy.chgButton"));
				nbean.setAction("CHGPROXREQ");
				nbean.setDefaultValues((String)session.getAttribute("defaultos"));
				fillInBean(nbean, cdProx);
				session.setAttribute("cdproxbean", nbean);
				//
				// forward
				//
				String url = apiwrapper.getJSPPath() + "proxy.jsp";
				res.sendRedirect(url);
			}
			proxFile.close();
		} catch (KQVException e) {
			CDUtils.close(proxFile);   // before the file is deleted
			if (new File(fileprox).exists()) {
				new File(fileprox).delete();
			}
			throw new CDException(29);
		} catch (Exception e) {
			CDUtils.close(proxFile);   // before the file is deleted
			if (new File(fileprox).exists()) {
				new File(fileprox).delete();
			}
			throw new CDException(12);
		}
		return;

	}

	/**
	 * Process the request once the user indicates they want to delete the
	 * proxy.
	 * 
	 * @param pos - position in the file
	 * @param sumpos - position in the summary
	 * @param CDParmTable - table of parameters
	 * @throws CDException
	 */
	public void doDel(int pos, int sumpos, Hashtable CDParmTable)
			throws CDException {
		Vector fileVector = apiwrapper.getFileVector();
		//
		// Read the selected line into the proxy object
		//
		if (fileprox != null) {
			try {
				proxFile = new CDFile(fileprox, fileVector);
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
			proxFile.setPos(pos);
			cstr = proxFile.getLine();
			if (cstr != null) {
				HttpSession session = req.getSession(true);
				KQVString kstr = new KQVString(cstr);
				cdProx = new CDProx(node.getConnectionInfo(), kstr);

				//
				// Create a new dataBean
				//
				session.removeAttribute("cdproxbean");
				CDProxBean nbean = new CDProxBean();
				nbean.setTitle(langBean.getCDString("proxy.delTitle"));
				nbean.setButton(langBean.getCDString("proxy.delButton"));
				nbean.setAction("DELPROXREQ");
				// Default values are not set for a delete, since delproxy.jsp only confirms the
				// selected entry.
				fillInBean(nbean, cdProx);
				session.setAttribute("cdproxbean", nbean);
				//
				// forward
				//
				String url = apiwrapper.getJSPPath() + "delproxy.jsp";
				res.sendRedirect(url);
			}
			proxFile.close();
		} catch (KQVException e) {
			CDUtils.close(proxFile);   // before the file is deleted
			if (new File(fileprox).exists()) {
				new File(fileprox).delete();
			}
			throw new CDException(29);
		} catch (Exception e) {
			CDUtils.close(proxFile);   // before the file is deleted
			if (new File(fileprox).exists()) {
				new File(fileprox).delete();
			}
			throw new CDException(12);
		}
		return;

	}

	/**
	 * Process the request once the user indicates they want to see the details
	 * of the proxy.
	 * 
	 * @param pos - position in the file
	 * @param sumpos - position in the summary
	 * @throws CDException
	 */
	public void doDetail(int pos, int sumpos) throws CDException {
		Vector fileVector = apiwrapper.getFileVector();
		//
		// Read the selected line into the proxy object
		//
		if (fileprox != null) {
			try {
				proxFile = new CDFile(fileprox, fileVector);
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
			// The content type is set before getWriter so the writer uses UTF-8.
			res.setContentType("text/html;charset=UTF-8");
			PrintWriter out = res.getWriter();
			//
			// Write out the header
			//
			lastLine = proxFile.getLast();
			proxHeaderD(out);

			//
			// Find the position specified
			//
			proxFile.setPos(pos);
			//
			// Print out the selected proxy
			//
			cstr = proxFile.getLine();
			if (cstr != null) {
				proxButtonsD(out, sumpos, pos, cstr);
			}
			// Runs even when no line was read at the position, so the detail table is still
			// attempted.
			printReturnD(out, cstr);
			//
			// Close out the footer
			//
			proxFooterD(out);
			proxFile.close();
		} catch (Exception e) {
			CDUtils.close(proxFile);   // before the file is deleted
			if (new File(fileprox).exists()) {
				new File(fileprox).delete();
			}
			throw new CDException(12);
		}
		return;
	}

	/**
	 * Process the request.
	 * 
	 * @param inpos
	 *            starting position in file
	 * @param inprevpos
	 *            previous position in file
	 * @throws CDException
	 */
	public void doIt(int inpos, int inprevpos) throws CDException {
		int line;
		String cstr = null;
		int lastpos, pos, firstpos, prevpos;
		Vector fileVector = apiwrapper.getFileVector();

		//
		// Determine # of lines on a page
		//
		
		long height = apiwrapper.getScreenHeight();
		maxLine = CDUtils.getScreenLines(height);

		//
		// Read the selected line into the proxy object
		//
		if (fileprox != null) {
			try {
				proxFile = new CDFile(fileprox, fileVector);
			} catch (SecurityException e) {
				throw new CDException(2);
			} catch (FileNotFoundException e) {
				throw new CDException(1);
			} catch (IOException e) {
				throw new CDException(12);
			}
		}
		line = 1;
		pos = 0;
		firstpos = inpos;
		lastpos = 0;
		//
		// Find the top of the page
		//
		try {
			lastLine = proxFile.getLast();
		} catch (IOException e) {
			CDUtils.close(proxFile);   // before the file is deleted
			if (new File(fileprox).exists()) {
				new File(fileprox).delete();
			}
			throw new CDException(12);
		}
		// A negative start position means the last page
		if (firstpos < 0) {
			firstpos = lastLine - (lastLine % maxLine);
			if ((lastLine % maxLine) < 1) {
				firstpos = firstpos - maxLine;
			}
			if (firstpos < 0) {
				firstpos = 0;
			}
		}
		//
		// Determine the next page. If at the end don't display
		//
		if (firstpos + maxLine >= lastLine) {
			lastpos = 0;
		}
		//
		// Determine the previous page. If at the beginning don't display
		//
		prevpos = firstpos - maxLine;
		if (prevpos < 0) {
			prevpos = 0;
		}
		try {
			res.setContentType("text/html;charset=UTF-8");
			PrintWriter out = res.getWriter();
			//
			// Write out the header
			//
			proxHeader(out, firstpos, prevpos, lastpos);

			//
			// Find the position specified
			//
			if (firstpos > 0) {
				proxFile.setPos(firstpos);
			}
			//
			// Print out the selected proxies
			//
			while (line <= maxLine && line <= lastLine) {
				pos = proxFile.getPos();
				if (pos >= lastLine || pos == -1) {
					break;

				}
				cstr = proxFile.getLine();
				printReturn(out, cstr, pos, firstpos);
				line++;
			}
			//
			// Close out the footer
			//
			proxFooter(out);
			proxFile.close();
			proxFile = null;
		} catch (Exception e) {
			CDUtils.close(proxFile);   // before the file is deleted
			if (new File(fileprox).exists()) {
				new File(fileprox).delete();
			}
			throw new CDException(12);
		}
		return;

	}

	/**
	 * Loads the proxy into CDProxBean
	 * @param bean from request scope
	 * @param nd the proxy
	 */
	private void fillInBean(CDProxBean bean, CDProx nd) {
		HttpSession session = req.getSession(true);
		String defaultOS = (String)session.getAttribute("defaultos");
		// The session must hold "defaultos". Here the match is exact and case-sensitive, whereas
		// proxHeader ignores case. On HP NonStop the remote user and node come from the NonStop
		// fields.
		if (!defaultOS.equals("HP NonStop")) {
			bean.setRemoteUser(nd.getProxName());
			bean.setRemoteNode(nd.getRemoteNode());
		} else {
			bean.setRemoteUser(nd.getRemoteUseridNonStop());
			bean.setRemoteNode(nd.getRemoteNodeNonStop());
		}
		// Empty upload or download values are not set, so the bean keeps its own defaults for
		// them.
		String uploadStr = nd.getUpload();
		if (uploadStr != null && uploadStr.length() > 0) {
			bean.setUpload(uploadStr);
		}
		bean.setUploadDirectory(nd.getUploadDirectory());
		String downloadStr = nd.getDownload();
		if (downloadStr != null && downloadStr.length() > 0) {
			bean.setDownload(downloadStr);
		}
		bean.setDownloadDirectory(nd.getDownloadDirectory());
		bean.setLocalPassword(nd.getLocalPassword());
		bean.setLocalUserid(nd.getLocalUserid());
		bean.setProcessDirectory(nd.getProcessDirectory());
		bean.setProgramDirectory(nd.getProgramDirectory());
		bean.setOriginalUser(nd.getOriginalUser());
	}

	/**
	 * Replaces the characters &amp;, &lt;, &gt; and &quot; in a file name with
	 * their HTML character references.
	 * 
	 * @param inFileName -
	 *            filename to filter
	 * @return - filtered filename
	 */
	private String filterFileName(String inFileName) {
		String filename = new String(inFileName);
		// The ampersand must be replaced first. Otherwise the "&" in the references added below
		// would be escaped again, so "a<b" would end as "a&#38;#60;b" instead of "a&#60;b".
		filename = replaceStrWithStr(filename, "&", "&#38;");
		filename = replaceStrWithStr(filename, "<", "&#60;");
		filename = replaceStrWithStr(filename, ">", "&#62;");
		filename = replaceStrWithStr(filename, "\"", "&#34;");
		return filename;
	}

	/**
	 * Does the transmittable field indicate that it can't cross a network.
	 * 
	 * @param str -
	 *            fields to check
	 * @return - T/F
	 */
	private boolean isNontransmittable(String[] str) {
		// Check for an "N" in the field
		if (str[6].indexOf('N') >= 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Prints out a row from the proxy file
	 * 
	 * @param out
	 *            Stream to write to.
	 * @param str
	 *            the proxy to display
	 * @param pos
	 *            the current position in the proxy file
	 * @param firstpos
	 *            the first line to be displayed
	 * @throws CDException
	 */
	private void printReturn(PrintWriter out, String str, int pos, int firstpos)
			throws CDException {
		String temp = null;
		CDProx cdProx = null;
		CDStatistic stat = null;
		HttpSession session = req.getSession(true);
		String defaultOS = (String)session.getAttribute("defaultos");
		// A null line renders a single blank row instead of a proxy.
		if (str != null) {
			try {

				KQVString kstr = new KQVString(str);

				cdProx = new CDProx(node.getConnectionInfo(), kstr);
			} catch (KQVException e) {
				throw new CDException(29);
			}

			out.println("<TR>");
			out.print("<TD>");
			String proxName = null;
			// Uses the same remote-user choice as fillInBean, so the links and the name column
			// show the value the edit form will show.
			if(!defaultOS.equals("HP NonStop")){
				proxName = cdProx.getProxName();
			}
			else{
				proxName = cdProx.getRemoteUseridNonStop();				
			}
			// this is an add from the return list screen 
			out.println("<A HREF=\""
					+ "/cdbrowser/servlet/CDServlet?operation=ADDPROX&submit=ADDPROX"
					+ "&proxname=" + CDUtils.replaceInvalidBrowserCharacters(proxName)
					+ "&proxfilepos=" + pos
					+ "\"><img SRC=/cdbrowser/html/images/AddSmall.gif"
					+ " title=\""+langBean.getCDString("proxy.addTemplateText")+"\""
					+ " alt=\""+langBean.getCDString("proxy.addTemplateText")+"\""
					+ " border=0 height=12 width=12></A></TD>");
			out.println("<TD><A HREF=\""
					+ "/cdbrowser/servlet/CDServlet?operation=CHGPROX&submit=CHGPROX"
					+ "&proxname=" + CDUtils.replaceInvalidBrowserCharacters(proxName)
					+ "&proxfilepos=" + pos
					+ "\"><img SRC=/cdbrowser/html/images/ChangeSmall.gif"
					+ " TITLE=\""+langBean.getCDString("proxy.chgText")+"\""
					+ " ALT=\""+langBean.getCDString("proxy.chgText")+"\""
					+ " border=0 height=12 width=12></A></TD>");
			out.println("<TD><A HREF=\""
					+ "/cdbrowser/servlet/CDServlet?operation=DELPROX&submit=DELPROX"
					+ "&proxname=" + CDUtils.replaceInvalidBrowserCharacters(proxName)
					+ "&proxfilepos=" + pos
					+ "\"><img SRC=/cdbrowser/html/images/DeleteSmall.gif"
					+ " TITLE=\""+langBean.getCDString("proxy.delText")+"\""
					+ " ALT=\""+langBean.getCDString("proxy.delText")+"\""
					+ " border=0 height=12 width=12></A></TD>");
			out.print("<TD>");
			out.print("<A HREF=\""
					+ "/cdbrowser/servlet/CDServlet?operation=PROXDETAIL");
			out.println("&proxfilepos=" + pos + "&proxsumpos=" + firstpos
					+ "\"><img SRC=/cdbrowser/html/images/NG.gif"
					+ " TITLE=\""+langBean.getCDString("proxy.seeDetailsText")+"\""
					+ " ALT=\""+langBean.getCDString("proxy.seeDetailsText")+"\""
					+ " width=13 height=13 border=0></A></TD>");

			if (proxName != null && proxName.length() > 0) {
				out
						.println("<TD>"
								+ CDUtils.replaceInvalidBrowserCharacters(proxName)
								+ "</TD>");
			} else {
				out.println("<TD></TD>");
			}
			// Non-NonStop rows carry two extra cells for upload and download, matching the five
			// headings in proxHeader. NonStop rows carry three, matching its three headings.
			if(!defaultOS.equals("HP NonStop")){
				temp = cdProx.getRemoteNode();
			}
			else{
				temp = cdProx.getRemoteNodeNonStop();
			}

			if (temp != null && temp.length() > 0) {
				out
						.println("<TD>"
								+ CDUtils.replaceInvalidBrowserCharacters(temp)
								+ "</TD>");
			} else {
				out.println("<TD></TD>");
			}
			temp = cdProx.getLocalUserid();
			if (temp != null && temp.length() > 0) {
				out
						.println("<TD>"
								+ CDUtils.replaceInvalidBrowserCharacters(temp)
								+ "</TD>");
			} else {
				out.println("<TD></TD>");
			}
			if(!defaultOS.equals("HP NonStop")){
				temp = cdProx.getUpload();
				if (temp != null && temp.length() > 0) {
					// Single-letter codes are shown as words: U is User, Y is Yes, N is No. Any
					// other value is shown upper-cased as it is.
					temp = temp.toUpperCase();
					if (temp.equals("U"))
						temp = "User";
					if (temp.equals("Y"))
						temp = "Yes";
					if (temp.equals("N"))
						temp = "No";
					out
							.println("<TD>"
									+ CDUtils.replaceInvalidBrowserCharacters(temp)
									+ "</TD>");
				} else {
					out.println("<TD></TD>");
				}
				temp = cdProx.getDownload();
				if (temp != null && temp.length() > 0) {
					temp = temp.toUpperCase();
					if (temp.equals("U"))
						temp = "User";
					if (temp.equals("Y"))
						temp = "Yes";
					if (temp.equals("N"))
						temp = "No";
					out
							.println("<TD>"
									+ CDUtils.replaceInvalidBrowserCharacters(temp)
									+ "</TD>");
				} else {
					out.println("<TD></TD>");
				}
			}

			out.println("</TR>");
		} else {
			out.print("<TR><TD bgcolor=\"#FFFFFF\">");
			out.println("&nbsp;</TD></TR>");
		}
	}

	/**
	 * Prints out the details of a proxy in two columns
	 * 
	 * @param out
	 *            Stream to write to.
	 * @param str
	 *            the proxy to display
	 * @throws CDException
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	private void printReturnD(PrintWriter out, String str) throws CDException,
			Exception {
		String temp = null;
		int col1, col2, k, i;
		String[][] aProxData;
		String td1 = "<TD bgcolor=\"#CCCCCC\" width=\"16%\">";
		String td2 = "<TD width=\"36%\">";
		String td3 = "<TD COLSPAN=\"4\">";
		i = 0;
		try {
			KQVString kstr = new KQVString(str);
			cdProx = new CDProx(node.getConnectionInfo(), kstr);

			HttpSession session = req.getSession(true);
			Locale locale = (Locale) session.getAttribute("userLocale");

			CDProxKeys proxKeys = new CDProxKeys(cdProx, locale);
			aProxData = proxKeys.getProxData();
			Date tempDate = null;
			int proxLength = aProxData.length;

			out.println("<TABLE><FONT size=\"1\"> <TR>");

			// Split the non-empty entries between the left and right columns
			k = 0;
			for (int j = 0; j < proxLength; j++)
				if (aProxData[j][1].length() > 0)
					k++;
			// The right column starts after the entry that completes the first half of the
			// non-empty entries, with the left column taking the extra one when the count is odd.
			// For example, 5 non-empty entries give col2 = 3, and if the third non-empty entry
			// sits at index 4, the loop below moves col2 to 5 so the right column starts at index
			// 5.
			col2 = (k + 1) / 2;
			k = 0;
			for (int j = 0; j < proxLength; j++) {
				if (aProxData[j][1].length() > 0)
					k++;
				if (k >= col2) {
					col2 = j + 1;
					break;
				}
			}
			col1 = 0;
			k = col2;
			// Entries are taken alternately from the left range and the right range, but i only
			// advances on a non-empty entry, so an empty entry is skipped without switching sides.
			// The left side stops at k, the right column's starting index.
			for (int idx1 = 0; idx1 < proxLength; idx1++) {
				int idx;
				if ((i % 2) == 0) {
					if (col1 >= k)
						break;
					idx = col1;
					col1++;
				} else {
					idx = col2;
					col2++;
				}
				if (aProxData[idx][1].length() > 0) {
					i++;
					if ((i % 2) != 0)
						out.println("<tr>");
					out.println(td1 + aProxData[idx][0] + "</TD>");
					// A message id becomes a link that opens the message text in a popup window.
					// The id is escaped both in the URL and in the visible text.
					if (aProxData[idx][0].equals("Msg ID")) {
						out
								.print(td2
										+ "<A HREF=\"#\" "
										+ "onclick=\"popUp('/cdbrowser/jsp/msgPopup.jsp"
										+ "?msgid="
										+ CDUtils.replaceInvalidBrowserCharacters(aProxData[idx][1].toString())
										+ "','msgwin',400,265);");
						out.println("\">"
								+ CDUtils.replaceInvalidBrowserCharacters(aProxData[idx][1].toString())
								+ "</A></TD>");
					} else if (aProxData[idx][0].equals("Prox Type")) {
						String s;
						// A value of 1 is shown as APPC and any other number as TCP/IP. A
						// non-numeric value throws NumberFormatException, which doDetail turns
						// into CDException 12 and removes the file.
						int ii = Integer.parseInt(aProxData[idx][1]);
						if (ii == 1) {
							s = "APPC";
						} else {
							s = "TCP/IP";
						}
						out.println(td2 + s + "</TD>");
					} else {
						out.println(td2
								+ CDUtils.replaceInvalidBrowserCharacters(aProxData[idx][1].toString())
								+ "</TD>");
					}
				}
			}
			out.println("</TR>");
			out.println("</FONT>");
		} catch (KQVException e) {
			throw new CDException(29);
		}
		return;
	}

	/**
	 * Print the buttons for the proxy
	 * 
	 * @param out
	 *            Stream to write to.
	 * @param sumpos -
	 *            position in the summary browser
	 * @param pos -
	 *            position in the file
	 * @param str -
	 *            str containing the information about the proxy
	 * @throws CDException
	 */
	private void proxButtonsD(PrintWriter out, int sumpos, int pos, String str)
			throws CDException {

		try {
			KQVString kstr = new KQVString(str);
			cdProx = new CDProx(node.getConnectionInfo(), kstr);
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
		out
				.println("<TD"
						+ width1
						+ "><A HREF=\"/cdbrowser/servlet/CDServlet?operation=PROXPREV&proxsumpos="
						+ sumpos
						+ "&proxbprev="
						+ sumpos
						+ "\">"
						+ "<img src=\"/cdbrowser/html/images/stop-button.gif\" border=\"0\""
						+ "  ALIGN=RIGHT"
						+ " TITLE=\""+langBean.getCDString("misc.backToSummaryText")+"\""
						+ " ALT=\""+langBean.getCDString("misc.backToSummaryText")+"\">"
						+ "</A></TD>");

		// pos is zero-based, so "first" and "previous" are live only from the second entry on, and
		// "N of M" shows pos + 1.
		long back = pos - 1;
		if (back > -1) {
			out
					.println("<TD"
							+ width2
							+ "><A HREF=\"/cdbrowser/servlet/CDServlet?operation=PROXDETAIL&proxfilepos=0&proxsumpos="
							+ sumpos
							+ "\">"
							+ "<img src=\"/cdbrowser/html/images/double-left-arrow.gif\" border=\"0\""
							+ "  ALIGN=RIGHT"
							+ " TITLE=\""+langBean.getCDString("misc.firstDetailText")+"\""
							+ " ALT=\""+langBean.getCDString("misc.firstDetailText")+"\">"
							+ "</A></TD>");

			out
					.println("<TD"
							+ width3
							+ "><A HREF=\"/cdbrowser/servlet/CDServlet?operation=PROXDETAIL&proxfilepos="
							+ back
							+ "&proxsumpos="
							+ sumpos
							+ "\">"
							+ "<img src=\"/cdbrowser/html/images/left-arrow.gif\" border=\"0\""
							+ "  ALIGN=RIGHT"
							+ " TITLE=\""+langBean.getCDString("misc.previousDetailText")+"\""
							+ " ALT=\""+langBean.getCDString("misc.previousDetailText")+"\">"
							+ "</A></TD>");
		} else {
			out
					.println("<TD"
							+ width2
							+ ">"
							+ "<img src=\"/cdbrowser/html/images/grey-double-left-arrow.gif\" border=\"0\" ALIGN=RIGHT ALT=\"\">"
							+ "</TD>");

			out
					.println("<TD"
							+ width3
							+ ">"
							+ "<img src=\"/cdbrowser/html/images/grey-left-arrow.gif\" border=\"0\" ALIGN=RIGHT ALT=\"\">"
							+ "</TD>");
		}
		out.println("<TD" + width4 + "ALIGN=CENTER>" + " " + (pos + 1)
				+ " of " + lastLine + "</TD>");
		long forward = pos + 1;
		// "Next" and "last" are live only while an entry follows this one. "Last" targets index
		// lastLine - 1.
		if (forward < lastLine) {
			out
					.println("<TD"
							+ width5
							+ "><A HREF=\"/cdbrowser/servlet/CDServlet?operation=PROXDETAIL&proxfilepos="
							+ forward
							+ "&proxsumpos="
							+ sumpos
							+ "\">"
							+ "<img src=\"/cdbrowser/html/images/right-arrow.gif\" border=\"0\" ALIGN=LEFT"
							+ " TITLE=\""+langBean.getCDString("misc.nextDetailText")+"\""
							+ " ALT=\""+langBean.getCDString("misc.nextDetailText")+"\">"
							+ "</A></TD>");
			out
					.println("<TD"
							+ width6
							+ "><A HREF=\"/cdbrowser/servlet/CDServlet?operation=PROXDETAIL&proxfilepos="
							+ (lastLine - 1)
							+ "&proxsumpos="
							+ sumpos
							+ "\">"
							+ "<img src=\"/cdbrowser/html/images/double-right-arrow.gif\" border=\"0\" ALIGN=LEFT"
							+ " TITLE=\""+langBean.getCDString("misc.lastDetailText")+"\""
							+ " ALT=\""+langBean.getCDString("misc.lastDetailText")+"\">"
							+ "</A></TD>");

		} else {
			out
					.println("<TD"
							+ width5
							+ ">"
							+ "<img src=\"/cdbrowser/html/images/grey-right-arrow.gif\" border=\"0\" ALIGN=LEFT ALT=\"\">"
							+ "</TD>");

			out
					.println("<TD"
							+ width6
							+ ">"
							+ "<img src=\"/cdbrowser/html/images/grey-double-right-arrow.gif\" border=\"0\" ALIGN=LEFT ALT=\"\">"
							+ "</TD>");
		}
		out.print("<TD" + width7 + ">");
		// The add link passes the name as "pname" and sets submit twice, first to ADDPROX and then
		// to CHGPROX.
		out.println("<A HREF=\""
				+ "/cdbrowser/servlet/CDServlet?operation=ADDPROX&submit=ADDPROX"
				+ "&pname=" + CDUtils.replaceInvalidBrowserCharacters(cdProx.getProxName()) + "&proxfilepos=" + pos
				+ "&submit=CHGPROX"
				+ "\"><img SRC=/cdbrowser/html/images/Add.gif"
				+ " title=\""+langBean.getCDString("proxy.addTemplateText")+"\""
				+ " alt=\""+langBean.getCDString("proxy.addTemplateText")+"\""
				+ " border=0 ></A></TD>");
		out
				.println("<TD"
						+ width8
						+ "><A HREF=\"/cdbrowser/servlet/CDServlet?operation=CHGPROX&submit=CHGPROX"
						+ "&proxname=" + CDUtils.replaceInvalidBrowserCharacters(cdProx.getProxName()) + "&proxfilepos="
						+ pos + "\"><img SRC=/cdbrowser/html/images/Change.gif"
						+ " TITLE=\""+langBean.getCDString("proxy.chgText")+"\""
						+ " ALT=\""+langBean.getCDString("proxy.chgText")+"\""
						+ " border=0 ></A></TD>");
		out
				.println("<TD"
						+ width9
						+ "><A HREF=\"/cdbrowser/servlet/CDServlet?operation=DELPROX&submit=DELPROX"
						+ "&proxname=" + CDUtils.replaceInvalidBrowserCharacters(cdProx.getProxName()) + "&proxfilepos="
						+ pos + "\"><img SRC=/cdbrowser/html/images/Delete.gif"
						+ " TITLE=\""+langBean.getCDString("proxy.delText")+"\""
						+ " ALT=\""+langBean.getCDString("proxy.delText")+"\""
						+ " border=0 ></A></TD>");
		out.println("</TR></Table>");
		return;
	}

	/**
	 * Print the buttons for the proxy
	 * 
	 * @param out
	 *            Stream to write to.
	 * @param firstpos -
	 *            first position in the file
	 * @param prevpos -
	 *            previous position in the file
	 * @param lastpos -
	 *            last position in the file
	 * @throws CDException
	 */
	private void proxButtonsNew(PrintWriter out, int firstpos, int prevpos,
			int lastpos) throws CDException {
		// Print out the buttons and the top of the table
		HttpSession session = req.getSession(true);
		//
		// Print the buttons
		//
		out.println("<TABLE BORDER=\"0\"><TR>");

		String width1 = " WIDTH=\"15%\" ";
		String width2 = " WIDTH=\"15%\" ";
		String width3 = " WIDTH=\"25%\" ";
		String width4 = " WIDTH=\"15%\" ";
		String width5 = " WIDTH=\"15%\" ";
		String width6 = " WIDTH=\"14%\" ";

		// If at the beginning don't display "First" and "Prev" buttons
		if (firstpos > 0) {
			out.println("<TD"
					+ width1
					+ "><A HREF=\"/cdbrowser/servlet/CDServlet?operation=PROXFIRST&proxfirst=0\">"
					+ "<img src=\"/cdbrowser/html/images/double-left-arrow.gif\" border=\"0\""
					+ " TITLE=\""+langBean.getCDString("misc.firstPageText")+"\""
					+ " ALT=\""+langBean.getCDString("misc.firstPageText")+"\">" + "</A></TD>");
		} else {
			out
					.println("<TD"
							+ width1
							+ ">"
							+ "<img src=\"/cdbrowser/html/images/grey-double-left-arrow.gif\" border=\"0\" ALT=\"\">"
							+ "</A></TD>");
		}
		if (firstpos > 0) {
			out
					.println("<TD"
							+ width2
							+ "><A HREF=\"/cdbrowser/servlet/CDServlet?operation=PROXPREV&proxbprev="
							+ prevpos
							+ "\">"
							+ "<img src=\"/cdbrowser/html/images/left-arrow.gif\" border=\"0\" ALIGN=RIGHT"
							+ " TITLE=\""+langBean.getCDString("misc.previousPageText")+"\""
							+ " ALT=\""+langBean.getCDString("misc.previousPageText")+"\">" + "</A></TD>");
		} else {
			out
					.println("<TD"
							+ width2
							+ ">"
							+ "<img src=\"/cdbrowser/html/images/grey-left-arrow.gif\" border=\"0\" ALIGN=RIGHT ALT=\"\">"
							+ "</TD>");
		}
		// The range shown is 1-based and capped at the file length. For example, with maxLine 12
		// and lastLine 30, firstpos 12 shows "13 - 24 of 30" and firstpos 24 shows "25 - 30 of
		// 30". A 0 here only happens for an empty file, which gets a blank cell.
		long nextpos = firstpos + maxLine;
		if (nextpos > lastLine) {
			nextpos = lastLine;
		}
		if (nextpos != 0) {
			out.println("<TD" + width3 + "ALIGN=CENTER>" + (firstpos + 1)
					+ " - " + nextpos + " of " + lastLine + "</TD>");
		} else {
			out.println("<TD" + width3 + "></TD>");
		}
		nextpos = firstpos + maxLine;
		// "Next" is offered only while another row lies past this page. "Last" sends proxlast=-1,
		// which doIt turns into the start of the final page.
		if (nextpos < lastLine) {
			out
					.println("<TD"
							+ width4
							+ "><A HREF=\"/cdbrowser/servlet/CDServlet?operation=PROXNEXT&proxprev="
							+ firstpos
							+ "&proxnext="
							+ nextpos
							+ "\">"
							+ "<img src=\"/cdbrowser/html/images/right-arrow.gif\" border=\"0\" ALIGN=LEFT"
							+ " TITLE=\""+langBean.getCDString("misc.nextPageText")+"\""
							+ " ALT=\""+langBean.getCDString("misc.nextPageText")+"\">"
							+ "</A></TD>");

			out
					.println("<TD"
							+ width5
							+ "><A HREF=\"/cdbrowser/servlet/CDServlet?operation=PROXLAST&proxlast=-1\">"
							+ "<img src=\"/cdbrowser/html/images/double-right-arrow.gif\" border=\"0\" ALIGN=RIGHT"
							+ " TITLE=\""+langBean.getCDString("misc.lastPageText")+"\""
							+ " ALT=\""+langBean.getCDString("misc.lastPageText")+"\">" + "</A></TD>");
		} else {
			out
					.println("<TD"
							+ width4
							+ ">"
							+ "<img src=\"/cdbrowser/html/images/grey-right-arrow.gif\" border=\"0\" ALIGN=LEFT ALT=\"\">"
							+ "</TD>");
			out
					.println("<TD"
							+ width5
							+ ">"
							+ "<img src=\"/cdbrowser/html/images/grey-double-right-arrow.gif\" border=\"0\" ALIGN=RIGHT ALT=\"\">"
							+ "</TD>");
		}

		// The add link starts from a blank entry and needs no file position.
		out
				.println("<TD"
						+ width6
						+ "><A HREF=\"/cdbrowser/servlet/CDServlet?operation=ADDPROXNEW\""
						+ "&submit=\"ADDPROXNEW\">"
						+ "<img src=\"/cdbrowser/html/images/Add.gif\" border=\"0\" ALIGN=RIGHT"
						+ " TITLE=\""+langBean.getCDString("proxy.addText")+"\""
						+ " ALT=\""+langBean.getCDString("proxy.addText")+"\">" + "</A></TD>");

		out.println("</TR></Table>");
	}

	/**
	 * Print the footer
	 * 
	 * @param out
	 *            Stream to write to.
	 */
	private void proxFooter(PrintWriter out) {
		// Closes the table opened in proxHeader and the form opened there.
		out.println("</TABLE></form>");
		HttpSession session = req.getSession(true);
		CDBean cdbean = (CDBean) session.getAttribute("cdbean");
		if(cdbean != null)
			out.println(cdbean.getCopyright_div());
		out.println("</BODY></HTML>");
		return;
	}

	/**
	 * Print the footer for the details page
	 * 
	 * @param out
	 *            Stream to write to.
	 */
	private void proxFooterD(PrintWriter out)
			{
		// Closes the table opened in printReturnD.
		out.println("</TR></Table>");
		HttpSession session = req.getSession(true);
		CDBean cdbean = (CDBean) session.getAttribute("cdbean");
		if(cdbean != null)
			out.println(cdbean.getCopyright_div());
		out.println("</BODY></HTML>");
		return;
	}

	/**
	 * Print the header for the proxy
	 * 
	 * @param out
	 *            Stream to write to.
	 * @param firstpos -
	 *            first position in the file
	 * @param prevpos -
	 *            previous position in the file
	 * @param lastpos -
	 *            last position in the file
	 * @throws IOException
	 * @throws CDException
	 */
	private void proxHeader(PrintWriter out, int firstpos, int prevpos,
			int lastpos) throws IOException, CDException {
		HttpSession session = req.getSession(true);
		CDBean cdbean = (CDBean) session.getAttribute("cdbean");
		String defaultOS = (String)session.getAttribute("defaultos");
		String node1 = "";
		if(cdbean != null)
			node1 = cdbean.getDirect_node();

		out.println("<HTML>");
		out.println("<HEAD>");
		if(cdbean != null){
			out.println(cdbean.getCss_style());
			out.println(cdbean.getJavascript_nav(session));
		}
		out
				.println("<script language=\"JavaScript\" src=\"/cdbrowser/jsp/includes/return2SO.js\"></script>");
		out.println("</HEAD>");	
		out.println("<BODY onload=\"setTimeoutWarning();\" onbeforeunload=\"tellParentToKeepGoing();\">");

		if(cdbean != null)
			out.println(cdbean.getHeader_div());
		
		out.println("<h2>");
		out.println(langBean.getCDString("proxy.returnTitle"));
		out.println("</h2>");

		out.println("<form method=\"post\" action=\"/cdbrowser/servlet/CDServlet\">");
		// Every form posted back to CDServlet carries the session CSRF token.
		out.println("    <input type=\"hidden\" name=\"CSRF.Token\" value=\"" + CDServlet.getSessionCSRFToken(session) + "\">");
		out.println("<input type=\"hidden\" name=\"operation\" value=\" \" >");

		// A failure while printing the navigation buttons also removes the proxy file before
		// CDException 12 is raised.
		try {
			proxButtonsNew(out, firstpos, prevpos, lastpos);
		} catch (Exception e) {
			CDUtils.close(proxFile);   // before the file is deleted
			if (new File(fileprox).exists()) {
				new File(fileprox).delete();
			}
			throw new CDException(12);
		}

		//
		// Print out a header with field names
		//
		out.println("<TABLE BORDER=\"0\">");
		out.println("<TR bgcolor=\"#CCCCCC\">");
		out.println("<TD WIDTH=\"2%\">&nbsp</TD>");
		out.println("<TD WIDTH=\"2%\">&nbsp</TD>");
		out.println("<TD WIDTH=\"2%\">&nbsp</TD>");
		out.println("<TD WIDTH=\"2%\">&nbsp</TD>");
		// The number of heading cells here must match the cells printReturn writes per row for the
		// same OS setting.
		if (!defaultOS.equalsIgnoreCase("HP NonStop")) {
			out.println("<TD WIDTH=\"15%\">"
					+ langBean.getCDString("proxy.remoteUserText") + "</TD>");
			out.println("<TD WIDTH=\"15%\">"
					+ langBean.getCDString("proxy.remoteNodeText") + "</TD>");
			out.println("<TD WIDTH=\"15%\">"
					+ langBean.getCDString("proxy.localUserText") + "</TD>");
			out.println("<TD WIDTH=\"15%\">"
					+ langBean.getCDString("proxy.uploadText") + "</TD>");
			out.println("<TD WIDTH=\"15%\">"
					+ langBean.getCDString("proxy.downloadText") + "</TD>");
		} else {
			out.println("<TD WIDTH=\"25%\">"
					+ langBean.getCDString("proxy.remoteUserText") + "</TD>");
			out.println("<TD WIDTH=\"25%\">"
					+ langBean.getCDString("proxy.remoteNodeText") + "</TD>");
			out.println("<TD WIDTH=\"25%\">"
					+ langBean.getCDString("proxy.localUserText") + "</TD>");
		}
		out.println("</TR>");

		return;
	}

	/**
	 * Print the header for the proxy details page
	 * 
	 * @param out
	 *            Stream to write to.
	 * @throws IOException
	 */
	private void proxHeaderD(PrintWriter out) throws IOException {
		HttpSession session = req.getSession(true);
		CDBean cdbean = (CDBean) session.getAttribute("cdbean");
		String node1 = "";
		// node1 is filled but not written to the page.
		if(cdbean != null)
			node1 = cdbean.getDirect_node();

		out.println("<HTML>");
		out.println("<HEAD>");
		if(cdbean != null){
			out.println(cdbean.getCss_style());
			out.println(cdbean.getJavascript_nav(session));
		}
		out
				.println("<script language=\"JavaScript\" src=\"/cdbrowser/jsp/includes/return2SO.js\"></script>");
		out.println("</HEAD>");
		out.println("<BODY onload=\"setTimeoutWarning();\" onbeforeunload=\"tellParentToKeepGoing();\">");
		
		if(cdbean != null)
			out.println(cdbean.getHeader_div());
		
		out.println("<h2>");
		out.println(langBean.getCDString("proxy.detailTitle"));
		out.println("</h2>");
		out.println("<form method=\"post\" action=\"/cdbrowser/servlet/CDServlet\">");
		out.println("    <input type=\"hidden\" name=\"CSRF.Token\" value=\"" + CDServlet.getSessionCSRFToken(session) + "\">");
		// Posting this form without a chosen operation returns to the summary page.
		out.println("<input type=\"hidden\" name=\"operation\" value=\"PROXPREV\" >");

		return;
	}

	/**
	 * Replace all occurrences of a string with another string
	 * 
	 * @param MainString
	 *            String to process
	 * @param oldString
	 *            string to remove
	 * @param newString
	 *            string to replace it
	 * @return trimmed string with all occurrences of oldString replaced by newString.
	 */
	private String replaceStrWithStr(String MainString, String oldString,
			String newString) {
		String tmp = MainString;
		if (tmp == null)
			return tmp;
		// The input is trimmed before any replacement, so leading and trailing blanks are never
		// kept, even when oldString never occurs. A null input is returned as null. oldString must
		// be non-empty for the loop to end, because indexOf("") is always 0.
		tmp = tmp.trim();
		int begin = 0;
		int end = 0;
		end = tmp.indexOf(oldString);
		StringBuffer strBuff = new StringBuffer();
		while (end >= 0) {

			strBuff.append(tmp.substring(begin, end));
			strBuff.append(newString);

			tmp = tmp.substring(end + oldString.length());
			end = tmp.indexOf(oldString);
		}
		strBuff.append(tmp);
		return strBuff.toString();
	}

}
