/*
 * Receives official-account messages from the server, filters and de-duplicates them, and stores
 * the accepted ones as chat messages through MessageBuffer. The constructor registers the instance
 * for four push types, and onData decodes each by type: direct pushes are checked against the last
 * message id stored per official uid in the "official_msg_info" preferences and then acknowledged,
 * the V2 lottery notifications are stored without that check, and sync replies are replayed in a
 * batch. syncOfficialMsg2 sends the stored ids and records the uids in pendingUids, and its reply
 * ends in handleSyncResponse. startWelcomeTimer, welcomeRunnable and handleSyncResponse share the
 * welcomePending and firstRegist flags, and both paths clear the flags once they finish.
 */
package sg.bigo.xhalolib.sdk.module.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.SystemClock;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.bigo.chunk.SimpleLogger;
import sg.bigo.svcapi.ProtocolSender;
import sg.bigo.svcapi.proto.PushListener;
import sg.bigo.xhalolib.iheima.datatypes.YYLotteryMessage;
import sg.bigo.xhalolib.iheima.datatypes.YYMessage;
import sg.bigo.xhalolib.sdk.config.AppConfig;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;
import sg.bigo.xhalolib.sdk.proto.common.ResultCode;
import sg.bigo.xhalolib.sdk.protocol.chat.ImTextChat;
import sg.bigo.xhalolib.sdk.protocol.official.E_MessageNotify;
import sg.bigo.xhalolib.sdk.protocol.official.MessageAck;
import sg.bigo.xhalolib.sdk.protocol.official.MessageInfoRequest;
import sg.bigo.xhalolib.sdk.protocol.official.OfficialMessageBatch;
import sg.bigo.xhalolib.sdk.protocol.official.OfficialMessageNotify;
import sg.bigo.xhalolib.sdk.protocol.official.PscMessageNotify;
import sg.bigo.xhalolib.sdk.util.Logger;
import sg.bigo.xhalolib.sdk.util.MainHandler;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;

/**
 * The sender routes every registered type to onData, and all decoding and dispatch start there.
 */
public final class OfficialMsgManager implements PushListener {
    /**
     * Handed to MessageBuffer.init each time a message is saved.
     */
    MessageManager callback;

    public Context context;

    /**
     * Read once in the constructor, then compared with each message's version bounds and sent in
     * sync requests.
     */
    private int versionCode;
    public AppConfig config;
    /**
     * Milliseconds from SystemClock.elapsedRealtime, set on every sync reply, including empty
     * ones.
     */
    public long lastSyncTime = 0;
    /**
     * Holds the very list passed to the last syncOfficialMsg2 call, assigned without a copy.
     */
    public List<Integer> pendingUids = null;
    public boolean firstRegist = false;
    public boolean welcomePending = false;
    /**
     * The welcome runnable is posted on this main-thread handler and cancelled through it.
     */
    private Handler handler = MainHandler.getHandler();

    public ProtocolSender sender;

    /**
     * Runs 12 seconds after startWelcomeTimer unless handleSyncResponse removed it first; the
     * welcomePending check makes it do nothing if a fresh push already cleared the flag.
     */
    private Runnable welcomeRunnable = new Runnable() {
        @Override
        public final void run() {
            if (OfficialMsgManager.this.welcomePending) {
                Logger.e("OfficalMsgManager", "run mWelcomeRunnable.");
                if (OfficialMsgManager.this.pendingUids != null) {
                    // Only unboxes each pending uid; nothing is reported back here.
                    for (int i = 0; i < OfficialMsgManager.this.pendingUids.size(); i++) {
                        OfficialMsgManager.this.pendingUids.get(i).intValue();
                    }
                }
                OfficialMsgManager.this.welcomePending = false;
                OfficialMsgManager.this.firstRegist = false;
            }
        }
    };

    /**
     * The four regPushHandler calls must run before any matching data can reach onData.
     */
    public OfficialMsgManager(Context context, ProtocolSender sender, AppConfig config, MessageManager callback) {
        this.context = context;
        this.sender = sender;
        this.config = config;
        this.callback = callback;
        this.sender.regPushHandler(521757, this);
        this.sender.regPushHandler(PscMessageNotify.uri, this);
        this.sender.regPushHandler(522269, this);
        this.sender.regPushHandler(513559, this);
        this.versionCode = AppConfig.getVersionCode(this.context);
    }

