/*
 * Keeps retry settings for each request uri along with a map of pending outgoing payloads, and
 * resends each payload through the session's signaling handler until a reply removes it or its
 * retries run out. A QaCheckThread wakes about every 500 ms and calls onCheckQaMap, so retry
 * intervals are counted in half-second ticks. addToQAList registers a payload, and
 * removeDataFromQAList drops it by request uri or, through resToReqMap, by response uri. Entries
 * that exhaust their retries are either dropped or handed back to CallSession2.onCallMsgTimeOut.
 * qaElemMap is both the pending data and the lock shared by caller threads and the checking
 * thread; the thread stops when the map empties and addToQAList starts a new one.
 */
package sg.bigo.sdk.call.media;

import android.util.SparseArray;
import android.util.SparseIntArray;

import java.nio.ByteBuffer;

import sg.bigo.chunk.Logger;
import sg.bigo.svcapi.util.MainHandler;

final class QaRetryManager {
    final CallSession2 callSession;
    QaCheckThread qaThread;
    /**
     * Keyed by request uri, so at most one payload per uri is pending.
     */
    final SparseArray<QaElem> qaElemMap = new SparseArray<>();
    final SparseArray<QaConfig> qaConfigMap = new SparseArray<>();
    /**
     * Built once in the constructor. Later initQaConfigs calls reuse the same uris, so the map
     * never needs rebuilding.
     */
    final SparseIntArray resToReqMap = new SparseIntArray();
    /**
     * Only 1, 2 and 3 are ever stored; initQaConfigs reads localNetType to pick the retry unit.
     */
    private int localNetType = 2;
    private int remoteNetType = 2;
    /**
     * oddSeq[i] is a request uri and evenSeq[i] is its response.
     */
    static final int[] oddSeq = {3, 5, 7, 9, 11, 13, 15, 17, 19, 21, 23, 25, 27, 29, 31};
    static final int[] evenSeq = {4, 6, 8, 10, 12, 14, 16, 18, 20, 22, 24, 26, 28, 30, 32};

    public QaRetryManager(CallSession2 session) {
        this.callSession = session;
        this.qaThread = new QaCheckThread();
        // Configs must exist before buildResToReqMap, because that map is derived from them; the
        // thread starts last.
        initQaConfigs();
        buildResToReqMap();
        this.qaThread.startThread();
    }

    final void refreshNetworkType(int localNetworkType, int remoteNetworkType) {
        Logger.i("sdk-call", "refreshNetworkType localNet:" + localNetworkType + " remoteNet:" + remoteNetworkType);
        // Values outside 1 to 3 are ignored and the previous type is kept.
        if (localNetworkType == 2 || localNetworkType == 3 || localNetworkType == 1) {
            this.localNetType = localNetworkType;
        }
        if (remoteNetworkType == 2 || remoteNetworkType == 3 || remoteNetworkType == 1) {
            this.remoteNetType = remoteNetworkType;
        }
        // putQaConfig updates existing QaConfig objects in place, so pending entries pick up the
        // new intervals on their next tick.
        initQaConfigs();
    }

    private void initRetryIntervals() {
        // Equals ceil(ringTimeoutSec / 8) for positive values, giving twice that many slots.
        int retryIntervalsSize = ((CallConfig.ringTimeoutSec - 1) / 8) + 1;
        int len = retryIntervalsSize * 2;
        int[] retryIntervals = new int[len];
        int retryLeftSec = 0;
        for (int i = 0; i < len; i++) {
            // Each slot gets the remaining seconds split evenly over the remaining slots, doubled
            // into ticks. Example: with ringTimeoutSec 30, len is 8 and the result is
            // {6,6,8,8,8,8,8,8} ticks, which totals 30 s.
            retryIntervals[i] = ((CallConfig.ringTimeoutSec - retryLeftSec) / (len - i)) * 2;
            retryLeftSec += retryIntervals[i] / 2;
        }
        // Request 6088 and every odd retry uri share this one array, and their last slot is the
        // timeout.
        putQaConfig(6088, 7112, retryIntervals, len - 1);
        for (int i2 = 0; i2 < oddSeq.length; i2++) {
            int[] iArr = oddSeq;
            int odd = iArr[i2];
            int[] iArr2 = evenSeq;
            int even = iArr2[i2];
            putQaConfig(odd, even, retryIntervals, len - 1);
        }
    }

