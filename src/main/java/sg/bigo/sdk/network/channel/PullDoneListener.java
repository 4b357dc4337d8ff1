package sg.bigo.sdk.network.channel;

import java.nio.ByteBuffer;

/**
 * The channel's cipher. getCryptKey gives the key packet to send once connected (null: the link
 * runs in plain), readCryptKey takes the server's answer, and encrypt/decrypt turn each buffer
 * (null: it cannot).
 */
public interface PullDoneListener {
    ByteBuffer getCryptKey() throws Exception;

    boolean readCryptKey(ByteBuffer answer);

    ByteBuffer encrypt(ByteBuffer plain);

    ByteBuffer decrypt(ByteBuffer data);
}
