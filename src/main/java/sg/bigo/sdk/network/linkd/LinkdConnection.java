/*
 * Drives one linkd link on the shared handler: channel callbacks post onto it, login starts once
 * TCP is up, and finishLogin settles the attempt at most once and records the address on success.
 * The ping loop runs only while signed in. Once set by close, closed is never cleared, so posted
 * tasks and send do nothing on a closed connection. The manager hears of a lost signed-in link
 * through onDisconnected and of a new cookie through onCookieChanged. An optional UDP L2 channel
 * to the same port feeds the same dispatch.
 */
package sg.bigo.sdk.network.linkd;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.SparseArray;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;

import sg.bigo.sdk.network.channel.ChannelFactory;
import sg.bigo.sdk.network.channel.TcpChannel;
import sg.bigo.sdk.network.channel.UdpChannel;
import sg.bigo.sdk.network.packet.PacketCodec;
import sg.bigo.sdk.network.packet.proto.LinkdLoginRequest;
import sg.bigo.sdk.network.packet.proto.LinkdLoginResponse;
import sg.bigo.sdk.network.stats.ConnStatManager;
import sg.bigo.sdk.network.util.NetLog;
import sg.bigo.svcapi.EventSink;
import sg.bigo.svcapi.IAppSession;
import sg.bigo.svcapi.ResultCallback;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoEncoder;
import sg.bigo.svcapi.proto.PushListener;
import sg.bigo.svcapi.stat.IStatReporter;
import sg.bigo.svcapi.util.HandlerUtils;

/**
 * One link to a linkd address. Once its TCP channel is up it signs in with the session's uid
 * and cookie (uri 2839, answered on 3095) and hands the outcome to loginCallback: 0 signed in,
 * 10 the channel failed before, 13 no answer within 10 s, 29 the cookie was refused. Signed in,
 * it pings (uri 4119, answered on 4375) every 30 s in the foreground and every 180 s in the
 * background, and reports a lost channel to the manager. Each packet goes to the listener the
 * connection registered for its uri, else to the manager, whole (flag true: header at 0).
 */
public final class LinkdConnection implements PushListener {
    interface Callback {
        void onDisconnected(LinkdConnection conn, int reason);

        void onCookieChanged(LinkdConnection conn, int type);
    }

    /**
     * Holds the code of the last failure: 10, 12, 13 or 29, as set by finishLogin and onError.
     */
    static final class Error {
        final int code;

        Error(int code) {
            this.code = code;
        }
    }

    static final int LOGIN_TIMEOUT_MS = 10000;
    static final int FOREGROUND_PING_MS = 30000;
    static final int BACKGROUND_PING_MS = 180000;
    static final int PING_REQ_URI = 4119;
    static final int PING_RES_URI = 4375;

    final Context context;
    final LinkdManager manager;
    final EventSink eventSink;
    final ConnStatManager statManager;
    final IStatReporter statReporter;
    final Handler handler = HandlerUtils.getHandler();
    long connectStartTime;
    long retryStartTime;
    boolean afterLbs;
    InetSocketAddress address;
    int source;
    int type;
    ResultCallback loginCallback;
    TcpChannel channel;
    UdpChannel udpL1Channel;
    UdpChannel udpL2Channel;
    private boolean udpL1Ready;
    private boolean udpL2Ready;
    final LinkdAddrPair addrPair = new LinkdAddrPair();
    Error lastError;
    /**
     * Volatile because send reads it directly rather than on the handler, where close sets it.
     */
    private volatile boolean closed;
    /**
     * Set only by a successful finishLogin; sendPing and restartPing do nothing until it is true.
     */
    private boolean loggedIn;
    /**
     * Starts at the foreground rate; onForeground and onBackground switch it and repost the loop
     * at once through restartPing.
     */
    private int pingInterval = FOREGROUND_PING_MS;
    /**
     * Holds per-uri overrides filled by registerPushListener; dispatch hands any uri missing here
     * to the manager.
     */
    private final SparseArray<PushListener> listeners = new SparseArray<>();