    private void buildResToReqMap() {
        for (int i = 0; i < this.qaConfigMap.size(); i++) {
            int req = this.qaConfigMap.valueAt(i).reqUri;
            int res = this.qaConfigMap.valueAt(i).resUri;
            this.resToReqMap.put(res, req);
        }
    }

    private void initQaConfigs() {
        int retryUnit;
        int netType = this.localNetType;
        // Type 1 uses CallConfig.retryCount, type 3 uses heartbeatSec, and anything else uses
        // reconnectIntervalSec; the unit is in seconds.
        if (netType == 1) {
            retryUnit = CallConfig.retryCount;
        } else if (netType == 3) {
            retryUnit = CallConfig.heartbeatSec;
        } else {
            retryUnit = CallConfig.reconnectIntervalSec;
        }
        int seconds = retryUnit / 2;
        // Splits the unit into four ticks values, two rounded down and two rounded up. Example: a
        // unit of 5 gives {2,2,3,3}, which is 10 ticks or 5 s.
        int[] retryIntervals31 = {seconds, seconds, (retryUnit + 1) / 2, (retryUnit + 1) / 2};
        initRetryIntervals();
        putQaConfig(7112, 8648, retryIntervals31, 3);
        putQaConfig(8648, 8904, retryIntervals31, 3);
        putQaConfig(6600, 7368, retryIntervals31, 3);
        putQaConfig(6344, 9160, retryIntervals31, 3);
        putQaConfig(8136, 8392, retryIntervals31, 3);
        int[] retryIntervals34 = {CallConfig.dialTimeoutSec * 2};
        // With maxRetry 0, request 1 is never resent; it simply times out after dialTimeoutSec.
        putQaConfig(1, 2, retryIntervals34, 0);
    }

    static boolean isRetryReqUri(int reqUri) {
        // True only for the odd uris 3 to 31 listed in oddSeq.
        for (int odd : oddSeq) {
            if (reqUri == odd) {
                return true;
            }
        }
        return false;
    }

    /**
     * Maps a timed-out request to a stop code; false gives the code sent to the peer and true
     * gives the local one, with -1 when there is none.
     */
    static int getNetTypeUri(int reqUri, boolean isLocal) {
        switch (reqUri) {
            case 1:
                return isLocal ? 3072 : -1;
            case 2:
                return isLocal ? -1 : 8192;
            case 6088:
                return isLocal ? 2560 : 7680;
            case 7112:
                return isLocal ? 2816 : 7936;
            default:
                return -1;
        }
    }

    final void addToQAList(final int reqUri, ByteBuffer payload) {
        Logger.i("sdk-call", "addToQAList reqUri:" + reqUri);
        QaConfig configItem = null;
        synchronized (this.qaElemMap) {
            QaConfig qaConfig = this.qaConfigMap.get(reqUri);
            if (qaConfig != null) {
                // A duplicate add is ignored, so the first payload and its retry progress are
                // kept.
                if (this.qaElemMap.indexOfKey(reqUri) >= 0) {
                    Logger.i("sdk-call", "checkAddValid mQAElemMap contains reqUri:" + reqUri);
                } else {
                    configItem = qaConfig;
                }
            } else {
                Logger.i("sdk-call", "checkAddValid mQAConfigMap no contains reqUri:" + reqUri);
            }
            if (configItem == null) {
                Logger.i("sdk-call", "addToQAList fail:qaConfig == null");
                return;
            }
            Logger.v("sdk-call", "addToQAList reqUri:" + reqUri);
            QaElem qaElem = new QaElem();
            qaElem.payload = payload;
            // Starting at -1 means the first tick only brings the count to 0, so the first resend
            // waits one extra tick.
            qaElem.waitTicks = -1;
            qaElem.retryCount = 0;
            qaElem.ackCount = 0;
            qaElem.config = configItem;
            this.qaElemMap.put(reqUri, qaElem);
            // stopQAThread nulls the thread when the map empties, so a new thread is created here
            // under the same lock.
            if (this.qaThread == null) {
                this.qaThread = new QaCheckThread();
                this.qaThread.startThread();
            }
        }
    }

