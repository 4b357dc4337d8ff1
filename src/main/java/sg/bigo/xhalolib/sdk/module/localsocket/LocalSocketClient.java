/*
 * Keeps a client connection to LocalSocketServer.address, reads bytes on a ReaderThread, cuts them
 * into length-prefixed packets and passes each packet to the listener registered for its uri.
 * Nothing connects until reconnectAfter posts reconnectTask on the main handler. That task stops
 * and closes the old reader, opens a new socket and starts a fresh ReaderThread. A failed connect,
 * a read error or end of stream schedules another attempt one second later.
 */
package sg.bigo.xhalolib.sdk.module.localsocket;

import android.net.LocalSocket;
import android.net.LocalSocketAddress;

import java.io.IOException;
import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import sg.bigo.xhalolib.sdk.proto.ProtoCodec;
import sg.bigo.xhalolib.sdk.util.Logger;
import sg.bigo.xhalolib.sdk.util.MainHandler;

public final class LocalSocketClient {

    private static LocalSocketClient instance = new LocalSocketClient();

    final class ReaderThread extends Thread {
        LocalSocket socket = null;
        /**
         * Cleared by reconnectTask before it closes this reader's socket, so a later end of stream
         * can tell a deliberate stop from a dropped connection.
         */
        AtomicBoolean running = new AtomicBoolean(false);
        private byte[] buffer = new byte[1024];

        @Override
        public void run() {
            Logger.d("TAG", "");
            running.set(true);
            while (true) {
                if (!this.running.get()) {
                    break;
                }

                if (socket == null) {
                    Logger.d("TAG", "");
                    break;
                }

                try {
                    // Blocks until up to 1024 bytes arrive. One read may hold part of a packet or
                    // several packets, and dispatch reassembles them.
                    int len = socket.getInputStream().read(this.buffer);
                    // At end of stream, reconnect only if this reader was not already stopped by
                    // reconnectTask, which starts its own replacement.
                    if (len == -1) {
                        if (running.get()) {
                            reconnectAfter(1000);
                        }
                        break;
                    }

                    dispatch(buffer, len);
                    continue;
                } catch (IOException e) {
                    // reconnect
                    reconnectAfter(1000);
                    Logger.w(TAG, "thread localsocket return ", e);
                    break;
                }
            }

            this.running.set(false);
            Logger.d("TAG", "");
        }
    }

    private static final String TAG = "lorlator_localsocket";
    private ReaderThread reader;

    public static LocalSocketClient getInstance() {
        return instance;
    }

    /**
     * Holds one listener per uri, so adding a second listener for the same uri replaces the first.
     */
    HashMap<Integer, MessageListener> listeners = new HashMap<Integer, MessageListener>();

    public void addListener(int uri, MessageListener listener) {
        synchronized (this.listeners) {
        this.listeners.put(uri, listener);
        }
    }

