/*
 * Renders the results of a statistics selection as HTML, either as a paged summary table (doIt) or
 * as a single record in a label/value detail layout (doDetail). Both entry points open the results
 * file at filepath as a CDFile, using the wrapper's file vector. They store its record count in
 * lastLine, then write the header, the navigation buttons, the rows and the footer, in that order.
 * The button methods read the shared fields statFile, lastLine and maxLine, so those fields must
 * be set first. Once the file is open, any failure while rendering closes and deletes it and is
 * reported as CDException(12).
 */
package com.obbenor.cdbrowser.servlet;

import com.obbenor.cd.sdk.CDStatKeys;
import com.obbenor.cd.sdk.CDStatistic;
import com.obbenor.cd.sdk.KQVException;
import com.obbenor.cd.sdk.KQVString;
import com.obbenor.cd.sdk.MsgException;
import com.obbenor.cdbrowser.bean.CDBean;
import com.obbenor.cdbrowser.bean.CDLangBean;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * The fields are filled by the constructor and by doIt or doDetail before any private print method
 * reads them.
 */
public class CDSelstatReturn implements CDAttribute {

    String filepath = null;
    CDFile statFile = null;

    HttpServletRequest req = null;
    HttpServletResponse res = null;
    CDLangBean langBean;

    /**
     * doIt replaces this with a value derived from the screen height before any paging arithmetic
     * is done.
     */
    int maxLine = 12;  /* max return lines per page */

    CDAPIWrapper apiwrapper = null;

    /**
     * Serves as the record count and as the exclusive upper bound on positions: rows stop at pos
     * >= lastLine, and "x of lastLine" is shown in the navigation.
     */
    int lastLine = 0; /* last line that has data */

    /**
     * Loaded once per instance and searched by printReturn to turn record ids into hyperlinks.
     */
    Vector links = CDLink.getLinks(true);

    /**
     * The session must already hold a CDLangBean under "langBean", because every localized label
     * written later is looked up through it.
     */
    public CDSelstatReturn(HttpServletRequest request,
	HttpServletResponse response, String path, CDAPIWrapper wrapper) {

	req = request;
	res = response;
	filepath = path;
	apiwrapper = wrapper;
	langBean = (CDLangBean)req.getSession().getAttribute("langBean");
    }

    /**
     * pos is the zero-based record to show; sumpos is the first position of the summary page the
     * user came from, carried into every link so the back button returns to that page.
     */
    public void doDetail(int pos, int sumpos) throws CDException {

	Vector fileVector = apiwrapper.getFileVector();

	if(filepath != null) {
	    try {
		// FileNotFoundException is a subclass of IOException, so it must be caught before the
		// general IOException; the resulting codes are 2, 1 and 12.
		statFile = new CDFile(filepath, fileVector);
	    } catch(SecurityException e1) {
		throw new CDException(2);
	    } catch(FileNotFoundException e2) {
		throw new CDException(1);
	    } catch(IOException e3) {
		throw new CDException(12);
	    }
	}

	String cstr = null;

	try {
	    /* html header  */
	    res.setContentType("text/html;charset=UTF-8");
	    PrintWriter out = res.getWriter();
	    // The header is written before the record is read, so the page is well formed even when no
	    // record exists at pos.
	    statHeaderD(out);

	    // Must be set before statButtonsD runs, since the "x of lastLine" text and the forward
	    // links depend on it.
	    lastLine = statFile.getLast();

	    /********************************************************/
	    /* send single detail to HTML script */

	    statFile.setPos(pos);
	    cstr = statFile.getLine();
	    // With no line at pos, only the header and footer are sent, with no buttons or data.
	    if(cstr != null) {
		statButtonsD(out, sumpos, pos);
		printReturnD(out,cstr);

	    }

	    /* html footers */
	    statFooterD(out);
	    statFile.close();

	} catch(Exception e) {

	    // Whatever the original cause, a rendering failure discards the results file and is
	    // reported as code 12.
	    CDUtils.close(statFile);   // before the file is deleted
	    if ((new File(filepath)).exists())
		(new File(filepath)).delete();

	    throw new CDException(12);
	}

    }

