package com.obbenor.cdbrowser.bean;

import java.io.Serializable;

/**
 * The bean that gathers all data for modification/addition of APIMGR members
 * 
 * 
 */
public class CDApimgrBean implements Serializable {

	/**
	 * Until setAction, setButton or setTitle are called, the bean describes a change of an
	 * existing entry rather than an addition.
	 */
	private String action = "CHANGEAPIMGR";
	private String button = "Change Apimgr";
	private String title = "Change Apimgr Entry";

	/**
	 * Every field starts as an empty string and every setter passes through noNulls, so no getter
	 * ever returns null.
	 */
	private String apimgrName = "";
	private String cpu = "";
	private String highpin = "";
	private String portnum = "";
	private String pri = "";
	private String tcpname = "";
	private String timeout = "";
	

	/**
	 * Turns null into an empty string and trims everything else.
	 */
	private String noNulls(String in) {
		if (in == null) {
			return "";
		} else {
			// Surrounding blanks are dropped, so " 12 " is stored as "12" and an all-blank value
			// becomes empty.
			return in.trim();
		}
	}




	/**
	 * @return the apimgrName
	 */
	public String getApimgrName() {
		return apimgrName;
	}




	/**
	 * @return the cpu
	 */
	public String getCpu() {
		return cpu;
	}




	/**
	 * @return the highpin
	 */
	public String getHighpin() {
		return highpin;
	}




	/**
	 * @return the portnum
	 */
	public String getPortnum() {
		return portnum;
	}




	/**
	 * @return the pri
	 */
	public String getPri() {
		return pri;
	}




	/**
	 * @return the tcpname
	 */
	public String getTcpname() {
		return tcpname;
	}




	/**
	 * @return the timeout
	 */
	public String getTimeout() {
		return timeout;
	}




	/**
	 * @param in the apimgrName to set
	 */
	public void setApimgrName(String in) {
		apimgrName = noNulls(in);
	}

	

	/**
	 * @param in the cpu to set
	 */
	public void setCpu(String in) {
		cpu = noNulls(in);
	}

	/**
	 * @param in the highpin to set
	 */
	public void setHighpin(String in) {
		highpin = noNulls(in);
	}

	/**
	 * @param in the portnum to set
	 */
	public void setPortnum(String in) {
		portnum = noNulls(in);
	}

	/**
	 * @param in the pri to set
	 */
	public void setPri(String in) {
		pri = noNulls(in);
	}

	/**
	 * @param in the tcpname to set
	 */
	public void setTcpname(String in) {
		tcpname = noNulls(in);
	}

	/**
	 * @param in the timeout to set
	 */
	public void setTimeout(String in) {
		timeout = noNulls(in);
	}




	/**
	 * @return the action
	 */
	public String getAction() {
		// The action is stored as given and upper-cased only on read, so "changeapimgr" comes back
		// as "CHANGEAPIMGR".
		return action.toUpperCase();
	}

	/**
	 * @return the button
	 */
	public String getButton() {
		return button;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @param newAction
	 *            the action to set
	 */
	public void setAction(String newAction) {
		action = noNulls(newAction);
	}

	/**
	 * @param newButton
	 *            the button to set
	 */
	public void setButton(String newButton) {
		button = noNulls(newButton);
	}

	/**
	 * @param newTitle
	 *            the title to set
	 */
	public void setTitle(String newTitle) {
		title = noNulls(newTitle);

	}


}
