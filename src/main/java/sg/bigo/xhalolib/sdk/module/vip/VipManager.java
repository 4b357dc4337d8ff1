/*
 * Sends VIP, purchase-order, product-list and feedback requests over a linkd connection and routes
 * their replies back to binder listeners. Each outgoing call takes a new PendingRequest from the
 * RequestManager, stores the caller's listener on it, puts its seqId in the message, arms a
 * timeout callback and then sends the encoded message. Replies arrive through onData under the
 * push URIs registered in the constructor; the echoed seqId finds the pending request again, and
 * its listener gets the decoded result. Feedback replies use a push handler that is registered
 * only while a postFeedback call is outstanding. A purchase-verify notification for the current
 * uid updates the shared AppConfig directly.
 */
package sg.bigo.xhalolib.sdk.module.vip;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.RemoteException;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.svcapi.linkd.LinkdCallback;
import sg.bigo.svcapi.stat.NetworkClient;
import sg.bigo.svcapi.proto.PushListener;
import sg.bigo.xhalolib.sdk.config.AppConfig;
import sg.bigo.xhalolib.sdk.module.RequestManager;
import sg.bigo.xhalolib.sdk.module.RequestManager.PendingRequest;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;
import sg.bigo.xhalolib.sdk.proto.common.FeedbackReport;
import sg.bigo.xhalolib.sdk.proto.common.PostFeedbackResponse;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.GetGiftRechargeInfosAck;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.GetProductListReq;
import sg.bigo.xhalolib.sdk.protocol.k.CancelPurchaseOrderIdReq;
import sg.bigo.xhalolib.sdk.protocol.k.CancelPurchaseOrderIdRes;
import sg.bigo.xhalolib.sdk.protocol.k.GetPurchaseOrderIdReq;
import sg.bigo.xhalolib.sdk.protocol.k.GetPurchaseOrderIdRes;
import sg.bigo.xhalolib.sdk.protocol.k.UidListMessage;
import sg.bigo.xhalolib.sdk.protocol.k.VerifyPurchaseNotify;
import sg.bigo.xhalolib.sdk.protocol.k.VerifyPurchaseReq;
import sg.bigo.xhalolib.sdk.protocol.k.VerifyPurchaseRes;
import sg.bigo.xhalolib.sdk.protocol.k.VipUserInfoMapPush;
import sg.bigo.xhalolib.sdk.util.DebugFlags;
import sg.bigo.xhalolib.sdk.util.LocaleUtil;
import sg.bigo.xhalolib.sdk.util.Logger;
import sg.bigo.xhalolib.sdk.util.MainHandler;
import sg.bigo.xhalolib.sdk.util.TelephonyInfo;

public final class VipManager extends IVipManager.Stub implements PushListener {
	private static final String TAG = "VIPManager";
	private static final boolean debug = DebugFlags.DEBUG;
	private Context context;
	private AppConfig config;
	private LinkdCallback connection;
	private NetworkClient reporter;
	/**
	 * Holds every in-flight request keyed by seqId; both the send methods and onData use it, so a
	 * reply is delivered only if its seqId was handed out here and has not already been taken.
	 */
	private RequestManager requests;

	public VipManager(Context context, AppConfig config, LinkdCallback connection, NetworkClient reporter) {
		this.config = config;
		this.connection = connection;
		this.reporter = reporter;
		this.context = context;
		this.requests = new RequestManager(connection, MainHandler.getHandler());
		// One handler per reply URI that onData handles, except the feedback reply, which
		// postFeedback registers per call.
		connection.regPushHandler(52107, this);
		connection.regPushHandler(51595, this);
		connection.regPushHandler(52619, this);
		connection.regPushHandler(3211, this);
		connection.regPushHandler(78475, this);
		connection.regPushHandler(721289, this);

        Logger.verbose("TAG", "");
	}

