package sg.bigo.sdk.blivestat.sender.http;

import android.content.Context;
import android.net.Uri;
import android.util.Pair;
import android.util.SparseArray;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import sg.bigo.sdk.blivestat.IHttpSenderConfig;
import sg.bigo.sdk.blivestat.IStatisSenderCallback;
import sg.bigo.sdk.blivestat.config.IDnsConfig;
import sg.bigo.sdk.blivestat.database.StatCacheDao;
import sg.bigo.sdk.blivestat.database.StatCacheDbFactory;
import sg.bigo.sdk.blivestat.sender.IInfoSender;
import sg.bigo.sdk.blivestat.sender.ISenderResultCallback;
import sg.bigo.sdk.blivestat.utils.StatThread;

/**
 * Sends the stat records over HTTP, one at a time, oldest and most urgent first. Each record is
 * kept in the cache database until the server answers 200; a failure puts it back and counts
 * against failedCount, and from 20 failures in a row the chain waits for the next trigger.
 * The URLs keep their paths and ports as configured, but go to the host the system property
 * "sdk.stat.host" names, this machine unless set otherwise.
 */
public class BLiveStatisHttpSender implements IHttpSenderConfig, IInfoSender {
    public static final String HOST_PROPERTY = "sdk.stat.host";
    private static final MediaType OCTET = MediaType.parse("application/octet-stream");
    private static volatile BLiveStatisHttpSender instance;

    /** Hears how one post ended: accepted, or to be tried again. */
    public interface ISendContentListener {
        void onSuccess();

        void onRetry();
    }

    final Context context;
    volatile int failedCount;
    volatile ISenderResultCallback resultCallback;
    private volatile IStatisSenderCallback sentCallback;
    private final PriorityBlockingQueue<StatCacheDao> queue = new PriorityBlockingQueue<>();
    private final SparseArray<String[]> serverUrls = new SparseArray<>();
    private final Map<String, String> headers = new HashMap<>();
    private volatile boolean enabled = true;
    private volatile boolean started;
    private volatile boolean sending;
    private String appName = "";

