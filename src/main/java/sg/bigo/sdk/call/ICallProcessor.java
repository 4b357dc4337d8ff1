/*
 * A Binder interface with its Stub and Proxy. A Stub subclass lives in the serving process and
 * gets each call in onTransact, which unpacks the Parcel and dispatches to one of the five
 * methods. A client gets an ICallProcessor from asInterface. Across processes that object is a
 * Proxy, which writes the interface token and arguments, sends the matching transaction code and
 * reads back the exception status and result. getCallManager and getPstnCallManager hand back
 * binders, which the proxy wraps with the matching Stub.asInterface, so calls on them go back to
 * the serving process.
 */
package sg.bigo.sdk.call;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import sg.bigo.sdk.call.data.CallParams;
import sg.bigo.sdk.call.dialback.PstnCallManager;
import sg.bigo.sdk.call.media.MediaManager;

public interface ICallProcessor extends IInterface {
    int getCallId() throws RemoteException;

    void call(CallParams caller, ICallProcessorListener listener) throws RemoteException;

    MediaManager getCallManager() throws RemoteException;

    PstnCallManager getPstnCallManager() throws RemoteException;

    void setEnabled(boolean enable) throws RemoteException;

    public static abstract class Stub extends Binder implements ICallProcessor {
        /**
         * Must match on both ends. The proxy writes it as the interface token, enforceInterface
         * checks it, and queryLocalInterface uses it as the lookup key.
         */
        private static final String DESCRIPTOR = "sg.bigo.sdk.call.ICallProcessor";

        /**
         * Proxy sends these codes and onTransact switches on them, so each number must map to the
         * same method on both sides.
         */
        static final int TRANSACTION_getCallId = 1;
        static final int TRANSACTION_call = 2;
        static final int TRANSACTION_getCallManager = 3;
        static final int TRANSACTION_getPstnCallManager = 4;
        static final int TRANSACTION_setEnabled = 5;

        /**
         * Registers this object under the descriptor, so queryLocalInterface in the same process
         * finds it.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A binder from this process returns the object itself, so its
         * calls skip parceling. Any other binder is wrapped in a Proxy.
         */
        public static ICallProcessor asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null)) && ((iin instanceof ICallProcessor))) {
                return ((ICallProcessor) iin);
            }
            return new Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION answers descriptor queries; unknown codes fall through to
            // Binder.onTransact.
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_getCallId: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.getCallId();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_call: {
                    data.enforceInterface(DESCRIPTOR);
                    CallParams _arg0;
                    // The leading int is the null marker written by Proxy.call: 0 means no
                    // CallParams, nonzero means the parcelable follows.
                    if ((0 != data.readInt())) {
                        _arg0 = CallParams.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    ICallProcessorListener _arg1 = null;
                    // A listener from this process is used directly. A remote one is wrapped in a
                    // proxy, so onResult travels back over binder.
                    IBinder _binder = data.readStrongBinder();
                    if (_binder != null) {
                        IInterface _iin = _binder.queryLocalInterface("sg.bigo.sdk.call.ICallProcessorListener");
                        _arg1 = ((_iin != null) && (_iin instanceof ICallProcessorListener))
                                ? (ICallProcessorListener) _iin
                                : new ICallProcessorListener.Stub.Proxy(_binder);
                    }
                    this.call(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getCallManager: {
                    data.enforceInterface(DESCRIPTOR);
                    MediaManager _result = this.getCallManager();
                    reply.writeNoException();
                    // Replies with the manager's binder, or a null binder when there is no
                    // manager.
                    reply.writeStrongBinder((((_result != null)) ? (_result.asBinder()) : (null)));
                    return true;
                }
                case TRANSACTION_getPstnCallManager: {
                    data.enforceInterface(DESCRIPTOR);
                    PstnCallManager _result = this.getPstnCallManager();
                    reply.writeNoException();
                    reply.writeStrongBinder((((_result != null)) ? (_result.asBinder()) : (null)));
                    return true;
                }
                case TRANSACTION_setEnabled: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0;
                    // The boolean travels as an int, nonzero meaning true, the same way
                    // Proxy.setEnabled writes it.
                    _arg0 = (0 != data.readInt());
                    this.setEnabled(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        static final class Proxy implements ICallProcessor {


            /**
             * Binder of the serving process; every call goes through its transact.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public int getCallId() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flag 0 makes a blocking call that waits for the reply.
                    mRemote.transact(Stub.TRANSACTION_getCallId, _data, _reply, 0);
                    // Rethrows any exception the serving side wrote, before the result is read.
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    // Recycled in finally, so both pooled Parcels return even when transact or
                    // readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void call(CallParams caller, ICallProcessorListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Writes 1 and then the params, or 0 for null, matching what onTransact reads.
                    if (caller != null) {
                        _data.writeInt(1);
                        caller.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Sent as a binder, so the serving side can call the listener back.
                    _data.writeStrongBinder((((listener != null)) ? (listener.asBinder()) : (null)));
                    mRemote.transact(Stub.TRANSACTION_call, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public MediaManager getCallManager() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                MediaManager _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getCallManager, _data, _reply, 0);
                    _reply.readException();
                    // Wraps the returned binder; a null binder gives a null manager.
                    _result = MediaManager.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public PstnCallManager getPstnCallManager() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                PstnCallManager _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getPstnCallManager, _data, _reply, 0);
                    _reply.readException();
                    _result = PstnCallManager.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setEnabled(boolean enable) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(((enable) ? (1) : (0)));
                    mRemote.transact(Stub.TRANSACTION_setEnabled, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
