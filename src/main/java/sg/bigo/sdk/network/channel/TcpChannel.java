/*
 * Runs one non-blocking TCP connection registered with NioSelector through a numeric state
 * machine. connect() opens the socket and arms a timeout; onConnected() finishes the connect and
 * then starts a SOCKS5 greeting when a proxy is set, or sends a crypt key, or reports the
 * connection at once. onRead() then moves through the SOCKS5 method, auth and connect replies and
 * the crypt reply, and once CONNECTED it splits decrypted bytes into length-prefixed frames for
 * listener.onData. One main-handler timeout runnable is re-armed at each handshake step, and every
 * failure path ends in handleError, which closes and calls listener.onError.
 */
package sg.bigo.sdk.network.channel;

import android.os.Handler;
import android.os.SystemClock;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.NoConnectionPendingException;
import java.nio.channels.SelectableChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.SocketChannel;
import java.util.concurrent.atomic.AtomicBoolean;

import sg.bigo.chunk.Logger;
import sg.bigo.sdk.network.log.SdkLogger;
import sg.bigo.sdk.network.proxy.ProxyInfo;
import sg.bigo.sdk.network.socks.SocksAuthReply;
import sg.bigo.sdk.network.socks.SocksAuthRequest;
import sg.bigo.sdk.network.socks.SocksCodec;
import sg.bigo.sdk.network.socks.SocksConnectReply;
import sg.bigo.sdk.network.socks.SocksConnectRequest;
import sg.bigo.sdk.network.socks.SocksMethodReply;
import sg.bigo.sdk.network.socks.SocksMethodRequest;
import sg.bigo.svcapi.NetConstants;
import sg.bigo.svcapi.util.FileUtils;
import sg.bigo.svcapi.util.MainHandler;

/**
 * TCP connect channel
 */
public final class TcpChannel extends ChannelInfo implements IChannel {
    private static final String TAG = "TCPChannel";
    /**
     * Sizes readBuffer and decodeBuffer; pendingBuffer and frameBytes start at twice this and are
     * reallocated when a frame or backlog needs more room.
     */
    private static final int PACKET_LEN = 1034;

    /**
     * ChannelState machine：
     * IDLE->CONNECTING->(SOCKS5 handshake)->CRYPT->CONNECTED->DISCONNECTED
     */
    static final int IDLE = 0;
    static final int CONNECTING = 1;
    static final int SOCKS_AUTHING = 3;
    private SocketChannel channel;
    private Handler handler;
    private ByteBuffer readBuffer;
    /**
     * Package-private and read by the timeout runnable; only the constants below give it meaning.
     */
    int state;
    private Runnable connectTimeoutTask;

    /**
     * @param address  Destination address
     * @param proxy    Proxy info
     * @param listener Connect to callback
     */
    public TcpChannel(InetSocketAddress address, ProxyInfo proxy, ChannelListener listener, PullDoneListener pullDoneListener) {
        super(address, proxy, listener, pullDoneListener);
        state = IDLE;
        readBuffer = ByteBuffer.allocate(PACKET_LEN);
        handler = MainHandler.get();
        // Runs on the main handler and fails the channel only while state is below CONNECTED, so a
        // timeout that fires after the handshake or after close does nothing.
        connectTimeoutTask = new Runnable() {
            @Override
            public final void run() {
                if (state < CONNECTED) {
                    SdkLogger.e(TAG, "TCP connecting timeout " + TcpChannel.this.address);
                    handleError();
                }
            }
        };
        frameBytes = new byte[PACKET_LEN * 2];
        pendingBuffer = ByteBuffer.allocate(PACKET_LEN * 2);
        decodeBuffer = ByteBuffer.allocate(PACKET_LEN);
    }

    private void scheduleTimeout(long timeOut) {
        // Removing before posting keeps at most one pending timeout, so each handshake step
        // restarts the full window instead of adding another.
        handler.removeCallbacks(connectTimeoutTask);
        handler.postDelayed(connectTimeoutTask, timeOut);
    }

    private void cancelTimeout() {
        if (handler != null) {
            handler.removeCallbacks(connectTimeoutTask);
        }
    }


