/*
 * Runs the client side of three task queries over a ProtocolSender and reports each outcome to a
 * TaskListener at most once. Each query takes a fresh sequence id, stores the listener under it in
 * pendingRequests, encodes and sends the request, and posts a timeout on the main handler. Replies
 * arrive in onData because the constructor registers this object for the three response URIs.
 * onData parses the reply, removes the pending entry by its seqId and calls the listener.
 * Whichever of reply or timeout removes the entry first delivers the callback. reportTask is
 * separate and only raises a local notification.
 */
package sg.bigo.xhalolib.sdk.module.task;

import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.chunk.Logger;
import sg.bigo.svcapi.ProtocolSender;
import sg.bigo.svcapi.proto.PushListener;
import sg.bigo.xhalolib.sdk.config.AppConfig;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;
import sg.bigo.xhalolib.sdk.protocol.task.TaskInfo;
import sg.bigo.xhalolib.sdk.protocol.task.TaskListRequest;
import sg.bigo.xhalolib.sdk.protocol.task.TaskListResponse;
import sg.bigo.xhalolib.sdk.protocol.task.TaskStatusRequest;
import sg.bigo.xhalolib.sdk.protocol.task.TaskSyncInfo;
import sg.bigo.xhalolib.sdk.protocol.task.UserTaskRequest;
import sg.bigo.xhalolib.sdk.protocol.task.UserTaskResponse;
import sg.bigo.xhalolib.sdk.service.NotifyUtil;
import sg.bigo.xhalolib.sdk.util.MainHandler;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;
import sg.bigo.xhalolib.sdk.util.Timeouts;

public class TaskManager extends ITaskManager.TaskManagerStub implements PushListener {

    private static final String TAG = TaskManager.class.getSimpleName();
    /**
     * Supplies sequence ids, sends encoded requests, and delivers replies back through onData
     * after the constructor's register calls.
     */
    private ProtocolSender sender;
    /**
     * Used only by reportTask, for the notification.
     */
    private Context context;
    /**
     * Timeout runnables are posted here and run after Timeouts.TIMEOUT.
     */
    private Handler handler;
    /**
     * Read on every request, so each request carries the app id and uid current at the time of the
     * call.
     */
    private AppConfig config;
    /**
     * Keyed by seq id. The handler's timeout runnables and onData both read and write it, so
     * every access locks the map.
     */
    private HashMap<Integer, PendingRequest> pendingRequests = new HashMap<Integer, PendingRequest>();

    public TaskManager(final AppConfig config, ProtocolSender sender, Context context) {
        this.config = config;
        this.sender = sender;
        this.context = context;
        handler = MainHandler.getHandler();
        // These three URIs are the ones onData handles; each query passes the same value to
        // sender.send.
        sender.register(534045, this);
        sender.register(535069, this);
        sender.register(534557, this);
    }

