package com.obbenor.cdbrowser.servlet;

import com.obbenor.cdbrowser.bean.CDBean;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class CDLogonResponse implements CDAttribute
{
  protected HttpServletRequest req;
  protected HttpServletResponse res;

  public CDLogonResponse(HttpServletRequest req, HttpServletResponse res)
  {    
    this.req=req;
    this.res=res;
  }

  public void doIt(String header, String message, String nodeName) throws IOException
  {
    res.setContentType("text/html;charset=UTF-8");
    PrintWriter out=res.getWriter();

    // Scripts
    CDScripts scripts = new CDScripts();

    // get the http session
    HttpSession session = req.getSession(true);

    // Get the bean in the user's session
    CDBean cdbean = (CDBean)session.getAttribute("cdbean");
    
    out.println("<HTML>");
    out.println("<HEAD>");
    if (cdbean != null)
    {
    	out.println(cdbean.getCss_style());
    	out.println(cdbean.getJavascript_nav(session));
    } 
    out.println("<script language=\"JavaScript\" src=\"/cdbrowser/jsp/includes/return2SO.js\"></script>");
    out.println("<script language=\"JavaScript\"><!--");
    out.println("function setTimeoutWarning1() { ");
  	out.println(" if (window.sessionStorage) {");
  	out.println("    window.sessionStorage.CDBrowser=\"ON\"");
  	out.println(" }");
    out.println(" setTimeoutWarning();");
    out.println("}");
    out.println("// --></script>");
    
    out.println("</HEAD>");
    // tellParentToKeepGoing is not defined in this page's inline script, so it must come from a
    // script loaded earlier on the page.
    out.println("<BODY onload=\"setTimeoutWarning1();\" onbeforeunload=\"tellParentToKeepGoing();\">");
    if (cdbean != null)
    {
        out.println(cdbean.getHeader_div());
    }
    scripts.setLogonScripts();	// Get standard scripts for this page

    // Get the default OS from the session
    String defaultOS = (String)session.getAttribute("defaultos");

    out.println(scripts.getString());   // Output scripts

    // HTML
    out.println("<h2>");
    out.println(header);
    out.println("</h2>");

    out.println(message);

    out.println("<HR>");
    // Requires the "defaultos" session attribute; if it is missing, toLowerCase throws a
    // NullPointerException and the page stops partway through.
    out.println("<form name=\"form1\"><input type=\"hidden\" name=\"defaultos\" value=\"" + defaultOS.toLowerCase() + "\">");
    out.println("    <input type=\"hidden\" name=\"CSRF.Token\" value=\"" + CDServlet.getSessionCSRFToken(session) + "\">");
    out.println(" </form>");
    if (cdbean != null)
    {
        out.println(cdbean.getCopyright_div());
    }            
    out.println("</body></HTML>");
    CDTrace.methodReturn("CDLogonresponse doIt()",this);
  }
}
