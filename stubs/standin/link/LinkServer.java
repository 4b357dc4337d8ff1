/*
 * Stands in for the servers that the service's link talks to (linkd and the services behind it), which are
 * not rebuilt. It listens on this machine, takes a link's login with a cookie that the sign-in stand-in
 * (standin.signin.SignInService) gave, answers its pings, signs it out on its logout (the user is then no longer
 * online: no push reaches that link), and hands each other request to the handler that
 * an area registered for its uri; a request that no job sends gets no answer. Each area keeps what is made
 * through it (see AREAS) and answers with the first commit's answer packets.
 */
package standin.link;

import android.util.Log;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import sg.bigo.sdk.network.packet.proto.LinkdLoginRequest;
import sg.bigo.sdk.network.packet.proto.LinkdLoginResponse;
import sg.bigo.sdk.network.packet.proto.LogoutRequest;
import sg.bigo.sdk.network.packet.proto.LogoutResponse;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoEncoder;
import standin.signin.SignInService;

public final class LinkServer implements AutoCloseable {
    static final String TAG = "LinkServer";
    static final int PING_REQ_URI = 4119;
    static final int PING_RES_URI = 4375;
    static final int LOGOUT_REQ_URI = 4887;
    static final int LOGOUT_RES_URI = 5143;

    /** Answers one request; the packet is read from its header on. */
    public interface Handler {
        void handle(Client from, ByteBuffer packet) throws Exception;
    }

    /** A part of the server: registers its requests' handlers and keeps its own data. */
    public interface Area {
    }

    /** The areas the server runs, each created on it. */
    interface AreaFactory {
        Area create(LinkServer server);
    }

    static final AreaFactory[] AREAS = {
        Users::new,
        AccountIds::new,
        UserSearch::new,
        Vip::new,
        Follows::new,
        Nearby::new,
        Chats::new,
        Votes::new,
        Gifts::new,
        Cars::new,
        Emotions::new,
        Faces::new,
        RoomVisitors::new,
        RedPackets::new,
        Community::new,
        Groups::new,
        Adverts::new,
        VoiceModes::new,
        Rooms::new,
        Reception::new,
        AppConfigs::new,
        GiftExchanges::new,
        Freezes::new,
        ShareRewards::new,
        AuthTokens::new,
        Blocks::new,
        Wallets::new,
        Decorations::new,
        PushTokens::new,
        Albums::new,
        Calls::new,
        CoinGames::new,
        Lives::new,
        Horns::new,
    };

    private final Map<Integer, Handler> handlers = new ConcurrentHashMap<>();
    private final Map<Integer, Client> online = new ConcurrentHashMap<>();
    private final Map<Class<?>, Area> areas = new ConcurrentHashMap<>();
    private final List<Consumer<Client>> logins = new CopyOnWriteArrayList<>();
    private final ServerSocket socket;

    private LinkServer(ServerSocket socket) {
        this.socket = socket;
        for (AreaFactory f : AREAS) {
            Area area = f.create(this);
            areas.put(area.getClass(), area);
        }
        on(LOGOUT_REQ_URI, (client, packet) -> {
            LogoutRequest req = read(packet, new LogoutRequest());
            online.remove(req.uid, client);
            LogoutResponse res = new LogoutResponse();
            // LinkdManager takes 1 as signed out
            res.resCode = 1;
            client.send(LOGOUT_RES_URI, res);
            Log.i(TAG, "signed out " + (client.uid & 0xffffffffL));
        });
    }

    /** Starts a server on a free port of this machine's loopback address. */
    public static LinkServer start() throws IOException {
        final LinkServer server = new LinkServer(new ServerSocket(0, 50, InetAddress.getLoopbackAddress()));
        Thread accept = new Thread(server::acceptAll, TAG);
        accept.setDaemon(true);
        accept.start();
        return server;
    }

    public int port() {
        return socket.getLocalPort();
    }

    /** Handles requests with this uri from now on. */
    public void on(int uri, Handler handler) {
        handlers.put(uri, handler);
    }

    /** Runs the listener for each link that signs in, after its login's answer. */
    public void onLogin(Consumer<Client> listener) {
        logins.add(listener);
    }

    /** The area of this class that the server runs. */
    @SuppressWarnings("unchecked")
    public <T extends Area> T area(Class<T> type) {
        return (T) areas.get(type);
    }

