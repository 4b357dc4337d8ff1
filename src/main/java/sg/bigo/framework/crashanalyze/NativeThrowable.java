package sg.bigo.framework.crashanalyze;

/**
 * A native crash reported by Bugly, as a Throwable: type, message and the native stack text.
 */
public final class NativeThrowable extends Throwable {
    public final int crashType;
    public final String errorType;
    public final String errorStack;

    public NativeThrowable(int crashType, String errorType, String errorMessage, String errorStack) {
        super(errorType + ": " + errorMessage);
        this.crashType = crashType;
        this.errorType = errorType;
        this.errorStack = errorStack;
    }
}
