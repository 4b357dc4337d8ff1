/*
 * Sets up crash capture for the app. initAcra checks the required configuration keys, wraps ACRA
 * initialisation in a chain of default uncaught-exception handlers, and then starts Bugly through
 * CrashReportInitialize. UserDataBuilder's constructor registers the application with
 * ActivityTracker, from which initAcra reads it back. The builder also collects custom key/values
 * in the shared CrashConfig instance, which initBugly later forwards to Bugly.
 */
package sg.bigo.framework.crashanalyze;

import static org.acra.ReportField.*;

import android.app.Application;

import org.acra.ACRA;
import org.acra.ReportField;
import org.acra.config.ConfigurationBuilder;
import org.acra.sender.ReportSenderFactory;

import sg.bigo.chunk.SimpleLogger;
import sg.bigo.crashreporter.config.CrashConfig;
import sg.bigo.crashreporter.base.ActivityTracker;
import sg.bigo.crashreporter.base.ForegroundTracker;

public final class AcraSetup {

    public static void initAcra(CrashConfig config) {
        // Every reserved key must be present before anything else happens. The first missing one
        // aborts setup with IllegalArgumentException, before any handler is installed.
        for (String key : CrashConfig.buglyKeys) {
            if (CrashConfig.isKeyMissing(key)) {
                throw new IllegalArgumentException(key + " is null");
            }
        }
        ForegroundTracker.init();
        Application application = ActivityTracker.getApplication();
        CrashConfig.CrashListener callback = config.callback;
        SimpleLogger.d("CrashReportInitialize", "ACRA init...");
        // Saves the handler in place before setup and makes a delegate that forwards to it the
        // default, so ACRA.init below sees that delegate as the current default handler.
        DefaultHandlerHolder.previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new SavedHandlerDelegate());

        @SuppressWarnings("unchecked")
        final Class<? extends ReportSenderFactory>[] reportSenderFactories = new Class[]{
                CrashReportInitialize.ACRAReportSenderFactory.class
        };

        final ReportField[] reportFields = new ReportField[]{
                REPORT_ID,
                APP_VERSION_CODE,
                APP_VERSION_NAME,
                PACKAGE_NAME,
                FILE_PATH,
                PHONE_MODEL,
                BRAND,
                PRODUCT,
                ANDROID_VERSION,
                BUILD,
                TOTAL_MEM_SIZE,
                AVAILABLE_MEM_SIZE,
                BUILD_CONFIG,
                IS_SILENT,
                STACK_TRACE,
                INITIAL_CONFIGURATION,
                USER_APP_START_DATE,
                USER_CRASH_DATE,
                LOGCAT,
                INSTALLATION_ID,
                SHARED_PREFERENCES,
                CUSTOM_DATA
        };

        final ConfigurationBuilder builder = new ConfigurationBuilder(application)
                .setReportSenderFactoryClasses(reportSenderFactories)
                .setCustomReportContent(reportFields)
                .setLogcatArguments("-t", "100", "-v", "time");
        try {
            ACRA.init(application, builder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }

        ReportingExceptionHandler newHandler = new ReportingExceptionHandler(callback);
        // Read after ACRA.init, so the fallback is whatever default is installed at this point.
        // The chain runs ReportingExceptionHandler first and that handler second.
        Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new ChainedExceptionHandler(newHandler, previousHandler));
        CrashReportInitialize.initBugly(ActivityTracker.getApplication(), CrashConfig.getBuglyAppId(), config.callback);
    }

    public static final class UserDataBuilder {

        public final CrashConfig configuration;

        public UserDataBuilder(Application application) {
            ActivityTracker.init(application);
            configuration = CrashConfig.getInstance();
        }

        /**
         * The first value stored for a key wins, and later calls with the same key are ignored.
         * Values need to be Strings, because initBugly casts them when forwarding non-reserved
         * keys.
         */
        public UserDataBuilder addUserData(String key, Object value) {
            if (!configuration.customInfo.containsKey(key)) {
                configuration.customInfo.put(key, value);
            }
            return this;
        }
    }
}
