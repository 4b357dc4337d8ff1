/*
 * Talks to the server over the linkd connection to register or remove this device's push token,
 * and to receive pushes that arrive over that connection itself. Token work is triggered by
 * PushController.handleIntent and by onCode when the connection reaches state 2; both paths use
 * the synchronized upload and invalidate methods, which check PushTokenManager's stored state to
 * avoid resending. Replies arrive in onData, which records success in PushTokenManager. Server
 * pushes are acknowledged, filtered against the last ten message ids and rebroadcast through
 * PushUtil.
 */
package sg.bigo.sdk.push;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gcm.GCMRegistrar;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

import sg.bigo.sdk.push.proto.PCS_RemoveDeviceToken;
import sg.bigo.sdk.push.proto.PCS_RemoveDeviceTokenRes;
import sg.bigo.sdk.push.proto.PCS_ThirdPartyAppPushMsg;
import sg.bigo.sdk.push.proto.PCS_ThirdPartyAppPushMsgAck;
import sg.bigo.sdk.push.proto.PCS_UpdateDeviceToken;
import sg.bigo.sdk.push.proto.PCS_UpdateDeviceTokenRes;
import sg.bigo.svcapi.BaseService;
import sg.bigo.svcapi.SdkConfig;
import sg.bigo.svcapi.c.DataListener;
import sg.bigo.svcapi.d.DebugLogger;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoHelper;
import sg.bigo.svcapi.proto.ProtocolListener;

public class PushMessageDispatcher implements DataListener, ProtocolListener {
  /**
   * Size of the sliding window of message ids used to drop repeated server pushes.
   */
  private static final int MAX_RECENT_IDS = 10;
  /**
   * Guarded by its own monitor in handleThirdPartyPush; the oldest id sits at index 0.
   */
  private ArrayList<Integer> recentMsgIds = new ArrayList<>(MAX_RECENT_IDS);
  private Context context;
  private BaseService linkd;
  private SdkConfig sender;

  public PushMessageDispatcher(Context context, BaseService linkd, SdkConfig sender) {
    this.context = context;
    this.linkd = linkd;
    this.sender = sender;
    // update token res, remove token res, third-party push message
    this.linkd.registerListener(134685, this);
    this.linkd.registerListener(138525, this);
    this.linkd.registerListener(745757, this);
  }

  /**
   * Does nothing when linkd is disconnected or the current token already equals the uploaded one;
   * onCode calls it again after the connection comes up. An empty token is treated as a removal
   * request instead. Example: TYPE_MI after enableLinkdPush gives TOKEN_TYPE_MIPUSH_LINKD, and
   * without that call TOKEN_TYPE_MIPUSH.
   */
  public synchronized void uploadTokenToServer() {
    if (!linkd.isConnected()) {
      DebugLogger.warn(PushConfig.TAG, "updateTokenToServer but linkd not connected");
    } else if (PushTokenManager.getInstance().isTokenUploaded()) {
      DebugLogger.info(PushConfig.TAG, "token already uploaded");
    } else {
      String token = PushTokenManager.getInstance().getToken();
      if (!TextUtils.isEmpty(token)) {
        boolean enablePush = PushConfig.isPushEnabled();
        PCS_UpdateDeviceToken req = new PCS_UpdateDeviceToken();
        req.uid = sender.uid();
        // Encodes the token with the platform default charset.
        req.deviceToken = token.getBytes();
        if (PushTokenManager.getInstance().getPushType() == PushTokenManager.TYPE_GCM) {
          req.tokenType = enablePush ? PCS_UpdateDeviceToken.TOKEN_TYPE_GCM_LINKD : PCS_UpdateDeviceToken.TOKEN_TYPE_GCM;
        } else if (PushTokenManager.getInstance().getPushType() == PushTokenManager.TYPE_MI) {
          req.tokenType = enablePush ? PCS_UpdateDeviceToken.TOKEN_TYPE_MIPUSH_LINKD : PCS_UpdateDeviceToken.TOKEN_TYPE_MIPUSH;
        } else if (PushTokenManager.getInstance().getPushType() == PushTokenManager.TYPE_HUAWEI) {
          req.tokenType = enablePush ? PCS_UpdateDeviceToken.TOKEN_TYPE_HWPUSH_LINKD : PCS_UpdateDeviceToken.TOKEN_TYPE_HWPUSH;
        } else {
          DebugLogger.warn(PushConfig.TAG, "PushMsgManager push type not initialized");
          return;
        }

        req.appId = sender.appId();
        // The second argument is the same uri that onData treats as the update-token reply.
        this.linkd.send(ProtoHelper.protoToBuffer(134429, req), 134685);
        // Masks uid so it logs as unsigned, turning -1 into 4294967295.
        DebugLogger.info(PushConfig.TAG,
                         "updateTokenToServer type=" + PushTokenManager.getInstance().getPushType() + ", uid=" +
                             (req.uid & 0xFFFFFFFFL));
      } else {
        invalidateTokenOnServer((String) null);
      }
    }
  }

