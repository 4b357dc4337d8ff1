/*
 * Loads emoji GIFs from bundled assets, a custom cache directory or a remote download, and keeps
 * them as AnimatedImageSpan objects in the shared ImageCacheManager gifCache. It also turns emoji
 * codes in text into image spans. The single instance from getInstance builds an ordered key list
 * split into pages of 17, and getFacesBmps preloads one page on a lazily started HandlerThread
 * before handing that page's keys to a callback. getExpressionString runs two regex passes, key
 * form then description form, through getExpressionStringSpanByPattern, which looks each match up
 * via getAnimatedImageSpan and falls back to text when no image loads. Keys not found locally can
 * be fetched by DownEmojiTask on the BackgroundExecutor, which writes them into the app cache
 * directory and fills the same gifCache.
 */
package sg.bigo.talriria.iheima.emoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sg.bigo.chunk.Logger;
import sg.bigo.talriria.R;
import sg.bigo.xhalolib.iheima.emoji.span.AnimatedImageSpan;
import sg.bigo.xhalolib.iheima.image.ImageCacheManager;
import sg.bigo.xhalolib.iheima.util.BackgroundExecutor;
import sg.bigo.xhalolib.sdk.module.message.PullDoneListener;
import sg.bigo.talriria.iheima.util.ClipboardUtil;

/**
 * 表情管理类 load assert 目录下表情，并对应位置，并提供获取带SpannerString的获取字符串的方法
 */
public class EmojiManager {

    /**
     * Download URLs are this prefix followed directly by the emoji key, with no package segment;
     * see DownEmojiTask.run.
     */
    public static final String EMOJI_BASE_URL = "http://res.emoji.example/web/res/emoji/";

    /**
     * Subdirectory under the app cache directory that holds downloaded emoji files; it is also
     * passed to CustomEmojiManager.getCachDir for custom packages.
     */
    public static final String EMOJI_DIR = "emoji";

    /**
     * Joins package name and key into gifCache keys such as "emoji/fp23".
     */
    public static final String SEPARETOR = "/";

    public static final String BASE_EMOJI_PACKAGE = "emoji";

    private static final String FACE_LOAD_THREAD_NAME = "load_face";

    private static final String TAG = "EmojiManager";

    /**
     * Every page computation uses this value minus one, so a page holds 17 emoji keys.
     */
    public static final int EMOJIS_COUNT_PER_PAGE_INC_DEL = 18;

    // 表情图标的尺寸
    public static final int FACE_DP = 21;

    /**
     * Set once under the class lock in getInstance; the Context passed to later calls is ignored.
     */
    private static EmojiManager mInstance;

    /**
     * Weak reference to the application context. Every path that needs a Context checks it for
     * null and gives up once it is cleared, by returning null, returning the input, or calling
     * back with null.
     */
    private WeakReference<Context> mContextRef;

    /**
     * Started by the first request for a page that is not yet loaded and reused for all later
     * ones, so page loads run one at a time in post order.
     */
    private HandlerThread mHt;

    private Handler mHtHandler;

    /**
     * Stays 0 until initStringFaceItems has run; getPanelCount uses that 0 as its cue to
     * initialize.
     */
    private int mTotalPanel;

    // 这个boolean list与表情页数对应，表示该页中的表情是否已经载入成功
    private List<Boolean> mGetFacesBmpsBool = new ArrayList<Boolean>();

    /**
     * Ordered keys shown in the panels, filled once by initStringFaceItems; each page is a
     * consecutive 17-key slice of it.
     */
    private List<String> mFaceItems = new ArrayList<String>();

    /**
     * Static list pairing named emojis with string resource ids for their descriptions. loadFaces
     * adds 11, initStringFaceItems adds 7 more, and makePattern searches it.
     */
    private static List<EmojiKeyValuePairForDescription> BIAO_QING_NEW = new ArrayList<EmojiKeyValuePairForDescription>();

