/*
 * Sends vote requests to a server through ProtocolSender and matches each reply to its caller by
 * sequence id. Each request method takes a fresh id from nextSeqId, stores the request with
 * addPending, encodes it and sends it with the reply command it expects. addPending also schedules
 * a timeout. Replies reach onData, which dispatches by command id to a handler that unmarshalls
 * the reply, removes the pending entry and calls the caller's listener. The reply and the timeout
 * both remove the entry under one lock, so whichever comes first acts and the other finds nothing.
 * Server-pushed vote notices skip this bookkeeping and go straight to roomEvents.
 */
package sg.bigo.xhalolib.sdk.module.vote;

import android.content.Context;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.List;

import sg.bigo.svcapi.ProtocolSender;
import sg.bigo.svcapi.proto.PushListener;
import sg.bigo.xhalolib.sdk.config.AppConfig;
import sg.bigo.xhalolib.sdk.module.group.IGroupEventListener;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;
import sg.bigo.xhalolib.sdk.protocol.vote.VoteCastRequest;
import sg.bigo.xhalolib.sdk.protocol.vote.VoteCreateRequest;
import sg.bigo.xhalolib.sdk.protocol.vote.VoteDetailRes;
import sg.bigo.xhalolib.sdk.protocol.vote.VoteDetailResponse;
import sg.bigo.xhalolib.sdk.protocol.vote.VoteHistoryRequest;
import sg.bigo.xhalolib.sdk.protocol.vote.VoteHistoryResponse;
import sg.bigo.xhalolib.sdk.protocol.vote.VoteOptionRequest;
import sg.bigo.xhalolib.sdk.protocol.vote.VoteQueryRequest;
import sg.bigo.xhalolib.sdk.protocol.vote.VoteResultResponse;
import sg.bigo.xhalolib.sdk.protocol.vote.VoteSimpleResponse;
import sg.bigo.xhalolib.sdk.protocol.vote.VoteUserResult;
import sg.bigo.xhalolib.sdk.service.ResultListener;
import sg.bigo.xhalolib.sdk.util.Logger;
import sg.bigo.xhalolib.sdk.util.MainHandler;
import sg.bigo.xhalolib.sdk.util.Timeouts;

/**
 * Acts as the vote service stub and as the push listener for every command id registered in the
 * constructor.
 */
public class VoteManager2 extends VoteManager.VoteManagerStub implements PushListener {
	
	public static final String TAG = VoteManager2.class.getSimpleName();
	
	private Context context;
	private AppConfig config;
	private ProtocolSender protocolClient;
	/**
	 * Used only by addPending, to schedule the timeout check for each request.
	 */
	private Handler handler = MainHandler.getHandler();
	/** The room events' listener (the group module's), told of a vote made in the user's room. */
	public volatile IGroupEventListener roomEvents;

	/**
	 * The five reply ids registered here must match the ids given to send and the cases in onData;
	 * drop one and its replies never reach onData, so every such request ends by timeout.
	 */
	public VoteManager2(Context ctx, AppConfig config, ProtocolSender protocolClient) {
		this.context = ctx;
		this.config = config;
		this.protocolClient = protocolClient;
		this.protocolClient.register(1050253, this);// 发起投票回包
		this.protocolClient.register(1051277, this); // 投票回包
		this.protocolClient.register(1051789, this);// 拉取投票历史回包
		this.protocolClient.register(1052301, this); // 获取投票详情回包
		this.protocolClient.register(1053069, this); // 删除投票回包
		this.protocolClient.register(VoteDetailRes.uri, this); // a vote made in the room
	}
	
	/**
	 * Zero means not yet seeded; nextSeqId seeds it on first use.
	 */
	private int seqId = 0;

	/**
	 * On first use, seeds from the login timestamp, or from the current time in milliseconds cut
	 * to int if that is zero; after that it adds one. For example, loginTS 5000 gives 5000, then
	 * 5001, then 5002. Past Integer.MAX_VALUE the value wraps to negative, and if it ever lands on
	 * 0 the following call reseeds. Synchronized so concurrent requests never share an id.
	 */
	private synchronized int nextSeqId() {
		if (seqId == 0) {
			seqId = config.loginInfo.loginTS;
			if (seqId == 0) {
				seqId = (int) System.currentTimeMillis();
			}
		} else {
			seqId++;
		}
		return seqId;
	}
	
