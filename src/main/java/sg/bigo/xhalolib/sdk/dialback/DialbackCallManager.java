/*
 * Bridges binder calls for dialback charge, invite, red-packet, activation and host-list requests
 * to a request/reply protocol, and caches the returned totals in the "dialback_callinfo" shared
 * preferences. Each request method takes the next sequence id and stores its listener in
 * pendingCallbacks under that id. It then sends the encoded request with the uri its reply is
 * expected on, and posts a delayed timeout runnable on the handler. Replies come through the push
 * listener registered in the constructor into onPacketReceived, which parses them by uri, removes
 * the listener by the echoed id and calls it; whichever of reply or timeout removes the entry
 * first is the only one to notify. Several replies also update the cached totals and notify
 * ChargeProvider's uri or broadcast a refresh intent, and the getters and queryBundle read those
 * totals back.
 */
package sg.bigo.xhalolib.sdk.dialback;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.os.SystemClock;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.bigo.svcapi.ProtocolSender;
import sg.bigo.svcapi.proto.PushListener;
import sg.bigo.svcapi.stat.NetworkClient;
import sg.bigo.svcapi.stat.StatEvent;
import sg.bigo.xhalolib.content.ChargeProvider;
import sg.bigo.xhalolib.sdk.config.AppConfig;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;
import sg.bigo.xhalolib.sdk.proto.usage.ActivationCodeReq;
import sg.bigo.xhalolib.sdk.proto.usage.ActivationCodeRes;
import sg.bigo.xhalolib.sdk.proto.usage.AppUidSeqPush;
import sg.bigo.xhalolib.sdk.proto.usage.AppUidSeqReq;
import sg.bigo.xhalolib.sdk.proto.usage.AppUsageInfo;
import sg.bigo.xhalolib.sdk.proto.usage.BindPhoneReq;
import sg.bigo.xhalolib.sdk.proto.usage.BindPhoneRes;
import sg.bigo.xhalolib.sdk.proto.usage.ChannelPacket;
import sg.bigo.xhalolib.sdk.proto.usage.CoinStatRes;
import sg.bigo.xhalolib.sdk.proto.usage.CouponStatRes;
import sg.bigo.xhalolib.sdk.proto.usage.FeePacketRes;
import sg.bigo.xhalolib.sdk.proto.usage.FlagListReq;
import sg.bigo.xhalolib.sdk.proto.usage.InviteChannelReq;
import sg.bigo.xhalolib.sdk.proto.dialback.InviteRewardReq;
import sg.bigo.xhalolib.sdk.proto.usage.InviteRewardRes;
import sg.bigo.xhalolib.sdk.proto.usage.InviteUrlRes;
import sg.bigo.xhalolib.sdk.proto.usage.QuadIntReq;
import sg.bigo.xhalolib.sdk.proto.usage.TripleIntReq;
import sg.bigo.xhalolib.sdk.proto.usage.UserMoneyAck;
import sg.bigo.xhalolib.sdk.proto.usage.VmInfo;
import sg.bigo.xhalolib.sdk.proto.common.DomainContext;
import sg.bigo.xhalolib.sdk.proto.common.HostListResponse;
import sg.bigo.xhalolib.sdk.protocol.gift.ChargeNotification;
import sg.bigo.xhalolib.sdk.protocol.invite.ConfirmInviteCodeReq;
import sg.bigo.xhalolib.sdk.protocol.invite.ConfirmInviteCodeRes;
import sg.bigo.xhalolib.sdk.service.IBytesResultListener;
import sg.bigo.xhalolib.sdk.util.Logger;
import sg.bigo.xhalolib.sdk.util.MainHandler;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;
import sg.bigo.xhalolib.sdk.util.Timeouts;

/**
 * Request methods come in through the generated Stub, timeouts run on the handler and replies
 * arrive on the ProtocolSender's push callback; all three paths meet only in pendingCallbacks.
 */
public final class DialbackCallManager extends IDialbackCallManager.Stub {
    private static final String TAG = "DialbackCallManager";

    /**
     * Used for the shared preferences file, the content resolver, broadcasts and the device id.
     */
    public Context context;

    /**
     * Supplies the app id, uid and phone number put onto requests; a phone number of 0 makes
     * sendRedPacket and requestActivationCode fail without sending anything.
     */
    private AppConfig config;

    /**
     * Next sequence id to hand out; each request method copies it into a local and then increments
     * it, so the reply lookup and the timeout lookup use the same id.
     */
    private int seqId;

    private ProtocolSender protocolSender;

    /**
     * Receives the StatEvents reported by some timeout runnables.
     */
    private NetworkClient statClient;

    // Callbacks waiting for a response, keyed by request sequence id.
    private HashMap<Integer, Object> pendingCallbacks = new HashMap<>();

    /**
     * Runs the timeout runnables, which are not cancelled when a reply arrives; a runnable that
     * fires after its reply finds no entry and does nothing.
     */
    private Handler handler = MainHandler.getHandler();

