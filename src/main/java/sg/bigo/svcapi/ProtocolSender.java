package sg.bigo.svcapi;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.PushListener;

/**
 * The link as the service modules use it: sends encoded packets, hands out sequence ids and
 * routes incoming packets by uri to the listeners registered for them. The modules name the
 * same operations in several ways; those names lead to the few methods an implementation writes.
 */
public interface ProtocolSender {
    /** Sends a packet whose answer comes back under resUri (0: none expected). */
    boolean send(ByteBuffer packet, int resUri);

    int nextSeqId();

    boolean isConnected();

    void registerPushListener(int uri, PushListener listener);

    void unregisterPushListener(int uri, PushListener listener);

    /** Drops the pending request waiting under resUri for seqId. */
    void cancelRequest(int resUri, int seqId);

    int appId();

    int uid();

    int getNetType();

    int getLinkState();

    boolean isStatEnabled();

    default boolean send(ByteBuffer packet) {
        return send(packet, 0);
    }

    default boolean sendRequest(ByteBuffer packet, int resUri) {
        return send(packet, resUri);
    }

    default boolean sendWithRetry(ByteBuffer packet, int resUri, int retries) {
        return send(packet, resUri);
    }

    default boolean sendRequestWithRetry(ByteBuffer packet, int resUri, int retries) {
        return send(packet, resUri);
    }

    default int getSeqId() {
        return nextSeqId();
    }

    default void removeSend(int resUri, Integer seqId) {
        cancelRequest(resUri, seqId);
    }

    default void registerHandler(int uri, PushListener listener) {
        registerPushListener(uri, listener);
    }

    default void registerListener(int uri, PushListener listener) {
        registerPushListener(uri, listener);
    }

    default void registerPushHandler(int uri, PushListener listener) {
        registerPushListener(uri, listener);
    }

    default void regPushHandler(int uri, PushListener listener) {
        registerPushListener(uri, listener);
    }

    default void register(int uri, PushListener listener) {
        registerPushListener(uri, listener);
    }

    default void addPushListener(int uri, PushListener listener) {
        registerPushListener(uri, listener);
    }

    default void unregPushHandler(int uri, PushListener listener) {
        unregisterPushListener(uri, listener);
    }
}