    final void removeDataFromQAList(final int resUri, int reqUri) {
        int lookupReqUri = reqUri;
        Logger.i("sdk-call", "removeDataFromQAList resUri:" + resUri + " reqUri:" + lookupReqUri);
        synchronized (this.qaElemMap) {
            QaElem cachedElem = null;
            if (this.qaElemMap.size() == 0) {
                return;
            }
            // A reqUri of 0 means a lookup by response uri. Example: response 8648 resolves to
            // request 7112.
            if (lookupReqUri == 0) {
                if (this.resToReqMap.indexOfKey(resUri) < 0) {
                    Logger.i("sdk-call", "checkRemoveValid mQaRes2ReqConfig not find for res uri =" + resUri);
                } else {
                    lookupReqUri = this.resToReqMap.get(resUri);
                    cachedElem = this.qaElemMap.get(lookupReqUri);
                    if (cachedElem == null) {
                        Logger.i("sdk-call", "checkRemoveValid mQAElemMap not find for res uri =" + resUri);
                    }
                }
            } else {
                cachedElem = this.qaElemMap.get(lookupReqUri);
                if (cachedElem == null) {
                    Logger.i("sdk-call", "checkRemoveValid mQAElemMap not find for res uri =" + resUri);
                }
            }
            if (cachedElem != null) {
                QaConfig qaConfig = cachedElem.config;
                // Removes under the config's reqUri, which equals the key the entry was stored
                // under.
                this.qaElemMap.remove(qaConfig.reqUri);
                return;
            }
            Logger.e("sdk-call", "removeStringDataFromQAList not find:cachedElem == null");
        }
    }

    private void putQaConfig(int reqUri, int resUri, int[] retryIntervals, int maxRetry) {
        QaConfig configItem = this.qaConfigMap.get(reqUri);
        // An existing entry keeps its resUri; only the intervals and the retry limit change.
        if (configItem != null) {
            configItem.retryIntervals = retryIntervals;
            configItem.maxRetry = maxRetry;
        } else {
            this.qaConfigMap.put(reqUri, new QaConfig(reqUri, resUri, retryIntervals, maxRetry));
        }
    }

    final void clearQAElems() {
        SparseArray<QaElem> sparseArray = this.qaElemMap;
        if (sparseArray != null) {
            sparseArray.clear();
        }
    }

    public final void stopQAThread() {
        synchronized (this.qaElemMap) {
            // Pending entries are discarded only when a thread was running; otherwise the map is
            // left as is.
            if (this.qaThread != null) {
                this.qaThread.stopThread();
                this.qaThread = null;
                clearQAElems();
            }
        }
    }

    static final class QaElem {
        QaConfig config;
        /**
         * Incremented only for request 6088, on each resend, and reset after three.
         */
        int ackCount;
        /**
         * Indexes retryIntervals and never passes maxRetry, where the entry times out.
         */
        int retryCount;
        ByteBuffer payload;
        /**
         * Ticks since the last send; reset to 0 on each resend.
         */
        int waitTicks;
    }

    static final class QaConfig {
        int maxRetry;
        int reqUri;
        int resUri;
        int[] retryIntervals;

        public QaConfig(int reqUri, int resUri, int[] retryIntervals, int maxRetries) {
            this.reqUri = reqUri;
            this.resUri = resUri;
            this.retryIntervals = retryIntervals;
            this.maxRetry = maxRetries;
        }
    }

    final class QaCheckThread extends Thread {
        /**
         * Never notified, so wait(500) works as an interruptible half-second sleep.
         */
        final Object lock;
        boolean running = false;

        QaCheckThread() {
            this.lock = new Object();
        }

        @Override
        public final void run() {
            while (this.running) {
                synchronized (this.lock) {
                    try {
                        this.lock.wait(500L);
                    } catch (InterruptedException e) {
                    }
                }
                // After stopThread interrupts a waiting thread, the caught exception falls through
                // to one more check before the loop condition is read again.
                QaRetryManager.this.onCheckQaMap();
            }
        }

        public final void startThread() {
            // Guards against calling start twice on the same Thread, which Java rejects; a stopped
            // thread is replaced rather than restarted.
            if (this.running) {
                return;
            }
            this.running = true;
            start();
        }

        public final void stopThread() {
            this.running = false;
            try {
                interrupt();
            } catch (Exception e) {
                Logger.w("sdk-call", "interrupt call qa thread failed", e);
            }
        }
    }

