/*
 * Captures recent logcat output for crash reports by running the logcat command as a child process
 * and reading its merged output. collectLogcat calls readLogcat with a 100-line cap and
 * per-process filtering, and turns any failure into null. readLogcat builds the command and a line
 * filter, then hands the process stream to LogcatReader. LogcatReader reads the stream fully or
 * until a deadline, applies the filter and keeps at most maxLines lines. The child process is
 * destroyed after reading even when reading fails.
 */
package sg.bigo.crashreporter.base;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import sg.bigo.common.IoUtils;

public final class LogcatUtils {

    /**
     * Upper bound on the lines collectLogcat returns after filtering; logcat itself is asked for
     * more lines so that filtering still leaves enough.
     */
    private static final int LOGCAT_DEFAULT_LINES_MAX = 100;

    public static String collectLogcat() {
        try {
            return readLogcat(false, true, LOGCAT_DEFAULT_LINES_MAX);
        } catch (Throwable e) {
            Log.e("LogcatUtils", "collect logcat failed: " + e.getMessage());
            return null;
        }
    }

    private static String readLogcat(boolean all, boolean filterSameProcess, int maxLines) throws IOException {
        Context context;
        boolean deniedReadLogs;
        boolean grandedPermission;

        // True only below Jelly Bean, where reading logs requires READ_LOGS. On newer versions
        // logcat returns only this app's own entries, so both the permission check and the pid
        // filter are skipped there.
        deniedReadLogs = Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN;
        if (deniedReadLogs) {
            context = sg.bigo.common.AppContext.getContext();
            String[] permissions = new String[]{"android.permission.READ_LOGS"};
            int count = permissions.length;

            permissionCheck:
            {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    for (int index = 0; index < count; ++index) {
                        String permission = permissions[index];
                        // Empty permission names are skipped; the first permission not granted
                        // leaves the block with grandedPermission false.
                        if (!TextUtils.isEmpty(permission) && ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                            grandedPermission = false;
                            break permissionCheck;
                        }
                    }
                }

                // Reached only when the loop finished without breaking out.
                grandedPermission = true;
            }

            if (!grandedPermission) {
                Log.e("LogcatUtils", "can not get logcat under jelly bean without read logs permission");
                return null;
            }
        }

        int pid = android.os.Process.myPid();
        String processIdStr = null;
        if (deniedReadLogs && filterSameProcess && pid > 0) {
            // Matches the "(pid):" end of the tag field in the "time" output format, e.g. pid 1234
            // gives "1234):". The filter below uses it to keep only this process's lines.
            processIdStr = Integer.toString(pid) + "):";
        }

        List<String> commands = new ArrayList();
        commands.add("logcat");
        List<String> args = new ArrayList();
        args.add("-t");
        // logcat's -t prints the most recent 370 lines and exits, so the stream ends by itself
        // without needing a timeout.
        args.add("370");

        args.add("-v");
        args.add("time");
        commands.addAll(args);
        // Merging stderr keeps logcat's own error messages in the same stream, so they pass
        // through the filter like log lines.
        Process process = new ProcessBuilder()
                .command(commands)
                .redirectErrorStream(true)
                .start();

        String logcat;
        try {
            final String processFilter = processIdStr;
            // 只保留本进程的行，google-breakpad 行只保留第一条
            LineFilter filter = new LineFilter<String>() {
                boolean breakpadSeen = false;

                @Override
                public final boolean accept(String line) {
                    // When a pid marker is set, lines without it are dropped. Among the rest, the
                    // first line mentioning google-breakpad is kept and sets breakpadSeen, and
                    // later ones are dropped; e.g. two breakpad lines followed by a normal line
                    // yield the first breakpad line and the normal line. The assignment inside the
                    // expression is what records the first sighting.
                    return processFilter != null && !line.contains(processFilter) ? false : !(line.contains("google-breakpad") && this.breakpadSeen) && (!line.contains("google-breakpad") || (this.breakpadSeen = true));
                }
            };

            LogcatReader logcatReader = new LogcatReader(process.getInputStream());
            logcatReader.filter = filter;
            logcatReader.maxLines = maxLines;
            // collectLogcat passes all=false, so its path reads until end of stream with no
            // deadline.
            if (all) {
                logcatReader.timeoutMillis = 3000;
            }
            logcat = logcatReader.read();
        } finally {
            // Runs even if reading throws, so the child process does not outlive this call.
            process.destroy();
        }

