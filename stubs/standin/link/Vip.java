/*
 * Part of the stand-in link server (see LinkServer): the trade server behind the recharge (VIP) page. It sells
 * the products of its list, opens an order for each purchase request and answers a verify from what the payment
 * service told it of the order's charge; the payment service is the billing stand-in, which takes no payment
 * unless a test's own call lets one through (WXPayEntryActivity.payNext), so an order stays unpaid, a verify
 * refuses it and no user becomes VIP. The first verify of a paid order delivers its product: bought diamonds or
 * coins go to the buyer's wallet (Wallets) and the buyer is told to pull his balance again (ChargeNotification), a
 * VIP product makes him VIP for its days (the verify's VIP times, VerifyPurchaseNotify, and the VIP lookup).
 */
package standin.link;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import sg.bigo.xhalolib.sdk.module.vip.VIPUserInfo;
import sg.bigo.xhalolib.sdk.module.vip.VRechargeInfo;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.GetGiftRechargeInfosAck;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.GetProductListReq;
import sg.bigo.xhalolib.sdk.protocol.k.CancelPurchaseOrderIdReq;
import sg.bigo.xhalolib.sdk.protocol.k.CancelPurchaseOrderIdRes;
import sg.bigo.xhalolib.sdk.protocol.k.GetPurchaseOrderIdReq;
import sg.bigo.xhalolib.sdk.protocol.k.GetPurchaseOrderIdRes;
import sg.bigo.xhalolib.sdk.protocol.k.UidListMessage;
import sg.bigo.xhalolib.sdk.protocol.k.VerifyPurchaseReq;
import sg.bigo.xhalolib.sdk.protocol.k.VerifyPurchaseRes;
import sg.bigo.xhalolib.sdk.protocol.k.VipUserInfoMapPush;
import sg.bigo.xhalo.wxapi.WXPayEntryActivity;

public final class Vip implements LinkServer.Area {
    /** The answers' result codes the page reads: the list's 200, an order's or cancel's 1 (done). */
    static final int LIST_OK = 200;
    static final short DONE = 1;
    /** A verify of an order no payment reached; a request for an order or product the server has not. */
    static final short NOT_PAID = 2;
    static final short NOT_FOUND = 3;
    /** A verify of an order whose product was delivered at an earlier verify (paid, as the page reads it). */
    static final short DELIVERED = 6;
    /** What a product sells (VRechargeInfo.typeId): coins and diamonds as the balance names them, or VIP days. */
    static final int COINS = 1, DIAMONDS = 2, VIP_DAYS = 3;
    /** The push that tells a user his balance changed (ChargeNotification), and the VIP's (VerifyPurchaseNotify). */
    static final int CHARGE_NOTIFY = 723081, VIP_NOTIFY = 78475;
    /** The charges' ids, one for the process as the payment service has them. */
    private static final AtomicInteger CHARGES = new AtomicInteger();

    /** One order the server opened. */
    static final class Order {
        final int uid;
        final VRechargeInfo product;
        final String channel;
        final String charge = "ch_" + CHARGES.incrementAndGet();
        boolean delivered;

        Order(int uid, VRechargeInfo product, String channel) {
            this.uid = uid;
            this.product = product;
            this.channel = channel;
        }
    }

    final List<VRechargeInfo> products = new ArrayList<>();
    final Map<String, Order> orders = new HashMap<>();
    /** The end of each VIP's days (seconds). */
    final Map<Integer, Integer> vipUntil = new ConcurrentHashMap<>();
    private int lastOrder;

