/*
 * Runs one non-blocking UDP socket connected to a fixed address and registered with NioSelector
 * for reads. UDP has no handshake, so connect() calls onConnected() at once, which either reports
 * the connection or sends a crypt key and waits in CRYPT, under a timeout, for the reply that
 * onRead() checks. After that each datagram is decrypted and handed whole to listener.onData with
 * no framing. Failures go through handleError, which closes and calls listener.onError.
 */
package sg.bigo.sdk.network.channel;

import android.os.Handler;
import android.os.SystemClock;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;
import java.nio.channels.SelectableChannel;
import java.nio.channels.SelectionKey;

import sg.bigo.chunk.Logger;
import sg.bigo.sdk.network.log.SdkLogger;
import sg.bigo.sdk.network.proxy.ProxyInfo;
import sg.bigo.svcapi.NetConstants;
import sg.bigo.svcapi.util.MainHandler;

/**
 * UDP connect channel
 */
public final class UdpChannel extends ChannelInfo implements IChannel {
    private static final String TAG = "UDPChannel";
    /**
     * Each read gets a fresh buffer of this size; DatagramChannel.read drops any bytes of a
     * datagram beyond it.
     */
    private static final int PACKET_LEN = 1034;

    /**
     * ChannelState machine：
     * IDLE->CONNECTING->CRYPT->CONNECTED->DISCONNECTED
     */
    private static final int IDLE = 0;
    private static final int CONNECTING = 1;

    public UdpChannel(InetSocketAddress address, ProxyInfo proxy, ChannelListener listener, PullDoneListener pullDoneListener) {
        super(address, proxy, listener, pullDoneListener);
        state = IDLE;
        handler = MainHandler.get();
        // Fails the channel only below CONNECTED; close does not cancel it, but DISCONNECTED (7)
        // is above CONNECTED, so a late run does nothing.
        connectTimeoutTask = new Runnable() {
            @Override
            public final void run() {
                if (state < CONNECTED) {
                    SdkLogger.e(TAG, "UDP connecting timeout " + UdpChannel.this.address);
                    handleError();
                }
            }
        };
    }

    private void cancelTimeout() {
        if (handler != null) {
            handler.removeCallbacks(connectTimeoutTask);
        }
    }


    private int state;
    private Handler handler;
    private Runnable connectTimeoutTask;
    private DatagramChannel channel;
    private ByteBuffer readBuffer;

    private static final int CRYPT = 5;
    private static final int CONNECTED = 6;
    private static final int DISCONNECTED = 7;

    /**
     * connectTimeout bounds only the wait for the crypt reply; socketTimeout is used only as the
     * socket's SO_TIMEOUT.
     */
    private final int connectTimeout = NetConstants.CONNECT_TIMEOUT;
    private final int socketTimeout = NetConstants.SOCKET_TIMEOUT;

    @Override
    public final boolean connect() {
        Logger.i(TAG, "UDP connecting to: " + address.toString() + " connId = " + connId);
        connectStartMs = SystemClock.elapsedRealtime();
        try {
            channel = DatagramChannel.open();
            channel.configureBlocking(false);
            channel.socket().setSoTimeout(socketTimeout);
            // Connecting a datagram channel only fixes the peer and sends nothing, so it can
            // succeed with no server listening.
            channel.connect(address);
            state = CONNECTING;
            NioSelector.getInstance().register(this, SelectionKey.OP_READ);
            // Called synchronously; connect returns true whatever onConnected returns.
            onConnected();
            return true;
        } catch (Exception e) {
            int useTime = (int) (SystemClock.elapsedRealtime() - connectStartMs);
            Logger.e(TAG, "UDP connect to " + address.toString() + " failed, time use " + useTime);
            handleError();
            return false;
        }
    }

