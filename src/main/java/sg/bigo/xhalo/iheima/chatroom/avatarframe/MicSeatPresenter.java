package sg.bigo.xhalo.iheima.chatroom.avatarframe;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import sg.bigo.xhalo.iheima.chat.call.CallEventAdapter;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.xhalo.iheima.chatroom.view.OnMicViewCallback;
import sg.bigo.xhalolib.sdk.protocol.chatroom.MicUserStatus;

/**
 * The mic seats of the room as the call reports them: seat number (1..8) to the user and status on
 * it. mySeatNum is the current user's seat (0 when on none); pendingSeatNum keeps it across a
 * reconnect.
 */
public class MicSeatPresenter extends RoomBaseController {
    /** The status a member not on any seat reports. */
    static final int NOT_ON_MIC = 255;

    final Map<Short, MicUserStatus> seatStatuses = new ConcurrentHashMap<Short, MicUserStatus>();
    public short mySeatNum;
    public short pendingSeatNum;

    final CallEventAdapter callListener = new CallEventAdapter() {
        @Override
        public void onMicSeatsUpdated(final Map<Short, MicUserStatus> map) {
            // as the room's seat manager (MicSeatCallListener), only a full map of the 8 seats counts
            if (map != null && map.size() == 8) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateSeats(map);
                    }
                });
            }
        }

        @Override
        public void onMicSeatsChanged(long roomId, Map<Short, MicUserStatus> oldMap,
                final Map<Short, MicUserStatus> newMap) {
            if (newMap != null && newMap.size() == 8) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateSeats(newMap);
                    }
                });
            }
        }

        /** The mics the media engine reports speaking: the on-mic views show them (their ripples, a live's speaking list). */
        @Override
        public void onSpeakersChanged(final List<Integer> speakers) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (Object targetView : targetViews) {
                        if (targetView instanceof OnMicViewCallback) {
                            ((OnMicViewCallback) targetView).showOnMicSpeaking(speakers);
                        }
                    }
                }
            });
        }
    };

    public MicSeatPresenter() {
        GroupCallManager.getInstance(appContext).addCallback(callListener);
    }

    /**
     * Replaces every seat with the reported ones and tells the target views.
     */
    final void updateSeats(Map<Short, MicUserStatus> map) {
        seatStatuses.clear();
        if (map != null) {
            seatStatuses.putAll(map);
        }
        mySeatNum = findSeatByUid(RoomManager.getInstance().memberPresenter.getSelfUid());
        notifyTargetsChanged();
    }

    /**
     * A room screen that attaches after the room's seats were pulled (before this presenter
     * heard the call manager) takes them from the room's seat manager.
     */
    @Override
    public void onTargetsChanged() {
        Map<Short, MicUserStatus> pulled =
                sg.bigo.xhalo.iheima.chatroom.member.ChatRoomManager.getInstance().getMicSeatManager().getMicStatusMap();
        if (seatStatuses.isEmpty() && pulled != null && pulled.size() == 8) {
            updateSeats(pulled);
        } else {
            super.onTargetsChanged();
        }
    }

    public final Map<Short, MicUserStatus> getSeatStatuses() {
        return seatStatuses;
    }

    /**
     * The seat the user is on, 0 when on none.
     */
    public final short findSeatByUid(int uid) {
        for (Map.Entry<Short, MicUserStatus> entry : seatStatuses.entrySet()) {
            if (entry.getValue() != null && entry.getValue().uid == uid) {
                return entry.getKey();
            }
        }
        return 0;
    }

    /** The seat the user is on, 255 when on none (as its callers test it). */
    public final short getSeatNumByUid(int uid) {
        short seat = findSeatByUid(uid);
        return seat == 0 ? (short) 255 : seat;
    }

    /**
     * The status on the user's seat, or 255 when the user is on no seat.
     */
    public final int getMicStatus(int uid) {
        MicUserStatus status = seatStatuses.get(findSeatByUid(uid));
        return status == null ? NOT_ON_MIC : status.status;
    }

    public final void release() {
        GroupCallManager.getInstance(appContext).removeCallback(callListener);
        seatStatuses.clear();
        mySeatNum = 0;
        pendingSeatNum = 0;
    }

    /** After a room login: the seat map is subscribed to and fetched. */
    public static void requestSeats() {
        sg.bigo.xhalo.iheima.chatroom.member.ChatRoomManager.getInstance().getMicSeatManager().subscribeMicStatus2();
    }

    /** Leaving the room: the local user's seat is given up. */
    public static void cancelMic() {
        sg.bigo.xhalo.iheima.chatroom.member.ChatRoomManager.getInstance().getAlCtrl().leaveMic();
    }

    /** The owner's recorder is muted: the owner's mic state is put back. */
    public static void disableMic() {
        sg.bigo.xhalo.iheima.chatroom.member.ChatRoomManager.getInstance().getMicSeatManager().resumeMicState();
    }
}
