package sg.bigo.xhalolib.sdk.module.live;

/**
 * The live room's notices from the service: barrages, the answer to a sent barrage, the live's end
 * time and plain room notices.
 */
public interface IChatRoomCallback {
    void onBarrageNotification(int chatType, long roomId, String msg, String nickName, String url);

    void onSendBarrageRes(int resultCode, String topContents, String bottomContents);

    void onLiveEndTimeNotify(long roomId, String content);

    void onRoomNotification(int type, String first, String second);

    /** Empty callbacks, so a screen overrides only the notices it shows. */
    abstract class ChatRoomCallback implements IChatRoomCallback {
        @Override
        public void onBarrageNotification(int chatType, long roomId, String msg, String nickName, String url) {
        }

        @Override
        public void onSendBarrageRes(int resultCode, String topContents, String bottomContents) {
        }

        @Override
        public void onLiveEndTimeNotify(long roomId, String content) {
        }

        @Override
        public void onRoomNotification(int type, String first, String second) {
        }
    }
}
