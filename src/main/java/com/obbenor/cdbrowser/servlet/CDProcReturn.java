/*
 * Renders the HTML pages of the procedure builder straight onto the servlet response: a summary
 * page with one row per statement of a CDProcBuilder, and a read-only text view of a generated
 * command. doIt writes procHeader (head, scripts, form, toolbar from procButtons and the open
 * statement table), then the rows from printReturn, then procFooter, which closes the table, the
 * form and the document. textView swaps procHeader for textViewHeader and reuses procFooter. Both
 * paths share the request, the response, the session's langBean and the msg, needExport and
 * maxLine fields, and turn any failure while writing into CDException(12).
 */
package com.obbenor.cdbrowser.servlet;

import com.obbenor.cdbrowser.bean.CDBean;
import com.obbenor.cdbrowser.bean.CDLangBean;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * One instance serves one request; langBean is read from the session once in the constructor, so
 * it must already be there before any row or toolbar label is rendered, or the resulting
 * NullPointerException surfaces as CDException(12).
 */
public class CDProcReturn implements CDAttribute
{
  protected HttpServletRequest req;
  protected HttpServletResponse res;
  CDLangBean langBean;
  /**
   * Row count of the text view's textarea; textView replaces the default of 12 with a value
   * derived from the screen height.
   */
  int maxLine = 12;
  /**
   * When set, procFooter prints this in red below the statement table, written as is with no
   * escaping, so it must already be valid HTML.
   */
  String msg = null;
  /**
   * When true, procButtons wraps the export link in a red span; it defaults to false.
   */
  boolean needExport = false;


  public CDProcReturn( HttpServletRequest req, HttpServletResponse res )
  {
    this.req = req;
    this.res = res;
    this.langBean = ( CDLangBean ) req.getSession().getAttribute( "langBean" );
  }

