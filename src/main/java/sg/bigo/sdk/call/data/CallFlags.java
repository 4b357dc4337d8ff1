package sg.bigo.sdk.call.data;

/** The bits of a channel's flags: 0x100 secure (phone) call, 0x200 multi-user call. */
public final class CallFlags {
    public static final int SECURE = 0x100;
    public static final int MULTI_USER = 0x200;

    private CallFlags() {
    }

    public static boolean isSecure(int flags) {
        return (flags & SECURE) != 0;
    }

    public static boolean isMultiUser(int flags) {
        return (flags & MULTI_USER) != 0;
    }
}
