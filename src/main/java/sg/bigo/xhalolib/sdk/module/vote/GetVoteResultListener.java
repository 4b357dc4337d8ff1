/*
 * Carries the outcome of a vote-result request across a Binder boundary: either the vote id,
 * title, total vote count and per-item VoteItem list, or an integer failure code.
 * ResultListenerStub decodes an incoming transaction by its code and calls onResult or onFailure.
 * ResultListenerProxy encodes the same arguments and sends them with a blocking transact. The
 * proxy writes a long, a string, an int and a typed list in that order, and the stub reads them
 * back in the same order, so any new field must go at the same position on both sides.
 */
package sg.bigo.xhalolib.sdk.module.vote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

import sg.bigo.xhalolib.sdk.protocol.vote.VoteItem;

public interface GetVoteResultListener extends IInterface {
    /**
     * @param voteId Vote ID
     * @param title Vote Title
     * @param totalVoteNum number of total votes
     * @param results a list of result for each item
     * @throws RemoteException
     */
    void onResult(long voteId, String title, int totalVoteNum, List<VoteItem> results) throws RemoteException;

    void onFailure(int resCode) throws RemoteException;

    /**
     * Receiving side of the callback; VoteResultListenerWrapper is one subclass of it.
     */
    abstract class ResultListenerStub extends Binder implements GetVoteResultListener {
        static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.vote.IGetVoteResultListener";
        /**
         * These codes are matched in the onTransact switch, and the proxy sends the same
         * constants, so a peer built with other numbers would reach the wrong method.
         */
        static final int TRANSACTION_onResult = 1;
        static final int TRANSACTION_onFailure = 2;

        public ResultListenerStub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onResult: {
                    // Rejects a parcel whose interface token is not DESCRIPTOR before any argument
                    // is read.
                    data.enforceInterface(DESCRIPTOR);
                    long voteId = data.readLong();
                    String title = data.readString();
                    int totalVoteNum = data.readInt();
                    // The list is read last because the proxy writes it after the count; a null
                    // list sent by the proxy arrives as null.
                    List<VoteItem> results = data.createTypedArrayList(VoteItem.CREATOR);
                    this.onResult(voteId, title, totalVoteNum, results);
                    // Lets the proxy's readException return normally, signalling that the call
                    // finished without a Java exception.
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
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        static final class ResultListenerProxy implements GetVoteResultListener {
            private IBinder mRemote;

            ResultListenerProxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public final IBinder asBinder() {
                // Returns the remote Binder, which is what gets written into a parcel when this
                // proxy is passed on.
                return mRemote;
            }

            @Override
            public final void onResult(long voteId, String title, int totalVoteNum, List<VoteItem> results) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(voteId);
                    _data.writeString(title);
                    _data.writeInt(totalVoteNum);
                    _data.writeTypedList(results);
                    this.mRemote.transact(ResultListenerStub.TRANSACTION_onResult, _data, _reply, 0);
                    // Rethrows any exception the remote side reported in the reply.
                    _reply.readException();
                } finally {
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
                    this.mRemote.transact(ResultListenerStub.TRANSACTION_onFailure, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