  /**
   * The call order matters: procHeader leaves the statement table open with its header row,
   * printReturn appends rows to it and procFooter closes it. With a null builder the table stays
   * empty and the toolbar offers new and import instead of editing.
   */
  public void doIt( CDProcBuilder procBuilder ) throws CDException
  {
    // a builder without statements is shown like no builder at all
    if ( procBuilder != null && ( procBuilder.getStmtListSize() < 1 ) )
      procBuilder = null;

    try
    {
      res.setContentType("text/html;charset=UTF-8");
      PrintWriter out = res.getWriter();

      procHeader(out,procBuilder);
      printReturn(out,procBuilder);
      procFooter(out);
    }
    catch (Exception e)
    {
      // Every exception, including an IOException from getWriter or a missing langBean, becomes
      // CDException(12), and the trace call below is then skipped.
      throw new CDException(12);
    }

    CDTrace.methodReturn( "CDProcReturn doIt()", this );
  }

  
  /**
   * Each statement becomes one row of eight cells, lining up with the eight header columns written
   * by procHeader: add, change, delete, move, error icon, type, label and description. Each action
   * link carries the statement's stmtNum so CDServlet can locate it.
   */
  private void printReturn( PrintWriter out, CDProcBuilder procBuilder ) throws CDException
  {
    req.getSession( true );

    if ( procBuilder != null )
    {
      Vector stmtList = procBuilder.getStmtList();

      for ( int i = 0; i < stmtList.size(); i++ )
      {
        CDStmt stmt = ( CDStmt ) stmtList.get( i );
        out.println( "<TR>");

        // The STMTPROC statement gets no add, delete or move link, but it keeps its change link
        // below.
        if ( stmt.stmtType.equals("STMTPROC") )
          out.println( "<TD></TD>" );
        else
          out.println( "<TD><A HREF=\"/cdbrowser/servlet/CDServlet?operation=PROCBLD_ADD&stmtnum=" + stmt.stmtNum + "\"" +
          "><img SRC=/cdbrowser/html/images/AddSmall.gif" +
          " title=\"" + langBean.getCDString( "procbld.addStmtText" ) + "\"" +
          " alt=\"" + langBean.getCDString( "procbld.addStmtText" ) + "\"" +
          " border=0 height=12 width=12></A></TD>" );

        // STMTELSE, STMTENDIF and STMTEXIT get an empty change cell; every other type, STMTPROC
        // included, gets a change link.
        if ( stmt.stmtType.equals("STMTELSE") || stmt.stmtType.equals("STMTENDIF") || stmt.stmtType.equals("STMTEXIT") )
          out.println( "<TD></TD>" );
        else
          out.println( "<TD><A HREF=\"/cdbrowser/servlet/CDServlet?operation=PROCBLD_CHANGE&stmtnum=" + stmt.stmtNum + "\"" +
          "><img SRC=/cdbrowser/html/images/ChangeSmall.gif" +
          " title=\"" + langBean.getCDString( "procbld.chgStmtText" ) + "\"" +
          " alt=\"" + langBean.getCDString( "procbld.chgStmtText" ) + "\"" +
          " border=0 height=12 width=12></A></TD>" );

        // The onclick returns the result of confirm, so pressing Cancel stops the browser from
        // following the delete link.
        if ( stmt.stmtType.equals("STMTPROC") )
          out.println( "<TD></TD>" );
        else
          out.println( "<TD><A HREF=\"/cdbrowser/servlet/CDServlet?operation=PROCBLD_DELETE&stmtnum=" + stmt.stmtNum + "\"" +
          "><img SRC=/cdbrowser/html/images/DeleteSmall.gif" +
          " TITLE=\"" + langBean.getCDString( "procbld.delStmtText" ) + "\"" +
          " ALT=\"" + langBean.getCDString( "procbld.delStmtText" ) + "\"" +
          " border=0 height=12 width=12" +
          " onclick=\"return confirm('" + langBean.getCDString( "procbld.confirmDeleteText" ) + "')\"></A></TD>" );

        if ( stmt.stmtType.equals("STMTPROC") )
          out.println( "<TD></TD>" );
        else
          out.println( "<TD><A HREF=\"/cdbrowser/servlet/CDServlet?operation=PROCBLD_MOVE&stmtnum=" + stmt.stmtNum + "\"" +
          "><img SRC=/cdbrowser/html/images/MoveDownSmall.gif" +
          " TITLE=\"" + langBean.getCDString( "procbld.moveStmtText" ) + "\"" +
          " ALT=\"" + langBean.getCDString( "procbld.moveStmtText" ) + "\"" +
          " border=0 height=12 width=12></A></TD>" );

        // String.valueOf accepts whatever type stmtError holds. The text is escaped twice: as HTML
        // for the title and alt attributes, and as JavaScript for the alert literal inside the
        // single-quoted string in the double-quoted onclick.
        if ( stmt.stmtError != null )
        {
          String stmtError = String.valueOf( stmt.stmtError );
          out.println( "<TD><img SRC=/cdbrowser/html/images/Error16.gif TITLE=\"" + escapeHtml( stmtError ) + "\"" +
            " ALT=\"" + escapeHtml( stmtError ) + "\"" +
            " border=0 height=12 width=12 " +
            " onclick=\"alert('" + escapeJsString( stmtError ) + "')\"></TD>" );

          // Rows with an error show type, label and description in red; rows without one get an
          // empty icon cell instead.
          out.println( "<TD><span style=\"color:red\">" + translateStmtType(stmt.stmtType ) + "</span></TD>");
          out.println( "<TD><span style=\"color:red\">" + CDUtils.replaceInvalidBrowserCharacters(stmt.stepLabel ) + "</span></TD>");
          out.println( "<TD><span style=\"color:red\">" + CDUtils.replaceInvalidBrowserCharacters(stmt.description ) + "</span></TD>");
        }
        else
        {
          out.println( "<TD></TD>" );
          // translateStmtType returns null for an unknown type, which string concatenation prints
          // as the text null.
          out.println( "<TD>" + translateStmtType(stmt.stmtType ) + "</TD>");
          out.println( "<TD>" + CDUtils.replaceInvalidBrowserCharacters(stmt.stepLabel) + "</TD>");
          out.println( "<TD>" + CDUtils.replaceInvalidBrowserCharacters(stmt.description) + "</TD>");
        }

        out.println( "</TR>");
      }
    }
  }

