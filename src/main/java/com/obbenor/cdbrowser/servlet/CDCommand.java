package com.obbenor.cdbrowser.servlet;

public class CDCommand implements CDAttribute {
    String[] commands;
    String message = null;
    String header = null;

    public String getHeader() {
        return header;
    }

    public String getMessage() {
        return message;
    }

    public void setHeader(String h) {
        header = h;
    }

    String messageL = null;

    public String getMessageL() {
        return messageL;
    }
}
