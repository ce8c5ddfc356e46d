/*
 * Serializable holder of string properties for one mode entry, preset to a change action with
 * TCP/IP as the protocol and three protocol choices in protocolArray. Nearly all setters pass
 * their input through noNulls, so those fields read back trimmed and never null;
 * setNetmapUDTSupport and setProtocolArray store their argument as given. Getters return the
 * stored fields directly with no conversion or validation.
 */
package com.obbenor.cdbrowser.bean;

import java.io.Serializable;

public class CDModeBean implements Serializable {

	/**
	 * Sizes, counts and the other settings start as empty strings, so an unset value reads back as
	 * "" rather than null.
	 */
	private String maxPacingSize = "";
	private String maxRUSize = "";
	private String maxSessions = "";
	private String modeName = "";
	private String protocol = "TCP/IP";
	/**
	 * This action and the button and title below label a new bean as changing a mode entry until
	 * the setters replace them.
	 */
	private String action = "CHANGEMODE";
	private String bufferSize = "";
	private String button = "Change Mode";
	private String pacingSendCount = "";
	private String pacingSendDelay = "";
	/**
	 * Choices offered for protocol; the default protocol "TCP/IP" is its first entry.
	 */
	private String[] protocolArray = {"TCP/IP", "APPC", "UDT33"};
	private String title = "Change Mode Entry";	
	private String logmodename = "";
	private String logmodetype = "";
	private String pservice = "";
	private String psndpac = "";
	private String ssndpac = "";
	private String srcvpac = "";
	private String rusize = "";
	private String fmprof = "";
	private String tsprof = "";
	private String priprot = "";
	private String secprot = "";
	private String commonluprot = "";
	private String netmapUDTSupport = "";
  
    /**
     * Null becomes an empty string and other input is trimmed, so " 12 " is stored as "12" and
     * every field it guards stays non-null.
     */
    private String noNulls(String in){
      if(in == null){
        return "";
      }
      else
        return in.trim();
    }

    public String getModeName(){
    	return this.modeName;
    	}


    public String getProtocol(){
    	return this.protocol;
    	}


    public void setModeName(String in){
      this.modeName = noNulls(in);
    }

    public void setPservice(String in){
      this.pservice = noNulls(in);
    }

    public void setPsndpac(String in){
      this.psndpac = noNulls(in);
    }

    /**
     * Accepts any text: the value is not checked against protocolArray, so a protocol outside the
     * three listed choices is kept, after trimming.
     */
    public void setProtocol(String in){
      this.protocol = noNulls(in);
    }

    public String getCommonluprot(){
      return this.commonluprot;
    }


    public String getFmprof(){
    	return this.fmprof;
    }

    public String getLogmodename(){
    	return this.logmodename;
    }

    public String getLogmodetype(){
    	return this.logmodetype;
    }


    public String getMaxPacingSize(){
    	return this.maxPacingSize;
    }

    public String getMaxRUSize(){
    	return this.maxRUSize;
    }

    public String getMaxSessions(){
		return this.maxSessions;
    }

    public void setCommonluprot(String in){
      this.commonluprot = noNulls(in);
    }

    public void setFmprof(String in){
      this.fmprof = noNulls(in);
    }

    public void setLogmodename(String in){
      this.logmodename = noNulls(in);
    }

    public void setLogmodetype(String in){
      this.logmodetype = noNulls(in);
    }

    public void setMaxPacingSize(String in){
      this.maxPacingSize = noNulls(in);
    }

    public void setMaxRUSize(String in){
      this.maxRUSize = noNulls(in);
    }

    public void setMaxSessions(String in){
      this.maxSessions = noNulls(in);
    }

    public String getAction(){
    	return this.action;
    }

    public String getBufferSize(){
    	return this.bufferSize;
    }


    public String getButton(){
      return this.button ;
    }


    public String getPacingSendCount(){
      return this.pacingSendCount;
    }


    public String getPacingSendDelay(){
      return this.pacingSendDelay;
    }

    public String getPriprot(){
      return this.priprot;
    }


    /**
     * Returns the bean's own array, so changes made through the returned reference alter the
     * choices this bean reports later.
     */
    public String[] getProtocolArray(){
      return this.protocolArray;
    }

    public String getPservice(){
        return this.pservice;
    }

    public String getPsndpac(){
        return this.psndpac;
    }


    public String getSecprot(){
      return this.secprot;
    }

    public String getSsndpac(){
      return this.ssndpac;
    }

    public String getRusize(){
      return this.rusize;
    }

    public String getSrcvpac(){
      return this.srcvpac;
    }

    public String getTitle(){
    	return this.title;
    }

    public String getTsprof(){
    	return this.tsprof;
    }

    public void setAction(String in){
      this.action = noNulls(in);
    }


    public void setBufferSize(String in){
    	this.bufferSize =noNulls(in);
    }

    public void setButton(String in){
      this.button = noNulls(in);
    }


    public void setPacingSendCount(String in){
      this.pacingSendCount = noNulls(in);
    }

    public void setPacingSendDelay(String in){
      this.pacingSendDelay = noNulls(in);
    }

    public void setPriprot(String in){
      this.priprot = noNulls(in);
    }

    /**
     * Stores the reference passed in, without copying or null handling; a null argument makes
     * getProtocolArray return null.
     */
    public void setProtocolArray(String[] in){
      this.protocolArray = in;
    }

    public void setSsndpac(String in){
      this.ssndpac = noNulls(in);
    }

    public void setRusize(String in){
      this.rusize = noNulls(in);
    }

    public void setSecprot(String in){
      this.secprot = noNulls(in);
    }

    public void setSrcvpac(String in){
      this.srcvpac = noNulls(in);
    }

    public void setTitle(String in){
      this.title = noNulls(in);
    }

    public void setTsprof(String in){
      this.tsprof = noNulls(in);
    }

	public String getNetmapUDTSupport() {
		return netmapUDTSupport;
	}

	/**
	 * Assigns the argument without noNulls, so a null or untrimmed value is kept as passed and
	 * returned as is by getNetmapUDTSupport.
	 */
	public void setNetmapUDTSupport(String netmapUDTSupport) {
		this.netmapUDTSupport = netmapUDTSupport;
	}
    
    
}
