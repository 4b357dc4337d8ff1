/*
 * Part of the stand-in link server (see LinkServer): the users' gift exchange histories, from the gifts given
 * through the Gifts area. A history request answers a page of the gifts the user received (type 1) or gave (any
 * other type), newest first, before the time asked (0: from the newest), with the time of the user's previous
 * look at that list (0 at the first), which the request then moves to now.
 */
package standin.link;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import sg.bigo.xhalolib.sdk.module.chatroom.gamegift.GameAndGiftModule;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.VGiftExchangeInfo;

public final class GiftExchanges implements LinkServer.Area {
    /** The time of each user's last look at each list: uid * 8 + type. */
    private final Map<Long, Long> looked = new ConcurrentHashMap<>();

    public GiftExchanges(LinkServer server) {
        server.on(GameAndGiftModule.EXCHANGE_HISTORY_REQ, (client, packet) -> {
            ByteBuffer in = Wire.body(packet);
            int appId = in.getInt();
            int seqId = in.getInt();
            in.getInt();
            int type = in.getInt();
            in.getInt(); // order
            int limit = in.getInt();
            long before = in.getLong();
            List<VGiftExchangeInfo> page = new ArrayList<>();
            List<VGiftExchangeInfo> all = server.area(Gifts.class).exchanges;
            for (int i = all.size() - 1; i >= 0 && page.size() < limit; i--) {
                VGiftExchangeInfo e = all.get(i);
                if ((type == 1 ? e.toUid : e.fromUid) == client.uid && (before == 0 || e.time < before)) {
                    page.add(e);
                }
            }
            long last = before == 0 ? looked.getOrDefault(client.uid * 8L + type, 0L) : 0L;
            if (before == 0) {
                looked.put(client.uid * 8L + type, System.currentTimeMillis());
            }
            client.send(GameAndGiftModule.EXCHANGE_HISTORY_RES, Wire.of(out -> {
                out.putInt(appId).putInt(seqId).putInt(client.uid).putLong(last).putInt(200);
                ProtoCodec.marshallString(out, "");
                ProtoCodec.marshall(out, page, VGiftExchangeInfo.class);
            }));
        });
    }

    static VGiftExchangeInfo record(int from, int to, String giftName, int count) {
        VGiftExchangeInfo e = new VGiftExchangeInfo();
        e.fromUid = from;
        e.toUid = to;
        e.giftName = giftName;
        e.giftCount = count;
        e.giftImgUrl = "";
        e.time = System.currentTimeMillis();
        return e;
    }
}
