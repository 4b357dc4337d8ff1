/*
 * Defines a Binder IPC contract for sending statistics reports to another process. The stub runs
 * on the receiving side and maps each incoming transaction code to one of the abstract report
 * methods. The proxy runs on the calling side, writes the arguments into a Parcel in a fixed order
 * and sends them to the remote binder. Both sides must agree on the codes 1 to 6, the argument
 * order and the descriptor string. Codes 1 to 4 wait for a reply and rethrow remote exceptions,
 * while codes 5 and 6 are sent one-way and return without waiting.
 */
package sg.bigo.xhalolib.sdk.stat;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.outlet.live.livestat.PAudienceLiveStat;
import sg.bigo.xhalolib.sdk.outlet.live.livestat.POwnerLiveStat;

/**
 * Each method is one remote call. Its transaction code is fixed by the stub's switch and by the
 * matching proxy method, so reordering or adding methods means changing both sides together.
 */
public interface IStatManager extends IInterface {
    void getStatLog() throws RemoteException;

    int getCommonInfo() throws RemoteException;

    void reportAudienceLiveStat(PAudienceLiveStat stat) throws RemoteException;

    void reportEvent(int type, int eventId, int subEventId, int eventType, String reserved) throws RemoteException;

    void reportGroupCall(int category, GroupCallStat stat) throws RemoteException;

    void reportOwnerLiveStat(POwnerLiveStat stat) throws RemoteException;
    /**
     * Receiving side of the contract: a service subclasses this and implements the report methods,
     * and the Binder framework delivers incoming transactions to onTransact.
     */
    public static abstract class StatManagerStub extends Binder implements IStatManager {

        /**
         * Returns the local object when the binder lives in this process and implements
         * IStatManager. Otherwise it wraps the binder in a proxy that marshals every call. A null
         * binder gives null.
         */
        public static IStatManager asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // The descriptor must be the same string passed to attachInterface in the constructor,
            // or a same-process caller would fall through to the proxy.
            IInterface queryLocalInterface = iBinder.queryLocalInterface("sg.bigo.xhalolib.sdk.stat.IStatManager");
            return (queryLocalInterface == null || !(queryLocalInterface instanceof IStatManager)) ? new StatManagerProxy(iBinder) : (IStatManager) queryLocalInterface;
        }

        public StatManagerStub() {
            // Registers this object under the descriptor so queryLocalInterface in asInterface can
            // find it and skip marshalling for in-process callers.
            attachInterface(this, "sg.bigo.xhalolib.sdk.stat.IStatManager");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Codes here must equal the ones used by the proxy methods below, for example
            // reportEvent uses 2 on both sides.
            switch (code) {
                case 1:
                    // Rejects a parcel whose interface token differs from this descriptor before
                    // any argument is read.
                    data.enforceInterface("sg.bigo.xhalolib.sdk.stat.IStatManager");
                    int _result = getCommonInfo();
                    // The proxy's readException consumes this header before reading the int
                    // result, so the header must be written first.
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                case 2:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.stat.IStatManager");
                    // Java evaluates the arguments left to right, so the four ints and the string
                    // are read in the same order the proxy writes them.
                    reportEvent(data.readInt(), data.readInt(), data.readInt(), data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                case 3:
                    data.enforceInterface("sg.bigo.xhalolib.sdk.stat.IStatManager");
                    getStatLog();
                    reply.writeNoException();
                    return true;
                case 4:
                    GroupCallStat _arg1;
                    data.enforceInterface("sg.bigo.xhalolib.sdk.stat.IStatManager");
                    int _arg0 = data.readInt();
                    // A leading int of 0 marks a null argument and any other value means a
                    // parcelable follows; the proxy writes 1 or 0.
                    if (data.readInt() != 0) {
                        _arg1 = GroupCallStat.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    reportGroupCall(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                case 5:
                    POwnerLiveStat ownerStat;
                    data.enforceInterface("sg.bigo.xhalolib.sdk.stat.IStatManager");
                    if (data.readInt() != 0) {
                        ownerStat = POwnerLiveStat.CREATOR.createFromParcel(data);
                    } else {
                        ownerStat = null;
                    }
                    reportOwnerLiveStat(ownerStat);
                    // No reply header is written because the proxy sends this code one-way and
                    // passes no reply parcel.
                    return true;
                case 6:
                    PAudienceLiveStat audienceStat;
                    data.enforceInterface("sg.bigo.xhalolib.sdk.stat.IStatManager");
                    if (data.readInt() != 0) {
                        audienceStat = PAudienceLiveStat.CREATOR.createFromParcel(data);
                    } else {
                        audienceStat = null;
                    }
                    reportAudienceLiveStat(audienceStat);
                    return true;
                // Answers the framework's descriptor query with the same string the proxy writes
                // as its interface token.
                case INTERFACE_TRANSACTION:
                    reply.writeString("sg.bigo.xhalolib.sdk.stat.IStatManager");
                    return true;
                default:
                    // Unknown codes go to Binder's default handling, which covers its built-in
                    // transactions.
                    return super.onTransact(code, data, reply, flags);
            }
        }
        /**
         * Calling side of the contract: it holds the remote binder and turns each method call into
         * one transact with its own Parcel pair.
         */
        static final class StatManagerProxy implements IStatManager {
            private IBinder remote;

            StatManagerProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final int getCommonInfo() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.stat.IStatManager");
                    // Flag 0 makes the call synchronous, so the reply parcel is filled before
                    // transact returns.
                    this.remote.transact(1, _data, _reply, 0);
                    // Rethrows any exception the stub reported, and must run before readInt so the
                    // header is skipped.
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final void reportEvent(int type, int eventId, int subEventId, int eventType, String reserved) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.stat.IStatManager");
                    _data.writeInt(type);
                    _data.writeInt(eventId);
                    _data.writeInt(subEventId);
                    _data.writeInt(eventType);
                    _data.writeString(reserved);
                    this.remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final void getStatLog() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.stat.IStatManager");
                    this.remote.transact(3, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final void reportGroupCall(int category, GroupCallStat stat) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.stat.IStatManager");
                    _data.writeInt(category);
                    // Writes the null marker the stub reads: 1 followed by the object's fields, or
                    // a lone 0 for null.
                    if (stat != null) {
                        _data.writeInt(1);
                        stat.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    this.remote.transact(4, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final void reportOwnerLiveStat(POwnerLiveStat stat) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.stat.IStatManager");
                    if (stat != null) {
                        _data.writeInt(1);
                        stat.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flag 1 is Binder's one-way flag; with no reply parcel the call returns at
                    // once and remote exceptions are not seen here.
                    this.remote.transact(5, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public final void reportAudienceLiveStat(PAudienceLiveStat stat) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.stat.IStatManager");
                    if (stat != null) {
                        _data.writeInt(1);
                        stat.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Also one-way, so only the request parcel is obtained and recycled.
                    this.remote.transact(6, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
