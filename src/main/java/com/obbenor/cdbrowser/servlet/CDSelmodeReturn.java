/*
 * Serves the mode-entry pages of the browser servlet from a file of mode records, one record per
 * line. The pages are a paged summary table, a single-record detail view with step navigation, and
 * add, change and delete forms. Each public entry point opens a CDFile at filepath with the
 * wrapper's file vector and moves to a record position. It parses the line through KQVString into
 * a CDMode bound to the node's connection info. It then either writes HTML to the response or
 * stores a CDModeBean under "cdmodebean" in the session and redirects to a JSP. Labels and columns
 * switch on whether the session's default OS equals the logmode OS value, ignoring case. An
 * instance holds one request and response plus the file and last parsed mode, and most failures
 * delete the file at filepath and throw a CDException carrying a numeric code.
 */
package com.obbenor.cdbrowser.servlet;

import com.obbenor.cd.sdk.CDMode;
import com.obbenor.cd.sdk.CDModeKeys;
import com.obbenor.cd.sdk.CDStatistic;
import com.obbenor.cd.sdk.KQVException;
import com.obbenor.cd.sdk.KQVString;
import com.obbenor.cd.sdk.Node;
import com.obbenor.cdbrowser.bean.CDBean;
import com.obbenor.cdbrowser.bean.CDLangBean;
import com.obbenor.cdbrowser.bean.CDModeBean;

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

public class CDSelmodeReturn implements CDAttribute{
    /**
     * Path of the record file; every public method reopens it, and most error paths delete the
     * file at this path before throwing.
     */
    String filepath = null;
    /**
     * Reader over the record file, assigned by each public entry point; setPos, getLine, getPos
     * and getLast move through records by zero-based position.
     */
    CDFile modeFile  = null;
    Node node = null;
    HttpServletRequest req = null;    
    HttpServletResponse res = null;	  
    CDLangBean langBean = null;
    /**
     * doIt replaces this default with CDUtils.getScreenLines for the wrapper's screen height; the
     * detail and form paths keep whatever value is current.
     */
    int maxLine = 12; // number of lines to display on one page
    /**
     * Read from the session attribute "defaultos" at construction; every rendering and form path
     * calls equalsIgnoreCase on it, so the attribute must be set before those paths run.
     */
    String defaultOS = null;
    String[] appcArray;
    String[] pathArray;
    String[] tcpArray;
    CDAPIWrapper apiwrapper = null;
    /**
     * Record count from getLast(), set by doDetail and doIt before any HTML is written, because
     * modeButtonsD and modeButtonsNew read it for their counters and arrow limits.
     */
    int lastLine = 0;
    /**
     * Most recently parsed record; doAdd, doChg, doDel, modeButtonsD and printReturnD overwrite
     * it, and modeButtonsD reads it right after parsing to put the mode name in its links.
     */
    CDMode cdMode = null;
   
    /**
     * Captures the request, response, file path, node and API wrapper, and pulls the default OS
     * and language bean from the session; getSession(true) creates a session if none exists.
     */
    public CDSelmodeReturn (HttpServletRequest req, HttpServletResponse res,   
        String filepath, Node node, CDAPIWrapper apiwrapper) {
        this.req = req;	  
        this.res = res;
        this.filepath = filepath;    
        this.node = node;
        this.apiwrapper = apiwrapper;
        HttpSession session = req.getSession(true);
        defaultOS = (String)session.getAttribute("defaultos");
        // The language bean supplies every title, button and tooltip string through getCDString,
        // so it must already be in the session.
        langBean = (CDLangBean)req.getSession().getAttribute("langBean");
    }
    
    // add with existing mode
    public void   doAdd (int pos, int sumpos, Hashtable CDParmTable) throws CDException {
    	
        // Prepares the add form using an existing record as a template: read the record at pos,
        // copy its fields into a new bean, blank the name fields, store the bean and redirect to
        // modeentry.jsp.
        Vector fileVector = apiwrapper.getFileVector();
        // When filepath is null no file is opened here, and the steps below rely on modeFile
        // already being set.
        if(null!=filepath)
        {
	        // SecurityException maps to code 2, FileNotFoundException to code 1 and any other
	        // IOException to code 12; FileNotFoundException must stay ahead of IOException because
	        // it is a subclass.
	        try {
	            modeFile = new CDFile(filepath, fileVector);
	        } catch (SecurityException ee) {                                 
	            throw new CDException (2);
	        }
	        catch (FileNotFoundException e) {
	            throw new CDException(1);
	        }
	        catch (IOException ex) {                              
	            throw new CDException(12);
	        }
        }        

        String cstr = null;
        try {
            // Positions are zero-based record indexes from the summary or detail links; if getLine
            // returns null the method just closes the file, with no bean and no redirect.
            modeFile.setPos(pos);
            cstr  = modeFile.getLine();
            if (cstr != null) {       
                HttpSession session = req.getSession(true);

                KQVString kstr = new KQVString(cstr);  
                cdMode = new CDMode(node.getConnectionInfo(), kstr);
                // Removes the old bean before building the new one, so a bean from an earlier
                // operation cannot survive if a later step throws.
                session.removeAttribute("cdmodebean");
                CDModeBean nbean = new CDModeBean();
                
                // The logmode OS gets logmode wording, and every other OS gets mode wording.
                if(defaultOS.equalsIgnoreCase("HP NonStop"))
                {
                	nbean.setTitle(langBean.getCDString("netmap.addNewLogmodeTitle"));
                	nbean.setButton(langBean.getCDString("netmap.addLogmodeButton"));            		
                }
                else
                {                	
	                nbean.setTitle(langBean.getCDString("netmap.addNewModeTitle"));	                
                	nbean.setButton(langBean.getCDString("netmap.addModeButton"));            		
                }
                
                // The action tag differs per path: ADDMODEREQ for both add paths, CHGMODEREQ for
                // change and DELMODEREQ for delete.
                nbean.setAction("ADDMODEREQ");

                // Copies the session's NETMAP_UDT_SUPPORT value into the bean as given, including
                // null when the attribute is absent.
                nbean.setNetmapUDTSupport((String)session.getAttribute("NETMAP_UDT_SUPPORT")); 
                
                fillInBean(nbean, cdMode);
                // These values should be empty; otherwise they will get carried forward
		          
		        nbean.setModeName("");
		        // Must come after fillInBean, which sets both names from the record; clearing them
		        // afterwards keeps the template's settings but forces a new name to be entered.
		        nbean.setLogmodename("");
		        
                // The bean is stored before the redirect so modeentry.jsp can read it from the
                // session on the next request.
                session.setAttribute("cdmodebean", nbean);  
                String url = apiwrapper.getJSPPath() + "modeentry.jsp";
                // sendRedirect commits the response, so nothing may be written to it afterwards;
                // the file is closed only after the redirect.
                res.sendRedirect(url); 
            }
            // Reached on both the redirect path and the null-line path.
            modeFile.close();
        } 
        catch (KQVException e) {
            // A KQVException raised while parsing the line deletes the file and throws code 29.
            if (new File(filepath).exists())
               new File(filepath).delete();
            throw new CDException(29);
        }
        catch (Exception e) {

        	// Any other failure, including an IOException from sendRedirect, deletes the file and
        	// throws code 12.
        	if (new File(filepath).exists())
                new File(filepath).delete();            	
            throw new CDException(12);
        }        
    }
    
