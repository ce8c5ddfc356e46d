/*
 * Serves one request from a directory-browser popup. It reads the control value, current directory
 * and caller from the parameter table, adjusts the directory for that control (go up, open a name,
 * pick a file, reload), lists it on the remote node with an lsdir command, and writes an HTML page
 * whose JavaScript lets the user navigate or copy the chosen path into a field of the opener
 * window. doIt drives prepareCmd, processCmd and printResult in that order. When a listing fails
 * on a name that is really a file, doIt retries with the parent. The fields hold the per-request
 * state these steps share: currdir is rewritten at each step, dirset and fileset are filled by
 * processCmd and read by printResult, and filesep comes from the node's OS type but may be
 * switched to "." for HP NonStop paths.
 */
package com.obbenor.cdbrowser.servlet;

import com.obbenor.cd.sdk.CDListDir;
import com.obbenor.cd.sdk.MediatorEnum;
import com.obbenor.cd.sdk.MsgException;
import com.obbenor.cd.sdk.Node;
import com.obbenor.cdbrowser.bean.CDBean;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.TreeSet;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class CDListDirCmd extends CDCommand
{
  static final String UNIX_SEP = "/";
  static final String OS390_SEP = ".";

  HttpServletRequest req;
  HttpServletResponse res;
  Hashtable CDParmTable;
  CDAPIWrapper api;

  String path;
  CDUserProperty CDUser;
  String currdir;
  String caller;
  String ctrl;
  String title;
  String field;

  /**
   * Text for the message row at the bottom of the page; null or empty leaves that row blank. It is
   * filled by printError or by processCmd when no directory was given.
   */
  StringBuffer msg = null;

  /**
   * Separator of the remote node, not of this server: backslash for Windows, dot for OS390, slash
   * otherwise. prepareCmd and printResult may switch it to "." for HP NonStop Guardian-style
   * names, and the change lasts for the rest of the request.
   */
  String filesep = null;
  /**
   * TreeSets keep names sorted and drop duplicates, so the page lists entries in natural string
   * order and the index numbers in printResult follow that order.
   */
  TreeSet dirset = new TreeSet();
  TreeSet fileset = new TreeSet();
  String ostype = null;
  /**
   * Set only by the INITDIR control; processCmd then shows the HP NonStop prompt for an empty
   * directory once and clears it.
   */
  boolean initdir = false;


  public CDListDirCmd(HttpServletRequest req, HttpServletResponse res, Hashtable CDParmTable, CDAPIWrapper api, String path)
  {
    this.req = req;
    this.res = res;
    this.CDParmTable = CDParmTable;
    this.api = api;
    this.path = path;
    // Only the exact strings "Windows" and "OS390" change the separator; every other OS type, HP
    // NonStop included, starts with "/".
    ostype = api.getNode().getConnectionInfo().getOSType();

    if (ostype.equals("Windows"))
    {
      filesep = "\\";
    }
    else if (ostype.equals("OS390"))
    {
      filesep = ".";
    }
    else
    {
      filesep = "/";
    }
  }

  protected static final String addEscapes(String str)
  {
    StringBuffer retval = new StringBuffer();
    for (int i = 0; i < str.length(); i++)
    {
      switch (str.charAt(i))
      {
      case '\0':
        break;
      case '\b':
        retval.append("\\b");
        break;
      case '\t':
        retval.append("\\t");
        break;
      case '\n':
        retval.append("\\n");
        break;
      case '\f':
        retval.append("\\f");
        break;
      case '\r':
        retval.append("\\r");
        break;
      case '\"':
        retval.append("\\\"");
        break;
      case '\'':
        retval.append("\\'");
        break;
      case '\\':
        retval.append("\\\\");
        break;
      default:
        char ch;
        if ((ch = str.charAt(i)) >= 0x20 && ch <= 0x7e && ch != '\'')
          retval.append(ch);
        else
        {
          String s = "0000" + Integer.toString(ch, 16);
          retval.append("\\u" + s.substring(s.length() - 4, s.length()));
        }
      }
    }
    return (retval.toString());
  }

  /**
   * Replaces the five HTML special characters with entities so the value can sit in text or in an
   * attribute quoted with either quote kind; null comes back as null, which string concatenation
   * prints as "null".
   */
  private static String escapeHtml(String str)
  {
    if (str == null)
    {
      return null;
    }
    StringBuffer retval = new StringBuffer();
    for (int i = 0; i < str.length(); i++)
    {
      char ch = str.charAt(i);
      switch (ch)
      {
      case '&':
        retval.append("&amp;");
        break;
      case '<':
        retval.append("&lt;");
        break;
      case '>':
        retval.append("&gt;");
        break;
      case '\"':
        retval.append("&quot;");
        break;
      case '\'':
        retval.append("&#39;");
        break;
      default:
        retval.append(ch);
      }
    }
    return retval.toString();
  }







  public void doIt() throws ServletException, IOException
  {
    // ctrl, currdir and caller are each read the same way: fetched, passed through
    // replaceInvalidCharacters, then stripped of one pair of surrounding single quotes, so
    // "'UPDIR'" becomes "UPDIR".
    ctrl = CDUtils.getHashString(CDParmTable, "submitValue");
    ctrl = CDUtils.replaceInvalidCharacters(ctrl);
    if (ctrl != null)
       if (ctrl.startsWith("'") && ctrl.endsWith("'"))
       {
         ctrl = ctrl.substring(1, ctrl.length() - 1);
       }

    currdir = CDUtils.getHashString(CDParmTable, "currdir");
    currdir = CDUtils.replaceInvalidCharacters(currdir);
    if (currdir != null)
       if (currdir.startsWith("'") && currdir.endsWith("'"))
       {
         currdir = currdir.substring(1, currdir.length() - 1);
       }

    caller = CDUtils.getHashString(CDParmTable, "caller");
    caller = CDUtils.replaceInvalidCharacters(caller);
    if (caller != null)
       if (caller.startsWith("'") && caller.endsWith("'"))
       {
         caller = caller.substring(1, caller.length() - 1);
       }

    // Without a caller, setCallerInfo does not run, so title and field stay null and the page
    // prints "null" for them.
    if (caller != null)
    {
      setCallerInfo();
    }

    boolean doItAgain = false;
    // The session bean may be absent; every message update below is then skipped.
    CDBean cdb = (CDBean)req.getSession().getAttribute("cdbean");
    // Runs once normally; it repeats only when the catch block below redirects to a parent
    // directory or subvolume with ctrl set to UPDATEDIR.
    do
    {
      doItAgain = false;
      //empty the message area for display
      if (cdb != null)
      {
        // Blank lines clear whatever message the bean showed on the previous page.
        cdb.setMessage("<BR><BR><BR><BR><BR><BR>");
      }

      try
      {
        // prepareCmd returns false for OKDIR and CANCELDIR, so neither a listing nor a page is
        // produced for them.
        if (prepareCmd())
        {
          processCmd();
          printResult();
        }
      }
      catch (CDException e)
      {
        // This is the text processCmd built from the node's message ids or from the exception
        // message.
        String strMsg = e.getOptString();  //get message from exception

        msg = new StringBuffer();

          //we will get an exception if we hit a terminal icon that is not a directory
          //i.e., the user clicks on a terminal icon like file or subdir.
         if ((strMsg.indexOf("LCCA058I") != -1) || (strMsg.indexOf("XCMM102I") != -1))
         {
          // currdir is turned into this server's File.separator so java.io.File can split off the
          // parent, then turned back into the node's separator. On a Unix server with a Windows
          // node, "C:\data\a.txt" becomes "C:/data/a.txt", its parent "C:/data", and finally
          // "C:\data".
          if (currdir != null)
          {
            currdir = CDUtils.replaceSubstring(currdir, "/", File.separator);
            currdir = CDUtils.replaceSubstring(currdir, "\\", File.separator);
          }
          File f = new File(currdir);
          String cd = f.getParent();
          // A name with no parent cannot be retried, so the error is shown instead.
          if (cd != null)
          {
            cd = CDUtils.replaceSubstring(cd, "/", filesep);
            cd = CDUtils.replaceSubstring(cd, "\\", filesep);
            currdir = cd;
            ctrl = "UPDATEDIR";   // list the parent as it stands
            // Clearing msg keeps the failed attempt's text off the retried page.
            doItAgain = true;
            msg = null;
          }
          else
          {
            printError(strMsg, cdb);
            printResult();
          }
        }
        else
        {
          // For Guardian-style names on HP NonStop (not starting with '/'), the last dot marks a
          // file part to strip. A name starting with '\' must have at least two dots, e.g.
          // "\SYS.$VOL.SUB.FILE" has dots at 4, 9 and 13 and becomes "\SYS.$VOL.SUB". Otherwise
          // one dot is enough: "$VOL.SUBVOL.FILE" becomes "$VOL.SUBVOL", and "$VOL.SUBVOL" becomes
          // "$VOL".
          boolean fullFile = false;
          int subvoldot = 0;
          //figure out whether we hit a full file name such as $VOL.SUBVOL.FILE for HP NonStop
          if (ostype.equalsIgnoreCase("HP NonStop") && currdir.charAt(0) != '/')
          {
            if (currdir.charAt(0) == '\\')
            {
              int sysdot = currdir.indexOf('.');
              if (sysdot > 0)
              {
                int voldot = currdir.indexOf('.', sysdot+1);
                if (voldot > 0)
                {
                  subvoldot = currdir.lastIndexOf('.');
                  if (subvoldot > 0)
                  {
                    fullFile = true;
                  }
                }
              }
            }
            else
            {
              int voldot = currdir.indexOf('.');
              if (voldot > 0)
              {
                subvoldot = currdir.lastIndexOf('.');
                if (subvoldot > 0)
                {
                  fullFile = true;
                }
              }
            }
          }

          if (fullFile)
          {
            currdir = currdir.substring(0,subvoldot);
            ctrl = "UPDATEDIR";   // list the subvolume as it stands
            doItAgain = true;
            msg = null;
          }
          else
          {
            printError(strMsg, cdb);
            printResult();
          }
        }
      }
    } while (doItAgain);
  }


  /**
   * Appends the error text and the session's localized correction hint to msg, which the caller
   * must already have created, then copies the result to the bean when there is one.
   */
  public void printError(String strMsg, CDBean cdb)
  throws ServletException, IOException
  {
    msg.append(strMsg);
    msg.append("<BR><BR>" + (String)req.getSession().getAttribute("msg.correctCurrDirText"));
    if (cdb != null)
    {
      cdb.setMessage(msg.toString());
    }
  }


  /**
   * Returns true after building commands[0] for a listing, or false when the request ends without
   * one (OKDIR, CANCELDIR). When ctrl or currdir is missing, it skips straight to the
   * default-directory lookup.
   */
  public boolean prepareCmd()
  throws ServletException, IOException
  {
    if ((ctrl != null) && (currdir != null))
    {
      // Double quotes are removed because the command wraps currdir in them.
      currdir = CDUtils.replaceSubstring(currdir, "\"", "");

      // INITDIR keeps currdir as given; the flag only changes how processCmd treats a blank
      // directory.
      if (ctrl.equals("INITDIR"))
      {
        //don't prefill the currdir--we need the user to explicitly give it
        //to us since it is meaningless in HP NonStop
        initdir = true;
      }
      else if (ctrl.equals("UPDIR"))
      {
        // On HP NonStop Guardian names, going up drops the last dot-separated part, e.g.
        // "$VOL.SUB" becomes "$VOL"; a name without a dot stays unchanged.
        if (ostype.equalsIgnoreCase("HP NonStop") && !currdir.startsWith("/"))
        {
          //on HP NonStop, current directory could be a full file name i.e., VOL.SUBVOL.FILE
          //so we must back to subvolume level, i.e., VOL.SUBVOL
          int i = currdir.lastIndexOf('.');
          if (i > 0)
          {
            currdir = currdir.substring(0,i);
          }
        }
        else
        {
          // Everything is converted to File.separator (dots too, for OS390 data set names) so
          // File.getParent drops the last level. On a Unix server, "USER.DATA.SET" becomes
          // "USER/DATA/SET", its parent "USER/DATA", and then "USER.DATA". In Unix browse mode,
          // "/u/user/dir" becomes "/u/user".
          boolean inUnixBrowseModeOn390 = isUserInUnixBrowseModeOnOS390();
          if (currdir != null)
          {
            currdir = CDUtils.replaceSubstring(currdir, "/", File.separator);
            currdir = CDUtils.replaceSubstring(currdir, "\\", File.separator);
            if (filesep.equals(".") && !inUnixBrowseModeOn390)   // only data set names take dots as separators
              currdir = CDUtils.replaceSubstring(currdir, ".", File.separator);
          }
          File f = new File(currdir);
          String cd = f.getParent();

          // We are replacing File.separator with "/" for UNIX Browse Mode as this is the file.separator that CD would prefer;
          // We might need to use File.separator elsewhere to make it workable on Windows;
          // We could have issues with PDS with period in the first position since getParent
          String replaceFileSep = inUnixBrowseModeOn390? "/" : filesep;
          // A single-level name has no parent, so currdir stays as it is.
          if (cd != null)
          {
            cd = CDUtils.replaceSubstring(cd, File.separator, replaceFileSep);
            currdir = cd;
          }
        }
      }
      else if (ctrl.equals("UPDATEDIR"))
      {

      }
      else if (ctrl.equals("DIRTYPE"))
      {
        // DIRTYPE comes from changer when a directory is clicked: the clicked name arrives in
        // dirname, is unquoted like the other parameters, and is appended to currdir.
        String dirname = CDUtils.getHashString(CDParmTable, "dirname");
        dirname = CDUtils.replaceInvalidCharacters(dirname);
        if (dirname != null)
           if (dirname.startsWith("'") && dirname.endsWith("'"))
           {
             dirname = dirname.substring(1, dirname.length() - 1);
           }

        if (ostype.equalsIgnoreCase("HP NonStop"))
        {
          // An empty currdir becomes the name itself. Guardian names are joined with ".", and a
          // currdir starting with '/' gets nothing appended in this branch.
          if (currdir == null || currdir.length() == 0)
          {
            currdir = dirname;
          }
          else if (currdir.charAt(0) != '/')
          {
            // Switching filesep here also affects how printResult builds selections for this
            // request.
            filesep = ".";
            if (!currdir.endsWith(filesep))
              currdir += filesep;
            currdir += dirname;
          }
        }
        else
        {
          boolean inUnixBrowseModeOn390 = isUserInUnixBrowseModeOnOS390();

          if (currdir != null)
          {
            // Both slash kinds are normalized to the node's separator before the name is appended,
            // e.g. on OS390 "USER.DATA" plus "PDS" gives "USER.DATA.PDS". Unix browse mode keeps
            // slashes: "/u/user" plus "dir" gives "/u/user/dir".
            if (!inUnixBrowseModeOn390)
            {
              currdir = CDUtils.replaceSubstring(currdir, "/", filesep);
              currdir = CDUtils.replaceSubstring(currdir, "\\", filesep);
              if (!currdir.endsWith(filesep))
              {
                currdir += filesep;
              }
            }
            else
            {
              if (!currdir.endsWith("/"))
              {
                currdir += "/";
              }
            }
          }
          currdir += dirname;
        }
      }
      else if (ctrl.equals("OKDIR"))
      {
        // OKDIR appends the submitted selfile to currdir after normalizing the separators, then
        // returns false, so nothing is listed or printed.
        String selfile = CDUtils.getHashString(CDParmTable, "selfile");
        if (ostype.equalsIgnoreCase("HP NonStop") && !currdir.startsWith("/"))
        {
          filesep = ".";
        }
        else
        {
          if (currdir != null)
          {
            currdir = CDUtils.replaceSubstring(currdir, "/", filesep);
            currdir = CDUtils.replaceSubstring(currdir, "\\", filesep);
          }
        }
        if (!currdir.endsWith(filesep))
          currdir += filesep;
        currdir += selfile;
        return false;
      }
      else if (ctrl.equals("CANCELDIR"))
      {
        // Cancel needs no listing.
        return false;
      }
    }

    // With no directory, the default comes from the user property file for the connection's user
    // id. A single space is the fallback, and processCmd treats it as "no directory given".
    if (currdir == null || currdir.length() == 0)
    {
      try
      {
        readUserFile(api.getNode().getConnectionInfo().getUserid());
      }
      catch (CDException e)
      {
        // A failed read leaves CDUser unchanged, null unless set earlier, so the blank default
        // stays.
        currdir = " ";
      }


      if (CDUser != null)
      {
        currdir = CDUser.getDefault_dir();
      }
      if (currdir == null || currdir.length() == 0)
      {
        currdir = " ";
      }
    }

    currdir = CDUtils.replaceSubstring(currdir, "\"", "");
    // commands is inherited; one lsdir command holds currdir in double quotes, e.g. lsdir
    // "/u/user".
    commands = new String[1];
    commands[0] = "lsdir \"" + currdir + "\"";
    CDSyslog.syslog("Resulting command is " + commands[0], 2);
    CDTrace.displayData(commands[0], 2);
    return true;
  }






  /**
   * Writes the whole popup page: script functions, a header holding the current directory,
   * directories then files, a footer with the selection field and buttons, and the message row. It
   * relies on dirset, fileset, currdir, filesep, title, field, caller and msg as the earlier steps
   * left them.
   */
  public void printResult()
  throws ServletException, IOException
  {
    HttpSession session = req.getSession(true);
    res.setContentType("text/html;charset=UTF-8");
    PrintWriter out = res.getWriter();

    out.println("<html>");
    out.println("<head>");
    out.println("<jsp:useBean id=\"cdbean\" class=\"com.obbenor.cdbrowser.bean.CDBean\" scope=\"session\" />");


    out.println("<script language=\"JavaScript\"><!--");


    // changeIcon resets the images file0 to file(n-1) and then highlights the clicked one. n is
    // the same fileset size used by the file loop below, so the names match.
    int fslen = fileset.size();

    out.println("function changeIcon(s) {");
    for (int ii = 0; ii < fslen; ii++)
    {
      out.println("   document.forms[0].file" +  ii + ".src=\"../html/images/File16.gif\";");
    }
    out.println("   s.src=\"../html/images/File16Selected.gif\";");
    out.println("}");

    //this is for the javascripts changing the icons and #registers
    out.println("function changer(f, t) {");
    // In changer, files (t "-") fill selfile with currdir, a separator and the name. Anything
    // else, as directories pass "d", puts the name in dirname and submits DIRTYPE.
    out.println("\tif (t==\"-\") {");


    // The doubled backslash in the generated script is one escaped backslash in JavaScript, so the
    // test is whether currdir already ends with a backslash.
    if (filesep.equals("\\"))
    {
      out.println("   \tvar cd = document.form1.currdir.value;");
      out.println("   \tvar lio = cd.lastIndexOf(\"" + filesep + filesep + "\");");

      out.println("   \tvar len = cd.length;");
      out.println("   \tif (lio != len-1) {");
      out.println("   \t\tdocument.form1.selfile.value = document.form1.currdir.value + \"\\\\\" + f;");
      out.println("   \t}");
      out.println("   \telse {");
      out.println("   \t\tdocument.form1.selfile.value = document.form1.currdir.value + f;");
      out.println("   \t}");
    }
    else if (filesep.equals("."))
    {
      out.println("   \tvar cd = document.form1.currdir.value;");
      out.println("   \tvar lio = cd.lastIndexOf(\"" + filesep + filesep + "\");");

      out.println("   \tvar len = cd.length;");
      out.println("   \tif (lio != len-1) {");
      // Decided while the page is written; this may run one more lsdir on the node. Members of a
      // partitioned data set are written as "DSN(member)", Unix browse mode joins with "/", and
      // data set names join with ".".
      boolean isAPDS = isCurrentDirAPDS();
      if(isAPDS)
      {
        out.println("   \t\tdocument.form1.selfile.value = document.form1.currdir.value + \"(\" + f + \")\";");
      }
      else if(isUserInUnixBrowseModeOnOS390())
      {
        out.println("   \t\tdocument.form1.selfile.value = document.form1.currdir.value + \"/\" + f;");
      }
      else
      {
      out.println("   \t\tdocument.form1.selfile.value = document.form1.currdir.value + \".\" + f;");
      }
      out.println("   \t}");
      out.println("   \telse {");
      out.println("   \t\tdocument.form1.selfile.value = document.form1.currdir.value + f;");
      out.println("   \t}");
    }
    else
    {
      // HP NonStop Guardian names (starting with '\' or '$') join with "."; all other names join
      // with "/".
      if (ostype.equalsIgnoreCase("HP NonStop") && (currdir.charAt(0) == '\\' || currdir.charAt(0) == '$'))
      {
        filesep = ".";
      }
      out.println("   \tvar cd = document.form1.currdir.value;");
      out.println("   \tvar lio = cd.lastIndexOf(\"" + filesep + "\");");
      out.println("   \tvar len = cd.length;");
      out.println("   \tif (lio != len-1) {");
      if (ostype.equalsIgnoreCase("HP NonStop") && (currdir.charAt(0) == '\\' || currdir.charAt(0) == '$'))
      {
        out.println("\t\t\tdocument.form1.selfile.value = document.form1.currdir.value + \".\" + f;");
      }
      else
      {
        out.println("\t\t\tdocument.form1.selfile.value = document.form1.currdir.value + \"/\" + f;");
      }
      out.println("   \t}");
      out.println("   \telse {");
      out.println("   \t\tdocument.form1.selfile.value = document.form1.currdir.value + f;");
      out.println("   \t}");
    }

    out.println("   }");
    out.println("\telse {");
    out.println("\t\tdocument.form1.dirname.value=f;");
    out.println("\t\tdocument.form1.submitValue.value=\"DIRTYPE\";");
    out.println("\t\tdocument.form1.submit();");
    out.println("\t}");
    out.println("}");

    out.println("function updateDir() {");
    out.println("\tdocument.form1.submitValue.value=\"UPDATEDIR\";");
    out.println("\treturn true;");
    out.println("}");

    out.println("function upDir() {");
    out.println("\tdocument.form1.submitValue.value=\"UPDIR\";");
    out.println("\treturn true;");
    out.println("}");

    // Enter (which 13) submits at once. Any other key still sets UPDATEDIR and lets the keystroke
    // through, so a later submit re-lists what was typed.
    out.println("function entsub(event,ourform) {");
    out.println("\tif (event && event.which == 13) {");
    out.println("\t\tdocument.form1.submitValue.value=\"UPDATEDIR\";");
    out.println("\t\tourform.submit();");
    out.println("\t}");
    out.println("\telse {");
    out.println("\t\tdocument.form1.submitValue.value=\"UPDATEDIR\";");
    out.println("\t\treturn true;");
    out.println("\t}");
    out.println("}");

    out.println("function okDir() {");
    out.println(" setListDirClose();");
    out.println(" tellParentToKeepGoing();");
    out.println("\tdocument.form1.submitValue.value=\"OKDIR\";");

    // Copies the selection into the opener form field that setCallerInfo chose from the caller
    // code.
    out.println("   window.opener.document.form1." + field + ".value = ");
    out.println("   \tdocument.form1.selfile.value;");
    out.println("\tsetTimeout('self.close()',2000);");
    out.println("\tthis.form1.submit();");

    out.println("   self.close();");
    out.println("\treturn true;");
    out.println("}");

    out.println("function cancelDir(str) {");
    out.println(" setListDirClose();");
    out.println(" tellParentToKeepGoing();");
    out.println("\tself.close();");
    out.println("\treturn true;");
    out.println("}");

    out.println("// --></script>");

    out.println("<STYLE>  ");
    out.println("  #s1 {color:white;background:#6699CC; }");
    out.println("  P {display:block; overflow:scroll; height:200px;}");
    out.println("  A.noUnder { text-decoration: none; }");
    out.println("</STYLE> ");

    out.println("<script language=\"JavaScript\" src=\"/cdbrowser/jsp/includes/return2SO.js\"></script>");

    out.println("</HEAD>");

    out.println("<BODY onload=\"setTimeoutWarning();\" >");
    out.println("<align=\"top\">");


    out.println("\t\t\t<h2>");
    out.println(title);
    out.println("\t\t\t</h2>");


    out.println("   <form method=\"post\" action=\"/cdbrowser/servlet/CDServlet\" name=\"form1\" onSubmit=\"return (resetOnBeforeUnload())\">");
    // Each post carries the session's CSRF token.
    out.println("    <input type=\"hidden\" name=\"CSRF.Token\" value=\"" + CDServlet.getSessionCSRFToken(session) + "\">");
    out.println("      <input type=\"hidden\" name=\"operation\" value=\"LISTDIR\">");

    out.println(" \t   <input type=\"hidden\" name=\"submitValue\" value=\"\">");
    out.println(" \t   <input type=\"hidden\" name=\"dirname\" value=\"\">");
    // caller is sent back with every post, so the title and target field survive navigation;
    // escapeHtml also escapes the single quote around this value.
    out.println(" \t   <input type=\"hidden\" name=\"caller\" value='" + escapeHtml(caller) + "'>");

    out.println("<!-- HEADER -->");
    out.println("\t   <table id=s1 width=\"100%\" border=\"1\" rules=\"rows\" align=\"center\">");

    out.println("       <tr>");
    out.println(
    "\t\t <td><input type=\"image\" SRC=\"/cdbrowser/html/images/Refresh24.gif\" ");
    out.println("\t\t\ttitle=\"" + (String)session.getAttribute("listdir.refreshText") + "\" onClick=\"updateDir()\"></td>");

    out.println(
      "\t\t <td>" + (String)session.getAttribute("listdir.currDirLabel") + "<input type=\"text\" name=\"currdir\" size=\"30\"");
    // The escaped current directory stays editable; pressing Enter lists whatever was typed.
    out.println("\t\t\tvalue='" + escapeHtml(currdir) +
                "' onkeypress=\"return entsub(event,this.form)\"></td>");

    out.println(
    "        <td><input type=\"image\" SRC=\"/cdbrowser/html/images/Up24.gif\" ");
    out.println("\t\t\ttitle=\"" + (String)session.getAttribute("listdir.parentText") + "\" onClick=\"upDir()\"></td>");

    out.println("       </tr>");
    out.println("       </table>");

    out.println("<!-- BODY -->");
    out.println("    \t<p>");
    Iterator it = dirset.iterator();
    int i = 0;

    while (it.hasNext())
    {
      String f1 = (String)it.next();
      String f2 = escapeHtml(f1);
      // f2 is the display text. f3 is escaped first for a JavaScript string and then for the
      // single-quoted onclick attribute, so "O'Hara" becomes O\'Hara and then O\&#39;Hara, which
      // the browser decodes back to O\'Hara in the script.
      String f3 = escapeHtml(addEscapes(f1));

      out.println("\t\t<img name=\"dir" +  i + "\" " + "src=\"../html/images/Open16.gif\"" +
                  " onclick='changer(\"" + f3 + "\",\"d\")'>" + "&nbsp&nbsp&nbsp&nbsp&nbsp " +
                  "<a class=noUnder href=\"#here" + i + "\" name=\"here" + i + "\" onclick='changer(\"" + f3 + "\",\"d\")'>" +
                  f2 + "</a>" + "<BR>");
      i++;
    }

    it = fileset.iterator();
    i = 0;

    while (it.hasNext())
    {
      String f1 = (String)it.next();
      String f2 = escapeHtml(f1);
      String f3 = escapeHtml(addEscapes(f1));

      // The image names file0, file1 and so on match those reset by changeIcon.
      out.println("\t\t<img name=\"file" +  i + "\" " + "src=\"../html/images/File16.gif\"" +
                  " onclick='changeIcon(this);changer(\"" + f3 + "\",\"-\")'>" + "&nbsp&nbsp&nbsp&nbsp&nbsp " +
                  "<a class=noUnder href=\"#here" + i + "\" name=\"here" + i + "\" onclick='changer(\"" + f3 + "\",\"-\")'>" +
                  f2 + "</a>" + "<BR>");
      i++;
    }

    out.println("\t\t</p>");

    out.println("<!-- FOOTER -->");
    out.println("\t   <table id=s1 width=\"100%\" border=\"1\" rules=\"rows\" align=\"center\">");

    out.println("\t       <tr>");
    // Read-only; only changer fills it.
    out.println("\t\t\t  <td align=\"center\">" + (String)session.getAttribute("listdir.selFileLabel") + "<input type=\"text\" name=\"selfile\" size=\"30\" READONLY></td>");
    out.println("\t\t   </tr>");

    out.println("       </table>");
    out.println("\t\t<br>");
    out.println("    \t<div align=\"center\">");
    out.println("\t\t<input type=\"button\" name=\"ok\" value=\"  OK  \" onClick=\"okDir()\">");
    out.println("\t\t<input type=\"submit\" name=\"cancel\" value=\"Cancel\" onClick=\"cancelDir()\">");
    out.println("\t\t</div>");

    out.println("\t\t<br>");
    out.println("\t   <table id=s1 width=\"100%\" border=\"1\" rules=\"rows\" align=\"center\">");
    out.println("\t\t   <tr>");

    // msg goes out unescaped because it carries its own <BR> markup.
    if ((msg != null) && (msg.length() != 0))
    {
      out.println("\t\t\t<td>" + msg.toString() + "</td>");
    }
    out.println("           </tr>");
    out.println("       </table>");

    out.println("   </form>");
    out.println("</body>");
    out.println("</html>");
  }


  /**
   * Runs commands[0] on the node and sorts each entry by its directory flag: "d" or "Y" adds it to
   * dirset, "-" or "N" to fileset, and any other flag is ignored. Node message ids become
   * CDException 30 and other failures CDException 33; doIt searches that text.
   */
  public void processCmd()
  throws ServletException, IOException, CDException
  {
    Node node = api.getNode();

    CDBean cdb = (CDBean)req.getSession().getAttribute("cdbean");

    // A blank directory makes non-NonStop nodes show a prompt and skip the command. HP NonStop
    // prompts only on the INITDIR pass, and after that it runs lsdir on the blank name.
    if ((currdir == null || currdir.length() <= 0) || currdir.equals(" "))
    {
      if (ostype.equalsIgnoreCase("HP NonStop") && initdir)
      {
        initdir = false;
        msg = new StringBuffer();
        msg.append("<BR><BR>" + (String)req.getSession().getAttribute("msg.enterCurrDirHPText") + "<BR><BR><BR>");
        return;
      }
      else if (!ostype.equalsIgnoreCase("HP NonStop"))
      {
        msg = new StringBuffer();
        msg.append("<BR><BR>" + (String)req.getSession().getAttribute("msg.enterCurrDirText") + "<BR><BR><BR>");
        return;
      }
    }


    try
    {

      MediatorEnum enumer = node.execute(commands[0]);

      CDSyslog.syslog("command is " + commands[0], 2);
      // message and messageL are inherited fields reset before the listing.
      message = " ";
      messageL = " ";

      while (enumer.hasMoreElements())
      {
        CDListDir cdListDir = (CDListDir)(enumer.getNextElement());
        String filename = cdListDir.getFileName();
        String dirflag = cdListDir.getDirectoryFlag();
        if (dirflag.equalsIgnoreCase("d") || dirflag.equalsIgnoreCase("Y"))
        {
          dirset.add(filename);
        }
        else if (dirflag.equalsIgnoreCase("-") || dirflag.equalsIgnoreCase("N"))
        {
          fileset.add(filename);
        }
      }
    }
    catch (MsgException e)
    {
      String strMsg = "";
      Enumeration enum1 = e.elements();
      // Add a space between each msgId to make the message look better
      while (enum1.hasMoreElements())
        strMsg = strMsg + (String)enum1.nextElement() + "  ";

      // Message ids are joined with two spaces each, e.g. "A  B  ".
      throw (new CDException(30, strMsg));
    }
    catch (Exception e)
    {
      throw (new CDException(33, e.getMessage()));
    }
  }



  /**
   * Loads the user's property file from path/property/user/ (e.g. "/opt/app/property/user/" for
   * path "/opt/app") and sets CDUser only when the file is valid; otherwise it only traces the
   * failure.
   */
  public void readUserFile(String user_id)
  throws CDException
  {

    CDTrace.displayData("loading user properties from " + user_id , 1);
    CDGeneralProperty CDProp = new CDGeneralProperty(path + File.separator + "property" + File.separator + "user" + File.separator,
                               user_id);
    if ( CDProp.isPropertyValid() )
      CDUser = new CDUserProperty(CDProp);
    else
      CDTrace.displayData("Bad user file open in not-required mode:" + CDProp.getPath_name() + File.separator + user_id, 1);
    CDTrace.displayData("user file loading complete", 1);
  }

  /**
   * Maps the caller code, ignoring case, to the dialog title and the opener form field that okDir
   * fills; an unknown code leaves both unchanged.
   */
  public void setCallerInfo()
  {
    //the dialog name on the statement is NOT the actual name of the field
    //so we need to map it
    if (caller.equalsIgnoreCase("CPSFILE"))
    {
      title = "Copyfile Source File";
      field = "sfile";
    }
    else if (caller.equalsIgnoreCase("CPDFILE"))
    {
      title = "Copyfile Destination File";
      field = "dfile";
    }
    else if (caller.equalsIgnoreCase("SCPSFILE"))
    {
      title = "Copy Statement Source File";
      field = "sfile";
    }
    else if (caller.equalsIgnoreCase("SCPDFILE"))
    {
      title = "Copy Statement Destination File";
      field = "dfile";
    }
    else if (caller.equalsIgnoreCase("SRJFILE"))
    {
      title = "Run Job Statement File";
      field = "filename";
    }
    else if (caller.equalsIgnoreCase("SSUBFILE"))
    {
      title = "Submit Statement File";
      field = "filename";
    }
  }

  /**
   * Applies only to OS390 data set names whose listing found no directories. It splits currdir at
   * the last dot, lists the part before it, and reports true when the last qualifier shows there
   * as a directory; e.g. "USER.LIB" lists "USER" and looks for "LIB". It stops at the first match.
   * Errors are only logged, with 30 or 33 in front, and the result stays false.
   */
  public boolean isCurrentDirAPDS()
  {
    boolean isAPDS = false;

    if (ostype.equalsIgnoreCase("OS390") && dirset.size() == 0 &&
        !currdir.startsWith("/"))
    {
      // Testing if this is a PDS(E) member: no command distinguishes
      // a PDS member from a sequential file, so run lsdir on the
      // up-one-level dir and check whether the current name is listed
      // there as a directory.

      int lastFileSepLoc = currdir.lastIndexOf(".");
      // A name without a dot has no upper level, so no command runs and the result is false.
      if (lastFileSepLoc != -1)
      {
        String currentDir = currdir.substring(lastFileSepLoc + 1, currdir.
            length());
        String upOneLevelDir = currdir.substring(0, lastFileSepLoc);

        String command = "lsdir \"" + upOneLevelDir + "\"";

        Node node;
        try
        {
          node = api.getNode();
          MediatorEnum enumer = node.execute(command);
          CDSyslog.syslog("isCurrentDirAPDS command is " + command, 2);
          message = " ";
          messageL = " ";

          while (enumer.hasMoreElements() && isAPDS == false)
          {
            CDListDir cdListDir = (CDListDir) (enumer.getNextElement());
            String filename = cdListDir.getFileName();
            String dirflag = cdListDir.getDirectoryFlag();

            if (filename.equals(currentDir))
            {
              if (dirflag.equalsIgnoreCase("d") ||
                  dirflag.equalsIgnoreCase("Y"))
              {
                isAPDS = true;
              }
            }
          }
        }
        catch (MsgException e)
        {
          String strMsg = "";
          Enumeration enum1 = e.elements();
          // Add a space between each msgId to make the message look better
          while (enum1.hasMoreElements())
          {
            strMsg = strMsg + (String) enum1.nextElement() + "  ";
          }
          CDSyslog.syslog("30 " + strMsg, 2);

        }
        catch (Exception e)
        {
          CDSyslog.syslog("33 " + e.getMessage(), 2);
        }
      }
    }

    return isAPDS;
  }
  /**
   * Indicates if current dir is in Unix Browse Mode on OS/390
   *
   * @return boolean
   */
  private boolean isUserInUnixBrowseModeOnOS390()
  {
    // Unix browse mode means an OS390 node with a currdir starting with '/'; currdir must not be
    // null here.
    boolean inUnixBrowseModeOn390 =
        ostype.equalsIgnoreCase("OS390") && currdir.startsWith("/");
    return inUnixBrowseModeOn390;
  }
}