    @Override
    public final void onData(int type, ByteBuffer data, boolean isPush) {
        // The byte order must be set before any unmarshall call reads multi-byte fields, and it
        // also applies to the header skip.
        data.order(ByteOrder.LITTLE_ENDIAN);
        if (isPush) {
            ProtoCodec.skipHeader(data);
        }
        if (type == 521757) {
            OfficialMessageNotify msg = new OfficialMessageNotify();
            try {
                msg.unmarshall(data);
                SimpleLogger.i("OfficalMsgManager", " handleOfficalMsg(): msg= " + msg);
                // An empty payload returns before an ack is built, so the server gets no ack for
                // it.
                if (msg.msgData == null || msg.msgData.length == 0) {
                    SimpleLogger.e("OfficalMsgManager", "handleOfficalMsg return for msg == null || msg.msgData == null || msg.msgData.length == 0");
                    return;
                }
                // The ack echoes appId, msgId and officialUid so the reply identifies the message
                // it answers.
                MessageAck ack = new MessageAck();
                ack.appId = msg.appId;
                ack.msgId = msg.msgId;
                ack.officialUid = msg.officialUid;
                ack.lang = NetworkUtil.getLangCode();
                SimpleLogger.v("OfficalMsgManager", "handleOfficalMsg() " + msg.toString());
                // Ids are treated as increasing per official uid, so a message is a duplicate when
                // its msgId is not above the stored one. For example, with 40 stored, msgId 40 is
                // acked with flag 1 and nothing is saved, while msgId 41 goes on to the filters.
                if (getLastOfficialId(msg.officialUid) >= msg.msgId) {
                    SimpleLogger.e("OfficalMsgManager", "handleOfficalMsg() return curLastOfficialId(" + getLastOfficialId(msg.officialUid) + ") in msgId(" + msg.msgId + ")");
                    ack.ackFlag = (short) 1;
                } else {
                    // The message is only taken when language, OS type and client version match.
                    boolean accepted;
                    SimpleLogger.i("OfficalMsgManager", "parseMsgData() officialUid =" + msg.officialUid + ", msgId =" + msg.msgId + ", minVersion =" + msg.minVersion + ", maxVersion=" + msg.maxVersion);
                    if (msg.lang != NetworkUtil.getLangCode()) {
                        SimpleLogger.w("OfficalMsgManager", "parseMsgData ignore official msg because lang code no match. cur lang:" + (int) NetworkUtil.getLangCode() + ", request lang:" + (int) msg.lang);
                        accepted = false;
                    } else if (msg.mobOsType != 0 && msg.mobOsType != 2) {
                        SimpleLogger.w("OfficalMsgManager", "parseMsgData ignore official msg because os type no match. cur os type:2, request os type:" + msg.mobOsType);
                        accepted = false;
                    } else {
                        SimpleLogger.i("OfficalMsgManager", "minVersion=" + msg.minVersion + ", mVersionCode=" + this.versionCode + ", maxVersion=" + msg.maxVersion);
                        // A bound of 0 means no limit on that side. For example, with minVersion
                        // 0, maxVersion 120 and versionCode 130, the second test fails and the
                        // message is rejected.
                        if ((msg.minVersion == 0 || msg.minVersion <= this.versionCode) && (msg.maxVersion == 0 || this.versionCode <= msg.maxVersion)) {
                            accepted = parseMsgData2(msg.officialUid, msg.msgId, msg.msgData, msg.msgTs);
                        } else {
                            SimpleLogger.w("OfficalMsgManager", "parseMsgData ignore official msg because version code no match. cur version:" + this.versionCode + ", minVersion:" + msg.minVersion + ", maxVersion:" + msg.maxVersion);
                            accepted = false;
                        }
                    }
                    // Flag 0 is sent only when parseMsgData2 stored the message.
                    ack.ackFlag = (short) (accepted ? 0 : 1);
                    // The id is saved even for rejected messages, so a resend of the same msgId
                    // later counts as a duplicate and is not evaluated again.
                    saveLastOfficialId(msg.officialUid, msg.msgId);
                    // A fresh push clears only welcomePending and leaves firstRegist set, and the
                    // pending runnable then finds nothing to do.
                    if (this.welcomePending) {
                        this.welcomePending = false;
                    }
                }
                // Duplicates and fresh messages are both acknowledged, as type 527133.
                this.sender.send(ProtoCodec.protoToByteBuffer(527133, ack));
                if (Logger.DEBUG) {
                    Logger.debug("TAG", "");
                }
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
            }
        } else if (type == PscMessageNotify.uri) {
            PscMessageNotify msg = new PscMessageNotify();
            try {
                msg.unmarshall(data);
                SimpleLogger.i("OfficalMsgManager", "handleOfficalMsgV2() msg = " + msg);
                // This V2 path sends no ack and makes no last-id check, so every non-empty
                // notification reaches parseMsgDataV22.
                if (msg.message == null || msg.message.length() == 0) {
                    Logger.e("OfficalMsgManager", "handleOfficalMsgV2 return for msg == null || msg.message == null || msg.message.length == 0");
                } else {
                    parseMsgDataV22(msg.seqId, msg.officialUid, msg.type, msg.releaseTime, msg.message);
                }
            } catch (InvalidProtocolData e2) {
                e2.printStackTrace();
            }
        } else if (type == 522269) {
            OfficialMessageBatch sync = new OfficialMessageBatch();
            try {
                sync.unmarshall(data);
                handleSyncResponse(sync);
            } catch (InvalidProtocolData e3) {
                e3.printStackTrace();
            }
        } else if (type == 513559) {
            // The result of the language update is only logged.
            ResultCode rc = new ResultCode();
            try {
                rc.unmarshall(data);
                SimpleLogger.i("OfficalMsgManager", "rec updateLangType res(" + rc.toString() + ")");
            } catch (InvalidProtocolData e4) {
                e4.printStackTrace();
            }
        }
    }

