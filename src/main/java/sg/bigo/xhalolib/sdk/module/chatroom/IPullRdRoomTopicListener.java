/*
 * Hands a list of topic strings, or a result code, to a listener in another process over Binder.
 * Each Proxy2 call writes the interface token and its argument and sends a one-way transaction
 * with code 1 or 2, so the caller never waits for the listener. Stub.onTransact validates the
 * token and calls onTopics or onResult on the concrete subclass.
 */
package sg.bigo.xhalolib.sdk.module.chatroom;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface IPullRdRoomTopicListener extends IInterface {
    void onResult(int resCode) throws RemoteException;

    void onTopics(List<String> topics) throws RemoteException;

    public static abstract class Stub extends Binder implements IPullRdRoomTopicListener {
        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == 1) {
                data.enforceInterface("sg.bigo.xhalolib.sdk.module.chatroom.IPullRdRoomTopicListener");
                // Reads the list written by writeStringList, so a null list on the sender's side
                // arrives as null. No reply is written because the call is one-way.
                onTopics(data.createStringArrayList());
                return true;
            } else if (code != 2) {
                if (code != IBinder.INTERFACE_TRANSACTION) {
                    return super.onTransact(code, data, reply, flags);
                }
                reply.writeString("sg.bigo.xhalolib.sdk.module.chatroom.IPullRdRoomTopicListener");
                return true;
            } else {
                data.enforceInterface("sg.bigo.xhalolib.sdk.module.chatroom.IPullRdRoomTopicListener");
                onResult(data.readInt());
                return true;
            }
        }

        public static final class Proxy2 implements IPullRdRoomTopicListener {
            private IBinder remote;

            public Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override // sg.bigo.xhalolib.sdk.module.chatroom.IPullRdRoomTopicListener, android.os.IInterface
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override // sg.bigo.xhalolib.sdk.module.chatroom.IPullRdRoomTopicListener
            public final void onTopics(List<String> topics) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.chatroom.IPullRdRoomTopicListener");
                    _data.writeStringList(topics);
                    this.remote.transact(1, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override // sg.bigo.xhalolib.sdk.module.chatroom.IPullRdRoomTopicListener
            public final void onResult(int resCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.xhalolib.sdk.module.chatroom.IPullRdRoomTopicListener");
                    _data.writeInt(resCode);
                    // This is one-way as well, so the sender gets no confirmation that onResult
                    // ran.
                    this.remote.transact(2, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