	@Override
	public final void onData(int uri, ByteBuffer data, boolean needAck) {
		// Protocol fields are little-endian; the buffer must be set before any header skip or
		// unmarshall reads from it.
		data.order(ByteOrder.LITTLE_ENDIAN);

		if (needAck) {
			// Acked pushes carry an extra header that must be consumed first, or unmarshall would
			// read it as message fields.
			ProtoCodec.skipHeader(data);
		}

		if (debug) {
			Logger.verbose("TAG", "");
		}

		switch (uri) {
		case 721289: {
			GetGiftRechargeInfosAck msg = new GetGiftRechargeInfosAck();

			try {
				msg.unmarshall(data);
			} catch (InvalidProtocolData e) {
				Logger.error(TAG, "parse PCS_GetGiftRechargeInfosAck failed", e);

				return;
			}

			if (debug) {
				Logger.info(TAG, "handleGetGiftRechargeInfosAck, res:" + msg);
			}

			// The reply's seqId selects the pending request; a null result means no matching
			// request is pending, for example because its timeout already fired, and the reply is
			// dropped with a warning.
			PendingRequest pr = this.requests.takeRequest(msg.seqId);

			// The instanceof check guards the cast below, so a seqId that matches a request made
			// for a different reply type is dropped rather than throwing.
			if ((pr == null) || (!(pr.listener instanceof GetGiftRechargeInfoListener))) {
				Logger.warn(TAG, "handleGetGiftRechargeInfosAck req=" + pr);

				return;
			}

			GetGiftRechargeInfoListener l = (GetGiftRechargeInfoListener) pr.listener;
			try {
				l.onRechargeInfoList(msg.resCode, msg.rechargeInfos);
			} catch (RemoteException e) {
				e.printStackTrace();
			}

			break;
		}
		
		case 52107: {
			CancelPurchaseOrderIdRes res1 = new CancelPurchaseOrderIdRes();
			try {
				res1
						.unmarshall(data);
			} catch (InvalidProtocolData e1) {
				Logger.error(TAG,
						"parse PCS_CancelPurchaseOrderIdRes failed", e1);

				return;
			}

			if (debug) {
				Logger.info(TAG, "handleCancelPurchaseOrderIdRes, res:"
						+ res1);
			}

			// Same seqId matching as the other replies; only a CancelPurchaseOrderResultListener
			// receives the result and order id.
			PendingRequest pr = this.requests.takeRequest(res1.seqId);

			if ((pr == null)
					|| (!(pr.listener instanceof CancelPurchaseOrderResultListener))) {
				Logger.warn(TAG,
						"handleCancelPurchaseOrderIdRes req=" + pr);

				return;
			}
			try {
				((CancelPurchaseOrderResultListener) pr.listener)
						.onCancelPurchaseOrder(res1.resultCode,
								res1.orderId);
			} catch (RemoteException e1) {
				e1.printStackTrace();
			}

			break;
		}
		case 52619: {
			VerifyPurchaseRes msg = new VerifyPurchaseRes();
			try {
				msg.unmarshall(data);
			} catch (InvalidProtocolData e) {
				Logger.error(TAG, "parse PCS_VerifyPurchaseRes failed",
						e);

				return;
			}

			if (debug) {
				Logger.info(TAG, "handleVerifyPurchaseRes, res:" + msg);
			}

			PendingRequest pr = this.requests.takeRequest(msg.seqId);

			if ((pr == null)
					|| (!(pr.listener instanceof VerifyPurchaseResultListener))) {
				Logger.warn(TAG, "handleVerifyPurchaseRes req=" + pr);

				return;
			}
			// Worked example: with vipEndTime 172800 seconds after now, the listener gets 2; at
			// 100000 seconds ahead, integer division gives 1; an end time 50000 seconds in the
			// past gives 0, because Java division truncates toward zero.
			try {
				// remaining VIP days, from the end time in seconds
				((VerifyPurchaseResultListener) pr.listener)
						.onVerifyPurchase(msg.resultCode, msg.orderId, (msg.vipEndTime - (int) (System
								.currentTimeMillis() / 1000L))
								/ 86400);
			} catch (RemoteException e) {
				e.printStackTrace();
			}

			break;
		}
		case 3211: {
			Logger.info("VIPManager", "UserVipQueryRes:3211");

			VipUserInfoMapPush res = new VipUserInfoMapPush();

			try {
				res.unmarshall(data);
			} catch (InvalidProtocolData e) {
				Logger.error("VIPManager", "parse PCS_UserVipQueryRes failed", e);

				return;
			}

			if (debug) {
				Logger.info("VIPManager", "handleUserVipQueryRes, res:" + res);
			}

			PendingRequest pr = this.requests.takeRequest(res.seqId);

			if ((pr == null) || (pr.listener == null)) {
				Logger.warn("VIPManager", "handleUserVipQueryRes req=" + pr);

				return;
			}

			GetUserVipQueryResultListener listener = (GetUserVipQueryResultListener) pr.listener;
			try {
				// The result code passed on success is always 0; the timeout path passes 13
				// instead with a null list.
				listener.onGetUserVipQuery(0, res.vipUserInfos);
			} catch (RemoteException e) {
				e.printStackTrace();
			}

			break;
		}
		case 51595: {
			GetPurchaseOrderIdRes res = new GetPurchaseOrderIdRes();
			try {
				res.unmarshall(data);
			} catch (InvalidProtocolData e) {
				Logger.error("VIPManager",
						"parse PCS_GetPurchaseOrderIdRes failed", e);

				return;
			}

			if (debug) {
				Logger.info("VIPManager", "handleGetPurchaseOrderIdRes, res:"
						+ res);
			}

			PendingRequest pr = this.requests.takeRequest(res.seqId);

			if ((pr == null)
					|| (!(pr.listener instanceof GetPurchaseOrderResultListener))) {
				Logger.warn("VIPManager",
						"handleGetPurchaseOrderIdRes req=" + pr);

				return;
			}

			GetPurchaseOrderResultListener listener = (GetPurchaseOrderResultListener) pr.listener;
			try {
				listener.onGetPurchaseOrder(res.resultCode, res.orderId,
						res.chargeInfo, res.freeTime);
			} catch (RemoteException e) {
				e.printStackTrace();
			}

			break;
		}
		// The same URI this class uses to send cancel requests; data arriving under it is only
		// logged and dropped.
		case 51851:
			Logger.warn("VIPManager",
					"onData PCS_CancelPurchaseOrderIdReq not supported!");

			return;
		// The same URI this class uses to send verify requests; data arriving under it is likewise
		// logged and dropped.
		case 52363:
			Logger.warn("VIPManager",
					"onData PCS_VerifyPurchaseReq not supported!");

			return;
		case 528669: {
			// Unregistered before parsing, so one feedback reply ends the registration even if it
			// fails to decode; the next postFeedback call registers it again.
			this.connection.unregPushHandler(528669, this);

			PostFeedbackResponse res = new PostFeedbackResponse();
			try {
				res.unmarshall(data);
			} catch (Exception e) {
				Logger.error("VIPManager", "parse postFeedback fail", e);

				return;
			}

			if (debug) {
				Logger.info("VIPManager", "handlePostFeedbackRed:" + res);
			}

			PendingRequest pr = this.requests.takeRequest(res.seqId);

			if ((pr == null) || (!(pr.listener instanceof PostFeedbackListener))) {
				return;
			}

			PostFeedbackListener listener = (PostFeedbackListener) pr.listener;
			try {
				listener.onPostFeedback(res.responseCode);
			} catch (RemoteException e) {
				e.printStackTrace();
			}

			break;
		}
		case 78475: {
			VerifyPurchaseNotify notify = new VerifyPurchaseNotify();
			try {
				notify.unmarshall(data);
			} catch (java.nio.BufferUnderflowException e) {
				Logger.error("VIPManager", "parse PCS_VerifyPurchaseNotify failed",
						e);

				return;
			}

			if (debug) {
				Logger.info("VIPManager", "handleVerifyPurchaseNotify, res:"
						+ notify);
			}

			// A notification for any other uid leaves the config untouched, so only the signed-in
			// user's VIP state changes.
			if (notify.uid != this.config.getUid()) {
				Logger.warn("VIPManager", "handleVerifyPurchaseNotify fail");

				return;
			}

			// Writes to the shared AppConfig instead of a listener, because this push has no
			// pending request or seqId.
			this.config.setVip(true);
			this.config.setVipExpireDate(notify.expireDate);

			break;
		}
		default:
			break;
		}
	}

