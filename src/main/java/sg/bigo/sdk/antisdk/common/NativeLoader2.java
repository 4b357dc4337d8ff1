/*
 * Loads the SDK's native library once, in a static initializer that runs on first use of the
 * class, and records whether that worked. When the host supplies a LibraryChecker, this code does
 * not load the library itself and only asks the checker about each name; a refusal counts as a
 * failure. Any failure is reported and leaves the library unavailable for the rest of the process.
 * isAvailable also runs native initialisation with the app context and host extras until that call
 * returns true, but it returns only the load result.
 */
package sg.bigo.sdk.antisdk.common;

import android.util.Log;

import java.util.concurrent.atomic.AtomicBoolean;

import sg.bigo.sdk.antisdk.AntiSdk;
import sg.bigo.sdk.antisdk.api.AntiExtras;
import sg.bigo.sdk.antisdk.api.AntiLogger;
import sg.bigo.sdk.antisdk.api.LibraryChecker;
import sg.bigo.sdk.antisdk.bio.report.ErrorReporter;
import sg.bigo.sdk.antisdk.exceptions.AntiException;

public class NativeLoader2 {
    private static final String TAG = NativeLoader2.class.getSimpleName();

    /**
     * Starts true and is cleared only by the static initializer on failure; nothing retries the
     * load.
     */
    private static boolean loaded = true;
    /**
     * Holds the native init result; false makes the next isAvailable call run init again.
     */
    private static AtomicBoolean checked = new AtomicBoolean(false);


    static {
        AntiLogger logger = AntiSdk.getState().logger;
        if (logger != null) {
            logger.info(TAG, "start load so");
        } else if (!AntiSdk.getState().silent) {
            Log.i(TAG, "start load so");
        }

        String[] libs = new String[]{
                String.valueOf(new char[]{'d', 's', 'a', 't', 'u', 'r', 'n'}),
        };

        try {
            LibraryChecker checker = AntiSdk.getState().libraryChecker;
            if (checker == null) {
                for (int k = 0; k <= (libs.length - 1); k++) {
                    System.loadLibrary(libs[k]);
                }
            } else {
                for (int k = 0; k <= (libs.length - 1); k++) {
                    String libName = libs[k];
                    if (!checker.isLoadable(libName)) {
                        throw new AntiException("loadLibrary Failed to load " + String.valueOf(libName));
                    }
                }
            }

        } catch (Throwable throwable) {
            // Catching Throwable covers an UnsatisfiedLinkError from System.loadLibrary as well as
            // the checker's AntiException.
            loaded = false;
            ErrorReporter.getInstance().report(throwable);
        }
    }

    public static boolean isAvailable() {
        // Init runs only after a successful load, and its outcome does not change the returned
        // value.
        if (loaded && !checked.get()) {
            AntiExtras antiExtras = AntiSdk.getState().antiExtras;
            String extra = antiExtras == null ? "" : antiExtras.getExtra();
            checked.set(NativeBridge.in(AntiSdk.getContext(), 6, "20200913", extra));
        }
        return loaded;
    }

}
