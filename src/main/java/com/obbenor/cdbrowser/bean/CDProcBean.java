/*
 * Holds the fields of a process submission form as strings and returns them through massage.
 * massage applies CDUtils.replaceInvalidBrowserCharacters only when the read happens under a JSP's
 * _jspService, so server-side code gets values exactly as stored and a rendered page gets them
 * escaped. Setters trim input and replace null with the empty string through noNulls; the process
 * text and OS type are the exceptions and keep their input as given. Getters never return null,
 * because massage maps null to the empty string.
 */
package com.obbenor.cdbrowser.bean;

import com.obbenor.cdbrowser.servlet.CDUtils;

import java.io.Serializable;
import java.util.Map;

public class CDProcBean implements Serializable 
{
	
private String pacct;
private String sacct;
private String serverfile;
private String filename;
private String newname;						
/**
 * The constructor does not set procname, process_text, pnode, steplabel or subnode, so they start
 * as null until their setters run. Their getters still return "" through massage.
 */
private String procname;							
private String process_text;
private String snode;
private String steplabel;
private String pnode;							
private String subnode;							
private String pnode_id;						
private String pnode_pwd;						
private String snode_id;						
private String snode_pwd;						
private String start_date;							
private String start_time;							
private String hold;							
private String prty;
private String retain;
private String classes = "";							
private String notify;
private String symbolic;
private String message;
private String localfile;
private String localfilename;
private String osType;
	
		
	
	/**
	 * Sets most fields to the empty string; classes is already initialized where it is declared.
	 */
	public CDProcBean() 
	{
		
		filename = "";	
		hold = "";						
		localfile = "";							
		localfilename = "";					
		message = "";							
		newname = "";						
		notify = "";						
		pacct = "";							
		pnode_id = "";						
		pnode_pwd = "";					
		prty = "";
		retain = "";
		sacct = "";							
		serverfile = "";					
		snode = "";							
		snode_id = "";						
		snode_pwd = "";						
		start_date = "";						
		start_time = "";						
		symbolic = "";						
		osType = "";
		
		
	}

	public String getClasses() {
		return massage(classes);
	}

	public String getFilename() {
		return massage(filename);
	}

	public String getHold() {
		return massage(hold);
	}

	public String getLocalfile() {
		return massage(localfile);
	}

	public String getLocalfilename() {
		return massage(localfilename);
	}

	public String getMessage() {
		return massage(message);
	}

	public String getNewname() {
		return massage(newname);
	}

	public String getNotify() {
		return massage(notify);
	}

	public String getPacct() {
		return massage(pacct);
	}

	public String getPnode() {
		return massage(pnode);
	}

	public String getPnode_id() {
		return massage(pnode_id);
	}

	public String getPnode_pwd() {
		return massage(pnode_pwd);
	}

	public String getProcess_text() {
		return massage(process_text);
	}

	public String getProcname() {
		return massage(procname);
	}

	public String getPrty() {
		return massage(prty);
	}

	public String getRetain() {
		return massage(retain);
	}

	public String getSacct() {
		return massage(sacct);
	}

	public String getServerfile() {
		return massage(serverfile);
	}

	public String getSnode() {
		return massage(snode);
	}

	public String getSnode_id() {
		return massage(snode_id);
	}

	public String getSnode_pwd() {
		return massage(snode_pwd);
	}

	public String getStart_date() {
		return massage(start_date);
	}

	public String getStart_time() {
		return massage(start_time);
	}

	public String getSteplabel() {
		return massage(steplabel);
	}

	public String getSubnode() {
		return massage(subnode);
	}

	public String getSymbolic() {
		return massage(symbolic);
	}
	
	public String getOSType() {
		return massage(osType);
	}

	/**
	 * Maps null to "" and trims anything else, so " NODE1 " is stored as "NODE1".
	 */
	private String noNulls(final String s)
	{
	final String outputString;
		if (s == null)
		{
			outputString = "";
		}
		else
		{
			outputString = s.trim();	
		}
		return(outputString);
	}

	
	public void setClasses(String in) {
		classes = noNulls(in);
	}

	public void setFilename(String in) {
		filename = noNulls(in);
	}

	

	public void setHold(String in) {
		hold = noNulls(in);
	}

	public void setLocalfile(String in) {
		localfile = noNulls(in);
	}

	public void setLocalfilename(String in) {
		localfilename = noNulls(in);
	}

	public void setMessage(String in) {
		message = noNulls(in);
	}

	public void setNewname(String in) {
		newname = noNulls(in);
	}

	

	public void setNotify(String in) {
		notify = noNulls(in);
	}

	public void setPacct(String in) {
		pacct = noNulls(in);
	}

	public void setPnode(String in) {
		pnode = noNulls(in);
	}

	public void setPnode_id(String in) {
		pnode_id = noNulls(in);
	}

	public void setPnode_pwd(String in) {
		pnode_pwd = noNulls(in);
	}

	public void setProcess_text(String in) {
		// Unlike the other setters, this one keeps leading, trailing and inner whitespace, so a
		// multi-line process text is stored intact. Only null is turned into "".
		if (in == null) {
			process_text = "";
		} else {
			process_text = in;
		}
	}

	public void setProcname(String in) {
		procname = noNulls(in);
	}

	public void setPrty(String in) {
		prty = noNulls(in);
	}

	public void setRetain(String in) {
		retain = noNulls(in);
	}

	public void setSacct(String in) {
		sacct = noNulls(in);
	}

	public void setServerfile(String in) {
		serverfile = noNulls(in);
	}

	public void setSnode(String in) {
		snode = noNulls(in);
	}

	public void setSnode_id(String in) {
		snode_id = noNulls(in);
	}

	public void setSnode_pwd(String in) {
		snode_pwd = noNulls(in);
	}

	public void setStart_date(String in) {
		start_date = noNulls(in);
	}

	public void setStart_time(String in) {
		start_time = noNulls(in);
	}

	public void setSteplabel(String in) {
		steplabel = noNulls(in);
	}

	public void setSubnode(String in) {
		subnode = noNulls(in);
	}

	public void setSymbolic(String in) {
		symbolic = noNulls(in);
	}
	
	public void setOSType(String osType) {
		// The OS type is stored as given, without trimming. A null here still reads back as ""
		// through massage.
		this.osType = osType;
	}

	// escapes browser-unsafe characters only when called from a JSP's _jspService
	private String massage(String input)
	{
		// Null and empty input return "" at once and skip the stack scan.
		if (null == input || input.equals("")) return "";
		
		String output = input;
		// Thread.getAllStackTraces snapshots every live thread on each call, but only the current
		// thread's frames are used. Each getter call therefore pays for a full snapshot.
		Map m = Thread.getAllStackTraces();
		StackTraceElement stackTraceElement [] = 
		    (StackTraceElement[]) m.get(Thread.currentThread());

		// Every frame is checked, not only the direct caller's. A getter reached indirectly from
		// JSP code, such as through a helper, is escaped too, while reads from servlet or other
		// code get the raw value.
		for (int i = 0; i < stackTraceElement.length; i++)
		{
			String methodName = stackTraceElement[i].getMethodName();
			if (methodName.indexOf("_jspService") >= 0)
			{
				output = CDUtils.replaceInvalidBrowserCharacters(output);
				break;
			}
		}
						
		return output;
	}

	
 	
}
