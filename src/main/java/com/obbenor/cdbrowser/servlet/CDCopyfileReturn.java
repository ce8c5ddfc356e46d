package com.obbenor.cdbrowser.servlet;

import com.obbenor.cdbrowser.bean.CDBean;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Writes a plain HTML result page showing a header and a message.
 */
public class CDCopyfileReturn implements CDAttribute {
	
	HttpServletRequest req = null;
	HttpServletResponse res = null;
	String message = null;
	String header = null;
	
	public CDCopyfileReturn(HttpServletRequest req, HttpServletResponse res, String header, String message) {
		this.req = req;
		this.res = res;
		this.message = message;
		this.header = header;
	}
	
	public void doIt() throws CDException {
	    HttpSession session = req.getSession(true);
	    CDBean cdbean = (CDBean) session.getAttribute("cdbean");
	    String node1 = "";
        if (cdbean != null) {
            node1 = cdbean.getDirect_node();
        }
		// Any failure while writing the page is reported as CDException code 12.
		try {
			res.setContentType("text/html;charset=UTF-8");
			PrintWriter out = res.getWriter();
			out.println("<HTML>");
			out.println("<HEAD>");
			if (cdbean != null) {
				out.println(cdbean.getCss_style());
				out.println(cdbean.getJavascript_nav(session));
			}
			out.println("<TITLE>" + header + "</TITLE>");
			out.println("<script language=\"JavaScript\" src=\"/cdbrowser/jsp/includes/return2SO.js\"></script>");
			out.println("</HEAD>");
			out.println("<BODY onload=\"setTimeoutWarning();\" onbeforeunload=\"tellParentToKeepGoing();\">");
			if (cdbean != null) {
				out.println(cdbean.getHeader_div());
			}
			out.println("<h2>");
			out.println(header);
			out.println("</h2>");
			out.println(message);
			out.println("<HR>");
			if (cdbean != null) {
				out.println(cdbean.getCopyright_div());
			}
			out.println("</BODY></HTML>");
		} catch (Exception e) {
			throw new CDException(12);
		}
	}
}
