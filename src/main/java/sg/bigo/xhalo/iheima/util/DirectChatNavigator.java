package sg.bigo.xhalo.iheima.util;

import android.app.Activity;
import android.content.Context;

import sg.bigo.xhalo.iheima.callback.CallStatusListener;
import sg.bigo.xhalo.iheima.dial.DialSource;

/**
 * The screens' way to a peer: its chat, a phone or app call, an SMS. The work is P2pCallHelper's.
 */
public final class DirectChatNavigator {
    private DirectChatNavigator() {
    }

    public static void startChat(Context context, int uid) {
        P2pCallHelper.openTimeline(context, uid, null);
    }

    public static void openChat(Context context, int uid) {
        P2pCallHelper.openTimeline(context, uid, null);
    }

    public static void openChat(Context context, int uid, String name, String displayName, String fromPage) {
        P2pCallHelper.openTimeline(context, uid, fromPage);
    }

    public static void sendSms(Context context, String number, String text) {
        P2pCallHelper.sendInviteSms(context, number, text);
    }

    public static void openSmsEditor(Context context, String number, String text) {
        P2pCallHelper.sendInviteSms(context, number, text);
    }

    /** A phone call through the system dialer. */
    public static void makeCall(Context context, String phone, boolean multihome) {
        P2pCallHelper.dialNumber(context, phone, multihome);
    }

    public static void makeCall(Context context, String phone, boolean multihome, final DialSource source) {
        P2pCallHelper.dialNumberWithCallback(context, phone, multihome, source == null ? null
                : new CallStatusListener() {
                    @Override
                    public void onCallStatus(String number, int status, String message) {
                        source.onResult(number, status, message);
                    }
                });
    }

    public static void callPhoneNumber(Context context, String phone, boolean multihome, DialSource source) {
        makeCall(context, phone, multihome, source);
    }

    /** An app call to the peer. */
    public static void startVideoCall(Activity activity, int uid) {
        P2pCallHelper.startFreeCall(activity, uid);
    }

    /** A call to the peer with progress shown; it falls back to a system call (multi-device when flags != 0). */
    public static void openDirectChat(Activity activity, int uid, String phone, String formatPhone, int flags,
            CallStatusListener listener) {
        P2pCallHelper.startCallWithProgress(activity, uid, phone, formatPhone, listener, flags != 0, true);
    }
}
