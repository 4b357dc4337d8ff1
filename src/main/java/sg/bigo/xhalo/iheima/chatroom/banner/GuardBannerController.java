/*
 * Turns type-1 call messages into award banners queued on a BannerAnimManager. The listener
 * registered in the constructor reads avatar, name and award strings from the message data and
 * inflates the banner layout into the manager's root container on first use. It then queues the
 * entry and asks the manager to show it. queue is a public field set from outside; while it is
 * null, messages are dropped.
 */
package sg.bigo.xhalo.iheima.chatroom.banner;

import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.Map;

import sg.bigo.chunk.Logger;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.talriria.iheima.chat.call.CallEventListenerAdapter;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.xhalo.iheima.chatroom.avatarframe.RoomBaseController;
import sg.bigo.xhalo.iheima.chatroom.view.ChatRoomOwnerListener;
import sg.bigo.xhalolib.iheima.prefs.AppPreferences;

public class GuardBannerController extends RoomBaseController<ChatRoomOwnerListener> {

    static final String TAG = GuardBannerController.class.getSimpleName();

    public BannerAnimManager queue;
    public View rootView;


    @Override
    public final void clearTargets() {
        Logger.v("TAG", "");
        super.clearTargets();
    }

    @Override
    public final void destroy() {
        Logger.v("TAG", "");
        super.destroy();
    }


    public CallEventListenerAdapter callListener = new CallEventListenerAdapter() {
        @Override
        public final void onMessageReceived(int type, String message, Map data) {
            Logger.i(TAG, "onChatRoomCommonNotify(): type =" + type);
            BannerAnimManager queue = GuardBannerController.this.queue;
            if (queue == null) {
                return;
            }
            // type 1: guard generated
            if (type == 1 && AppPreferences.isConfigLotteryEnable(appContext) && AppPreferences.isConfigLotteryOpen(appContext)) {
                String from = (String) data.get(AwardBannerEntity.Companion.getAvatarKey());
                String to = (String) data.get(AwardBannerEntity.Companion.getNameKey());
                String content = (String) data.get(AwardBannerEntity.Companion.getAwardKey());
                // Missing keys become empty strings; the values are cast, so a non-String value
                // throws ClassCastException.
                AwardBannerEntity itemToShow = new AwardBannerEntity(from == null ? "" : from, to == null ? "" : to, content == null ? "" : content);

                // lazily inflate the guard banner into the container
                if (queue.animLayout == null) {
                    FrameLayout container = queue.rootLayout;
                    if (container != null) {
                        View.inflate(container.getContext(), R.layout.room_fragment_generate_guard_broadcast, container);
                        queue.animLayout = (ConstraintLayout) container.findViewById(R.id.generateGuardContainer);
                        ConstraintLayout guardContainer = queue.animLayout;
                        if (guardContainer != null) {
                            queue.viewHolder = new BannerAnimViewHolder();
                            BannerAnimViewHolder guardBanner = queue.viewHolder;
                            if (guardBanner != null) {
                                guardBanner.listener = queue.visibilityListener;
                                guardBanner.setView(guardContainer);
                            }
                        }
                    }
                }
                // Checking released and adding under the manager's lock keeps entries out of a
                // released queue; once 500 entries are waiting, new ones are dropped.
                synchronized (queue) {
                    if (queue.released) {
                        return;
                    }
                    if (queue.animQueue.size() < 500) {
                        queue.animQueue.add(itemToShow);
                    }
                }
                // Called after the lock is released, even when the entry was dropped because of
                // the cap.
                queue.tryShow();
            }
        }
    };


    public GuardBannerController() {
        // The listener stays registered until unregisterListener is called.
        GroupCallManager.getInstance(MyApplication.getAppContext()).addCallback(callListener);
    }

    public final void unregisterListener() {
        GroupCallManager.getInstance(MyApplication.getAppContext()).removeCallback(callListener);
    }
}
