/*
 * Displays every picture of an album chat message in a three-column grid and lets the user save
 * all of them or forward the message. The host must call setYYExpandMessage before the view is
 * built, because initViews reads the message direction and item count. Cell taps go to the host
 * through OnAlbumViewerItemClickListener. Saving calls downloadAllPicture, which fetches uncached
 * pictures one at a time. The callback in handleSave then copies each file on the main handler and
 * reports the folder of the first copy in a toast, and the save callback hides the progress bar
 * again.
 */
package sg.bigo.talriria.iheima.chat.message.picture;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import sg.bigo.common.StringFormatter;
import sg.bigo.common.ToastUtil;
import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.BaseFragment;
import sg.bigo.talriria.iheima.contact.ShareContactActivity;
import sg.bigo.xhalo.iheima.util.TimeFormatUtil;
import sg.bigo.xhalolib.iheima.datatypes.YYExpandMessage;
import sg.bigo.xhalolib.iheima.datatypes.YYExpandMessageEntityAlbum;
import sg.bigo.xhalolib.iheima.datatypes.YYExpandMessageEntityAlbum.EntityItem;
import sg.bigo.xhalolib.iheima.image.ImageLoader2;
import sg.bigo.xhalolib.iheima.image.YYNormalImageView;
import sg.bigo.xhalolib.iheima.util.AsyncHttpUtil;
import sg.bigo.xhalolib.iheima.util.ImageUtil;
import sg.bigo.xhalolib.sdk.util.MainHandler;

/**
 * Shows the pictures of an album message as a grid.
 */
public class AlbumGridViewerFragment extends BaseFragment implements View.OnClickListener, OnItemClickListener {

	/**
	 * Lets the host react to a tap on a grid cell; position is the index into the album's item
	 * list.
	 */
	public static interface OnAlbumViewerItemClickListener {
		void onItemClickAlbum(AdapterView<?> parent, View view, int position);
	}

	private static final String TAG = AlbumGridViewerFragment.class.getSimpleName();
	/**
	 * Starts empty so the adapter and title work before a message is set; setYYExpandMessage
	 * replaces it with the album entity's own list object.
	 */
	private ArrayList<EntityItem> mEntityItems = new ArrayList<YYExpandMessageEntityAlbum.EntityItem>();
	private YYExpandMessage mYYExpandMessage;
	private AlbumGridAdapter mGridAdapter;
	private OnAlbumViewerItemClickListener mOnAlbumViewerItemClickListener;
	private GridView mGridView;
	private ImageView mIvBack;
	private TextView mTvTitle;
	private Button mBtnSave;
	private Button mBtnTranslate;
	private ProgressBar mProgressBar;

	private boolean mIsOut = false;

	public void setIsOut(boolean isOut) {
		this.mIsOut = isOut;
	}

	/**
	 * Arguments are only attached here; the message and listener must still be set through their
	 * setters, since nothing in this class reads the bundle.
	 */
	public static AlbumGridViewerFragment getInstance(Bundle b) {
		AlbumGridViewerFragment fragment = new AlbumGridViewerFragment();
		fragment.setArguments(b);
		return fragment;
	}