    /**
     * inpos is the first record of the page to show; a negative value requests the last page.
     */
    public void doIt(int inpos, int inprevpos) throws CDException {

	Vector fileVector = apiwrapper.getFileVector();

	long height = apiwrapper.getScreenHeight();
	// maxLine becomes the page size for all of the paging arithmetic below and in statButtonsNew.
	maxLine = CDUtils.getScreenLines(height);

	if(filepath != null) {
	    try {
		statFile = new CDFile(filepath, fileVector);
	    } catch(SecurityException e1) {

		throw new CDException(2);

	    } catch(FileNotFoundException e2) {

		throw new CDException(1);

	    } catch(IOException e3) {

		throw new CDException(12);
	    }
	}

	String cstr = null;

 	// Counts rows written on this page, from 1 to maxLine.
 	int line = 1;
 	int pos = 0;

	int firstpos = inpos;
	int lastpos = 0;
	int prevpos = 0;

	/* find the last line */
	try {
	   lastLine = statFile.getLast();
	} catch (IOException e3) {

	    CDUtils.close(statFile);   // before the file is deleted
	    if ((new File(filepath)).exists()) {
		(new File(filepath)).delete();
	    }
	    throw new CDException(12);
        }

	/* if last return button hit */
	if (firstpos < 0) {
	    // Last-page start: with lastLine 30 and maxLine 12, 30 % 12 = 6 gives 24, showing 24 to
	    // 29; with lastLine 24 the remainder is 0, so 24 - 12 = 12 shows 12 to 23; with an empty
	    // file, -12 is clamped to 0.
	    firstpos = lastLine - (lastLine % maxLine);
	    if((lastLine % maxLine) < 1) {
	    	 firstpos = firstpos - maxLine;
	    }
	    if(firstpos < 0) {
		firstpos = 0;
	    }
	}

	lastpos = lastLine;

	// lastpos is cleared when this page reaches the end; for example, firstpos 24 + 12 >= 30 gives
	// 0.
	if((firstpos + maxLine) >= lastpos) {
	    lastpos = 0;
	}

	// The previous page starts one page back, clamped at 0: firstpos 12 gives 0, and firstpos 5
	// gives -7, which becomes 0.
	prevpos = firstpos - maxLine;
	if(prevpos < 0) {
	    prevpos = 0;
	}

	try {
	    /* html headers */
	    res.setContentType("text/html;charset=UTF-8");
	    PrintWriter out = res.getWriter();
	    // prevpos arrives in statHeader under the parameter name nextpos, and statHeader hands it
	    // on to statButtonsNew as prevpos.
	    statHeader(out,firstpos,prevpos,lastpos);

	/********************************************************/
	/* send lines to HTML script */

	if (firstpos  > 0) statFile.setPos(firstpos);

		// Stops after maxLine rows, or earlier when the position reaches lastLine or getPos
		// reports a negative position.
		for (;line <= maxLine;line++)
		  {
		    // The position is read before getLine, so the detail link carries the index of the
		    // record about to be read.
		    pos = statFile.getPos();
		    if (pos >= lastLine || pos <= -1)
		      break;

                cstr = statFile.getLine();
		printReturn(out,cstr,pos,firstpos);

	      }

	/* html footers */
	statFooter(out);

	statFile.close();
	// Cleared after closing so the error path below does not work on a file that is already
	// closed.
	statFile = null;

	} catch(Exception e4) {

	    CDUtils.close(statFile);   // before the file is deleted
	    if ((new File(filepath)).exists())
		(new File(filepath)).delete();

	    throw new CDException(12);
	}

    }

