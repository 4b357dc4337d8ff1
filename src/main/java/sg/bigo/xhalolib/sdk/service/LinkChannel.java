/*
 * Builds two binder objects over one LinkdCallback, and both send through it and register push
 * listeners on it. Outgoing byte arrays are wrapped without copying and handed to the link.
 * Incoming pushes are copied out of their buffer into arrays before they cross to the app. The
 * protocol object fans each push out to all its callbacks from one shared listener, while the
 * linkd object keeps one listener per callback binder.
 */
package sg.bigo.xhalolib.sdk.service;

import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.RemoteException;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import sg.bigo.svcapi.linkd.LinkdCallback;
import sg.bigo.svcapi.proto.PushListener;
import sg.bigo.xhalolib.iheima.outlets.BaseLetCallback;
import sg.bigo.xhalolib.sdk.connection.ConnectionCallback;
import sg.bigo.xhalolib.sdk.linkd.ILinkd;
import sg.bigo.xhalolib.sdk.protocol.bbst.BbstManager;

/**
 * The link handed to the app as it is: packets the app encoded go out as given, and the packets
 * of the uris the app registers come back to its callbacks whole (header and all, flagged so),
 * as ILinkd (ConnectionOutlet, the feedback screen) and as the protocol module (the request
 * managers' ProtocolService).
 */
final class LinkChannel {
    private final LinkdCallback link;

    LinkChannel(LinkdCallback link) {
        this.link = link;
    }

    /**
     * Copies the bytes between position and limit without moving the caller's buffer, since the
     * duplicate has its own position. A buffer at position 4 with limit 10 gives a 6-byte array
     * and stays at 4.
     */
    private static byte[] bytes(ByteBuffer data) {
        byte[] b = new byte[data.remaining()];
        data.duplicate().get(b);
        return b;
    }

    final BbstManager.Stub protocol = new BbstManager.Stub() {
        // Copy-on-write, so the push loop can remove a failing callback while it iterates over a
        // snapshot of the list.
        private final CopyOnWriteArrayList<BaseLetCallback> callbacks = new CopyOnWriteArrayList<>();
        // One listener serves every registered uri. It copies the data once and hands the same
        // array to each callback.
        private final PushListener push = (uri, data, withHeader) -> {
            byte[] b = bytes(data);
            for (BaseLetCallback cb : callbacks) {
                try {
                    cb.pushData(uri, b, withHeader);
                } catch (RemoteException e) {
                    callbacks.remove(cb);
                }
            }
        };

        @Override public void registerCallback(BaseLetCallback callback) { callbacks.addIfAbsent(callback); }

        @Override
        public void registerUris(int[] uris) {
            for (int uri : uris) {
                link.registerPushListener(uri, push);
            }
        }

        @Override public int getSeqId() { return link.nextSeqId(); }
        @Override public void send(byte[] data, int resUri) { link.send(ByteBuffer.wrap(data), resUri); }
        /** Sent for a request that timed out: the link stops waiting for its answer. */
        @Override public void sendAck(int uri, int seq) { link.cancelRequest(uri, seq); }
    };

    final ILinkd.Stub linkd = new ILinkd.Stub() {
        // Guarded by the synchronized methods and by the block in the lambda. Inside a lambda,
        // this is this anonymous Stub, so all of them take the same lock.
        private final Map<IBinder, PushListener> listeners = new HashMap<>();

        @Override public int getConnectState() { return link.getLinkState(); }
        @Override public int getNetState() { return link.getNetType(); }
        @Override public boolean isReady() { return link.isConnected(); }
        @Override public boolean sendData(byte[] data) { return link.send(ByteBuffer.wrap(data)); }
        @Override public void sendPacket(byte[] data, int resUri) { link.send(ByteBuffer.wrap(data), resUri); }
        @Override public boolean sendPacketChecked(byte[] data, int resUri) { return link.send(ByteBuffer.wrap(data), resUri); }
        @Override public void sendPacketRange(byte[] data, int start, int len) { link.send(ByteBuffer.wrap(data, start, len)); }

        /** Drops the connection so that it is made again (only the service's own link has one). */
        @Override
        public void resetLink() {
            if (link instanceof ServiceLink) {
                ((ServiceLink) link).disconnect(false);
            }
        }

        @Override
        public void connect(LoginResultListener listener) throws RemoteException {
            if (link instanceof ServiceLink) {
                ((ServiceLink) link).binder.connect(listener);
            } else if (listener != null) {
                // Without a ServiceLink there is nothing to connect. The listener gets code 9
                // through onSuccess, which under ServiceLink.answer's convention carries a failure
                // code.
                listener.onSuccess(9, null, 0, 0);
            }
        }

        @Override
        public synchronized void registerCallback(int uri, final ConnectionCallback callback) {
            PushListener l = listeners.get(callback.asBinder());
            if (l == null) {
                // A one-element array lets the lambda reach itself, which it needs to unregister
                // and to check the map entry.
                final PushListener[] self = new PushListener[1];
                l = (type, data, withHeader) -> {
                    try {
                        callback.onPushData(type, bytes(data), withHeader);
                    } catch (DeadObjectException e) {
                        link.unregisterPushListener(type, self[0]);
                        synchronized (this) {
                            // Removes the entry only if it still maps to this listener, so a
                            // replacement registered meanwhile is kept.
                            if (listeners.get(callback.asBinder()) == self[0]) {
                                listeners.remove(callback.asBinder());
                            }
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                };
                self[0] = l;
                listeners.put(callback.asBinder(), l);
            }
            // Registered on every call, also when the listener is reused, so one listener can
            // serve several uris for the same callback.
            link.registerPushListener(uri, l);
        }

        @Override
        public synchronized void unregisterCallback(int uri, ConnectionCallback callback) {
            PushListener l = listeners.get(callback.asBinder());
            if (l != null) {
                // The map entry stays, so registering again reuses this listener.
                link.unregisterPushListener(uri, l);
            }
        }
    };
}
