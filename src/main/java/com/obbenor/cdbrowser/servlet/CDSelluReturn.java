/*
 * Reads LU records from a return file and turns them into HTML pages or session beans for the LU
 * entry screens. doIt writes a paged summary table, doDetail writes a single record in a
 * two-column layout, and doAdd, doAddNew, doChg and doDel store a CDLuBean under "cdlubean" in the
 * session and redirect to a JSP. Each public method except doAddNew opens the file through CDFile,
 * seeks to a position and reads lines, and each line is parsed into a CDLu from its bytes plus the
 * node's connection info. The fields luFile, lastLine, maxLine and cdLu are set by the public
 * methods and read by the private writers they call, so lastLine has to be loaded before any
 * header or button writer runs. When a step fails, the return file is deleted and the failure is
 * rethrown as a numbered CDException.
 */
package com.obbenor.cdbrowser.servlet;

import com.obbenor.cd.sdk.CDLu;
import com.obbenor.cd.sdk.CDLuKeys;
import com.obbenor.cd.sdk.CDStatistic;
import com.obbenor.cd.sdk.KQVException;
import com.obbenor.cd.sdk.KQVString;
import com.obbenor.cd.sdk.Node;
import com.obbenor.cdbrowser.bean.CDBean;
import com.obbenor.cdbrowser.bean.CDLangBean;
import com.obbenor.cdbrowser.bean.CDLuBean;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.URLEncoder;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Each instance holds the request and response given to its constructor, and every public method
 * either writes HTML to that response or redirects it.
 */
public class CDSelluReturn implements CDAttribute
{
    /**
     * Path of the return file: each public method opens it, and the catch blocks delete it from
     * this path.
     */
    String        filepath = null;
    /**
     * Reopened by each public method that reads the file; its read position is shared by setPos,
     * getPos and getLine calls across one method.
     */
    CDFile        luFile   = null;
    /**
     * Only its connection info is used here, to parse each returned line into a CDLu.
     */
    Node               node = null;
    HttpServletRequest  req = null;
    HttpServletResponse res = null;
    /**
     * Every visible label and tooltip is looked up through getCDString on this bean, so the
     * session must hold "langBean" before any method runs.
     */
    CDLangBean        langBean;   /* internationalization support */
    /**
     * Number of rows on one summary page; it stays 12 until doIt replaces it with a value derived
     * from the screen height, and luButtonsNew uses it for the range text and the next-page link.
     */
    int               maxLine   = 12;
    /**
     * Taken from the session attribute "defaultos" and compared with "HP NonStop" using
     * equalsIgnoreCase, which chooses the summary columns; because no null check is made, the
     * attribute must be present.
     */
    String            defaultOS = null;

    String[]          appcArray;
    String[]          pathArray;
    String[]          tcpArray;
    String[]          modeArray;

    
    CDAPIWrapper      apiwrapper = null;

    /**
     * Set from luFile.getLast() by doIt and doDetail. The paging code treats record positions as 0
     * to lastLine - 1, so it acts as the record count (for example "pos + 1 of lastLine").
     */
    int               lastLine = 0;
    
    /**
     * Most recently parsed record: doAdd, doChg, doDel, luButtonsD and printReturnD overwrite it,
     * doAddNew clears it, and printReturn uses a local of the same name instead.
     */
    CDLu              cdLu = null;

    public CDSelluReturn (HttpServletRequest req, HttpServletResponse res,
                   String filepath, Node node, CDAPIWrapper apiwrapper)
    {
        this.req = req;
        this.res = res;
        this.filepath = filepath;
        this.node = node;
        this.apiwrapper = apiwrapper;
        
        // getSession(true) creates a session if there is none, so the getSession() call two lines
        // below returns this same session.
        HttpSession session = req.getSession(true);
        defaultOS = (String) session.getAttribute ("defaultos");
        langBean = (CDLangBean) req.getSession().getAttribute("langBean");
    }
    
    /**
     * Builds an "add" form that uses the record at pos as a template: the record's settings are
     * copied into a new bean, but the LU name is left blank.
     */
    public void doAdd (int pos, int sumpos, Hashtable CDParmTable)
        throws CDException
    {
        // The file vector is passed to CDFile together with the path when the return file is
        // opened.
        Vector fileVector = apiwrapper.getFileVector();
        
        // If filepath is null, no file is opened here, and luFile keeps the value it had before.
        if (filepath != null) {
            try {
                luFile = new CDFile (filepath, fileVector);
            }
            catch (SecurityException Se) {
                // Opening errors are mapped to codes (security 2, not found 1, other I/O 12)
                // without deleting anything, because the file was never opened.
                throw new CDException(2);
            }
            catch (FileNotFoundException Se) {
                throw new CDException(1);
            }
            catch (IOException Ie) {
                throw new CDException(12);
            }
        }

        String cstr = null;


        try {

            /*********************************************************/
            /*  Go to actual position                                */
            /*********************************************************/

            luFile.setPos(pos);
            // getLine returns the record at the current position. If it returns null, no bean is
            // stored and no redirect happens; the file is simply closed.
            cstr = luFile.getLine();


            if (cstr != null) {
                HttpSession session = req.getSession(true);

                // The line becomes bytes through String.getBytes (platform default charset) and is
                // wrapped in a KQVString for CDLu; a parse error raises KQVException, which maps
                // to code 29 below.
                KQVString  kstr = new KQVString(cstr.getBytes());
                cdLu = new CDLu(node.getConnectionInfo(), kstr);

                // The previous bean is removed first, so the session never keeps a stale
                // "cdlubean" from an earlier action.
                session.removeAttribute("cdlubean");
                CDLuBean nbean = new CDLuBean();

                // Both branches set the same title and button text.
                if (defaultOS.equalsIgnoreCase ("HP NonStop")) {
                    nbean.setTitle(langBean.getCDString("netmap.addNewLuTitle"));
                    nbean.setButton
                        (langBean.getCDString("netmap.addLuButton"));
                }
                else {
                    nbean.setTitle(langBean.getCDString("netmap.addNewLuTitle"));
                    nbean.setButton
                        (langBean.getCDString("netmap.addLuButton"));
                }
                nbean.setAction("ADDLUREQ");
                // fillInBean also copies the LU name, so the blanking on the next line has to come
                // after it; in the reverse order the template's name would be pre-filled.
                fillInBean(nbean, cdLu);
                nbean.setLuName("");
                session.setAttribute("cdlubean", nbean);

                // The redirect target is built from the wrapper's JSP path. sendRedirect can throw
                // IOException, which is handled by the generic catch below.
                String url = apiwrapper.getJSPPath() + "luentry.jsp";

                res.sendRedirect(url);
            }
            // The file is closed only when the steps above succeed; on an exception, one of the
            // catch blocks runs instead.
            luFile.close();
        }
        catch (KQVException Kq) {
            // On a parse failure the return file is deleted before code 29 is raised.
            if (new File(filepath).exists()) new File(filepath).delete();
            throw new CDException(29);
        }
        catch (Exception Ie) {
            // Any other failure, including I/O and redirect errors, deletes the return file and
            // raises code 12.
            if (new File(filepath).exists()) new File(filepath).delete();
            throw new CDException(12);
        }
    }

