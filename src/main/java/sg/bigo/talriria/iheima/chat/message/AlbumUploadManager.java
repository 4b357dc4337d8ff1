/*
 * Uploads the local images of album chat messages, one message at a time, and sends each message
 * once every image has both a url and a thumbnail url. enqueue builds a queue of the items that
 * still lack either url and registers it in three places: pendingItems (keyed by message id),
 * pendingTasks (a FIFO of those queues) and taskMessages (from queue to message). It starts
 * uploadNext only when nothing else is queued. uploadNext uploads the head item of the head queue,
 * and its callback either pops that item and uploads the next one or marks the message failed.
 * Each finished queue leads to tryUploadNext for the one behind it, while a per-id percent and the
 * optional UploadListener report progress, success and failure.
 */
package sg.bigo.talriria.iheima.chat.message;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

import sg.bigo.chunk.Logger;
import sg.bigo.talriria.iheima.chat.ChatHistoryManager;
import sg.bigo.xhalolib.iheima.content.MessageUtils;
import sg.bigo.xhalolib.iheima.datatypes.YYExpandMessage;
import sg.bigo.xhalolib.iheima.datatypes.YYExpandMessageEntityAlbum;
import sg.bigo.xhalolib.iheima.datatypes.YYExpandMessageEntityAlbum.EntityItem;
import sg.bigo.xhalolib.iheima.outlets.ChatMessageOutlet;
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.iheima.outlets.StatOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.AsyncHttpUtil;
import sg.bigo.xhalolib.sdk.util.MainHandler;

public class AlbumUploadManager {
    // singleton instance
    private static AlbumUploadManager instance;
    /**
     * Set by the first getInstance call only; later calls reuse it and ignore their own argument.
     */
    Context context;

    /**
     * An id present here means its task is still live; every upload callback checks this before
     * acting, which is how cancel and failure stop later responses.
     */
    HashMap<Long, LinkedList<EntityItem>> pendingItems = new HashMap<Long, LinkedList<EntityItem>>();
    /**
     * Maps each queue held in pendingTasks back to the message it belongs to.
     */
    HashMap<LinkedList<EntityItem>, YYExpandMessage> taskMessages = new HashMap<LinkedList<EntityItem>, YYExpandMessage>();
    /**
     * Only the head queue has an upload in flight; the others wait for it to finish.
     */
    LinkedList<LinkedList<EntityItem>> pendingTasks = new LinkedList<LinkedList<EntityItem>>();

    /**
     * Percent from 0 to 100 per message id, counted over all album items.
     */
    HashMap<Long, Integer> progress = new HashMap<Long, Integer>();

    /**
     * Guards the three task maps while enqueue and cancel change them together.
     */
    private Object lock = new Object();
    /**
     * Optional; every use checks it for null first.
     */
    UploadListener listener = null;

    final static String TAG = AlbumUploadManager.class.getSimpleName();

    /**
     * Path of the item most recently passed to buildFileParams.
     */
    String currentPath = "";

    private AlbumUploadManager(Context c) {
        context = c;
    }

    /**
     * synchronized keeps two early callers from creating two instances.
     */
    public synchronized static AlbumUploadManager getInstance(Context c) {
        if (instance == null)
            instance = new AlbumUploadManager(c);
        return instance;
    }

    /**
     * Returns -1 when there is no entry: before enqueue, or after success or cancel removed it. A
     * failed task keeps its last percent.
     */
    public int getProgress(long id) {
        if (!progress.containsKey(id))
            return -1;
        return progress.get(id);
    }

    /**
     * Drops the message's queued upload. An upload of it already under way finishes unheeded, as
     * its id has left pendingItems. Returns false when the message was not queued.
     */
    public boolean cancel(YYExpandMessage message) {
        final LinkedList<EntityItem> task;
        final boolean wasHead;
        synchronized (lock) {
            task = pendingItems.remove(message.id);
            if (task == null) {
                return false;
            }
            // Checked before removal because only the head task has an upload running, so only
            // then must the next task be started.
            wasHead = pendingTasks.peek() == task;
            // The lambda compares with ==, so only this exact queue object is removed, not an
            // equal list.
            pendingTasks.removeIf(t -> t == task);
            taskMessages.remove(task);
        }
        progress.remove(message.id);
        if (wasHead)
            tryUploadNext();
        return true;
    }

    public interface UploadListener {
        public void onSuccess(YYExpandMessage message);

        public void onFailure(YYExpandMessage message);

        public void onProgress(long messageId);
    }