    public Vip(LinkServer server) {
        products.add(product(1, "60 diamonds", DIAMONDS, 60, 600));
        products.add(product(2, "300 diamonds", DIAMONDS, 300, 3000));
        products.add(product(3, "VIP 30 days", VIP_DAYS, 30, 3800));
        server.on(721033, (client, packet) -> {
            GetProductListReq req = SdkPackets.read(packet, new GetProductListReq());
            GetGiftRechargeInfosAck res = new GetGiftRechargeInfosAck();
            res.appId = req.appId;
            res.seqId = req.seqId;
            res.uid = client.uid;
            res.resCode = LIST_OK;
            res.info = "";
            res.rechargeInfos.addAll(products);
            client.send(721289, SdkPackets.wire(res));
        });
        server.on(51339, (client, packet) -> {
            GetPurchaseOrderIdReq req = SdkPackets.read(packet, new GetPurchaseOrderIdReq());
            GetPurchaseOrderIdRes res = new GetPurchaseOrderIdRes();
            res.uid = client.uid;
            res.appId = req.appId;
            res.seqId = req.seqId;
            VRechargeInfo product = productOf(req.productId);
            if (product == null || product.amount != req.amount) {
                res.resultCode = NOT_FOUND;
            } else {
                res.resultCode = DONE;
                res.orderId = "order-" + (++lastOrder);
                Order order = new Order(client.uid, product, req.channel);
                res.chargeInfo = "{\"id\":\"" + order.charge + "\",\"order_no\":\"" + res.orderId + "\",\"amount\":" + req.amount
                        + ",\"channel\":\"" + req.channel + "\",\"currency\":\"" + req.currencyUnit + "\"}";
                orders.put(res.orderId, order);
            }
            client.send(51595, SdkPackets.wire(res));
        });
        server.on(52363, (client, packet) -> {
            VerifyPurchaseReq req = SdkPackets.read(packet, new VerifyPurchaseReq());
            VerifyPurchaseRes res = new VerifyPurchaseRes();
            res.uid = client.uid;
            res.appId = req.appId;
            res.seqId = req.seqId;
            res.orderId = req.orderId;
            Order order = orderOf(client.uid, req.orderId);
            res.resultCode = order == null ? NOT_FOUND : !WXPayEntryActivity.paid(order.charge) ? NOT_PAID
                    : order.delivered ? DELIVERED : DONE;
            if (res.resultCode == DONE) {
                order.delivered = true;
                deliver(server, order, res);
            }
            client.send(52619, SdkPackets.wire(res));
        });
        server.on(51851, (client, packet) -> {
            CancelPurchaseOrderIdReq req = SdkPackets.read(packet, new CancelPurchaseOrderIdReq());
            CancelPurchaseOrderIdRes res = new CancelPurchaseOrderIdRes();
            res.uid = client.uid;
            res.appId = req.appId;
            res.seqId = req.seqId;
            res.orderId = req.orderId;
            Order order = orderOf(client.uid, req.orderId);
            if (order == null) {
                res.resultCode = NOT_FOUND;
            } else {
                orders.remove(req.orderId);
                res.resultCode = DONE;
            }
            client.send(52107, SdkPackets.wire(res));
        });
        server.on(2955, (client, packet) -> {
            UidListMessage req = SdkPackets.read(packet, new UidListMessage());
            VipUserInfoMapPush res = new VipUserInfoMapPush();
            res.seqId = req.seqId;
            // only a paid order makes a user VIP, for its days
            for (int uid : req.uids) {
                VIPUserInfo info = new VIPUserInfo();
                info.expireDate = vipUntil.getOrDefault(uid, 0);
                info.vipFlag = (short) (info.expireDate > now() ? 1 : 0);
                res.vipUserInfos.put(uid, info);
            }
            client.send(3211, SdkPackets.wire(res));
        });
    }

    /** A paid order's product reaches its buyer: his wallet's coins or diamonds and his balance, or his VIP days. */
    private void deliver(LinkServer server, Order order, VerifyPurchaseRes res) {
        VRechargeInfo p = order.product;
        if (p.typeId == VIP_DAYS) {
            res.vipBeginTime = Math.max(now(), vipUntil.getOrDefault(order.uid, 0));
            res.vipEndTime = res.vipBeginTime + p.count * 86400;
            vipUntil.put(order.uid, res.vipEndTime);
            server.push(order.uid, VIP_NOTIFY, Wire.of(out -> out.putInt(0).putInt(order.uid).putInt(res.vipEndTime)));
        } else {
            server.area(Wallets.class).give(order.uid, p.typeId == COINS ? p.count : 0, p.typeId == DIAMONDS ? p.count : 0);
            server.push(order.uid, CHARGE_NOTIFY, Wire.of(out -> out.putInt(order.uid).putInt(p.typeId).putInt(p.count)));
        }
    }

    private static int now() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    static VRechargeInfo product(int id, String name, int typeId, int count, int amount) {
        VRechargeInfo p = new VRechargeInfo();
        p.rechargeId = id;
        p.rechargeName = name;
        p.description = "";
        p.typeId = typeId;
        p.count = count;
        p.amount = amount;
        p.imageUrl = "";
        return p;
    }

    VRechargeInfo productOf(String id) {
        for (VRechargeInfo p : products) {
            if (String.valueOf(p.rechargeId).equals(id)) {
                return p;
            }
        }
        return null;
    }

    Order orderOf(int uid, String orderId) {
        Order order = orders.get(orderId);
        return order != null && order.uid == uid ? order : null;
    }
}
