package com.obbenor.cdbrowser.servlet;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Parses a multipart/form-data body line by line into CDParmTable. Plain fields and file contents
 * are both stored as strings, keyed by field name.
 */
public class CDMultiPartForm implements CDAttribute {
	Hashtable CDParmTable = new Hashtable();
	String contentType = null;
	String boundary = null;
	HttpSession session = null;
	HttpServletRequest req = null;
	HttpServletResponse res = null;
    ServletInputStream sis=null;
	/**
	 * CDGetLine joins lines longer than this buffer from several reads.
	 */
	byte[] buf = new byte[8192];

    static final int CR = 13; // <US-ASCII CR, carriage return (13)>
    static final int LF = 10; // <US-ASCII LF, linefeed (10)>
    static final byte[] CRLF = {CR, LF}; // line-seperator

    public CDMultiPartForm(HttpServletRequest req,
            HttpServletResponse res, HttpSession session, String contentType){
        this.res = res;
        this.req = req;
        this.session = session;
        this.contentType = contentType; // Content-Type header
    }

    /*
     * retrieve line which end by CRLF
     * @return String read from inputstream, or null
     *         if the end of input stream has been reached.
     * @throw CDException if read error from inputstream 
     */
  private String CDGetLine() throws CDException { 

    CDTrace.methodEnter("CDGetLine function", this); // CDApiTrace 
    StringBuffer sbuf = new StringBuffer(  );
    int bytesRead=0;

    do {
      try{ 
        bytesRead = sis.readLine(buf, 0, buf.length);  // this read call is blocking till bytes are read or EOF
      }
      catch(IOException e) {
        throw new CDException(12);
      }

      if (bytesRead != -1){
        try{
          // ISO-8859-1 maps each byte to one char, so any byte sequence reads without decoding
          // errors.
          sbuf.append(new String(buf, 0, bytesRead, "ISO-8859-1")); // ISO LATIN ALPHABET mapped to unicode 0x00 to 0xFF
        }
        catch(IOException e){
          throw new CDException(12);
        }
      } 
    } while(bytesRead == buf.length);

    // Returns null only at end of input with nothing read; a blank line returns "". The stripping
    // below removes a CRLF, or else one trailing char.
    if (sbuf.length() == 0) return null;

    // if we get here, data has been read, strip off the CRLF

    if (sbuf.length() >= 2  &&  sbuf.charAt(sbuf.length()-2)==CR)
      sbuf.setLength(sbuf.length()-2);
    else
      sbuf.setLength(sbuf.length()-1);

    CDTrace.methodReturn("CDGetLine function", this);
    // Every line read, file content included, goes to the syslog.
    CDSyslog.syslog("String read: " + sbuf.toString(), 2);
    return sbuf.toString();
}
	/**
	 * Parse the multipart request body into the parameter table.
     */
	protected void doUpload() throws CDException, IOException { /* Start of doUpload method */
        CDTrace.methodEnter("doUpload function", this);
        if (CDParmTable == null) {
            CDParmTable = new Hashtable();
        }        
		CDSyslog.syslog("Contenttype:" + contentType, 2);
         
		boundary = getBoundary();
         
		if (boundary == null) {
			throw new CDException(34);
		}
  
		// Parse the input
		sis = req.getInputStream();

        //Read the first boundary.
		String line=CDGetLine();
		if (line==null) {
			throw new CDException(34);
		}
 
		// The body must open with the boundary line, or the upload fails with error 34.
		if (!line.startsWith(boundary)) {
			throw new CDException(34);
		}

		boolean done = false;
		
		// Each pass reads one part's Content-Disposition line. Reading the part's value also
		// consumes the next boundary line, so the following read is the next part's header. The
		// loop stops when the input ends.
		while (!done) {
            
            line=CDGetLine();
            
            if(line==null){
              done=true;
              continue;
            }
			// A line that is not a Content-Disposition header yields "" for both name and
			// filename. getNextField then reads it as a file part.
			String [] tmpArray = getFieldAndValue(line);
			done = getNextField(tmpArray[0], tmpArray[1]);              
	    }// end while

		/* get ready for log file*/
		StringBuffer logString = new StringBuffer();
		logString.append("CDServlet OP:SUBPROC, Parameters:");
		
        String fieldname;
        String fieldvalue;
        Enumeration enumer = CDParmTable.keys();
        while (enumer.hasMoreElements()) {
            fieldname = (String) enumer.nextElement();
            fieldvalue = CDUtils.getHashString(CDParmTable, fieldname);
            if (fieldvalue != null && fieldvalue.startsWith("'") && fieldvalue.endsWith("'")) {
                fieldvalue = fieldvalue.substring(1, fieldvalue.length()-1);
            }
            logString.append(fieldname + ":" + fieldvalue + " ");
        }
        return ;
	}// end doUpload

	/**
     * The boundary query-string takes the value which identifies a 
     * boundary separating the multiple different parts that make up this page.
	 */
	private String getBoundary() { 
		CDTrace.methodEnter("getBoundary function", this);
		// Parse the ContentType
		String tempboundary = null;
        int index = contentType.indexOf("boundary=");// 9 chars length

		if (index == -1) {
			return null;				  
		}
		// "boundary=" is 9 chars, and everything after it is taken. For example,
		// "multipart/form-data; boundary=xyz" gives "--xyz", the form the body lines use.
		tempboundary = contentType.substring(index + 9);
		tempboundary = "--" + tempboundary;
		CDTrace.methodReturn("boundary function boundary=" + tempboundary, this);
		return tempboundary;
	}