    /**
     * Writes one summary row from a serialized record parsed into a CDStatistic; its ten cells
     * match, in order, the ten column headings written by statHeader.
     */
    private void printReturn(PrintWriter out, String str,
	int pos, int firstpos)  throws CDException {

	String temp = null;
	CDStatistic stat = null;

	req.getSession(true);

	if (str != null) {

	    try {
		KQVString kstr = new KQVString(str);
		if (kstr == null)
			throw new CDException(38);
		stat = new CDStatistic(kstr);
	    } catch(KQVException e) {
		throw new CDException(29);
	    }

	    out.println("<TR>");
	    out.print("<TD>");
	    // filepos selects this record for STATDETAIL, and sumpos records which summary page to
	    // return to.
	    out.print("<A HREF=\"/cdbrowser/servlet/CDServlet?operation=STATDETAIL");
            out.println("&filepos="+ pos +
		      "&sumpos=" + firstpos + "\">" +
		      "<img SRC=/cdbrowser/html/images/NG.gif TITLE=\"" +
		      langBean.getCDString("selstat.seeDetailsText") + "\"" +
		      " ALT=\"" + langBean.getCDString("selstat.seeDetailsText")
		      + "\" border=0 height=13 width=13></A></TD>");

		Date tmpDate;
	    try
	    {
	    	tmpDate= stat.getLogDateTime();
	    }
	    catch (MsgException ex1)
	    {
	    	// One record without a readable log date aborts the whole page rather than leaving a
	    	// blank cell.
	    	throw new CDException(32, langBean.getCDString("selstat.formatErrorText"));
	    	
	    }
	    temp=CDUtils.makeDateStr(tmpDate);

	    	

	    if (temp != null)
		out.println("<TD><NOBR>" + temp + "</NOBR></TD>");
	    else
	     out.println("<TD></TD>");


	    // Text fields go through replaceInvalidBrowserCharacters before being written; the numeric
	    // fields are written directly.
	    if((temp = stat.getRecCat()) != null) {
		out.println("<TD>" + CDUtils.replaceInvalidBrowserCharacters(temp) + "</TD>");
	    } else {
		out.println("<TD></TD>");
	    }

	     // check for recid links - if present convert to HREF

	    if((temp = stat.getRecId()) != null) {

		//only attempt to look for the link if data is present for a link

		CDLink link = CDLink.findLink(stat.kqv,links);
		// A match against the loaded link definitions turns the record id into an anchor that
		// opens the generated URL in a new window; otherwise the id is shown as plain text.
		if (link!=null)
		{
		    String url = CDLink.generateLink(stat.kqv,link);
		    out.println("<TD><a HREF=\""+url+"\" target=\"_blank\">" +
			CDUtils.replaceInvalidBrowserCharacters(temp) + "</a></TD>");
		}
		else
		    out.println("<TD>" + CDUtils.replaceInvalidBrowserCharacters(temp) + "</TD>");
	    } else {
		out.println("<TD></TD>");
	    }

	    int num;

	    // A negative condition code or feedback value leaves the cell empty, while zero is shown.
	    if((num = stat.getConditionCode()) >= 0) {
		out.println("<TD>" + num + "</TD>");
	    } else {
		out.println("<TD></TD>");
	    }

	    if((num = stat.getFeedback()) >= 0) {
		out.println("<TD>" + num + "</TD>");
	    } else {
		out.println("<TD></TD>");
	    }

	    // The converted message id is used both in the popup URL and as the link text; a null or
	    // empty id gives an empty cell.
	    temp= CDUtils.replaceInvalidBrowserCharacters(stat.getMsgId());
	    if ((temp!=null)&&(temp.length()!=0))
	    {
	    	out.print("<TD><A HREF=\"#\" onclick=\"popUp('/cdbrowser/jsp/msgPopup.jsp?msgid=" + temp + "','msgwin',400,265);");
	    	out.println("\">" + temp + "</A></TD>");
	    }
	    else
	    {
	    	out.println("<TD>" + "</TD>");
	    	
	    }

	    if((temp = stat.getProcessName()) != null) {
		out.println("<TD>" + 
			    CDUtils.replaceInvalidBrowserCharacters(temp) + "</TD>");
	    }
	    else
		out.println("<TD></TD>");


	    // Unlike the condition code, a process number of 0 is treated as absent and leaves the
	    // cell empty.
	    if((num = stat.getProcessNumber()) > 0) {
		out.println("<TD>" + num + "</TD>");
	    }
	    else
		out.println("<TD></TD>");

	    if((temp = stat.getStepName()) != null) {
		out.println("<TD>" + 
			CDUtils.replaceInvalidBrowserCharacters(temp) +
			"<BR></TD>");
	    }
	    else
		out.println("<TD><BR></TD>");



	    out.println("</TR>");

	} else {
	    // A null record still produces a row, a single blank cell, to keep the table's row count.
	    out.print("<TR><TD bgcolor=\"#FFFFFF\">");
	    out.println("&nbsp;</TD></TR>");
	}
    }

