/*
 * Shows the pictures of one album in a three-column grid and hands picture taps and the album
 * button to a PicBrowserListener. The host supplies the album through setAlbumBean, either before
 * or after the view exists: initTopBar applies a title already set, and setAlbumBean updates the
 * title and grid once they exist. Each cell shows a placeholder, then loads a scaled thumbnail off
 * the UI thread. The image view's tag holds the path that cell currently stands for, so results
 * for a recycled cell are dropped.
 */
package sg.bigo.talriria.iheima.live.setting;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import sg.bigo.common.AppContext;
import sg.bigo.common.MainThread;
import sg.bigo.common.callback.ResultCallback;
import sg.bigo.core.task.TaskManager;
import sg.bigo.core.task.TaskType;
import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.BaseFragment;
import sg.bigo.talriria.iheima.chat.message.picture.AlbumBean;
import sg.bigo.talriria.iheima.chat.message.picture.ImageBean;
import sg.bigo.talriria.iheima.widget.DetachImageView;
import sg.bigo.xhalo.iheima.widget.topbar.AbsTopBar;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.xhalolib.iheima.util.BitmapLoader;
import sg.bigo.xhalolib.iheima.util.ImagePrefetcher;
import sg.bigo.xhalolib.iheima.util.ImageUtil;

public class AllPicBrowserFragment extends BaseFragment
        implements View.OnClickListener, AdapterView.OnItemClickListener, AbsTopBar.StateChangeListener {

    private MutilWidgetRightTopbar mTopBar;
    private ImageView mAlbumIv;

    private GridView mGridView;
    private PicGridAdapter mPicsAdapter;
    private ArrayList<ImageBean> mPicDatas = new ArrayList<>();
    private AlbumBean mAlbumBean;
    private int mAlbumIndex;
    /**
     * Stays null until setOnClickAlbumBtnListener is called, and every click handler checks it, so
     * taps before then do nothing.
     */
    private PicBrowserListener mOnAllPicFragmentListener = null;

    public interface PicBrowserListener {
        void onClickAlbumBtn();

        void onPicItemClick(View v, int albumIndex, int picPosition);
    }

    public void setOnClickAlbumBtnListener(PicBrowserListener listener) {
        this.mOnAllPicFragmentListener = listener;
    }

    /**
     * Reads mPicDatas from the fragment, so replacing that list and calling notifyDataSetChanged
     * is how new data reaches the grid.
     */
    final class PicGridAdapter extends BaseAdapter {

        /**
         * Cell height in pixels, set by initView before the adapter is attached; it also sets the
         * thumbnail size requested.
         */
        int itemSize;

        @Override
        public final int getCount() {
            // A null list counts as an empty grid rather than failing.
            return mPicDatas == null ? 0 : mPicDatas.size();
        }

        @Override
        public final Object getItem(int position) {
            return mPicDatas == null ? null : mPicDatas.get(position);
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity())
                        .inflate(R.layout.talriria_item_pic_browser, parent, false);
                // Rows fill the column width and take itemSize as height, so with the computed
                // width each cell comes out square.
                convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemSize));
                holder = new ViewHolder();
                holder.imageView = (DetachImageView) convertView.findViewById(R.id.iv_pic_browser);
                holder.checkBox = (CompoundButton) convertView.findViewById(R.id.cb_pic_browser);
                // The shared item layout has a selection box, but this grid offers no selection,
                // so it stays hidden.
                holder.checkBox.setVisibility(View.GONE);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ImageBean imageBean = (ImageBean) getItem(position);
            if (imageBean != null) {
                // Falls back to the full image when no thumbnail path exists; this value becomes
                // the cell's identity tag.
                final String tag = TextUtils.isEmpty(imageBean.thumbPath) ? imageBean.path : imageBean.thumbPath;
                final String uri = TextUtils.isEmpty(imageBean.thumbUriPath) ? imageBean.uriPath : imageBean.thumbUriPath;
                // Tagging before the async load lets both the worker and the callback tell whether
                // the cell has since been rebound to another picture.
                holder.imageView.setTag(tag);
                // Copied into a final local so the background task sees the size at bind time.
                final int size = itemSize;
                // MediaStore content URIs go through the ContentResolver thumbnail API on an IO
                // task; any other URI goes through BitmapLoader on the prefetch executor.
                if (ImageUtil.isMediaStoreUri(uri)) {
                    // The placeholder is set at once so a recycled cell does not keep showing the
                    // previous picture while loading.
                    holder.imageView.setImageResource(R.drawable.ic_garage_empty);
                    final ViewHolder pending = holder;
                    TaskManager.getInstance().submit(TaskType.IO, new Callable<Bitmap>() {

                        @Override
                        public final Bitmap call() {
                            // Skips the load when the cell was rebound before this task ran.
                            if (TextUtils.equals(pending.imageView.getTag().toString(), tag)) {
                                try {
                                    // Requests a third of the cell width by a quarter of it, for
                                    // example itemSize 352 asks for 117 by 88 pixels.
                                    return AppContext.getContext().getContentResolver()
                                            .loadThumbnail(Uri.parse(uri), new Size(size / 3, size / 4), null);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            // A null result, from a stale cell or a failed load, makes onResult
                            // return without touching the view.
                            return null;
                        }

                    }, new ResultCallback() {

                        @Override
                        public final void onResult(Object result) {
                            Bitmap bitmap = (Bitmap) result;
                            // Checked again on delivery because the cell may have been reused
                            // while the thumbnail loaded.
                            if (bitmap == null || !TextUtils.equals((String) pending.imageView.getTag(), tag)) {
                                return;
                            }
                            pending.imageView.setDetachEnabled(true);
                            ImageUtil.recycleImageViewBitmap(pending.imageView);
                            pending.imageView.setImageBitmap(bitmap);
                        }

                    });
                } else {
                    holder.imageView.setImageResource(R.drawable.ic_garage_empty);
                    final ViewHolder pending = holder;
                    ImagePrefetcher.backgroundExecutor.execute(new Runnable() {

                        @Override
                        public final void run() {
                            // Same stale-cell check as the MediaStore path, done before decoding.
                            if (TextUtils.equals(pending.imageView.getTag().toString(), tag)) {
                                BitmapLoader.loadBitmap(uri, size / 3, size / 4, new BitmapLoader.BitmapCallback() {

                                    @Override
                                    public final void onBitmapReady(Bitmap bitmap) {
                                        // Rechecked after decoding, then the view update is posted
                                        // to the main thread, where views must be changed.
                                        if (TextUtils.equals(pending.imageView.getTag().toString(), tag)) {
                                            MainThread.post(() -> applyBitmap(pending, bitmap));
                                        }
                                    }
                                });
                            }
                        }

                        private void applyBitmap(ViewHolder pending, Bitmap bitmap) {
                            pending.imageView.setImageBitmap(bitmap);
                        }
                    });
                }
            } else {
                // Cleared so no earlier load matches this cell.
                holder.imageView.setTag(null);
            }
            return convertView;
        }

    }

    static final class ViewHolder {

        CompoundButton checkBox;
        DetachImageView imageView;

    }

    /**
     * Plain factory; the album is supplied afterwards through setAlbumBean.
     */
    public static AllPicBrowserFragment getInstance() {
        return new AllPicBrowserFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.talriria_fragment_all_pic_browser, container, false);
        initView(view);
        initTopBar(view);
        return view;
    }

    private void initTopBar(View view) {
        mTopBar = (MutilWidgetRightTopbar) view.findViewById(R.id.tb_topbar);
        mTopBar.addStateListener(this);
        mTopBar.setLeftClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View v) {
                // Back pops this fragment when it sits on the back stack, otherwise closes the
                // whole activity.
                if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    getActivity().getSupportFragmentManager().popBackStack();
                } else {
                    getActivity().finish();
                }
            }
        });
        View rightTopBar = LayoutInflater.from(getActivity()).inflate(R.layout.talriria_chat_send_pic_right_topbar, null);
        mAlbumIv = (ImageView) rightTopBar.findViewById(R.id.iv_chat_send_pic_topbar_album);
        mAlbumIv.setOnClickListener(this);
        // The right-hand view holds the album button whose clicks reach onClick.
        mTopBar.addRightView(rightTopBar, true);
        if (mAlbumBean != null) {
            mTopBar.setTitle(mAlbumBean.name);
        }
    }

    private void initView(View v) {
        mGridView = (GridView) v.findViewById(R.id.gv_chat_pic_send);
        v.findViewById(R.id.rl_action_bar).setVisibility(View.GONE);
        mGridView.setScrollingCacheEnabled(false);
        mGridView.setAnimationCacheEnabled(false);
        mGridView.setOnItemClickListener(this);
        final int space = getResources().getDimensionPixelSize(R.dimen.talriria_marginBottom);
        // Splits the usable screen width into three columns after padding and two gaps, for
        // example a 1080 pixel screen with no padding and a 12 pixel gap gives (1080 - 24) / 3 =
        // 352.
        final int itemSize = (int) (1.0f * (getResources().getDisplayMetrics().widthPixels
                - mGridView.getPaddingLeft() - mGridView.getPaddingRight() - 2 * space) / 3);
        mPicsAdapter = new PicGridAdapter();
        mPicsAdapter.itemSize = itemSize;
        mGridView.setAdapter(mPicsAdapter);
    }

    @Override
    public void onDestroy() {
        // Undoes the addStateListener from initTopBar; the null check covers a fragment whose view
        // was never created.
        super.onDestroy();
        if (mTopBar != null) {
            mTopBar.removeStateListener(this);
        }
    }

    @Override
    public void onAbsTopBarStateChange(int state, boolean isRightVoiceInputClick, boolean isRightFollowClick) {

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_chat_send_pic_topbar_album) {
            gotoImageAlbumFragment();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mOnAllPicFragmentListener != null) {
            // The album index is 0 until setAlbumBean runs; the position is the tapped cell's
            // index in that album's image list.
            mOnAllPicFragmentListener.onPicItemClick(view, mAlbumIndex, position);
        }
    }

    private void gotoImageAlbumFragment() {
        if (mOnAllPicFragmentListener != null) {
            mOnAllPicFragmentListener.onClickAlbumBtn();
        }
    }

    public void setAlbumBean(AlbumBean albumBean, int albumIndex) {
        // A null album is ignored, leaving the current album, title and grid as they are.
        if (albumBean == null) {
            return;
        }
        this.mAlbumIndex = albumIndex;
        this.mAlbumBean = albumBean;
        if (mTopBar != null) {
            // 设置标题栏
            mTopBar.setTitle(albumBean.name);
        }
        // The grid now reads the album's own list; notifying the adapter is what redraws it, and
        // is skipped before the view exists since initView binds the list then.
        mPicDatas = albumBean.images;
        if (mPicsAdapter != null) {
            mPicsAdapter.notifyDataSetChanged();
        }
    }


}
