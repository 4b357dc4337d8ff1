/*
 * Shows the images of one album in a three-column grid and lets the user tick up to MAX_SELECT_NUM
 * of them into the shared static list AllPicBrowserActivity.mSelectedDatas. The host hands an
 * album in through setAlbumBean. That call needs onCreateView to have run first, because it
 * refreshes mPicsAdapter, which initView creates. Each grid cell loads its thumbnail in the
 * background. A path token on the image view drops results that arrive after the cell has been
 * recycled. Preview, album, item and send clicks are passed to listeners set by the host, and
 * updateActionBarState keeps the two bottom buttons in step with the selection count.
 */
package sg.bigo.talriria.iheima.chat.message.picture;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;

import sg.bigo.common.AppContext;
import sg.bigo.common.MainThread;
import sg.bigo.common.StringFormatter;
import sg.bigo.common.ToastUtil;
import sg.bigo.core.task.TaskManager;
import sg.bigo.core.task.TaskType;
import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.BaseFragment;
import sg.bigo.talriria.iheima.widget.DetachImageView;
import sg.bigo.xhalo.iheima.widget.topbar.AbsTopBar;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.xhalolib.iheima.util.BitmapLoader;
import sg.bigo.xhalolib.iheima.util.ImagePrefetcher;
import sg.bigo.xhalolib.iheima.util.ImageUtil;

/**
 * Serves as the click handler for the preview, send and album buttons, as the grid's item click
 * handler, and as a top bar state listener.
 */
public class AllPicFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, AbsTopBar.StateChangeListener {

    /**
     * 最多可以选择的图片数目
     */
    public static  int MAX_SELECT_NUM = 12;
    public static final String SUFFIX = "tmp";

    private static final String TAG = "pic";

    // 用于存储所有的图片数据
    private ArrayList<ImageBean> mPicDatas = new ArrayList<ImageBean>();

    // 记录此时显示的是哪一个相册的图片
    private AlbumBean mAlbumBean;

    // UI 控件部分
    private GridView mGridView;

    private Button mPreviewBtn;

    private Button mSendBtn;

    private PicsAdapter mPicsAdapter;

    private ImageView mAlbumIv; // 这是导航栏上的相册按钮

    private MutilWidgetRightTopbar mTopBar;

    // 记录当前的相册在 开启 AllPicBrowserActivity 时候的 index
    private int mAlbumIndex;

    /**
     * Stays null until the host sets it; preview, album and item clicks are dropped while it is
     * null.
     */
    private AllPicFragmentListener mOnAllPicFragmentListener = null;

    /**
     * Stays null until set; send clicks are ignored while it is null.
     */
    private SendBtnClickListener mOnSendBtnClickListener = null;

    public void setOnSendBtnClickListener(SendBtnClickListener listener){
        this.mOnSendBtnClickListener = listener;
    }

    /**
     * 用于响应相册浏览 Fragment 的事件
     */
    public interface AllPicFragmentListener {

        /** 当响应预览按钮的点击事件的回掉 */
        void onClickPreviewBtn(ArrayList<ImageBean> selectedDatas);

        /** 当响应相册按钮的点击事件的回掉 */
        void onClickAlbumBtn();

        /** 当响应图片按钮的点击事件 */
        void onPicItemClick(View view,int album,int position);

    }

    /**
     * Receives only the original-quality flag; the host reads the selection itself from
     * AllPicBrowserActivity.mSelectedDatas.
     */
    public interface SendBtnClickListener{
        void onClickSendBtn(boolean useOriginal);
    }

    public AllPicFragment(){

    }

    public static AllPicFragment getInstance(){
        return new AllPicFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // initView must run before updateActionBarState, which reads mSendBtn and mPreviewBtn.
        // initTopBar applies the title only if setAlbumBean already stored an album.
        View root = inflater.inflate(R.layout.talriria_fragment_all_pic_browser,container,false);
        initView(root);
        initTopBar(root);
        updateActionBarState();
        return root;
    }


