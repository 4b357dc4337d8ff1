/*
 * Sends one user-register request through the linkd manager and handles its reply, which arrives
 * as a push on uri 771329. execute registers this object as the push listener, builds the request
 * from the constructor arguments and device info, starts a timer and sends. The exchange then ends
 * in onData, onFailed or onTimeout. A successful reply updates the stored linkd addresses and the
 * account fields of the AccountInfoProvider and saves them. The callback receives a Bundle with
 * result_code and short_id, and some failures are also sent to the stat reporter.
 */
package sg.bigo.sdk.network.lbs.register;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;

import sg.bigo.chunk.Logger;
import sg.bigo.sdk.network.impl.proto.register.UserRegisterReq;
import sg.bigo.sdk.network.impl.proto.register.UserRegisterRes;
import sg.bigo.xhalolib.sdk.util.ClientInfoUtil;
import sg.bigo.svcapi.proto.IpInfo;
import sg.bigo.sdk.network.request.SdkRequest;
import sg.bigo.sdk.network.util.AddressUtil;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;
import sg.bigo.svcapi.AccountInfoProvider;
import sg.bigo.svcapi.ResultCallback;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoEncoder;
import sg.bigo.svcapi.proto.PushListener;
import sg.bigo.svcapi.stat.NetworkClient;
import sg.bigo.svcapi.stat.StatEvent;

public final class LbsRegisterUser extends SdkRequest implements PushListener {

    private boolean autoLogin;
    private long appId;
    private String deviceId;
    private String account;
    private String extraInfo;
    private String channel;
    private AccountInfoProvider userData;
    private HashMap<String, String> extraParams;
    /**
     * May be null, in which case notifyResult reports nothing.
     */
    private ResultCallback callback;

    public LbsRegisterUser(Context context,
                           LbsManager addressProvider,
                           AccountInfoProvider userData,
                           NetworkClient client,
                           long appId,
                           String account,
                           String deviceId,
                           boolean autoLogin,
                           ResultCallback callback,
                           String extraInfo,
                           HashMap<String, String> extras,
                           String channel) {
        super(context, addressProvider, client);
        this.userData = userData;
        this.appId = appId;
        this.account = account;
        this.deviceId = deviceId;
        this.autoLogin = autoLogin;
        this.callback = callback;
        this.extraInfo = extraInfo;
        this.extraParams = extras;
        this.channel = channel;
    }

    @Override
    public int execute() {
        Logger.v("LbsRegisterUser", "LbsRegisterUser.doExecute");
        // The listener is registered before the send, so the reply on 771329 reaches onData;
        // onData and onFailed remove it again.
        linkdManager.registerPushListener(771329, this);
        UserRegisterReq p = new UserRegisterReq();
        p.account = account;
        p.deviceId = deviceId;
        p.model = Build.MODEL;
        p.clientInfo = ClientInfoUtil.getClientInfo(context);
        p.appId = appId;
        p.seqId = linkdManager.nextSeq();
        // bit 0x1 marks auto login, 0x2 marks attached extra info
        p.flags = 0;
        if (autoLogin) {
            p.flags |= 1;
        }
        // Bits 8 and 16 are always set. With autoLogin and a non-empty extraInfo the flags end as
        // 1+8+16+2 = 27; with neither they are 24.
        p.flags |= 8;
        p.flags |= 16;
        p.channel = channel;
        // TextUtils.isEmpty is true for both null and "", and in either case p.extraInfo is left
        // unassigned and bit 2 stays clear.
        if (!TextUtils.isEmpty(extraInfo)) {
            p.extraInfo = extraInfo;
            p.flags |= 2;
        }
        p.extras = extraParams;
        p.networkType = NetworkUtil.getNetworkType(context);
        p.lastErrorCode = linkdManager.getLastErrorCode();
        p.operator = NetworkUtil.getOperator(context);
        Logger.d2("LbsRegisterUser", "PAppUserRegister=" + p.toString());
        startTimer();
        // The request is encoded under uri 770817, and the send is told to expect the reply on
        // 771329.
        linkdManager.sendData(ProtoEncoder.encode(770817, p), 771329);
        return 0;
    }

