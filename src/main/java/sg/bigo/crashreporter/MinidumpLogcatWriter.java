/*
 * Builds a copy of a dump file with extra text lines in front. prependLogcat writes the dump's
 * first line, a marker line, a blank line, the given lines and the marker again into the target,
 * then appends the whole source file after them. On success the source is deleted and the target
 * returned. On any IOException the target is deleted and the source is returned unchanged.
 */
package sg.bigo.crashreporter;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

import sg.bigo.chunk.SimpleLogger;

public class MinidumpLogcatWriter {

    private final File sourceFile;

    private final File targetFile;

    private final List<String> logLines;

    public MinidumpLogcatWriter(File sourceFile, File targetFile, List<String> logLines) {
        this.sourceFile = sourceFile;
        this.targetFile = targetFile;
        this.logLines = logLines;
    }

    /**
     * Reads only the first line, or null for an empty file; that line becomes the header of the
     * new file.
     */
    private static String readFirstLine(File file) throws IOException {
        FileInputStream inputStream = new FileInputStream(file);
        BufferedReader in = null;
        try {
            in = new BufferedReader(new InputStreamReader(inputStream));
            return in.readLine();
        } finally {
            if (in != null) {
                in.close();
            }
        }
    }

    /**
     * Copies file onto the end of target in 4 KB chunks; the true flag opens target for appending,
     * so the header already written stays in front.
     */
    private static void appendFile(File file, File target) throws IOException {
        BufferedInputStream sourceStream = null;
        BufferedOutputStream targetStream = null;
        try {
            byte[] buff = new byte[1024 * 4];
            sourceStream = new BufferedInputStream(new FileInputStream(file));
            targetStream = new BufferedOutputStream(new FileOutputStream(target, true));
            int len;
            while ((len = sourceStream.read(buff)) != -1) {
                targetStream.write(buff, 0, len);
            }
        } finally {
            if (sourceStream != null) {
                sourceStream.close();
            }
            if (targetStream != null) {
                targetStream.close();
            }
        }
    }

    /**
     * Returns whichever file now holds the dump; with no lines, nothing is written and the source
     * is returned as is.
     */
    public final File prependLogcat() {
        if (logLines.isEmpty()) {
            // nothing to do
            return sourceFile;
        }

        final File target = targetFile;
        boolean targetSet = false;

        try {
            // read first line and check boundary
            String boundary = readFirstLine(sourceFile);
            // An empty source has no first line, so it is left untouched and no target is created.
            if (boundary == null) {
                SimpleLogger.e("MinidumpLogcatPrepender", "run boundary null ");
                return sourceFile;
            }

            final List<String> logLines = this.logLines;

            BufferedWriter writer = null;
            try {
                // The false flag overwrites any existing target file instead of extending it.
                writer = new BufferedWriter(new FileWriter(target, false));

                writer.write(boundary);
                writer.newLine();
                writer.write("bigo native dump log start");
                writer.newLine();
                writer.newLine();

                // For lines ["a=1"] the result is: boundary, marker, blank line, "a=1", marker,
                // then the source from its own first line on, so the boundary line appears twice.
                for (String log : logLines) {
                    writer.write(log);
                    writer.newLine();
                }
                writer.write("bigo native dump log start");
                writer.newLine();
            } finally {
                if (writer != null) {
                    writer.close();
                }
            }
            // copy old dump file to new file
            appendFile(sourceFile, target);

            // Set only after both the header write and the copy succeed; any earlier failure
            // leaves it false.
            targetSet = true;
        } catch (IOException e) {
            StringBuilder sb = new StringBuilder();
            sb.append("run Exception : ");
            sb.append(e.getMessage());
            SimpleLogger.e("MinidumpLogcatPrepender", sb.toString());
            // A partly written target is removed so that only the source remains.
            if (target != null) {
                target.delete();
            }
        }
        if (!targetSet) {
            return sourceFile;
        }

        // The source is deleted only once the target holds the full copy.
        sourceFile.delete();
        assert target != null;
        assert target.exists();

        return target;
    }
}
