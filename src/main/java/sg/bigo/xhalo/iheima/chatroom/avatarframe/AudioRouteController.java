/*
 * Chooses whether a chat-room group call plays through the loudspeaker or with the speaker off,
 * and pushes that choice into GroupCallManager. The constructor picks the starting route from
 * whether Bluetooth A2DP, Bluetooth SCO or a wired headset is active. After that, plug broadcasts,
 * suspend/resume and target changes move the route. routeToDefault and restoreRoute do nothing
 * while a wired headset is plugged or the controller is suspended, so the speaker returns only
 * once both flags are cleared.
 */
package sg.bigo.xhalo.iheima.chatroom.avatarframe;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import sg.bigo.chunk.Logger;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.xhalo.iheima.chatroom.stat.ChatRoomStats;
import sg.bigo.xhalo.iheima.chatroom.view.ChatRoomModeListener;

/**
 * 语音路由（默认、耳机）控制器
 */

public class AudioRouteController extends RoomBaseController<ChatRoomModeListener> {

    static final String TAG = AudioRouteController.class.getSimpleName();
    static final int ROUTE_DEFAULT  = 0;
    static final int ROUTE_HEADSET  = 1;
    static final int ROUTE_BT_DEV   = 2;
    /**
     * Static, so the last applied route is shared by every instance; clearTargets puts it and
     * defaultRoute back to ROUTE_DEFAULT.
     */
    private static int audioRoute = ROUTE_DEFAULT;
    static int defaultRoute = ROUTE_DEFAULT;

    private AudioManager audioManager;
    private boolean headsetPlugged;
    private boolean suspended = false;
    private ChatRoomStats statistics;

    private HeadsetPlugReceiver headsetReceiver;

    public AudioRouteController() {
        if (audioManager == null) {
            audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
        }
        statistics = new ChatRoomStats();
        // Any active Bluetooth or wired output starts on the headset route with the speaker off.
        // Otherwise the speaker route is applied, since both guard flags are still false here.
        if (audioManager.isBluetoothA2dpOn() || audioManager.isBluetoothScoOn() || audioManager.isWiredHeadsetOn()) {
            routeToHeadset();
        } else {
            routeToDefault();
        }
    }

    /**
     * Makes the activity's hardware volume keys control the voice-call stream; a null activity is
     * ignored.
     */
    public static void routeVolumeToCall(Activity activity){
        if (activity != null) {
            activity.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
        }
    }

    @Override
    public final void clearTargets() {
        Logger.v("TAG", "");
        super.clearTargets();
        headsetPlugged = false;
        audioRoute = ROUTE_DEFAULT;
        defaultRoute = ROUTE_DEFAULT;
    }

    @Override
    public final void onTargetsChanged() {
        super.onTargetsChanged();
        // Re-applies defaultRoute so the new targets are notified, unless a headset is plugged or
        // the controller is suspended.
        restoreRoute();
    }

    /**
     * Stores the route, then sets up the call. Default unmutes remote audio with the speaker on
     * (phase 0), headset unmutes with it off (phase 1), and Bluetooth mutes remote audio and
     * leaves the speaker alone (phase 2). Any other value only updates audioRoute before
     * notifying.
     */
    private synchronized void applyRoute(int newRoute) {
        Logger.v("TAG", "");
        audioRoute = newRoute;
        switch (newRoute) {
        case ROUTE_DEFAULT:
            GroupCallManager.getInstance(MyApplication.getAppContext()).setRemoteAudioMuted(false);
            GroupCallManager.getInstance(MyApplication.getAppContext()).enableAudioSpeaker(true);
            GroupCallManager.getInstance(MyApplication.getAppContext()).callPhase = 0;
            break;
        case ROUTE_HEADSET:
            GroupCallManager.getInstance(MyApplication.getAppContext()).setRemoteAudioMuted(false);
            GroupCallManager.getInstance(MyApplication.getAppContext()).enableAudioSpeaker(false);
            GroupCallManager.getInstance(MyApplication.getAppContext()).callPhase = 1;
            break;
        case ROUTE_BT_DEV:
            GroupCallManager.getInstance(MyApplication.getAppContext()).setRemoteAudioMuted(true);
            GroupCallManager.getInstance(MyApplication.getAppContext()).callPhase = 2;
            break;
        }
        try {
            AudioManager audioManager2 = (AudioManager) GroupCallManager.getInstance(MyApplication.getAppContext()).appContext.getSystemService(Context.AUDIO_SERVICE);
            audioManager2.isSpeakerphoneOn();
            Logger.v("TAG", "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        notifyTargetsChanged();
    }

    final void routeToDefault() {
        Logger.v("TAG", "");
        // 插入有线耳机时，不用扬声器
        if (headsetPlugged) {
            return;
        }
        // 悬浮时，不用扬声器
        if (suspended) {
            return;
        }
        applyRoute(ROUTE_DEFAULT);
    }

    private synchronized void routeToHeadset() {
        Logger.v("TAG", "");
        applyRoute(ROUTE_HEADSET);
    }

    /**
     * Going into the suspended state forces the speaker off; calling again while suspended does
     * nothing.
     */
    public final synchronized void suspend() {
        Logger.v("TAG", "");
        if (!suspended) {
            suspended = true;
            routeToHeadset();
        }
    }

    /**
     * Leaving the suspended state returns to defaultRoute, though restoreRoute still holds off
     * while a wired headset is plugged.
     */
    public final synchronized void resume() {
        Logger.v("TAG", "");
        if (suspended) {
            suspended = false;
            restoreRoute();
        }
    }

    synchronized void restoreRoute() {
        Logger.v("TAG", "");
        // 插入有线耳机时，不用扬声器
        if (headsetPlugged) {
            return;
        }
        // 悬浮时，不用扬声器
        if (suspended) {
            return;
        }
        applyRoute(defaultRoute);
    }

    final void registerHeadsetReceiver() {
        // At most one receiver is registered at a time; a second call before
        // unregisterHeadsetReceiver does nothing.
        if (headsetReceiver == null) {
            headsetReceiver = new HeadsetPlugReceiver();
            IntentFilter intentFilter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
            appContext.registerReceiver(headsetReceiver, intentFilter);
        }
    }

    final void unregisterHeadsetReceiver() {
        if (headsetReceiver != null) {
            appContext.unregisterReceiver(headsetReceiver);
            headsetReceiver = null;
        }
    }

    final class HeadsetPlugReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            try {
                // The plug broadcast's state extra is 0 when unplugged and 1 when plugged; a
                // missing extra or any other value is ignored.
                if (intent.hasExtra("state")) {
                    int headset = intent.getIntExtra("state", 0);
                    if (headset == 0) {
                        Logger.v("TAG", "");
                        // Only a change from the last seen state acts, so a repeated or sticky
                        // broadcast for the same state does not re-apply a route.
                        if (headsetPlugged) {
                            // 耳机拔出
                            headsetPlugged = false;
                            // The flag is cleared first because restoreRoute returns early while
                            // it is set.
                            restoreRoute();
                        }
                    } else if (headset == 1) {
                        Logger.v("TAG", "");
                        if (!headsetPlugged) {
                            // 耳机插入
                            headsetPlugged = true;
                            routeToHeadset();
                        }
                    }
                }
            } catch (Exception e) {
                Logger.v("TAG", "");
            }
        }

    }
}