    /**
     * Lays out the label/value pairs from CDStatKeys.getStatData, where [0] is the label and [1]
     * is the value, in two columns, skipping entries whose value is empty; labels use the
     * session's "userLocale".
     */
    private void printReturnD(PrintWriter out, String str)
                                 throws CDException {

	    String temp = null;
	    CDStatistic stat = null;
	    int i = 0;
	    String td1 = "<TD bgcolor=\"#CCCCCC\" width=\"16%\">";
	    String td2 = "<TD width=\"36%\">";


	    try {
		KQVString kstr = new KQVString(str);
		stat = new CDStatistic(kstr);

		HttpSession session = req.getSession(true);

			Locale locale = (Locale) session.getAttribute("userLocale");

            CDStatKeys statKeys = new CDStatKeys(stat, locale);
		String[][] aStatData = statKeys.getStatData();
		Date tempDate = null;

		int statLength = aStatData.length;
		out.println("<TABLE><FONT size=\"1\"> <TR>");


		// find where the second column starts
		int k =0;
		// Example of the column split: with seven entries where only entry 3 is empty, k = 6 and
		// col2 = (6+1)/2 = 3; the next scan reaches its third non-empty value at index 2 and sets
		// col2 to 3. The left column then shows entries 0 to 2 and the right column entries 3 to
		// 6.
		for (int j = 0; j < statLength; j++) {
			if (aStatData[j][1].length() > 0) {
				k++;
			}
		}
		int col2 = (k+1)/2;
		int col1 = 0;
		k =0;
		for (int j = 0; j < statLength; j++) {
			if (aStatData[j][1].length() > 0) {
				k++;
                            }
                            if (k >= col2) {
				col2 = j +1;
                                    break;
                            }
		}
		// k keeps the left column's end index, so the left column stops once col1 reaches it.
		k = col2;

		/*  print the attributes two column by column, 1 row (two items) by row */
		for (int j = 0; j < statLength; j++) {
			int index;
			// i counts printed cells, so an even count means the next cell goes on the left; an
			// empty entry leaves i unchanged but still uses up one loop pass.
			if (i%2 == 0) {
				if (col1 >= k) {
                                            break;
				}
				index = col1;
				col1++;
			} else {
				index = col2;
				col2++;
			}

                            if (aStatData[index][1].length() > 0) {
                                i++;
			    // Date labels have their raw values replaced with formatted dates, chosen by the
			    // label prefix: Start, Stop, or the log date otherwise. If formatting fails, the
			    // original value is kept.
			    if (aStatData[index][0].endsWith("Date/Time")) {

			    /* format the date */
			       try {
				    if (aStatData[index][0].startsWith("Start")) {
					tempDate = stat.getStartDateTime();
				   } else if (aStatData[index][0].startsWith("Stop")) {
					tempDate = stat.getStopDateTime();
				   } else {
					tempDate = stat.getLogDateTime();
				  }
				   temp = CDUtils.makeDateStr(tempDate);
	
                                     } catch (MsgException e) {
					temp = null;
				}

				if (temp != null) {
					aStatData[index][1] = temp;
	    	            }
			    }

                // An odd count after a cell is printed means it began a row, and an even count
                // means it ended one.
                if (i % 2 != 0) {
					out.println("<tr>");
				}
                out.println(td1 + aStatData[index][0] + "</TD>");

				// Message ids become popup links, matching the summary table.
				if (aStatData[index][0].endsWith("Msg ID")) {

					out.print(td2 + "<A HREF=\"#\" onclick=\"popUp('/cdbrowser/jsp/msgPopup.jsp" +
				   	   "?msgid=" + CDUtils.replaceInvalidBrowserCharacters(aStatData[index][1].toString()) + "','msgwin',400,265);");

					out.println("\">" + CDUtils.replaceInvalidBrowserCharacters(aStatData[index][1].toString()) + "</A></TD>");
				}
				else {
					out.println(td2 + CDUtils.replaceInvalidBrowserCharacters(aStatData[index][1].toString()) + "</TD>");
				}


					if (i % 2 == 0) {
						out.println("</TR>");
					}
			     }
	         }
                out.println("</FONT>");

	    } catch (KQVException e) {

		throw new CDException(29);

	} catch (MsgException e2) {
		throw new CDException(39);
	}

    }