    private int getLastOfficialId(int myUid) {
        // The key is the uid as a decimal string, and the default 0 makes any positive msgId new
        // for a uid that has no stored id.
        return this.context.getSharedPreferences("official_msg_info", Context.MODE_PRIVATE).getInt(String.valueOf(myUid), 0);
    }

    private void saveLastOfficialId(int uid, int msgId) {
        SharedPreferences.Editor editor = this.context.getSharedPreferences("official_msg_info", Context.MODE_PRIVATE).edit();
        editor.putInt(String.valueOf(uid), msgId);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // the next getLastOfficialId already sees the new id.
        editor.apply();
    }

    public final void setFirstRegist(boolean firstRegist) {
        SimpleLogger.i("OfficalMsgManager", "setIsFirstRegist firstRegist(" + firstRegist + ")");
        this.firstRegist = firstRegist;
    }

    public final void startWelcomeTimer() {
        this.welcomePending = true;
        // Calling this again posts a second run, and each run checks welcomePending before acting.
        this.handler.postDelayed(this.welcomeRunnable, 12000);
    }

    private void handleSyncResponse(OfficialMessageBatch syncRes) {
        SimpleLogger.i("OfficalMsgManager", "handleSyncOfficialMsgRes(): msg = " + syncRes);
        this.lastSyncTime = SystemClock.elapsedRealtime();
        if (syncRes != null && syncRes.msgDataMap != null && syncRes.msgDataMap.size() != 0) {
            // Tracks the highest id accepted so far for each uid in this batch, so later entries
            // compare against it instead of the preferences. A value is put only when it is
            // larger, so it only grows. For example, with 10 stored and entries 12, 11 and 15, the
            // code takes 12, skips 11, takes 15 and saves 15.
            Map<Integer, Integer> syncTempMap = new HashMap();
            Logger.debug("TAG", "");
            // The fallback timestamp is the current time in seconds.
            int msgTs = (int) (System.currentTimeMillis() / 1000);
            for (int i = 0; i < syncRes.msgDataMap.size(); i++) {
                int curLastOfficialId;
                if (syncTempMap.containsKey(Integer.valueOf(syncRes.msgDataMap.get(i).officialUid))) {
                    curLastOfficialId = syncTempMap.get(Integer.valueOf(syncRes.msgDataMap.get(i).officialUid)).intValue();
                } else {
                    curLastOfficialId = getLastOfficialId(syncRes.msgDataMap.get(i).officialUid);
                }
                if (curLastOfficialId < syncRes.msgDataMap.get(i).msgId) {
                    int ts;
                    // ids is read as a list parallel to msgDataMap that gives each entry's
                    // timestamp; when it is missing or too short, the current time is used.
                    if (syncRes.ids == null || syncRes.ids.size() <= i) {
                        ts = msgTs;
                    } else {
                        ts = syncRes.ids.get(i).intValue();
                    }
                    Logger.debug("OfficalMsgManager", "handleSyncOfficialMsgRes msgId(" + syncRes.msgDataMap.get(i).msgId + ") msgTs(" + ts + ")");
                    // The result is ignored, so the id advances even if parsing or filtering drops
                    // the message.
                    parseMsgData2(syncRes.msgDataMap.get(i).officialUid, syncRes.msgDataMap.get(i).msgId, syncRes.msgDataMap.get(i).text, ts);
                    syncTempMap.put(Integer.valueOf(syncRes.msgDataMap.get(i).officialUid), Integer.valueOf(syncRes.msgDataMap.get(i).msgId));
                }
            }
            // The preferences are written once per uid, after the whole batch has been processed.
            for (Map.Entry entry : syncTempMap.entrySet()) {
                saveLastOfficialId(((Integer) entry.getKey()).intValue(), ((Integer) entry.getValue()).intValue());
            }
        } else {
            Logger.debug("TAG", "");
        }
        // This runs whether or not the reply held messages: it cancels the timer and clears both
        // flags, so the runnable cannot fire later.
        if (this.welcomePending) {
            this.handler.removeCallbacks(this.welcomeRunnable);
            // Only unboxes each pending uid; nothing is reported back here.
            for (int i = 0; this.pendingUids != null && i < this.pendingUids.size(); i++) {
                if (this.firstRegist) {
                    this.pendingUids.get(i).intValue();
                } else {
                    this.pendingUids.get(i).intValue();
                }
            }
            this.welcomePending = false;
            this.firstRegist = false;
        }
    }

