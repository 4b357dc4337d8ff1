/*
 * Manages custom emoji packs. It parses pack descriptions from a bundled JSON asset and builds
 * lookups from pack key to item names and from item name to description. It lays the packs out on
 * one shared pager of eight-emoji panels, and it downloads and unzips pack archives into the app
 * cache on a background executor, reporting progress and results to listeners on the main thread.
 * init must run before anything that needs the context, preferences or main handler.
 * getTotalEmojiPanelCount fills the panel-index maps that translatePos, getFirstPanelIndexFromKey
 * and getEmojiKeyFromPagerIndex read.
 */
package sg.bigo.talriria.iheima.emoji;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.yy.hiidostatis.defs.obj.Property;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.chunk.Logger;
import sg.bigo.talriria.iheima.hiido.HiidoController;
import sg.bigo.xhalolib.iheima.emoji.span.AnimatedImageSpan;
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.iheima.util.BackgroundExecutor;
import sg.bigo.xhalolib.iheima.util.NetworkUtils;
import sg.bigo.xhalolib.sdk.util.Timeouts;

public class CustomEmojiManager {
	private static final String TAG = CustomEmojiManager.class.getSimpleName();
	/**
	 * Panel size used by every panel calculation. A pack needs ceil(items / 8) panels, so 10 items
	 * take 2 panels and 16 items take 2.
	 */
	public static final int PER_PANEL_EMOJI_COUNT = 8;
	public static final int COLUNM_NUM = 4;
	private static final String PREFERENCE_CUSTOM_EMOJI = "custom_emoji";
	private static final String PREFERENCE_CUSTOM_EMOJI_ETAG = "preference_emoji_etag";
	private static final String SHARE_KEY_IS_OPENED = "custom_emoji_is_opened";
	public static final String CHICKEN_PACKAG = "chicken_emoji";
	private static final String CUSTOM_EMOJI_ASSET_FILE_NAME = "custom_emoji/chicken_emoji.txt";
	/**
	 * mStatus is written only inside runnables posted to mMainHandler: INITED after the asset is
	 * parsed, LOADED or LOAD_FAIL after a zip download.
	 */
	public static final int STATUS_DEFAULT = 0;
	public static final int STATUS_LOADING = 1;
	public static final int STATUS_LOADED = 2;
	public static final int STATUS_LOAD_FAIL = 3;
	public static final int STATUS_INITED = 4;
	private int mStatus = STATUS_DEFAULT;
	private static final String STAT_EVENT_ID_EMOJI_ZIP = "DownloadEmojiZipFail";
	private static CustomEmojiManager manager;
	/**
	 * Ends with a separator, so new File(cacheDir, EMOJI_DIR) names the "emoji" folder inside the
	 * cache directory. Each pack's zip and unzipped files live there.
	 */
	public static final String EMOJI_DIR = "emoji" + File.separator;
	// 存放表情包名字和数量
	private HashMap<String, Integer> mPackageNumMap;
	/**
	 * Panels per pack, in mCustomEmojiPacks order. It is rebuilt on every getTotalEmojiPanelCount
	 * call and is null before the first one.
	 */
	private ArrayList<Integer> mPackagePanelCount;
	/**
	 * Pack key to item names in JSON order. getPackageItemsByName slices this list into panels.
	 */
	private HashMap<String, ArrayList<String>> mPackageItemsMap;
	/**
	 * Item name to its "cn" description. Names share one namespace across all packs, so a later
	 * pack overwrites an earlier pack's duplicate name.
	 */
	public HashMap<String, String> mEmojiKeyValues;
	private Context mContext;
	/**
	 * The main handler is created in init. The decode and preview handlers are created lazily,
	 * each on its own HandlerThread.
	 */
	private Handler mMainHandler, mDecodeBitmapHandler, mPreviewHandler;
	// 表情包这一块的有关内容
	private ArrayList<CustomEmoji> mCustomEmojiPacks;
	/**
	 * Pack key to the global pager index of that pack's first panel.
	 */
	private HashMap<String, Integer> mKeyToFirstPanelIndexMap;
	/**
	 * Global pager index to the key of the pack that owns the panel. There is one entry per panel.
	 */
	private HashMap<Integer, String> mPanelNumToEmojiKeyMap;
	private SharedPreferences mSharedPreferences = null;
	/**
	 * True while a zip download for that key is in flight. The flag is absent or false otherwise.
	 */
	private HashMap<String, Boolean> mPackageZipState;
	/**
	 * A set, so registering the same listener twice still notifies it once.
	 */
	private HashSet<OnInitCustomEmojiFinishCallBack> mInitCustomEmojiFinishedCallBack;
	private OnDownloadUpdateCallback mOnDownloadUpdateCallback = null;
	/**
	 * One-shot listeners. They are told once about a finished download, then the list is set to
	 * null.
	 */
	private List<OnInitCustomEmojiFinishCallBack> mPendingEmojiFileDownloadFinisheds;

	/**
	 * Creates empty collections so the getters never see null. Context, handlers and preferences
	 * stay null until init runs.
	 */
	private CustomEmojiManager() {
		mEmojiKeyValues = new HashMap<String, String>();
		mPackageNumMap = new HashMap<String, Integer>();
		mPackageItemsMap = new HashMap<String, ArrayList<String>>();
		mCustomEmojiPacks = new ArrayList<CustomEmojiManager.CustomEmoji>();
		mKeyToFirstPanelIndexMap = new HashMap<String, Integer>();
		mPanelNumToEmojiKeyMap = new HashMap<Integer, String>();
		mPackageZipState = new HashMap<String, Boolean>();

		mInitCustomEmojiFinishedCallBack = new HashSet<CustomEmojiManager.OnInitCustomEmojiFinishCallBack>();
		mPendingEmojiFileDownloadFinisheds = new ArrayList<CustomEmojiManager.OnInitCustomEmojiFinishCallBack>();
	}

	/**
	 * Creates the single instance on the first call and returns that same object afterwards. There
	 * is no lock around the null check.
	 */
	public static CustomEmojiManager getInstance() {
		if (null == manager) {
			manager = new CustomEmojiManager();
		}
		return manager;
	}

	/**
	 * Keeps the application context, which outlives any activity passed in, so the singleton does
	 * not pin an activity. The preferences and main handler set here are required by later calls.
	 */
	public void init(Context context) {
		this.mContext = context.getApplicationContext();
		this.mMainHandler = new Handler(Looper.getMainLooper());
		this.mSharedPreferences = this.mContext.getSharedPreferences(
				PREFERENCE_CUSTOM_EMOJI, Context.MODE_PRIVATE);
		Logger.v("TAG", "");
	}
	