    // add with new mode
    public void   doAddNew (int pos, int sumpos, Hashtable CDParmTable) throws CDException {

        // Prepares an empty add form without touching the record file: the bean gets only titles,
        // the action and the UDT flag before the redirect to modeentry.jsp.
        try {   
            {
                HttpSession session = req.getSession(true);
                // Clears the shared mode so nothing parsed by an earlier call on this instance
                // stays attached.
                cdMode = null;
                session.removeAttribute("cdmodebean");
                CDModeBean nbean = new CDModeBean();
                
                if(defaultOS.equalsIgnoreCase("HP NonStop"))
                {
                	nbean.setTitle(langBean.getCDString("netmap.addNewLogmodeTitle"));
                	nbean.setButton(langBean.getCDString("netmap.addLogmodeButton"));            		
                }
                else
                {
	                nbean.setTitle(langBean.getCDString("netmap.addNewModeTitle"));
                	nbean.setButton(langBean.getCDString("netmap.addModeButton"));            		
                }
                
                nbean.setAction("ADDMODEREQ");

                nbean.setNetmapUDTSupport((String)session.getAttribute("NETMAP_UDT_SUPPORT"));
                
                // No fillInBean call, so every field the form reads keeps the bean's own initial
                // value.
                session.setAttribute("cdmodebean", nbean);
                
                String url = apiwrapper.getJSPPath() + "modeentry.jsp";
                res.sendRedirect(url); 
            }
        }
      
        catch (Exception e) {
        	// On failure the file at filepath is still deleted and code 12 thrown, the same as on
        	// the file-based paths.
        	if (new File(filepath).exists())
                new File(filepath).delete();            	
            throw new CDException(12);
        }        
    }

    //chg
    public void   doChg (int pos, int sumpos, Hashtable CDParmTable) throws CDException {
        
        // Prepares the change form: the same read and parse as doAdd, but with change labels,
        // CHGMODEREQ, and the record's names kept so the form edits that entry.
        Vector fileVector = apiwrapper.getFileVector();
        if(null!=filepath)
        {
	        try {
	            // Opening errors map to codes 2, 1 and 12, as in doAdd.
	            modeFile = new CDFile(filepath, fileVector);
	        } catch (SecurityException ee) {                                 
	            throw new CDException (2);
	        }
	        catch (FileNotFoundException e) {
	            throw new CDException(1);
	        }
	        catch (IOException ex) {                              
	            throw new CDException(12);
	        }
        }        

        String cstr = null;
        try {
            // A null line, meaning no record at pos, skips the redirect and only closes the file.
            modeFile.setPos(pos);
            cstr  = modeFile.getLine();
            if (cstr != null) {       
                HttpSession session = req.getSession(true);

                KQVString kstr = new KQVString(cstr);  
                // Each line is a KQV-formatted record, and CDMode decodes it using the node's
                // connection info.
                cdMode = new CDMode(node.getConnectionInfo(), kstr);
                session.removeAttribute("cdmodebean");
                CDModeBean nbean = new CDModeBean();
                
                if(defaultOS.equalsIgnoreCase("HP NonStop"))
                {
                	nbean.setTitle(langBean.getCDString("netmap.chgLogmodeTitle"));
                	nbean.setButton(langBean.getCDString("netmap.chgLogmodeButton"));            		
                }
                else
                {
                	nbean.setTitle(langBean.getCDString("netmap.chgModeTitle"));
                	nbean.setButton(langBean.getCDString("netmap.chgModeButton"));            		
                }
                
                nbean.setAction("CHGMODEREQ");
                
                nbean.setNetmapUDTSupport((String)session.getAttribute("NETMAP_UDT_SUPPORT"));
                
                // Unlike doAdd, the names filled in here are left in place.
                fillInBean(nbean, cdMode);
                session.setAttribute("cdmodebean", nbean);
                
                String url = apiwrapper.getJSPPath() + "modeentry.jsp";
                res.sendRedirect(url);  
            }
            modeFile.close();
        } 
        catch (KQVException e) {
            // Parse errors give code 29 and other errors give code 12; both delete the file first.
            if (new File(filepath).exists())
               new File(filepath).delete();            	
            throw new CDException(29);
        }
        catch (Exception e) {        	
        	if (new File(filepath).exists())
                new File(filepath).delete();
            
            throw new CDException(12);
        }        
    }

    //del
    public void   doDel (int pos, int sumpos, Hashtable CDParmTable) throws CDException {
        
        // Prepares the delete confirmation page: parse the record at pos, fill a bean with
        // DELMODEREQ and redirect to delmode.jsp rather than modeentry.jsp.
        Vector fileVector = apiwrapper.getFileVector();
        if(null!=filepath)
        {
	        try {
	            // Opening errors map to codes 2, 1 and 12, as in the other form paths.
	            modeFile = new CDFile(filepath, fileVector);
	        } catch (SecurityException ee) {                                 
	            throw new CDException (2);
	        }
	        catch (FileNotFoundException e) {
	            throw new CDException(1);
	        }
	        catch (IOException ex) {                              
	            throw new CDException(12);
	        }
        }         

        String cstr = null;
        try {
            modeFile.setPos(pos);
            cstr  = modeFile.getLine();
            if (cstr != null) {       
                HttpSession session = req.getSession(true);

                // Builds the KQVString from the line's bytes in the platform default charset,
                // while the add and change paths pass the String itself.
                KQVString kstr = new KQVString(cstr.getBytes());  
                cdMode = new CDMode(node.getConnectionInfo(), kstr);
                // Unlike add and change, no UDT support flag is copied into this bean.
                session.removeAttribute("cdmodebean");
                CDModeBean nbean = new CDModeBean();
                
                if(defaultOS.equalsIgnoreCase("HP NonStop"))
                {
                	nbean.setTitle(langBean.getCDString("netmap.delLogmodeTitle"));
                	nbean.setButton(langBean.getCDString("netmap.delLogmodeButton"));
                }
                else
                {                	
	                nbean.setTitle(langBean.getCDString("netmap.delModeTitle"));
	                nbean.setButton(langBean.getCDString("netmap.delModeButton"));
                }
                nbean.setAction("DELMODEREQ");

                // All fields are filled so the confirmation page can show the full entry being
                // deleted.
                fillInBean(nbean, cdMode);
                session.setAttribute("cdmodebean", nbean);
                
                String url = apiwrapper.getJSPPath() + "delmode.jsp";
                res.sendRedirect(url);  
            }
            modeFile.close();
        } 
        catch (KQVException e) {
        	// Parse errors give code 29 and other errors give code 12, each after deleting the
        	// file.
        	if (new File(filepath).exists())
                new File(filepath).delete();            	
            throw new CDException(29);
        }
        catch (Exception e) {       	
        	if (new File(filepath).exists())
                new File(filepath).delete();
            throw new CDException(12);
        }        
    }
   
