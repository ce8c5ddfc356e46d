/*
 * Renders the process list that a query has left in a temporary file, one encoded process per
 * line, as HTML pages. There are two views: doIt writes a paged summary table with one row per
 * process, and doDetail writes one process as label/value pairs with buttons to step through the
 * file. Each view opens a CDFile, reads the line count into lastLine, then writes the header,
 * navigation, body and footer in that order. Each line is parsed through KQVString into a
 * CDProcess bound to the node's connection info. If file access or rendering fails, the file is
 * closed, the temp file is deleted and a numbered CDException is thrown.
 */
package com.obbenor.cdbrowser.servlet;

import com.obbenor.cd.sdk.CDProcKeys;
import com.obbenor.cd.sdk.CDProcess;
import com.obbenor.cd.sdk.CDStatistic;
import com.obbenor.cd.sdk.KQVException;
import com.obbenor.cd.sdk.KQVString;
import com.obbenor.cd.sdk.MsgException;
import com.obbenor.cd.sdk.Node;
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
 * Holds one request's state: the servlet request and response, the temp file path, the node and
 * the API wrapper. Build a new instance per request, since the fields are filled as a page is
 * written.
 */
public class CDSelprocReturn implements CDAttribute {

    /**
     * Path of the temporary process file; on a failure while rendering, the file at this path is
     * deleted.
     */
    String filepath = null;
    /**
     * Open reader over the temp file, shared by the do methods and by the error paths in
     * procHeader, which close it before deleting the file.
     */
    CDFile procFile = null;
    Node node = null;
    HttpServletRequest req = null;
    HttpServletResponse res = null;
    CDLangBean langBean;
    /**
     * Rows per summary page. doIt replaces this default of 12 with a value derived from the
     * client's screen height; the paging arithmetic in doIt and procButtonsNew depends on it.
     */
    int maxLine = 12;
    CDAPIWrapper apiwrapper = null;
    /**
     * Total number of process lines in the temp file, read in doIt and doDetail before any
     * navigation is written, because the "x of lastLine" counters and the next/last links are
     * based on it.
     */
    int lastLine = 0;
    /**
     * Process parsed for the detail page; procButtonsD and printReturnD each assign it from the
     * line being shown.
     */
    CDProcess proc = null;
    /**
     * Link rules loaded when the object is built; printReturn matches each process against them to
     * decide whether its name becomes a hyperlink.
     */
    Vector links = CDLink.getLinks(false);

    /**
     * Only stores references. The temp file is opened later, by doIt, doDetail or saveProcInfo.
     */
    public CDSelprocReturn(HttpServletRequest req, HttpServletResponse res, String filepath, Node node,
            CDAPIWrapper apiwrapper) {
        this.req = req;
        this.res = res;
        this.filepath = filepath;
        this.node = node;
        this.apiwrapper = apiwrapper;
        // The language bean is read from the session once here. Every localized label on both
        // pages comes from it, so it must be in the session before the object is built.
        langBean = (CDLangBean) req.getSession().getAttribute("langBean");
    }