  /**
   * Writes a one-row toolbar table before the statement table. With no builder it offers new,
   * import and the file chooser named localfile that the validate script checks; otherwise it
   * offers add-new with a statement-type choice, text view, export, validate and submit.
   */
  private void procButtons(PrintWriter out, CDProcBuilder procBuilder) throws CDException
  {
    req.getSession( true );

    out.println( "<TABLE BORDER=\"1\">");
    out.println("<TR>");

    if ( procBuilder == null )
    {
     out.println( "<TD>" );

      out.println( "<A HREF=\"/cdbrowser/servlet/CDServlet?operation=PROCBLD_NEW\">" +
        "<img src=\"/cdbrowser/html/images/New24.gif\" border=\"0\" TITLE=\"" + langBean.getCDString( "procbld.newText" ) + "\"" +
        " ALT=\"" + langBean.getCDString( "procbld.newText" ) + "\">" +
        "</A>" + langBean.getCDString( "procbld.newText" ) );

      // An image input submits the enclosing form; onclick first sets the hidden operation field
      // to PROCBLD_IMPORT.
      out.println( "<input type=\"image\" src=\"/cdbrowser/html/images/Import24.gif\" border=\"0\"" +
        " TITLE=\"" + langBean.getCDString( "procbld.importText" ) + "\"" +
        " ALT=\"" + langBean.getCDString( "procbld.importText" ) + "\"" +
        " onclick='setOperation(\"PROCBLD_IMPORT\")' >" +
        "</a>" + langBean.getCDString( "procbld.importText" ) );

      out.println( "<input type =\"file\"" +
        "name = \"localfile\"" +
        "size = \"60\">" );

      out.println("</TD>");
    }
    else
    {
      out.println("<TD>");

      out.println("<input type=\"image\" src=\"/cdbrowser/html/images/Add.gif\" border=\"0\"" +
        " TITLE=\"" + langBean.getCDString( "procbld.addText" ) + "\"" +
        " ALT=\"" + langBean.getCDString( "procbld.addText" ) + "\"" +
        " onclick='setOperation(\"PROCBLD_ADDNEW\")' >" +
        "</a>" + langBean.getCDString( "procbld.addText" ) );

      // The select is named stmt and its onchange copies the choice into the hidden stmtType
      // field, which starts as STMTCOPY to match the preselected option. Its values are the type
      // keys that translateStmtType maps, apart from STMTPROC.
      out.println("<select name=\"stmt\" onchange='setStmtType()'>" +
        "<option selected value=\"STMTCOPY\">" + "Copy" +
        "<option value=\"STMTSUB\">" + "Submit" +
        "<option value=\"STMTRUNTASK\">" + "Run Task" +
        "<option value=\"STMTRUNJOB\">" + "Run Job" +
        "<option value=\"STMTIF\">" + "If" +
        "<option value=\"STMTELSE\">" + "Else" +
        "<option value=\"STMTENDIF\">" + "End if" +
        "<option value=\"STMTGOTO\">" + "Goto" +
        "<option value=\"STMTEXIT\">" + "Exit" +
        "<option value=\"STMTCOMMENT\">" + "Comment" +
        "</select>");

      out.println( "<A HREF=\"/cdbrowser/servlet/CDServlet?operation=PROCBLD_TEXTVIEW\">" +
        "<img src=\"/cdbrowser/html/images/History24.gif\" border=\"0\" TITLE=\"" + langBean.getCDString( "procbld.textviewText" ) + "\"" +
        " ALT=\"" + langBean.getCDString( "procbld.textviewText" ) + "\">" +
        "</A>" + langBean.getCDString( "procbld.textviewText" ) );

      out.println("</TD>");
      out.println("<TD>");

      // needExport only changes the colour of the export link; the link itself is always written.
      if ( needExport )
        out.println( "<span style=\"color:red\">" );

      out.println( "<A HREF=\"/cdbrowser/servlet/CDServlet?operation=PROCBLD_EXPORT\">" +
       "<img src=\"/cdbrowser/html/images/Export24.gif\" border=\"0\" TITLE=\"" + langBean.getCDString( "procbld.exportText" ) + "\"" +
        " ALT=\"" + langBean.getCDString( "procbld.exportText" ) + "\">" +
        "</A>" + langBean.getCDString( "procbld.exportText" ) );

      if ( needExport )
        out.println( "</span>" );

        out.println( "<A HREF=\"/cdbrowser/servlet/CDServlet?operation=PROCBLD_VALIDATE\">" +
          "<img src=\"/cdbrowser/html/images/Validate.gif\" border=\"0\" TITLE=\"" + langBean.getCDString( "procbld.validateText" ) + "\"" +
          " ALT=\"" + langBean.getCDString( "procbld.validateText" ) + "\">" +
          "</A>" + langBean.getCDString( "procbld.validateText" ) );

        out.println( "<A HREF=\"/cdbrowser/servlet/CDServlet?operation=PROCBLD_SUBMIT\">" +
        "<img src=\"/cdbrowser/html/images/Submit.gif\" border=\"0\" TITLE=\"" + langBean.getCDString( "procbld.submitText" ) + "\"" +
        " ALT=\"" + langBean.getCDString( "procbld.submitText" ) + "\">" +
        "</A>" + langBean.getCDString( "procbld.submitText" ) );
        out.println("</TD>");
    }
    out.println("</TR>");
    out.println("</TABLE>");
  }

