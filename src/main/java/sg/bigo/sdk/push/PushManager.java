/*
 * Keeps the server's copy of this device's push token in step with the local one over the linkd
 * connection, and acknowledges and forwards third-party push messages. When the connection reaches
 * state 2, updateTokenToServer compares the stored token with the last uploaded one. It then sends
 * an update, or a removal when PushTokenManager has no token. Replies arrive in onData through
 * handlers registered in the constructor, and successful replies rewrite the "uploaded_token"
 * preference that later calls compare against. Pushed messages are acked, checked against the last
 * ten message ids and passed to PushDispatcher.
 */
package sg.bigo.sdk.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.gcm.GCMRegistrar;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

import sg.bigo.chunk.Logger;

import sg.bigo.sdk.push.proto.PCS_RemoveDeviceToken;
import sg.bigo.sdk.push.proto.PCS_RemoveDeviceTokenRes;
import sg.bigo.sdk.push.proto.PCS_ThirdPartyAppPushMsg;
import sg.bigo.sdk.push.proto.PCS_ThirdPartyAppPushMsgAck;
import sg.bigo.sdk.push.proto.PCS_UpdateDeviceToken;
import sg.bigo.sdk.push.proto.PCS_UpdateDeviceTokenRes;
import sg.bigo.svcapi.AccountInfoProvider;
import sg.bigo.svcapi.ProtocolSender;
import sg.bigo.svcapi.conn.ConnStatListener;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoEncoder;
import sg.bigo.svcapi.proto.PushListener;

/**
 * Listens for linkd connection state changes and sends the push token to the server once connected.
 */
public final class PushManager implements ConnStatListener, PushListener {

    private Context context;
    private ProtocolSender linkd;
    private AccountInfoProvider config;
    // ids of the last dispatched messages, used to drop duplicates
    private ArrayList<Integer> recentMsgIds = new ArrayList<>(10);

    public PushManager(Context context, ProtocolSender linkd, AccountInfoProvider config) {
        this.context = context;
        this.linkd = linkd;
        this.config = config;

        // These three uris must be registered before any reply arrives, since onData tells the
        // update reply, the remove reply and the third-party push message apart by these numbers.
        this.linkd.registerPushHandler(134685, this);
        this.linkd.registerPushHandler(138525, this);
        this.linkd.registerPushHandler(745757, this);
    }

    public synchronized void updateTokenToServer() {
        if (!linkd.isConnected()) {
            Logger.w("bigo-push", "updateTokenToServer but linkd not connected");
            return;
        }

        SharedPreferences sp = PushTokenManager.getInstance().context.getSharedPreferences("bigosdk_push", Context.MODE_PRIVATE);
        String newToken = sp.getString("token", "token");
        String token = sp.getString("uploaded_token", "uploaded_token");
        // True only when both stored strings match and the first is non-empty. With neither key
        // stored, the defaults "token" and "uploaded_token" differ, so an upload goes ahead.
        boolean isNewToken = TextUtils.isEmpty(newToken) ? false : newToken.equals(token);
        if (isNewToken) {
            Logger.i("bigo-push", "token already uploaded");
            return;
        }

        // The token sent comes from PushTokenManager, not from the "token" preference compared above.
        String pushToken = PushTokenManager.getInstance().getToken();
        // An empty token from PushTokenManager turns the update into a request to remove the
        // server's token instead.
        if (!TextUtils.isEmpty(pushToken)) {
            boolean isLang = PushConfig.isPushEnabled();
            PCS_UpdateDeviceToken updateReq = new PCS_UpdateDeviceToken();
            updateReq.uid = config.getUid();
            updateReq.deviceToken = pushToken.getBytes();
            // Push types 1, 2 and 3 each map to one token type, using its LINKD variant when
            // PushConfig.isPushEnabled() is true. Any other type returns without sending.
            if (PushTokenManager.getInstance().getPushType() == 1) {
                updateReq.tokenType = isLang ? PCS_UpdateDeviceToken.TOKEN_TYPE_GCM_LINKD : PCS_UpdateDeviceToken.TOKEN_TYPE_GCM;
            } else if (PushTokenManager.getInstance().getPushType() == 2) {
                updateReq.tokenType =  isLang ? PCS_UpdateDeviceToken.TOKEN_TYPE_MIPUSH_LINKD : PCS_UpdateDeviceToken.TOKEN_TYPE_MIPUSH;
            } else if (PushTokenManager.getInstance().getPushType() == 3) {
                updateReq.tokenType = isLang ? PCS_UpdateDeviceToken.TOKEN_TYPE_HWPUSH_LINKD : PCS_UpdateDeviceToken.TOKEN_TYPE_HWPUSH;
            } else {
                Logger.w("bigo-push", "PushMsgManager push type not initialized");
                return;
            }
            updateReq.appId = config.getAppId();
            // The second argument names 134685 as the reply uri, which onData handles by recording
            // the upload.
            linkd.send(
                ProtoEncoder.encode(134429, updateReq),
                134685);
            // Masking with 0xFFFFFFFF logs the low 32 bits of the uid as a non-negative number.
            Logger.i("bigo-push", "updateTokenToServer type="+PushTokenManager.getInstance().getPushType() +", uid="+(updateReq.uid & 0xFFFFFFFFl));
        } else {
            invalidateTokenToServer();
        }
    }