	@Override
	public final void updateVipInfo(int amount, int orderType, String channel, String currencyUnit,
			String productId, String productTitle,
			String salesActTitle,
			GetPurchaseOrderResultListener listener) {
		if (debug) {
			Logger.verbose("TAG", "");
		}

		// The new request supplies the seqId that the reply handled under URI 51595 must echo for
		// the listener to be found.
		PendingRequest request = this.requests.newRequest();

		request.listener = listener;

		GetPurchaseOrderIdReq msg = new GetPurchaseOrderIdReq();

		msg.uid = this.config.getUid();
		msg.appId = this.config.appId();
		msg.seqId = request.seqId;
		msg.platform = 1;
		// Seconds since the epoch, truncated to int.
		msg.timestamp = ((int) (System.currentTimeMillis() / 1000L));
		msg.amount = amount;
		// The narrowing cast keeps only the low 16 bits, so for example 70000 becomes 4464.
		msg.orderType = ((short) orderType);
		msg.channel = channel;
		msg.currencyUnit = currencyUnit;
		msg.productId = productId;
		msg.productTitle = productTitle;
		msg.salesActTitle = salesActTitle;

		if (debug) {
			Logger.info("VIPManager", "getPurchaseOrder msg=" + msg);
		}

		// The timeout callback gives the listener result code 13 with null order and charge info
		// and 0 free time, then reports the timeout with the request URI.
		this.requests.addRequest(request, new RequestManager.RequestCallback() {
			@Override
			public final void onTimeout(PendingRequest req) {
				if ((req == null)
						|| (!(req.listener instanceof GetPurchaseOrderResultListener))) {
					return;
				}

				GetPurchaseOrderResultListener listener = (GetPurchaseOrderResultListener) req.listener;
				try {
					Logger.info("VIPManager", "getPurchaseOrder timeOut");
					listener.onGetPurchaseOrder(13, null,
							null, 0);
				} catch (RemoteException e) {
					e.printStackTrace();
				}

				VipManager.this.reporter.reportTimeout(17, 1,
						51339);
			}
		});
		// The message is encoded under the request URI 51339; the second argument to send is the
		// URI whose reply onData handles for this request.
		ByteBuffer data = ProtoCodec.protoToByteBuffer(
				51339, msg);
		this.connection.send(data, 51595);
	}