    /**
     * The numeric order matters: every handshake state (2 to 5) is below CONNECTED (6), so the
     * timeout fails them, while DISCONNECTED (7) is above it and ignores a late timeout.
     */
    private static final int SOCKS_CONNECT = 4;
    private static final int SOCKS_CONNECTED = 2;
    private static final int CONNECTED = 6;
    private static final int CRYPT = 5;

    private static final int DISCONNECTED = 7;

    /**
     * Set only by markClosed after a peer end-of-stream or read failure; close() leaves it alone,
     * so it separates a remote close from a local one.
     */
    public AtomicBoolean closed = new AtomicBoolean(false);
    private final int connectTimeout = NetConstants.CONNECT_TIMEOUT;
    private final int socketTimeout = NetConstants.SOCKET_TIMEOUT;

    @Override
    public final boolean connect() {
        Logger.i(TAG, "TCP Connecting to: " + address + " proxy=" + proxy + " connId = " + connId);
        // Armed before the socket is opened and cancelled in onConnected once finishConnect
        // succeeds, so it bounds the whole TCP connect.
        scheduleTimeout((long) connectTimeout);
        connectStartMs = SystemClock.elapsedRealtime();
        try {
            channel = SocketChannel.open();
            channel.configureBlocking(false);
            channel.socket().setSoTimeout(socketTimeout);
            channel.socket().setTcpNoDelay(true);
            // With a proxy the TCP connect goes to the proxy's ip and port; the real destination
            // is only sent later in the SOCKS5 connect request.
            channel.connect(proxy != null ? new InetSocketAddress(FileUtils.toHostAddress(proxy.ip), proxy.port) : address);
            state = CONNECTING;
            // Registered for connect readiness only; whether the connect worked is not known until
            // onConnected runs.
            NioSelector.getInstance().register(this, SelectionKey.OP_CONNECT);
            return true;

        } catch (Exception e) {
            int useTime = (int) (SystemClock.elapsedRealtime() - connectStartMs);
            Logger.e(TAG, "TCP connect to " + address + " proxy=" + proxy + " failed, time use " + useTime);
            cancelTimeout();
            handleError();
        } catch (AssertionError e) {
            int useTime = (int) (SystemClock.elapsedRealtime() - connectStartMs);
            Logger.e(TAG, "TCP connect to " + address + " proxy=" + proxy + " failed, time use " + useTime);
            cancelTimeout();
            handleError();
        }
        return false;
    }