    /**
     * Sends a single ping for callers that post it themselves; unlike pingTask it does not repost.
     */
    final Runnable postTaskRunnable = new Runnable() {
        @Override
        public void run() {
            sendPing();
        }
    };
    /**
     * Reposts itself after each ping, so one post keeps the loop running until restartPing or
     * close removes it.
     */
    private final Runnable pingTask = new Runnable() {
        @Override
        public void run() {
            sendPing();
            handler.postDelayed(this, pingInterval);
        }
    };
    /**
     * Runs only if no answer, channel error or close removed it within LOGIN_TIMEOUT_MS of login.
     */
    private final Runnable loginTimeoutTask = new Runnable() {
        @Override
        public void run() {
            finishLogin(13);
        }
    };

    LinkdConnection(Context context, LinkdManager manager, EventSink eventSink, ConnStatManager statManager,
                    IStatReporter statReporter) {
        this.context = context;
        this.manager = manager;
        this.eventSink = eventSink;
        this.statManager = statManager;
        this.statReporter = statReporter;
    }

    void registerPushListener(int uri, PushListener listener) {
        listeners.put(uri, listener);
    }

    /**
     * Reads channel once, so the null check and the call use the same object. It returns false
     * when closed, not yet connected, or when the channel refuses the packet.
     */
    public boolean send(ByteBuffer packet) {
        TcpChannel c = channel;
        return !closed && c != null && c.send(packet);
    }

    boolean isUdpL1Ready() {
        return udpL1Ready;
    }

    boolean isUdpL2Ready() {
        return udpL2Ready;
    }

    /**
     * Drops the packet silently unless UDP L1 is marked ready.
     */
    void sendUdpL1(ByteBuffer packet) {
        if (udpL1Ready) {
            udpL1Channel.send(packet);
        }
    }

    /** UDP L2 runs to the linkd port over UDP, on the host the link setting names. */
    void connectUdpL2() {
        // Builds the L2 channel only once and needs address to be set. UdpListener.onError nulls a
        // failed channel, so a later call can build a fresh one.
        if (udpL2Channel == null && address != null) {
            String host = System.getProperty(ChannelFactory.HOST_PROPERTY, "127.0.0.1");
            udpL2Channel = new UdpChannel(new InetSocketAddress(host, address.getPort()), null,
                    new UdpListener(), new PacketCodec());
            udpL2Channel.connect();
        }
    }

    void onForeground() {
        pingInterval = FOREGROUND_PING_MS;
        restartPing();
    }

    void onBackground() {
        pingInterval = BACKGROUND_PING_MS;
        restartPing();
    }

    /**
     * Nulls loginCallback first, so a timeout or login answer still queued on the handler cannot
     * report a result; close itself invokes no callback.
     */
    void close() {
        closed = true;
        loginCallback = null;
        handler.removeCallbacks(pingTask);
        handler.removeCallbacks(loginTimeoutTask);
        if (channel != null) {
            channel.close();
        }
        if (udpL2Channel != null) {
            udpL2Channel.close();
        }
        udpL2Ready = false;
    }

    /**
     * Removes any pending ping before posting, so switching between foreground and background
     * never leaves two loops. No other path posts pingTask, so pinging starts only at the first
     * onForeground or onBackground after login.
     */
    private void restartPing() {
        handler.removeCallbacks(pingTask);
        if (loggedIn && !closed) {
            handler.postDelayed(pingTask, pingInterval);
        }
    }

    /**
     * Pings carry no body (a null marshallable) and are skipped until signed in.
     */
    void sendPing() {
        if (loggedIn) {
            send(ProtoEncoder.encode(PING_REQ_URI, null));
        }
    }

    /**
     * The timeout is posted before the request is sent, so even a send that returns false ends in
     * finishLogin(13) after 10 s.
     */
    private void login() {
        IAppSession session = manager.getSession();
        LinkdLoginRequest req = new LinkdLoginRequest();
        req.uid = session.getUid();
        req.cookie = session.getCookie();
        handler.postDelayed(loginTimeoutTask, LOGIN_TIMEOUT_MS);
        send(ProtoEncoder.encode(LinkdLoginRequest.URI, req));
    }

