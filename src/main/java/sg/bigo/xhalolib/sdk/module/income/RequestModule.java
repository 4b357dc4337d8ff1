/*
 * Runs four request/response exchanges about income data over a ProtocolSender and hands each
 * answer to a listener object passed in by the caller. Each register method takes a fresh sequence
 * id, stores the listener in the shared pendingRequests map under that id, encodes and sends the
 * request, and schedules a timeout on the handler. Replies come back through onData, which decodes
 * the body, removes the matching entry by the reply's seqId, and calls either the listener's
 * success method or onError. Whichever of the reply or the timeout removes the entry first reports
 * to the listener; the other finds nothing and stays silent.
 */
package sg.bigo.xhalolib.sdk.module.income;

import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;

import sg.bigo.svcapi.ProtocolSender;
import sg.bigo.svcapi.proto.PushListener;
import sg.bigo.xhalolib.sdk.config.AppConfig;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;
import sg.bigo.xhalolib.sdk.protocol.income.GetMembersIncomeReq;
import sg.bigo.xhalolib.sdk.protocol.income.GetMembersIncomeRes;
import sg.bigo.xhalolib.sdk.protocol.income.GetUserBlueDiamondDetailsReq;
import sg.bigo.xhalolib.sdk.protocol.income.GetUserBlueDiamondDetailsRes;
import sg.bigo.xhalolib.sdk.protocol.income.GetUserRemainBlueDiamondReq;
import sg.bigo.xhalolib.sdk.protocol.income.GetUserRemainBlueDiamondRes;
import sg.bigo.xhalolib.sdk.protocol.income.GetUserWithdrawDetailsReq;
import sg.bigo.xhalolib.sdk.protocol.income.GetUserWithdrawDetailsRes;
import sg.bigo.xhalolib.sdk.util.Logger;
import sg.bigo.xhalolib.sdk.util.MainHandler;
import sg.bigo.xhalolib.sdk.util.Timeouts;

/**
 * Acts both as the income service stub and as the push listener for its own replies, so one
 * instance issues requests and also matches their answers.
 */
public class RequestModule extends IncomeManager.Stub implements PushListener {

    private static final String TAG = RequestModule.class.getSimpleName();

    private ProtocolSender sender;
    private AppConfig config;
    private Context context;
    /**
     * Runs the timeout runnables; it is taken from MainHandler once, at construction.
     */
    private Handler handler;
    /**
     * Holds each request's listener under its sequence id until a reply or a timeout removes it.
     * Every read and write holds the map's own lock because the register methods, onData and the
     * timeout runnables may run on different threads.
     */
    private HashMap<Integer, PendingRequest> pendingRequests;

    public RequestModule(Context context, AppConfig config, ProtocolSender protocolSender) {
        this.config = config;
        this.sender = protocolSender;
        this.context = context;
        this.handler = MainHandler.getHandler();
        this.pendingRequests = new HashMap<Integer, PendingRequest>();
        // These four uris are the reply uris the register methods pass to send, so every reply
        // routes back to onData. Because registration happens here, an instance must be
        // constructed before any request is made.
        sender.registerPushHandler(747140, this);
        sender.registerPushHandler(747652, this);
        sender.registerPushHandler(748164, this);
        sender.registerPushHandler(748676, this);
    }

