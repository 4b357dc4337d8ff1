/*
 * Delivers red packet pushes across processes as one-way binder calls, in three shapes that share
 * the name onNotify and a leading type argument. The Proxy writes the chosen shape's fields under
 * that shape's own transaction code. Stub.onTransact uses the code to choose which field layout to
 * read and which overload to call. Java chooses among the overloads from the argument types at
 * compile time. The first starts (int, int, long), while the second and third both start (int,
 * long) and differ at the third argument, int or String.
 */
package sg.bigo.xhalolib.sdk.module.redpacket;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Red packet pushes, in three forms by type: generated, snatched, returned.
 */
public interface RedPacketNotifyListener extends IInterface {
    void onNotify(int type, int rescode, long rid, String token, int result, int scene) throws RemoteException;

    void onNotify(int type, long receiveUid, int sendUid, int leftNum, String text, String packetId) throws RemoteException;

    void onNotify(int type, long requestId, String text, int result, int seqId, int scene) throws RemoteException;

    abstract class Stub extends Binder implements RedPacketNotifyListener {
        static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.redpacket.IRedPacketNotifyListener";
        /**
         * One code for each overload, 1 to 3. The receiver decodes the parcel by this code, not by
         * the argument values, so a Proxy method and its receiving case must use the same code.
         */
        static final int TRANSACTION_onNotify_1 = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onNotify_2 = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onNotify_3 = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** Null gives null; a binder of this process is returned as itself, another through a Proxy. */
        public static RedPacketNotifyListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof RedPacketNotifyListener) {
                return (RedPacketNotifyListener) iin;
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
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onNotify_1: {
                    // Layout of the first overload: int type, int rescode, long rid, string token,
                    // int result, int scene.
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    int arg1 = data.readInt();
                    long arg2 = data.readLong();
                    String arg3 = data.readString();
                    int arg4 = data.readInt();
                    int arg5 = data.readInt();
                    // Locals typed int, int, long, String, int, int bind to the first overload.
                    onNotify(arg0, arg1, arg2, arg3, arg4, arg5);
                    return true;
                }
                case TRANSACTION_onNotify_2: {
                    // Layout of the second overload: int type, long receiveUid, int sendUid, int
                    // leftNum, string text, string packetId. The uid is read with readLong and
                    // keeps all 64 bits.
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    long arg1 = data.readLong();
                    int arg2 = data.readInt();
                    int arg3 = data.readInt();
                    String arg4 = data.readString();
                    String arg5 = data.readString();
                    // Locals typed int, long, int, int, String, String bind to the second
                    // overload.
                    onNotify(arg0, arg1, arg2, arg3, arg4, arg5);
                    return true;
                }
                case TRANSACTION_onNotify_3: {
                    // Layout of the third overload: int type, long requestId, string text, int
                    // result, int seqId, int scene.
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    long arg1 = data.readLong();
                    String arg2 = data.readString();
                    int arg3 = data.readInt();
                    int arg4 = data.readInt();
                    int arg5 = data.readInt();
                    onNotify(arg0, arg1, arg2, arg3, arg4, arg5);
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static final class Proxy implements RedPacketNotifyListener {
            private final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onNotify(int type, int rescode, long rid, String token, int result, int scene) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    // Each Proxy method writes its fields in the order its receiving case reads
                    // them. Changing the order on one side only makes every later field read
                    // wrong.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(type);
                    _data.writeInt(rescode);
                    _data.writeLong(rid);
                    _data.writeString(token);
                    _data.writeInt(result);
                    _data.writeInt(scene);
                    // One-way with no reply: the receiver's failures are not reported here, and
                    // only a dead binder raises RemoteException.
                    remote.transact(TRANSACTION_onNotify_1, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onNotify(int type, long receiveUid, int sendUid, int leftNum, String text, String packetId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(type);
                    _data.writeLong(receiveUid);
                    _data.writeInt(sendUid);
                    _data.writeInt(leftNum);
                    _data.writeString(text);
                    _data.writeString(packetId);
                    // Code 2 tells the receiver to read the receiveUid and sendUid layout. The
                    // third overload also starts with int and long, so the code is what separates
                    // the two shapes.
                    remote.transact(TRANSACTION_onNotify_2, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onNotify(int type, long requestId, String text, int result, int seqId, int scene) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(type);
                    _data.writeLong(requestId);
                    _data.writeString(text);
                    _data.writeInt(result);
                    _data.writeInt(seqId);
                    _data.writeInt(scene);
                    // Code 3 ties this (long, String, int, int, int) layout to the third receiving
                    // case.
                    remote.transact(TRANSACTION_onNotify_3, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
