package sg.bigo.xhalo.host;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import sg.bigo.sdk.network.packet.proto.LinkdLoginRequest;
import sg.bigo.svcapi.proto.ProtoEncoder;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;
import standin.link.LinkServer;
import standin.signin.SignInService;

/**
 * Another user of the stand-in server, on a device of its own: signed in through the sign-in stand-in, its link
 * sends the app's packets and keeps what the server sends back.
 */
public final class OtherUser implements AutoCloseable {
    public final int uid;
    private final Socket socket;
    /**
     * Filled only by the reader thread and drained by next; packets next takes that carry another
     * uri are dropped, not put back.
     */
    private final BlockingQueue<ByteBuffer> received = new LinkedBlockingQueue<>();

    public OtherUser(LinkServer server, String account) throws Exception {
        SignInService.Account a = SignInService.signIn(account);
        uid = a.uid;
        socket = new Socket(InetAddress.getLoopbackAddress(), server.port());
        LinkdLoginRequest login = new LinkdLoginRequest();
        login.uid = uid;
        login.cookie = a.cookie;
        write(ProtoEncoder.encode(LinkdLoginRequest.URI, login));
        DataInputStream in = new DataInputStream(socket.getInputStream());
        // Reads and drops the first packet the server sends after the login, before the reader
        // starts, so the queue holds only what comes after it.
        LoopbackPeer.read(in);
        Thread reader = new Thread(() -> {
            try {
                while (true) {
                    // Loops until a read throws, as it does once close shuts the socket; the
                    // exception then ends the thread quietly.
                    received.add(LoopbackPeer.read(in));
                }
            } catch (Exception closed) {
            }
        });
        // A daemon thread, so a user that is never closed does not keep the JVM alive.
        reader.setDaemon(true);
        reader.start();
    }

    public void send(int uri, Marshallable body) throws Exception {
        write(ProtoCodec.encode(uri, body));
    }

    /** The next packet the server sends with this uri, read into the packet; the app runs meanwhile (at most ~5 s). */
    public <T extends Marshallable> T next(int uri, T into) throws Exception {
        // Bounded by SignedInHost.inTime, that is by WAIT_MILLIS of wall-clock time.
        for (long start = System.currentTimeMillis(); SignedInHost.inTime(start); ) {
            // Runs the app's due main-looper tasks, so that the app can act on earlier packets and
            // cause the reply.
            shadowOf(Looper.getMainLooper()).idle();
            ByteBuffer b = received.poll(10, TimeUnit.MILLISECONDS);
            if (b != null && ProtoEncoder.peekUri(b) == uri) {
                ProtoEncoder.skipHeader(b);
                // The body after the header is decoded in little-endian order.
                into.unmarshall(b.order(ByteOrder.LITTLE_ENDIAN));
                return into;
            }
        }
        throw new AssertionError("no packet " + uri);
    }

    private void write(ByteBuffer packet) throws Exception {
        OutputStream out = socket.getOutputStream();
        LoopbackPeer.write(out, packet);
    }

    @Override
    public void close() throws Exception {
        socket.close();
    }
}
