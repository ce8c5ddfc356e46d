/*
 * Renders the API manager screens: a paged summary table of API manager records, a detail page for
 * one record, and the add, change and delete entry forms. Records are lines of the file at
 * filepath, read through CDFile; each line is parsed as a KQVString into a CDApimgr bound to the
 * node's connection info. doIt and doDetail write HTML straight to the response, with header,
 * button and footer helpers sharing the fields lastLine, maxLine, apimgrFile and cdApimgr, so
 * lastLine must be read from the file before any helper that prints positions. doAdd, doAddNew,
 * doChg and doDel instead store a CDApimgrBean under the session key cdapimgrbean and redirect to
 * a JSP. In the do-methods, a failure after the file is opened closes and deletes the record file
 * before a CDException is thrown.
 */
package com.obbenor.cdbrowser.servlet;

import com.obbenor.cd.sdk.CDApimgr;
import com.obbenor.cd.sdk.CDApimgrKeys;
import com.obbenor.cd.sdk.CDStatistic;
import com.obbenor.cd.sdk.KQVException;
import com.obbenor.cd.sdk.KQVString;
import com.obbenor.cd.sdk.Node;
import com.obbenor.cdbrowser.bean.CDApimgrBean;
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
 * Each instance is bound to the request, response, record file and node given to its constructor,
 * and every do-method reads and writes the same instance fields.
 */
public class CDSelapimgrReturn implements CDAttribute
{
	/**
	 * Path of the record file; it is used both to open the file and to delete it when a later step
	 * fails.
	 */
	String filepath = null;
	/**
	 * Reader over the record file, set by each do-method that reads records; it is closed on the
	 * normal path and through CDUtils.close on failure.
	 */
	CDFile apimgrFile = null;

	Node node = null;
	HttpServletRequest req = null;
	HttpServletResponse res = null;

	/**
	 * Rows per summary page; it stays 12 until doIt replaces it with the count
	 * CDUtils.getScreenLines derives from the wrapper's screen height.
	 */
	int maxLine = 12;
	CDAPIWrapper apiwrapper = null; /* Access to the wrapper class */
	CDLangBean langBean;
	/**
	 * Total record count from CDFile.getLast, set by doIt and doDetail and read by the button
	 * helpers to bound the navigation links and print the 'of N' total.
	 */
	int lastLine = 0;
	/**
	 * Last record parsed by doAdd, doChg, doDel, apimgrButtonsD or printReturnD; apimgrButtonsD
	 * reads it to build its add, change and delete links.
	 */
	CDApimgr cdApimgr = null;

	public CDSelapimgrReturn(
		HttpServletRequest req,
		HttpServletResponse res,
		String filepath,
		Node node,
		CDAPIWrapper apiwrapper)
	{
		this.req = req;
		this.res = res;
		this.filepath = filepath;
		this.node = node;
		this.apiwrapper = apiwrapper;
		// The language bean is fetched from the session once here and supplies every label, so it
		// must already be in the session when this object is built.
		this.langBean = (CDLangBean) req.getSession().getAttribute("langBean");
	}
	/**
	 *  This method will take care of add apimgr requests
	 */
	public void doAdd(int pos, int sumpos, Hashtable CDParmTable)
		throws CDException
	{
		// Builds an add form prefilled from the record at line pos, used as a template. Open
		// errors map SecurityException, FileNotFoundException and IOException to CDException codes
		// 2, 1 and 12 without deleting the file.
		Vector fileVector = apiwrapper.getFileVector();
		if (filepath != null)
		{
			try
			{
				apimgrFile = new CDFile(filepath, fileVector);
			}
			catch (SecurityException e)
			{
				throw new CDException(2);
			}
			catch (FileNotFoundException e)
			{
				throw new CDException(1);
			}
			catch (IOException e)
			{
				throw new CDException(12);
			}
		}
		String cstr = null;
		try
		{
			// pos is a zero-based line index. If getLine returns null, no bean is stored and no
			// redirect is sent, but the file is still closed.
			apimgrFile.setPos(pos);
			cstr = apimgrFile.getLine();
			if (cstr != null)
			{
				HttpSession session = req.getSession(true);
				KQVString kstr = new KQVString(cstr);
				cdApimgr = new CDApimgr(node.getConnectionInfo(), kstr);
				// Removing the old bean and setting a fresh one means no field from an earlier
				// add, change or delete form carries over.
				session.removeAttribute("cdapimgrbean");
				CDApimgrBean nbean = new CDApimgrBean();
				nbean.setTitle(
					langBean.getCDString("netmap.addNewApimgrTitle"));
				nbean.setButton(
					langBean.getCDString("netmap.addApimgrButton"));
				nbean.setAction("ADDAPIMGRREQ");
				fillInBean(nbean, cdApimgr);
				// The name is blanked after copying, so the form keeps the template's CPU, port,
				// priority and other values but starts with an empty name.
				nbean.setApimgrName("");
				session.setAttribute("cdapimgrbean", nbean);
				/*
				 * Display that bean
				 */
				String url = apiwrapper.getJSPPath() + "apimgrentry.jsp";
				res.sendRedirect(url);
			}
			apimgrFile.close();
		}
		catch (KQVException e)
		{
			CDUtils.close(apimgrFile);   // before the file is deleted
			if (new File(filepath).exists())
			{
				new File(filepath).delete();
			}
			// A record that fails to parse deletes the file and raises 29; the next catch does the
			// same for any other failure, including a redirect error, and raises 12.
			throw new CDException(29);
		}
		catch (Exception e)
		{
			CDUtils.close(apimgrFile);   // before the file is deleted
			if (new File(filepath).exists())
			{
				new File(filepath).delete();
			}
			throw new CDException(12);
		}
	}
	
	
	/**
	 * Opens an empty add form: no record is read, cdApimgr is cleared, and the bean gets only the
	 * title, button label and ADDAPIMGRREQ action.
	 */
	public void doAddNew(int pos, int sumpos, Hashtable CDParmTable)

		throws CDException

