/*
 * Reads a text file line by line and moves between lines using a caller-supplied Vector of Long
 * byte offsets, which maps a line index to a position in the file.
 */
package com.obbenor.cdbrowser.servlet;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Vector;

/* package */ class CDFile implements java.io.Closeable {
    RandomAccessFile in = null;
    public void close() throws IOException {
        in.close();
    }

    public String getLine() throws IOException {
        // Returns null at end of file; readLine treats each byte as a single character.
        return in.readLine();
    }


    Vector fileV = null;

    public CDFile(String filepath, Vector v) throws IOException {
        in = new RandomAccessFile(filepath, "r");
        fileV = v;
    }


    public int getLast() throws IOException {
        // The count of recorded offsets, not the file's length.
        return fileV.size();
    }

    public int getPos() throws IOException {
        // Returns the index of the current file pointer in the offset list, or -1 if the pointer
        // is not at a recorded offset.
        Long fileL = new Long(in.getFilePointer());
        return fileV.indexOf(fileL);
    }


    public void setPos(int pos) throws IOException {
        // pos must be a valid index into the offset list, or elementAt throws
        // ArrayIndexOutOfBoundsException.
        Long fileL = (Long)fileV.elementAt(pos);
        in.seek(fileL.longValue());
    }
}