    /** The connection of a signed-in user, or null while that user is not connected. */
    public Client online(int uid) {
        return online.get(uid);
    }

    /** Sends a packet to a user if connected; whether it went. */
    public boolean push(int uid, int uri, Marshallable body) {
        Client c = online.get(uid);
        return c != null && c.send(uri, body);
    }

    /** Reads a request's body (after its header) into the packet. */
    public static <T extends Marshallable> T read(ByteBuffer packet, T into) throws InvalidProtocolData {
        ByteBuffer in = packet.duplicate().order(ByteOrder.LITTLE_ENDIAN);
        ProtoEncoder.skipHeader(in);
        into.unmarshall(in);
        return into;
    }

    private void acceptAll() {
        while (!socket.isClosed()) {
            try {
                final Socket s = socket.accept();
                Thread t = new Thread(() -> serve(s), TAG + "-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException closed) {
                return;
            }
        }
    }

    private void serve(Socket s) {
        Client client = null;
        try (Socket closing = s) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            client = new Client(this, s.getOutputStream());
            ByteBuffer first = readFrame(in);
            LinkdLoginResponse res = new LinkdLoginResponse();
            if (ProtoEncoder.peekUri(first) == LinkdLoginRequest.URI) {
                LinkdLoginRequest req = read(first, new LinkdLoginRequest());
                res.resCode = SignInService.isCookieOf(req.uid, req.cookie) ? 200 : 29;
                client.uid = req.uid;
            } else {
                res.resCode = 29;
            }
            client.send(LinkdLoginResponse.URI, res);
            if (res.resCode != 200) {
                Log.i(TAG, "refused the login of " + (client.uid & 0xffffffffL));
                return;
            }
            Client replaced = online.put(client.uid, client);
            if (replaced != null) {
                replaced.close();
            }
            Log.i(TAG, "signed in " + (client.uid & 0xffffffffL));
            synchronized (this) {
                for (Consumer<Client> l : logins) {
                    l.accept(client);
                }
            }
            while (true) {
                ByteBuffer packet = readFrame(in);
                int uri = ProtoEncoder.peekUri(packet);
                if (uri == PING_REQ_URI) {
                    client.send(PING_RES_URI, null);
                    continue;
                }
                Handler h = handlers.get(uri);
                if (h == null) {
                    Log.d(TAG, "no answer to uri " + uri);
                    continue;
                }
                try {
                    synchronized (this) {
                        h.handle(client, packet);
                    }
                } catch (Exception e) {
                    Log.w(TAG, "request " + uri + " failed", e);
                }
            }
        } catch (IOException gone) {
            // the link closed
        } catch (InvalidProtocolData e) {
            Log.w(TAG, "bad login", e);
        } finally {
            if (client != null) {
                online.remove(client.uid, client);
            }
        }
    }

    static ByteBuffer readFrame(DataInputStream in) throws IOException {
        byte[] head = new byte[4];
        in.readFully(head);
        int size = ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN).getInt();
        if (size < ProtoEncoder.HEADER_SIZE) {
            throw new IOException("bad frame size " + size);
        }
        byte[] frame = new byte[size];
        System.arraycopy(head, 0, frame, 0, 4);
        in.readFully(frame, 4, size - 4);
        return ByteBuffer.wrap(frame).order(ByteOrder.LITTLE_ENDIAN);
    }

    @Override
    public void close() throws IOException {
        socket.close();
        for (Client c : online.values()) {
            c.close();
        }
        online.clear();
    }

    /** One signed-in link. */
    public static final class Client {
        public final LinkServer server;
        /** The uid that signed this link in. */
        public int uid;
        private final OutputStream out;

        Client(LinkServer server, OutputStream out) {
            this.server = server;
            this.out = out;
        }

        /** Writes a packet to this link; whether it went. */
        public boolean send(int uri, Marshallable body) {
            ByteBuffer packet = ProtoEncoder.encode(uri, body);
            byte[] b = new byte[packet.remaining()];
            packet.get(b);
            synchronized (out) {
                try {
                    out.write(b);
                    out.flush();
                    return true;
                } catch (IOException e) {
                    return false;
                }
            }
        }

        void close() {
            try {
                out.close();
            } catch (IOException ignored) {
            }
        }
    }
}