	/** 发送请求 */
	@Override
	public final void createVote(long roomId, String title, List<String> options,
			final ResultListener listener) {
		final VoteCreateRequest req = new VoteCreateRequest();
		req.uid = config.getUid();
		req.appId = config.getAppId();
		req.seqId = nextSeqId();
		req.roomId = roomId;
		req.title = title;
		req.options = options;
		
		if (Logger.debugEnabled) {
			Logger.debug("TAG", "");
		}
		
		// Copied into a final local so the anonymous timeout callback can log it.
		final int seqId = req.seqId;
		// Runs only from the timeout runnable in addPending; a real reply goes to listener
		// directly through pending.callback.
		DefaultVoteCallback callback = new DefaultVoteCallback() {
			@Override
			public void onFailure(int errCode) throws RemoteException {
				Logger.warn(TAG, " launchNewVote timeout " + seqId);
				listener.onFailure(errCode);
			};
		};
		// Registered before sending, so a reply that arrives at once still finds its pending
		// entry.
		addPending(req.seqId, req, callback, listener);
		// Encoded under the request command id but sent naming the reply id, which onData later
		// dispatches on.
		ByteBuffer binData = ProtoCodec.encode(1049997, req);
		this.protocolClient.send(binData, 1050253);
	}
	
	/** 发送请求 */
	@Override
	public final void queryVoteStatus(long roomId, long voteId, int optionId, 
			final ResultListener listener) {
		// Carries roomId, voteId and optionId; its reply is handled by handleVoteRes, which
		// reports only success or the failure code.
		final VoteOptionRequest req = new VoteOptionRequest();
		req.appId = config.getAppId();
		req.seqId = nextSeqId();
		req.roomId = roomId;
		req.voteId = voteId;
		req.optionId = optionId;

		if (Logger.debugEnabled) {
			Logger.debug("TAG", "");
		}
		
		final int seqId = req.seqId;
		DefaultVoteCallback callback = new DefaultVoteCallback() {
			@Override
			public void onFailure(int errCode) throws RemoteException {
				Logger.warn(TAG, " commitVote timeout " + seqId);
				listener.onFailure(errCode);
			};
		};
		addPending(req.seqId, req, callback, listener);
		ByteBuffer binData = ProtoCodec.encode(1051021, req);
		this.protocolClient.send(binData, 1051277);
	}
	
	/** 发送请求 */
	@Override
	public final void queryVoteHistory(long roomId, int offset, int pageSize, 
			final GetVoteHistoryListener listener) {
		// The GetVoteHistoryListener is stored as the pending callback, which is what lets
		// handleGetVoteHistoryRes pass its instanceof check and deliver the history list.
		final VoteHistoryRequest req = new VoteHistoryRequest();
		req.appId = config.getAppId();
		req.seqId = nextSeqId();
		req.roomId = roomId;
		req.offset = offset;
		req.pageSize = pageSize;
		
		if (Logger.debugEnabled) {
			Logger.debug("TAG", "");
		}
		
		final int seqId = req.seqId;
		DefaultVoteCallback callback = new DefaultVoteCallback() {
			@Override
			public void onFailure(int errCode) throws RemoteException {
				Logger.warn(TAG, " getVoteHistory timeout " + seqId);
				listener.onFailure(errCode);
			}
		};
		// The timeout callback and the reply path both end at listener.onFailure, so callers see
		// one failure path whichever occurs.
		addPending(req.seqId, req, callback, listener);
		ByteBuffer binData = ProtoCodec.encode(1051533, req);
		this.protocolClient.send(binData, 1051789);
	}
	
