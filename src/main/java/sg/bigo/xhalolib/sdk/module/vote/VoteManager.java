/*
 * Defines the cross-process entry point for vote operations: creating a vote, querying a vote's
 * status, paging through vote history, fetching a vote's results and fetching vote info. Callers
 * get a VoteManager from VoteManagerStub.asInterface, which returns the stub itself in the same
 * process or a VoteManagerProxy for a remote Binder. The proxy flattens each call's arguments and
 * its callback Binder into a parcel, and VoteManagerStub.onTransact reads them back in the same
 * order and calls the implementation. The reply only records whether the call threw; results
 * travel solely through the callback object passed in.
 */
package sg.bigo.xhalolib.sdk.module.vote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

import sg.bigo.xhalolib.sdk.service.ResultListener;

public interface VoteManager extends IInterface {
    void createVote(long sid, String title, List<String> items, ResultListener resultListener) throws RemoteException;

    void queryVoteStatus(long voteId, long targetUid, int voteType, ResultListener resultListener) throws RemoteException;

    void queryVoteHistory(long sid, int offset, int limit, GetVoteHistoryListener historyListener) throws RemoteException;

    void queryVoteResult(long sid, long voteId, GetVoteResultListener resultListener) throws RemoteException;

    void fetchVoteInfo(long voteId, long targetUid, ResultListener resultListener) throws RemoteException;

    /**
     * Receiving side of the manager; an implementation subclasses it and supplies the five
     * operations.
     */
    abstract class VoteManagerStub extends Binder implements VoteManager {
        static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.vote.IVoteManager";
        /**
         * Codes 1 to 5 select the method in onTransact; proxy and stub both read these constants,
         * but a peer built with other numbers would reach the wrong method.
         */
        static final int TRANSACTION_createVote = 1;
        static final int TRANSACTION_queryVoteStatus = 2;
        static final int TRANSACTION_queryVoteHistory = 3;
        static final int TRANSACTION_queryVoteResult = 4;
        static final int TRANSACTION_fetchVoteInfo = 5;

        public VoteManagerStub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an VoteManager interface,
         * generating a proxy if needed.
         */
        public static VoteManager asInterface(IBinder obj) {
            // A null Binder yields a null manager rather than a proxy.
            if (obj == null) {
                return null;
            }
            // In the caller's own process the Binder is the stub itself, so it is returned as is
            // and calls stay direct, without any parceling.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof VoteManager) {
                return (VoteManager) iin;
            }
            // Any other Binder, including one whose local interface is of another type, gets
            // wrapped in a proxy.
            return new VoteManagerProxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers Binder's interface query with the descriptor, so the peer can confirm
                // which interface it reached.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_createVote: {
                    data.enforceInterface(DESCRIPTOR);
                    long sid = data.readLong();
                    String title = data.readString();
                    // Pairs with writeStringList in the proxy; a null list comes back as null.
                    List<String> items = data.createStringArrayList();
                    // The callback arrives as a raw Binder and is turned into a ResultListener by
                    // that type's own asInterface.
                    ResultListener resultListener = ResultListener.Stub.asInterface(data.readStrongBinder());
                    this.createVote(sid, title, items, resultListener);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_queryVoteStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    // The first long read here is the value the proxy writes as voteId, whatever
                    // the local name.
                    long sid = data.readLong();
                    long targetUid = data.readLong();
                    int voteType = data.readInt();
                    ResultListener resultListener = ResultListener.Stub.asInterface(data.readStrongBinder());
                    this.queryVoteStatus(sid, targetUid, voteType, resultListener);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_queryVoteHistory: {
                    data.enforceInterface(DESCRIPTOR);
                    long sid = data.readLong();
                    int offset = data.readInt();
                    int limit = data.readInt();
                    // The history callback is resolved inline rather than through an asInterface
                    // helper; a null Binder leaves it null.
                    GetVoteHistoryListener historyListener = null;
                    IBinder binder = data.readStrongBinder();
                    if (binder != null) {
                        // Same-process callers get their own listener object back, so the stub
                        // calls it directly.
                        IInterface iface = binder.queryLocalInterface(GetVoteHistoryListener.HistoryListenerStub.DESCRIPTOR);
                        if (iface != null && iface instanceof GetVoteHistoryListener) {
                            historyListener = (GetVoteHistoryListener) iface;
                        } else {
                            // A callback from another process is wrapped, so calls on it become
                            // transactions back to that process.
                            historyListener = new GetVoteHistoryListener.HistoryListenerStub.HistoryListenerProxy(binder);
                        }
                    }
                    this.queryVoteHistory(sid, offset, limit, historyListener);
                    // Only the success of the call itself is written here; the history arrives
                    // later through the listener.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_queryVoteResult: {
                    data.enforceInterface(DESCRIPTOR);
                    long sid = data.readLong();
                    long voteId = data.readLong();
                    // Resolved the same way as the history listener: null stays null, a local
                    // object is used directly, and anything else gets a proxy.
                    GetVoteResultListener resultListener = null;
                    IBinder binder = data.readStrongBinder();
                    if (binder != null) {
                        IInterface iface = binder.queryLocalInterface(GetVoteResultListener.ResultListenerStub.DESCRIPTOR);
                        if (iface != null && iface instanceof GetVoteResultListener) {
                            resultListener = (GetVoteResultListener) iface;
                        } else {
                            resultListener = new GetVoteResultListener.ResultListenerStub.ResultListenerProxy(binder);
                        }
                    }
                    this.queryVoteResult(sid, voteId, resultListener);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_fetchVoteInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    long voteId = data.readLong();
                    long targetUid = data.readLong();
                    ResultListener resultListener = ResultListener.Stub.asInterface(data.readStrongBinder());
                    this.fetchVoteInfo(voteId, targetUid, resultListener);
                    reply.writeNoException();
                    return true;
                }
            }
            // Any code other than the interface query and 1 to 5 goes to Binder's default
            // handling.
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Client side, used when the manager lives in another process; each method writes the
         * token, its arguments in declaration order and the callback Binder, then blocks on
         * transact.
         */
        static final class VoteManagerProxy implements VoteManager {
            private IBinder mRemote;

