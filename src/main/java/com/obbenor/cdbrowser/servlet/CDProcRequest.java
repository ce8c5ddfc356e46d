package com.obbenor.cdbrowser.servlet;

import com.obbenor.cd.sdk.CDKqvStmt;
import com.obbenor.cd.sdk.KQVString;
import com.obbenor.cd.sdk.MediatorEnum;
import com.obbenor.cd.sdk.MsgException;
import com.obbenor.cdbrowser.bean.CDBean;
import com.obbenor.cdbrowser.scanner.CDStmtScanner;
import com.obbenor.cdbrowser.scanner.ParseException;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * This is where all the processing is done for the Process Builder operations
 * doIt() is the main entry point for the processing.
 */
public class CDProcRequest implements CDAttribute {
  Hashtable CDParmTable = new Hashtable();
  String boundary = null;
  HttpSession session = null;
  HttpServletRequest req = null;
  HttpServletResponse res = null;
  String CDPath = null;
  String operation = null;
  CDAPIWrapper apiwrapper;
  CDProcBuilder procBuilder = null;
  String longFilenameDir = null;
  String shortFilename = null;
  String shortFilenameDir = null;
  String justFilename = null;
  StringBuffer executeMsg = null;

  /**
   * Constructor, populates instance variables
   * @param req
   * @param res
   * @param path
   * @param hashtable
   * @param op
   */
  public CDProcRequest(HttpServletRequest req, HttpServletResponse res, String path, Hashtable hashtable, String op) {
    this.req = req;
    this.res = res;
    // true creates a session when the request has none, so the session is never null here.
    this.session = req.getSession(true);
    CDPath = path;
    CDParmTable = hashtable;
    operation = op;
  }

  /**
   * Add a new statement to the Process
   * (used by the "new" and "new ... statement" menu items)
   * @param stmtType
   * @throws CDException
   * @throws ServletException
   * @throws IOException
   */
  public void addNewStmt(String stmtType) throws CDException, ServletException, IOException {
    CDStmt stmt = createStmt(stmtType);
    stmt.stmtType = stmtType;
    // The number equals the current size, which is the index the statement gets when it is added
    // below.
    stmt.stmtNum = Integer.toString(procBuilder.getStmtListSize());
    stmt.newBean();
    stmt.doIt(apiwrapper);
    procBuilder.getStmtList().add(stmt);
    session.setAttribute("PROC_CHANGED", "true");
    // Only these three types redisplay the summary from here. For other types, stmt.doIt decides
    // what is shown.
    if (stmt.stmtType.equals("STMTELSE") ||
        stmt.stmtType.equals("STMTENDIF") ||
        stmt.stmtType.equals("STMTEXIT")) {
      displaySummary();
    }
  }

  /**
   * Add a new statement (copy of another statement) to the Process
   * (used by the "copy" menu item on the summary screen)
   * @throws CDException
   * @throws ServletException
   * @throws IOException
   */
  public void addStmt() throws CDException, ServletException, IOException {
    CDStmt oldStmt = (CDStmt)procBuilder.getStmtList().get(getStmtNum());
    CDStmt stmt = createStmt(oldStmt.stmtType);
    stmt.newBean();                    // create a bean of the correct type
    stmt.fillInBean(oldStmt);          // fill it in with the existing values to copy
    stmt.stmtType = oldStmt.stmtType;
    // The label is cleared so the copy does not repeat the source's label, which isValid would
    // report as a duplicate.
    stmt.stepLabel = "";
    // The copy is appended at the end, not placed next to the original.
    stmt.stmtNum = Integer.toString(procBuilder.getStmtListSize());
    stmt.doIt(apiwrapper);
    procBuilder.getStmtList().add(stmt);
    session.setAttribute("PROC_CHANGED", "true");
    if (stmt.stmtType.equals("STMTELSE") ||
        stmt.stmtType.equals("STMTENDIF") ||
        stmt.stmtType.equals("STMTEXIT")) {
      displaySummary();
    }
  }

  /**
   * Modify values of a statement in the Process
   * (used by the "change" menu item on the summary screen)
   * @throws CDException
   * @throws ServletException
   * @throws IOException
   */
  public void changeStmt() throws CDException, ServletException, IOException {
    session.setAttribute("PROC_CHANGED", "true");
    CDStmt stmt = (CDStmt)procBuilder.getStmtList().get(getStmtNum());
    // A stored statement still holds the request objects from the request that created it. These
    // are swapped for the current ones before it runs.
    stmt.req = req;                      // set new req,res,session
    stmt.res = res;
    stmt.setSessionBean(session);
    stmt.doIt(apiwrapper);
  }

