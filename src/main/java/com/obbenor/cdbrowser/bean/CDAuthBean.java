/*
 * Holds authority flags and related account, directory and volume values as strings, each field
 * starting as "" so getters return non-null text unless one of the four setters at the end, which
 * store their argument as given, receives null. All other setters pass input through noNulls,
 * which trims it and turns null into "". Most flags have a paired *Checked(s) method that hands a
 * caller's pattern and the stored flag to checked, which returns "CHECKED" or "". The user ID and
 * node are derived by splitting authName at its first comma. setDefaultValues writes a baseline of
 * Y/N flags and then adjusts some of them for the server OS.
 */
package com.obbenor.cdbrowser.bean;

import java.io.Serializable;

public class CDAuthBean implements Serializable {

	/**
	 * setDefaultValues writes single letters "Y" or "N" into flag fields. checked compares the
	 * whole stored value against one pattern character, so a multi-letter value such as "YES"
	 * never matches.
	 */
	private String aclUpdates = "";
	private String changeProcess = "";
	private String copyFunction = "";
	private String crc = "";
	private String copyReceive = "";
	private String copySend = "";
	private String deleteProcess = "";
	private String deleteType = "";
	private String deleteUser = "";
	private String eventCommand = "";
	private String execPriority = "";
	private String fileAttributes = "";
	private String flushProcess = "";
	private String flush = "";
	private String flus = "";
	private String inheritRights = "";
	private String modals = "";
	private String netmap = "";
	private String newOrder = "";
	/**
	 * Written by setNode and read only by getNodeChecked. getNode ignores this field and derives
	 * its value from authName instead.
	 */
	private String node = "";
	private String passticketData = "";
	private String remoteNodeID = "";
	private String resetSignon = "";
	private String runJobs = "";
	private String runTasks = "";
	private String securityID = "";
	private String selectProcess = "";
	private String selectType = "";
	private String selectMessage = "";
	private String selectUser = "";
	private String selectStatistics = "";
	private String stop = "";
	private String submitProcess = "";
	private String submitInProcess = "";
	private String trace = "";
	private String translationTable = "";
	private String trusteeAssign = "";
	private String updateNetmap = "";
	private String updateType = "";
	private String userAuthorities = "";
	/**
	 * Parsed by getUserID and getNode as "user,node": the text before the first comma is the user
	 * ID and the rest is the node. With no comma, the whole value is the user ID and the node is
	 * empty.
	 */
	private String authName = "";
	private String userProxy = "";
	private String viewProcess = "";
	private String downloadDirectory = "";
	private String processDirectory = "";
	private String programDirectory = "";
	private String uploadDirectory = "";
	private String upload = "";
	private String refresh = "";
	private String updateUser = "";
	private String action = "";
	private String admin = "";
	private String button = "";
	private String password = "";
	private String securityIDPassword = "";
	private String statCommand = "";
	private String title = "";
	/**
	 * Stored by setUserID but not returned by getUserID, which reads authName instead. No method
	 * in this class reads this field.
	 */
	private String userID = "";
	private String addType = "";
	private String addUser = "";
	private String maxsa = "";
	private String name = "";
	/**
	 * Exposed through getCase and setCase rather than through accessors named after the field.
	 */
	private String ourcase = "";
	private String pass = "";
	private String phone = "";
	private String security = "";
	private String statistics = "";
	private String resetsa = "";
	private String crcOverrides = "";
	private String modify = "";
	private String suspendProcess="";
	private String aliasConvert = "";
	private String backup = "";
	private String restore = "";
	private String updateStatistics = "";
	private String updateLogging = "";
	private String deleteNetmap = "";
	private String addNetmap = "";
	private String relateNetmap = "";
	private String procVolume = "";
	private String obeyVolume = "";
	private String volume = "";
	
	private String addSec = "";
	private String updateSec = "";
	private String deleteSec = "";
	private String selectSec = "";
	
	/**
	 * domain, group, groupAuthSupported and newOrder are set without noNulls. Their setters can
	 * therefore store null or untrimmed text, and their getters return it unchanged.
	 */
	private String domain = "";
	private String group = "";
	private String groupAuthSupported = "";
	
