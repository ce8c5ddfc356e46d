package com.obbenor.cdbrowser.servlet;

import com.obbenor.cd.sdk.CDXlat;
import com.obbenor.cd.sdk.Node;
import com.obbenor.cdbrowser.bean.CDLangBean;
import com.obbenor.cdbrowser.bean.CDXlatBean;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
  *  returned CDXlat object
  */
public class CDSelxlatReturn implements CDAttribute
{
   /**
    * Builds a CDXlatBean from a CDXlat, stores it in the session as cdxlatbean and redirects to
    * transtable.jsp.
    */
   Node node=null;
   HttpServletRequest req=null;
   HttpServletResponse res=null;
   CDLangBean langBean;

   CDAPIWrapper apiwrapper = null;
   CDXlat cdXlat = null;
   String filepath = null;
   CDFile xlatFile = null;
   /**
     * Constructor
     * @param req HttpServletRequest
     * @param res HttpservletResponse
     * @param filename not used
     * @param node node
     * @param apiwrapper API wrapper
     */
   public CDSelxlatReturn(HttpServletRequest req,HttpServletResponse res,
							String filename,Node node,
						CDAPIWrapper apiwrapper)
   {
      this.req=req;
      this.res=res;
      this.node=node;
      this.apiwrapper = apiwrapper;

      // langBean must already be in the session, or the title lookups fail. This class keeps no
      // session field and uses the session passed to each method.
      langBean=(CDLangBean)req.getSession().getAttribute("langBean");
   }

   /**
     * Method for Add
     * @param session HttpSession
     * @param cdXlat translation table data
     * @exception CDException thrown when the form cannot be displayed
     */
   public void doAdd(HttpSession session,CDXlat cdXlat)
				throws CDException
   {

		try {
	  		// Any earlier bean is removed before the new one is built.
	  		session.removeAttribute("cdxlatbean");
			CDXlatBean nbean=new CDXlatBean();
			nbean.setTitle(langBean.getCDString("xlatetab.addXlateTitle"));
			nbean.setButton(langBean.getCDString("xlatetab.addXlateButton"));
			// The form posts back as ADDXLATREQ, which selects the add branch of CDSelxlatRequest.
			nbean.setAction("ADDXLATREQ");

			fillInBean(nbean, cdXlat);

		  	session.setAttribute("cdxlatbean",nbean);

     		String url=apiwrapper.getJSPPath()+"transtable.jsp";
      		res.sendRedirect(url);
		}
   		catch ( Exception e)
   		{
      		// Every failure, including a null cdXlat and a failed redirect, is reported as
      		// CDException(12).
      		throw new CDException(12);
   		}
   }

   /**
     * Method to display the CHGXLATREQ
     * @param session HttpSession
     * @param cdXlat translation table data
     * @exception CDException thrown when the form cannot be displayed
     */
   public void doChg(HttpSession session,CDXlat cdXlat)
				throws CDException
   {
		try {
	  		session.removeAttribute("cdxlatbean");
			CDXlatBean nbean=new CDXlatBean();
			nbean.setTitle(langBean.getCDString("xlatetab.chgXlateTitle"));
			nbean.setButton(langBean.getCDString("xlatetab.chgXlateButton"));
			// The form posts back as CHGXLATREQ, which selects the change branch of
			// CDSelxlatRequest.
			nbean.setAction("CHGXLATREQ");

			fillInBean(nbean, cdXlat);

		  	session.setAttribute("cdxlatbean",nbean);

     		String url=apiwrapper.getJSPPath()+"transtable.jsp";
      		res.sendRedirect(url);
		}
   		catch ( Exception e)
   		{
      		throw new CDException(12);
   		}
   }

   /**
     * Method to display the form
     * @param session HttpSession
     * @param cdXlat translation table data
     * @exception CDException thrown when the form cannot be displayed
     */
   public void doView(HttpSession session,CDXlat cdXlat)
				throws CDException
   {
		try {
	  		session.removeAttribute("cdxlatbean");
			CDXlatBean nbean=new CDXlatBean();
			nbean.setTitle(langBean.getCDString("xlatetab.viewXlateTitle"));
			// The button uses the same view title key as the title.
			nbean.setButton(langBean.getCDString("xlatetab.viewXlateTitle"));
			nbean.setAction("VIEWXLATREQ");
			fillInBean(nbean, cdXlat);

		  	session.setAttribute("cdxlatbean",nbean);

     		String url=apiwrapper.getJSPPath()+"transtable.jsp";
      		res.sendRedirect(url);
		}
   		catch ( Exception e)
   		{
      		throw new CDException(12);
   		}
   }

	/**
	 * Only the name and data are copied. nd must not be null.
	 */
	private void fillInBean(CDXlatBean bean, CDXlat nd) {
		bean.setData(nd.getTransTableData());
		bean.setName(nd.getTransTableName());
	}

}
