/*
 * Stands in for the account server's user search (SearchUserReq, 51485; the add-friend search sends it): the users
 * whose profile phone (with or without its '+') or bound ID is the keyword, answered with UserInfoResV2 (51741)
 * carrying their profiles (the Users area's; the IDs are the AccountIds area's).
 */
package standin.link;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Map;

import sg.bigo.svcapi.proto.ProtoEncoder;
import sg.bigo.xhalolib.sdk.protocol.userinfo.AppUserInfoMap;
import sg.bigo.xhalolib.sdk.protocol.userinfo.SearchUserReq;
import sg.bigo.xhalolib.sdk.protocol.userinfo.UserInfoResV2;

public final class UserSearch implements LinkServer.Area {
    static final int SEARCH_REQ_URI = 51485;
    static final int SEARCH_RES_URI = 51741;

    public UserSearch(final LinkServer server) {
        server.on(SEARCH_REQ_URI, (client, packet) -> {
            SearchUserReq req = new SearchUserReq();
            ByteBuffer in = packet.duplicate().order(ByteOrder.LITTLE_ENDIAN);
            ProtoEncoder.skipHeader(in);
            req.unmarshall(in);
            UserInfoResV2 res = new UserInfoResV2();
            res.appId = req.appId;
            res.seqId = req.seqId;
            res.uid = client.uid;
            String key = req.keyword == null ? "" : req.keyword.trim();
            Users users = server.area(Users.class);
            Integer bound = server.area(AccountIds.class).owners.get(key);
            for (int uid : users.uids()) {
                Map<String, String> profile = users.profile(uid);
                String phone = profile == null ? null : profile.get("phone");
                boolean byPhone = phone != null && !key.isEmpty() && key.replace("+", "").equals(phone.replace("+", ""));
                if (profile != null && (byPhone || Integer.valueOf(uid).equals(bound))) {
                    AppUserInfoMap info = new AppUserInfoMap();
                    info.infos.putAll(profile);
                    res.infos.put(uid, info);
                }
            }
            client.send(SEARCH_RES_URI, AccountIds.wire(res));
        });
    }
}