  /**
   * Instantiate the correct object for the statement type
   * @param stmtType
   * @return - created CDStmt
   */
  public CDStmt createStmt(String stmtType) {
    CDStmt stmt;
    // Both the internal names and the short keyword codes are accepted. "IF  " has two trailing
    // spaces and "EIF " has one.
    if (stmtType.equals("STMTPROC") || stmtType.equals("PROC")) {
      stmt =  new CDStmtProcess(req, res, CDPath, CDParmTable, apiwrapper);
      stmt.stmtType = "STMTPROC";
    }
    else if (stmtType.equals("STMTCOPY") || stmtType.equals("COPY")) {
      stmt =  new CDStmtCopy(req, res, CDPath, CDParmTable, apiwrapper);
      stmt.stmtType = "STMTCOPY";
    }
    else if (stmtType.equals("STMTSUB") || stmtType.equals("SUBM") || stmtType.equals("SUBMIT")) {
      stmt =  new CDStmtSubmit(req, res, CDPath, CDParmTable, apiwrapper);
      stmt.stmtType = "STMTSUB";
    }
    else if (stmtType.equals("STMTRUNTASK") || stmtType.equals("RUNT")) {
      stmt =  new CDStmtRunTask(req, res, CDPath, CDParmTable, apiwrapper);
      stmt.stmtType = "STMTRUNTASK";
    }
    else if (stmtType.equals("STMTRUNJOB") || stmtType.equals("RUNJ")) {
      stmt =  new CDStmtRunJob(req, res, CDPath, CDParmTable, apiwrapper);
      stmt.stmtType = "STMTRUNJOB";
    }
    else if (stmtType.equals("STMTIF") || stmtType.equals("IF  ")) {
      stmt =  new CDStmtIf(req, res, CDPath, CDParmTable, apiwrapper);
      stmt.stmtType = "STMTIF";
    }
    else if (stmtType.equals("STMTELSE") || stmtType.equals("ELSE")) {
      stmt =  new CDStmtElse(req, res, CDPath, CDParmTable, apiwrapper);
      stmt.stmtType = "STMTELSE";
    }
    else if (stmtType.equals("STMTENDIF") || stmtType.equals("EIF ")) {
      stmt =  new CDStmtEndif(req, res, CDPath, CDParmTable, apiwrapper);
      stmt.stmtType = "STMTENDIF";
    }
    else if (stmtType.equals("STMTENDIF") || stmtType.equals("ENDI")) {
      stmt =  new CDStmtEndif(req, res, CDPath, CDParmTable, apiwrapper);
      stmt.stmtType = "STMTENDIF";
    }
    else if (stmtType.equals("STMTGOTO") || stmtType.equals("GOTO")) {
      stmt =  new CDStmtGoto(req, res, CDPath, CDParmTable, apiwrapper);
      stmt.stmtType = "STMTGOTO";
    }
    else if (stmtType.equals("STMTEXIT") || stmtType.equals("EXIT")) {
      stmt =  new CDStmtExit(req, res, CDPath, CDParmTable, apiwrapper);
      stmt.stmtType = "STMTEXIT";
    }
    else {
      stmt =  new CDStmtComment(req, res, CDPath, CDParmTable, apiwrapper);
      stmt.stmtType = "STMTCOMMENT";
    }
    return stmt;
  }

  /**
   * Delete a statement in the Process
   * (used by the "delete" menu item on the summary screen)
   * @throws CDException
   * @throws ServletException
   * @throws IOException
   */
  public void deleteStmt() throws CDException, ServletException, IOException {
    Vector stmtList = procBuilder.getStmtList();
    stmtList.remove(getStmtNum());
    session.setAttribute("PROC_CHANGED", "true");
    // Renumbering keeps stmtNum equal to the list index after the removal.
    resetStmts();
    displaySummary();
  }

  /**
   * Display r.h. frame listing the Statements
   * @throws CDException
   * @throws ServletException
   * @throws IOException
   */
  public void displaySummary() throws CDException, ServletException, IOException {
    if (procBuilder != null) {
      // Remove any Statements which have not been added to the procBuilder list.
      // This happens when the user clicks the "New" button, then clicks the
      // "Process Builder" button without pushing an "Add New Stmt" button.  The
      // new Statement has been created but not added to the list.
      Vector stmtList = procBuilder.getStmtList();
      // Statements not yet marked as added are dropped before display, then the list is
      // renumbered.
      Enumeration enumer = ((Vector)stmtList.clone()).elements();   // a copy: removing shifts the list
      while (enumer.hasMoreElements()) {
        CDStmt stmt = (CDStmt)enumer.nextElement();
        if (!stmt.added)
          procBuilder.getStmtList().remove(stmt);
      }
      resetStmts();            // Reset Labels and Statement numbers
    }
    isValid();                 // Validation adds error strings to the Statement Beans
    CDProcReturn procRet = new CDProcReturn(req, res);
    if (executeMsg != null)
      procRet.msg = executeMsg.toString();
    String procChanged = (String)session.getAttribute("PROC_CHANGED");
    // An unsaved change makes the summary ask for an export.
    if (procChanged != null && procChanged.equals("true"))
      procRet.needExport = true;
    procRet.doIt(procBuilder);
    // The message is cleared once shown, so it appears on one display only.
    executeMsg = null;
  }