    /**
     * Renders one record's detail page: header, navigation and action buttons, a two-column field
     * table and the footer; sumpos is the summary page's first position and is carried back in the
     * return link.
     */
    public void  doDetail (int pos, int sumpos) throws CDException {
        
        Vector fileVector = apiwrapper.getFileVector();
        if(null!=filepath)
        {
	        // Opening errors map to codes 2, 1 and 12 before any output is written.
	        try {
	            modeFile = new CDFile(filepath, fileVector);
	        } catch (SecurityException ee) {                                 
	            throw new CDException (2);
	        }
	        catch (FileNotFoundException e) {
	            throw new CDException(1);
	        }
	        catch (IOException ex) {                              
	            throw new CDException(12);
	        }        
        }

        String cstr = null;        
        try {    
            // The content type is set before getWriter so the writer uses UTF-8.
            res.setContentType("text/html;charset=UTF-8");	
            PrintWriter out = res.getWriter();

            // lastLine must be known before modeButtonsD runs, because it draws the "n of total"
            // counter and decides whether the next arrows are live.
            lastLine = modeFile.getLast();         
        	
            modeHeaderD(out);
            // Moves to the requested record after the header is written; the header does not read
            // the file.
            modeFile.setPos(pos);
            cstr  = modeFile.getLine();            

            if (cstr != null) 
            {
                // Generate the buttons               
                modeButtonsD(out, sumpos,  pos, cstr);
            }             
            // Called even when the line is null, with the same argument.
            printReturnD(out, cstr);	
            modeFooterD(out);	
            modeFile.close();
        }        
        catch (Exception e)         {        	
        	// Any failure during rendering deletes the file and throws code 12, even if part of
        	// the page has already been written.
        	if (new File(filepath).exists())
                new File(filepath).delete();            	
            throw new CDException(12);
        }        
    }
                
    /**
     * Renders one page of the summary table starting at record inpos; a negative inpos asks for
     * the last page, which the code below computes.
     */
    public void   doIt (int inpos, int inprevpos) throws CDException {
        
        Vector fileVector = apiwrapper.getFileVector();
        
        long height = apiwrapper.getScreenHeight();
        // Page size follows the client's reported screen height, and every position calculation
        // below uses this value.
        maxLine = CDUtils.getScreenLines(height); 
        if(null!=filepath)
        {
        try {
            modeFile = new CDFile(filepath, fileVector);
        } catch (SecurityException ee) {
            throw new CDException (2);
        }
        catch (FileNotFoundException e) {
                throw new CDException(1);
        }
        catch (IOException ex) {
            throw new CDException(12);
        }
        }
        String cstr = null;
        int line = 1;
        int pos = 0;
        int firstpos = inpos;
        int lastpos = 0;
      
        try {
            // If the record count cannot be read, the file is deleted and code 12 thrown before
            // any output.
            lastLine = modeFile.getLast();         
        } 
        catch (IOException e) {
        	if (new File(filepath).exists())
                new File(filepath).delete();            	
            throw new CDException(12);
        }        

        // Last page start, for example with 12 lines per page: 30 records give 30 - 6 = 24,
        // showing 24 to 29. With 24 records the remainder is 0, so 24 - 12 = 12, showing 12 to 23.
        // With 0 records the start is -12, which is clamped to 0.
        if (firstpos<0) {
           //find the last page to be diplayed
           firstpos = lastLine - lastLine%maxLine;
           if ((lastLine%maxLine) < 1)
              firstpos -= maxLine;
           if (firstpos < 0)
              firstpos=0;
        }

        if ((firstpos+maxLine) >= lastLine)
           lastpos = 0; //no next page

        // Start of the previous page for the back arrow, floored at 0; for example firstpos 12
        // gives 0, and firstpos 5 gives -7, clamped to 0.
        int prevpos = firstpos - maxLine;
        if (prevpos<0) 
           prevpos=0;

        try {    
            res.setContentType("text/html;charset=UTF-8");	
            PrintWriter out = res.getWriter();
            
            // The header also writes the paging toolbar, which uses firstpos and lastLine.
            modeHeader(out,firstpos,prevpos,lastpos);
            // A freshly opened CDFile is read from its current position, so the seek is done only
            // for later pages.
            if (firstpos>0)
               modeFile.setPos(firstpos);

            // Writes at most maxLine rows and never more than the record count. It also stops
            // early when the reader's position reaches lastLine or getPos reports -1, so a short
            // last page ends cleanly.
            for (; (line <= maxLine) && (line <= lastLine); line++) {
				pos = modeFile.getPos();
				if (pos >= lastLine || pos == -1)
					break;
				cstr = modeFile.getLine();
				// The record's own position goes into each row's links, and firstpos is passed so
				// a detail view can return to this page.
				printReturn(out, cstr, pos, firstpos);
            }								
           
            modeFooter(out);
            modeFile.close();
            // Dropped after closing so this instance holds no reference to the closed reader.
            modeFile = null;
        }
        catch (Exception e) {       	
        	// Rendering errors delete the file and throw code 12; part of the page may already be
        	// sent.
        	if (new File(filepath).exists())
                new File(filepath).delete();            	
            throw new CDException(12);
        }        

    }
      
// ================================================= private method
   
// Initialize all the attributes of the bean
    private void fillInBean(CDModeBean bean, CDMode nd) {
        // mode name
	bean.setModeName(nd.getModeName());        
	// Mode protocol type
	bean.setProtocol(nd.getType());
        // Max session count
	Integer tempI = new Integer(nd.getMaxSessions());    
        // Each numeric CDMode value is converted to its decimal string; max sessions, max pacing
        // size and max RU size are set here and then overwritten below from other getters.
        bean.setMaxSessions(tempI.toString());
        // Max RU size
	tempI = new Integer(nd.getRuSize());
        bean.setMaxRUSize(tempI.toString());
	// buffer Size
	tempI = new Integer(nd.getBufferSize());
	bean.setBufferSize(tempI.toString());
	// Pacing size
	tempI = new Integer(nd.getPacingSize());
	bean.setMaxPacingSize(tempI.toString());
	// Pacing Send Count
	tempI = new Integer(nd.getPacingSendCount());
	bean.setPacingSendCount(tempI.toString());
	// Pacing send Dealy
    tempI = new Integer(nd.getPacingSendDelay());
	bean.setPacingSendDelay(tempI.toString());        
	tempI = new Integer(nd.getMaxSessions());        
	// A max session count of 0 or less becomes an empty field rather than "0"; for example 8 gives
	// "8" and 0 gives "".
	if (tempI.intValue() > 0)
	   bean.setMaxSessions(tempI.toString());
	else
	   bean.setMaxSessions(""); //set empty
	// Replaces the pacing value set above from getPacingSize with getMaxPacingSize.
	tempI = new Integer(nd.getMaxPacingSize());        
	bean.setMaxPacingSize(tempI.toString());
	// Replaces the RU size set above from getRuSize with getMaxRUSize.
	tempI = new Integer(nd.getMaxRUSize());        
	bean.setMaxRUSize(tempI.toString());

   //hp  mode
   bean.setLogmodename(nd.getLogmodename());
   // The logmode fields are copied whatever the OS, so one bean serves both form layouts.
   bean.setPservice(nd.getPservice());
   bean.setPsndpac(nd.getPsndpac());
   bean.setSsndpac(nd.getSsndpac());
   bean.setSrcvpac(nd.getSrcvpac());
   tempI = new Integer(nd.getLogmodeRuSize());
   // The logmode RU size has its own getter and bean property, separate from the mode RU size
   // above.
   bean.setRusize(tempI.toString());
   bean.setLogmodetype(nd.getLogmodetype());
   bean.setFmprof(nd.getFmprof());
   bean.setTsprof(nd.getTsprof());
   bean.setPriprot(nd.getPriprot());
   bean.setSecprot(nd.getSecprot());
   bean.setCommonluprot(nd.getCommonluprot());

    }

