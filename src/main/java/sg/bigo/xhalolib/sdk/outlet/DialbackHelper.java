/*
 * Static wrappers that forward dial-back requests and queries to the IDialbackCallManager from
 * YYGlobals.getDialbackManager, which each method looks up afresh on every call. When the manager
 * is null, the call does nothing or returns 0. A RemoteException from the manager is printed and
 * swallowed, so callers cannot tell a failed call from an empty result. Listener arguments are
 * wrapped in a matching callback object before being handed over, except in requestRedPacket. Only
 * registerStatusListener catches YYServiceUnboundException; the rest let it reach the caller.
 */
package sg.bigo.xhalolib.sdk.outlet;

import android.os.RemoteException;

import sg.bigo.chunk.Logger;
import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.dialback.AppShareGiftFeeCallback;
import sg.bigo.xhalolib.sdk.dialback.AppShareGiftFeeListener;
import sg.bigo.xhalolib.sdk.dialback.AppShareInvitePullCallback;
import sg.bigo.xhalolib.sdk.dialback.AppShareInvitePullListener;
import sg.bigo.xhalolib.sdk.dialback.CallbackPullResCallback;
import sg.bigo.xhalolib.sdk.dialback.CallbackPullResListener;
import sg.bigo.xhalolib.sdk.dialback.ConfirmInviteCodeCallback;
import sg.bigo.xhalolib.sdk.dialback.DialbackStatusListener;
import sg.bigo.xhalolib.sdk.dialback.IConfirmInviteCodeListener;
import sg.bigo.xhalolib.sdk.dialback.IDialbackCallManager;
import sg.bigo.xhalolib.sdk.dialback.InviteListCallback;

public final class DialbackHelper {
    /**
     * Wraps listener in a new CallbackPullResCallback and registers it. With a null manager
     * nothing is registered and the caller is not told.
     */
    public static void registerDialbackListener(CallbackPullResListener listener) throws YYServiceUnboundException {
        IDialbackCallManager manager = YYGlobals.getDialbackManager();
        if (manager == null) {
            return;
        }
        try {
            manager.registerStateListener(new CallbackPullResCallback(listener));
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds a fresh CallbackPullResCallback around listener instead of reusing the one made at
     * registration, so removal depends on how the manager matches the two wrappers.
     */
    public static void unregisterDialbackListener(CallbackPullResListener listener) throws YYServiceUnboundException {
        IDialbackCallManager manager = YYGlobals.getDialbackManager();
        if (manager != null) {
            if (manager == null) {
                return;
            }
            try {
                manager.unregisterStateListener(new CallbackPullResCallback(listener));
            } catch (RemoteException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * This is the only method here that catches YYServiceUnboundException itself, so it never
     * throws. The listener is tied to inviteUid through setHostRsp.
     */
    public static void registerStatusListener(String inviteUid, DialbackStatusListener listener) {
        IDialbackCallManager manager;
        try {
            manager = YYGlobals.getDialbackManager();
            if (manager == null) {
                return;
            }
            manager.setHostRsp(inviteUid, new InviteListCallback(listener));
        } catch (YYServiceUnboundException ex) {
            ex.printStackTrace();
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Results come back only through listener, wrapped in ConfirmInviteCodeCallback. On a null
     * manager the request is skipped and the listener never hears back.
     */
    public static void requestDialbackCall(int callType, byte serviceType, IConfirmInviteCodeListener listener) throws YYServiceUnboundException {
        IDialbackCallManager manager = YYGlobals.getDialbackManager();
        if (manager != null) {
            try {
                manager.confirmInviteCode(callType, serviceType, new ConfirmInviteCodeCallback(listener));
            } catch (RemoteException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Returns manager.getCallCost(). 0.0 comes back both for a null manager and for a failed
     * remote call, so a zero result cannot be told apart from either.
     */
    public static double getCallDuration() throws YYServiceUnboundException {
        IDialbackCallManager manager = YYGlobals.getDialbackManager();
        if (manager == null) {
            return 0.0d;
        }
        try {
            return manager.getCallCost();
        } catch (RemoteException e) {
            e.printStackTrace();
            return 0.0d;
        }
    }

    /**
     * Same pattern as getCallDuration, but reads manager.getCallPrice().
     */
    public static double getCallDelay() throws YYServiceUnboundException {
        IDialbackCallManager manager = YYGlobals.getDialbackManager();
        if (manager == null) {
            return 0.0d;
        }
        try {
            return manager.getCallPrice();
        } catch (RemoteException e) {
            e.printStackTrace();
            return 0.0d;
        }
    }

    /**
     * Chooses the query by actionType: 2 runs getCallCount, 4 runs getCallStatus, 7 runs
     * getCallState and 8 runs getCallMode. Any other value, say 5, matches no case and returns 0,
     * as do a null manager and a RemoteException.
     */
    public static int getCallStateCode(int actionType) throws YYServiceUnboundException {
        IDialbackCallManager manager = YYGlobals.getDialbackManager();
        if (manager == null) {
            Logger.w("DialbackCallLet ", "Attention IDialbackCallManager is null !");
            return 0;
        }
        switch (actionType) {
            case 2:
                try {
                    return manager.getCallCount();
                } catch (RemoteException e) {
                    e.printStackTrace();
                    // break leaves the switch for the final return 0 instead of falling into the
                    // next case's query.
                    break;
                }
            case 4:
                try {
                    return manager.getCallStatus();
                } catch (RemoteException e2) {
                    e2.printStackTrace();
                    break;
                }
            case 7:
                try {
                    return manager.getCallState();
                } catch (RemoteException e3) {
                    e3.printStackTrace();
                    break;
                }
            case 8:
                try {
                    return manager.getCallMode();
                } catch (RemoteException e4) {
                    e4.printStackTrace();
                    break;
                }
        }
        return 0;
    }

    /**
     * The listener is registered under packageName, wrapped in AppShareGiftFeeCallback.
     */
    public static void registerCallback(String packageName, AppShareGiftFeeListener listener) throws YYServiceUnboundException {
        IDialbackCallManager manager = YYGlobals.getDialbackManager();
        if (manager != null) {
            try {
                manager.setAppShareGiftFeeListener(packageName, new AppShareGiftFeeCallback(listener));
            } catch (RemoteException ex) {
                ex.printStackTrace();
            }
        }
    }

    public static void registerEventListener(AppShareInvitePullListener listener) throws YYServiceUnboundException {
        IDialbackCallManager manager = YYGlobals.getDialbackManager();
        if (manager == null) {
            return;
        }
        try {
            manager.setAppShareInvitePullListener(new AppShareInvitePullCallback(listener));
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
    }

    /** Claims the red packet of scene (a promo's app id) for claimUsers; the result comes to listener. */
    public static void requestRedPacket(String scene, byte[] claimUsers, String fromUserName,
            sg.bigo.xhalolib.sdk.dialback.CallbackRedPacketResListener listener) throws YYServiceUnboundException {
        IDialbackCallManager manager = YYGlobals.getDialbackManager();
        if (manager == null) {
            return;
        }
        try {
            // listener goes to the manager as it is, with no wrapper, unlike every other
            // registration here.
            manager.sendRedPacket(scene, claimUsers, fromUserName, listener);
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
    }
}
