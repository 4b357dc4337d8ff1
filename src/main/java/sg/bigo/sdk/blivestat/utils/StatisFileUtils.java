/*
 * Stores and reloads data under the app's private files directory, either as a plain string or as
 * a run of length-prefixed byte records. Each record is written by saveByteList or saveBytes as a
 * 4-byte big-endian length followed by its bytes, and loadByteList reads records back in the same
 * order until end of file or a bad header. Writers and reader must agree on this framing, and an
 * appended file is simply more records after the existing ones. Exceptions in the byte methods are
 * printed and swallowed, so callers see only an empty or partial list.
 */
package sg.bigo.sdk.blivestat.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.LinkedList;

import sg.bigo.common.FileUtils;
import sg.bigo.sdk.blivestat.log.StatLog;

/**
 * 关于文件的操作
 *
 */
public class StatisFileUtils {
    /**
     * Save string to file
     *
     * @param context        context
     * @param data           data
     * @param fileFolderName file folder name
     */
    public static void saveString(Context context, String data, String fileFolderName) {
        File file = new File(context.getFilesDir(), fileFolderName);
        FileUtils.prepareFile(file);
        // Null or empty data is only logged and nothing is written, but prepareFile above has
        // already run for the file.
        if (TextUtils.isEmpty(data)) {
            StatLog.logError("BLiveStatisSDK", "save data to file" + fileFolderName + " error");
        } else {
            FileUtils.writeString(file, data);
        }
    }

    public static String readString(Context context, String fileFolderName) {
        File file = new File(context.getFilesDir(), fileFolderName);
        return FileUtils.readString(file);
    }

    public static boolean deleteFile(Context context, String fileFolderName) {
        File file = new File(context.getFilesDir(), fileFolderName);
        return FileUtils.deleteFile(file);
    }

    /**
     * Save byte[] list to file.
     *
     * @param context        context
     * @param byteList       byte array list
     * @param fileFolderName file folder name
     */
    public static void saveByteList(Context context, LinkedList<byte[]> byteList,
                                    String fileFolderName, boolean append) {
        // Null context or list, or an empty name, does nothing; an empty list still opens the
        // stream, which with append false empties an existing file.
        if (context == null || byteList == null || TextUtils.isEmpty(fileFolderName)) {
            return;
        }
        OutputStream os = null;
        final File file = new File(context.getFilesDir(), fileFolderName);
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            // With append true the new records follow those already in the file; with false they
            // replace its contents.
            os = new FileOutputStream(file.getAbsolutePath(), append);
            int bytesLength = 0;
            int bufferSize = 16 * 1024;
            for (byte[] bytes : byteList) {
                int length = bytes.length;
                os.write(intToBytes(length));
                os.write(bytes);
                // Counts bytes since the last flush, header included, and flushes once past 16
                // KiB: two 10000-byte records give 10004, then 20008, so the flush comes after the
                // second.
                bytesLength += (length + 4);
                if (bytesLength > bufferSize) {
                    os.flush();
                    bytesLength = 0;
                }
            }
            os.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Save bytes to file.
     *
     * @param context        context
     * @param bytes          byte array
     * @param fileFolderName file folder name
     */
    public static void saveBytes(Context context, byte[] bytes, String fileFolderName,
                                 boolean append) {
        if (context == null || bytes == null || TextUtils.isEmpty(fileFolderName)) {
            return;
        }
        OutputStream os = null;
        final File file = new File(context.getFilesDir(), fileFolderName);
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            os = new FileOutputStream(file.getAbsolutePath(), append);
            int length = bytes.length;
            // Uses the same framing as saveByteList, so loadByteList returns this array as one
            // element.
            os.write(intToBytes(length));
            os.write(bytes);
            os.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Load byte[] list from file.
     *
     * @param context        context
     * @param fileFolderName file folder name
     * @return byte array list
     */
    public static LinkedList<byte[]> loadByteList(Context context, String fileFolderName) {
        LinkedList<byte[]> byteList = new LinkedList<>();
        if (context == null) {
            return byteList;
        }
        final File file = new File(context.getFilesDir(), fileFolderName);
        if (!file.exists()) {
            return byteList;
        }
        // The loop runs while this is true; it turns false at end of stream or on a short record
        // read.
        boolean overEndpoint = true;
        boolean tooLargeLength = false;
        InputStream is = null;
        try {
            is = new FileInputStream(file.getAbsolutePath());
            // Tracks bytes not yet consumed, so a header claiming more than remains stops reading:
            // a 104-byte file whose header says 200 leaves 100, which is less than 200.
            long tempSize = file.length();
            while (overEndpoint) {
                byte[] lengthBytes = new byte[4];
                int result = is.read(lengthBytes, 0, lengthBytes.length);
                if (result != -1) {
                    int length = ByteBuffer.wrap(lengthBytes, 0, lengthBytes.length)
                            .order(ByteOrder.BIG_ENDIAN).getInt();
                    tempSize = tempSize - 4;
                    // A zero or negative length ends reading, keeping the records parsed so far
                    // and leaving the file in place.
                    if (length <= 0 || tempSize < length) {
                        break;
                    }
                    // Checked after the remaining-size test, so it only fires when the file really
                    // holds over 5 MiB after the header; the file is then deleted once the stream
                    // is closed.
                    if (length > 5 * 1024 * 1024) {
                        tooLargeLength = true;
                        break;
                    }
                    byte[] bytes = new byte[length];
                    final int readLength = is.read(bytes, 0, length);
                    // A single read that returns fewer bytes than asked ends the loop without
                    // adding that record.
                    if (readLength != -1 && readLength == length) {
                        byteList.add(bytes);
                    } else {
                        overEndpoint = false;
                    }
                    tempSize = tempSize - length;
                } else {
                    overEndpoint = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Records read before the oversized one are still returned even though the file is
        // removed.
        if (tooLargeLength) {
            file.delete();
            StatLog.logError("BLiveStatisSDK", "loadCacheByteDataFromFile too largeLength");
        }
        return byteList;
    }

    /**
     * Encodes the length as four big-endian bytes, for example 300 becomes 00 00 01 2C, matching
     * the ByteBuffer decode in loadByteList.
     */
    private static byte[] intToBytes(int value) {
        return ByteBuffer.allocate(4).order(ByteOrder.BIG_ENDIAN).putInt(value).array();
    }
}