   	/**
   	 * Escapes HTML metacharacters as numeric entities. "&" goes first so the "&" inside the later
   	 * entities is not escaped again; for example "a<b" becomes "a&#60;b". Leading and trailing
   	 * whitespace is also dropped, because replaceStrWithStr trims its input.
   	 */
   	private String filterFileName(String inFileName){
       	String filename = new String(inFileName);
		filename = replaceStrWithStr(filename, "&", "&#38;");
		filename = replaceStrWithStr(filename, "<", "&#60;");
		filename = replaceStrWithStr(filename, ">", "&#62;");
		filename = replaceStrWithStr(filename, "\"", "&#34;");
		return filename;
	}

    /**
     * True when element 6 contains the letter N anywhere; the array must have at least seven
     * elements.
     */
    private boolean isNontransmittable(String[] str) {
        if (str[6].indexOf('N') >= 0)
            return true;
        return false;    
    }
    
    // Detail button
    private void modeButtonsD(PrintWriter out, int sumpos, int pos, String str) 
        throws CDException    {

        // Parses the record again into the shared cdMode so the add, change and delete links below
        // can use its mode name; a parse error becomes code 29.
        try {
            KQVString kstr = new KQVString(str);
            cdMode = new CDMode(node.getConnectionInfo(), kstr);
        }
        catch (KQVException e) {
        	throw new CDException(29);
        }        
             
        HttpSession session = req.getSession(true);
         
        // Column widths for the ten cells of the button row.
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
        
        
//Back to the group list button
        out.println("<TABLE BORDER=\"0\"><TR>");
        
        // The back link returns to the summary page that began at sumpos, through MODEPREV with
        // sumpos as modebprev.
        out.println("<TD"+width1+"><A HREF=\"/cdbrowser/servlet/CDServlet?operation=MODEPREV" + 
		 "&modesumpos=" + sumpos + 
		 "&modebprev=" + sumpos + "\">" + 
		 "<img src=\"/cdbrowser/html/images/stop-button.gif\" border=\"0\"  ALIGN=RIGHT TITLE=\""+langBean.getCDString("misc.backToSummaryText")+"\"" + 
		 " ALT=\""+langBean.getCDString("misc.backToSummaryText")+"\">" + 
		 "</A></TD>");  
        

        // First and previous arrows are live only when pos is 1 or more. For example, pos 0 gives
        // back -1, so grey, inactive icons are drawn instead.
        int back = pos-1;        
        if (back > -1) {        
	        out.println("<TD"+width2+"><A HREF=\"/cdbrowser/servlet/CDServlet?operation=MODEDETAIL" + 
			 "&modefilepos=0" +			  
			 "&modesumpos=" + sumpos + "\">" +
			 "<img src=\"/cdbrowser/html/images/double-left-arrow.gif\" border=\"0\"  ALIGN=RIGHT TITLE=\""+langBean.getCDString("misc.firstDetailText")+"\"" + 
			 " ALT=\""+langBean.getCDString("misc.firstDetailText")+"\">" + 
			 "</A></TD>");   
				 
			  
	        out.println("<TD"+width3+"><A HREF=\"/cdbrowser/servlet/CDServlet?operation=MODEDETAIL" + 
			 "&modefilepos=" + back + 
			 "&modesumpos=" + sumpos + "\">" + 
			 "<img src=\"/cdbrowser/html/images/left-arrow.gif\" border=\"0\"  ALIGN=RIGHT TITLE=\""+langBean.getCDString("misc.previousDetailText")+"\"" + 
			 " ALT=\""+langBean.getCDString("misc.previousDetailText")+"\">" + 
			 "</A></TD>"); }          	
        else {
	        	out.println("<TD" + width2 +">" +
				    "<img src=\"/cdbrowser/html/images/grey-double-left-arrow.gif\" border=\"0\" ALIGN=RIGHT ALT=\"\">" + 
				    "</TD>");
				 	          

	        	out.println("<TD" + width3 +">" + 
				    "<img src=\"/cdbrowser/html/images/grey-left-arrow.gif\" border=\"0\" ALIGN=RIGHT ALT=\"\">" + 
				    "</TD>");
	
        }
				 	          

        // Shows a one-based counter; for example pos 4 of 10 records prints "5 of 10".
        out.println("<TD"+width4+"ALIGN=CENTER> " + (pos+1) + " of "
					+ lastLine + "</TD>");
				
        // Next and last arrows are live while pos + 1 < lastLine. For example, pos 9 of 10 gives
        // forward 10, so they go grey; the last link jumps to lastLine - 1.
        int forward = pos + 1;                

        if (forward < lastLine)	{	          

	          out.println("<TD"+width5+
	                "><A HREF=\"/cdbrowser/servlet/CDServlet?operation=MODEDETAIL" + 
			        "&modefilepos=" + forward + 
			        "&modesumpos=" + sumpos + "\">" + 
			        "<img src=\"/cdbrowser/html/images/right-arrow.gif\" border=\"0\" ALIGN=LEFT TITLE=\""+langBean.getCDString("misc.nextDetailText")+"\"" + 
			        " ALT=\""+langBean.getCDString("misc.nextDetailText")+"\">" + 
			        "</A></TD>"); 
			  
			  out.println("<TD"+width6+
			        "><A HREF=\"/cdbrowser/servlet/CDServlet?operation=MODEDETAIL" + 
			        "&modefilepos=" + (lastLine-1) +
			        "&modesumpos=" + sumpos + "\">" + 
			        "<img src=\"/cdbrowser/html/images/double-right-arrow.gif\" border=\"0\" ALIGN=LEFT TITLE=\""+langBean.getCDString("misc.lastDetailText")+"\"" + 
			        " ALT=\""+langBean.getCDString("misc.lastDetailText")+"\">" + 
			        "</A></TD>"); }	          	
	
			  else {        	
	          	
	          out.println("<TD" + width5 + ">" +
	              "<img src=\"/cdbrowser/html/images/grey-right-arrow.gif\" border=\"0\" ALIGN=LEFT ALT=\"\">" + 
	              "</TD>");
	          	          
	          out.println("<TD" + width6 + ">" + 
	              "<img src=\"/cdbrowser/html/images/grey-double-right-arrow.gif\" border=\"0\" ALIGN=LEFT ALT=\"\">" + 
	              "</TD>");          	
			  }
      // Add mode template button
      
      out.print("<TD" + width7 + ">");
      // The template link names the mode in pname, URL-encoded with the platform default charset,
      // and passes the current position.
      out.println("<A HREF=\"/cdbrowser/servlet/CDServlet?operation=ADDMODE&submit=ADDMODE" + 
	        "&pname=" + URLEncoder.encode(cdMode.getModeName()) +
		 	"&modefilepos=" + pos +
	  		 "&submit=CHGMODE\">"+
			 "<img SRC=/cdbrowser/html/images/Add.gif TITLE=\""+langBean.getCDString("netmap.addModeTemplateText")+"\"" + 
	                " alt=\""+langBean.getCDString("netmap.addModeTemplateText")+"\" border=0 ></A></TD>");    	
//ChangeMode button           
      out.println("<TD" + width8 + ">" + 
	        "<A HREF=\"/cdbrowser/servlet/CDServlet?operation=CHGMODE&submit=CHGMODE" + 
	        "&modename=" + URLEncoder.encode(cdMode.getModeName()) +
		 	"&modefilepos=" + pos +
	  		"\">"+
	                "<img SRC=/cdbrowser/html/images/Change.gif TITLE=\""+langBean.getCDString("netmap.chgModeText")+"\"" + 
	                " ALT=\""+langBean.getCDString("netmap.chgModeText")+"\" border=0 ></A></TD>");	  		
//DelMode button

      out.println("<TD" + width9 + ">" + 
	        "<A HREF=\"/cdbrowser/servlet/CDServlet?operation=DELMODE&submit=DELMODE" + 
	        "&modename=" + URLEncoder.encode(cdMode.getModeName()) +
		 	"&modefilepos=" + pos +
	  		"\">"+
	                "<img SRC=/cdbrowser/html/images/Delete.gif TITLE=\""+langBean.getCDString("netmap.delModeText")+"\"" + 
	                " ALT=\""+langBean.getCDString("netmap.delModeText")+"\" border=0 ></A></TD>");   	

      // Closes the one-row button table opened at the start.
      out.println("</TR></Table>");
    	
    }

