/*
 * Builds the text of an IF statement from a CDIfBean kept in the HTTP session under "ifbean".
 * newBean or setBean put the bean in the session, and setBean copies request parameters into it,
 * while kqvToBean fills it from a KQVString; setBean and kqvToBean also set the inherited
 * stepLabel and description. getUrl reloads the bean from the session before the JSP is shown, and
 * getString renders it with the operator turned into its two-letter form.
 */
package com.obbenor.cdbrowser.servlet;

import com.obbenor.cd.sdk.KQVString;
import com.obbenor.cdbrowser.bean.CDIfBean;

import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class CDStmtIf extends CDStmt implements CDAttribute {
	
	/**
	 * Null until newBean, getUrl or setBean assigns it; fillInBean, getString and kqvToBean all
	 * need it non-null.
	 */
	CDIfBean mybean = null;
	
	public CDStmtIf(HttpServletRequest req, HttpServletResponse res,
			String command, Hashtable parmTable, CDAPIWrapper cda) {
		super(req,res,command,parmTable,cda);
		
	}
	
	/**
	 * Copies only label, operator and return code, not the step label; oldStmt must be a CDStmtIf
	 * with a bean, or the cast or field access fails.
	 */
	public void fillInBean(CDStmt oldStmt) {
		mybean.setCcode(((CDStmtIf)oldStmt).mybean.getCcode());
		mybean.setLabel(((CDStmtIf)oldStmt).mybean.getLabel());
		mybean.setOperator(((CDStmtIf)oldStmt).mybean.getOperator());
	}

	public String getString() {
		StringBuffer cmd = new StringBuffer("");
		String temp = null;
		String temp1 = null;
		String temp2 = null;
		
		// STEPLABEL
		temp = mybean.getSteplabel();
		if(temp != null && temp.length() > 0) {
			cmd.append(temp);
		}
		cmd.append(" IF ");
		temp = mybean.getLabel();
		if(temp != null && temp.length() > 0) {
			temp1 = mybean.getOperator();
			if(temp1 != null && temp1.length() > 0) {
				temp1 = convertOperator(temp1);
				temp2 = mybean.getCcode();
				if(temp2 != null && temp2.length() > 0) {
					// The condition is emitted only when label, operator and code are all
					// non-empty, otherwise " IF  THEN" follows the step label. E.g. label STEP1,
					// operator "Less than", code 4 passes "(STEP1 LT  4)" to splitStream, with two
					// spaces from the extra " " piece.
					splitStream(cmd,"("+temp+" "+temp1+" "+" "+temp2+")");
				}
			}
		}
		cmd.append(" THEN");

		return(cmd.toString());
	}

	public String getUrl() {
		mybean = (CDIfBean) session.getAttribute("ifbean");
		return(apiwrapper.getJSPPath() + "StmtIf.jsp");
	}

	public void newBean() {
		mybean = new CDIfBean();
		// A new condition defaults to equal-to zero, which getString renders as EQ 0.
		mybean.setOperator("Equal to");
		mybean.setCcode("0");
		session.setAttribute("ifbean", mybean);
	}
	
	public void setBean(HttpSession session) {
		String temp;
		this.session = session;

		CDUtils.getHashString(CDParmTable, "operation");
		mybean = (CDIfBean) session.getAttribute("ifbean");
		if(mybean == null) {
			mybean = new CDIfBean();
		}

		temp = CDUtils.getHashString(CDParmTable, "steplabel");
		mybean.setSteplabel(temp);

		temp = CDUtils.getHashString(CDParmTable, "label");
		mybean.setLabel(temp);

		temp = CDUtils.getHashString(CDParmTable, "operator");
		mybean.setOperator(temp);

		temp = CDUtils.getHashString(CDParmTable, "ccode");
		mybean.setCcode(temp);

		session.setAttribute("ifbean", mybean);

		stmtType = CDUtils.getHashString(CDParmTable, "stmtType");
		stepLabel = CDUtils.getHashString(CDParmTable, "steplabel");
		// An absent steplabel parameter gives an empty stepLabel, while the bean keeps null.
		if (stepLabel == null) {
			stepLabel = "";
		}
		stmtNum = CDUtils.getHashString(CDParmTable, "stmtnum");
		description = "IF (" + mybean.getLabel() + " " + mybean.getOperator()
				+ " " + mybean.getCcode() + ")";

	}

	public void setSessionBean(HttpSession sess) {
		session = sess;
		session.setAttribute("ifbean", mybean);
	}

	public void kqvToBean(KQVString kqvs) {
		// Step label comes from LABL, falling back to SNAM when LABL is missing or empty; the bean
		// must already exist, as this method does not create it.
		String temp = kqvs.stringFromKey("LABL");  
			if ((temp == null) || (temp.length() == 0))
				temp = kqvs.stringFromKey("SNAM");
		
		mybean.setSteplabel(temp);
		mybean.setCcode(kqvs.stringFromKey("VALU"));
		mybean.setLabel(kqvs.stringFromKey("TEST"));
		mybean.setOperator(kqvs.stringFromKey("COND"));
		
		stepLabel = mybean.getSteplabel();
		if (stepLabel == null) {
			stepLabel = "";
		}
		description = "IF (" + mybean.getLabel() + " " + mybean.getOperator()
				+ " " + mybean.getCcode() + ")";
	}
	
	/**
	 * Matches the six phrases case-insensitively; any other text, including a code already like
	 * EQ, is returned as is. op must be non-null.
	 */
	public String convertOperator(String op) {
		if(op.equalsIgnoreCase("Equal to"))
			return "EQ";
		if(op.equalsIgnoreCase("Greater or equal to"))
			return "GE";
		if(op.equalsIgnoreCase("Greater than"))
			return "GT";
		if(op.equalsIgnoreCase("Less or equal to"))
			return "LE";
		if(op.equalsIgnoreCase("Less than"))
			return "LT";
		if(op.equalsIgnoreCase("Not equal to"))
			return "NE";
		
		return op;
	}
	
}
