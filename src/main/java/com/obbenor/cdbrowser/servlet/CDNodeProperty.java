/*
 * Holds a node's address, port, description and protocol, filled from a CDGeneralProperty and
 * copied back into Properties or a CDGeneralProperty. setPort validates the port and keeps the
 * string port and the numeric intPort in step, falling back to 1363 and setting porterror on bad
 * input. The string getters pass their values through massage, which turns null or empty into an
 * empty string and escapes characters only when called from inside a JSP's _jspService.
 */
package com.obbenor.cdbrowser.servlet;

import java.io.PrintStream;
import java.util.Map;
import java.util.Properties;

/**
 * This class maintains the node properties, including node address, port, description and protocol.
 * updateNames adds any of these properties that are missing from a given property set.
 */
public class CDNodeProperty implements CDAttribute {
    public String address;   

    public String port = "1363";
    public String description = "";

    /**
     * Built from the default port string, so intPort starts as 1363.
     */
    public Integer intPort = new Integer(port);
    public String protocol = "TCPIP";
    private boolean adminFlag;
    public boolean porterror;

    public CDNodeProperty(CDGeneralProperty p) {
        setAddress( p.getUserProperty("address") );
        setDescription( p.getUserProperty("description") );
        setPort( p.getUserProperty("port") );
        setProtocol( p.getUserProperty("protocol") );
    }

    /**
     * param is not read, so this behaves like the one-argument constructor.
     */
    public CDNodeProperty(CDGeneralProperty p, String param) {
        setAddress( p.getUserProperty("address") );
        setDescription( p.getUserProperty("description") );
        setPort( p.getUserProperty("port") );
        setProtocol( p.getUserProperty("protocol") );
    }    

    public String getAddress() {    	
    	return massage (address);    	
    }

    public String getDescription() {    	
    	return massage (description);    	    
    }

    public int getIntPort() {
        return intPort.intValue();
    }

    public String getPort() {    	
    	return massage (port);    	    
    }

    public String getProtocol() {    	
    	return massage (protocol);    	    
    }
    
    public void listNodeProperty() {
        listNodeProperty( System.out );
    }

    /**
     * Prints the raw fields without massage, and leaves protocol out.
     */
    public void listNodeProperty( PrintStream p ) {
        p.println( "#Node Properties" );
        p.println( "address=" + address );
        p.println( "description=" + description );
        p.println( "port=" + port );
    }

    public void listProperty(){
        CDTrace.displayData("#Node Properties", 2);
        CDTrace.displayData("address=" + address, 2);
        CDTrace.displayData("description=" + description, 2);
        CDTrace.displayData("port=" + port, 2);
        CDTrace.displayData("protocol=" + protocol, 2);
    }
    
    public void setAddress(String newAddress) {
        address = newAddress;
    }

    public void setDescription(String newDescription) {
        description = newDescription;
    }

    public void setIntPort(Integer newIntPort) {
        intPort = newIntPort;
    }

    /**
     * intPort is assigned before the range check, so a number outside 1025 to 65535 is stored and
     * then rejected with NumberFormatException; setPort relies on that exception to reset the
     * value.
     */
    public void setIntPort(String newIntPort) {
        intPort = new Integer(newIntPort);
        if (intPort.intValue() > 1024 && intPort.intValue() < 65536)
            return;
        else
			throw new NumberFormatException("the port is invalid");
    }

    public void setPort(String newPort) {
    	if (newPort != null && newPort.length() > 0) {
    		port = newPort;
    	} else {
    		port = "1363";
    	}
        // For "80", setIntPort parses it, finds it not above 1024 and throws, so the catch resets
        // port and intPort to 1363 and sets porterror. A non-numeric "abc" fails while parsing and
        // ends the same way, while null or empty input takes 1363 without an error.
        try {
            setPorterror(false);
            setIntPort(port);

        } catch (Throwable e) {
            System.out.println(e + "when processing Port");
			port = "1363";
            setPorterror(true);
            setIntPort(new Integer(port));
        }
    }

	public void setProtocol( String in ) {
		protocol = in;
	}

    /**
     * Only missing keys are added, so existing entries win; absent values go in as empty strings
     * because the getters pass through massage.
     */
    public void updateNames( Properties param ){
        if( !param.containsKey("address") ){
            param.put( "address", this.getAddress() );
        }
        if( !param.containsKey("port") ){
            param.put( "port", this.getPort() );
        }
 		if( !param.containsKey("protocol") ){
			param.put( "protocol", this.getProtocol());
		}
		if( !param.containsKey("description") ){
			param.put( "description", this.getDescription());
		}
    }

    /**
     * Clears the target first, so it ends up holding exactly these four keys.
     */
    public void populateGeneralProperty( CDGeneralProperty param ){
        param.clear();
        param.setUserProperty( "address", this.getAddress() );
        param.setUserProperty( "port", this.getPort() );
 		param.setUserProperty( "protocol", this.getProtocol());
		param.setUserProperty( "description", this.getDescription());
    }

    public boolean isAdminFlag() {
        return adminFlag;
    }

    public boolean isPorterror() {
        return porterror;
    }

    public void setAdminFlag(boolean newAdminFlag) {
        adminFlag = newAdminFlag;
    }

    public void setPorterror(boolean newPorterror) {
        porterror = newPorterror;
    }  
    
	private String massage(String input) {
		if (input != null && !input.equals(""))	{

			boolean jspPage = false;
			String output = input;

			// The current thread's stack is searched for a method whose name contains _jspService,
			// which marks a call made while a JSP renders.
			Map m = Thread.getAllStackTraces();
			StackTraceElement[] stackTraceElement = (StackTraceElement[])m.get(Thread.currentThread());
			for (int i=0; i<stackTraceElement.length; i++) {
				String methodName = stackTraceElement[i].getMethodName();

				if (methodName.indexOf("_jspService") >= 0) { 
					jspPage = true;
					break; // there is no need to go to any higher levels 
				}
			}

			if (jspPage) {
				// we must be in jsp page, let's escape the characters
				output = CDUtils.replaceInvalidBrowserCharacters(output);
			}
			
			return output;
		} 
		return "";
	}	        
}
