/*
 * Detects repeated messages per uid in two separate ways. Each uid can own a bounded window of
 * recently seen sequence ids and 64-bit sequence keys; checkSeqId and checkSeqKey report whether a
 * value was already seen and record it if not, dropping the oldest once the window is full. A
 * window exists only after setWindowSize has been called for that uid, so other uids never report
 * a repeat. Separately, addSeqByUid compares against the latest sequence stored per uid. Each of
 * the two maps is guarded by its own lock.
 */
package sg.bigo.xhalolib.sdk.protocol;

import android.annotation.SuppressLint;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import sg.bigo.xhalolib.iheima.util.LogUtil;

public class UidSeqTracker {
    @SuppressLint("UseSparseArrays")
    final Map<Integer, SeqWindow> windowsByUid = new HashMap<Integer, SeqWindow>();
    /**
     * Last accepted sequence per uid; every read and write locks this map.
     */
    Map<Integer, Integer> maxSeqByUid = new HashMap<Integer, Integer>();

    /**
     * Creates the window on the first call. Shrinking drops the oldest seqIds: size 3 with 5
     * stored entries removes 2.
     */
    public void setWindowSize(int uid, int size) {
        synchronized (windowsByUid) {
            SeqWindow sw = windowsByUid.get(uid);
            if (sw == null) {
                sw = new SeqWindow();
                sw.maxSize = size;
                sw.uid = uid;
                windowsByUid.put(sw.uid, sw);
            }
            int oldSize = sw.seqIds.size();
            sw.maxSize = size;
            if (oldSize > size) {
                // drop the oldest entries
                for (int i = 0 ; i < oldSize - size ; i++)
                    sw.seqIds.remove(0);
            }
        }
    }

    public void removeWindow(int uid) {
        synchronized (windowsByUid) {
            windowsByUid.remove(uid);
        }
    }

    /**
     * Returns false only when the uid has a stored value and seq lies 1 to 9 below it; with 20
     * stored, seq 15 gives 5 and is rejected, while seq 25 or seq 5 is accepted and replaces the
     * stored value, even though 5 is lower.
     */
    public boolean addSeqByUid(int uid, int seq) {
        synchronized (maxSeqByUid) {
            int curMaxSeq = 0;
            if (maxSeqByUid.containsKey(uid)) {
                curMaxSeq = maxSeqByUid.get(uid);
                // Once more than 50 uids are tracked the whole map is cleared, but this uid's
                // value was already read, so this call still compares against it.
                if (maxSeqByUid.size() > 50) {
                    maxSeqByUid.clear();
                }
                int ret = curMaxSeq - seq;
                if (ret > 0 && Math.abs(ret) < 10) {
                    LogUtil.e("talriria-message", "addSeqByUid recv uid = " + uid + ", curMaxSeq = " + curMaxSeq + ", seq = " + seq);
                    return false;
                }
            }
                maxSeqByUid.put(uid, seq);
        }
        return true;
    }

    /**
     * Returns 0 when the uid has no stored sequence.
     */
    public int getMaxSeqByUid(int uid) {
        synchronized(maxSeqByUid) {
            int curMaxSeq = 0;
        if (maxSeqByUid.containsKey(uid)) {
            curMaxSeq = maxSeqByUid.get(uid);
        }
            return curMaxSeq;
        }
    }

    public void clearMaxSeqByUid(int uid) {
        synchronized(maxSeqByUid) {
        if (maxSeqByUid.containsKey(uid)) {
            maxSeqByUid.remove(uid);
        }
        }
    }
    
    /**
     * Returns true for a repeat; a new id is appended, dropping the oldest at maxSize. With
     * maxSize 2 holding [7, 8], id 9 leaves [8, 9] and returns false.
     */
    public boolean checkSeqId(int uid, int seqId) {
        synchronized (windowsByUid) {
            boolean exist;
            SeqWindow sw = windowsByUid.get(uid);
            if (sw == null) {
                exist = false;
            } else if (sw.seqIds.contains(seqId)) {
                exist = true;
            } else {
                exist = false;
                if (sw.seqIds.size() >= sw.maxSize)
                    sw.seqIds.remove(0);
                sw.seqIds.add(seqId);
            }
            return exist;
        }
    }

    /**
     * Integer.valueOf makes remove take the value as an object rather than as an index.
     */
    public void removeSeqId(int uid, int seqId) {
        synchronized (windowsByUid) {
            SeqWindow sw = windowsByUid.get(uid);
            if (sw != null)
                sw.seqIds.remove(Integer.valueOf(seqId));
        }
    }

    public boolean checkSeqKey(int uid, int seq32, int seq64) {
        synchronized (windowsByUid) {
            boolean exist;
            // seq64 fills the high 32 bits and seq32 the low 32, masked so its sign does not
            // spread; seq64 1 and seq32 -1 give 0x1FFFFFFFF.
            long seqKey = ((long)seq64 << 32) | ((long)seq32 & 0xFFFFFFFFL);
            SeqWindow sw = windowsByUid.get(uid);
            if (sw == null) {
                exist = false;
            } else if (sw.seqKeys.contains(seqKey)) {
                exist = true;
            } else {
                exist = false;
                if (sw.seqKeys.size() >= sw.maxSize)
                    sw.seqKeys.remove(0);
                sw.seqKeys.add(seqKey);
            }
            return exist;
        }
    }

    public void removeSeqKey(int uid, int seq32, int seq64) {
        synchronized (windowsByUid) {
            SeqWindow sw = windowsByUid.get(uid);
            if (sw != null) {
                long seqKey = ((long)seq64 << 32) | ((long)seq32 & 0xFFFFFFFFL);
                sw.seqKeys.remove(seqKey);                   //Will call the right overload of remove!
            }
        }
    }

    /**
     * Per-uid window. Both vectors share maxSize, 100 unless setWindowSize sets it, and keep
     * insertion order, so index 0 is always the oldest entry.
     */
    static class SeqWindow {
        int uid;
        int maxSize = 100;
        Vector<Integer> seqIds = new Vector<Integer>();
        Vector<Long> seqKeys = new Vector<Long>();
    }
}