  /**
   * Process all the requests
   * @param apiwrapper
   * @return Hashtable - can be returned but I'm not sure if it's used any where
   * @throws CDException
   * @throws ServletException
   * @throws IOException
   */
  public Hashtable doIt(CDAPIWrapper apiwrapper) throws CDException, ServletException, IOException {
    this.apiwrapper = apiwrapper;
    // The builder lives in the session between requests. PROCBLD_NEW and PROCBLD_IMPORT replace
    // it.
    procBuilder = (CDProcBuilder)session.getAttribute("PROCESSBUILDER");
    if (operation.equals("PROCBLD_SUMMARY"))
      displaySummary();
    else if (operation.equals("PROCBLD")) {    // "Process Builder" button has been pushed
      // Only the local reference is cleared. The session still holds the builder, but this display
      // skips the cleanup and the checks on the list.
      procBuilder = null;
      session.setAttribute("PROC_CHANGED", "false");      // reset flag
      displaySummary();
    }
    else if (operation.equals("PROCBLD_NEW")) {     // "New" BLUE button has been pushed (replace all stmts)
      procBuilder = new CDProcBuilder();
      session.setAttribute("PROCESSBUILDER", procBuilder);
      // A new process always starts with a PROC statement at index 0.
      addNewStmt("STMTPROC");             // Pre-populate a Process statement
    }
    else if (operation.equals("PROCBLD_ADDNEW")) {      // a Menu option for an "Add New Stmt"
      String stmtType = CDUtils.getHashString(CDParmTable, "stmtType");
      if (stmtType != null)
        addNewStmt(stmtType);           // Add a new statement at the end of the list
    }
    else if (operation.equals("PROCBLD_ADD"))
      addStmt();                        // Add copy of current statement
    else if (operation.equals("PROCBLD_CHANGE")) {
      changeStmt();
    }
    else if (operation.equals("PROCBLD_DELETE")) {
      deleteStmt();
    }
    else if (operation.equals("PROCBLD_MOVE")) {
      moveStmt();
    }
    else if (operation.equals("PROCBLD_TEXTVIEW")) {
      textView();
    }
    else if (operation.equals("PROCBLD_VALIDATE")) {
      // isValid runs again inside displaySummary. On success, executeMsg keeps the server
      // validation text.
      if (isValid()) {
        validateProc();
      }
      displaySummary();
    }
    else if (operation.equals("PROCBLD_SUBMIT")) {
      if (isValid())
        submitProc();
      displaySummary();
    }
    else if (operation.equals("PROCBLD_IMPORT")) {
      // Import starts from an empty builder. On a parse or server error, importProc sets
      // procBuilder back to null.
      procBuilder = new CDProcBuilder();
      session.setAttribute("PROCESSBUILDER", procBuilder);
      importProc();                  // Parse imported Process, create Beans, display List
    }
    else if (operation.equals("PROCBLD_EXPORT")) {
      exportProc();
    }
    // The parameter table is returned as it was passed in.
    return CDParmTable;
  }