	/**
	 * This function replaces occurrences of a string with another
         * string, e.g. to turn special characters into their HTML codes.
         * The input is trimmed first.
	 * @param MainString the input string that will be converted
	 * @param oldString the string that has to be replaced
         * @param newString the string to replace "oldString" with.
	 * @return String the converted string
	 */
	private String replaceStrWithStr(String MainString, String oldString, String newString)
	{
		String tmp = MainString;

		if (tmp == null)
			return tmp;

		// Leading and trailing whitespace is removed even when nothing is replaced.
		tmp = tmp.trim();

		int begin = 0;
		int end = 0;

		end = tmp.indexOf(oldString);
		StringBuffer strBuff = new StringBuffer();

		// oldString must be non-empty, since indexOf of an empty string is always 0 and tmp would
		// never shrink. Trace for "a<b<c" with "<" to "&#60;": after "a&#60;" tmp is "b<c", after
		// "b&#60;" it is "c", giving "a&#60;b&#60;c".
		while (end >= 0) {
			strBuff.append(tmp.substring(begin, end));
			strBuff.append(newString);
			
			tmp = tmp.substring(end + oldString.length());

			end = tmp.indexOf(oldString);
		}

		strBuff.append(tmp);
		return strBuff.toString();
	}
	/**
	 * This function fixes the file name to be viewable properly in the browser by replacing the
	 * special characters with their html codes.
	 * @param inFileName The file name that needs to be parsed.
	 * @return String
	 */
	private String filterFileName(String inFileName){
		String filename = new String(inFileName);
		// The ampersand is replaced first so the ampersands introduced by the later replacements
		// are not escaped a second time.
		filename = replaceStrWithStr(filename, "&", "&#38;");//ampersand
		filename = replaceStrWithStr(filename, "<", "&#60;");
		filename = replaceStrWithStr(filename, ">", "&#62;");
		filename = replaceStrWithStr(filename, "\"", "&#34;");// double quotes

		return filename;
	}
    /**
     * Returns true when element 6 contains 'N'; the array must have at least seven elements.
     */
    private boolean isNontransmittable(String[] str) {
	if (str[6].indexOf('N') >= 0) {
	    return true;
	} else {
	    return false;
	}
    }

    /**
     * Writes the detail navigation bar. Back returns to summary page sumpos; first and previous
     * are live when pos > 0; next and last are live while pos + 1 < lastLine. For example, pos 0
     * with lastLine 5 greys the left arrows, shows "1 of 5", and links next to 1 and last to 4.
     */
    private void statButtonsD(PrintWriter out, int sumpos, int pos)
                  throws CDException {

	req.getSession(true);

	String width1 = " WIDTH=\"15%\" ";
	String width2 = " WIDTH=\"10%\" ";
	String width3 = " WIDTH=\"10%\" ";
	String width4 = " WIDTH=\"15%\" ";
	String width5 = " WIDTH=\"10%\" ";
	String width6 = " WIDTH=\"10%\" ";
	String width7 = " WIDTH=\"29%\" ";

	out.println("<TABLE BORDER=\"0\"><TR>");
	out.println("<TD" + width1 +
		    "><A HREF=\"/cdbrowser/servlet/CDServlet?operation=STATPREV" +
		    "&sumpos=" + sumpos +
		    "&statbprev=" + sumpos + "\">" +
		    "<img src=\"/cdbrowser/html/images/stop-button.gif\" " +
		    "border=\"0\"  ALIGN=RIGHT" +
		    " TITLE=\"" + langBean.getCDString("misc.backToSummaryText") + "\"" +
		    " ALT=\"" + langBean.getCDString("misc.backToSummaryText") + "\">" +
		    "</A></TD>");

	long back = pos - 1;

	// back > -1 holds exactly when pos is at least 1; otherwise grey images without links are
	// drawn.
	if(back > -1) {
	    out.println("<TD" + width2 + "><A HREF=" +
			    "\"/cdbrowser/servlet/CDServlet?operation=STATDETAIL" +
			    "&filepos=0" +
			    "&sumpos=" + sumpos + "\">" +
			    "<img src=\"/cdbrowser/html/images/double-left-arrow.gif\"" +
			    " border=\"0\"  ALIGN=RIGHT" +
			    " TITLE=\"" + langBean.getCDString("misc.firstDetailText") + "\"" +
			    " ALT=\"" + langBean.getCDString("misc.firstDetailText") + "\">" +
			    "</A></TD>");

	    out.println("<TD" + width3 + "><A HREF=" +
			    "\"/cdbrowser/servlet/CDServlet?operation=STATDETAIL" +
			    "&filepos=" + back +
			    "&sumpos=" + sumpos + "\">" +
			    "<img src=\"/cdbrowser/html/images/left-arrow.gif\" " +
			    "border=\"0\"  ALIGN=RIGHT" +
			    " TITLE=\"" + langBean.getCDString("misc.previousDetailText") + "\"" +
			    " ALT=\"" + langBean.getCDString("misc.previousDetailText") + "\">" +
			    "</A></TD>");

	} else {
	    /* draw in grey buttons here */

	    out.println("<TD" + width2 + ">" +
		    "<img src=\"/cdbrowser/html/images/grey-double-left-arrow.gif\" " +
		    "border=\"0\" ALIGN=RIGHT " +
		    "ALT=\"" + "" + "\">" +
		    "</TD>");

	    out.println("<TD" + width3 + ">" +
		    "<img src=\"/cdbrowser/html/images/grey-left-arrow.gif\" " +
		    "border=\"0\" ALIGN=RIGHT " +
		    "ALT=\"" + "" + "\">" +
		    "</TD>");
	}

	// the center section of arrows
	out.println("<TD" + width4 + "ALIGN=CENTER>" +
		    (pos + 1) + " of " +
		     lastLine + "</TD>");


	long forward = pos + 1;

	if(forward < lastLine) {

	    out.println("<TD" + width5 + "><A HREF=" +
			"\"/cdbrowser/servlet/CDServlet?operation=STATDETAIL" +
			"&filepos=" + forward +
			"&sumpos=" + sumpos + "\">" +
			"<img src=\"/cdbrowser/html/images/right-arrow.gif\" " +
			"border=\"0\" ALIGN=LEFT" +
			" TITLE=\"" + langBean.getCDString("misc.nextDetailText") + "\"" +
			" ALT=\"" + langBean.getCDString("misc.nextDetailText") + "\">" +
			"</A></TD>");


	    out.println("<TD" + width6 + "><A HREF=" +
			"\"/cdbrowser/servlet/CDServlet?operation=STATDETAIL" +
			"&filepos=" + (lastLine-1)+
			"&sumpos=" + sumpos + "\">" +
			"<img src=\"/cdbrowser/html/images/double-right-arrow.gif\" " +
			"border=\"0\" ALIGN=LEFT" +
			" TITLE=\"" + langBean.getCDString("misc.lastDetailText") + "\"" +
			" ALT=\"" + langBean.getCDString("misc.lastDetailText") + "\">" +
			"</A></TD>");

	} else {

	    out.println("<TD" + width5 + ">" +
		    "<img src=\"/cdbrowser/html/images/grey-right-arrow.gif\" " +
		    "border=\"0\" ALIGN=LEFT " +
		    "ALT=\"" + "" + "\">" +
		    "</TD>");

	    out.println("<TD" + width6 + ">" +
		    "<img src=\"/cdbrowser/html/images/grey-double-right-arrow.gif\" " +
		    "border=\"0\" ALIGN=LEFT " +
		    "ALT=\"" + "" + "\">" +
		    "</TD>");
	}

	out.println("</TR></Table>");


    }