	/**
	 * Get the content type for a field.
	 */
	private String getCType(String line) throws CDException {
		CDTrace.methodEnter("getCType function", this);
		String contentType = null;
		String oline = line;
		line = oline.toLowerCase();
		// Headers are matched in lower case, so the returned content type is lower case too.
		if (line.startsWith("content-type")) {
			// Get the Content Type 
			int begin = line.indexOf(" ");
			if (begin == -1) {
				throw new CDException(34);
			}
			// The value is whatever follows the first space, so "Content-Type: text/plain" gives
			// "text/plain".
			contentType = line.substring(begin + 1);
		} else if (line.length() != 0) { // Not a header line
			throw new CDException(34);
		}
		CDTrace.methodReturn("getCType function", this);
		return contentType;
	} 

	/**
	 * Get the field name and filename if this is a file field.
	 */
	private String[] getFieldAndValue(String line) throws CDException {
		CDTrace.methodEnter("getFieldAndValue function", this);
		String[] retval = new String[2];
		String dpostion = null;
		int begin = 0;
		int end = 0;
		String oline = null;
		String name = null;
		String filename = null;

		/* Change it to lowercase so the header item can't be case sensitive*/
		oline = line;
		line = oline.toLowerCase();

		// Get the content disposition					 
		begin = line.indexOf("content-disposition: ");
		// end is the first ';' in the line, and the disposition is the text between the 21-char
		// "content-disposition: " and it. For example, "Content-Disposition: form-data; name="f""
		// gives "form-data".
		end = line.indexOf(";");

		if (begin != -1 && end != -1) {
			dpostion = line.substring(begin 
				+ 21, end);
					
			if (!dpostion.equals("form-data")) {
				CDSyslog.syslog("fail-2: dpostion=" + dpostion, 2);
				throw new CDException(34);
			}
		} else{						 
			// Not a content disposition line, return empty field
			CDSyslog.syslog("fail-1: line=" + line, 2);
			retval[0] = "";
			retval[1] = "";
			return retval;
		}	 
		
		// Get the field name
		begin = line.indexOf("name=\"", end);

		end = line.indexOf("\"", begin + 7);
		if (begin != -1 && end != -1) {
			// The name is cut from the original line to keep its case.
			name = oline.substring(begin + 6,
				end);
		} else {
			CDSyslog.syslog("fail-3: begin=" + begin, 2);
			throw new CDException(34);
		}
		
		// Get the fileName if it exist
		begin = line.indexOf("filename=\"", end + 2); 

		// A part without filename= keeps filename null, which marks it as a plain field.
		end = line.indexOf("\"", begin + 10);
		if (begin != -1 && end != -1) {
			filename = oline.substring(begin + 10,
				end);
		}

		// Return the field name and the file name;
		retval[0] = name;
		retval[1] = filename;
		
		CDTrace.methodReturn("getFieldAndValue function", this);
		return retval;
	} // end of getFieldAndValue
	
	/**
	 * Process the stream.
	 */
	protected boolean getNextField(String name, String filename) throws CDException { 
		CDTrace.methodEnter("getNextField function", this);
		String tmpline = CDGetLine();

		// Returning true ends the loop in doUpload.
		if (tmpline == null){
			return true;
		}

		// If there is no Content-Type header, this call has already consumed the blank line before
		// the value. If there is one, the blank line is read next and must be empty.
		String cType = getCType(tmpline);
		CDSyslog.syslog("cType=" + cType, 2);
		if (cType != null){
			tmpline = CDGetLine();
			//get the empty line
			if (tmpline == null || tmpline.length() > 0) {
				throw new CDException(34);
			}
		}

		String value = null;
		if (filename == null) {
			value = getParmValue(); 
			CDParmTable.put(name, value);
		} else {
			value = readFile();
			// An empty file is not stored. Error 35 is thrown only if a "serverfile" entry exists
			// and is empty.
			if (value == null || value.length() == 0) {
				 // check if server file name has already defined;
				String temp = CDUtils.getHashString(CDParmTable, "serverfile");
				if (temp != null && temp.length() == 0 ) {
					throw new CDException(35);
				}
			} else {
				CDParmTable.put(name, value);
			}										 
		}

		CDTrace.methodReturn("getNextField function", this);
		return false;
	} 

/*
 * Read the values of a parameter.
 */
  protected String getParmValue() throws CDException {
    CDTrace.methodEnter("getParmValue function", this);
    StringBuffer sbuf = new StringBuffer( );
    String line;

    // Reads up to the next boundary or the end of input. Lines are rejoined with CRLF and the last
    // CRLF is dropped, so a single empty line gives "" and no line at all gives null.
    while((line = CDGetLine()) != null && !line.startsWith(boundary)){
      sbuf.append(line + "\r\n");      
    }
    if (sbuf.length() == 0) return null;
    sbuf.setLength(sbuf.length()-2);
    CDTrace.methodReturn("getParmValue function", this);
    return sbuf.toString();
  } // end of getParmValue

/**
 * Read the values of a file.
 */	
	protected String readFile() throws CDException {
		// Unlike getParmValue, reaching the end of input before a boundary is an error here. Lines
		// are rejoined with CRLF whatever their original ending.
		StringBuffer inputfile = new StringBuffer();
		String line=null;	

		while (true) {
			line=CDGetLine();
			if (line == null) {
				throw new CDException(34);	// the input ends before the boundary
			}
			if (line.startsWith(boundary)) {
				break; 
			}
			inputfile.append(line + "\r\n"); // CDGetLine strips the CRLF				
		}
		if (inputfile.length() > 0) {
			inputfile.setLength(inputfile.length()-2);	// the last CRLF belongs to the boundary
		}
		return inputfile.toString();
	} // end of readFile
	

} // end of CDMultiPartForm