	/**
	 * Returns "CHECKED" or "" for stored flag f against pattern s, ignoring case. A pattern
	 * starting with "-" is an exclusion list: f is checked unless it equals one of the letters
	 * after the dash, e.g. s="-NX" with f="y" gives "CHECKED" while f="n" gives "". Any other
	 * pattern is matched on its first character only: s="Yes" with f="y" gives "CHECKED". s must
	 * be non-null and at least one character long because substring(0,1) needs that, and f must be
	 * non-null for toUpperCase.
	 */
	public String checked(String s, String f){
		String g = "";
		if(s.startsWith("-")){
			// Starts at index 1 to skip the dash. For s="-" alone the loop never runs, and every
			// f, including "", is reported CHECKED.
			for ( int i = 1; i < s.length(); i++ ){
				// Compares the whole of f with a single character, so only a one-letter f can
				// match. An empty f never matches and is therefore CHECKED under any exclusion
				// pattern.
				if( f.toUpperCase().equals(s.substring(i,i+1).toUpperCase()) ){
					g = "";
					return g;
				}
			}
			g = "CHECKED";
			return g;
		}
      // Characters after the first are ignored here, so s="YN" behaves like s="Y". An empty f
      // never matches and gives "".
      if ( f.toUpperCase().equals(s.substring(0,1).toUpperCase()) )
         g = "CHECKED";
		return g;	
	}
	
	public String getAclUpdates() {
		return aclUpdates;
	}
	
	/**
	 * Each *Checked method follows this shape, passing the caller's pattern first and the stored
	 * field second. The order matters because only the first argument is scanned for a dash and
	 * split into characters.
	 */
	public String getAclUpdatesChecked(String s){
			return checked(s, aclUpdates);
	}

	public String getAction() {
		return action;
	}

	public String getAddNetmap() {
		return addNetmap;
	}

	public String getAddNetmapChecked(String s) {
		return checked(s,addNetmap);
	}

	public String getAddType() {
		return addType;
	}
	
	public String getAddTypeChecked(String s) {
		return checked(s,addType);
	}

	public String getAddUser() {
		return addUser;
	}
	
	public String getAddUserChecked(String s) {
		return checked(s,addUser);
	}

	public String getAdmin() {
		return admin;
	}
	
	public String getAdminChecked(String s) {
		return checked(s,admin);
	}

	public String getAliasConvert() {
		return aliasConvert;
	}
	
	public String getAliasConvertChecked(String s) {
		return checked(s,aliasConvert);
	}
	
	public String getAuthName() {
		return authName;
	}

	public String getBackup() {
		return backup;
	}
	
	public String getBackupChecked(String s) {
		return checked(s,backup);
	}

	public String getButton() {
		return button;
	}

	/**
	 * The JavaBeans property is "case", backed by the ourcase field.
	 */
	public String getCase() {
		return ourcase;
	}

	public String getChangeProcess() {
		return changeProcess;
	}
	
	public String getChangeProcessChecked(String s) {
		return checked(s,changeProcess);
	}

	public String getCopyFunction() {
		return copyFunction;
	}
	
	public String getCopyFunctionChecked(String s) {
		return checked(s,copyFunction);
	}
	
	public String getCopyReceive() {
		return copyReceive;
	}
	
	public String getCopyReceiveChecked(String s) {
		return checked(s,copyReceive);
	}

	public String getCopySend() {
		return copySend;
	}
	
	public String getCopySendChecked(String s) {
		return checked(s,copySend);
	}

	public String getCrc() {
		return crc;
	}
	
	public String getCrcChecked(String s) {
		return checked(s,crc);
	}
	
   /**
    * The accessors capitalise CRC, so under JavaBeans naming the property is "CRCOverrides", not
    * "crcOverrides".
    */
   public String getCRCOverrides() {
      return crcOverrides;
   }

   public String getCRCOverridesChecked(String s) {
      return checked(s, crcOverrides);
   }
   
	public String getDeleteNetmap() {
		return deleteNetmap;
	}
	
