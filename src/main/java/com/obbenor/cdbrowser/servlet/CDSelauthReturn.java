/*
 * Renders the HTML pages for user authority records: a paged summary, a single-record detail view
 * and a reorder page. It also prepares the form beans for the add, change and delete JSP pages.
 * Most public do* methods open a CDFile on filepath, read one or more lines, and parse each line
 * into a CDAuth through KQVString. They then either write HTML to the response or store a
 * CDAuthBean in the session and redirect. The fields authFile, lastLine and maxLine carry state
 * from each entry method to the header, button and row writers, so an entry method must set them
 * before those writers run. Once the file is open, a failure deletes the file at filepath and
 * throws a numbered CDException.
 */
package com.obbenor.cdbrowser.servlet;

import com.obbenor.cd.sdk.CDAuth;
import com.obbenor.cd.sdk.CDAuthKeys;
import com.obbenor.cd.sdk.CDStatistic;
import com.obbenor.cd.sdk.KQVException;
import com.obbenor.cd.sdk.KQVString;
import com.obbenor.cd.sdk.Node;
import com.obbenor.cdbrowser.bean.CDAuthBean;
import com.obbenor.cdbrowser.bean.CDBean;
import com.obbenor.cdbrowser.bean.CDLangBean;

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
 * Each instance is bound to the one request and response passed to its constructor, so its fields
 * hold per-request state.
 */
public class CDSelauthReturn implements CDAttribute {
	
	/**
	 * Path of the record file that every reader opens. The failure handlers delete this same path,
	 * so after a CDException the file may no longer exist.
	 */
	String filepath = null;
	/**
	 * Record file opened by the current do* call. doIt and doOrder set it to null after closing
	 * it; the other readers leave the closed object in place.
	 */
	CDFile authFile = null;
	Node node = null;
	HttpServletRequest req = null;
	HttpServletResponse res = null;
	CDLangBean langBean = null;
	/**
	 * Rows per summary page. It is 12 until doIt or doOrder replaces it with
	 * CDUtils.getScreenLines of the wrapper's screen height. authButtonsNew reads it for the range
	 * label and the next-page link, so it must hold the value doIt paged with.
	 */
	int maxLine = 12;
	String  [] appcArray = null;
	String  [] pathArray = null;
	String  [] tcpArray  = null;
	CDAPIWrapper apiwrapper = null;
	/**
	 * Record count from authFile.getLast(). doIt, doDetail and doOrder set it before any header or
	 * button writer runs, because those writers compare positions against it to decide which
	 * arrows to grey out.
	 */
	int lastLine = 0;
	/**
	 * Record most recently parsed by authButtonsD, printReturnD or the add, change and delete
	 * handlers. printReturn and printOrderReturn declare a local with the same name and leave this
	 * field alone.
	 */
	CDAuth cdAuth = null;
	