  /**
   * Export Process to local file
   * @throws CDException
   * @throws ServletException
   * @throws IOException
   */
  public void exportProc() throws CDException, ServletException, IOException {
    // The changed flag is cleared at the start, so an empty list also counts as exported.
    session.setAttribute("PROC_CHANGED", "false");
    // With no statements, there is nothing to write, so the summary is just shown again.
    if (procBuilder == null || procBuilder.getStmtListSize() < 1) {
      displaySummary();
      return;
    }
    String messageL = null;
    String message = null;
    String header = null;
    CDProcCmd procCmd = new CDProcCmd();
    String proc = procCmd.prepareCmd(session, "validate");
    String procname = ((CDStmt)procBuilder.getStmtList().get(0)).stepLabel;
    try {
      // getFilename must run before the checks below. It sets longFilenameDir, shortFilename and
      // justFilename, which are all read after this call.
      String filename = getFilename(apiwrapper, procname);
      String dirPath = new File(longFilenameDir).getCanonicalPath();
      // The file must resolve to a path inside longFilenameDir. A process name that escapes it is
      // rejected with an IOException, which the catch below turns into CDException(12).
      if (!new File(filename).getCanonicalPath().startsWith(dirPath + File.separator)) {
        throw new IOException("Invalid process name: " + procname);
      }
      RandomAccessFile out = null;
      // mkdir creates only the last directory level.
      if (!new File(longFilenameDir).exists()) {
        new File(longFilenameDir).mkdir();
      }
      // RandomAccessFile in "rw" mode does not truncate. Without this delete, a shorter export
      // would keep the old file's trailing bytes.
      if (new File(filename).exists()) {
        new File(filename).delete();
      }
      out = new RandomAccessFile(filename, "rw");
      // The stored path is relative to the web page, and the file name includes its session
      // folder.
      session.setAttribute("save.filename", "../cdbrowser/temp/" + shortFilename);
      session.setAttribute("just.filename", justFilename);
      session.setAttribute("save.filename.dir", longFilenameDir);
      out.writeBytes(proc);
      out.close();
      out = null;
      // Set the final message text for export
      messageL = shortFilename;
      message = "Process exported to";
      header = "";
    }
    catch (IOException e) {
      // Any I/O failure, including a rejected process name, is reported as code 12. Other failures
      // are reported as code 33 with their message.
      throw new CDException(12);
    }
    catch (Exception e) {
      throw new CDException(33, e.getMessage());
    }
    try {
      CDMessage cpfilert = new CDMessage(req, res);
      cpfilert.printResponse(message, header, messageL, apiwrapper);
    }
    catch (IOException e) {
      throw new CDException(12);
    }
    session.setAttribute("PROC_CHANGED", "false");
  }

  /**
   * Get the name of the temp file to write the Process to
   * @param apiwrapper
   * @param procname
   * @return filename String
   */
  private String getFilename(CDAPIWrapper apiwrapper, String procname) {
    CDTrace.methodEnter("getFileName function", this);
    // The property table is used as defaults, so lookups fall back to it.
    Properties CDPropertyTable = new Properties(apiwrapper.getCDPropertyTable());
    String userid = CDUtils.getPropertyString(CDPropertyTable, "user_id");
    StringBuffer sbuf = new StringBuffer();
    StringBuffer stringbufferTemp = new StringBuffer();
    String temp = null;
    String sessionId = null;
    sbuf.append(CDPath + "/" + "temp" + "/");
    sbuf.append("save");
    sessionId = session.getId();
    // replace each "%xx" escape in the session id with "-"
    int i=0;
    // Each "%" plus the two characters after it becomes one "-". For example, session id "ab%2Fcd"
    // becomes "ab-cd". The loop ends when no "%" is left.
    do {
      i = sessionId.indexOf("%");
      if (i != -1) {
        sessionId = sessionId.substring(0,i) + "-" + sessionId.substring(i+3, sessionId.length());
      }
    } while (i > -1);
    sbuf.append(sessionId);
    sbuf.append(userid);
    longFilenameDir = sbuf.toString();
    sbuf.append("/");
    String shortFilenameDir = "save" + sessionId + userid;
    // Only the last path element of the lowercased name is kept. "Payroll" gives payroll.cdp, and
    // "A/B" gives b.cdp.
    temp = new File(procname.toLowerCase()).getName();   // change processname to lower-case, a file name kept in the folder
    shortFilename = shortFilenameDir + "/" + temp + ".cdp";
    justFilename = temp + ".cdp";
    sbuf.append(temp + ".cdp");
    CDTrace.methodReturn("getFileName function", this);
    // Example: with session "ab%2Fcd", user "u1" and process "Payroll", this returns
    // CDPath/temp/saveab-cdu1/payroll.cdp.
    return sbuf.toString();
  }

  /**
   * Return the current statement number
   * @return stmtNum
   * @throws CDException
   * @throws ServletException
   * @throws IOException
   */
  public int getStmtNum() throws CDException, ServletException, IOException {
    String sidx = CDUtils.getHashString(CDParmTable, "stmtnum");
    int idx;
    try {
      // A missing or non-numeric stmtnum gives 0, which selects the PROC statement.
      idx = Integer.parseInt(sidx);
    }
    catch (NumberFormatException e) {
      idx = 0;
    }
    return idx;
  }

