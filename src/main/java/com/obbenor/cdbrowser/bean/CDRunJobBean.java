/*
 * Holds the step label, subnode, file name and system options of a run job step. Setters trim
 * input and guard against null through noNulls. Getters pass values through massage, which escapes
 * them with CDUtils.replaceInvalidBrowserCharacters only when a JSP's _jspService is on the
 * current call stack, so servlet code sees the raw text.
 */
package com.obbenor.cdbrowser.bean;

import com.obbenor.cdbrowser.servlet.CDUtils;

import java.io.Serializable;
import java.util.Map;

public class CDRunJobBean implements Serializable
{
	private String steplabel = "";	
	private String subnode = "";
	private String filename = "";
	private String sysopts = "";
	
	public CDRunJobBean()
	{
		
	}

	public String getFilename() {
		return massage(filename);
	}

	public String getSteplabel() {
		return massage(steplabel);
	}

	public String getSubnode() {
		return massage(subnode);
	}

	public String getSysopts() {
		return massage(sysopts);
	}
	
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

	public void setFilename(String newFilename) {
		filename = noNulls(newFilename);
	}

	public void setSteplabel(String newSteplabel) {
		steplabel = noNulls(newSteplabel);
	}

	public void setSubnode(String newSubnode) {
		subnode = noNulls(newSubnode);
	}

	public void setSysopts(String newSysopts) {
		sysopts = noNulls(newSysopts);
	}
	
	// escapes browser-unsafe characters only when called from a JSP's _jspService
	private String massage(String input)
    {
		if (null == input || input.equals("")) return "";
		
		String output = input;
		// On each getter call this takes a snapshot of every live thread and then scans all frames
		// of the current thread.
		Map m = Thread.getAllStackTraces();
		StackTraceElement stackTraceElement [] = 
		    (StackTraceElement[]) m.get(Thread.currentThread());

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