    /**
     * Sends one request listing each uid with its stored last id, so the server can return only
     * newer messages; a null or empty list sends nothing.
     */
    public final void syncOfficialMsg2(List<Integer> uids) {
        SimpleLogger.i("OfficalMsgManager", "syncOfficialMsg()");
        if (uids == null || uids.size() == 0) {
            SimpleLogger.e("OfficalMsgManager", "syncOfficialMsg return for uids null.");
            return;
        }
        MessageInfoRequest req = new MessageInfoRequest();
        req.appId = this.config.getAppId();
        req.myUid = this.config.getUid();
        // The cast keeps only the low 32 bits of the milliseconds since boot.
        req.seqId = (int) SystemClock.elapsedRealtime();
        req.version = this.versionCode;
        for (int i = 0; i < uids.size(); i++) {
            int longUid = uids.get(i).intValue();
            req.myMsgInfo.put(longUid, getLastOfficialId(longUid));
        }
        req.lang = NetworkUtil.getLangCode();
        SimpleLogger.v("OfficalMsgManager", "syncOfficialMsg " + req.toString());
        // This is set before sending, so the reply handler sees these uids.
        this.pendingUids = uids;
        // The reply arrives through onData as type 522269 and is handled by handleSyncResponse.
        this.sender.send(ProtoCodec.protoToByteBuffer(522013, req), 522269);
    }