    public final void postFeedback(String productId, String title,
			String rom, String romVersion, int configCode,
			PostFeedbackListener listener) {
		if (Logger.DEBUG) {
			Logger.verbose("TAG", "");
		}

		// Registered before sending so the reply cannot arrive before a handler exists; it is
		// removed again when the reply arrives or on timeout.
		this.connection.regPushHandler(528669, this);

		PendingRequest req = this.requests.newRequest();
		req.listener = listener;
		FeedbackReport msg = new FeedbackReport();
		msg.appId = this.config.appId();
		msg.uid = this.config.getUid();
		msg.seqId = req.seqId;
		msg.phoneNo = this.config.getPhoneNo();
		msg.detail = productId;
		msg.title = title;
		msg.flags = configCode;
		// If the package lookup fails, clientVersion and buildCode keep whatever FeedbackReport
		// starts with, and the report is still sent.
		try {
			PackageInfo pi = this.context.getPackageManager().getPackageInfo(
					this.context.getPackageName(), 16384);

			msg.clientVersion = pi.versionName;
			msg.buildCode = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// Empty strings replace null Build fields so every extras entry and OS field holds a
		// string value.
		msg.osType = 2;
		msg.osVersion = nullToEmpty(Build.VERSION.RELEASE);
		msg.manufacturer = nullToEmpty(Build.MANUFACTURER);
		msg.model = nullToEmpty(Build.MODEL);
		msg.extras.put("FINGERPRINT", nullToEmpty(Build.FINGERPRINT));

		final TelephonyInfo telephonyInfo = TelephonyInfo
				.collect(this.context.getApplicationContext());
		msg.extras.put("sim-default",
				String.valueOf(telephonyInfo.defaultSimState));
		// Per-slot SIM states are added only on dual-SIM devices; sim-default is always present.
		if (telephonyInfo.isDualSim()) {
			msg.extras.put("sim-1",
					String.valueOf(telephonyInfo.simStateSim1));
			msg.extras.put("sim-2",
					String.valueOf(telephonyInfo.simStateSim2));
		}
		msg.extras.put("imsi",
				nullToEmpty(LocaleUtil.getImsi(this.context)));
		msg.extras.put("countryISO",
				nullToEmpty(LocaleUtil.getCountryIso(this.context)));
		msg.extras.put("rom", nullToEmpty(rom));
		msg.extras.put("romVersion",
				nullToEmpty(romVersion));
		// Unlike the other timeout callbacks, this one always runs its final step, so the feedback
		// push handler is unregistered even when the listener is missing or of another type.
		this.requests.addRequest(req, new RequestManager.RequestCallback() {
			@Override
			public final void onTimeout(PendingRequest req) {
				if ((req == null)
						|| (!(req.listener instanceof PostFeedbackListener))) {
					// An empty branch: with no usable listener there is nobody to notify and no
					// timeout is reported.
					;
				} else {
					if (Logger.DEBUG) {
						Logger.verbose("TAG", "");
					}

					PostFeedbackListener listener = (PostFeedbackListener) req.listener;
					try {
						listener.onPostFeedback(13);
					} catch (RemoteException e) {
						e.printStackTrace();
					}

					VipManager.this.reporter.reportTimeout(17, 1,
							528413);
				}

				// Mirrors the unregister in onData, so a timed-out feedback call leaves no handler
				// behind until the next postFeedback registers one.
				VipManager.this.connection.unregPushHandler(528669,
						VipManager.this);
			}
		});
		ByteBuffer data = ProtoCodec.protoToByteBuffer(
				528413, msg);
		this.connection.send(data, 528669);
	}

	@Override
	public final void registerVipListener(final GetGiftRechargeInfoListener listener) {
		if (debug) {
			Logger.verbose("TAG", "");
		}

		// Sends a product-list request; the reply comes back under URI 721289 as a recharge-info
		// list for the stored GetGiftRechargeInfoListener.
		final PendingRequest req = this.requests.newRequest();
		req.listener = listener;
		GetProductListReq msg = new GetProductListReq();
		msg.uid = this.config.getUid();
		msg.appId = this.config.appId();
		msg.seqId = req.seqId;
		if (debug) {
			Logger.info(TAG, "getGiftRechargeInfos msg=" + msg);
		}

		this.requests.addRequest(req, new RequestManager.RequestCallback() {
			@Override
			public final void onTimeout(PendingRequest req) {
				if ((req == null)
						|| (!(req.listener instanceof GetGiftRechargeInfoListener))) {
					return;
				}
					
				GetGiftRechargeInfoListener l = (GetGiftRechargeInfoListener) req.listener;
				try {
					Logger.info(TAG, "getGiftRechargeInfos timeOut");
					// On timeout the listener gets result code 13 and a null list, which it must
					// handle apart from an empty list.
					l.onRechargeInfoList(13, null);
				} catch (RemoteException e) {
					e.printStackTrace();
				}

				VipManager.this.reporter.reportTimeout(17, 1, 721033);
			}
		});
		ByteBuffer data = ProtoCodec.protoToByteBuffer(
				721033, msg);
		this.connection.send(data, 721289);
	}

	@Override
	public final void fetchVipInfo(int[] uids, GetUserVipQueryResultListener listener) {
		// Unlike the other requests, the message carries no uid or appId, only the seqId and the
		// uids to query.
		PendingRequest request = this.requests.newRequest();

		request.listener = listener;

		UidListMessage msg = new UidListMessage();

		msg.seqId = request.seqId;

		// Each uid is boxed into a new list; an empty array sends an empty list.
		List<Integer> uidList = new ArrayList<>();
		for (int uid : uids) {
			uidList.add(Integer.valueOf(uid));
		}
		msg.uids = uidList;

		if (debug) {
			Logger.verbose("TAG", "");
		}

		this.requests.addRequest(request, new RequestManager.RequestCallback() {
			@Override
			public final void onTimeout(PendingRequest req) {
				if ((req == null)
						|| (!(req.listener instanceof GetUserVipQueryResultListener))) {
					return;
				}

				GetUserVipQueryResultListener listener = (GetUserVipQueryResultListener) req.listener;
				try {
					Logger.info(TAG, "getUserVipQuery timeOut");
					listener.onGetUserVipQuery(13, null);
				} catch (RemoteException e) {
					e.printStackTrace();
				}

				VipManager.this.reporter.reportTimeout(17, 1,
						2955);
			}
		});
		// Encoded under URI 2955; the reply is expected under 3211, the case in onData that passes
		// res.vipUserInfos on.
		ByteBuffer data = ProtoCodec.protoToByteBuffer(2955, msg);
		this.connection.send(data, 3211);
	}

	@Override
	public final void fetchVipConfig(String orderId, VerifyPurchaseResultListener listener) {
		if (debug) {
			Logger.verbose("TAG", "");
		}

		// Despite the method name, builds a VerifyPurchaseReq for the order id; the reply under
		// 52619 yields a result code, order id and remaining days.
		PendingRequest request = this.requests.newRequest();

		request.listener = listener;

		VerifyPurchaseReq msg = new VerifyPurchaseReq();

		msg.uid = this.config.getUid();
		msg.appId = this.config.appId();
		msg.seqId = request.seqId;
		msg.platform = 1;
		msg.orderId = orderId;
		msg.timestamp = ((int) (System.currentTimeMillis() / 1000L));

		if (debug) {
			Logger.info(TAG, "verifyPurchase msg=" + msg);
		}

		this.requests.addRequest(request, new RequestManager.RequestCallback() {
			@Override
			public final void onTimeout(PendingRequest req) {
				if ((req == null)
						|| (!(req.listener instanceof VerifyPurchaseResultListener))) {
					return;
				}

				VerifyPurchaseResultListener listener = (VerifyPurchaseResultListener) req.listener;
				try {
					Logger.info(TAG, "verifyPurchase timeOut");
					// Timeout gives result code 13, a null order id and 0 days, the same day count
					// a reply whose end time is less than one day away would produce.
					listener.onVerifyPurchase(13, null, 0);
				} catch (RemoteException e) {
					e.printStackTrace();
				}

				VipManager.this.reporter.reportTimeout(17, 1,
						52363);
			}
		});
		ByteBuffer data = ProtoCodec.protoToByteBuffer(52363, msg);
		this.connection.send(data, 52619);
	}

	@Override
	public final void fetchVipStatus(String orderId, CancelPurchaseOrderResultListener listener) {
		if (debug) {
			Logger.verbose("TAG", "");
		}

		// Despite the method name, builds a CancelPurchaseOrderIdReq; the reply under 52107
		// returns the result code and order id.
		PendingRequest request = this.requests.newRequest();

		request.listener = listener;

		CancelPurchaseOrderIdReq msg = new CancelPurchaseOrderIdReq();

		msg.uid = this.config.getUid();
		msg.appId = this.config.appId();
		msg.seqId = request.seqId;
		msg.platform = 1;
		msg.orderId = orderId;

		if (debug) {
			Logger.info(TAG, "cancelPurchaseOrderId msg=" + msg);
		}

		this.requests.addRequest(request, new RequestManager.RequestCallback() {
			@Override
			public final void onTimeout(PendingRequest req) {
				if ((req == null)
						|| (!(req.listener instanceof CancelPurchaseOrderResultListener))) {
					return;
				}

				CancelPurchaseOrderResultListener listener = (CancelPurchaseOrderResultListener) req.listener;
				try {
					Logger.info(TAG, "cancelPurchaseOrderId timeOut");
					listener.onCancelPurchaseOrder(13, null);
				} catch (RemoteException e) {
					e.printStackTrace();
				}

				VipManager.this.reporter.reportTimeout(17, 1,
						51851);
			}
		});
		ByteBuffer data = ProtoCodec.protoToByteBuffer(
				51851, msg);
		this.connection.send(data,
				52107);
	}

	/**
	 * Used for every device and caller string put into the feedback report, so a null never
	 * reaches the encoder.
	 */
	private static String nullToEmpty(String value) {
		return value == null ? "" : value;
	}
}