    /**
     * Decodes a reply, picks the branch by uri, and completes the pending request whose id is the
     * reply's seqId. A reply whose uri matches none of the four is ignored.
     */
    @Override
    public final void onData(int uri, ByteBuffer body, boolean hasHeader) {
        // The reply is read as little-endian, and this order must be set before the header is
        // skipped and the fields are unmarshalled.
        body.order(ByteOrder.LITTLE_ENDIAN);
        if (hasHeader) {
            ProtoCodec.skipHeader(body);
        }
        // Each branch follows the same steps: unmarshall, remove the pending entry, then report.
        // Only the response type, the listener type and the success method differ.
        if (uri == 747140) {
            // 用户剩余蓝钻
            GetUserRemainBlueDiamondRes res = new GetUserRemainBlueDiamondRes();
            // If the body fails to decode, the entry is left in the map, so the listener still
            // gets the timeout error later instead of no answer.
            try {
                res.unmarshall(body);
            } catch (InvalidProtocolData ex) {
                ex.printStackTrace();
                return;
            }
            PendingRequest pr = null;
            synchronized (pendingRequests) {
                // Removing the entry, rather than only reading it, makes the reply and the timeout
                // mutually exclusive. For seqId 5, a reply removes key 5, and the later timeout
                // finds null and does nothing.
                pr = pendingRequests.remove(res.seqId);
            }
            Logger.log("TAG", "");
            // A missing entry means the timeout already fired or the id was never registered, so
            // the late or unknown reply is dropped.
            if (pr != null && pr.callback != null) {
                try {
                    // Any result code other than 200 goes to onError with the server's code and
                    // information text; only 200 delivers the decoded fields.
                    if (res.rescode != 200) {
                        ((GetUserRemainBlueDiamondListener) pr.callback).onError(res.rescode, res.information);
                        return;
                    }
                    ((GetUserRemainBlueDiamondListener) pr.callback).onRemainBlueDiamond(res.remainBlueDiamond, res.flag,
                            res.withdrawSwitch, res.withdrawUrl, res.exchangeDiamondSwitch, res.exchangeDiamondUrl,
                            res.reachWithdrawLimit, res.withdrawToast, res.inFamily, res.reachExchangeLimit, res.exchangeToast);
                } catch (RemoteException e) {
                    // A RemoteException from the listener is printed and swallowed. The entry is
                    // already gone, so the timeout will not call the listener again.
                    e.printStackTrace();
                    return;
                }
            }
        } else if (uri == 747652) {
            // 蓝钻获取流水详情
            GetUserBlueDiamondDetailsRes res = new GetUserBlueDiamondDetailsRes();
            try {
                res.unmarshall(body);
            } catch (InvalidProtocolData ex) {
                ex.printStackTrace();
                return;
            }
            PendingRequest pr = null;
            synchronized (pendingRequests) {
                pr = pendingRequests.remove(res.seqId);
            }
            Logger.log("TAG", "");
            // Uses the same matching as the first branch: a reply with no remaining entry is
            // discarded.
            if (pr != null && pr.callback != null) {
                try {
                    // This response type names its code resCode, unlike rescode in the first and
                    // fourth branches.
                    if (res.resCode != 200) {
                        ((GetUserBlueDiamondDetailsListener) pr.callback).onError(res.resCode, res.information);
                        return;
                    }
                    ((GetUserBlueDiamondDetailsListener) pr.callback).onBlueDiamondDetails(res.blueDiamondDetailList);
                } catch (RemoteException e) {
                    e.printStackTrace();
                    return;
                }
            }
        } else if (uri == 748164) {
            // 家族成员的收益
            GetMembersIncomeRes res = new GetMembersIncomeRes();
            try {
                res.unmarshall(body);
            } catch (InvalidProtocolData ex) {
                ex.printStackTrace();
                return;
            }
            PendingRequest pr = null;
            synchronized (pendingRequests) {
                pr = pendingRequests.remove(res.seqId);
            }
            Logger.log("TAG", "");
            if (pr != null && pr.callback != null) {
                try {
                    // Non-200 codes here also go to onError; on success, the month income and the
                    // member list are passed on as decoded.
                    if (res.resCode != 200) {
                        ((GetMembersIncomeListener) pr.callback).onError(res.resCode, res.information);
                        return;
                    }
                    ((GetMembersIncomeListener) pr.callback).onMembersIncome(res.monthIncome, res.memberIncomeInfoList);
                } catch (RemoteException e) {
                    e.printStackTrace();
                    return;
                }
            }
        } else if (uri == 748676) {
            // 用户提现流水详情
            GetUserWithdrawDetailsRes res = new GetUserWithdrawDetailsRes();
            try {
                res.unmarshall(body);
            } catch (InvalidProtocolData ex) {
                ex.printStackTrace();
                return;
            }
            PendingRequest pr = null;
            synchronized (pendingRequests) {
                pr = pendingRequests.remove(res.seqId);
            }
            Logger.log("TAG", "");
            // Withdraw detail replies follow the same removal and 200 check; the success call
            // passes monthIncome and the detail list.
            if (pr != null && pr.callback != null) {
                try {
                    if (res.rescode != 200) {
                        ((GetUserWithdrawDetailsListener) pr.callback).onError(res.rescode, res.information);
                        return;
                    }
                    ((GetUserWithdrawDetailsListener) pr.callback).onWithdrawDetails(res.monthIncome, res.withdrawDetailInfoList);
                } catch (RemoteException e) {
                    e.printStackTrace();
                    return;
                }
            }
        } 
    }

   /**
    * Links a sequence id to the listener that should receive its reply. The callback is stored as
    * Object, and each branch of onData casts it back to the listener type its uri implies, so an
    * id must only be paired with the listener type of the request that created it.
    */
   static final class PendingRequest {
        int seqId;
        Object callback;
    }

    /**
     * Requests the remaining balance. The request carries only the app id and the sequence id, and
     * the listener is answered once, through onRemainBlueDiamond, onError or the timeout.
     */
    @Override
    public final void registerRemainBlueDiamondListener(
            final GetUserRemainBlueDiamondListener listener) {
        // 获取用户剩余蓝钻
        final int seqId = sender.nextSeqId();
        GetUserRemainBlueDiamondReq req = new GetUserRemainBlueDiamondReq();
        req.appId = config.getAppId();
        req.seqId = seqId;
        PendingRequest pr = new PendingRequest();
        pr.seqId = seqId;
        pr.callback = listener;
        // The entry goes into the map before send, so a reply that arrives immediately can still
        // find its listener.
        synchronized (pendingRequests) {
            pendingRequests.put(seqId, pr);
        }
        // Encodes with the request uri; send is then given the reply uri that onData handles for
        // this exchange.
        ByteBuffer body = ProtoCodec.encode(746884, req);
        sender.send(body, 747140);
        // After Timeouts.REQUEST_TIMEOUT, the runnable removes the entry if it is still there and
        // reports error code 13 with an empty message. If the reply already removed it, nothing
        // happens.
        handler.postDelayed(new Runnable() {
            public void run() {
                PendingRequest pr = null;
                synchronized (pendingRequests) {
                    pr = pendingRequests.remove(seqId);
                }
                if (pr != null && pr.callback != null) {
                    try {
                        ((GetUserRemainBlueDiamondListener) pr.callback).onError(13, "");
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    } 
                }
            }
        }, Timeouts.REQUEST_TIMEOUT);
    }

