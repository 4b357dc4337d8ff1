package sg.bigo.sdk.network.packet;

import java.nio.ByteBuffer;

import sg.bigo.sdk.network.channel.PullDoneListener;

/**
 * The linkd link's codec: packets go as the svcapi encoder frames them (length-prefixed, 10-byte
 * header), with no key exchange and no cipher, so each buffer passes unchanged.
 */
public final class PacketCodec implements PullDoneListener {
    @Override
    public ByteBuffer getCryptKey() {
        return null;
    }

    @Override
    public boolean readCryptKey(ByteBuffer answer) {
        return true;
    }

    @Override
    public ByteBuffer encrypt(ByteBuffer plain) {
        return plain;
    }

    @Override
    public ByteBuffer decrypt(ByteBuffer data) {
        return data;
    }
}
