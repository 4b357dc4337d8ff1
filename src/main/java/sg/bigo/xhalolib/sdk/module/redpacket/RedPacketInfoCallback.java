/*
 * Carries a red packet's details, or an error code and text, from one process to another as
 * one-way binder calls. A caller gets a RedPacketInfoCallback from asInterface and calls it. The
 * Proxy writes the arguments into a Parcel behind the interface token and sends them. In the
 * receiving process, Stub.onTransact checks the token, reads the fields back in the same order and
 * calls the implementation's method. Neither call waits for the receiver or gets anything back.
 */
package sg.bigo.xhalolib.sdk.module.redpacket;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

import sg.bigo.xhalolib.sdk.protocol.redpacket.UserRedPacketInfo;

/**
 * A red packet's details and who took what, or the error code and text.
 */
public interface RedPacketInfoCallback extends IInterface {
    void onRedPacketInfo(int redpacketId, double sumReward, String sumReceived, int refundReward, String senderName, int totalNum, int originReward, List<UserRedPacketInfo> userInfos) throws RemoteException;

    void onError(int rescode, String desc) throws RemoteException;

    abstract class Stub extends Binder implements RedPacketInfoCallback {
        /**
         * Every Proxy call writes this token first, and each receiving case checks it with
         * enforceInterface. Both ends must hold the same string, or the receiver throws
         * SecurityException.
         */
        static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.redpacket.IRedPacketInfoCallback";
        /**
         * These codes pick the method on the receiving side. FIRST_CALL_TRANSACTION is 1, so
         * onRedPacketInfo is code 1 and onError is code 2.
         */
        static final int TRANSACTION_onRedPacketInfo_1 = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onError_2 = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in the same
            // process finds it, and asInterface then returns it without a Proxy.
            attachInterface(this, DESCRIPTOR);
        }

        /** Null gives null; a binder of this process is returned as itself, another through a Proxy. */
        public static RedPacketInfoCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof RedPacketInfoCallback) {
                return (RedPacketInfoCallback) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    // Answers a request for the interface name; this case checks no token.
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onRedPacketInfo_1: {
                    // The reads below must follow the Proxy's write order exactly: int, double,
                    // string, int, string, int, int, list. One field out of place makes every
                    // later field read the wrong bytes.
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    double arg1 = data.readDouble();
                    String arg2 = data.readString();
                    int arg3 = data.readInt();
                    String arg4 = data.readString();
                    int arg5 = data.readInt();
                    int arg6 = data.readInt();
                    // The list's elements are rebuilt with the class loader of the concrete Stub
                    // subclass, so that loader must be able to load UserRedPacketInfo. A null list
                    // sent by the Proxy arrives as null.
                    List<UserRedPacketInfo> arg7 = data.readArrayList(getClass().getClassLoader());
                    onRedPacketInfo(arg0, arg1, arg2, arg3, arg4, arg5, arg6, arg7);
                    return true;
                }
                case TRANSACTION_onError_2: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    String arg1 = data.readString();
                    onError(arg0, arg1);
                    return true;
                }
                default:
                    // Binder handles any other code itself and returns false for codes it does not
                    // know.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static final class Proxy implements RedPacketInfoCallback {
            private final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onRedPacketInfo(int redpacketId, double sumReward, String sumReceived, int refundReward, String senderName, int totalNum, int originReward, List<UserRedPacketInfo> userInfos) throws RemoteException {
                // The Parcel comes from a pool, and the finally returns it whether or not transact
                // throws.
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(redpacketId);
                    _data.writeDouble(sumReward);
                    _data.writeString(sumReceived);
                    _data.writeInt(refundReward);
                    _data.writeString(senderName);
                    _data.writeInt(totalNum);
                    _data.writeInt(originReward);
                    // writeList writes each element through Parcel.writeValue, so every
                    // UserRedPacketInfo must be a type Parcel can write.
                    _data.writeList(userInfos);
                    // With FLAG_ONEWAY and no reply parcel, transact does not wait for
                    // onRedPacketInfo to run. Exceptions thrown by the receiver never come back
                    // here, but a RemoteException still comes when the remote binder has died.
                    remote.transact(TRANSACTION_onRedPacketInfo_1, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onError(int rescode, String desc) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(rescode);
                    _data.writeString(desc);
                    remote.transact(TRANSACTION_onError_2, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