    @Override
    public final boolean onConnected() {
        Logger.i(TAG, "UDP connected to: " + address.toString() + " connId = " + connId);
        if (crypt != null) {
            ByteBuffer cryptBuf = null;
            try {
                cryptBuf = crypt.getCryptKey();
            } catch (Exception e) {
                Logger.v(TAG, "UDP getCryptKey error", e);
                handleError();
                return false;
            }
            if (cryptBuf != null) {
                long readTimeout = connectTimeout;
                // The only place a timeout is armed; without crypt or a crypt key there is none.
                handler.removeCallbacks(connectTimeoutTask);
                handler.postDelayed(connectTimeoutTask, readTimeout);
                // The key is sent before state becomes CRYPT, and onRead only checks the reply
                // while in CRYPT.
                doSend(cryptBuf);
                state = CRYPT;
            } else {
                state = CONNECTED;
                if (listener != null) {
                    listener.onConnected();
                }
            }
        } else {
            state = CONNECTED;
            if (listener != null) {
                listener.onConnected();
            }
        }
        return true;
    }

    @Override
    public final void onRead() {
        if (channel == null) {
            Logger.e(TAG, "UDP trying to read null channel " + address + " connId = " + connId);
            return;
        }
        try {
            // A new buffer on every read, so the buffer handed to the listener is never reused.
            readBuffer = ByteBuffer.allocate(PACKET_LEN);
            int readLen = channel.read(readBuffer);
            // A read of 0 or -1 is treated as the server having closed.
            if (readLen <= 0) {
                Logger.e(TAG, "UDP readLen : " + readLen + ", generally it means server has closed the connection");
                cancelTimeout();
                handleError();
                return;
            }
            readBuffer.flip();
            if (state == CRYPT) {
                if (crypt == null || !crypt.readCryptKey(readBuffer)) {
                    Logger.w(TAG, "UDP readCryptKey error");
                    cancelTimeout();
                    handleError();
                } else {
                    state = CONNECTED;
                    if (listener != null) {
                        // The timeout is cancelled only when a listener exists; otherwise it stays
                        // pending but finds CONNECTED and does nothing.
                        cancelTimeout();
                        listener.onConnected();
                    }
                }
            } else if (state == CONNECTED) {
                if (crypt != null) {
                    readBuffer = crypt.decrypt(readBuffer);
                }
                // A null decrypt result is only logged and the channel stays open.
                if (listener != null && readBuffer != null) {
                    listener.onData(readBuffer);
                } else {
                    Logger.w(TAG, "UDP receive udp data decrypt error");
                }
            } else {
                Logger.w(TAG, "UDP receive udp data in invalid conn");
            }
        } catch (NullPointerException e) {
            Logger.v(TAG, "UDP onRead NullPointerException, " + address, e);
        } catch (Throwable e) {
            Logger.i(TAG, "UDP onRead exception, " + address, e);
            cancelTimeout();
            handleError();
        }
    }

    /**
     * Same return codes as the TCP send, but only a null channel is checked, not whether it is
     * connected.
     */
    private int doSend(ByteBuffer buf) {
        try {
            if (buf == null) {
                return -2;
            } else if (channel == null) {
                Logger.e(TAG, "UDP trying to write null channel " + address + " connId = " + connId);
                return -1;
            }
            if (crypt != null) {
                buf = crypt.encrypt(buf);
            }
            if (buf != null) {
                return channel.write(buf);
            } else {
                Logger.e(TAG, "UDP doSend crypt failed");
                return 0;
            }
        } catch (NullPointerException e) {
            //no logger
        } catch (Throwable e) {
            Logger.i(TAG, "UDP doSend exception, " + address, e);
            cancelTimeout();
            handleError();
        }
        return -1;
    }

    @Override
    public final SelectableChannel getChannel() {
        return channel;
    }

    public final void handleError() {
        Logger.e(TAG, "UDP error happens " + address + " connId = " + connId);
        close();
        if (listener != null) {
            listener.onError();
        }
    }

    @Override
    public final void close() {
        if (state != DISCONNECTED) {
            Logger.i(TAG, "UDP close channel " + address + " connId = " + connId);
            if (channel != null) {
                NioSelector.getInstance().unregister(channel);
                channel = null;
            }
            state = DISCONNECTED;
        }
    }

    @Override
    public final boolean send(ByteBuffer buf) {
        // Unlike TCP, no byte count is kept; true only when some bytes were written.
        return doSend(buf) > 0;
    }
}
