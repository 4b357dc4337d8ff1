/*
 * Part of the stand-in link server (see LinkServer): the adverts of the app server. It holds the adverts put
 * under each position (none at first: an empty answer is a valid one) and answers a fetch with those of the
 * position the request names, in the order they were put.
 */
package standin.link;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import sg.bigo.xhalolib.sdk.module.advert.AdvertModule;
import sg.bigo.xhalolib.sdk.protocol.advert.AdvertInfo;
import sg.bigo.xhalolib.sdk.protocol.advert.AdvertRequest;
import sg.bigo.xhalolib.sdk.protocol.advert.AdvertResponse;

public final class Adverts implements LinkServer.Area {
    private final Map<String, List<AdvertInfo>> byPosition = new ConcurrentHashMap<>();

    public Adverts(LinkServer server) {
        server.on(AdvertModule.ADVERT_REQ, (client, packet) -> {
            AdvertRequest req = SdkPackets.read(packet, new AdvertRequest());
            AdvertResponse res = new AdvertResponse();
            res.uid = req.uid;
            res.extra = "";
            List<AdvertInfo> held = byPosition.get(req.extras.getOrDefault("position", ""));
            if (held != null) {
                int from = Math.min(req.pageIndex * req.pageSize, held.size());
                res.adverts.addAll(held.subList(from, Math.min(from + req.pageSize, held.size())));
            }
            client.send(AdvertModule.ADVERT_RES, SdkPackets.wire(res));
        });
    }

    /** Puts an advert under a position ("3": the rooms list's banner, "": the Me tab's entries). */
    public void put(String position, AdvertInfo advert) {
        byPosition.computeIfAbsent(position, p -> new CopyOnWriteArrayList<>()).add(advert);
    }
}