	/**
	 * Only stores references. The language bean comes from the session attribute langBean, and
	 * every page writer calls getCDString on it, so that attribute must exist before any do*
	 * method runs.
	 */
	public CDSelauthReturn (HttpServletRequest req1, HttpServletResponse res1, String filepath1, Node node1, CDAPIWrapper apiwrapper1) {
		req = req1;
		res = res1;
		filepath = filepath1;
		node = node1;
		apiwrapper = apiwrapper1;
		langBean = (CDLangBean)req.getSession().getAttribute("langBean"); 
	}
	
	
	/**
	 * Writes the navigation bar of the detail page for the record at zero-based pos. The bar holds
	 * a return-to-summary link, first/previous and next/last record arrows, a position label, and
	 * add, change and delete links for this record. The method parses str itself to get the auth
	 * name for those links. lastLine must already be set by the caller.
	 */
	private void authButtonsD(PrintWriter out, int sumpos, int pos, String str) throws CDException {
		
	    try {
	    	KQVString kstr = new KQVString (str);
	    	cdAuth = new CDAuth (node.getConnectionInfo(), kstr);
	    } catch (KQVException ke) {
	    	// A record that cannot be parsed becomes code 29 here. doDetail's catch then deletes
	    	// the file and rethrows it as 12.
	    	throw new CDException (29);
	    }
		
		HttpSession session = req.getSession(true);
		String width1  = " WIDTH=\"15%\" "; 
		String width2  = " WIDTH=\"10%\" "; // << -- 2 -- double-left-arrow
		String width3  = " WIDTH=\"10%\" "; // --  3 < left-arrow
		String width4  = " WIDTH=\"15%\" "; // 3 of 4
		String width5  = " WIDTH=\"10%\" "; // -- 4 > right-arrow
		String width6  = " WIDTH=\"10%\" "; // -- 5 >> double-right-arrow	
		String width7  = " WIDTH=\"9%\" ";  // add button
		String width8  = " WIDTH=\"9%\" ";  // chg button
		String width9  = " WIDTH=\"9%\" ";  // del button
		String width10  = " WIDTH=\"2%\" ";
		
		// TABLE stuff
		out.println ("<TABLE BORDER=\"0\"><TR>");
		
		// The return link sends sumpos twice, as authsumpos and as authbprev, so the summary
		// reopens at the page the user came from.
		out.println ("<TD" + width1 + "><A HREF=\"/cdbrowser/servlet/CDServlet?operation=AUTHPREV&authsumpos=" + sumpos +"&authbprev=" + sumpos + "\">" + 
				"<img src=\"/cdbrowser/html/images/stop-button.gif\" border=\"0\"  ALIGN=RIGHT TITLE=\"" + langBean.getCDString("misc.backToSummaryText") + "\"" + " ALT=\"" + langBean.getCDString("misc.backToSummaryText") + "\">" +
				"</A></TD>");
		
		
		// Example: pos 0 gives back -1, so both left arrows are drawn grey. Pos 3 gives links to
		// record 0 and to record 2.
		long back = pos - 1;
		if (back > -1) {
			
			out.println ("<TD" + width2 + "><A HREF=\"/cdbrowser/servlet/CDServlet?operation=AUTHDETAIL&authfilepos=0&authsumpos=" + sumpos +"\">" +
					"<img src=\"/cdbrowser/html/images/double-left-arrow.gif\" border=\"0\"  ALIGN=RIGHT TITLE=\"" + langBean.getCDString("misc.firstDetailText") + "\"" + " ALT=\"" + langBean.getCDString("misc.firstDetailText") + "\">" +
					"</A></TD>");		
			
			out.println ("<TD" + width3 + "><A HREF=\"/cdbrowser/servlet/CDServlet?operation=AUTHDETAIL&authfilepos=" + back +"&authsumpos=" + sumpos + "\">" +
					"<img src=\"/cdbrowser/html/images/left-arrow.gif\" border=\"0\"  ALIGN=RIGHT TITLE=\"" + langBean.getCDString("misc.previousDetailText") + "\"" + " ALT=\"" + langBean.getCDString("misc.previousDetailText") + "\">" +
					"</A></TD>");
			
			
		} else {
			
			out.println ("<TD" + width2 + ">" +
					"<img src=\"/cdbrowser/html/images/grey-double-left-arrow.gif\" border=\"0\" ALIGN=RIGHT ALT=\"\">"  +
					"</TD>");
			
			out.println ("<TD" + width3 + ">" +
					"<img src=\"/cdbrowser/html/images/grey-left-arrow.gif\" border=\"0\" ALIGN=RIGHT ALT=\"\">"  +
					"</TD>");	
		}
		
		// The label counts from one: pos 0 in a five-record file reads 1 of 5.
		out.println ("<TD" + width4 + "ALIGN=CENTER>" + " " + (pos + 1)  + " of " +  lastLine + "</TD>");
		
		long forward = pos + 1;
		// Example with lastLine 5: pos 3 gives forward 4, which links to record 4 and to lastLine
		// - 1, also 4. Pos 4 gives forward 5, which is not below 5, so both right arrows are grey.
		if (forward < lastLine) {
			
			out.println ("<TD" + width5 + "><A HREF=\"/cdbrowser/servlet/CDServlet?operation=AUTHDETAIL&authfilepos=" + forward +"&authsumpos=" + sumpos + "\">" +
					"<img src=\"/cdbrowser/html/images/right-arrow.gif\" border=\"0\" ALIGN=LEFT TITLE=\"" + langBean.getCDString("misc.nextDetailText") + "\"" + " ALT=\"" + langBean.getCDString("misc.nextDetailText") + "\">" +
					"</A></TD>");
			
			out.println ("<TD" + width6 + "><A HREF=\"/cdbrowser/servlet/CDServlet?operation=AUTHDETAIL&authfilepos=" + (lastLine - 1) +"&authsumpos=" + sumpos + "\">" +
					"<img src=\"/cdbrowser/html/images/double-right-arrow.gif\" border=\"0\" ALIGN=LEFT TITLE=\"" + langBean.getCDString("misc.lastDetailText") + "\"" + " ALT=\"" + langBean.getCDString("misc.lastDetailText") + "\">" +
					"</A></TD>");			
			
		} else {
			
			out.println ("<TD" + width5 + ">" +
					"<img src=\"/cdbrowser/html/images/grey-right-arrow.gif\" border=\"0\" ALIGN=LEFT ALT=\"\">"  +
					"</TD>");
			
			out.println ("<TD" + width6 + ">" +
					"<img src=\"/cdbrowser/html/images/grey-double-right-arrow.gif\" border=\"0\" ALIGN=LEFT ALT=\"\">"  +
					"</TD>");		
			
		}
		
		out.print ("<TD" + width7 + ">");
		// The add, change and delete links carry this record's file position so the handler can
		// reread the same line. The name goes through CDUtils.replaceInvalidBrowserCharacters
		// before it is placed in the URL.
		out.println("<A HREF=\"/cdbrowser/servlet/CDServlet?operation=ADDAUTH&submit=ADDAUTH&pname=" + CDUtils.replaceInvalidBrowserCharacters(cdAuth.getAuthName()) + "&authfilepos=" + pos +"&submit=CHGAUTH\">"+
				"<img SRC=/cdbrowser/html/images/Add.gif " + 
				"title=\"" + langBean.getCDString("userauth.addTemplateText") + "\"" +
				" alt=\"" + langBean.getCDString("userauth.addTemplateText") + "\"" +
				" border=0 ></A></TD>");	
		
		out.println ("<TD" + width8 + ">" +
				"<A HREF=\"/cdbrowser/servlet/CDServlet?operation=CHGAUTH&submit=CHGAUTH&authname=" + CDUtils.replaceInvalidBrowserCharacters(cdAuth.getAuthName()) + "&authfilepos=" + pos + "\">"+
				"<img SRC=/cdbrowser/html/images/Change.gif " +
				"TITLE=\"" + langBean.getCDString("userauth.chgText") + "\"" +
				" ALT=\"" + langBean.getCDString("userauth.chgText") + "\"" +
				" border=0 ></A></TD>");
		
		out.println ("<TD" + width9 + ">" +
				"<A HREF=\"/cdbrowser/servlet/CDServlet?operation=DELAUTH&submit=DELAUTH&authname=" + CDUtils.replaceInvalidBrowserCharacters(cdAuth.getAuthName()) + "&authfilepos=" + pos + "\">"+
				"<img SRC=/cdbrowser/html/images/Delete.gif " +
				"TITLE=\"" + langBean.getCDString("userauth.delText") + "\"" +
				" ALT=\"" + langBean.getCDString("userauth.delText") + "\"" +
				" border=0 ></A></TD>");		
		
		out.println ("</TR></Table>");	
		
	}
	
	
	/**
	 * Writes the summary page's navigation bar. First and previous page links are live only when
	 * firstpos is above 0, and next and last links only while another page follows. A range label
	 * sits between them, followed by the add button and, for Windows with group authority support,
	 * the order button. The method reads maxLine and lastLine from the fields, so doIt must set
	 * both first.
	 */
	private void authButtonsNew (PrintWriter out, int firstpos, int prevpos, int lastpos) throws CDException {
		
		HttpSession session = req.getSession(true);		
		out.println ("<TABLE BORDER=\"0\"><TR>");
		
		String width1  = " WIDTH=\"15%\" "; 
		String width2  = " WIDTH=\"15%\" "; // Prev ARROW
		String width3  = " WIDTH=\"25%\" "; // 3 '-' 25 OF 25
		String width4  = " WIDTH=\"15%\" "; // Next arrow
		String width5  = " WIDTH=\"15%\" "; // LAST PAGE
		String width6  = " WIDTH=\"14%\" "; // ADD BUTTON
		String width7  = " WIDTH=\"7%\" ";  // ORDER BUTTON 
		
		if (firstpos > 0) {
			// The first-page link always asks for position 0. The previous link below sends
			// prevpos, which doIt has already floored at 0.
			out.println ("<TD" + width1 + "><A HREF=\"/cdbrowser/servlet/CDServlet?operation=AUTHFIRST&" + "authfirst=" + 0 + "\">" +
					"<img src=\"/cdbrowser/html/images/double-left-arrow.gif\" border=\"0\" TITLE=\"" + langBean.getCDString("misc.firstPageText") + "\"" + " ALT=\"" + langBean.getCDString("misc.firstPageText") + "\">" +
							"</A></TD>");
		} else {
			out.println ("<TD" + width1 + ">" +
					"<img src=\"/cdbrowser/html/images/grey-double-left-arrow.gif\" border=\"0\" ALT=\"\">" +
					"</A></TD>");
		}
		
		if (firstpos > 0) {
			out.println ("<TD" + width2 + "><A HREF=\"/cdbrowser/servlet/CDServlet?operation=AUTHPREV&" + "authbprev=" + prevpos + "\">" +
					"<img src=\"/cdbrowser/html/images/left-arrow.gif\" border=\"0\" ALIGN=RIGHT TITLE=\"" + langBean.getCDString("misc.previousPageText") + "\"" + " ALT=\"" + langBean.getCDString("misc.previousPageText") + "\">" +
							"</A></TD>");
		} else {
			out.println ("<TD" + width2 + ">" +
					"<img src=\"/cdbrowser/html/images/grey-left-arrow.gif\" border=\"0\" ALIGN=RIGHT ALT=\"\">" +
					"</TD>");
		}		
		
		// The range end is clamped to the record count. Example: firstpos 24, maxLine 12 and
		// lastLine 30 give 36, clamped to 30, shown as 25 - 30 of 30.
		long nextpos = firstpos + maxLine;
		if (nextpos > lastLine) {
			nextpos = lastLine;
		}
		
		// With an empty file lastLine is 0 and the clamp gives 0, so an empty cell is written
		// instead of a 1 - 0 of 0 label.
		if (nextpos != 0) {
			out.println ("<TD" + width3 + "ALIGN=CENTER>" + (firstpos + 1) + " - " + nextpos + " of " + lastLine + "</TD>");
		} else {
			out.println ("<TD" + width3 + "></TD>");
		}
		
		// Recomputed without the clamp: a next page exists only if firstpos + maxLine is still
		// below the record count. In the 24/12/30 example, 36 is not below 30, so both right
		// arrows go grey.
		nextpos = firstpos + maxLine;
		if (nextpos < lastLine) {
			
			out.println ("<TD" + width4 + "><A HREF=\"/cdbrowser/servlet/CDServlet?operation=AUTHNEXT&" + "authprev=" + firstpos +
					"&authnext=" + nextpos + "\">" +
					"<img src=\"/cdbrowser/html/images/right-arrow.gif\" border=\"0\" ALIGN=LEFT TITLE=\"" + langBean.getCDString("misc.nextPageText") + "\"" + " ALT=\"" + langBean.getCDString("misc.nextPageText") + "\">" +
							"</A></TD>");
			
			// The last-page link sends -1 instead of a position. doIt computes the last page's
			// start itself whenever it receives a negative position.
			out.println ("<TD" + width5 + "><A HREF=\"/cdbrowser/servlet/CDServlet?operation=AUTHLAST&authlast=-1\">" +
					"<img src=\"/cdbrowser/html/images/double-right-arrow.gif\" border=\"0\" ALIGN=RIGHT TITLE=\"" + langBean.getCDString("misc.lastPageText") + "\"" + " ALT=\"" + langBean.getCDString("misc.lastPageText") + "\">" +
					"</A></TD>");
			
		} else {
			
			out.println ("<TD" + width4 + ">" + 
					"<img src=\"/cdbrowser/html/images/grey-right-arrow.gif\" border=\"0\" ALIGN=LEFT ALT=\"\">" +
					"</TD>");
			
			out.println ("<TD" + width5 + ">" + 
					"<img src=\"/cdbrowser/html/images/grey-double-right-arrow.gif\" border=\"0\" ALIGN=RIGHT ALT=\"\">" +
					"</TD>");	
			
		}
		
		// Both session values are used without null checks, so defaultos and GROUPAUTH_SUPPORT
		// must be set before this bar is built.
		String defaultOS = (String)session.getAttribute ("defaultos");
		String gaSupport = (String)session.getAttribute ("GROUPAUTH_SUPPORT");

		
		// The add cell narrows from 14% to 7% when the order button is also shown, so the two
		// buttons share the space.
		String tempWidth = width6;
		
		if (defaultOS.equalsIgnoreCase("Windows") && gaSupport.equals("YES")) {
			tempWidth = width7;
		}

		out.println ("<TD" + tempWidth + ">"  +
				"<A HREF=\"/cdbrowser/servlet/CDServlet?operation=ADDAUTHNEW\"&submit=\"ADDAUTHNEW\">" +
				"<img src=\"/cdbrowser/html/images/Add.gif\" border=\"0\" ALIGN=RIGHT TITLE=\"" + langBean.getCDString("userauth.addText") + "\"" + " ALT=\"" + langBean.getCDString("userauth.addText") + "\">" +
				"</A></TD>");
		
		
		
		if (defaultOS.equalsIgnoreCase("Windows") && gaSupport.equals("YES")) {
			out.println ("<TD" + width7 + ">"  +
					"<A HREF=\"/cdbrowser/servlet/CDServlet?operation=ORDERAUTH\"&submit=\"ORDERAUTH\">" +
					"<img src=\"/cdbrowser/html/images/Order.gif\" border=\"0\" ALIGN=RIGHT TITLE=\"" + langBean.getCDString("userauth.orderText") + "\"" + " ALT=\"" + langBean.getCDString("userauth.orderText") + "\">" +
					"</A></TD>");
		}
		
		out.println ("</TR></Table>");
		
	}
	
	

