/*
 * Builds a contact QR code bitmap for one user and passes it to a registered callback. The caller
 * constructs the task with a context and a user id, may call setColors and setCallback, then
 * executes it with an Integer size in dp. doInBackground converts that size to pixels using the
 * display density and asks QRCodeHelper for the bitmap. onPostExecute hands the result, which may
 * be null, to the callback, while a cancelled task recycles the bitmap instead.
 */
package sg.bigo.talriria.iheima.qrcode;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.Arrays;

import sg.bigo.xhalolib.sdk.util.AsyncTask;

public final class GenQRCodeTask extends AsyncTask {

    public interface BitmapCallback {

        void onBitmapReady(Bitmap bitmap);
    }

    private Context context;
    private int userId;

    /**
     * Stays false until setColors is called; after that the colored overload of createQRCodeBitmap
     * is used.
     */
    private boolean useColors = false;
    private int foregroundColor;
    private int backgroundColor;

    private BitmapCallback callback;

    public GenQRCodeTask(Context context, int userId) {
        this.context = context;
        this.userId = userId;
    }

    @Override
    protected String getTaskName() {
        return "GenQRCodeTask##GenQRCodeTask";
    }

    public void setColors(int foregroundColor, int backgroundColor) {
        this.foregroundColor = foregroundColor;
        this.backgroundColor = backgroundColor;
        useColors = true;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The params are copied into an Integer[], so execute must be given Integer arguments. Any
        // other element type fails this copy.
        return generateQrBitmap(params == null ? null : Arrays.copyOf(params, params.length, Integer[].class));
    }

    /**
     * Returns null when context is null, userId is 0, no size is given, or the encoder returns no
     * content. For example, sizes[0] = 100 at density 2.0 gives a 200x200 pixel bitmap; the int
     * cast truncates any fractional pixel.
     */
    protected Bitmap generateQrBitmap(Integer... sizes) {
        Bitmap avatar = null;
        if (context != null && userId != 0 && sizes != null && sizes.length > 0) {
            String content = QRCodeHelper.encodeContactQRCode(userId);
            int sizeDp = sizes[0];
            if (content != null) {
                int sizePx = (int) (context.getResources().getDisplayMetrics().density * sizeDp);
                if (!useColors) {
                    avatar = QRCodeHelper.createQRCodeBitmap(content, sizePx, sizePx);
                } else {
                    avatar = QRCodeHelper.createQRCodeBitmap(content, sizePx, sizePx, foregroundColor, backgroundColor);
                }
            }
        }
        return avatar;
    }

    @Override
    protected void onPostExecute(Object result) {
        notifyCallback((Bitmap) result);
    }

    @Override
    protected void onCancelled(Object result) {
        // A cancelled result never reaches the callback; it is recycled here so its pixel memory
        // is released.
        recycleBitmap((Bitmap) result);
    }

    protected void recycleBitmap(Bitmap avatar) {
        if (avatar != null) {
            avatar.recycle();
        }
    }

    protected void notifyCallback(Bitmap avatar) {
        // The callback also receives null when generation failed.
        if (callback != null) {
            callback.onBitmapReady(avatar);
        }
    }

    public void setCallback(BitmapCallback callback) {
        this.callback = callback;
    }
}
