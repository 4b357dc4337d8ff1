/*
 * onReceive keeps only intents whose action starts with PREFIX and switches on the rest of the
 * action. The invitation reject is handled before the call manager is fetched, and it reaches only
 * an OnUserRejectListener. The other actions work on the P2pCallManager instance and then, when a
 * NotifyCallback is attached, report the outcome to it.
 */
package sg.bigo.xhalo.iheima.ipcoutlets;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import sg.bigo.xhalo.iheima.chat.call.P2pCallManager;

/**
 * Receives the action intents that the call notification's buttons and the chat-room invitation
 * notification send, acts on the current call and tells the listener. The listener is a
 * NotifyCallback for the call screen or an OnUserRejectListener for the invitation.
 */
public class NotifiCationBr extends BroadcastReceiver {
    private static final String PREFIX = "sg.bigo.xhalolib.iheima.ipcoutlets.notificationbr.";

    /**
     * Typed as Object so one receiver can serve either listener kind. Each branch checks the type,
     * so a listener of the other kind, or null, is skipped.
     */
    public Object listener;

    /** The call screen's side of the call notification's buttons. */
    public interface NotifyCallback {
        void onVoiceAccepted();

        void onHandoffRequested();

        void onSpeakerToggled(boolean isSpeaker);

        void onMuteToggled(boolean isMute);
    }

    /** The invitation notification's reject button. */
    public interface OnUserRejectListener {
        void onUserReject();
    }

    public interface InviteRejectListener extends OnUserRejectListener {
    }

    public NotifiCationBr(NotifyCallback callback) {
        this.listener = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null || !action.startsWith(PREFIX)) {
            return;
        }
        // An action made of PREFIX followed by "mute", for example, leaves "mute" here.
        String what = action.substring(PREFIX.length());
        if ("chatroom_invite_reject".equals(what)) {
            if (listener instanceof OnUserRejectListener) {
                ((OnUserRejectListener) listener).onUserReject();
            }
            return;
        }
        P2pCallManager manager = P2pCallManager.getInstance(context);
        NotifyCallback callback = listener instanceof NotifyCallback ? (NotifyCallback) listener : null;
        switch (what) {
            case "refuse":
                // Refusing hangs up without telling the listener.
                manager.hangup();
                break;
            case "acceptmute":
                // This is the only branch that accepts the call, and the listener hears
                // onVoiceAccepted after the manager has been told.
                manager.acceptCall(false);
                if (callback != null) {
                    callback.onVoiceAccepted();
                }
                break;
            case "speaker": {
                // The new state is the opposite of the current one, and the same value goes to the
                // callback, so the screen shows what was set.
                boolean on = !manager.isSpeakerOn();
                manager.setSpeakerOn(on);
                if (callback != null) {
                    callback.onSpeakerToggled(on);
                }
                break;
            }
            case "mute": {
                boolean mute = !manager.isMicMuted();
                manager.setMicMuted(mute);
                if (callback != null) {
                    callback.onMuteToggled(mute);
                }
                break;
            }
            case "handoff":
            // Both handoff actions only notify the screen; the call manager is not touched.
            case "handoffmsg":
                if (callback != null) {
                    callback.onHandoffRequested();
                }
                break;
            // Any other suffix is ignored.
            default:
                break;
        }
    }
}
