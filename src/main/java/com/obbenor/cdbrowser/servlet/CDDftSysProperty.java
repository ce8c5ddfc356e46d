/*
 * Supplies built-in system settings as Properties, writing each default into one shared Properties
 * object on every call.
 */
package com.obbenor.cdbrowser.servlet;

import java.util.Properties;

public class CDDftSysProperty implements CDAttribute {
	Properties defaultSysProperty = new Properties();
	/**
	 * Each call re-puts every key, so any earlier changes to these keys in the returned object are
	 * overwritten.
	 */
	public Properties getProperty()	{
		defaultSysProperty.put("defined_nodes_only", "N");
		defaultSysProperty.put("defined_users_only", "N");
		defaultSysProperty.put("direct_node", "CDNode");
		defaultSysProperty.put("user_id", "CDUser");
		defaultSysProperty.put("servlet_info", "Connect:Direct Browser User Interface");
		defaultSysProperty.put("session_timeout","1800");
		defaultSysProperty.put("adminid","admin");
		defaultSysProperty.put("adminpw","ADMIN_PASSWORD_PLACEHOLDER");
		// 2147483647 is Integer.MAX_VALUE, written as a string.
		defaultSysProperty.put("maximum_recs_returned", "2147483647");
		
        return defaultSysProperty;
	}
}
