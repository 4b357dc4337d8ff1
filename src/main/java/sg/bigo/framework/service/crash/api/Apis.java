package sg.bigo.framework.service.crash.api;

import android.text.TextUtils;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import sg.bigo.crashreporter.base.ReportPrefs;
import sg.bigo.crashreporter.base.TaskExecutor;
import sg.bigo.crashreporter.config.CrashConfig;

/**
 * The crash service's client: who the user is, and the upload of the saved report message to
 * CrashConfig's upload url (on the crash.upload.host machine); a message is cleared once the
 * server took it.
 */
public final class Apis {

    public interface UserInfo {
        long getUid();

        String getDeviceId();
    }

    public static volatile UserInfo userInfo;

    static volatile String uploadUrl;

    public static synchronized void init() {
        if (uploadUrl == null) {
            uploadUrl = toLocalHost(CrashConfig.getUploadUrlPrefix());
        }
    }

    /**
     * The upload keeps the configured path but goes to the host the system property
     * crash.upload.host names (default 127.0.0.1); an empty or bad url stays as it is.
     */
    static String toLocalHost(String url) {
        try {
            URL u = new URL(url);
            return new URL(u.getProtocol(), System.getProperty("crash.upload.host", "127.0.0.1"),
                    u.getPort(), u.getFile()).toString();
        } catch (Exception e) {
            return url;
        }
    }

    public static void upload(final String message) {
        if (TextUtils.isEmpty(message) || TextUtils.isEmpty(uploadUrl)) {
            return;
        }
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (post(uploadUrl, message)) {
                    ReportPrefs.saveReportMessage("");
                }
            }
        });
    }

    static boolean post(String url, String message) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            OutputStream out = conn.getOutputStream();
            try {
                out.write(message.getBytes("UTF-8"));
            } finally {
                out.close();
            }
            int code = conn.getResponseCode();
            return code >= 200 && code < 300;
        } catch (Exception e) {
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
