/*
 * Tracks whether a one-to-one call or a group call is active. It reports the combined state to
 * ContactSyncOutlet only when that state flips between no call and some call. init registers two
 * listeners, seeds both flags from the managers' current state and sends the first value; after
 * that, the listeners update the flags. Each handler works out its change from the flags before
 * updating its own flag, so the order inside each handler matters.
 */
package sg.bigo.xhalo.iheima.chat.call;

import sg.bigo.talriria.iheima.chat.call.GroupCallListener;
import android.content.Context;

import sg.bigo.log.TraceLog;
import sg.bigo.xhalo.iheima.ipcoutlets.ContactSyncOutlet;
import sg.bigo.talriria.iheima.chat.call.CallStateListener;
import sg.bigo.talriria.iheima.chat.call.CallStateListenerAdapter;
import sg.bigo.talriria.iheima.chat.call.GroupCallListenerAdapter;

public final class CallStateManager {
    public boolean p2pCallActive;
    public boolean groupCallActive;

    private static CallStateManager instance = new CallStateManager();

    private CallStateManager() {
    }

    public static CallStateManager getInstance() {
        return instance;
    }

    private CallStateListener p2pListener = new CallStateListenerAdapter() {
        @Override
        public final void onCallEstablished(boolean p2pCall) {
            // Only the first call to become active reports true. If a group call is already
            // running, setting this flag for a p2p call sends nothing.
            boolean changed = !p2pCallActive && !groupCallActive;

            TraceLog.i("CallStateManager", "p2p call established update=" + changed);

            p2pCallActive = true;

            if(changed) {
                ContactSyncOutlet.setCallActive(true);
            }
        }

        @Override
        public final void onCallEnd(boolean p2pCall) {
            // Reports false only when no group call is still running. For example, if p2p ends
            // during a group call, the combined state stays active and nothing is sent.
            boolean changed = p2pCallActive && !groupCallActive;

            TraceLog.i("CallStateManager", "p2p call end update=" + changed);

            p2pCallActive = false;

            if(changed) {
                ContactSyncOutlet.setCallActive(false);
            }
        }
    };

    private GroupCallListener groupListener = new GroupCallListenerAdapter() {
        @Override
        public final void onGroupCallJoined() {
            boolean changed = !p2pCallActive && !groupCallActive;

            TraceLog.i("CallStateManager", "group call established update=" + changed);

            groupCallActive = true;

            if(changed) {
                ContactSyncOutlet.setCallActive(true);
            }
        }

        @Override
        public final void onGroupCallEnded() {
            // The mirror of the p2p end case: nothing is sent while a p2p call remains active.
            boolean changed = !p2pCallActive && groupCallActive;

            TraceLog.i("CallStateManager", "group call end");

            groupCallActive = false;

            if(changed) {
                ContactSyncOutlet.setCallActive(false);
            }
        }
    };

    public boolean initialized = false;

    public final void init(Context context) {
        P2pCallManager.addCallListener(p2pListener);
        GroupCallManager.getInstance(context).addStateListener(groupListener);

        // The flags are seeded after the listeners are attached, so any value a listener set in
        // between is overwritten with the managers' current state.
        p2pCallActive = P2pCallManager.getInstance(context).isCallAvailable();
        groupCallActive = GroupCallManager.getInstance(context).isGroupCallActive();

        // Sends whether either call is active per the two flags above. Later transitions are computed from those
        // flags.
        ContactSyncOutlet.setCallActive(p2pCallActive || groupCallActive);

        initialized = true;
    }
}