    @Override
    public void onData(int uri, ByteBuffer data, boolean isCompressed) {
        // The listener is removed and the timer stopped before parsing, so this object handles
        // only one reply even if parsing fails below.
        linkdManager.unregisterPushListener(771329, this);
        stopTimer();
        data.order(ByteOrder.LITTLE_ENDIAN);
        if (isCompressed) {
            ((Buffer) data).position(10);
        }
        UserRegisterRes res = new UserRegisterRes();
        try {
            res.unmarshall(data);
            // The uid is masked to unsigned for the log, so an int of -1 prints as 4294967295.
            Logger.i("LbsRegisterUser", "handleUserRegisterRes,uid:" + (res.uid & 0xffffffffL) + ",resCode:" + res.resCode);
            if (res.resCode == 200) {
                Logger.i("LbsRegisterUser", "==  Linkd tcp address return by LBS  ==");
                for (IpInfo addressInfo : res.linkdTcpAddrs) {
                    Logger.i("LbsRegisterUser", addressInfo.toString());
                }
                Logger.i("LbsRegisterUser", "==  Linkd tcp address return by LBS  ==");

                Logger.i("LbsRegisterUser", "==  Linkd udp address return by LBS  ==");
                for (IpInfo addressInfo : res.linkdUdpAddrs) {
                    Logger.i("LbsRegisterUser", addressInfo.toString());
                }
                Logger.i("LbsRegisterUser", "==  Linkd udp address return by LBS  ==");

                // update linkd ip
                userData.getLinkdAddressStore().update(AddressUtil.toAddressList(res.linkdTcpAddrs), AddressUtil.toAddressList(res.linkdUdpAddrs));
                // A stored uid of 0 is not treated as a conflict. A different non-zero uid clears
                // the stored data before the new values are written: stored 5 with reply 7 clears,
                // then sets 7, while stored 0 sets 7 directly.
                if (userData.uid() != 0 && userData.uid() != res.uid) {
                    Logger.e("LbsRegisterUser", "handleUserRegisterRes uid is not consistent with user config. res.uid=" + (res.uid & 0xffffffffL) + ", config.uid=" + (userData.uid() & 0xffffffffL));
                    userData.clear();
                }
                userData.setUid(res.uid);
                // The stored name is the request's appId as a string.
                userData.setName(String.valueOf(appId));
                userData.setCookie(res.cookie);
                userData.setToken(res.token);
                // A reply appId of zero or below is logged and leaves the stored appId unchanged.
                if (res.appId <= 0) {
                    Logger.w("LbsRegisterUser", "oops appId is negative");
                } else {
                    userData.setAppId((res.appId));
                }
                userData.setUserFlags(res.userFlags);
                // Saved only after every setter has run, so the persisted state holds the whole
                // update.
                userData.save();

                Logger.i("LbsRegisterUser", "userData after register:" + userData.toString());
                Logger.d2("LbsRegisterUser", "cookie received:" + (res.cookie != null && res.cookie.length > 0));
                // The login result is passed to the manager before the callback gets result 0 with
                // the reply's shortId.
                linkdManager.notifyLoginResult(res.loginStatus, res.loginExtra);
                notifyResult(0, res.shortId);
            } else {
                Logger.e("LbsRegisterUser", "lbs register user fail: " + res.resCode);
                notifyResult(res.resCode, res.shortId);
                // Codes 521, 524, 420, 453 and 409 go only to the callback. Any other failure code
                // also produces a stat event with result 2, while onTimeout uses result 1.
                if (res.resCode != 521
                        && res.resCode != 524
                        && res.resCode != 420
                        && res.resCode != 453
                        && res.resCode != 409) {
                    StatEvent se = new StatEvent();
                    se.type = 7;
                    se.result = 2;
                    se.uri = 770817;
                    se.resCode = res.resCode;
                    // The stat info here is the reply's requestAppId, whereas onTimeout uses this
                    // request's own appId.
                    se.info = String.valueOf(res.requestAppId);
                    se.addExtra("ip", linkdManager.handler);
                    statReporter.report(se);
                }
            }
        } catch (InvalidProtocolData e) {
            // Parse failures report 15, other exceptions 12 and onFailed 13, so the callback can
            // tell them apart; each path also calls getConnectState on the manager.
            Logger.e2("LbsRegisterUser", "LbsRegisterUser fail InvalidProtocolData", e);
            notifyResult(15, 0);
            linkdManager.getConnectState();
        } catch (Exception e) {
            Logger.e2("LbsRegisterUser", "LbsRegisterUser fail", e);
            notifyResult(12, 0);
            linkdManager.getConnectState();
        }
    }

    @Override
    public void onFailed() {
        Logger.e("LbsRegisterUser", "LbsRegisterUser.onFailed");
        // The listener is removed so that a reply arriving later is not handled here, and then
        // code 13 is reported.
        linkdManager.unregisterPushListener(771329, this);
        linkdManager.getConnectState();
        notifyResult(13, 0);
    }

    @Override
    public void onTimeout() {
        // Records only a stat event with result 1 and resCode 0; the listener stays registered and
        // the callback is not called, so a reply arriving later still goes to onData.
        StatEvent se = new StatEvent();
        se.type = 7;
        se.result = 1;
        se.uri = 770817;
        se.resCode = 0;
        se.info = String.valueOf(appId);
        se.addExtra("ip", linkdManager.handler);
        se.setAuthenticated(linkdManager.isAuthenticated());
        se.setClient(client);
        statReporter.report(se);
    }

    @Override
    public boolean isSameRequest(Object obj) {
        // Any two LbsRegisterUser instances count as the same request, whatever their arguments.
        return obj instanceof LbsRegisterUser;
    }

    /**
     * shortId is 0 on every local failure path; only a parsed reply supplies a real value.
     */
    private void notifyResult(int resultCode, int shortId) {
        if (callback != null) {
            Bundle results = new Bundle();
            results.putInt("result_code", resultCode);
            results.putInt("short_id", shortId);
            callback.onResult(results);
        }
    }
}
