/*
 * Part of the stand-in link server (see LinkServer): what the users hold in money, as an unpaid account holds it.
 * Gold (coins), diamonds and call credit are bought through the billing stand-in, which answers unpaid, so no user
 * holds any until a test's own call (give) gives some; the priced areas take their prices from it (pay); the blue
 * diamonds a user earns come from the priced gifts received (Gifts records them through earn), and no user has withdrawn
 * any; and a user's level follows the coins spent, so each user stands at level 0 with no title. It answers DialbackCallManager's balance (720265) and call credit (772808),
 * RequestModule's income pages (the blue diamonds left, their detail, the family members' and the withdrawals)
 * and the levels of users (RequestSender: one user's level detail, the levels of a list of users). Whether a user
 * is in a family, or owns one, is the Groups area's.
 */
package standin.link;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import sg.bigo.xhalolib.sdk.proto.ProtoCodec;
import sg.bigo.xhalolib.sdk.protocol.income.BlueDiamondDetail;
import sg.bigo.xhalolib.sdk.protocol.income.GetMembersIncomeReq;
import sg.bigo.xhalolib.sdk.protocol.income.GetUserBlueDiamondDetailsReq;
import sg.bigo.xhalolib.sdk.protocol.income.GetUserRemainBlueDiamondReq;
import sg.bigo.xhalolib.sdk.protocol.income.GetUserRemainBlueDiamondRes;
import sg.bigo.xhalolib.sdk.protocol.income.GetUserWithdrawDetailsReq;
import sg.bigo.xhalolib.sdk.protocol.income.GetUserWithdrawDetailsRes;
import sg.bigo.xhalolib.sdk.protocol.income.MemberIncomeInfo;

public final class Wallets implements LinkServer.Area {
    static final int BALANCE = 720265, BALANCE_RES = 720521;
    static final int CALL_CREDIT = 772808, CALL_CREDIT_RES = 773064;
    static final int REMAIN = 746884, REMAIN_RES = 747140;
    static final int DETAILS = 747396, DETAILS_RES = 747652;
    static final int MEMBERS = 747908, MEMBERS_RES = 748164;
    static final int WITHDRAWALS = 748420, WITHDRAWALS_RES = 748676;
    static final int LEVEL = 742793, LEVEL_RES = 743049;
    static final int LEVELS = 743305, LEVELS_RES = 743561;
    /** A user with no coins spent: no title, level 0; the first title and the coins it takes. */
    static final String NO_TITLE = "无爵位", FIRST_TITLE = "男爵";
    static final int FIRST_TITLE_COINS = 1000;

    /** The blue diamonds each user earned (hundredths), in the order earned. */
    private final Map<Integer, List<BlueDiamondDetail>> incomes = new ConcurrentHashMap<>();
    /** The coins and the diamonds each user holds: none until a test's own call gives some. */
    private final Map<Integer, int[]> held = new ConcurrentHashMap<>();