	public String getDeleteNetmapChecked(String s) {
		return checked(s,deleteNetmap);
	}

	public String getDeleteProcess() {
		return deleteProcess;
	}
	
	public String getDeleteProcessChecked(String s) {
		return checked(s,deleteProcess);
	}

	public String getDeleteType() {
		return deleteType;
	}
	
	public String getDeleteTypeChecked(String s) {
		return checked(s,deleteType);
	}

	public String getDeleteUser() {
		return deleteUser;
	}
	
	public String getDeleteUserChecked(String s) {
		return checked(s,deleteUser);
	}

	/**
	 * Directory and volume values have no *Checked counterpart and are only returned as stored
	 * text.
	 */
	public String getDownloadDirectory() {
		return downloadDirectory;
	}

	public String getEventCommand() {
		return eventCommand;
	}
	
	public String getEventCommandChecked(String s) {
		return checked(s,eventCommand);
	}

	public String getExecPriority() {
		return execPriority;
	}

	public String getExecPriorityChecked(String s) {
		return checked(s,execPriority);
	}

	public String getFileAttributes() {
		return fileAttributes;
	}
	
	public String getFileAttributesChecked(String s) {
		return checked(s,fileAttributes);
	}

	public String getFlus() {
		return flus;
	}
	
	public String getFlusChecked(String s) {
		return checked(s,flus);
	}

	public String getFlush() {
		return flush;
	}
	
	public String getFlushChecked(String s) {
		return checked(s,flush);
	}

	public String getFlushProcess() {
		return flushProcess;
	}
	
	public String getFlushProcessChecked(String s) {
		return checked(s,flushProcess);
	}

	public String getInheritRights() {
		return inheritRights;
	}
	
	public String getInheritRightsChecked(String s) {
		return checked(s,inheritRights);
	}

	public String getMaxsa() {
		return maxsa;
	}

	public String getModals() {
		return modals;
	}
	
	public String getModalsChecked(String s) {
		return checked(s,modals);
	}

	public String getModify() {
		return modify;
	}
	
	public String getModifyChecked(String s) {
		return checked(s,modify);
	}

	public String getName() {
		return name;
	}

	public String getNetmap() {
		return netmap;
	}
	
	public String getNetmapChecked(String s) {
		return checked(s,netmap);
	}
	
	/**
	 * Returns everything after the first comma in authName: "ops,NODEA" gives "NODEA", "ops,A,B"
	 * gives "A,B" and "ops," gives "". Without a comma the result is "". The node field set by
	 * setNode plays no part.
	 */
	public String getNode() {
		int i = authName.indexOf(",");
		if(i == -1)
			return "";
		else
			return authName.substring(i+1,authName.length());
	}
	
	/**
	 * Tests the node field, not the value getNode derives from authName, so the two can disagree.
	 */
	public String getNodeChecked(String s) {
		return checked(s,node);
	}
	
	public String getPass() {
		return pass;
	}

	public String getPassticketData() {
		return passticketData;
	}

	public String getPassword() {
		return password;
	}

	public String getPhone() {
		return phone;
	}

	public String getProcessDirectory() {
		return processDirectory;
	}
	
   public String getProcVolume(){ return procVolume; }
   
   public String getProgramDirectory() {
		return programDirectory;
	}
   
   public String getObeyVolume(){ return obeyVolume; }

	public String getRefresh() {
		return refresh;
	}
	
	public String getRefreshChecked(String s) {
		return checked(s,refresh);
	}
	
	public String getRelateNetmap() {
		return relateNetmap;
	}
	
	public String getRelateNetmapChecked(String s) {
		return checked(s,relateNetmap);
	}

	public String getRemoteNodeID() {
		return remoteNodeID;
	}
	
	public String getRemoteNodeIDChecked(String s) {
		return checked(s,remoteNodeID);
	}

	public String getResetsa() {
		return resetsa;
	}
	
	public String getResetSignon() {
		return resetSignon;
	}
	
	public String getResetSignonChecked(String s) {
		return checked(s,resetSignon);
	}

	public String getRestore() {
		return restore;
	}
	