    @Override
    public void queryTasks(int taskType, final int offset, int limit, final TaskListener listener) {
        // Negative type, offset and limit are clamped to zero before they go into the request; for
        // example offset -5 is sent as 0 while limit 20 stays 20.
        taskType = taskType < 0 ? 0 : taskType;
        final int start = offset < 0 ? 0 : offset;
        limit = limit < 0 ? 0 : limit;
        // The same seq is written into the request and used as the map key, so the server must
        // echo it as seqId for the reply to be matched.
        final int seq = sender.nextSeqId();
        final TaskListRequest request = new TaskListRequest();
        request.appId = config.getAppId();
        request.uid = config.getUid();
        request.seqId = seq;
        request.type = taskType;
        request.offset = start;
        request.limit = limit;
        PendingRequest pending = new PendingRequest();
        pending.seq = seq;
        pending.request = request;
        pending.listener = listener;
        // The entry is stored before send, so even an immediate reply finds it.
        synchronized (pendingRequests) {
            pendingRequests.put(seq, pending);
        }

        Logger.v("TAG", "");
        final ByteBuffer data = ProtoCodec.encode(533789, request);
        sender.send(data, 534045);

        // Removing under the lock settles the race with onData. Whichever removes the entry
        // first makes the single callback, and the other finds null. The runnable is never
        // cancelled, so after a response it does nothing.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PendingRequest pending = null;
                synchronized (pendingRequests) {
                    pending = pendingRequests.remove(seq);
                }
                if (pending != null) {
                    TaskListener l = NetworkUtil.toInterface(pending.listener, TaskListener.class);
                    if (l != null) {
                        try {
                            // Timeout result: success false, code 13, reason 0 and no tasks. A
                            // RemoteException from a listener whose process is gone is only
                            // printed.
                            l.onTasks(false, 13, 0, (TaskInfo[]) null);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }, Timeouts.TIMEOUT);
    }

    @Override
    public void queryUserTasks(long userId, int taskType, final TaskListener listener) {
        // Unlike queryTasks, userId and type are passed through without clamping.
        final int seq = sender.nextSeqId();
        final UserTaskRequest request = new UserTaskRequest();
        request.appId = config.getAppId();
        request.uid = config.getUid();
        request.seqId = seq;
        request.userId = userId;
        request.type = taskType;
        PendingRequest pending = new PendingRequest();
        pending.seq = seq;
        pending.request = request;
        pending.listener = listener;
        synchronized (pendingRequests) {
            pendingRequests.put(seq, pending);
        }
        final ByteBuffer data = ProtoCodec.encode(534813, request);
        sender.send(data, 535069);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PendingRequest pending = null;
                synchronized (pendingRequests) {
                    pending = pendingRequests.remove(seq);
                }
                if (pending != null) {
                    TaskListener l = NetworkUtil.toInterface(pending.listener, TaskListener.class);
                    if (l != null) {
                        try {
                            // A timeout maps to onTaskMap with code 13 and a null map.
                            l.onTaskMap(false, 13, 0, (Map) null);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }, Timeouts.TIMEOUT);
    }

    @Override
    public void queryTaskStatus(final String[] taskIds, final TaskListener listener) {
        // A null array returns at once with no request, pending entry or callback. An empty array
        // still sends a request with an empty id list and gets a reply or timeout as usual.
        if (taskIds == null)
            return;
        final int seq = sender.nextSeqId();
        final TaskStatusRequest request = new TaskStatusRequest();
        request.appId = config.getAppId();
        request.uid = config.getUid();
        request.seqId = seq;
        if (taskIds != null && taskIds.length > 0) {
            for (String taskId : taskIds) {
                request.taskIds.add(taskId);
            }
        }
        PendingRequest pending = new PendingRequest();
        pending.seq = seq;
        pending.request = request;
        pending.listener = listener;
        synchronized (pendingRequests) {
            pendingRequests.put(seq, pending);
        }
        final ByteBuffer data = ProtoCodec.encode(534301, request);
        sender.send(data, 534557);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PendingRequest pending = null;
                synchronized (pendingRequests) {
                    pending = pendingRequests.remove(seq);
                }
                if (pending != null) {
                    TaskListener l = NetworkUtil.toInterface(pending.listener, TaskListener.class);
                    if (l != null) {
                        try {
                            // A timeout for a status query reports task id 0 and a null list.
                            l.onTaskList(false, 13, 0, 0l, null);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }, Timeouts.TIMEOUT);
    }

    @Override
    public void onData(int uri, ByteBuffer payload, boolean broadcast) {
        // Little-endian order is set before anything reads the buffer; all parsing below depends
        // on it.
        payload.order(ByteOrder.LITTLE_ENDIAN);

        // For broadcast packets, ProtoCodec.unmarshall is run on the same buffer before the
        // response body is parsed.
        if (broadcast)
            ProtoCodec.unmarshall(payload);

        // Replies to queryTasks. A payload that fails to parse is dropped without touching the
        // map, so the pending entry stays and its timeout later reports code 13.
        if (uri == 534045) {
            TaskListResponse response = new TaskListResponse();
            try {
                response.unmarshall(payload);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
                return;
            }
            Logger.v("TAG", "");
            int seq = response.seqId;
            PendingRequest item = null;
            synchronized (pendingRequests) {
                item = pendingRequests.remove(seq);
            }

            // A missing entry means the timeout already answered, the reply is a repeat, or the
            // seq was not issued here; a null listener means the caller passed none. In both cases
            // no callback is made.
            if (item == null || item.listener == null) {
                Logger.v("TAG", "");
                return;
            }
            TaskListener listener = NetworkUtil.toInterface(item.listener, TaskListener.class);
            if (listener != null) {
                // A server result of 0 maps to success with code 0. Any other result gives code 12
                // with the raw result as reason; for example result 5 yields onTasks(false, 12, 5,
                // null).
                boolean success = response.result == 0;
                // The task list is turned into an array only on success; failures pass null.
                TaskInfo[] tasks = success ? response.tasks
                        .toArray(new TaskInfo[response.tasks.size()]) : null;
                try {
                    listener.onTasks(success, success ? 0 : 12, response.result,
                            tasks);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

        } else if (uri == 534557) {
            // Replies to queryTaskStatus, delivered through onTaskList with the returned taskId
            // and invalidPhons list whatever the result.
            TaskSyncInfo response = new TaskSyncInfo();
            try {
                response.unmarshall(payload);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
                return;
            }
            Logger.v("TAG", "");
            int seq = response.seqId;
            PendingRequest item = null;
            synchronized (pendingRequests) {
                item = pendingRequests.remove(seq);
            }

            if (item == null || item.listener == null) {
                Logger.v("TAG", "");
                return;
            }
            TaskListener listener = NetworkUtil.toInterface(item.listener, TaskListener.class);
            if (listener != null) {
                boolean success = response.result == 0;
                int iCode = success ? 0 : 12;
                try {
                    listener.onTaskList(success, iCode, response.result, response.taskId,
                            response.invalidPhons);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        } else if (uri == 535069) {
            // Replies to queryUserTasks. The response's task map is passed to onTaskMap as it is,
            // even when the result is a failure.
            UserTaskResponse response = new UserTaskResponse();
            try {
                response.unmarshall(payload);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
                return;
            }
            Logger.v("TAG", "");
            int seq = response.seqId;
            PendingRequest item = null;
            synchronized (pendingRequests) {
                item = pendingRequests.remove(seq);
            }

            if (item == null || item.listener == null) {
                Logger.v("TAG", "");
                return;
            }
            TaskListener listener = NetworkUtil.toInterface(item.listener, TaskListener.class);
            if (listener != null) {
                boolean success = response.result == 0;
                try {
                    listener.onTaskMap(success, success ? 0 : 12, response.result,
                            response.tasks);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void reportTask(TaskInfo task) {
        // No server round trip is made: the task goes straight to NotifyUtil with the context
        // given at construction.
        NotifyUtil.notifyNewTask(context, task);
    }

    /**
     * One outstanding query. The listener is kept as a plain Object and turned back into a
     * TaskListener with NetworkUtil.toInterface when the reply or timeout arrives; if that gives
     * null, no callback is made.
     */
    public static final class PendingRequest {
        public int seq;
        public Object listener;
        public Object request;
    }

    // /** 定义任务类型 */
    public enum TaskType {
        /** 月邀请长 */
        MONTHLY_INVITE(1);

        public int mTaskType;

        TaskType(int taskType) {
            mTaskType = taskType;
        }

        /**
         * Looks up by number rather than by name; any number other than 1 gives null, so
         * valueOf(2) returns null.
         */
        public static TaskType valueOf(int taskType) {
            if (taskType == MONTHLY_INVITE.mTaskType) {
                return MONTHLY_INVITE;
            } else {
                return null;
            }
        }
    }

    // /** 定义任务状态 */
    public enum TaskStatus {
        /** 未完成 */
        VALID(1),
        /** 完成 */
        FINISH(2),

        /** 已过期 */
        EXPIRED(3),
        /** 已删除 */
        DELETED(4),
        /** 待审核 */
        WAITING_APPLY(21);

        public int mTaskStatus;

        TaskStatus(int taskStatus) {
            mTaskStatus = taskStatus;
        }

        /**
         * Maps a status number to its constant. The numbers are not contiguous, so 5 through 20
         * and any other unknown number give null, while 21 gives WAITING_APPLY.
         */
        public static TaskStatus valueOf(int taskStatus) {
            if (taskStatus == VALID.mTaskStatus) {
                return VALID;
            } else if (taskStatus == FINISH.mTaskStatus) {
                return FINISH;
            } else if (taskStatus == EXPIRED.mTaskStatus) {
                return EXPIRED;
            } else if (taskStatus == DELETED.mTaskStatus) {
                return DELETED;
            } else if (taskStatus == WAITING_APPLY.mTaskStatus) {
                return WAITING_APPLY;
            } else {
                return null;
            }
        }
    }
}
