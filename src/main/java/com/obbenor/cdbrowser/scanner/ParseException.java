package com.obbenor.cdbrowser.scanner;

/**
 * ParseException reports process text that CDStmtScanner cannot read
 */
public class ParseException extends Exception {

    public ParseException() {
        super();
    }

    public ParseException(String message) {
        super(message);
    }
}
