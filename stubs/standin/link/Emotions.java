/*
 * Part of the stand-in link server (see LinkServer): the rooms' emotions. It lists two emotions (an animation and
 * the slot machine); an emotion sent to a room draws its result between the indexes the sender gives, a slot
 * machine draws three results from 1 to 8, and each goes to the room's users (RoomVisitors) as a push.
 */
package standin.link;

import java.nio.ByteBuffer;
import java.util.Random;

import sg.bigo.xhalolib.sdk.module.chatroom.emotion.EmotionModule;
import sg.bigo.xhalolib.sdk.protocol.emotion.GetEmotionReq;
import sg.bigo.xhalolib.sdk.protocol.emotion.PCS_EmotionNotify;
import sg.bigo.xhalolib.sdk.protocol.emotion.PCS_GetEmotionResp;
import sg.bigo.xhalolib.sdk.protocol.emotion.PCS_SendEmotionResp;
import sg.bigo.xhalolib.sdk.protocol.emotion.PCS_SendSlotMachineEmotionNotify;
import sg.bigo.xhalolib.sdk.protocol.emotion.PCS_SendSlotMachineEmotionResp;
import sg.bigo.xhalolib.sdk.protocol.emotion.SendEmotionReq;
import sg.bigo.xhalolib.sdk.protocol.emotion.SendSlotMachineEmotionReq;

final class Emotions implements LinkServer.Area {
    /** The emotion list as the app reads it (types: 3 an animation, 4 the slot machine). */
    static final String CONFIG = "{\"configVersion\":1,\"data\":["
            + "{\"id\":1,\"type\":3,\"sendEnable\":1,\"CNName\":\"Laugh\",\"ENName\":\"Laugh\",\"repeatCount\":1,\"needClientVersion\":\"1.0.0\"},"
            + "{\"id\":2,\"type\":4,\"sendEnable\":1,\"CNName\":\"Slot machine\",\"ENName\":\"SlotMachine\",\"needClientVersion\":\"1.0.0\"}]}";

    private final Random random = new Random();

    Emotions(LinkServer server) {
        server.on(EmotionModule.GET_REQ, (client, packet) -> {
            GetEmotionReq req = LinkServer.read(packet, new GetEmotionReq());
            PCS_GetEmotionResp res = new PCS_GetEmotionResp();
            res.seqId = req.seqId;
            res.message = "";
            res.configVersion = 1;
            res.configContent = CONFIG;
            client.send(EmotionModule.GET_RES, res);
        });
        server.on(EmotionModule.SEND_REQ, (client, packet) -> {
            SendEmotionReq req = LinkServer.read(packet, new SendEmotionReq());
            PCS_EmotionNotify notify = new PCS_EmotionNotify();
            notify.seqId = req.seqId;
            notify.id = req.id;
            notify.type = req.type;
            notify.fromUid = client.uid;
            notify.toUid = req.toUid;
            notify.roomId = req.roomId;
            notify.resultIndex = req.resultIndexEnd > req.resultIndexStart
                    ? req.resultIndexStart + random.nextInt(req.resultIndexEnd - req.resultIndexStart + 1) : req.resultIndexStart;
            PCS_SendEmotionResp res = new PCS_SendEmotionResp();
            res.seqId = req.seqId;
            res.message = "";
            res.id = notify.id;
            res.type = notify.type;
            res.fromUid = notify.fromUid;
            res.toUid = notify.toUid;
            res.resultIndex = notify.resultIndex;
            res.roomId = notify.roomId;
            client.send(EmotionModule.SEND_RES, res);
            Wire.push(server, server.area(RoomVisitors.class).in(req.roomId, client.uid), EmotionModule.NOTIFY, notify);
        });
        server.on(EmotionModule.SLOT_REQ, (client, packet) -> {
            SendSlotMachineEmotionReq req = LinkServer.read(packet, new SendSlotMachineEmotionReq());
            PCS_SendSlotMachineEmotionNotify notify = new PCS_SendSlotMachineEmotionNotify();
            notify.seqId = req.seqId;
            notify.fromUid = client.uid;
            notify.toUid = req.toUid;
            notify.roomId = req.roomId;
            notify.resultNum = 3;
            PCS_SendSlotMachineEmotionResp res = new PCS_SendSlotMachineEmotionResp();
            res.seqId = req.seqId;
            res.information = "";
            res.fromUid = client.uid;
            res.toUid = req.toUid;
            res.roomId = req.roomId;
            res.resultNum = 3;
            for (int i = 0; i < 3; i++) {
                int result = 1 + random.nextInt(8);
                notify.resultVec.add(result);
                res.resultVec.add(result);
            }
            client.send(EmotionModule.SLOT_RES, res);
            Wire.push(server, server.area(RoomVisitors.class).in(req.roomId, client.uid), EmotionModule.SLOT_NOTIFY, notify);
        });
    }
}
