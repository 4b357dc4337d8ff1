package sg.bigo.xhalolib.sdk.call;

/** Process-wide call config; null until a config arrives, and then setFluency falls back to its defaults. */
public final class CallConfigHolder {
    public static volatile FluencyConfig fluencyConfig;

    private CallConfigHolder() {
    }
}