	/** 发送请求 */
	@Override
	public final void queryVoteResult(long roomId, long voteId, 
			final GetVoteResultListener listener) {
		// Its reply goes to handleGetVoteResultRes, which on success passes the vote id, title,
		// timestamp and items to the listener.
		final VoteCastRequest req = new VoteCastRequest();
		req.appId = config.getAppId();
		req.seqId = nextSeqId();
		req.roomId = roomId;
		req.voteId = voteId;
		
		if (Logger.debugEnabled) {
			Logger.debug("TAG", "");
		}
		
		final int seqId = req.seqId;
		DefaultVoteCallback callback = new DefaultVoteCallback() {
			@Override
			public void onFailure(int errCode) throws RemoteException {
				Logger.warn(TAG, " getVoteResult timeout " + seqId);
				listener.onFailure(errCode);
			}
		};
		addPending(req.seqId, req, callback, listener);
		ByteBuffer binData = ProtoCodec.encode(1052045, req);
		this.protocolClient.send(binData, 1052301);
	}
	
	/** 发送请求 */
	@Override
	public final void fetchVoteInfo(long roomId, long voteId, 
			final ResultListener listener) {
		// Unlike the other queries, this request also carries the user's uid; its reply is handled
		// by handleDelVoteRecordRes, which reports only success or a code.
		final VoteQueryRequest req = new VoteQueryRequest();
		req.appId = config.getAppId();
		req.seqId = nextSeqId();
		req.uid = config.getUid();
		req.roomId = roomId;
		req.voteId = voteId;
		
		if (Logger.debugEnabled) {
			Logger.debug("TAG", "");
		}
		
		final int seqId = req.seqId;
		DefaultVoteCallback callback = new DefaultVoteCallback() {
			@Override
			public void onFailure(int errCode) throws RemoteException {
				Logger.warn(TAG, " deleteVoteRecord timeout " + seqId);
				listener.onFailure(errCode);
			}
		};
		addPending(req.seqId, req, callback, listener);
		ByteBuffer binData = ProtoCodec.encode(1052813, req);
		this.protocolClient.send(binData, 1053069);
	}

	@Override
	public final void onData(int cmdId, ByteBuffer body,
			boolean skipHeader) {
		// Byte order must be set before any read, including the header skip, or every multi-byte
		// field decodes wrongly.
		body.order(ByteOrder.LITTLE_ENDIAN);
		if (skipHeader) {
			ProtoCodec.skipHeader(body);
		}
		
		// Ids this class never registered fall to default and are dropped.
		switch (cmdId) {
		case 1050253:
			handleVoteLaunchRes(body);
			break;
		case 1051277:
			handleVoteRes(body);
			break;
		case 1051789:
			handleGetVoteHistoryRes(body);
			break;
		case 1052301:
			handleGetVoteResultRes(body);
			break;
		case 1053069:
			handleDelVoteRecordRes(body);
			break;
		case VoteDetailRes.uri:
			handleVoteNotify(body);
			break;
		default:
			break;
		}
	}
	
	/** 发起新投票回包 */
	private void handleVoteLaunchRes(ByteBuffer body) {
		VoteUserResult response = new VoteUserResult();
		try {
			response.unmarshall(body);
			
			if (Logger.debugEnabled) {
				Logger.debug("TAG", "");
			}
			
			// Null here means the timeout already fired and reported failure, or the id was never
			// sent by this instance, so the reply is dropped.
			PendingRequest pending = this.removePending(response.seqId);
			if (pending == null) {
				Logger.warn(TAG, " handleVoteLaunchRes return for seqId("+response.seqId+") not find.");
				return;
			}
			
			// The instanceof check guards the cast; a pending entry whose caller object is another
			// type is only logged.
			if (pending.callback != null && pending.callback instanceof ResultListener) {
				try {
					ResultListener l = (ResultListener) pending.callback;
					// Only 200 counts as success; any other code is passed to onFailure unchanged.
					if (response.resCode == 200) {
						l.onSuccess();
					} else {
						l.onFailure(response.resCode);
					}
				} catch (RemoteException e) {
					e.printStackTrace();
				}
				
			} else {
				Logger.warn(TAG, "handleVoteLaunchRes empty dataListener");
			}
		} catch (InvalidProtocolData e) {
			e.printStackTrace();
			Logger.error(TAG, "PCS_VoteLaunchRes unmarshall error.", e);
		}
	}
	