	{

		try

		{

				HttpSession session = req.getSession(true);

				cdApimgr = null;

				session.removeAttribute("cdapimgrbean");

				CDApimgrBean nbean = new CDApimgrBean();

				nbean.setTitle(
					langBean.getCDString("netmap.addNewApimgrTitle"));
				nbean.setButton(
					langBean.getCDString("netmap.addApimgrButton"));
				nbean.setAction("ADDAPIMGRREQ");

				session.setAttribute("cdapimgrbean", nbean);

				/*

				 * Display that bean

				 */

				String url = apiwrapper.getJSPPath() + "apimgrentry.jsp";

				res.sendRedirect(url);


		}

		catch (Exception e)

		{

			// Although no file is read here, a failure still closes any reader left in apimgrFile
			// and deletes the record file.
			CDUtils.close(apimgrFile);   // before the file is deleted
			if (new File(filepath).exists())

			{

				new File(filepath).delete();

			}


			throw new CDException(12);

		}

	}
	/**
	 * Follows the same flow as doAdd, but the bean keeps the record's name and carries the
	 * CHGAPIMGRREQ action with change labels, so the entry form shows the existing record for
	 * change.
	 */
	public void doChg(int pos, int sumpos, Hashtable CDParmTable)
		throws CDException
	{
		Vector fileVector = apiwrapper.getFileVector();
		if (filepath != null)
		{
			try
			{
				apimgrFile = new CDFile(filepath, fileVector);
			}
			catch (SecurityException e)
			{
				throw new CDException(2);
			}
			catch (FileNotFoundException e)
			{
				throw new CDException(1);
			}
			catch (IOException e)
			{
				throw new CDException(12);
			}
		}
		String cstr = null;
		try
		{
			apimgrFile.setPos(pos);
			cstr = apimgrFile.getLine();
			if (cstr != null)
			{
				HttpSession session = req.getSession(true);
				KQVString kstr = new KQVString(cstr);
				cdApimgr = new CDApimgr(node.getConnectionInfo(), kstr);
				session.removeAttribute("cdapimgrbean");
				CDApimgrBean nbean = new CDApimgrBean();
				nbean.setTitle(
					langBean.getCDString("netmap.chgApimgrTitle"));
				nbean.setButton(
					langBean.getCDString("netmap.chgApimgrButton"));
				nbean.setAction("CHGAPIMGRREQ");
				fillInBean(nbean, cdApimgr);
				session.setAttribute("cdapimgrbean", nbean);
				/*
				 * Display that bean
				 */
				String url = apiwrapper.getJSPPath() + "apimgrentry.jsp";
				res.sendRedirect(url);
			}
			apimgrFile.close();
		}
		catch (KQVException e)
		{
			CDUtils.close(apimgrFile);   // before the file is deleted
			if (new File(filepath).exists())
			{
				new File(filepath).delete();
			}
			throw new CDException(29);
		}
		catch (Exception e)
		{
			CDUtils.close(apimgrFile);   // before the file is deleted
			if (new File(filepath).exists())
			{
				new File(filepath).delete();
			}
			throw new CDException(12);
		}
	}
/*----------------------------------------------
 * Delete an API manager.
 *---------------------------------------------*/
	public void doDel(int pos, int sumpos, Hashtable CDParmTable)
		throws CDException
	{
		// Stores the record's values in a bean with delete labels and action DELAPIMGRREQ, and
		// redirects to delapimgr.jsp instead of the entry form.
		Vector fileVector = apiwrapper.getFileVector();
		if (filepath != null)
		{
			try
			{
				apimgrFile = new CDFile(filepath, fileVector);
			}
			catch (SecurityException e)
			{
				throw new CDException(2);
			}
			catch (FileNotFoundException e)
			{
				throw new CDException(1);
			}
			catch (IOException e)
			{
				throw new CDException(12);
			}
		}
		String cstr = null;
		try
		{
			apimgrFile.setPos(pos);
			cstr = apimgrFile.getLine();
			if (cstr != null)
			{
				HttpSession session = req.getSession(true);
				KQVString kstr = new KQVString(cstr);
				cdApimgr = new CDApimgr(node.getConnectionInfo(), kstr);
				session.removeAttribute("cdapimgrbean");
				CDApimgrBean nbean = new CDApimgrBean();
				nbean.setTitle(
					langBean.getCDString("netmap.delApimgrTitle"));
				nbean.setButton(
					langBean.getCDString("netmap.delApimgrButton"));
				nbean.setAction("DELAPIMGRREQ");
				fillInBean(nbean, cdApimgr);
				session.setAttribute("cdapimgrbean", nbean);
				/*
				 * Display that bean
				 */
				String url = apiwrapper.getJSPPath() + "delapimgr.jsp";
				res.sendRedirect(url);
			}
			apimgrFile.close();
		}
		catch (KQVException e)
		{
			CDUtils.close(apimgrFile);   // before the file is deleted
			if (new File(filepath).exists())
			{
				new File(filepath).delete();
			}
			throw new CDException(29);
		}
		catch (Exception e)
		{
			CDUtils.close(apimgrFile);   // before the file is deleted
			if (new File(filepath).exists())
			{
				new File(filepath).delete();
			}
			throw new CDException(12);
		}


	}
	/**
	 * Writes the detail page for the single record at line pos. sumpos is the first line of the
	 * summary page the user came from, and it is carried into the back link.
	 */
	public void doDetail(int pos, int sumpos)
		throws CDException
	{
		Vector fileVector = apiwrapper.getFileVector();
		if (filepath != null)
		{
			try
			{
				apimgrFile = new CDFile(filepath, fileVector);
			}
			catch (SecurityException e)
			{
				throw new CDException(2);
			}
			catch (FileNotFoundException e)
			{
				throw new CDException(1);
			}
			catch (IOException e)
			{
				throw new CDException(12);
			}
		}
		String cstr = null;
		try
		{
			res.setContentType("text/html;charset=UTF-8");
			PrintWriter out = res.getWriter();
			// lastLine must be set before apimgrButtonsD runs, because that method uses it for the
			// 'of N' count and to decide whether the next and last links are live.
			lastLine = apimgrFile.getLast();
			apimgrHeaderD(out);
			apimgrFile.setPos(pos);
			cstr = apimgrFile.getLine();
			if (cstr != null)
			{
				/*
				 * Print out the image buttons
				 */
				apimgrButtonsD(out, sumpos, pos, cstr);
			}
			// Unlike the button row, the field table is printed whether or not a line was read.
			printReturnD(out, cstr);
			/*
			 * Print out the trailing
			 */
			apimgrFooterD(out);
			apimgrFile.close();
		}
		catch (Exception e)
		{
			CDUtils.close(apimgrFile);   // before the file is deleted
			if (new File(filepath).exists())
			{
				new File(filepath).delete();
			}
			throw new CDException(12);
		}
	}
	/**
	 * Writes one page of the summary table starting at line inpos; a negative inpos asks for the
	 * last page.
	 */
	public void doIt(int inpos, int inprevpos) throws CDException
	{
		Vector fileVector = apiwrapper.getFileVector();
		long height = apiwrapper.getScreenHeight();
		// maxLine is recomputed on every call, so the page size follows the screen height held by
		// the wrapper.
		maxLine = CDUtils.getScreenLines(height);
		if (filepath != null)
		{
			try
			{
				apimgrFile = new CDFile(filepath, fileVector);
			}
			catch (SecurityException e)
			{
				throw new CDException(2);
			}
			catch (FileNotFoundException e)
			{
				throw new CDException(1);
			}
			catch (IOException e)
			{
				throw new CDException(12);
			}
		}
		String cstr = null;
		int pos, firstpos, lastpos, prevpos, i = 1;
		pos = 0;
		firstpos = inpos;
		lastpos = 0;
		try
		{
			// getLast gives the number of records, which bounds both the paging arithmetic and the
			// row loop.
			lastLine = apimgrFile.getLast();
		}
		catch (IOException e)
		{
			CDUtils.close(apimgrFile);   // before the file is deleted
			if (new File(filepath).exists())
			{
				new File(filepath).delete();
			}
			throw new CDException(12);
		}
		if (firstpos < 0)
		{
			// The last page starts at lastLine rounded down to a multiple of maxLine. With 30
			// records and 12 lines, 30 - 6 = 24, which shows records 24 to 29. With 24 records the
			// remainder is 0, so the start would be 24, past the end, and the next line steps back
			// to 12. An empty file gives 0 - 12, which is clamped to 0.
			firstpos = lastLine - (lastLine % maxLine);
			if ((lastLine % maxLine) < 1)
				firstpos -= maxLine;
			if (firstpos < 0)
				firstpos = 0;
		}
		if ((firstpos + maxLine) >= lastLine)
			lastpos = 0;
		// The previous page start is clamped at 0: from 24 with 12 lines it is 12, and from 6 it
		// is 0.
		prevpos = firstpos - maxLine;
		if (prevpos < 0)
			prevpos = 0;
		try
		{
			res.setContentType("text/html;charset=UTF-8");
			PrintWriter out = res.getWriter();

			// The header prints the page head, the navigation row and the column headings, and
			// leaves the table open for the rows.
			apimgrHeader(out, firstpos, prevpos, lastpos);
			// Don't seek in the file if firstpos is 0
			if (firstpos > 0)
			{
				apimgrFile.setPos(firstpos);
			}
			// At most maxLine rows are printed. The loop also stops when the reader's position
			// reaches lastLine or getPos reports -1, so a short last page prints only its
			// remaining records.
			while (i <= maxLine && i <= lastLine)
			{
				// pos is read before getLine, so each row's links carry the zero-based index of
				// the line being printed.
				pos = apimgrFile.getPos();
				if (pos >= lastLine || pos == -1)
					break;
				cstr = apimgrFile.getLine();
				printReturn(out, cstr, pos, firstpos);
				i++;
			}
			/*
			 * Print out the trailing
			 */
			apimgrFooter(out);
			apimgrFile.close();
			// The field is cleared once closed, so it no longer refers to the finished reader.
			apimgrFile = null;
		}
		catch (Exception e)
		{
			CDUtils.close(apimgrFile);   // before the file is deleted
			if (new File(filepath).exists())
			{
				new File(filepath).delete();
			}
			throw new CDException(12);
		}
	}
	/**
	 * Copies name, CPU, high pin, port, priority, TCP name and timeout from the parsed record into
	 * the form bean; a caller may overwrite them afterwards, as doAdd does with the name.
	 */
	private void fillInBean(CDApimgrBean bean, CDApimgr nd)
	{
		bean.setApimgrName(nd.getApimgrName());
		bean.setCpu(nd.getCpu());
		bean.setHighpin(nd.getHighpin());
		bean.setPortnum(nd.getPortnum());
		bean.setPri(nd.getPri());
		bean.setTcpname(nd.getTcpname());
		bean.setTimeout(nd.getTimeout());
	}
	/**
	 * Escapes a name into HTML numeric character references. The ampersand is replaced first; if
	 * it came later, the '&' inside '&#60;' would be escaped again, turning '<' into '&#38;#60;'.
	 * Leading and trailing blanks are dropped because replaceStrWithStr trims.
	 */
	private String filterFileName(String inFileName)
	{
		String filename = new String(inFileName);
		filename = replaceStrWithStr(filename, "&", "&#38;");
		filename = replaceStrWithStr(filename, "<", "&#60;");
		filename = replaceStrWithStr(filename, ">", "&#62;");
		filename = replaceStrWithStr(filename, "\"", "&#34;");
		return filename;
	}
	/**
	 * Prints the detail page's navigation row for record pos. The row holds a back link to the
	 * summary page at sumpos, first and previous links, a 'pos+1 of lastLine' counter, next and
	 * last links, and add, change and delete links. The line is parsed into the cdApimgr field,
	 * which those last three links read, and a parse error is raised as CDException 29.
	 */
	private void apimgrButtonsD(
		PrintWriter out,
		int sumpos,
		int pos,
		String str)
		throws CDException
	{
		try
		{
			KQVString kstr = new KQVString(str);
			cdApimgr = new CDApimgr(node.getConnectionInfo(), kstr);
		}
		catch (KQVException e)
		{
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
		/*
		 * Return to summary page
		 */
		out.println("<TABLE BORDER=\"0\"><TR>");
		// The back link sends sumpos in both apimgrsumpos and apimgrbprev with operation
		// APIMGRPREV, the same parameter the summary's previous-page link uses for a page start.
		out.println(
				"<TD" 
				+ width1 
				+ "><A HREF=\"/cdbrowser/servlet/CDServlet?operation=APIMGRPREV&apimgrsumpos=" 
				+ sumpos
				+ "&apimgrbprev="
				+ sumpos
				+ "\">"
				+ "<img src=\"/cdbrowser/html/images/stop-button.gif\" border=\"0\"  ALIGN=RIGHT " 
				+ "TITLE=\""
				+ langBean.getCDString("misc.backToSummaryText")
				+ "\""
				+ " ALT=\""
				+ langBean.getCDString("misc.backToSummaryText")
				+ "\">"
				+ "</A></TD>");
		/*
		 * First ptr
		 */
		long back = pos - 1;
		// back is -1 only for the first record, so pos 0 gets grey inactive arrows. For pos 3, the
		// first link goes to 0 and the previous link to 2.
		if (back > -1)
		{
			out.println(
				"<TD"
					+ width2
					+ "><A HREF=\"/cdbrowser/servlet/CDServlet?operation=APIMGRDETAIL&apimgrfilepos=0&apimgrsumpos="
					+ sumpos
					+ "\">"
					+ "<img src=\"/cdbrowser/html/images/double-left-arrow.gif\" border=\"0\"  ALIGN=RIGHT "
					+ "TITLE=\""
					+ langBean.getCDString("misc.firstDetailText")
					+ "\""
					+ " ALT=\""
					+ langBean.getCDString("misc.firstDetailText")
					+ "\">"
					+ "</A></TD>");
			out.println(
				"<TD"
					+ width3
					+ "><A HREF=\"/cdbrowser/servlet/CDServlet?operation=APIMGRDETAIL&apimgrfilepos="
					+ back
					+ "&apimgrsumpos="
					+ sumpos
					+ "\">"
					+ "<img src=\"/cdbrowser/html/images/left-arrow.gif\" border=\"0\"  ALIGN=RIGHT "
					+ "TITLE=\""
					+ langBean.getCDString("misc.previousDetailText")
					+ "\""
					+ " ALT=\""
					+ langBean.getCDString("misc.previousDetailText")
					+ "\">"
					+ "</A></TD>");
		}
		else
		{
			out.println(
				"<TD"
					+ width2
					+ ">"
					+ "<img src=\"/cdbrowser/html/images/grey-double-left-arrow.gif\" border=\"0\" ALIGN=RIGHT ALT=\"\">"
					+ "</TD>");
			out.println(
				"<TD"
					+ width3
					+ ">"
					+ "<img src=\"/cdbrowser/html/images/grey-left-arrow.gif\" border=\"0\" ALIGN=RIGHT ALT=\"\">"
					+ "</TD>");
		}
		/*
		 * Print out from for to numbers
		 */
		out.println(
			"<TD"
				+ width4
				+ "ALIGN=CENTER>"
				+ " "
				+ (pos + 1)
				+ " of "
				+ lastLine
				+ "</TD>");
		// Next ptr and last line ptr
		long forward = pos + 1;
		// Next and last stay live while another record follows. With lastLine 5, pos 3 links next
		// to 4 and last to 4. At pos 4, forward becomes 5, which is not below 5, so both arrows
		// are grey.
		if (forward < lastLine)
		{
			out.println(
				"<TD"
					+ width5
					+ "><A HREF=\"/cdbrowser/servlet/CDServlet?operation=APIMGRDETAIL&apimgrfilepos="
					+ forward
					+ "&apimgrsumpos="
					+ sumpos
					+ "\">"
					+ "<img src=\"/cdbrowser/html/images/right-arrow.gif\" border=\"0\" ALIGN=LEFT "
					+ "TITLE=\""
					+ langBean.getCDString("misc.nextDetailText")
					+ "\""
					+ " ALT=\""
					+ langBean.getCDString("misc.nextDetailText")
					+ "\">"
					+ "</A></TD>");
			out.println(
				"<TD"
					+ width6
					+ "><A HREF=\"/cdbrowser/servlet/CDServlet?operation=APIMGRDETAIL&apimgrfilepos="
					+ (lastLine - 1)
					+ "&apimgrsumpos="
					+ sumpos
					+ "\">"
					+ "<img src=\"/cdbrowser/html/images/double-right-arrow.gif\" border=\"0\" ALIGN=LEFT "
					+ "TITLE=\""
					+ langBean.getCDString("misc.lastDetailText")
					+ "\""
					+ " ALT=\""
					+ langBean.getCDString("misc.lastDetailText")
					+ "\">"
					+ "</A></TD>");
		}
		else
		{
			out.println(
				"<TD"
					+ width5
					+ ">"
					+ "<img src=\"/cdbrowser/html/images/grey-right-arrow.gif\" border=\"0\" ALIGN=LEFT ALT=\"\">"
					+ "</TD>");
			out.println(
				"<TD"
					+ width6
					+ ">"
					+ "<img src=\"/cdbrowser/html/images/grey-double-right-arrow.gif\" border=\"0\" ALIGN=LEFT ALT=\"\">"
					+ "</TD>");
		}
		/*
		 * Add an Apimgr
		 *
		 */

		out.print("<TD" + width7 + ">");

		// The record's name passes through CDUtils.replaceInvalidBrowserCharacters before it goes
		// into the URL, and pos is the same zero-based line index that doAdd reads to fill the
		// template.
		out.println(
				"<A HREF=\"/cdbrowser/servlet/CDServlet?operation=ADDAPIMGR&submit=ADDAPIMGR&pname="
				+ CDUtils.replaceInvalidBrowserCharacters(
					cdApimgr.getApimgrName())
				+ "&apimgrfilepos="
				+ pos
				+ "&submit=CHGAPIMGR\">"
				+ "<img SRC=/cdbrowser/html/images/Add.gif title=\""
				+ langBean.getCDString("netmap.addApimgrTemplateText")
				+ "\""
				+ " alt=\""
				+ langBean.getCDString("netmap.addApimgrTemplateText")
				+ "\" border=0 ></A></TD>");


		/*
		 * Change an apimgr
		 */
		out.println(
			"<TD"
				+ width8
				+ "><A HREF=\"/cdbrowser/servlet/CDServlet?operation=CHGAPIMGR&submit=CHGAPIMGR&apimgrname="
				+ CDUtils.replaceInvalidBrowserCharacters(
					cdApimgr.getApimgrName())
				+ "&apimgrfilepos="
				+ pos
				+ "\">"
				+ "<img SRC=/cdbrowser/html/images/Change.gif TITLE=\""
				+ langBean.getCDString("netmap.chgApimgrText")
				+ "\""
				+ " ALT=\""
				+ langBean.getCDString("netmap.chgApimgrText")
				+ "\" border=0 ></A></TD>");
		/*
		 * Del an apimgr
		 */

		out.println(
			"<TD"
				+ width9
				+ "><A HREF=\"/cdbrowser/servlet/CDServlet?operation=DELAPIMGR&submit=DELAPIMGR&apimgrname="
				+ CDUtils.replaceInvalidBrowserCharacters(
					cdApimgr.getApimgrName())
				+ "&apimgrfilepos="
				+ pos
				+ "\">"
				+ "<img SRC=/cdbrowser/html/images/Delete.gif TITLE=\""
				+ langBean.getCDString("netmap.delApimgrText")
				+ "\""
				+ " ALT=\""
				+ langBean.getCDString("netmap.delApimgrText")
				+ "\" border=0 ></A></TD>");
		out.println("</TR></Table>");
	}
	/**
	 * Prints the summary page's navigation row. It shows first and previous page links when
	 * firstpos is past the start, a 'from - to of total' counter, next and last page links while
	 * records remain beyond this page, and a link to the empty add form.
	 */
	private void apimgrButtonsNew(
		PrintWriter out,
		int firstpos,
		int prevpos,
		int lastpos)
		throws CDException
	{
		HttpSession session = req.getSession(true);
		out.println("<TABLE BORDER=\"0\"><TR>");
		String width1 = " WIDTH=\"15%\" ";
		String width2 = " WIDTH=\"15%\" ";
		String width3 = " WIDTH=\"25%\" ";
		String width4 = " WIDTH=\"15%\" ";
		String width5 = " WIDTH=\"15%\" ";
		String width6 = " WIDTH=\"14%\" ";
		/*
		 * First ptr
		 */
		if (firstpos > 0)
		{
			out.println(
				"<TD"
					+ width1
					+ "><A HREF=\"/cdbrowser/servlet/CDServlet?operation=APIMGRFIRST&apimgrfirst=0\">"
					+ "<img src=\"/cdbrowser/html/images/double-left-arrow.gif\" border=\"0\" "
					+ "TITLE=\""
					+ langBean.getCDString("misc.firstPageText")
					+ "\""
					+ " ALT=\""
					+ langBean.getCDString("misc.firstPageText")
					+ "\">"
					+ "</A></TD>");
		}
		else
		{
			out.println(
				"<TD"
					+ width1
					+ ">"
					+ "<img src=\"/cdbrowser/html/images/grey-double-left-arrow.gif\" border=\"0\" "
					+ "ALT=\"\">"
					+ "</A></TD>");
		} // End if
		/*
		 * Previous ptr
		 */
		if (firstpos > 0)
		{
			out.println(
				"<TD"
					+ width2
					+ "><A HREF=\"/cdbrowser/servlet/CDServlet?operation=APIMGRPREV&apimgrbprev="
					+ prevpos
					+ "\">"
					+ "<img src=\"/cdbrowser/html/images/left-arrow.gif\" border=\"0\" ALIGN=RIGHT "
					+ "TITLE=\""
					+ langBean.getCDString("misc.previousPageText")
					+ "\""
					+ " ALT=\""
					+ langBean.getCDString("misc.previousPageText")
					+ "\">"
					+ "</A></TD>");

		}
		else
		{
			out.println(
				"<TD"
					+ width2
					+ ">"
					+ "<img src=\"/cdbrowser/html/images/grey-left-arrow.gif\" border=\"0\" ALIGN=RIGHT "
					+ "ALT=\"\">"
					+ "</TD>");
		}
		/*
		 * Print out from for to numbers
		 */
		long nextpos = firstpos + maxLine;
		// The counter's upper end is clamped to lastLine: firstpos 24, maxLine 12 and 30 records
		// show '25 - 30 of 30'. An empty file makes it 0, which leaves the cell blank.
		if (nextpos > lastLine)
			nextpos = lastLine;
		if (nextpos != 0)
			out.println(
				"<TD"
					+ width3
					+ "ALIGN=CENTER>"
					+ (firstpos + 1)
					+ " - "
					+ nextpos
					+ " of "
					+ lastLine
					+ "</TD>");
		else
			out.println("<TD" + width3 + "></TD>");
		// Next ptr and last line ptr
		nextpos = (firstpos + maxLine);
		// The unclamped end decides whether a next page exists; in the example above, 36 is not
		// below 30, so both right arrows are grey. Otherwise the next link sends the current and
		// next starts, and the last link sends -1, a negative start of the kind doIt rounds to the
		// last page.
		if (nextpos < lastLine)
		{
			out.println(
				"<TD"
					+ width4
					+ "><A HREF=\"/cdbrowser/servlet/CDServlet?operation=APIMGRNEXT&apimgrprev="
					+ firstpos
					+ "&apimgrnext="
					+ nextpos
					+ "\">"
					+ "<img src=\"/cdbrowser/html/images/right-arrow.gif\" border=\"0\" ALIGN=LEFT "
					+ "TITLE=\""
					+ langBean.getCDString("misc.nextPageText")
					+ "\""
					+ " ALT=\""
					+ langBean.getCDString("misc.nextPageText")
					+ "\">"
					+ "</A></TD>");
			out.println(
				"<TD"
					+ width5
					+ "><A HREF=\"/cdbrowser/servlet/CDServlet?operation=APIMGRLAST&apimgrlast=-1\">"
					+ "<img src=\"/cdbrowser/html/images/double-right-arrow.gif\" border=\"0\" "
					+ "ALIGN=RIGHT "
					+ "TITLE=\""
					+ langBean.getCDString("misc.lastPageText")
					+ "\""
					+ " ALT=\""
					+ langBean.getCDString("misc.lastPageText")
					+ "\">"
					+ "</A></TD>");
		}
		else
		{
			out.println(
				"<TD"
					+ width4
					+ ">"
					+ "<img src=\"/cdbrowser/html/images/grey-right-arrow.gif\" border=\"0\" ALIGN=LEFT "
					+ "ALT=\"\">"
					+ "</TD>");
			out.println(
				"<TD"
					+ width5
					+ ">"
					+ "<img src=\"/cdbrowser/html/images/grey-double-right-arrow.gif\" border=\"0\" "
					+ "ALIGN=RIGHT "
					+ "ALT=\"\">"
					+ "</TD>");
		}
		/*
		 * Add an apimgr
		 *
		 */

		out.println(
			"<TD"
				+ width6
				+ "><A HREF=\"/cdbrowser/servlet/CDServlet?operation=ADDAPIMGRNEW\"&submit=\"ADDAPIMGRNEW\">"
				+ "<img src=\"/cdbrowser/html/images/Add.gif\" border=\"0\" ALIGN=RIGHT "
				+ "TITLE=\""
				+ langBean.getCDString("netmap.addApimgrText")
				+ "\""
				+ " ALT=\""
				+ langBean.getCDString("netmap.addApimgrText")
				+ "\">"
				+ "</A></TD>");



		out.println("</TR></Table>");
	}
	private void apimgrFooter(PrintWriter out)
	{
		out.println("</TABLE></form>");
		HttpSession session = req.getSession(true);
		CDBean cdbean = (CDBean) session.getAttribute("cdbean");
		if (cdbean != null)
			out.println(cdbean.getCopyright_div());
		out.println("</BODY></HTML>");
	}
	private void apimgrFooterD(PrintWriter out)
	{
		out.println("</TR></Table>");
		HttpSession session = req.getSession(true);
		CDBean cdbean = (CDBean) session.getAttribute("cdbean");
		if (cdbean != null)
			out.println(cdbean.getCopyright_div());
		out.println("</BODY></HTML>");
	}
	/**
	 * Starts the summary page. It writes the HTML head with the session's style and navigation
	 * script when a CDBean exists, the page title, a POST form to CDServlet carrying the session's
	 * CSRF token and an empty operation field, the navigation row, and the opening of the results
	 * table.
	 */
	private void apimgrHeader(
		PrintWriter out,
		int firstpos,
		int prevpos,
		int lastpos)
		throws IOException, CDException
	{
		HttpSession session = req.getSession(true);
		CDBean cdbean = (CDBean) session.getAttribute("cdbean");
		String node = "";
		if (cdbean != null)
		{
			node = cdbean.getDirect_node();
		}
		out.println("<HTML>");
		out.println("<HEAD>");
		if (cdbean != null)
		{
			out.println(cdbean.getCss_style());
			out.println(cdbean.getJavascript_nav(session));
		}
		out.println("<script language=\"JavaScript\" src=\"/cdbrowser/jsp/includes/return2SO.js\"></script>");
		out.println("</HEAD>");
		out.println(
			"<BODY onload=\"setTimeoutWarning();\" "
				+ "onbeforeunload=\"tellParentToKeepGoing();\">");
		if (cdbean != null)
			out.println(cdbean.getHeader_div());
		out.println("<h2>");
		out.println(langBean.getCDString("netmap.apimgrReturnTitle"));
		out.println("</h2>");
		out.println("<form method=\"post\" action=\"/cdbrowser/servlet/CDServlet\">");
		out.println("    <input type=\"hidden\" name=\"CSRF.Token\" value=\"" + CDServlet.getSessionCSRFToken(session) + "\">");
		out.println(
			"<input type=\"hidden\" name=\"operation\" value=\" \" >");
		//Print out the image buttons
		try
		{
			// A failure in the navigation row closes and deletes the record file here, so the
			// caller's own catch receives CDException 12 rather than the original error.
			apimgrButtonsNew(out, firstpos, prevpos, lastpos);
		}
		catch (Exception e)
		{
			CDUtils.close(apimgrFile);   // before the file is deleted
			if (new File(filepath).exists())
			{
				new File(filepath).delete();
			}
			throw new CDException(12);
		}
		out.println("<TABLE BORDER=\"0\">");
		out.println("<TR bgcolor=\"#CCCCCC\">");
		// Four narrow blank heading cells sit over the add, change, delete and details icon
		// columns that printReturn writes. The five headings after them match its name, CPU,
		// priority, port and TCP name cells.
		out.println("<TD WIDTH=\"2%\">&nbsp</TD>");
		out.println("<TD WIDTH=\"2%\">&nbsp</TD>");
		out.println("<TD WIDTH=\"2%\">&nbsp</TD>");
		out.println("<TD WIDTH=\"2%\">&nbsp</TD>");
		out.println("<TD WIDTH=\"33%\">" + langBean.getCDString("netmap.apimgrNameText") + "</TD>");
		out.println("<TD WIDTH=\"33%\">" + langBean.getCDString("netmap.cpuText") + "</TD>");
		out.println("<TD WIDTH=\"33%\">" + langBean.getCDString("netmap.priText") + "</TD>");
		out.println("<TD WIDTH=\"33%\">" + langBean.getCDString("netmap.portnumText") + "</TD>");
		out.println("<TD WIDTH=\"33%\">" + langBean.getCDString("netmap.tcpnameText") + "</TD>");
		out.println("</TR>");
	}
	/**
	 * Starts the detail page in the same way as apimgrHeader, but with the detail title and a form
	 * whose operation field is preset to APIMGRPREV; it opens no table, because printReturnD
	 * writes its own.
	 */
	private void apimgrHeaderD(PrintWriter out) throws IOException
	{
		HttpSession session = req.getSession(true);
		CDBean cdbean = (CDBean) session.getAttribute("cdbean");
		String node = "";
		if (cdbean != null)
		{
			node = cdbean.getDirect_node();
		}
		out.println("<HTML>");
		out.println("<HEAD>");
		if (cdbean != null)
		{
			out.println(cdbean.getCss_style());
			out.println(cdbean.getJavascript_nav(session));
		}
		out.println("<script language=\"JavaScript\" src=\"/cdbrowser/jsp/includes/return2SO.js\"></script>");
		out.println("</HEAD>");
		out.println(
			"<BODY onload=\"setTimeoutWarning();\" "
				+ "onbeforeunload=\"tellParentToKeepGoing();\">");
		if (cdbean != null)
			out.println(cdbean.getHeader_div());
		out.println("<h2>");
		out.println(langBean.getCDString("netmap.apimgrDetailTitle"));
		out.println("</h2>");
		out.println("<form method=\"post\" action=\"/cdbrowser/servlet/CDServlet\">");
		out.println("    <input type=\"hidden\" name=\"CSRF.Token\" value=\"" + CDServlet.getSessionCSRFToken(session) + "\">");
		out.println(
			"<input type=\"hidden\" name=\"operation\" value=\"APIMGRPREV\" >");
	}
	/**
	 * Writes one summary row for the record line str at zero-based index pos. The record is parsed
	 * into a local CDApimgr, leaving the cdApimgr field untouched, and a parse error becomes
	 * CDException 29. A null line prints a blank filler row instead.
	 */
	private void printReturn(
		PrintWriter out,
		String str,
		int pos,
		int firstpos)
		throws CDException
	{
		String temp = null;
		CDApimgr cdApimgr = null;
		CDStatistic stat = null;
		if (str != null)
		{
			try
			{
				KQVString kstr = new KQVString(str);
				cdApimgr = new CDApimgr(node.getConnectionInfo(), kstr);
			}
			catch (KQVException e)
			{
				throw new CDException(29);
			}
			HttpSession session = req.getSession(true);
			/*
			 * First print the buttons
			 */
		
			out.println("<TR>");
			out.print("<TD>");

			// The add, change and delete icons each pass the escaped name and pos, so the chosen
			// operation works on this exact line.
			out.println(
				"<A HREF=\"/cdbrowser/servlet/CDServlet?operation=ADDAPIMGR&submit=ADDAPIMGR&apimgrname="
				+ CDUtils.replaceInvalidBrowserCharacters(
					cdApimgr.getApimgrName())
				+ "&apimgrfilepos="
				+ pos
				+ "\">"
				+ "<img SRC=/cdbrowser/html/images/AddSmall.gif title=\""
				+ langBean.getCDString("netmap.addApimgrTemplateText")
				+ "\""
				+ " alt=\""
				+ langBean.getCDString("netmap.addApimgrTemplateText")
				+ "\" border=0 height=12 width=12></A></TD>");

			out.println(
				"<TD><A HREF=\"/cdbrowser/servlet/CDServlet?operation=CHGAPIMGR&submit=CHGAPIMGR&apimgrname="
				+ CDUtils.replaceInvalidBrowserCharacters(
					cdApimgr.getApimgrName())
				+ "&apimgrfilepos="
				+ pos
				+ "\">"
				+ "<img SRC=/cdbrowser/html/images/ChangeSmall.gif TITLE=\""
				+ langBean.getCDString("netmap.chgApimgrText")
				+ "\""
				+ " ALT=\""
				+ langBean.getCDString("netmap.chgApimgrText")
				+ "\" border=0 height=12 width=12></A></TD>");



			out.println(
				"<TD><A HREF=\"/cdbrowser/servlet/CDServlet?operation=DELAPIMGR&submit=DELAPIMGR&apimgrname="
				+ CDUtils.replaceInvalidBrowserCharacters(
					cdApimgr.getApimgrName())
				+ "&apimgrfilepos="
				+ pos
				+ "\">"
				+ "<img SRC=/cdbrowser/html/images/DeleteSmall.gif TITLE=\""
				+ langBean.getCDString("netmap.delApimgrText")
				+ "\""
				+ " ALT=\""
				+ langBean.getCDString("netmap.delApimgrText")
				+ "\" border=0 height=12 width=12></A></TD>");

			// Details
			out.print("<TD>");
			out.print(
				"<A HREF=\"/cdbrowser/servlet/CDServlet?operation=APIMGRDETAIL");
			// The details link passes firstpos as apimgrsumpos so the detail page can link back to
			// this summary page. For example, a row at pos 15 on the page starting at 12 sends
			// apimgrfilepos=15 and apimgrsumpos=12.
			out.println(
				"&apimgrfilepos="
					+ pos
					+ "&apimgrsumpos="
					+ firstpos
					+ "\">"
					+ "<img SRC=/cdbrowser/html/images/NG.gif TITLE=\""
					+ langBean.getCDString("netmap.seeDetailsApimgrText")
					+ "\""
					+ " ALT=\""
					+ langBean.getCDString("netmap.seeDetailsApimgrText")
					+ "\" width=13 height=13 border=0></A>"
					+ "</TD>");

			// Each of the five data cells is escaped through
			// CDUtils.replaceInvalidBrowserCharacters. A null or empty value prints an empty cell,
			// so the columns stay aligned with the headings.
			temp = cdApimgr.getApimgrName();
			if (temp != null && temp.length() > 0)
				out.println(
					"<TD>"
						+ CDUtils.replaceInvalidBrowserCharacters(temp)
						+ "</TD>");
			else
				out.println("<TD></TD>");

			temp = cdApimgr.getCpu();
			if (temp != null && temp.length() > 0)
				out.println(
					"<TD>"
						+ CDUtils.replaceInvalidBrowserCharacters(temp)
						+ "</TD>");
			else
				out.println("<TD></TD>");

			temp = cdApimgr.getPri();
			if (temp != null && temp.length() > 0)
				out.println(
					"<TD>"
						+ CDUtils.replaceInvalidBrowserCharacters(temp)
						+ "</TD>");
			else
				out.println("<TD></TD>");

			temp = cdApimgr.getPortnum();
			if (temp != null && temp.length() > 0)
				out.println(
					"<TD>"
						+ CDUtils.replaceInvalidBrowserCharacters(temp)
						+ "</TD>");
			else
				out.println("<TD></TD>");

			temp = cdApimgr.getTcpname();
			if (temp != null && temp.length() > 0)
				out.println(
					"<TD>"
						+ CDUtils.replaceInvalidBrowserCharacters(temp)
						+ "</TD>");
			else
				out.println("<TD></TD>");

			out.println("</TR>");
		}
		else
		{
			out.print("<TR><TD bgcolor=\"#FFFFFF\">");
			out.println("&nbsp;</TD></TR>");
		}
	}
	/**
	 * Prints every non-empty label/value pair of the record in two columns. CDApimgrKeys, built
	 * with the session's userLocale, supplies rows of [label, value]. The left column takes the
	 * first half of the non-empty values and the right column the rest, printed side by side with
	 * two pairs per row.
	 */
	private void printReturnD(PrintWriter out, String str)
		throws CDException, Exception
	{
		String temp = null;
		int apimgrLength = 0;
		int col1 = 0;
		int col2 = 0;
		int idx = 0;
		int idx1 = 0;
		int i = 0;
		int j = 0;
		int k = 0;
		int ii = 0;
		String td1 = "<TD bgcolor=\"#CCCCCC\" width=\"16%\">";
		String td2 = "<TD width=\"36%\">";
		String td3 = "<TD COLSPAN=\"4\">";
		try
		{
			KQVString kstr = new KQVString(str);
			cdApimgr = new CDApimgr(node.getConnectionInfo(), kstr);
			HttpSession session = req.getSession(true);
			Locale locale = (Locale) session.getAttribute("userLocale");
			CDApimgrKeys apimgrKeys = new CDApimgrKeys(cdApimgr, locale);
			String[][] aApimgrData = apimgrKeys.getApimgrData();
			Date tempDate = null;
			apimgrLength = aApimgrData.length;
			out.println("<TABLE><FONT size=\"1\"> <TR>");
			// Calculate the number of non empty values
			k = 0;
			// k counts the non-empty values, and col2 becomes the left column's share rounded up,
			// so 5 values give 3.
			for (j = 0; j < apimgrLength; j++)
			{
				if (aApimgrData[j][1].length() > 0)
				{
					k++;
				}
			}
			col2 = (k + 1) / 2;
			k = 0;
			// Turns that share into an array index: col2 becomes one past the entry holding the
			// col2-th non-empty value, which is where the right column starts. With seven entries
			// that are empty at indices 1 and 4, the third value sits at index 3, so the right
			// column starts at 4.
			for (j = 0; j < apimgrLength; j++)
			{
				if (aApimgrData[j][1].length() > 0)
				{
					k++;
				}
				if (k >= col2)
				{
					col2 = j + 1;
					break;
				}
			}
			col1 = 0;
			k = col2;
			// i counts the pairs printed. On even i the next index comes from the left run (col1,
			// which stops at the split k); on odd i it comes from the right run (col2). An empty
			// value prints nothing and leaves i unchanged, so the same side is tried again. In the
			// example, pairs print as 0|5, 2|6 and then 3 alone.
			for (idx1 = 0; idx1 < apimgrLength; idx1++)
			{
				if ((i % 2) == 0)
				{
					if (col1 >= k)
					{
						break;
					}
					idx = col1;
					col1++;
				}
				else
				{
					idx = col2;
					col2++;
				}
				if (aApimgrData[idx][1].length() > 0)
				{
					i++;
					if (i % 2 != 0)
					{
						// A new row starts before every odd-numbered pair, which is always a
						// left-column pair.
						out.println("<tr>");
					}
					out.println(td1 + aApimgrData[idx][0] + "</TD>");
					if (aApimgrData[idx][0].equals("Msg ID"))
					{
						// A 'Msg ID' value becomes a link that calls popUp with msgPopup.jsp and
						// the escaped id in a 400 by 265 window.
						out.print(
							td2
								+ "<A HREF=\"#\" onclick=\"popUp('/cdbrowser/jsp/msgPopup.jsp"
								+ "?msgid="
								+ CDUtils.replaceInvalidBrowserCharacters(
									aApimgrData[idx][1].toString())
								+ "','msgwin',400,265);");
						out.println(
							"\">"
								+ CDUtils.replaceInvalidBrowserCharacters(
									aApimgrData[idx][1].toString())
								+ "</A></TD>");
					}
					else if (aApimgrData[idx][0].equals("Apimgr Type"))
					{
						// 'Apimgr Type' is held as a number: 1 prints APPC and any other number
						// prints TCP/IP. A non-numeric value throws NumberFormatException, which
						// doDetail's catch turns into CDException 12 after deleting the file.
						ii = Integer.parseInt(aApimgrData[idx][1]);
						String s;
						if (ii == 1) // APPC
						{
							s = "APPC";
						}
						else
						{
							s = "TCP/IP";
						}
						out.println(td2 + s + "</TD>");
					}
					else
					{
						out.println(
							td2
								+ CDUtils.replaceInvalidBrowserCharacters(
									aApimgrData[idx][1].toString())
								+ "</TD>");
					}
				}
			}
			out.println("</TR>");
			out.println("</FONT>");
		}
		catch (KQVException e)
		{
			throw new CDException(29);
		}

	}
	/**
	 * Replaces every occurrence of oldString from left to right without rescanning inserted text.
	 * Null is returned unchanged and any other input is trimmed first. begin stays 0 because tmp
	 * is cut past each match: 'a&b&c' with '&' replaced by '&#38;' gives 'a&#38;b&#38;c'.
	 */
	private String replaceStrWithStr(
		String MainString,
		String oldString,
		String newString)
	{

		String tmp = MainString;

		if (tmp == null)
		{
			return tmp;
		}
		tmp = tmp.trim();
		int begin = 0;
		int end = 0;
		end = tmp.indexOf(oldString);
		StringBuffer strBuff = new StringBuffer();
		while (end >= 0)
		{
			strBuff.append(tmp.substring(begin, end));
			strBuff.append(newString);
			tmp = tmp.substring(end + oldString.length());
			end = tmp.indexOf(oldString);
		}

		strBuff.append(tmp);
		return strBuff.toString();
	}
}
