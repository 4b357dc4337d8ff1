/*
 * Previews one image, either picked from an album (FROM_ALBUM) or just taken (FROM_TAKE_PICTURE),
 * and returns it to the caller. delayRunnable runs in two phases selected by isJustRotate. The
 * first run decodes the image to fit the screen, rotates it by EXIF and sends 0xff to display it.
 * A later run, started by the use button, compresses a copy unless original quality was chosen and
 * sends 0x0f. That message returns the path with ACTION_USE and finishes. Leaving through back
 * deletes a taken photo's file.
 */
package sg.bigo.talriria.iheima.chat.message.picture;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.File;

import sg.bigo.chunk.Logger;
import sg.bigo.common.ToastUtil;
import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalolib.iheima.util.FileUtils;
import sg.bigo.xhalolib.iheima.util.ImageUtil;

public final class PicturePreviewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Values of EXTRA_FROM that decide how imagePath is obtained from the Intent.
     */
    public static final int FROM_ALBUM = 0;
    public static final int FROM_TAKE_PICTURE = 1;

    public static final String EXTRA_FROM = "from";



    private boolean isUseOriginal = false;
    /**
     * Created without a Looper on the activity's main thread, so both handleMessage and the posted
     * delayRunnable run there.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 0x0f is the final step. It passes back the original data URI, the path to use
            // (compressed or original) and ACTION_USE.
            if (msg.what == 0x0f) {
                // 压缩图片处理后的消息
                mCompressBar.setVisibility(View.GONE);
                Intent intent = new Intent();
                intent.setData(getIntent().getData());
                intent.putExtra(EXTRA_IMAGE, imagePath);
                intent.putExtra(EXTRA_ACTION, ACTION_USE);
                setResult(RESULT_OK, intent);
                finish();
            } else if (msg.what == 0xff) {
                // 旋转图片后的消息
                mCompressBar.setVisibility(View.GONE);
                // 0xff comes from the first phase of delayRunnable; showImage finishes the
                // activity if decoding failed.
                showImage(imagePath);
            }
        }
    };

    private int from;
    private String imagePath;

    public static final int ACTION_BACK = 0x00;
    public static final int ACTION_USE = 0x01;

    public static final String EXTRA_ACTION = "action";
    public static final String EXTRA_IMAGE = "path";

    private Button mBtnUse;
    private ImageView mImageView;
    private CheckBox mCbxOrigin;
    private RelativeLayout mReLayoutBack,mReLayoutOriginal;
    private ProgressBar mCompressBar;
    
    /**
     * True until the first run of delayRunnable, which decodes for display; every later run
     * compresses instead.
     */
    private boolean isJustRotate = true;

    @Override
    public void onClick(View arg0) {
        // Back deletes the file of a taken photo and returns RESULT_CANCELED with ACTION_BACK.
        if (arg0.getId() == R.id.prev_back) {
            tryToDeleteFile();
            Intent intent = new Intent();
            intent.putExtra(EXTRA_ACTION, ACTION_BACK);
            setResult(RESULT_CANCELED, intent);
            finish();
        } else if (arg0.getId() == R.id.preview_cb) {
            // The checkbox has already toggled its own state, so only the flag is flipped here.
            isUseOriginal = !isUseOriginal;
        } else if (arg0.getId() == R.id.preview_relayout_original) {
            // A tap on the surrounding row flips the flag and then syncs the checkbox to it.
            isUseOriginal = !isUseOriginal;
            mCbxOrigin.setChecked(isUseOriginal);
        } else if (arg0.getId() == R.id.btn_use) {
            // Original quality skips compression and goes straight to the final message. Otherwise
            // delayRunnable runs again in its compress phase, because the first run has already
            // cleared isJustRotate.
            if (isUseOriginal) {
                Message message = new Message();
                message.what = 0x0f;
                uiHandler.sendMessage(message);
            } else {
                mCompressBar.setVisibility(View.VISIBLE);
                uiHandler.post(delayRunnable);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Deletes a taken photo's file, then lets the default back handling finish the
            // activity.
            tryToDeleteFile();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talriria_activity_pictrue_preview);

        // A missing or unknown EXTRA_FROM leaves imagePath null, which leads to the failure toast
        // and finish below.
        from = getIntent().getIntExtra(EXTRA_FROM, -1);
        if (from == FROM_TAKE_PICTURE) {
            imagePath = getIntent().getStringExtra(EXTRA_IMAGE);
        } else if (from == FROM_ALBUM) {
            imagePath = ImageUtil.getPathFromUri(this, getIntent().getData());
        }
        initViews();

        // The first run of delayRunnable decodes and displays the image while the progress bar is
        // shown.
        if (imagePath != null) {
            mCompressBar.setVisibility(View.VISIBLE);
            uiHandler.post(delayRunnable);
        } else {
            ToastUtil.show(R.string.talriria_chat_sel_image_fail, Toast.LENGTH_LONG);
            finish();
        }
    }

    private Runnable delayRunnable = new Runnable() {
        
        @Override
        public void run() {
            if (isJustRotate) {
                DisplayMetrics dm = getResources().getDisplayMetrics();
                int W = dm.widthPixels;
                int H = dm.heightPixels;
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(imagePath, options);
                // The side that needs more scaling is decoded to fit. For example, a 4000x3000
                // image on a 1080x1920 screen gives WScale 3.70 and HScale 1.56, so it is decoded
                // by width to 1080.
                float WScale = options.outWidth * 1.0f / W;
                float HScale = options.outHeight * 1.0f / H;
                // 按需要缩放更多的一边解码，保证图片完整显示
                Bitmap decoded = WScale < HScale ? ImageUtil.decodeSampledByHeight(imagePath, H) : ImageUtil.decodeSampledByWidth(
                    imagePath, W);
                // The field bitmap is read by showImage when the 0xff message arrives.
                bitmap = ImageUtil.rotateByExif(imagePath, decoded);
                Message message = new Message();
                message.what = 0xff;
                uiHandler.sendMessage(message);
                isJustRotate = false;
            } else {
                if (!isUseOriginal) {
                    // A failed compression keeps the original path, because compressImage then
                    // returns imagePath.
                    imagePath = compressImage();
                }
                Message message = new Message();
                message.what = 0x0f;
                uiHandler.sendMessage(message);
            }
        }
    };
    
    /**
     * 压缩图片，生成一个缓存目录下的jpg文件，失败时返回原图路径
     */
    private String compressImage() {
      
        // Writes a timestamped .jpg into the "image" cache subdirectory. A false result or any
        // Throwable falls back to the original path.
        File dir = FileUtils.getCacheSubDirectory(this, "image");
        File file = new File(dir, FileUtils.buildTimestampedMsgName(".jpg"));
        try {
            if (ImageUtil.saveImageCompressed(imagePath, file)) {
                return file.getAbsolutePath();
            } else {
                return imagePath;
            }
        } catch (Throwable e) {
            Logger.e2(getClass().getSimpleName(), "compressImage got exception", e);
            return imagePath;
        }

    }

    /**
     * Set by the first phase of delayRunnable; null here means decoding failed.
     */
    private Bitmap bitmap;

    private void initViews() {
        mImageView = (ImageView) findViewById(R.id.image);
        mBtnUse = (Button) findViewById(R.id.btn_use);
        mCbxOrigin = (CheckBox) findViewById(R.id.preview_cb);
        mCbxOrigin.setOnClickListener(this);
        mReLayoutBack = (RelativeLayout) findViewById(R.id.prev_back);
        mReLayoutBack.setOnClickListener(this);
        mReLayoutOriginal = (RelativeLayout) findViewById(R.id.preview_relayout_original);
        mReLayoutOriginal.setOnClickListener(this);
        mCompressBar = (ProgressBar) findViewById(R.id.compress_progressbar);
        mBtnUse.setOnClickListener(this);
        // Without a path there is nothing to use, so the use button is hidden.
        if (imagePath == null) {
            mBtnUse.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the bitmap decoded earlier; if it is null, a decode-failure toast is shown and the
     * activity closes.
     */
    private void showImage(String imagePath) {
        if (bitmap != null) {
            mImageView.setImageBitmap(bitmap);
        } else {
            ToastUtil.show(R.string.talriria_chat_decode_image_fail, Toast.LENGTH_LONG);
            finish();
        }
    }

    private void tryToDeleteFile() {
        // Only a file from the camera is deleted; album images are left in place.
        if (from == FROM_TAKE_PICTURE) {
            FileUtils.deleteFile(new File(imagePath));
        }
    }
}
