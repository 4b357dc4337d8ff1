/*
 * Part of the stand-in link server (see LinkServer): the mic-seat decorations (avatar frames). It holds the frames
 * on offer, the server's configuration, and answers their list a page at a time (848157). Frames are bought with
 * diamonds, which the billing stand-in never sells, so no user owns one or wears one: a user's own frames
 * (850717) are none, and the frame in use is the empty one.
 */
package standin.link;

import sg.bigo.xhalolib.sdk.protocol.micseatdec.AFInfo;
import sg.bigo.xhalolib.sdk.protocol.micseatdec.GetAvatarFrameListReq;
import sg.bigo.xhalolib.sdk.protocol.micseatdec.GetAvatarFrameListRes;
import sg.bigo.xhalolib.sdk.protocol.micseatdec.GetUserAcquiredAFReq;
import sg.bigo.xhalolib.sdk.protocol.micseatdec.GetUserAcquiredAFRes;

final class Decorations implements LinkServer.Area {
    static final String[] NAMES = {"Gold ring", "Star ring"};
    static final String[] TITLES = {"Shines on the mic", "Sparkles on the mic"};

    Decorations(LinkServer server) {
        server.on(GetAvatarFrameListReq.uri, (client, packet) -> {
            GetAvatarFrameListReq req = SdkPackets.read(packet, new GetAvatarFrameListReq());
            GetAvatarFrameListRes res = new GetAvatarFrameListRes();
            res.seqid = req.seqid;
            for (int i = req.page * req.psize; i >= 0 && i < NAMES.length && i < (req.page + 1) * req.psize; i++) {
                AFInfo frame = new AFInfo();
                frame.aid = i + 1;
                frame.name = NAMES[i];
                frame.title = TITLES[i];
                frame.description = "";
                frame.type = AFInfo.flag;
                frame.status = 1;
                res.afList.add(frame);
            }
            client.send(GetAvatarFrameListRes.uri, SdkPackets.wire(res));
        });
        server.on(GetUserAcquiredAFReq.uri, (client, packet) -> {
            GetUserAcquiredAFRes res = new GetUserAcquiredAFRes();
            res.seqid = SdkPackets.read(packet, new GetUserAcquiredAFReq()).seqid;
            client.send(GetUserAcquiredAFRes.uri, SdkPackets.wire(res));
        });
    }
}
