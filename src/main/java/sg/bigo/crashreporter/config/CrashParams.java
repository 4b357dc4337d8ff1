package sg.bigo.crashreporter.config;

import okhttp3.OkHttpClient;

/**
 * Supplies crash-time settings; BluetoothInfo uses a non-null isEnabled() as its answer in place
 * of the adapter check.
 */
public interface CrashParams {
    long getCrashTime();

    String getProcessName();

    Boolean isEnabled();

    OkHttpClient getBody();

    byte[] getPayload();
}
