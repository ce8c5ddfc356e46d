package com.obbenor.cdbrowser.scanner;

import java.util.Vector;

/**
 * CDStmtScanner reads process text and lists, in order, the keyword of each statement
 * (PROCESS, COPY, SUBMIT, RUNTASK, RUNJOB, IF, ELSE, EIF, GOTO, EXIT), PEND, and each comment whole,
 * so that the comments can be put back among the statements the node parsed.
 */
public class CDStmtScanner {

    static final String KEYWORDS = " PROCESS COPY SUBMIT IF ELSE EIF ENDIF GOTO EXIT PEND ";

    private String text;
    private int pos = 0;

    public CDStmtScanner(byte[] bytes) {
        text = new String(bytes);
        // text with blanks comes from the parameter table in single quotes
        if (text.length() > 1 && text.startsWith("'") && text.endsWith("'"))
            text = text.substring(1, text.length() - 1);
    }

    public Vector scanBytes() throws ParseException {
        Vector stmts = new Vector();
        String run = null;                       // RUN waits for TASK or JOB
        while (skipBlanks()) {
            char c = text.charAt(pos);
            if (text.startsWith("/*", pos)) {
                int end = text.indexOf("*/", pos + 2);
                if (end < 0)
                    throw new ParseException("Unterminated comment at offset " + pos);
                stmts.addElement(text.substring(pos, end + 2));
                pos = end + 2;
            } else if (text.startsWith("//", pos)) {
                int end = text.indexOf('\n', pos);
                end = end < 0 ? text.length() : end;
                stmts.addElement(text.substring(pos, end).trim());
                pos = end;
            } else if (c == '\'' || c == '"') {
                skipQuoted(c);
            } else if (c == '(') {
                skipList();
            } else {
                int start = pos;
                while (pos < text.length() && !Character.isWhitespace(text.charAt(pos)) && "('\"".indexOf(text.charAt(pos)) < 0)
                    pos++;
                String word = text.substring(start, pos).toUpperCase();
                if (run != null && (word.equals("TASK") || word.equals("JOB")))
                    stmts.addElement("RUN" + word);
                else if (KEYWORDS.indexOf(" " + word + " ") >= 0)
                    stmts.addElement(word);
                run = word.equals("RUN") ? word : null;
            }
        }
        return stmts;
    }

    /** moves past white space; false at the end of the text */
    private boolean skipBlanks() {
        while (pos < text.length() && Character.isWhitespace(text.charAt(pos)))
            pos++;
        return pos < text.length();
    }

    private void skipQuoted(char quote) throws ParseException {
        int end = text.indexOf(quote, pos + 1);
        if (end < 0)
            throw new ParseException("Unterminated string at offset " + pos);
        pos = end + 1;
    }

    private void skipList() throws ParseException {
        int start = pos, depth = 0;
        while (pos < text.length()) {
            char c = text.charAt(pos);
            if (c == '\'' || c == '"') {
                skipQuoted(c);
                continue;
            }
            pos++;
            if (c == '(')
                depth++;
            else if (c == ')' && --depth == 0)
                return;
        }
        throw new ParseException("Unbalanced parenthesis at offset " + start);
    }
}