  /**
   * Import a Process from a local file, create a Bean for each statement,
   * then display summary list of statements in r.h. frame.
   * @throws CDException
   * @throws ServletException
   * @throws IOException
   */
  public void importProc() throws CDException, ServletException, IOException {
    Vector stmts = new Vector();
    String process = CDUtils.getHashStringNoTrim(CDParmTable, "localfile");
    // Parse the imported Process, breaking it into statements
    try {
      CDStmtScanner stmtScanner = new CDStmtScanner(process.getBytes());
      stmts = stmtScanner.scanBytes();
    }
    catch (ParseException e) {
      procBuilder = null;
      throw new CDException(33, e.getMessage());
    }
    // The comments may have CR or LF chars inserted by the jsp page manager
    String defaultOS = (String)session.getAttribute("defaultos");
    if (defaultOS.equals("UNIX")) {
      StringBuffer sb = new StringBuffer(process);
      sb = CDUtils.fixComments(sb);
      process = sb.toString();
      process = CDUtils.replaceSubstring(process, "\r", "");
    }
    // Process the 1st 4K block (KQV hex string)
    CDProcCmd procCmd = new CDProcCmd();
    // One pair of enclosing single quotes is stripped before the text is sent for parsing.
    if (process.startsWith("'") && process.endsWith("'")) {
      process = process.substring(1, process.length() - 1);
    }
    // Pass 4K hex string to server to parse Process and return statements
    MediatorEnum enumer = procCmd.parseProcess(apiwrapper, process);

    // The Process was parsed. Create statements from 4K block.
    try {
      int stmtNum = 0;
      while (enumer.hasMoreElements()) {
        CDKqvStmt kqvStmt = (CDKqvStmt)enumer.getNextElement();
        String data = kqvStmt.kqv.stringFromKey("DATA");
        if (data != null && data.length() > 0) {
          KQVString kqvs = new KQVString(data);
          // The statement type comes from the BEGN key and is mapped by createStmt. An
          // unrecognized value becomes a comment.
          CDStmt stmt = createStmt(kqvs.stringFromKey("BEGN"));
          stmt.newBean();
          stmt.kqvToBean(kqvs);
          stmt.added = true;
          stmt.stmtNum = Integer.toString(stmtNum++);
          procBuilder.getStmtList().add(stmt);
        }
        else {
          // A parsed element without DATA carries a server message. Only the last such message is
          // kept, because each one replaces executeMsg.
          executeMsg = new StringBuffer(kqvStmt.kqv.stringFromKey("MSGI") + " " + kqvStmt.kqv.stringFromKey("MSST") + " " + kqvStmt.kqv.stringFromKey("MSGT"));
        }
      }
    }
    catch (MsgException e) {
      procBuilder = null;
      String strMsg = "";
      Enumeration enum1 = e.elements();
      while (enum1.hasMoreElements())
        strMsg += (String)enum1.nextElement() + "  ";
      throw new CDException(30, strMsg);
    }
    catch (Exception e) {
      procBuilder = null;
      throw new CDException(33, e.getMessage());
    }

    // Parse the statements and create comment Beans
    Enumeration cenum = stmts.elements();
    int index = 0;
    while (cenum.hasMoreElements()) {
      String s = (String)cenum.nextElement();
      // Keyword statements were already built from the parsed result above. Here they only advance
      // the insertion index.
      if (isStmtKeyword(s)) {
        // don't process statements - they've already been done with hex string
        index++;
      }
      else if (s.startsWith("/*BEGIN_REQUESTER_COMMENTS")) {
        // save the OS types in the CDBean
        setOSTypes(s);
      }
      else if (s.equalsIgnoreCase("PEND"))
        continue;
      else {
        // Comment
        CDStmtComment cStmt = (CDStmtComment)createStmt("STMTCOMMENT");
        cStmt.stmtType = "STMTCOMMENT";
        cStmt.newBean();
        cStmt.mybean.setComment(s);
        cStmt.kqvToBean();
        cStmt.added = true;
        cStmt.stmtNum = Integer.toString(index);
        // index counts the keyword statements seen so far in scanner order. A comment goes in at
        // that position, ahead of the next keyword statement. Index 0 is bumped to 1 so the PROC
        // statement stays first.
        if (index > procBuilder.getStmtList().size())    // past the end of the list - append
          procBuilder.getStmtList().add(cStmt);
        else {
          if (index == 0)                           // can't insert a stmt before the PROC stmt
            index++;
          if (index > procBuilder.getStmtList().size())
            procBuilder.getStmtList().add(cStmt);
          else
            procBuilder.getStmtList().add(index++, cStmt);    // insert a comment before a statement
        }
      }
    }
    displaySummary();
  }