	private void authFooter (PrintWriter out) {	
		out.println ("</TABLE></form>");
		HttpSession session = req.getSession (true);
		CDBean cdbean = (CDBean)session.getAttribute ("cdbean");
		if (cdbean != null) {
			out.println (cdbean.getCopyright_div());
		}
		out.println("</BODY></HTML>");
	}
	
	private void authFooterD (PrintWriter out) {
		out.println ("</TR></Table>");
		HttpSession session = req.getSession (true);
		CDBean cdbean = (CDBean)session.getAttribute ("cdbean");
		if (cdbean != null) {
			out.println (cdbean.getCopyright_div());
		}
		out.println("</BODY></HTML>");
	}
		
	/**
	 * Adds a last row that holds the submit button. The swapRowDown script refuses to move a row
	 * into the final position, so this row stays at the bottom of mainTable.
	 */
	private void orderFooter (PrintWriter out) {	
		out.println ("<TR>");
		out.println ("<TD>&nbsp;</TD>");
		out.println ("<TD>&nbsp;</TD>");
		out.println ("<TD><br><input type=\"SUBMIT\" value=\"Update Group Order\" name=\"subButton\"></td>");
		out.println ("</TR>");
		out.println ("</TABLE></form>");
		HttpSession session = req.getSession (true);
		CDBean cdbean = (CDBean)session.getAttribute ("cdbean");
		if (cdbean != null) {
			out.println (cdbean.getCopyright_div());
		}
		out.println("</BODY></HTML>");
	}
	
	
	