    /**
     * Writes the summary navigation bar. For example, with firstpos 12, maxLine 12 and lastLine
     * 30, first and previous are live, the centre shows "13 - 24 of 30", and next links with
     * statnext=24.
     */
    private void statButtonsNew(PrintWriter out, int firstpos, int prevpos, int lastpos)
                  throws CDException {

	req.getSession(true);

	String width1 = " WIDTH=\"15%\" ";
	String width2 = " WIDTH=\"15%\" ";
	String width3 = " WIDTH=\"40%\" ";
	String width4 = " WIDTH=\"15%\" ";
	String width5 = " WIDTH=\"14%\" ";

	out.println("<TABLE BORDER=\"0\"><TR>");


	if(firstpos > 0) {

	    out.println("<TD" + width1 +
			"><A HREF=\"/cdbrowser/servlet/CDServlet?operation=STATFIRST&statfirst=0\">" +
			"<img src=\"/cdbrowser/html/images/double-left-arrow.gif\"" +
			" border=\"0\"" +
			" TITLE=\"" + langBean.getCDString("misc.firstPageText") + "\"" +
			" ALT=\"" + langBean.getCDString("misc.firstPageText")+ "\">" +
			"</A></TD>");

	} else {
	    /* draw in grey buttons here */

	    out.println("<TD" + width1 + ">" +
			"<img src=\"/cdbrowser/html/images/grey-double-left-arrow.gif\" " +
			"border=\"0\" " +
			"ALT=\"" + "" + "\">" +
			"</TD>");
	}

	if(firstpos > 0) {

	    out.println("<TD" + width2 + "><A HREF=\"/cdbrowser/servlet/CDServlet?operation=STATPREV&statbprev="+prevpos+"\">" +
			"<img src=\"/cdbrowser/html/images/left-arrow.gif\" " +
			"border=\"0\" ALIGN=RIGHT" +
			" TITLE=\"" + langBean.getCDString("misc.previousPageText") + "\"" +
			" ALT=\"" + langBean.getCDString("misc.previousPageText") + "\">" +
			"</A></TD>");

	} else {
	    /* draw in grey buttons here */

	    out.println("<TD" + width2 + ">" +
			"<img src=\"/cdbrowser/html/images/grey-left-arrow.gif\" " +
			"border=\"0\" ALIGN=RIGHT " +
			"ALT=\"" + "" + "\">" +
			"</TD>");
	}

	/* center area */

	long nextpos = firstpos + maxLine;

	// The end shown in the centre is capped at lastLine, and it is 0 only for an empty result,
	// which leaves the centre cell blank.
	if(nextpos > lastLine)
		nextpos = lastLine;

	if(nextpos != 0) {
	      out.println("<TD" + width3 + "ALIGN=CENTER>" +
			  (firstpos+1) + " - " +
			  nextpos + " of " + lastLine + "</TD>");
	} else {
	    out.println("<TD" + width3 + "></TD>");
	}

	nextpos = firstpos + maxLine;

	if(nextpos < lastLine) {

	    out.println("<TD" + width4 + "><A HREF=" +
			"\"/cdbrowser/servlet/CDServlet?operation=STATNEXT&statprev="+ firstpos + "&statnext="+nextpos+"\">" +
			"<img src=\"/cdbrowser/html/images/right-arrow.gif\" " +
			"border=\"0\" ALIGN=LEFT" +
			" TITLE=\"" + langBean.getCDString("misc.nextPageText") + "\"" +
			" ALT=\"" + langBean.getCDString("misc.nextPageText") + "\">" +
			"</A></TD>");

	    // statlast=-1 is a negative position, the value doIt treats as a request for the last
	    // page.
	    out.println("<TD" + width5 + "><A HREF=\"/cdbrowser/servlet/CDServlet?operation=STATLAST&statlast=-1\">" +
			"<img src=\"/cdbrowser/html/images/double-right-arrow.gif\" " +
			"border=\"0\" ALIGN=RIGHT" +
			" TITLE=\"" + langBean.getCDString("misc.lastPageText") + "\"" +
			" ALT=\"" + langBean.getCDString("misc.lastPageText") + "\">" +
			"</A></TD>");

	} else {

	    out.println("<TD" + width4 + ">" +
		    "<img src=\"/cdbrowser/html/images/grey-right-arrow.gif\" " +
		    "border=\"0\" ALIGN=LEFT " +
		    "ALT=\"" + "" + "\">" +
		    "</TD>");

	    out.println("<TD" + width5 + ">" +
		    "<img src=\"/cdbrowser/html/images/grey-double-right-arrow.gif\" " +
		    "border=\"0\" ALIGN=RIGHT " +
		    "ALT=\"" + "" + "\">" +
		    "</TD>");
	}

	out.println("</TR></Table>");


    }

