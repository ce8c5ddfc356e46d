/*
 * Shows native-command results: doChg swaps the session's "cdncmdbean" for a new bean holding the
 * localized title and button, the CHGNCMDREQ action, the results and the command, then redirects
 * to nativecmd.jsp under the API's JSP path. The language bean comes from the session in the
 * constructor, so it must already be stored there.
 */
package com.obbenor.cdbrowser.servlet;

import com.obbenor.cd.sdk.CDNcmd;
import com.obbenor.cd.sdk.Node;
import com.obbenor.cdbrowser.bean.CDLangBean;
import com.obbenor.cdbrowser.bean.CDNcmdBean;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class CDSelncmdReturn implements CDAttribute
{
    Node node = null;
    HttpServletRequest req = null;
    HttpServletResponse res = null;
    CDLangBean langBean;
    CDAPIWrapper myCDAPI = null;
    
    CDNcmd cdNcmd = null;
    public CDSelncmdReturn(HttpServletRequest Req,HttpServletResponse Res,String Filename,Node Node,CDAPIWrapper thisCDAPI)
    {
        req = Req;
        res = Res;
        node = Node;
        myCDAPI = thisCDAPI;
        langBean = (CDLangBean)req.getSession().getAttribute("langBean");
    }
    private void fillInBean(CDNcmdBean bean,CDNcmd nd)
    {
    		bean.setNativeCommandResults(nd.getData());
    }
    public void doChg(HttpSession session, CDNcmd cdNcmd, String results,String command) throws CDException
    {
        try
        {
        		// The old bean is removed before the new one is stored under the same name.
        		session.removeAttribute("cdncmdbean");
			CDNcmdBean nbean = new CDNcmdBean();
			nbean.setTitle(langBean.getCDString("Native Command Results"));
			nbean.setButton(langBean.getCDString("nativecmd.noneButton"));
			nbean.setAction("CHGNCMDREQ");
			nbean.setNativeCommandResults(results);
			nbean.setNativeCommand(command);
			session.setAttribute("cdncmdbean",nbean);
			String url = myCDAPI.getJSPPath() + "nativecmd.jsp";
            res.sendRedirect(url);
        }
        catch (Exception e)
        {
            // Any failure, including a failed redirect or a missing language bean, is reported as
            // error code 12.
            throw new CDException(12);
        }
    }
}