  private void procFooter(PrintWriter out)
  {
    out.println("</TABLE>");
    if ( msg != null )
    {
      out.println("<br><br><span style=\"color:red; font-family: Arial,Helvetica,sans-serif; font-size: 9pt;\">");
      out.println(msg);
      out.println("</span>");
    }
    out.println("</form>");

    HttpSession session = req.getSession( true );
    CDBean cdbean = ( CDBean ) session.getAttribute( "cdbean" );
    if ( cdbean != null )
      out.println( cdbean.getCopyright_div() );
    out.println("</BODY></HTML>");
  }



  //--------------------------------- private procHeader ---------------
  private void procHeader(PrintWriter out,CDProcBuilder procBuilder) throws IOException, CDException
  {
  	// Marks the session's uploadType as PROCBLD before the multipart form is written. A missing
  	// cdbean only drops the style, navigation script and header block.
  	HttpSession session = req.getSession( true );
  	CDBean cdbean = ( CDBean) session.getAttribute( "cdbean" );
  	
  	session.setAttribute("uploadType", "PROCBLD");

    String node = "";

  	if ( cdbean != null )
  		node = cdbean.getDirect_node();

  	out.println("<HTML>");
  	out.println("<HEAD>");

  	if ( cdbean != null )
  	{
  		out.println( cdbean.getCss_style() );
  		out.println( cdbean.getJavascript_nav(session) );
  	}

    // The buttons call setOperation and the statement select calls setStmtType. validate tests
    // localfile only when there is no builder, since the file input is written only then.
    out.println("<script language=\"JavaScript\">" );
    out.println("function setOperation(str) {" );
    out.println("document.forms[0].operation.value = str;");
    out.println("}");

    out.println("function setStmtType() {" );
    out.println("document.forms[0].stmtType.value = document.forms[0].stmt.value;");
    out.println("}");

    out.println("function validate(thisForm) {" );
    if ( procBuilder == null )
    {
      out.println("var f = thisForm.localfile.value");
      out.println("var o = thisForm.operation.value");
      out.println("if ((o == \"PROCBLD_IMPORT\") && ((f.length = 0 || f.substring(0,1) == \" \" || f.substring(0,1) == \"\"))) {window.alert(\"Please specify a file to import\"); thisForm.localfile.focus(); return false; }");
    }
    out.println("return true;");
    out.println("}");

    out.println("</script>");

    out.println("<script language=\"JavaScript\" src=\"/cdbrowser/jsp/includes/return2SO.js\"></script>");
  	out.println("</HEAD>");
  	out.println("<BODY onload=\"setTimeoutWarning();\" onbeforeunload=\"tellParentToKeepGoing();\">");

  	if (cdbean != null)
  		out.println(cdbean.getHeader_div());

  	out.println("<h2>");
  	// The page titles and column headings come from session attributes, not from langBean; a
  	// missing attribute prints as null.
  	out.println( (String) session.getAttribute("procbld.summaryTitle"));
  	out.println("</h2>");
  	// The multipart encoding is needed for the localfile upload field.
  	out.println("<form method=\"post\" action=\"/cdbrowser/servlet/CDServlet\" ENCTYPE=\"multipart/form-data\" name=\"form1\" onSubmit=\"return validate(this)\">" );

   // With no builder the default operation is PROCBLD_IMPORT, so submitting with a chosen file
   // imports it. Otherwise the single-space value is a placeholder that setOperation overwrites
   // before submit.
   if ( procBuilder == null )
     out.println( "<input type=\"hidden\" name=\"operation\" value=\"PROCBLD_IMPORT\" >" );
   else
    out.println( "<input type=\"hidden\" name=\"operation\" value=\" \" >" );

    // Every form post carries the session's CSRF token back to CDServlet.
    out.println( "    <input type=\"hidden\" name=\"CSRF.Token\" value=\"" + CDServlet.getSessionCSRFToken(session) + "\">");

    out.println( "<input type=\"hidden\" name=\"stmtType\" value=\"STMTCOPY\" >" );
    
  	// The toolbar must come before the statement table; its failures are also reported as
  	// CDException(12).
  	try
  	{
  	  procButtons(out,procBuilder);
  	}
  	catch (Exception e)
  	{
  	  throw new CDException(12);
  	}

  	// This table stays open on return; printReturn adds rows to it and procFooter closes it.
  	out.println("<TABLE BORDER=\"0\">");
  	out.println("<TR bgcolor=\"#CCCCCC\">");

    out.println("<TD WIDTH=\"2%\">&nbsp</TD>");
    out.println("<TD WIDTH=\"2%\">&nbsp</TD>");
  	out.println("<TD WIDTH=\"2%\">&nbsp</TD>");
    out.println("<TD WIDTH=\"2%\">&nbsp</TD>");
    out.println("<TD WIDTH=\"2%\">&nbsp</TD>");
    out.println("<TD WIDTH=\"10%\">" +(String) session.getAttribute("procbld.stmtText") + "</TD>");
    out.println("<TD WIDTH=\"10%\">" +(String) session.getAttribute("procbld.labelText") + "</TD>");
    out.print("<TD WIDTH=\"70%\">" +(String) session.getAttribute("procbld.descText") + "</TD>");
    out.println("</TR>");
  }
  //---------------------------------Text view  ---------------

