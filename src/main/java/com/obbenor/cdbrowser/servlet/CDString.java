package com.obbenor.cdbrowser.servlet;

import javax.servlet.http.HttpSession;

/**
 * This class is for handling string messages
 */
public class CDString 
	implements CDAttribute
{
    /** size of error array */
    int EMax = 60;
	
    /** size of success array */
    int SMax = 3;
     
    /** success message array */
    String[] SMsg = new String[SMax];

    /** error message array */
    String[] EMsg = new String[EMax];
	    
    /**
     * Constructor builds the arrays which contain the names
     * of the error and success message ids
     */
    public CDString()
    {
    	// Array indices are the codes passed to getSMsg and getEMsg. Each entry is a session
    	// attribute name, not the message text itself.
    	SMsg[0]="msg.signonSuccessText";
    	SMsg[1]="msg.sendSuccessText";
    	SMsg[2]="msg.receiveSuccessText";
    	    // Indices 18, 19 and 43 to 59 are left null.
    	    EMsg[0]="msg.signonFirstText";
    	    EMsg[1]="msg.resultsFileDelText";
    	    EMsg[2]="msg.fileNotReadableText";
    	    EMsg[3]="msg.cantFindNodeText";
    	    EMsg[4]="msg.cantOpenServerText";
    	    EMsg[5]="msg.noUseridDefinedText";
    	    EMsg[6]="msg.noPasswordDefinedText";
    	    EMsg[7]="msg.noIPDefinedText";
    	    EMsg[8]="msg.noPortDefinedText";
    	    EMsg[9]="msg.noNodeNameText";
    	    EMsg[10]="msg.cantFindUserText";
    	    EMsg[11]="msg.cantOpenUserText";
    	    EMsg[12]="msg.IOErrorText";
    	    EMsg[13]="msg.noUseridSpecifiedText";
    	    EMsg[14]="msg.ipInvalidText";
    	    EMsg[15]="msg.portInvalidText";
    	    EMsg[16]="msg.userPropertyOnlyText";
    	    EMsg[17]="msg.defaultNodeErrorText";
    	    EMsg[20]="msg.invalidRequestText";
    	    EMsg[21]="msg.invalidTimeoutText";
    	    EMsg[22]="msg.createInstanceText";
    	    EMsg[23]="msg.errorText";
    	    EMsg[24]="msg.nodeUnknownText";
    	    EMsg[25]="msg.cantSetTimeoutText";
    	    EMsg[26]="msg.cantConnectServerText";
    	    EMsg[27]="msg.cantLoadClassText";
    	    EMsg[28]="msg.signonFailedText";
    	    EMsg[29]="msg.unknownKqvText";
    	    EMsg[30]="msg.cdNodeDetectErrorText";
    	    EMsg[31]="msg.selStatErrorText";
    	    EMsg[32]="msg.logDatetimeErrorText";
    	    EMsg[33]="msg.exceptionText";
    		EMsg[34]="msg.subProcFailedText";
    		EMsg[35]="msg.fileNotAttachedText";
    		EMsg[36]="msg.beanNotSetText";
    		EMsg[38]="msg.noStatRecFoundText";
    		EMsg[37]="msg.userAlreadyLogonText";
    		EMsg[39]="Missing Resource Bundle: CDMessage.properties";
    		EMsg[40]="msg.cantFindLinkText";
    		EMsg[41]="msg.cantOpenLinkText";
    		EMsg[42]="msg.sessionTimeOutText";
    }
 
    /**
     * This method takes an error code and returns a text message.
     * @param code error code
     * @return text error message
     */
    public String getEMsg(int code, HttpSession session)
    {   	
    	// The text must already be stored in the session under the key name. A code outside 0 to
    	// 59 throws ArrayIndexOutOfBoundsException.
    	return (String)session.getAttribute(EMsg[code]);
    }

    /**
     * This method takes a success code and returns a success message.
     * @param code success code
     * @return text success message
     */
    public String getSMsg(int code, HttpSession session)
    {   	
    	// Valid codes are 0 to 2. Anything else throws ArrayIndexOutOfBoundsException.
    	return (String)session.getAttribute(SMsg[code]);
    }
   
 
}