    @Override
    public final boolean onConnected() {
        try {
            // Fails if no connect is in progress, for example when it already finished or never
            // started.
            if (!channel.isConnectionPending()) {
                Logger.e(TAG, "TCP is not in connection pending state.");
                cancelTimeout();
                handleError();
                return false;
            }
            // Returns false without cancelling the timeout, so a connect that keeps pending is
            // still ended by the timeout task.
            if (!channel.finishConnect()) {
                Logger.e(TAG, "TCP still connecting..." + address + " proxy=" + proxy + " connId = " + connId);
                return false;
            }
            Logger.i(TAG, "TCP Connected to: " + address + " proxy=" + proxy + " connId = " + connId);
            cancelTimeout();
            connectedMs = SystemClock.elapsedRealtime();
            if (proxy != null) { //socks5
                SocksMethodRequest greeting = new SocksMethodRequest();
                // SOCKS5 greeting: version 5 and one method, 2 for username/password or 0 for no
                // authentication, so the buffer is 2 + 1 = 3 bytes.
                greeting.version = 5;
                if (proxy.needsAuth()) {
                    greeting.methods = new byte[]{2};
                } else {
                    greeting.methods = new byte[]{0};
                }
                try {
                    ByteBuffer greetingBuf = ByteBuffer.allocate(greeting.methods.length + 2);
                    greetingBuf.order(SocksCodec.BYTE_ORDER);
                    greetingBuf.put(greeting.version);
                    greetingBuf.put((byte) (greeting.methods.length & 0xff));
                    greetingBuf.put(greeting.methods);
                    greetingBuf.flip();
                    // A failed write is only logged; state still moves to SOCKS_CONNECTED and the
                    // re-armed timeout fails the channel if no reply comes.
                    channel.write(greetingBuf);
                } catch (IOException e) {
                    Logger.v(TAG, "send socks exchange failed", e);
                }
                state = SOCKS_CONNECTED;
                // From here socketTimeout, not connectTimeout, bounds the wait for each proxy or
                // crypt reply.
                scheduleTimeout((long) socketTimeout);
                return true;
            } else if (crypt != null) { //crypt
                ByteBuffer cryptBuf = null;
                try {
                    cryptBuf = crypt.getCryptKey();
                } catch (Exception e) {
                    Logger.i(TAG, "TCP getCryptKey failed connId = " + connId, e);
                    handleError();
                    return false;
                }
                // A null key means no key exchange is needed, so the channel counts as connected
                // straight away.
                if (cryptBuf != null) {
                    state = CRYPT;
                    scheduleTimeout((long) socketTimeout);
                    // doSend also passes cryptBuf through crypt.encrypt before writing it.
                    doSend(cryptBuf);
                } else {
                    state = CONNECTED;
                    if (listener != null) {
                        callbackMs = SystemClock.elapsedRealtime();
                        listener.onConnected();
                    }
                }
            } else { //no proxy and crypt
                state = CONNECTED;
                if (listener != null) {
                    callbackMs = SystemClock.elapsedRealtime();
                    listener.onConnected();
                }
            }
            return true;
        } catch (IOException e) {
            Logger.i(TAG, "TCP onConnected exception  connId = " + connId, e);
            cancelTimeout();
            handleError();
            return false;
        } catch (NoConnectionPendingException e) {
            Logger.i(TAG, "TCP onConnected exception  connId = " + connId, e);
            cancelTimeout();
            handleError();
            return false;
        } catch (NullPointerException e) {
            Logger.i(TAG, "TCP onConnected exception  connId = " + connId, e);
            cancelTimeout();
            handleError();
            return false;
        }
    }

    /**
     * frameBytes holds one extracted frame; pendingBuffer keeps decrypted bytes across reads in
     * write mode, its position being the count held; decodeBuffer is reused scratch for handshake
     * replies and frame copies.
     */
    private byte[] frameBytes;
    private ByteBuffer pendingBuffer;
    private ByteBuffer decodeBuffer;

