/*
 * Collects CDStmt objects in insertion order in a Vector; getStmtList returns that list itself,
 * not a copy.
 */
package com.obbenor.cdbrowser.servlet;

import java.util.Vector;

/**
 * This class collects the statements of a process.
 */
public class CDProcBuilder {
    private Vector stmtList = new Vector();

    public CDProcBuilder() {
    }

    public void add(CDStmt stmt) {
        stmtList.add(stmt);
    }

    public Vector getStmtList() {
        return stmtList;
    }

    public int getStmtListSize() {
        return stmtList.size();
    }
}
