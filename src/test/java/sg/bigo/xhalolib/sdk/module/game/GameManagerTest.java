/*
 * Builds a GameManager over a fake link that records outgoing packets. It registers one listener
 * for two games, decodes the two start requests sent, and feeds replies back through onData. A
 * reply with 200 is expected at onStartGame with the asked game's id, a 500 at onStartResult, and
 * a repeated reply is expected to add nothing.
 */
package sg.bigo.xhalolib.sdk.module.game;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.svcapi.BaseService;
import sg.bigo.svcapi.proto.PushListener;
import sg.bigo.xhalolib.sdk.config.AppConfig;
import sg.bigo.xhalolib.sdk.module.group.GroupManager;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;
import sg.bigo.xhalolib.sdk.protocol.game.StartGameReq;
import sg.bigo.xhalolib.sdk.protocol.game.StartGameRes;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GameManagerTest {
    /** The link as the game module sees it: keeps what is sent, hands out rising seq ids. */
    static final class Link implements BaseService {
        final List<ByteBuffer> sent = new ArrayList<>();
        /**
         * Each nextSeqId call returns one more than the last, starting at 41. The replies copy the
         * ids read from the decoded requests.
         */
        int seq = 40;

        @Override public boolean send(ByteBuffer packet, int resUri) { sent.add(packet); return true; }
        @Override public int nextSeqId() { return ++seq; }
        @Override public boolean isConnected() { return true; }
        @Override public void registerPushListener(int uri, PushListener listener) { }
        @Override public void unregisterPushListener(int uri, PushListener listener) { }
        @Override public void cancelRequest(int resUri, int seqId) { }
        @Override public int appId() { return 0; }
        @Override public int uid() { return 0; }
        @Override public int getNetType() { return 0; }
        @Override public int getLinkState() { return 0; }
        @Override public boolean isStatEnabled() { return false; }
    }

    static final class Starts extends StartGameListener.Stub {
        final List<String> seen = new ArrayList<>();

        @Override public void onStartGame(long gid, int gameStatus, int resCode, String extraInfo) {
            seen.add("start " + gid + " " + gameStatus + " " + resCode + " " + extraInfo);
        }

        @Override public void onStartResult(int errorCode) { seen.add("result " + errorCode); }
    }

    /**
     * Decodes the sent packet at this index, little-endian and past its header, giving back the
     * request as the manager built it.
     */
    private static StartGameReq sentRequest(Link link, int index) throws Exception {
        ByteBuffer out = link.sent.get(index).order(ByteOrder.LITTLE_ENDIAN);
        ProtoCodec.skipHeader(out);
        StartGameReq req = new StartGameReq();
        req.unmarshall(out);
        return req;
    }

    @Test
    public void startAnswerOf200CarriesTheAskedGameOtherCodesGoToOnStartResult() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Link link = new Link();
        GameManager manager = new GameManager(context, new AppConfig(context), link, new GroupManager());
        Starts starts = new Starts();

        // Each registerListener call sends a start request at once, carrying the game id and app
        // id 18. That is why two packets can be decoded right after.
        manager.registerListener(900L, 18, starts);
        manager.registerListener(901L, 18, starts);
        StartGameReq first = sentRequest(link, 0);
        StartGameReq second = sentRequest(link, 1);
        assertEquals(900L, first.gid);
        assertEquals(18, first.appId);

        StartGameRes ok = new StartGameRes();
        ok.seqId = first.seqId;
        ok.resCode = 200;
        ok.gameStatus = 3;
        ok.extraInfo = "x";
        StartGameRes refused = new StartGameRes();
        refused.seqId = second.seqId;
        refused.resCode = 500;
        refused.extraInfo = "";
        // Replies arrive refusal first, which checks that they are matched by seq id and not by
        // send order. The repeated ok is expected to add nothing.
        manager.onData(652, ProtoCodec.marshall(652, refused), true);
        manager.onData(652, ProtoCodec.marshall(652, ok), true);
        manager.onData(652, ProtoCodec.marshall(652, ok), true);

        // The reported 900 comes from the request matched by seq id, since the ok reply built here
        // sets no gid.
        assertEquals(List.of("result 500", "start 900 3 200 x"), starts.seen);
    }
}
