/*
 * Supplies GalleryViewPager pages from an IDataControl and adds lock support. A locked item shows
 * a blurred thumbnail and a lock view, and its full image is not loaded while the lock view is
 * visible. Each page starts with a cached thumbnail, keyed by thumb url for IN items and by source
 * path otherwise. toLoadImg then resolves a file through getPath and either shows the existing
 * file or downloads getUrl into the matching cache file. showedState flags paths shown on live
 * pages, and mLatestUrl holds the url of the last page download started. When another download
 * finishes, its url is no longer the latest, so it only flags its file instead of replacing the
 * view; preLoadImg downloads ahead without any view.
 */
package sg.bigo.xhalo.iheima.widget.touchimagepager.gallerywidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.util.HashMap;

import sg.bigo.common.ToastUtil;
import sg.bigo.chunk.Logger;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.widget.touchimagepager.touchview.FileTouchImageView;
import sg.bigo.xhalolib.iheima.image.ImageCacheManager;
import sg.bigo.xhalolib.iheima.util.AsyncHttpUtil;
import talriria.com.common.image.effect.BlurUtil;

/** Pager adapter backed by an IDataControl:
 * 1.use IDataControl instead of YYPictureMessage as the data container.
 * 2.does not contain a string list
 * 3.not use message.getUrl but with local path and thumburl.
 * 4.support "lock".
 */
public class FilePagerAdapterV2 extends BasePagerAdapter {
	/**
	 * Appended to the position to tag each page view, e.g. "ftiv_3" for page 3.
	 */
	public static final String VIEW_TAG_EX = "ftiv_";
	private View.OnLongClickListener mLongClickListener;
	private View.OnClickListener mClickListener;
	/**
	 * Given to every page view built in instantiateItem; set it before pages are created.
	 */
	private View.OnClickListener mOnUplpadClickListener;

	private IDataControl mIDataControl = null;

	private Context mContext;
	// 请求图片显示的时候，图片已经显示了
	private HashMap<String, Boolean> showedState = new HashMap<String, Boolean>();
	public interface PreLoadListener {
	}
	public PreLoadListener mPreLoadListener;

	/**
	 * pager adapter that displays the items supplied by an IDataControl
	 * @param context
	 * @param clickListener
	 * @param controler
	 */
	public FilePagerAdapterV2(Context context, View.OnClickListener clickListener, IDataControl controler) {
		// No url list is passed on; counts and data come only from mIDataControl.
		super(context, null);
		mContext = context;
		mClickListener = clickListener;
		mIDataControl = controler;
	}
	
	public void setOnUploadClickListener(View.OnClickListener clickListener) {
		mOnUplpadClickListener = clickListener;
	}

	@Override
	public int getCount() {
		// A null control yields zero pages; every other method assumes it is non-null.
		if (mIDataControl == null)
			return 0;
		return mIDataControl.getItemCount();
	}

	public void setOnLongClickListener(View.OnLongClickListener longClickListener) {
		mLongClickListener = longClickListener;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		// Requires the container to be a GalleryViewPager and the object to be a view from
		// instantiateItem.
		super.setPrimaryItem(container, position, object);
		((GalleryViewPager) container).mCurrentView = ((FileTouchImageView) object)
				.getImageView();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		FileTouchImageView imageView = new FileTouchImageView(mContext);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		imageView.setLayoutParams(params);
		imageView.setCustomOnClickListener(mClickListener);
		imageView.setCustomOnLongClickListener(mLongClickListener);
		imageView.setOnUploadClickListener(mOnUplpadClickListener);

		String cacheKey = getBitmapCacheKey(position);
		if (!TextUtils.isEmpty(cacheKey)) {
			Bitmap thumb = ImageCacheManager.getInstance().imageCache.getBitmap(cacheKey);
			if (thumb != null && !thumb.isRecycled()) {
				Bitmap setSource = thumb;
				// For a locked item, the result of BlurUtil.blur with 10 is shown instead of the
				// cached bitmap itself.
				if(isLocked(position)) {
					setSource = BlurUtil.blur(thumb, 10);
				}
				imageView.setCustomThumbBitmap(setSource);
			}
		}
		// Set whether or not a thumbnail was found; loadImage reads this visibility to decide
		// whether to load the full image.
		imageView.setLockViewVisibility(isLocked(position));
		container.addView(imageView, 0);
		imageView.setTag(VIEW_TAG_EX + position);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
		String path = getPath(position);
		// Resetting the flag makes the next loadImage for this page run fully instead of taking
		// the shown branch.
		if (showedState.containsKey(path))
			showedState.put(path, false);
	}

