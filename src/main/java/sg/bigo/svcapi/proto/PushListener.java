package sg.bigo.svcapi.proto;

import java.nio.ByteBuffer;

/**
 * Receives the packets the link pushes for the uris it was registered under.
 */
public interface PushListener {
    void onData(int uri, ByteBuffer data, boolean flag);
}
