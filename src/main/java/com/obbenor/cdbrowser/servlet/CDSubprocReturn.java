package com.obbenor.cdbrowser.servlet;

import com.obbenor.cdbrowser.bean.CDBean;
import com.obbenor.cdbrowser.bean.CDLangBean;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * 
 * Writes a simple HTML response page around a given message,
 * without going through the CDMessage class.
 * 
 */
public class CDSubprocReturn implements CDAttribute {
	protected HttpServletRequest req;
	protected HttpServletResponse res;
	CDLangBean langBean;

	public CDSubprocReturn(HttpServletRequest req, HttpServletResponse res)
	{
		this.req = req;
		this.res = res;
		// The language bean is read once, when the object is created. It has to be in the session
		// at that point, because doIt calls it without a null check.
		langBean = (CDLangBean) req.getSession().getAttribute("langBean");
	}
	
	public void doIt(
		String message
	) 
	throws IOException
	{
	    //set output content type and get output stream/writer
		res.setContentType("text/html;charset=UTF-8");
		PrintWriter out = res.getWriter ();

        // getSession(true) creates a session if none exists, so a new session has no cdbean and
        // gets the bare page.
        HttpSession session1 = req.getSession(true); 
		CDBean cdbean = (CDBean) session1.getAttribute("cdbean");
		String node1 = "";
		
		if(cdbean != null)
        {
		  	node1 = cdbean.getDirect_node();
        }

        out.println( "<HTML>" );
        out.println( "<HEAD>" );
       if(cdbean!=null)
		{				        
			out.println(cdbean.getCss_style());
			out.println(cdbean.getJavascript_nav(session1));
		}
		out.println("<script language=\"JavaScript\" src=\"/cdbrowser/jsp/includes/return2SO.js\"></script>");
		out.println ("</HEAD>");
		out.println ("<BODY onload=\"setTimeoutWarning();\" onbeforeunload=\"tellParentToKeepGoing();\">");
		if(cdbean!=null)
		{
			out.println(cdbean.getHeader_div());
		}

        out.println ("<h2>");
        out.println(langBean.getCDString("subproc.responseText"));
       
        out.println ("</h2>");
        // The message is written as raw HTML with no escaping.
        out.println (message);

        out.println ("<HR>");
				if(cdbean!=null)
				{
					out.println(cdbean.getCopyright_div());
				}
        out.println("</body></HTML>");
		CDTrace.methodReturn("CDSubprocReturn doIt()", this);
	}	
}
