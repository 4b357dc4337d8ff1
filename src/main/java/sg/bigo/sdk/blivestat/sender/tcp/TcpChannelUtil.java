/*
 * Supplies new zero-length byte arrays to use as an empty tcp header or payload; each call returns
 * a fresh array.
 */
package sg.bigo.sdk.blivestat.sender.tcp;

/**
 * Tcp 空Header, 空Payload
 */
public class TcpChannelUtil {

    public static byte[] getEmptyPayload() {
        return new byte[]{};
    }

    public static byte[] getEmptyHeader() {
        return new byte[]{};
    }
}
