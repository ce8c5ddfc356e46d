package com.obbenor.cdbrowser.servlet;

import com.obbenor.cdbrowser.bean.CDBean;

import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class CDStatus extends CDGenericMessage implements CDAttribute {
	/**
	 * Poll interval in seconds, used when refresh_status is missing, unreadable or not positive.
	 */
	int REFRESH_DEFAULT = 10;

	public CDStatus(HttpServletRequest req, HttpServletResponse res) {
		super(req, res);
	}

	public CDStatus(HttpServletRequest req, HttpServletResponse res, Hashtable parmTable) {
		super(req, res, parmTable);
	}

	public void doFirst() throws java.io.IOException {

		int refresh = REFRESH_DEFAULT;
		// A missing or non-numeric value makes parseInt throw, so the catch keeps the default and
		// logs it; a zero or negative value is replaced without logging. Example: "30" gives 30,
		// while "-5" or "abc" gives 10.
		try {
			refresh = Integer.parseInt((String) parmTable.get("refresh_status"));
			if (refresh <= 0) {
				refresh = REFRESH_DEFAULT;
			}
		} catch (Exception e) {
			CDSyslog.syslog("refresh_status value is not valid, reset to " + REFRESH_DEFAULT + ".", 2);
		}
		HttpSession session = req.getSession(true);
		res.setContentType("text/html;charset=UTF-8");
		java.io.PrintWriter out = res.getWriter();
		CDBean cdbean = (CDBean) session.getAttribute("cdbean");

		out.println("<HTML>");
		out.println("<HEAD>");
		if (cdbean != null) {
			out.println(cdbean.getCss_style());
			out.println(cdbean.getJavascript_nav(session));
		}
		// The interval is passed back in the URL so each reload keeps the same rate; with refresh
		// 30 the page reloads after 30 seconds with refresh_status=30.
		out.println("<META  HTTP-EQUIV=\"Refresh\" CONTENT=\"" + refresh + "; URL=/servlet/MailboxServlet?operation=STATUS&refresh_status=" + refresh + "\">");
		out.println("<TITLE>Processing Page</TITLE>");
		out.println("<script language=\"JavaScript\" src=\"/cdbrowser/jsp/includes/return2SO.js\"></script>");
		out.println("</HEAD>");
		out.println("<BODY onload=\"setTimeoutWarning();\" onbeforeunload=\"tellParentToKeepGoing();\">");
		if (cdbean != null) {
			out.println(cdbean.getHeader_div());
		}
		out.println("<HR>");
		// The heading comes from the session attribute subproc.waitTransferText; when that
		// attribute is absent, string concatenation prints the word null.
		out.println("<CENTER><H2>" + (String) session.getAttribute("subproc.waitTransferText") + "</H2>");
		out.println("<HR>");
		if (cdbean != null) {
			out.println(cdbean.getCopyright_div());
		}
		out.println("</BODY></HTML>");
	}

	public void doIt(String message) throws java.io.IOException {
		int refresh = REFRESH_DEFAULT;
		try {
			refresh = Integer.parseInt((String) parmTable.get("refresh_status"));
			if (refresh <= 0) {
				refresh = REFRESH_DEFAULT;
			}
		} catch (Exception e) {
			CDSyslog.syslog("refresh_status value is not valid, reset to " + REFRESH_DEFAULT + ".", 2);
		}
		res.setContentType("text/html;charset=UTF-8");
		java.io.PrintWriter out = res.getWriter();
		HttpSession session = req.getSession(true);
		CDBean cdbean = (CDBean) session.getAttribute("cdbean");
		// Unlike doFirst, a missing session bean is replaced by a fresh one, so the header and
		// footer come from a default bean.
		if (cdbean == null) {
			cdbean = new com.obbenor.cdbrowser.bean.CDBean();
		}
		out.println("<HTML>");
		out.println("<HEAD>");
		if (cdbean != null) {
			out.println(cdbean.getCss_style());
			out.println(cdbean.getJavascript_nav(session));
		}
		out.println("<TITLE>Servlet Response Message</TITLE>");
		out.println("<script language=\"JavaScript\" src=\"/cdbrowser/jsp/includes/return2SO.js\"></script>");
		out.println("</HEAD>");
		out.println("<BODY onload=\"setTimeoutWarning();\" onbeforeunload=\"tellParentToKeepGoing();\">");
		if (cdbean != null) {
			out.println(cdbean.getHeader_div());
		}
		out.println("<HR>");
		// The message is written unchanged, so callers can put HTML markup in it.
		out.println(message);
		out.println("<HR>");
		if (cdbean != null) {
			out.println(cdbean.getCopyright_div());
		}
		out.println("</BODY></HTML>");
	}

}
