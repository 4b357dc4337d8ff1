/*
 * Stores a single crash report message under one key in the "jni_crash_sdk" preferences file;
 * getReportMessage returns "" when nothing has been saved.
 */
package sg.bigo.crashreporter.base;

import sg.bigo.common.Prefs;

/**
 * Saves and reads the crash report message in shared preferences.
 */
public final class ReportPrefs {

    private static final String PREFS_NAME = "jni_crash_sdk";
    private static final String PREFS_KEY_MSG = "crash_statis_report_msg";

    public static String getReportMessage() {
        return Prefs.getPreferences(PREFS_NAME, 0)
                .getString(PREFS_KEY_MSG, "");
    }

    public static boolean saveReportMessage(String reportMessage) {
        try {
            return Prefs.getPreferences(PREFS_NAME, 0)
                    .edit()
                    .putString(PREFS_KEY_MSG, reportMessage)
                    .commit();
        } catch (Exception ignored) {}
        // commit() writes synchronously and returns false if the write fails; a thrown exception
        // is swallowed and also reported as false.
        return false;
    }
}