    // Runs once per 500 ms tick: resends pending messages whose interval elapsed
    // and handles the first one that has used up all its retries.
    final void onCheckQaMap() {
        QaRetryManager qaRetryManager = this;
        synchronized (qaRetryManager.qaElemMap) {
            if (qaRetryManager.qaElemMap.size() == 0) {
                return;
            }
            QaElem timeoutElem = null;
            for (int i = 0; i < qaRetryManager.qaElemMap.size(); i++) {
                QaElem cachedElem = qaRetryManager.qaElemMap.valueAt(i);
                QaConfig qaConfig = cachedElem.config;
                // The increment comes before the comparison, so an entry is resent once waitTicks
                // reaches the current slot.
                cachedElem.waitTicks++;
                if (cachedElem.waitTicks >= qaConfig.retryIntervals[cachedElem.retryCount]) {
                    // On the last slot the entry times out. The break means later entries miss
                    // their tick this round.
                    if (cachedElem.retryCount == qaConfig.maxRetry) {
                        timeoutElem = cachedElem;
                        break;
                    } else {
                        cachedElem.retryCount++;
                        cachedElem.waitTicks = 0;
                        if (qaConfig.reqUri == 6088) {
                            cachedElem.ackCount++;
                        }
                        Logger.v("sdk-call", "onCheckQaMap msg resend req uri:" + cachedElem.config.reqUri + " res uri:" + cachedElem.config.resUri + " retry times:" + cachedElem.retryCount + " ack times:" + cachedElem.ackCount);
                        qaRetryManager.callSession.signaling.sendBuffer(cachedElem.payload);
                    }
                } else if (qaConfig.reqUri == 6088 && cachedElem.ackCount >= 3) {
                    Logger.v("sdk-call", "timeoutAckHandler msg timeout req uri:" + cachedElem.config.reqUri + " res uri:" + cachedElem.config.resUri + " retry times:" + cachedElem.retryCount + " ack times:" + cachedElem.ackCount);
                    int reqUri = cachedElem.config.reqUri;
                    cachedElem.ackCount = 0;
                    if (reqUri == 6088) {
                        Logger.v("sdk-call", "onCallMsgAckTimeout");
                    }
                }
            }
            if (timeoutElem != null) {
                Logger.v("sdk-call", "timeoutErrorHandler msg timeout req uri:" + timeoutElem.config.reqUri + " res uri:" + timeoutElem.config.resUri + " retry times:" + timeoutElem.retryCount);
                final int reqUri2 = timeoutElem.config.reqUri;
                // Runs on this thread while holding qaElemMap; onCallMsgTimeOut leads to a nested
                // stopQAThread, which works because Java monitors are reentrant.
                if (reqUri2 == 6344) {
                    Logger.v("sdk-call", "timeoutErrorHandler stopCall");
                    clearQAElems();
                    this.callSession.onCallMsgTimeOut(timeoutElem.config.reqUri);
                    stopQAThread();
                } else if (reqUri2 == 6600) {
                    this.qaElemMap.remove(reqUri2);
                } else if (reqUri2 == 1 || reqUri2 == 6088 || reqUri2 == 7112) {
                    this.qaElemMap.remove(reqUri2);
                    // Posted to the main thread, so the session handles the timeout without
                    // holding qaElemMap.
                    MainHandler.get().post(new Runnable() {
                        @Override
                        public final void run() {
                            QaRetryManager.this.callSession.onCallMsgTimeOut(reqUri2);
                        }
                    });
                } else if (reqUri2 == 8136 || reqUri2 == 8648) {
                    this.qaElemMap.remove(reqUri2);
                } else {
                    this.qaElemMap.remove(reqUri2);
                    int[] iArr = oddSeq;
                    // Checks the range from the first to the last oddSeq value, which covers the
                    // odd retry uris.
                    if (iArr[0] <= reqUri2 && iArr[iArr.length - 1] >= reqUri2) {
                        MainHandler.get().post(new Runnable() {
                            @Override
                            public final void run() {
                                QaRetryManager.this.callSession.onCallMsgTimeOut(reqUri2);
                            }
                        });
                    }
                }
            }
            // An empty map stops the thread; the next addToQAList starts a new one.
            if (this.qaElemMap.size() == 0) {
                stopQAThread();
            }
        }
    }
}