    /**
     * The first call also initializes PullDoneListener with the given context; this class relies
     * on it for its patterns and text helpers.
     */
    public static synchronized EmojiManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new EmojiManager(context);
            PullDoneListener.init(context);
        }
        return mInstance;
    }

    /**
     * Keeps only the application context, then registers the initial named emojis.
     */
    private EmojiManager(Context context) {
        mContextRef = new WeakReference<Context>(context.getApplicationContext());
        loadFaces();
    }

    /**
     * Adds the 11 named emojis that have no grid slot; initStringFaceItems appends them after the
     * grid keys in this order.
     */
    private void loadFaces() {
        BIAO_QING_NEW.add(new EmojiKeyValuePairForDescription("bitter", R.string.talriria_emoji_bitter));
        BIAO_QING_NEW.add(new EmojiKeyValuePairForDescription("pouting", R.string.talriria_emoji_pouting));// 嘟嘴
        BIAO_QING_NEW.add(new EmojiKeyValuePairForDescription("awkward", R.string.talriria_emoji_awkward));// 尴尬
        BIAO_QING_NEW.add(new EmojiKeyValuePairForDescription("saliva", R.string.talriria_emoji_saliva));// 流口水
        BIAO_QING_NEW.add(new EmojiKeyValuePairForDescription("hem", R.string.talriria_emoji_hem));
        BIAO_QING_NEW.add(new EmojiKeyValuePairForDescription("laughing", R.string.talriria_emoji_laughing));// 欢笑
        BIAO_QING_NEW.add(new EmojiKeyValuePairForDescription("vomiting", R.string.talriria_emoji_vomiting));// 呕吐
        BIAO_QING_NEW.add(new EmojiKeyValuePairForDescription("wretched", R.string.talriria_emoji_wretched));// 可怜
        BIAO_QING_NEW.add(new EmojiKeyValuePairForDescription("glutton", R.string.talriria_emoji_glutton));// 贪吃
        BIAO_QING_NEW.add(new EmojiKeyValuePairForDescription("kitty", R.string.talriria_emoji_kitty));// 小猫
        BIAO_QING_NEW.add(new EmojiKeyValuePairForDescription("bye", R.string.talriria_emoji_bye));// 再见

    }

    /*
     * 重置各表情页的载入状态
     */
    public void release() {
        // Only the per-page flags are reset. Keys, thread and gifCache stay, so the next
        // getFacesBmps for a page posts a new load that mostly hits the cache.
        if (mGetFacesBmpsBool != null) {
            Collections.fill(mGetFacesBmpsBool, false);
        }
    }

    // <==========表情bmp的获取方法
    public interface IGetFaceBitmapCallBack {
        /**
         * currentIndex echoes the requested page so the callback can tell which page the keys
         * belong to.
         */
        void getFaceBitmapCallBack(List<String> bitmap, int currentIndex);
    }

    /**
     * 初始化表情 key 列表及表情页数
     */
    private synchronized void initStringFaceItems() {
        // Runs once while the list is empty; the method lock keeps two threads from building it
        // twice.
        if (mFaceItems.size() <= 0) {
            List<String> excludes = new ArrayList<String>();
            // Walks a 9 by 6 grid of codes "fp" + row + column. The break at row 8, column 1 stops
            // the last row after two entries, so 8×6 + 2 = 50 slots are produced.
            for (int i = 0; i < 9; i++) {
                for (int j = 0; j < 6; j++) {
                    // Seven slots (fp35, fp52, fp65, fp73, fp74, fp75 and fp80) are replaced by
                    // named keys. Each is recorded in excludes so the later pass over
                    // BIAO_QING_NEW does not add it a second time.
                    if (i == 3 && j == 5) {
                        excludes.add("sigh");
                        BIAO_QING_NEW.add(new EmojiKeyValuePairForDescription("sigh",
                                R.string.talriria_emoji_sigh));// 哀叹
                        mFaceItems.add("sigh");
                    } else if (i == 5 && j == 2) {
                        excludes.add("crazy");
                        BIAO_QING_NEW.add(new EmojiKeyValuePairForDescription("crazy",
                                R.string.talriria_emoji_crazy));// 抓狂
                        mFaceItems.add("crazy");
                    } else if (i == 6 && j == 5) {
                        excludes.add("cake");
                        BIAO_QING_NEW.add(new EmojiKeyValuePairForDescription("cake",
                                R.string.talriria_emoji_cake));// 蛋糕
                        mFaceItems.add("cake");
                    } else if (i == 7 && j == 3) {
                        excludes.add("tease");
                        BIAO_QING_NEW.add(new EmojiKeyValuePairForDescription("tease",
                                R.string.talriria_emoji_tease));// 调皮
                        mFaceItems.add("tease");
                    } else if (i == 7 && j == 4) {
                        excludes.add("happy");
                        BIAO_QING_NEW.add(new EmojiKeyValuePairForDescription("happy",
                                R.string.talriria_emoji_happy));// 耶
                        mFaceItems.add("happy");
                    } else if (i == 7 && j == 5) {
                        excludes.add("shocked");
                        BIAO_QING_NEW.add(new EmojiKeyValuePairForDescription("shocked",
                                R.string.talriria_emoji_shocked));// 震惊
                        mFaceItems.add("shocked");
                    } else if (i == 8 && j == 0) {
                        excludes.add("meng");
                        BIAO_QING_NEW.add(new EmojiKeyValuePairForDescription("meng",
                                R.string.talriria_emoji_meng));// 萌
                        mFaceItems.add("meng");
                    } else {
                        mFaceItems.add("fp" + i + j);
                    }
                    if ((i == 8) && (j == 1)) {
                        break;// 81 之后的不要
                    }
                }
            }
            // Appends the named emojis from loadFaces after the grid, giving 50 + 11 = 61 keys in
            // total.
            for (EmojiKeyValuePairForDescription element : BIAO_QING_NEW) {
                if (!excludes.contains(element.key)) {
                    mFaceItems.add(element.key);
                }
            }
            // Ceiling division by 17: 61 / 17 = 3 with remainder 10, so 4 pages.
            mTotalPanel = mFaceItems.size() / (EMOJIS_COUNT_PER_PAGE_INC_DEL - 1)
                    + ((mFaceItems.size() % (EMOJIS_COUNT_PER_PAGE_INC_DEL - 1) == 0) ? 0 : 1);
            // The flag list only grows, one false per new page, so flags set earlier keep their
            // meaning.
            if (mGetFacesBmpsBool.size() < mTotalPanel) {
                for (int size = mGetFacesBmpsBool.size(); size < mTotalPanel; size++) {
                    mGetFacesBmpsBool.add(false);
                }
            }
        }
    }

    /**
     * 获取表情页的表情图片
     */
    public void getFacesBmps(final IGetFaceBitmapCallBack callBack, final int currentIndex) {
        // Calls back at once on the caller's thread when the page is already flagged as loaded;
        // otherwise it loads the page's GIFs on the handler thread and calls back there. A null
        // callback or an out-of-range index produces no call at all.
        initStringFaceItems();
        if (callBack != null) {
            if ((currentIndex < 0) || (currentIndex >= mTotalPanel)) {
                return;
            }
            if (!mGetFacesBmpsBool.get(currentIndex)) {
                if (mHt == null) {
                    mHt = new HandlerThread(FACE_LOAD_THREAD_NAME);

                    mHt.start();
                }

                if (mHtHandler == null) {
                    mHtHandler = new Handler(mHt.getLooper());
                }

                mHtHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again on the handler thread because several posts for the same
                        // page can queue up before the first one sets the flag.
                        if (!mGetFacesBmpsBool.get(currentIndex)) {
                            // 被点击到的时候才来向当前panel加载数据
                            int i = currentIndex * (EMOJIS_COUNT_PER_PAGE_INC_DEL - 1);
                            // 表情的最后一个panel，他的item个数可能不足一页
                            int end_i = (currentIndex == (mTotalPanel - 1)) ? mFaceItems.size()
                                    : (currentIndex * (EMOJIS_COUNT_PER_PAGE_INC_DEL - 1))
                                            + (EMOJIS_COUNT_PER_PAGE_INC_DEL - 1);
                            // Each key is loaded from assets into the gifCache as "emoji/<key>"
                            // and the returned span is dropped; only warming the cache matters.
                            // For example, page 1 covers indexes 17 to 33 and the last page, 3,
                            // covers 51 to 60.
                            for (; i < end_i; i++) {
                                getAnimatedImageSpan(BASE_EMOJI_PACKAGE
                                        + SEPARETOR + mFaceItems.get(i));
                            }
                            // Set after every key of the page was attempted, even if some failed
                            // to load, so failed keys are not retried until release.
                            mGetFacesBmpsBool.set(currentIndex, true);
                        }
                        callBack.getFaceBitmapCallBack(
                                getPanelIndexItems(currentIndex),
                                currentIndex);
                    }
                });
            } else {
                callBack.getFaceBitmapCallBack(
                        getPanelIndexItems(currentIndex),
                        currentIndex);
            }
        }
    }

    /**
     * 提供给外界获取表情列表
     */
    List<String> getPanelIndexItems(int position) {
        // Returns a subList view backed by mFaceItems, not a copy. For example, page 2 gives
        // indexes 34 to 50, and the last page runs to the end of the list.
        if (position < (mTotalPanel - 1)) {
            return mFaceItems.subList(position * (EMOJIS_COUNT_PER_PAGE_INC_DEL - 1),
                    (position + 1) * (EMOJIS_COUNT_PER_PAGE_INC_DEL - 1));
        } else {
            return mFaceItems.subList(position * (EMOJIS_COUNT_PER_PAGE_INC_DEL - 1),
                    (mFaceItems.size()));
        }
    }

    /**
     * 获取表情总页数量
     */
    public int getPanelCount() {
        if (mTotalPanel == 0) {
            initStringFaceItems();
        }
        return mTotalPanel;
    }

    // ==========>

    // <======为外界提供AnimatedImageSpan接口
    public synchronized Drawable cloneFirstDrawableByKey(String packageName, String key) {
        // Uses the same "package/key" cache key format as getAnimatedImageSpan.
        String cacheKey = packageName + SEPARETOR + key;
        AnimatedImageSpan aiSpan = getAnimatedImageSpan(cacheKey);
        if (aiSpan != null) {
            Drawable drawable = aiSpan.getFirstDrawable();
            // Builds a new Drawable from the constant state so the caller gets its own instance
            // instead of the one held by the cached span; a drawable without constant state yields
            // null.
            if (drawable != null && drawable.getConstantState() != null) {
                return aiSpan.getFirstDrawable().getConstantState().newDrawable();
            }
        }
        return null;
    }

    /**
     * 获取符合规则的的AnimatedImageSpan副本
     */
    public AnimatedImageSpan cloneAnimatedImageSpanByKey(String packageName,
            String key, OnEmojiDownLoadCallBack callBack) {
        String cacheKey = packageName + SEPARETOR + key;
        AnimatedImageSpan aiSpan = getAnimatedImageSpan(cacheKey);
        if (aiSpan != null) {
            try {
                // Returns a clone so callers attach their own copy to text rather than the cached
                // span object.
                return (AnimatedImageSpan) aiSpan.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
        // Reached when the key is neither cached nor loadable, or cloning failed. The method then
        // returns null, and any result arrives later through callBack.
        Context context = mContextRef.get();
        if (context == null) {
            if (callBack != null) {
                callBack.onEmojiDownLoaded(null);
            }
            return null;
        }
        // The download runs on the BackgroundExecutor, so callBack is invoked on that thread, not
        // the caller's.
        BackgroundExecutor.getInstance().execute(new DownEmojiTask(packageName, key, callBack));
        return null;
    }

    public interface OnEmojiDownLoadCallBack {
        /**
         * 下载表情后回调callback，失败时可能为 null
         */
        void onEmojiDownLoaded(AnimatedImageSpan spanImg);
    }

    /**
     * Downloads one emoji by key into the app cache directory and loads it into the gifCache under
     * "package/key". It then reports a clone, or null, to the callback.
     */
    class DownEmojiTask implements Runnable {
        private String mPackageName;

        private String mKey;

        private OnEmojiDownLoadCallBack mCallBack;

        /**
         * run checks only for this value; DOWNFILE_EXISTS and DOWNFILE_SUCCESS both mean the file
         * is available.
         */
        private static final int DOWNFILE_FAIL = -1;// 下载失败

        private static final int DOWNFILE_SUCCESS = 0;// 下载成功

        private static final int DOWNFILE_EXISTS = 1;// 文件已经存在

        public DownEmojiTask(String packageName, String key, OnEmojiDownLoadCallBack callBack) {
            this.mPackageName = packageName;
            this.mKey = key;
            this.mCallBack = callBack;
        }

        @Override
        public void run() {
            Context context = mContextRef.get();
            if (context == null) {
                if (mCallBack != null) {
                    mCallBack.onEmojiDownLoaded(null);
                }
                return;
            }
            // The key alone names both the URL and the cached file; the package name only shapes
            // the gifCache key.
            int downState = downFile(EmojiManager.EMOJI_BASE_URL + mKey, mKey);
            if (downState != DOWNFILE_FAIL) {
                File cacheDir = getCachDir();
                if (cacheDir != null) {
                    if (cacheDir.exists()) {
                        try {
                            File file = getEmojiFile(cacheDir, mKey);
                            FileInputStream stream = new FileInputStream(file);
                            AnimatedImageSpan aiSpan = new AnimatedImageSpan(context, stream);
                            ImageCacheManager.getInstance().gifCache.put(mPackageName
                                    + SEPARETOR + mKey, aiSpan);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // Reads back through getAnimatedImageSpan rather than reusing the span built above, so
            // even after a failed download the callback gets an entry if the cache already holds
            // one.
            if (mCallBack != null) {
                AnimatedImageSpan aiSpan = getAnimatedImageSpan(mPackageName + SEPARETOR + mKey);
                AnimatedImageSpan result = null;
                if (aiSpan != null) {
                    try {
                        result = (AnimatedImageSpan) aiSpan.clone();
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                    }
                }
                mCallBack.onEmojiDownLoaded(result);
            }
        }

        /**
         * Returns DOWNFILE_EXISTS without any network access when the target already exists, which
         * is why copyFile deletes partial targets. The download goes first to a temporary file,
         * which is removed after the copy.
         */
        private int downFile(String urlPath, String cacheName) {
            if (TextUtils.isEmpty(urlPath) || TextUtils.isEmpty(cacheName)) {
                return DOWNFILE_FAIL;
            }
            File cacheDir = getCachDir();
            if (cacheDir != null && cacheDir.exists()) {
                File file = getEmojiFile(cacheDir, cacheName);
                if (file == null) {
                    return DOWNFILE_FAIL;
                }
                if (file.exists()) {
                    return DOWNFILE_EXISTS;// 表情已经存在不重复下载
                }
                InputStream input = getInputStreamFormUrl(urlPath);
                File dataFile = writeToDirfromInput(cacheDir, input);
                if (dataFile == null) {
                    return DOWNFILE_FAIL;
                }
                boolean copied = copyFile(dataFile, file);
                dataFile.delete();
                if (copied) {
                    return DOWNFILE_SUCCESS;
                }
            }
            return DOWNFILE_FAIL;
        }

        /**
         * Creates the directory when it is missing; callers still test exists() afterwards, since
         * the mkdir result is not checked.
         */
        private File getCachDir() {
            Context context = mContextRef.get();
            if (context == null) {
                return null;
            }
            File cacheDir = new File(context.getCacheDir(), EMOJI_DIR);
            if (!cacheDir.exists()) {
                cacheDir.mkdir();
            }
            return cacheDir;
        }

        /**
         * Resolves both paths canonically and accepts the file only if it lies inside cacheDir;
         * for example, a name "../x" resolves outside and yields null.
         */
        private File getEmojiFile(File cacheDir, String cacheName) {
            if (cacheDir == null || !cacheDir.exists()) {
                return null;
            }
            File file = new File(cacheDir, cacheName);
            try {
                String basePath = cacheDir.getCanonicalPath() + File.separator;
                if (!file.getCanonicalPath().startsWith(basePath)) {
                    return null;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            return file;
        }

        private boolean copyFile(File srcFile, File targetFile) {
            if (srcFile == null || targetFile == null) {
                return false;
            }
            // An empty source is refused, so an empty download never becomes a cached emoji.
            if (srcFile.length() <= 0) {
                return false;
            }
            FileInputStream fis = null;
            FileOutputStream fos = null;
            boolean copied = false;
            try {
                fis = new FileInputStream(srcFile);
                if (!targetFile.exists()) {
                    targetFile.createNewFile();
                }
                fos = new FileOutputStream(targetFile);
                byte[] bytes = new byte[4 * 1024];
                int len;
                while ((len = fis.read(bytes)) != -1) {
                    for (int i = 0; i < len; i++) {
                        fos.write(bytes[i]);
                    }
                }
                copied = true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Removing a partly written target matters because downFile treats any existing target
            // as already downloaded.
            if (!copied) {
                targetFile.delete();
            }
            return copied;
        }

        /**
         * 把 inputStream 写入缓存目录下的临时文件并返回该文件
         */
        private File writeToDirfromInput(File cacheDir, InputStream input) {
            if (cacheDir == null || !cacheDir.exists()) {
                return null;
            }
            if (input == null) {
                return null;
            }
            // The temporary file is named after the current time in milliseconds, with no
            // extension; downFile deletes it after copying.
            String fileStr = String.valueOf(System.currentTimeMillis());
            File file = new File(cacheDir, fileStr);
            try {
                file.createNewFile();
            } catch (IOException e1) {
                e1.printStackTrace();
                return null;
            }
            OutputStream output = null;
            boolean written = false;
            try {
                output = new FileOutputStream(file);
                byte[] buffer = new byte[4 * 1024];
                int len;
                while ((len = input.read(buffer)) != -1) {
                    for (int i = 0; i < len; i++) {
                        output.write(buffer[i]);
                    }
                }
                written = true;

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The input stream is closed here whatever happens, so the caller holds no open
                // stream after this call.
                try {
                    if (output != null) {
                        output.close();
                    }
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (!written) {
                file.delete();
                return null;
            }
            return file;
        }

        /**
         * Returns null on a malformed URL or any I/O failure, including error responses that make
         * getInputStream throw. writeToDirfromInput then returns null and downFile reports
         * failure.
         */
        private InputStream getInputStreamFormUrl(String url) {
            URL mUrl = null;
            InputStream input = null;
            try {
                mUrl = new URL(url);
                HttpURLConnection urlcon = (HttpURLConnection) mUrl.openConnection();
                input = urlcon.getInputStream();
            } catch (MalformedURLException e1) {
                e1.printStackTrace();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            return input;
        }
    }

    /**
     * Counts matches of each pattern separately and adds the two counts; null or empty text gives
     * 0.
     */
    public static int getFaceBmpCount(String sCtxt) {
        if (TextUtils.isEmpty(sCtxt)) {
            return 0;
        }
        int count = 0;
        Matcher matcher = PullDoneListener.KEY_PATTERN.matcher(sCtxt);
        while (matcher.find()) {
            count++;
        }
        matcher = PullDoneListener.DESCRIPTION_PATTERN.matcher(sCtxt);
        while (matcher.find()) {
            count++;
        }
        return count;
    }

    /**
     * 把表情的key转换成 /[key|描述] 的形式
     */
    public String makePattern(String base) {
        // Text that already contains a key-pattern match is returned unchanged. Otherwise an exact
        // key match in BIAO_QING_NEW becomes "/[key|description]", e.g. "bye" becomes "/[bye|"
        // plus the resolved talriria_emoji_bye string plus "]". Unknown keys, or a cleared
        // context, return the input as is.
        Matcher matcher = PullDoneListener.KEY_PATTERN.matcher(base);
        if (!matcher.find()) {
            for (EmojiKeyValuePairForDescription element : BIAO_QING_NEW) {
                Context c = mContextRef.get();
                if (c == null) {
                    return base;
                }

                if (element.key.equals(base)) {
                    base = "/[" + base + "|" + sg.bigo.xhalolib.AppStrings.getString(c, element.value) + "]";

                    break;
                }
            }
        }
        return base;

    }

    public static String getExpressionTextString(Context context, String sCtxt) {
        return PullDoneListener.getExpressionText(context, sCtxt);
    }

    public static String trimExpressionTextString(String sCtxt) {
        return PullDoneListener.trimExpressionText(sCtxt);
    }

    private static String getEmojiText(Context context, String packageName) {
        return PullDoneListener.getEmojiText(context, packageName);
    }

    /**
     * 把文本中的表情替换成表情图片
     */
    public SpannableString getExpressionString(String originalStr, boolean isSimpleBigEmoji) {
        return getExpressionString(originalStr, isSimpleBigEmoji, false);
    }

    /**
     * 把文本中的表情替换成表情图片
     * 
     * @param isCutOff 是否在 5 个表情后截断
     */
    public SpannableString getExpressionString(String originalStr, boolean isSimpleBigEmoji, boolean isCutOff) {
        String str = originalStr;
        // A null string is treated as empty, so while the context lives the result is an empty
        // SpannableString, not null.
        if (str == null) {
            str = "";
        }

        return getExpressionString(new SpannableString(str), isSimpleBigEmoji, isCutOff);
    }

    /**
     * 把文本中的表情替换成表情图片
     */
    public SpannableString getExpressionString(SpannableString spannableString, boolean isSimpleBigEmoji) {
        return getExpressionString(spannableString, isSimpleBigEmoji, false);
    }

    /**
     * 把文本中的表情替换成表情图片
     * 
     * @param isCutOff 是否在 5 个表情后截断
     */
    public SpannableString getExpressionString(SpannableString spannableString, boolean isSimpleBigEmoji,
            boolean isCutOff) {
        // The description pass runs on the output of the key pass, and each pass counts toward the
        // cut-off separately. If the first pass returns null because the context is gone, the
        // second also returns null.
        SpannableString spContent = getExpressionStringSpanByPattern(PullDoneListener.KEY_PATTERN, spannableString,
                isSimpleBigEmoji, isCutOff);
        spContent = getExpressionStringSpanByPattern(PullDoneListener.DESCRIPTION_PATTERN, spContent, isSimpleBigEmoji,
                isCutOff);
        return spContent;
    }

    /**
     * 按给定的规则把文本中的表情替换成表情图片
     * 
     * @param isCutOff 是否在 5 个表情后截断
     */
    private synchronized SpannableString getExpressionStringSpanByPattern(Pattern pattern,
            SpannableString spannableString, boolean isSimpleBigEmoji, boolean isCutOff) {
        // Copies the text into a new builder segment by segment: the plain text between matches,
        // then for each match either replacement text or the original slice carrying an image
        // span. Spans are set on the passed-in spannableString itself and copied into the builder
        // through subSequence.
        Context ctx = mContextRef.get();
        if (ctx == null || spannableString == null) {
            return null;
        }
        String str = spannableString.toString();
        SpannableStringBuilder sb = new SpannableStringBuilder();
        int lastEnd = 0, count = 0, end = 0;
        if (!TextUtils.isEmpty(str)) {
            Matcher m = pattern.matcher(str);
            while (m.find()) {
                String group = m.group();
                int start = m.start();
                end = start + group.length();
                if (pattern == PullDoneListener.DESCRIPTION_PATTERN) {
                    // In the description form the key sits between the two-character prefix and
                    // the "|", e.g. "/[fp23|得意]" gives "fp23".
                    String text = group.substring(2, group.indexOf("|"));
                    group = text;
                }

                sb.append(spannableString.subSequence(lastEnd, start));
                // These seven codes are exactly the grid slots that initStringFaceItems replaced
                // with named keys. They get text from getEmojiText instead of an image and do not
                // count toward the cut-off.
                if (group.equals("fp35") || group.equals("fp52") || group.equals("fp65")
                        || group.equals("fp73") || group.equals("fp74") || group.equals("fp75")
                        || group.equals("fp80")) {
                    sb.append(getEmojiText(ctx, group));
                } else {
                    boolean isAnimateEmojiExist = getAnimatedImageSpan(BASE_EMOJI_PACKAGE + SEPARETOR + group) != null;
                    if (!isAnimateEmojiExist) {
                        String whole = m.group();// 现在的表情id都形如：/[fp23|得意]
                        // When no image loads, the match is shown as its description in brackets,
                        // e.g. "/[fp23|得意]" becomes "[得意]"; this does not count toward the cut-off
                        // either.
                        sb.append("[" + whole.substring(whole.lastIndexOf("|") + 1, whole.length() - 1)
                                + "]");
                    } else {
                        if (isSimpleBigEmoji) {
                            if (mContextRef.get() != null) {
                                // The static flag makes the class-loaded check log only once per
                                // process.
                                if (!sClassLoadedChecked) {
                                    sClassLoadedChecked = true;
                                    Logger.e(TAG, "EmojiHelper is loaded:" + classLoaded("EmojiHelper"));
                                }
                                Bitmap bitmap = EmojiHelper.getFirstBigBitmapByKey(mContextRef.get(),
                                        BASE_EMOJI_PACKAGE, group);
                                Drawable drawable = new BitmapDrawable(mContextRef.get().getResources(), bitmap);
                                // The bitmap is drawn as a square of FACE_DP dp, e.g. 21 × 3.0
                                // density = 63 pixels per side.
                                drawable.setBounds(0, 0, (int) (FACE_DP * ClipboardUtil
                                        .getDensity(ctx)), (int) (FACE_DP * ClipboardUtil
                                                .getDensity(ctx)));
                                spannableString.setSpan(
                                        new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), start, end,
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        } else {
                            // Each occurrence gets its own clone of the cached span, so the cached
                            // object itself is never attached to the text.
                            AnimatedImageSpan spanImg = cloneAnimatedImageSpanByKey(
                                    BASE_EMOJI_PACKAGE, group, null);
                            if (spanImg != null) {
                                spannableString.setSpan(spanImg, start, end,
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }

                        sb.append(spannableString.subSequence(start, end));
                        count++;
                    }
                }
                // count rises only for image emojis; after the fifth one the loop stops and the
                // rest of the text is dropped.
                if (isCutOff && (count >= 5)) {// 首先只考虑截断，不考虑处理内容本身
                    break;
                }
                lastEnd = end;
            }
            // 截断后若还有剩余内容则加...
            if (isCutOff && (count >= 5)) {
                // "..." is added only when text remains after the fifth image emoji; a string that
                // ends right at that emoji gets no ellipsis.
                if (end < spannableString.length()) {
                    sb.append("...");
                }
                spannableString = new SpannableString(sb);
                return spannableString;
            }
            // end is the end of the last match, or 0 when nothing matched, in which case the whole
            // text is copied.
            sb.append(spannableString.subSequence(end, spannableString.length()));
        }
        return new SpannableString(sb);
    }

    public interface OnGetSpannableStringListener {
        void onGetSpannableString(SpannableString spString);
    }

    /**
     * Calls the protected ClassLoader.findLoadedClass through reflection on the application
     * context's class loader. It returns "true" or "false", or "not sure" when reflection fails,
     * and never loads the class itself.
     */
    private String classLoaded(String className) {
        try {
            Method method = ClassLoader.class.getDeclaredMethod(
                    "findLoadedClass", new Class[] {
                            String.class
                    });
            // 执行setAccessible方法设置私有方法可访问
            if (!method.isAccessible()) {
                method.setAccessible(true);
            }
            Object object = method.invoke(mContextRef.get()
                    .getClassLoader(), className);

            if (object != null) {
                return "true";
            }
        } catch (Exception ex) {
            Logger.e(TAG, "check if class loaded exception:"
                    + ex.getMessage());
            return "not sure";
        }
        return "false";

    }

    /**
     * 取得切掉最后一个表情的表情字符串
     */
    public static String getEmojiCuttingString(String cuttingStr) {
        // Cuts off a trailing partial emoji and marks the cut with "...". An "fp" after the last
        // "]" within the last 4 characters (7 when the text already ends with "...") is cut first;
        // failing that, an unclosed "/[" after the last "]" is cut; otherwise "..." is appended
        // unless already present. For example, "abcfp1" becomes "abc...", "ab/[fp23|x" becomes
        // "ab..." and "hello" becomes "hello...". Null input returns null.
        String cutting = cuttingStr;
        if (cuttingStr != null) {
            int lastIndex = cuttingStr.lastIndexOf("fp");
            int lenth = 4;
            if (cuttingStr.endsWith("...")) {
                lenth = 7;
            }
            int lastIndex2 = cuttingStr.lastIndexOf("/[");
            int lastIndex3 = cuttingStr.lastIndexOf("]");
            if ((lastIndex > lastIndex3) && (lastIndex > (cuttingStr.length() - lenth))) {
                cutting = cuttingStr.substring(0, lastIndex) + "...";
            } else if (lastIndex2 > lastIndex3) {
                cutting = cuttingStr.substring(0, lastIndex2) + "...";
            } else if (lenth == 4) {
                cutting = cuttingStr + "...";
            }
        }
        return cutting;
    }

    /**
     * value holds a string resource id, which makePattern resolves through AppStrings.getString.
     */
    public static final class EmojiKeyValuePairForDescription {
        public String key;

        public int value;

        public EmojiKeyValuePairForDescription(String key, int value) {
            this.key = key;
            this.value = value;
        }
    }

    /**
     * Set by the first render of a simple big emoji so that classLoaded is logged only once.
     */
    private static boolean sClassLoadedChecked = false;

    /**
     * Checks the memory cache first. On a miss, the package is the text before the first
     * separator: "emoji" loads the asset "emoji/<key>.gif", and any other package loads "<custom
     * cache dir>/<package>/<key>.gif", returning null when that file is absent. Every successful
     * load is stored in the shared gifCache for later lookups and clones, and I/O errors give
     * null.
     */
    private AnimatedImageSpan getAnimatedImageSpan(String cacheKey) {
        ImageCacheManager imageCache = ImageCacheManager.getInstance();
        AnimatedImageSpan spanImg = imageCache.gifCache.get(cacheKey);
        if (spanImg != null) {
            return spanImg;

        }
        Logger.v("TAG", "");
        Context context = mContextRef.get();
        if (context == null) {
            return null;
        }

        if (TextUtils.isEmpty(cacheKey)) {
            return null;
        }
        String packageName = null;
        try {
            packageName = cacheKey.substring(0, cacheKey
                    .indexOf(File.separator));
            Logger.v("TAG", "");
            if (BASE_EMOJI_PACKAGE.equals(packageName)) {
                InputStream stream = context.getAssets()
                        .open(cacheKey + ".gif");
                spanImg = new AnimatedImageSpan(context, stream);
                imageCache.gifCache.put(cacheKey, spanImg);
            } else {
                String dir = CustomEmojiManager.getCachDir(EMOJI_DIR, context).getPath();
                dir = dir + File.separator + cacheKey + ".gif";
                File file = new File(dir);
                if (file.exists()) {
                    InputStream open = new FileInputStream(file);
                    spanImg = new AnimatedImageSpan(context, open);
                    imageCache.gifCache.put(cacheKey, spanImg);
                } else {
                    return null;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return spanImg;
    }
}
