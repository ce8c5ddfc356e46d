/*
 * Turns a CDException into user-facing text. handleServlet logs the text and sends it as a page
 * through CDMessage, while setBean puts it into a CDBean together with connection fields from the
 * request's parameter table. The text is the exception's optional string when set, or else a
 * message looked up by its code through the session, followed by localized text read from session
 * attributes.
 */
package com.obbenor.cdbrowser.servlet;

import com.obbenor.cdbrowser.bean.CDBean;

import java.io.IOException;
import java.util.Hashtable;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class CDHandleException implements CDAttribute {
	CDException cdexception ; 
	
public CDHandleException(CDException e) {

	super();
	this.cdexception = e; 
	
}
/**
 * Maps an exception code to the displayed return code by adding 700, e.g. code 5 gives "705".
 */
private String C2S(int i) {
	return Integer.toString(700 + i);
    }
public void doIt(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
	 // With no exception, handleUnknown runs, and it writes nothing to the response.
	 if (this.cdexception != null) 
	   this.handleServlet(req, res);
	 else  
	   this.handleUnknown(req, res);
}
private void handleServlet(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
	StringBuffer sbuf = new StringBuffer();
	
	HttpSession session = req.getSession(true);
			
	// A non-null but empty optional string adds nothing and also skips the code lookup, so the
	// text then starts with the return-code part.
	if (this.cdexception.getOptString() != null) {
		if (this.cdexception.getOptString().length() != 0) {
		   sbuf.append(CDUtils.replaceInvalidBrowserCharacters(this.cdexception.getOptString()));
		}
	}
	else 
	   sbuf.append(new CDString().getEMsg(this.cdexception.getCode(), session));
	
	sbuf.append(" " + (String)session.getAttribute("misc.returnCodeText") + " " + C2S(this.cdexception.getCode()));
	CDMessage cdmessage = new CDMessage(req, res);
	CDSyslog.syslog(sbuf.toString(), 1);
	cdmessage.doIt(sbuf.toString());

}
private void handleUnknown(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {

}
/**
 * set the bean properties
 */
public CDBean setBean(Hashtable CDParmTable, HttpSession session) {
	
	CDBean mybean = new CDBean();
	StringBuffer sbuf = new StringBuffer();
	
	if (this.cdexception.getOptString() != null) {
	    if (this.cdexception.getOptString().length() != 0) {
		sbuf.append(this.cdexception.getOptString());
	    }
	} else {
	    sbuf.append(new CDString().getEMsg(this.cdexception.getCode(), session));
	}
	sbuf.append(" " + (String)session.getAttribute("misc.tryAgainText"));

	String temp = null;

	temp = CDUtils.getHashString(CDParmTable, "direct_node");
	if (temp != null) {
	   if (temp.length() > 0) {
	   	  mybean.setNode(temp);
	   }
	}
  
       temp = CDUtils.getHashString(CDParmTable, "user_id");
       if (temp != null) {
       		if (temp.length() > 0) {
       	   		mybean.setUser(temp);
       		}
       }
        temp = CDUtils.getHashString(CDParmTable, "ip");
        if (temp != null) {
            if (temp.length() > 0) {
                mybean.setIp(temp);
                }
        }
        temp = CDUtils.getHashString(CDParmTable, "port");
        if (temp != null) {
            if (temp.length() > 0) {
                mybean.setPort(temp);
                }
        }

        temp = CDUtils.getHashString(CDParmTable, "protocol");
        if (temp != null) {
            if (temp.length() > 0) {
                    mybean.setProtocol(temp);
            }
        }

	if  (sbuf.toString() != null) {
	      if (sbuf.toString().length() > 0)  {
	      	  mybean.setMessage(sbuf.toString());
	          CDSyslog.syslog(sbuf.toString(), 1);
	      }
	}
	
      return(mybean);
}}
