/*
 * Tests LinkdManager sign-in against a loopback server thread that speaks the framed protocol.
 * readFrame and write move whole frames. newManager builds a manager with a fixed session, auth
 * and back-off. runUntil pumps the main looper until a result lands. One test has the server
 * refuse the cookie and checks the result code, the cleared cookie and the unconnected state. The
 * other checks the login frame's contents, a 0 result, and a request sent with ensureSend whose
 * answer reaches a registered push listener.
 */
package sg.bigo.sdk.network.linkd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import java.io.DataInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import sg.bigo.sdk.network.packet.proto.LinkdLoginRequest;
import sg.bigo.sdk.network.packet.proto.LinkdLoginResponse;
import sg.bigo.svcapi.BackOffStrategy;
import sg.bigo.svcapi.IAppSession;
import sg.bigo.svcapi.ResultCallback;
import sg.bigo.svcapi.address.AddressConfig;
import sg.bigo.svcapi.address.LinkdAddress;
import sg.bigo.svcapi.lbs.ILinkdAuth;
import sg.bigo.svcapi.proto.IpInfo;
import sg.bigo.svcapi.proto.ProtoEncoder;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LinkdManagerLoopbackTest {

    /**
     * Reads one frame whose first four bytes are its total length, little-endian, header included.
     * For example, a length field of 20 means 16 more bytes follow. The length bytes are kept at
     * the front, so the result is the frame exactly as sent. A length below 4 makes the second
     * readFully throw.
     */
    static byte[] readFrame(InputStream in) throws Exception {
        DataInputStream din = new DataInputStream(in);
        byte[] len = new byte[4];
        din.readFully(len);
        int n = ByteBuffer.wrap(len).order(ByteOrder.LITTLE_ENDIAN).getInt();
        byte[] frame = new byte[n];
        System.arraycopy(len, 0, frame, 0, 4);
        din.readFully(frame, 4, n - 4);
        return frame;
    }

    /**
     * Drains the packet from its position to its limit, so the caller's buffer is left consumed.
     * flush pushes the bytes out at once.
     */
    static void write(OutputStream out, ByteBuffer packet) throws Exception {
        byte[] b = new byte[packet.remaining()];
        packet.get(b);
        out.write(b);
        out.flush();
    }

    /**
     * Alternates idling the main looper with 10 ms sleeps until ref is set or SignedInHost.inTime
     * reports that the time from start has run out. It then fails if nothing arrived. Idling runs
     * tasks posted to the main looper, which under Robolectric otherwise wait to be run.
     */
    static void runUntil(AtomicReference<?> ref) throws Exception {
        for (long start = System.currentTimeMillis(); sg.bigo.xhalo.host.SignedInHost.inTime(start) && ref.get() == null; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull(ref.get());
    }

    /** A manager whose session holds cookie[0] and one named linkd address on the peer's port. */
    static LinkdManager newManager(int port, final byte[][] cookie) {
        final AddressConfig addresses = new AddressConfig();
        // The code names its server; the link goes to this machine on the same port.
        addresses.add(new LinkdAddress(InetSocketAddress.createUnresolved("linkd.example", port), 0, 0));
        // getCookie and setCookie read and write cookie[0], so the test sees whatever the manager
        // stores or clears.
        IAppSession session = new IAppSession() {
            public int getUid() { return 1234; }
            public String getUserName() { return null; }
            public String getPassword() { return null; }
            public void setPassword(String password) { }
            public byte[] getCookie() { return cookie[0]; }
            public void setCookie(byte[] c) { cookie[0] = c; }
            public AddressConfig getAddresses() { return addresses; }
        };
        // Both auth calls return false, so neither fetching addresses nor a password login
        // succeeds through them.
        ILinkdAuth auth = new ILinkdAuth() {
            public boolean requestLinkdIp(ResultCallback callback) { return false; }
            public boolean login(String userName, String password, ResultCallback callback) { return false; }
        };
        // A back-off whose schedule and reset do nothing.
        BackOffStrategy backOff = new BackOffStrategy() {
            public void schedule() { }
            public void reset() { }
        };
        // The overrides pin the manager to the foreground, with no retry and push enabled, and the
        // ready and reset hooks do nothing.
        return new LinkdManager(RuntimeEnvironment.getApplication(), session, auth, backOff,
                l -> { }, null, addresses) {
            public boolean isAppForeground() { return true; }
            public boolean shouldRetry() { return false; }
            public boolean isPushEnabled() { return true; }
            public void onLinkdReady() { }
            public void onLinkdReset() { }
        };
    }

    @Test
    public void aRefusedCookieIsDroppedAndWithoutAPasswordTheCallerHears28() throws Exception {
        // The cookie sits in a one-element array, so the session can replace it and the test can
        // inspect it afterwards.
        final byte[][] cookie = {{7, 8, 9}};
        try (final ServerSocket peer = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // The server reads the login frame and answers with resCode 401. It then keeps the
            // socket open for two seconds, so the answer is read before the socket closes.
            Thread server = new Thread(() -> {
                try (Socket s = peer.accept()) {
                    readFrame(s.getInputStream());
                    LinkdLoginResponse res = new LinkdLoginResponse();
                    res.resCode = 401;
                    write(s.getOutputStream(), ProtoEncoder.encode(LinkdLoginResponse.URI, res));
                    Thread.sleep(2000);
                } catch (Exception ignored) {
                }
            });
            server.start();
            LinkdManager manager = newManager(peer.getLocalPort(), cookie);
            final AtomicReference<Bundle> login = new AtomicReference<>();
            manager.connect(login::set);
            runUntil(login);
            // getPassword returns null, so after the refused cookie the caller gets 28, the cookie
            // is cleared to null and the link stays down.
            assertEquals(28, login.get().getInt("result_code"));
            assertNull(cookie[0]);
            assertFalse(manager.isConnected());
        }
    }

    @Test
    public void signsInOverTheLoopbackLinkAndTheAnswerReachesTheListener() throws Exception {
        final byte[] cookie = {7, 8, 9};
        try (final ServerSocket peer = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // The server thread stores what it reads here, and AtomicReference makes the values
            // visible to the test thread.
            final AtomicReference<byte[]> loginFrame = new AtomicReference<>();
            final AtomicReference<byte[]> requestFrame = new AtomicReference<>();
            final IpInfo answer = new IpInfo();
            answer.ip = 0x0100007f;
            answer.tcpPorts.add((short) 443);
            // The stand-in server: answers the sign-in with 200, then the request under uri 8983.
            Thread server = new Thread(() -> {
                try (Socket s = peer.accept()) {
                    loginFrame.set(readFrame(s.getInputStream()));
                    LinkdLoginResponse res = new LinkdLoginResponse();
                    res.resCode = 200;
                    write(s.getOutputStream(), ProtoEncoder.encode(LinkdLoginResponse.URI, res));
                    // After the login answer, the server waits for one more frame, the test's
                    // request, and answers it under uri 8983.
                    requestFrame.set(readFrame(s.getInputStream()));
                    write(s.getOutputStream(), ProtoEncoder.encode(8983, answer));
                    Thread.sleep(2000);
                } catch (Exception ignored) {
                }
            });
            server.start();

            LinkdManager manager = newManager(peer.getLocalPort(), new byte[][] {cookie});

            final AtomicReference<Bundle> login = new AtomicReference<>();
            manager.connect(login::set);
            runUntil(login);
            // The caller hears 0 on success, although the server answered resCode 200.
            assertEquals(0, login.get().getInt("result_code"));
            assertTrue(manager.isConnected());
            // The login frame as the server received it. It is decoded here to check uid 1234 and
            // the cookie bytes.
            ByteBuffer sent = ByteBuffer.wrap(loginFrame.get()).order(ByteOrder.LITTLE_ENDIAN);
            assertEquals(LinkdLoginRequest.URI, ProtoEncoder.peekUri(sent));
            ProtoEncoder.skipHeader(sent);
            LinkdLoginRequest req = new LinkdLoginRequest();
            req.unmarshall(sent);
            assertEquals(1234, req.uid);
            assertArrayEquals(cookie, req.cookie);

            final AtomicReference<IpInfo> got = new AtomicReference<>();
            // The listener is given the whole frame, so it moves past HEADER_SIZE before
            // unmarshalling. A decode failure is rethrown as an AssertionError.
            manager.registerPushListener(8983, (uri, data, whole) -> {
                IpInfo info = new IpInfo();
                data.position(ProtoEncoder.HEADER_SIZE);
                try {
                    info.unmarshall(data);
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
                got.set(info);
            });
            // The request goes out under uri 8727, and ensureSend is given 8983 as the response
            // uri. Its bytes are copied through a duplicate first, so the comparison does not
            // depend on send consuming the buffer.
            ByteBuffer request = ProtoEncoder.encode(8727, answer);
            byte[] requestBytes = new byte[request.remaining()];
            request.duplicate().get(requestBytes);
            manager.ensureSend(request, 8983);
            runUntil(got);
            // The server must have received the request byte for byte.
            assertArrayEquals(requestBytes, requestFrame.get());
            assertEquals(answer.ip, got.get().ip);
            assertEquals(answer.tcpPorts, got.get().tcpPorts);
            // disconnect(true) takes the link down before the server socket closes at the end of
            // the try.
            manager.disconnect(true);
        }
    }
}
