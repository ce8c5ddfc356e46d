package com.obbenor.cdbrowser.servlet;

import com.obbenor.cd.sdk.Node;
import com.obbenor.cdbrowser.bean.CDBean;
import com.obbenor.cdbrowser.bean.CDLangBean;
import com.obbenor.cdbrowser.bean.CDRelateBean;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class CDRelateReturn implements CDAttribute {
    
    Node node = null;
    HttpServletRequest req = null;
    HttpServletResponse res = null;
    CDAPIWrapper apiwrapper = null;
   
    CDLangBean langBean;
    
    /**
     * 
     * @param req
     * @param res
     * @param node
     * @param apiwrapper
     */
    public CDRelateReturn(HttpServletRequest req, HttpServletResponse res, Node node, CDAPIWrapper apiwrapper) {
        this.req = req;
        this.res = res;
        this.node = node;
        this.apiwrapper = apiwrapper;
        // Every translated label and title in both methods comes from this bean.
        langBean = (CDLangBean)req.getSession().getAttribute("langBean");
    }
    
    /**
     * 
     * @param session
     * @param resultNodes
     * @param resultOthers
     * @param errorString
     * @param operation
     * @throws CDException
     */
    public void doItSelect(HttpSession session,
            					String resultNodes, 
                                String resultOthers, 
                                String errorString, 
                                String operation) throws CDException {
        try {
            // The old bean is removed first, so a failure below leaves no stale bean from an
            // earlier selection.
            session.removeAttribute("cdrelatebean");
            CDRelateBean nbean = new CDRelateBean();
            nbean.setTitle(langBean.getCDString("relate.title"));
            nbean.setNodes(resultNodes);
            // errorString is a lookup key, empty on success, so it goes through the language bean
            // rather than being shown as it stands.
            nbean.setErrorString(langBean.getCDString(errorString));
            if (operation.equals("SELNODELU")) {
                // These action codes are the operations the page sends back;
                // CDRelateCmd.prepareRelCmd turns RELNODELU into an LU relate and DELRELNODELU
                // into an LU relate delete.
                nbean.setActionRel("RELNODELU");
                nbean.setActionDel("DELRELNODELU");
                nbean.setButtonRel(langBean.getCDString("relate.relNodeLuButton"));
                nbean.setButtonDel(langBean.getCDString("relate.delNodeLuButton"));
                nbean.setOthersLabel(langBean.getCDString("relate.lusLabel"));
            }
            else {
                // Any operation other than SELNODELU takes the API manager path, with RELNODEAPI
                // and DELRELNODEAPI as the follow-up actions.
                nbean.setActionRel("RELNODEAPI");
                nbean.setActionDel("DELRELNODEAPI");
                nbean.setButtonRel(langBean.getCDString("relate.relNodeApiButton"));
                nbean.setButtonDel(langBean.getCDString("relate.delNodeApiButton"));
                nbean.setOthersLabel(langBean.getCDString("relate.apimgrsLabel"));
            }
            nbean.setOthers(resultOthers);
            session.setAttribute("cdrelatebean", nbean);
            String url = apiwrapper.getJSPPath() + "relate.jsp";
            // Any exception, including one thrown by the redirect, is reported as code 12.
            res.sendRedirect(url);
        } catch (Exception e) {
            throw new CDException(12);
        }
    }
    
    /**
     * 
     * @param message
     * @throws CDException
     */
    public void doItRelate(String message) throws CDException {
        
        try {
            // The content type with charset is set before getWriter, so the writer encodes the
            // page as UTF-8.
            res.setContentType("text/html;charset=UTF-8");
            PrintWriter out = res.getWriter();
            HttpSession session = req.getSession(true);
            CDBean cdbean = (CDBean) session.getAttribute("cdbean");
            String node1 = "";
            if (cdbean != null) {
                node1 = cdbean.getDirect_node();
            }
            /* construct the response page to the browser */
            out.println("<HTML>");

            out.println("<HEAD>");
            if (cdbean != null) {
                out.println(cdbean.getCss_style());
                out.println(cdbean.getJavascript_nav(session));
            }
            out.println("<script language=\"JavaScript\" src=\"/cdbrowser/jsp/includes/return2SO.js\"></script>");
            out.println("</HEAD>");
            out.println("<BODY onload=\"setTimeoutWarning();\" onbeforeunload=\"tellParentToKeepGoing();\">");
            if (cdbean != null) {
                out.println(cdbean.getHeader_div());
            }
            out.println("<h2>");
            out.println(langBean.getCDString("relate.responseTitle"));
            out.println("</h2>");
            out.println(message);
            out.println("<HR>");
            if (cdbean != null) {
                out.println(cdbean.getCopyright_div());
            }
            out.println("</body></HTML>");            
        }
        catch (Exception e) {
            throw new CDException(12);
        }
        CDTrace.methodReturn("CDRelateReturn doIt()", this);
    }
    
} //end of CDRelateReturn