	@Override
	public void notifyDataSetChanged() {
		// Unlike page removal, a data change keeps showedState, so flags stay tied to file paths.
		super.notifyDataSetChanged();
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	/* get the cache key of a position: thumb url for incoming items, source path otherwise. */
	public String getBitmapCacheKey(int position) {
		// IN items are keyed by thumb url, matching how their thumbnails are cached; other items
		// are keyed by source path.
		if(mIDataControl.getDirection(position) == IDataControl.DIRECTION.IN) {
			return mIDataControl.getThumbUrl(position);
		}
		return mIDataControl.getSourcePath(position);
	}

	private String getPath(int position) {
		// A position past the end yields null, which loadImage and preLoadImg treat as nothing to
		// load.
		if(position >= mIDataControl.getItemCount()) {
			return null;
		}
		
		// An OUT item uses its source file only if that file exists; if it was deleted, the cache
		// path is used instead, so the image can still be downloaded.
		if (mIDataControl.getDirection(position) == IDataControl.DIRECTION.OUT
				&& !TextUtils.isEmpty(mIDataControl.getSourcePath(position))) {
			String sourcePath = mIDataControl.getSourcePath(position);
			if(!TextUtils.isEmpty(sourcePath) && new File(sourcePath).exists()) {
				return sourcePath;
			} else {
				return getCachePath(position);
			}
		} else {
			return getCachePath(position);
		}
	}
	
	private boolean isLocked(int position) {
		return mIDataControl.isLocked(position);
	}
	
	private String getCachePath(int position) {
		// Prefers the local path and falls back to the thumb url; if both are empty there is
		// nothing to cache and null is returned.
		String picPath = mIDataControl.getLocalPath(position);
		if(TextUtils.isEmpty(picPath)) {
			picPath = mIDataControl.getThumbUrl(position);
		}
		if(TextUtils.isEmpty(picPath)) {
			return null;
		}
		File cacheFile = AsyncHttpUtil.getCacheFile(mContext, picPath);
		return cacheFile.getAbsolutePath();
	}
	
	private String getUrl(int position) {
		// Uses the same order as getCachePath, so a download lands in the very file getPath
		// checks.
		String url = mIDataControl.getLocalPath(position);
		if(TextUtils.isEmpty(url)) {
			url = mIDataControl.getThumbUrl(position);
		}
		return url;
	}
	
	private String mLatestUrl = null; //最新的url。防止前后下载因为网络情况发生颠倒

	private void loadImage(final FileTouchImageView imageView, final int pos) {
		// A locked page whose lock view is still up loads nothing.
		if(isLocked(pos) && imageView.isLockViewVisible()) {
			return;
		}
		String path = getPath(pos);
		if(TextUtils.isEmpty(path)) {
			return;
		}

		// A flagged path, including one flagged by a stale download, is shown directly without the
		// loading state, but only if its file still exists.
		if (showedState.containsKey(path) && showedState.get(path)) {
			Logger.v("TAG", "");
			if(new File(path).exists()) {
				showImage(imageView, path);
			}
			return;
		}

		// The loading state starts only on the slower paths below.
		imageView.prepareLoading();

		File file = new File(path);

		if (file.exists()) {
			Logger.v("TAG", "");
			showImage(imageView, path);
		}
		else {//网络下载
			final String url = getUrl(pos);
			if(TextUtils.isEmpty(url)) {
				return;
			}
			
			// 内置头像地址不下载，直接显示默认头像。
			if ("fake://avatar_unknown".equals(url)) {
				imageView.setBitmapRes(R.drawable.talriria_default_contact_icon_male_square);
				imageView.applyBitmapRes();
				return;
			}
			if ("fake://avatar_male".equals(url)) {
				imageView.setBitmapRes(R.drawable.talriria_default_contact_icon_male_square);
				imageView.applyBitmapRes();
				return;
			}
			if ("fake://avatar_female".equals(url)) {
				imageView.setBitmapRes(R.drawable.talriria_default_contact_icon_female_square);
				imageView.applyBitmapRes();
				return;
			}
			if ("fake://avatar_male_forbidden".equals(url)) {
				imageView.setBitmapRes(R.drawable.talriria_default_contact_icon_male_square_forbidden);
				imageView.applyBitmapRes();
				return;
			}
			if ("fake://avatar_female_forbidden".equals(url)) {
				imageView.setBitmapRes(R.drawable.talriria_default_contact_icon_female_square_forbidden);
				imageView.applyBitmapRes();
				return;
			}
			if ("fake://avatar_unknown_forbidden".equals(url)) {
				imageView.setBitmapRes(R.drawable.talriria_default_contact_icon_male_square_forbidden);
				imageView.applyBitmapRes();
				return;
			}
			
			File cache = AsyncHttpUtil.getCacheFile(mContext, url);
			final File cacheFile = cache;
			// Set before the request starts, so each later page download replaces it.
			mLatestUrl = url;
			AsyncHttpUtil.downloadFile(mContext, url, cacheFile,
					new AsyncHttpUtil.ResponseCallback() {

				@Override
				public void onSuccess(int statusCode, String content) {
					Logger.i("PictureViewerActivity", "图片网络下载成功...");
					Logger.v("TAG", "");
					// A download that is no longer the latest leaves this view untouched; flagging
					// its file lets the next loadImage for that path show it at once.
					if(mLatestUrl != url) {
						showedState.put(cacheFile.getAbsolutePath(), true);
						return;
					}
					showImage(imageView, cacheFile.getAbsolutePath());					
				}

				@Override
				public void onFailure(int statusCode, String content,
						Throwable error) {
					Log.e("PictureViewerActivity", "download failed:" + url + ",statusCode:" + content);
					// The toast appears only if the failed page is still the current one.
					if (pos == getCurrentPosition()) {
						ToastUtil.show(R.string.talriria_download_failed, 0);
					}
					// A failed download may leave a partial file, which is removed so a later load
					// downloads again instead of showing it.
					File file = cacheFile;
					if (file != null && file.exists()) {
						file.delete();
					}
				}

				@Override
				public void onProgress(int bytesWritten, int totalSize) {
				}
			});
		}
	}

	private synchronized void showImage(FileTouchImageView imageView, String filepath) {
		showedState.put(filepath, true);
		imageView.setUrl(filepath);
	}
	
	/**
	 * The position must be below getItemCount.
	 */
	public void toLoadImg(FileTouchImageView imageView, int position) {
		loadImage(imageView, position);
	}

	/**
	 * Downloads in the background without a view. This leaves mLatestUrl untouched, so a page
	 * download still in flight is not treated as stale.
	 */
	public void preLoadImg(int position) {
		// Resolves the path as loadImage does, but ignores locks and never enters the loading
		// state; it does nothing if the path is flagged or its file exists.
		String path = getPath(position);
		if(TextUtils.isEmpty(path)) {
			return;
		}
		if (showedState.containsKey(path) && showedState.get(path)) {
			Logger.v("TAG", "");
			return;
		}
		File file = new File(path);
		if (file.exists()) {
			Logger.v("TAG", "");
			return;
		}
		final String url = getUrl(position);
		if(TextUtils.isEmpty(url)) {
			return;
		}
		final File cacheFile = AsyncHttpUtil.getCacheFile(mContext, url);
		AsyncHttpUtil.downloadFile(mContext, url, cacheFile,
				new AsyncHttpUtil.ResponseCallback() {

			@Override
			public void onSuccess(int statusCode, String content) {
				Logger.d2("PictureViewerActivity", " 2  " + "图片网络下载成功..." + url);
				// A preload whose url differs from the latest page download only flags its file as
				// shown.
				if(mLatestUrl != url) {
					showedState.put(cacheFile.getAbsolutePath(), true);
					return;
				}
				if(mPreLoadListener != null) {
					getCurrentPosition();
				}
			}

			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				Logger.e("PictureViewerActivity", "download failed:" + url + ",statusCode:" + content);
				// On failure the partial file is removed and no toast is shown, since no page is
				// waiting on this download.
				File file = cacheFile;
				if (file != null && file.exists()) {
					file.delete();
				}
			}

			@Override
			public void onProgress(int bytesWritten, int totalSize) {
			}
		});
	}
}
