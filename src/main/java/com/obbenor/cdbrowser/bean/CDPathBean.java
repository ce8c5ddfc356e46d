/*
 * Holds the form fields for a communications path entry as strings, so a page can prefill its
 * inputs and read them back. Setters pass input through noNulls, so stored values are trimmed and
 * never null; the netmap UDT flag is the one exception and is stored as given. getMode and
 * getLogmode return the matching spelling from modeArray or logmodeArray, so those arrays need to
 * be set before the getters are read. getAdapterNumberChecked turns the stored adapter number into
 * the CHECKED marker that a radio button needs.
 */
package com.obbenor.cdbrowser.bean;

import java.io.Serializable;

public class CDPathBean implements Serializable 
{
	
	private String  commPathName         = "";
	private String  mode                  = "";
	private String  protocol              = "";
	private String  adapterNumber         = "";
	private String  remoteAddress         = "";
	private String  localSNANetwork       = "";
	private String  luName                = "";
	private String  action                = "CHANGEPATH";
	private String  button                = "Change Communications Path";
	/**
	 * The option lists are held by reference. setModeArray, setLogmodeArray and setProtocolArray
	 * keep the caller's array, and the getters hand back that same array, so a change on either
	 * side shows on the other.
	 */
	private String  modeArray[]           = { "" };
	private String protocolArray[]        = { "TCP/IP","APPC", "UDT33"}; 		
	private String title                  = "Change Communications Path Entry";
	
	
	private String cpu = "";
	private String highpin = "";
	private String maxretry = "";
	private String pri = "";
	private String tcpname = "";
	private String timeout   = "";
	private String lutype   = "";
	private String snode   = "";
	private String logmode = "";
	private String logmodeArray[] = {""};
	private String netmapUDTSupport = "";
	
	
	
	/**
	 * Maps null to the empty string and trims anything else, so a setter given "  LU1 " stores
	 * "LU1".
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
	
	public CDPathBean()
	{
	}

	public String getCommPathName()
	{
		return commPathName;
	}

	public String getCpu() {
		return cpu;
	}

	
	public String getHighpin() {
		return highpin;
	}

	/**
	 * must match the logmodeArray setting
	 * @return
	 */
	public String getLogmode() {
		// The lookup ignores case. With logmodeArray {"BATCH","INTER"} and logmode "batch", this
		// returns "BATCH", so a select box can mark the option whose value matches exactly. When
		// nothing matches, the stored value comes back unchanged.
		for (int i = 0; i < logmodeArray.length; i++) 
		{
			if ( logmode.equalsIgnoreCase( logmodeArray[i] ) )
			{
				return logmodeArray[i];
			}
		}
		return logmode;		
	}

	
	public String getMaxretry() {
		return maxretry;
	}

	/**
	 * must match the modeArray setting
	 * @return
	 */
	public String getMode()
	{
		// This is the same lookup as getLogmode, run over modeArray. With the default list { "" },
		// only an empty mode matches, and any other mode is returned as stored.
		for (int i = 0; i < modeArray.length; i++) 
		{
		    if ( mode.equalsIgnoreCase( modeArray[i] ) )
		    {
			return modeArray[i];
		    }
		}
		return mode;
	
	}

	public String getPri() {
		return pri;
	}

	public String getProtocol()
	{
		return protocol;
	}

	public void setCommPathName(final String newCommPathName)
	{
		commPathName	= noNulls(newCommPathName);
	}

	public void setCpu(String in) {
		cpu = noNulls(in);
	}

	
	public void setMaxretry(String in) {
		maxretry = noNulls(in);
	}
	
	public void setMode(final String newMode)
	{
		mode		= noNulls(newMode);
	}

	public void setPri(String in) {
		pri = noNulls(in);
	}

	
	public void setProtocol(final String newProtocol)
	{
		protocol		= noNulls(newProtocol);
	}

	public String getAction() {
		// The action is uppercased on every read, so setAction("changepath") still yields
		// "CHANGEPATH".
		return action.toUpperCase();
	}

	public String getButton() {
		return button;
	}

	
	public String[] getLogmodeArray() {
		return logmodeArray;
	}

	public String[] getModeArray() {
		return modeArray;
	}

	public String[] getProtocolArray() {
		return protocolArray;
	}

	public String getTcpname() {
		return tcpname;
	}

	public String getTimeout() {
		return timeout;
	}

	public String getTitle() {
		return title;
	}

	public void setAction(String newAction) {
		action = noNulls(newAction);
	}
	
	public void setButton(String newButton) {
		button = noNulls(newButton);
	}
	
	
	public void setModeArray(String[] newModeArray) {
		modeArray = newModeArray;
	}

	
	public void setLogmodeArray(String[] newLogmodeArray) {
		logmodeArray = newLogmodeArray;
	}

	public void setProtocolArray(String[] newProtocolArray) {
		protocolArray = newProtocolArray;
	}

	public void setTcpname(String in) {
		tcpname = noNulls(in);
	}

	public void setTimeout(String in) {
		timeout = noNulls(in);
	}

	public void setTitle(String newTitle) {
		title = noNulls(newTitle);
	}

	
	

	public void setLutype(String in) {
		lutype = noNulls(in);
	}

	public String getAdapterNumber() {
		return adapterNumber;
	}

	public String getAdapterNumberChecked(String value)
	{
		// value is compared case-insensitively, so "Primary" works. Adapter number "0" checks the
		// primary choice and "1" checks the alternate; any other value or adapter number gives the
		// empty string. value must not be null.
		if (value.toLowerCase().equals("primary"))
		{
			if (adapterNumber.equals("0")) return "CHECKED";
			else return "";
		} else if (value.toLowerCase().equals("alternate"))
		{
			if (adapterNumber.equals("1")) return "CHECKED";
			else return "";
		} else return "";
	}

	public String getLocalSNANetwork() {
		return localSNANetwork;
	}

	public String getLuName() {
		return luName;
	}

	public String getLutype() {
		return lutype;
	}

	public String getRemoteAddress() {
		return remoteAddress;
	}

	public String getSnode() {
		return snode;
	}

	public void setAdapterNumber(String string) {
		adapterNumber = noNulls(string);
	}

	public void setHighpin(String in) {
		highpin = noNulls(in);
	}

	public void setLocalSNANetwork(String string) {
		localSNANetwork = noNulls(string);
	}

	public void setLogmode(String string) {
		logmode = noNulls(string);
	}

	public void setLuName(String string) {
		luName = noNulls(string);
	}

	public void setRemoteAddress(String string) {
		remoteAddress = noNulls(string);
	}

	public void setSnode(String string) {
		snode = noNulls(string);
	}

	public String getNetmapUDTSupport() {
		return netmapUDTSupport;
	}

	public void setNetmapUDTSupport(String netmapUDTSupport) {
		// This setter skips noNulls, so a null or untrimmed value comes back exactly as passed.
		this.netmapUDTSupport = netmapUDTSupport;
	}
  
    
}
