/*
 * Serializable holder of string properties for one LU entry, preset with an action, button and
 * title for changing an entry. Each string setter passes its input through noNulls, so those
 * fields read back trimmed and never null, while setLogmodeArray keeps the array it is given.
 * getLogmode matches logmode against logmodeArray, so the array should be set before reading if
 * the list's spelling is wanted.
 */
package com.obbenor.cdbrowser.bean;

import java.io.Serializable;

public class CDLuBean implements Serializable {

    private String action = "CHANGELU";
    private String button = "Change LU";
    private String title = "Change LU Entry";
    private String luName = "";
    private String snode = "";
    private String cpu = "";
    private String highpin = "";
    private String logmode = "";
    private String maxretry = "";
    private String pri = "";
    private String tcpname = "";
    private String timeout = "";
    private String lutype = "";
    private String[] logmodeArray = {""};
  
    /**
     * Turns null into an empty string and trims anything else, so " x " is stored as "x".
     */
    private String noNulls(String in){
  	 if(in == null){
  		 return "";
  	 }
  	 else
  		 return in.trim();
    }

    public String getCpu() {
        return cpu;
    }

    public String getHighpin() {
        return highpin;
    }

    /**
     * Returns the entry whose text equals logmode ignoring case, taking the list's casing: logmode
     * "abc" with an array holding "ABC" gives "ABC"; with no match logmode comes back unchanged.
     */
    public String getLogmode() {
  	  for(int i=0;i<this.logmodeArray.length;i++)
  		  if(logmode.equalsIgnoreCase(logmodeArray[i]))
  			  return logmodeArray[i];
  	  return logmode;
    }


    public String getMaxretry() {
        return maxretry;
    }

    public String getPri() {
        return pri;
    }

    public void setCpu(String in) {
  	  this.cpu = noNulls(in);
    }

    public void setMaxretry(String in) {
  	  this.maxretry = noNulls(in);
    }

    public void setPri(String in) {
  	  this.pri = noNulls(in);
    }

    /**
     * Upper-cases on every read, so a stored "changelu" is returned as "CHANGELU".
     */
    public String getAction(){
    	return this.action.toUpperCase();
    }

    public String getButton(){
    	return this.button;
    }
    
    public String[] getLogmodeArray(){
    	return this.logmodeArray;
    }

    public String getTcpname(){  	
    	return this.tcpname;
    }

    public String getTimeout(){
    	return this.timeout;
    }
    
    public String getTitle(){
    	return this.title;
    }

    public void setAction(String in){
    	this.action = noNulls(in);
    }
    
    public void setButton(String in){
    	this.button = noNulls(in);
    }

    /**
     * Keeps the caller's array reference rather than a copy.
     */
    public void setLogmodeArray(String[] in){
    	this.logmodeArray = in;
    }


    public void setTcpname(String in){
    	this.tcpname = noNulls(in);
    }

    public void setTimeout(String in){
    	this.timeout = noNulls(in);
    }
    
    public void setTitle(String in){
    	this.title= noNulls(in);
    }

    public void setLutype(String in){
      	  this.lutype = noNulls(in);
    }

    public String getLuName(){
   	 return this.luName;
    }

    public String getLutype() {
   	 return this.lutype;
    }

    public String getSnode() {
   	 return this.snode;
    }

    public void setHighpin(String in){
   	 this.highpin = noNulls(in);
    }

    public void setLogmode(String s){
   	 this.logmode = noNulls(s);
    }

    public void setLuName(String s){
   	 this.luName = noNulls(s);
    }

    public void setSnode(String s){
   	 this.snode = noNulls(s);
    }

}
