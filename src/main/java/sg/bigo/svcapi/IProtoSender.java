package sg.bigo.svcapi;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.PushListener;

/**
 * Sending side of the linkd connection. ensureSend keeps a request until its response (resUri)
 * arrives or its timeout passes; removeRequest drops it.
 */
public interface IProtoSender {
    int nextSeq();

    boolean send(ByteBuffer packet);

    boolean sendByChannel(ByteBuffer packet, int channel);

    void ensureSend(ByteBuffer packet, int resUri);

    void ensureSendWithTimeout(ByteBuffer packet, int resUri, int timeoutMs);

    void ensureSendWithSeq(ByteBuffer packet, int resUri, int seqId);

    void removeRequest(int resUri, int seqId);

    void registerPushListener(int uri, PushListener listener);

    void unregisterPushListener(int uri, PushListener listener);
}