	/**
	 * Starts the summary page: a head with the cdbean's style and navigation script when present,
	 * the title, and a form posting to CDServlet with the session's CSRF token. It then writes the
	 * navigation bar from authButtonsNew and the column header row. The column set chosen here
	 * must match the cells printReturn writes for each row.
	 */
	private void authHeader (PrintWriter out, int firstpos, int prevpos, int lastpos) throws IOException, CDException {
		HttpSession session = req.getSession (true);
		CDBean cdbean = (CDBean) session.getAttribute ("cdbean");
		String node1 = "";
		if (cdbean != null) {
			node1 = cdbean.getDirect_node();
		}
		out.println("<HTML>");
      out.println("<HEAD>");
      if (cdbean != null){
         out.println (cdbean.getCss_style());
         out.println (cdbean.getJavascript_nav (session));
      }
      
      out.println("<script language=\"JavaScript\" src=\"/cdbrowser/jsp/includes/return2SO.js\"></script>");
      out.println ("</HEAD>");
      out.println ("<BODY onload=\"setTimeoutWarning();\" onbeforeunload=\"tellParentToKeepGoing();\">");
      if (cdbean != null){
         out.println (cdbean.getHeader_div());
      }
		
      out.println("<h2>");
      out.println(langBean.getCDString("userauth.resultsTitle"));
      out.println("</h2>");
		out.println ("<form method=\"post\" action=\"/cdbrowser/servlet/CDServlet\">");
		out.println ("    <input type=\"hidden\" name=\"CSRF.Token\" value=\""+CDServlet.getSessionCSRFToken(session)+"\">");
		out.println ("<input type=\"hidden\" name=\"operation\" value=\" \" >");
		
		// A failure while building the navigation bar deletes the record file and becomes
		// CDException 12.
		try {
			authButtonsNew (out, firstpos, prevpos, lastpos);
		} catch (Exception e) {
			if ((new File(filepath)).exists()) {
				(new File(filepath)).delete();
			}
			throw new CDException (12);
		}
		// Opens the results table. The four narrow spacer cells that follow line up with the add,
		// change, delete and detail icons that each printReturn row starts with.
		out.println ("<TABLE BORDER=\"0\">");
		out.println ("<TR bgcolor=\"#CCCCCC\">");
		
		// EMPTY COLUMNS FOR BUTTONS
		out.println ("<TD WIDTH=\"2%\">&nbsp</TD>");
		out.println ("<TD WIDTH=\"2%\">&nbsp</TD>");
		out.println ("<TD WIDTH=\"2%\">&nbsp</TD>");
		out.println ("<TD WIDTH=\"2%\">&nbsp</TD>");
		
		String defaultOS = (String)session.getAttribute ("defaultos");
		String gaSupport = (String)session.getAttribute ("GROUPAUTH_SUPPORT");
		
		 // Column choice depends on the OS. Windows with group support shows user, domain and
		 // group at 30% each. Other Windows and any non-OS390 system show a single 90% user
		 // column. OS390 shows user ID and node, matching printReturn's split of the auth name at
		 // its comma.
		 if (defaultOS.equalsIgnoreCase("Windows") && gaSupport.equals("YES")) {						
			 out.println("<TD WIDTH=\"30%\">" + langBean.getCDString("userauth.userNameText") + "</TD>");
			 out.println("<TD WIDTH=\"30%\">" + langBean.getCDString("userauth.domainText")+ "</TD>");
			 out.println("<TD WIDTH=\"30%\">" + langBean.getCDString("userauth.groupText")+ "</TD>");
		 }else if (defaultOS.equalsIgnoreCase("Windows")) {
			 out.println("<TD WIDTH=\"90%\">" + langBean.getCDString("userauth.userNameText") + "</TD>");
		 } else if (!defaultOS.equalsIgnoreCase("OS390")) {	
			 out.println("<TD WIDTH=\"90%\">" + langBean.getCDString("userauth.userNameText") + "</TD>");					
		 } else {
			 out.println("<TD WIDTH=\"30%\">" + langBean.getCDString("userauth.userIdText") + "</TD><TD WIDTH=\"60%\">" + langBean.getCDString("userauth.nodeText") + "</TD>");						
		 }
		
		out.println ("</TR>");
		
	}

	
	/**
	 * Starts the detail page the same way authHeader starts the summary, but with the details
	 * title. Its hidden operation field is preset to AUTHPREV instead of the blank value the
	 * summary form uses.
	 */
	private void authHeaderD (PrintWriter out) throws IOException {
		HttpSession session = req.getSession (true);
		CDBean cdbean = (CDBean) session.getAttribute ("cdbean");
		String node1 = "";
		if (cdbean != null) {
			node1 = cdbean.getDirect_node();
		}
		out.println("<HTML>");
		out.println("<HEAD>");
		if (cdbean != null){
			out.println (cdbean.getCss_style());
			out.println (cdbean.getJavascript_nav (session));
		}
		
		out.println("<script language=\"JavaScript\" src=\"/cdbrowser/jsp/includes/return2SO.js\"></script>");
		out.println ("</HEAD>");
      out.println ("<BODY onload=\"setTimeoutWarning();\" onbeforeunload=\"tellParentToKeepGoing();\">");
      if (cdbean != null){
         out.println (cdbean.getHeader_div());
      }
		
      out.println("<h2>");
      out.println(langBean.getCDString("userauth.detailsTitle"));
      out.println("</h2>");
		out.println ("<form method=\"post\" action=\"/cdbrowser/servlet/CDServlet\">");
		out.println ("    <input type=\"hidden\" name=\"CSRF.Token\" value=\""+CDServlet.getSessionCSRFToken(session)+"\">");
		out.println ("<input type=\"hidden\" name=\"operation\" value=\"AUTHPREV\" >");
		
	}

/**
 * Starts the reorder page and embeds the row-moving script. It opens a form whose hidden operation
 * is UPDATEORDER and whose newOrder field processForm fills at submit. It then writes the header
 * row of mainTable: two button columns plus domain and group.
 */
private void orderHeader (PrintWriter out) throws IOException, CDException {
		
		HttpSession session = req.getSession (true);
		CDBean cdbean = (CDBean) session.getAttribute ("cdbean");
		String node1 = "";
		if (cdbean != null) {
			node1 = cdbean.getDirect_node();
		}
		out.println("<HTML>");
		out.println("<HEAD>");
		if (cdbean != null){
			out.println (cdbean.getCss_style());
			out.println (cdbean.getJavascript_nav (session));
		}
		
      out.println ("<script language=\"javascript\" type=\"text/javascript\">");
	   out.println ("var mainTable = document.getElementById(\"mainTable\");");
	   // Row 0 is the header, so the row at index 1 cannot move up.
	   out.println ("function swapRowUp(chosenRow){");
	   out.println ("var mainTable = document.getElementById(\"mainTable\");");
	   out.println ("if (chosenRow.rowIndex != 1) { // changed to 1 to exclude header row");
	   out.println ("moveRow(chosenRow, chosenRow.rowIndex-1);");
	   out.println ("}");
	   out.println ("}");
	   out.println ("function swapRowDown(chosenRow) {");
	   out.println ("var mainTable = document.getElementById(\"mainTable\");");
	   // The last row holds the submit button from orderFooter, so the row at length - 2 cannot
	   // move down.
	   out.println ("if (chosenRow.rowIndex != mainTable.rows.length-2) { //changed to -2 to exclude submit button");
	   out.println ("moveRow(chosenRow, chosenRow.rowIndex+1);");
	   out.println ("}");
	   out.println ("}");
	   // When moving down, newIndex is incremented because the copy is inserted before the
	   // original row is deleted. Example: row 2 moving to 3 is copied to index 4, then row 2 is
	   // removed, which leaves the copy at index 3.
	   out.println ("function moveRow(targetRow, newIndex) {");
	   out.println ("if (newIndex > targetRow.rowIndex) {");
	   out.println ("newIndex++;");
	   out.println ("}");
	   out.println ("var mainTable = document.getElementById('mainTable');");
	   // Cells are copied by innerHTML, so each row's hidden orderN inputs travel with the row.
	   // The document order of those inputs becomes the new order.
	   out.println ("var theCopiedRow = mainTable.insertRow(newIndex);");
	   out.println ("for (var i=0; i<targetRow.cells.length; i++) {");
	   out.println ("var oldCell = targetRow.cells[i];");
	   out.println ("var newCell = document.createElement(\"TD\");");
	   out.println ("newCell.innerHTML = oldCell.innerHTML;");
	   out.println ("theCopiedRow.appendChild(newCell);");
	   out.println ("}");
	   out.println ("mainTable.deleteRow(targetRow.rowIndex);");
	   out.println ("}");
	   // Builds newOrder from every element whose name begins with order, in form order, appending
	   // the text after the prefix plus a comma: an element named order3 adds 3,. The newOrder
	   // field's first five characters are newOr, so it is not collected. The submit button is
	   // then disabled.
	   out.println ("function processForm(f) {");
	   out.println ("var newOrder=\"\";");
	   out.println ("var newOrderElem;");
	   out.println ("for (var i=0; i<f.length; i++) {");
	   out.println ("var elem = f[i];");
	   out.println ("if (elem.name.substring(0,5)==\"order\") {");
	   out.println ("newOrder += elem.name.substring(5) + \",\";");
	   out.println ("}");
	   out.println ("if (elem.name.substring(0,8) == \"newOrder\")");
	   out.println ("newOrderElem = elem;");
	   out.println ("}");
	   out.println ("f.newOrder.value = newOrder;");
	   out.println ("f.subButton.disabled=true;");
	   out.println ("}");
	   out.println ("</script>");
	   out.println ("<script language=\"JavaScript\" src=\"/cdbrowser/jsp/includes/return2SO.js\"></script>");
	   out.println ("</HEAD>");
	      out.println ("<BODY onload=\"setTimeoutWarning();\" onbeforeunload=\"tellParentToKeepGoing();\">");
	   if (cdbean != null){
	      out.println (cdbean.getHeader_div());
	   }
	   out.println("<h2>");
	   out.println(langBean.getCDString("userauth.orderTitle"));
	   out.println("</h2>");
	   out.println ("<form method=\"post\" action=\"/cdbrowser/servlet/CDServlet\"  id=\"form1\" onSubmit=processForm(this) >");
	   out.println ("    <input type=\"hidden\" name=\"CSRF.Token\" value=\""+CDServlet.getSessionCSRFToken(session)+"\">");
		out.println ("<input type=\"hidden\" name=\"operation\" value=\"UPDATEORDER\" >");
		// Left empty here; processForm fills it just before the post.
		out.println ("<input type=\"hidden\" name=\"newOrder\" value=\"\" >");
		

		out.println ("<TABLE BORDER=\"0\"  id=\"mainTable\">"); 
	   out.println ("<TR bgcolor=\"#CCCCCC\">");
	   out.println ("<TD WIDTH=\"2%\">&nbsp</TD>");
	   out.println ("<TD WIDTH=\"2%\">&nbsp</TD>");

	   out.println("<TD WIDTH=\"30%\">" + langBean.getCDString("userauth.domainText") + "</TD>");
	   out.println("<TD WIDTH=\"30%\">" + langBean.getCDString("userauth.groupText") + "</TD>");
	   
		out.println ("</TR>");
		
	}
	

	/**
	 * Prepares an add form that uses the record at pos as a template. The line is parsed and its
	 * values are copied into a fresh CDAuthBean after the OS defaults. The identity fields are
	 * then cleared so the user supplies new ones. The bean replaces cdauthbean in the session and
	 * the browser is redirected to userauth.jsp. If pos yields no line, nothing is stored or
	 * redirected.
	 */
	public void doAdd(int pos, int sumpos, Hashtable CDParmTable) throws CDException {
		Vector fileVector = apiwrapper.getFileVector();

		// Open failures map to distinct codes: SecurityException gives 2, FileNotFoundException
		// gives 1 and any other IOException gives 12. The file is not deleted on this path.
		if (filepath != null) {
			try {
				authFile = new CDFile (filepath, fileVector);
			} catch (SecurityException ie) {
				throw new CDException (2);
			} catch (FileNotFoundException fe) {
				throw new CDException (1);
			} catch (IOException e) {
				throw new CDException (12);
			}

		}
		String cstr = null;
		try {
			authFile.setPos(pos);
			cstr = authFile.getLine ();
			if (cstr != null) {
				
				HttpSession session = req.getSession(true);
				String defaultOS = (String)session.getAttribute ("defaultos");
				KQVString kstr = new KQVString (cstr);
				cdAuth = new CDAuth (node.getConnectionInfo(), kstr);
				// Removed before the new bean is built, so if building fails the session holds no
				// cdauthbean instead of the previous form's bean.
				session.removeAttribute("cdauthbean");
				CDAuthBean nbean = new CDAuthBean();
				nbean.setTitle(langBean.getCDString("userauth.addAuthTitle"));
				nbean.setButton(langBean.getCDString("userauth.addAuthButton"));
				nbean.setAction("ADDAUTHREQ");
				
				// Defaults are set first so that fillInBean's copy of the record overrides them.
				nbean.setDefaultValues((String)session.getAttribute ("defaultos"));
				fillInBean(nbean, cdAuth);
				
				String gaSupport = (String)session.getAttribute ("GROUPAUTH_SUPPORT");
				
				// OS390 keeps the node but blanks the user ID. A node N gives the auth name " ,N",
				// the same user,node shape that printReturn splits at the comma.
				if (defaultOS.equalsIgnoreCase("OS390")) {
					String temp1 = nbean.getNode();
					nbean.setAuthName(" ," + temp1);
				}else if (defaultOS.equalsIgnoreCase("Windows") && gaSupport.equals("YES")) {
					nbean.setAuthName("");
					nbean.setGroup("");
					nbean.setDomain("");
				}else {	
					nbean.setAuthName("");
				}
				
				session.setAttribute("cdauthbean", nbean);
				String url = apiwrapper.getJSPPath() + "userauth.jsp";
				res.sendRedirect(url);
			}
			// Closed whether or not a line was found; when one was found, the redirect has already
			// been issued.
			authFile.close();
		} catch (KQVException ke) {
			if ((new File(filepath)).exists()) {
				(new File(filepath)).delete();
			}
			throw new CDException (29);
		}catch (Exception e) {
			if ((new File(filepath)).exists()) {
				(new File(filepath)).delete();
			}
			throw new CDException (12);			
		}
		
	}
	
