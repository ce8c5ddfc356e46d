/*
 * Serializable holder for a native command, its results and the title, button and action strings
 * that go with them. Setters store their arguments unchanged, and getNativeCommandResults is the
 * only method that transforms data: on each call it rewrites the stored results into text with '|'
 * separators and entity-escaped markup characters, leaving the field itself untouched.
 */
package com.obbenor.cdbrowser.bean;

import java.io.Serializable;

public class CDNcmdBean implements Serializable {

    private String nativeCommand = "";
    private String title = "";
    private String button = "";
    private String action = "";
    private String nativeCommandResults = "";

    private String noNulls(String in){
  	 if(in == null){
  		 return "";
  	 }
  	 else
  		 return in.trim();
    }


  public String getNativeCommand(){
    return nativeCommand;
  }

  public void setNativeCommand(String s) {
 	  this.nativeCommand = s;
  }

  public String getNativeCommandResults(){
	  // map the \uffdd / \u00dd separators to '|' and escape &, < and > for HTML output
	  if(this.nativeCommandResults.indexOf("<") != -1 || this.nativeCommandResults.indexOf(">") != -1 || 
			  this.nativeCommandResults.indexOf("&") != -1 || this.nativeCommandResults.indexOf("\uffdd") != -1 || this.nativeCommandResults.indexOf("\u00dd") != -1 )
	  {

		  int pos = 0;
		  // Work is done on a copy so the stored field keeps the raw results and every call
		  // escapes from the same input.
		  String tempNativeCommandResults = this.nativeCommandResults;
		  do {
		
			  // Each pass finds the first remaining separator and rewrites it, ending when indexOf
			  // reports -1.
			  pos = tempNativeCommandResults.indexOf("\uffdd");
			  if (pos >= 0) {
				  StringBuffer sb = new StringBuffer(
						  tempNativeCommandResults);
				  sb.replace(pos, pos+1, "|");
				  tempNativeCommandResults = sb.toString();

			  }
		  }
		  while (pos > -1);

		  pos = 0;
		  do {
		
			  pos = tempNativeCommandResults.indexOf("\u00dd");
			  if (pos >= 0) {
				  StringBuffer sb = new StringBuffer(
						  tempNativeCommandResults);
				  sb.replace(pos, pos+1, "|");
				  tempNativeCommandResults = sb.toString();
			  }
		  }
		  while (pos > -1);

		  // '&' goes through a placeholder so the loop does not find the inserted '&' again
		  pos = tempNativeCommandResults.indexOf("&");
		  while (pos > -1) {
			  StringBuffer sb = new StringBuffer(
					  tempNativeCommandResults);
			  sb.replace(pos, pos+1, "\uff00amp;");
			  tempNativeCommandResults = sb.toString();
			  pos = tempNativeCommandResults.indexOf("&");
		  }

		  pos = tempNativeCommandResults.indexOf("\uff00");
		  while (pos > -1) {
			  StringBuffer sb = new StringBuffer(
					  tempNativeCommandResults);
			  sb.replace(pos, pos+1, "&");
			  tempNativeCommandResults = sb.toString();
			  pos = tempNativeCommandResults.indexOf("\uff00");
		  }
		  
		  // Escaping '<' and '>' only after '&' keeps the '&' they introduce from being turned
		  // into "&amp;"; for example "a<b&c" becomes "a<b&amp;c" and then "a&lt;b&amp;c".
		  pos = tempNativeCommandResults.indexOf("<");
		  while (pos > -1) {
			  StringBuffer sb = new StringBuffer(
					  tempNativeCommandResults);
			  sb.replace(pos, pos+1, "&lt;");
			  tempNativeCommandResults = sb.toString();
			  pos = tempNativeCommandResults.indexOf("<");
		  }

		  pos = tempNativeCommandResults.indexOf(">");

		  while (pos > -1) {
			  StringBuffer sb = new StringBuffer(
					  tempNativeCommandResults);

			  sb.replace(pos, pos+1, "&gt;");
			  tempNativeCommandResults = sb.toString();
			  pos = tempNativeCommandResults.indexOf(">");
		  }
		  
		  // The result is rebuilt on every call; when none of the five characters occur the stored
		  // string is returned as is, skipping this work.
		  return tempNativeCommandResults;
		  
	  }
	  else 
		  return this.nativeCommandResults;

  }

  public void setNativeCommandResults(String s){
	  this.nativeCommandResults = s;
  }


  public String getAction(){
	  return this.action;
  }

  public String getButton(){
	  return this.button;
  }

  public String getTitle(){
	  return this.title;
	  }

  public void setAction(String s){
	  this.action = s;
  }

  public void setButton(String s){
	  this.button = s;
  }

  public void setTitle(String s){
	  this.title = s;
  }

}
