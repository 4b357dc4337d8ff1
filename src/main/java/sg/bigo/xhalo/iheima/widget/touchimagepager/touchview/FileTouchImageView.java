/*
 * Builds one gallery page from three stacked layers: the zoomable image, a centred spinner above
 * it, and a full-size lock overlay on top that holds the upload button. setUrl decodes the file on
 * a worker thread and shows the spinner until the bitmap is posted back. mPath ties each result to
 * the latest request, so after a reset or a newer setUrl the older results are dropped. The
 * decoded bitmap is owned here and freed by recycle, which both reset and each new result call.
 */
package sg.bigo.xhalo.iheima.widget.touchimagepager.touchview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import sg.bigo.xhalo.R;

/**
 * One gallery page showing an image file: a zoomable GalleryTouchImageView, a loading spinner,
 * and for locked images a lock overlay with the upload button (id btn_upload_now). The thumbnail
 * shows until setUrl has decoded the file.
 */
public class FileTouchImageView extends FrameLayout {
    private final GalleryTouchImageView mImageView;
    private final ProgressBar mProgress;
    private final FrameLayout mLockView;
    private final Button mUploadBtn;
    /**
     * Drawable resource shown by applyBitmapRes; it stays 0 until setBitmapRes is called.
     */
    private int mBitmapRes;
    /**
     * Decoded file image owned by this view; it is null while only a thumbnail or nothing is
     * shown.
     */
    private Bitmap mFileBitmap;
    /**
     * Path of the latest setUrl request; it is null after reset.
     */
    private String mPath;

    public FileTouchImageView(Context context) {
        super(context);
        mImageView = new GalleryTouchImageView(context);
        addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mProgress = new ProgressBar(context);
        mProgress.setVisibility(GONE);
        addView(mProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mLockView = new FrameLayout(context);
        mLockView.setVisibility(GONE);
        mUploadBtn = new Button(context);
        mUploadBtn.setId(R.id.btn_upload_now);
        // The button sits centred in the overlay, and the overlay fills the page above the image.
        mLockView.addView(mUploadBtn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(mLockView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public GalleryTouchImageView getImageView() {
        return mImageView;
    }

    public void setCustomOnClickListener(View.OnClickListener l) {
        mImageView.setOnClickListener(l);
    }

    public void setCustomOnLongClickListener(View.OnLongClickListener l) {
        mImageView.setOnLongClickListener(l);
    }

    public void setOnUploadClickListener(View.OnClickListener l) {
        mUploadBtn.setOnClickListener(l);
    }

    /** Shows the thumbnail while the full image is not there; null clears the image. */
    public void setCustomThumbBitmap(Bitmap thumb) {
        // Once a file image is shown, a thumbnail that arrives late does not replace it.
        if (mFileBitmap == null) {
            mImageView.setImageBitmap(thumb);
        }
    }

    public void setLockViewVisibility(boolean visible) {
        mLockView.setVisibility(visible ? VISIBLE : GONE);
    }

    public boolean isLockViewVisible() {
        return mLockView.getVisibility() == VISIBLE;
    }

    public void showLoading() {
        mProgress.setVisibility(VISIBLE);
    }

    public void prepareLoading() {
        showLoading();
    }

    public void setBitmapRes(int res) {
        mBitmapRes = res;
    }

    public void applyBitmapRes() {
        // Hides the spinner and shows the resource in place of the current image.
        mProgress.setVisibility(GONE);
        mImageView.setImageResource(mBitmapRes);
    }

    /** Decodes the image file off the main thread (scaled down to the screen) and shows it. */
    public void setUrl(final String path) {
        // Recorded before the thread starts, so the posted result can check that it is still
        // current.
        mPath = path;
        showLoading();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(path);
                // post hands the result to the main thread, where the views may be changed.
                post(new Runnable() {
                    @Override
                    public void run() {
                        // A reset or a newer setUrl changed mPath in the meantime, so this result
                        // is stale and is dropped.
                        if (!path.equals(mPath)) {
                            return;
                        }
                        mProgress.setVisibility(GONE);
                        if (bitmap != null) {
                            // The previous decoded image is freed before the new one takes its
                            // place.
                            recycle();
                            mFileBitmap = bitmap;
                            mImageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        }, "FileTouchImageView").start();
    }

    private Bitmap decode(String path) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        // The sample size halves the image until its longer side is at most twice the screen's
        // longer side. For example, a 4000x3000 file on a 1080x1920 screen gives a limit of 3840.
        // Since 4000 exceeds it, sample becomes 2; 2000 does not exceed it, so the decode is about
        // 2000x1500.
        int max = Math.max(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
        int sample = 1;
        while (Math.max(opts.outWidth, opts.outHeight) / sample > max * 2) {
            sample *= 2;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        // decodeFile returns null when the file cannot be decoded, and setUrl then keeps the image
        // already shown.
        return BitmapFactory.decodeFile(path, opts);
    }

    /** Back to the unzoomed, empty page. */
    public void reset() {
        // Clearing mPath means any decode still running is dropped when it posts its result.
        mPath = null;
        mProgress.setVisibility(GONE);
        mImageView.resetZoom();
        recycle();
        mImageView.setImageDrawable(null);
    }

    /** Frees the decoded file image (thumbnails belong to the image cache and stay). */
    public void recycle() {
        if (mFileBitmap != null) {
            // The drawable is taken off first, so the view never draws a recycled bitmap.
            mImageView.setImageDrawable(null);
            mFileBitmap.recycle();
            mFileBitmap = null;
        }
    }
}
