/*
 * Runs one daemon thread, started by the first getInstance call, that blocks in select and passes
 * each ready socket to the IChannel attached to its key. register and unregister only queue a task
 * and wake the selector. The loop runs all queued tasks before it handles keys, so registering,
 * cancelling and closing all happen on that thread. A channel moves to read interest once its
 * onConnected returns true.
 */
package sg.bigo.sdk.network.channel;

import android.util.Log;

import java.io.IOException;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.SelectableChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * One thread that waits on all channels' sockets and calls their onConnected and onRead.
 * Registrations are queued and taken in by that thread, so any thread may register.
 */
public final class NioSelector implements Runnable {
    private static final String TAG = "NioSelector";
    private static NioSelector instance;
    private final Selector selector;
    private final ConcurrentLinkedQueue<Runnable> pending = new ConcurrentLinkedQueue<>();

    private NioSelector() throws IOException {
        selector = Selector.open();
        Thread t = new Thread(this, "sdk-nio");
        t.setDaemon(true);
        t.start();
    }

    public static synchronized NioSelector getInstance() {
        if (instance == null) {
            try {
                instance = new NioSelector();
            } catch (IOException e) {
                throw new IllegalStateException("cannot open selector", e);
            }
        }
        return instance;
    }

    public void register(final IChannel channel, final int ops) {
        pending.add(() -> {
            try {
                channel.getChannel().register(selector, ops, channel);
            } catch (ClosedChannelException | NullPointerException e) {
                Log.w(TAG, "register failed", e);
            }
        });
        // wakeup makes a blocked select return at once, so the queued task runs without waiting
        // for socket activity.
        selector.wakeup();
    }

    public void unregister(final SelectableChannel channel) {
        pending.add(() -> {
            SelectionKey key = channel.keyFor(selector);
            if (key != null) {
                key.cancel();
            }
            try {
                channel.close();
            } catch (IOException e) {
                Log.w(TAG, "close failed", e);
            }
        });
        selector.wakeup();
    }

    @Override
    public void run() {
        while (true) {
            try {
                selector.select();
                Runnable r;
                while ((r = pending.poll()) != null) {
                    r.run();
                }
                Iterator<SelectionKey> it = selector.selectedKeys().iterator();
                while (it.hasNext()) {
                    SelectionKey key = it.next();
                    // The selector never clears its selected set itself; a key left there would be
                    // dispatched again on the next pass.
                    it.remove();
                    dispatch(key);
                }
            } catch (Throwable e) {
                // Catching everything keeps the only selector thread alive when a channel's
                // callback throws; that pass ends, but the loop goes on.
                Log.e(TAG, "select loop error", e);
            }
        }
    }

    private void dispatch(SelectionKey key) {
        if (!key.isValid()) {
            return;
        }
        IChannel channel = (IChannel) key.attachment();
        if (key.isConnectable()) {
            // The key is checked again because onConnected may close the channel, which cancels
            // its key and would make interestOps throw.
            if (channel.onConnected() && key.isValid()) {
                key.interestOps(SelectionKey.OP_READ);
            }
        } else if (key.isReadable()) {
            channel.onRead();
        }
    }
}