    @Override
    public void onDestroyView(){
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the addStateListener call made in initTopBar.
        if (mTopBar != null) {
            mTopBar.removeStateListener(this);
        }
    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * 设置事件的监听器{@code AllPicFragmentListener} 用于响应相册浏览事件
     */
    public void setOnClickAlbumBtnListener(AllPicFragmentListener listener){
        mOnAllPicFragmentListener = listener;
    }

    @Override
    public void onYYCreate() {
        super.onYYCreate();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /* 实现的方法 */

    /**
     * 这是 GridView 的点击事件处理方法
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.v("TAG","");
        if(mOnAllPicFragmentListener != null){
            // mAlbumIndex is the index passed to setAlbumBean, so the host gets both the album and
            // the grid position of the tapped image.
            mOnAllPicFragmentListener.onPicItemClick(view,mAlbumIndex,position);
        }
    }

    /** 这是公用的 view 点击处理方法 */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_chat_pic_preview) {
            gotoPreviewSelectedPic();
        } else if (id == R.id.btn_chat_pic_send) {
            if(mOnSendBtnClickListener != null){
                // Sends the static original-quality flag owned by AllPicBrowserActivity, not state
                // held by this fragment.
                mOnSendBtnClickListener.onClickSendBtn(AllPicBrowserActivity.isUseOriginal);
            }
        } else if (id == R.id.iv_chat_send_pic_topbar_album) {
            gotoImageAlbumFragment();
        }
    }

    /**
     * The adapter is refreshed unconditionally, so this must not be called before onCreateView. A
     * null album is ignored and leaves the current grid as it is.
     */
    public void setAlbumBean(AlbumBean albumBean,int album){
        if (albumBean == null) {
            return;
        }
        mAlbumIndex = album;
        mAlbumBean = albumBean;
        // When the top bar does not exist yet, the title is applied later by initTopBar from
        // mAlbumBean.
        if(mTopBar != null){
            mTopBar.setTitle(albumBean.name);
        }
        // Keeps a reference to the album's own list, so ticking a cell sets the selected flag on
        // the album's ImageBean objects.
        mPicDatas = albumBean.images;
        mPicsAdapter.notifyDataSetChanged();
    }










    /**
     * Cached as the tag of each recycled grid cell, which avoids repeating findViewById on every
     * bind.
     */
    static final class ViewHolder {
        DetachImageView imageView;
        CompoundButton checkBox;
    }

    /* 私有的工具方法 */

    // 初始化视图
    private void initView(View root){


        mGridView = (GridView)root.findViewById(R.id.gv_chat_pic_send);
        mPreviewBtn = (Button)root.findViewById(R.id.btn_chat_pic_preview);
        mSendBtn = (Button)root.findViewById(R.id.btn_chat_pic_send);

        mGridView.setScrollingCacheEnabled(false);
        mGridView.setAnimationCacheEnabled(false);
        // The fragment's onClick tells the two buttons apart by view id.
        mGridView.setOnItemClickListener(this);
        mPreviewBtn.setOnClickListener(this);
        mSendBtn.setOnClickListener(this);

        Resources r = getResources();

        int margin = r.getDimensionPixelSize(R.dimen.talriria_marginBottom);
        // Three columns share the screen width minus the grid padding and two gaps of
        // talriria_marginBottom. For example, a 1080 px screen with no padding and a 6 px margin
        // gives (1080 - 12) / 3 = 356 px, used as the row height.
        int width = (int)((r.getDisplayMetrics().widthPixels - mGridView.getPaddingLeft() -
                mGridView.getPaddingRight() - 2 * margin ) * 1.0f / 3);

        mPicsAdapter = new PicsAdapter();
        // itemHeight is set before setAdapter so the very first getView already sizes cells to the
        // computed column width, which makes the cells square.
        mPicsAdapter.itemHeight = width ;
        mGridView.setAdapter(mPicsAdapter);
    }

