package sg.bigo.svcapi;

/**
 * Call protocol versions: each feature needs the peer at or above its version.
 */
public final class ProtoVersion {
    public static final int SUPPORT_P2P = 1;
    public static final int SUPPORT_AUDIO_FEC = 2;
    public static final int SUPPORT_AUDIO_NACK = 3;
    public static final int SUPPORT_AUDIO_RED = 4;
    public static final int SUPPORT_JITTER_BUFFER = 5;
    public static final int SUPPORT_AUDIO_CODEC = 6;
    public static final int SUPPORT_VIDEO_FEC = 7;
    public static final int SUPPORT_VIDEO_NACK = 8;
    public static final int SUPPORT_VIDEO_CODEC = 9;
    public static final int SUPPORT_DECODER_CONFIG = 10;
    public static final int CURRENT = SUPPORT_DECODER_CONFIG;

    private ProtoVersion() {
    }

    public static int current() {
        return CURRENT;
    }

    /** The protocol version sits in the low byte of the client's uVersion. */
    public static int fromUVersion(int uVersion) {
        return uVersion & 0xff;
    }

    /** The network type as the call protocol's flag carries it. */
    public static int fromNetType(int netType) {
        return NetTypes.toProtoType(netType);
    }

    /** A call side's net version: its network flag above the low byte, its sdk version in it. */
    public static int combine(int netFlag, int sdkVersion) {
        return (netFlag << 8) | (sdkVersion & 0xff);
    }
}
