/*
 * Abstract base for handlers that answer a servlet request with a message: it keeps the request,
 * the response and, with the three-argument constructor, a parameter table for subclasses, which
 * implement doIt.
 */
package com.obbenor.cdbrowser.servlet;

import java.io.IOException;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public abstract class CDGenericMessage {
protected HttpServletRequest req ;
protected HttpServletResponse res ;
protected Hashtable parmTable ;
public CDGenericMessage(HttpServletRequest req, HttpServletResponse res) {
	this.req = req ;
	this.res = res ;
}
/**
 * The two-argument constructor leaves parmTable null, so subclasses built that way must not read
 * it.
 */
public CDGenericMessage(HttpServletRequest req, HttpServletResponse res, Hashtable parmTable) {
	this.req = req ;
	this.res = res ;
	this.parmTable = parmTable ;
}
/**
 * This is an abstract method for doing stuff
 */
public abstract void doIt(String message) throws IOException ;
}