	/**
	 * Starts an add form from nothing. No file is read, and the bean gets only its title, button,
	 * action and OS defaults. cdAuth is reset so no earlier record stays on this object.
	 */
	public void doAddNew (int pos, int sumpos, Hashtable CDParmTable) throws CDException {
		
		try {

			HttpSession session = req.getSession(true);
			cdAuth = null;
			session.removeAttribute("cdauthbean");
			CDAuthBean nbean = new CDAuthBean();
			nbean.setTitle(langBean.getCDString("userauth.addAuthTitle"));
			nbean.setButton(langBean.getCDString("userauth.addAuthButton"));
			nbean.setAction("ADDAUTHREQ");

			nbean.setDefaultValues((String)session.getAttribute ("defaultos"));

			session.setAttribute("cdauthbean", nbean);
			String url = apiwrapper.getJSPPath() + "userauth.jsp";
			res.sendRedirect(url);

		} catch (Exception e) {
			if ((new File(filepath)).exists()) {
				(new File(filepath)).delete();
			}
			throw new CDException (12);			
		}
		
	}	
	
/**
 * Follows doAdd's read-and-redirect flow but for editing. All record values, identity included,
 * are kept, and the action is CHGAUTHREQ.
 */
public void doChg(int pos, int sumpos, Hashtable CDParmTable) throws CDException {
		
		Vector fileVector = apiwrapper.getFileVector();

		if (filepath != null) {
			try {
				authFile = new CDFile (filepath, fileVector);
			} catch (SecurityException ie) {
				throw new CDException (2);
			} catch (FileNotFoundException fe) {
				throw new CDException (1);
			} catch (IOException e) {
				throw new CDException (12);
			}

		}
		String cstr = null;
		try {
			authFile.setPos(pos);
			cstr = authFile.getLine ();
			if (cstr != null) {
				HttpSession session = req.getSession(true);
				KQVString kstr = new KQVString (cstr);
				cdAuth = new CDAuth (node.getConnectionInfo(), kstr);
				session.removeAttribute("cdauthbean");
				CDAuthBean nbean = new CDAuthBean();
				nbean.setTitle(langBean.getCDString("userauth.chgAuthTitle"));
				nbean.setButton(langBean.getCDString("userauth.chgAuthButton"));
				nbean.setAction("CHGAUTHREQ");
				nbean.setDefaultValues((String)session.getAttribute ("defaultos"));
				fillInBean(nbean, cdAuth);
				session.setAttribute("cdauthbean", nbean);
				String url = apiwrapper.getJSPPath() + "userauth.jsp";
				res.sendRedirect(url);
			}
			authFile.close();
		} catch (KQVException ke) {
			if ((new File(filepath)).exists()) {
				(new File(filepath)).delete();
			}
			throw new CDException (29);
		}catch (Exception e) {
			if ((new File(filepath)).exists()) {
				(new File(filepath)).delete();
			}
			throw new CDException (12);			
		}
		
	}


	/**
	 * Reads the record at pos into a bean for the delete confirmation page deluserauth.jsp. Unlike
	 * add and change, it does not call setDefaultValues, so the bean holds only what fillInBean
	 * copies.
	 */
	public void doDel(int pos, int sumpos, Hashtable CDParmTable) throws CDException {
		Vector fileVector = apiwrapper.getFileVector();

		if (filepath != null) {
			try {
				authFile = new CDFile (filepath, fileVector);
			} catch (SecurityException ie) {
				throw new CDException (2);
			} catch (FileNotFoundException fe) {
				throw new CDException (1);
			} catch (IOException e) {
				throw new CDException (12);
			}

		}
		String cstr = null;
		try {
			authFile.setPos(pos);
			cstr = authFile.getLine ();
			if (cstr != null) {
				HttpSession session = req.getSession(true);
				KQVString kstr = new KQVString (cstr);
				cdAuth = new CDAuth (node.getConnectionInfo(), kstr);
				session.removeAttribute("cdauthbean");
				CDAuthBean nbean = new CDAuthBean();
				nbean.setTitle(langBean.getCDString("userauth.delAuthTitle"));
				nbean.setButton(langBean.getCDString("userauth.delAuthButton"));
				nbean.setAction("DELAUTHREQ");
				fillInBean(nbean, cdAuth);

				session.setAttribute("cdauthbean", nbean);
				String url = apiwrapper.getJSPPath() + "deluserauth.jsp";
				res.sendRedirect(url);
			}
			authFile.close();
		} catch (KQVException ke) {
			if ((new File(filepath)).exists()) {
				(new File(filepath)).delete();
			}
			throw new CDException (29);
		}catch (Exception e) {
			if ((new File(filepath)).exists()) {
				(new File(filepath)).delete();
			}
			throw new CDException (12);			
		}
	}
	
	/**
	 * Renders the detail page for the record at pos. lastLine is read before anything else because
	 * authButtonsD compares pos against it. If any step after opening fails, the file is deleted
	 * and CDException 12 is thrown, including for parse errors that the helpers raise as 29.
	 */
	public void doDetail(int pos, int sumpos) throws CDException {
		
		Vector fileVector = apiwrapper.getFileVector();

		if (filepath != null) {
			try {
				authFile = new CDFile (filepath, fileVector);
			} catch (SecurityException ie) {
				throw new CDException (2);
			} catch (FileNotFoundException fe) {
				throw new CDException (1);
			} catch (IOException fie) {
				throw new CDException (12);
			}

		}
		String cstr = null;		
		try {

			res.setContentType("text/html;charset=UTF-8");	
			PrintWriter out = res.getWriter();

			lastLine = authFile.getLast();
			
			authHeaderD (out);
			
			authFile.setPos(pos);
			cstr = authFile.getLine ();
			
			// A missing line skips the navigation bar; printReturnD and the footer still run.
			if (cstr != null) {
				authButtonsD (out, sumpos, pos, cstr);
			}
			
			printReturnD (out, cstr);

			authFooterD (out);
			authFile.close();
		} catch (Exception e) {
			if ((new File(filepath)).exists()) {
				(new File(filepath)).delete();
			}
			throw new CDException (12);
		}

		
	}	
	