	/**
	 * Returns false until setOpenedTab has been called. Needs init first, because
	 * mSharedPreferences is null before that.
	 */
	public boolean isOpenedTab() {
		return this.mSharedPreferences.getBoolean(SHARE_KEY_IS_OPENED, false);
	}
	
	/**
	 * commit writes synchronously and returns whether the write succeeded.
	 */
	public boolean setOpenedTab() {
		return this.mSharedPreferences.edit().putBoolean(SHARE_KEY_IS_OPENED, true).commit();
	}

	/**
	 * For each pack that has items, records the item names in order and maps each name to its
	 * Chinese description. A pack with null or empty items gets no entry in mPackageNumMap or
	 * mPackageItemsMap. For example, pack "a" with 10 items yields mPackageNumMap a=10.
	 */
	private void initResourceV2() {
		if (null == mCustomEmojiPacks || mCustomEmojiPacks.isEmpty())
			return;
		Logger.v("TAG", "");
		for (CustomEmoji pack : mCustomEmojiPacks) {
			ArrayList<CustomEmojiItem> items = pack.getItems();
			if (null == items || items.isEmpty())
				continue;
			int s = items.size();
			ArrayList<String> pakcagItems = new ArrayList<String>();
			for (int i = 0; i < s; ++i) {
				pakcagItems.add(items.get(i).getName());
				mEmojiKeyValues.put(items.get(i).getName(), items.get(i)
						.getDescription());
			}
			mPackageNumMap.put(pack.getPackKey(), pakcagItems.size());
			mPackageItemsMap.put(pack.getPackKey(), pakcagItems);
		}
	}

	public int getStatus() {
		return this.mStatus;
	}

	/**
	 * 表情包有多少页
	 * 
	 * @param packges
	 * @return
	 */
	public int getPanelCountByPackageName(String packges) {
		// Ceiling division: 10 items gives 10/8+1 = 2 panels, and 16 items gives exactly 2. The
		// key must exist in mPackageNumMap, because unboxing a missing entry throws
		// NullPointerException.
		int count = mPackageNumMap.get(packges);
		int size = ((0 == count % PER_PANEL_EMOJI_COUNT) ? (count / PER_PANEL_EMOJI_COUNT)
				: (count / PER_PANEL_EMOJI_COUNT) + 1);
		return size;
	}

	/**
	 * 传入一个表情包名和相对于该表情包的位置(从0开始算起)
	 * 
	 * @param packageName
	 *            包名
	 * @param index
	 *            位置
	 */
	public List<String> getPackageItemsByName(String packageName, int index) {
		// The built-in "emoji" pack is served by EmojiManager, and the index is passed through
		// without translation.
		if ("emoji".equals(packageName)) {
			// 默认表情
			return EmojiManager.getInstance(mContext).getPanelIndexItems(index);
		}
		ArrayList<String> items = mPackageItemsMap.get(packageName);
		// Converts the global pager index to a panel index inside this pack. Until
		// getTotalEmojiPanelCount has run, the index is used unchanged.
		index = translatePos(packageName, index);
		int s = index * PER_PANEL_EMOJI_COUNT;
		// Example: the pack starts at panel 3 and has 10 items, and index 4 is requested. Relative
		// panel 1 gives s=8 and e=min(16,10)=10, so items 8 and 9 are returned. The result is a
		// subList view backed by the stored list.
		int e = Math.min(0 + (index + 1) * PER_PANEL_EMOJI_COUNT, items.size());
		return items.subList(s, e);
	}

	/**
	 * Returns 0 both for an empty or unknown key and for the pack that starts at panel 0, so
	 * callers cannot tell these cases apart.
	 */
	public int getFirstPanelIndexFromKey(String packageName) {
		if (TextUtils.isEmpty(packageName)) {
			return 0;
		}
		if (mKeyToFirstPanelIndexMap.containsKey(packageName)) {
			return mKeyToFirstPanelIndexMap.get(packageName);
		}
		return 0;
	}
	
