/*
 * Stands in for the account server's user search (SearchUserReq, 51485; the add-friend search sends it): the users
 * whose profile phone (with or without its '+'), own ID (the sign-in stand-in's, which the Me tab shows) or bound ID
 * is the keyword, answered with UserInfoResV2 (51741) carrying their profiles (the Users area's; the bound IDs are
 * the AccountIds area's).
 */
package standin.link;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;
import java.util.Map;

import sg.bigo.svcapi.proto.ProtoEncoder;
import sg.bigo.xhalolib.sdk.protocol.userinfo.AppUserInfoMap;
import sg.bigo.xhalolib.sdk.protocol.userinfo.SearchUserReq;
import sg.bigo.xhalolib.sdk.protocol.userinfo.UserInfoResV2;
import standin.signin.SignInService;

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
            int own = SignInService.uidOfId(key);
            List<Integer> uids = users.uids();
            uids.add(own);
            for (int uid : uids) {
                Map<String, String> profile = users.profile(uid);
                String phone = profile == null ? null : profile.get("phone");
                boolean byPhone = phone != null && !key.isEmpty() && key.replace("+", "").equals(phone.replace("+", ""));
                if (profile != null && (byPhone || uid == own || Integer.valueOf(uid).equals(bound))) {
                    AppUserInfoMap info = new AppUserInfoMap();
                    info.infos.putAll(profile);
                    res.infos.put(uid, info);
                }
            }
            client.send(SEARCH_RES_URI, AccountIds.wire(res));
        });
    }
}