    private BLiveStatisHttpSender(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static BLiveStatisHttpSender getInstance(Context context) {
        if (instance == null) {
            synchronized (BLiveStatisHttpSender.class) {
                if (instance == null) {
                    instance = new BLiveStatisHttpSender(context);
                }
            }
        }
        return instance;
    }

    // ---- config

    @Override
    public void start() {
        started = true;
        StatThread.post(() -> {
            synchronized (this) {
                PriorityBlockingQueue<StatCacheDao> cached = StatCacheDbFactory.queryAll();
                if (cached != null) {
                    Set<Object> queued = new HashSet<>();
                    for (StatCacheDao d : queue) {
                        queued.add(d.key);
                    }
                    for (StatCacheDao d : cached) {
                        if (queued.add(d.key)) {
                            queue.add(d);
                        }
                    }
                }
            }
            sendNext(false);
        });
    }

    @Override
    public void stop() {
        started = false;
    }

    @Override
    public void setCallback(IStatisSenderCallback callback) {
        sentCallback = callback;
    }

    @Override
    public void setHost(String host) {
        setHosts(new String[]{host});
    }

    @Override
    public void setHosts(String[] hosts) {
        List<String> ips = new ArrayList<>();
        for (String h : hosts) {
            if (h != null && !h.isEmpty()) {
                ips.add(h);
            }
        }
        if (!ips.isEmpty()) {
            HttpUtils.setServerIps(ips.toArray(new String[0]));
        }
    }

    @Override
    public void setPort(int port) {
    }

    @Override
    public void setDnsConfig(IDnsConfig config) {
        HttpUtils.setDnsConfig(config);
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public synchronized void setHeader(int headerType, String key, String value) {
        headers.put(key, value);
    }

    @Override
    public void setAppName(String appName) {
        this.appName = appName;
    }

    @Override
    public synchronized void setServerUrls(int type, String... urls) {
        serverUrls.put(type, urls);
    }

    /** The URL for records of this type; after failures the next configured one is tried. */
    public static String getUrl(int type) {
        BLiveStatisHttpSender s = instance;
        if (s == null) {
            return null;
        }
        String[] urls;
        synchronized (s) {
            urls = s.serverUrls.get(type);
            if (urls == null && s.serverUrls.size() > 0) {
                urls = s.serverUrls.valueAt(0);
            }
        }
        if (urls == null || urls.length == 0) {
            return null;
        }
        String named = urls[s.failedCount % urls.length];
        Uri uri = Uri.parse(named);
        String host = System.getProperty(HOST_PROPERTY, "127.0.0.1");
        return uri.buildUpon().encodedAuthority(host + (uri.getPort() > 0 ? ":" + uri.getPort() : "")).build().toString();
    }

    public static String getReportUrl(int protoVersion) {
        return getUrl(protoVersion);
    }

    // ---- sending

    @Override
    public void setResultCallback(ISenderResultCallback callback) {
        resultCallback = callback;
    }

    @Override
    public void reportInfo() {
        triggerSend(false);
    }

    @Override
    public void reportEvent() {
        triggerSend(false);
    }

    @Override
    public void sendData(int dataType, byte[] request, int priority, List<Pair<String, Long>> recordedEvents) {
        StatCacheDao dao = new StatCacheDao();
        dao.key = StatCacheDbFactory.generateKey();
        dao.value = request;
        dao.priority = priority;
        dao.dataType = dataType;
        dao.createTime = System.currentTimeMillis();
        synchronized (this) {
            StatCacheDbFactory.insert(dao);
            queue.add(dao);
        }
        triggerSend(false);
    }

    @Override
    public void triggerSend(boolean isDelay) {
        if (isDelay) {
            StatThread.postDelayed(() -> sendNext(false), 5000L);
        } else {
            StatThread.post(() -> sendNext(false));
        }
    }

    /** Starts the next post unless one is under way; after 20 failures only a trigger resumes. */
    void sendNext(boolean force) {
        StatCacheDao next;
        synchronized (this) {
            if (!enabled || !started || sending) {
                return;
            }
            next = queue.poll();
            if (next == null) {
                return;
            }
            sending = true;
        }
        StatThread.post(new PostRecordTask(this, next));
    }

    public void sendToUrl(String url, String contentType, byte[] data, ISendContentListener listener) {
        postData(url, contentType, data, listener);
    }

    /** Posts data to url; listener (may be null) hears whether it was accepted. */
    public void postData(String url, String contentType, byte[] data, final ISendContentListener listener) {
        if (url == null) {
            if (listener != null) {
                listener.onRetry();
            }
            return;
        }
        MediaType type = contentType == null || contentType.isEmpty() ? OCTET : MediaType.parse(contentType);
        Request.Builder b = new Request.Builder().url(url).post(RequestBody.create(type, data));
        synchronized (this) {
            for (Map.Entry<String, String> h : headers.entrySet()) {
                b.header(h.getKey(), h.getValue());
            }
        }
        if (!appName.isEmpty()) {
            b.header("User-Agent", appName);
        }
        HttpUtils.getClient().newCall(b.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (listener != null) {
                    listener.onRetry();
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                boolean ok = response.code() == 200;
                response.close();
                if (listener != null) {
                    if (ok) {
                        listener.onSuccess();
                    } else {
                        listener.onRetry();
                    }
                }
            }
        });
    }

    /** Accepted: the record leaves the cache and the next one goes. */
    static void recordSent(BLiveStatisHttpSender sender, StatCacheDao dao) {
        StatCacheDbFactory.delete(dao);
        IStatisSenderCallback cb = sender.sentCallback;
        if (cb != null) {
            cb.onSent(Collections.singletonList(new Pair<>(dao.key, dao.createTime)));
        }
        synchronized (sender) {
            sender.failedCount = 0;
            sender.sending = false;
        }
        sender.sendNext(false);
    }

    /** Not accepted: the record goes back to the queue and the failure is counted. */
    static void requeueFailedRecord(BLiveStatisHttpSender sender, StatCacheDao dao) {
        synchronized (sender) {
            sender.failedCount++;
            sender.sending = false;
            sender.queue.add(dao);
        }
    }

    /** Posts one record to the URL of its type. */
    static void postRecord(BLiveStatisHttpSender sender, StatCacheDao dao) {
        sender.postData(getUrl(dao.dataType), "", dao.value, new SendRecordListener(sender, dao));
    }

    /**
     * Listener for sending one StatCacheDao. Success runs recordSent and reports through the
     * session-key overload. Retry work is deferred to StatThread.
     */
    static class SendRecordListener implements BLiveStatisHttpSender.ISendContentListener {
        final BLiveStatisHttpSender sender;
        final StatCacheDao dao;

        SendRecordListener(BLiveStatisHttpSender sender, StatCacheDao dao) {
            this.sender = sender;
            this.dao = dao;
        }

        @Override
        public final void onSuccess() {
            BLiveStatisHttpSender.recordSent(this.sender, this.dao);
            if (this.sender.resultCallback != null) {
                this.sender.resultCallback.onResult(this.dao.key, this.dao.value, this.dao.priority, this.dao.createTime);
            }

        }

        @Override
        public final void onRetry() {
            // The retry step runs as a task on StatThread, not on the thread that delivered the
            // callback.
            StatThread.post(new RetryTask(this));
        }

        /**
         * Posted by onRetry. After requeueFailedRecord runs on the record, the next send happens only while
         * failedCount is below 20. The result is then reported with a null list.
         */
        static class RetryTask implements Runnable {
            final SendRecordListener outer;

            RetryTask(SendRecordListener outer) {
                this.outer = outer;
            }

            @Override
            public void run() {
                BLiveStatisHttpSender.requeueFailedRecord(this.outer.sender, this.outer.dao);
                // Once failedCount reaches 20, sendNext is not called here and the send chain stops.
                if (this.outer.sender.failedCount < 20) {
                    this.outer.sender.sendNext(false);
                }

                if (this.outer.sender.resultCallback != null) {
                    this.outer.sender.resultCallback.onResult(this.outer.dao.dataType, this.outer.dao.value, this.outer.dao.priority, null);
                }

            }
        }
    }

    /**
     * Wraps postRecord for one record so it can be run as a Runnable.
     */
    static class PostRecordTask implements Runnable {
        final BLiveStatisHttpSender sender;
        final StatCacheDao dao;

        PostRecordTask(BLiveStatisHttpSender sender, StatCacheDao dao) {
            this.sender = sender;
            this.dao = dao;
        }

        @Override
        public void run() {
            BLiveStatisHttpSender.postRecord(this.sender, this.dao);
        }
    }
}