	/**
	 * Renders one summary page of up to maxLine records. It starts at inpos, or at the last page's
	 * start when inpos is negative. The previous-page target is recomputed from firstpos.
	 */
	public void doIt(int inpos, int inprevpos) throws CDException {

		Vector fileVector = apiwrapper.getFileVector();
		long height = apiwrapper.getScreenHeight();
		// Page size follows the client's screen height. It replaces the default of 12 for this
		// request and for authButtonsNew.
		maxLine = CDUtils.getScreenLines(height);

		if (filepath != null) {
			try {
				authFile = new CDFile (filepath, fileVector);
			} catch (SecurityException ie) {
				throw new CDException (2);
			} catch (FileNotFoundException fe) {
				throw new CDException (1);
			} catch (IOException fie) {
				throw new CDException (12);
			}

		}
		String cstr = null;
		int line = 1;
		int pos = 0;
		int firstpos = inpos;
		int lastpos = 0;

		try {
			lastLine = authFile.getLast();
		} catch (IOException fie) {
			if ((new File(filepath)).exists()) {
				(new File(filepath)).delete();
			}
			throw new CDException (12);
		}

		// Calculate appropriate 'next' and 'prev' links
		if (firstpos < 0) {

			// Examples with maxLine 12: lastLine 30 gives 30 - 6 = 24, a last page of records
			// 25-30. lastLine 24 gives 24, but the remainder is 0, so it steps back to 12, a full
			// last page of 13-24. lastLine 0 gives -12, which is clamped to 0.
			firstpos = lastLine - (lastLine % maxLine);  // round down to nearest pos
			if (lastLine % maxLine < 1) firstpos = firstpos - maxLine;  // go back a page if the last page is full
			if (firstpos < 0) firstpos = 0;

		}

		if ((firstpos + maxLine) >= lastLine) lastpos = 0;
		// prevpos is one page before firstpos, floored at 0: firstpos 24 gives 12, and firstpos 5
		// gives 0.
		int prevpos = firstpos - maxLine;
		if (prevpos < 0) prevpos = 0;

		try {

			res.setContentType("text/html;charset=UTF-8");	
			PrintWriter out = res.getWriter();

			authHeader (out, firstpos, prevpos, lastpos);

			// Only later pages seek. The first page is read from the position the newly opened
			// file starts at.
			if (firstpos > 0) authFile.setPos(firstpos);

			// Stops after maxLine rows, after lastLine rows on short files, or when getPos reports
			// -1 or a position at or past lastLine. A final partial page therefore prints only the
			// remaining records.
			for (line = 1; line <= maxLine && line <= lastLine; line++) {

				pos = authFile.getPos();
				if (pos >= lastLine || pos == -1) break;

				cstr = authFile.getLine ();

				printReturn (out, cstr, pos, firstpos);

			} // end for loop

			authFooter(out);

			authFile.close();

			// Nulled after closing, so the closed file cannot be read again until another do* call
			// reopens it.
			authFile = null;

		} catch (Exception e) {
			if ((new File(filepath)).exists()) {
				(new File(filepath)).delete();
			}
			throw new CDException (12);
		}
	} 
	
	/**
	 * Renders the reorder page with every record, not one page. Each line gets a zero-based
	 * orderNum that becomes the name suffix of its hidden inputs. The submitted newOrder therefore
	 * lists original positions in the order the user arranged the rows.
	 */
	public void doOrder() throws CDException {

		Vector fileVector = apiwrapper.getFileVector();
		long height = apiwrapper.getScreenHeight();
		maxLine = CDUtils.getScreenLines(height);
		int orderNum = 0;

		if (filepath != null) {
			try {
				authFile = new CDFile (filepath, fileVector);
			} catch (SecurityException ie) {
				throw new CDException (2);
			} catch (FileNotFoundException fe) {
				throw new CDException (1);
			} catch (IOException fie) {
				throw new CDException (12);
			}

		}
		String cstr = null;
		int line = 1;
		

		try {
			lastLine = authFile.getLast();
		} catch (IOException fie) {
			if ((new File(filepath)).exists()) {
				(new File(filepath)).delete();
			}
			throw new CDException (12);
		}

		try {

			res.setContentType("text/html;charset=UTF-8");	
			PrintWriter out = res.getWriter();

			orderHeader(out);

			// No setPos here: the file is read in sequence from its opening position, one line per
			// record up to lastLine.
			for (line = 1; line <= lastLine; line++) {   // every group, so that each can be moved

				cstr = authFile.getLine ();

				printOrderReturn (out, cstr, orderNum++);

			} // end for loop

			orderFooter(out);

			authFile.close();

			authFile = null;

		} catch (Exception e) {
			if ((new File(filepath)).exists()) {
				(new File(filepath)).delete();
			}
			throw new CDException (12);
		}
	} 

	
/**
 * Copies every field the edit forms use from the parsed record into the bean. Several permissions
 * have two getters: the first is used, and the second only when the first is null or empty. For
 * example, an empty getAddType falls back to getAddTypeLong.
 */
private void fillInBean (CDAuthBean bean, CDAuth nd) {
		
		String temp; int i;
		
		bean.setAdmin(nd.getAdmin());
		bean.setAuthName (nd.getAuthName());
		bean.setDomain (nd.getDomain());
		bean.setGroup (nd.getGroup());
		bean.setName (nd.getName());
		bean.setPhone (nd.getPhone());
		
		temp = nd.getAddType ();
		if (temp == null || temp.length() <= 0) temp = nd.getAddTypeLong();
		bean.setAddType(temp);
		
		temp = nd.getAlterType ();
		if (temp == null || temp.length() <= 0) temp = nd.getAlterTypeLong();
		bean.setUpdateType(temp);
		
		temp = nd.getReadType ();
		if (temp == null || temp.length() <= 0) temp = nd.getReadTypeLong();
		bean.setSelectType (temp);
		
		temp = nd.getDeleteType ();
		if (temp == null || temp.length() <= 0) temp = nd.getDeleteTypeLong();
		bean.setDeleteType (temp);
		
		bean.setAddSec (nd.getAddSec());
		bean.setUpdateSec (nd.getAlterSec());
		bean.setSelectSec (nd.getReadSec());
		bean.setDeleteSec (nd.getDeleteSec());
		
		temp = nd.getAddUser();
		if (temp == null || temp.length() <= 0) temp = nd.getAddUsr();
		bean.setAddUser (temp);
		
		temp = nd.getAlterUser();
		if (temp == null || temp.length() <= 0) temp = nd.getUpdateUser();
		bean.setUpdateUser (temp);

		temp = nd.getReadUser();
		if (temp == null || temp.length() <= 0) temp = nd.getReadUsr();
		bean.setSelectUser (temp);

		temp = nd.getRemoveUser();
		if (temp == null || temp.length() <= 0) temp = nd.getDeleteUser();
		bean.setDeleteUser (temp);

		bean.setCase (nd.getCase());
		bean.setFlush (nd.getFlush());
		bean.setMaxsa (nd.getMaxsa());
		bean.setModify (nd.getModify()); 
		bean.setModals (nd.getModals());		
		bean.setPass (nd.getPass());
		bean.setPassticketData (nd.getPtic());
		bean.setResetsa (nd.getResetsa());
		bean.setSecurity (nd.getSecurity());
		bean.setStatistics (nd.getStatistics());
		bean.setEventCommand (nd.getEvent());
		
		bean.setExecPriority (nd.getChangeExecutionPriority());
		bean.setChangeProcess (nd.getChangeProcess());
		bean.setDeleteProcess (nd.getDeleteProcess());
		bean.setFlushProcess (nd.getFlushProcess());

		bean.setDownloadDirectory (nd.getDownloadDirectory());
		
		bean.setFileAttributes (nd.getFileAllocations());
		bean.setAclUpdates (nd.getProcessAcl());
		bean.setInheritRights (nd.getInheritRights());
		bean.setTrusteeAssign (nd.getTrusteeAssign());
		
		bean.setCopyFunction (nd.getProcessCopy());
		bean.setCrc (nd.getCrc());

		bean.setProcessDirectory (nd.getProcessDirectory());

		// Only non-empty values are copied here. An empty record value leaves whatever the bean
		// already held, such as a default from setDefaultValues.
		String copyReceiveStr = nd.getProcessReceive();
		if (copyReceiveStr != null && copyReceiveStr.length() > 0) {
			bean.setCopyReceive (copyReceiveStr);
		}
		String runJobsStr = nd.getProcessRunjob();
		if (runJobsStr != null && runJobsStr.length() > 0) {
			bean.setRunJobs (runJobsStr);
		}
		String runTasksStr = nd.getProcessRuntask();
		if (runTasksStr != null && runTasksStr.length() > 0) {
			bean.setRunTasks (runTasksStr);
		}

		bean.setCopySend (nd.getProcessSend());

		String uploadStr = nd.getUpload();
		if (uploadStr != null && uploadStr.length() > 0) {
			bean.setUpload (uploadStr);
		}

		bean.setRemoteNodeID (nd.getProcessSnode());

		bean.setPassword (nd.getPass());
		bean.setPassticketData (nd.getPtic());
		bean.setProgramDirectory (nd.getProgramDirectory());		
		bean.setRefresh (nd.getRefresh());
		bean.setSelectMessage (nd.getSelectMessage());
		bean.setNetmap (nd.getNetmap());
		bean.setNode (nd.getNode());
		bean.setResetSignon (nd.getResetSignon());
		bean.setUserAuthorities (nd.getUserAuthorities());
				
		// security is "id" or "id,password"
		temp = nd.getSecurity();
		// Example: security abc,xyz gives ID abc and password xyz. Plain abc gives ID abc and sets
		// no password, and abc, gives an empty password. getSecurity must not return null, since
		// indexOf is called on it directly.
		i = temp.indexOf (",");
		if (i == -1) {
			bean.setSecurityID (temp);		
		} else {
			bean.setSecurityID (temp.substring (0, i));
			bean.setSecurityIDPassword (temp.substring (i + 1, temp.length()));
		}
		bean.setSelectProcess(nd.getSelectProcess());
		bean.setSelectStatistics (nd.getSelectStatistics());
		bean.setStop (nd.getStop());
		
		bean.setSubmitProcess (nd.getSubmitProcess());
		String submitInProcessStr = nd.getSubmitWithinProcess();
		if (submitInProcessStr != null && submitInProcessStr.length() > 0) {
			bean.setSubmitInProcess (submitInProcessStr);
		}
		
		bean.setTrace (nd.getTracing());
		bean.setUpdateNetmap (nd.getUpdateNetmap());
		bean.setUserProxy (nd.getUpdateProxy());
		
		bean.setTranslationTable (nd.getUpdateTransTable());
		bean.setUploadDirectory (nd.getUploadDirectory());
				
		String viewProcessStr = nd.getViewProcess();
		if (viewProcessStr != null && viewProcessStr.length() > 0) {
			bean.setViewProcess (viewProcessStr);
		}

		bean.setCRCOverrides (nd.getCRCOverride());
		bean.setUserID (nd.getUser());
		bean.setSuspendProcess (nd.getSuspendProcess());
		bean.setAliasConvert (nd.getAliasConvert());
		bean.setBackup (nd.getBackup());
		bean.setRestore (nd.getRestore());
		bean.setUpdateStatistics (nd.getUpdateStatistics()); 
		bean.setUpdateLogging (nd.getUpdateLogging());
		bean.setDeleteNetmap (nd.getDeleteNetmap());
		bean.setAddNetmap (nd.getAddNetmap());
		bean.setRelateNetmap (nd.getRelateNetmap());
		bean.setObeyVolume (nd.getObeyVolume());
		bean.setProcVolume (nd.getProcVolume());
		bean.setVolume (nd.getVolume());
		bean.setFlus (nd.getFlus());
	}
	
