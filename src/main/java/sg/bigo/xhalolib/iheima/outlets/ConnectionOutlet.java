/*
 * Each method looks up the link service through YYGlobals on every call, without caching it, and
 * forwards one request to it. State queries and connect go through LinkdManager, while net state,
 * readiness, sending, reset and per-uri callbacks go through ILinkd. Connection listeners are kept
 * by the local receiver instead. connect is the only method that reports failure to a listener,
 * which it does by posting code 9 on the main thread. The class keeps no state of its own.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.connection.ConnectionCallback;
import sg.bigo.xhalolib.sdk.linkd.ConnectionListener;
import sg.bigo.xhalolib.sdk.linkd.ILinkd;
import sg.bigo.xhalolib.sdk.linkd.LinkdManager;
import sg.bigo.xhalolib.sdk.service.LoginResultListener;
import sg.bigo.xhalolib.sdk.service.LoginResultStub;

/**
 * Static wrappers over the bound ILinkd. An unbound service or a failed remote call is
 * printed and turned into a default result. Nothing is thrown to the caller.
 */
public class ConnectionOutlet {
    /**
     * Returns true only when the state equals 2. Because getConnectState falls back to 0, an
     * unbound service or a failed call reads as not connected.
     */
    public static boolean isConnected() {
        return getConnectState() == 2;
    }

    /**
     * The state comes from LinkdManager, not ILinkd. The fallback of 0 cannot be told apart from a
     * genuine state of 0.
     */
    public static int getConnectState() {
        LinkdManager t = null;
        int state = 0;
        try {
            t = YYGlobals.getLinkdManager();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        if (t != null) {
            try {
                state = t.getState();
            } catch (RemoteException e2) {
                e2.printStackTrace();
            }
        }
        return state;
    }

    /**
     * The value comes from ILinkd, a different object from the one getConnectState asks. It falls
     * back to 0 in the same way.
     */
    public static int getNetState() {
        ILinkd t = null;
        int state = 0;
        try {
            t = YYGlobals.getLinkd();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        if (t != null) {
            try {
                state = t.getNetState();
            } catch (RemoteException e2) {
                e2.printStackTrace();
            }
        }
        return state;
    }

    /**
     * This method and connect are the only ones that also catch any other exception. That
     * exception is logged through LogUtil instead of being printed.
     */
    public static void resetLink() {
        ILinkd t = null;
        try {
            t = YYGlobals.getLinkd();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        if (t != null) {
            try {
                t.resetLink();
            } catch (RemoteException e2) {
                e2.printStackTrace();
            } catch (Exception e3) {
                LogUtil.e("talriria-app", "LinkdLet.reset error", e3);
            }
        }
    }

    /**
     * Returns true only when the remote connect call returned without throwing, so true means the
     * request was handed over, not that login succeeded. The outcome arrives later through the
     * LoginResultStub wrapping ls. On every failure path ls instead receives code 9 on the main
     * thread and false is returned.
     */
    public static boolean connect(LoginResultListener ls) {
        LinkdManager t = null;
        boolean ok = false;
        try {
            t = YYGlobals.getLinkdManager();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        if (t == null) {
            MainThreadPoster.postCodeAndText(ls, 9, null);
        } else {
            try {
                t.connect(new LoginResultStub(ls));
                // This line runs only after connect returns, so any exception leaves ok false.
                ok = true;
            } catch (RemoteException e2) {
                MainThreadPoster.postCodeAndText(ls, 9, null);
                e2.printStackTrace();
            } catch (Exception e3) {
                LogUtil.e("talriria-app", "LinkdLet.connect error", e3);
                MainThreadPoster.postCodeAndText(ls, 9, null);
            }
        }
        return ok;
    }

    public static void addListener(ConnectionListener l) {
        // Listeners are added to the linkd state broadcast's dispatcher rather than the remote ILinkd.
        YYGlobals.getLinkdReceiver().addConnListener(l);
    }

    /**
     * Removal goes to the same local receiver that addListener uses, not to the remote service.
     */
    public static void removeListener(ConnectionListener l) {
        YYGlobals.getLinkdReceiver().removeConnListener(l);
    }

    /**
     * Returns false both when the service is unavailable and when it reports not ready.
     */
    public static boolean isReady() {
        ILinkd t = null;
        boolean ready = false;
        try {
            t = YYGlobals.getLinkd();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        if (t != null) {
            try {
                ready = t.isReady();
            } catch (RemoteException e2) {
                e2.printStackTrace();
            }
        }
        return ready;
    }

    /**
     * Returns false in two cases: the service is unavailable, or the remote sendData itself
     * returned false.
     */
    public static boolean sendData(byte[] data) {
        ILinkd t = null;
        boolean ok = false;
        try {
            t = YYGlobals.getLinkd();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        if (t != null) {
            try {
                ok = t.sendData(data);
            } catch (RemoteException e2) {
                e2.printStackTrace();
            }
        }
        return ok;
    }

    /**
     * The caller gets no result here, so a packet is dropped without notice when the service is
     * unbound. sendPacketChecked returns the remote outcome instead.
     */
    public static void sendPacket(byte[] data, int len) {
        ILinkd t = null;
        try {
            t = YYGlobals.getLinkd();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        if (t != null) {
            try {
                t.sendPacket(data, len);
            } catch (RemoteException e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Same call as sendPacket, but the remote boolean is passed back. false also covers an unbound
     * service or a failed call.
     */
    public static boolean sendPacketChecked(byte[] data, int len) {
        ILinkd t = null;
        boolean ok = false;
        try {
            t = YYGlobals.getLinkd();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        if (t != null) {
            try {
                ok = t.sendPacketChecked(data, len);
            } catch (RemoteException e2) {
                e2.printStackTrace();
            }
        }
        return ok;
    }

    /**
     * data, start and len are passed on unchanged. No range check happens at this layer.
     */
    public static void sendPacketRange(byte[] data, int start, int len) {
        ILinkd t = null;
        try {
            t = YYGlobals.getLinkd();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        if (t != null) {
            try {
                t.sendPacketRange(data, start, len);
            } catch (RemoteException e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * If the service is unbound or the call fails, nothing is registered and only a stack trace is
     * printed. The caller cannot tell whether callback will ever fire for uri.
     */
    public static void registerCallback(int uri, ConnectionCallback callback) {
        ILinkd t = null;
        try {
            t = YYGlobals.getLinkd();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        if (t != null) {
            try {
                t.registerCallback(uri, callback);
            } catch (RemoteException e2) {
                e2.printStackTrace();
            }
        }
    }

    public static void unregisterCallback(int uri, ConnectionCallback callback) {
        ILinkd t = null;
        try {
            t = YYGlobals.getLinkd();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        if (t != null) {
            try {
                t.unregisterCallback(uri, callback);
            } catch (RemoteException e2) {
                e2.printStackTrace();
            }
        }
    }
}