    /**
     * Sets up an empty add form without reading the return file: cdLu is cleared and fillInBean is
     * not called, so the bean keeps CDLuBean's own defaults.
     */
    public void doAddNew (int pos, int sumpos, Hashtable CDParmTable)
        throws CDException
    {
        try {

            HttpSession session = req.getSession(true);

            cdLu = null;

            session.removeAttribute("cdlubean");
            CDLuBean nbean = new CDLuBean();

            // Both branches set the same title and button text.
            if (defaultOS.equalsIgnoreCase ("HP NonStop")) {
                nbean.setTitle(langBean.getCDString("netmap.addNewLuTitle"));
                nbean.setButton
                    (langBean.getCDString("netmap.addLuButton"));
            }
            else {
                nbean.setTitle(langBean.getCDString("netmap.addNewLuTitle"));
                nbean.setButton
                    (langBean.getCDString("netmap.addLuButton"));
            }
            nbean.setAction("ADDLUREQ");
            session.setAttribute("cdlubean", nbean);

            String url = apiwrapper.getJSPPath() + "luentry.jsp";

            res.sendRedirect(url);
        }
        catch (Exception Ie) {
            // The delete here uses filepath even though this method never opened the file.
            if (new File(filepath).exists()) new File(filepath).delete();
            throw new CDException(12);
        }
    }

    /**
     * Same read-and-parse flow as doAdd, but the LU name is kept and the action is CHGLUREQ, so
     * the form edits the existing entry at pos.
     */
    public void doChg (int pos, int sumpos, Hashtable CDParmTable)
        throws CDException
    {
        Vector fileVector = apiwrapper.getFileVector();
        
        if (filepath != null) {
            try {
                luFile = new CDFile (filepath, fileVector);
            }
            catch (SecurityException Se) {
                throw new CDException(2);
            }
            catch (FileNotFoundException Se) {
                throw new CDException(1);
            }
            catch (IOException Ie) {
                throw new CDException(12);
            }
        }

        String cstr = null;

        try {

            /*********************************************************/
            /*  Go to actual position                                */
            /*********************************************************/

            luFile.setPos(pos);
            cstr = luFile.getLine();


            if (cstr != null) {
                HttpSession session = req.getSession(true);

                KQVString  kstr = new KQVString(cstr.getBytes());
                cdLu = new CDLu(node.getConnectionInfo(), kstr);

                session.removeAttribute("cdlubean");
                CDLuBean nbean = new CDLuBean();

                // Change-specific title and button text replace the add texts used in doAdd.
                nbean.setTitle(langBean.getCDString("netmap.chgLuTitle"));
                nbean.setButton(langBean.getCDString("netmap.chgLuButton"));
                nbean.setAction("CHGLUREQ");
                // Unlike doAdd, the name copied by fillInBean is kept, so the form identifies
                // which entry is being changed.
                fillInBean(nbean, cdLu);
                session.setAttribute("cdlubean", nbean);

                String url = apiwrapper.getJSPPath() + "luentry.jsp";

                res.sendRedirect(url);
            }
            

            luFile.close();
        }
        catch (KQVException Kq) {
            if (new File(filepath).exists()) new File(filepath).delete();
            throw new CDException(29);
        }
        catch (Exception Ie) {
            if (new File(filepath).exists()) new File(filepath).delete();
            throw new CDException(12);
        }
    }

    /**
     * Same read-and-parse flow as doChg, with action DELLUREQ and a redirect to a separate delete
     * page instead of the entry form.
     */
    public void doDel (int pos, int sumpos, Hashtable CDParmTable)
        throws CDException
    {
        Vector fileVector = apiwrapper.getFileVector();
        
        if (filepath != null) {
            try {
                luFile = new CDFile (filepath, fileVector);
            }
            catch (SecurityException Se) {
                throw new CDException(2);
            }
            catch (FileNotFoundException Se) {
                throw new CDException(1);
            }
            catch (IOException Ie) {
                throw new CDException(12);
            }
        }

        String cstr = null;

        try {

            /*********************************************************/
            /*  Go to actual position                                */
            /*********************************************************/

            luFile.setPos(pos);
            cstr = luFile.getLine();

            if (cstr != null) {
                HttpSession session = req.getSession(true);

                KQVString  kstr = new KQVString(cstr.getBytes());
                cdLu = new CDLu(node.getConnectionInfo(), kstr);

                session.removeAttribute("cdlubean");
                CDLuBean nbean = new CDLuBean();

                nbean.setTitle(langBean.getCDString("netmap.delLuTitle"));
                nbean.setButton(langBean.getCDString("netmap.delLuButton"));
                nbean.setAction("DELLUREQ");
                fillInBean(nbean, cdLu);
                session.setAttribute("cdlubean", nbean);

                // Delete goes to dellu.jsp; add and change use luentry.jsp.
                String url = apiwrapper.getJSPPath() + "dellu.jsp";

                res.sendRedirect(url);
            }
            
            luFile.close();
        }
        catch (KQVException Kq) {
            if (new File(filepath).exists()) new File(filepath).delete();
            throw new CDException(29);
        }
        catch (Exception Ie) {
            if (new File(filepath).exists()) new File(filepath).delete();
            throw new CDException(12);
        }
    }

    /**
     * Writes one record's detail page. pos is the record to show; sumpos is the first row of the
     * summary page it came from, and it is carried into the back and navigation links.
     */
    public void doDetail (int pos, int sumpos)
        throws CDException
    {
        Vector fileVector = apiwrapper.getFileVector();
        
        if (filepath != null) {
            try {
                luFile = new CDFile (filepath, fileVector);
            }
            catch (SecurityException Se) {
                throw new CDException(2);
            }
            catch (FileNotFoundException Se) {
                throw new CDException(1);
            }
            catch (IOException Ie) {
                throw new CDException(12);
            }
        }

        String cstr = null;

        try {
            // The charset is set before getWriter, so the writer returned on the next line encodes
            // in UTF-8.
            res.setContentType("text/html;charset=UTF-8");
            PrintWriter out = res.getWriter();


            /*********************************************************/
            /*  Get Last line from the return File                   */
            /*********************************************************/

            lastLine = luFile.getLast();
            

            // lastLine is already loaded at this point, which luButtonsD needs for its "x of n"
            // text and its next and last links.
            luHeaderD (out);

            /*********************************************************/
            /*  Go to actual position                                */
            /*********************************************************/

            luFile.setPos(pos);
            // Reads the record at pos after seeking to it; a null result means there is no record
            // at that position.
            cstr = luFile.getLine();

            /*********************************************************/
            /*  write BUTTONS for First, Previous, Next & Last       */
            /*********************************************************/

            if (cstr != null) {
                // luButtonsD parses the line again into cdLu, because its Add, Change and Delete
                // links need the LU name.
                luButtonsD (out, sumpos, pos, cstr);
            }

            /*********************************************************/
            /*  print a detailed reply from the return File           */
            /*********************************************************/

            printReturnD (out, cstr);
            
            // Closes the navigation table and the page; the file is closed afterwards, once all
            // output has been written.
            luFooterD (out);
            luFile.close();
        }
        catch (Exception Ie) {
            if (new File(filepath).exists()) new File(filepath).delete();
            throw new CDException(12);
        }
    }

