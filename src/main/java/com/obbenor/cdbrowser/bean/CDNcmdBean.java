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

		  int i_pos2 = 0;
		  String tempNativeCommandResults = this.nativeCommandResults;
		  do {
		
			  i_pos2 = tempNativeCommandResults.indexOf("\uffdd");
			  if (i_pos2 >= 0) {
				  StringBuffer sb = new StringBuffer(
						  tempNativeCommandResults);
				  sb.replace(i_pos2, i_pos2+1, "|");
				  tempNativeCommandResults = sb.toString();

			  }
		  }
		  while (i_pos2 > -1);

		  i_pos2 = 0;
		  do {
		
			  i_pos2 = tempNativeCommandResults.indexOf("\u00dd");
			  if (i_pos2 >= 0) {
				  StringBuffer sb = new StringBuffer(
						  tempNativeCommandResults);
				  sb.replace(i_pos2, i_pos2+1, "|");
				  tempNativeCommandResults = sb.toString();
			  }
		  }
		  while (i_pos2 > -1);

		  // '&' goes through a placeholder so the loop does not find the inserted '&' again
		  i_pos2 = tempNativeCommandResults.indexOf("&");
		  while (i_pos2 > -1) {
			  StringBuffer sb = new StringBuffer(
					  tempNativeCommandResults);
			  sb.replace(i_pos2, i_pos2+1, "\uff00amp;");
			  tempNativeCommandResults = sb.toString();
			  i_pos2 = tempNativeCommandResults.indexOf("&");
		  }

		  i_pos2 = tempNativeCommandResults.indexOf("\uff00");
		  while (i_pos2 > -1) {
			  StringBuffer sb = new StringBuffer(
					  tempNativeCommandResults);
			  sb.replace(i_pos2, i_pos2+1, "&");
			  tempNativeCommandResults = sb.toString();
			  i_pos2 = tempNativeCommandResults.indexOf("\uff00");
		  }
		  
		  i_pos2 = tempNativeCommandResults.indexOf("<");
		  while (i_pos2 > -1) {
			  StringBuffer sb = new StringBuffer(
					  tempNativeCommandResults);
			  sb.replace(i_pos2, i_pos2+1, "&lt;");
			  tempNativeCommandResults = sb.toString();
			  i_pos2 = tempNativeCommandResults.indexOf("<");
		  }

		  i_pos2 = tempNativeCommandResults.indexOf(">");

		  while (i_pos2 > -1) {
			  StringBuffer sb = new StringBuffer(
					  tempNativeCommandResults);

			  sb.replace(i_pos2, i_pos2+1, "&gt;");
			  tempNativeCommandResults = sb.toString();
			  i_pos2 = tempNativeCommandResults.indexOf(">");
		  }
		  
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
