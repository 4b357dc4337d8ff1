package sg.bigo.talriria.iheima.util.cropimage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import sg.bigo.talriria.R;

/**
 * The crop screen: the picture at the "image_path" extra is shown under a square frame, where the
 * user zooms and moves it; once the picture is set up, "save" writes the square under the frame
 * (OUTPUT_SIZE pixels a side) as a JPEG and returns its path in the "image_path" extra with
 * RESULT_OK. A picture that cannot be read, or a square that cannot be saved, answers
 * RESULT_FAILED; "cancel" answers RESULT_CANCELED.
 */
public class CropImage extends MonitoredActivity implements View.OnClickListener {
    public static final String EXTRA_IMAGE_PATH = "image_path";
    public static final int RESULT_FAILED = 512;
    static final int OUTPUT_SIZE = 640;
    /** Pictures are read at most this many pixels a side. */
    static final int MAX_SIDE = 2048;

    final Handler handler = new Handler(Looper.getMainLooper());
    Bitmap bitmap;
    ImageViewTouchBase imageView;
    private View saveButton;
    private View frameView;
    /** Runs on the worker once the picture is set up: the crop may be saved. */
    final Runnable afterSwapTask = new Runnable() {
        @Override
        public void run() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    saveButton.setEnabled(true);
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talriria_activity_crop_image);
        imageView = (ImageViewTouchBase) findViewById(R.id.iv_crop_image);
        frameView = findViewById(R.id.v_crop_frame);
        saveButton = findViewById(R.id.btn_crop_save);
        saveButton.setEnabled(false);
        saveButton.setOnClickListener(this);
        findViewById(R.id.btn_crop_discard).setOnClickListener(this);
        // the frame is the square the crop takes: the largest one in the middle of the picture's view
        imageView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                int side = Math.min(r - l, b - t);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) frameView.getLayoutParams();
                if (params.width != side) {
                    params.width = side;
                    params.height = side;
                    frameView.setLayoutParams(params);
                }
            }
        });
        bitmap = decode(getIntent().getStringExtra(EXTRA_IMAGE_PATH));
        if (bitmap == null) {
            setResult(RESULT_FAILED);
            finish();
            return;
        }
        imageView.setBitmap(bitmap, true);
        ImageUtils.runWithProgress(this, null, getString(R.string.talriria_crop_please_wait), new BitmapSwapTask(this), handler);
    }

    /** The picture at path, read at most MAX_SIDE pixels a side; null when it cannot be read. */
    static Bitmap decode(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = ImageUtils.newDecodeOptions();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options = ImageUtils.newDecodeOptions();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_crop_discard) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (v.getId() == R.id.btn_crop_save) {
            File out = save();
            if (out == null) {
                setResult(RESULT_FAILED);
            } else {
                setResult(RESULT_OK, new Intent().putExtra(EXTRA_IMAGE_PATH, out.getPath()));
            }
            finish();
        }
    }

    /** Writes the square under the frame, as the view shows it; null on failure. */
    private File save() {
        if (imageView.getWidth() <= 0 || imageView.getHeight() <= 0) {
            return null;
        }
        Bitmap shown = Bitmap.createBitmap(imageView.getWidth(), imageView.getHeight(), Bitmap.Config.ARGB_8888);
        imageView.draw(new Canvas(shown));
        // scaled so that the view's shorter side is OUTPUT_SIZE, then the middle square
        Bitmap square = ImageUtils.cropBitmap(new Matrix(), shown, OUTPUT_SIZE, OUTPUT_SIZE, true);
        File out = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(out);
            if (!square.compress(Bitmap.CompressFormat.JPEG, 90, stream)) {
                return null;
            }
            return out;
        } catch (IOException e) {
            return null;
        } finally {
            ImageUtils.closeSilently(stream);
            square.recycle();
            if (shown != square) {
                shown.recycle();
            }
        }
    }
}
