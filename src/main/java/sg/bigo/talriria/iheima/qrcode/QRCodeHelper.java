/*
 * Converts strings to QR code bitmaps and reads QR text back from bitmaps using ZXing, and builds
 * and parses the app's contact and group payloads. Encoding goes through encodeBitmap, which gets
 * a module matrix from QRCodeWriter, crops the border measured by getQuietZone and paints each
 * cell dark or light. A payload is a JSON object with an integer type under "t" and an id under
 * "x", Base64-encoded behind a fixed prefix. isQRCodeUrl checks that prefix and parseQRCode
 * reverses the encoding; nothing here keeps state.
 */
package sg.bigo.talriria.iheima.qrcode;

import android.graphics.Bitmap;
import android.util.Base64;
import android.util.Log;
import android.util.Pair;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.EncodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

import org.json.JSONObject;

import sg.bigo.chunk.Logger;
import sg.bigo.xhalolib.iheima.util.StringUtils;

public final class QRCodeHelper {
    /**
     * Returns the decoded text, or null for a null bitmap or when no readable code is found, since
     * not-found, checksum and format errors all end as null. The bitmap is recycled once its
     * pixels are copied, so callers must not use it afterwards.
     */
    public static String decodeBitmap(Bitmap bmp) {
        String result = null;
        if (bmp == null) {
            return null;
        }
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        Log.d("QRCodeHelper", "Decode bitmap width:" + width + " height:" + height);
        // One ARGB int per pixel, row by row with stride equal to width; the copy must happen
        // before recycle frees the pixel data.
        int[] pixels = new int[(width * height)];
        bmp.getPixels(pixels, 0, width, 0, 0, width, height);
        bmp.recycle();
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        try {
            result = new QRCodeReader().decode(bitmap).getText();
        } catch (NotFoundException e) {
        } catch (ChecksumException e2) {
        } catch (FormatException e3) {
        }
        return result;
    }

    public static Bitmap createQRCodeBitmap(String data, int width, int height) {
        // In ARGB, -16777216 is opaque black (0xFF000000) and -1 is opaque white.
        return encodeBitmap(data, width, height, -16777216, -1);
    }

    /**
     * Returns null when ZXing rejects the content, for example text too long for a QR code; the
     * result can be smaller than width by height because the border is cropped.
     */
    private static Bitmap encodeBitmap(String data, int width, int height, int darkColor, int lightColor) {
        Hashtable<EncodeHintType, Object> hs = new Hashtable<>();
        hs.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hs.put(EncodeHintType.MARGIN, Integer.valueOf(1));
        hs.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.M);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(data, BarcodeFormat.QR_CODE, width, height, hs);
            int quietZone = getQuietZone(matrix);
            int realWidth = matrix.getWidth() - (quietZone * 2);
            int realHeight = matrix.getHeight() - (quietZone * 2);
            int[] pixels = new int[(realWidth * realHeight)];
            for (int y = 0; y < realHeight; y++) {
                for (int x = 0; x < realWidth; x++) {
                    if (matrix.get(x + quietZone, y + quietZone)) {
                        pixels[(y * realWidth) + x] = darkColor;
                    } else {
                        pixels[(y * realWidth) + x] = lightColor;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(realWidth, realHeight, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, realWidth, 0, 0, realWidth, realHeight);
            return bitmap;
        } catch (WriterException e) {
            Logger.e("QRCodeHelper", "encodeQRCode WriterException.");
            return null;
        }
    }

    /**
     * Walks the diagonal from the top-left corner until the first dark cell, which ends the white
     * border, and returns one less than its index so one light pixel stays; example: first dark at
     * (13,13) gives 12. With no dark cell on the diagonal it returns 0 and nothing is cropped.
     */
    private static int getQuietZone(BitMatrix matrix) {
        for (int i = 0; i < matrix.getWidth(); i++) {
            if (matrix.get(i, i)) {
                return i - 1;
            }
        }
        return 0;
    }

    /**
     * True only for non-empty text starting with the payload prefix; parseQRCode relies on this
     * before cutting the prefix off.
     */
    public static boolean isQRCodeUrl(String result) {
        return !StringUtils.isEmpty(result) && result.startsWith("http://codes.example/u/");
    }

    public static String encodeContactQRCode(int uid) {
        try {
            JSONObject params = new JSONObject();
            params.put("t", 0);
            params.put("x", uid);
            // Flag 0 is Base64.DEFAULT, the same flag parseQRCode decodes with, so encoding and
            // decoding match.
            String url = "http://codes.example/u/" + new String(Base64.encode(params.toString().getBytes("UTF-8"), 0), "UTF-8");
            Logger.i("QRCode-Encode", "Result = " + url);
            return url;
        } catch (Exception e) {
            Logger.i("QRCode-Encode", "Encode contact qrcode error", e);
            return null;
        }
    }

    public static String encodeGroupQRCode(long groupId) {
        try {
            JSONObject params = new JSONObject();
            params.put("t", 1);
            params.put("x", groupId);
            // Only the group payload also carries the current time in milliseconds under "st", so
            // each call for the same group yields a different code.
            params.put("st", System.currentTimeMillis());
            String url = "http://codes.example/u/" + new String(Base64.encode(params.toString().getBytes("UTF-8"), 0), "UTF-8");
            Logger.i("QRCode-Encode", "Result = " + url);
            return url;
        } catch (Exception e) {
            Logger.i("QRCode-Encode", "Encode group qrcode error", e);
            return null;
        }
    }

    /**
     * Returns the "t" value paired with the whole JSON so callers can branch on it and read other
     * fields; returns null for text without the prefix, bad Base64 or JSON, or a missing "t".
     */
    public static Pair<Integer, JSONObject> parseQRCode(String encryptedQRCode) {
        if (!isQRCodeUrl(encryptedQRCode)) {
            return null;
        }
        try {
            // Skip the 23-character URL prefix; the rest is Base64-encoded JSON
            String json = new String(Base64.decode(encryptedQRCode.substring(23), 0), "UTF-8");
            Logger.i("QRCode-Decode", "Params = " + json);
            JSONObject params = new JSONObject(json);
            int type = params.getInt("t");
            return new Pair<>(type, params);
        } catch (Exception e) {
            Logger.i("QRCode-Decode", "Decode contact qrcode error", e);
            return null;
        }
    }

    /** The code drawn in the given colours (ARGB) instead of black on white. */
    public static Bitmap createQRCodeBitmap(String data, int width, int height, int darkColor, int lightColor) {
        return encodeBitmap(data, width, height, darkColor, lightColor);
    }
}