        return logcat;
    }

    public static final class LogcatReader {
        /**
         * -1 means no limit for both maxLines and timeoutMillis.
         */
        int maxLines = -1;
        int timeoutMillis = -1;
        LineFilter<String> filter = null;

        private final InputStream input;

        public LogcatReader(InputStream input) {
            this.input = input;
        }

        public final String read() throws IOException {
            String result;
            if (this.timeoutMillis == -1) {
                result = this.readStream();
            } else {
                result = this.readWithTimeout();
            }

            if (this.filter == null) {
                if (this.maxLines == -1) {
                    return result;
                } else {
                    String[] split = result.split("\\r?\\n");
                    // Without a filter, keeps the last maxLines lines by index, e.g. 370 lines
                    // with a cap of 100 keeps indices 270 to 369. Shorter input is returned
                    // unchanged, with its original line endings.
                    return split.length <= this.maxLines ? result : TextUtils.join("\n", Arrays.copyOfRange(split, split.length - this.maxLines, split.length));
                }
            } else {
                String[] split = result.split("\\r?\\n");
                List lines;
                if (this.maxLines == -1) {
                    lines = new LinkedList();
                } else {
                    // With a filter, accepted lines go into a BoundedLinkedList sized maxLines and
                    // are rejoined with "\n", so "\r\n" endings become "\n".
                    lines = new BoundedLinkedList(this.maxLines);
                }

                String line;
                for (Iterator iterator = Arrays.asList(split).iterator(); iterator.hasNext(); ) {
                    line = (String) iterator.next();
                    if (this.filter.accept(line)) {
                        lines.add(line);
                    }
                }

                return TextUtils.join("\n", lines);
            }
        }

        private String readStream() throws IOException {
            // Decodes with the platform default charset, and the reader is closed in the finally
            // block even if reading throws.
            InputStreamReader reader = new InputStreamReader(this.input);

            String content;
            try {
                StringWriter writer = new StringWriter();
                char[] buffer = new char[8192];

                while (true) {
                    int i = reader.read(buffer);
                    if (i == -1) {
                        content = writer.toString();
                        break;
                    }

                    writer.write(buffer, 0, i);
                }
            } finally {
                IoUtils.closeQuietly(reader);
            }

            return content;
        }

        private String readWithTimeout() throws IOException {
            // An absolute wall-clock deadline that every readChunk call checks against.
            long endTime = System.currentTimeMillis() + (long) this.timeoutMillis;
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];

                while (true) {
                    int len = this.readChunk(buffer, endTime);
                    if (len == -1) {
                        // ByteArrayOutputStream.toString decodes the collected bytes with the
                        // platform default charset.
                        return bytes.toString();
                    }

                    bytes.write(buffer, 0, len);
                }
            } finally {
                IoUtils.closeQuietly(this.input);
            }
        }

        private int readChunk(byte[] buffer, long targetTime) throws IOException {
            int count;
            int len;
            // Fills the buffer until it is full, the deadline passes or the stream ends, and
            // returns the number of bytes gathered so far.
            for (count = 0; System.currentTimeMillis() < targetTime && count < buffer.length; count += len) {
                // Asks only for what available() reports, so the call does not block. When nothing
                // is available it requests zero bytes and gets 0, so the loop spins until data
                // arrives or time runs out.
                len = this.input.read(buffer, count, Math.min(this.input.available(), buffer.length - count));
                if (len == -1) {
                    break;
                }
            }
            return count;
        }
    }
}