	public String getRestoreChecked(String s) {
		return checked(s,restore);
	}
	
	public String getRunJobs() {
		return runJobs;
	}
	
	public String getRunJobsChecked(String s) {
		return checked(s,runJobs);
	}

	public String getRunTasks() {
		return runTasks;
	}
	
	public String getRunTasksChecked(String s) {
		return checked(s,runTasks);
	}

	public String getSecurity() {
		return security;
	}

	public String getSecurityID() {
		return securityID;
	}

	public String getSecurityIDPassword() {
		return securityIDPassword;
	}

	public String getSelectMessage() {
		return selectMessage;
	}

	public String getSelectProcess() {
		return selectProcess;
	}
	
	public String getSelectProcessChecked(String s) {
		return checked(s,selectProcess);
	}
	
	public String getSelectStatistics() {
		return selectStatistics;
	}
	
	public String getSelectStatisticsChecked(String s) {
		return checked(s,selectStatistics);
	}

	public String getSelectType() {
		return selectType;
	}
	
	public String getSelectTypeChecked(String s) {
		return checked(s,selectType);
	}
	
	public String getSelectUser() {
		return selectUser;
	}
	
	public String getSelectUserChecked(String s) {
		return checked(s,selectUser);
	}
	
	public String getStatCommand() {
		return statCommand;
	}

	public String getStatistics() {
		return statistics;
	}

	public String getStatisticsChecked(String s) {
		return checked(s,statistics);
	}
	
	public String getStop() {
		return stop;
	}
	
	public String getStopChecked(String s) {
		return checked(s,stop);
	}

	public String getSubmitInProcess() {
		return submitInProcess;
	}
	
	public String getSubmitInProcessChecked(String s) {
		return checked(s,submitInProcess);
	}

	public String getSubmitProcess() {
		return submitProcess;
	}
	
	public String getSubmitProcessChecked(String s) {
		return checked(s,submitProcess);
	}
	
	public String getSuspendProcess() {
		return suspendProcess;
	}
	
	public String getSuspendProcessChecked(String s) {
		return checked(s,suspendProcess);
	}

	public String getTitle() {
		return title;
	}

	public String getTrace() {
		return trace;
	}
	
	public String getTraceChecked(String s) {
		return checked(s,trace);
	}

	public String getTranslationTable() {
		return translationTable;
	}
	
	public String getTranslationTableChecked(String s) {
		return checked(s,translationTable);
	}
	
	public String getTrusteeAssign() {
		return trusteeAssign;
	}
	
	public String getTrusteeAssignChecked(String s) {
		return checked(s,trusteeAssign);
	}
	
	public String getUpdateLogging() {
		return updateLogging;
	}

	public String getUpdateLoggingChecked(String s) {
		return checked(s,updateLogging);
	}

	public String getUpdateNetmap() {
		return updateNetmap;
	}
	
	public String getUpdateNetmapChecked(String s) {
		return checked(s,updateNetmap);
	}
	
	public String getUpdateStatistics() {
		return updateStatistics;
	}

	public String getUpdateStatisticsChecked(String s) {
		return checked(s,updateStatistics);
	}

	public String getUpdateType() {
		return updateType;
	}
	
	public String getUpdateTypeChecked(String s) {
		return checked(s,updateType);
	}
	
	public String getUpdateUser() {
		return updateUser;
	}
	
	public String getUpdateUserChecked(String s) {
		return checked(s,updateUser);
	}

	public String getUpload() {
		return upload;
	}

	public String getUploadChecked(String s) {
		return checked(s,upload);
	}
	
	public String getUploadDirectory() {
		return uploadDirectory;
	}

	public String getUserAuthorities() {
		return userAuthorities;
	}
	
	public String getUserAuthoritiesChecked(String s) {
		return checked(s,userAuthorities);
	}
	
	/**
	 * Returns the text before the first comma of authName, e.g. "ops,NODEA" gives "ops". Without a
	 * comma the whole trimmed authName is returned. The userID field stored by setUserID is not
	 * consulted.
	 */
	public String getUserID() {
		int i = authName.indexOf(",");
		if(i == -1)
			return authName;
		else
			return authName.substring(0,i);
	}

