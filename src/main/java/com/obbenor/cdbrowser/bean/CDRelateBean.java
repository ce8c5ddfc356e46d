/*
 * Holds the node list, the related list and the labels for a form that relates or deletes
 * node-to-LU entries, with one action and button pair for each operation. Setters trim input and
 * guard against null through noNulls, except setErrorString, which stores its input as given.
 */
package com.obbenor.cdbrowser.bean;

import java.io.Serializable;

/**
 * Form fields for relating nodes to LUs.
 */
public class CDRelateBean implements Serializable 
{
	
	private String  actionRel	= "RELNODELU";
	private String  buttonRel	= "Relate";
	private String  actionDel	= "DELNODELU";
	private String  buttonDel	= "Delete";
	private String title = "Relate Nodes to LUs";
	private String othersLabel = "LUs:";
	private String errorString = "";
	private String nodes = "";
	private String others = "";
 
	
	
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
	
	public CDRelateBean()
	{
	}
	
	public String getNodes() {
		
		return nodes;
	}

	
	public String getOthers() {
		return others;
	}

	public String getOthersLabel() {
		return othersLabel;
	}

	public void setNodes(String in) {
		nodes = noNulls(in);
	}

	public void setOthers(String in) {
		others = noNulls(in);
	}

	public void setOthersLabel(String in) {
		othersLabel = noNulls(in);
	}

	public String getActionRel() {
		// Uppercased on read, as actionDel is, so a lowercase action set from a request still
		// comes back in upper case.
		return actionRel.toUpperCase();
	}

	public String getActionDel() {
		return actionDel.toUpperCase();
	}
	
	public String getButtonRel() {
		return buttonRel;
	}

	public String getButtonDel() {
		return buttonDel;
	}

	public String getTitle() {
		return title;
	}

	public void setActionRel(String newAction) {
		actionRel = noNulls(newAction);
	}
	public void setActionDel(String newAction) {
		actionDel = noNulls(newAction);
	}
	
	public void setButtonRel(String newButton) {
		buttonRel = noNulls(newButton);
	}
	public void setButtonDel(String newButton) {
		buttonDel = noNulls(newButton);
	}
	
	
	
	public void setTitle(String newTitle) {
		title = noNulls(newTitle);
	}

	
	
	public String getErrorString() {
		// Maps a null or empty error string to "", so a page can print it without a null check.
		if( errorString != null && errorString.length() > 0) {
			return errorString;
		} else {
			return "";
		}
	}
	public void setErrorString(String string) {
		errorString = string;
	}
}