    private Runnable reconnectTask = new Runnable() {
        @Override
        public void run() {
            try {
                if (reader != null) {
                    reader.running.set(false);
                    if (reader.socket != null) {
                        try {
                            reader.socket.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                LocalSocket socket = new LocalSocket();
                LocalSocketAddress addr = new LocalSocketAddress(LocalSocketServer.address);
                try {
                    socket.connect(addr);
                } catch (IOException e) {
                    // The unconnected socket is closed before rethrowing, so the outer catch can
                    // retry in one second without leaking it.
                    socket.close();
                    throw e;
                }
                Logger.i(TAG, "local socket client connected.");

                reader = new ReaderThread();
                Logger.d("TAG", "");
                reader.socket = socket;
                reader.start();
            } catch (Exception e) {
                Logger.e(TAG, "start localsocket failed.");
                reconnectAfter(1000);
            }
        }
    };

    /**
     * Removing pending callbacks first keeps at most one reconnect scheduled, and a delay of 0
     * posts it to run next on the main handler.
     */
    public final void reconnectAfter(int delayTime) {
        Logger.d("TAG", "");
        MainHandler.getMainHandler().removeCallbacks(reconnectTask);
        if (delayTime == 0) {
            MainHandler.getMainHandler().post(reconnectTask);
        } else {
            MainHandler.getMainHandler().postDelayed(reconnectTask, delayTime);
        }
    }

    private byte[] readBuffer = new byte[4096];
    /**
     * Accumulates bytes in write mode, where position is the count of unparsed bytes and those
     * bytes always start at index 0.
     */
    private ByteBuffer inBuffer = ByteBuffer.allocate(2048);
    private ByteBuffer msgBuffer = ByteBuffer.allocate(2048);

    private void dispatch(byte[] data, int len) {
        // Grows to exactly the size needed. For example, position 2000 plus 100 new bytes in a
        // 2048 buffer gives a 2100-byte buffer holding the 2000 old bytes.
        if (this.inBuffer.capacity() - this.inBuffer.position() < len) {
            ByteBuffer newBf = ByteBuffer.allocate(this.inBuffer.position() + len);
            this.inBuffer.flip();
            try {
                newBf.put(this.inBuffer);
            } catch (BufferOverflowException e) {
                Logger.w(TAG, " asmProto BufferOverflowException ", e);
            }
            this.inBuffer = newBf;
        }

        try {
            this.inBuffer.put(data, 0, len);
        } catch (BufferOverflowException e1) {
            e1.printStackTrace();
        }

        this.inBuffer.order(ByteOrder.LITTLE_ENDIAN);
        while (true) {
            if (this.inBuffer.position() < 4) {
                break;
            }

            // The length is read by absolute index, so position stays put. It counts the whole
            // packet including its header, because it is compared with the number of bytes held.
            int bodyLength = 0;
            try {
                ByteBuffer bb = this.inBuffer;
                bb.order(ByteOrder.LITTLE_ENDIAN);
                // a packet marked with -9216 at offset 2 carries a 16-bit length
                if ((bb.getShort(2) == -9216)) {
                    bodyLength = bb.getShort(0) & 65535;
                } else {
                    bodyLength = bb.getInt(0);
                }
            } catch (IndexOutOfBoundsException e) {
                Logger.w(TAG, " IndexOutOfBoundsException ", e);
                break;
            }

            // A length under four cannot cover its own header, so all buffered bytes are dropped
            // and parsing waits for new data.
            if (bodyLength < 4) {
                Logger.e(TAG, "invalid packet length " + bodyLength);
                this.inBuffer.clear();
                break;
            }

            if (this.inBuffer.position() < bodyLength) {
                break;
            }

            int uri = ProtoCodec.readUri(this.inBuffer);
            if (this.readBuffer.length < bodyLength) {
                this.readBuffer = new byte[bodyLength];
            }
            // Flip to read mode, copy one packet out, then compact moves the rest to the front.
            // With 30 bytes held and a 20-byte packet, 10 bytes remain and position becomes 10.
            this.inBuffer.flip();
            try {
                this.inBuffer.get(this.readBuffer, 0, bodyLength);
                this.inBuffer.compact();

                if (this.msgBuffer.capacity() < bodyLength) {
                    this.msgBuffer = ByteBuffer.allocate(bodyLength);
                }
                this.msgBuffer.clear();
                this.msgBuffer.put(this.readBuffer, 0, bodyLength);
                // Flipped so the listener reads from 0 to the packet length. msgBuffer is reused
                // for the next packet, so its contents hold only during onMessage.
                this.msgBuffer.flip();
            } catch (Exception e) {
                e.printStackTrace();
            }

            Logger.d("TAG", "");
            // The listener runs on the reader thread while the map lock is held, so addListener
            // waits until onMessage returns.
            synchronized (listeners) {
                MessageListener listener = listeners.get(uri);
                if (listener != null) {
                    listener.onMessage(uri, this.msgBuffer);
                }
            }
        }
    }

    public interface MessageListener {
        public void onMessage(int uri, ByteBuffer data);
    }
}
