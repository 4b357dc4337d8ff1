package sg.bigo.xhalo.host;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

import sg.bigo.sdk.network.packet.proto.LinkdLoginResponse;
import sg.bigo.svcapi.proto.ProtoEncoder;
import sg.bigo.xhalolib.iheima.outlets.LinkdOutlet;
import sg.bigo.xhalolib.sdk.service.LoginResultListener;

/**
 * The server as the service's link meets it on this machine (the "sdk.link.port" property): it
 * accepts the link's sign-in, keeps each request packet it gets, and writes back what the test's
 * answerer returns for it (null: no answer).
 */
public final class LoopbackPeer implements AutoCloseable {
    public final List<ByteBuffer> requests = new CopyOnWriteArrayList<>();
    private final ServerSocket socket;
    private volatile Socket client;

    public LoopbackPeer(Function<ByteBuffer, ByteBuffer> answerer) throws Exception {
        socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        System.setProperty("sdk.link.port", String.valueOf(socket.getLocalPort()));
        Thread server = new Thread(() -> {
            try (Socket s = client = socket.accept()) {
                DataInputStream in = new DataInputStream(s.getInputStream());
                OutputStream out = s.getOutputStream();
                read(in);
                LinkdLoginResponse res = new LinkdLoginResponse();
                res.resCode = 200;
                write(out, ProtoEncoder.encode(LinkdLoginResponse.URI, res));
                while (true) {
                    ByteBuffer request = read(in);
                    requests.add(request);
                    ByteBuffer answer = answerer.apply(request.duplicate().order(ByteOrder.LITTLE_ENDIAN));
                    if (answer != null) {
                        write(out, answer);
                    }
                }
            } catch (Exception closed) {
            }
        });
        server.setDaemon(true);
        server.start();
    }

    static ByteBuffer read(DataInputStream in) throws Exception {
        byte[] head = new byte[4];
        in.readFully(head);
        byte[] frame = new byte[ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN).getInt()];
        System.arraycopy(head, 0, frame, 0, 4);
        in.readFully(frame, 4, frame.length - 4);
        return ByteBuffer.wrap(frame).order(ByteOrder.LITTLE_ENDIAN);
    }

    static void write(OutputStream out, ByteBuffer packet) throws Exception {
        byte[] b = new byte[packet.remaining()];
        packet.get(b);
        out.write(b);
        out.flush();
    }

    /** Connects the bound service's link as a sign-in asks it, and waits until it is up. */
    public void connect() throws Exception {
        // the link asks for its address at most every 30 s of uptime
        ProgramHost.idle(java.time.Duration.ofSeconds(31));
        LinkdOutlet.connect(new LoginResultListener.Stub() {
            @Override public void onSuccess(int code, String type, int unused, int ipVersion) { }
            @Override public void onFailure(String data) { }
        });
        waitFor(() -> LinkdOutlet.isLinkdConnected());
    }

    /** Whether a request with this uri reached the peer. */
    public boolean got(int uri) {
        for (ByteBuffer r : requests) {
            if (ProtoEncoder.peekUri(r.duplicate().order(ByteOrder.LITTLE_ENDIAN)) == uri) {
                return true;
            }
        }
        return false;
    }

    /** Runs the main looper until the condition holds (at most ~5 s). */
    public static void waitFor(java.util.function.BooleanSupplier done) throws Exception {
        for (long start = System.currentTimeMillis(); SignedInHost.inTime(start) && !done.getAsBoolean(); ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Override
    public void close() throws Exception {
        System.clearProperty("sdk.link.port");
        socket.close();
        if (client != null) {
            client.close();
        }
    }
}