    @Override
    public final void onRead() {
        if (channel == null) {
            Logger.e(TAG, "TCP trying to read null channel " + address + " proxy=" + proxy + " connId = " + connId);
            return;
        }
        readMs = SystemClock.elapsedRealtime();
        int readLen;
        try {
            readLen = channel.read(readBuffer);
            // read returns -1 at end of stream; 0 is treated the same way, as the server closing.
            if (readLen <= 0) {
                SdkLogger.e(TAG, "TCP read -1, server close conn: " + address + " proxy=" + proxy);
                markClosed();
                handleError();
                return;
            }
            recvBytes += readLen;
            readBuffer.flip();
            boolean valid = false;
            if (state == SOCKS_CONNECTED) {
                cancelTimeout();
                ByteBuffer buf = this.readBuffer;
                // Each handshake branch copies this read into decodeBuffer and clears readBuffer
                // so the next read starts at 0; the reply is parsed from the bytes of this single
                // read.
                if (decodeBuffer.limit() < buf.limit()) {
                    decodeBuffer = ByteBuffer.allocate(buf.limit());
                }
                decodeBuffer.clear();
                decodeBuffer.put(buf);
                decodeBuffer.flip();
                buf.clear();
                SocksMethodReply reply = new SocksMethodReply();
                reply.version = decodeBuffer.get();
                reply.method = decodeBuffer.get();
                // -1 is 0xFF as a signed byte, which in SOCKS5 means the proxy accepted none of
                // the offered methods.
                if (reply.method == -1) {
                    Logger.e(TAG, "TCP socks5 exchange cmd failed connId = " + connId);
                    handleError();
                } else {
                    valid = true;
                }
                if (valid) {
                    if (proxy.needsAuth()) { //socks5 auth
                        SocksAuthRequest auth = new SocksAuthRequest();
                        auth.version = 1;
                        auth.username = proxy.username;
                        auth.password = proxy.password;
                        try {
                            // Username/password request is version 1, name length, name, password
                            // length, password; for name "ab" and password "xyz" the buffer is 3 +
                            // 2 + 3 = 8 bytes. getBytes uses the platform default charset and each
                            // length is cast to one byte.
                            byte[] usernameBytes = auth.username.getBytes();
                            byte[] passwordBytes = auth.password.getBytes();
                            ByteBuffer authBuf = ByteBuffer.allocate(usernameBytes.length + 3 + passwordBytes.length);
                            authBuf.order(SocksCodec.BYTE_ORDER);
                            authBuf.put(auth.version);
                            authBuf.put((byte) usernameBytes.length);
                            authBuf.put(usernameBytes);
                            authBuf.put((byte) passwordBytes.length);
                            authBuf.put(passwordBytes);
                            authBuf.flip();
                            channel.write(authBuf);
                        } catch (IOException e) {
                            Logger.v(TAG, "send socks auth failed", e);
                        }
                        state = SOCKS_AUTHING;
                        scheduleTimeout((long) socketTimeout);
                    } else { //socks5 connect dest
                        sendSocksConnect();
                        state = SOCKS_CONNECT;
                        scheduleTimeout((long) socketTimeout);
                    }
                }
            } else if (state == SOCKS_AUTHING) {
                cancelTimeout();
                ByteBuffer buf = this.readBuffer;
                if (decodeBuffer.limit() < buf.limit()) {
                    decodeBuffer = ByteBuffer.allocate(buf.limit());
                }
                decodeBuffer.clear();
                decodeBuffer.put(buf);
                decodeBuffer.flip();
                buf.clear();
                SocksAuthReply reply = new SocksAuthReply();
                reply.version = decodeBuffer.get();
                reply.status = decodeBuffer.get();
                // Any status other than 0 is an auth failure.
                if (reply.status != 0) {
                    Logger.e(TAG, "TCP socks5 auth failed connId = " + connId + " , status = " + (reply.status & 0xff));
                    handleError();
                } else {
                    valid = true;
                }
                if (valid) {
                    sendSocksConnect();
                    state = SOCKS_CONNECT;
                    scheduleTimeout((long) socketTimeout);
                }
            } else if (state == SOCKS_CONNECT) {
                cancelTimeout();
                ByteBuffer buf = this.readBuffer;
                if (decodeBuffer.limit() < buf.limit()) {
                    decodeBuffer = ByteBuffer.allocate(buf.limit());
                }
                decodeBuffer.clear();
                decodeBuffer.put(buf);
                decodeBuffer.flip();
                buf.clear();
                SocksConnectReply reply = new SocksConnectReply();
                reply.version = decodeBuffer.get();
                reply.replyCode = decodeBuffer.get();
                reply.reserved = decodeBuffer.get();
                reply.addressType = decodeBuffer.get();
                // Type 1 carries 4 IPv4 bytes and type 3 a length byte then the domain; for any
                // other type no address is read and the port comes from the next two bytes.
                if (reply.addressType == 1) {
                    reply.ipv4 = decodeBuffer.getInt();
                } else if (reply.addressType == 3) {
                    byte[] domainBytes = new byte[decodeBuffer.get()];
                    decodeBuffer.get(domainBytes);
                    reply.domain = new String(domainBytes);
                }
                reply.port = decodeBuffer.getShort();
                // Only replyCode decides success; the other parsed fields are not used here.
                if (reply.replyCode != 0) {
                    Logger.e(TAG, "TCP socks5 connect failed connId = " + connId + ", reply = " + reply.replyCode);
                    handleError();
                } else {
                    valid = true;
                }
                if (valid) {
                    if (crypt != null) {
                        ByteBuffer cryptBuf = null;
                        try {
                            cryptBuf = crypt.getCryptKey();
                        } catch (Exception e) {
                            Logger.i(TAG, "TCP getCryptKey failed connId = " + connId, e);
                            handleError();
                            return;
                        }
                        if (cryptBuf != null) {
                            state = CRYPT;
                            scheduleTimeout((long) socketTimeout);
                            doSend(cryptBuf);
                        } else {
                            state = CONNECTED;
                            if (listener != null) {
                                callbackMs = SystemClock.elapsedRealtime();
                                listener.onConnected();
                            }
                        }
                    } else {
                        state = CONNECTED;
                        if (listener != null) {
                            callbackMs = SystemClock.elapsedRealtime();
                            listener.onConnected();
                        }
                    }
                }
            } else if (state == CRYPT) {
                ByteBuffer buf = this.readBuffer;
                if (decodeBuffer.limit() < buf.limit()) {
                    decodeBuffer = ByteBuffer.allocate(buf.limit());
                }
                decodeBuffer.clear();
                decodeBuffer.put(buf);
                decodeBuffer.flip();
                buf.clear();
                // The timeout stays armed until crypt.readCryptKey accepts the reply; a rejected
                // or missing crypt fails the channel.
                if (crypt != null && crypt.readCryptKey(decodeBuffer)) {
                    state = CONNECTED;
                    cancelTimeout();
                    if (listener != null) {
                        callbackMs = SystemClock.elapsedRealtime();
                        listener.onConnected();
                    }
                } else {
                    Logger.e(TAG, "TCP readCryptKey failed connId = " + connId);
                    handleError();
                }
            } else if (state == CONNECTED) {
                ByteBuffer data = readBuffer;
                if (crypt != null) {
                    // Whatever buffer decrypt returns replaces readBuffer, so later reads go into
                    // it; null means decryption failed.
                    data = crypt.decrypt(readBuffer);
                }
                if (data != null) {
                    readBuffer = data;
                    decodeFrames(readBuffer);
                } else {
                    Logger.w(TAG, "TCP receive data decrypt error");
                    readBuffer.clear();
                    handleError();
                }
            } else {
                Logger.w(TAG, "TCP receive data in invalid conn");
            }
        } catch (IOException e) {
            SdkLogger.logException(TAG, "TCP onRead exception @" + address + " proxy=" + proxy, e);
            markClosed();
            handleError();
        } catch (NullPointerException e) {
            SdkLogger.logException(TAG, "TCP onRead exception @" + address + " proxy=" + proxy, e);
        }
    }