    private void statFooter(PrintWriter out) {

	out.println("</TABLE></FORM>");

	HttpSession session = req.getSession(true);
	CDBean cdbean = (CDBean)session.getAttribute("cdbean");

	if (cdbean != null)
	    out.println(cdbean.getCopyright_div());

	out.println("</BODY></HTML>");

    }

    private void statFooterD(PrintWriter out) {

	out.println("</TR></Table>");

	HttpSession session = req.getSession(true);
	CDBean cdbean = (CDBean)session.getAttribute("cdbean");

	if (cdbean != null)
	    out.println(cdbean.getCopyright_div());

	out.println("</BODY></HTML>");

    }

    /**
     * Writes the page head, the form with the session's CSRF token, the navigation buttons, and
     * the column headings that printReturn's cells follow; nextpos here holds doIt's prevpos.
     */
    private void statHeader(PrintWriter out, int firstpos,
	int nextpos, int lastpos)
	throws IOException, CDException {

	HttpSession session = req.getSession(true);
	CDBean cdbean = (CDBean)session.getAttribute("cdbean");


	String node = "";
	if (cdbean != null)
	    node = cdbean.getDirect_node();

	out.println("<HTML>");
    	out.println("<HEAD>");


	/*
	* print our style sheet.
	*/
	if (cdbean != null) {
	    out.println(cdbean.getCss_style());
	    out.println(cdbean.getJavascript_nav(session));
	}
	// include the return2SO script
	out.println("<script language=\"JavaScript\" src=\"/cdbrowser/jsp/includes/return2SO.js\"></script>");
	out.println("</HEAD>");
	out.println("<BODY onload=\"setTimeoutWarning();\" onbeforeunload=\"tellParentToKeepGoing();\">");

	if (cdbean != null)
	    out.println(cdbean.getHeader_div());

    	out.println("<h2>");
	out.println(langBean.getCDString("selstat.returnTitle"));
    	out.println("</h2>");

	/* start form for return buttons */
	out.println("<form method=\"post\" action=" +
		    "\"/cdbrowser/servlet/CDServlet\">");
        // Posts from this form carry the session's CSRF token obtained from CDServlet.
        out.println("    <input type=\"hidden\" name=\"CSRF.Token\" value=\"" +
        CDServlet.getSessionCSRFToken(session) + "\">");
	out.println("<input type=\"hidden\" name=\"operation\" value=\" \" >");

	try {
	    // A failure while drawing the buttons discards the results file just as a row failure
	    // does, and is reported as code 12.
	    statButtonsNew(out,firstpos,nextpos,lastpos);
	} catch(Exception e) {
	    CDUtils.close(statFile);   // before the file is deleted
	    if ((new File(filepath)).exists())
		(new File(filepath)).delete();

	    throw new CDException(12);
	}

	/* start table */
	out.println("<TABLE BORDER=\"0\">");
	out.println("<TR bgcolor=\"#CCCCCC\">");
	out.println("<TD WIDTH=\"2%\">&nbsp</TD>");
	out.println("<TD WIDTH=\"28%\">" +
		langBean.getCDString("selstat.logText") + "&nbsp;" + langBean.getCDString("selstat.dateText") + "&nbsp;" +
		langBean.getCDString("selstat.timeText") + "</TD>");
	out.println("<TD WIDTH=\"6%\">" +
		langBean.getCDString("selstat.typeText") + "</TD>");
	out.println("<TD WIDTH=\"6%\">" +
		langBean.getCDString("selstat.recidText") + "</TD>");
	out.println("<TD WIDTH=\"5%\">" +
		langBean.getCDString("selstat.ccText") + "</TD>");
	out.println("<TD WIDTH=\"5%\">" +
		langBean.getCDString("selstat.fdbkText") + "</TD>");
	out.println("<TD WIDTH=\"15%\">" +
		langBean.getCDString("selstat.msgidText") + "</TD>");
	out.println("<TD WIDTH=\"15%\">" +
		langBean.getCDString("selstat.pnameText") + "</TD>");
	out.println("<TD WIDTH=\"5%\">" +
		langBean.getCDString("selstat.pnumText") + "</TD>");
	out.println("<TD >" +
		langBean.getCDString("selstat.stepNameText") + "</TD>");

	out.println("</TR>");

    }