    Wallets(LinkServer server) {
        server.on(BALANCE, (client, packet) -> {
            ByteBuffer in = Wire.body(packet);
            int appId = in.getInt();
            int uid = in.getInt();
            int seqId = in.getInt();
            client.send(BALANCE_RES, Wire.of(out -> {
                out.putInt(appId).putInt(seqId).putInt(uid).putInt(200);
                ProtoCodec.marshallString(out, "");
                int[] money = heldBy(uid);
                out.putInt(2); // gold (type 1), diamonds (type 2, in hundredths)
                out.putInt(money[0]).putInt(1);
                ProtoCodec.marshallString(out, "");
                ProtoCodec.marshallString(out, "");
                out.putInt(money[1] * 100).putInt(2);
                ProtoCodec.marshallString(out, "");
                ProtoCodec.marshallString(out, "");
            }));
        });
        server.on(CALL_CREDIT, (client, packet) -> {
            ByteBuffer in = Wire.body(packet);
            int appId = in.getInt();
            int uid = in.getInt();
            int seqId = in.getInt();
            // no minutes bought, none used, no account detail
            client.send(CALL_CREDIT_RES, Wire.of(out -> out.putInt(appId).putInt(uid).putInt(0).putInt(0).putInt(0).putInt(seqId).putInt(0)));
        });
        server.on(REMAIN, (client, packet) -> {
            GetUserRemainBlueDiamondReq req = SdkPackets.read(packet, new GetUserRemainBlueDiamondReq());
            Groups.Group family = server.area(Groups.class).familyOf(client.uid);
            GetUserRemainBlueDiamondRes res = new GetUserRemainBlueDiamondRes();
            res.appId = req.appId;
            res.seqId = req.seqId;
            res.rescode = 200;
            res.remainBlueDiamond = earned(client.uid, 0);
            res.flag = (byte) (owns(family, client.uid) ? 1 : 0);
            res.inFamily = (byte) (family != null ? 1 : 0);
            res.withdrawUrl = res.information = res.exchangeDiamondUrl = res.withdrawToast = res.exchangeToast = "";
            client.send(REMAIN_RES, SdkPackets.wire(res));
        });
        // the answers with lists are written here, as their packets size their lists for the app's reading only
        server.on(DETAILS, (client, packet) -> {
            GetUserBlueDiamondDetailsReq req = SdkPackets.read(packet, new GetUserBlueDiamondDetailsReq());
            List<BlueDiamondDetail> month = new ArrayList<>();
            for (BlueDiamondDetail d : incomeOf(client.uid)) {
                if (req.month == monthOf(d.ts)) {
                    month.add(d);
                }
            }
            List<BlueDiamondDetail> page = month.subList(Math.min(req.page * req.pageLimit, month.size()),
                    Math.min((req.page + 1) * req.pageLimit, month.size()));
            client.send(DETAILS_RES, Wire.of(out -> {
                out.putInt(req.appId).putInt(req.seqId).putInt(200);
                ProtoCodec.marshallString(out, "");
                ProtoCodec.marshall(out, page, BlueDiamondDetail.class);
            }));
        });
        server.on(MEMBERS, (client, packet) -> {
            GetMembersIncomeReq req = SdkPackets.read(packet, new GetMembersIncomeReq());
            Groups.Group family = server.area(Groups.class).familyOf(client.uid);
            List<MemberIncomeInfo> page = new ArrayList<>();
            int total = 0;
            if (owns(family, client.uid)) {
                List<Integer> members = new ArrayList<>(family.members.keySet());
                for (int i = 0; i < members.size(); i++) {
                    MemberIncomeInfo member = new MemberIncomeInfo();
                    member.uid = members.get(i);
                    member.diamond = earned(member.uid, req.month);
                    total += member.diamond;
                    if (i >= req.page * req.pageLimit && i < (req.page + 1) * req.pageLimit) {
                        page.add(member);
                    }
                }
            }
            int monthIncome = total;
            client.send(MEMBERS_RES, Wire.of(out -> {
                out.putInt(req.appId).putInt(req.seqId).putInt(200);
                ProtoCodec.marshallString(out, "");
                out.putInt(monthIncome);
                ProtoCodec.marshall(out, page, MemberIncomeInfo.class);
            }));
        });
        server.on(WITHDRAWALS, (client, packet) -> {
            GetUserWithdrawDetailsReq req = SdkPackets.read(packet, new GetUserWithdrawDetailsReq());
            GetUserWithdrawDetailsRes res = new GetUserWithdrawDetailsRes();
            res.appId = req.appId;
            res.seqId = req.seqId;
            res.rescode = 200;
            res.information = "";
            client.send(WITHDRAWALS_RES, SdkPackets.wire(res));
        });
        server.on(LEVEL, (client, packet) -> {
            ByteBuffer in = Wire.body(packet);
            int appId = in.getInt();
            int seqId = in.getInt();
            int uid = in.getInt();
            client.send(LEVEL_RES, Wire.of(out -> {
                out.putInt(appId).putInt(seqId).putInt(uid).putInt(200);
                ProtoCodec.marshallString(out, "");
                ProtoCodec.marshallString(out, NO_TITLE);
                out.putInt(0).putInt(0).putInt(FIRST_TITLE_COINS).putInt(0); // level, coins, coins to the next, its start
                ProtoCodec.marshallString(out, "");
                out.putInt(0); // the users at this title (hundredths of a percent)
                ProtoCodec.marshallString(out, FIRST_TITLE);
                out.putInt(1).put((byte) 1); // the next level; the levels are open
                ProtoCodec.marshallString(out, "");
            }));
        });
        server.on(LEVELS, (client, packet) -> {
            ByteBuffer in = Wire.body(packet);
            int appId = in.getInt();
            int seqId = in.getInt();
            int uid = in.getInt();
            int[] uids = new int[in.getInt()];
            for (int i = 0; i < uids.length; i++) {
                uids[i] = in.getInt();
            }
            client.send(LEVELS_RES, Wire.of(out -> {
                out.putInt(appId).putInt(seqId).putInt(uid).putInt(200);
                ProtoCodec.marshallString(out, "");
                out.putInt(uids.length);
                for (int u : uids) {
                    out.putInt(u);
                    ProtoCodec.marshallString(out, NO_TITLE);
                    out.putInt(0);
                    ProtoCodec.marshallString(out, "");
                }
                out.putInt(uids.length);
                for (int u : uids) {
                    out.putInt(u).put((byte) 1);
                }
            }));
        });
    }

    /** Gives uid coins and diamonds: only a test's own call does, as no start, setting or run buys any. */
    public void give(int uid, int coins, int diamonds) {
        int[] money = heldBy(uid);
        synchronized (money) {
            money[0] += coins;
            money[1] += diamonds;
        }
    }

    /** Takes a price in coins and diamonds from what uid holds; false, taking nothing, when uid holds less. */
    public boolean pay(int uid, int coins, int diamonds) {
        int[] money = heldBy(uid);
        synchronized (money) {
            if (money[0] < coins || money[1] < diamonds) {
                return false;
            }
            money[0] -= coins;
            money[1] -= diamonds;
            return true;
        }
    }

    /** The coins (0) and diamonds (1) uid holds. */
    public int[] heldBy(int uid) {
        return held.computeIfAbsent(uid, k -> new int[2]);
    }

    /** Records blue diamonds uid earned, as a received priced gift would. */
    public void earn(int uid, BlueDiamondDetail detail) {
        incomeOf(uid).add(detail);
    }

    private List<BlueDiamondDetail> incomeOf(int uid) {
        return incomes.computeIfAbsent(uid, k -> new CopyOnWriteArrayList<>());
    }

    /** The blue diamonds uid earned in a month (year * 100 + month), or in all (0). */
    private int earned(int uid, int month) {
        int sum = 0;
        for (BlueDiamondDetail d : incomeOf(uid)) {
            sum += month == 0 || month == monthOf(d.ts) ? d.income : 0;
        }
        return sum;
    }

    /** The month (year * 100 + month) of a time in seconds. */
    private static int monthOf(long seconds) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(seconds * 1000);
        return c.get(Calendar.YEAR) * 100 + c.get(Calendar.MONTH) + 1;
    }

    /** Whether uid owns the family (the host of its members' income). */
    private static boolean owns(Groups.Group family, int uid) {
        return family != null && Groups.isOwner(family, uid);
    }
}
