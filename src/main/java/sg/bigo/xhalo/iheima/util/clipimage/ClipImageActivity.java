package sg.bigo.xhalo.iheima.util.clipimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import sg.bigo.talriria.iheima.widget.TouchImageView;
import sg.bigo.xhalo.R;

/**
 * Clips a square out of the picture at the "image_path" extra: the user moves and zooms the
 * picture under a square frame and confirms. The square (at most OUTPUT_SIZE pixels a side) is
 * saved as a JPEG and its path returned in the "image_path" extra with RESULT_OK; a picture that
 * cannot be read or a clip that cannot be saved answers RESULT_FAILED.
 */
public class ClipImageActivity extends Activity implements View.OnClickListener {
    public static final String EXTRA_IMAGE_PATH = "image_path";
    public static final int RESULT_FAILED = 512;
    private static final int OUTPUT_SIZE = 640;

    private TouchImageView imageView;
    private View frameView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xhalo_activity_clip_image);
        imageView = (TouchImageView) findViewById(R.id.iv_clip_image);
        frameView = findViewById(R.id.v_clip_frame);
        findViewById(R.id.btn_clip_cancel).setOnClickListener(this);
        findViewById(R.id.btn_clip_ok).setOnClickListener(this);
        String path = getIntent().getStringExtra(EXTRA_IMAGE_PATH);
        Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            setResult(RESULT_FAILED);
            finish();
            return;
        }
        imageView.setImageBitmap(bitmap);
        int side = Math.min(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
        frameView.setLayoutParams(new FrameLayout.LayoutParams(side, side, android.view.Gravity.CENTER));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_clip_cancel) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (v.getId() == R.id.btn_clip_ok) {
            File out = clip();
            if (out == null) {
                setResult(RESULT_FAILED);
            } else {
                setResult(RESULT_OK, new Intent().putExtra(EXTRA_IMAGE_PATH, out.getPath()));
            }
            finish();
        }
    }

    /** Draws the part of the picture under the frame into a square and saves it; null on failure. */
    private File clip() {
        int side = frameView.getWidth();
        if (side <= 0 || frameView.getHeight() <= 0) {
            return null;
        }
        int size = Math.min(side, OUTPUT_SIZE);
        Bitmap square = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(square);
        float scale = size / (float) side;
        canvas.scale(scale, scale);
        canvas.translate(-frameView.getLeft(), -frameView.getTop());
        imageView.draw(canvas);
        File out = new File(getCacheDir(), "clip_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            square.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            return out;
        } catch (IOException e) {
            return null;
        } finally {
            square.recycle();
        }
    }
}