	public String getUserProxy() {
		return userProxy;
	}

	public String getUserProxyChecked(String s) {
		return checked(s,userProxy);
	}
	
	public String getViewProcess() {
		return viewProcess;
	}
	
	public String getViewProcessChecked(String s) {
		return checked(s,viewProcess);
	}
	
	public String getVolume(){ return volume; }

	/**
	 * Maps null to "" and trims other input, so fields written through it are never null and carry
	 * no leading or trailing whitespace. A blank string becomes "".
	 */
	private String noNulls(String s) {
		if (s == null)
			return "";
		else
			return s.trim();
	}

	public void setAclUpdates(String newAclUpdates) {
		aclUpdates = noNulls(newAclUpdates);
	}

	public void setAction(String newAction) {
		action = noNulls(newAction);
	}
	
	public void setAddNetmap( String addNetmap){
		this.addNetmap = noNulls(addNetmap);
	}
	
	public void setAddType( String s){
		addType = noNulls(s);
	}
	
	public void setAddUser( String s){
		addUser = noNulls(s);
	}
	
	public void setAdmin( String s){
		admin = noNulls(s);
	}

	/**
	 * Writes a fixed baseline of flags, then applies OS-specific changes. Flags not named here,
	 * such as the Sec flags and addNetmap or deleteNetmap, keep their current values. The generic
	 * assignments must run first because the UNIX branch overrides runJobs, runTasks and
	 * submitInProcess to "N".
	 */
	public void setDefaultValues(String serverOS) {
		// updateNetmap, updateUser, userProxy, stop and trace default to "N". Every other baseline
		// flag defaults to "Y".
		setSubmitProcess("Y");
		setUpdateNetmap("N");
		setSubmitProcess("Y");
		setSelectProcess("Y");
		setChangeProcess("Y");
		setDeleteProcess("Y");
		setSelectStatistics("Y");
		setCopyReceive("Y");
		setCopySend("Y");
		setRunJobs("Y");
		setRunTasks("Y");
		setSubmitInProcess("Y");
		setTranslationTable("Y");
		setUpdateUser("N");
		setUserProxy("N");
		setStop("N");
		setRefresh("Y");
		setTrace("N");
		setExecPriority("Y");
		setRemoteNodeID("Y");
		setFileAttributes("Y");
		setAclUpdates("Y");
		
		// A null or unrecognised serverOS leaves the baseline untouched. Matching ignores case, so
		// "unix" and "Unix" both select the UNIX branch.
		if(serverOS != null){ 
			// For Windows only viewProcess changes, and upload keeps whatever value it already
			// had.
			if(serverOS.equalsIgnoreCase("WINDOWS")){
				setViewProcess("Y");
			} else if (serverOS.equalsIgnoreCase("UNIX")){
				// Turns upload on and switches off the three flags the baseline had set to "Y".
				setUpload("Y");
				setRunJobs("N");
				setRunTasks("N");
				setSubmitInProcess("N");
			}
		}
	}

	public void setAliasConvert( String s){
		aliasConvert = noNulls(s);
	}
	
	/**
	 * Only the whole name is trimmed, so spaces beside the comma survive: " ops , N1 " yields user
	 * ID "ops " and node " N1".
	 */
	public void setAuthName(String s) {
		authName = noNulls(s);
	}
	
	public void setBackup(String backup){
		this.backup = noNulls(backup);
	}

	public void setButton(String newButton) {
		button = noNulls(newButton);
	}

	public void setCase( String s){
		ourcase = noNulls(s);
	}

	public void setChangeProcess(String newChangeProcess) {
		changeProcess = noNulls(newChangeProcess);
	}

	public void setCopyFunction(String newCopyFunction) {
		copyFunction = noNulls(newCopyFunction);
	}

	public void setCopyReceive(String newCopyReceive) {
		copyReceive = noNulls(newCopyReceive);
	}

	public void setCopySend(String newCopySend) {
		copySend = noNulls(newCopySend);
	}