    public synchronized void invalidateTokenToServer() {
        // Returns early when PushTokenManager already reports the token as cleared; a successful
        // removal reply sets "uploaded_token" to "cleared".
        if (PushTokenManager.getInstance().isTokenCleared()) {
            Logger.i("bigo-push", "token already cleared");
            return;
        }
        if (!linkd.isConnected()) {
            Logger.w("bigo-push", "invalidTokenToServer but linkd not connected");
            return;
        }

        PCS_RemoveDeviceToken deleteReq = new PCS_RemoveDeviceToken();
        deleteReq.uid = config.getUid();
        deleteReq.appId = config.getAppId();
        // No reply uri is passed here; the reply is handled in onData under 138525, the uri
        // registered in the constructor.
        linkd.send(ProtoEncoder.encode(138269, deleteReq));
        Logger.i("bigo-push", "invalid token to server sent");
    }

    @Override
    public void onData(int protoType, ByteBuffer data, boolean isReq) {
        // Fields are read little-endian, and for request-style packets the first 10 bytes are
        // skipped before unmarshalling.
        data.order(ByteOrder.LITTLE_ENDIAN);
        if (isReq) {
            data.position(10);
        }

        if (protoType == 134685) {
            PCS_UpdateDeviceTokenRes res = new PCS_UpdateDeviceTokenRes();
            try {
                res.unmarshall(data);
            } catch (InvalidProtocolData e) {
                Logger.w("bigo-push", "fail to unmarshal PCS_UpdateDeviceTokenRes", e);
                return;
            }
            Logger.i("bigo-push", "recv update token res uid=" + res.uid + ", opRes=" + (int) res.opRes);
            // Success copies the current "token" preference into "uploaded_token", so the next
            // updateTokenToServer finds them equal and returns early. For push type 1 the GCM
            // registrar is also marked as registered.
            if (res.opRes == 0) {
                SharedPreferences sp = PushTokenManager.getInstance().context.getSharedPreferences("bigosdk_push", Context.MODE_PRIVATE);
                String token = sp.getString("token", "");
                sp.edit().putString("uploaded_token", token).apply();
                if (PushTokenManager.getInstance().getPushType() == 1) {
                    GCMRegistrar.setRegisteredOnServer(context, true);
                }
            }
        } else if (protoType == 138525) {
            PCS_RemoveDeviceTokenRes res = new PCS_RemoveDeviceTokenRes();
            try {
                res.unmarshall(data);
            } catch (InvalidProtocolData e) {
                Logger.w("bigo-push", "fail to unmarshal PCS_RemoveDeviceTokenRes", e);
                return;
            }
            Logger.i("bigo-push", "recv remove device token res resCode=" +
                    res.resCode);
            // Only code 200 counts as success here, unlike opRes 0 for the update reply.
            if (res.resCode == 200) {
                PushTokenManager.getInstance().context.getSharedPreferences("bigosdk_push", Context.MODE_PRIVATE).
                        edit().putString("uploaded_token", "cleared").apply();
                 if (PushTokenManager.getInstance().getPushType() == 1) {
                    GCMRegistrar.setRegisteredOnServer(context, false);
                }
            }
        } else if(protoType == 745757) {
            PCS_ThirdPartyAppPushMsg msg = new PCS_ThirdPartyAppPushMsg();
            try {
                msg.unmarshall(data);
                // If unmarshalling fails, the handler is skipped, so no ack is sent and nothing is
                // dispatched.
                handleThirdPartyAppPushMsg(msg);
            } catch (InvalidProtocolData invalidProtocolData) {
                Logger.i("bigo-push", "unmarshall PCS_ThirdPartyAppPushMsg failed", invalidProtocolData);
            }
        }
    }

    private void handleThirdPartyAppPushMsg(PCS_ThirdPartyAppPushMsg res) {
        Logger.i("bigo-push", "handleThirdPartyAppPushMsg res=" + res);
        // The ack goes out before the duplicate check, so a repeated message is acknowledged again
        // but not dispatched twice.
        PCS_ThirdPartyAppPushMsgAck pushMsgAck = new PCS_ThirdPartyAppPushMsgAck();
        pushMsgAck.appId = config.getAppId();
        pushMsgAck.msgId = res.msgId;
        pushMsgAck.msgType = res.msgType;
        pushMsgAck.uid = config.getUid();
        pushMsgAck.seqId = res.seqId;
        pushMsgAck.status = 0;
        linkd.send(ProtoEncoder.encode(746013, pushMsgAck));

        // Locking the list keeps the check and the insert together when messages arrive on more
        // than one thread.
        synchronized (recentMsgIds) {
            boolean isDup = false;
            for (Integer msgId : recentMsgIds) {
                if (msgId == res.msgId) {
                    Logger.e("bigo-push", "isDuplicate return true msg=" + res);
                    isDup = true;
                    break;
                }
            }
            if (!isDup){
                PushDispatcher.dispatchPushData(context, res, 0, null);
                recentMsgIds.add(res.msgId);
                // Keeps a window of the ten newest ids. With ids 1 to 10 held, message 11 is
                // added, the size reaches 11 and id 1 is dropped, so a later copy of message 1
                // would be dispatched again.
                if (recentMsgIds.size() > 10){
                    recentMsgIds.remove(0);
                }
            }
        }

    }

    @Override
    public void onConnStatChanged(int newState) {
        switch (newState) {
            // Only state 2 triggers an upload; every other state is ignored.
            case 2:
                updateTokenToServer();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCookieChanged(int reason) {

    }
}