    /**
     * Returns true only when every item already had both urls; the message is then marked sent and
     * sent at once. Otherwise the missing items are queued, the message is set to sending and
     * false is returned, which also happens for null, an album with no items, or an id already
     * queued.
     */
    public boolean enqueue(YYExpandMessage message) {
        if (message == null)
            return false;
        YYExpandMessageEntityAlbum entity = (YYExpandMessageEntityAlbum)message.getEntity();
        if (entity == null || entity.items == null || entity.items.isEmpty())
            return false;

        if (pendingItems.containsKey(message.id))
            return false;

        ArrayList<EntityItem> items = entity.items;
        LinkedList<EntityItem> pendingList = new LinkedList<EntityItem>();

        boolean doneAll = true;
        for (EntityItem item : items) {
            // An item needs uploading when either url is empty; items with both are skipped and
            // count as done in the initial progress.
            if (TextUtils.isEmpty(item.thumbUrl) || TextUtils.isEmpty(item.url)) {
                pendingList.offer(item);
                doneAll = false;
            }
        }

        if (doneAll) {
            message.status = 1; // sent
            YYExpandMessageEntityAlbum msg = (YYExpandMessageEntityAlbum)message.getEntity();
            msg.uploaded = true;
            message.updateContent();
            updateMessage(message);
            return true;
        }

        synchronized (lock) {
            pendingItems.put(message.id, pendingList);
            pendingTasks.offer(pendingList);
            taskMessages.put(pendingList, message);
        }

        // initial progress from the items already uploaded
        progress.put(message.id, computePercent(items.size() - pendingList.size(), items.size()));

        message.status = 10; // sending
        message.updateContent();
        MessageUtils.updateMessage(context, message);

        try {
            // Starts only when this is the sole queued task; otherwise the running head task calls
            // tryUploadNext when it ends.
            if (pendingTasks.size() == 1)
                uploadNext();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        return false;
    }

    private void uploadNext() throws YYServiceUnboundException {
        if (pendingTasks.isEmpty()) {
            return;
        }

        // Without a token the method just returns, leaving the task queued and unstarted.
        final byte[] token = ConfigServiceWrapper.getToken();
        if (token == null) {
            return;
        }

        // get the task
        final LinkedList<EntityItem> task = pendingTasks.peek();
        if (task == null) {
            Logger.e(TAG, "doUpload failed mPendingTaskQueue.peek() == null");
            return;
        }

        final YYExpandMessage message = taskMessages.get(task);
        if (message == null)
            return;
        if (task.isEmpty())
            return;

        final long id = message.id;
        // Uses the album's full item count, so items uploaded earlier still count: with 5 items of
        // which 2 had urls, the task holds 3, and after one upload computePercent(5 - 2, 5) gives
        // 60.
        final int size = ((YYExpandMessageEntityAlbum)message.getEntity()).items.size();
        // One RetryState is created per uploadNext call; its count and start time carry across
        // every item of this task.
        final RetryState retryState = new RetryState();

        // fetch 1st item
        EntityItem item = task.peek();
        if (item == null) {
            Logger.e(TAG, "doUpload failed task.peek() == null");
            return;
        }
        currentPath = item.path;

        // set up params
        final RequestParams params = AsyncHttpUtil.buildFileParams(currentPath);
        if (params == null) {
            // discard the task and update status, then continue with the next task
            retryState.reset();
            message.status = 11; // send failed
            message.updateContent();
            pendingItems.remove(id);
            pendingTasks.poll();
            if (listener != null) {
                listener.onFailure(message);
            }
            MessageUtils.updateMessage(context, message);

            tryUploadNext();
            return;
        }

        AsyncHttpUtil.ResponseCallback callback = new AsyncHttpUtil.ResponseCallback() {

            // Params of the item currently being uploaded, used by retries.
            RequestParams currentParams = params;

            @Override
            public void onSuccess(int statusCode, String response) {
                // this task is no longer pending
                if (!pendingItems.containsKey(id)) {
                    // The message id has left pendingItems: ignore this response.
                    return;
                }

                // parseUrlPair yields (url, thumbUrl); if either is missing, the whole message
                // fails at once with no retry.
                final Pair<String, String> p = AsyncHttpUtil.parseUrlPair(response);
                if (p != null && !TextUtils.isEmpty(p.first) && !TextUtils.isEmpty(p.second)) {
                    // set "url" & "tnurl" of the uploaded item
                    EntityItem item = task.poll();
                    if (item != null) {
                        item.url = p.first;
                        item.thumbUrl = p.second;
                    }

                    // update progress
                    progress.put(id, computePercent(size - task.size(), size));

                    if (listener != null)
                        listener.onProgress(id);

                    // A status of 11 means the message was already failed, so neither completing
                    // nor continuing is done.
                    if (task.isEmpty() && message.status != 11) {
                        // we're done send album
                        message.status = 1;
                        YYExpandMessageEntityAlbum msg = (YYExpandMessageEntityAlbum)message.getEntity();
                        msg.uploaded = true;
                        message.updateContent();

                        updateMessage(message);
                        // remove task
                        pendingItems.remove(id);
                        pendingTasks.poll();
                        progress.remove(id);
                        if (listener != null)
                            listener.onSuccess(message);
                        tryUploadNext();
                        StatOutlet.reportStat("uploadImageFile.ImageAlbum");
                    } else if (!task.isEmpty() && message.status != 11) {
                        // do next
                        EntityItem nextItem = task.peek();
                        // The task continues only when the next item has a path and its params
                        // can be built; otherwise the task fails.
                        RequestParams params = null;
                        if (nextItem != null && nextItem.path != null) {
                            currentPath = nextItem.path;
                            params = AsyncHttpUtil.buildFileParams(currentPath);
                        }
                        if (params != null) {
                            currentParams = params;
                            // The next item starts at attempt 0 but still shares retryState with
                            // the earlier items.
                            AsyncHttpUtil.uploadImageWithRetry(token, context, params, this, 0);
                        } else {
                            message.status = 11;
                            message.updateContent();
                            pendingItems.remove(id);
                            pendingTasks.poll();
                            if (listener != null)
                                listener.onFailure(message);
                            MessageUtils.updateMessage(context, message);

                            tryUploadNext();
                        }
                    }
                } else {
                    message.status = 11;
                    message.updateContent();
                    pendingItems.remove(id);
                    pendingTasks.poll();
                    if (listener != null)
                        listener.onFailure(message);
                    MessageUtils.updateMessage(context, message);

                    tryUploadNext();
                }

                // either success or fail. We notify and let UI decide what to
                // do
                ChatHistoryManager.getInstance().dispatchNewMessage(message);
            }

            @Override
            public void onProgress(int cur, int total) {

            }

            @Override
            public void onFailure(int statusCode, String response, Throwable error) {
                // this task is no longer pending
                if (!pendingItems.containsKey(id)) {
                    return;
                }

                final AsyncHttpUtil.ResponseCallback retryHost = this;
                long now = SystemClock.uptimeMillis();

                // The delay is (n+1)(n+2) seconds, capped at 10 s, where n is the count so far:
                // n=0 gives 2 s, n=1 gives 6 s, n=2 would give 12 s and is capped to 10 s.
                long amount = Math.min((retryState.retryCount + 1) * (retryState.retryCount + 2) * 1000, 10000L);
                // A retry runs only while fewer than 6 have been made and it would start within
                // 120 s of startTime. The six delays total 48 s, so the time limit binds only when
                // the requests themselves are slow.
                if (retryState.retryCount < 6 && now - retryState.startTime + amount < 120000L) {
                    retryState.retryCount++;
                    MainHandler.getHandler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            // Read after the increment, so the first retry passes 1.
                            int retryCount = retryState.retryCount;
                            // retry the upload
                            EntityItem item = task.peek();
                            if (item == null) {
                                Logger.e(TAG, "retryUpload failed task.peek() == null");
                                return;
                            }
                            // currentParams belongs to the callback and follows each next item, so
                            // a retry re-sends the item that failed.
                            AsyncHttpUtil.uploadImageWithRetry(token, context, currentParams, retryHost, retryCount);
                        }
                    }, amount);
                } else {
                    // When retries are used up, the message is marked failed (11) and the chain
                    // moves on to the next task.
                    retryState.reset();
                    message.status = 11;
                    message.updateContent();

                    // remove task
                    pendingItems.remove(id);
                    pendingTasks.poll();
                    if (listener != null)
                        listener.onFailure(message);

                    MessageUtils.updateMessage(context, message);
                    tryUploadNext();
                    ChatHistoryManager.getInstance().dispatchNewMessage(message);
                    // The HTTP status code of the last failure is reported with the stat.
                    StatOutlet.reportStatWithValue("uploadImageFile.ImageAlbum", statusCode);
                }
            }
        };

        AsyncHttpUtil.uploadImageWithRetry(token, context, params, callback, 0);
    }

    /**
     * Retry bookkeeping for one task: how many retries so far and when counting began.
     */
    final class RetryState {
        public int retryCount = 0;
        public long startTime = SystemClock.uptimeMillis();

        public void reset() {
            retryCount = 0;
            startTime = SystemClock.uptimeMillis();
        }
    }

    /**
     * Lets callback paths, which cannot throw, run uploadNext; an unbound service is only logged,
     * and the chain stops there.
     */
    final void tryUploadNext() {
        // next item
        try {
            uploadNext();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the finished album message through ChatMessageOutlet; an unbound service is only
     * logged.
     */
    static void updateMessage(YYExpandMessage message) {
        try {
            ChatMessageOutlet.sendExpandMessage(message);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Truncates the result: computePercent(2, 3) gives 66.67, which becomes 66. A total of 0
     * returns 0 instead of dividing by zero.
     */
    static int computePercent(int num, int total) {
        if (total == 0) {
            return 0;
        }
        float f_num = num * 1.0f;
        float hundred = 100.0f;
        float percent = f_num / total * hundred;
        return (int)percent;
    }

};