    /**
     * Returns -2 for a null buffer, -1 for a missing or unconnected channel or a write error, 0
     * when encryption returns null, otherwise the bytes written.
     */
    private int doSend(ByteBuffer buf) {
        try {
            if (buf == null) {
                return -2;
            } else if (channel == null || !channel.isConnected()) {
                Logger.e(TAG, "TCP trying to write null or not connected channel " + address + " connId = " + connId);
                return -1;
            }
            if (crypt != null) {
                buf = crypt.encrypt(buf);
            }
            if (buf != null) {
                return channel.write(buf);
            } else {
                Logger.e(TAG, "TCP doSend crypt failed");
                return 0;
            }
        } catch (IOException e) {
            SdkLogger.logException(TAG, "TCP doSend exception, " + address + " proxy=" + proxy, e);
            handleError();
            return -1;
        } catch (NullPointerException e) {
            SdkLogger.logException(TAG, "TCP doSend exception, " + address + " proxy=" + proxy, e);
            return -1;
        }
    }

    /**
     * Frames start with a 4-byte little-endian length that counts the header itself.
     */
    private void decodeFrames(ByteBuffer buffer) {
        //sticky pkt or broken pkt
        if (pendingBuffer.capacity() - pendingBuffer.position() < buffer.limit()) {
            // Grows to exactly the bytes held plus the new bytes: with capacity 2068, position
            // 2000 and 100 new bytes, the new buffer holds 2100.
            ByteBuffer newBuffer = ByteBuffer.allocate(pendingBuffer.position() + buffer.limit());
            pendingBuffer.flip();
            newBuffer.put(pendingBuffer);
            pendingBuffer = newBuffer;
        }
        pendingBuffer.put(buffer);
        // Clears the caller's readBuffer so the next channel read starts at 0.
        buffer.clear();

        int frameLen;
        ByteBuffer frame = null;
        // Set on every call because a newly allocated pendingBuffer starts big-endian.
        pendingBuffer.order(ByteOrder.LITTLE_ENDIAN);
        while (pendingBuffer.position() >= 4) {
            // Absolute read at index 0 leaves the position alone; a length below 4 could never be
            // consumed, so the backlog is dropped and the channel fails.
            frameLen = pendingBuffer.getInt(0);
            if (frameLen < 4) {
                Logger.e(TAG, "TCP invalid frame length " + frameLen + " connId = " + connId);
                pendingBuffer.clear();
                handleError();
                return;
            }
            // With 10 bytes held and frameLen 6, bytes 0 to 5 are taken and compact moves the
            // other 4 to the front for the next pass; if that header says 20, the loop stops and
            // waits for more data.
            if (pendingBuffer.position() >= frameLen) {
                if (frameBytes.length < frameLen) {
                    frameBytes = new byte[frameLen];
                }
                pendingBuffer.flip();
                pendingBuffer.get(frameBytes, 0, frameLen);
                pendingBuffer.compact();

                if (decodeBuffer.capacity() < frameLen) {
                    decodeBuffer = ByteBuffer.allocate(frameLen);
                }
                decodeBuffer.clear();
                decodeBuffer.put(frameBytes, 0, frameLen);
                decodeBuffer.flip();

                // A new little-endian buffer for each frame, length header included, so later
                // frames cannot overwrite what the listener got.
                frame = ByteBuffer.allocate(decodeBuffer.limit());
                frame.order(ByteOrder.LITTLE_ENDIAN);
                decodeBuffer.rewind();
                frame.put(decodeBuffer);
                decodeBuffer.rewind();
                frame.flip();

                if (listener != null) {
                    listener.onData(frame);
                }
            } else {
                break;
            }
        }
    }