	/**
	 * Position of the pack in mCustomEmojiPacks. A null list, an empty key or an unknown key all
	 * return 0.
	 */
	public int getCutosmEmojiIndexInAll(String key) {
		if (null == mCustomEmojiPacks || TextUtils.isEmpty(key)) {
			return 0;
		}
		for (int i=0; i<mCustomEmojiPacks.size(); ++i) {
			if (key.equals(mCustomEmojiPacks.get(i).getPackKey())) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * Returns the live list itself. Changes made by callers affect the manager's state.
	 */
	public ArrayList<CustomEmoji> getCustomEmojiPacks() {
		return mCustomEmojiPacks;
	}

	public interface OnBitmapDecodeListener {
		public void onDecodeBitmapFinish(List<String> currentList,
				int position, String packageKey);
	}

	/**
	 * Returns null for an index with no entry, including any index before getTotalEmojiPanelCount
	 * has run.
	 */
	public String getEmojiKeyFromPagerIndex(int pagerIndex) {
		return mPanelNumToEmojiKeyMap.get(pagerIndex);
	}

	/**
	 * Starts a "decode" HandlerThread on the first call. Tasks then run one at a time on that
	 * thread, in the order they were posted.
	 */
	public void runDecodeTask(Runnable task) {
		if (null == mDecodeBitmapHandler) {
			final HandlerThread handlerThread = new HandlerThread("decode");
			handlerThread.start();
			mDecodeBitmapHandler = new Handler(handlerThread.getLooper());
		}
		mDecodeBitmapHandler.post(task);
	}

	/**
	 * Same pattern as runDecodeTask, on a separate "preview" thread. cancelPreview can drop the
	 * tasks still queued here.
	 */
	public void runPreTask(Runnable task) {
		if (null == mPreviewHandler) {
			final HandlerThread handlerThread = new HandlerThread("preview");
			handlerThread.start();
			mPreviewHandler = new Handler(handlerThread.getLooper());
		}
		mPreviewHandler.post(task);
	}

	/**
	 * Gives packs consecutive global panel indices in list order. Example: pack A has 10 items and
	 * pack B has 16. A starts at 0 and owns panels 0 and 1; B starts at 2 and owns panels 2 and 3.
	 * The method returns 4, and mPackagePanelCount becomes [2, 2]. The two index maps are updated
	 * in place and not cleared.
	 */
	public int getTotalEmojiPanelCount() {
		if (null == mCustomEmojiPacks)
			return 0;
		int result = 0;
		mPackagePanelCount = new ArrayList<Integer>();
		for (CustomEmoji customemoji : mCustomEmojiPacks) {
			String key = customemoji.getPackKey();
			mKeyToFirstPanelIndexMap.put(key, result);
			// Each pack key must already be in mPackageNumMap, which initResourceV2 fills.
			// Otherwise the unboxing on the next line throws.
			Integer integer = mPackageNumMap.get(key);
			// A partial last panel counts as one more panel. The else branch handles an exact
			// multiple of 8.
			if (0 != integer % PER_PANEL_EMOJI_COUNT) {
				int num = (integer / PER_PANEL_EMOJI_COUNT) + 1;
				// callback map
				for (int i = 0; i < num; ++i) {
					mPanelNumToEmojiKeyMap.put(result + i, key);
				}
				result += num;
				mPackagePanelCount.add(num);
			} else {
				int num = integer / PER_PANEL_EMOJI_COUNT;
				// callback map
				for (int i = 0; i < num; ++i) {
					mPanelNumToEmojiKeyMap.put(result + i, key);
				}
				result += num;
				mPackagePanelCount.add(num);
			}
		}
		return result;
	}

	/**
	 * Null until getTotalEmojiPanelCount has run once.
	 */
	public ArrayList<Integer> getPackagesCount() {
		return this.mPackagePanelCount;
	}

	public String getDescriptBykey(String key) {
		return mEmojiKeyValues.get(key);
	}

	/**
	 * Returns null before init. Otherwise it delegates span creation and download callbacks to
	 * EmojiManager.
	 */
	public AnimatedImageSpan cloneAnimateImageSpan(String rawString,
			String packageName,
			EmojiManager.OnEmojiDownLoadCallBack callBack) {
		if (null == this.mContext)
			return null;
		return EmojiManager.getInstance(mContext)
				.cloneAnimatedImageSpanByKey(rawString, packageName,
						callBack);
	}

	/**
	 * Removes every queued preview task. A task already running is not interrupted.
	 */
	public void cancelPreview() {
		if (mPreviewHandler != null) {
			mPreviewHandler.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * Loads the bundled pack list only when no packs are loaded yet. The asset is read and parsed
	 * on the calling thread. A null or empty parse result leaves the state untouched. On success
	 * it fills the lookup maps and then marks the status INITED on the main thread.
	 */
	private void initChickenEmojiJson() {
		if (!mCustomEmojiPacks.isEmpty()) {
			return;
		}
		// 读入文件
		final String json = readChickenEmojiStringFromAsset(mContext);
		final ArrayList<CustomEmoji> emojis = parseCustomEmoji(json);
		Logger.v("TAG", "");
		if (null == emojis || emojis.isEmpty())
			return;
		mCustomEmojiPacks.clear();
		mCustomEmojiPacks.addAll(emojis);
		initResourceV2();
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				mStatus = STATUS_INITED;
			}
		});
	}

	/**
	 * Tests for "<cache>/emoji/<name>.zip". As a side effect, getCachDir creates the emoji folder.
	 */
	private static boolean checkEmojiZipExist(String emojiZipName,
			Context context) {
		File file = new File(getCachDir(EMOJI_DIR, context), emojiZipName
				+ ".zip");
		if (file.exists()) {
			return true;
		}
		return false;
	}

	/**
	 * Returns false for a key that has never been downloaded, and the stored flag otherwise.
	 */
	public boolean isLoading(String packageKey) {
		if (!mPackageZipState.containsKey(packageKey))
			return false;
		return mPackageZipState.get(packageKey);
	}

	/**
	 * Listeners hear one of three outcomes: the pack list is ready, all files are downloaded, or a
	 * failure with a DownEmojiTask code.
	 */
	public static interface OnInitCustomEmojiFinishCallBack {
		public void onInitCustomEmojiFinish(ArrayList<CustomEmoji> emojis);

		public void onCustomEmojiAllFileDownloadFinish();

		public void onFail(int ret);
	}

	/**
	 * 加入表情包通知
	 * 
	 * @param callback
	 */
	public void registerInitCustomEmojiFinishedCallBack(
			OnInitCustomEmojiFinishCallBack callback) {
		// The lock keeps registration from interleaving with a notify loop that is iterating the
		// same set.
		synchronized (mInitCustomEmojiFinishedCallBack) {
			if (!mInitCustomEmojiFinishedCallBack.contains(callback)) {
				mInitCustomEmojiFinishedCallBack.add(callback);
			}
		}
	}

	public void unregisterInitCustomEmojiFinishedCallBack(
			OnInitCustomEmojiFinishCallBack callback) {
		synchronized (mInitCustomEmojiFinishedCallBack) {
			// Removing a listener that is not registered does nothing.
			mInitCustomEmojiFinishedCallBack.remove(callback);
		}
	}

	public void setPendingEmojiFileDownloadFinished(
			OnInitCustomEmojiFinishCallBack callback) {
		// The list is nulled after each download-finished notification, so it is recreated here
		// before the next one.
		if (null == mPendingEmojiFileDownloadFinisheds) {
			mPendingEmojiFileDownloadFinisheds = new ArrayList<CustomEmojiManager.OnInitCustomEmojiFinishCallBack>();
		}
		synchronized (mPendingEmojiFileDownloadFinisheds) {
			mPendingEmojiFileDownloadFinisheds.add(callback);
		}
	}

	/**
	 * DownEmojiTask calls these on its background thread. onEmojiDownLoaded receives a DOWNFILE
	 * code, and onProgressUpdate receives a percentage.
	 */
	public static interface OnEmojiDownLoadCallBack {
		public void onEmojiDownLoaded(int ret);

		public void onProgressUpdate(int percent);
	}

	/**
	 * beginDownloadEmojiZip delivers progress to this listener on the main thread.
	 */
	public static interface OnDownloadUpdateCallback {
		public void onDownloadProgress(int percent);
	}

	/**
	 * There is a single slot, so a new listener replaces the old one. beginDownloadEmojiZip clears
	 * the slot after a successful download.
	 */
	public void setOnDownloadUpdateCallback(OnDownloadUpdateCallback callback) {
		this.mOnDownloadUpdateCallback = callback;
	}

	private void notifyInitEmojiFinished() {
		Logger.v("TAG", "");
		// Listeners run while the set is being iterated, so a listener must not register or
		// unregister during its own notification.
		synchronized (mInitCustomEmojiFinishedCallBack) {
			Iterator<OnInitCustomEmojiFinishCallBack> it = mInitCustomEmojiFinishedCallBack
					.iterator();
			while (it.hasNext()) {
				OnInitCustomEmojiFinishCallBack callback = it.next();
				// Listeners receive the live pack list, not a copy.
				callback.onInitCustomEmojiFinish(mCustomEmojiPacks);
			}
		}
	}

	private void notifyFail(int ret) {
		synchronized (mInitCustomEmojiFinishedCallBack) {
			Iterator<OnInitCustomEmojiFinishCallBack> it = mInitCustomEmojiFinishedCallBack
					.iterator();
			while (it.hasNext()) {
				OnInitCustomEmojiFinishCallBack callback = it.next();
				callback.onFail(ret);
			}
		}
	}

	/**
	 * Registered listeners stay registered after this call. Pending listeners are told exactly
	 * once and then the list is discarded.
	 */
	private void notifyCustomEmojiFileDownloadFinished() {
		synchronized (mInitCustomEmojiFinishedCallBack) {
			Iterator<OnInitCustomEmojiFinishCallBack> it = mInitCustomEmojiFinishedCallBack
					.iterator();
			while (it.hasNext()) {
				OnInitCustomEmojiFinishCallBack callback = it.next();
				callback.onCustomEmojiAllFileDownloadFinish();
			}
		}
		if (null != mPendingEmojiFileDownloadFinisheds) {
			synchronized (mPendingEmojiFileDownloadFinisheds) {
				for (OnInitCustomEmojiFinishCallBack callback : mPendingEmojiFileDownloadFinisheds) {
					callback.onCustomEmojiAllFileDownloadFinish();
				}
				mPendingEmojiFileDownloadFinisheds.clear();
				// After this, setPendingEmojiFileDownloadFinished must recreate the list before it
				// can add to it.
				mPendingEmojiFileDownloadFinisheds = null;
			}
		}
	}

	/**
	 * Example: the pack's first panel is 2 and pos is 3, so the result is 1. An unknown key
	 * returns pos unchanged.
	 */
	private int translatePos(String pkgKey, int pos) {
		if (!mKeyToFirstPanelIndexMap.containsKey(pkgKey)) {
			return pos;
		} else {
			// panel在sub list里面的相对位置
			return pos - mKeyToFirstPanelIndexMap.get(pkgKey);
		}
	}

	/**
	 * Returns true only if every pack passes checkCustomEmojiEntriely. Null or empty input, or a
	 * missing directory, returns false, and the loop stops at the first incomplete pack.
	 */
	private boolean checkEmojiFileEntriely(ArrayList<CustomEmoji> emojis,
			File dir) {
		if (null == emojis || emojis.isEmpty() || null == dir
				|| !dir.exists()) {
			return false;
		}
		Logger.v("TAG", "");

		for (CustomEmoji customEmoji : emojis) {
			if (!checkCustomEmojiEntriely(customEmoji)) {
				return false;
			}
		}

		return true;
	}

	/**
	 * A pack counts as complete only when every item has "<cache>/emoji/<packKey>/<name>.gif". A
	 * pack with no items counts as incomplete.
	 */
	private boolean checkCustomEmojiEntriely(CustomEmoji customEmoji) {
		if (null == customEmoji)
			return false;
		String packKey = customEmoji.getPackKey();
		ArrayList<CustomEmojiItem> items = customEmoji
				.getItems();
		if (null == items || items.isEmpty()) {
			return false;
		}
		// checkAndCreateDir creates the pack folder, so even a failed check leaves an empty
		// directory behind.
		File dir = checkAndCreateDir(getCachDir(EMOJI_DIR, mContext)
				.getAbsolutePath()
				+ File.separator + packKey);
		for (CustomEmojiItem item : items) {
			File file = null;
			file = (dir == null) ? null : new File(dir.getAbsolutePath(),
					item.getName() + ".gif");
			if (!(file != null && file.exists())) {
				return false;
			}
		}
		return true;
	}

	private static boolean checkCustomEmojiZipExists(Context context) {
		return checkEmojiZipExist(CHICKEN_PACKAG, context);
	}

	/**
	 * Returns null for an empty path. The mkdirs result is ignored, so the returned File may still
	 * not exist.
	 */
	private static File checkAndCreateDir(String path) {
		if (TextUtils.isEmpty(path)) {
			return null;
		}
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
		return file;
	}

	/**
	 * Creates only one directory level, and the mkdir result is ignored. A null context returns
	 * null.
	 */
	public static File getCachDir(String fileName, Context context) {
		if (null == context)
			return null;
		File file = new File(context.getCacheDir(), fileName);
		if (!file.exists()) {
			file.mkdir();
		}
		return file;
	}

	/**
	 * 读取文件
	 * 
	 * @param context
	 * @return
	 */
	private static String readChickenEmojiStringFromAsset(Context context) {
		// Returns null when the context is null or reading fails. Lines are joined with no
		// separator, because readLine strips line terminators.
		if (null == context)
			return null;
		InputStream inputStream = null;
		BufferedReader bufferedReader = null;
		try {
			inputStream = context.getAssets().open(
					CUSTOM_EMOJI_ASSET_FILE_NAME);
			bufferedReader = new BufferedReader(new InputStreamReader(
					inputStream, "UTF-8"), 8);
			StringBuilder sBuilder = new StringBuilder();

			String line;
			while ((line = bufferedReader.readLine()) != null) {
				sBuilder.append(line);
			}
			Logger.v("TAG", "");
			return sBuilder.toString();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (null != inputStream) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (null != bufferedReader) {
				try {
					bufferedReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * An empty file is deleted and the saved ETag is cleared; putString with null removes the key.
	 * A read error also deletes the file. Returns the text with line breaks removed, or null.
	 */
	private static String readFileToString(File file, Context context) {
		if (null == file || !file.exists()) {
			return null;
		}
		Logger.v("TAG", "");
		if (file.length() <= 0) {
			file.delete();
			context.getSharedPreferences(PREFERENCE_CUSTOM_EMOJI,
					Context.MODE_PRIVATE).edit()
					.putString(PREFERENCE_CUSTOM_EMOJI_ETAG, null).commit();
			return null;
		}
		// 读入文件
		FileInputStream fileInputStream = null;
		BufferedReader bufferedReader = null;
		try {
			fileInputStream = new FileInputStream(file);
			int off = 0;
			// Only on API 10 and lower: if the first three bytes are the UTF-8 byte order mark,
			// the file is reopened and those three bytes are skipped. The file has to be reopened
			// because the probe read already consumed them.
			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
				byte[] buffer = new byte[3];
				boolean isUtf8Head = false;
				if (fileInputStream.read(buffer) != -1) {
					isUtf8Head = isUTF8Header(buffer);
				}
				fileInputStream.close();
				fileInputStream = new FileInputStream(file);
				off = isUtf8Head ? 3 : 0;
				fileInputStream.skip(off);
			}

			bufferedReader = new BufferedReader(new InputStreamReader(
					fileInputStream, "UTF-8"), 8);
			StringBuilder sBuilder = new StringBuilder();

			String line;
			while ((line = bufferedReader.readLine()) != null) {
				sBuilder.append(line);
			}
			Logger.v("TAG", "");
			return sBuilder.toString();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			file.delete();
		} catch (IOException e) {
			e.printStackTrace();
			file.delete();
		} finally {
			if (null != fileInputStream) {
				try {
					fileInputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (null != bufferedReader) {
				try {
					bufferedReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * True only for exactly three bytes equal to EF BB BF, the UTF-8 byte order mark.
	 */
	private static boolean isUTF8Header(byte[] header) {
		if (null == header || header.length != 3) {
			return false;
		}
		final byte utf8_b1 = (byte) 0xEF;
		final byte utf8_b2 = (byte) 0xBB;
		final byte utf8_b3 = (byte) 0xBF;
		byte b1 = header[0];
		byte b2 = header[1];
		byte b3 = header[2];
		if (b1 == utf8_b1 && b2 == utf8_b2 && b3 == utf8_b3) {
			return true;
		}
		return false;
	}

	/**
	 * Expects {"packs":[{pack_key, count, active, thumbnail_url_selected, thumbnail_url_unselect,
	 * pack_url, items:[{name, description:{cn, en}}]}]}. Empty input returns null, and a missing
	 * or empty "packs" array returns an empty list. Missing fields become "" or 0.
	 */
	private static ArrayList<CustomEmoji> parseCustomEmoji(String json) {
		if (TextUtils.isEmpty(json)) {
			Logger.v("TAG", "");
			return null;
		}

		Logger.v("TAG", "");

		ArrayList<CustomEmoji> result = new ArrayList<CustomEmojiManager.CustomEmoji>();
		try {
			JSONObject object = new JSONObject(json);
			JSONArray elePack = object.optJSONArray("packs");
			if (null == elePack || elePack.length() == 0) {
				return result;
			}
			for (int m = 0; m < elePack.length(); m++) {
				CustomEmoji customEmoji = new CustomEmoji();
				JSONObject js_activityinfo = elePack.optJSONObject(m);
				if (null != js_activityinfo) {
					customEmoji.setPackKey(js_activityinfo
							.optString("pack_key"));
					customEmoji.setCount(js_activityinfo.optInt("count"));
					customEmoji.setActive(js_activityinfo.optInt("active"));
					customEmoji.setThumbnailUrlSelected(js_activityinfo
							.optString("thumbnail_url_selected"));
					customEmoji.setThumbnailUrlUnselect(js_activityinfo
							.optString("thumbnail_url_unselect"));
					customEmoji.setPackUrl(js_activityinfo
							.optString("pack_url"));
					JSONArray elememt = js_activityinfo.optJSONArray("items");
					// A pack with no "items" array, or an empty one, is left out of the result
					// entirely.
					if (null == elememt || 0 == elememt.length()) {
						continue;
					}
					ArrayList<CustomEmojiItem> items = new ArrayList<CustomEmojiManager.CustomEmojiItem>();
					for (int j = 0; j < elememt.length(); ++j) {
						JSONObject json2 = elememt.optJSONObject(j);
						CustomEmojiItem item = new CustomEmojiItem();
						item.setName(json2.optString("name"));
						JSONObject descript = json2
								.optJSONObject("description");
						// An item without a "description" object is skipped. A pack whose items
						// are all skipped is still added, with an empty list.
						if (null != descript) {
							item.setDescription(descript.optString("cn"));
							item.setDescriptionEn(descript.optString("en"));
						} else {
							continue;
						}
						items.add(item);
					}
					customEmoji.setItems(items);
					result.add(customEmoji);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * A parcel carries name, description and English description, in this order. writeToParcel and
	 * the Parcel constructor must keep the same order.
	 */
	public static class CustomEmojiItem implements Parcelable {
		private String mName;
		private String mDescription;
		private String mDescriptionEn;

		public String getName() {
			return mName;
		}

		public void setName(String name) {
			this.mName = name;
		}

		public String getDescription() {
			return mDescription;
		}

		public void setDescription(String mDescription) {
			this.mDescription = mDescription;
		}

		public String getDescriptionEn() {
			return mDescriptionEn;
		}

		public void setDescriptionEn(String mDescriptionEn) {
			this.mDescriptionEn = mDescriptionEn;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(this.mName);
			dest.writeString(this.mDescription);
			dest.writeString(this.mDescriptionEn);
		}

		public CustomEmojiItem() {
		}

		public CustomEmojiItem(Parcel in) {
			this.mName = in.readString();
			this.mDescription = in.readString();
			this.mDescriptionEn = in.readString();
		}

		public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
			@Override
			public CustomEmojiItem createFromParcel(Parcel source) {
				return new CustomEmojiItem(source);
			}

			@Override
			public Object[] newArray(int size) {
				return new Object[size];
			}
		};
	}

	/**
	 * A parcel carries the six scalar fields but not mItems, so a copy rebuilt from a parcel has
	 * null items.
	 */
	public static class CustomEmoji implements Parcelable {
		private int mCount;
		private int mActive;
		private String mPackKey;
		private String mPackUrl;
		private String mThumbnailUrlSelected;
		private String mThumbnailUrlUnselect;
		private ArrayList<CustomEmojiItem> mItems;

		public ArrayList<CustomEmojiItem> getItems() {
			return mItems;
		}

		public void setItems(ArrayList<CustomEmojiItem> items) {
			this.mItems = items;
		}

		public String getPackKey() {
			return mPackKey;
		}

		public void setPackKey(String packKey) {
			this.mPackKey = packKey;
		}

		public int getCount() {
			return mCount;
		}

		public void setCount(int count) {
			this.mCount = count;
		}

		public int getActive() {
			return mActive;
		}

		public void setActive(int flag) {
			this.mActive = flag;
		}

		public String getPackUrl() {
			return mPackUrl;
		}

		public void setPackUrl(String packUrl) {
			this.mPackUrl = packUrl;
		}

		public String getThumbnailUrlSelected() {
			return mThumbnailUrlSelected;
		}

		public void setThumbnailUrlSelected(String thumbnailUrlSelected) {
			this.mThumbnailUrlSelected = thumbnailUrlSelected;
		}

		public String getThumbnailUrlUnselect() {
			return mThumbnailUrlUnselect;
		}

		public void setThumbnailUrlUnselect(String thumbnailUrlUnselect) {
			this.mThumbnailUrlUnselect = thumbnailUrlUnselect;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// This write order must match the read order in CustomEmoji(Parcel).
			dest.writeInt(this.mCount);
			dest.writeInt(this.mActive);
			dest.writeString(this.mPackKey);
			dest.writeString(this.mPackUrl);
			dest.writeString(this.mThumbnailUrlSelected);
			dest.writeString(this.mThumbnailUrlUnselect);
		}

		public CustomEmoji() {
		}

		public CustomEmoji(Parcel in) {
			this.mCount = in.readInt();
			this.mActive = in.readInt();
			this.mPackKey = in.readString();
			this.mPackUrl = in.readString();
			this.mThumbnailUrlSelected = in.readString();
			this.mThumbnailUrlUnselect = in.readString();
		}

		public static final Parcelable.Creator<CustomEmoji> CREATOR = new Parcelable.Creator<CustomEmoji>() {
			@Override
			public CustomEmoji createFromParcel(Parcel source) {
				return new CustomEmoji(source);
			}

			@Override
			public CustomEmoji[] newArray(int size) {
				return new CustomEmoji[size];
			}
		};
	}

	/**
	 * Returns at once if the key is already downloading. Otherwise it marks the key as loading and
	 * runs a DownEmojiTask on BackgroundExecutor. The task calls back on the executor thread, and
	 * these handlers forward results to the main thread.
	 */
	private void beginDownloadEmojiZip(final String emojiKey, String pack_url) {
		if (isLoading(emojiKey)) {
			return;
		}
		mPackageZipState.put(emojiKey, true);
		Logger.v("TAG", "");
		DownEmojiTask emojiTask = new DownEmojiTask(mContext,
				DownEmojiTask.TYPE_ZIP, pack_url, emojiKey,
				new OnEmojiDownLoadCallBack() {
					@Override
					public void onProgressUpdate(int proress) {
						Logger.v("TAG", "");
						// The value is copied into a final local so the posted Runnable can
						// capture it.
						final int pro = proress;
						if (null != mOnDownloadUpdateCallback) {
							mMainHandler.post(new Runnable() {
								@Override
								public void run() {
									// Checked again on the main thread, because a successful
									// download can clear the field between the post and the run.
									if (null != mOnDownloadUpdateCallback) {
										mOnDownloadUpdateCallback
												.onDownloadProgress(pro);
									}
								}
							});
						}
					}

					@Override
					public void onEmojiDownLoaded(final int ret) {
						// The flag is cleared before the result is posted, so a listener reacting
						// to the result can start a new download.
						mPackageZipState.put(emojiKey, false);
						Logger.v("TAG", "");

						if (ret == DownEmojiTask.DOWNFILE_SUCCESS) {
							// The progress listener is dropped after a success and must be set
							// again for the next download.
							mOnDownloadUpdateCallback = null;
							mMainHandler.post(new Runnable() {
								@Override
								public void run() {
									mStatus = STATUS_LOADED;
									notifyCustomEmojiFileDownloadFinished();
								}
							});
						} else {
							mMainHandler.post(new Runnable() {
								@Override
								public void run() {
									mStatus = STATUS_LOAD_FAIL;
									notifyFail(ret);
								}
							});
						}
					}
				});
		BackgroundExecutor.getInstance().execute(emojiTask);
	}

	/*
	 * 单下载线程只做一次下载并且解压缩的简单工作
	 */
	static class DownEmojiTask implements Runnable {
		/**
		 * downloadEmojiZip treats DOWNFILE_EXISTS like success and goes on to unzip.
		 */
		public static final int DOWNFILE_SUCCESS = 0;
		public static final int DOWNFILE_EXISTS = 1;
		public static final int DOWNFILE_FAIL = -1;
		/**
		 * run does work only for TYPE_ZIP. For other types it returns without calling the
		 * callback.
		 */
		public static final int TYPE_ZIP = 0x1;
		public static final int TYPE_CUSTOM_EMOJI_SRC = 0x2;

		private Context mContext;
		private String mUrl;
		private String mFileName;
		private int mType;
		private OnEmojiDownLoadCallBack mCallBack;
		/**
		 * Reset at the start of each unzip and set by readZipSubFile when any entry fails to
		 * write. This lets unzip report failure even though readZipSubFile catches its own
		 * exceptions.
		 */
		private boolean mUnzipWriteFailed;

		public DownEmojiTask(Context context, int type, String url,
				String fileName, OnEmojiDownLoadCallBack callback) {
			this.mCallBack = callback;
			this.mType = type;
			this.mContext = context;
			this.mUrl = url;
			this.mFileName = fileName;
		}

		@Override
		public void run() {
			switch (mType) {
			case TYPE_ZIP:
				if (null == mContext) {
					if (null != mCallBack) {
						mCallBack.onEmojiDownLoaded(DOWNFILE_FAIL);
					}
					return;
				}
				this.downloadEmojiZipIfNeed(mFileName);
				break;
			case TYPE_CUSTOM_EMOJI_SRC:
				break;

			default:
				break;
			}
		}

		/**
		 * An existing zip is unzipped without any network access. If that unzip fails, the zip is
		 * deleted and downloaded again. The callback receives one result on every path.
		 */
		private void downloadEmojiZipIfNeed(String emojiKey) {

			if (checkEmojiZipExist(emojiKey, mContext)) {
				File zipFile = new File(getCachDir(EMOJI_DIR, mContext),
						emojiKey + ".zip");
				boolean ret = unzip(zipFile,
						getCachDir(EMOJI_DIR, mContext));
				if (!ret) {
					zipFile.delete();
					downloadEmojiZip(emojiKey);
				} else {
					if (null != this.mCallBack) {
						this.mCallBack.onEmojiDownLoaded(DOWNFILE_SUCCESS);
					}
				}
				return;
			} else {
				downloadEmojiZip(emojiKey);
			}
		}

		/**
		 * Example: key "k" downloads to k_temp.zip, is renamed to k.zip, then unzipped into the
		 * emoji folder. The callback gets SUCCESS only if both the download and the unzip succeed.
		 */
		private void downloadEmojiZip(String emojiKey) {
			int ret = downFile(mUrl,
					getCachDir(EMOJI_DIR, mContext).getAbsolutePath(),
					emojiKey);
			if (ret != DOWNFILE_FAIL) {
				boolean unzip = unzip(
						new File(getCachDir(EMOJI_DIR, mContext),
								emojiKey + ".zip"),
						getCachDir(EMOJI_DIR, mContext));
				if (null != this.mCallBack) {
					this.mCallBack.onEmojiDownLoaded(unzip ? DOWNFILE_SUCCESS
							: DOWNFILE_FAIL);
				}
			} else {
				if (null != this.mCallBack) {
					this.mCallBack.onEmojiDownLoaded(DOWNFILE_FAIL);
				}
			}
		}

		/**
		 * Walks the tree depth-first and logs once per regular file.
		 */
		private void printSubFile(File file) {
			if (null == file || !file.exists())
				return;
			File[] tempList = file.listFiles();
			for (int m = 0; m < tempList.length; ++m) {
				if (tempList[m].isDirectory()) {
					printSubFile(tempList[m]);
				} else {
					Logger.v("TAG", "");
				}
			}
		}

		/**
		 * Sends the failure under the STAT_EVENT_ID_EMOJI_ZIP property, with the network label
		 * built by appendStatLabel.
		 */
		private void reportDownloadFail(long uid, String eventID, String msg) {
			Property property = new Property();
			property.putString(STAT_EVENT_ID_EMOJI_ZIP, appendStatLabel(msg));
			HiidoController.INSTANCE.reportTimesEventWithProperty(
					uid, eventID, null, property);
		}

		/**
		 * Builds "net:<class>,type:<subtype>,msg:<msg>". The class is 2g for EDGE, GPRS or CDMA;
		 * 3g for UMTS, HSDPA or EVDO 0/A/B; otherwise wifi or unknow; and unaval with no network.
		 * Mobile subtypes are tested before Wi-Fi, so a matching subtype wins.
		 */
		private String appendStatLabel(String msg) {
			StringBuilder builder = new StringBuilder("net:");
			if (NetworkUtils.isNetworkAvailable(mContext)) {
				int type = NetworkUtils.getMobileSubtype(mContext);
				if (type == TelephonyManager.NETWORK_TYPE_EDGE
						|| type == TelephonyManager.NETWORK_TYPE_GPRS
						|| type == TelephonyManager.NETWORK_TYPE_CDMA) {
					builder.append("2g");
				} else {
					int subtype = NetworkUtils.getMobileSubtype(mContext);
					if (subtype == TelephonyManager.NETWORK_TYPE_UMTS
							|| subtype == TelephonyManager.NETWORK_TYPE_HSDPA
							|| subtype == TelephonyManager.NETWORK_TYPE_EVDO_0
							|| subtype == TelephonyManager.NETWORK_TYPE_EVDO_A
							|| subtype == TelephonyManager.NETWORK_TYPE_EVDO_B) {
						builder.append("3g");
					} else if (NetworkUtils.isWifiConnected(mContext)) {
						builder.append("wifi");
					} else {
						builder.append("unknow");
					}
				}
			} else {
				builder.append("unaval");
			}
			return builder
					.append(",type:")
					.append(NetworkUtils.getMobileSubtype(mContext))
					.append(",msg:")
					.append(msg).toString();
		}

		/**
		 * Reads the ETag from the same preference file that readFileToString clears. Returns null
		 * when none is stored.
		 */
		private String getLastEtag() {
			return this.mContext.getSharedPreferences(
					PREFERENCE_CUSTOM_EMOJI, Context.MODE_PRIVATE).getString(
					PREFERENCE_CUSTOM_EMOJI_ETAG, null);
		}

		private void setEtagToSharePreferences(String etag) {
			this.mContext.getSharedPreferences(PREFERENCE_CUSTOM_EMOJI,
					Context.MODE_PRIVATE).edit()
					.putString(PREFERENCE_CUSTOM_EMOJI_ETAG, etag).commit();
		}

		/**
		 * Returns false if the zip or the target directory is missing, if an entry would land
		 * outside the target, if the archive cannot be read, or if any entry write fails. Entries
		 * extracted before a failure remain on disk.
		 */
		private boolean unzip(File zip, File dirFile) {
			if (null == zip || !zip.exists() || null == dirFile
					|| !dirFile.exists() || !dirFile.isDirectory())
				return false;
			ZipFile zf = null;
			mUnzipWriteFailed = false;
			try {
				zf = new ZipFile(zip.getAbsolutePath());
				Enumeration<? extends ZipEntry> en = zf.entries();
				if (null != en) {
					while (en.hasMoreElements()) {
						ZipEntry entry = en.nextElement();
						// An entry such as "../x" resolves outside the target. It stops the whole
						// extraction with an IOException, which the catch turns into false.
						if (!isInsideDir(new File(dirFile, entry.getName()), dirFile)) {
							throw new IOException("zip entry outside target dir: "
									+ entry.getName());
						}
						if (entry.isDirectory()) {
							createDir(entry, dirFile);
							continue;
						}
						InputStream is = zf.getInputStream(entry);
						if (null != is) {
							readZipSubFile(is, entry, dirFile);
						}
					}
				}
				return !mUnzipWriteFailed;
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			} finally {
				if (null != zf) {
					try {
						zf.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

		/**
		 * Canonical paths resolve ".." and symbolic links. The separator suffix keeps
		 * "/c/emoji2/a" from counting as inside "/c/emoji".
		 */
		private static boolean isInsideDir(File file, File dir) throws IOException {
			String dirPath = dir.getCanonicalPath();
			String filePath = file.getCanonicalPath();
			return filePath.equals(dirPath)
					|| filePath.startsWith(dirPath + File.separator);
		}

		private void createDir(ZipEntry entry, File destDir) {
			File dir = new File(destDir, entry.getName());
			dir.mkdirs();
			return;
		}

		/**
		 * Creates parent folders, replaces any existing file, and copies the entry in 1 KB chunks.
		 * On an IOException it sets mUnzipWriteFailed instead of throwing, and the entry stream is
		 * closed on every path.
		 */
		private void readZipSubFile(InputStream is, ZipEntry entry,
				File destDir) {
			BufferedOutputStream bos = null;
			FileOutputStream fos = null;
			try {
				File file = new File(destDir, entry.getName());
				file.getParentFile().mkdirs();
				file = new File(destDir, entry.getName());
				if (file.exists()) {
					file.delete();
				}
				file.createNewFile();
				fos = new FileOutputStream(file);
				bos = new BufferedOutputStream(fos);
				byte[] buffer = new byte[1024];
				int len = -1;
				while ((len = is.read(buffer)) != -1) {
					bos.write(buffer, 0, len);
				}
				bos.flush();
			} catch (IOException e) {
				e.printStackTrace();
				mUnzipWriteFailed = true;
			} finally {
				try {
					if (bos != null) {
						bos.close();
					}
					is.close();
					if (fos != null) {
						fos.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		/**
		 * 
		 * @param url
		 * @param desdir
		 * @param des
		 * @return DOWNFILE_SUCCESS, DOWNFILE_EXISTS when the file is already
		 *         there, or DOWNFILE_FAIL
		 */
		private int downFile(String url, String desdir, String des) {
			// An existing "<des>.zip" returns DOWNFILE_EXISTS without a request. The download goes
			// to "<des>_temp.zip" and is renamed only after it finishes, so "<des>.zip" never
			// holds a partial download.
			File file = checkAndCreateDir(desdir);
			if (null == file) {
				return DOWNFILE_FAIL;
			}
			File des_file = new File(file, des + ".zip");
			File temp_file = new File(file, des + "_temp.zip");
			if (des_file.exists()) {
				return DOWNFILE_EXISTS;
			}
			// No extra headers, and the ETag is not saved for this download.
			boolean isSuccess = download(url, temp_file, null, false);
			Logger.v("TAG", "");
			if (!isSuccess) {
				if (temp_file.exists()) {
					temp_file.delete();
				}
				return DOWNFILE_FAIL;
			}
			// The rename result decides the return value. The temp file is removed whether or not
			// the rename worked.
			boolean result = temp_file.renameTo(des_file);
			if (temp_file.exists()) {
				temp_file.delete();
			}
			return result ? DOWNFILE_SUCCESS : DOWNFILE_FAIL;
		}

		/**
		 * 
		 * @param url
		 * @param desFile
		 * @param properties
		 * @param getEtag
		 * @return true:download success
		 */
		private boolean download(String url, File desFile,
				Map<String, String> properties, boolean getEtag) {
			// Returns false for a null target, for a non-200 response, or for a null stream. The
			// target file is recreated before writing. IOExceptions are reported to stats, but a
			// non-200 response is not.
			if (null == desFile) {
				return false;
			}
			InputStream is = null;
			HttpURLConnection urlConn = null;
			OutputStream os = null;
			boolean ret = false;
			try {
				// A null connection means the final response was not 200.
				urlConn = getInputStreamFormUrl(url, properties, getEtag);
				if (null == urlConn) {
					return false;
				}
				is = urlConn.getInputStream();
				if (null == is)
					return false;
				if (desFile.exists()) {
					desFile.delete();
				}
				desFile.createNewFile();
				os = new FileOutputStream(desFile);
				ret = this.writeToDirfromInput(os, is,
						urlConn.getContentLength());
				urlConn.disconnect();
				return ret;
			} catch (IOException e) {
				e.printStackTrace();
				reportDownloadFail(
						ConfigServiceWrapper.getStatus(),
						STAT_EVENT_ID_EMOJI_ZIP,
						e.getMessage());
				return false;
			} finally {
				if (null != is) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (null != os) {
					try {
						os.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		/**
		 * Returns null when the directory is missing. The file itself is not checked.
		 */
		private File getEmojiFile(File dir, String fileName) {
			if (null == dir || !dir.exists()) {
				return null;
			}
			return new File(dir, fileName);
		}

		private boolean writeToDirfromInput(OutputStream os, InputStream is,
				int dataLength) throws IOException {
			// Copies until end of stream and reports progress after each 1 KB chunk. It returns
			// true without comparing the byte count with dataLength.
			if (null == is) {
				return false;
			}
			int len = -1;
			float bytesWritten = 0;
			byte[] buffer = new byte[1024];
			while ((len = is.read(buffer)) != -1) {
				os.write(buffer, 0, len);
				bytesWritten += len;
				Logger.v("TAG", "");
				if (null != mCallBack) {
					// bytesWritten is a float so the division is not truncated. For example, 512 of 2048
					// bytes gives 25. When the server sends no length, getContentLength() is -1
					// and the value comes out negative.
					mCallBack.onProgressUpdate((int) ((bytesWritten / dataLength) * 100));
				}
			}
			os.flush();
			return true;
		}

		/**
		 * Sets timeouts from Timeouts and adds a "Kept-Alive: No" header. Extra headers use
		 * addRequestProperty, which appends to an existing key rather than replacing it.
		 */
		private void setParam(HttpURLConnection conn,
				Map<String, String> properties) {
			conn.setConnectTimeout(Timeouts.connectTimeout);
			conn.setReadTimeout(Timeouts.readTimeout);
			conn.addRequestProperty("Kept-Alive", "No");
			if (null == properties) {
				return;
			}
			Iterator<String> it = properties.keySet().iterator();
			while (it.hasNext()) {
				String key = it.next();
				conn.addRequestProperty(key, properties.get(key));
			}
		}

		/**
		 * Opens a connection with automatic redirects off. On a 302 response, it opens one new
		 * connection to the Location URL with automatic redirects on. Any other non-200 code
		 * returns null. Each step's failure is rethrown as a new exception with a fixed message,
		 * and the original is only printed.
		 */
		private HttpURLConnection getInputStreamFormUrl(String address,
				Map<String, String> properties, boolean getEtag)
				throws IOException {
			HttpURLConnection urlConn = null;
			final String location = "Location";
			final String etag = "ETag";
			URL url;
			try {
				url = new URL(address);
			} catch (MalformedURLException e1) {
				e1.printStackTrace();
				throw new MalformedURLException("new URL throw exception");
			}
			try {
				urlConn = (HttpURLConnection) url.openConnection();
			} catch (IOException e1) {
				e1.printStackTrace();
				throw new IOException("url.openConnection() throw exception");
			}
			setParam(urlConn, properties);
			// 302 跳转时根据 Location 手动重新建立连接
			urlConn.setInstanceFollowRedirects(false);
			try {
				urlConn.connect();
			} catch (IOException e1) {
				e1.printStackTrace();
				throw new IOException(" urlConn.connect() throw Exception");
			}
			int responseCode;
			try {
				responseCode = urlConn.getResponseCode();
			} catch (IOException e1) {
				e1.printStackTrace();
				throw new IOException(
						" urlConn.getResponseCode(); throw Exception");
			}
			String locationAddress = urlConn.getHeaderField(location);
			// The ETag comes from the first response, before any redirect is followed.
			String etagResult = urlConn.getHeaderField(etag);
			Logger.v("TAG", "");
			if (responseCode == 302) {
				Logger.v("TAG", "");
				urlConn.disconnect();
				// If Location is missing or empty, the original address is requested again on the
				// new connection.
				address = !TextUtils.isEmpty(locationAddress) ? locationAddress : address;
				try {
					url = new URL(address);
				} catch (MalformedURLException e) {
					e.printStackTrace();
					throw new MalformedURLException(
							" new URL(location)) throw Exception");
				}
				try {
					urlConn = (HttpURLConnection) url.openConnection();
				} catch (IOException e1) {
					e1.printStackTrace();
					throw new IOException(
							" location url.openConnection() throw Exception");
				}
				setParam(urlConn, properties);
				urlConn.setInstanceFollowRedirects(true);

			}

			try {
				// getResponseCode connects the redirected connection implicitly, because no
				// connect call is made for it.
				responseCode = urlConn.getResponseCode();
			} catch (IOException e) {
				e.printStackTrace();
				throw new IOException(
						" location urlConn.getResponseCode throw Exception");
			}
			Logger.v("TAG", "");
			
			// A non-200 response is closed and reported as null. A 200 response with getEtag
			// stores the ETag, which removes the stored key when the header is absent.
			if (responseCode != 200) {
				urlConn.disconnect();
				return null;
			} else if (getEtag) {
				setEtagToSharePreferences(etagResult);
			}
			return urlConn;

		}
	}
}
