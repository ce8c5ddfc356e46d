/*
 * Collects HTML text in a buffer through append-style helpers and returns it from getString. The
 * request and response are kept only for doIt, which sets the UTF-8 HTML content type.
 */
package com.obbenor.cdbrowser.servlet;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Base HTML object
 */
public class CDHTML implements CDAttribute {
protected HttpServletRequest req ;
protected HttpServletResponse res ;
protected StringBuffer output;
public static final String DOUBLE_QUOTE = "\"";
/**
 * Leaves req and res null, so an object built this way can only buffer text; doIt needs the
 * two-argument constructor.
 */
public CDHTML() {
	this.output = new StringBuffer();
}
public CDHTML(HttpServletRequest req, HttpServletResponse res) {
	this.req = req;
	this.res = res;
	this.output = new StringBuffer();
}
public void append(String s) {

    this.output.append(s);
}
public void appendln(String s ) {
    this.output.append(s + "\n");
}
/**
 * This is the real servlet stuff
 */
public void doIt() throws IOException {
	
    CDTrace.methodEnter("logon function", this);
    // The content type is set before getWriter is called because the servlet API fixes the
    // writer's charset at that moment.
    this.res.setContentType("text/html;charset=UTF-8") ;
    this.res.getWriter() ;
    CDTrace.methodReturn("logon function", this);
    
}
public String getString() {

	return this.output.toString();
}
/**
 * Null adds nothing; "br" adds "<br>" and a newline.
 */
public void setTag(String s) {
	if (s != null) {
		this.append("<");
		this.append(s);
		this.appendln(">");

	}
}

public void setValue(String s) {
	if (s != null) {
		this.append(s);
	}
}

public void setValueln(String s) {
	if (s != null) {
		this.appendln(s);
	}
}}