  public void textView(StringBuffer cmd, CDAPIWrapper apiwrapper) throws CDException
  {
    // The screen height reported by the wrapper is turned into a line count, which becomes the
    // textarea's ROWS value.
    long height = apiwrapper.getScreenHeight();
    maxLine = CDUtils.getScreenLines(height);

    try
    {
      res.setContentType("text/html;charset=UTF-8");
      PrintWriter out = res.getWriter();

      textViewHeader(out);

      out.println("<TABLE><TR><TD>");
      out.println("<TEXTAREA READONLY ROWS=\"" + maxLine + "\" COLS=\"72\">");
      // Escaping keeps markup in the command, for example a literal </TEXTAREA>, from ending the
      // area early; the browser shows the entities as the original characters.
      out.println(escapeHtml(cmd.toString()) + "</TEXTAREA>");
      out.println("</TD></TR></TABLE>");

      procFooter(out);
    }
    catch (Exception e)
    {
      throw new CDException(12);
    }

    CDTrace.methodReturn( "CDProcReturn doIt()", this );
  }


  /**
   * Opens a plain, non-multipart form whose operation is PROCBLD_SUMMARY, so the stop-button image
   * input submits back to the summary page. The form is left open for procFooter to close.
   */
  private void textViewHeader(PrintWriter out) throws IOException, CDException
  {
    HttpSession session = req.getSession( true );
    CDBean cdbean = ( CDBean) session.getAttribute( "cdbean" );
    String node = "";

    if ( cdbean != null )
      node = cdbean.getDirect_node();

    out.println("<HTML>");
    out.println("<HEAD>");

    if ( cdbean != null )
    {
      out.println( cdbean.getCss_style() );
      out.println( cdbean.getJavascript_nav(session) );
    }

    out.println("<script language=\"JavaScript\">" );
    out.println("function setSubmitValue(str) {" );
    out.println("document.forms[0].operation.value = str;");
    out.println("}");
    out.println("function setStmtType() {" );
    out.println("document.forms[0].stmtType.value = document.forms[0].stmt.value;");
    out.println("}");
    out.println("</script>");

    out.println("<script language=\"JavaScript\" src=\"/cdbrowser/jsp/includes/return2SO.js\"></script>");
    out.println("</HEAD>");
    out.println("<BODY onload=\"setTimeoutWarning();\" onbeforeunload=\"tellParentToKeepGoing();\">");

    if (cdbean != null)
      out.println(cdbean.getHeader_div());

    out.println("<h2>");
    out.println( (String) session.getAttribute("procbld.textviewTitle"));
    out.println("</h2>");
    out.println("<form method=\"post\" action=\"/cdbrowser/servlet/CDServlet\" name=\"form1\">" );
    out.println( "    <input type=\"hidden\" name=\"CSRF.Token\" value=\"" + CDServlet.getSessionCSRFToken(session) + "\">");

    out.println( "<input type=\"hidden\" name=\"operation\" value=\"PROCBLD_SUMMARY\" >" );
    out.println( "<input type=\"hidden\" name=\"stmtType\" value=\"STMTCOPY\" >" );
    out.println("<input type=\"hidden\" name=\"submitValue\" value=\"PROCBLD_SUMMARY\" >");

    out.println("<input type=\"image\" src=\"/cdbrowser/html/images/stop-button.gif\" border=\"0\"");
    out.print("title=\"");
    out.print((String) session.getAttribute("misc.backToSummaryText"));
    out.println("\"");
    out.print("alt=\"");
    out.print((String) session.getAttribute("misc.backToSummaryText"));
    out.println("\">");

  }


