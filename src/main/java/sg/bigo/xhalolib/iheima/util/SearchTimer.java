package sg.bigo.xhalolib.iheima.util;

import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Times the steps of a job (like android.util.TimingLogger): start, a mark after each step,
 * then one log line with each step's time and the total. Callers use both naming sets
 * (mark/addSplit, stop/end/report/dumpToLog).
 */
public class SearchTimer {

    private final String tag;
    private final String label;
    private final List<Long> splits = new ArrayList<Long>();
    private final List<String> labels = new ArrayList<String>();

    public SearchTimer(String tag, String label) {
        this.tag = tag;
        this.label = label;
        start();
    }

    public void start() {
        splits.clear();
        labels.clear();
        splits.add(SystemClock.elapsedRealtime());
        labels.add(null);
    }

    public void reset() {
        start();
    }

    public void mark(String splitLabel) {
        splits.add(SystemClock.elapsedRealtime());
        labels.add(splitLabel);
    }

    public void addSplit(String splitLabel) {
        mark(splitLabel);
    }

    /** Logs the steps and the total since start. */
    public void stop() {
        StringBuilder sb = new StringBuilder(label).append(": begin");
        long first = splits.get(0);
        long prev = first;
        for (int i = 1; i < splits.size(); i++) {
            long now = splits.get(i);
            sb.append(", ").append(labels.get(i)).append(' ').append(now - prev).append(" ms");
            prev = now;
        }
        sb.append(", end ").append(prev - first).append(" ms");
        Log.d(tag, sb.toString());
    }

    public void end() {
        stop();
    }

    public void report() {
        stop();
    }

    public void dumpToLog() {
        stop();
    }
}
