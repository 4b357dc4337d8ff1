/*
 * Client-side task service that sends fetch, update and contact-upload requests to the server and
 * routes each reply back to the caller's TaskCallback. Every request takes a fresh sequence number
 * from the RequestSender and is stored in pendingRequests under that number. It is then encoded
 * and sent, and a timeout runnable carrying the number is posted on the handler. Replies come
 * through onResponse, which decodes them by URI and hands them to a handler that removes the
 * pending entry by the reply's seqId and invokes the listener. Pushed task info is forwarded to
 * PushRegistry.
 */
package com.yy.sdk.module.task;

import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;

import com.yy.iheima.util.AppLog;
import sg.bigo.xhalolib.sdk.config.AppConfig;
import com.yy.sdk.network.RequestSender;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoEncoder;
import com.yy.sdk.protocol.PcsResponseCallback;
import com.yy.sdk.protocol.task.FetchTaskRequest;
import com.yy.sdk.protocol.task.FetchTaskResponse;
import sg.bigo.xhalolib.sdk.protocol.task.TaskInfo;
import com.yy.sdk.protocol.task.UpdateTaskRequest;
import com.yy.sdk.protocol.task.UpdateTaskResponse;
import com.yy.sdk.protocol.task.UploadContactListRequest;
import com.yy.sdk.protocol.task.UploadContactListResponse;
import com.yy.sdk.service.PushRegistry;
import com.yy.sdk.util.Checks;
import com.yy.sdk.util.TimeoutConstants;
import com.yy.sdk.util.ThreadUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;

public class TaskManager extends TaskService.Stub implements PcsResponseCallback {

    private static final String TAG = TaskManager.class.getSimpleName();

    /**
     * Numeric status codes; each constant wraps an int value, and the values are not contiguous,
     * since DELETED is 4 and WAITING_APPLY is 21.
     */
    public enum TaskStatus {
        VALID(1),
        FINISH(2),
        EXPIRED(3),
        DELETED(4),
        WAITING_APPLY(21),
        ;

        private int mTaskStatus;

        TaskStatus(int value) {
            this.mTaskStatus = value;
        }

        public int getValue() {
            return mTaskStatus;
        }

        /**
         * Maps an int back to its constant by comparing it against each value, e.g. 21 gives
         * WAITING_APPLY; any unmatched int such as 0 or 5 gives null, so callers must check for
         * null. This overloads, and doesn't replace, the enum's built-in valueOf(String).
         */
        public static TaskStatus valueOf(int value) {
            if (value == VALID.getValue())
                return VALID;
            else if (value == FINISH.getValue())
                return FINISH;
            else if (value == EXPIRED.getValue())
                return EXPIRED;
            else if (value == DELETED.getValue())
                return DELETED;
            else if (value == WAITING_APPLY.getValue())
                return WAITING_APPLY;
            else
                return null;
        }
    }

    /**
     * Task type codes; only MONTHLY_INVITE, with value 1, exists.
     */
    public enum TaskType {
        MONTHLY_INVITE(1),
        ;

        private int mTaskType;

        TaskType(int taskType) {
            this.mTaskType = taskType;
        }

        public int getValue() {
            return mTaskType;
        }

        /**
         * Returns MONTHLY_INVITE for 1 and null for every other int.
         */
        public static TaskType valueOf(int value) {
            if (value == MONTHLY_INVITE.getValue())
                return MONTHLY_INVITE;
            else
                return null;
        }
    }

    private AppConfig config;
    private RequestSender sender;
    private Handler handler;
    private Context context;
    /**
     * Requests awaiting a reply, keyed by sequence number; every access shown here holds the map's
     * own lock, since HashMap itself is not thread-safe.
     */
    HashMap<Integer, PendingRequest> pendingRequests = new HashMap<>();

    /**
     * The handler from ThreadUtils.getMainHandler is used only to post request timeouts; the three
     * registered URIs are exactly the reply URIs passed to send and matched in onResponse.
     */
    public TaskManager(AppConfig config, RequestSender sender, Context context) {
        this.config = config;
        this.sender = sender;
        this.context = context;
        handler = ThreadUtils.getMainHandler();
        // fetch, update and upload responses
        sender.register(534045, this);
        sender.register(535069, this);
        sender.register(534557, this);
    }

