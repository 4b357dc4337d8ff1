/*
 * Part of the stand-in link server (see LinkServer): gifts. It holds a small gift catalogue (a free flower, and
 * gifts priced in gold or diamonds) and the gifts given. A priced gift's price (times its count) is taken from what
 * the giver holds in the wallet stand-in (Wallets.pay: none until a test's own call gives some), and a gift the giver
 * cannot pay for is refused with 501. A gift given goes to its receiver's received gifts, a priced one to the
 * receiver's income (Wallets.earn: its value in blue diamonds), is pushed to the receiver (720777), and counts in
 * the rankings (type 2: the value given; any other type: the value received; a gift's value is its price, at
 * least 1, times its count).
 * A room's gift report (the random room asks for its free flowers) is answered from the flowers granted there.
 * A gift to several users (GiveGiftRequestV5) follows the same rules, and one from the user's package, which holds
 * none, is refused with 30; a room's diamonds are those of the diamond-priced gifts given in it, and a user's
 * premium badges, which are bought, are none.
 */
package standin.link;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import sg.bigo.xhalolib.sdk.module.chatroom.gamegift.GameAndGiftModule;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.GiveGiftAck;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.GiveGiftNotification;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.GiveGiftRequestV5;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.VGiftExchangeInfo;
import sg.bigo.xhalolib.sdk.protocol.income.BlueDiamondDetail;
import sg.bigo.xhalolib.sdk.protocol.userinfo.PremiumListReq;
import sg.bigo.xhalolib.sdk.protocol.userinfo.PremiumListRes;

final class Gifts implements LinkServer.Area {
    static final int GROUPS = 741257, GROUPS_RES = 741513;
    static final int PACKAGES = 25988, PACKAGES_RES = 26244;
    static final int ROOM_GROUPS = 744073, ROOM_GROUPS_RES = 744329;
    static final int BY_ID = 3052, BY_ID_RES = 3308;
    static final int GIVE = 740745, GIVE_RES = 741001, GIVEN = 720777;
    static final int ROOM_DIAMONDS = 738441, ROOM_DIAMONDS_RES = 738697;
    static final int PREMIUMS = 739972, PREMIUMS_RES = 740228;
    /** The answer to a gift from the user's package when the package holds too few of it. */
    static final int PACKAGE_SHORT = 30;
    static final int HELLO_LIST = 0xb0689, HELLO_LIST_RES = 0xb0789;
    static final int USER_RANKING = 0xb0989, USER_RANKING_RES = 0xb0a89;
    static final int GIFT_LIST = GameAndGiftModule.GIFT_LIST_REQ, GIFT_LIST_RES = GameAndGiftModule.GIFT_LIST_RES;
    static final int ROOM_GIFT = GameAndGiftModule.ROOM_GIFT_REQ, ROOM_GIFT_RES = GameAndGiftModule.ROOM_GIFT_RES;
    /** A room's free flowers: one a report, a report each PERIOD seconds, at most MAX_ROOM_FLOWERS a user and room. */
    static final int PERIOD = 60, MAX_ROOM_FLOWERS = 3;
    static final int GOLD = 1, DIAMOND = 2;

    /** One gift of the catalogue: id, name, currency, price. */
    static final class Gift {
        final int id, currency, price;
        final String name;

        Gift(int id, String name, int currency, int price) {
            this.id = id;
            this.name = name;
            this.currency = currency;
            this.price = price;
        }
    }

    static final Gift[] CATALOGUE = {
        new Gift(1, "Flower", GOLD, 0),
        new Gift(2, "Ring", GOLD, 10),
        new Gift(3, "Crown", DIAMOND, 100),
    };