    /*****************************************************************************/
    /*                                                                           */
    /*  doIt: main method, creates a table in HTML with the returned LU records  */
    /*                                                                           */
    /*****************************************************************************/

    public void doIt (int inpos, int inprevpos)
        throws CDException
    {
        // The summary page is produced in this order: size the page from the screen, open the
        // file, find the record count, choose the first row, then write header, rows and footer.
        Vector fileVector = apiwrapper.getFileVector();

        long height = apiwrapper.getScreenHeight();
        
        // Rows per page are derived from the screen height that the wrapper reports, and replace
        // the default of 12.
        maxLine = CDUtils.getScreenLines(height);

        if (filepath != null) {
            try {
                luFile = new CDFile (filepath, fileVector);
            }
            catch (SecurityException Se) {
                throw new CDException(2);
            }
            catch (FileNotFoundException Se) {
                throw new CDException(1);
            }
            catch (IOException Ie) {
                throw new CDException(12);
            }
        }

        String     cstr     = null;
        // line counts the rows written on this page starting from 1; pos holds the file position
        // of the row about to be read.
        int        line = 1;
        int        pos = 0;
        int        prevpos;
        // A negative inpos is a request for the last page, handled below; otherwise it is the
        // first row to show.
        int        firstpos = inpos;
        int        lastpos = 0;

        /*****************************************/
        /*  Get last line from the return file   */
        /*****************************************/

        try {
            // Only this call's IOException is handled separately, with the same delete-and-code-12
            // handling used elsewhere.
            lastLine = luFile.getLast();
        }
        catch (IOException Ie) {
            if (new File(filepath).exists()) new File(filepath).delete();
            throw new CDException(12);
        }

        if (firstpos < 0) {
            // Start of the last page, rounded down to a multiple of maxLine. With lastLine 30 and
            // maxLine 12, 30 % 12 = 6, so firstpos is 24 and rows 24 to 29 are shown.
            firstpos = lastLine - (lastLine % maxLine);
            // When lastLine is an exact multiple, the rounding lands one past the end. For
            // lastLine 24, firstpos would be 24, so it moves back to 12 and a full page of 12 to
            // 23 is shown.
            if ((lastLine % maxLine) < 1) {
                firstpos = firstpos - maxLine;
            }
            // With an empty file, 0 - 12 gives -12, which is clamped here to 0.
            if (firstpos < 0) {
                firstpos = 0;
            }
        }

        if ((firstpos + maxLine) >= lastLine) {
            lastpos = 0;
        }

        // Start of the previous page, never below 0: firstpos 24 gives 12, and firstpos 5 gives
        // -7, which becomes 0.
        prevpos = firstpos - maxLine;
        if (prevpos < 0) prevpos = 0;

        try {
            res.setContentType("text/html;charset=UTF-8");
            PrintWriter out = res.getWriter();
            
            // The header writes the page head, the form, the paging buttons and the column
            // headings, so it must run before any row is printed.
            luHeader (out, firstpos, prevpos, lastpos);

            /*********************************************************/
            /*  Fill up the record page                              */
            /*********************************************************/

            if (firstpos > 0) luFile.setPos(firstpos);

            // The loop stops after maxLine rows, after lastLine rows, or earlier when the position
            // test inside ends it.
            while (line <= maxLine && line <= lastLine) {

                // getPos is read before getLine so that printReturn gets the position of the
                // record it is about to print, for its action links.
                pos = luFile.getPos();

                // A position at or past the record count, or -1 from getPos, ends the page.
                if (pos >= lastLine || pos == -1) {
                    break;
                }
                cstr = luFile.getLine();
                // firstpos is passed so each detail link carries lusumpos, which lets the detail
                // page return to this summary page.
                printReturn(out, cstr, pos, firstpos);
                line++;
            }


            luFooter (out);

            luFile.close();
            // Clearing luFile after close means no later call can reuse the closed file through
            // this field.
            luFile = null;
        }
        catch (Exception Ie) {
            if (new File(filepath).exists()) new File(filepath).delete();
            // Any failure while writing deletes the return file and raises code 12.
            throw new CDException(12);
        }
    }

    /**
     * Copies ten fields from the parsed record into the bean's setters, including the LU name,
     * which doAdd blanks afterwards.
     */
    private void fillInBean(CDLuBean bean, CDLu nd)
    {
        bean.setLuName(nd.getLuName());

        bean.setSnode(nd.getSnodeName());
        bean.setCpu(nd.getCpu());
        bean.setHighpin(nd.getHighpin());
        bean.setLogmode(nd.getLogmode());
        bean.setMaxretry(nd.getMaxretry());
        bean.setPri(nd.getPri());
        bean.setTcpname(nd.getTcpname());
        bean.setTimeout(nd.getTimeout());
        bean.setLutype(nd.getLutype());
    }

    /**
     * Escapes &, <, > and " as numeric character references. The & replacement comes first so that
     * the ampersands of the later references are not escaped again; for example a<b&c becomes
     * a&#60;b&#38;c.
     */
    private String filterFileName(String inFileName) {
        String filename = new String(inFileName);

        filename = replaceStrWithStr(filename,"&","&#38;");
        filename = replaceStrWithStr(filename,"<","&#60;");
        filename = replaceStrWithStr(filename,">","&#62;");
        // Each pass also trims the text, because replaceStrWithStr trims its input.
        filename = replaceStrWithStr(filename,"\"","&#34;");

        return filename;
    }