  /**
   * Check if the passed in String is a Process statement keyword
   * (PROCESS, COPY, SUBMIT, RUNTASK, RUNJOB, IF, ELSE, ENDIF, EIF, GOTO, EXIT)
   * @param stmtType
   * @return boolean - true if yes
   */
  public boolean isStmtKeyword(String stmtType) {
    if (stmtType.equalsIgnoreCase("PROCESS") ||
        stmtType.equalsIgnoreCase("COPY") ||
        stmtType.equalsIgnoreCase("SUBMIT") ||
        stmtType.equalsIgnoreCase("RUNTASK") ||
        stmtType.equalsIgnoreCase("RUNJOB") ||
        stmtType.equalsIgnoreCase("IF") ||
        stmtType.equalsIgnoreCase("ELSE") ||
        stmtType.equalsIgnoreCase("ENDIF") ||
        stmtType.equalsIgnoreCase("EIF") ||
        stmtType.equalsIgnoreCase("GOTO") ||
        stmtType.equalsIgnoreCase("EXIT") )
      return true;
    else
      return false;
  }

  /**
   * Check that all statements are valid.
   * Also check that the ordering of the statements is valid
   * (mismatched IF/ELSE/ENDIF/EIF, missing/duplicate labels for GOTO)
   * @return boolean
   */
  public boolean isValid() {
    boolean allOkay = true;
    int inIf = 0;                // used to match up IF/ELSE/ENDIF statements
    CDStmt ifStmt = null;        // statement which for which "if endif" stmt is missing
    String defaultOS = (String)session.getAttribute("defaultos");

    // Validate all statements which require a process name, etc
    if (procBuilder != null) {
      Vector stmtList = procBuilder.getStmtList();

      // Perform Label checks
      // 1. Check that all Labels are unique
      // 2. Check that all GOTO targets exist
      HashSet labelList = new HashSet();
      HashSet duplicates = new HashSet();   // the statements whose label came before
      // skip Label in first statement (1st label is associated with a stmt)
      for (int i = 1; i < stmtList.size(); i++) {
        CDStmt stmt = (CDStmt)stmtList.get(i);
        if (stmt.stepLabel != null && stmt.stepLabel.length() != 0) {
          // Add a Label to the list, returns false if already added
          if (! labelList.add(stmt.stepLabel)) {
            allOkay = false;
            // Duplicate Label: reported below, with the statement's other errors
            duplicates.add(stmt);
          }
        }
      }

      for (int i = 0; i < stmtList.size(); i++) {
        CDStmt stmt = (CDStmt)stmtList.get(i);
        // Errors are rebuilt on every call, so fixed problems disappear on the next display.
        stmt.stmtError = new StringBuffer();
        String c = stmt.getClass().getName();
        if (c.endsWith("CDStmtProcess")) {
          String procname = ((CDStmtProcess)stmt).mybean.getProcname();
          if (procname == null || procname == "") {
            stmt.stmtError.append(
              (String)session.getAttribute("procbld.procnameReqText") + " ");
            allOkay = false;
          }
          String pnode = ((CDStmtProcess)stmt).mybean.getPnode();
          if (pnode == null || pnode == "") {
            stmt.stmtError.append(
              (String)session.getAttribute("procbld.procnameReqText") + " ");
            allOkay = false;
          }
        }
        else if (c.endsWith("CDStmtCopy")) {
          String sfile = ((CDStmtCopy)stmt).mybean.getSfile();
          if (sfile == null || sfile == "") {
            stmt.stmtError.append(
              (String)session.getAttribute("procbld.sfileReqText") + " ");
            allOkay = false;
          }
          String dfile = ((CDStmtCopy)stmt).mybean.getDfile();
          if (dfile == null || dfile == "") {
            stmt.stmtError.append(
              (String)session.getAttribute("procbld.sfileReqText") + " ");
            allOkay = false;
          }
        }
        else if (c.endsWith("CDStmtSubmit")) {
          String filename = ((CDStmtSubmit)stmt).mybean.getFilename();
          if (filename == null || filename == "") {
            stmt.stmtError.append(
              (String)session.getAttribute("procbld.sfileReqText") + " ");
            allOkay = false;
          }
        }
        else if (c.endsWith("CDStmtIf")) {
          String label = ((CDStmtIf)stmt).mybean.getLabel();
          if (label == null || label == "") {
            // Label is required
            stmt.stmtError.append(
              (String)session.getAttribute("procbld.sfileReqText") + " ");
            allOkay = false;
          }
          String operator = ((CDStmtIf)stmt).mybean.getOperator();
          if (operator == null || operator == "") {
            // Operator is required
            stmt.stmtError.append(
              (String)session.getAttribute("procbld.sfileReqText") + " ");
            allOkay = false;
          }
          String ccode = ((CDStmtIf)stmt).mybean.getCcode();
          if (ccode == null || ccode == "") {
            // CCode is required
            stmt.stmtError.append(
              (String)session.getAttribute("procbld.sfileReqText") + " ");
            allOkay = false;
          }
          // Check that Label is in list of Labels
          if (!labelList.contains(label)) {
            stmt.stmtError.append(
              (String)session.getAttribute("procbld.ifLabelMissText") + " ");
            allOkay = false;
          }
          // ifStmt is the most recent IF. An unbalanced IF is reported on that statement.
          inIf++;                         // Found IF
          ifStmt = stmt;
        }
        else if (c.endsWith("CDStmtElse")) {
          if (inIf == 0) {
            stmt.stmtError.append(
              (String)session.getAttribute("procbld.unmatchElseText") + " ");
            allOkay = false;
          }
        }
        else if (c.endsWith("CDStmtEndif")) {
          if (inIf == 0) {
            stmt.stmtError.append(
              (String)session.getAttribute("procbld.unmatchEifText") + " ");
            allOkay = false;
          }
          inIf--;                         // Found EIF
        }
        else if (c.endsWith("CDStmtGoto")) {
          String label = ((CDStmtGoto)stmt).mybean.getLabel();
          if (label == null || label == "") {
            // Label is required
            stmt.stmtError.append(
              (String)session.getAttribute("procbld.sfileReqText") + " ");
            allOkay = false;
          }
          // Check that Label is in list of Labels
          if (!labelList.contains(label)) {
            stmt.stmtError.append(
              (String)session.getAttribute("procbld.gotoLabelMissText") + " ");
            allOkay = false;
          }
        }
        else {
          stmt.stmtError = null;
        }
        // The duplicate-label message is put before any other errors for the statement.
        if (duplicates.contains(stmt))
          stmt.stmtError = new StringBuffer((String)session.getAttribute("procbld.uniqueLabelText") + " "
            + (stmt.stmtError == null ? "" : stmt.stmtError.toString()));
        // An empty error buffer is stored as null, so the statement shows no error.
        if (stmt.stmtError == null || stmt.stmtError.length() == 0)
          stmt.stmtError = null;
      }
    }
    // inIf > 0 implies at least one IF was seen, so ifStmt is set here.
    if (inIf > 0) {
      if (ifStmt.stmtError == null)
        ifStmt.stmtError = new StringBuffer();
      ifStmt.stmtError.append(
        (String)session.getAttribute("procbld.unmatchIfText") + " ");
      allOkay = false;
    }
    // This replaces any earlier message. Because displaySummary calls isValid, a failing list
    // always shows this text.
    if (!allOkay) {
      executeMsg = new StringBuffer();
      executeMsg.append("Validation failed. Click on the exclamation mark beside each failing statement to see the details.");
    }
    return allOkay;
  }

