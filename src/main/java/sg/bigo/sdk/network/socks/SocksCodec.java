package sg.bigo.sdk.network.socks;

import java.nio.ByteOrder;

/**
 * Byte order of the SOCKS5 messages as the channel writes them: fields come pre-arranged in
 * network order, so they are put little-endian.
 */
public final class SocksCodec {
    public static final ByteOrder BYTE_ORDER = ByteOrder.LITTLE_ENDIAN;

    private SocksCodec() {
    }
}