	/**
	 * Draws the summary paging toolbar: first and previous arrows, a "from - to of total" label,
	 * next and last arrows, and an add-new link whose text depends on the OS.
	 */
	private void modeButtonsNew(PrintWriter out, int firstpos, int prevpos, int lastpos)   throws CDException    {

        HttpSession session = req.getSession(true); 
        
        out.println("<TABLE BORDER=\"0\"><TR>");
        
        String width1 = " WIDTH=\"15%\" ";
        String width2 = " WIDTH=\"15%\" ";
        String width3 = " WIDTH=\"25%\" ";
        String width4 = " WIDTH=\"15%\" ";
        String width5 = " WIDTH=\"15%\" ";
        String width6 = " WIDTH=\"14%\" ";
        
        // First and previous arrows are live only when this page does not start at record 0.
        if (firstpos > 0) {        
	        out.println("<TD" + width1 + "><A HREF=\"/cdbrowser/servlet/CDServlet?operation=MODEFIRST" + 
			  "&modefirst=" + 0 + "\">" +
			  "<img src=\"/cdbrowser/html/images/double-left-arrow.gif\" border=\"0\" TITLE=\""+langBean.getCDString("misc.firstPageText")+"\"" + 
			  " ALT=\""+langBean.getCDString("misc.firstPageText")+"\">" +
			  "</A></TD>"); }
        else {

        	out.println("<TD" + width1 + ">" + 
    			 "<img src=\"/cdbrowser/html/images/grey-double-left-arrow.gif\" border=\"0\" ALT=\"\">" + 
    			 "</A></TD>");        	
        }
        
        if (firstpos > 0) {        
			out.println("<TD" + width2 + "><A HREF=\"/cdbrowser/servlet/CDServlet?operation=MODEPREV" + 
	           "&modebprev=" + prevpos + "\">" +
	               "<img src=\"/cdbrowser/html/images/left-arrow.gif\" border=\"0\" ALIGN=RIGHT TITLE=\""+langBean.getCDString("misc.previousPageText")+"\"" + 
	               " ALT=\""+langBean.getCDString("misc.previousPageText")+"\">" +
	                "</A></TD>"); }    
        else {
        	
       	out.println("<TD" + width2 + ">" + 
   				 "<img src=\"/cdbrowser/html/images/grey-left-arrow.gif\" border=\"0\" ALIGN=RIGHT ALT=\"\">" + 
   				 "</TD>");
        	}

      // Upper end of the range label, capped at the record count. For example firstpos 12, maxLine
      // 12 and 20 records give 24, capped to 20, printing "13 - 20 of 20".
      int nextpos = firstpos + maxLine;
      if (nextpos > lastLine)
      	nextpos = lastLine;
      // An empty file gives 0 here, and the label cell is then left blank.
      if (nextpos != 0) {	  
		out.println("<TD" + width3 + "ALIGN=CENTER>" + (firstpos + 1) + " - " + nextpos + " of " + lastLine + "</TD>");}
      else {
      	out.println("<TD" + width3 +">" + "</TD>"); }  
      // Recomputed without the cap, because the next-page test and link need the true next start
      // position.
      nextpos = firstpos + maxLine;
        
      // More records follow only when the next start is below the count. The last-page link sends
      // -1, the negative position that doIt resolves to the final page.
      if (nextpos < lastLine)	{	          

          	out.println("<TD" + width4 + "><A HREF=\"/cdbrowser/servlet/CDServlet?operation=MODENEXT" +
    	        "&modeprev=" + firstpos + 
		        "&modenext=" + nextpos + "\">" + 
		        "<img src=\"/cdbrowser/html/images/right-arrow.gif\" border=\"0\" ALIGN=LEFT TITLE=\""+langBean.getCDString("misc.nextPageText")+"\"" + 
		        " ALT=\""+langBean.getCDString("misc.nextPageText")+"\">" + 
		        "</A></TD>");
	            out.println("<TD" + width5 + "><A HREF=\"/cdbrowser/servlet/CDServlet?operation=MODELAST" +
	         	"&modelast=" + (-1) + "\">" + 
		 	    "<img src=\"/cdbrowser/html/images/double-right-arrow.gif\" border=\"0\" ALIGN=RIGHT TITLE=\""+langBean.getCDString("misc.lastPageText")+"\"" + 
		 	    " ALT=\""+langBean.getCDString("misc.lastPageText")+"\">" + 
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
		  // The OS selects only the link's tooltip text; the link target is the same.
		  if(defaultOS.equalsIgnoreCase("HP NonStop")) 		  
		     out.println("<TD" + width6 +">" + 
		        "<A HREF=\"/cdbrowser/servlet/CDServlet?operation=ADDMODENEW" + "\"&submit=\"ADDMODENEW\">" + 
			    "<img src=\"/cdbrowser/html/images/Add.gif\" border=\"0\" ALIGN=RIGHT TITLE=\""+langBean.getCDString("netmap.addLogmodeText")+"\"" + 
			    " ALT=\""+langBean.getCDString("netmap.addLogmodeText")+"\">" + 
			    "</A></TD>");
		  else
		     out.println("<TD" + width6 +">" + 
			    "<A HREF=\"/cdbrowser/servlet/CDServlet?operation=ADDMODENEW" + "\"&submit=\"ADDMODENEW\">" + 
			    "<img src=\"/cdbrowser/html/images/Add.gif\" border=\"0\" ALIGN=RIGHT TITLE=\""+langBean.getCDString("netmap.addModeText")+"\"" + 
			    " ALT=\""+langBean.getCDString("netmap.addModeText")+"\">" + 
			    "</A></TD>");
		  // Closes the toolbar table; the record table opens after it in modeHeader.
		  out.println("</TR></Table>");

	}
    
   
//================================================================== Footer
    private void modeFooter(PrintWriter out)
         {
		     	
        out.println("</TABLE></form>");	                
	    HttpSession session = req.getSession(true);	    
	    CDBean cdbean = (CDBean) session.getAttribute("cdbean");	    	    
	    if(cdbean!=null)
	    	out.println(cdbean.getCopyright_div());	    
	    out.println("</BODY></HTML>");
    }
    
// =================================================================== Footer
    private void modeFooterD(PrintWriter out) {
             
        // Closes the row and table that printReturnD opened, then finishes the page as modeFooter
        // does.
        out.println("</TR></Table>");
	        
	    HttpSession session = req.getSession(true);	    
	    CDBean cdbean = (CDBean) session.getAttribute("cdbean");	    	    
	    if(cdbean!=null)
	    	out.println(cdbean.getCopyright_div());	    

        out.println("</BODY></HTML>");
    }    

// =======================================================================  Header
    private void modeHeader(PrintWriter out,int firstpos,int prevpos,int lastpos) 
        throws IOException, CDException {
        	        
        // The session's CDBean, if present, supplies the stylesheet, navigation script and header
        // block; without it only the bare page structure is written.
        HttpSession session = req.getSession(true);
	    CDBean cdbean = (CDBean) session.getAttribute("cdbean");
	    String node1 = "";
	    if(cdbean!=null){
	    	node1 = cdbean.getDirect_node();
	    }	   
	    
	    out.println("<HTML>");	    
	    out.println("<HEAD>");	           
	    if(cdbean!=null){
	    	out.println(cdbean.getCss_style());	    
	    	out.println(cdbean.getJavascript_nav(session));
	    }	    
	    // Loads the script that defines setTimeoutWarning and tellParentToKeepGoing, the handlers
	    // the BODY tag below calls.
	    out.println("<script language=\"JavaScript\" src=\"/cdbrowser/jsp/includes/return2SO.js\"></script>");
	    out.println("</HEAD>");	    
	    out.println("<BODY onload=\"setTimeoutWarning();\" onbeforeunload=\"tellParentToKeepGoing();\">");	    	    
	    if(cdbean!=null){
	    	out.println(cdbean.getHeader_div());	
	    }	    	   
	    
        out.println("<h2>");         
        if(defaultOS.equalsIgnoreCase("HP NonStop"))
        	out.println(langBean.getCDString("netmap.logmodeEntriesTitle"));
        else
        	out.println(langBean.getCDString("netmap.modeEntriesTitle"));
        out.println("</h2>");        

        
        out.println("<form method=\"post\" action=\"/cdbrowser/servlet/CDServlet\">"); 

        // Embeds the session's CSRF token from CDServlet so the form's posts carry it.
        out.println("    <input type=\"hidden\" name=\"CSRF.Token\" value=\"" + CDServlet.getSessionCSRFToken(session) + "\">");
    	        
        // The operation field starts as a single space.
        out.println("<input type=\"hidden\" name=\"operation\" value=\" \" >");
        
        // A toolbar failure deletes the file and throws code 12, the same as the page-level
        // errors.
        try {
        	modeButtonsNew(out,firstpos,prevpos,lastpos);
        } catch (Exception e) {
        	if (new File(filepath).exists())
                new File(filepath).delete();
            throw new CDException(12);
        }

        // Carve the page
            	        
        out.println("<TABLE BORDER=\"0\">");
        // The grey header row has four narrow leading cells for the add, change, delete and
        // details icons, then name, type and three value columns. printReturn writes its cells in
        // the same order.
        out.println("<TR bgcolor=\"#CCCCCC\">"); 
        
        // for icons
        out.println("<TD WIDTH=\"2%\">&nbsp</TD>");
        out.println("<TD WIDTH=\"2%\">&nbsp</TD>");  
        out.println("<TD WIDTH=\"2%\">&nbsp</TD>");
        // for details column        
        out.println("<TD WIDTH=\"2%\">&nbsp</TD>");
        
        if(defaultOS.equalsIgnoreCase("HP NonStop"))
            out.println("<TD WIDTH=\"20%\">"+langBean.getCDString("netmap.logmodeNameText")+"</TD>");
        else
        	out.println("<TD WIDTH=\"20%\">"+langBean.getCDString("netmap.modeNameText")+"</TD>");
	    out.println("<TD WIDTH=\"20%\">"+langBean.getCDString("netmap.protocolText")+"</TD>");
	    // Other OSes show buffer size, pacing count and pacing delay, while the logmode OS shows
	    // RU size and the two pacing strings that printReturn's logmode branch writes.
	    if(!defaultOS.equalsIgnoreCase("HP NonStop"))
	    {
		    out.println("<TD WIDTH=\"20%\">"+langBean.getCDString("netmap.bufferSizeText")+"</TD>");
		    out.println("<TD WIDTH=\"20%\">"+langBean.getCDString("netmap.pacingCntText")+"</TD>");
		    out.println("<TD WIDTH=\"20%\">"+langBean.getCDString("netmap.pacingDlyText")+"</TD>");
	    }
	    else
	    {
	    	out.println("<TD WIDTH=\"20%\">"+langBean.getCDString("netmap.rusizeText")+"</TD>");
	    	out.println("<TD WIDTH=\"20%\">"+langBean.getCDString("netmap.psndpacText")+"</TD>");
	    	out.println("<TD WIDTH=\"20%\">"+langBean.getCDString("netmap.ssndpacText")+"</TD>");	    	
	    }
	    
	    out.println("</TR>");                
   }
   
    private void modeHeaderD(PrintWriter out) throws IOException { 

        // Writes the same page head as modeHeader, with a detail title and no toolbar or column
        // headings.
        HttpSession session = req.getSession(true);	    
	    CDBean cdbean = (CDBean) session.getAttribute("cdbean");
	    String node1 = "";
	    if(cdbean!=null){
	    	node1 = cdbean.getDirect_node();
	    }	   
	    out.println("<HTML><HEAD>");
	    if(cdbean!=null){
	    	out.println(cdbean.getCss_style());	    
	    	out.println(cdbean.getJavascript_nav(session));
	    }
	    out.println("<script language=\"JavaScript\" src=\"/cdbrowser/jsp/includes/return2SO.js\"></script>");
	    out.println("</HEAD>");	    
	    out.println("<BODY onload=\"setTimeoutWarning();\" onbeforeunload=\"tellParentToKeepGoing();\">");	    
	    if(cdbean!=null){
	    	out.println(cdbean.getHeader_div());
	    }
        
        out.println("<h2>");         
        if(defaultOS.equalsIgnoreCase("HP NonStop"))
        	out.println(langBean.getCDString("netmap.logmodeDetailsTitle"));
        else
        	out.println(langBean.getCDString("netmap.modeDetailsTitle"));
        out.println("</h2>");

        out.println("<form method=\"post\" action=\"/cdbrowser/servlet/CDServlet\">");        
        out.println("    <input type=\"hidden\" name=\"CSRF.Token\" value=\"" + CDServlet.getSessionCSRFToken(session) + "\">");
    	        
        // Unlike the summary form, the detail form presets its operation to MODEPREV.
        out.println("<input type=\"hidden\" name=\"operation\" value=\"MODEPREV\" >");
    }
    
    // print table row
   private void printReturn(PrintWriter out, String str, int pos, int firstpos) throws  CDException {  
        // The local cdMode hides the field of the same name, so rendering rows leaves the shared
        // mode untouched.
        String temp = null;
        CDMode cdMode = null;     
        CDStatistic stat = null;
                    
        // A null line produces a single blank white cell row instead of a record row.
        if (str != null) {                     
            try {
                KQVString kstr = new KQVString(str); 
                // A parse failure stops the whole page with code 29.
                cdMode = new CDMode(node.getConnectionInfo(), kstr);
            }     
            catch (KQVException e) {
            	throw new CDException(29);
            }        
            HttpSession session = req.getSession(true);
            
            // The non-logmode branch writes the add, change and delete icons with the mode name
            // passed through CDUtils.replaceInvalidBrowserCharacters, then the details icon and
            // the value cells.
            if (!defaultOS.equalsIgnoreCase("HP NonStop")) {         
                out.println("<TR>");
						
                out.print("<TD>");          
                out.println("<A HREF=\"/cdbrowser/servlet/CDServlet?operation=ADDMODE&submit=ADDMODE" +
			        "&modename=" + CDUtils.replaceInvalidBrowserCharacters(cdMode.getModeName()) +
		     	  	"&modefilepos=" + pos +
		     	  	"\">"+
				    "<img SRC=/cdbrowser/html/images/AddSmall.gif title=\""+langBean.getCDString("netmap.addModeTemplateText")+"\"" + 
                    " alt=\""+langBean.getCDString("netmap.addModeTemplateText")+"\" border=0 height=12 width=12></A></TD>"); 
			
     	       out.println("<TD><A HREF=\"/cdbrowser/servlet/CDServlet?operation=CHGMODE&submit=CHGMODE" +
			        "&modename=" + CDUtils.replaceInvalidBrowserCharacters(cdMode.getModeName()) +
		     	  	"&modefilepos=" + pos +			  
			  	    "\">"+
    				  "<img SRC=/cdbrowser/html/images/ChangeSmall.gif TITLE=\""+langBean.getCDString("netmap.chgModeText")+"\"" + 
                    " ALT=\""+langBean.getCDString("netmap.chgModeText")+"\" border=0 height=12 width=12></A></TD>");	  		   
    			
    	      	out.println("<TD><A HREF=\"/cdbrowser/servlet/CDServlet?operation=DELMODE&submit=DELMODE" +
	        		"&modename=" + CDUtils.replaceInvalidBrowserCharacters(cdMode.getModeName()) +
		     	  	"&modefilepos=" + pos +			  
		     	  	"\">"+
				    "<img SRC=/cdbrowser/html/images/DeleteSmall.gif TITLE=\""+langBean.getCDString("netmap.delModeText")+"\"" + 
                    " ALT=\""+langBean.getCDString("netmap.delModeText")+"\" border=0 height=12 width=12></A></TD>");   				

        	    
	    out.print("<TD>");	
					    
				    out.print("<A HREF=\"/cdbrowser/servlet/CDServlet?operation=MODEDETAIL");
				    // The details link carries this row's position and the page start as
				    // modesumpos, which the detail page's back button sends back to the summary.
				    out.println("&modefilepos="+pos+
					    "&modesumpos=" + firstpos + "\"><img SRC=/cdbrowser/html/images/NG.gif TITLE=\""+langBean.getCDString("netmap.seeDetailsModeText")+"\"" + 
                        " ALT=\""+langBean.getCDString("netmap.seeDetailsModeText")+"\" width=13 height=13 border=0></A></TD>");        			 
				
				// Mode Name
			    temp = cdMode.getModeName();
			    // A missing or empty name gives an empty cell so the columns stay aligned.
			    if (temp != null && temp.length() > 0 )
			    	out.println("<TD>" + CDUtils.replaceInvalidBrowserCharacters(temp) + "</TD>");
			    else
			    	out.println("<TD>"+"</TD>");
				
			    // The type string chooses whether the three value cells follow.
			    temp = cdMode.getType();
			    out.println("<TD>" + CDUtils.replaceInvalidBrowserCharacters(temp) + "</TD>");				

                int tempI = -1;
                
			    // Only "TCP/IP" records get the buffer size, pacing count and pacing delay cells,
			    // and a value of -1 prints as an empty cell. Other types end the row after the
			    // type cell.
			    if (temp.equals("TCP/IP")) {
			    	tempI = cdMode.getBufferSize();
				    if (tempI == -1) {
				    	out.println("<TD>" + "</TD>");
				    }
				    else {
					    out.println("<TD>" + tempI + "</TD>");
				    }			
			    	tempI = cdMode.getPacingSendCount();				
				    if (tempI == -1) {
				 	    out.println("<TD>" + "</TD>");
				    }  
				    else {
				    	out.println("<TD>" + tempI + "</TD>");
				    }
			    	tempI = cdMode.getPacingSendDelay();				
			        if (tempI == -1) {
		     			out.println("<TD>" + "</TD>");
				    }  
				    else {
				        out.println("<TD>" + tempI + "</TD>");
				    }
			   }
			   // Closes the non-logmode row.
			   out.println("</TR>");   			   
            }            	
        	else {
            //ImageIcons
			out.print("<TD>");          
            // The logmode branch keys its links on the logmode name rather than the mode name and
            // uses logmode tooltip strings.
            out.println("<A HREF=\"/cdbrowser/servlet/CDServlet?operation=ADDMODE&submit=ADDMODE" +
                        "&modename=" + CDUtils.replaceInvalidBrowserCharacters(cdMode.getLogmodename()) +
                        "&modefilepos=" + pos +
                        "\">"+
                        "<img SRC=/cdbrowser/html/images/AddSmall.gif title=\""+langBean.getCDString("netmap.addLogmodeTemplText")+"\"" +
                        " alt=\""+langBean.getCDString("netmap.addLogmodeTemplText")+"\" border=0 height=12 width=12></A></TD>");

            // The change link passes the escaped logmode name and this row's position, like the
            // add link above.
            out.println("<TD><A HREF=\"/cdbrowser/servlet/CDServlet?operation=CHGMODE&submit=CHGMODE" +
                        "&modename=" + CDUtils.replaceInvalidBrowserCharacters(cdMode.getLogmodename()) +
                        "&modefilepos=" + pos +
                        "\">"+
                        "<img SRC=/cdbrowser/html/images/ChangeSmall.gif TITLE=\""+langBean.getCDString("netmap.chgLogmodeText")+"\"" +
                        " ALT=\""+langBean.getCDString("netmap.chgLogmodeText")+"\" border=0 height=12 width=12></A></TD>");

            // The delete link is built the same way as the add and change links.
            out.println("<TD><A HREF=\"/cdbrowser/servlet/CDServlet?operation=DELMODE&submit=DELMODE" +
                        "&modename=" + CDUtils.replaceInvalidBrowserCharacters(cdMode.getLogmodename()) +
                        "&modefilepos=" + pos +
                        "\">"+
                        "<img SRC=/cdbrowser/html/images/DeleteSmall.gif TITLE=\""+langBean.getCDString("netmap.delLogmodeText")+"\"" +
                        " ALT=\""+langBean.getCDString("netmap.delLogmodeText")+"\" border=0 height=12 width=12></A></TD>");

        //NG Icon
		out.print("<TD>");
		// The details link has the same position and page-start parameters as in the other branch.
		out.print("<A HREF=\"/cdbrowser/servlet/CDServlet?operation=MODEDETAIL");
		out.println("&modefilepos="+pos+
			"&modesumpos=" + firstpos + "\"><img SRC=/cdbrowser/html/images/NG.gif TITLE=\""+langBean.getCDString("netmap.seeDetlsLogmodeText")+"\"" +
            " ALT=\""+langBean.getCDString("netmap.seeDetlsLogmodeText")+"\" width=13 height=13 border=0></A></TD>");

        // Mode Name
        temp = cdMode.getLogmodename();
        // An empty or missing logmode name gives an empty cell.
        if (temp != null && temp.length() > 0 )
            out.println("<TD>" + CDUtils.replaceInvalidBrowserCharacters(temp) + "</TD>");
        else
            out.println("<TD>"+"</TD>");

        // The logmode type is printed escaped whatever its value, with no cells skipped.
        temp = cdMode.getLogmodetype();
        out.println("<TD>" + CDUtils.replaceInvalidBrowserCharacters(temp) + "</TD>");

        // An RU size of -1 prints as an empty cell.
        int tempI = cdMode.getLogmodeRuSize();
        if (tempI == -1)
            out.println("<TD>" + "</TD>");
        else
            out.println("<TD>" + tempI + "</TD>");

        // The send pacing strings print escaped, or as empty cells when null or empty.
        temp = cdMode.getPsndpac();
        if (temp != null && temp.length() > 0 )
            out.println("<TD>" + CDUtils.replaceInvalidBrowserCharacters(temp) + "</TD>");
        else
            out.println("<TD>"+"</TD>");

        // The secondary pacing value follows the same empty-or-escaped rule.
        temp = cdMode.getSsndpac();
        if (temp != null && temp.length() > 0 )
            out.println("<TD>" + CDUtils.replaceInvalidBrowserCharacters(temp) + "</TD>");
        else
            out.println("<TD>"+"</TD>");
        	}
			// Closes the logmode row.
			out.println("</TR>");   			   
        }
        else {
        	// Placeholder row for a null record line.
        	out.print("<TR><TD bgcolor=\"#FFFFFF\">");	
		    out.println("&nbsp;</TD></TR>");
        }                
   }      
   
   /**
    * Prints a record's fields as label and value pairs, two pairs per table row. Entries with
    * empty values are left out, and the left column is filled down before the right.
    */
   private void printReturnD(PrintWriter out, String str) 
        throws  CDException, Exception {                                                                   
        String temp = null;
        int i = 0;
        // Label cells are grey at 16% width and value cells 36%.
        String td1 = "<TD bgcolor=\"#CCCCCC\" width=\"16%\">";
        String td2 = "<TD width=\"36%\">";
        String td3 = "<TD COLSPAN=\"4\">";        
        
	    try {
	        // Parses into the shared cdMode, so the detail flow leaves the shown record in the
	        // field.
	        KQVString kstr = new KQVString(str); 
	        cdMode = new CDMode(node.getConnectionInfo(), kstr);        
	        HttpSession session = req.getSession(true);
	        // CDModeKeys builds the label and value table for the session's "userLocale". Each
	        // entry is a pair with the label in [0] and the value in [1].
	        Locale locale = (Locale)session.getAttribute("userLocale");       
	        CDModeKeys modeKeys = new CDModeKeys(cdMode, locale);
	        String[][] aModeData = modeKeys.getModeData();           
	        Date tempDate = null;   
	        int modeLength = aModeData.length;
	        String modeType ="";                    
	        out.println("<TABLE><FONT size=\"1\"> <TR>");   
	        int k =0;           
            // Counts the entries that have a non-empty value, since only those are printed.
            for (int j = 0; j <modeLength; j++)
            {              
                if (aModeData[j][1].length() > 0)
                {
                    k++;
                }
            }
            // Left column size rounded up; for example 7 visible entries give (7 + 1) / 2 = 4.
            int col2 = (k+1)/2;

            // find the index where the second column starts
            k = 0;
            // Turns that count into an array index: the scan stops at the entry where the count
            // reaches col2, and the right column starts just after it. For example, seven
            // non-empty entries at indexes 0 to 6 reach 4 at index 3, so the right column starts
            // at 4.
            for (int j = 0; j <modeLength; j++)
            {              
                if (aModeData[j][1].length() > 0)
                {
                    k++;
                }
                if(k >= col2)
                {
                    col2 = j+1;
                    break;
                }
            }
            // col1 walks the left column from 0 up to the saved boundary k, and col2 walks the
            // right column from the boundary onward.
            int col1 = 0;
            k = col2;
            for (int q = 0; q <modeLength; q++)
                {           
                    int j;
                // i counts printed pairs, so even i takes the next left entry and odd i the next
                // right entry. An empty entry does not advance i, so the same side is tried again
                // with its next entry.
                if (i % 2 == 0)
                {                    
                    if(col1 <k)
                    {
                        j=col1;
                        col1++;
                    }
                    else
                    {
                        // Stops once the left column is used up at the start of a row.
                        break;
                    }
                }
                else
                {
                    j=col2;
                    col2++;
                }
            	if(aModeData[j][1].length() > 0)
            	{
                	i++;
                	// A new row opens before each left-side pair.
                	if (i%2 != 0)
                    	out.println("<tr>");
            	    out.println(td1+aModeData[j][0]+"</TD>");
					// A "Msg ID" value becomes a popup link to msgPopup.jsp, with the id
					// URL-encoded in the query and HTML-escaped in the link text.
					if (aModeData[j][0].equals(
						"Msg ID")) {
							out.print(td2+
								"<A HREF=\"#\" onclick=\"popUp('/cdbrowser/jsp/msgPopup.jsp"+
								"?msgid="+URLEncoder.encode(aModeData[j][1])+"','msgwin',400,265);");
							out.println(
								"\">" +
								CDUtils.replaceInvalidBrowserCharacters(aModeData[j][1].toString())+
								"</A></TD>"); }
					else if (aModeData[j][0].equals("Mode Type")) {

							// A "Mode Type" value is parsed as an integer, where 0 shows APPC and
							// any other number TCP/IP. On the logmode OS only the label cell is
							// written for this entry.
							if(!defaultOS.equalsIgnoreCase("HP NonStop"))
							{
								int ii = Integer.parseInt(aModeData[j][1]);
								String s;
								if(ii==0) s="APPC";
								else s="TCP/IP";
								modeType=s;
								out.println(td2 + s + "</TD>");							
							}
	            	}				    	
				    else
				    {				    	
				 		// All other values are printed escaped.
				 		out.println(
				 			td2+CDUtils.replaceInvalidBrowserCharacters(aModeData[j][1].toString())+
					 		"</TD>"); 	
					} 
				}                                                                                                   
            }                           
	        // Closes the last open row and the font tag; the table itself is closed by
	        // modeFooterD.
	        out.println("</TR>");
    		out.println("</FONT>");			                              
        }
		catch (KQVException e) {
				// A parse failure gives code 29; other exceptions pass to the caller, where
				// doDetail converts them to code 12.
				throw new CDException(29);
		}        

    }

	/////////////////////////////////////////////////////////////////////////
	//  Purpose : To replace a sub string with another within a huge mass
	//            of string.
	//  Input   : subString to replace, the string that is going to be put
	//            in its place, the main string which contains these strings
	//  Return  : The String with the specified substring replaced by the 
	//            other string...
	/////////////////////////////////////////////////////////////////////////
	private String replaceStrWithStr(String MainString, String oldString, String newString)  {
		// A null MainString is returned as null. Anything else is trimmed before searching, so
		// outer whitespace goes away even when nothing matches.
		String tmp = MainString;
		int begin = 0;
		int end   = 0;
		if (tmp == null)
			return tmp;
		tmp = tmp.trim();
		// Each pass appends the text before the match plus the replacement, then continues on the
		// rest. For example ("a&b&c", "&", "&#38;") gives "a&#38;b&#38;c". oldString must be
		// non-empty, or the search never advances.
		end = tmp.indexOf(oldString);
		StringBuffer strBuff = new StringBuffer();
		while (end >= 0)
		{
			// begin stays 0 because tmp is cut down to the text after each match.
			strBuff.append(tmp.substring(begin,end));
			strBuff.append(newString);
			tmp = tmp.substring(end + oldString.length());
			end = tmp.indexOf(oldString);
		}
		// Appends whatever follows the last match, or the whole trimmed string when there was no
		// match.
		strBuff.append(tmp);
		return strBuff.toString();

	}



}