    private final LinkServer server;
    /** Received gifts: receiver, then gift id, then count (in the order first received). */
    private final Map<Integer, Map<Integer, Integer>> received = new HashMap<>();
    private final Map<Integer, Integer> valueReceived = new LinkedHashMap<>();
    private final Map<Integer, Integer> valueGiven = new LinkedHashMap<>();
    /** The free flowers each user was granted in a room: "uid/roomId" to count. */
    private final Map<String, Integer> roomFlowers = new HashMap<>();
    /** The gifts given in rooms, by room: when (ms), the giver, its value, the count of gifts, its currency. */
    final Map<Long, List<long[]>> givenInRooms = new HashMap<>();
    /** Each gift given, in the order given (the exchange histories of GiftExchanges read them). */
    final List<VGiftExchangeInfo> exchanges = new java.util.concurrent.CopyOnWriteArrayList<>();

    Gifts(LinkServer server) {
        this.server = server;
        server.on(GROUPS, (client, packet) -> {
            ByteBuffer in = Wire.body(packet);
            int appId = in.getInt();
            int seqId = in.getInt();
            int uid = in.getInt();
            int type = in.getInt();
            client.send(GROUPS_RES, Wire.of(out -> {
                out.putInt(appId).putInt(seqId).putInt(uid).putInt(200);
                ProtoCodec.marshallString(out, "");
                out.putInt(1).putInt(1);
                ProtoCodec.marshallString(out, "Gifts");
                ProtoCodec.marshallString(out, "");
                out.putInt(CATALOGUE.length);
                for (Gift g : CATALOGUE) {
                    writeGift(out, g, 0);
                    out.putInt(0).putInt(0);
                }
                out.putInt(type);
            }));
        });
        server.on(PACKAGES, (client, packet) -> {
            int seqId = Wire.body(packet).getInt();
            client.send(PACKAGES_RES, Wire.of(out -> {
                out.putInt(seqId).putInt(200);
                ProtoCodec.marshallString(out, "");
                out.putInt(0);
            }));
        });
        server.on(ROOM_GROUPS, (client, packet) -> {
            ByteBuffer in = Wire.body(packet);
            int appId = in.getInt();
            int seqId = in.getInt();
            int uid = in.getInt();
            long roomId = in.getLong();
            client.send(ROOM_GROUPS_RES, Wire.of(out -> {
                out.putInt(appId).putInt(seqId).putInt(uid).putLong(roomId).putInt(0).putInt(0).putInt(200);
                ProtoCodec.marshallString(out, "");
                out.putInt(0);
            }));
        });
        server.on(BY_ID, (client, packet) -> {
            int seqId = Wire.body(packet).getInt();
            client.send(BY_ID_RES, Wire.of(out -> out.putInt(seqId).putInt(200).putInt(0)));
        });
        server.on(GIVE, (client, packet) -> {
            ByteBuffer in = Wire.body(packet);
            in.getInt();
            int seqId = in.getInt();
            in.getInt(); // from
            int to = in.getInt();
            int type = in.getInt();
            Gift gift = find(in.getInt());
            int count = in.getInt();
            long roomId = in.getLong();
            int code = gift == null || count <= 0 || to == 0 ? 400 : !pay(client.uid, gift, count) ? 501 : 200;
            String info = code == 501 ? "not enough balance" : "";
            client.send(GIVE_RES, Wire.of(out -> {
                out.putInt(seqId).putInt(code);
                ProtoCodec.marshallString(out, info);
            }));
            if (code == 200) {
                give(client.uid, to, type, gift, count, roomId);
            }
        });
        // a gift to several users at once (GiveGiftRequestV5), from the store or from the user's package, which
        // holds none (30)
        server.on(GiveGiftRequestV5.uri, (client, packet) -> {
            GiveGiftRequestV5 req = SdkPackets.read(packet, new GiveGiftRequestV5());
            Gift gift = find(req.vgiftTypeId);
            int code = gift == null || req.vgiftCount <= 0 || req.toUids.isEmpty() ? 400
                    : req.usePackage != 0 ? PACKAGE_SHORT : !pay(client.uid, gift, req.vgiftCount * req.toUids.size()) ? 501 : 200;
            GiveGiftAck ack = new GiveGiftAck();
            ack.seqId = req.seqId;
            ack.resCode = code;
            ack.information = code == 200 ? "" : "not enough " + (code == PACKAGE_SHORT ? "in the package" : "balance");
            client.send(GiveGiftAck.uri, SdkPackets.wire(ack));
            if (code == 200) {
                for (int to : req.toUids) {
                    give(client.uid, to, 0, gift, req.vgiftCount, req.roomId);
                }
            }
        });
        // the diamonds given in a room (diamond-priced gifts); the room's limited gift groups are none
        server.on(ROOM_DIAMONDS, (client, packet) -> {
            ByteBuffer in = Wire.body(packet);
            int appId = in.getInt();
            int seqId = in.getInt();
            int uid = in.getInt();
            long roomId = in.getLong();
            int diamonds = 0;
            for (long[] gift : givenInRooms.getOrDefault(roomId, new ArrayList<>())) {
                diamonds += gift[4] == DIAMOND ? gift[2] : 0;
            }
            int given = diamonds;
            client.send(ROOM_DIAMONDS_RES, Wire.of(out -> {
                out.putInt(appId).putInt(seqId).putInt(uid).putLong(roomId).putInt(given).putInt(0).putInt(200);
                ProtoCodec.marshallString(out, "");
            }));
        });
        // a user's premium badges, which are bought: none
        server.on(PREMIUMS, (client, packet) -> {
            PremiumListReq req = SdkPackets.read(packet, new PremiumListReq());
            PremiumListRes res = new PremiumListRes();
            res.mAppId = req.mAppId;
            res.mSeqId = req.mSeqId;
            res.mUid = req.mUid;
            res.mResCode = 200;
            res.mInformation = "";
            client.send(PREMIUMS_RES, SdkPackets.wire(res));
        });
        server.on(HELLO_LIST, (client, packet) -> {
            ByteBuffer in = Wire.body(packet);
            in.getInt();
            in.getInt();
            int seqId = in.getInt();
            int type = in.getInt();
            List<Map.Entry<Integer, Integer>> ranked = ranking(type);
            client.send(HELLO_LIST_RES, Wire.of(out -> {
                out.putInt(seqId).putInt(200);
                out.putInt(1);
                out.putInt(0).putInt(seqId).putInt(client.uid).putInt(200);
                out.putInt(ranked.size());
                for (int i = 0; i < ranked.size(); i++) {
                    out.putInt(ranked.get(i).getKey()).putInt(i + 1).putInt(0).putInt(ranked.get(i).getValue());
                }
            }));
        });
        server.on(USER_RANKING, (client, packet) -> {
            ByteBuffer in = Wire.body(packet);
            in.getInt();
            in.getInt();
            int seqId = in.getInt();
            List<Map.Entry<Integer, Integer>> ranked = ranking(in.getInt());
            int place = 0;
            for (int i = 0; i < ranked.size() && place == 0; i++) {
                place = ranked.get(i).getKey() == client.uid ? i + 1 : 0;
            }
            int rank = place;
            int value = place > 0 ? ranked.get(place - 1).getValue() : 0;
            client.send(USER_RANKING_RES, Wire.of(out -> out.putInt(seqId).putInt(rank).putInt(ranked.size()).putInt(value).putInt(200)));
        });
        server.on(GIFT_LIST, (client, packet) -> {
            ByteBuffer in = Wire.body(packet);
            int appId = in.getInt();
            int seqId = in.getInt();
            int uid = in.getInt();
            Map<Integer, Integer> gifts = received.getOrDefault(uid, new LinkedHashMap<>());
            client.send(GIFT_LIST_RES, Wire.of(out -> {
                out.putInt(appId).putInt(seqId).putInt(uid).putInt(200);
                ProtoCodec.marshallString(out, "");
                out.putInt(gifts.size());
                for (Map.Entry<Integer, Integer> e : gifts.entrySet()) {
                    writeGift(out, find(e.getKey()), e.getValue());
                }
            }));
        });
        // the room's gift report: the first one after entering starts the user's timer (202), each later one grants
        // a free flower (200) until MAX_ROOM_FLOWERS, after which the reports stop (201)
        server.on(ROOM_GIFT, (client, packet) -> {
            ByteBuffer in = Wire.body(packet);
            in.getInt();
            int seqId = in.getInt();
            int uid = in.getInt();
            long roomId = in.getLong();
            in.getInt();
            boolean firstEnter = in.getInt() == 1;
            String key = uid + "/" + roomId;
            int flowers = roomFlowers.getOrDefault(key, 0);
            int code = firstEnter ? 202 : flowers >= MAX_ROOM_FLOWERS ? 201 : 200;
            if (code == 200) {
                roomFlowers.put(key, ++flowers);
            }
            int count = flowers;
            client.send(ROOM_GIFT_RES, Wire.of(out -> {
                out.putInt(seqId).putInt(uid).putLong(roomId).putInt(code);
                ProtoCodec.marshallString(out, "");
                out.putInt(count).putInt(PERIOD);
            }));
        });
    }

