package com.obbenor.cdbrowser.servlet;

import com.obbenor.cdbrowser.bean.CDBean;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * The sole purpose of this class is to write the Message and redirect the user.
 * This will write the information to the user whether it's an Error, 
 * success, or just general information.
 */
public class CDMessage extends CDGenericMessage implements CDAttribute {
    /**
     * Constructor.
     * @param req  The HttpServletRequest 
     * @param res  The HttpServletResponse 
     */
    public CDMessage(HttpServletRequest req, HttpServletResponse res) {
        super(req, res);
    }

    /**
     * Constructor.
     * @param req  The HttpServletRequest 
     * @param res  The HttpServletResponse 
     * @param parmTable  Not used
     */
    public CDMessage(HttpServletRequest req, HttpServletResponse res,
            Hashtable parmTable) {
        super(req, res);
    }

    /**
     * The doIt function accepts the message and displays it redirecting the user
     * back to the main Page.
     * @param message  The String that we want printed
     * @exception IOException
     */
    @Override
    public void doIt(String message) throws IOException {
        // The charset has to be set before getWriter is called. Otherwise the writer will not
        // encode in UTF-8.
        res.setContentType("text/html;charset=UTF-8"); // harcoded, harcoded, hardcoded!
        PrintWriter out = res.getWriter();
        HttpSession session = req.getSession(true);

        CDBean cdbean = (CDBean) session.getAttribute("cdbean");
        boolean msglookupError = false;
        // MSGLOOKUP_ERROR is a one-shot flag. It is removed here, so only this one page is written
        // without the bean parts.
        if (session.getAttribute("MSGLOOKUP_ERROR") != null) {
        	msglookupError = true;
        	session.removeAttribute("MSGLOOKUP_ERROR");
        }

        String node = "";
        if (cdbean != null) {
            node = cdbean.getDirect_node();
        }

        out.println("<HTML>");
        out.println("<HEAD>");
        // after a message lookup error the bean decorations are left out
		if (cdbean != null && msglookupError == false) {
			out.println(cdbean.getCss_style());
			out.println(cdbean.getJavascript_nav(session));
		}
        // If selmsg.servletRspTitle is missing from the session, the title prints as "null". The
        // same holds for selmsg.errorRspTitle below.
        out.println("<TITLE>" + 
                (String) session
                    .getAttribute("selmsg.servletRspTitle") +
                "</TITLE>");
        out
                .println("<script language=\"JavaScript\" src=\"/cdbrowser/jsp/includes/return2SO.js\"></script>");        
        out.println("</HEAD>");
        // setTimeoutWarning and tellParentToKeepGoing are not defined on this page. They must come
        // from the scripts written into the head above.
        out.println("<BODY onload=\"setTimeoutWarning();\" onbeforeunload=\"tellParentToKeepGoing();\">");
        if (cdbean != null && msglookupError == false) {
        	out.println(cdbean.getHeader_div());
        }
       
        out.println("<h2>");
        
        out.println((String) session
                .getAttribute("selmsg.errorRspTitle"));

        out.println("</h2>");
        
        // The message is written without escaping, so callers may pass HTML markup in it.
        out.println(message);
        out.println("<HR>");
        // Return parameters follow the rule only when a table is set. Otherwise the page ends
        // after the rule.
        if (parmTable != null) {
            CDReturnParm CDReturnParmInstance = new CDReturnParm(parmTable);
            CDReturnParmInstance.doIt(out);
        }
        if (cdbean != null && msglookupError == false) {
        	out.println(cdbean.getCopyright_div());
        }
        out.println("</BODY></HTML>");
    }

    /**
     * The printResponse function accepts the message and displays it redirecting the user
     * back to the main Page.
     * @param message  The String that we want printed
     * @param header  The String that we want printed as header
     * @exception IOException
     */
    public void printResponse(String message, String header) throws IOException {
        // The layout matches doIt, but the heading comes from the caller and there is no
        // MSGLOOKUP_ERROR check. The bean styling, navigation, header and footer appear whenever a
        // bean is in the session.
        res.setContentType("text/html;charset=UTF-8"); // harcoded, harcoded, hardcoded!
        PrintWriter out = res.getWriter();
        HttpSession session = req.getSession(true);
        
        CDBean cdbean = (CDBean) session.getAttribute("cdbean");

        String node = "";
        if (cdbean != null) {
            node = cdbean.getDirect_node();
        }

        out.println("<HTML>");
        out.println("<HEAD>");
        if (cdbean != null) {
			out.println(cdbean.getCss_style());
			out.println(cdbean.getJavascript_nav(session));
		}
        out.println("<TITLE>" + (String) session.getAttribute("selmsg.servletRspTitle") + "</TITLE>");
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
        if (parmTable != null) {
            CDReturnParm CDReturnParmInstance = new CDReturnParm(parmTable);
            CDReturnParmInstance.doIt(out);
        }
        if (cdbean != null) {
        	out.println(cdbean.getCopyright_div());
        }
        out.println("</BODY></HTML>");
    }

    /**
     * The printResponse function accepts the message and displays it redirecting the user
     * back to the main Page.
     * @param message  The String that we want printed as message
     * @param header  The String that we want printed as header
     * @param messageL  The String that we want printed as messageL, it is the long message description, 
     *               it can be null 
     * @param apiwrapper  The CDAPIWrapper
     * @exception IOException
     */
    public void printResponse(String message, String header, String messageL, CDAPIWrapper apiwrapper) throws IOException {
      
      // These three exact, case-sensitive messages redirect to a JSP and write no page. apiwrapper
      // is only used on these paths.
      if ( message != null && message.equals( "Process saved as" )){
        res.sendRedirect(apiwrapper.getJSPPath() + "savefile.jsp");        
      }else if ( message != null && message.equals( "Process exported to" )){
        res.sendRedirect(apiwrapper.getJSPPath() + "savepbfile.jsp");
      }else if ( message != null && message.equals( "Node entry exported to" )){
        res.sendRedirect(apiwrapper.getJSPPath() + "exportnode.jsp");
      }else{          
        // Any other message, including null, is rendered here. A null header or message prints as
        // "null".
        res.setContentType("text/html;charset=UTF-8"); // harcoded, harcoded, hardcoded!
        PrintWriter out = res.getWriter();
        HttpSession session = req.getSession(true);
        
        CDBean cdbean = (CDBean) session.getAttribute("cdbean");
 
        String node = "";
        if (cdbean != null) {
            node = cdbean.getDirect_node();
        }

        out.println("<HTML>");
        out.println("<HEAD>");
        if (cdbean != null) {
			out.println(cdbean.getCss_style());
			out.println(cdbean.getJavascript_nav(session));
		}
        out.println("<TITLE>" + (String) session.getAttribute("selmsg.servletRspTitle") + "</TITLE>");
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
        
        // The long description gets its own rule only when it is non-empty. It is written as is,
        // and its line breaks are not turned into <br>.
        if ( messageL != null && messageL.length() > 0 ) {
          out.println(messageL);
          out.println("<HR>");          
        }
        
        if (parmTable != null) {
            CDReturnParm CDReturnParmInstance = new CDReturnParm(parmTable);
            CDReturnParmInstance.doIt(out);
        }
        if (cdbean != null) {
        	out.println(cdbean.getCopyright_div());
        }
        out.println("</BODY></HTML>");
      }
    }
}