  /**
   * Replaces the five HTML-special characters with entities and copies the rest, for example a<"b"
   * becomes a&lt;&quot;b&quot;. A null argument throws NullPointerException.
   */
  private static String escapeHtml( String s )
  {
    StringBuffer sb = new StringBuffer( s.length() );
    for ( int i = 0; i < s.length(); i++ )
    {
      char c = s.charAt( i );
      switch ( c )
      {
        case '&': sb.append( "&amp;" ); break;
        case '<': sb.append( "&lt;" ); break;
        case '>': sb.append( "&gt;" ); break;
        case '"': sb.append( "&quot;" ); break;
        case '\'': sb.append( "&#39;" ); break;
        default: sb.append( c );
      }
    }
    return sb.toString();
  }

  private static String escapeJsString( String s )
  {
    StringBuffer sb = new StringBuffer( s.length() );
    for ( int i = 0; i < s.length(); i++ )
    {
      char c = s.charAt( i );
      if ( Character.isLetterOrDigit( c ) || c == ' ' || c == '.' || c == ',' || c == ':' || c == '-' || c == '_' )
        sb.append( c );
      else
      {
        String hex = Integer.toHexString( c );
        sb.append( "\\u" );
        for ( int j = hex.length(); j < 4; j++ )
          sb.append( '0' );
        sb.append( hex );
      }
    }
    return sb.toString();
  }

  /**
   * Maps a statement type key to its display label and returns null for any other key; a null key
   * throws NullPointerException. Its labels are used in the statement rows, while the toolbar
   * select writes its own labels, such as End if where this returns End If.
   */
  public String translateStmtType(String stmtType )
  {
    if ( stmtType.equals( "STMTPROC") )
      return "Process";
    else if ( stmtType.equals( "STMTCOPY") )
      return "Copy";
    else if ( stmtType.equals( "STMTSUB") )
      return "Submit";
    else if ( stmtType.equals( "STMTRUNJOB") )
      return "Run Job";
    else if ( stmtType.equals( "STMTRUNTASK") )
      return "Run Task";
    else if ( stmtType.equals( "STMTIF") )
      return "If";
    else if ( stmtType.equals( "STMTELSE") )
      return "Else";
    else if ( stmtType.equals( "STMTENDIF") )
      return "End If";
    else if ( stmtType.equals( "STMTGOTO") )
      return "Goto";
    else if ( stmtType.equals( "STMTEXIT") )
      return "Exit";
    else if ( stmtType.equals( "STMTCOMMENT") )
      return "Comment";
    else
      return null;
  }
}
