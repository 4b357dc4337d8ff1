package sg.bigo.xhalolib.sdk.protocol.general;

/**
 * Builds the flags of a receptionist update: bit 0 marks a changed greeting message, bit 1 a
 * changed no-disturb setting (SelfReceptionistInfo's first and second flags).
 */
public final class ReceptionistFlagUtils {
    private static final int FLAG_MESSAGE = 1 << 0;
    private static final int FLAG_NO_DISTURB = 1 << 1;

    private ReceptionistFlagUtils() {
    }

    public static int setMessageFlag(int flags, boolean set) {
        return set ? flags | FLAG_MESSAGE : flags & ~FLAG_MESSAGE;
    }

    public static int setNoDisturbFlag(int flags, boolean set) {
        return set ? flags | FLAG_NO_DISTURB : flags & ~FLAG_NO_DISTURB;
    }
}
