/*
 * Builds a CDInitBean for the init-parameters page, stores it in the session under "cdinitbean",
 * and redirects to initparms.jsp. The bean is filled either from one CDInit record (doChg) or from
 * text collected across all records (doDisplay). Labels come from the session's langBean, which
 * the constructor reads. Any exception, including a failed redirect, becomes CDException code 12.
 */
package com.obbenor.cdbrowser.servlet;

import com.obbenor.cd.sdk.CDInit;
import com.obbenor.cd.sdk.Node;
import com.obbenor.cdbrowser.bean.CDInitBean;
import com.obbenor.cdbrowser.bean.CDLangBean;

import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class CDSelinitReturn implements CDAttribute
{
	Node node = null;
	HttpServletRequest req = null;
	HttpServletResponse res = null;
	CDLangBean langBean;
	CDAPIWrapper apiwrapper = null;
	CDInit cdInit = null;

	public CDSelinitReturn (HttpServletRequest req, HttpServletResponse res, String filename, Node node, CDAPIWrapper apiwrapper)
	{
		this.req = req;
		this.res = res;
		this.node = node;
		this.apiwrapper = apiwrapper;
		// Read once here; every label in both methods comes from this bean.
		langBean = (CDLangBean)req.getSession().getAttribute("langBean");
	}  /* CDSelinitReturn */
	
	/**
	 * Strips one pair of surrounding double quotes from the data. For example, "\"a=b\"" becomes
	 * a=b, and a lone quote character becomes an empty string.
	 */
	private void fillInBean(CDInitBean bean, CDInit nd)
	{
		String ipdata = nd.getInitparmData();

		// strip surrounding double quotes
		if( ipdata != null && ipdata.length() > 0 && ipdata.charAt(0) == '"' && ipdata.charAt(ipdata.length()-1) == '"' )
			bean.setInitParms(ipdata.substring(1,ipdata.length()-1));
		else
			bean.setInitParms(ipdata);

		bean.setServer(nd.getServer());
	}  /* fillInBean() */

	public void doChg(HttpSession session, CDInit cdInit) throws CDException
	{
		try {
			// Drops any earlier bean before the new one is stored.
			session.removeAttribute("cdinitbean");

			CDInitBean nbean = new CDInitBean();
			nbean.setTitle(langBean.getCDString("initparms.chgTitle"));
			nbean.setOS390Title(langBean.getCDString("initparms.os390Title"));
			nbean.setButton(langBean.getCDString("initparms.chgButton"));
			// Submitting the form sends CHGINITREQ, which leads to the change branch of
			// CDSelinitRequest.
			nbean.setAction("CHGINITREQ");

			fillInBean(nbean, cdInit);
			session.setAttribute("cdinitbean", nbean);

			String url = apiwrapper.getJSPPath() + "initparms.jsp";
			// Issued after the bean is stored so that the page can find it.
			res.sendRedirect(url);
		} catch (Exception e) {
			throw new CDException(12);
		}
	}  /* doChg() */

	public void doDisplay(HttpSession session, CDInit cdInit, String results, Hashtable CDParmTable) throws CDException
	{
		try {
			String defaultOS = (String)session.getAttribute("defaultos");

			session.removeAttribute("cdinitbean");

			CDInitBean nbean = new CDInitBean();
			nbean.setTitle(langBean.getCDString("initparms.chgTitle"));
			nbean.setOS390Title(langBean.getCDString("initparms.os390Title"));
			// On OS390 the button refreshes with SELINIT, and the server name is uppercased so
			// that the refresh queries the same server.
			if( defaultOS.equalsIgnoreCase("OS390") ) {
				nbean.setAction("SELINIT");
				nbean.setButton(langBean.getCDString("initparms.refButton"));
				String temp = CDUtils.getHashString(CDParmTable, "server");
				if( temp != null ) nbean.setServer(temp.toUpperCase());
			}
			else {
				nbean.setAction("CHGINITREQ");
				nbean.setButton(langBean.getCDString("initparms.chgButton"));
			}

			// This is the CDSelinitCmd text: a leading CRLF, then one line per record.
			nbean.setInitParms(results);
			session.setAttribute("cdinitbean", nbean);

			String url = apiwrapper.getJSPPath() + "initparms.jsp";
			res.sendRedirect(url);
		} catch (Exception e) {
			throw new CDException(12);
		}
	}  /* doDisplay() */
}