    /**
     * Negative lastId, taskStatus or taskType are raised to 0 before use, e.g. fetchTask(-5, -1,
     * 1, cb) sends lastId 0, taskStatus 0, taskType 1. appId and uid are read from the AppConfig
     * at call time.
     */
    @Override
    public void fetchTask(int lastId, int taskStatus, int taskType, TaskCallback listener) throws RemoteException {
        //check parameters
        if (lastId < 0)
            lastId = 0;
        if (taskType < 0)
            taskType = 0;
        if (taskStatus < 0)
            taskStatus = 0;
        //fill structure
        int seq = sender.nextSeq();
        FetchTaskRequest req = new FetchTaskRequest();
        req.appId = config.appId();
        req.uid = config.uid();
        req.seqId = seq;
        req.taskStatus = taskStatus;
        req.taskType = taskType;
        req.lastId = lastId;
        //save into map
        PendingRequest pr = new PendingRequest();
        pr.requestId = seq;
        pr.request = req;
        pr.listener = listener;
        // The entry is stored before sending so that a fast reply always finds it in the map.
        synchronized (pendingRequests) {
            pendingRequests.put(seq, pr);
        }
        AppLog.i("MORGAN", "fetchTask : req = " + req);
        //send to server
        ByteBuffer b = ProtoEncoder.encode(533789, req);
        // The second send argument is the reply URI registered in the constructor; the timeout
        // posted next carries only the sequence number to identify the request.
        sender.send(b, 534045);
        //setup timeout
        handler.postDelayed(new FetchTaskTimeout(this, seq), TimeoutConstants.DEFAULT_TIMEOUT);
    }

    @Override
    public void updateTask(long uuid, int status, TaskCallback listener) throws RemoteException {
        // Same flow as fetchTask but with no argument checks: uuid and status go into the request
        // unchanged.
        int seq = sender.nextSeq();
        UpdateTaskRequest req = new UpdateTaskRequest();
        req.appId = config.appId();
        req.uid = config.uid();
        req.seqId = seq;
        req.uuid = uuid;
        req.status = status;
        //save into map
        PendingRequest pr = new PendingRequest();
        pr.requestId = seq;
        pr.request = req;
        pr.listener = listener;
        synchronized (pendingRequests) {
            pendingRequests.put(seq, pr);
        }
        //send to server
        ByteBuffer b = ProtoEncoder.encode(534813, req);
        sender.send(b, 535069);
        handler.postDelayed(new UpdateTaskTimeout(this, seq), TimeoutConstants.DEFAULT_TIMEOUT);
    }

    @Override
    public void uploadCommonContactList(String[] contactList, TaskCallback listener) throws RemoteException {
        // A null contactList makes the call a no-op: nothing is sent and the listener is never
        // called.
        if (contactList != null) {
            int seq = sender.nextSeq();
            UploadContactListRequest req = new UploadContactListRequest();
            req.appId = config.appId();
            req.uid = config.uid();
            req.seqId = seq;
            // An empty array skips the loop, but the request is still sent with an empty contacts
            // list.
            if (contactList != null && contactList.length > 0) {
                for (String contact : contactList) {
                    req.contacts.add(contact);
                }
            }
            //save into map
            PendingRequest pr = new PendingRequest();
            pr.requestId = seq;
            pr.request = req;
            pr.listener = listener;
            synchronized (pendingRequests) {
                pendingRequests.put(seq, pr);
            }
            //send to server
            ByteBuffer b = ProtoEncoder.encode(534301, req);
            sender.send(b, 534557);
            handler.postDelayed(new UploadContactTimeout(this, seq), TimeoutConstants.DEFAULT_TIMEOUT);
        }
    }

    @Override
    public void onResponse(int uri, ByteBuffer b, boolean removeHead) {
        // The buffer is switched to little-endian before the header is stripped and the body
        // unmarshalled, so every read uses that order.
        b.order(ByteOrder.LITTLE_ENDIAN);
        if (removeHead) ProtoEncoder.unwrapHeader(b);
        if (uri == 534045) {
            FetchTaskResponse res = new FetchTaskResponse();
            try {
                res.unmarshall(b);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
                // On a malformed reply the method returns without touching pendingRequests, so the
                // listener is not called from here.
                return;
            }
            handleGetWeihuiTaskRes(res);
        } else if (uri == 534557) {
            UploadContactListResponse res = new UploadContactListResponse();
            try {
                res.unmarshall(b);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
                return;
            }
            handleUploadCommonContactListRes2(res);
        } else if (uri == 535069) {
            UpdateTaskResponse res = new UpdateTaskResponse();
            try {
                res.unmarshall(b);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
                return;
            }
            handleUpdateWeihuiTaskRes2(res);
        }
    }

