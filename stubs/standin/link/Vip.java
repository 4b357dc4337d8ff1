/*
 * Part of the stand-in link server (see LinkServer): the trade server behind the recharge (VIP) page. It sells
 * the products of its list, opens an order for each purchase request and answers a verify from what the payment
 * service told it of the order; the payment service is the billing stand-in, which takes no payment, so every
 * order stays unpaid, a verify refuses it and no user becomes VIP.
 */
package standin.link;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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

public final class Vip implements LinkServer.Area {
    /** The answers' result codes the page reads: the list's 200, an order's or cancel's 1 (done). */
    static final int LIST_OK = 200;
    static final short DONE = 1;
    /** A verify of an order no payment reached; a request for an order or product the server has not. */
    static final short NOT_PAID = 2;
    static final short NOT_FOUND = 3;

    /** One order the server opened. */
    static final class Order {
        final int uid;
        final VRechargeInfo product;
        final String channel;

        Order(int uid, VRechargeInfo product, String channel) {
            this.uid = uid;
            this.product = product;
            this.channel = channel;
        }
    }

    final List<VRechargeInfo> products = new ArrayList<>();
    final Map<String, Order> orders = new HashMap<>();
    private int lastOrder;

    public Vip(LinkServer server) {
        products.add(product(1, "60 diamonds", 60, 600));
        products.add(product(2, "300 diamonds", 300, 3000));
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
                res.chargeInfo = "{\"order_no\":\"" + res.orderId + "\",\"amount\":" + req.amount
                        + ",\"channel\":\"" + req.channel + "\",\"currency\":\"" + req.currencyUnit + "\"}";
                orders.put(res.orderId, new Order(client.uid, product, req.channel));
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
            // no payment reaches an order: the billing stand-in takes none
            res.resultCode = order == null ? NOT_FOUND : NOT_PAID;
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
            // only a paid order makes a user VIP, and none is paid
            for (int uid : req.uids) {
                res.vipUserInfos.put(uid, new VIPUserInfo());
            }
            client.send(3211, SdkPackets.wire(res));
        });
    }

    static VRechargeInfo product(int id, String name, int count, int amount) {
        VRechargeInfo p = new VRechargeInfo();
        p.rechargeId = id;
        p.rechargeName = name;
        p.description = "";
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
