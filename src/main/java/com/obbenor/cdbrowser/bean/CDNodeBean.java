/*
 * Holds one node entry of the netmap as plain strings for the node pages, plus the page title,
 * button label and request action the form shows. Every string field starts non-null, and every
 * setter routes its input through noNulls, so getters return trimmed text and never null. The list
 * of OS choices is fixed and is handed out as is.
 */
package com.obbenor.cdbrowser.bean;

import java.io.Serializable;

/**
 * CDNodeBean holds a node entry of the netmap for the node JSPs
 */
public class CDNodeBean implements Serializable
{
	private String nodeName = "";
	private String os = "";
	private String address = "";
	private String port = "";
	private String protocol = "";
	private String paths = "";
	private String description = "";
	private String contactName = "";
	private String contactPhone = "";
	/**
	 * Title, button and action start out set for changing an entry; a form for another request has
	 * to overwrite all three through their setters.
	 */
	private String title = "Change Node Entry";
	private String button = "Change Node";
	/**
	 * CDSelnodeCmd.processCmd compares its operation against this exact text to pick the success
	 * message for a change.
	 */
	private String action = "CHGNODEREQ";
	private String results = "";
	private String netmapUDTSupport = "";
	/**
	 * getOsArray returns this array itself, so a caller that writes into it changes the list for
	 * this bean.
	 */
	private String osArray[] = { "Windows", "UNIX", "OS390", "HP NonStop", "OS400", "NDM.API" };

	/**
	 * Turns null into "" and trims anything else, so " 1364 " is stored as "1364" and an absent
	 * request parameter is stored as an empty field.
	 */
	private String noNulls(final String s)
	{
		return s == null ? "" : s.trim();
	}

	public String[] getOsArray() {
		return osArray;
	}

	public String getNodeName() {
		return nodeName;
	}

	public void setNodeName(String in) {
		nodeName = noNulls(in);
	}

	public String getOs() {
		return os;
	}

	public void setOs(String in) {
		os = noNulls(in);
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String in) {
		address = noNulls(in);
	}

	public String getPort() {
		return port;
	}

	public void setPort(String in) {
		port = noNulls(in);
	}

	public String getProtocol() {
		return protocol;
	}

	public void setProtocol(String in) {
		protocol = noNulls(in);
	}

	public String getPaths() {
		return paths;
	}

	public void setPaths(String in) {
		paths = noNulls(in);
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String in) {
		description = noNulls(in);
	}

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String in) {
		contactName = noNulls(in);
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public void setContactPhone(String in) {
		contactPhone = noNulls(in);
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String in) {
		title = noNulls(in);
	}

	public String getButton() {
		return button;
	}

	public void setButton(String in) {
		button = noNulls(in);
	}

	public String getAction() {
		return action;
	}

	public void setAction(String in) {
		action = noNulls(in);
	}

	public String getResults() {
		return results;
	}

	public void setResults(String in) {
		results = noNulls(in);
	}

	public String getNetmapUDTSupport() {
		return netmapUDTSupport;
	}

	public void setNetmapUDTSupport(String in) {
		netmapUDTSupport = noNulls(in);
	}
}
