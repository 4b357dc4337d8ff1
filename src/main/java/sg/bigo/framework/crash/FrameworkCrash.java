package sg.bigo.framework.crash;

import sg.bigo.crashreporter.config.CrashParams;

/**
 * The crash reporting set-up of the app: the params the app gives it at start.
 */
public final class FrameworkCrash {
    public static final class Holder {
        public static final FrameworkCrash instance = new FrameworkCrash();

        private Holder() {
        }
    }

    public volatile CrashParams crashParams;

    private FrameworkCrash() {
    }
}
