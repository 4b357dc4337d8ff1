/*
 * Part of the stand-in link server (see LinkServer): the car store and users' garages. Cars are bought with
 * diamonds, taken from what the buyer holds in the wallet stand-in (Wallets.pay: none until a test's own call gives
 * some); a purchase the buyer cannot pay for is refused with 501. A car bought goes to the buyer's garage, or to the
 * garage of the user it is given to; a test's own call may also put one there (own). A car owned stays for 30 days,
 * and the first one owned is the one in use.
 */
package standin.link;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.bigo.xhalolib.sdk.module.chatroom.car.CarModule;
import sg.bigo.xhalolib.sdk.protocol.car.GarageCarInfoV2;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoEncoder;
import sg.bigo.xhalolib.sdk.protocol.car.CBPurchasedCarInfoV2;
import sg.bigo.xhalolib.sdk.protocol.car.PCS_GetCBPurchasedCarListRespV2;

public final class Cars implements LinkServer.Area {
    static final int DAYS = 30;
    static final String[] NAMES = {"Roadster", "Limousine"};
    static final int[] PRICES = {3000, 5000};

    private final Map<Integer, List<GarageCarInfoV2>> garages = new HashMap<>();

    Cars(LinkServer server) {
        server.on(CarModule.CAR_LIST_REQ, (client, packet) -> {
            ByteBuffer in = Wire.body(packet);
            int uid = in.getInt();
            int appId = in.getInt();
            int seqId = in.getInt();
            List<GarageCarInfoV2> garage;
            synchronized (this) {
                garage = new ArrayList<>(garages.getOrDefault(uid, new ArrayList<>()));
            }
            client.send(CarModule.CAR_LIST_RES, Wire.of(out -> {
                out.putInt(uid).putInt(appId).putInt(seqId).putInt(200);
                ProtoEncoder.putString(out, "");
                ProtoEncoder.putCollection(out, garage, GarageCarInfoV2.class);
            }));
        });
        server.on(CarModule.STORE_REQ, (client, packet) -> {
            ByteBuffer in = Wire.body(packet);
            int appId = in.getInt();
            client.send(CarModule.STORE_RES, store(appId, in.getInt()));
        });
        server.on(CarModule.BUY_REQ, (client, packet) -> {
            ByteBuffer in = Wire.body(packet);
            int giveUid = in.getInt();
            int appId = in.getInt();
            int seqId = in.getInt();
            int carId = in.getInt();
            boolean known = carId >= 1 && carId <= NAMES.length;
            int code = !known ? 400 : !server.area(Wallets.class).pay(client.uid, 0, PRICES[carId - 1]) ? 501 : 200;
            if (code == 200) {
                own(giveUid != 0 ? giveUid : client.uid, carId);
            }
            client.send(CarModule.BUY_RES, Wire.of(out -> {
                out.putInt(giveUid).putInt(appId).putInt(seqId).putInt(carId).putInt(code);
                ProtoEncoder.putString(out, code == 501 ? "not enough diamonds" : "");
            }));
        });
    }

    private static Marshallable store(int appId, int seqId) {
        List<CBPurchasedCarInfoV2> onSale = new ArrayList<>();
        for (int i = 0; i < NAMES.length; i++) {
            CBPurchasedCarInfoV2 car = new CBPurchasedCarInfoV2();
            car.carId = i + 1;
            car.carName = NAMES[i];
            car.vmTypeId = 2;
            car.vmCount = PRICES[i];
            car.validity = DAYS;
            car.imgUrl = "";
            car.animationSlowUrl = "";
            car.dynamicAnimationUrl = "";
            car.entranceWord = "";
            car.status = 1;
            car.stock = -1;
            onSale.add(car);
        }
        PCS_GetCBPurchasedCarListRespV2 res = new PCS_GetCBPurchasedCarListRespV2();
        res.appId = appId;
        res.seqId = seqId;
        res.resCode = 200;
        res.information = "";
        res.carInfos = onSale;
        return res;
    }

    /** Puts car 1 or 2 in uid's garage, as a paid purchase would. */
    public synchronized void own(int uid, int carId) {
        List<GarageCarInfoV2> garage = garages.computeIfAbsent(uid, k -> new ArrayList<>());
        GarageCarInfoV2 car = new GarageCarInfoV2();
        car.carId = carId;
        car.carName = NAMES[carId - 1];
        car.countDown = DAYS * 86400;
        car.imgUrl = "";
        car.animationSlowUrl = "";
        car.dynamicAnimationUrl = "";
        car.entranceWord = "";
        car.status = 1;
        car.vmTypeId = 2;
        car.vmCount = PRICES[carId - 1];
        car.usableOrNot = 1;
        car.curCar = (byte) (garage.isEmpty() ? 1 : 0);
        garage.add(car);
    }
}