    // 初始化自定义导航栏
    private void initTopBar(View root) {
        mTopBar = (MutilWidgetRightTopbar) root.findViewById(R.id.tb_topbar);
        mTopBar.addStateListener(this);

        // 设置返回按钮点击事件
        mTopBar.setLeftClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Back pops this fragment's entry when the back stack holds one; otherwise it
                // closes the whole activity.
                if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    getActivity().getSupportFragmentManager().popBackStack();
                } else {
                    getActivity().finish();
                }
            }
        });
        // Inflated without a parent; addRightView places it in the top bar.
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.talriria_chat_send_pic_right_topbar, null);
        mAlbumIv = (ImageView) view.findViewById(R.id.iv_chat_send_pic_topbar_album);
        // Shares the fragment's onClick, which routes the id iv_chat_send_pic_topbar_album to
        // gotoImageAlbumFragment.
        mAlbumIv.setOnClickListener(this);
        mTopBar.addRightView(view, true);

        // 以及设置title
        if (mAlbumBean != null) {
            mTopBar.setTitle(mAlbumBean.name);
        }
    }


    // 用于响应相册的按钮事件
    private void gotoImageAlbumFragment(){
        if (mOnAllPicFragmentListener != null) {
            mOnAllPicFragmentListener.onClickAlbumBtn();
        }
    }

    // 用于响应预览的按钮事件
    private void gotoPreviewSelectedPic() {
        if (mOnAllPicFragmentListener != null) {
            // Passes the shared static list itself, so a listener that changes it changes the
            // selection.
            mOnAllPicFragmentListener.onClickPreviewBtn(AllPicBrowserActivity.mSelectedDatas);
        }
    }

    /**
     * Also listens for checkbox clicks; each checkbox carries its grid position as its tag.
     */
    final class PicsAdapter extends BaseAdapter implements View.OnClickListener{

        int itemHeight;

        @Override
        public final int getCount() {
            // Shows an empty grid when there is no image list.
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
            final ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.talriria_item_pic_browser, parent, false);
                // Every cell gets the fixed height itemHeight, and its width fills the column.
                convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemHeight));

                holder = new ViewHolder();
                holder.imageView = (DetachImageView)convertView.findViewById(R.id.iv_pic_browser);
                holder.checkBox = (CompoundButton)convertView.findViewById(R.id.cb_pic_browser);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }
            ImageBean bean = (ImageBean)getItem(position);
            if (bean != null) {
                holder.checkBox.setChecked(bean.selected);
                // The thumbnail is preferred when one is set, and the full image is used
                // otherwise. The chosen path goes on the image view as a token that identifies
                // which image the cell currently shows.
                final String tag = TextUtils.isEmpty(bean.thumbPath) ? bean.path : bean.thumbPath;
                final String uri = TextUtils.isEmpty(bean.thumbUriPath) ? bean.uriPath : bean.thumbUriPath;
                holder.imageView.setTag(tag);

                // The load is requested at a third of the cell height by a quarter of it; for
                // example, itemHeight 356 gives 118 x 89.
                final int size = itemHeight;
                // For a MediaStore URI the thumbnail comes from ContentResolver.loadThumbnail on
                // an IO task. An IOException yields a null bitmap.
                if (ImageUtil.isMediaStoreUri(uri)) {
                    TaskManager.getInstance().execute(TaskType.IO,() -> {
                        // Skips the load if the cell was rebound to another image before the task
                        // started.
                        if (TextUtils.equals(holder.imageView.getTag().toString(), tag)) {
                            try {
                                return AppContext.getContext().getContentResolver()
                                    .loadThumbnail(Uri.parse(uri), new Size(size / 3, size / 4), null);
                            } catch (IOException e) {
                                e.printStackTrace();
                                return null;
                            }
                        } else {
                            return null;
                        }
                    }, (Object result) -> {
                        Bitmap bit = (Bitmap) result;
                        // Checks the token again after loading, so a late result never overwrites
                        // a cell that now shows another image.
                        if (TextUtils.equals((CharSequence) holder.imageView.getTag(), tag)) {
                            holder.imageView.setDetachEnabled(true);
                            // Releases the bitmap the view showed before, then sets the new one.
                            ImageUtil.recycleImageViewBitmap(holder.imageView);
                            holder.imageView.setImageBitmap(bit);
                        }
                    });
                } else {
                    // Shows a placeholder at once, because the bitmap arrives asynchronously.
                    holder.imageView.setImageResource(R.drawable.ic_garage_empty);
                    ImagePrefetcher.backgroundExecutor.execute(() -> {
                        if (TextUtils.equals(holder.imageView.getTag().toString(), tag)) {
                            // The token is checked before the load and again once the bitmap comes
                            // back, then the image is set on the main thread.
                            BitmapLoader.loadBitmap(uri, size / 3, size / 4, bitmap -> {
                                if (TextUtils.equals(holder.imageView.getTag().toString(), tag)) {
                                    MainThread.post(() -> holder.imageView.setImageBitmap(bitmap));
                                }
                            });
                        }
                    });
                }

            } else {
                // Clears the token so that no pending load matches this cell.
                holder.imageView.setTag(null);
            }
            // Set on every bind, because a recycled checkbox would otherwise keep the position of
            // its earlier cell.
            holder.checkBox.setTag(Integer.valueOf(position));
            holder.checkBox.setOnClickListener(this);
            return convertView;
        }

        /** 响应 checkbox 点击事件 */
        @Override
        public final void onClick(View v) {
            // A checkbox without a position tag yields -1 and the click is ignored.
            int position = -1;
            if (v.getTag() == null) {
                position = -1;
            } else{
                position = (Integer)v.getTag();
            }

            if (position == -1) {
                return;
            }
            final CompoundButton checkBox = (CompoundButton)v;
            // A CompoundButton toggles itself before its click listener runs, so this is the new
            // state the user asked for.
            final boolean checked = checkBox.isChecked();
            if (checked) {

                // 如果 选择的图片过多
                if (AllPicBrowserActivity.mSelectedDatas.size() >= MAX_SELECT_NUM) {
                    checkBox.setChecked(false);
                    ToastUtil.show(StringFormatter.format(R.string.talriria_chat_send_pic_beyong_limit, MAX_SELECT_NUM), Toast.LENGTH_SHORT);
                    return;
                }
                ImageBean bean = mPicDatas.get(position);
                bean.selected = checked;
                // The bean's flag and the shared list are changed together, so getView shows the
                // tick again after the cell is recycled.
                AllPicBrowserActivity.mSelectedDatas.add(bean);
            } else {
                ImageBean bean = mPicDatas.get(position);
                bean.selected = checked;
                // ImageBean does not override equals, so only this same object is removed.
                AllPicBrowserActivity.mSelectedDatas.remove(bean);
            }

            // Updates the button enabled states and the count after every change.
            updateActionBarState();

        }
    }

    /**
     * Puts the paths of all selected images under "key_selected_path" and finishes the activity
     * with RESULT_OK. It returns early when the fragment is detached.
     */
    private void handleClickSendBtn(){
        if(getActivity() == null){
            return;
        }

        final ArrayList<String> selectedPicPaths = new ArrayList<>();
        for(ImageBean bean : AllPicBrowserActivity.mSelectedDatas){
            selectedPicPaths.add(bean.path);
        }
        Log.v("TAG","");
        Intent intent = new Intent();
        intent.putStringArrayListExtra("key_selected_path", selectedPicPaths);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    private void updateActionBarState() {
        if (AllPicBrowserActivity.mSelectedDatas == null) {
            return;
        }
        // With a selection, both buttons are enabled and the send label shows the count; for
        // example, 3 selected images fill the placeholder with 3.
        if (AllPicBrowserActivity.mSelectedDatas.size() > 0) {
            if (!mSendBtn.isEnabled()) {
                mSendBtn.setEnabled(true);
            }

            if (!mPreviewBtn.isEnabled()) {
                mPreviewBtn.setEnabled(true);
            }
            mSendBtn.setText(StringFormatter.format(R.string.talriria_chat_send_pic_send_placeholder, AllPicBrowserActivity.mSelectedDatas.size()));
        } else {
            // With nothing selected, the plain label returns and both buttons are disabled.
            mSendBtn.setText(AppContext.getContext().getString(R.string.talriria_chat_send_pic_send));
            mSendBtn.setEnabled(false);
            mPreviewBtn.setEnabled(false);
        }
    }

    @Override
    public void onAbsTopBarStateChange(int oldState, boolean oldImmerse, boolean newImmerse) { }
}
