/*
 * Runs live-broadcast sessions for a chat room over the svcapi protocol channel. Each public
 * request method builds a packet stamped with a fresh RequestManager sequence number, sends it and
 * arms a timeout. onData decodes the matching responses and server pushes. Responses are routed
 * back to the caller's listener by sequence number, while pushes are acknowledged and relayed
 * through a LiveEventForwarder to the listener set by registerEventListener. The start and stop
 * methods share pendingStart and pendingStop under lock, so a newer start or stop for the same
 * room withdraws the opposite request still queued.
 */
package sg.bigo.xhalolib.sdk.module.chatroom.live;

import android.os.RemoteException;

import androidx.core.util.Pair;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import sg.bigo.svcapi.ProtocolSender;
import sg.bigo.svcapi.RequestManager;
import sg.bigo.svcapi.proto.PushListener;
import sg.bigo.svcapi.stat.NetworkClient;
import sg.bigo.svcapi.stat.StatEvent;
import sg.bigo.xhalolib.sdk.config.AppConfig;
import sg.bigo.xhalolib.sdk.outlet.live.LiveEventForwarder;
import sg.bigo.xhalolib.sdk.outlet.live.LiveEventListener;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;
import sg.bigo.xhalolib.sdk.protocol.chatroom.packets.GetLiveAuthInfoReq;
import sg.bigo.xhalolib.sdk.protocol.chatroom.packets.GetLiveAuthInfoRes;
import sg.bigo.xhalolib.sdk.protocol.chatroom.packets.GetVideoLiveStatusReq;
import sg.bigo.xhalolib.sdk.protocol.chatroom.packets.GetVideoLiveStatusRes;
import sg.bigo.xhalolib.sdk.protocol.chatroom.packets.LiveEndMsgAck;
import sg.bigo.xhalolib.sdk.protocol.chatroom.packets.LiveEndMsgPush;
import sg.bigo.xhalolib.sdk.protocol.chatroom.packets.LiveRemainTimePush;
import sg.bigo.xhalolib.sdk.protocol.chatroom.packets.PushVideoLiveStatus;
import sg.bigo.xhalolib.sdk.protocol.chatroom.packets.StartGameLiveReq;
import sg.bigo.xhalolib.sdk.protocol.chatroom.packets.StartGameLiveRes;
import sg.bigo.xhalolib.sdk.protocol.chatroom.packets.StartVideoLiveReq;
import sg.bigo.xhalolib.sdk.protocol.chatroom.packets.StartVideoLiveRes;
import sg.bigo.xhalolib.sdk.protocol.chatroom.packets.StopVideoLiveReq;
import sg.bigo.xhalolib.sdk.protocol.chatroom.packets.StopVideoLiveRes;
import sg.bigo.xhalolib.sdk.protocol.chatroom.packets.VideoLiveStatusAck;
import sg.bigo.xhalolib.sdk.service.ILiveStatusCallback;
import sg.bigo.xhalolib.sdk.service.IntArrayResultListener;
import sg.bigo.xhalolib.sdk.service.IntResultListener;
import sg.bigo.xhalolib.sdk.util.Logger;
import sg.bigo.xhalolib.sdk.util.MainHandler;

