package sg.bigo.sdk.network.channel;

import java.nio.ByteBuffer;

/**
 * Hears a channel come up, deliver a whole packet, or fail.
 */
public interface ChannelListener {
    void onConnected();

    void onData(ByteBuffer packet);

    void onError();
}
