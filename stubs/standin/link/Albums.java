/*
 * Part of the stand-in link server (see LinkServer): each user's photo album, as the user sets it on the profile's
 * edit page (ChatRoomHandler's album requests): a photo added (its JSON: the picture's and thumbnail's addresses)
 * is kept under the second it was added, which names it when it is changed or deleted; a user's album lists them
 * in the order added.
 */
package standin.link;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.bigo.xhalolib.sdk.module.chatroom.ChatRoomHandler;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.PhotoInfo;

final class Albums implements LinkServer.Area {
    static final int NOT_FOUND = 404;

    private final Map<Integer, List<PhotoInfo>> albums = new HashMap<>();
    /** The last second a photo was named by, so that each photo has its own. */
    private int lastCreated;

    Albums(LinkServer server) {
        server.on(ChatRoomHandler.RANDOM_ALBUM, (client, packet) -> {
            Rooms.In in = new Rooms.In(packet);
            in.i();
            int seq = in.i();
            List<PhotoInfo> photos = of(in.i());
            Rooms.Out out = new Rooms.Out().i(200).i(seq).y(0).i(photos.size());
            photos.forEach(out::packet);
            client.send(ChatRoomHandler.res(ChatRoomHandler.RANDOM_ALBUM), out);
        });
        server.on(ChatRoomHandler.ADD_RANDOM_ALBUM, (client, packet) -> {
            Rooms.In in = new Rooms.In(packet);
            int uid = in.i();
            int seq = in.i();
            PhotoInfo photo = new PhotoInfo();
            photo.info = in.str();
            lastCreated = photo.createtime = Math.max(lastCreated + 1, (int) (System.currentTimeMillis() / 1000));
            of(client.uid).add(photo);
            client.send(ChatRoomHandler.res(ChatRoomHandler.ADD_RANDOM_ALBUM), new Rooms.Out().i(uid).i(seq).i(200));
        });
        server.on(ChatRoomHandler.REMOVE_RANDOM_ALBUM, (client, packet) -> {
            Rooms.In in = new Rooms.In(packet);
            int uid = in.i();
            int seq = in.i();
            PhotoInfo photo = find(client.uid, in.i());
            of(client.uid).remove(photo);
            client.send(ChatRoomHandler.res(ChatRoomHandler.REMOVE_RANDOM_ALBUM), new Rooms.Out().i(uid).i(seq).s(photo != null ? 200 : NOT_FOUND));
        });
        server.on(ChatRoomHandler.UPDATE_RANDOM_ALBUM, (client, packet) -> {
            Rooms.In in = new Rooms.In(packet);
            int uid = in.i();
            int seq = in.i();
            PhotoInfo photo = find(client.uid, in.i());
            String info = in.str();
            if (photo != null) {
                photo.info = info;
            }
            client.send(ChatRoomHandler.res(ChatRoomHandler.UPDATE_RANDOM_ALBUM), new Rooms.Out().i(uid).i(seq).s(photo != null ? 200 : NOT_FOUND));
        });
    }

    private List<PhotoInfo> of(int uid) {
        return albums.computeIfAbsent(uid, k -> new ArrayList<>());
    }

    private PhotoInfo find(int uid, int created) {
        for (PhotoInfo photo : of(uid)) {
            if (photo.createtime == created) {
                return photo;
            }
        }
        return null;
    }
}