            VoteManagerProxy(IBinder remote) {
                // Holds the remote Binder for the proxy's lifetime; every call goes through it.
                mRemote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return mRemote;
            }

            @Override
            public final void createVote(long sid, String title, List<String> items, ResultListener resultListener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(sid);
                    _data.writeString(title);
                    _data.writeStringList(items);
                    // A null listener is sent as a null Binder rather than causing a
                    // NullPointerException.
                    _data.writeStrongBinder((resultListener != null) ? resultListener.asBinder() : null);
                    // Blocks the calling thread until the remote onTransact for this code returns.
                    this.mRemote.transact(VoteManagerStub.TRANSACTION_createVote, _data, _reply, 0);
                    // Rethrows any exception the remote side recorded in the reply.
                    _reply.readException();
                } finally {
                    // Both parcels go back to the pool in finally, even when transact throws
                    // RemoteException.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final void queryVoteStatus(long voteId, long targetUid, int voteType, ResultListener resultListener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(voteId);
                    _data.writeLong(targetUid);
                    _data.writeInt(voteType);
                    _data.writeStrongBinder((resultListener != null) ? resultListener.asBinder() : null);
                    this.mRemote.transact(VoteManagerStub.TRANSACTION_queryVoteStatus, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final void queryVoteHistory(long sid, int offset, int limit, GetVoteHistoryListener historyListener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(sid);
                    _data.writeInt(offset);
                    _data.writeInt(limit);
                    // When a VoteHistoryListenerWrapper is passed, its asBinder returns the
                    // wrapper itself, so the remote callback lands in the wrapper.
                    _data.writeStrongBinder((historyListener != null) ? historyListener.asBinder() : null);
                    this.mRemote.transact(VoteManagerStub.TRANSACTION_queryVoteHistory, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final void queryVoteResult(long sid, long voteId, GetVoteResultListener resultListener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(sid);
                    _data.writeLong(voteId);
                    // A null listener is allowed here; the stub then calls queryVoteResult with a
                    // null listener.
                    _data.writeStrongBinder((resultListener != null) ? resultListener.asBinder() : null);
                    this.mRemote.transact(VoteManagerStub.TRANSACTION_queryVoteResult, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final void fetchVoteInfo(long voteId, long targetUid, ResultListener resultListener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(voteId);
                    _data.writeLong(targetUid);
                    _data.writeStrongBinder((resultListener != null) ? resultListener.asBinder() : null);
                    this.mRemote.transact(VoteManagerStub.TRANSACTION_fetchVoteInfo, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