    /**
     * Taking and nulling loginCallback lets the first of answer, timeout or channel error win;
     * later calls return at once. On failure, lastError records the code and the TCP channel is
     * closed. The callback gets the code under result_code.
     */
    private void finishLogin(int code) {
        ResultCallback cb = loginCallback;
        if (cb == null) {
            return;
        }
        loginCallback = null;
        handler.removeCallbacks(loginTimeoutTask);
        if (code == 0) {
            loggedIn = true;
            if (address.getAddress() != null) {
                byte[] b = address.getAddress().getAddress();
                addrPair.first.ip = (b[0] & 0xff) | (b[1] & 0xff) << 8 | (b[2] & 0xff) << 16 | (b[3] & 0xff) << 24;
            }
            addrPair.first.port = address.getPort();
        } else {
            lastError = new Error(code);
            channel.close();
        }
        Bundle result = new Bundle();
        result.putInt("result_code", code);
        cb.onResult(result);
    }

    private void dispatch(ByteBuffer packet) {
        int uri = ProtoEncoder.peekUri(packet);
        // A listener registered for the uri takes the packet instead of the manager, never both.
        PushListener own = listeners.get(uri);
        if (own != null) {
            own.onData(uri, packet, true);
        } else {
            manager.onData(uri, packet, true);
        }
    }

    @Override
    public void onData(int uri, ByteBuffer data, boolean flag) {
        if (uri == LinkdLoginResponse.URI) {
            LinkdLoginResponse res = new LinkdLoginResponse();
            // Packets arrive whole, so reading starts past HEADER_SIZE.
            data.position(ProtoEncoder.HEADER_SIZE);
            try {
                res.unmarshall(data);
            } catch (InvalidProtocolData e) {
                NetLog.e("LinkdConn", "unmarshall login res failed");
                // An unreadable answer fails the login with 12, the same code onError uses for a
                // lost signed-in link.
                finishLogin(12);
                return;
            }
            NetLog.i("LinkdConn", "linkd login res:" + res.resCode);
            // The new cookie is stored and announced before finishLogin, so the login callback
            // already sees it. An absent or empty cookie keeps the old one.
            if (res.resCode == 200 && res.cookie != null && res.cookie.length > 0) {
                manager.getSession().setCookie(res.cookie);
                manager.onCookieChanged(this, 1);
            }
            // Any resCode other than 200 is reported as 29, whatever linkd sent.
            finishLogin(res.resCode == 200 ? 0 : 29);
        } else if (uri == PING_RES_URI) {
            NetLog.d("LinkdConn", "linkd ping res");
        } else {
            NetLog.i("LinkdConn", "linkd packet uri=" + uri + " len=" + data.limit());
        }
    }

    /** Hears the TCP channel; runs everything on the handler. */
    final class ChannelListener implements sg.bigo.sdk.network.channel.ChannelListener {
        ChannelListener() {
            // Each new listener marks the start of a connect attempt in retryStartTime, in
            // elapsed-realtime ms.
            retryStartTime = SystemClock.elapsedRealtime();
        }

        @Override
        public void onConnected() {
            // Posting moves the channel callback onto the handler, where the other state changes
            // run; the closed check drops events that arrive after close.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!closed) {
                        login();
                    }
                }
            });
        }

        @Override
        public void onData(final ByteBuffer packet) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!closed) {
                        dispatch(packet);
                    }
                }
            });
        }

        @Override
        public void onError() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (closed) {
                        return;
                    }
                    // Before sign-in, an error ends the login attempt with 10 and the manager is
                    // not told. After sign-in, the connection closes itself and reports 12 to the
                    // manager.
                    if (!loggedIn) {
                        finishLogin(10);
                        return;
                    }
                    lastError = new Error(12);
                    close();
                    manager.onDisconnected(LinkdConnection.this, 12);
                }
            });
        }
    }

    private final class UdpListener implements sg.bigo.sdk.network.channel.ChannelListener {
        @Override
        public void onConnected() {
            // L2 becomes ready as soon as the UDP channel reports connected; close or a UDP error
            // clears it.
            udpL2Ready = true;
        }

        @Override
        public void onData(final ByteBuffer packet) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!closed) {
                        dispatch(packet);
                    }
                }
            });
        }

        @Override
        public void onError() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Dropping the channel lets connectUdpL2 build a new one.
                    udpL2Ready = false;
                    udpL2Channel = null;
                }
            });
        }
    }
}