    /**
     * Writes the navigation row of the detail page: back to summary, first, previous, "pos + 1 of
     * lastLine", next, last, and Add, Change and Delete links for this record.
     */
    private void luButtonsD (PrintWriter out, int sumpos, int pos, String str)
        throws CDException
    {
        try {
            // The record is parsed again into the cdLu field; a parse error becomes code 29 before
            // any HTML is written.
            KQVString  kstr = new KQVString(str.getBytes());
            cdLu = new CDLu(node.getConnectionInfo(), kstr);
        }
        catch (KQVException Kq) {
            throw new CDException(29);
        }

        HttpSession session = req.getSession(true);
        long back;
        long forward;

        // Fixed cell widths for the ten cells of the row, which add up to 99%.
        String width1  = " WIDTH=\"15%\" ";
        String width2  = " WIDTH=\"10%\" ";
        String width3  = " WIDTH=\"10%\" ";
        String width4  = " WIDTH=\"15%\" ";
        String width5  = " WIDTH=\"10%\" ";
        String width6  = " WIDTH=\"10%\" ";
        String width7  = " WIDTH=\"9%\" ";
        String width8  = " WIDTH=\"9%\" ";
        String width9  = " WIDTH=\"9%\" ";
        String width10 = " WIDTH=\"2%\" ";
            

        // This table is closed here by the closing tags at the end of this method.
        out.println("<TABLE BORDER=\"0\"><TR>");
        
        /*  back to summary button   */
        /*****************************/

        out.println("<TD" + width1 +
                    "><A HREF=\"/cdbrowser/servlet/CDServlet?operation=" +
                    "LUPREV" + "&lusumpos=" + sumpos +
                    "&lubprev=" + sumpos + "\">" +
                    "<img src=\"/cdbrowser/html/images/stop-button.gif\" " +
                    "border=\"0\"  ALIGN=RIGHT TITLE=\"" +
                    langBean.getCDString("misc.backToSummaryText") + "\"" +
                    " ALT=\"" +
                    langBean.getCDString("misc.backToSummaryText") + "\">" +
                    "</A></TD>");
        /*  first page button     */
        /*****************************/

        back = (long) pos - 1;

        // back is pos - 1, so first and previous are active only when pos > 0. At pos 0, back is
        // -1 and greyed icons are drawn instead.
        if (back > -1) { 
            out.println("<TD" + width2 + "><A HREF=\"/cdbrowser/servlet/CDServlet" + 
                        "?operation=" +
                        "LUDETAIL" + "&lufilepos=0&lusumpos=" + sumpos + "\">" +
                        "<img src=\"/cdbrowser/html/images/double-left-arrow.gif\" border=\"0\"  ALIGN=RIGHT TITLE=\"" +
                        langBean.getCDString("misc.firstDetailText") + "\"" +
                        " ALT=\"" + langBean.getCDString("misc.firstDetailText") + "\">" +
                        "</A></TD>");


            /*  previous page button  */
            /*****************************/

            out.println("<TD" + width3 + "><A HREF=\"" +
                        "/cdbrowser/servlet/CDServlet" + "?operation=" +
                        "LUDETAIL" + "&lufilepos=" + back +
                        "&lusumpos=" + sumpos + "\">" +
                        "<img src=\"/cdbrowser/html/images/left-arrow.gif\" " +
                        "border=\"0\"  ALIGN=RIGHT TITLE=\"" +
                        langBean.getCDString("misc.previousDetailText") + "\"" +
                        " ALT=\"" +
                        langBean.getCDString("misc.previousDetailText") + "\">" +
                        "</A></TD>");
        }
       else {
            // Greyed icons without links keep the cell layout the same when there is no earlier
            // record.
            out.println("<TD" + width2 + ">" +
                        "<img src=\"/cdbrowser/html/images/grey-double-left-arrow.gif\"" +
                        " border=\"0\" ALIGN=RIGHT ALT=\"\">" +
                        "</TD>");
            
            out.println("<TD" + width3 + ">" +
                        "<img src=\"/cdbrowser/html/images/grey-left-arrow.gif\" border=\"0\" ALIGN=RIGHT ALT=\"\">" +
                        "</TD>");
        }
            

        /*   actual position      */
        /*****************************/

        out.println("<TD" + width4 + "ALIGN=CENTER>" +  " " + (pos + 1) + " of " +
                    lastLine + "</TD>");
        /*   next page button     */
        /*****************************/

        forward = (long) pos + 1;

        // forward is pos + 1. With pos 3 and lastLine 5, next links to 4 and last links to
        // lastLine - 1 = 4; at pos 4, forward is 5, which is not below 5, so both are greyed.
        if (forward < lastLine) {
            out.println("<TD" + width5 + "><A HREF=\"" + 
                        "/cdbrowser/servlet/CDServlet" + "?operation=" +
                        "LUDETAIL" + "&lufilepos=" +
                        forward + "&lusumpos=" + sumpos + "\">" +
                        "<img src=\"/cdbrowser/html/images/right-arrow.gif\" " +
                        "border=\"0\" ALIGN=LEFT TITLE=\"" +
                        langBean.getCDString("misc.nextDetailText") + "\"" +
                        " ALT=\"" +
                        langBean.getCDString("misc.nextDetailText") + "\">" +
                        "</A></TD>");
            
            /*   last page button     */
            /*****************************/
            
            out.println("<TD" + width6 + "><A HREF=\"" + 
                        "/cdbrowser/servlet/CDServlet" + "?operation=" +
                        "LUDETAIL" + "&lufilepos=" + (lastLine - 1) +
                        "&lusumpos=" + sumpos + "\">" +
                        "<img src=\"/cdbrowser/html/images/double-right-arrow.gif\" border=\"0\" ALIGN=LEFT TITLE=\"" +
                        langBean.getCDString("misc.lastDetailText") + "\"" +
                        " ALT=\"" +
                        langBean.getCDString("misc.lastDetailText") + "\">" +
                        "</A></TD>");
            
        }
        else {
            out.println("<TD" + width5 + ">" +
                        "<img src=\"/cdbrowser/html/images/grey-right-arrow.gif\" border=\"0\" ALIGN=LEFT ALT=\"\">" +
                        "</TD>");
            
            out.println("<TD" + width6 + ">" +
                        "<img src=\"/cdbrowser/html/images/grey-double-right-arrow.gif\" border=\"0\" ALIGN=LEFT ALT=\"\">" +
                        "</TD>");
        }

        // The three action links carry the URL-encoded LU name and the current position so the
        // servlet can reread this record.
        out.print("<TD" + width7 + ">");
        /*  Add LU button           */
        /*****************************/
        out.println("<A HREF=\"/cdbrowser/servlet/CDServlet" +
                    "?operation=ADDLU&submit=ADDLU" +
                    "&pname=" + URLEncoder.encode(cdLu.getLuName()) +
                    "&lufilepos=" + pos + "&submit=CHGLU\">" +
                    "<img SRC=/cdbrowser/html/images/Add.gif title=\"" +
                    langBean.getCDString("netmap.addLuTemplateText") + "\"" +
                    " alt=\"" + 
                    langBean.getCDString("netmap.addLuTemplateText") + "\"" +
                    " border=0 ></A></TD>");

        // The Change link uses the same position, which doChg later rereads from the return file.
        out.println("<TD" + width8 + "><A HREF=\"/cdbrowser/servlet/CDServlet" + 
                    "?operation=" + 
                    "CHGLU" + "&submit=CHGLU&luname=" +
                    URLEncoder.encode(cdLu.getLuName()) + 
                    "&lufilepos=" + pos + "\">" +
                    "<img SRC=/cdbrowser/html/images/Change.gif TITLE=\"" +
                    langBean.getCDString("netmap.chgLuText") + "\"" +
                    " ALT=\"" + 
                    langBean.getCDString("netmap.chgLuText") + "\"" +
                    " border=0 ></A></TD>");
        
        // The Delete link uses the same position, which doDel later rereads from the return file.
        out.println("<TD" + width9 + "><A HREF=\"/cdbrowser/servlet/CDServlet" + 
                    "?operation=" +
                    "DELLU" + "&submit=DELLU&luname=" +
                    URLEncoder.encode(cdLu.getLuName()) +
                    "&lufilepos=" + pos + "\">" +
                    "<img SRC=/cdbrowser/html/images/Delete.gif TITLE=\"" +
                    langBean.getCDString("netmap.delLuText") + "\"" +
                    " ALT=\"" + 
                    langBean.getCDString("netmap.delLuText") + "\"" +
                    " border=0 ></A></TD>");
        
        out.println("</TR></Table>");
    }