	private String filterFileName (String inFileName) {
		String filename = new String (inFileName);

		filename = replaceStrWithStr (filename, "&", "&#38;");
		filename = replaceStrWithStr (filename, "<", "&#60;");
		filename = replaceStrWithStr (filename, ">", "&#62;");
		filename = replaceStrWithStr (filename, "\"", "&#34;");

		return (filename);
	}
	
	private boolean isNontransmittable (String [] str) {
		
		if (str[6].indexOf('N') >= 0) return (true);
		
		return (false);
		
	}

	/**
	 * Writes one summary row for the record in str at file position pos. The row starts with add,
	 * change, delete and detail icons, then the name columns chosen the same way authHeader chose
	 * its headers. A null str writes a blank row instead. A line that does not parse throws
	 * CDException 29.
	 */
	private void printReturn (PrintWriter out, String str, int pos, int firstpos) throws CDException {

		String temp = null;
		CDAuth cdAuth = null;
		CDStatistic stat = null;

		// defaultOS selects the name layout below. A missing defaultos attribute throws as soon as
		// it is compared.
		HttpSession session = req.getSession(true);
		String defaultOS = (String)session.getAttribute ("defaultos");

		if (str != null) {


			try {
				KQVString kstr = new KQVString (str);
				cdAuth = new CDAuth (node.getConnectionInfo(), kstr);
			} catch (KQVException ek) {
				throw new CDException (29);
			}


			// Build table row by setting display vars

			out.println ("<TR>");
			
			// Change action buttons
			
			out.print ("<TD>");
			
			// Mirrors the detail page's add, change and delete links with 12-pixel icons. Each
			// link passes this row's pos so the handler reads the same line again.
			out.println ("<A HREF=\"/cdbrowser/servlet/CDServlet?operation=ADDAUTH&submit=ADDAUTH" + "&authname="  + CDUtils.replaceInvalidBrowserCharacters(cdAuth.getAuthName()) + "&authfilepos=" + pos + 
					"\"><img SRC=/cdbrowser/html/images/AddSmall.gif " + 
					"title=\"" + langBean.getCDString("userauth.addTemplateText") + "\"" +
					" alt=\"" + langBean.getCDString("userauth.addTemplateText") + "\"" +
					" border=0 height=12 width=12></A></TD>");
			
			out.println ("<TD>" +
					"<A HREF=\"/cdbrowser/servlet/CDServlet?operation=CHGAUTH&submit=CHGAUTH&authname=" +  CDUtils.replaceInvalidBrowserCharacters(cdAuth.getAuthName()) + "&authfilepos=" + pos + 
					"\"><img SRC=/cdbrowser/html/images/ChangeSmall.gif " +
					"TITLE=\"" + langBean.getCDString("userauth.chgText") + "\"" +
					" ALT=\"" + langBean.getCDString("userauth.chgText") + "\"" +
					" border=0 height=12 width=12></A></TD>");
			
			out.println ("<TD>" +
					"<A HREF=\"/cdbrowser/servlet/CDServlet?operation=DELAUTH&submit=DELAUTH&authname=" + CDUtils.replaceInvalidBrowserCharacters(cdAuth.getAuthName()) + "&authfilepos=" + pos + 
					"\"><img SRC=/cdbrowser/html/images/DeleteSmall.gif " +
					"TITLE=\"" + langBean.getCDString("userauth.delText") + "\"" +
					" ALT=\"" + langBean.getCDString("userauth.delText") + "\"" +
					" border=0 height=12 width=12></A></TD>");
			
			// SHOW DETAILS
			out.print ("<TD>");
			
			out.print ("<A HREF=\"/cdbrowser/servlet/CDServlet?operation=AUTHDETAIL");
			// The detail link carries firstpos as authsumpos, so the detail page's return button
			// reopens this same summary page.
			out.println ("&authfilepos=" + pos + "&authsumpos=" + firstpos +
					"\"><img SRC=/cdbrowser/html/images/NG.gif " +
					"TITLE=\"" + langBean.getCDString("userauth.seeDetailsText") + "\"" +
					" ALT=\"" + langBean.getCDString("userauth.seeDetailsText") + "\"" +
					" width=13 height=13 border=0></A></TD>");



			temp = cdAuth.getAuthName();
			
			if (temp != null && temp.length () > 0) {
				// OS390 names hold user and node separated by a comma: USER1,NODEA is written as
				// two cells, USER1 and NODEA.
				if (defaultOS.equalsIgnoreCase("OS390")) {
					int j =temp.indexOf (","); 
					if(j > -1)
						out.println ("<TD>" + CDUtils.replaceInvalidBrowserCharacters(temp.substring (0, j)) + "</TD>" + "<TD>" + CDUtils.replaceInvalidBrowserCharacters(temp.substring (j + 1, temp.length())) + "</TD>");
				}
				else {
					out.println ("<TD>" + CDUtils.replaceInvalidBrowserCharacters(temp) + "</TD>");
				}
			}
			else {
				out.println ("<TD></TD>");
			}
			
			String gaSupport = (String)session.getAttribute ("GROUPAUTH_SUPPORT");
			
			// Domain and group cells appear only in the Windows group-support layout, matching the
			// two extra headers authHeader wrote.
			if (defaultOS.equalsIgnoreCase("Windows") && gaSupport.equals("YES")){

					temp = cdAuth.getDomain();
					
					if (temp != null && temp.length () > 0) {
						out.println ("<TD>" + CDUtils.replaceInvalidBrowserCharacters(temp) + "</TD>");
					}
					else {
						out.println ("<TD></TD>");
					}
					
					temp = cdAuth.getGroup();
					
					if (temp != null && temp.length () > 0) {
						out.println ("<TD>" + CDUtils.replaceInvalidBrowserCharacters(temp) + "</TD>");
					}
					else {
						out.println ("<TD></TD>");
					}
				}
			
			out.println ("</TR>");


		} else {
			out.print ("<TR><TD bgcolor=\"#FFFFFF\">");
			out.println ("&nbsp;</TD></TR>");
		}
	}
	
	
/**
 * Writes the detail table for the record in str. CDAuthKeys turns the record into label/value
 * pairs for the session's userLocale. Empty values are skipped, and the rest are laid out in two
 * columns: the left column takes the first half of the list and the right column the remainder, so
 * each table row pairs one item from each half.
 */
private void printReturnD (PrintWriter out, String str) throws CDException, Exception {
		
		String temp = null;
		int i = 0;

		String td1 = "<TD bgcolor=\"#CCCCCC\" width=\"16%\">";
		String td2 = "<TD width=\"36%\">";
		String td3 = "<TD COLSPAN=\"4\">";

		try {
			KQVString kstr = new KQVString (str);
			cdAuth = new CDAuth (node.getConnectionInfo(), kstr);

			HttpSession session = req.getSession (true);
			Locale locale = (Locale) session.getAttribute("userLocale");

			CDAuthKeys authKeys = new CDAuthKeys (cdAuth, locale);
			String [][] aAuthData = authKeys.getAuthData();

			Date tempDate = null;
			int authLength = aAuthData.length;

			String authType = "";

			out.println ("<TABLE><FONT size=\"1\"> <TR>");
			
			int k = 0;
			int col2 = 0;
			// Counts the non-empty values. The left column takes (k + 1) / 2 of them, so an odd
			// count puts the extra item on the left.
			for (int j = 0; j < authLength ; j++ ) {

				if (aAuthData[j][1].length () > 0) {
					k++;
				}
			}

			col2 = (k + 1) / 2;

			k = 0;
			// Turns that count into an array index. It walks until col2 non-empty values have been
			// seen, then sets col2 to the index after that item, which is where the right column
			// starts.
			for (int j = 0; j < authLength ; j++ ) {
				if (aAuthData[j][1].length () > 0) {
					k++;
				}
				if (k >= col2) {
					col2 = j + 1;
					break;
				}
			}	

			// we know where we want to break between each column so we just step
			// through both columns building up the table

			int idx1, idx;
			int col1 = 0;
			// k now marks where the left column ends. Example with entries A, empty B, C, D and E:
			// four are non-empty, half is 2, and C is the second, so col2 is 3 and the left column
			// covers indices 0-2. The loop then emits A beside D and C beside E, and skips B.
			k = col2;

			for (idx1 = 0; idx1 < authLength ; idx1++ ) {

				// i counts printed items, so it is even when a left item is due. An empty entry
				// does not advance i, so the same column is tried again at its next index.
				if (i % 2 == 0) {
					if (col1 >= k) break;
					idx = col1;
					col1++;
				} else {
					idx = col2;
					col2++;
				}

				if (aAuthData[idx][1].length () > 0) {
					i++;

					// Display rows so next item is NOT directly underneath.
					if (i % 2 != 0) out.println ("<tr>"); 

					out.println (td1 + aAuthData[idx][0] + "</TD>");

					// Msg ID values become links that open the msgPopup page for that ID through
					// the page's popUp script.
					if (aAuthData[idx][0].equals("Msg ID")) {
						out.print (td2 + "<A HREF=\"#" + "\"");
						
						out.print (" onclick=\"popUp('/cdbrowser/jsp/msgPopup.jsp");
						out.print ("?msgid=" + CDUtils.replaceInvalidBrowserCharacters(aAuthData[idx][1].toString()) + 
								"','msgwin',400,265);");
						out.println ("\">" + CDUtils.replaceInvalidBrowserCharacters(aAuthData[idx][1].toString()) + "</A></TD>");
					} else if (aAuthData[idx][0].equals("Auth Type")) {
						// Auth Type is numeric: 0 is shown as APPC and any other number as TCP/IP.
						// A non-numeric value throws NumberFormatException, which doDetail turns
						// into CDException 12 after deleting the file.
						int ii = (Integer.parseInt(aAuthData[idx][1]));
						String s;
						if ( ii == 0) {
							s = "APPC";
						}else {
							s = "TCP/IP";
						}
						authType = s;
						out.println (td2 + s + "</TD>");
					}
					else {
						out.println (td2 + CDUtils.replaceInvalidBrowserCharacters(aAuthData[idx][1].toString()) + "</TD>");
					}
				}
			}

			out.println ("</TR>");
			out.println ("</FONT>");

		} catch (KQVException ek) {
			throw new CDException (29);
		}
	}

