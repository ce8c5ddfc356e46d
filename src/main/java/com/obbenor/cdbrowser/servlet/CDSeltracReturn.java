/*
 * Turns a CDTrac's trace settings into a CDTracBean for the trace form. doChg clears any old bean,
 * titles the form from the session's language bean, copies every setting through fillInBean,
 * stores the bean as cdtracbean and redirects to tracing.jsp. The form action CHGTRACREQ sends the
 * submitted form back to the change path of CDSeltracRequest. The session field is set in the
 * constructor and read by fillInBean, while doChg uses the session passed to it.
 */
package com.obbenor.cdbrowser.servlet;

import com.obbenor.cd.sdk.CDTrac;
import com.obbenor.cd.sdk.Node;
import com.obbenor.cdbrowser.bean.CDLangBean;
import com.obbenor.cdbrowser.bean.CDTracBean;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
  *  returned CDTrac object
  */
public class CDSeltracReturn implements CDAttribute
{
   Node node=null;
   HttpServletRequest req=null;
   HttpServletResponse res=null;
   CDLangBean langBean;

   CDAPIWrapper apiwrapper = null;
   CDTrac cdTrac = null;

   /**
     * Constructor
     * @param req HttpServletRequest
     * @param res HttpservletResponse
     * @param filename not used
     * @param node node
     * @param apiwrapper API wrapper
     */
   public CDSeltracReturn(HttpServletRequest req,HttpServletResponse res,
							String filename,Node node,
						CDAPIWrapper apiwrapper)
   {
      this.req=req;
      this.res=res;
      this.node=node;
      this.apiwrapper = apiwrapper;
	  session=req.getSession(true);
      // The language bean must already be in the session; if it is missing, doChg's title lookup
      // throws and surfaces as error code 12.
      langBean=(CDLangBean)req.getSession().getAttribute("langBean");
   }

	/**
	 * Copies each setting straight from the trace object, except the output filename, which gets a
	 * default when empty; the session must hold defaultos and version.
	 */
	private void fillInBean(CDTracBean bean, CDTrac nd) {
		String osname=(String)session.getAttribute("defaultos");
		String version=(String)session.getAttribute("version");
		bean.setCmgr(nd.getCmgr());
		bean.setComm(nd.getComm());
		bean.setDebug(nd.getDebug());
		bean.setOutputFile(nd.getFilename());
		if(nd.getFilename().equals("")) {
			// Version is compared as a string, not a number: "3500" and "35" both sort after
			// "3499" and keep the empty name, while "10000" sorts before it and gets CDTRACE.CDT.
			if(osname.equalsIgnoreCase("UNIX")&&version.compareTo("3499")>0) {
				;
			} else {
				bean.setOutputFile("CDTRACE.CDT");
			}
		}
		bean.setCmgrOutputFile(nd.getFilenameCmgr());
		bean.setPmgrOutputFile(nd.getFilenamePmgr());
		bean.setSmgrSnodeOutputFile(nd.getFilenameSmgrSnode());
		bean.setMaxSize(nd.getFileSize());
		bean.setMain(nd.getMain());
		bean.setModifySessions(nd.getModify());
		bean.setNodeTrace(nd.getNodeTrace());
		bean.setServer(nd.getServer());
		bean.setPmgr(nd.getPmgr());
		bean.setPnode(nd.getPnode());
		bean.setProcessNames(nd.getProcessNames());
		bean.setProcessNumbers(nd.getProcessNumbers());
		bean.setSmgr(nd.getSmgr());
		bean.setSmgrSnode(nd.getSmgrSnode());
		bean.setSnode(nd.getSnode());
		bean.setDestSnodeNames(nd.getSnodeDestination());
		bean.setStat(nd.getStat());
		bean.setWrap(nd.getWrap());
	}

   /**
     * Method to display the form
     * @param session HttpSession
     * @param nd trace settings
     * @exception CDException thrown when the form cannot be displayed
     */
   public void doChg(HttpSession session,CDTrac nd)
				throws CDException
   {
		try {
	  		// Removing the old bean first keeps a stale form from showing if building the new one
	  		// fails.
	  		session.removeAttribute("cdtracbean");
			CDTracBean nbean=new CDTracBean();
			nbean.setTitle(langBean.getCDString("tracing.chgParmsTitle"));
			nbean.setButton(langBean.getCDString("tracing.chgParmsButton"));
			// This action value routes the submitted form to the CHGTRACREQ branch of
			// CDSeltracRequest.
			nbean.setAction("CHGTRACREQ");

			fillInBean(nbean, nd);

		  	session.setAttribute("cdtracbean",nbean);

     		String url=apiwrapper.getJSPPath()+"tracing.jsp";
      		res.sendRedirect(url);
		}
   		catch ( Exception e)
   		{
      		// Any failure, including a missing language bean or a failed redirect, is reported as
      		// error code 12.
      		throw new CDException(12);
   		}
   }

   HttpSession session=null;

}
