/*
 * Part of the stand-in link server (see LinkServer): the app's configs on the config server. It holds the
 * switch of each app module (1: open; a module not set is closed), at first open for the modules the program
 * offers (101 the red packets, 168 the coin game), and the values of each config type (none at first), and
 * answers a pull of module switches with the switch of each module asked for, and a pull of a config type with
 * that type's values.
 */
package standin.link;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import sg.bigo.xhalolib.sdk.module.serverconfig.ServerConfigModule;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;
import sg.bigo.xhalolib.sdk.protocol.appconfig.PullBatchCommonConfigReq;

public final class AppConfigs implements LinkServer.Area {
    private final Map<Integer, Byte> switches = new ConcurrentHashMap<>();
    private final Map<Integer, List<String>> configs = new ConcurrentHashMap<>();

    public AppConfigs(LinkServer server) {
        switches.put(101, (byte) 1);
        switches.put(168, (byte) 1);
        server.on(ServerConfigModule.MODULE_ENTRY_URI, (client, packet) -> {
            // PullAppModuleEntryReq: appId, seqId, uid, platform, clientVer, modules, externalData
            java.nio.ByteBuffer in = Wire.body(packet);
            int appId = in.getInt();
            int seqId = in.getInt();
            in.getInt();
            in.getShort();
            Wire.string(in);
            List<Integer> modules = new ArrayList<>();
            ProtoCodec.unmarshallCollection(in, modules, Integer.class);
            Map<Integer, Byte> open = new HashMap<>();
            for (int module : modules) {
                open.put(module, switches.getOrDefault(module, (byte) 0));
            }
            client.send(ServerConfigModule.MODULE_ENTRY_RES_URI, Wire.of(out -> {
                out.putInt(appId);
                out.putInt(seqId);
                ProtoCodec.marshall(out, open, Byte.class);
                out.put((byte) 0);
            }));
        });
        server.on(PullBatchCommonConfigReq.uri, (client, packet) -> {
            PullBatchCommonConfigReq req = SdkPackets.read(packet, new PullBatchCommonConfigReq());
            client.send(PullBatchCommonConfigReq.uri + 256, Wire.of(out -> {
                out.putInt(req.seqId);
                out.putInt(200);
                List<Integer> held = new ArrayList<>();
                for (int type : req.types) {
                    if (configs.containsKey(type)) {
                        held.add(type);
                    }
                }
                out.putInt(held.size());
                for (int type : held) {
                    out.putInt(type);
                    ProtoCodec.marshall(out, configs.get(type), String.class);
                }
            }));
        });
    }

    /** Opens (1) or closes (0) an app module: 101 the red packets, 168 the coin game, 103 the family tab. */
    public void setSwitch(int module, byte open) {
        switches.put(module, open);
    }

    /** Sets a config type's values: 1 the lottery (one JSON object), 2 the pages allowed the benefit bridge. */
    public void setConfig(int type, List<String> values) {
        configs.put(type, values);
    }
}
