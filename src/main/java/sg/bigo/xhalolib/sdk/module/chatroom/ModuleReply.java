package sg.bigo.xhalolib.sdk.module.chatroom;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.svcapi.ProtocolSender;
import sg.bigo.xhalolib.sdk.util.MainHandler;
import sg.bigo.xhalolib.sdk.util.Timeouts;

/**
 * The answer of a room module's request (the emotion, car and game-and-gift modules), handed over the binder: the
 * service side calls deliver with a result code and the answer's values (each a value a Parcel writes: numbers,
 * strings, Parcelables, lists of them); the app side overrides onReply, which runs on the main thread.
 */
public abstract class ModuleReply extends Binder {
    static final String DESCRIPTOR = "sg.bigo.xhalolib.sdk.module.chatroom.IModuleReply";
    static final int TRANSACTION_onReply = IBinder.FIRST_CALL_TRANSACTION;

    /** The request's answer: code 200 with the answer's values, or a failure code (13: no answer in time). */
    public abstract void onReply(int code, Object[] values);

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != TRANSACTION_onReply) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        final int result = data.readInt();
        final Object[] values = data.readArray(ModuleReply.class.getClassLoader());
        MainHandler.getHandler().post(() -> onReply(result, values));
        return true;
    }

    /** A module's requests waiting for their answers: each one's reply by its seqId, until the answer or the timeout takes it. */
    public static final class Pending {
        private final Map<Integer, IBinder> replies = new HashMap<>();

        /** Sends the request; after Timeouts.DEFAULT with no answer, its reply hears 13. */
        public void send(ProtocolSender link, final int seqId, IBinder reply, ByteBuffer packet, int resUri) {
            synchronized (replies) {
                replies.put(seqId, reply);
            }
            link.send(packet, resUri);
            MainHandler.getHandler().postDelayed(() -> deliver(take(seqId), 13), Timeouts.DEFAULT);
        }

        /** The reply of the request with this seqId, once (null when answered or timed out already). */
        public IBinder take(int seqId) {
            synchronized (replies) {
                return replies.remove(seqId);
            }
        }
    }

    /** Hands an answer to the reply behind the binder (in this process or the app's). */
    public static void deliver(IBinder reply, int code, Object... values) {
        if (reply == null) {
            return;
        }
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeInt(code);
            data.writeArray(values);
            reply.transact(TRANSACTION_onReply, data, null, IBinder.FLAG_ONEWAY);
        } catch (RemoteException e) {
            e.printStackTrace();
        } finally {
            data.recycle();
        }
    }
}