	/** 用户投票回包 */
	private void handleVoteRes(ByteBuffer body) {
		VoteSimpleResponse response = new VoteSimpleResponse();
		try {
			response.unmarshall(body);
			
			if (Logger.debugEnabled) {
				Logger.debug("TAG", "");
			}
			
			// Same matching as the other handlers: the entry is removed first, so a later timeout
			// for this id finds nothing and stays silent.
			PendingRequest pending = this.removePending(response.seqId);
			if (pending == null) {
				Logger.warn(TAG, " handleVoteRes return for seqId("+response.seqId+") not find.");
				return;
			}
			
			if (pending.callback != null && pending.callback instanceof ResultListener) {
				try {
					ResultListener l = (ResultListener) pending.callback;
					if (response.resCode == 200) {
						l.onSuccess();
					} else {
						l.onFailure(response.resCode);
					}
				} catch (RemoteException e) {
					e.printStackTrace();
				}
				
			} else {
				Logger.warn(TAG, "handleVoteRes empty dataListener");
			}
		} catch (InvalidProtocolData e) {
			e.printStackTrace();
			Logger.error(TAG, "PCS_VoteRes unmarshall error.", e);
		}
	}
	
	/** 拉取投票历史回包 */
	private void handleGetVoteHistoryRes(ByteBuffer buffer) {
		VoteHistoryResponse response = new VoteHistoryResponse();
		try {
			response.unmarshall(buffer);
			
			if (Logger.debugEnabled) {
				Logger.debug("TAG", "");
			}
			
			PendingRequest pending = this.removePending(response.seqId);
			if (pending == null) {
				Logger.warn(TAG, " handleGetVoteHistoryRes return for seqId("+response.seqId+") not find.");
				return;
			}
			
			// Requires the caller object to be a GetVoteHistoryListener; queryVoteHistory is the
			// shown method that stores one.
			if (pending.callback != null && pending.callback instanceof GetVoteHistoryListener) {
				try {
					GetVoteHistoryListener l = (GetVoteHistoryListener) pending.callback;
					if (response.resCode == 200) {
						// The list is handed over exactly as unmarshalled, with no copy or
						// filtering.
						l.onHistoryLoaded(response.voteHistoryList);
					} else {
						l.onFailure(response.resCode);
					}
				} catch (RemoteException e) {
					e.printStackTrace();
				}
				
			} else {
				Logger.warn(TAG, "handleGetVoteHistoryRes empty dataListener");
			}
		} catch (InvalidProtocolData e) {
			e.printStackTrace();
			Logger.error(TAG, "PCS_GetVoteHistoryRes unmarshall error.", e);
		}
	}
	
	/** 获取投票详情回包 */
	private void handleGetVoteResultRes(ByteBuffer buffer) {
		VoteDetailResponse response = new VoteDetailResponse();
		try {
			response.unmarshall(buffer);
			
			if (Logger.debugEnabled) {
				Logger.debug("TAG", "");
			}
			
			PendingRequest pending = this.removePending(response.seqId);
			if (pending == null) {
				Logger.warn(TAG, " handleGetVoteResultRes return for seqId("+response.seqId+") not find.");
				return;
			}
			
			// Requires a GetVoteResultListener, as stored by queryVoteResult.
			if (pending.callback != null && pending.callback instanceof GetVoteResultListener) {
				try {
					GetVoteResultListener l = (GetVoteResultListener) pending.callback;
					if (response.resCode == 200) {
						// All four values come straight from the reply; none is checked before
						// delivery.
						l.onResult(response.voteId, response.voteTitle, 
								response.timestamp, response.items);
					} else {
						l.onFailure(response.resCode);
					}
				} catch (RemoteException e) {
					e.printStackTrace();
				}
				
			} else {
				Logger.warn(TAG, "handleGetVoteResultRes empty dataListener");
			}
		} catch (InvalidProtocolData e) {
			e.printStackTrace();
			Logger.error(TAG, "PCS_GetVoteResultRes unmarshall error.", e);
		}
	}
	
