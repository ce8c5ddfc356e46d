/*
 * Holds the fields of a user proxy request form and produces the CHECKED markers for its copy-send
 * and copy-receive choices. Setters trim input and turn null into "" through noNulls. setUpload
 * and setDownload also write copySend and copyReceive, so the checked helpers reflect whatever was
 * last set through either path, and setDefaultValues sets both to "Y". The action, button and
 * title fields start with the change-proxy request text.
 */
package com.obbenor.cdbrowser.bean;

import java.io.Serializable;

public class CDProxBean implements Serializable 
{

	private String copyReceive     = "";
	private String copySend        = "";
	private String downloadDirectory  = "";
	private String localPassword   = "";
	private String localUserid     = "";
	private String processDirectory   = "";
	private String originalUser    = "";  
	private String programDirectory   = "";
	private String remoteNode      = "";
	private String upload          = ""; 
	private String download          = ""; 
	private String remoteUser         = "";
	private String uploadDirectory    = "";
	private String action = "CHGPROXY";
	private String button = "Change User Proxy";
	private String title = "Change User Proxy Request";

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

	
	public String getCopyReceive()
	{
		return copyReceive;
	}

	/**
	 * Passes value as the pattern and copyReceive as the letter to test; checked explains how a
	 * leading '-' is read.
	 */
	public String getCopyReceiveChecked(String value)
	{
		return checked(value, this.copyReceive);
	}

	public String getCopySend()
	{
		return copySend;
	}

	public String getCopySendChecked(String value)
	{
		return checked(value, this.copySend);
	}

	public String getDownloadDirectory()
	{
		return downloadDirectory;
	}

	public String getLocalPassword()
	{
		return localPassword;
	}

	public String getLocalUserid()
	{
		return localUserid;
	}

	public String getProcessDirectory()
	{
		return processDirectory;
	}

	public String getProgramDirectory()
	{
		return programDirectory;
	}

	public String getRemoteNode()
	{
		return remoteNode;
	}

	public String getRemoteUser()
	{
		return remoteUser;
	}

	public String getUploadDirectory()
	{
		return uploadDirectory;
	}

	public void setCopyReceive(final String newCopyReceive)
	{
		copyReceive = noNulls(newCopyReceive);
	}

	public void setCopySend(final String newCopySend)
	{
		copySend = noNulls(newCopySend);
	}

	public void setDownloadDirectory(final String newDownloadDirectory)
	{
		downloadDirectory = noNulls(newDownloadDirectory);
	}

	public void setLocalPassword(final String newLocalPassword)
	{
		localPassword = noNulls(newLocalPassword);
	}

	public void setLocalUserid(final String newLocalUserid)
	{
		localUserid = noNulls(newLocalUserid);
	}

	public void setProcessDirectory(final String newProcessDirectory)
	{
		processDirectory = noNulls(newProcessDirectory);
	}

	public void setProgramDirectory(final String newProgramDirectory)
	{
		programDirectory = noNulls(newProgramDirectory);
	}

	public void setRemoteNode(final String newRemoteNode)
	{
		remoteNode = noNulls(newRemoteNode);
	}

	public void setRemoteUser(final String newRemoteUser)
	{
		remoteUser = noNulls(newRemoteUser);
	}

	public void setUploadDirectory(final String newUploadDirectory)
	{
		uploadDirectory = noNulls(newUploadDirectory);
	}

	/**
	 * current is the pattern and input is the stored value. Without '-', only the first character
	 * of current counts: current "YES" gives CHECKED for input "y" and "" for input "N". With '-',
	 * each later character is a letter that unchecks: current "-NX" gives "" for input "x" and
	 * CHECKED for "Y". Comparison ignores case, input can only match when it is a single letter,
	 * and current must be non-empty.
	 */
	public String checked(String current, String input)
	{
		// a leading '-' negates: checked unless input is one of the listed letters
		if( current.startsWith("-"))
		{
			for( int i = 1; i < current.length(); i++)
			{

				if( input.equalsIgnoreCase( current.substring(i, (i+1)).toUpperCase() ) )
				{
				 return "";
				}
			}
			return "CHECKED";

		} else
		{
			if( input.equalsIgnoreCase( current.substring(0, 1).toUpperCase() ) )
			{
				return "CHECKED";
			} else
			{
				return "";
			}
		}	
	}

	public String getAction() {
		return action;
	}

	public String getButton() {
		return button;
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

	public void setTitle(String newTitle) {
		title = noNulls(newTitle);
	}

	public String getDownload() {
		
		return download;
	}

	

	public String getOriginalUser() {
		return originalUser;
	}

	
		public String getUpload() {
			return upload;
		}

		/**
		 * Writes the same trimmed value to copyReceive, so setting download also changes what
		 * getCopyReceiveChecked reports. setCopyReceive alone leaves download unchanged.
		 */
		public void setDownload(String newDownload) {
			download = noNulls(newDownload);
			copyReceive = noNulls(newDownload);
			return;
		}

		public void setOriginalUser(String string) {
			originalUser = noNulls(string);
		}


		/**
		 * Mirrors setDownload for the send side: copySend follows upload.
		 */
		public void setUpload(String newUpload) {
			upload = noNulls(newUpload);
			copySend = noNulls(newUpload);
		}

	
	/**
	 * Sets both flags to "Y". Because this goes through the upload and download setters, copySend
	 * and copyReceive become "Y" as well.
	 */
	public void setDefaultValues(String serverOS)
	{
		setUpload("Y");
		setDownload("Y");
	}
}
