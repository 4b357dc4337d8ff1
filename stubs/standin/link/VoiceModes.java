/*
 * Part of the stand-in link server (see LinkServer): the voice modes of the app server. It holds the modes (key
 * to parameter) set for each phone model, none at first, answers a model's fetch with them, and keeps each
 * user's mic test reports.
 */
package standin.link;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import sg.bigo.xhalolib.sdk.module.floatwindow.FloatWindowModule;
import sg.bigo.xhalolib.sdk.protocol.userinfo.AppVoiceModeReq;
import sg.bigo.xhalolib.sdk.protocol.userinfo.AppVoiceModeRes;
import sg.bigo.xhalolib.sdk.protocol.userinfo.ReportAppMicTestResultReq;

public final class VoiceModes implements LinkServer.Area {
    private final Map<String, Map<Integer, Integer>> byModel = new ConcurrentHashMap<>();
    private final Map<Integer, List<ReportAppMicTestResultReq>> reports = new ConcurrentHashMap<>();

    public VoiceModes(LinkServer server) {
        server.on(FloatWindowModule.VOICE_MODE_REQ, (client, packet) -> {
            AppVoiceModeReq req = SdkPackets.read(packet, new AppVoiceModeReq());
            AppVoiceModeRes res = new AppVoiceModeRes();
            res.seqId = req.seqId;
            Map<Integer, Integer> modes = byModel.get(req.strInfos.getOrDefault(FloatWindowModule.KEY_MODEL, ""));
            if (modes != null) {
                res.uinfos.putAll(modes);
            }
            client.send(FloatWindowModule.VOICE_MODE_RES, SdkPackets.wire(res));
        });
        server.on(FloatWindowModule.MIC_TEST_REPORT, (client, packet) -> {
            ReportAppMicTestResultReq req = SdkPackets.read(packet, new ReportAppMicTestResultReq());
            reports.computeIfAbsent(client.uid, u -> new CopyOnWriteArrayList<>()).add(req);
        });
    }

    /** Sets a phone model's voice modes. */
    public void set(String model, Map<Integer, Integer> modes) {
        byModel.put(model, new HashMap<>(modes));
    }

    /** The mic test reports a user sent, oldest first. */
    public List<ReportAppMicTestResultReq> reports(int uid) {
        return new ArrayList<>(reports.getOrDefault(uid, new ArrayList<>()));
    }
}