  /**
   * Skips when the stored uploaded token is already the cleared marker or linkd is disconnected;
   * success is recorded only later, when onData sees resCode 200.
   */
  public synchronized void invalidateTokenOnServer(String regId) {
    if (PushTokenManager.getInstance().isTokenCleared()) {
      DebugLogger.info(PushConfig.TAG, "token already cleared");
    } else {
      if (!linkd.isConnected()) {
        DebugLogger.warn(PushConfig.TAG, "invalidTokenToServer but linkd not connected");
      } else {
        PCS_RemoveDeviceToken req = new PCS_RemoveDeviceToken();
        req.uid = sender.uid();
        req.appId = sender.appId();
        linkd.send(ProtoHelper.protoToBuffer(138269, req));
        DebugLogger.info(PushConfig.TAG, "invalid token to server sent");
      }
    }
  }

  /**
   * Bytes are read little-endian, and new-protocol packets have their header skipped so unmarshall
   * starts at the body. A malformed reply is logged and ignored, leaving token state unchanged, so
   * the next upload or removal is tried again.
   */
  @Override
  public void onData(int uri, ByteBuffer data, boolean isNewProto) {
    data.order(ByteOrder.LITTLE_ENDIAN);
    if (isNewProto) {
      ProtoHelper.skipHeader(data);
    }

    if (uri == 134685) {
      PCS_UpdateDeviceTokenRes res = new PCS_UpdateDeviceTokenRes();
      try {
        res.unmarshall(data);
      } catch (InvalidProtocolData ex) {
        DebugLogger.warn(PushConfig.TAG, "fail to unmarshal PCS_UpdateDeviceTokenRes", ex);
        return;
      }

      DebugLogger.info(PushConfig.TAG, "recv update token res uid=" + res.uid + ", opRes=" + (int) res.opRes);
      // opRes 0 means success: the current token is copied as uploaded, and for GCM the registrar
      // is also marked registered on server.
      if (res.opRes == 0) {
        PushTokenManager.getInstance().markTokenUploaded();

        if (PushTokenManager.getInstance().getPushType() == PushTokenManager.TYPE_GCM) {
          GCMRegistrar.setRegisteredOnServer(context, true);
        }
      }
    } else if (uri == 138525) {
      PCS_RemoveDeviceTokenRes res = new PCS_RemoveDeviceTokenRes();
      try {
        res.unmarshall(data);
      } catch (InvalidProtocolData ex) {
        DebugLogger.warn(PushConfig.TAG, "fail to unmarshal PCS_RemoveDeviceTokenRes", ex);
        return;
      }

      DebugLogger.info(PushConfig.TAG, "recv remove device token res resCode=" + res.resCode);
      // Only resCode 200 counts; other codes leave the uploaded marker unchanged.
      if (res.resCode == 200) {
        PushTokenManager.getInstance().markTokenCleared();

        if (PushTokenManager.getInstance().getPushType() == PushTokenManager.TYPE_GCM) {
          GCMRegistrar.setRegisteredOnServer(context, false);
        }
      }
    } else if (uri == 745757) {
      PCS_ThirdPartyAppPushMsg thirdPartyPush = new PCS_ThirdPartyAppPushMsg();
      try {
        thirdPartyPush.unmarshall(data);
        handleThirdPartyPush(thirdPartyPush);
      } catch (InvalidProtocolData ex) {
        DebugLogger.error(PushConfig.TAG, "unmarshall PCS_ThirdPartyAppPushMsg failed", ex);
      }
    }
  }

  /**
   * Scans at most ten ids, unboxing each Integer before comparing it with msgId; it is only called
   * while holding the recentMsgIds lock.
   */
  private boolean isDuplicate(PCS_ThirdPartyAppPushMsg thirdPartyPush) {
    for (Integer id : recentMsgIds) {
      if (id == thirdPartyPush.msgId) {
        DebugLogger.error(PushConfig.TAG, "isDuplicate return true msg=" + thirdPartyPush);
        return true;
      }
    }
    return false;
  }

  /**
   * Acknowledges every push, duplicates included, so a resent message is still acknowledged; only
   * ids not among the last ten are broadcast.
   */
  private void handleThirdPartyPush(PCS_ThirdPartyAppPushMsg thirdPartyPush) {
    DebugLogger.info(PushConfig.TAG, "handleThirdPartyAppPushMsg res=" + thirdPartyPush);

    {
      PCS_ThirdPartyAppPushMsgAck ack = new PCS_ThirdPartyAppPushMsgAck();
      ack.appId = sender.appId();
      ack.msgId = thirdPartyPush.msgId;
      ack.msgType = thirdPartyPush.msgType;
      ack.uid = sender.uid();
      ack.seqId = thirdPartyPush.seqId;
      ack.status = 0;
      linkd.send(ProtoHelper.protoToBuffer(746013, ack));
    }

    // Checking and recording happen under one lock, so two threads delivering the same id cannot
    // both broadcast it.
    synchronized (recentMsgIds) {
      if (!isDuplicate(thirdPartyPush)) {
        PushUtil.sendPushBroadcast(context, thirdPartyPush, 0, null);
        recentMsgIds.add(thirdPartyPush.msgId);
        // Example: adding the eleventh id makes the size 11, so index 0, the oldest, is dropped
        // and ten remain.
        if (recentMsgIds.size() > MAX_RECENT_IDS) {
          recentMsgIds.remove(0);
        }
      }
    }
  }

  @Override
  public void onCode(int newState) {
    if (2 == newState) {
      // LINKD连接成功上报token
      uploadTokenToServer();
    }
  }

  @Override
  public void onData(int length, byte[] data) {

  }
}
