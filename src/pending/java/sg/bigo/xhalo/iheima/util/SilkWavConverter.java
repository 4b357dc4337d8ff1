/*
 * Turns the silk-encoded audio in the "raw" asset folder into wav files in the app's files
 * directory. Each asset is copied to the cache directory, decoded there by the native
 * SilkFileDecoder, and the wav is moved into the files directory. Any asset whose wav already
 * exists there is skipped, so repeated calls convert only missing files. The native libraries are
 * loaded lazily, just before the first conversion that needs them. On device models in
 * STEREO_RINGBACK_MODELS, the "ringback_msbound" wav also gets a stereo copy.
 */
package sg.bigo.xhalo.iheima.util;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.lorlator.mobile.audio.codec.SilkFileDecoder;
import com.lorlator.mobile.mediasdk.MediaApi;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

import sg.bigo.xhalolib.iheima.util.DeviceCompat;

public final class SilkWavConverter {

    /**
     * Shared by all calls in the process; once true, the libraries are not loaded again.
     */
    private static boolean libraryLoaded = false;

    public static void convertSilkAssets(Context context) {
        final File filesDir = context.getFilesDir();
        final File cacheDir = context.getCacheDir();
        if (filesDir == null || cacheDir == null) {
            return;
        }
        final String filesDirPath = filesDir.getAbsolutePath();
        final String cacheDirPath = cacheDir.getAbsolutePath();

        String[] filesList = filesDir.list();
        if (filesList == null) {
            // An unreadable files directory counts as empty, so every asset is converted.
            filesList = new String[0];
        }
        final List<String> files = Arrays.asList(filesList);
        String[] silkFiles = null;
        try {
            silkFiles = context.getAssets().list("raw");
        } catch (Exception e) {
            Log.e("silk2wav", e.getMessage());
        }

        SilkFileDecoder decoder = new SilkFileDecoder();

        for (String s : silkFiles) {
            // Every "silk" in the name is replaced, e.g. "ring.silk" becomes "ring.wav"; that name
            // is used for the skip check and the output.
            final String wav = s.replace("silk", "wav");
            if (!files.contains(wav)) {

                // load mediasdk
                if (!libraryLoaded) {
                    try {
                        MediaApi.loadNativeLibraries(context);
                        libraryLoaded = true;
                    } catch (UnsatisfiedLinkError e) {
                        Log.e("silk2wav", "### load library failed!!!", e);
                        // A load failure stops the whole run; the flag stays false, so the next
                        // call tries again.
                        return;
                    }
                }

                InputStream in = null;
                FileOutputStream out = null;
                byte[] buffer = new byte[1024];
                int read;
                try {
                    in = context.getAssets().open("raw/" + s);

                    out = new FileOutputStream(new File(
                            context.getCacheDir().getAbsoluteFile()
                                    + File.separator + s));
                    while ((read = in.read(buffer, 0, 1024)) != -1) {
                        out.write(buffer, 0, read);
                    }
                } catch (Exception e) {
                    Log.e("silk2wav", e.getMessage());
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (Exception ignore) {
                        }
                    }
                    if (out != null) {
                        try {
                            out.close();
                        } catch (Exception ignore) {
                        }
                    }
                }

                // Reads s from cacheDirPath and writes wav into the same directory.
                decoder.nativeDecodeFile(cacheDirPath, s, wav);
                try {
                    File fileTo = new File(cacheDirPath + File.separator + wav);
                    File fileFrom = new File(filesDirPath + File.separator + wav);
                    // Moves the decoded file into the files directory, where later runs find it
                    // and skip it.
                    fileTo.renameTo(fileFrom);
                    if (DeviceCompat.STEREO_RINGBACK_MODELS.contains(Build.MODEL) && wav.contains("ringback_msbound")) {
                        convertToStereo(fileFrom);
                    }
                } catch (Exception e) {
                    Log.e("silk2wav", e.getMessage());
                }
            }
        }
    }


    /**
     * 对语音文件进行复制, 使其变成立体声
     */

    private static void convertToStereo(File rawFile) {
        // Writes a "-stereo.wav" copy beside the input file, with each 16-bit sample duplicated
        // into both channels.
        FileInputStream in = null;
        DataOutputStream dos = null;
        try {
            in = new FileInputStream(rawFile);
            String dist = rawFile.getPath().replace(".wav","-stereo.wav");
            dos = new DataOutputStream(new FileOutputStream(dist));
            // Assumes the standard 44-byte PCM WAV header: RIFF size at bytes 4–7, channel count
            // at 22, byte rate at 28–31, block align at 32, data size at 40–43, all little-endian.
            byte[] wavHeader = new byte[44];
            in.read(wavHeader, 0, 44);
            int lengthBeforeStereo = (wavHeader[7] & 0xff) << 24 | (wavHeader[6] & 0xff) << 16 | (wavHeader[5] & 0xff) << 8 | (wavHeader[4] & 0xff);
            int originSize = (wavHeader[43] & 0xff) << 24 | (wavHeader[42] & 0xff) << 16 | (wavHeader[41] & 0xff) << 8 | (wavHeader[40] & 0xff);
            byte[] origin = new byte[originSize];
            byte[] stereo = new byte[originSize * 2];
            in.read(origin, 0, originSize);

            // The RIFF size grows by the added data. For example, a RIFF size of 1036 with 1000
            // data bytes becomes 2036, while the new data size is 2000.
            int actLengh = originSize + lengthBeforeStereo;
            //重新写长度
            wavHeader[4] = (byte) (actLengh & 0xff);
            wavHeader[5] = (byte) ((actLengh >> 8) & 0xff);
            wavHeader[6] = (byte) ((actLengh >> 16) & 0xff);
            wavHeader[7] = (byte) ((actLengh >> 24) & 0xff);
            //写40~43字节，保存数据长度(是原来的两倍)
            int actVolume = originSize * 2;
            wavHeader[40] = (byte) (actVolume & 0xff);
            wavHeader[41] = (byte) ((actVolume >> 8) & 0xff);
            wavHeader[42] = (byte) ((actVolume >> 16) & 0xff);
            wavHeader[43] = (byte) ((actVolume >> 24) & 0xff);
            //重新写声道数&每秒字节数
            wavHeader[22] = 0x02;//声道数
            // Byte rate doubles for two channels, and so does block align at byte 32, e.g. 16-bit
            // mono goes from 2 to 4.
            int byteRate = ((wavHeader[31] & 0xff) << 24 | (wavHeader[30] & 0xff) << 16 | (wavHeader[29] & 0xff) << 8 | (wavHeader[28] & 0xff)) * 2;
            wavHeader[28] = (byte) (byteRate & 0xff);
            wavHeader[29] = (byte) ((byteRate >> 8) & 0xff);
            wavHeader[30] = (byte) ((byteRate >> 16) & 0xff);
            wavHeader[31] = (byte) ((byteRate >> 24) & 0xff);
            wavHeader[32] = (byte)(wavHeader[32] * 2);
            dos.write(wavHeader, 0, 44);

            //重新复制资源,复制规则为 1234 => 11223344
            int i = 0;
            // Each step copies one 2-byte sample twice. Origin bytes a b c d become a b a b c d c
            // d; i advances by 2 up to originSize.
            while (i < (stereo.length / 2)) {
                stereo[i * 2] = origin[i];
                stereo[i * 2 + 1] = origin[i + 1];
                stereo[i * 2 + 2] = origin[i];
                stereo[i * 2 + 3] = origin[i + 1];
                i += 2;
            }
            // Writes the whole doubled data block after the rewritten header.
            dos.write(stereo, 0, stereo.length);
        } catch (Exception ex) {
            Log.e("silk2wav", ex.getMessage());
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (dos != null){
                try {
                    dos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }
}
