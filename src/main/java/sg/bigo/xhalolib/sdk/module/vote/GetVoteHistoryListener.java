/*
 * Carries the result of a vote-history request back across a Binder boundary, either as a list of
 * VoteHistoryInfo records or as an integer failure code. HistoryListenerStub is the receiving
 * side: it checks the interface token, reads the arguments for the transaction code and calls the
 * matching abstract method. HistoryListenerProxy is the sending side: it writes the same token and
 * arguments in the same order and makes a blocking transact call. Both sides must agree on
 * DESCRIPTOR and the two transaction codes, or calls between processes break.
 */
package sg.bigo.xhalolib.sdk.module.vote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

import sg.bigo.xhalolib.sdk.protocol.vote.VoteHistoryInfo;

public interface GetVoteHistoryListener extends IInterface {
    /**
     * @param histories List of VoteHistoryInfo
     * @throws RemoteException
     */
    void onHistoryLoaded(List<VoteHistoryInfo> histories) throws RemoteException;

    void onFailure(int resCode) throws RemoteException;

    /**
     * Receiving side of the callback; a subclass implements the two methods and is handed out as
     * the Binder object itself.
     */
    abstract class HistoryListenerStub extends Binder implements GetVoteHistoryListener {
        static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.vote.IGetVoteHistoryListener";
        static final int TRANSACTION_onHistoryLoaded = 1;
        static final int TRANSACTION_onFailure = 2;

        public HistoryListenerStub() {
            // Registers this object under DESCRIPTOR, so a queryLocalInterface lookup in the same
            // process returns it directly instead of a proxy.
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onHistoryLoaded: {
                    data.enforceInterface(DESCRIPTOR);
                    // A list the sender wrote as null comes back as null here, so implementations
                    // of onHistoryLoaded must accept a null list.
                    List<VoteHistoryInfo> voteHistories = data.createTypedArrayList(VoteHistoryInfo.CREATOR);
                    this.onHistoryLoaded(voteHistories);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onFailure: {
                    data.enforceInterface(DESCRIPTOR);
                    int resCode = data.readInt();
                    this.onFailure(resCode);
                    reply.writeNoException();
                    return true;
                }
            }
            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        static final class HistoryListenerProxy implements GetVoteHistoryListener {
            private IBinder mRemote;

            HistoryListenerProxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return mRemote;
            }

            @Override
            public final void onHistoryLoaded(List<VoteHistoryInfo> histories) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeTypedList(histories);
                    // Flags 0 makes this a two-way call that blocks until the remote onTransact
                    // returns.
                    this.mRemote.transact(HistoryListenerStub.TRANSACTION_onHistoryLoaded, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Recycling in finally returns both parcels to the pool even when transact or
                    // readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final void onFailure(int resCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(resCode);
                    this.mRemote.transact(HistoryListenerStub.TRANSACTION_onFailure, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

    }
}
