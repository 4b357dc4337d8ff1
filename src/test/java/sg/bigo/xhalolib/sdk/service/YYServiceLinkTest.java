/*
 * Runs a bound YYService against a loopback ServerSocket whose port reaches the link through the
 * ServiceLink.PORT_PROPERTY system property. A server thread reads the login frame, answers with a
 * LinkdLoginResponse carrying 200, then reads frames until one with uri 1049997 arrives and keeps
 * it. Meanwhile the test connects through the dialog module, pumps the main looper until the
 * listener answers, sends a vote and waits for that frame, whose body must start with uid 42. The
 * helpers read length-prefixed frames, write buffers and wait on a reference with a time limit;
 * @After clears the port property.
 */
package sg.bigo.xhalolib.sdk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.io.DataInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import sg.bigo.sdk.push.PushTokenManager;
import sg.bigo.sdk.network.packet.proto.LinkdLoginResponse;
import sg.bigo.svcapi.conn.ILinkdManager;
import sg.bigo.svcapi.proto.ProtoEncoder;
import sg.bigo.xhalolib.sdk.client.IYYClient;
import sg.bigo.xhalolib.sdk.config.AppConfig;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class YYServiceLinkTest {

    /**
     * Frames start with a 4-byte little-endian total length that counts those 4 bytes; for n = 20,
     * copyOf grows the array to 20 keeping the length bytes, and readFully fills the other 16 from
     * offset 4.
     */
    static byte[] readFrame(InputStream in) throws Exception {
        DataInputStream din = new DataInputStream(in);
        byte[] frame = new byte[4];
        din.readFully(frame);
        int n = ByteBuffer.wrap(frame).order(ByteOrder.LITTLE_ENDIAN).getInt();
        frame = Arrays.copyOf(frame, n);
        din.readFully(frame, 4, n - 4);
        return frame;
    }

    /**
     * Copies the buffer's remaining bytes, moving its position to the limit, and flushes so the
     * peer sees them at once.
     */
    static void write(OutputStream out, ByteBuffer packet) throws Exception {
        byte[] b = new byte[packet.remaining()];
        packet.get(b);
        out.write(b);
        out.flush();
    }

    /**
     * Idles the main looper every 10 ms while SignedInHost.inTime(start) holds and ref is still
     * empty; if time runs out first, the final assertion fails the test.
     */
    static void runUntil(AtomicReference<?> ref) throws Exception {
        for (long start = System.currentTimeMillis(); sg.bigo.xhalo.host.SignedInHost.inTime(start) && ref.get() == null; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull(ref.get());
    }

    @After
    public void clearPort() {
        // The port property is cleared after each test, so a later test does not connect to this
        // test's closed socket.
        System.clearProperty(ServiceLink.PORT_PROPERTY);
    }

    @Test
    public void createdServiceHasItsModulesAndARequestReachesTheLoopbackPeer() throws Exception {
        new AppConfig(RuntimeEnvironment.getApplication()).setLogin(42, new byte[] {1, 2, 3}, 1000);
        // as the app's startup does in each process
        PushTokenManager.getInstance().init(RuntimeEnvironment.getApplication());
        YYService service = Robolectric.buildService(YYService.class).create().get();
        IYYClient client = IYYClient.Stub.asInterface(
                service.onBind(new Intent(RuntimeEnvironment.getApplication(), YYService.class)));
        assertNotNull(client.getServiceModule());
        assertNotNull(client.getVoteModule());
        assertNotNull(client.getSessionModule());
        assertNotNull(client.getFollowsModule());

        // Port 0 takes a free port; the backlog is 1 and the socket listens on loopback only.
        try (ServerSocket peer = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty(ServiceLink.PORT_PROPERTY, String.valueOf(peer.getLocalPort()));
            final AtomicReference<byte[]> request = new AtomicReference<>();
            // Exceptions in this thread are swallowed, so a failure here shows up in the test as a
            // runUntil timeout.
            Thread server = new Thread(() -> {
                try (Socket s = peer.accept()) {
                    readFrame(s.getInputStream());
                    LinkdLoginResponse res = new LinkdLoginResponse();
                    res.resCode = 200;
                    write(s.getOutputStream(), ProtoEncoder.encode(LinkdLoginResponse.URI, res));
                    // the push token keeper speaks first once the link is up; the vote request follows
                    while (request.get() == null) {
                        byte[] frame = readFrame(s.getInputStream());
                        // peekUri reads the frame's uri without consuming the buffer; frames with
                        // other uris, such as the push token keeper's, are skipped.
                        if (ProtoEncoder.peekUri(ByteBuffer.wrap(frame).order(ByteOrder.LITTLE_ENDIAN)) == 1049997) {
                            request.set(frame);
                        }
                    }
                    // The connection is held open for one more second after the request is
                    // captured, before the socket closes.
                    Thread.sleep(1000);
                } catch (Exception ignored) {
                }
            });
            server.start();
            // the link asks for its address at most every 30 s of uptime; a device is up longer than that
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
            // as a sign-in asks the link to connect
            final AtomicReference<String> login = new AtomicReference<>();
            // As in YYServiceBindTest, onSuccess carries the failure code and onFailure means the
            // connect worked.
            client.getDialogModule().connect(new LoginResultListener.Stub() {
                @Override
                public void onSuccess(int code, String type, int unused, int ipVersion) {
                    login.set("failed " + code);
                }

                @Override
                public void onFailure(String data) {
                    login.set("connected");
                }
            });
            runUntil(login);
            assertEquals("connected", login.get());
            // After a successful connect the dialog module reports state 2 and the client is
            // ready.
            assertEquals(2, client.getDialogModule().getState());
            assertTrue(client.isReady());

            client.getVoteModule().createVote(7L, "lunch?", Arrays.asList("yes", "no"), null);
            runUntil(request);
            ByteBuffer sent = ByteBuffer.wrap(request.get()).order(ByteOrder.LITTLE_ENDIAN);
            // The first int after the header must be 42, the uid stored by setLogin.
            assertEquals(42, sent.getInt(ProtoEncoder.HEADER_SIZE));
            ((ILinkdManager) service.link).disconnect(true);
        }
    }
}
