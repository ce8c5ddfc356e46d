/*
 * Holds four strings, each trimmed and turned from null into "" by its setter, plus a readonly
 * flag that getReadonly exposes as text.
 */
package com.obbenor.cdbrowser.bean;

import java.io.Serializable;

public class CDChgProcBean implements Serializable {
	
	private String pnam = "";
	private String pnum = "";
	private String submitter = "";
	private String snode = "";
	
	public CDChgProcBean() {
		super();
	}
	
	public String getPnam() {
		return pnam;
	}

	public String getPnum() {
		return pnum;
	}

	public String getSnode() {
		return snode;
	}

	public String getSubmitter() {
		return submitter;
	}

	public void setPnam( String s ){
		pnam = noNulls(s);
	}
	
	public void setPnum(String s){
		pnum = noNulls(s);
	}

	public void setSnode(String s){
		snode = noNulls(s);
	}
	
	public void setSubmitter(String s){
		submitter = noNulls(s);
	}

	/**
	 * noNulls takes the return values of blank fields and
	 * turns them into the empty string.
	 */
	private String noNulls(String s) {
		if (s == null)
			return "";
		else
			return s.trim();
	}
	
	private boolean readonly = false;
	
	/**
	 * The marker has a space on each side, and a false flag yields "" rather than null.
	 */
	public String getReadonly(){
		if(readonly == true)
			return " READONLY ";
		else
			return "";
	}
	
	/**
	 * Only ever sets the flag to true; clearing it needs setReadonly(false).
	 */
	public void setReadonly(){
		this.readonly = true;
	}
	
	public void setReadonly(boolean value){
		this.readonly = value;
	}
	
}