    /** The users of the ranking of this type, highest value first. */
    List<Map.Entry<Integer, Integer>> ranking(int type) {
        List<Map.Entry<Integer, Integer>> ranked = new ArrayList<>((type == 2 ? valueGiven : valueReceived).entrySet());
        ranked.sort((a, b) -> b.getValue() - a.getValue());
        return ranked;
    }

    /** Takes the price of count gifts from what uid holds, in the gift's currency; whether uid could pay. */
    private boolean pay(int uid, Gift gift, int count) {
        int price = gift.price * count;
        return gift.price == 0 || server.area(Wallets.class).pay(uid, gift.currency == GOLD ? price : 0, gift.currency == DIAMOND ? price : 0);
    }

    /** A gift given: the receiver's received gifts, the rankings, the room's gifts and the exchanges; told to the receiver. */
    private void give(int from, int to, int type, Gift gift, int count, long roomId) {
        received.computeIfAbsent(to, k -> new LinkedHashMap<>()).merge(gift.id, count, Integer::sum);
        int value = Math.max(gift.price, 1) * count;
        valueReceived.merge(to, value, Integer::sum);
        valueGiven.merge(from, value, Integer::sum);
        givenInRooms.computeIfAbsent(roomId, k -> new ArrayList<>()).add(new long[] {System.currentTimeMillis(), from, value, count, gift.currency});
        exchanges.add(GiftExchanges.record(from, to, gift.name, count));
        if (gift.price > 0) {
            BlueDiamondDetail income = new BlueDiamondDetail();
            income.fromUid = from;
            income.type = 1;
            income.income = value * 100;
            income.vGiftTypeId = gift.id;
            income.vGiftCount = count;
            income.vGiftName = gift.name;
            income.ts = System.currentTimeMillis() / 1000;
            server.area(Wallets.class).earn(to, income);
        }
        GiveGiftNotification given = new GiveGiftNotification();
        given.roomId = roomId;
        given.uid = to;
        given.fromUid = from;
        given.toUid = to;
        given.type = type;
        given.giftTypeId = gift.id;
        given.giftCount = count;
        given.giftName = gift.name;
        given.timestamp = System.currentTimeMillis();
        server.push(to, GIVEN, SdkPackets.wire(given));
    }

    /** A gift as VGiftInfo reads it: count, id, name, url, currency, price, group name, group id, sort key. */
    private static void writeGift(ByteBuffer out, Gift g, int count) {
        out.putInt(count).putInt(g.id);
        ProtoCodec.marshallString(out, g.name);
        ProtoCodec.marshallString(out, "");
        out.putInt(g.currency).putInt(g.price);
        ProtoCodec.marshallString(out, "Gifts");
        out.putInt(1).putInt(g.id);
    }

    private static Gift find(int id) {
        for (Gift g : CATALOGUE) {
            if (g.id == id) {
                return g;
            }
        }
        return null;
    }
}
