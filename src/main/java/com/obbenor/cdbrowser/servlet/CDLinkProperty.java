/*
 * Holds one link's settings, read from a CDGeneralProperty: node name, record ids, advanced
 * patterns, user id, an encrypted password and a URL template. Getters return the empty string for
 * null or empty values. They escape browser-invalid characters only when called while a JSP page
 * is served. populateGeneralProperty writes the settings back for storing, with the password still
 * encrypted.
 */
package com.obbenor.cdbrowser.servlet;

import com.obbenor.cd.sdk.Encr;

import java.io.PrintStream;
import java.util.Hashtable;
import java.util.Map;

/**
 * Link properties
 */
public class CDLinkProperty implements CDAttribute {
	private String link;
	private String nodename;
	private String recids;
	private String advanced;
	private String userid;
	private String password;
	private String url;

	
/*
 * Initialize
 */
public CDLinkProperty(CDGeneralProperty general) {
	
	this.setLink(general.getUserProperty("link"));
	this.setNodename(general.getUserProperty("nodename"));
	this.setRecids(general.getUserProperty("recids"));
	this.setAdvanced(general.getUserProperty("advanced"));
	this.setUserid(general.getUserProperty("userid"));
	this.setRawPassword(general.getUserProperty("password"));
	String url = general.getUserProperty("url");
	// Line breaks are removed so a URL written over several lines becomes one URL.
	url = CDUtils.replaceSubstring(url, "\r", "");
	url = CDUtils.replaceSubstring(url, "\n", "");		
	this.setUrl(url);
	
}
/**
 * The link argument is not used; the link name comes from the property file.
 */
public CDLinkProperty(CDGeneralProperty general, String link) {
	this(general);	
}
public String getLink() {
	return massage(this.link);
}
public String getNodename() {
	return massage(this.nodename);
}
public String getRecids() {
	return massage(this.recids);
}
public String getAdvanced() {
   	return massage(this.advanced);
}
/**
 * Decrypts the stored password, passing the user id along; the password must have been read or set
 * first, since a null value cannot be turned into chars.
 */
public String getPassword() {

		// instantiation of cd encryption class
		Encr encryptor =  new Encr();

		// decrypt the password for this user
		return (new String(encryptor.decrypt_pswd(getUserid(), this.password.toCharArray())));
}
private String getRawPassword() {
	return this.password;
}
public String getUrl() {
   	return massage(this.url);
}
public String getUserid() {
   	return massage(this.userid);
}
public String getLinkProperty() {
	return (null);
}
/**
 * Valid when the name is non-empty; a missing key in the file gives an empty name, not null.
 */
public boolean isLinkValid() {
	return (this.link.length() > 0);
}
public void listProperty() {
	CDTrace.displayData("#link property", 1);
	CDTrace.displayData("nodename=" + this.nodename, 1);
	CDTrace.displayData("recids=" + this.recids, 1);
	CDTrace.displayData("advanced=" + this.advanced, 1);
	CDTrace.displayData("userid=" + this.userid, 1);
	CDTrace.displayData("password=********", 1);
	CDTrace.displayData("url=" + this.url, 1);
}
public void listLinkProperty(PrintStream out) {

	out.println("#link property");
	out.println("nodename=" + this.nodename);
	out.println("recids=" + this.recids);
	out.println("advanced=" + this.advanced);
	out.println("userid=" + this.userid);
	out.println("password=********");
	out.println("url=" + this.url);
}
public void populateGeneralProperty(CDGeneralProperty general) {
	// Clearing first drops keys this object does not carry before all seven are rewritten, and
	// setUserProperty turns any double quote in a value into a dot.
	general.clear(); 
	general.setUserProperty("link", this.getLink());
	general.setUserProperty("nodename", this.getNodename());
	general.setUserProperty("recids", this.getRecids());
	general.setUserProperty("advanced", this.getAdvanced());
	general.setUserProperty("userid", this.getUserid());
	general.setUserProperty("password", this.getRawPassword());
	general.setUserProperty("url", this.getUrl());
	
}
public void setLink(String link) {
   	this.link = link;
}
public void setNodename(String nodename) {
   	this.nodename = nodename;
}
public void setRecids(String recids) {
   	this.recids = recids;
}
public void setAdvanced(String advanced) {

   	this.advanced = advanced;
}
private void setRawPassword(String password) {
	this.password = password;
}
public void setUrl(String url) {
	this.url = url;
}
public void setUserid(String userid) {
   	this.userid = userid;
}
/**
 * Encrypts the plain text with the current user id, so the user id must be set before the
 * password.
 */
public void setPassword(String newPassword) {

	    // instantiation of cd encryption class
	    Encr encryptor =  new Encr();

	    // encrypt the password
	    this.password = new String(encryptor.encrypt_pswd(this.getUserid(), newPassword.toCharArray()));
}
/**
 * Treats the stored value as plain text and replaces it with its encrypted form.
 */
protected void encryptPassword() {

		this.setPassword(this.password);
}
public void updateNames(java.util.Properties props) {

	updateNames(props, new Hashtable());
}
/**
 * renameTable is not read; only a valid link's name is put into props under "link".
 */
public void updateNames(java.util.Properties props, Hashtable renameTable) {

	if (isLinkValid())
		props.put("link", this.getLink());
}
private String massage(String value) {
	String output = null;

	if (value == null || value.equals("")) return ("");

	output = value;
	boolean block = false;

	// escape the value only when called from a JSP page
	Map m = Thread.getAllStackTraces();
	StackTraceElement[] stackTraceElement = (StackTraceElement[]) m.get(Thread.currentThread());

	for (int i=0; i < stackTraceElement.length; i++)
	{
		String methodName = stackTraceElement[i].getMethodName();
		if (methodName.indexOf("_jspService") >= 0)
		{
			block = true;
			break;
		}
	}

	if (block)
		output = CDUtils.replaceInvalidBrowserCharacters(output);
	
	return (output);

}
}
