/*
 * Builds request packets stamped with a sequence id from UserInfoManager, and sends each one with
 * its request URI and the URI of the expected response. The response URIs are among those
 * UserInfoManager registers, so the reply reaches the callback, or a timeout does. If the sequence
 * id is 0 because the service is unbound, sendRequest drops the packet and the callback is never
 * called.
 */
package sg.bigo.talriria.iheima.request;

import android.text.TextUtils;

import java.util.List;

import sg.bigo.chunk.Logger;
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.sdk.protocol.chatroom.SendUserHornMsgReq;
import sg.bigo.xhalolib.sdk.protocol.chatroom.UserHornInfoReq;
import sg.bigo.xhalolib.sdk.protocol.userinfo.AppSeqReq;
import sg.bigo.xhalolib.sdk.protocol.userinfo.AppUidListPacket;

/**
 * Convenience methods that build request packets and send them through
 * UserInfoManager, which reports the response or a timeout to the callback.
 */
public final class RequestSender {

    public static void sendStringRequest(int uid, long roomId, String message, ResponseCallback callback) {
        Logger.v("TAG", "");
        // A null or empty message sends nothing and never calls the callback.
        if (!TextUtils.isEmpty(message)) {
            SendUserHornMsgReq request = new SendUserHornMsgReq();
            request.seqId = UserInfoManager.registerWithService().getSeqId();
            request.uid = uid;
            request.roomId = roomId;
            request.msg = message;
            // The answer is expected on 742537, which UserInfoManager decodes as
            // SendUserHornMsgAck.
            UserInfoManager.registerWithService().sendRequest(request, 742281, 742537, callback);
        }
    }

    public static void sendIntRequest(int uid, ResponseCallback callback) {
        Logger.v("TAG", "");
        UserHornInfoReq request = new UserHornInfoReq();
        request.seqId = UserInfoManager.registerWithService().getSeqId();
        request.uid = uid;
        // The reply arrives on 742025, registered as UserHornInfoAck.
        UserInfoManager.registerWithService().sendRequest(request, 741769, 742025, callback);
    }

    public static void sendUserRequest(int appid, ResponseCallback callback) {
        Logger.v("TAG", "");
        AppSeqReq request = new AppSeqReq();
        request.seqId = UserInfoManager.registerWithService().getSeqId();
        // The appid argument goes into the uid field; the reply on 743049 decodes as
        // UserInfoResponse.
        request.uid = appid;
        UserInfoManager.registerWithService().sendRequest(request, 742793, 743049, callback);
    }

    public static void sendUidListRequest(List<Integer> list, ResponseCallback callback) {
        Logger.v("TAG", "");
        AppUidListPacket packet = new AppUidListPacket();
        packet.seqId = UserInfoManager.registerWithService().getSeqId();
        // The sender uid comes from ConfigServiceWrapper.getStatus(), not from an argument.
        packet.uid = ConfigServiceWrapper.getStatus();
        packet.uids = list;
        UserInfoManager.registerWithService().sendRequest(packet, 743305, 743561, callback);
    }
}