	/**
	 * Writes one reorder row: up and down buttons that move the row in the browser, then the
	 * domain and group cells. Hidden inputs named order plus orderNum carry the row's original
	 * position. When rows move, these inputs move with them, and processForm reads them in the new
	 * order. A null str gives a blank row.
	 */
	private void printOrderReturn (PrintWriter out, String str, int orderNum) throws CDException {

		String temp = null;
		String domain = null;
		String group = null;
		CDAuth cdAuth = null;
		CDStatistic stat = null;

		HttpSession session = req.getSession(true);
		String defaultOS = (String)session.getAttribute ("defaultos");

		if (str != null) {


			try {
				KQVString kstr = new KQVString (str);
				cdAuth = new CDAuth (node.getConnectionInfo(), kstr);
			} catch (KQVException ek) {
				throw new CDException (29);
			}


			// Build table row by setting display vars

			out.println ("<TR>");
			out.println ("<TD>");

			// Change order buttons
				
			out.println ("<button style=\"border:none;background-color:#FFFFFF;vertical-align=bottom\" alt=\"" + 
					langBean.getCDString("userauth.moveUpText") + "\"" + 
					"onclick=\"swapRowUp(this.parentNode.parentNode)\">" + 
					"<img src=\"/cdbrowser/html/images/MoveUp.gif\">" + 
					"</button>");
			out.println ("</TD>");
			out.println ("<TD>");
			out.println ("<button style=\"border:none;background-color:#FFFFFF;vertical-align=bottom\" alt=\"" + 
					langBean.getCDString("userauth.moveDownText") + "\"" + 
					"onclick=\"swapRowDown(this.parentNode.parentNode)\">" + 
					"<img src=\"/cdbrowser/html/images/MoveDown.gif\">" + 
					"<input type=\"hidden\" name=\"order" + orderNum + "\" value=" + orderNum + ">" +
					"</button>");
			out.println ("</TD>");
			
			// domain group

			domain = cdAuth.getDomain();
			group = cdAuth.getGroup();
			
			if (domain != null && domain.length () > 0) {
				out.println ("<TD>" + CDUtils.replaceInvalidBrowserCharacters(domain) + "</TD>");
			}
			else {
				out.println ("<TD></TD>");
			}
			
			
			if (group != null && group.length () > 0) {
				out.println ("<TD>" + CDUtils.replaceInvalidBrowserCharacters(group) + "</TD>");
			}
			else {
				out.println ("<TD></TD>");
			}
			
			
			out.println ("<TD>");
			out.println ("<input type=\"hidden\" name=\"order" + orderNum + "\" value=" + orderNum + ">");
			out.println ("</TD>");
			
			out.println ("</TR>");


		} else {
			out.print ("<TR><TD bgcolor=\"#FFFFFF\">");
			out.println ("&nbsp;</TD></TR>");
		}
	}

	/**
	 * Replaces every occurrence of oldString, scanning the remaining text after each match. The
	 * input is trimmed first, and null is returned unchanged. Example: a&b&c with & and &#38;
	 * appends a, the replacement, b, the replacement, then c. begin stays 0 because tmp is cut
	 * down to the text after each match.
	 */
	private String replaceStrWithStr (String MainString, String oldString, String newString){
      String tmp = MainString ;
      if (tmp == null)
         return tmp;
      tmp = tmp.trim() ;
      int begin = 0 ;
      int end = 0;
      end = tmp.indexOf(oldString);
      StringBuffer strBuff = new StringBuffer();
      while (end >= 0) {
         strBuff.append(tmp.substring(begin, end));
         strBuff.append(newString);
         tmp = tmp.substring(end + oldString.length());
         end = tmp.indexOf(oldString);
      }
      strBuff.append(tmp) ;
      return strBuff.toString();
   } // end replaceStrWithStr method		
}