    @Override
    public final SelectableChannel getChannel() {
        return channel;
    }

    private void markClosed() {
        closed.set(true);
    }

    /**
     * close() does nothing on a repeat, but listener.onError is still called on every call.
     */
    public final void handleError() {
        Logger.e(TAG, "TCP error happens: " + address + " proxy=" + proxy + " connId= " + connId);
        close();
        if (listener != null) {
            listener.onError();
        }
    }

    @Override
    public final void close() {
        // The DISCONNECTED guard makes close idempotent; after it channel is null, so onRead,
        // doSend and getChannel see no channel.
        if (state != DISCONNECTED) {
            Logger.i(TAG, "TCP close channel: " + address + " proxy=" + proxy + " connId= " + connId);
            if (channel != null) {
                NioSelector.getInstance().unregister(channel);
                channel = null;
            }
            cancelTimeout();
            state = DISCONNECTED;
            closeMs = SystemClock.elapsedRealtime();
        }
    }

    @Override
    public final boolean send(ByteBuffer buf) {
        int result = doSend(buf);
        // Only positive writes count toward sentBytes; a partial write still returns true with the
        // rest left in buf.
        if (result > 0) {
            sentBytes += result;
        }
        return result > 0;
    }

    private void sendSocksConnect() {
        SocksConnectRequest connect = new SocksConnectRequest();
        byte[] addressBuf = address.getAddress().getAddress();
        short port = (short) address.getPort();
        connect.version = 5;
        connect.command = 1;
        connect.reserved = 0;
        connect.addressType = 1;
        connect.ipv4 = ((addressBuf[3] & 255) << 24) | ((addressBuf[2] & 255) << 16) | ((addressBuf[1] & 255) << 8) | (addressBuf[0] & 255);
        connect.port = (short) (((port & 0xff00) >> 8) | ((port & 0xff) << 8));
        try {
            // A failed write is only logged; the caller still moves to SOCKS_CONNECT and the
            // timeout covers a missing reply.
            channel.write(connect.encode());
        } catch (IOException e) {
            Logger.v(TAG, "send socks connect failed", e);
        }
    }
}