    /**
     * Writes the paging row of the summary page from firstpos, prevpos, maxLine and lastLine. It
     * has to run after lastLine is set.
     */
    private void luButtonsNew (PrintWriter out, int firstpos, int prevpos, int lastpos)
        throws CDException
    {
        HttpSession session = req.getSession(true);

        out.println("<TABLE BORDER=\"0\"><TR>");

        String width1  = " WIDTH=\"15%\" ";
        String width2  = " WIDTH=\"15%\" ";
        String width3  = " WIDTH=\"25%\" ";
        String width4  = " WIDTH=\"15%\" ";
        String width5  = " WIDTH=\"15%\" ";
        String width6  = " WIDTH=\"14%\" ";

        // First and previous are active only when the page does not start at row 0.
        if (firstpos > 0) {
            out.println("<TD" + width1 + "><A HREF=\"/cdbrowser/servlet/CDServlet" + 
                        "?operation=" + "LUFIRST" + "&lufirst=0\">" +
                        "<img src=\"/cdbrowser/html/images/double-left-arrow.gif\" border=\"0\" TITLE=\"" +
                        langBean.getCDString("misc.firstPageText") + "\"" +
                        " ALT=\"" +
                        langBean.getCDString("misc.firstPageText") + "\">" +
                        "</A></TD>");
        }
        else {
            out.println("<TD" + width1 + ">" +
                        "<img src=\"/cdbrowser/html/images/grey-double-left-arrow.gif\" border=\"0\" ALT=\"\">" +
                        "</A></TD>");
        }

        if (firstpos > 0) {
            // The previous link carries prevpos, which doIt has already clamped to 0 or more.
            out.println("<TD" + width2 + "><A HREF=\"" + 
                        "/cdbrowser/servlet/CDServlet" + "?operation=" +
                        "LUPREV" + "&lubprev=" + prevpos +
                        "\">" +
                        "<img src=\"/cdbrowser/html/images/left-arrow.gif\" " +
                        "border=\"0\" ALIGN=RIGHT TITLE=\"" +
                        langBean.getCDString("misc.previousPageText") + "\"" +
                        " ALT=\"" +
                        langBean.getCDString("misc.previousPageText") + "\">" +
                        "</A></TD>");
        }
        else {
            out.println("<TD" + width2 + ">" +
                        "<img src=\"/cdbrowser/html/images/grey-left-arrow.gif\" border=\"0\" ALIGN=RIGHT ALT=\"\">" +
                        "</TD>");
        }

        // nextpos is the end of the shown range, capped at lastLine: firstpos 12, maxLine 12 and
        // lastLine 30 give "13 - 24 of 30", and firstpos 24 gives "25 - 30 of 30".
        long nextpos = ((long) firstpos) + maxLine;
        if (nextpos > lastLine) nextpos = lastLine;
        
        // For an empty file lastLine is 0, nextpos caps to 0, and the range cell is left empty
        // instead of showing "1 - 0 of 0".
        if (nextpos != 0) {
            out.println("<TD" + width3 + "ALIGN=CENTER>" + 
                        (firstpos + 1) + " - " + nextpos + " of " +
                        lastLine + "</TD>");
        }
        else {
            out.println("<TD" + width3 + "></TD>");
        }

        // nextpos is recomputed without the cap, so the next link carries the true start of the
        // following page.
        nextpos = ((long) firstpos) + maxLine;

        // A next page exists only if its start is below the record count: firstpos 24 and maxLine
        // 12 with lastLine 30 gives 36, so next and last are greyed.
        if (nextpos < lastLine) {
            out.println("<TD" + width4 + "><A HREF=\"" + 
                        "/cdbrowser/servlet/CDServlet" + "?operation=" +
                        "LUNEXT" + "&luprev=" + firstpos +
                        "&lunext=" + nextpos + "\">" +
                        "<img src=\"/cdbrowser/html/images/right-arrow.gif\" " +
                        "border=\"0\" ALIGN=LEFT TITLE=\"" +
                        langBean.getCDString("misc.nextPageText") + "\"" +
                        " ALT=\"" +
                        langBean.getCDString("misc.nextPageText") + "\">" +
                        "</A></TD>");

            // lulast=-1 is a negative start, which doIt turns into the last page when it receives
            // one.
            out.println("<TD" + width5 + "><A HREF=\"" + 
                        "/cdbrowser/servlet/CDServlet" + "?operation=" +
                        "LULAST" +
                        "&lulast=-1\">" +
                        "<img src=\"/cdbrowser/html/images/double-right-arrow.gif\" border=\"0\" ALIGN=RIGHT TITLE=\"" +
                        langBean.getCDString("misc.lastPageText") + "\"" +
                        " ALT=\"" +
                        langBean.getCDString("misc.lastPageText") + "\">" +
                        "</A></TD>");
        }
        else {
            out.println("<TD" + width4 + ">" +
                        "<img src=\"/cdbrowser/html/images/grey-right-arrow.gif\" border=\"0\" ALIGN=LEFT ALT=\"\">" +
                        "</TD>");
            
            out.println("<TD" + width5 + ">" +
                        "<img src=\"/cdbrowser/html/images/grey-double-right-arrow.gif\" border=\"0\" ALIGN=RIGHT ALT=\"\">" +
                        "</TD>");
        }

        // Both branches write the same Add link.
        if (defaultOS.equalsIgnoreCase ("HP NonStop")) {
            out.println("<TD" + width6 + ">" +
                        "<A HREF=\"/cdbrowser/servlet/CDServlet" + 
                        "?operation=" + "ADDLUNEW" +
                        "\"&submit=" + "\"ADDLUNEW\">" + 
                        "<img src=\"/cdbrowser/html/images/Add.gif\"" +
                        " border=\"0\" ALIGN=RIGHT TITLE=\"" +
                        langBean.getCDString("netmap.addLuText") + "\"" +
                        " ALT=\"" +
                        langBean.getCDString("netmap.addLuText") + "\">" +
                        "</A></TD>");
        }
        else {
            /*   Add LU button           */
            /*****************************/

            out.println("<TD" + width6 + ">" +
                        "<A HREF=\"/cdbrowser/servlet/CDServlet" + 
                        "?operation=" + "ADDLUNEW" +
                        "\"&submit=" + "\"ADDLUNEW\">" + 
                        "<img src=\"/cdbrowser/html/images/Add.gif\"" +
                        " border=\"0\" ALIGN=RIGHT TITLE=\"" +
                        langBean.getCDString("netmap.addLuText") + "\"" +
                        " ALT=\"" +
                        langBean.getCDString("netmap.addLuText") + "\">" +
                        "</A></TD>");
        }
        
        out.println("</TR></Table>");
    }

