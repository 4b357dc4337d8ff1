/*
 * Runs an emotion fetch across the binder path. A proxy over a local EmotionManager stub carries
 * the callback's binder to the module, the module answers through EmotionFetchCallback.deliver,
 * and the callback is checked to receive the response fields unchanged.
 */
package sg.bigo.xhalolib.sdk.module.chatroom.emotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.IBinder;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import sg.bigo.xhalolib.sdk.protocol.emotion.PCS_GetEmotionResp;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EmotionFetchBinderTest {

    @Test
    public void aRequestThroughTheProxyReachesTheModuleAndItsAnswerReachesTheCallback() throws RemoteException {
        EmotionManager.Stub module = new EmotionManager.Stub() {
            @Override
            public void fetchEmotionInfo(IBinder callback) throws RemoteException {
                PCS_GetEmotionResp resp = new PCS_GetEmotionResp();
                resp.seqId = 5L;
                resp.configVersion = 3;
                resp.configContent = "{\"data\":[]}";
                // The module holds only the IBinder it was passed. deliver turns that binder and
                // the response into the onFetchEmotionInfo call checked below.
                EmotionFetchCallback.deliver(callback, resp);
            }

            @Override
            public void sendEmotion(long roomId, int id, int type, int start, int end, IBinder reply) {
            }

            @Override
            public void sendSlotMachine(long roomId, IBinder reply) {
            }
        };
        // A one-element array lets the anonymous callback store the response where the test can
        // read it, since a captured local must be effectively final.
        PCS_GetEmotionResp[] got = new PCS_GetEmotionResp[1];
        EmotionFetchCallback callback = new EmotionFetchCallback() {
            @Override
            public void onFetchEmotionInfo(PCS_GetEmotionResp resp) {
                got[0] = resp;
            }
        };

        new EmotionManager.Stub.Proxy(module.asBinder()).fetchEmotionInfo(callback.asBinder());

        assertNotNull(got[0]);
        assertEquals(5L, got[0].seqId);
        assertEquals(3, got[0].configVersion);
        assertEquals("{\"data\":[]}", got[0].configContent);
    }
}