	/** 删除投票回包 */
	private void handleDelVoteRecordRes(ByteBuffer body) {
		VoteResultResponse response = new VoteResultResponse();
		try {
			response.unmarshall(body);
			
			if (Logger.debugEnabled) {
				Logger.debug("TAG", "");
			}
			
			// Matched by seqId alone, so any request whose reply arrives under this command id
			// ends here.
			PendingRequest pending = this.removePending(response.seqId);
			if (pending == null) {
				Logger.warn(TAG, " handleDelVoteRecordRes return for seqId("+response.seqId+") not find.");
				return;
			}
			
			if (pending.callback != null && pending.callback instanceof ResultListener) {
				try {
					ResultListener l = (ResultListener) pending.callback;
					if (response.resCode == 200) {
						l.onSuccess();
					} else {
						l.onFailure(response.resCode);
					}
				} catch (RemoteException e) {
					e.printStackTrace();
				}
				
			} else {
				Logger.warn(TAG, "handleGetVoteResultRes empty dataListener");
			}
		} catch (InvalidProtocolData e) {
			e.printStackTrace();
			Logger.error(TAG, "PCS_DelVoteRecordRes unmarshall error.", e);
		}
	}
	
	/** A vote made in the room: its id, duration, title, options and version go to the room's listener. */
	private void handleVoteNotify(ByteBuffer body) {
		VoteDetailRes notify = new VoteDetailRes();
		try {
			notify.unmarshall(body);
			// Read once into a local so a concurrent change to the volatile field cannot null it
			// between the check and the call.
			IGroupEventListener l = roomEvents;
			if (l != null) {
				// Not matched to any pending request; a notice with no listener set is dropped
				// silently.
				l.onTagsUpdated(notify.voteId, notify.duration, notify.title, notify.options, notify.version);
			}
		} catch (InvalidProtocolData | java.nio.BufferUnderflowException e) {
			Logger.error(TAG, "PCS_VoteNotify unmarshall error.", e);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/** 设置超时 */
	private void addPending(int seqId, Object req, 
			ResultListener callback, Object userData) {
		// listener holds the timeout callback and callback holds the caller's own listener; the
		// reply handlers use only callback and the timeout uses only listener.
		PendingRequest p = new PendingRequest();
		p.seqId = seqId;
		p.request = req;
		p.listener = callback;
		p.callback = userData;
		
		// The map is shared by request methods, reply handlers and the timeout runnable, so every
		// access locks it.
		synchronized (pendingRequests) {
			pendingRequests.put(p.seqId, p);
		}
		
		// After Timeouts.REQUEST_TIMEOUT the runnable removes the entry; if a reply removed it
		// first, the removal returns null and nothing is reported.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				PendingRequest f = null;
				synchronized (pendingRequests) {
					f = pendingRequests.remove(seqId);
				}
				if (f != null) {
					// Masking prints the id as unsigned, so a seqId of -1 shows as 4294967295.
					Logger.error(TAG, " timeout seqId:" + (seqId & 0xffffffffL) + " [" + VoteManager2.this + "]");
					try {
						if (f.listener != null) {
							// Goes through the DefaultVoteCallback, which logs and forwards the
							// code to the caller's listener.
							f.listener.onFailure(13);
						}
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
			}
		}, Timeouts.REQUEST_TIMEOUT);
	}
	
	/**
	 * Returns null when the id is absent, either already timed out or already answered.
	 */
	private PendingRequest removePending(int seqId) {
		synchronized (pendingRequests) {
			return pendingRequests.remove(seqId);
		}
	}
	
	/**
	 * Keyed by seqId; putting an id already present replaces the earlier entry, whose caller would
	 * then never hear back.
	 */
	private final HashMap<Integer, PendingRequest> pendingRequests = new HashMap<Integer, VoteManager2.PendingRequest>();
	
	/**
	 * One outstanding request: its id, the request object, the timeout callback and the caller's
	 * listener.
	 */
	static final class PendingRequest {
		int seqId;
		Object request;
		ResultListener listener;
		Object callback;
	}
	
	/** 
	 * 超时回调的基类，只处理失败。
	 */
	abstract class DefaultVoteCallback implements ResultListener {
		// 成功由回包处理，此处不做任何事
		@Override
		public final void onSuccess() {
		}
		/**
		 * These callbacks are only called directly within this class and are never handed across a
		 * binder, so no binder is returned.
		 */
		@Override
		public IBinder asBinder() {
			return null;
		}
	}
}
