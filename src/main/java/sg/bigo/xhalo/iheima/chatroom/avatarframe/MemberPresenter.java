/*
 * Keeps the room's member uid list and reports joins and leaves to GuardStatusListener targets.
 * Each member update from GroupCallManager is first diffed against the stored list and the change
 * is reported through notifyCounts. Only then is the list replaced and the targets refreshed.
 * MemberListCallback fills the same list from a guard-list result.
 */
package sg.bigo.xhalo.iheima.chatroom.avatarframe;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import sg.bigo.chunk.Logger;
import sg.bigo.talriria.iheima.chat.call.CallEventListenerAdapter;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.xhalo.iheima.chatroom.view.ChatRoomViewListener;
import sg.bigo.xhalo.iheima.chatroom.view.GuardStatusListener;
import sg.bigo.talriria.iheima.request.ChatRoomManager;
import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.sdk.protocol.core.ProtocolMessage;
import sg.bigo.xhalolib.sdk.protocol.core.PushHandler;

public class MemberPresenter extends RoomBaseController<GuardStatusListener> {
    static final String className = MemberPresenter.class.getSimpleName();
    /**
     * Baseline for the diff, replaced wholesale by each update and by MemberListCallback.
     */
    List<Integer> memberUids = new ArrayList();
    /**
     * This push handler only logs; unregisterListeners removes it.
     */
    PushHandler serverListener = new PushHandler(739721) {
        @Override
        public final void onPush(ProtocolMessage message) {
            Logger.v("TAG", "");
        }
    };
    private CallEventListenerAdapter callListener = new CallEventListenerAdapter() {
        @Override
        public final void onRoomMembersUpdated(long roomId, List list) {
            // Example: old [1,2,3] and new [2,3,4] report joined 4 and left 1. When several
            // members join or leave at once, only the first of each is reported, and 0 means none.
            super.onRoomMembersUpdated(roomId, list);
            Logger.v("TAG", "");
            ArrayList<Integer> arrayList = new ArrayList();
            arrayList.addAll(list);
            int joinedUid = 0;
            int leftUid = 0;
            // First uid in the new list that was not a member before
            for (Integer num : arrayList) {
                boolean isNew = true;
                for (Integer memberUid : MemberPresenter.this.memberUids) {
                    if (num.equals(memberUid)) {
                        isNew = false;
                    }
                }
                if (isNew) {
                    joinedUid = num;
                    break;
                }
            }
            // First former member missing from the new list
            Iterator<Integer> it = MemberPresenter.this.memberUids.iterator();
            while (it.hasNext()) {
                Integer next = it.next();
                boolean stillMember = false;
                for (Integer num : arrayList) {
                    if (num.equals(next)) {
                        stillMember = true;
                    }
                }
                if (!stillMember) {
                    leftUid = next;
                    break;
                }
            }
            // The diff has to run before the list is replaced; otherwise both uids would come out
            // 0.
            MemberPresenter.this.notifyCounts(joinedUid, leftUid);
            MemberPresenter.this.memberUids.clear();
            MemberPresenter.this.memberUids.addAll(list);
            MemberPresenter.this.notifyTargetsChanged();
        }
    };

    public final void unregisterListeners() {
        // The call-manager callback is removed only while YYGlobals is bound; the push listener is
        // removed in every case.
        if (YYGlobals.isBound()) {
            GroupCallManager.getInstance(this.appContext).removeCallback(this.callListener);
        }
        ChatRoomManager.registerWithService().removeListener(this.serverListener);
    }

    public final void notifyCounts(int joinedUid, int leftUid) {
        Logger.v("TAG", "");
        synchronized (this.targetViews) {
            for (ChatRoomViewListener chatRoomViewListener : this.targetViews) {
                if (chatRoomViewListener instanceof GuardStatusListener) {
                    ((GuardStatusListener) chatRoomViewListener).onGuardStatusChanged(joinedUid, leftUid);
                }
            }
        }
    }

    /**
     * Returns a new empty list on each call.
     */
    public static List<Integer> createList() {
        return new ArrayList();
    }

    /**
     * Room info must be set; it is dereferenced without a check.
     */
    public static long getRoomId() {
        return RoomManager.getInstance().roomInfoHolder.roomInfo.roomId;
    }
}