	public void setCrc(String newCrc) {
		crc = noNulls(newCrc);
	}
	
   public void setCRCOverrides( String s){
      crcOverrides = noNulls(s);
   }

	public void setDeleteNetmap( String deleteNetmap){
		this.deleteNetmap = noNulls(deleteNetmap);
	}
	
	public void setDeleteProcess(String newDeleteProcess) {
		deleteProcess = noNulls(newDeleteProcess);
	}

	public void setDeleteType(String newDeleteType) {
		deleteType = noNulls(newDeleteType);
	}

	public void setDeleteUser(String newDeleteUser) {
		deleteUser = noNulls(newDeleteUser);
	}

	public void setDownloadDirectory(String newDownloadDirectory) {
		downloadDirectory = noNulls(newDownloadDirectory);
	}

	public void setEventCommand(String newEventCommand) {
		eventCommand = noNulls(newEventCommand);
	}

	public void setExecPriority(String newExecPriority) {
		execPriority = noNulls(newExecPriority);
	}

	public void setFileAttributes(String newFileAttributes) {
		fileAttributes = noNulls(newFileAttributes);
	}

	public void setFlus(String newFlus) {
		flus = noNulls(newFlus);
	}

	public void setFlush(String newFlush) {
		flush = noNulls(newFlush);
	}

	public void setFlushProcess(String newFlushProcess) {
		flushProcess = noNulls(newFlushProcess);
	}

	public void setInheritRights( String s){
		inheritRights = noNulls(s);
	}

	public void setMaxsa( String s){
		maxsa = noNulls(s);
	}
	
	public void setModals(String newModals) {
		modals = noNulls(newModals);
	}
	
	public void setModify(String s) {
		modify = noNulls(s);
	}

	public void setName( String s){
		name = noNulls(s);
	}

	public void setNetmap(String newNetmap) {
		netmap = noNulls(newNetmap);
	}
	
	/**
	 * Affects getNodeChecked only; getNode keeps deriving the node from authName.
	 */
	public void setNode(String newNode){
		node = noNulls(newNode);
	}
	
	public void setPass( String s){
		pass = noNulls(s);
	}
	
	public void setPassticketData(String newPassticketData) {
		passticketData = noNulls(newPassticketData);
	}

	public void setPassword(String newPassword) {
		password = noNulls(newPassword);
	}

	public void setPhone( String s){
		phone = noNulls(s);
	}

	public void setProcessDirectory(String newProcessDirectory) {
		processDirectory = noNulls(newProcessDirectory);
	}
	
   public void setProcVolume(String in){ procVolume = noNulls(in); }

	public void setProgramDirectory(String newProgramDirectory) {
		programDirectory = noNulls(newProgramDirectory);
	}
   
   public void setObeyVolume(String in){ obeyVolume = noNulls(in); }

	public void setRefresh(String newRefresh) {
		refresh = noNulls(newRefresh);
	}

	public void setRelateNetmap(String relateNetmap){
		this.relateNetmap = noNulls(relateNetmap);
	}
	
	public void setRemoteNodeID(String newRemoteNodeId) {
		remoteNodeID = noNulls(newRemoteNodeId);
	}

	public void setResetsa( String s){
		resetsa = noNulls(s);
	}
	
	public void setResetSignon(String newResetSignon) {
		resetSignon = noNulls(newResetSignon);
	}

	public void setRestore(String restore){
		this.restore = noNulls(restore);
	}

	public void setRunJobs(String newRunJobs) {
		runJobs = noNulls(newRunJobs);
	}

	public void setRunTasks(String newRunTasks) {
		runTasks = noNulls(newRunTasks);
	}

	public void setSecurity( String s){
		security = noNulls(s);
	}

	public void setSecurityID(String newSecurityID) {
		securityID = noNulls(newSecurityID);
	}

	public void setSecurityIDPassword(String newSecurityIDPassword) {
		securityIDPassword = noNulls(newSecurityIDPassword);
	}

	public void setSelectMessage( String s){
		selectMessage = noNulls(s);
	}

	public void setSelectProcess(String newSelectProcess) {
		selectProcess = noNulls(newSelectProcess);
	}