  /**
   * Move a statement in the Statement List
   * (used by the "move" menu item on the summary screen)
   * @throws CDException
   * @throws ServletException
   * @throws IOException
   */
  public void moveStmt() throws CDException, ServletException, IOException {
    Vector stmtList = procBuilder.getStmtList();
    int stmtNum = getStmtNum();
    // This moves the statement down one place. For example, in a list of 4, moving 1 swaps it with
    // 2. Moving 3, the last, wraps it to index 1, just after the PROC statement.
    CDStmt stmt = (CDStmt)stmtList.remove(stmtNum);
    if (stmtNum == stmtList.size())
      stmtList.add(1, stmt);          // last statement - wrap around to just after the PROC stmt
    else
      stmtList.add(stmtNum+1, stmt);  // move after stmt

    // Reset statement numbers
    int i = 0;
    Enumeration enumer = stmtList.elements();
    while (enumer.hasMoreElements()) {
      stmt = (CDStmt)enumer.nextElement();
      stmt.stmtNum = Integer.toString(i++);
    }
    session.setAttribute("PROC_CHANGED", "true");
    displaySummary();
  }

  /**
   * Reset statement numbers and "goto" labels for right nav frame display.
   * This should be called whenever a change to the statement list is made,
   * eg. delete, copy, move
   * @throws CDException
   * @throws ServletException
   * @throws IOException
   */
  public void resetStmts() throws CDException, ServletException, IOException {
    Vector stmtList = procBuilder.getStmtList();
    CDBean myCDBean = (CDBean)session.getAttribute("cdbean");
    int i = 0;
    int j = 0;
    myCDBean.setLabelsBlank();
    String co = (String)session.getAttribute("procbld.selectLabelText");
    // Entry 0 of the label list is the "select label" prompt. Statement labels are numbered from 1
    // in list order.
    myCDBean.setLabels("xset(" + j++ + ",\"" + co + "\");");
    Enumeration enumer = stmtList.elements();
    // Loop through statements and populate CDBean label combo list
    while (enumer.hasMoreElements()) {
      CDStmt stmt = (CDStmt)enumer.nextElement();
      // check that this is not the initial PROC stmt
      if (stmt.stmtNum != null && (! stmt.stmtNum.equals("0"))) {
        if (!stmt.stmtType.equals("STMTGOTO") &&
            !stmt.stmtType.equals("STMTCOMMENT") &&
            !stmt.stmtType.equals("STMTELSE") &&
            !stmt.stmtType.equals("STMTENDIF") &&
            !stmt.stmtType.equals("STMTEXIT") &&
            stmt.stepLabel != null && stmt.stepLabel.length() != 0)
          myCDBean.setLabels("xset(" + j++ + ",\"" + stmt.stepLabel.replace("\\", "\\\\").replace("\"", "\\\"") + "\");");
      }
      // After this loop, every stmtNum equals the statement's index in the list.
      stmt.stmtNum = Integer.toString(i++);
    }
  }

