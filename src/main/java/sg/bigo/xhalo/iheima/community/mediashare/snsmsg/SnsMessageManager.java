package sg.bigo.xhalo.iheima.community.mediashare.snsmsg;

import android.content.Intent;

import java.util.Map;

import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.xhalo.iheima.community.mediashare.publish.KankanPrefs;
import sg.bigo.xhalolib.iheima.outlets.VideoCommunityOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.module.videocommunity.callback.UnreadNotifyCountCallback;

/**
 * The community's notices (likes and comments on the user's posts): asks the service for their
 * unread counts, keeps their sum (also in KankanPrefs, so a badge shows it before the answer) and
 * tells the community's screens with the NOTIFY_KANKAN_SNS_UNREAD_CHANGE broadcast.
 */
public final class SnsMessageManager {
    public static final String ACTION_UNREAD_CHANGE = "sg.bigo.talriria.action.action.NOTIFY_KANKAN_SNS_UNREAD_CHANGE";
    private static SnsMessageManager instance;

    public static synchronized SnsMessageManager getInstance() {
        if (instance == null) {
            instance = new SnsMessageManager();
        }
        return instance;
    }

    public int getUnreadCount() {
        return KankanPrefs.getUnreadTimes(MyApplication.getAppContext());
    }

    /** Asks for the counts; the answer updates the sum and is broadcast. */
    public void refresh() {
        try {
            VideoCommunityOutlet.registerMapListener(new UnreadNotifyCountCallback() {
                @Override
                public void onUnreadCountChanged(int code, Map map, boolean flag) {
                    int sum = 0;
                    for (Object count : map.values()) {
                        sum += count instanceof Integer ? (Integer) count : 0;
                    }
                    KankanPrefs.setUnreadTimes(MyApplication.getAppContext(), sum);
                    MyApplication.getAppContext().sendBroadcast(new Intent(ACTION_UNREAD_CHANGE));
                }

                @Override
                public void onUnreadCountReset() {
                    reset();
                }

                @Override
                public android.os.IBinder asBinder() {
                    return null;
                }
            });
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    /** Forgets the counts (another account, or the community starts over). */
    public void reset() {
        KankanPrefs.clearUnreadTimes();
    }
}
