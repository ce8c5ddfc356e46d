/*
 * Writes the message-lookup result page: a title and heading from the session's CDLangBean, the
 * short message and, when present, the long description after a rule. The constructor captures the
 * request, response and texts and fetches langBean from the session, so langBean must already be
 * stored there before doIt runs.
 */
package com.obbenor.cdbrowser.servlet;

import com.obbenor.cdbrowser.bean.CDBean;
import com.obbenor.cdbrowser.bean.CDLangBean;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * The class is to display the message in the msglookup command.
 * The message will be printed in the HTTP response.
 */				
public class CDMsglookupReturn implements CDAttribute {


	HttpServletRequest req = null;
	HttpServletResponse res = null;	
	CDLangBean langBean;
	String message = null;
    String messageL = null;

	public void doIt() throws CDException {
		HttpSession session = req.getSession(true);				   
		CDBean cdbean = (CDBean) session.getAttribute("cdbean");

		String node = "";
		if (cdbean != null) {
			node = cdbean.getDirect_node();
		}
        		
		try { 
			res.setContentType("text/html;charset=UTF-8");
			PrintWriter out = res.getWriter(); 
            out.println("<HTML>");
			out.println("<HEAD>"); 
            out.println("<TITLE>" + langBean.getCDString("selmsg.resultsTitle") + "</TITLE>");
        
            out.println("<script language=\"JavaScript\" src=\"/cdbrowser/jsp/includes/return2SO.js\"></script>");            
            out.println("</HEAD>");
			
            out.println("<BODY onload=\"setTimeoutWarning();\" onbeforeunload=\"tellParentToKeepGoing();\">");
			out.println("<h2>");
			out.println(langBean.getCDString("selmsg.rspTitle"));
			out.println("</h2>");
			out.println(message);
            
            // A null long description skips this block, while an empty one still prints the
            // closing tags and a rule.
            if (messageL != null) { 
                out.println("</div></A> </td></tr></table>");
                
                int index = 0;
                StringBuffer sb = null;
                
                /* Replace all "" with " */
                while (index != -1) {
                    // Each doubled quote collapses to one, and index++ steps past the kept quote,
                    // so a run of four quotes becomes two. For a""b""c the loop finds index 1 and
                    // gives a"b""c, then finds index 3 and gives a"b"c, then ends.
                    index = messageL.indexOf("\"\"", index);
                    if (index != -1) {
                        sb = new StringBuffer(messageL);
                        sb.replace(index, index+2, "\"");
                        messageL = sb.toString();
                        index++;    // past the quote kept
                    }    
                }
                                
                /* Format in case of multi lines*/
                messageL = 
                    CDUtils.replaceSubstring(messageL, "\n", "<br>");                                
                messageL = 
                    CDUtils.replaceSubstring(messageL, "\r", "<br>");

                out.println("<HR>");
                out.println(messageL);
            }
                                
			out.println("<HR>");
			out.println("</BODY></HTML>");
		} catch(Exception e) {
			throw new CDException(12);
		}
		return;
	} /* end of doIt */

	public CDMsglookupReturn(HttpServletRequest req, HttpServletResponse res, String message, String messageL) {
		this.req = req;
		this.res = res;	
		this.message = message;
        this.messageL = messageL;
		this.langBean = (CDLangBean)req.getSession().getAttribute("langBean");

	} /* end of constructor */

} /* end of CDMsglookupReturn */