	public void setSelectStatistics(String newStatistics) {
		selectStatistics = noNulls(newStatistics);
	}

	public void setSelectType(String newSelectType) {
		selectType = noNulls(newSelectType);
	}
	
	public void setSelectUser(String newSelectUser) {
		selectUser = noNulls(newSelectUser);
	}

	public void setStatCommand(String newStatCommand) {
		statCommand = noNulls(newStatCommand);
	}
	
	public void setStatistics( String s){
		statistics = noNulls(s);
	}

	public void setStop(String newStop) {
		stop = noNulls(newStop);
	}
	
	public void setSubmitInProcess(String newSubmitInProcess) {
		submitInProcess = noNulls(newSubmitInProcess);
	}

	public void setSubmitProcess(String newSubmitProcess) {
		submitProcess = noNulls(newSubmitProcess);
	}
	
	public void setSuspendProcess(String suspendProcess){
		this.suspendProcess = noNulls(suspendProcess);
	}

	public void setTitle(String newTitle) {
		title = noNulls(newTitle);
	}

	public void setTrace(String newTrace) {
		trace = noNulls(newTrace);
	}

	public void setTranslationTable(String newTranslationTable) {
		translationTable = noNulls(newTranslationTable);
	}
	
	public void setTrusteeAssign( String s){
		trusteeAssign = noNulls(s);
	}

	public void setUpdateNetmap(String newUpdateNetmap) {
		updateNetmap = noNulls(newUpdateNetmap);
	}
	
	public void setUpdateLogging(String updateLogging){
		this.updateLogging = noNulls(updateLogging);
	}

	public void setUpdateStatistics(String updateStatistics){
		this.updateStatistics = noNulls(updateStatistics);
	}
	
	public void setUpdateType(String newUpdateType) {
		updateType = noNulls(newUpdateType);
	}
	
	public void setUpdateUser( String s){
		updateUser = noNulls(s);
	}

	public void setUpload(String newUpload) {
		upload = noNulls(newUpload);
	}

	public void setUploadDirectory(String newUploadDirectory) {
		uploadDirectory = noNulls(newUploadDirectory);
	}

	public void setUserAuthorities(String newUserAuthorities) {
		userAuthorities = noNulls(newUserAuthorities);
	}

	/**
	 * The stored value is not what getUserID returns, because that getter reads authName.
	 */
	public void setUserID(String newUserID) {
		userID = noNulls(newUserID);
	}

	public void setUserProxy(String newUserProxy) {
		userProxy = noNulls(newUserProxy);
	}

	public void setViewProcess( String s){
		viewProcess = noNulls(s);
	}

	public void setVolume(String in){ volume = noNulls(in); }
	
	public String getUpdateSec() {
		return updateSec;
	}

	public String getUpdateSecChecked(String s) {
		return checked(s, this.updateSec);
	}

	public void setUpdateSec(String updateSec) {
		this.updateSec = noNulls(updateSec);
	}

	public String getSelectSec() {
		return selectSec;
	}

	public String getSelectSecChecked(String s) {
		return checked(s, this.selectSec);
	}

	public void setSelectSec(String selectSec) {
		this.selectSec = noNulls(selectSec);
	}

	public String getDeleteSec() {
		return deleteSec;
	}

	public String getDeleteSecChecked(String s) {
		return checked(s, this.deleteSec);
	}

	public void setDeleteSec(String deleteSec) {
		this.deleteSec = noNulls(deleteSec);
	}

	public String getAddSec() {
		return addSec;
	}

	public String getAddSecChecked(String s) {
		return checked(s, this.addSec);
	}

	public void setAddSec(String addSec) {
		this.addSec = noNulls(addSec);
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public String getNewOrder() {
		return newOrder;
	}

	public void setNewOrder(String newOrder) {
		this.newOrder = newOrder;
	}

	public String getGroupAuthSupported() {
		return groupAuthSupported;
	}

	public void setGroupAuthSupported(String groupAuthSupported) {
		this.groupAuthSupported = groupAuthSupported;
	}
	
	
}