public final class LiveSessionManager extends sg.bigo.xhalolib.sdk.outlet.live.LiveSessionManager.Stub implements
		PushListener {
	/**
	 * Guards pendingStart and pendingStop; only the three start/stop methods take it, and each
	 * does its check and replace inside one block.
	 */
	final Object lock = new Object();
	/**
	 * Sentinel meaning "nothing pending". The checks below test second != 0, so a request whose
	 * sequence number is 0 would never be treated as pending.
	 */
	final Pair<Long, Integer> idlePair = new Pair<Long, Integer>(0L, 0);
	/**
	 * Room id and sequence number of the latest video or game start; it goes back to idlePair only
	 * when a stop for the same room withdraws it.
	 */
	private Pair<Long, Integer> pendingStart = idlePair;
	/**
	 * Begins as the same idlePair object, so both slots start out idle.
	 */
	private Pair<Long, Integer> pendingStop = pendingStart;

	private ProtocolSender client;
	private RequestManager requestMgr;
	private LiveEventForwarder liveNotifier;
	private NetworkClient reporter;
	private AppConfig config;

	public LiveSessionManager(AppConfig config, ProtocolSender client,
			NetworkClient reporter) {
		this.config = config;
		this.client = client;
		this.reporter = reporter;
		// Hands out sequence numbers, keeps the callback for each one and runs the timeouts; it is
		// built on the same client that sends the requests.
		requestMgr = new RequestManager(client, MainHandler.get());
		liveNotifier = new LiveEventForwarder();
		// Registers this object for each of the eight URIs that onData branches on; a URI not
		// registered here never reaches onData.
		this.client.registerPushHandler(2317961, this);
		this.client.registerPushHandler(2327945, this);
		this.client.registerPushHandler(2318729, this);
		this.client.registerPushHandler(2321801, this);
		this.client.registerPushHandler(2321289, this);
		this.client.registerPushHandler(2320265, this);
		this.client.registerPushHandler(2320009, this);
		this.client.registerPushHandler(2319241, this);
	}

	@Override
	public void onData(int uri, ByteBuffer dataBuffer, boolean fromGateway) {
		Logger.verbose("TAG", "");
		// The byte order must be set before any field is read so multi-byte values decode
		// little-endian; gateway frames carry an extra header that has to be skipped first.
		dataBuffer.order(ByteOrder.LITTLE_ENDIAN);
		if (fromGateway) {
			ProtoCodec.skipHeader(dataBuffer);
		}

		if (uri == 2317961) {
			final StartVideoLiveRes res = new StartVideoLiveRes();
			try {
				res.unmarshall(dataBuffer);
			} catch (InvalidProtocolData e) {
				Logger.exception("LiveSessionMgr", "unmarshall PCS_StartVideoLiveRes failed", e);
				return;
			}
			Logger.info("LiveSessionMgr", "startVideoLiveRes:" + res.timestamp + ",res:" + res.resCode + ",remain:" + res.uid);
			// Looks up the caller by the echoed sequence number; with no entry, or a callback of
			// another listener type, the response is dropped silently.
			RequestManager.Request entry = requestMgr.getRequest(res.seqId);
			if (entry == null || !(entry.callback instanceof IntResultListener)) {
				return;
			}
			// On success the value in res.uid is what reaches onResult (the log labels it
			// "remain"); any nonzero resCode is passed unchanged to onError.
			if (res.resCode == 0) {
				try {
					((IntResultListener) entry.callback).onResult(res.uid);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			} else {
				try {
					((IntResultListener) entry.callback).onError(res.resCode);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		} else if (uri == 2327945) {
			StartGameLiveRes res = new StartGameLiveRes();
			try {
				res.unmarshall(dataBuffer);
			} catch (InvalidProtocolData e) {
				Logger.exception("LiveSessionMgr", "unmarshall PCS_StartGameLiveRes failed", e);
				return;
			}
			Logger.info("LiveSessionMgr", "handleStartGameLiveRes:" + res.timestamp + ",res:" + res.resCode);
			RequestManager.Request entry = requestMgr.getRequest(res.seqId);
			if (entry == null || !(entry.callback instanceof IntResultListener)) {
				return;
			}
			// A successful game start reports the constant Integer.MAX_VALUE rather than any field
			// of the response.
			if (res.resCode == 0) {
				try {
					((IntResultListener) entry.callback).onResult(Integer.MAX_VALUE);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			} else {
				try {
					((IntResultListener) entry.callback).onError(res.resCode);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		} else if (uri == 2318729) {
			final StopVideoLiveRes res = new StopVideoLiveRes();
			try {
				res.unmarshall(dataBuffer);
			} catch (InvalidProtocolData e) {
				Logger.exception("LiveSessionMgr", "unmarshall PCS_EndVideoLiveRes failed", e);
				return;
			}
			Logger.info("LiveSessionMgr", "handleStopVideoLiveRes:" + res.timestamp + ",res:" + res.resCode);
			RequestManager.Request entry = requestMgr.getRequest(res.seqId);
			if (entry == null || !(entry.callback instanceof IntArrayResultListener)) {
				return;
			}
			if (res.resCode == 0) {
				try {
					// The caller receives the three values in this fixed order: uid, count, extra.
					int[] result = { res.uid, res.count, res.extra };
					Logger.info("LiveSessionMgr", "handleStopVideoLiveRes succeed:" + res.timestamp + ",extras:"
							+ Arrays.toString(result));
					((IntArrayResultListener) entry.callback).onIntArrayResult(result);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			} else {
				try {
					((IntArrayResultListener) entry.callback).onFailure(res.resCode);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		} else if (uri == 2321801) {
			GetLiveAuthInfoRes res = new GetLiveAuthInfoRes();
			try {
				res.unmarshall(dataBuffer);
			} catch (InvalidProtocolData e) {
				Logger.exception("LiveSessionMgr", "unmarshall PCS_GetLiveAuthInfoRes failed", e);
				return;
			}
			Logger.info("LiveSessionMgr", "handleFetchLiveAuthInfoRes:" + res.timestamp + ",res:" + res.resCode);
			RequestManager.Request entry = requestMgr.getRequest(res.seqId);
			if (entry == null || !(entry.callback instanceof IntArrayResultListener)) {
				return;
			}
			if (res.resCode == 0) {
				try {
					// The caller receives the four values in this fixed order: flag, value, flag2,
					// x.
					int[] result = { res.flag, res.value, res.flag2, res.x };
					Logger.info("LiveSessionMgr", "handleFetchLiveAuthInfoRes succeed:" + res.timestamp + ",extras:"
							+ Arrays.toString(result));
					((IntArrayResultListener) entry.callback).onIntArrayResult(result);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			} else {
				try {
					((IntArrayResultListener) entry.callback).onFailure(res.resCode);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		} else if (uri == 2321289) {
			GetVideoLiveStatusRes res = new GetVideoLiveStatusRes();
			try {
				res.unmarshall(dataBuffer);
			} catch (InvalidProtocolData e) {
				Logger.exception("LiveSessionMgr", "unmarshall PCS_GetVideoLiveStatusRes failed", e);
				return;
			}
			Logger.info("LiveSessionMgr", "handleFetchVideoLiveStatus:" + res.timestamp + ",res:" + res.resCode + ",st:" + res.status
					+ ",roomFlag:" + res.uid + ",seq:" + res.seqId);
			RequestManager.Request entry = requestMgr.getRequest(res.seqId);
			if (entry == null || !(entry.callback instanceof ILiveStatusCallback)) {
				return;
			}
			// On success the status and the uid field (logged as roomFlag) go to onStatus;
			// otherwise resCode goes to onFailure.
			if (res.resCode == 0) {
				try {
					((ILiveStatusCallback) entry.callback).onStatus(res.status, res.uid);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			} else {
				try {
					((ILiveStatusCallback) entry.callback).onFailure(res.resCode);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		} else if (uri == 2320265) {
			LiveEndMsgPush push = new LiveEndMsgPush();
			try {
				push.unmarshall(dataBuffer);
			} catch (InvalidProtocolData e) {
				Logger.exception("LiveSessionMgr", "unmarshall PCS_LiveEndMsgPush failed", e);
				return;
			}
			Logger.info("LiveSessionMgr", "handleLiveEndPush:" + push.uid + "," + push.timestamp + "," + push.reason);
			// The ack echoes uid, timestamp and reason into seqId, timestamp and resCode and is
			// sent with URI 2320521 before the check below, so every decoded push is acknowledged
			// even when nothing is forwarded.
			LiveEndMsgAck ack = new LiveEndMsgAck();
			ack.seqId = push.uid;
			ack.timestamp = push.timestamp;
			ack.resCode = push.reason;
			client.send(ProtoCodec.encode(2320521, ack));
			if (push.reason != config.getUid()) {
				return;
			}
			liveNotifier.onLiveBegin(push.timestamp);
		} else if (uri == 2320009) {
			LiveRemainTimePush push = new LiveRemainTimePush();
			try {
				push.unmarshall(dataBuffer);
			} catch (InvalidProtocolData e) {
				Logger.exception("LiveSessionMgr", "unmarshall PCS_LiveRemainTimePush failed", e);
				return;
			}
			Logger.info("LiveSessionMgr", "handleLiveRemainTimePush:" + push.timestamp + "," + push.uid + ",remain:" + push.remainTime);
			// Remaining-time pushes for any uid other than the signed-in one are ignored after
			// logging.
			if (push.uid != config.getUid()) {
				return;
			}
			liveNotifier.onLiveStatusChanged(push.timestamp, push.remainTime);
		} else if (uri == 2319241) {
			PushVideoLiveStatus status = new PushVideoLiveStatus();
			try {
				status.unmarshall(dataBuffer);
			} catch (InvalidProtocolData e) {
				Logger.exception("LiveSessionMgr", "unmarshall PCS_PushVideoLiveStatus failed", e);
				return;
			}
			Logger.info("LiveSessionMgr", "handleLiveStatusPush:" + status.timestamp + "," + status.status + ",roomflag " + (int) status.timestamp2);
			// The ack copies the push's seqId into timestamp2 along with the timestamp and goes
			// out with URI 2320777; unlike the other pushes, this one is forwarded with no uid
			// filter, with status 1 mapped to true.
			VideoLiveStatusAck ack = new VideoLiveStatusAck();
			ack.timestamp2 = status.seqId;
			ack.timestamp = status.timestamp;
			this.client.send(ProtoCodec.encode(2320777, ack));
			liveNotifier.onLiveModeChanged(status.timestamp, status.status == 1, (int) status.timestamp2);
		}
	}

	@Override
	public void registerEventListener(LiveEventListener listener) {
		Logger.verbose("TAG", "");
		// Only one listener is kept; a second call replaces the first.
		liveNotifier.delegate = listener;
	}
	
	@Override
	public void addSessionListener(long roomId, final IntResultListener listener) {
		// Sends a StartVideoLiveReq for roomId. The callback is stored on the entry before sending
		// so that a fast response can already find it by sequence number.
		RequestManager.Request entry = requestMgr.newRequest();
		entry.callback = listener;
		StartVideoLiveReq req = new StartVideoLiveReq();
		req.seqId = entry.seq;
		req.timestamp = roomId;
		req.uid = config.getUid();
		req.extra = config.getAppId();
		synchronized (lock) {
			// a new start cancels a stop still pending for the same room
			if (pendingStop.first == roomId 
				&& pendingStop.second != 0) {
				// Withdraws the queued stop by its request URI 2318473 and stored sequence number,
				// then resets the slot so the same stop is not withdrawn twice.
				client.removeSend(2318473, pendingStop.second);
				Logger.warn("LiveSessionMgr", "removeSend last stopLive:" + pendingStop.first + "," + pendingStop.second);
				pendingStop = idlePair;
			}
			// Records this start for the room, replacing whatever start was recorded before, for
			// any room.
			pendingStart = new Pair<Long, Integer>(roomId, entry.seq);
		}
		ByteBuffer sendBuffer = ProtoCodec.encode(2317705, req);
		// The second argument is the response URI that onData handles for this request, 2317961.
		client.sendRequest(sendBuffer, 2317961);
		Logger.info("LiveSessionMgr", "startVideoLive:" + roomId + ",seq:" + entry.seq);
		// If no response arrives in time, the caller gets onError(13) and a StatEvent tagged with
		// the request URI is reported.
		requestMgr.startTimeout(entry, new RequestManager.TimeoutCallback() {
			@Override
			public void onTimeout(RequestManager.Request entry) {
				Logger.error("LiveSessionMgr", "startVideoLive timeout, seq:" + entry.seq);
				if (entry.callback instanceof IntResultListener) {
					try {
						((IntResultListener) entry.callback).onError(13);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
				StatEvent ev = new StatEvent(9, 1, 2317705);
				// The mask turns the signed sequence number into its unsigned value, e.g. seq -2
				// is reported as 4294967294.
				ev.put("seqId", String.valueOf(entry.seq & 0xffffffffL));
				reporter.report(ev);
			}
		});
	}

	@Override
	public void removeSessionListener(long roomId, final IntResultListener listener) {
		// Sends a StartGameLiveReq through the same flow as the video start, including the same
		// pendingStart slot, which is why a later stop has to withdraw both start URIs.
		RequestManager.Request entry = requestMgr.newRequest();
		entry.callback = listener;
		StartGameLiveReq req = new StartGameLiveReq();
		req.seqId = entry.seq;
		req.timestamp = roomId;
		req.uid = config.getUid();
		req.extra = config.getAppId();
		synchronized (lock) {
			// a new start cancels a stop still pending for the same room
			if (pendingStop.first == roomId 
				&& pendingStop.second != 0) {
				client.removeSend(2318473, pendingStop.second);
				Logger.warn("LiveSessionMgr", "removeSend last stopLive:" + pendingStop.first + "," + pendingStop.second);
				pendingStop = idlePair;
			}
			pendingStart = new Pair<Long, Integer>(roomId, entry.seq);
		}
		ByteBuffer sendBuffer = ProtoCodec.encode(2327689, req);
		client.sendRequest(sendBuffer, 2327945);
		Logger.info("LiveSessionMgr", "startGameLive:" + roomId + ",seq:" + entry.seq);
		// Timeout handling matches the video start except that the stat event carries the game
		// request URI 2327689.
		requestMgr.startTimeout(entry, new RequestManager.TimeoutCallback() {
			@Override
			public void onTimeout(RequestManager.Request entry) {
				Logger.error("LiveSessionMgr", "startGameLive timeout, seq:" + entry.seq);
				if (entry.callback instanceof IntResultListener) {
					try {
						((IntResultListener) entry.callback).onError(13);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
				StatEvent ev = new StatEvent(9, 1, 2327689);
				ev.put("seqId", String.valueOf(entry.seq & 0xffffffffL));
				reporter.report(ev);
			}
		});
	}

	@Override
	public void addLiveListener(long roomId, final IntArrayResultListener listener) {
		// Sends a StopVideoLiveReq for roomId and records it in pendingStop, first withdrawing a
		// start still queued for the same room.
		RequestManager.Request entry = requestMgr.newRequest();
		entry.callback = listener;
		StopVideoLiveReq req = new StopVideoLiveReq();
		req.seqId = entry.seq;
		req.timestamp = roomId;
		req.uid = config.getUid();
		req.extra = config.getAppId();
		synchronized (lock) {
			// a stop cancels a start still pending for the same room
			if (pendingStart.first == roomId && pendingStart.second != 0) {
				// The recorded start may have come from either start method, so both request URIs
				// are withdrawn with the same sequence number.
				client.removeSend(2317705, pendingStart.second);
				client.removeSend(2327689, pendingStart.second);
				Logger.warn("LiveSessionMgr", "removeSend last startLive:" + pendingStart.first + "," + pendingStart.second);
				pendingStart = idlePair;
			}
			// Records this stop so a later start for the same room can withdraw it.
			pendingStop = new Pair<Long, Integer>(roomId, entry.seq);
		}
		ByteBuffer sendBuffer = ProtoCodec.encode(2318473, req);
		client.sendRequest(sendBuffer, 2318729);
		Logger.info("LiveSessionMgr", "stopVideoLive:" + roomId + ",seq:" + entry.seq);
		// On timeout the array listener gets onFailure(13) and a StatEvent tagged with URI 2318473
		// is reported.
		requestMgr.startTimeout(entry, new RequestManager.TimeoutCallback() {
			@Override
			public void onTimeout(RequestManager.Request entry) {
				Logger.error("LiveSessionMgr", "stopVideoLive timeout,seq:" + entry.seq);
				if (entry.callback instanceof IntArrayResultListener) {
					try {
						((IntArrayResultListener) entry.callback).onFailure(13);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
				StatEvent ev = new StatEvent(9, 1, 2318473);
				ev.put("seqId", String.valueOf(entry.seq & 0xffffffffL));
				reporter.report(ev);
			}
		});
	}

	@Override
	public void removeLiveListener(long roomId, final IntArrayResultListener listener) {
		// Sends a GetLiveAuthInfoReq for roomId. Unlike the start/stop methods it sets no app id,
		// takes no lock and touches neither pending slot.
		RequestManager.Request entry = requestMgr.newRequest();
		entry.callback = listener;
		GetLiveAuthInfoReq req = new GetLiveAuthInfoReq();
		req.seqId = entry.seq;
		req.timestamp = roomId;
		req.uid = config.getUid();
		ByteBuffer sendBuffer = ProtoCodec.encode(2321545, req);
		client.sendRequest(sendBuffer, 2321801);
		Logger.info("LiveSessionMgr", "fetchLiveAuthInfo:" + roomId + ",seq:" + entry.seq);
		// Its timeout only calls onFailure(13); no stat event is reported.
		requestMgr.startTimeout(entry, new RequestManager.TimeoutCallback() {
			@Override
			public void onTimeout(RequestManager.Request entry) {
				if (entry.callback instanceof IntArrayResultListener) {
					try {
						((IntArrayResultListener) entry.callback).onFailure(13);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	@Override
	public void fetchVideoLiveStatus(long roomId, final ILiveStatusCallback callback) {
		// Sends a GetVideoLiveStatusReq carrying the room id, local uid and app id. The result
		// arrives through the 2321289 branch of onData as onStatus or onFailure.
		RequestManager.Request entry = requestMgr.newRequest();
		entry.callback = callback;
		GetVideoLiveStatusReq req = new GetVideoLiveStatusReq();
		req.seqId = entry.seq;
		req.timestamp = roomId;
		req.uid = config.getUid();
		req.extra = config.getAppId();
		ByteBuffer sendBuffer = ProtoCodec.encode(2321033, req);
		client.sendRequest(sendBuffer, 2321289);
		Logger.info("LiveSessionMgr", "fetchVideoLiveStatus:" + roomId + ",seq:" + entry.seq);
		// As with the auth-info request, a timeout only calls onFailure(13) and reports no stat
		// event.
		requestMgr.startTimeout(entry, new RequestManager.TimeoutCallback() {
			@Override
			public void onTimeout(RequestManager.Request entry) {
				if (entry.callback instanceof ILiveStatusCallback) {
					try {
						((ILiveStatusCallback) entry.callback).onFailure(13);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	@Override
	public void setLiveMode(int sid, int threshold) {
		// Sends nothing to the server; it only reports a StatEvent carrying sid and threshold and
		// logs them at error level.
		StatEvent ev = new StatEvent(9, 9, 5064);
		ev.put("sid", String.valueOf(sid));
		ev.put("threshold", String.valueOf(threshold));
		reporter.report(ev);
		Logger.error("LiveSessionMgr", "report no i-frame:" + sid + "," + threshold);
	}
}