	public void setOnAlbumViewerItemClickListener(OnAlbumViewerItemClickListener onAlbumViewerItemClickListener) {
		this.mOnAlbumViewerItemClickListener = onAlbumViewerItemClickListener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.talriria_fragment_album_grid_view, container, false);
		initViews(v);
		return v;
	}

	/**
	 * A null message is ignored and leaves the previous state. The entity is cast to the album
	 * type, so a message with another entity type throws ClassCastException here.
	 */
	public void setYYExpandMessage(YYExpandMessage yyExpandMessage) {
		if (yyExpandMessage == null) {
			return;
		}
		this.mYYExpandMessage = yyExpandMessage;
		YYExpandMessageEntityAlbum messageAlbum = (YYExpandMessageEntityAlbum) this.mYYExpandMessage.getEntity();
		this.mEntityItems = messageAlbum.items;
		Log.v("TAG", "");
	}

	private void initViews(View parent) {
		mGridView = (GridView) parent.findViewById(R.id.gv_album_gird_viewer);
		mIvBack = (ImageView) parent.findViewById(R.id.iv_album_grid_viewer_back);
		mTvTitle = (TextView) parent.findViewById(R.id.tv_album_grid_viewer_title);
		mBtnSave = (Button) parent.findViewById(R.id.btn_album_grid_viewer_save);
		mBtnTranslate = (Button) parent.findViewById(R.id.btn_album_grid_viewer_translate);
		mProgressBar = (ProgressBar) parent.findViewById(R.id.download_progressbar);

		mGridView.setOnItemClickListener(this);
		mIvBack.setOnClickListener(this);
		mBtnSave.setOnClickListener(this);
		mBtnTranslate.setOnClickListener(this);

		// Each cell is a square one third of the screen width, e.g. a 1080 px wide screen gives
		// 360 px cells; the adapter uses this for row height and image size.
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int itemSize = (int) (dm.widthPixels * 1.0f / 3);
		mGridAdapter = new AlbumGridAdapter();
		mGridAdapter.itemSize = itemSize;
		mGridView.setAdapter(mGridAdapter);
		// The title uses the picture count at view creation; a later call to setYYExpandMessage
		// does not refresh it.
		mTvTitle.setText(StringFormatter.format(R.string.talriria_chat_send_pic_msg, mEntityItems.size()));

		// no save and forward bar for messages with direction 0
		if (mYYExpandMessage.direction == 0) {
			parent.findViewById(R.id.ll_album_viewer_bottom_bar).setVisibility(View.GONE);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_album_grid_viewer_back:
			// Back returns to the previous back stack entry, which in AlbumViewerActivity is the
			// full-size viewer.
			getActivity().getSupportFragmentManager().popBackStack();
			break;
		case R.id.btn_album_grid_viewer_save:
			handleSave();
			break;
		case R.id.btn_album_grid_viewer_translate:
			handleTranslate();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Log.v("TAG", "");
		// Taps are only forwarded; with no listener set they do nothing.
		if (mOnAlbumViewerItemClickListener != null) {
			mOnAlbumViewerItemClickListener.onItemClickAlbum(parent, view, position);
		}
	}

	// save image
	private void handleSave() {
		// show progress
		mProgressBar.setVisibility(View.VISIBLE);
		// The application context is captured up front; the copy runnable uses it instead of
		// getActivity(), which returns null once the fragment is detached.
		final Context appContext = getActivity().getApplicationContext();
		downloadAllPicture(new DownloadResultCallback() {
			@Override
			public final void onResult(boolean success, final List<String> path) {
				// Results arriving after the fragment has left its activity are dropped, and the
				// progress bar is left as it is.
				if (AlbumGridViewerFragment.this.getActivity() == null)
					return;

				if (success) {
					if (path != null && !path.isEmpty()) {
						// Copies run on the main handler one by one; each gets a name with the
						// current time and its index, e.g. img_<time>_0 and img_<time>_1, so files
						// copied in the same time slot still differ.
						MainHandler.getHandler().post(new Runnable() {
							@Override
							public final void run() {

								String finalPath = "";
								for (int i = 0; i < path.size(); i++) {
									String singlePath = path.get(i);
									String fileName = "img_" + TimeFormatUtil.formatNowForFileName() + "_" + i;
									singlePath = ImageUtil.copyFileToWeihui(appContext, singlePath, fileName);
									Log.v("TAG", "");
									// Only the first successful copy sets finalPath, to its parent
									// folder; copies that return an empty path are skipped, and if
									// all are empty the failure toast is shown.
									if (!TextUtils.isEmpty(singlePath) && TextUtils.isEmpty(finalPath)) {
										File file = new File(singlePath);
										finalPath = file.getParent();
									}
								}

								// If the view went away during copying, the toast and progress
								// update are skipped.
								if (mProgressBar == null || isDetached() || isRemoving()) {
									return;
								}

								final String fpath = finalPath;
								// The toast and progress update are posted again to the main
								// looper, so they run after the current copy task returns.
								new Handler(Looper.getMainLooper()).post(new Runnable() {
									@Override
									public void run() {
										if (!TextUtils.isEmpty(fpath)) {
											ToastUtil.show(StringFormatter.format(R.string.talriria_save_picture_succ_tip,
													fpath), Toast.LENGTH_SHORT);
										} else {
											ToastUtil.show(R.string.talriria_save_picture_fail_tip, Toast.LENGTH_SHORT);
										}

										if (mProgressBar != null) {
											mProgressBar.setVisibility(View.GONE);
										}
									}
								});
							}
						});
					} else {
						// A successful result with no paths happens only when the album has no
						// items, since every item adds a path.
						mProgressBar.setVisibility(View.GONE);
						ToastUtil.show(R.string.talriria_save_picture_fail_tip, Toast.LENGTH_SHORT);
					}
				} else {
					// No toast here; the failure handler in downloadAllPicture already shows one.
					mProgressBar.setVisibility(View.GONE);
				}
			}
		});

	}

	private void handleTranslate() {
		// 转发
		forwardImageAlbum(mYYExpandMessage);
	}

	/**
	 * Hands the raw message content to the share screen with operation code 6.
	 */
	private void forwardImageAlbum(YYExpandMessage yyExpandMessage) {
		Intent intent = new Intent(getActivity(), ShareContactActivity.class);
		intent.putExtra("extra_content", yyExpandMessage.content);
		intent.putExtra("extra_operation", 6);
		getActivity().startActivity(intent);
	}

	/**
	 * Caches the image view of a recycled cell so getView skips findViewById on reuse.
	 */
	static final class ViewHolder {
		YYNormalImageView imageView;
	}

	final class AlbumGridAdapter extends BaseAdapter {
		int itemSize;

		@Override
		public int getCount() {
			// A null list shows an empty grid instead of throwing.
			if (mEntityItems == null)
				return 0;
			return mEntityItems.size();
		}

		@Override
		public Object getItem(int position) {
			if (mEntityItems == null)
				return null;
			return mEntityItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.talriria_item_album_grid_view, parent,
						false);
				// New cells get row height itemSize; recycled cells keep the height set when they
				// were inflated.
				convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemSize));
				holder.imageView = (YYNormalImageView) convertView.findViewById(R.id.yyiv_item_album_gird_viewer);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			EntityItem entityItem = (EntityItem) getItem(position);
			// A preview URL goes through ImageLoader2 at the cell's inner size; without one the
			// view loads the thumbnail URL, and without that the full URL.
			String defaultUrl = entityItem.previewUrl;
			if (TextUtils.isEmpty(defaultUrl)) {
				if (!TextUtils.isEmpty(entityItem.thumbUrl)) {
					holder.imageView.setImageUrl(entityItem.thumbUrl);
				} else {
					holder.imageView.setImageUrl(entityItem.url);
				}

			} else {
				int left = convertView.getPaddingLeft();
				int top = convertView.getPaddingTop();
				int right = convertView.getPaddingRight();
				int bottom = convertView.getPaddingBottom();
				// Inner size is the cell minus padding, e.g. 360 px with 8 px padding on each side
				// gives 344 by 344.
				int width = itemSize - left - right;
				int height = itemSize - top - bottom;
				ImageLoader2.getInstance(getActivity().getApplicationContext()).display(holder.imageView, defaultUrl, width, height, true, 0);
			}
			return convertView;
		}

	}

	/**
	 * 下载相册内所有的图片 use to download every picture, one after another
	 * 
	 * @param callback
	 *            receives the list of file paths on success; false and null on failure
	 */
	private void downloadAllPicture(final DownloadResultCallback callback) {
		// pending holds URLs still to fetch in album order; paths collects local files, cached
		// ones first and then downloads in queue order.
		final Queue<String> pending = new LinkedList<String>();
		final Map<String, Boolean> fileDownloadedMap = new HashMap<String, Boolean>();
		final List<String> paths = new ArrayList<String>();

		for (EntityItem entityItem : mEntityItems) {
			File cacheFile = AsyncHttpUtil.getCacheFile(getActivity(), entityItem.url);
			if (cacheFile.exists()) {
				paths.add(cacheFile.getAbsolutePath());
			} else {
				pending.offer(entityItem.url);
				fileDownloadedMap.put(entityItem.url, false);
			}
		}

		// With every picture cached, the callback fires at once on the caller's thread with no
		// network call.
		if (pending.isEmpty()) {
			// no more idle resource, end now.
			if (callback != null) {
				callback.onResult(true, paths);
			}
			return;
		}

		// choose a idle resource.
		final String toDownload = pending.peek();
		// do download
		final Context appContext = getActivity().getApplicationContext();
		File targetFile = AsyncHttpUtil.getCacheFile(appContext, toDownload);
		AsyncHttpUtil.downloadFile(appContext, toDownload, targetFile, new AsyncHttpUtil.ResponseCallback() {
			@Override
			public final void onProgress(int bytesWritten, int totalSize) {

			}

			@Override
			public final void onSuccess(int statusCode, String content) {
				// download finished.
				final String downloaded = pending.poll();

				Log.v("TAG", "");

				File userFile = AsyncHttpUtil.getCacheFile(appContext, downloaded);
				String absoluteFile = userFile.getAbsolutePath();

				Log.v("TAG", "");
				paths.add(absoluteFile);

				// if all resources have been downloaded now.
				if (pending.isEmpty()) {
					// callback
					if (callback != null) {
						callback.onResult(true, paths);
					}
				} else {// still some resource to be loading.
					// select a idle resource.
					final String toDownload = pending.peek();
					File targetFile = AsyncHttpUtil.getCacheFile(appContext, toDownload);
					// do download
					AsyncHttpUtil.downloadFile(appContext, toDownload, targetFile, this);
				}
			}

			@Override
			public final void onFailure(int statusCode, String content, Throwable error) {
				// Any failure ends the whole save: pictures not yet fetched are not tried, and
				// files already downloaded stay in the cache.
				if (callback != null) {
					callback.onResult(false, null);
				}
				ToastUtil.show(R.string.talriria_download_failed, Toast.LENGTH_SHORT);
			}

		});
	}

	/**
	 * Receives success with the list of local files, or false with null.
	 */
	interface DownloadResultCallback {
		void onResult(boolean success, List<String> paths);
	}
}