    /**
     * Handles the UserMoneyAck reply that unregisterStateListener expects. A reserved value of 200
     * is the only case that caches anything: the gold and diamond totals are taken from the vm
     * list and written through saveChargeInfo with a null map, which clears every other cached fee
     * total before storing the two. A still-pending listener then gets onPullRes with the same
     * totals or onPullFail with the reserved code.
     */
    private void handleUserMoneyAck(UserMoneyAck ack) {
        Logger.v("TAG", "");
        // Both totals stay 0.0 when a reply with reserved 200 has no entry of type 1 or 2, so such
        // a reply stores zeros.
        double goldTotal = 0.0d;
        double diamondTotal = 0.0d;
        if (ack.reserved == 200) {
            if (!ack.vmInfos.isEmpty()) {
                // Type 1 is gold, type 2 is diamonds in hundredths.
                for (VmInfo vm : ack.vmInfos) {
                    // A later entry of the same type overwrites an earlier one rather than adding
                    // to it; a type-2 count of 250 gives a diamond total of 2.5.
                    if (1 == vm.typeId) {
                        goldTotal = vm.vmCount;
                    } else if (2 == vm.typeId) {
                        diamondTotal = ((double) vm.vmCount) / 100.0d;
                    }
                }
            }
            // Saved even when no listener is waiting, so a reply arriving after the timeout, or
            // one for a null-listener refresh, still updates the cache.
            saveChargeInfo(goldTotal, diamondTotal, null);
        }
        // Removing the entry here is what makes the pending timeout runnable find nothing and stay
        // silent.
        Object listener = this.pendingCallbacks.remove(Integer.valueOf(ack.seqId));
        if (listener != null && (listener instanceof CallbackPullResListener)) {
            CallbackPullResListener callListener = (CallbackPullResListener) listener;
            try {
                if (ack.reserved == 200) {
                    callListener.onPullRes(goldTotal, diamondTotal, null);
                } else {
                    callListener.onPullFail(ack.reserved);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Seeds the sequence counter and routes every listed push uri to onPacketReceived through one
     * shared listener.
     */
    public DialbackCallManager(Context context, ProtocolSender client, AppConfig config, NetworkClient sender) {
        this.context = context;
        this.config = config;
        this.protocolSender = client;
        // The cast keeps only the low 32 bits of the milliseconds since boot, so the seed can be
        // negative; ids keep incrementing from it and wrap on int overflow.
        this.seqId = (int) SystemClock.elapsedRealtime();
        this.statClient = sender;
        PushListener listener = new PushListener() {
            @Override
            public final void onData(int supportInfo, ByteBuffer payload, boolean isGzipped) {
                DialbackCallManager.this.onPacketReceived(supportInfo, payload, isGzipped);
            }
        };
        new PushListener() {
            @Override
            public final void onData(int supportInfo, ByteBuffer payload, boolean isGzipped) {
                DialbackCallManager.this.onPacketReceived(supportInfo, payload, isGzipped);
            }
        };
        // Each reply uri that onPacketReceived parses is registered here with the same listener.
        client.registerPushListener(771016, listener);
        client.registerPushListener(771528, listener);
        client.registerPushListener(773064, listener);
        client.registerPushListener(775112, listener);
        client.registerPushListener(777672, listener);
        client.registerPushListener(778184, listener);
        client.registerPushListener(778696, listener);
        client.registerPushListener(776392, listener);
        client.registerPushListener(897053, listener);
        client.registerPushListener(4808, listener);
        client.registerPushListener(720521, listener);
        client.registerPushListener(723081, listener);
        client.registerPushListener(799176, listener);
    }

    /**
     * Replaces the whole cached charge state: the file is cleared and committed first, then the
     * given values are written, so any key not written in this call reads back as 0. Doubles are
     * stored as raw long bits because SharedPreferences has no double type; a negative total is
     * skipped and so reads back as 0.0. Map values must be Integer, since each is cast without a
     * check.
     */
    private void saveChargeInfo(double goldTotal, double diamondTotal, Map map) {
        Logger.d(TAG, "saveChargeInfo goldTotal: " + goldTotal + " , diamondTotal: " + diamondTotal);
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences sp = this.context.getSharedPreferences("dialback_callinfo", 0);
        android.content.SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.commit();
        if (goldTotal >= 0.0d) {
            editor.putLong("gold_total", Double.doubleToRawLongBits(goldTotal));
        }
        if (diamondTotal >= 0.0d) {
            editor.putLong("diamond_used", Double.doubleToRawLongBits(diamondTotal));
        }
        // Keys 4, 2, 7 and 8 feed the totals read back by getCallStatus, getCallCount,
        // getCallState and getCallMode respectively.
        if (map != null) {
            if (map.containsKey(4)) {
                editor.putInt("red_packet_fee_total", ((Integer) map.get(4)).intValue());
            }
            if (map.containsKey(2)) {
                editor.putInt("invite_fee_total", ((Integer) map.get(2)).intValue());
            }
            if (map.containsKey(7)) {
                editor.putInt("share_gift_total", ((Integer) map.get(7)).intValue());
            }
            if (map.containsKey(8)) {
                editor.putInt("activation_fee_total", ((Integer) map.get(8)).intValue());
            }
            // Keys 1000..1200 hold per-device fee totals.
            for (Object obj : map.keySet()) {
                // A key of 1005 mapped to 30 is stored as device_fee_total_1005 = 30, which
                // queryBundle later returns under "1005"; non-Integer keys and keys outside the
                // range are not stored.
                if (obj instanceof Integer && ((Integer) obj).intValue() != 2 && ((Integer) obj).intValue() != 4 && ((Integer) obj).intValue() != 7 && ((Integer) obj).intValue() != 8 && ((Integer) obj).intValue() >= 1000 && ((Integer) obj).intValue() <= 1200) {
                    editor.putInt("device_fee_total_" + obj, ((Integer) map.get(obj)).intValue());
                }
            }
        }
        // This second commit is the one that writes the new values; the first one only applied the
        // clear.
        editor.commit();
        // Observers and broadcast receivers are told only after the commit, so a reader they
        // trigger sees the new totals.
        this.context.getContentResolver().notifyChange(ChargeProvider.CONTENT_URI, null);
        this.context.sendBroadcast(new Intent("sg.bigo.talriria.action.DIALBACK_CALL_CHARGE_NEED_REFRESH"));
    }

    /**
     * Returns the cached gold total; with nothing stored the default long 0 decodes to 0.0.
     */
    @Override
    public final double getCallCost() {
        return Double.longBitsToDouble(this.context.getSharedPreferences("dialback_callinfo", 0).getLong("gold_total", 0));
    }

    /**
     * Returns whatever was last stored under diamond_used, by saveChargeInfo or by the CoinStatRes
     * branch of onPacketReceived; 0.0 if absent.
     */
    @Override
    public final double getCallPrice() {
        return Double.longBitsToDouble(this.context.getSharedPreferences("dialback_callinfo", 0).getLong("diamond_used", 0));
    }

    /**
     * Reads the total saved from map key 2; only saveChargeInfo writes it, so it drops to 0
     * whenever a save carries no such key.
     */
    @Override
    public final int getCallCount() {
        return this.context.getSharedPreferences("dialback_callinfo", 0).getInt("invite_fee_total", 0);
    }

    /**
     * Reads the red packet total, which saveChargeInfo sets from key 4 and each positive
     * FeePacketRes fee increases.
     */
    @Override
    public final int getCallStatus() {
        return this.context.getSharedPreferences("dialback_callinfo", 0).getInt("red_packet_fee_total", 0);
    }

    /**
     * Reads the total saved from map key 7; 0 when absent.
     */
    @Override
    public final int getCallState() {
        return this.context.getSharedPreferences("dialback_callinfo", 0).getInt("share_gift_total", 0);
    }

    /**
     * Reads the activation total, set from key 8 by saveChargeInfo and increased by each positive
     * ActivationCodeRes addFee.
     */
    @Override
    public final int getCallMode() {
        return this.context.getSharedPreferences("dialback_callinfo", 0).getInt("activation_fee_total", 0);
    }

    /**
     * Sends a FlagListReq whose CoinStatRes reply is handled inline in onPacketReceived. Its
     * timeout is twice Timeouts.REQUEST_TIMEOUT, and the timeout StatEvent is reported only if
     * statistics were enabled when the request was sent.
     */
    @Override
    public final void registerActiveResListener(final CallbackActiveResListener listener) {
        final int seq = this.seqId;
        this.seqId++;
        // Captured now, so the delayed runnable uses the setting from send time rather than from
        // when it fires.
        boolean _isEnableStat = this.protocolSender.isStatEnabled();
        FlagListReq req = new FlagListReq();
        req.seqId = seq;
        req.appId = this.config.getAppId();
        req.uid = this.config.getUid();
        Logger.v("TAG", "");
        // The entry is stored before the send, so a reply that arrives straight away can still
        // find it.
        this.pendingCallbacks.put(Integer.valueOf(req.seqId), listener);
        // The first argument to encode is the request uri; the second argument to send is the uri
        // the reply comes back on, here 771016, which onPacketReceived parses as CoinStatRes.
        this.protocolSender.send(ProtoCodec.encode(770760, req), 771016);
        // If no reply has removed the entry by the deadline, the listener gets onActiveFail(13); a
        // reply that comes later finds nothing and is dropped.
        this.handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                Object pendingListener = DialbackCallManager.this.pendingCallbacks.remove(Integer.valueOf(seq));
                if (pendingListener != null && (pendingListener instanceof CallbackActiveResListener)) {
                    CallbackActiveResListener callbackActiveResListener = (CallbackActiveResListener) pendingListener;
                    Logger.v("TAG", "");
                    try {
                        callbackActiveResListener.onActiveFail(13);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    if (_isEnableStat) {
                        StatEvent statEvent = new StatEvent(10, 1, 770760);
                        DialbackCallManager.this.statClient.report(statEvent);
                    }
                }
            }
        }, Timeouts.REQUEST_TIMEOUT * 2);
    }

    /**
     * Requests the full charge summary; its AppUsageInfo reply goes through
     * handleChargeInfoResponse, which caches it along with its per-type fee map. The timeout calls
     * onPullFail(13) and reports a StatEvent whatever the statistics setting.
     */
    @Override
    public final void registerStateListener(final CallbackPullResListener listener) {
        final int seq = this.seqId;
        this.seqId++;
        TripleIntReq req = new TripleIntReq();
        req.appId = this.config.getAppId();
        req.uid = this.config.getUid();
        req.seqId = seq;
        Logger.v("TAG", "");
        this.pendingCallbacks.put(Integer.valueOf(req.seqId), listener);
        this.protocolSender.send(ProtoCodec.encode(772808, req), 773064);
        this.handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                Object pendingListener = DialbackCallManager.this.pendingCallbacks.remove(Integer.valueOf(seq));
                if (pendingListener != null && (pendingListener instanceof CallbackPullResListener)) {
                    CallbackPullResListener callbackPullResListener = (CallbackPullResListener) pendingListener;
                    Logger.v("TAG", "");
                    try {
                        callbackPullResListener.onPullFail(13);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    DialbackCallManager.this.statClient.report(new StatEvent(10, 1, 772808));
                }
            }
        }, Timeouts.REQUEST_TIMEOUT);
    }

