package com.obbenor.cdbrowser.servlet;

import com.obbenor.cdbrowser.bean.CDBean;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class CDLogoffResponse implements CDAttribute
{
  protected HttpServletRequest req;
  protected HttpServletResponse res;

  public CDLogoffResponse(HttpServletRequest req, HttpServletResponse res)
  {    
    this.req=req;
    this.res=res;
  }

  public void doIt(String header, String message) throws IOException
  {
    CDTrace.methodEnter("CDLogoffResponse doIt()",this);
    res.setContentType("text/html;charset=UTF-8");

    res.setContentType("text/html");
    res.setHeader("Pragma","No-cache");
    res.setDateHeader("Expires", 1);
    res.setHeader("Cache-Control","no-cache");
    PrintWriter out=res.getWriter();

    CDScripts scripts = new CDScripts();

    // get the http session
    HttpSession session = req.getSession(true);

    // Create a fresh bean for the page layout
    CDBean cdbean = new CDBean();
    
    out.println("<HTML>");
    out.println("<HEAD>");
    if (cdbean != null)
    {
    	out.println(cdbean.getCss_style());
    	out.println(cdbean.getJavascript_nav(session));
    } 
    out.println("<script language=\"JavaScript\" src=\"/cdbrowser/jsp/includes/return2SO.js\"></script>");
    out.println("</HEAD>");
    if (cdbean != null)
    {
        out.println(cdbean.getHeader_div());
    }
    // setLogoffScripts must run before getString, or the script text for this page is not loaded
    // yet.
    scripts.setLogoffScripts();	// Get standard scripts for this page
    out.println(scripts.getString());   // Output scripts

    out.println("<script language=\"JavaScript\" type=\"text/JavaScript\">");
    out.println("var to = null;");
    // On load, goToSignonJSP1 flags the session OFF, then schedules goToSignonJSP2, which clears
    // the timer handle and submits form1 to return to signon.
    out.println("function goToSignonJSP1() {setTimeoutWarning1();to = setTimeout(\"goToSignonJSP2()\",5);}");
    out.println("function goToSignonJSP2() {to = null; document.form1.submit();}");
    out.println("function setTimeoutWarning1() { ");
  	out.println(" if (window.sessionStorage) {");
  	out.println("    window.sessionStorage.CDBrowser=\"OFF\"");
  	out.println(" }");
    // setTimeoutWarning is not defined in this block, so a script already on the page must supply
    // it or the onload chain stops here.
    out.println(" setTimeoutWarning();");
    out.println("}");
    out.println("</script>");
    out.println("<BODY onload=\"goToSignonJSP1()\">");
    out.println("<form name=\"form1\" method=\"post\" action=\"/cdbrowser/servlet/CDServlet\">");
    out.println("<input type=\"hidden\" name=\"defaultos\" value=\"\">");
    // Copies the session's CSRF token into the form so the automatic post carries the same token
    // the session holds.
    out.println("    <input type=\"hidden\" name=\"CSRF.Token\" value=\"" + CDServlet.getSessionCSRFToken(session) + "\">");
    // Both operation and init are SIGNON, so the post starts a new signon rather than continuing
    // the old session's work.
    out.println("<input type=\"hidden\" name=\"operation\" value=\"SIGNON\">");
    out.println("<input type=\"hidden\" name=\"init\" value=\"SIGNON\">");
    out.println("<h2>");
    out.println(header);
    out.println("</h2>");

    out.println(message);

    out.println("<HR>");
    out.println("</form>");
    if (cdbean != null)
    {
        out.println(cdbean.getCopyright_div());
    }            
    out.println("</body></HTML>");
    CDTrace.methodReturn("CDLogoffResponse doIt()",this);
  }
}
