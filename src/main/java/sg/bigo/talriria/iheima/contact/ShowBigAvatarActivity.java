/*
 * Shows one avatar full screen, picking its source from the intent extras: the big image URL, else
 * the thumbnail URL, else a phone-book contact photo found by lookup key, else a default drawable
 * chosen by gender. For a URL, an existing cache file is decoded at once. Otherwise the original
 * is downloaded into that file while the thumbnail, if any, is fetched and shown as a placeholder.
 * A shared AtomicBoolean keeps a late thumbnail from covering the downloaded original. A tap or
 * the back key closes the screen with a custom exit animation.
 */
package sg.bigo.talriria.iheima.contact;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ProgressBar;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import sg.bigo.chunk.Logger;
import sg.bigo.common.ToastUtil;
import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.talriria.iheima.widget.TouchImageView;
import sg.bigo.xhalolib.iheima.contacts.phonebook.ContactManager;
import sg.bigo.xhalolib.iheima.contacts.cache.ContactPhotoLoader;
import sg.bigo.xhalolib.iheima.contacts.cache.PhoneBookHelper;
import sg.bigo.xhalolib.iheima.image.ImageCacheManager;
import sg.bigo.xhalolib.iheima.util.AsyncHttpUtil;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

/**
 * 显示大图
 */
public final class ShowBigAvatarActivity extends BaseActivity implements OnClickListener {

    /**
     * Keys the caller puts in the launching intent; the gender value is compared against the
     * strings "0" and "1".
     */
    public static final String EXTRA_URL = "extra_big_avatar_url";
    public static final String EXTRA_THUMBNAIL_URL = "extra_big_avatar_thumbnail_url";
    public static final String EXTRA_GENDER = "extra_big_avatar_gender";
    public static final String EXTRA_CONTACT_KEY = "extra_big_avatar_contactkey";
    public static final String EXTRA_UID = "extra_big_avatar_uid";

    private String mAvatarBigUrl;
    private String mThumbnailUrl;
    private String mGender;
    private String mLookupKey;
    /**
     * Cache file for the chosen URL, set in loadImage and read again by the download callback to
     * decode the finished file.
     */
    private File mOriginImageFile;
    private TouchImageView mIvImage;
    private ProgressBar mProgress;

    /**
     * 全屏显示
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 全屏开关
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.talriria_activity_show_big_avatar);
        initViews();

        // Extras are read after initViews; loadImage, run from onYYCreate, depends on these fields
        // already being set.
        mAvatarBigUrl = getIntent().getStringExtra(EXTRA_URL);
        mThumbnailUrl = getIntent().getStringExtra(EXTRA_THUMBNAIL_URL);
        mGender = getIntent().getStringExtra(EXTRA_GENDER);
        mLookupKey = getIntent().getStringExtra(EXTRA_CONTACT_KEY);
    }

    @Override
    public void onYYCreate() {
        super.onYYCreate();
        loadImage();
    }

    /**
     * 初始化控件。
     */
    private void initViews() {
        findViewById(R.id.show_big_avatar).setOnClickListener(this);
        mIvImage = (TouchImageView)findViewById(R.id.iv_avatar_image);
        mIvImage.setOnClickListener(this);
        mProgress = (ProgressBar)findViewById(R.id.download_avatar_progressbar);
    }