    /**
     * Same page head as statHeader, but with the detail title and the hidden operation preset to
     * STATPREV; printReturnD opens its own table afterwards.
     */
    private void statHeaderD(PrintWriter out)
	throws IOException {

	HttpSession session = req.getSession(true);
	CDBean cdbean = (CDBean)session.getAttribute("cdbean");


	String node = "";
	if (cdbean != null)
	    node = cdbean.getDirect_node();

	out.println("<HTML>");
    	out.println("<HEAD>");

	/*
	* print our style sheet.
	*/
	if (cdbean != null) {

	    out.println(cdbean.getCss_style());
	    out.println(cdbean.getJavascript_nav(session));
	}

	// include the return2SO script
	out.println("<script language=\"JavaScript\" src=\"/cdbrowser/jsp/includes/return2SO.js\"></script>");
	out.println("</HEAD>");
	out.println("<BODY onload=\"setTimeoutWarning();\" onbeforeunload=\"tellParentToKeepGoing();\">");

	if (cdbean != null)
	    out.println(cdbean.getHeader_div());

    	out.println("<h2>");
	out.println(langBean.getCDString("selstat.detailTitle"));
    	out.println("</h2>");

	/* start form for return buttons */
	out.println("<form method=\"post\" action=" +
		    "\"/cdbrowser/servlet/CDServlet\">");
        out.println("    <input type=\"hidden\" name=\"CSRF.Token\" value=\"" +
        CDServlet.getSessionCSRFToken(session) + "\">");
	out.println("<input type=\"hidden\" name=\"operation\" value=\"STATPREV\" >");


    }

}
