/*
 * Turns room broadcast pushes into AnounanceData and keeps the newest one in currentAnounance,
 * then posts a redraw so views such as RoomAnounanceRL pick it up. The constructor registers the
 * push listener with the service, and only unregisterListener removes it; destroy is overridden
 * empty, so it clears no target views. fetchSpeakerCount and sendSpeaker keep speakerCount in step
 * with the horn count the server reports. sendSpeaker also reports the outcome through the host
 * set by setHost.
 */
package sg.bigo.xhalo.iheima.chatroom.RoomScrollAnounance;

import java.util.LinkedList;

import sg.bigo.chunk.Logger;
import sg.bigo.xhalo.R;
import sg.bigo.talriria.iheima.BaseFragment;
import sg.bigo.xhalo.iheima.chatroom.avatarframe.RoomBaseController;
import sg.bigo.xhalo.iheima.chatroom.avatarframe.RoomManager;
import sg.bigo.talriria.iheima.request.ChatRoomManager;
import sg.bigo.talriria.iheima.request.RequestSender;
import sg.bigo.talriria.iheima.request.ResponseCallback;
import sg.bigo.xhalolib.sdk.protocol.base.BaseRequest;
import sg.bigo.xhalolib.sdk.protocol.base.PushCallback;
import sg.bigo.xhalolib.sdk.protocol.chatroom.RoomBroadcastNotify;
import sg.bigo.xhalolib.sdk.protocol.chatroom.SendUserHornMsgAck;
import sg.bigo.xhalolib.sdk.protocol.chatroom.UserHornInfoAck;

public final class AnounanceController extends RoomBaseController {
    public AnounanceData currentAnounance=null;
    public AnounanceData previousAnounance=null;
    public int speakerCount=0;
    public LinkedList<AnounanceData> announceQueue;
    /**
     * Each push is cast to RoomBroadcastNotify, so a push of another type arriving on this id
     * would throw ClassCastException.
     */
    public final PushCallback<BaseRequest> speakerPushListener = new PushCallback<BaseRequest>(740489) {
        @Override
        public void onPush(BaseRequest request) {
            final RoomBroadcastNotify res = (RoomBroadcastNotify) request;
            final AnounanceData data=new AnounanceData();
            // Seconds become milliseconds, e.g. 90 becomes 90000; if timestamp is an int, the long
            // literal keeps a large value from overflowing past 2,147,483,647.
            data.expireTime=res.timestamp*1000L;
            data.sendType=res.priority;
            data.message=res.msg;
            data.redValue=res.colorR;
            data.greenValue=res.colorG;
            data.blueValue=res.colorB;
            data.linkUrl=res.url;
            data.speed=res.speed;
            // Only the newest push is held, so one that updateTargetView has not yet taken is
            // replaced.
            currentAnounance=data;

            notifyTargetsChanged();
        }
    };
    public AnounanceController(){
        announceQueue=new LinkedList<>();
        ChatRoomManager.registerWithService().addListener(speakerPushListener);
    }
    @Override
    public final void destroy() {

    }

    /**
     * 取消监听
     */
    public final void unregisterListener() {
        ChatRoomManager.registerWithService().removeListener(speakerPushListener);
    }

    /**
     * 获取广播条数
     */
    public final void fetchSpeakerCount(){
        RequestSender.sendIntRequest(RoomManager.getInstance().memberPresenter.getSelfUid(), new ResponseCallback() {
            @Override
            public void onResult(BaseRequest response) {
                final UserHornInfoAck res=(UserHornInfoAck) response;
                Logger.v("TAG", "");
                // speakerCount changes only on code 200 with a non-negative count; any other reply
                // leaves it as it was.
                if (res.resCode==200&& res.hornNum >=0){
                    speakerCount=res.hornNum;
                    Logger.v("TAG", "");
                }

            }
        });
    }

    /**
     * 发广播请求
     */
    public final void sendSpeaker(String msg){
        RequestSender.sendStringRequest(RoomManager.getInstance().memberPresenter.getSelfUid(), RoomManager.getInstance().roomInfoHolder.roomInfo.roomId, msg, new ResponseCallback() {
            @Override
            public void onResult(BaseRequest response) {
                final SendUserHornMsgAck res=(SendUserHornMsgAck)response;
                Logger.v("TAG","");
                if (res.resCode==200){
                    // The host is held weakly and must be a BaseFragment, or the cast throws; if
                    // it was never set or has been collected, no toast is shown on either branch.
                    if (hostRef != null && hostRef.get() != null)
                        ((BaseFragment) hostRef.get()).showToast(R.string.talriria_speaker_sended);
                    // On success the count is taken from the ack rather than decremented locally.
                    speakerCount=res.hornNum;
                    Logger.v("TAG","");
                } else {
                    if (hostRef != null && hostRef.get() != null)
                        ((BaseFragment) hostRef.get()).showToast(R.string.talriria_speaker_busy);
                }
            }
        });
    }
}