    private void luFooter (PrintWriter out) {
        out.println("</TABLE></form>");

        HttpSession session = req.getSession(true);

        CDBean cdbean = (CDBean) session.getAttribute("cdbean");
        if (cdbean != null) {
            out.println(cdbean.getCopyright_div());
        }
        out.println("</BODY></HTML>");
    }

    private void luFooterD (PrintWriter out) {
        out.println("</TR></Table>");

        HttpSession session = req.getSession(true);

        CDBean cdbean = (CDBean) session.getAttribute("cdbean");
        if (cdbean != null) {
            out.println(cdbean.getCopyright_div());
        }

        out.println("</BODY></HTML>");
    }

    /**
     * Writes the head and opening body of the summary page, the posting form with its hidden
     * fields, the paging row, and the table heading row that printReturn's rows are written under.
     */
    private void luHeader (PrintWriter out, int firstpos, int prevpos, int lastpos)
        throws IOException, CDException {

        HttpSession session = req.getSession(true);

        CDBean cdbean = (CDBean) session.getAttribute("cdbean");


        // This local String shadows the node field for the rest of this method.
        String node = "";
        if (cdbean != null) node = cdbean.getDirect_node();

        out.println("<HTML>");
        out.println("<HEAD>");

        if (cdbean != null) {
            // Style and navigation script come from the session's CDBean; without one, the page
            // still gets the return2SO.js include below.
            out.println(cdbean.getCss_style());
            out.println(cdbean.getJavascript_nav(session));
        }

        out.println("<script language=\"JavaScript\" src=\"/cdbrowser/jsp/includes/return2SO.js\"></script>");
        out.println("</HEAD>");
        // The body's onload and onbeforeunload call setTimeoutWarning and tellParentToKeepGoing,
        // which are expected to come from the scripts included in the head.
        out.println("<BODY onload=\"setTimeoutWarning();\" onbeforeunload=\"tellParentToKeepGoing();\">");

        if (cdbean != null) out.println(cdbean.getHeader_div());
        out.println("<h2>");
        out.println(langBean.getCDString("netmap.luReturnTitle"));
        out.println("</h2>");

        /*********************************************************/
        /*  Tell servlet the next operation                      */
        /*********************************************************/

        out.println("<form method=\"post\" action=\"/cdbrowser/servlet/CDServlet\">");
        // Every post from this form carries the session's CSRF token, read from
        // CDServlet.getSessionCSRFToken.
        out.println("    <input type=\"hidden\" name=\"CSRF.Token\" value=\"" +
            CDServlet.getSessionCSRFToken(session) + "\">");
        // The operation field starts as a single space; it is set when the form is submitted.
        out.println("<input type=\"hidden\" name=\"operation\" value=\" \" >");

        // Any failure in the paging row deletes the return file and is rethrown as code 12.
        try {
            luButtonsNew (out, firstpos, prevpos, lastpos);
        }
        catch (Exception Ie) {
            if (new File(filepath).exists()) new File(filepath).delete();
            throw new CDException(12);
        }

        /*********************************************************/
        /*  Write Table header                                   */
        /*********************************************************/


        out.println("<TABLE BORDER=\"0\">");
        out.println("<TR bgcolor=\"#CCCCCC\">");

        // Four narrow empty heading cells sit above the Add, Change, Delete and detail icon cells
        // that printReturn writes at the start of each row.
        out.println("<TD WIDTH=\"2%\">&nbsp</TD>");
        out.println("<TD WIDTH=\"2%\">&nbsp</TD>");
        out.println("<TD WIDTH=\"2%\">&nbsp</TD>");
        out.println("<TD WIDTH=\"2%\">&nbsp</TD>");

        // Headings differ by platform: three columns, or four for "HP NonStop". printReturn
        // likewise writes two data cells or four.
        if (!defaultOS.equalsIgnoreCase ("HP NonStop")) {
            out.println("<TD WIDTH=\"33%\">" + langBean.getCDString("netmap.lunameText") + "</TD>");
            out.println("<TD WIDTH=\"33%\">" + langBean.getCDString("netmap.modeText") + "</TD>");
            out.println("<TD WIDTH=\"33%\">" + langBean.getCDString("netmap.protocolText") + "</TD>");
            out.println("</TR>");
        }
        else {
            out.println("<TD WIDTH=\"25%\">" + langBean.getCDString("netmap.lunameText") + "</TD>");
            out.println("<TD WIDTH=\"25%\">" + langBean.getCDString("netmap.lutypeText") + "</TD>");
            out.println("<TD WIDTH=\"25%\">" + langBean.getCDString("netmap.cpuText") + "</TD>");
            out.println("<TD WIDTH=\"25%\">" + langBean.getCDString("netmap.priText") + "</TD>");
            out.println("</TR>");
        }
    }

    /**
     * Writes the head and opening body of the detail page and a form whose operation is preset to
     * LUPREV; the navigation row and the detail table follow it.
     */
    private void luHeaderD (PrintWriter out) 
        throws IOException {

        HttpSession session = req.getSession(true);

        CDBean cdbean = (CDBean) session.getAttribute("cdbean");


        String node = "";
        if (cdbean != null) node = cdbean.getDirect_node();

        out.println("<HTML>");
        out.println("<HEAD>");

        if (cdbean != null) {
            out.println(cdbean.getCss_style());
            out.println(cdbean.getJavascript_nav(session));
        }

        out.println("<script language=\"JavaScript\" src=\"/cdbrowser/jsp/includes/return2SO.js\"></script>");
        out.println("</HEAD>");
        out.println("<BODY onload=\"setTimeoutWarning();\" onbeforeunload=\"tellParentToKeepGoing();\">");

        if (cdbean != null) out.println(cdbean.getHeader_div());
        out.println("<h2>");
        out.println(langBean.getCDString("netmap.luDetailTitle"));
        out.println("</h2>");

        /*********************************************************/
        /*  Tell servlet the next operation                      */
        /*********************************************************/

        out.println("<form method=\"post\" action=\"/cdbrowser/servlet/CDServlet\">");
        out.println("    <input type=\"hidden\" name=\"CSRF.Token\" value=\"" +
            CDServlet.getSessionCSRFToken(session) + "\">");
        // Unlike the summary form, the operation is fixed to LUPREV, so submitting returns to the
        // summary view.
        out.println("<input type=\"hidden\" name=\"operation\" value=\"" +
                    "LUPREV" + "\" >");

    }

