package com.obbenor.cdbrowser.servlet;

import com.obbenor.cd.sdk.MediatorEnum;
import com.obbenor.cd.sdk.MsgException;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Enumeration;
import java.util.Vector;

import javax.servlet.http.HttpSession;

/**
 * Base for commands: holds the query text plus the header and messages shown for its result.
 */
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

    /**
     * run commands[0] and write each record it answers, of the class given, as a line of the file; keep
     * the file name in the session under attribute and the line positions in the api wrapper
     */
    void writeRecords(CDAPIWrapper api, String filename, HttpSession session, String attribute, Class recordClass)
            throws CDException {
        // The loop breaks once the count before the increment exceeds max, so max_recs 100 gives
        // max 98 and at most 100 lines are written.
        int max = api.getMaxRecs() - 2;
        int cnt = 0;
        RandomAccessFile out = null;
        Vector fileVector = new Vector(100, 50);
        try {
            // Any old file is deleted first, so no lines from an earlier run remain after the new
            // ones.
            if (new File(filename).exists())
                new File(filename).delete();
            out = new RandomAccessFile(filename, "rw");
            // The file name goes into the session only once the file is open; an IOException
            // before that leaves the attribute untouched.
            session.setAttribute(attribute, filename);
        } catch (IOException e) {
            throw new CDException(12);
        }
        try {
            MediatorEnum enumer = api.getNode().execute(commands[0]);
            while (enumer.hasMoreElements()) {
                Object record = recordClass.cast(enumer.getNextElement());
                // The offset is taken before the write, so entry i holds the start byte of line i
                // and can be used to seek straight to it.
                fileVector.add(new Long(out.getFilePointer()));
                out.writeBytes(record.toString() + "\r\n");
                if (cnt++ > max) {
                    break;
                }
            }
            out.setLength(out.length());
            out.close();
            fileVector.trimToSize();
            api.setFileVector(fileVector);
        } catch (MsgException e) {
            throw new CDException(30, joined(e));
        } catch (Exception e) {
            throw new CDException(33, e.getMessage());
        } finally {
            CDUtils.close(out);   // on the error paths too
        }
    }

    /**
     * the messages of a node error, two blanks between them
     */
    static String joined(MsgException e) {
        // Every message is followed by two blanks, the last one included, e.g. "a" and "b" give "a
        // b  ". No messages give "".
        String strMsg = "";
        Enumeration msgs = e.elements();
        while (msgs.hasMoreElements())
            strMsg = strMsg + (String) msgs.nextElement() + "  ";
        return strMsg;
    }
}
