/*
 * Binds a YYService over a stored login, attaches a recording link and opens a group chat through
 * the message module the client binder hands out, expecting exactly one request on the link.
 */
package sg.bigo.xhalolib.sdk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import sg.bigo.xhalolib.iheima.content.ChatUtils;
import sg.bigo.xhalolib.sdk.client.IYYClient;
import sg.bigo.xhalolib.sdk.config.AppConfig;
import sg.bigo.xhalolib.sdk.module.message.IMessageManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MessageModuleBindTest {

    @Test
    public void boundServiceHandsAMessageBinderAndAGroupChatsPullReachesTheLink() throws Exception {
        // The login is stored before the service is created, so the service built next finds uid
        // 42 in its config.
        new AppConfig(RuntimeEnvironment.getApplication()).setLogin(42, new byte[] {1, 2, 3}, 1000);
        YYService service = Robolectric.buildService(YYService.class).create().get();
        IYYClient client = IYYClient.Stub.asInterface(
                service.onBind(new Intent(RuntimeEnvironment.getApplication(), YYService.class)));
        YYServiceBindTest.RecordingLink link = new YYServiceBindTest.RecordingLink();
        // The link is attached after binding; from here on every send lands in link.sent and
        // link.resUris, in order.
        service.attachLink(link);

        // as YYGlobals hands the message module to the app
        IMessageManager messages = IMessageManager.Stub.asInterface(client.getMessageBinder());
        assertNotNull(messages);
        // opening a group chat pulls what the group got since its last stored message
        messages.enterChat(ChatUtils.packIds(77, 1000));
        assertEquals(1, link.sent.size());
        // That single send must be recorded with resUri 519811.
        assertEquals(519811, (int) link.resUris.get(0));
    }
}
