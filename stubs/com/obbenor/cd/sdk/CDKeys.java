/* Stand-in for the maker's node SDK (com.obbenor.cd.sdk), written for the C:D Browser from its callers: not the real library. */
package com.obbenor.cd.sdk;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/** The {label, value} rows of a record's detail page: every key of the record, in its order. */
public class CDKeys {
    private static final String[] LABELS = {
        "PNAM", "Process Name", "PNUM", "Process Number", "PNOD", "Primary Node", "SNOD", "Secondary Node",
        "SBND", "Submitter Node", "SBID", "Submitter", "QUEU", "Queue", "STAT", "Status", "STEP", "Step Name",
        "CLAS", "Class", "PRTY", "Priority", "HOLD", "Hold", "RETN", "Retain", "SYMB", "Symbolics",
        "MSGI", "Msg ID", "MSST", "Message Text", "MSGT", "Message Long Text", "CCOD", "Completion Code",
        "FDBK", "Feedback", "RCAT", "Record Category", "RCID", "Record ID", "SBYT", "Bytes Sent",
        "SFIL", "Source File", "DFIL", "Destination File",
        "LDTM", "Log Date/Time", "SDTM", "Schedule Date/Time", "STTM", "Start Date/Time", "SPTM", "Stop Date/Time"};
    private static Hashtable labels = new Hashtable();
    static {
        for (int i = 0; i < LABELS.length; i += 2) labels.put(LABELS[i], LABELS[i + 1]);
    }

    String[][] rows;

    CDKeys(CDRecord record) {
        Vector v = new Vector();
        for (Enumeration e = record.kqv.keys(); e.hasMoreElements();) {
            String key = (String) e.nextElement(), label = (String) labels.get(key);
            v.addElement(new String[] {label == null ? key : label, record.kqv.stringFromKey(key)});
        }
        rows = (String[][]) v.toArray(new String[v.size()][]);
    }
}
