/*
 * Part of the stand-in link server (see LinkServer): accounts' profiles. A user's update (AppUserMgr's 518173)
 * sets the fields it names on that user's own profile; a fetch of profiles by uid (518685) answers each asked uid
 * that has a profile with the asked fields (all of them when none is named) and its ID (from the sign-in stand-in)
 * as "yyuid"; the fetch of the official accounts
 * (522781) answers none, as the server holds none; a password reset with a phone's code (511745) is taken when
 * the code is the phone's last one (200, else 524); the stand-in checks no password. A contact sync (BuddyManager's
 * 144669) is kept as the user's address book and answered (144925) with the numbers whose accounts have a profile,
 * each with its asked fields and its number. A profile starts from the fields its account registered with
 * (or was given at its first sign-in) at the sign-in stand-in. Other areas read profiles through profile(uid) and uids().
 */
package standin.link;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.bigo.sdk.network.service.proto.password.PinCodeUpdatePasswordReq;
import sg.bigo.sdk.network.service.proto.password.PinCodeUpdatePasswordRes;
import sg.bigo.xhalolib.sdk.protocol.friend.FriendPhoneRecord;
import sg.bigo.xhalolib.sdk.protocol.friend.FriendRelation;
import sg.bigo.xhalolib.sdk.protocol.friend.FriendRelationList;
import sg.bigo.xhalolib.sdk.protocol.official.OfficialUserListReq;
import sg.bigo.xhalolib.sdk.protocol.userinfo.AppGetUserInfoRes;
import sg.bigo.xhalolib.sdk.protocol.userinfo.AppUserInfoMap;
import sg.bigo.xhalolib.sdk.protocol.userinfo.GetUserInfoReq;
import sg.bigo.xhalolib.sdk.protocol.userinfo.IntsBytePacket;
import sg.bigo.xhalolib.sdk.protocol.userinfo.StringMapPacket;
import standin.signin.SignInService;

public final class Users implements LinkServer.Area {
    static final int UPDATE = 518173, UPDATE_RES = 518429;
    static final int FETCH = 518685, OFFICIAL_FETCH = 522781, FETCH_RES = 518941;
    static final int PIN_PASSWORD = 511745, PIN_PASSWORD_RES = 512001;
    static final int CONTACTS = 144669, CONTACTS_RES = 144925;

    private final LinkServer server;
    private final Map<Integer, AppUserInfoMap> profiles = new HashMap<>();
    private final Map<Integer, Map<Long, String>> books = new HashMap<>();

    Users(LinkServer server) {
        this.server = server;
        server.on(UPDATE, (client, packet) -> {
            StringMapPacket req = SdkPackets.read(packet, new StringMapPacket());
            AppUserInfoMap p = own(client.uid);
            p.infos.putAll(req.extras);
            p.version++;
            IntsBytePacket res = new IntsBytePacket();
            res.appId = req.appId;
            res.seqId = req.seqId;
            res.uid = client.uid;
            client.send(UPDATE_RES, SdkPackets.wire(res));
        });
        server.on(FETCH, (client, packet) -> {
            GetUserInfoReq req = SdkPackets.read(packet, new GetUserInfoReq());
            AppGetUserInfoRes res = new AppGetUserInfoRes();
            res.myUid = client.uid;
            res.seqId = req.seqId;
            for (int uid : req.uids) {
                Map<String, String> fields = profile(uid);
                if (fields == null) {
                    continue;
                }
                int id = SignInService.idOf(uid);
                if (id != 0) {
                    fields.put("yyuid", String.valueOf(id));
                }
                AppUserInfoMap m = new AppUserInfoMap();
                m.version = profiles.get(uid).version;
                for (Map.Entry<String, String> f : fields.entrySet()) {
                    if (req.infoColumns.isEmpty() || req.infoColumns.contains(f.getKey())) {
                        m.infos.put(f.getKey(), f.getValue());
                    }
                }
                res.infos.put(uid, m);
            }
            client.send(FETCH_RES, SdkPackets.wire(res));
        });
        server.on(OFFICIAL_FETCH, (client, packet) -> {
            OfficialUserListReq req = SdkPackets.read(packet, new OfficialUserListReq());
            AppGetUserInfoRes res = new AppGetUserInfoRes();
            res.myUid = client.uid;
            res.seqId = req.seqId;
            client.send(FETCH_RES, SdkPackets.wire(res));
        });
        server.on(CONTACTS, (client, packet) -> {
            FriendPhoneRecord req = SdkPackets.read(packet, new FriendPhoneRecord());
            books.put(client.uid, new HashMap<>(req.extraMap));
            FriendRelationList res = new FriendRelationList();
            res.appId = req.appId;
            res.uid = client.uid;
            res.seq = req.seq;
            for (Long phone : req.extraMap.keySet()) {
                int uid = SignInService.uidOf(String.valueOf(phone));
                Map<String, String> fields = profile(uid);
                if (fields == null) {
                    continue;
                }
                FriendRelation r = new FriendRelation();
                r.uid = uid;
                for (String f : req.infoFields) {
                    if (fields.containsKey(f)) {
                        r.infos.put(f, fields.get(f));
                    }
                }
                r.infos.put("telphone", String.valueOf(phone));
                res.relations.put(phone, r);
            }
            client.send(CONTACTS_RES, SdkPackets.wire(res));
        });
        server.on(PIN_PASSWORD, (client, packet) -> {
            PinCodeUpdatePasswordReq req = LinkServer.read(packet, new PinCodeUpdatePasswordReq());
            PinCodeUpdatePasswordRes res = new PinCodeUpdatePasswordRes();
            res.seqId = req.seqId;
            boolean codeOk;
            try {
                codeOk = SignInService.isCodeOf(req.account, Integer.parseInt(req.pinCode));
            } catch (NumberFormatException e) {
                codeOk = false;
            }
            res.resCode = codeOk ? 200 : 524;
            client.send(PIN_PASSWORD_RES, res);
        });
    }

    /** The profile of a uid, made on first use from what its account registered with. */
    private AppUserInfoMap own(int uid) {
        AppUserInfoMap p = profiles.get(uid);
        if (p == null) {
            p = new AppUserInfoMap();
            p.infos.putAll(SignInService.registered(uid));
            profiles.put(uid, p);
        }
        return p;
    }

    /** A user's profile fields (a copy), or null for a uid that has neither set nor registered one. */
    public Map<String, String> profile(int uid) {
        synchronized (server) {
            if (!profiles.containsKey(uid) && SignInService.registered(uid).isEmpty()) {
                return null;
            }
            return new HashMap<>(own(uid).infos);
        }
    }

    /** Sets one field of a user's profile, as another part of the server keeps it (the community's video count). */
    public void setField(int uid, String name, String value) {
        synchronized (server) {
            own(uid).infos.put(name, value);
        }
    }

    /** The address book that a user's last contact sync sent (number to name), or null. */
    public Map<Long, String> book(int uid) {
        synchronized (server) {
            return books.get(uid);
        }
    }

    /** The uids that have a profile here. */
    public List<Integer> uids() {
        synchronized (server) {
            return new ArrayList<>(profiles.keySet());
        }
    }
}
