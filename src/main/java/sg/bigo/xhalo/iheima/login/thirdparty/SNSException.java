package sg.bigo.xhalo.iheima.login.thirdparty;

/** A third-party sign-in that did not give an authorisation; CODE_CANCELLED when the user backed out. */
public class SNSException extends Exception {
    public static final int CODE_CANCELLED = 1;
    public static final int CODE_FAILED = 2;
    public static final int CODE_UNSUPPORTED = 3;

    public final int mCode;

    public SNSException(int code, String message) {
        super(message);
        mCode = code;
    }
}