    /**
     * Writes the detail page for the process on line pos; sumpos is the first line of the summary
     * page to return to. saveparms is appended to plain links and saveparmsShort to popup action
     * links.
     */
    public void doDetail(int pos, int sumpos, String saveparms, String saveparmsShort) throws CDException {

        // The wrapper's file vector is passed to CDFile together with the path.
        Vector fileVector = apiwrapper.getFileVector();

        // Each open failure maps to its own CDException code: SecurityException to 2,
        // FileNotFoundException to 1 and other IOExceptions to 12.
        if (filepath != null) {
            try {
                procFile = new CDFile(filepath, fileVector);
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

            // lastLine must be set before procButtonsD runs, because that method uses it for the
            // "of" counter and to enable the next and last buttons.
            lastLine = procFile.getLast();
            procHeaderD(out, sumpos, pos, saveparms);

            // read first process from temp file
            procFile.setPos(pos);
            // The reader is positioned at line pos before this read, so cstr holds the requested
            // process, or null if there is no line to read.
            cstr = procFile.getLine();
            // start writing process display
            if (cstr != null) {
                // The buttons are written only when a line was read. With a null line they would
                // have no process to build their action links from.
                procButtonsD(out, sumpos, pos, cstr, saveparms, saveparmsShort);
            }

            // print the process details
            printReturnD(out, cstr);
            procFooterD(out);

            // Nothing here deletes the temp file on success, so the detail and summary pages can
            // keep reading it on later requests.
            procFile.close();

        } catch (Exception e) {
            // Any rendering failure, including a bad line that printReturnD cannot parse, lands
            // here. The temp file is removed and the caller only sees code 12.
            CDUtils.close(procFile);   // before the file is deleted
            if (new File(filepath).exists()) {
                new File(filepath).delete();
            }

            throw new CDException(12);
        }
    }

    /**
     * Writes one summary page. inpos is the first line to show, and a negative value means the
     * last page; inprevpos is not read here. The page size comes from the screen height, and rows
     * are read until the page is full or the file ends.
     */
    public void doIt(int inpos, int inprevpos, String saveparms, String saveparmsShort) throws CDException {

        Vector fileVector = apiwrapper.getFileVector();
        long height = apiwrapper.getScreenHeight();
        // maxLine is set before any paging arithmetic below, and procButtonsNew reads the same
        // field when it draws the page counters.
        maxLine = CDUtils.getScreenLines(height);
        if (filepath != null) {
            try {
                procFile = new CDFile(filepath, fileVector);
            } catch (SecurityException e) {
                throw new CDException(2);
            } catch (FileNotFoundException e) {
                throw new CDException(1);
            } catch (IOException e) {
                throw new CDException(12);
            }
        }

        String cstr = null;

        int line = 1;

        int pos = 0;
        int firstpos = inpos;
        int lastpos = 0;
        try {
            // A failure to read the line count also discards the temp file, just like a failure
            // while rendering.
            lastLine = procFile.getLast();
        } catch (IOException e) {

            CDUtils.close(procFile);   // before the file is deleted
            if (new File(filepath).exists()) {
                new File(filepath).delete();
            }
            throw new CDException(12);
        }

        // set up pointer through array with process names
        if (firstpos < 0) {
            firstpos = lastLine - (lastLine % maxLine);
            if ((lastLine % maxLine) < 1) {

                firstpos -= maxLine;
            }
            // An empty file gives 0 - 12, so the start is clamped to 0 and the page is shown empty
            // rather than failing.
            if (firstpos < 0) {
                firstpos = 0;
            }
        }

        if ((firstpos + maxLine) >= lastLine) {
            lastpos = 0;
        }

        // Start of the previous page, used for the "previous" link. It is clamped at 0 so that
        // from a start of 5 with maxLine 12 the link goes to the first page.
        int prevpos = firstpos - maxLine;
        if (prevpos < 0) {
            prevpos = 0;
        }
        try {
            res.setContentType("text/html;charset=UTF-8");
            PrintWriter out = res.getWriter();

            // The header writes the navigation bar and the table's column titles. It must come
            // before the rows, which are written as table rows right after it.
            procHeader(out, firstpos, prevpos, lastpos, saveparms);

            // read first process from temp file
            if (firstpos > 0) {
                procFile.setPos(firstpos);
            }

            // loop through all of the lines from temp file

            for (line = 1; line <= maxLine && line <= lastLine; line++) {
                // read begin array pointer

                pos = procFile.getPos();

                // getPos returns the index of the line about to be read. Stop at the end of the
                // data or when the reader reports -1, so a short last page ends early.
                if (pos >= lastLine || pos == -1) {
                    break;
                }

                // get current process name
                cstr = procFile.getLine();

                // print out process info
                printReturn(out, cstr, pos, firstpos, saveparms, saveparmsShort);
            }

            // print out end of page html
            procFooter(out);

            // Clearing the field after closing keeps a later CDUtils.close on an error path from
            // acting on this reader again.
            procFile.close();
            procFile = null;
        } catch (Exception e) {

            CDUtils.close(procFile);   // before the file is deleted
            if (new File(filepath).exists()) {
                new File(filepath).delete();
            }

            throw new CDException(12);
        }
    }

    /**
     * Escapes the four HTML-significant characters as numeric entities. The ampersand is replaced
     * first so that the "&" inside the later entities is not escaped again. Because
     * replaceStrWithStr trims, surrounding whitespace is also removed.
     */
    private String filterFileName(String inFileName) {
        String filename = new String(inFileName);

        filename = replaceStrWithStr(filename, "&", "&#38;");
        filename = replaceStrWithStr(filename, "<", "&#60;");
        filename = replaceStrWithStr(filename, ">", "&#62;");
        filename = replaceStrWithStr(filename, "\"", "&#34;");

        return filename;
    }

    /**
     * True when the seventh field of the split record contains the letter N anywhere. The array
     * must have at least seven entries.
     */
    private boolean isNontransmittable(String str[]) {
        if (str[6].indexOf('N') >= 0) {
            return true;
        }
        return false;
    }

    // writes file view line to browser
    private void printReturn(PrintWriter out, String str, int pos, int firstpos, String saveparms,
            String saveparmsShort) throws CDException {

        // Writes one summary table row for a process line. It has four action cells, then the
        // name, number, step, status, queue, submit node, submitter, PNODE, SNODE, message id and
        // byte count. A null line gives a single blank row.
        String temp = null;
        CDProcess proc = null;
        CDStatistic stat = null;
        // The session must contain the three String flags SLFA_CHGP, SLFA_DELP and SLFA_SUSP,
        // which decide whether the change, delete and suspend links are active.
        HttpSession session = req.getSession(true);

        if (str != null) {
            // write out process line

            try {
                // A line that does not parse as a KQV string fails the whole page with code 29,
                // which doIt's catch turns into code 12.
                KQVString kstr = new KQVString(str);
                proc = new CDProcess(node.getConnectionInfo(), kstr);
            } catch (KQVException e) {
                throw new CDException(29);
            }

            out.println("<TR>");
            // With the flag set to "Y", the cell opens a popup that posts the change request,
            // identified by process name, SNODE, number and the (submit node,submitter) pair.
            // Otherwise a grey icon pointing to the page top takes its place.
            if ((((String) session.getAttribute("SLFA_CHGP")).equals("Y"))) {
                out.println("<TD><A HREF=\"#\" onclick=\"popUp('/cdbrowser/servlet/CDServlet?operation=CHGPROC&submit="
                        + "CHGPROC&pname=" + CDUtils.replaceInvalidBrowserCharacters(proc.getProcessName()) + "&"
                        + "snode=" + CDUtils.replaceInvalidBrowserCharacters(proc.getSNode()) + "&" + "pnum="
                        + proc.getProcessNumber() + "&" + "submitter=("
                        + CDUtils.replaceInvalidBrowserCharacters(proc.getSubmitNode()) + ","
                        + CDUtils.replaceInvalidBrowserCharacters(proc.getSubmitter()) + ")"
                        + "&" + "submit=CHGPROC" + saveparmsShort + "',"
                        + "'procwin',500,410);\"><img SRC=/cdbrowser/html/images/ChangeSmall.gif" + " title=\""
                        + langBean.getCDString("process.chgText") + "\"" + " alt=\""
                        + langBean.getCDString("process.chgText") + "\"" + " border=0 height=12 width=12></A></TD>");
            } else {
                // The grey placeholder keeps the column count the same as in rows with active
                // links, so the table stays aligned with the header's four blank cells.
                out.println(
                        "<TD><A HREF=\"#top\"><img SRC=/cdbrowser/html/images/BrowseGrey.gif border=0 height=12 width=12></A></TD>");
            }

            // Delete follows the same pattern as change, in a smaller popup, and the delete URL
            // carries no trailing submit parameter.
            if ((((String) session.getAttribute("SLFA_DELP")).equals("Y"))) {
                out.println("<TD><A HREF=\"#\" onclick=\"popUp('/cdbrowser/servlet/CDServlet?operation=DELPROC&submit="
                        + "DELPROC&pname=" + CDUtils.replaceInvalidBrowserCharacters(proc.getProcessName()) + "&"
                        + "snode=" + CDUtils.replaceInvalidBrowserCharacters(proc.getSNode()) + "&" + "pnum="
                        + proc.getProcessNumber() + "&" + "submitter=("
                        + CDUtils.replaceInvalidBrowserCharacters(proc.getSubmitNode()) + ","
                        + CDUtils.replaceInvalidBrowserCharacters(proc.getSubmitter()) + ")" + saveparmsShort + "',"
                        + "'procwin',450,300);\">" + "<img SRC=/cdbrowser/html/images/DeleteSmall.gif" + " TITLE=\""
                        + langBean.getCDString("process.delText") + "\"" + " ALT=\""
                        + langBean.getCDString("process.delText") + "\"" + " border=0 height=12 width=12></A></TD>");
            } else {
                out.println(
                        "<TD><A HREF=\"#top\"><img SRC=/cdbrowser/html/images/BrowseGrey.gif border=0 height=12 width=12></A></TD>");
            }

            // Suspend uses the same identifying parameters and popup size as delete.
            if ((((String) session.getAttribute("SLFA_SUSP")).equals("Y"))) {
                out.println(
                        "<TD><A HREF=\"#\" onclick=\"popUp('/cdbrowser/servlet/CDServlet?operation=SUSPROC&submit="
                                + "SUSPROC&pname=" + CDUtils.replaceInvalidBrowserCharacters(proc.getProcessName()) + "&" + "snode="
                                + CDUtils.replaceInvalidBrowserCharacters(proc.getSNode()) + "&" + "pnum="
                                + proc.getProcessNumber() + "&" + "submitter=("
                                + CDUtils.replaceInvalidBrowserCharacters(proc.getSubmitNode()) + ","
                                + CDUtils.replaceInvalidBrowserCharacters(proc.getSubmitter()) + ")" + saveparmsShort + "',"
                                + "'procwin',450,300);\">" + "<img SRC=/cdbrowser/html/images/SuspendSmall.gif" + " TITLE=\""
                                + langBean.getCDString("process.susText") + "\"" + " ALT=\""
                                + langBean.getCDString("process.susText") + "\"" + " border=0 height=12 width=12></A></TD>");
            } else {

                out.println(
                        "<TD><A HREF=\"#top\"><img SRC=/cdbrowser/html/images/BrowseGrey.gif border=0 height=12 width=12></A></TD>");
            }

            // see details link
            out.print("<TD>");
            out.print("<A HREF=\"/cdbrowser/servlet/CDServlet?operation=PROCDETAIL");
            // The details link carries this line's index as procfilepos and the page start as
            // procsumpos. That lets doDetail show this process and later return to the same
            // summary page.
            out.println("&procfilepos=" + pos + "&procsumpos=" + firstpos + saveparms + "\"><img SRC=/cdbrowser/html/images/NG.gif"
                    + " TITLE=\"" + langBean.getCDString("process.seeDetailsText") + "\"" + " ALT=\""
                    + langBean.getCDString("process.seeDetailsText") + "\""
                    + "width=13 height=13 border=0></A></TD>");

            // NAME

            temp = CDUtils.replaceInvalidBrowserCharacters(proc.getProcessName());
            if (temp != null && temp.length() > 0) {

                // If a configured link rule matches the process's key/value data, the name becomes
                // a hyperlink that opens in a new window, with the URL built from that data. If
                // none matches, the name is plain text.
                CDLink link = CDLink.findLink(proc.kqv, links);

                if (link != null) {
                    String url = CDLink.generateLink(proc.kqv, link);
                    out.println("<TD><a HREF=\"" + url + "\" target=\"_blank\">" + temp + "</a></TD>");
                } else {

                    out.println("<TD>" + temp + "</TD>");
                }
            } else {
                out.println("<TD></TD>");
            }

            // NUMBER
            long tempnum = proc.getProcessNumber();
            // The process number is printed as is, so a zero number still fills the cell.
            out.println("<TD>" + tempnum + "</TD>");

            // STEP NAME
            temp = proc.getStepName();
            if (temp != null && temp.length() > 0) {
                out.println("<TD>" + CDUtils.replaceInvalidBrowserCharacters(temp) + "</TD>");
            } else {
                out.println("<TD></TD>");
            }

            // STATUS
            temp = proc.getStatus();
            if (temp != null && temp.length() > 0) {
                out.println("<TD>" + CDUtils.replaceInvalidBrowserCharacters(temp) + "</TD>");
            } else {
                out.println("<TD></TD>");
            }
            // QUEUE
            temp = proc.getQueue();
            if (temp != null && temp.length() > 0) {
                out.println("<TD>" + CDUtils.replaceInvalidBrowserCharacters(temp) + "</TD>");
            } else {
                out.println("<TD></TD>");
            }

            // SUBMIT NODE
            temp = proc.getSubmitNode();
            if (temp != null && temp.length() > 0) {
                out.println("<TD>" + CDUtils.replaceInvalidBrowserCharacters(temp) + "</TD>");
            } else {
                out.println("<TD></TD>");
            }

            // SUBMITTER
            temp = proc.getSubmitter();
            if (temp != null && temp.length() > 0) {
                out.println("<TD>" + CDUtils.replaceInvalidBrowserCharacters(temp) + "</TD>");
            } else {
                out.println("<TD></TD>");
            }

            // PNODE
            temp = proc.getPNode();
            if (temp != null && temp.length() > 0) {
                out.println("<TD>" + CDUtils.replaceInvalidBrowserCharacters(temp) + "</TD>");
            } else {
                out.println("<TD></TD>");
            }

            // SNODE
            temp = proc.getSNode();
            if (temp != null && temp.length() > 0) {
                out.println("<TD>" + CDUtils.replaceInvalidBrowserCharacters(temp) + "</TD>");
            } else {
                out.println("<TD></TD>");
            }

            // MSG ID
            temp = proc.getMsgId();
            // A non-empty message id becomes a link that opens the message popup for that id.
            if (temp != null && temp.length() > 0) {
                out.print("<TD><A HREF=\"#\" onclick=\"popUp('/cdbrowser/jsp/msgPopup.jsp?msgid="
                        + CDUtils.replaceInvalidBrowserCharacters(temp) + "','msgwin',400,265);");
                out.println("\">" + CDUtils.replaceInvalidBrowserCharacters(temp) + "</A></TD>");
            } else {
                // Without a message id, message text of exactly eight characters is shown and
                // linked the same way, as if it were an id. Any other length leaves the cell
                // empty.
                temp = proc.getMsgText();
                if (temp != null && temp.length() == 8) {
                    out.print("<TD><A HREF=\"#\" onclick=\"popUp('/cdbrowser/jsp/msgPopup.jsp?msgid="
                            + CDUtils.replaceInvalidBrowserCharacters(temp) + "','msgwin',400,265);");
                    out.println("\">" + CDUtils.replaceInvalidBrowserCharacters(temp) + "</A></TD>");
                } else {
                    out.println("<TD></TD>");
                }

            }

            // BYTECOUNT
            tempnum = proc.getSentBytesLong();
            // Only a positive count of sent bytes is shown; zero or negative leaves the cell
            // blank.
            if (tempnum > 0) {
                out.println("<TD>" + tempnum + "</TD>");
            } else {
                out.println("<TD></TD>");
            }
            out.println("</TR>");

        } else {
            // A null line still writes a row, as a white spacer cell.
            out.print("<TR><TD bgcolor=\"#FFFFFF\">");

            out.println("&nbsp;</TD></TR>");
        }
    }

    /**
     * Writes the detail view for one process line as a two-column table of label/value pairs.
     * Labels ending in "Date/Time" get freshly formatted dates, and "Msg ID" becomes a popup link.
     * Parse failures map to code 29 and message failures to code 39.
     */
    private void printReturnD(PrintWriter out, String str) throws CDException {
        String temp = null;
        int i = 0;
        // col width settings for process return page.
        String td1 = "<TD bgcolor=\"#CCCCCC\" width=\"16%\">";
        String td2 = "<TD width=\"36%\">";

        try {
            // A null or malformed line surfaces here as a KQVException, which becomes code 29.
            KQVString kstr = new KQVString(str);

            proc = new CDProcess(node.getConnectionInfo(), kstr);
            // get the user Locale from the session
            HttpSession session = req.getSession(true);
            // The user's Locale from the session is passed to CDProcKeys so that labels and values
            // come back for that locale; the attribute is not checked for null here.
            Locale locale = (Locale) session.getAttribute("userLocale");
            // get the process data

            CDProcKeys procKeys = new CDProcKeys(proc, locale);
            // Each row of the array is a {label, value} pair. A row whose value is empty is
            // skipped in both columns, so every entry must hold non-null strings.
            String[][] aProcData = procKeys.getProcData();

            Date tempDate = null;
            int col1, col2, idx, idx1, k;
            int procLength = aProcData.length;
            out.println("<TABLE><FONT size=\"1\"> <TR>");
            // find the number of non-null values
            k = 0;
            // First count the non-empty values; the split between the two columns is based on this
            // count and not on the array length.
            for (int j = 0; j < procLength; j++) {
                if (aProcData[j][1].length() > 0) {
                    k++;
                }
            }
            // set up column index numbers
            // default start of 2nd column of values is 1/2 the number of
            // non-null values, but can vary depending on data
            col2 = (k + 1) / 2; // +1 compensates for rounding of integer division
            // Find the array index just after the value that ends the left column. Example: ten
            // entries with 2, 5 and 8 empty give seven values and a target of four. The fourth
            // value sits at index 4, so col2 becomes 5, the left column reads indices 0 to 4 and
            // the right column reads 5 to 9.
            k = 0;
            for (int j = 0; j < procLength; j++) {
                if (aProcData[j][1].length() > 0) {
                    k++;
                }
                // k counts non-empty values up to and including index j, so the break happens at
                // the first index where the target is reached.
                if (k >= col2) {
                    col2 = j + 1;
                    break;
                }
            }
            // 1st column of values starts at index =0
            col1 = 0;
            // 2nd column of values starts at index = col2
            k = col2;

            // loop to print out values
            for (idx1 = 0; idx1 < procLength; idx1++) {
                // see if we are printing out col 1 or col 2
                if (i % 2 == 0) {
                    // i counts printed pairs, so an even i means the left column is due. The left
                    // column stops at the split index kept in k, which also stops the whole loop.
                    if (col1 >= k) {
                        break;
                    }

                    // col1 moves forward even when its entry turns out empty; because i then stays
                    // unchanged, the next pass takes the left column again until a value is found.
                    idx = col1;
                    col1++;

                } else {
                    // The right column works the same way: an empty entry leaves i odd, so the
                    // right column is tried again at the next index.
                    idx = col2;
                    col2++;
                }

                // see if there is data to print
                if (aProcData[idx][1].length() > 0) {
                    // increase column count
                    i++;
                    // check for date field
                    if (aProcData[idx][0].endsWith("Date/Time")) {
                        // The displayed value of a date row is replaced by a date taken from the
                        // process itself: labels starting with "Log" use the log timestamp and all
                        // others use the schedule timestamp.
                        try {
                            // get either Log or Schedule Date/Time
                            if (aProcData[idx][0].startsWith("Log")) {
                                tempDate = proc.getLogDateTime();
                            } else {
                                tempDate = proc.getSchedDateTime();
                            }
                            // format date if data present
                            temp = CDUtils.makeDateStr(tempDate);
                        } catch (MsgException e) {
                            // If the date cannot be read or formatted, temp is set to null so the
                            // value already in the array is kept.
                            temp = null;
                        }

                        // The formatted date is written back into the array so the shared output
                        // code below prints it like any other value.
                        if (temp != null) {
                            aProcData[idx][1] = temp;
                        }
                    }

                    // print row
                    if ((i % 2) != 0) {
                        // An odd count after incrementing means this pair is the left one, so a
                        // new table row starts. The matching right pair closes the row when the
                        // count becomes even.
                        out.println("<tr>");
                    }
                    out.println(td1 + aProcData[idx][0] + "</TD>");

                    // The message id is matched by its exact English label, and its value is
                    // linked to the message popup as on the summary page.
                    if (aProcData[idx][0].equals("Msg ID")) {
                        out.print("<TD><A HREF=\"#\" onclick=\"popUp('/cdbrowser/jsp/msgPopup.jsp?msgid="
                                + CDUtils.replaceInvalidBrowserCharacters(aProcData[idx][1].toString()) + "','msgwin',400,265);");
                        out.println("\">" + CDUtils.replaceInvalidBrowserCharacters(aProcData[idx][1].toString()) + "</A></TD>");
                    } else {
                        out.println(td2 + CDUtils.replaceInvalidBrowserCharacters(aProcData[idx][1].toString()) + "</TD>");
                    }
                    if ((i % 2) == 0) {
                        out.println("</TR>");
                    }

                }
            }

            out.println("</FONT>");
        } catch (KQVException e) {
            throw new CDException(29);
        } catch (MsgException e) {
            throw new CDException(39);
        }
    }

    /**
     * Writes the detail page's button bar: back to summary, first and previous, a "pos+1 of
     * lastLine" counter, next and last, the permitted process actions and refresh. It also sets
     * the proc field from the given line.
     */
    private void procButtonsD(PrintWriter out, int sumpos, int pos, String str, String saveparms, String saveparmsShort)
            throws CDException {

        try {
            KQVString kstr = new KQVString(str);
            proc = new CDProcess(node.getConnectionInfo(), kstr);
        } catch (KQVException e) {
            throw new CDException(29);
        }
        HttpSession session = req.getSession(true);

        String width1 = " WIDTH=\"14%\" ";
        String width2 = " WIDTH=\"9%\" ";
        String width3 = " WIDTH=\"9%\" ";
        String width4 = " WIDTH=\"14%\" ";
        String width5 = " WIDTH=\"9%\" ";
        String width6 = " WIDTH=\"9%\" ";
        String width7 = " WIDTH=\"8%\" ";
        String width8 = " WIDTH=\"8%\" ";
        String width9 = " WIDTH=\"8%\" ";
        String width10 = " WIDTH=\"1%\" ";
        String width11 = " WIDTH=\"11%\" ";
        out.println("<TABLE BORDER=\"0\"><TR>");
        out.println("<TD" + width1 + "><A HREF=\"/cdbrowser/servlet/CDServlet?operation=PROCPREV&procsumpos=" + sumpos
                + "&procbprev=" + sumpos + saveparms + "\">" + "<img src=\"/cdbrowser/html/images/stop-button.gif\" border=\"0\" "
                + " ALIGN=RIGHT" + " TITLE=\"" + langBean.getCDString("misc.backToSummaryText") + "\"" + " ALT=\""
                + langBean.getCDString("misc.backToSummaryText") + "\">" + "</A></TD>");
        // A long is used so the neighbour positions can be compared directly; pos 0 gives -1,
        // which greys out first and previous.
        long back = pos - 1;

        if (back > -1) {

            out.println("<TD" + width2 + "><A HREF=\"/cdbrowser/servlet/CDServlet?operation=PROCDETAIL&procfilepos=0&procsumpos="
                    + sumpos + saveparms + "\">"
                    + "<img src=\"/cdbrowser/html/images/double-left-arrow.gif\" border=\"0\" "
                    + " ALIGN=RIGHT" + " TITLE=\"" + langBean.getCDString("misc.firstDetailText") + "\"" + " ALT=\""
                    + langBean.getCDString("misc.firstDetailText") + "\">" + "</A></TD>");
            out.println("<TD" + width3 + "><A HREF=\"/cdbrowser/servlet/CDServlet?operation=PROCDETAIL&procfilepos=" + back
                    + "&procsumpos=" + sumpos + saveparms + "\">"
                    + "<img src=\"/cdbrowser/html/images/left-arrow.gif\" border=\"0\" " + " ALIGN=RIGHT"
                    + " TITLE=\"" + langBean.getCDString("misc.previousDetailText") + "\"" + " ALT=\""
                    + langBean.getCDString("misc.previousDetailText") + "\">" + "</A></TD>");
        } else {
            out.println("<TD" + width2 + ">"
                    + "<img src=\"/cdbrowser/html/images/grey-double-left-arrow.gif\" border=\"0\" ALIGN=RIGHT"
                    + " ALT=\"\">" + "</TD>");
            out.println("<TD" + width3 + ">"
                    + "<img src=\"/cdbrowser/html/images/grey-left-arrow.gif\" border=\"0\" ALIGN=RIGHT" + " ALT=\"\">"
                    + "</TD>");
        }
        // Lines are counted from 0 internally and from 1 for display, so pos 0 in a file of 30
        // shows "1 of 30".
        out.println(
                "<TD" + width4 + "ALIGN=CENTER>" + " " + (pos + 1) + " of " + lastLine + "</TD>");
        long forward = pos + 1;
        if (forward < lastLine) {

            out.println("<TD" + width5 + "><A HREF=\"/cdbrowser/servlet/CDServlet?operation=PROCDETAIL&procfilepos=" + forward
                    + "&procsumpos=" + sumpos + saveparms + "\">"
                    + "<img src=\"/cdbrowser/html/images/right-arrow.gif\" border=\"0\"" + " ALIGN=LEFT" + " TITLE=\""
                    + langBean.getCDString("misc.nextDetailText") + "\"" + " ALT=\"" + langBean.getCDString("misc.nextDetailText")
                    + "\">" + "</A></TD>");
            out.println("<TD" + width6 + "><A HREF=\"/cdbrowser/servlet/CDServlet?operation=PROCDETAIL&procfilepos="
                    + (lastLine - 1) + "&procsumpos=" + sumpos + saveparms + "\">"
                    + "<img src=\"/cdbrowser/html/images/double-right-arrow.gif\" border=\"0\"" + " ALIGN=LEFT" + " TITLE=\""
                    + langBean.getCDString("misc.lastDetailText") + "\"" + " ALT=\""
                    + langBean.getCDString("misc.lastDetailText") + "\">" + "</A></TD>");
        } else {

            out.println("<TD" + width5 + ">"
                    + "<img src=\"/cdbrowser/html/images/grey-right-arrow.gif\" border=\"0\" ALIGN=LEFT" + " ALT=\"\">"
                    + "</TD>");
            out.println("<TD" + width6 + ">"
                    + "<img src=\"/cdbrowser/html/images/grey-double-right-arrow.gif\" border=\"0\" ALIGN=LEFT"
                    + " ALT=\"\">" + "</TD>");
        }
        out.print("<TD" + width7 + ">");

        // The change cell is opened before this test and its closing tag is written only inside
        // the branch. Unlike the summary rows, the detail bar writes no grey placeholder for
        // actions the session does not permit.
        if ((((String) session.getAttribute("SLFA_CHGP")).equals("Y"))) {
            out.println("<A HREF=\"#\" onclick=\"popUp('/cdbrowser/servlet/CDServlet?operation=CHGPROC&submit=CHGPROC&"
                    + "pname=" + CDUtils.replaceInvalidBrowserCharacters(proc.getProcessName()) + "&" + "snode="
                    + CDUtils.replaceInvalidBrowserCharacters(proc.getSNode()) + "&" + "pnum="
                    + proc.getProcessNumber() + "&submitter=("
                    + CDUtils.replaceInvalidBrowserCharacters(proc.getSubmitNode()) + ","
                    + CDUtils.replaceInvalidBrowserCharacters(proc.getSubmitter()) + ")"
                    + saveparmsShort + "&" + "submit=CHGPROC" + "','procwin',500,410);"
                    + "\"><img SRC=/cdbrowser/html/images/Change.gif" + " TITLE=\""
                    + langBean.getCDString("process.chgText") + "\"" + " alt=\"" + langBean.getCDString("process.chgText")
                    + "\"" + " border=0 ></A></TD>");
        }
        if ((((String) session.getAttribute("SLFA_DELP")).equals("Y"))) {
            out.println("<TD" + width8 + "><A HREF=\"#\" onclick=\"popUp('/cdbrowser/servlet/CDServlet?operation=DELPROC&"
                    + "submit=" + "DELPROC&pname=" + CDUtils.replaceInvalidBrowserCharacters(proc.getProcessName())
                    + "&snode=" + CDUtils.replaceInvalidBrowserCharacters(proc.getSNode()) + "&pnum="
                    + proc.getProcessNumber() + "&submitter=("
                    + CDUtils.replaceInvalidBrowserCharacters(proc.getSubmitNode()) + ","
                    + CDUtils.replaceInvalidBrowserCharacters(proc.getSubmitter()) + ")"
                    + saveparmsShort + "',"
                    + "'procwin',450,300);\">"
                    + "<img SRC=/cdbrowser/html/images/Delete.gif" + " TITLE=\"" + langBean.getCDString("process.delText")
                    + "\"" + " ALT=\"" + langBean.getCDString("process.delText") + "\"" + " border=0 ></A></TD>");
        }
        if ((((String) session.getAttribute("SLFA_SUSP")).equals("Y"))) {
            out.println("<TD" + width9 + "><A HREF=\"#\" onclick=\"popUp('/cdbrowser/servlet/CDServlet?operation=SUSPROC&"
                    + "submit=" + "SUSPROC&pname=" + CDUtils.replaceInvalidBrowserCharacters(proc.getProcessName())
                    + "&snode=" + CDUtils.replaceInvalidBrowserCharacters(proc.getSNode()) + "&pnum="
                    + proc.getProcessNumber() + "&submitter=("
                    + CDUtils.replaceInvalidBrowserCharacters(proc.getSubmitNode()) + ","
                    + CDUtils.replaceInvalidBrowserCharacters(proc.getSubmitter()) + ")"
                    + saveparmsShort + "',"
                    + "'procwin',450,300);\">"
                    + "<img SRC=/cdbrowser/html/images/Suspend.gif" + " TITLE=\"" + langBean.getCDString("process.susText")
                    + "\"" + " ALT=\"" + langBean.getCDString("process.susText") + "\"" + " border=0 ></A></TD>");
        }

        out.println("<TD" + width11 + "><A HREF=\"/cdbrowser/servlet/CDServlet?operation=PROCREFRESHD" + "&procsumpos=" + sumpos
                + "&procfilepos=" + pos + saveparms + "\">" + "<img SRC=/cdbrowser/html/images/Refresh.gif" + " TITLE=\""
                + langBean.getCDString("process.refreshText") + "\"" + " ALT=\"" + langBean.getCDString("process.refreshText")
                + "\"" + " border=0 ></A></TD>");

        out.println("</TR></Table>");

    }

    /**
     * Writes the summary page's navigation bar: first and previous, a "start - end of lastLine"
     * range, next and last, and refresh. Links appear only where there is data to move to. lastpos
     * is passed in but not read.
     */
    private void procButtonsNew(PrintWriter out, int firstpos, int prevpos, int lastpos, String saveparms)
            throws CDException {
        HttpSession session = req.getSession(true);

        out.println("<TABLE BORDER=\"0\"><TR>");

        // For New navigation bar.
        String width1 = " WIDTH=\"12%\" ";
        String width2 = " WIDTH=\"12%\" ";
        String width3 = " WIDTH=\"36%\" ";
        String width4 = " WIDTH=\"12%\" ";
        String width5 = " WIDTH=\"12%\" ";
        String width6 = " WIDTH=\"16%\" ";

        if (firstpos > 0) {
            out.println("<TD" + width1 + "><A HREF=\"/cdbrowser/servlet/CDServlet?operation=PROCFIRST&procfirst=0" + saveparms + "\">"
                    + "<img src=\"/cdbrowser/html/images/double-left-arrow.gif\" border=\"0\"" + " TITLE=\""
                    + langBean.getCDString("misc.firstPageText") + "\"" + " ALT=\"" + langBean.getCDString("misc.firstPageText")
                    + "\">" + "</A></TD>");
        } else {
            out.println("<TD" + width1 + ">"
                    + "<img src=\"/cdbrowser/html/images/grey-double-left-arrow.gif\" border=\"0\" ALT=\"\">" + "</A></TD>");
        }

        if (firstpos > 0) {
            out.println("<TD" + width2 + "><A HREF=\"/cdbrowser/servlet/CDServlet?operation=PROCPREV&procbprev=" + prevpos + saveparms
                    + "\">" + "<img src=\"/cdbrowser/html/images/left-arrow.gif\" border=\"0\" ALIGN=RIGHT" + " TITLE=\""
                    + langBean.getCDString("misc.previousPageText") + "\"" + " ALT=\""
                    + langBean.getCDString("misc.previousPageText") + "\">" + "</A></TD>");
        } else {
            out.println("<TD" + width2 + ">"
                    + "<img src=\"/cdbrowser/html/images/grey-left-arrow.gif\" border=\"0\" ALIGN=RIGHT ALT=\"\">" + "</TD>");
        }

        // The displayed end is clamped to lastLine. With a start of 24, a page of 12 and 30 lines,
        // the bar shows "25 - 30 of 30".
        long nextpos = firstpos + maxLine;
        if (nextpos > lastLine) {
            nextpos = lastLine;
        }
        // The end is 0 only when the start is 0 and the file is empty; then the range cell is left
        // blank instead of showing "1 - 0 of 0".
        if (nextpos != 0) {
            out.println(
                    "<TD" + width3 + "ALIGN=CENTER>" + (firstpos + 1) + " - " + nextpos + " of " + lastLine + "</TD>");
        } else {
            out.println("<TD" + width3 + "></TD>");
        }

        nextpos = firstpos + maxLine;
        // The unclamped end is recomputed here because it must be compared with lastLine. With
        // start 24 and 30 lines it is 36, so next and last are greyed. "Last" sends -1, which doIt
        // resolves to the final page.
        if (nextpos < lastLine) {
            out.println("<TD" + width4 + "><A HREF=\"/cdbrowser/servlet/CDServlet?operation=PROCNEXT&procprev=" + firstpos
                    + "&procnext=" + nextpos + saveparms + "\">"
                    + "<img src=\"/cdbrowser/html/images/right-arrow.gif\" border=\"0\" ALIGN=LEFT" + " TITLE=\""
                    + langBean.getCDString("misc.nextPageText") + "\"" + " ALT=\"" + langBean.getCDString("misc.nextPageText")
                    + "\">" + "</A></TD>");
            out.println("<TD" + width5 + "><A HREF=\"/cdbrowser/servlet/CDServlet?operation=PROCLAST&proclast=-1" + saveparms + "\">"
                    + "<img src=\"/cdbrowser/html/images/double-right-arrow.gif\" border=\"0\" ALIGN=RIGHT" + " TITLE=\""
                    + langBean.getCDString("misc.lastPageText") + "\"" + " ALT=\"" + langBean.getCDString("misc.lastPageText")
                    + "\">" + "</A></TD>");
        } else {
            out.println("<TD" + width4 + ">"
                    + "<img src=\"/cdbrowser/html/images/grey-right-arrow.gif\" border=\"0\" ALIGN=LEFT ALT=\"\">" + "</TD>");
            out.println(
                    "<TD" + width5 + ">"
                            + "<img src=\"/cdbrowser/html/images/grey-double-right-arrow.gif\" border=\"0\" ALIGN=RIGHT ALT=\"\">"
                            + "</TD>");
        }

        // Refresh reloads the summary with the saved parameters only, so it carries no page
        // position.
        out.println("<TD" + width6 + "><A HREF=\"/cdbrowser/servlet/CDServlet?operation=PROCREFRESH" + saveparms + "\">"
                + "<img SRC=/cdbrowser/html/images/Refresh.gif" + " TITLE=\"" + langBean.getCDString("process.refreshText")
                + "\"" + " ALT=\"" + langBean.getCDString("process.refreshText") + "\"" + " border=0 ></A></TD>");
        out.println("</TR></Table>");

    }

    private void procFooter(PrintWriter out) {
        // pagefooter
        out.println("</TABLE></form>");
        HttpSession session = req.getSession(true);
        CDBean cdbean = (CDBean) session.getAttribute("cdbean");
        if (cdbean != null)
            out.println(cdbean.getCopyright_div());
        out.println("</BODY></HTML>");
    }

    private void procFooterD(PrintWriter out) {
        // pagefooter
        out.println("</TR></Table>");
        HttpSession session = req.getSession(true);
        CDBean cdbean = (CDBean) session.getAttribute("cdbean");
        if (cdbean != null)
            out.println(cdbean.getCopyright_div());
        out.println("</BODY></HTML>");
    }

    /**
     * Writes the start of the summary page: head content from the page bean, the refresh URL
     * script, the page title, the form with its CSRF token, the navigation bar and the table
     * header row. Every part that comes from the bean is skipped when the bean is absent from the
     * session.
     */
    private void procHeader(PrintWriter out, int firstpos, int prevpos, int lastpos, String saveparms)
            throws IOException, CDException {
        // get node name
        HttpSession session = req.getSession(true);
        String node1 = "";
        CDBean cdbean = (CDBean) session.getAttribute("cdbean");
        if (cdbean != null)
            node1 = cdbean.getDirect_node();

        // page header
        out.println("<HTML>");
        out.println("<HEAD>");
        if (cdbean != null) {
            out.println(cdbean.getCss_style());
            out.println(cdbean.getJavascript_nav(session));
        }
        out.println("<script language=\"JavaScript\">");
        // The included script reads refreshurl, so it is set first.
        out.println("refreshurl = \'/cdbrowser/servlet/CDServlet?operation=PROCREFRESH" + saveparms + "\';");
        out.println("</script>");
        out.println("<script language=\"JavaScript\" src=\"/cdbrowser/jsp/includes/return2SO.js\"></script>");
        out.println("</HEAD>");
        out.println("<BODY onload=\"setTimeoutWarning();\" onbeforeunload=\"tellParentToKeepGoing();\">");
        if (cdbean != null) {
            out.println(cdbean.getHeader_div());
        }
        out.println("<h2>");
        out.println(langBean.getCDString("process.returnTitle"));
        out.println("</h2>");

        out.println("<form method=\"post\" action=\"/cdbrowser/servlet/CDServlet\">");
        // CSRF token
        out.println("    <input type=\"hidden\" name=\"CSRF.Token\" value=\"" + CDServlet.getSessionCSRFToken(session) + "\">");

        // The operation field starts blank; it is presumably filled in before the form is
        // submitted.
        out.println("<input type=\"hidden\" name=\"operation\" value=\" \" >");
        try {
            // A failure while writing the navigation bar closes and deletes the temp file here,
            // then fails with code 12.
            procButtonsNew(out, firstpos, prevpos, lastpos, saveparms);
        } catch (Exception e) {

            CDUtils.close(procFile);   // before the file is deleted
            if (new File(filepath).exists()) {
                new File(filepath).delete();
            }
            throw new CDException(12);
        }

        // The header has four blank cells for the three action icons and the details icon, then
        // one title per data column, in the same order printReturn writes them.
        out.println("<TABLE BORDER=\"0\">");
        out.println("<TR bgcolor=\"#CCCCCC\">");

        out.println("<TD WIDTH=\"2%\">&nbsp</TD>");
        out.println("<TD WIDTH=\"2%\">&nbsp</TD>");
        out.println("<TD WIDTH=\"2%\">&nbsp</TD>");
        out.println("<TD WIDTH=\"2%\">&nbsp</TD>");
        out.println("<TD WIDTH=\"10%\">" + langBean.getCDString("process.nameText") + "</TD>");
        out.println("<TD WIDTH=\"6%\">" + langBean.getCDString("process.numText") + "</TD>");
        out.println("<TD WIDTH=\"10%\">" + langBean.getCDString("process.stepNameText") + "</TD>");
        out.println("<TD WIDTH=\"5%\">" + langBean.getCDString("process.statusText") + "</TD>");
        out.println("<TD WIDTH=\"5%\">" + langBean.getCDString("process.queueText") + "</TD>");
        out.println("<TD WIDTH=\"20%\">" + langBean.getCDString("process.submitterNodeText") + "</TD>");
        out.println("<TD WIDTH=\"8%\">" + langBean.getCDString("process.submitterText") + "</TD>");
        out.println("<TD WIDTH=\"20%\">" + langBean.getCDString("process.pnodeText") + "</TD>");
        out.println("<TD WIDTH=\"20%\">" + langBean.getCDString("process.snodeText") + "</TD>");
        out.println("<TD WIDTH=\"10%\">" + langBean.getCDString("process.msgidText") + "</TD>");
        out.println("<TD WIDTH=\"8%\">" + langBean.getCDString("process.byteCountText") + "</TD>");
        out.println("</TR>");

    }

    /**
     * Writes the start of the detail page. It matches procHeader, but adds the window
     * close-and-refresh script, sets refreshurl to reload this same line and summary position, and
     * sets the form's operation to PROCPREV.
     */
    private void procHeaderD(PrintWriter out, int sumpos, int pos, String saveparms) throws IOException {
        // get node name
        HttpSession session = req.getSession(true);
        String node1 = "";
        CDBean cdbean = (CDBean) session.getAttribute("cdbean");
        if (cdbean != null)
            node1 = cdbean.getDirect_node();

        // page header
        out.println("<HTML>");
        out.println("<HEAD>");
        if (cdbean != null) {
            out.println(cdbean.getCss_style());
            out.println(cdbean.getJavascript_nav(session));
        }
        out.println(CDUtils.getWindowCloseAndRefreshScript());
        out.println("<script language=\"JavaScript\">");
        // Refreshing the detail page passes both positions back so the same process is shown again
        // with its summary page remembered.
        out.println("refreshurl = \'/cdbrowser/servlet/CDServlet?operation=PROCREFRESHD" + "&procsumpos=" + sumpos + "&procfilepos="
                + pos + saveparms + "\';");
        out.println("</script>");
        out.println("<script language=\"JavaScript\" src=\"/cdbrowser/jsp/includes/return2SO.js\"></script>");
        out.println("</HEAD>");
        out.println("<BODY onload=\"setTimeoutWarning();\" onbeforeunload=\"tellParentToKeepGoing();\">");
        if (cdbean != null) {
            out.println(cdbean.getHeader_div());

        }
        out.println("<h2>");
        out.println(langBean.getCDString("process.detailTitle"));
        out.println("</h2>");

        out.println("<form method=\"post\" action=\"/cdbrowser/servlet/CDServlet\">");
        // CSRF token
        out.println("    <input type=\"hidden\" name=\"CSRF.Token\" value=\"" + CDServlet.getSessionCSRFToken(session) + "\">");
        // With this operation value, submitting the form goes back to the summary page.
        out.println("<input type=\"hidden\" name=\"operation\" value=\"PROCPREV\" >");
    }

    /**
     * Replaces every occurrence of oldString with newString, scanning left to right without
     * rescanning inserted text. The input is trimmed first, so "a<b" becomes "a&#60;b" and " x "
     * comes back as "x".
     */
    private String replaceStrWithStr(String MainString, String oldString, String newString) {
        String tmp = MainString;
        // Null input is returned unchanged rather than failing.
        if (tmp == null)
            return tmp;

        tmp = tmp.trim();
        int begin = 0;
        int end = 0;
        end = tmp.indexOf(oldString);

        StringBuffer strBuff = new StringBuffer();
        // Each pass copies the text before the match, then the replacement, then cuts the consumed
        // prefix so the next search starts after it. begin stays 0 because tmp is shortened each
        // time.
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
     * Opens the given file and reads the line at pos, failing with code 12 on any error; a null
     * path does nothing. This method uses a local reader and does not touch the procFile field.
     */
    public void saveProcInfo(int pos, String filepath) throws CDException {

        Vector fileVector = apiwrapper.getFileVector();

        if (filepath != null) {
            try {
                CDFile procFile = new CDFile(filepath, fileVector);
                String cstr = null;
                try {
                    procFile.setPos(pos);
                    cstr = procFile.getLine();
                } finally {
                    // The finally block closes the reader even when positioning or reading fails,
                    // before the outer catch converts the error.
                    procFile.close();
                }

            } catch (Exception e) {
                throw new CDException(12);
            }
        }

    }

}