    /**
     * Follows the same flow as the balance request, with month, page and pageLimit copied
     * unchanged into the request; no range checks are made here.
     */
    @Override
    public final void registerBlueDiamondDetailsListener(int month, int page, int pageLimit,
            final GetUserBlueDiamondDetailsListener listener) {
     // 获取用户蓝钻详情
        final int seqId = sender.nextSeqId();
        GetUserBlueDiamondDetailsReq req = new GetUserBlueDiamondDetailsReq();
        req.appId = config.getAppId();
        req.seqId = seqId;
        req.month = month;
        req.page = page;
        req.pageLimit = pageLimit;
        PendingRequest pr = new PendingRequest();
        pr.seqId = seqId;
        pr.callback = listener;
        synchronized (pendingRequests) {
            pendingRequests.put(seqId, pr);
        }
        // Sets the request and reply uris for this exchange. The reply uri must match the one
        // registered in the constructor and tested in onData.
        ByteBuffer body = ProtoCodec.encode(747396, req);
        sender.send(body, 747652);
        handler.postDelayed(new Runnable() {
            public void run() {
                PendingRequest pr = null;
                synchronized (pendingRequests) {
                    pr = pendingRequests.remove(seqId);
                }
                if (pr != null && pr.callback != null) {
                    try {
                        ((GetUserBlueDiamondDetailsListener) pr.callback).onError(13, "");
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    } 
                }
            }
        }, Timeouts.REQUEST_TIMEOUT);
    }

    /**
     * Queries family member income with the same pending-entry, send and timeout sequence,
     * answered through onMembersIncome or onError.
     */
    @Override
    public final void registerMembersIncomeListener(int month, int page, int pageLimit,
            final GetMembersIncomeListener listener) {
        // 获取用户家族成员的收益信息
        final int seqId = sender.nextSeqId();
        GetMembersIncomeReq req = new GetMembersIncomeReq();
        req.appId = config.getAppId();
        req.seqId = seqId;
        req.month = month;
        req.page = page;
        req.pageLimit = pageLimit;
        PendingRequest pr = new PendingRequest();
        pr.seqId = seqId;
        pr.callback = listener;
        synchronized (pendingRequests) {
            pendingRequests.put(seqId, pr);
        }
        ByteBuffer body = ProtoCodec.encode(747908, req);
        sender.send(body, 748164);
        // Handles the timeout the same way as the others, casting to GetMembersIncomeListener
        // before reporting code 13.
        handler.postDelayed(new Runnable() {
            public void run() {
                PendingRequest pr = null;
                synchronized (pendingRequests) {
                    pr = pendingRequests.remove(seqId);
                }
                if (pr != null && pr.callback != null) {
                    try {
                        ((GetMembersIncomeListener) pr.callback).onError(13, "");
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    } 
                }
            }
        }, Timeouts.REQUEST_TIMEOUT);
    }

    /**
     * Queries withdrawal details with the same steps as the other paged requests; the reply is
     * handled by the last branch of onData.
     */
    @Override
    public final void registerWithdrawDetailsListener(int month, int page, int pageLimit,
            final GetUserWithdrawDetailsListener listener) {
        // 获取用户提现流水详情
        final int seqId = sender.nextSeqId();
        GetUserWithdrawDetailsReq req = new GetUserWithdrawDetailsReq();
        req.appId = config.getAppId();
        req.seqId = seqId;
        req.month = month;
        req.page = page;
        req.pageLimit = pageLimit;
        PendingRequest pr = new PendingRequest();
        pr.seqId = seqId;
        pr.callback = listener;
        synchronized (pendingRequests) {
            pendingRequests.put(seqId, pr);
        }
        ByteBuffer body = ProtoCodec.encode(748420, req);
        sender.send(body, 748676);
        handler.postDelayed(new Runnable() {
            public void run() {
                PendingRequest pr = null;
                synchronized (pendingRequests) {
                    pr = pendingRequests.remove(seqId);
                }
                // As elsewhere, a null callback or an entry already removed by onData means the
                // timeout reports nothing.
                if (pr != null && pr.callback != null) {
                    try {
                        ((GetUserWithdrawDetailsListener) pr.callback).onError(13, "");
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    } 
                }
            }
        }, Timeouts.REQUEST_TIMEOUT);
    }

}