  /**
   * Look for OS strings in comment and set values in CDBean
   * @param comment
   */
  public void setOSTypes(String comment) {
    CDBean myCDBean = (CDBean)session.getAttribute("cdbean");
    int beg = comment.indexOf("$PNODE_OS$");
    if (beg != -1) {
      // This skips the marker and the two characters after it, then reads up to the next double
      // quote. For example, $PNODE_OS$="OS/390" yields OS/390, which is stored as OS390.
      beg += "$PNODE_OS$".length() + 2;
      int end = comment.indexOf("\"", beg);
      if (end != -1) {
        String os = comment.substring(beg, end);
        if (os.equalsIgnoreCase("OS/390"))     // need OS/390 or Windows text
          os = "OS390";
        else if (os.equalsIgnoreCase("Windows NT"))
          os = "Windows";
        myCDBean.setPostype(os);
      }
    }
    beg = comment.indexOf("$SNODE_OS$");
    if (beg != -1) {
      // The same parsing as for $PNODE_OS$, applied to the secondary node.
      beg += "$SNODE_OS$".length() + 2;
      int end = comment.indexOf("\"", beg);
      if (end != -1) {
        String os = comment.substring(beg, end);
        if (os.equalsIgnoreCase("OS/390"))     // need OS/390 or Windows text
          os = "OS390";
        else if (os.equalsIgnoreCase("Windows NT"))
          os = "Windows";
        myCDBean.setSostype(os);
      }
    }
  }

  /**
   * Submit the Process.  Call the Submit Process Bridge to display the
   * subprocpb.jsp page (done by function in CDUtils).
   * @throws CDException
   * @throws ServletException
   * @throws IOException
   */
  public void submitProc() throws CDException, ServletException, IOException {
    CDProcCmd procCmd = new CDProcCmd();
    procCmd.prepareCmd(session, "submit");
    CDSubProcData procData = new CDSubProcData(CDParmTable);
    procData.setAPIWrapper(apiwrapper);
    procData.setBean(session);
    // The process text passed on is element 1 of the commands built by prepareCmd.
    procData.mybean.setProcess_text(procCmd.commands[1]);
    // Bridge to subprocpb.jsp
    String url = apiwrapper.getJSPPath() + "subprocpb.jsp";
    CDUtils.getJspPage(req, res, url);
  }

  /**
   * Converts 4K process to text, substitutes the Statement Beans
   * in the Process Builder frame
   * @throws CDException
   */
  public void textView() throws CDException {
    CDProcCmd procCmd = new CDProcCmd();
    procCmd.prepareCmd(session, "validate");
    CDProcReturn procRet = new CDProcReturn(req, res);
    procRet.textView(procCmd.cmd, apiwrapper);
  }

  /**
   * Validate the Process statements on the server.
   * @throws CDException
   */
  public void validateProc() throws CDException {
    CDProcCmd procCmd = new CDProcCmd();
    procCmd.prepareVal(session, "validate");
    procCmd.processVal(session, apiwrapper);      // Call the server
    executeMsg = new StringBuffer();
    executeMsg.append(procCmd.getMessage());
    executeMsg.append("<p>");
    // A null long message is replaced with an empty string, so "null" is never shown after the
    // break.
    executeMsg.append(procCmd.getMessageL() == null ? "" : procCmd.getMessageL());
  }

}