    /**
     * Sends a QuadIntReq with flag 1 whose UserMoneyAck reply goes to handleUserMoneyAck.
     * onPacketReceived also calls this with a null listener to refresh the cached balance: HashMap
     * accepts the null value, so the reply still updates the cache while neither the reply nor the
     * timeout finds a listener to call.
     */
    @Override
    public final void unregisterStateListener(final CallbackPullResListener listener) {
        final int seq = this.seqId;
        this.seqId++;
        QuadIntReq req = new QuadIntReq();
        req.appId = this.config.getAppId();
        req.uid = this.config.getUid();
        req.seqId = seq;
        req.flag = 1;
        Logger.v("TAG", "");
        this.pendingCallbacks.put(Integer.valueOf(req.seqId), listener);
        this.protocolSender.send(ProtoCodec.encode(720265, req), 720521);
        this.handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                Object pendingListener = DialbackCallManager.this.pendingCallbacks.remove(Integer.valueOf(seq));
                if (pendingListener != null && (pendingListener instanceof CallbackPullResListener)) {
                    CallbackPullResListener callbackPullResListener = (CallbackPullResListener) pendingListener;
                    Logger.v("TAG", "");
                    try {
                        callbackPullResListener.onPullFail(13);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    DialbackCallManager.this.statClient.report(new StatEvent(10, 1, 772808));
                }
            }
        }, Timeouts.REQUEST_TIMEOUT);
    }

    /**
     * Caches the reply only when reserved is 0, yet the listener gets onPullRes with total, used
     * and the details map for any reserved value and never onPullFail from here. Because
     * saveChargeInfo clears first, a cached reply replaces every stored total, including the
     * per-device ones.
     */
    private void handleChargeInfoResponse(AppUsageInfo res) {
        Logger.v("TAG", "");
        if (res.reserved == 0) {
            saveChargeInfo(res.total, res.used, res.accountDetails);
        }
        Object listener = this.pendingCallbacks.remove(Integer.valueOf(res.seqId));
        if (listener != null && (listener instanceof CallbackPullResListener)) {
            CallbackPullResListener callListener = (CallbackPullResListener) listener;
            try {
                callListener.onPullRes(res.total, res.used, res.accountDetails);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Acknowledges the CouponStatRes by sending its sequence id back under 775368 through the
     * one-argument send, before and regardless of looking up a listener. The sizeMap is then split
     * into parallel arrays in the map's iteration order: iterating {11=5, 12=8} in that order
     * yields rids [11, 12] and feeTotals [5, 8].
     */
    private void handleFeeRecordsResponse(CouponStatRes res) {
        AppUidSeqPush feeResponse = new AppUidSeqPush();
        feeResponse.appId = this.config.getAppId();
        feeResponse.uid = this.config.getUid();
        feeResponse.seqId = res.seqId;
        this.protocolSender.send(ProtoCodec.encode(775368, feeResponse));
        Logger.v("TAG", "");
        Object listener = this.pendingCallbacks.remove(Integer.valueOf(res.seqId));
        if (listener != null && (listener instanceof CallbackPullInviteResListener)) {
            long[] rids = null;
            int[] feeTotals = null;
            int i = 0;
            int size = res.sizeMap.size();
            // Arrays are allocated only for a non-empty map, so with no records the listener
            // receives two nulls rather than empty arrays.
            if (size > 0) {
                long[] rids2 = new long[size];
                feeTotals = new int[size];
                for (Long rid : res.sizeMap.keySet()) {
                    rids2[i] = rid.longValue();
                    feeTotals[i] = res.sizeMap.get(rid).intValue();
                    i++;
                }
                rids = rids2;
            }
            CallbackPullInviteResListener callListener = (CallbackPullInviteResListener) listener;
            try {
                callListener.onPullInviteRes(rids, feeTotals);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Requests the fee records answered by CouponStatRes on 775112; its timeout calls
     * onPullInviteFail(13) and reports no StatEvent.
     */
    @Override
    public final void registerPullInviteResListener(final CallbackPullInviteResListener listener) {
        final int seq = this.seqId;
        this.seqId++;
        AppUidSeqReq req = new AppUidSeqReq();
        req.appId = this.config.getAppId();
        req.uid = this.config.getUid();
        req.seqId = seq;
        Logger.v("TAG", "");
        this.pendingCallbacks.put(Integer.valueOf(req.seqId), listener);
        this.protocolSender.send(ProtoCodec.encode(774856, req), 775112);
        this.handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                Object pendingListener = DialbackCallManager.this.pendingCallbacks.remove(Integer.valueOf(seq));
                if (pendingListener != null && (pendingListener instanceof CallbackPullInviteResListener)) {
                    CallbackPullInviteResListener callbackPullResListener = (CallbackPullInviteResListener) pendingListener;
                    Logger.v("TAG", "");
                    try {
                        callbackPullResListener.onPullInviteFail(13);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, Timeouts.REQUEST_TIMEOUT);
    }

    /**
     * Sends an InviteChannelReq carrying the current network type, the given channel string and
     * the device id, and hands the reply's inviteUrl to onSuccess; the timeout calls onFailure(13)
     * and reports a StatEvent under 770760.
     */
    @Override
    public final void fetchBytes(String per, final IBytesResultListener listener) {
        final int seq = this.seqId;
        this.seqId++;
        InviteChannelReq reqUrl = new InviteChannelReq();
        reqUrl.appId = this.config.getAppId();
        reqUrl.uid = this.config.getUid();
        reqUrl.flag = NetworkUtil.getNetworkType();
        reqUrl.seqId = seq;
        reqUrl.channel = per;
        reqUrl.inviteBy = AppConfig.getDeviceId(this.context);
        Logger.v("TAG", "");
        this.pendingCallbacks.put(Integer.valueOf(reqUrl.seqId), listener);
        this.protocolSender.send(ProtoCodec.encode(771272, reqUrl), 771528);
        this.handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                Object pendingListener = DialbackCallManager.this.pendingCallbacks.remove(Integer.valueOf(seq));
                if (pendingListener != null && (pendingListener instanceof IBytesResultListener)) {
                    IBytesResultListener callbackPullResListener = (IBytesResultListener) pendingListener;
                    Logger.v("TAG", "");
                    try {
                        callbackPullResListener.onFailure(13);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    DialbackCallManager.this.statClient.report(new StatEvent(10, 1, 770760));
                }
            }
        }, Timeouts.REQUEST_TIMEOUT);
    }

    /**
     * Fails at once with onRedPacketFail(30) on the calling thread when the configured phone
     * number is 0. Otherwise the FeePacketRes reply on 776392 adds a positive fee to
     * red_packet_fee_total before calling onRedPacketRes, and the timeout calls
     * onRedPacketFail(13).
     */
    @Override
    public final void sendRedPacket(String receiver, byte[] url, String text, final CallbackRedPacketResListener callback) throws RemoteException {
        final int seq = this.seqId;
        this.seqId++;
        ChannelPacket packet = new ChannelPacket();
        packet.seqId = seq;
        packet.uid = this.config.getUid();
        packet.packetId = receiver;
        packet.showPhone = this.config.getPhoneNo();
        packet.appId = this.config.getAppId();
        packet.thirdPartyUserId = text;
        packet.channel = url;
        Logger.v("TAG", "");
        // Checked after the packet is built but before the callback is stored, so the early
        // failure leaves no entry and no timeout behind.
        if (packet.showPhone == 0) {
            callback.onRedPacketFail(30);
            return;
        }
        this.pendingCallbacks.put(Integer.valueOf(packet.seqId), callback);
        this.protocolSender.send(ProtoCodec.encode(776136, packet), 776392);
        this.handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                Object pendingListener = DialbackCallManager.this.pendingCallbacks.remove(Integer.valueOf(seq));
                if (pendingListener != null && (pendingListener instanceof CallbackRedPacketResListener)) {
                    CallbackRedPacketResListener redPacketCallback = (CallbackRedPacketResListener) pendingListener;
                    Logger.v("TAG", "");
                    try {
                        redPacketCallback.onRedPacketFail(13);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, Timeouts.REQUEST_TIMEOUT);
    }

    /**
     * Asks for the host list of a domain; here the sequence id travels as the request's ctx field
     * and the HostListResponse echoes it back as ctx. The listener gets onDialbackList with the
     * reply's domain, error and hosts, or with a null domain, error 13 and null hosts on timeout.
     */
    @Override
    public final void setHostRsp(String domain, DialbackStatusListener callback) {
        final int seq = this.seqId;
        this.seqId++;
        DomainContext req = new DomainContext();
        req.ctx = seq;
        req.uid = this.config.getUid();
        req.domain = domain;
        Logger.d(TAG, "sendIHostRequest " + req.toString());
        this.pendingCallbacks.put(Integer.valueOf(req.ctx), callback);
        this.protocolSender.send(ProtoCodec.encode(DomainContext.MAGIC, req), 897053);
        this.handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                Object pendingListener = DialbackCallManager.this.pendingCallbacks.remove(Integer.valueOf(seq));
                if (pendingListener != null && (pendingListener instanceof DialbackStatusListener)) {
                    DialbackStatusListener hostRspListener = (DialbackStatusListener) pendingListener;
                    // Masking with 4294967295L prints the id as unsigned, so a seq of -1 logs as
                    // 4294967295.
                    Logger.e(DialbackCallManager.TAG, "sendIHostRequest timeout seqId(" + (4294967295L & ((long) seq)) + ")");
                    try {
                        hostRspListener.onDialbackList(0, null, 13, null);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, Timeouts.REQUEST_TIMEOUT);
    }

    /**
     * Result 0 leads to onGetAppShareGiftFeeSuccess; a refresh broadcast goes out first only when
     * monClearFlag is 0 and addFee is positive, though no cached total changes here. Any other
     * result goes to onGetAppShareGiftFeeFailed with that code and the by string.
     */
    private synchronized void handleShareGiftFeeResponse(BindPhoneRes res) {
        Logger.v("TAG", "");
        Object listener = this.pendingCallbacks.remove(Integer.valueOf(res.seqId));
        if (listener != null && (listener instanceof AppShareGiftFeeListener)) {
            AppShareGiftFeeListener feeListener = (AppShareGiftFeeListener) listener;
            try {
                if (res.result == 0) {
                    if (res.monClearFlag == 0 && res.addFee > 0) {
                        this.context.sendBroadcast(new Intent("sg.bigo.talriria.action.DIALBACK_CALL_CHARGE_NEED_REFRESH"));
                    }
                    feeListener.onGetAppShareGiftFeeSuccess(res.addFee, res.by, res.monClearFlag);
                } else {
                    feeListener.onGetAppShareGiftFeeFailed(res.result, res.by);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends a BindPhoneReq with flag 2, the configured phone number and the given text as by; the
     * BindPhoneRes reply on 777672 goes to handleShareGiftFeeResponse, and the timeout calls
     * onGetAppShareGiftFeeFailed(13, null). Unlike sendRedPacket, a phone number of 0 is sent as
     * it is.
     */
    @Override
    public final void setAppShareGiftFeeListener(String text, final AppShareGiftFeeListener listener) {
        final int seq = this.seqId;
        this.seqId++;
        BindPhoneReq req = new BindPhoneReq();
        req.seqId = seq;
        req.uid = this.config.getUid();
        req.telephone = this.config.getPhoneNo();
        req.appId = this.config.getAppId();
        req.by = text;
        req.flag = 2;
        Logger.v("TAG", "");
        this.pendingCallbacks.put(Integer.valueOf(req.seqId), listener);
        this.protocolSender.send(ProtoCodec.encode(777416, req), 777672);
        this.handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                Object pendingListener = DialbackCallManager.this.pendingCallbacks.remove(Integer.valueOf(seq));
                if (pendingListener != null && (pendingListener instanceof AppShareGiftFeeListener)) {
                    AppShareGiftFeeListener feeListener = (AppShareGiftFeeListener) pendingListener;
                    Logger.v("TAG", "");
                    try {
                        feeListener.onGetAppShareGiftFeeFailed(13, null);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, Timeouts.REQUEST_TIMEOUT);
    }

    /**
     * Requests invite reward data; every InviteRewardRes reply goes to onPullInviteSuccess with
     * sharedBy, inviteNum and totalCoin, so onPullInviteFail is only reached by the timeout, with
     * 13.
     */
    @Override
    public final void setAppShareInvitePullListener(final AppShareInvitePullListener listener) {
        final int seq = this.seqId;
        this.seqId++;
        InviteRewardReq req = new InviteRewardReq();
        req.seqId = seq;
        req.uid = this.config.getUid();
        req.phoneNo = this.config.getPhoneNo();
        req.appId = this.config.getAppId();
        Logger.v("TAG", "");
        this.pendingCallbacks.put(Integer.valueOf(req.seqId), listener);
        this.protocolSender.send(ProtoCodec.encode(777928, req), 778184);
        this.handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                Object pendingListener = DialbackCallManager.this.pendingCallbacks.remove(Integer.valueOf(seq));
                if (pendingListener != null && (pendingListener instanceof AppShareInvitePullListener)) {
                    AppShareInvitePullListener pullListener = (AppShareInvitePullListener) pendingListener;
                    Logger.v("TAG", "");
                    try {
                        pullListener.onPullInviteFail(13);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, Timeouts.REQUEST_TIMEOUT);
    }

    /**
     * With a phone number of 0 the listener is called at once with fee 0 and code 6, and nothing
     * is sent. Otherwise the ActivationCodeRes reply adds a positive addFee to
     * activation_fee_total, so a stored 20 plus 5 gives 25, and then reports addFee and resCode;
     * the timeout reports fee 0 with code 13.
     */
    @Override
    public final void requestActivationCode(String activationCode, final CallbackActivationCodeResListener listener) throws RemoteException {
        final int seq = this.seqId;
        this.seqId++;
        ActivationCodeReq req = new ActivationCodeReq();
        req.seqId = seq;
        req.uid = this.config.getUid();
        req.activationCode = activationCode;
        req.showPhone = this.config.getPhoneNo();
        req.appId = this.config.getAppId();
        req.channel = AppConfig.getDeviceId(this.context);
        Logger.v("TAG", "");
        if (req.showPhone == 0) {
            listener.onGetCallbackActivationCodeRes(0, 6);
            return;
        }
        this.pendingCallbacks.put(Integer.valueOf(req.seqId), listener);
        this.protocolSender.send(ProtoCodec.encode(778440, req), 778696);
        this.handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                Object pendingListener = DialbackCallManager.this.pendingCallbacks.remove(Integer.valueOf(seq));
                if (pendingListener != null && (pendingListener instanceof CallbackActivationCodeResListener)) {
                    CallbackActivationCodeResListener codeListener = (CallbackActivationCodeResListener) pendingListener;
                    Logger.v("TAG", "");
                    if (codeListener != null) {
                        try {
                            codeListener.onGetCallbackActivationCodeRes(0, 13);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }, Timeouts.REQUEST_TIMEOUT);
    }

    /**
     * Builds a bundle from the per-device totals cached by saveChargeInfo: each element's string
     * form picks device_fee_total_<element>, and only positive values are put, keyed by that same
     * string. For [1005, 1006] with only 1005 stored as 30 it returns {"1005": 30}; a null list
     * gives an empty bundle.
     */
    @Override
    public final Bundle queryBundle(List feeTypes) {
        Bundle outBundle = new Bundle();
        SharedPreferences sp = this.context.getSharedPreferences("dialback_callinfo", 0);
        if (feeTypes != null) {
            for (Object obj : feeTypes) {
                int fee = sp.getInt("device_fee_total_" + obj, 0);
                if (fee > 0) {
                    outBundle.putInt(String.valueOf(obj), fee);
                }
            }
        }
        return outBundle;
    }

    /**
     * Sends a ConfirmInviteCodeReq with the code and the source byte as type. Its
     * ConfirmInviteCodeRes reply on 799176 first starts a balance refresh through
     * unregisterStateListener(null) and then calls onConfirmInviteCodeSuccess with confirmStatus
     * and resCode, whatever resCode is; the timeout calls onConfirmInviteCodeFail(13).
     */
    @Override
    public final void confirmInviteCode(int inviteCode, byte source, IConfirmInviteCodeListener callback) {
        ConfirmInviteCodeReq req = new ConfirmInviteCodeReq();
        int seq = this.seqId;
        this.seqId++;
        req.appId = this.config.getAppId();
        req.uid = this.config.getUid();
        req.seqId = seq;
        req.inviteCode = inviteCode;
        req.type = source;
        Logger.v("TAG", "");
        this.pendingCallbacks.put(Integer.valueOf(req.seqId), callback);
        this.protocolSender.send(ProtoCodec.encode(798920, req), 799176);
        final int i = seq;
        this.handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                Object pendingListener = DialbackCallManager.this.pendingCallbacks.remove(Integer.valueOf(i));
                if (pendingListener != null && (pendingListener instanceof IConfirmInviteCodeListener)) {
                    IConfirmInviteCodeListener confirmListener = (IConfirmInviteCodeListener) pendingListener;
                    Logger.v("TAG", "");
                    try {
                        confirmListener.onConfirmInviteCodeFail(13);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, Timeouts.REQUEST_TIMEOUT);
    }

    /**
     * Entry point for every registered push. The buffer is set to little-endian and, when flagged
     * gzipped, passed to ProtoCodec.unwrap before parsing. Each branch parses the reply type for
     * its uri and finds the pending request by the echoed sequence id; a uri with no branch is
     * ignored. If unmarshall throws InvalidProtocolData the entry stays in pendingCallbacks, so
     * that request's timeout later reports failure 13.
     */
    public final void onPacketReceived(int uri, ByteBuffer buffer, boolean isGzipped) {
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        if (isGzipped) {
            ProtoCodec.unwrap(buffer);
        }
        Object listener;
        if (uri == 771016) {
            CoinStatRes res = new CoinStatRes();
            try {
                res.unmarshall(buffer);
                Logger.v("TAG", "");
                listener = this.pendingCallbacks.remove(Integer.valueOf(res.seqId));
                if (listener != null && (listener instanceof CallbackActiveResListener)) {
                    // Caching happens only while the listener is still pending, so a reply after
                    // the timeout changes nothing; a res of 4 skips the cache, but the listener
                    // still gets onActive with fee and res.
                    if (res.res != 4) {
                        // Updates the two totals without clearing the other stored fees.
                        double goldTotal = res.goldTotal;
                        double diamondTotal = res.diamondTotal;
                        Logger.d(TAG, "saveChargeInfo goldTotal: " + goldTotal + " , diamonTotal: " + diamondTotal);
                        SharedPreferences.Editor editor = this.context.getSharedPreferences("dialback_callinfo", 0).edit();
                        editor.putLong("gold_total", Double.doubleToRawLongBits(goldTotal));
                        editor.putLong("diamond_used", Double.doubleToRawLongBits(diamondTotal));
                        editor.commit();
                        this.context.getContentResolver().notifyChange(ChargeProvider.CONTENT_URI, null);
                        this.context.sendBroadcast(new Intent("sg.bigo.talriria.action.DIALBACK_CALL_CHARGE_NEED_REFRESH"));
                    }
                    CallbackActiveResListener callListener = (CallbackActiveResListener) listener;
                    try {
                        callListener.onActive(res.fee, res.res);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            } catch (InvalidProtocolData e2) {
                e2.printStackTrace();
            }
        } else if (uri == 773064) {
            AppUsageInfo res2 = new AppUsageInfo();
            try {
                res2.unmarshall(buffer);
                handleChargeInfoResponse(res2);
            } catch (InvalidProtocolData e3) {
                e3.printStackTrace();
            }
        } else if (uri == 723081) {
            // A ChargeNotification push matches no pending request; once parsed it only triggers a
            // fresh balance request through unregisterStateListener(null).
            ChargeNotification res3 = new ChargeNotification();
            try {
                res3.unmarshall(buffer);
                Logger.v("TAG", "");
                try {
                    if (false) {
                        throw (RemoteException) null;
                    }
                    unregisterStateListener(null);
                } catch (RemoteException e4) {
                    e4.printStackTrace();
                }
            } catch (InvalidProtocolData e5) {
                e5.printStackTrace();
            }
        } else if (uri == 775112) {
            CouponStatRes res4 = new CouponStatRes();
            try {
                res4.unmarshall(buffer);
                handleFeeRecordsResponse(res4);
            } catch (InvalidProtocolData e6) {
                e6.printStackTrace();
            }
        } else if (uri == 771528) {
            InviteUrlRes res5 = new InviteUrlRes();
            try {
                res5.unmarshall(buffer);
                Logger.v("TAG", "");
                listener = this.pendingCallbacks.remove(Integer.valueOf(res5.seqId));
                if (listener != null && (listener instanceof IBytesResultListener)) {
                    IBytesResultListener byListener = (IBytesResultListener) listener;
                    try {
                        byListener.onSuccess(res5.inviteUrl);
                    } catch (RemoteException e7) {
                        e7.printStackTrace();
                    }
                }
            } catch (InvalidProtocolData e8) {
                e8.printStackTrace();
            }
        } else if (uri == 777672) {
            BindPhoneRes res6 = new BindPhoneRes();
            try {
                res6.unmarshall(buffer);
                handleShareGiftFeeResponse(res6);
            } catch (InvalidProtocolData e9) {
                e9.printStackTrace();
            }
        } else if (uri == 776392) {
            FeePacketRes res7 = new FeePacketRes();
            try {
                res7.unmarshall(buffer);
                Logger.v("TAG", "");
                listener = this.pendingCallbacks.remove(Integer.valueOf(res7.seqId));
                // Returning here also skips the fee update, so a fee in a reply that arrives after
                // the timeout, or for an unknown id, is not added to red_packet_fee_total.
                if (listener == null || !(listener instanceof CallbackRedPacketResListener)) {
                    return;
                }
                CallbackRedPacketResListener callListener2 = (CallbackRedPacketResListener) listener;
                try {
                    if (res7.fee > 0) {
                        // Read, add and write: a stored 40 and a fee of 10 leave 50. Unlike
                        // saveChargeInfo, this path only broadcasts and does not notify
                        // ChargeProvider observers.
                        int total = this.context.getSharedPreferences("dialback_callinfo", 0).getInt("red_packet_fee_total", 0) + res7.fee;
                        SharedPreferences.Editor editor = this.context.getSharedPreferences("dialback_callinfo", 0).edit();
                        editor.putInt("red_packet_fee_total", total);
                        editor.commit();
                        this.context.sendBroadcast(new Intent("sg.bigo.talriria.action.DIALBACK_CALL_CHARGE_NEED_REFRESH"));
                    }
                    callListener2.onRedPacketRes(res7.fee, res7.rescode, res7.packetId, res7.flag);
                } catch (RemoteException e10) {
                    e10.printStackTrace();
                }
            } catch (InvalidProtocolData e11) {
                e11.printStackTrace();
            }
        } else if (uri == 897053) {
            HostListResponse response = new HostListResponse();
            try {
                response.unmarshall(buffer);
                Logger.d(TAG, "sendIHostRequest onreceive:" + response.toString());
                // Matched on ctx, the field setHostRsp filled with the sequence id.
                listener = this.pendingCallbacks.remove(Integer.valueOf(response.ctx));
                if (listener != null && (listener instanceof DialbackStatusListener)) {
                    try {
                        ((DialbackStatusListener) listener).onDialbackList(0, response.domain, response.err, response.hosts);
                    } catch (RemoteException e12) {
                        e12.printStackTrace();
                    }
                }
            } catch (InvalidProtocolData e13) {
                e13.printStackTrace();
            }
        } else if (uri == 778184) {
            InviteRewardRes res8 = new InviteRewardRes();
            try {
                res8.unmarshall(buffer);
                Logger.v("TAG", "");
                listener = this.pendingCallbacks.remove(Integer.valueOf(res8.seqId));
                if (listener != null && (listener instanceof AppShareInvitePullListener)) {
                    AppShareInvitePullListener listener2 = (AppShareInvitePullListener) listener;
                    try {
                        listener2.onPullInviteSuccess(res8.sharedBy, res8.inviteNum, res8.totalCoin);
                    } catch (RemoteException e14) {
                        e14.printStackTrace();
                    }
                }
            } catch (InvalidProtocolData e15) {
                e15.printStackTrace();
            }
        } else if (uri == 778696) {
            ActivationCodeRes res9 = new ActivationCodeRes();
            try {
                res9.unmarshall(buffer);
                Logger.v("TAG", "");
                listener = this.pendingCallbacks.remove(Integer.valueOf(res9.seqId));
                if (listener != null && (listener instanceof CallbackActivationCodeResListener)) {
                    CallbackActivationCodeResListener cbListener = (CallbackActivationCodeResListener) listener;
                    try {
                        // Only a positive addFee is added, and only while the listener is still
                        // pending; the listener is called either way.
                        if (res9.addFee > 0) {
                            int total2 = this.context.getSharedPreferences("dialback_callinfo", 0).getInt("activation_fee_total", 0) + res9.addFee;
                            SharedPreferences.Editor editor2 = this.context.getSharedPreferences("dialback_callinfo", 0).edit();
                            editor2.putInt("activation_fee_total", total2);
                            editor2.commit();
                            this.context.sendBroadcast(new Intent("sg.bigo.talriria.action.DIALBACK_CALL_CHARGE_NEED_REFRESH"));
                        }
                        cbListener.onGetCallbackActivationCodeRes(res9.addFee, res9.resCode);
                    } catch (RemoteException e16) {
                        e16.printStackTrace();
                    }
                }
            } catch (InvalidProtocolData e17) {
                e17.printStackTrace();
            }
        } else if (uri == 720521) {
            // UserMoneyAck replies answer unregisterStateListener, including the null-listener
            // refreshes started by the ChargeNotification and ConfirmInviteCodeRes branches.
            UserMoneyAck res10 = new UserMoneyAck();
            try {
                res10.unmarshall(buffer);
                handleUserMoneyAck(res10);
            } catch (InvalidProtocolData e18) {
                e18.printStackTrace();
            }
        } else if (uri == 799176) {
            ConfirmInviteCodeRes res11 = new ConfirmInviteCodeRes();
            try {
                res11.unmarshall(buffer);
                Logger.v("TAG", "");
                try {
                    if (false) {
                        throw (RemoteException) null;
                    }
                    // The balance refresh is requested before the listener is looked up, and
                    // whatever confirmStatus or resCode the reply carries.
                    unregisterStateListener(null);
                } catch (RemoteException e19) {
                    e19.printStackTrace();
                }
                listener = this.pendingCallbacks.remove(Integer.valueOf(res11.seqId));
                if (listener != null && (listener instanceof IConfirmInviteCodeListener)) {
                    IConfirmInviteCodeListener callListener3 = (IConfirmInviteCodeListener) listener;
                    try {
                        callListener3.onConfirmInviteCodeSuccess(res11.confirmStatus, res11.resCode);
                    } catch (RemoteException e20) {
                        e20.printStackTrace();
                    }
                }
            } catch (InvalidProtocolData e21) {
                e21.printStackTrace();
            }
        }
    }
}