    /**
     * Writes one summary row for a returned line: four icon links, then the escaped field cells
     * for the current platform. A null line gives a blank row instead.
     */
    private void printReturn (PrintWriter out, String str, int pos, int firstpos)
        throws CDException {

        String   temp = null;
        // This local shadows the cdLu field, so printing summary rows leaves the field unchanged.
        CDLu     cdLu = null;
        CDStatistic stat = null;

        if (str != null) {
            try {
                KQVString  kstr = new KQVString(str.getBytes());
                // A parse error stops the page with code 29, and the rows already printed stay in
                // the output.
                cdLu = new CDLu(node.getConnectionInfo(), kstr);
            }
            catch (KQVException Kq) {
                throw new CDException(29);
            }

            HttpSession session = req.getSession(true);

            out.println("<TR>");

            // Outside "HP NonStop", each row holds the icon cells plus LU name and type; the other
            // branch adds CPU and priority.
            if (!defaultOS.equalsIgnoreCase("HP NonStop")) {

                out.print("<TD>");

                /*    Add Button       */
                /***********************/
                out.println("<A HREF=\"" + 
                            "/cdbrowser/servlet/CDServlet" + "?operation=ADDLU&submit=ADDLU&luname=" +
                            URLEncoder.encode(cdLu.getLuName()) + "&lufilepos=" + pos +
                            "\"" + "><img SRC=" +
                            "/cdbrowser/html/images/AddSmall.gif title=\"" +
                            langBean.getCDString("netmap.addLuTemplateText") + "\"" +
                            " alt=\"" + 
                            langBean.getCDString("netmap.addLuTemplateText") + "\"" +
                            " border=0 height=12 width=12></A></TD>");

                /*    Change Button    */
                /***********************/
                out.println("<TD><A HREF=\"" +
                            "/cdbrowser/servlet/CDServlet" + "?operation=" + 
                            "CHGLU" + "&submit=CHGLU&luname=" +
                            URLEncoder.encode(cdLu.getLuName()) + "&lufilepos=" + pos +
                            "\"" + "><img SRC=" +
                            "/cdbrowser/html/images/ChangeSmall.gif TITLE=\"" +
                            langBean.getCDString("netmap.chgLuText") + "\"" +
                            " ALT=\"" + 
                            langBean.getCDString("netmap.chgLuText") + "\"" +
                            " border=0 height=12 width=12></A></TD>");
                
                /*    Delete Button    */
                /***********************/

                out.println("<TD><A HREF=\"" +
                            "/cdbrowser/servlet/CDServlet" + "?operation=" +
                            "DELLU" + "&submit=DELLU&luname=" +
                            URLEncoder.encode(cdLu.getLuName()) +
                            "&lufilepos=" + pos +
                            "\"><img SRC=/cdbrowser/html/images/DeleteSmall.gif TITLE=\"" +
                            langBean.getCDString("netmap.delPathText") + "\"" +
                            " ALT=\"" + langBean.getCDString("netmap.delPathText") + "\"" +
                            " border=0 height=12 width=12></A></TD>");
                
                /**************************/
                /*    LU Detail Button    */
                /**************************/

                out.print("<TD>");

                // The detail link carries the record's position and the first row of this page
                // (lusumpos), so the detail view can link back here.
                out.print("<A HREF=\"" +
                          "/cdbrowser/servlet/CDServlet" + "?operation=" + "LUDETAIL");

                out.println("&lufilepos=" + pos + "&lusumpos=" + firstpos + "\"" +
                            "><img SRC=/cdbrowser/html/images/NG.gif TITLE=\"" +
                            langBean.getCDString("netmap.seeDetailsLuText") + "\"" +
                            " ALT=\"" + langBean.getCDString("netmap.seeDetailsLuText") + "\" width=13 height=13 border=0></A></TD>");

                // Each text cell is passed through replaceInvalidBrowserCharacters before output;
                // null or empty values produce an empty cell, so every row has the same number of
                // cells.
                temp = cdLu.getLuName();
                if (!(temp == null || temp.length() <= 0)) {
                    out.println("<TD>" + CDUtils.replaceInvalidBrowserCharacters(temp) + "</TD>");
                }
                else
                    out.println("<TD></TD>");

                temp = cdLu.getLutype();
                if (!(temp == null || temp.length() <= 0)) {
                    out.println("<TD>" + CDUtils.replaceInvalidBrowserCharacters(temp) + "</TD>");
                }
                else
                    out.println("<TD></TD>");

            }
 
            else {

                // The icon links here match the other branch; the difference is in the text cells
                // after them.
                out.print("<TD>");

                /*    Add Button       */
                /***********************/
                out.println("<A HREF=\"" + 
                            "/cdbrowser/servlet/CDServlet" + "?operation=ADDLU&submit=ADDLU&luname=" +
                            URLEncoder.encode(cdLu.getLuName()) + "&lufilepos=" + pos +
                            "\"" + "><img SRC=" +
                            "/cdbrowser/html/images/AddSmall.gif title=\"" +
                            langBean.getCDString("netmap.addLuTemplateText") + "\"" +
                            " alt=\"" + 
                            langBean.getCDString("netmap.addLuTemplateText") + "\"" +
                            " border=0 height=12 width=12></A></TD>");

                /*    Change Button    */
                /***********************/
                out.println("<TD><A HREF=\"" +
                            "/cdbrowser/servlet/CDServlet" + "?operation=" + 
                            "CHGLU" + "&submit=CHGLU&luname=" +
                            URLEncoder.encode(cdLu.getLuName()) + "&lufilepos=" + pos +
                            "\"" + "><img SRC=" +
                            "/cdbrowser/html/images/ChangeSmall.gif TITLE=\"" +
                            langBean.getCDString("netmap.chgLuText") + "\"" +
                            " ALT=\"" + 
                            langBean.getCDString("netmap.chgLuText") + "\"" +
                            " border=0 height=12 width=12></A></TD>");
                
                /*    Delete Button    */
                /***********************/

                out.println("<TD><A HREF=\"" +
                            "/cdbrowser/servlet/CDServlet" + "?operation=" +
                            "DELLU" + "&submit=DELLU&luname=" +
                            URLEncoder.encode(cdLu.getLuName()) +
                            "&lufilepos=" + pos +
                            "\"><img SRC=/cdbrowser/html/images/DeleteSmall.gif TITLE=\"" +
                            langBean.getCDString("netmap.delLuText") + "\"" +
                            " ALT=\"" + langBean.getCDString("netmap.delLuText") + "\"" +
                            " border=0 height=12 width=12></A></TD>");

                /**************************/
                /*    LU Detail Button    */
                /**************************/

                out.print("<TD>");

                out.print("<A HREF=\"" +
                          "/cdbrowser/servlet/CDServlet" + "?operation=" + "LUDETAIL");

                out.println("&lufilepos=" + pos + "&lusumpos=" + firstpos + "\"" +
                            "><img SRC=/cdbrowser/html/images/NG.gif TITLE=\"" +
                            langBean.getCDString("netmap.seeDetailsLuText") + "\"" +
                            " ALT=\"" + langBean.getCDString("netmap.seeDetailsLuText") + "\" width=13 height=13 border=0></A></TD>");

                temp = cdLu.getLuName();
                if (!(temp == null || temp.length() <= 0)) {
                    out.println("<TD>" + CDUtils.replaceInvalidBrowserCharacters(temp) + "</TD>");
                }
                else
                    out.println("<TD></TD>");

                temp = cdLu.getLutype();
                if (!(temp == null || temp.length() <= 0)) {
                    out.println("<TD>" + CDUtils.replaceInvalidBrowserCharacters(temp) + "</TD>");
                }
                else
                    out.println("<TD></TD>");

                // CPU and priority cells appear only in this branch, matching the four "HP
                // NonStop" headings.
                temp = cdLu.getCpu();
                if (!(temp == null || temp.length() <= 0)) {
                    out.println("<TD>" + CDUtils.replaceInvalidBrowserCharacters(temp) + "</TD>");
                }
                else
                    out.println("<TD></TD>");

                temp = cdLu.getPri();
                if (!(temp == null || temp.length() <= 0)) {
                    out.println("<TD>" + CDUtils.replaceInvalidBrowserCharacters(temp) + "</TD>");
                }
                else
                    out.println("<TD></TD>");

            }
            out.println("</TR>");
        }
        else {
            // A null line still produces a row, with a single white cell, so the table stays well
            // formed.
            out.print("<TR><TD bgcolor=\"#FFFFFF\">");
            out.println("&nbsp;</TD></TR>");
        }
    }