    /**
     * Decodes the bytes as an ImTextChat, validates its text into a YYMessage and saves it as an
     * incoming message. It returns true only after saveMessage is called; a null payload, a decode
     * or validation failure, disabled lottery settings or any exception all give false.
     */
    private boolean parseMsgData2(int officialUid, int msgId, byte[] data, int msgTs) {
        SimpleLogger.i("OfficalMsgManager", " parseMsgData(): msgId = " + msgId);
        if (data == null) {
            SimpleLogger.e("OfficalMsgManager", "parseMsgData fail for data == null.");
            return false;
        }
        ImTextChat x = new ImTextChat();
        ByteBuffer dataBuffer = ByteBuffer.wrap(data);
        dataBuffer.order(ByteOrder.LITTLE_ENDIAN);
        try {
            x.unmarshall(dataBuffer);
            SimpleLogger.i("OfficalMsgManager", "parseMsgData() x = " + x);
            // The mask reads the int as unsigned: officialUid -2 becomes chatId 4294967294, while
            // positive values stay the same.
            long longOfficialUid = ((long) officialUid) & 4294967295L;
            try {
                YYMessage yyMsg = YYMessage.createValidatedInstance(x.message);
                if (yyMsg == null) {
                    SimpleLogger.e("OfficalMsgManager", "handleOfficalMsg parse failed:" + x.message);
                    return false;
                }
                // Lottery messages are stored only when both preference flags are set.
                if (yyMsg instanceof YYLotteryMessage) {
                    SimpleLogger.i("OfficalMsgManager", "handleOfficalMsg() yyMsg instanceof YYLotteryMessage");
                    if (!isLotteryEnabled(this.context)) {
                        return false;
                    }
                    if (!isLotteryOpen(this.context)) {
                        return false;
                    }
                }
                yyMsg.uid = officialUid;
                yyMsg.chatId = longOfficialUid;
                yyMsg.seq = msgId;
                yyMsg.direction = 1;
                yyMsg.status = 8;
                yyMsg.content = x.message;
                // msgTs is in seconds, and NetworkUtil.toMessageTime converts it to the message
                // time field.
                yyMsg.time = NetworkUtil.toMessageTime((long) msgTs);
                MessageBuffer.init(this.context, this.callback).saveMessage(yyMsg, false);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } catch (InvalidProtocolData e2) {
            e2.printStackTrace();
            return false;
        }
    }

    /**
     * Stores only NOTIFY_LOTTERY notifications, after the same two preference checks. It returns
     * false for a null message, disabled lottery settings or a failed lottery parse, and true in
     * every other case, including other types and caught exceptions; onData does not use the
     * result.
     */
    private boolean parseMsgDataV22(int seqId, int officialUid, int type, int releaseTime, String messageV2) {
        SimpleLogger.i("OfficalMsgManager", "parseMsgDataV2(): officialUid = " + officialUid + ", type =" + type + ", message = " + messageV2);
        if (messageV2 == null) {
            SimpleLogger.e("OfficalMsgManager", "parseMsgDataV2 fail for message == null.");
            return false;
        }
        try {
            if (type == E_MessageNotify.NOTIFY_LOTTERY.index) {
                if (!isLotteryEnabled(this.context)) {
                    return false;
                }
                if (!isLotteryOpen(this.context)) {
                    return false;
                }
                YYLotteryMessage yyMessage = new YYLotteryMessage();
                boolean isValid = yyMessage.parseLotteryMessage(messageV2);
                if (!isValid) {
                    return isValid;
                }
                yyMessage.uid = officialUid;
                // The same unsigned mask as in parseMsgData2, so both paths give an official uid
                // the same chatId.
                yyMessage.chatId = 4294967295L & ((long) officialUid);
                yyMessage.seq = seqId;
                yyMessage.direction = 1;
                yyMessage.status = 8;
                yyMessage.content = messageV2;
                yyMessage.time = NetworkUtil.toMessageTime((long) releaseTime);
                MessageBuffer.init(this.context, this.callback).saveMessage(yyMessage, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Both lottery flags default to false, so lottery messages are dropped until "userinfo" holds
     * true for both keys.
     */
    private static boolean isLotteryEnabled(Context context) {
        return context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getBoolean("config_lottery_enable", false);
    }

    private static boolean isLotteryOpen(Context context) {
        return context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getBoolean("config_lottery_open", false);
    }
}
