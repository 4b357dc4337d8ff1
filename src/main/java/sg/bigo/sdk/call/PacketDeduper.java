/*
 * Holds two separate packet checks for calls. Windows keyed by an int remember the last 100 (seq,
 * uid) pairs. ensureWindow must run for a key first, because without a window isDuplicate returns
 * false and records nothing. removeKey drops one pair from a window. isOutOfOrder keeps its own
 * last-seq map per uid, apart from the windows.
 */
package sg.bigo.sdk.call;

import android.util.SparseArray;
import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.chunk.Logger;

/**
 * 音视频通话中的包去重
 */
public final class PacketDeduper {

    final SparseArray<DedupWindow> windows = new SparseArray<DedupWindow>();

    public void ensureWindow(int key) {
        synchronized (windows) {
            DedupWindow window = windows.get(key);
            if (null == window) {
                window = new DedupWindow();
                windows.put(key, window);
            }
        }
    }

    /**
     * Returns true when the pair is already in the window. Otherwise it records the pair, evicting
     * the oldest once 100 are held. contains scans the list one by one.
     */
    public boolean isDuplicate(int key, int seq, int uid) {
        boolean existed = false;

        // seq fills the low 32 bits unsigned, uid the high 32 bits
        long newPush = (seq & 0xFFFFFFFFL) | (long) uid << 32;
        synchronized (windows) {
            DedupWindow win = windows.get(key);
            if (null != win) {
                if (win.recentKeys.contains(newPush)) {
                    existed = true;
                } else {
                    if (win.recentKeys.size() >= win.maxSize) {
                        // The int argument removes by position, so index 0 is the oldest pair.
                        win.recentKeys.remove(0);
                    }
                    win.recentKeys.add(newPush);
                }
            }
        }

        return existed;
    }

    public void removeKey(int key, int seq, int uid)
    {
        long oldPush = (seq & 0xFFFFFFFFL) | (long) uid << 32;
        synchronized (windows) {
            DedupWindow win = windows.get(key);
            if (null == win) {
                return;
            }
            // Long.valueOf makes this remove(Object), removing the pair by value, not remove(int)
            // by index.
            win.recentKeys.remove(Long.valueOf(oldPush));
        }
    }

    /**
     * True when seq is 1 to 9 below the last seq stored for uid. With last 100, seq 95 gives true,
     * while 80, 100 or 105 give false. A uid seen for the first time gives false. seq is always
     * stored as the new last, even when lower. The map is cleared once it holds more than 50 uids,
     * after the old value has been read.
     */
    public boolean isOutOfOrder(int uid, int seq) {
        boolean isDisOrder = false;
        synchronized (lastSeqs) {
            final int MAX_SIZE = 50;
            if (lastSeqs.indexOfKey(uid) >= 0) {
                int minSeq = 10;
                int curMaxSeq = lastSeqs.get(uid);
                if (lastSeqs.size() > MAX_SIZE) {
                    lastSeqs.clear();
                }

                int nDis = curMaxSeq - seq;
                if (nDis > 0 && Math.abs(nDis) < minSeq) {
                    Logger.e("sdk-call", "isPacketDisOrder recv uid = " + uid + ", curMaxSeq = " + curMaxSeq + ", seq = " + seq);
                    isDisOrder = true;
                }
            }
            lastSeqs.put(uid, seq);
        }

        return isDisOrder;
    }

    final SparseIntArray lastSeqs = new SparseIntArray();

    final static class DedupWindow {
        List<Long> recentKeys;
        int maxSize;

        DedupWindow() {
            recentKeys = new ArrayList<Long>();
            maxSize = 100;
        }
    }
}