    /*****************************************************************************/
    /*                                                                           */
    /*  printReturnD: Prints the details of the returned LU record               */
    /*                                                                           */
    /*****************************************************************************/

    private void printReturnD (PrintWriter out, String str)
        throws CDException, Exception {

        // i counts the fields printed so far, and its parity decides whether the next field goes
        // in the left or the right column.
        String   temp = null;
        int i = 0;

        // Label cells are grey with a width of 16% and value cells have a width of 36%, so two
        // label/value pairs fill one row.
        String td1= "<TD bgcolor=\"#CCCCCC\" width=\"16%\">";
        String td2= "<TD width=\"36%\">";
        String td3= "<TD COLSPAN=\"4\">";

        try {
            KQVString  kstr = new KQVString(str.getBytes());
            cdLu = new CDLu(node.getConnectionInfo(), kstr);

            HttpSession session = req.getSession(true);
            // The user's locale from the session is passed to CDLuKeys, which builds the labels
            // and values for this record.
            Locale locale =
                   (Locale) session.getAttribute("userLocale");

            CDLuKeys luKeys = new CDLuKeys (cdLu, locale);
            
            // Each entry is a label at [0] and a value at [1]; entries with an empty value are
            // never printed.
            String[][] aLuData = luKeys.getLuData();

            Date tempDate = null;
            int luLength = aLuData.length;
            int j;

            out.println("<TABLE><FONT size=\"1\"> <TR>");

            int col1;
            int col2;

            /*******************************************/
            /*  Split non-empty fields into two halves */
            /*******************************************/
            int k = 0;
            // k counts the entries with a non-empty value.
            for (j = 0; j < luLength; j++) {
              if (aLuData[j][1].length() > 0) {
                k += 1;
              }
            }
            // The left column gets half of them, rounded up: 5 non-empty values give col2 = 3.
            col2 = (k + 1)/2;

            k = 0;
            // Finds the array index where the count of non-empty values reaches that half and sets
            // col2 to the next index, so the right column starts just after it.
            for (j = 0; j < luLength; j++) {
              if (aLuData[j][1].length() > 0) {
                k += 1;
              }
              // Example: non-empty values at 0, 1, 3, 4 and 5 and an empty one at 2 give counts 1,
              // 2, 2, 3, so col2 becomes 4. The left side is then 0 to 3 and the right side starts
              // at 4.
              if (k >= col2) {
                col2 = j + 1;
                break;
              }
            }
            /********************************/
            /*  Columns for fields of data  */
            /********************************/
            col1 = 0;   /* current column number */
            // k now holds the split index, which ends the left side.
            k = col2;
            int idx;
            for (j = 0; j < luLength; j++) {
              // An even i takes the next left entry and an odd i takes the next right entry. Empty
              // entries do not change i, so the same side is tried again on the next pass.
              if (i % 2 == 0) {
                // The loop stops once the left side runs out; with the example above the rows are
                // (0, 4), (1, 5) and then 3 alone.
                if (col1 >= k) {
                  break;
                }
                idx = col1;
                col1 += 1;
              } else {
                idx = col2;
                col2 += 1;
              }
            if (aLuData[idx][1].length() > 0) {
              i += 1;
              // A new row starts with each odd-numbered field printed, so each row holds one left
              // pair and one right pair.
              if ((i % 2) != 0) out.println("<tr>");

              out.println(td1 + aLuData[idx][0] + "</TD>");

              // Only the entry whose label is exactly "Msg ID" becomes a link that opens
              // msgPopup.jsp in a 400 by 265 popup, with the value escaped both in the query and
              // in the link text.
              if (aLuData[idx][0].equals("Msg ID")) {
                out.print(td2 + "<A HREF=\"#\" onclick=\"popUp(" +
                      "'" + "/cdbrowser/jsp/" + "msgPopup.jsp" +
                      "?msgid=" + CDUtils.replaceInvalidBrowserCharacters(aLuData[idx][1].toString()) + "',"+
                      "'msgwin',400,265);");
                out.println("\">" + CDUtils.replaceInvalidBrowserCharacters(aLuData[idx][1].toString()) + "</A></TD>");
              }
              else {
                // All other values are escaped with replaceInvalidBrowserCharacters and printed as
                // plain text.
                out.println(td2 + CDUtils.replaceInvalidBrowserCharacters(aLuData[idx][1].toString()) + "</TD>");
              }

            }
            }
            // The final row is closed here; luFooterD then closes the table.
            out.println("</TR>");
            out.println("</FONT>");
        }
        catch (KQVException Kq) {
            throw new CDException(29);
        }
    }

    /**************************/
    /*  replace old with new  */
    /**************************/

    private String replaceStrWithStr (String MainString, String oldString,
                              String newString) {
        // A null input returns null, and any other input is trimmed before matches are replaced.
        String tmp = MainString;
        if(tmp == null) return tmp;
        tmp = tmp.trim();
        int begin = 0;
        int end = 0;
        
        // oldString must not be empty: indexOf of an empty string returns 0 on every pass, and tmp
        // would never get shorter.
        end = tmp.indexOf(oldString);
        
        StringBuffer strBuff = new StringBuffer();
        
        // Each pass appends the text before the match and the replacement, then drops everything
        // up to the end of the match. Replacing "&" in "a&b&c" gives a&#38;b&#38;c; begin stays 0
        // because tmp is cut on each pass.
        while (end >= 0){
            strBuff.append(tmp.substring(begin, end));
            strBuff.append(newString);
            tmp = tmp.substring(end + oldString.length());
            end = tmp.indexOf(oldString);
        }
        // Whatever follows the last match is appended unchanged.
        strBuff.append(tmp);
        
        return strBuff.toString();
    }
}
