/*
 * Supplies one full-screen FileTouchImageView page per picture message to a GalleryViewPager. Each
 * page starts with a cached thumbnail, and the full image is loaded later from a local file or by
 * downloading it. The page count comes from the message list, not from the url list passed to the
 * base class. showedState records, per file path, whether the full image is on screen: showImage
 * sets it to true, destroyItem resets it to false and notifyDataSetChanged clears it, so loadImage
 * skips only pages already showing. Full loads are requested through toLoadImg once a page view
 * exists.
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
import java.util.List;

import sg.bigo.common.ToastUtil;
import sg.bigo.chunk.Logger;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.widget.touchimagepager.touchview.FileTouchImageView;
import sg.bigo.xhalolib.iheima.datatypes.YYPictureMessage;
import sg.bigo.xhalolib.iheima.image.ImageCacheManager;
import sg.bigo.xhalolib.iheima.util.AsyncHttpUtil;

public class FilePagerAdapter extends BasePagerAdapter {
	/**
	 * Appended to the position to tag each page view, e.g. "ftiv_3" for page 3.
	 */
	public static final String VIEW_TAG_EX = "ftiv_";

	private View.OnLongClickListener mLongClickListener;
	private View.OnClickListener mClickListener;
	private List<YYPictureMessage> mPictureMsgs;

	private Context mContext;
	// 请求图片显示的时候，图片已经显示了
	private HashMap<String, Boolean> showedState = new HashMap<String, Boolean>();

	/**
	 * 一页显示一个
	 * @param context
	 * @param urls
	 */
	public FilePagerAdapter(Context context, View.OnClickListener clickListener,
			List<String> urls, List<YYPictureMessage> pictureMsgList) {
		// The base class receives the url list, but getCount and every lookup here use
		// mPictureMsgs instead.
		super(context, urls);
		mContext = context;
		mClickListener = clickListener;
		mPictureMsgs = pictureMsgList;
	}

	@Override
	public int getCount() {
		// A null message list yields zero pages; the other methods assume the list is non-null.
		if (mPictureMsgs == null)
			return 0;
		return mPictureMsgs.size();
	}

	public void setOnLongClickListener(View.OnLongClickListener longClickListener) {
		mLongClickListener = longClickListener;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		// Requires the container to be a GalleryViewPager and the object to be a view returned by
		// instantiateItem; it records the inner image view of the page now in front.
		super.setPrimaryItem(container, position, object);
		((GalleryViewPager) container).mCurrentView = ((FileTouchImageView) object)
				.getImageView();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Logger.e("PictureViewerActivity", "instantiateItem " + position);
		// A new view is built for every call, so a page that is destroyed and recreated starts
		// over with no full image.
		FileTouchImageView imageView = new FileTouchImageView(mContext);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		imageView.setLayoutParams(params);
		imageView.setCustomOnClickListener(mClickListener);
		imageView.setCustomOnLongClickListener(mLongClickListener);

		YYPictureMessage pictureMsg = mPictureMsgs.get(position);
		String cacheKey = getBitmapCacheKey(pictureMsg);
		Logger.i("PictureViewerActivity", "缩略图 " + cacheKey);
		// An empty key skips the thumbnail, leaving the page blank until toLoadImg runs.
		if (!TextUtils.isEmpty(cacheKey)) {
			Bitmap thumb = ImageCacheManager.getInstance().imageCache.getBitmap(cacheKey);
			Logger.i("PictureViewerActivity", "缩略图  bitmap = " + thumb);
			// Recycled bitmaps are skipped because drawing one throws.
			if (thumb != null && !thumb.isRecycled()) {
				Log.i("thumb", "去设置 缩略图" + thumb.getWidth() + "*" + thumb.getHeight());
				imageView.setCustomThumbBitmap(thumb);
			}
		}

		container.addView(imageView, 0);
		imageView.setTag(VIEW_TAG_EX + position);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
		String path = getPath(position);
		// Only paths already tracked are reset to false, so the next load of this page runs fully
		// instead of returning early.
		if (showedState.containsKey(path))
			showedState.put(path, false);
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// Positions may map to other paths after a data change, so all shown flags are dropped.
		showedState.clear();
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	private String getBitmapCacheKey(YYPictureMessage pictureMessage) {

		// For direction 0 the key is the local path; for any other direction it is the thumbnail
		// url.
		if (pictureMessage.direction == 0) {
			return pictureMessage.path;
		}

		return pictureMessage.mThumbUrl;
	}

	private String getPath(int position) {
		String picPath = null;
		// A position past the end yields null.
		if (position < mPictureMsgs.size()) {
			YYPictureMessage message = mPictureMsgs.get(position);
			// For direction 0 with a non-empty path, that path is used even if no file exists
			// there; otherwise the path is the cache file derived from the message url.
			if (message.direction == 0
					&& !TextUtils.isEmpty(message.path)) {
				picPath = message.path;
			}
			else {
				final String url = message.getUrl();
				File cacheFile = AsyncHttpUtil.getCacheFile(mContext, url);
				picPath = cacheFile.getAbsolutePath();
			}
		}
		return picPath;
	}

	private void loadCurrentImage(FileTouchImageView imageView) {
		if (imageView != null) {
			loadImage(imageView, mPictureMsgs.get(getCurrentPosition()), getCurrentPosition());
		}
	}

	private void loadImage(final FileTouchImageView imageView, final YYPictureMessage message, final int pos) {
		String path = getPath(pos);
		// containsKey is checked first, so get never returns null here and unboxing cannot fail.
		if (showedState.containsKey(path) && showedState.get(path)) {
			Logger.v("TAG", "");
			return;
		}

		imageView.prepareLoading();

		File file = new File(path);

		// An existing file is shown at once; otherwise the url is downloaded into its cache file,
		// which is the same file getPath returns for these messages, so later loads take this
		// branch.
		if (file.exists()) {
			Logger.v("TAG", "");
			showImage(imageView, path, pos);
		}
		else {//网络下载
			final String url = message.getUrl();
			final File cacheFile = AsyncHttpUtil.getCacheFile(mContext, url);
			Logger.v("TAG", "");
			AsyncHttpUtil.downloadFile(mContext, url, cacheFile,
					new AsyncHttpUtil.ResponseCallback() {

				@Override
				public void onSuccess(int statusCode, String content) {
					Logger.i("PictureViewerActivity", "图片网络下载成功..." + message.path);
					showImage(imageView, cacheFile.getAbsolutePath(), pos);
				}

				@Override
				public void onFailure(int statusCode, String content,
						Throwable error) {
					Log.e("mark", "download failed:" + url + ",statusCode:" + content);
					// On failure only a toast is shown; nothing is retried.
					ToastUtil.show(R.string.talriria_download_failed, 0);
				}

				@Override
				public void onProgress(int bytesWritten, int totalSize) {
				}
			});
		}
	}

	private void showImage(FileTouchImageView imageView, String filepath, int position) {
		showedState.put(filepath, true);
		imageView.setUrl(filepath);
	}
	
	/**
	 * The position must be within the message list, or get throws.
	 */
	public void toLoadImg(FileTouchImageView imageView, int position) {
		loadImage(imageView, mPictureMsgs.get(position), position);
	}
}
