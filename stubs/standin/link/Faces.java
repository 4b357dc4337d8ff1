/*
 * Part of the stand-in link server (see LinkServer): the room's faces (the face packets of the service's GiftManager,
 * which a room member throws at the users on the seats). It holds a few face packets, each priced in the coins the
 * Wallets area keeps and pictured by a plain placeholder picture that it keeps in the file store, and answers their
 * list (734089, answered on 734345). A face sent in a room (SendFacePacketReq, 734601, answered on 734857) takes its
 * price from the sender's coins: an account holding too few (an unpaid one holds none) is refused with 501 and
 * nothing is sent; else each user in the room gets the face for the chosen users (GiveFaceNotification, pushed on
 * 735113: the first commit names no uri for it, this is the free number after the face packets' block).
 */
package standin.link;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import sg.bigo.xhalolib.sdk.module.chatroom.ChatRoomHandler;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.GiveFaceNotification;
import sg.bigo.xhalolib.sdk.protocol.gift.GetFacePacketListReq;
import standin.filestore.FileStore;

final class Faces implements LinkServer.Area {
    static final int LIST = 734089, LIST_RES = 734345;
    static final int SEND = 734601, SEND_RES = 734857;
    static final int GIVEN = ChatRoomHandler.FACE_GIVEN_PUSH;
    /** A face's price is in coins (FacePacketInfo's vmTypeId 1); the answer to a sender holding too few. */
    static final int COINS = 1, NOT_ENOUGH = 501;
    /** When the face starts flying after its notice, and how long it stays (ms), as FacePacketInfo's defaults. */
    static final int START = 1000, STAY = 1000;

    /** One face packet: id, name, price in coins, its picture's url in the file store. */
    static final class Face {
        final int id, price;
        final String name, picture;

        Face(int id, String name, int price, Color color) {
            this.id = id;
            this.name = name;
            this.price = price;
            this.picture = placeholder("face_" + id + ".png", color);
        }
    }

    final Face[] packets = {
        new Face(1, "Pie", 10, Color.PINK),
        new Face(2, "Bucket", 20, Color.CYAN),
        new Face(3, "Egg", 30, Color.YELLOW),
    };

    Faces(LinkServer server) {
        server.on(LIST, (client, packet) -> {
            GetFacePacketListReq req = SdkPackets.read(packet, new GetFacePacketListReq());
            // written here, as FacePacketInfo is read by the app only
            client.send(LIST_RES, Wire.of(out -> {
                out.putInt(req.mUid).putInt(req.mAppId).putInt(req.mSeqId).putInt(200);
                ProtoCodec.marshallString(out, "");
                out.putInt(packets.length);
                for (Face f : packets) {
                    out.putInt(f.id);
                    ProtoCodec.marshallString(out, f.name);
                    out.putInt(COINS).putInt(f.price).putInt(START);
                    ProtoCodec.marshallString(out, f.picture);
                    ProtoCodec.marshallString(out, f.picture);
                    out.putInt(STAY);
                }
            }));
        });
        // SendFacePacketReq only marshals: read as it writes
        server.on(SEND, (client, packet) -> {
            ByteBuffer in = Wire.body(packet);
            int fromUid = in.getInt();
            int appId = in.getInt();
            int seqId = in.getInt();
            Face face = find(in.getInt());
            Rooms.Room room = server.area(Rooms.class).rooms.get(in.getLong());
            List<Integer> toUids = new ArrayList<>();
            ProtoCodec.unmarshallCollection(in, toUids, Integer.class);
            int code = face == null || room == null || !room.members.contains(client.uid) || toUids.isEmpty() ? 400
                    : server.area(Wallets.class).pay(client.uid, face.price, 0) ? 200 : NOT_ENOUGH;
            client.send(SEND_RES, Wire.of(out -> {
                out.putInt(fromUid).putInt(appId).putInt(seqId).putInt(code);
                ProtoCodec.marshallString(out, code == NOT_ENOUGH ? "not enough coins" : "");
            }));
            if (code == 200) {
                GiveFaceNotification given = new GiveFaceNotification();
                given.roomId = room.info.roomId;
                given.fromUid = client.uid;
                given.toUids = toUids;
                given.faceTypeId = COINS;
                given.faceName = face.name;
                given.faceImgUrl = face.picture;
                given.faceCount = face.price;
                given.faceAnimUrl = face.picture;
                given.faceDuration = STAY;
                given.timestamp = START;
                Wire.push(server, room.members, GIVEN, SdkPackets.wire(given));
            }
        });
    }

    private Face find(int id) {
        for (Face f : packets) {
            if (f.id == id) {
                return f;
            }
        }
        return null;
    }

    /** A plain square of one colour, kept in the file store; its url. */
    private static String placeholder(String name, Color color) {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = image.getGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        try {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            return FileStore.keep(name, png.toByteArray());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
