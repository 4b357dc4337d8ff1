package sg.bigo.xhalolib.sdk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Intent;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import sg.bigo.sdk.call.CallConfig;
import sg.bigo.sdk.call.ICallService;
import sg.bigo.sdk.call.proto.PRequestChannel2;
import sg.bigo.sdk.call.session.CallSession;
import sg.bigo.svcapi.proto.ProtoEncoder;
import sg.bigo.xhalolib.sdk.client.IYYClient;
import sg.bigo.xhalolib.sdk.config.AppConfig;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CallModuleBindTest {

    @Test
    public void placedCallAsksTheLinkForAChannelToTheCallee() throws Exception {
        new AppConfig(RuntimeEnvironment.getApplication()).setLogin(42, new byte[] {1, 2, 3}, 1000);
        YYService service = Robolectric.buildService(YYService.class).create().get();
        IYYClient client = IYYClient.Stub.asInterface(
                service.onBind(new Intent(RuntimeEnvironment.getApplication(), YYService.class)));
        YYServiceBindTest.RecordingLink link = new YYServiceBindTest.RecordingLink();
        service.attachLink(link);

        // as P2pCallManager.initCallSession and its outgoing call do
        CallSession session = new CallSession(RuntimeEnvironment.getApplication(),
                ICallService.Stub.asInterface(client.getCallServiceBinder()), new CallConfig() {
                    public int getUid() { return 42; }
                    public int getAppId() { return 0; }
                    public long getPhoneNo() { return 0L; }
                }, true);
        int callId = session.makeCall(1, false, 0, "+8613800000000", 77, "+8613900000000", null);

        assertNotEquals(0, callId);
        assertEquals(1, link.sent.size());
        assertEquals(4808, (int) link.resUris.get(0));
        ByteBuffer packet = link.sent.get(0).duplicate().order(ByteOrder.LITTLE_ENDIAN);
        assertEquals(4552, ProtoEncoder.peekUri(packet));
        ProtoEncoder.skipHeader(packet);
        PRequestChannel2 req = new PRequestChannel2();
        req.unmarshall(packet);
        assertEquals(42, req.uid);
        assertEquals(2, req.uidInfos.size());
        assertEquals(77, req.uidInfos.get(1).uid);
    }
}
