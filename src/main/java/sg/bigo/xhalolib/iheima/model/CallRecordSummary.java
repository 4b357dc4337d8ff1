package sg.bigo.xhalolib.iheima.model;

import sg.bigo.xhalolib.iheima.datatypes.CallLogEntry;

/**
 * A line of the call log list: the latest call with a peer and the number of unread calls with
 * that peer (CallRecordUtils.buildSummary).
 */
public class CallRecordSummary {
    public CallLogEntry record;
    public long time;
    public int count;
    public String phone;
}
