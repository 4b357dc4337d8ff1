/*
 * Uploads statistics JSON strings through AsyncHttpUtil and keeps failed ones in StatisStorage to
 * send later. A success restores the retry budget and schedules sendTask two seconds later.
 * sendTask pops the most recent stored string and sends it, so stored strings drain one by one
 * while each upload succeeds. A failure resends at once while the network is up and the budget has
 * not gone below zero; otherwise the string is pushed to storage, and either way any scheduled
 * sendTask is cancelled. init must run before send so that context and storage exist.
 */
package sg.bigo.xhalo.iheima.statis;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import sg.bigo.xhalolib.iheima.util.AsyncHttpUtil;
import sg.bigo.xhalolib.sdk.util.MainHandler;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;

public final class StatisUploader {
    private static StatisUploader instance;
    Context context;
    final String logTag = getClass().getSimpleName();
    String pendingInfo;
    private Handler handler = MainHandler.getHandler();
    /**
     * Retry budget: each send subtracts one. Starting from 1, a string gets its first try and one
     * immediate retry (1 to 0 to -1) before it is stored.
     */
    int retryTimes = 1;
    private Runnable sendTask = new Runnable() {
        @Override
        public final void run() {
            // Uses the same monitor as StatisStorage's synchronized methods, so the empty check
            // and the pop happen together.
            synchronized (StatisUploader.this.storage) {
                Log.v("TAG", "");
                if (StatisUploader.this.storage.isEmpty()) {
                    StatisUploader.this.cancelRetry();
                } else {
                    // pop removes the string before it is sent; a failed send puts it back through
                    // push.
                    StatisUploader.this.pendingInfo = StatisUploader.this.storage.pop();
                    if (StatisUploader.this.pendingInfo != null) {
                        StatisUploader.this.send(StatisUploader.this.pendingInfo);
                    }
                }
            }
        }
    };
    StatisStorage storage;

    public final synchronized void init(Context context) {
        this.context = context;
        this.storage = new StatisStorage(context);
    }

    public static synchronized StatisUploader getInstance() {
        StatisUploader statisUploader;
        synchronized (StatisUploader.class) {
            if (instance == null) {
                instance = new StatisUploader();
            }
            statisUploader = instance;
        }
        return statisUploader;
    }

    public final synchronized void sendSavedInfo() {
        // Does nothing before init, while storage is still null.
        if (this.storage != null) {
            Log.i(this.logTag, "Begin to send statis info saved in file. mStatisQueue.size() == " + this.storage.size());
            if (!this.storage.isEmpty()) {
                scheduleRetry();
            }
        }
    }

    public final synchronized void send(final String str) {
        this.retryTimes--;
        Log.i(this.logTag, "The statis info is == " + str + " , mRetryTimes== " + this.retryTimes);
        AsyncHttpUtil.sendStatistic(this.context, str, new AsyncHttpUtil.ResponseCallback() {
            @Override
            public final void onSuccess(int statusCode, String response) {
                Log.i(StatisUploader.this.logTag, "HttpUtils.uploadNormalStatisInfo success!");
                StatisUploader.this.retryTimes = 1;
                // Keeps the drain going: the next stored string goes out 2 s later, and sendTask
                // cancels itself once storage is empty.
                StatisUploader.this.scheduleRetry();
            }

            @Override
            public final void onFailure(int statusCode, String response, Throwable th) {
                Log.e(StatisUploader.this.logTag, "HttpUtils.uploadNormalStatisInfo failed!");
                // Retry right away while online and retries are left, otherwise keep the info for later
                if (!NetworkUtil.isNetworkAvailable(StatisUploader.this.context) || StatisUploader.this.retryTimes < 0) {
                    StatisUploader.this.retryTimes = 1;
                    StatisUploader.this.storage.push(str);
                } else {
                    // This resend takes the budget from 0 to -1, so a second failure stores the
                    // string.
                    StatisUploader.this.send(str);
                }
                // After any failure the drain stops until sendSavedInfo or a later success
                // schedules it again.
                StatisUploader.this.cancelRetry();
            }

            @Override
            public final void onProgress(int bytesWritten, int totalSize) {
            }
        });
    }

    final synchronized void scheduleRetry() {
        Log.v("TAG", "");
        // sendTask runs on the thread of the handler from MainHandler.getHandler.
        this.handler.postDelayed(this.sendTask, 2000);
    }

    final synchronized void cancelRetry() {
        Log.v("TAG", "");
        this.handler.removeCallbacks(this.sendTask);
    }
}