    /**
     * 加载图片
     */
    private void loadImage() {
        String url;
        // Empty strings count as absent, so an empty big URL falls through to the thumbnail, and
        // when both are empty the contact and gender paths are used.
        if (mAvatarBigUrl != null && !mAvatarBigUrl.equals("")) {
            url = mAvatarBigUrl;
        } else if (mThumbnailUrl != null && !mThumbnailUrl.equals("")) {
            url = mThumbnailUrl;
        } else {
            /** 通信录图片地址 start */
            if (mLookupKey != null) {
                // A result of -1 means no contact matched, and the code then falls through to the
                // gender default below.
                long cid = PhoneBookHelper.lookUpContactIdByLookupKey(this, mLookupKey);
                if (cid != -1) {
                    if (cid != -1) {
                        loadContactImage(cid);
                    }
                    return;
                }
            }
            /** 通信录图片地址 end */
            // 在没有地址信息的情况下使用性别默认图片
            if (mGender != null && "1".equals(mGender)) {
                showImage(R.drawable.talriria_default_contact_icon_female_circle);
                return;
            }
            showImage(R.drawable.talriria_default_contact_icon_male_circle);
            return;
        }
        // If an earlier download left this file in place, it is decoded directly and no request is
        // made.
        mOriginImageFile = AsyncHttpUtil.getCacheFile(this, url);
        if (mOriginImageFile.exists()) {
            showImage(mOriginImageFile.getAbsolutePath());
            return;
        }

        // Set only when the original finishes downloading; the thumbnail listener checks it so a
        // thumbnail arriving afterwards does not replace the full image.
        final AtomicBoolean downloaded = new AtomicBoolean(false);
        // 下载原图
        mProgress.setVisibility(View.VISIBLE);
        AsyncHttpUtil.downloadFile(getApplicationContext(), url, mOriginImageFile, new AsyncHttpUtil.ResponseCallback() {

            @Override
            public void onSuccess(int code, String message) {
                mProgress.setVisibility(View.GONE);
                downloaded.set(true);
                showImage(mOriginImageFile.getAbsolutePath());
            }

            @Override
            public void onProgress(int current, int total) {
            }

            @Override
            public void onFailure(int code, String message, Throwable error) {
                mProgress.setVisibility(View.GONE);
                // Only the spinner is hidden and a toast shown, so a thumbnail already on screen
                // stays there.
                ToastUtil.show(R.string.talriria_download_failed, 0);
            }
        });

        // Without a thumbnail URL the image view stays empty, apart from the spinner, until the
        // download ends.
        if (TextUtils.isEmpty(mThumbnailUrl)) {
            return;
        }

        // 下载缩略图
        ImageCacheManager.getInstance().noCacheLoader.get(mThumbnailUrl, new ImageLoader.ImageListener() {

            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                if (downloaded.get()) {
                    Logger.v("TAG", "");
                    return;
                }
                // Volley calls this immediately with a null bitmap when the image is not cached,
                // then again once it is loaded; the null case is ignored.
                final Bitmap bitmap = response.getBitmap();
                if (bitmap == null) {
                    return;
                }
                // A cached thumbnail is delivered synchronously inside get(); its display is
                // posted to the view's queue, and the flag is checked again when it runs in case
                // the original has finished by then.
                if (isImmediate) {
                    mIvImage.post(new Runnable() {

                        @Override
                        public void run() {
                            if (downloaded.get()) {
                            } else {
                                showImage(bitmap);
                            }
                        }
                    });
                } else {
                    showImage(bitmap);
                }

            }

            @Override
            public void onErrorResponse(VolleyError er) {
            }
        });
    }

    private void loadContactImage(long cid) {
        // A drawable returned right away is shown now; otherwise a default by gender is set, and
        // the listener swaps in any non-null decoded photo it later receives.
        BitmapDrawable drawable = ContactManager.getInstance().loadContactPhoto(cid, new ContactPhotoLoader.ContactPhotoListener() {

            @Override
            public void onContactPhotoDecoded(long cid, BitmapDrawable value) {
                if (value != null) {
                    showImage(value.getBitmap());
                }
            }
        });
        if (drawable != null) {
            showImage(drawable.getBitmap());
        } else if (TextUtils.equals("0", mGender)) {
            // 男
            showImage(R.drawable.talriria_default_contact_icon_male_circle);
        } else if (TextUtils.equals("1", mGender)) {
            // 女
            showImage(R.drawable.talriria_default_contact_icon_female_circle);
        } else {
            // Unlike loadImage, a null or unknown gender here gets the neutral icon rather than
            // the male one.
            showImage(R.drawable.talriria_default_contact_icon);
        }
    }

    private void showImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // 解析图片大小
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
        // decoded.
        BitmapFactory.decodeFile(path, options);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenW = dm.widthPixels;
        int screenH = dm.heightPixels;
        double xInSampleSize = options.outWidth / (double)screenW;
        double yInSampleSize = options.outHeight / (double)screenH;
        // 缩放图片
        int inSampleSize = (int)Math.pow(2.0d, (int)(Math.log(Math.min(xInSampleSize, yInSampleSize)) / Math.log(2.0d)));

        // The smaller of the two ratios is rounded down to a power of two. A 4320x7680 image on a
        // 1080x1920 screen gives ratios 4 and 4, log2 of 2, and sample size 4. A 4000x3000 image
        // gives min(3.70, 1.56) = 1.56, whose log2 of 0.64 truncates to 0, giving size 1.
        // BitmapFactory treats any value below 1 as 1.
        options.inSampleSize = inSampleSize;

        options.inJustDecodeBounds = false;

        showImage(BitmapFactory.decodeFile(path, options));
    }

    private void showImage(Bitmap bitmap) {
        mIvImage.setImageBitmap(bitmap);
    }

    private void showImage(int resId) {
        mIvImage.setImageResource(resId);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the key so the default back handling does not run;
            // finishActivity closes the screen with the custom animation instead.
            finishActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    public void onClick(View v) {
        // Clicks on the root layout and on the image both close the screen.
        finishActivity();
    }

    private void finishActivity() {
        finish();
        // Called right after finish() so these animations replace the default exit transition.
        overridePendingTransition(R.anim.talriria_show_avatar_animation_exit, R.anim.talriria_show_avatar_animation_out);
    }
}