    private void handleGetWeihuiTaskRes(FetchTaskResponse res) {
        AppLog.i(TAG, "handleGetWweihuiTaskRes() : res = " + res);
        // Removing by the reply's seqId claims the request, so its listener is notified at most
        // once by this path; a reply whose entry is already gone, or whose listener is null, is
        // only logged.
        int seq = res.seqId;
        PendingRequest pr;
        synchronized (pendingRequests) {
            pr = pendingRequests.remove(seq);
        }
        if (pr != null && pr.listener != null) {
            //parse response
            TaskCallback listener = Checks.cast(pr.listener, TaskCallback.class);
            // The listener is only called when Checks.cast returns non-null.
            if (listener != null) {
                boolean success = res.resCode == 0;
                // Tasks are passed only on success; on any nonzero resCode the array is null and
                // errcode is 12, with the server's resCode passed alongside, e.g. resCode 3 gives
                // onFetch(false, 12, 3, null).
                TaskInfo[] taskInfos = success ? res.taskInfos.toArray(new TaskInfo[res.taskInfos.size()]) : null;
                int errcode = success ? 0 : 12;
                try {
                    listener.onFetch(success, errcode, res.resCode, taskInfos);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } //end if listener != null
        } else {
            AppLog.i(TAG, "handleGetWweihuiTaskRes() : ack return, but request has been removed or listener null ");
        }
    }

    private void handleUploadCommonContactListRes2(UploadContactListResponse res) {
        AppLog.i(TAG, "handleUploadCommonContactListRes() : res = " + res);
        int seq = res.seqId;
        PendingRequest pr;
        synchronized (pendingRequests) {
            pr = pendingRequests.remove(seq);
        }
        // Same claim-then-notify pattern as the fetch handler; resultData and extraData from the
        // reply are passed through whether or not the upload succeeded.
        if (pr != null && pr.listener != null) {
            TaskCallback listener = Checks.cast(pr.listener, TaskCallback.class);
            if (listener != null) {
                boolean success = res.resCode == 0;
                int errcode = success ? 0 : 12;
                try {
                    listener.onUpload(success, errcode, res.resCode, res.resultData, res.extraData);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        } else {
            AppLog.i(TAG, "handleUploadCommonContactListRes() : ack return, but request has been removed or listener null ");
        }
    }

    private void handleUpdateWeihuiTaskRes2(UpdateTaskResponse res) {
        AppLog.i(TAG, "handleUpdateWeihuiTaskRes() : res = " + res);
        int seq = res.seqId;
        PendingRequest pr;
        synchronized (pendingRequests) {
            pr = pendingRequests.remove(seq);
        }
        // Update replies follow the same pattern, passing resultData to onUpdate on success and
        // failure alike.
        if (pr != null && pr.listener != null) {
            TaskCallback listener = Checks.cast(pr.listener, TaskCallback.class);
            if (listener != null) {
                boolean success = res.resCode == 0;
                int errcode = success ? 0 : 12;
                try {
                    listener.onUpdate(success, errcode, res.resCode, res.resultData);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }            //end if listener != null
        } else {
            AppLog.i(TAG, "handleUpdateWeihuiTaskRes() : ack return, but request has been removed or listen null");
        }
    }

    /**
     * Pushed task info is not matched against pendingRequests; it is forwarded to PushRegistry
     * with the context given at construction.
     */
    @Override
    public void onTaskInfo(TaskInfo task) throws RemoteException {
        PushRegistry.dispatchTaskInfo(context, task);
    }

    /**
     * Bookkeeping for one in-flight request: requestId equals the map key, and listener and
     * request are held as Object, so handlers recover the callback type with Checks.cast.
     */
    public static class PendingRequest {
        public int requestId;
        public Object listener;
        public Object request;
    }

}
