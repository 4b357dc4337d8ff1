package sg.bigo.sdk.network.channel;

import java.nio.ByteBuffer;
import java.nio.channels.SelectableChannel;

/**
 * A connection to one server address, driven by the {@link NioSelector}: it calls onConnected
 * when the socket can finish connecting and onRead when bytes arrive.
 */
public interface IChannel {
    boolean connect();

    /** Returns true once the channel waits for reads rather than for its connection. */
    boolean onConnected();

    void onRead();

    boolean send(ByteBuffer packet);

    void close();

    SelectableChannel getChannel();
}
