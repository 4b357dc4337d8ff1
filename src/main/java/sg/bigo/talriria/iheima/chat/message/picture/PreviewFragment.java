/*
 * Shows the images of one album in a swipeable pager and lets the user tick single images, switch
 * "send original" on or off and send. Selection is shared with the rest of the picker through the
 * static AllPicBrowserActivity.mSelectedDatas list and isUseOriginal flag. mSelectedHelper mirrors
 * each path's checked state so a page can restore its checkbox. mSelectedSize keeps the byte total
 * shown on the original-size label. onCreateView reads mAlbumBean, mImageDatas and
 * defaultPosition, so setAlbumBean and setPosition are called before the view is built. The inner
 * adapter builds and recycles one ImageView per page and loads each picture either through the
 * content resolver or through ImageLoader2.
 */
package sg.bigo.talriria.iheima.chat.message.picture;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.Callable;

import sg.bigo.common.AppContext;
import sg.bigo.common.StringFormatter;
import sg.bigo.common.ToastUtil;
import sg.bigo.common.callback.ResultCallback;
import sg.bigo.core.task.TaskManager;
import sg.bigo.core.task.TaskType;
import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.BaseFragment;
import sg.bigo.xhalo.iheima.widget.touchimagepager.gallerywidget.GalleryViewPager;
import sg.bigo.xhalolib.iheima.image.ImageLoader2;
import sg.bigo.xhalolib.iheima.util.ImageUtil;

// 图片预览页：浏览相册图片，选择图片及是否发送原图
public class PreviewFragment extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private static final String TAG = PreviewFragment.class.getSimpleName();

    /**
     * Step between size units in translateUnit: 1024 for K and 1024 * 1024 for M.
     */
    private static final int DIVISOR = 1024;

    public static PreviewFragment getInstance(Bundle args) {
        PreviewFragment previewFragment = new PreviewFragment();
        previewFragment.setArguments(args);
        return previewFragment;
    }

    /**
     * Replaced by setAlbumBean with the album's own list, so changes to the selected flags here
     * are made on the album's ImageBean objects.
     */
    private ArrayList<ImageBean> mImageDatas = new ArrayList<ImageBean>();

    private AlbumBean mAlbumBean;
    private boolean isPreview;
    private PictureAdapter mPictureAdapter;


    private Button mBtnUse;
    private CheckBox mCbxOrigin;

    private ImageView mIvBack;
    private TextView mTvTitle;
    private GalleryViewPager mGalleryViewPager;

    private RelativeLayout mReLayoutOriginal;
    private CompoundButton mCbSelect;

    /**
     * Keyed by image path; unticking stores false instead of removing the key, and onPageSelected
     * treats a missing key as unticked.
     */
    private Map<String, Boolean> mSelectedHelper = new HashMap<String, Boolean>();
    /**
     * Page shown first when the pager is attached; it is not animated to.
     */
    private int defaultPosition;
    private AllPicFragment.SendBtnClickListener mOnSendBtnClickListener = null;

    /**
     * Running total of the size of the selected images; it goes up on every add and down only when
     * a removal actually finds the bean.
     */
    private int mSelectedSize;
    private ProgressBar mCompressBar;

    public void setOnSendBtnClickListener(AllPicFragment.SendBtnClickListener listener) {
        mOnSendBtnClickListener = listener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceStatee) {
        super.onActivityCreated(savedInstanceStatee);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.talriria_fragment_pictrue_preview, container, false);
        initViews(view);
        if (mAlbumBean != null) {
            mTvTitle.setText(mAlbumBean.name);
        }
        mPictureAdapter = new PictureAdapter(getActivity(), mImageDatas);
        mGalleryViewPager.setAdapter(mPictureAdapter);

        // The bounds check on the next line keeps an out-of-range start position from indexing
        // past the list.
        mGalleryViewPager.setCurrentItem(defaultPosition, false);
        if (defaultPosition < mImageDatas.size()) {
            mCbSelect.setChecked(mImageDatas.get(defaultPosition).selected);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onYYCreate() {
        super.onYYCreate();
    }

    public void setAlbumBean(AlbumBean albumBean) {
        // Either null leaves the fragment's current album and counts untouched.
        if (albumBean == null || AllPicBrowserActivity.mSelectedDatas == null) {
            return;
        }
        mAlbumBean = albumBean;
        mImageDatas = albumBean.images;
        // Seeds the path map and size total from images picked elsewhere, so the send count and
        // the original-size label start from earlier picks.
        for (ImageBean imageBean : AllPicBrowserActivity.mSelectedDatas) {
            if (imageBean.selected) {
                mSelectedHelper.put(imageBean.path, Boolean.TRUE);
                mSelectedSize += imageBean.size;
            }
        }
        if (mPictureAdapter != null) {
            mPictureAdapter.notifyDataSetChanged();
        }

    }

    public void setPosition(int defaultPosition) {
        this.defaultPosition = defaultPosition;
    }

    public void setPreview(boolean isPreview) {
        this.isPreview = isPreview;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_picture_preview_back || v.getId() == R.id.tv_picture_preview_title) {
            // The back arrow and the title both leave the preview.
            getActivity().getSupportFragmentManager().popBackStack();
        } else if (v.getId() == R.id.preview_cb) {
            handleClickOriginalCb();

        } else if (v.getId() == R.id.preview_relayout_original) {
            // Tapping the row does not toggle the checkbox itself, so its state is copied from the
            // flag after the toggle; a direct tap on preview_cb has already been toggled by the
            // widget.
            handleClickOriginalCb();
            mCbxOrigin.setChecked(AllPicBrowserActivity.isUseOriginal);

        } else if (v.getId() == R.id.btn_use) {
            if (mOnSendBtnClickListener != null) {
                if (AllPicBrowserActivity.mSelectedDatas.size() == 0) { // 底部的数量为空，发送当前包，如果底部有数量，发送底部所有选中包
                    // The current page's bean goes into the shared list without its selected flag
                    // or the path map being changed.
                    int position = mGalleryViewPager.getCurrentItem();
                    AllPicBrowserActivity.mSelectedDatas.add(mImageDatas.get(position));
                }
                // The listener reads the images from the shared list and receives only the
                // original flag.
                mOnSendBtnClickListener.onClickSendBtn(AllPicBrowserActivity.isUseOriginal);
            }
        } else if (v.getId() == R.id.cb_picture_preview_select) {
            // 单选状态改变
            if (AllPicBrowserActivity.mSelectedDatas.size() >= AllPicFragment.MAX_SELECT_NUM && mCbSelect.isChecked()) {
                // The widget has already checked itself, so it is unchecked again. For example,
                // with MAX_SELECT_NUM images already in the list, ticking another only shows the
                // limit toast.
                mCbSelect.setChecked(false);
                ToastUtil.show(StringFormatter.format(R.string.talriria_chat_send_pic_beyong_limit, AllPicFragment.MAX_SELECT_NUM), Toast.LENGTH_SHORT);
            } else {
                int position = mGalleryViewPager.getCurrentItem();
                // The path map is recorded before updateSelectedChange adjusts the shared list and
                // size, and the button text is then refreshed from both.
                mSelectedHelper.put(mImageDatas.get(position).path, mCbSelect.isChecked());
                updateSelectedChange(mCbSelect.isChecked());
                updateSendBtnAndOriginalCBState();
            }

        }

    }

    /**
     * mListViews holds the live view for each position, and recycleBin holds the views taken out
     * by destroyItem for later reuse.
     */
    public class PictureAdapter extends PagerAdapter implements View.OnClickListener {
        LinkedList<ImageView> recycleBin;
        Map<Integer, ImageView> mListViews;
        // The uri each view is currently waiting on, so a late thumbnail does not land on a reused view.
        Map<ImageView, String> mLoadingUris = new HashMap<ImageView, String>();

        ArrayList<ImageBean> datas = new ArrayList<ImageBean>();

        Context context;

        public PictureAdapter(Context c, ArrayList datas) {
            context = c;
            this.datas = datas;

            recycleBin = new LinkedList<ImageView>();
            mListViews = new HashMap<Integer, ImageView>();
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(View container, int position, Object objects) {
            // Only positions built by makeView are removed; the view goes to the tail of the
            // recycle bin.
            if (mListViews.get(position) != null) {
                ImageView view = mListViews.remove(position);
                ((ViewPager) container).removeView(view);
                recycleBin.addLast(view);
            }
        }

        private void makeView(final int position, View container) {
            ImageView view = null;
            // A view is reused only once three or more are waiting, and the oldest one is taken
            // from the head. With two views in the bin, a new ImageView is still created.
            if (recycleBin.size() >= 3) {
                view = recycleBin.poll();
            }
            if (view == null) {
                view = new ImageView(context);
                // Only new views need the listener; recycled ones keep it from when they were
                // created.
                view.setOnClickListener(this);
            }
            // The placeholder is set first so a recycled view does not show its previous picture
            // while the new one loads.
            view.setImageResource(R.drawable.friends_sends_pictures_no);
            ImageBean imageBean = datas.get(position);
            // The file path prefers the full image and falls back to the thumbnail, while the URI
            // prefers the thumbnail URI and falls back to the full one.
            final String path = TextUtils.isEmpty(imageBean.path) ? imageBean.thumbPath  : imageBean.path ;
            final String uriPath = TextUtils.isEmpty(imageBean.thumbUriPath) ? imageBean.uriPath : imageBean.thumbUriPath;
            int degree = 0;
            // EXIF rotation is read from the full file only when there is no thumbnail path;
            // otherwise imageBean.type is used as the degree. An unreadable file or unknown
            // orientation leaves the degree at 0.
            if(TextUtils .isEmpty(imageBean.thumbPath)) {
                try {
                    ExifInterface exifInterface = new ExifInterface(imageBean.path);
                    int oritentation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
                    switch (oritentation) {
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            degree = 90;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_180:
                            degree = 180;
                            break;

                        case ExifInterface.ORIENTATION_ROTATE_270:
                            degree = 270;
                            break;

                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            } else{
                degree = imageBean.type;
            }
            Log.v("TAG", "");
            final ImageView targetView = view;
            // The URI is recorded before loading starts, so the callback can tell whether this
            // view has since been rebuilt for another page.
            mLoadingUris.put(targetView, uriPath);
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            final int width ;
            // Before layout the container reports 0, so the screen size is used as the target size
            // instead.
            if(container.getWidth() <=0){
                width = metrics.widthPixels;
            } else {
                width = container.getWidth();
            }
            final int height;
            if(container.getHeight() <= 0){
                height  = metrics.heightPixels;
            } else{
                height = container.getHeight();
            }
            if(ImageUtil.isMediaStoreUri(uriPath)){
                // MediaStore URIs are decoded off the main thread with
                // ContentResolver.loadThumbnail at the pager's size. An IOException yields a null
                // bitmap.
                TaskManager.getInstance().execute(TaskType.BACKGROUND, new Callable<Bitmap>() {
                    @Override
                    public Bitmap call() {
                        Bitmap targetBitmap = null;
                        try {
                            targetBitmap = AppContext.getContext().getContentResolver().loadThumbnail(Uri.parse(uriPath),
                                    new Size(width, height),
                                    null);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        return  targetBitmap;
                    }
                }, new ResultCallback<Bitmap>() {
                    @Override
                    public void onResult(Bitmap bitmap) {
                        // A late result is dropped if makeView has since given this view a
                        // different URI.
                        if (TextUtils.equals(uriPath, mLoadingUris.get(targetView))) {
                            targetView.setImageBitmap(bitmap);
                        }
                    }
                });
            } else {
                // Other paths go to ImageLoader2 with the rotation degree worked out above.
                ImageLoader2.getInstance(getActivity().getApplicationContext()).display(targetView, path, width,  height , false, degree);
            }
            mListViews.put(position, view);
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A view is built only when this position has none cached; the cached view is then
            // added to the pager at index 0 and returned as the page key.
            if (mListViews.get(position) == null) {
                makeView(position, container);
            }
            View v = mListViews.get(position);
            ((ViewPager) container).addView(v, 0);
            return v;
        }

        public View getView(int position) {
            return mListViews.get(position);
        }

        /**
         * Keeps no adapter state, so the pager rebuilds its pages after recreation.
         */
        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {

        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        private int mCurrentIndex;

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // Remembers the page on screen for a tap on the image. The field starts at 0, not -1.
            mCurrentIndex = position;
        }

        @Override
        public void onClick(View v) {
            // Tapping the image toggles its selection like the checkbox does. The limit is checked
            // only when turning selection on, and the checkbox is set here explicitly because the
            // tap did not go through it.
            if (mCurrentIndex != -1 && mCurrentIndex < mImageDatas.size()) {
                boolean selected = !mImageDatas.get(mCurrentIndex).selected;
                if (selected && AllPicBrowserActivity.mSelectedDatas.size() >= AllPicFragment.MAX_SELECT_NUM){
                    mCbSelect.setChecked(false);
                    ToastUtil.show(StringFormatter.format(R.string.talriria_chat_send_pic_beyong_limit, AllPicFragment.MAX_SELECT_NUM), Toast.LENGTH_SHORT);
                    return;
                }
                mImageDatas.get(mCurrentIndex).selected = selected;
                mCbSelect.setChecked(selected);

                mSelectedHelper.put(mImageDatas.get(mCurrentIndex).path, selected);
                updateSelectedChange(selected);
                updateSendBtnAndOriginalCBState();
                return;
            }

        }
    }


    @Override
    public void onPageSelected(int arg0) {
        // The page's checkbox is restored from the path map, and the original checkbox is synced
        // from the shared flag.
        if (mSelectedHelper.containsKey(mImageDatas.get(arg0).path)
                && mSelectedHelper.get(mImageDatas.get(arg0).path)) {
            mCbSelect.setChecked(true);
        } else {
            mCbSelect.setChecked(false);
        }

        if (AllPicBrowserActivity.isUseOriginal) {
            mCbxOrigin.setChecked(true);
        } else {
            mCbxOrigin.setChecked(false);
        }
        if (isPreview) {
            // One-based counter, so index 2 of 5 images shows "3/5".
            mTvTitle.setText((arg0 + 1) + "/" + mImageDatas.size());
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // After detach there is no activity to get the loader from.
        Activity ac = getActivity();
        if(ac == null) {
            return;
        }
        switch (state) {
            case ViewPager.SCROLL_STATE_DRAGGING:
                // Loading is paused while the pager is dragged or settling and resumed once it is
                // idle.
                ImageLoader2.getInstance(ac.getApplicationContext()).pause();
                break;
            case ViewPager.SCROLL_STATE_SETTLING:
                ImageLoader2.getInstance(ac.getApplicationContext()).pause();
                break;
            case ViewPager.SCROLL_STATE_IDLE:
                ImageLoader2.getInstance(ac.getApplicationContext()).resume();
                break;
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }


    /**
     * The views are looked up and this fragment is registered for every click. The send button and
     * original label are then set from the shared list before any page is shown.
     */
    private void initViews(View view) {
        mGalleryViewPager = (GalleryViewPager) view.findViewById(R.id.galleryViewPager_image_viewer);

        mBtnUse = (Button) view.findViewById(R.id.btn_use);
        mCbxOrigin = (CheckBox) view.findViewById(R.id.preview_cb);
        mTvTitle = (TextView) view.findViewById(R.id.tv_picture_preview_title);
        mCbSelect = (CompoundButton) view.findViewById(R.id.cb_picture_preview_select);
        mIvBack = (ImageView) view.findViewById(R.id.iv_picture_preview_back);
        mReLayoutOriginal = (RelativeLayout) view.findViewById(R.id.preview_relayout_original);
        mCompressBar = (ProgressBar) view.findViewById(R.id.compress_progressbar);

        mGalleryViewPager.setOnPageChangeListener(this);
        mCbxOrigin.setOnClickListener(this);
        mCbSelect.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mTvTitle.setOnClickListener(this);
        mReLayoutOriginal.setOnClickListener(this);
        mBtnUse.setOnClickListener(this);

        updateSendBtnAndOriginalCBState();
    }

    /**
     * The shared list and size are changed only when the checkbox differs from the stored state,
     * or when there is no stored state; then the bean's flag and the map are set to match the
     * checkbox.
     */
    private void updateSelectedDataWithOriginalCb() {
        int position = mGalleryViewPager.getCurrentItem();

        if (!mSelectedHelper.containsKey(mImageDatas.get(position).path)) { //修改两边状态
            updateSelectedChange(mCbSelect.isChecked());
        } else {
            if (mCbSelect.isChecked() != mSelectedHelper.get(mImageDatas.get(position).path)) {
                updateSelectedChange(mCbSelect.isChecked());
            }
        }
        mImageDatas.get(position).selected = mCbSelect.isChecked();
        mSelectedHelper.put(mImageDatas.get(position).path, mCbSelect.isChecked());
    }

    private void updateSendBtnAndOriginalCBState() {

        // With any image selected, the button shows the count; otherwise it shows the plain send
        // text.
        if (AllPicBrowserActivity.mSelectedDatas.size() > 0) {
            mBtnUse.setEnabled(true);
            mBtnUse.setText(StringFormatter.format(R.string.talriria_chat_send_pic_send_placeholder, AllPicBrowserActivity.mSelectedDatas.size()));
        } else {
            mBtnUse.setText(AppContext.getContext().getString(R.string.talriria_chat_send_pic_send));
        }
        // The size label appears only while original is on and something is selected; the checkbox
        // is checked first if it is not already.
        if (AllPicBrowserActivity.isUseOriginal && AllPicBrowserActivity.mSelectedDatas.size() != 0) {
            if (!mCbxOrigin.isChecked()) {
                mCbxOrigin.setChecked(true);
            }
            mCbxOrigin.setText(StringFormatter.format(R.string.talriria_send_origin_picture_place_holder, translateUnit(mSelectedSize)));
        } else {
            mCbxOrigin.setText(AppContext.getContext().getString(R.string.talriria_send_origin_picture));
        }
    }

    /**
     * Works on the pager's current item, not on an index passed in.
     */
    private void updateSelectedChange(boolean selected) {

        int currentPosition = mGalleryViewPager.getCurrentItem();
        int imageSize = mImageDatas.get(currentPosition).size;
        mImageDatas.get(currentPosition).selected = selected;
        if (selected) {
            AllPicBrowserActivity.mSelectedDatas.add(mImageDatas.get(currentPosition));
            mSelectedSize += imageSize;
        } else if (!selected) {
            // On an empty list there is nothing to remove and the size stays as it is.
            if (AllPicBrowserActivity.mSelectedDatas.size() == 0)
                return;

            // The total drops only when the bean was really in the list, so unticking an image
            // that was never added leaves it unchanged. An image of 2048 bytes that was in the
            // list lowers the total by 2048.
            if (AllPicBrowserActivity.mSelectedDatas.remove(mImageDatas.get(currentPosition))) {
                mSelectedSize -= imageSize;
            }
        }

    }

    private void handleClickOriginalCb() {
        // The shared flag always flips. Below the limit, turning original on also ticks the
        // current page, and the list is synced with the checkbox. At MAX_SELECT_NUM entries only
        // the flag and the labels change.
        AllPicBrowserActivity.isUseOriginal = !AllPicBrowserActivity.isUseOriginal;
        if (AllPicBrowserActivity.mSelectedDatas.size() < AllPicFragment.MAX_SELECT_NUM){
           if(AllPicBrowserActivity.isUseOriginal ) {
               mCbSelect.setChecked(true);
           }
           updateSelectedDataWithOriginalCb();
        }
        updateSendBtnAndOriginalCBState();
    }

    /**
     * Sizes above 1024 * 1024 become megabytes with two decimals, sizes above 1024 become whole
     * kilobytes, and anything smaller becomes an empty string. For example, 1572864 gives "1.50M",
     * 5000 gives "4K" by integer division, and exactly 1048576 gives "1024K" because the
     * comparisons are strict.
     */
    private String translateUnit(int size) {
        String compressImageSize = "";
        if (size > DIVISOR * DIVISOR) {
            DecimalFormat fs = new DecimalFormat("##0.00");
            String num = fs.format(1.0f * size / (DIVISOR * DIVISOR));
            compressImageSize = num + "M";
        } else if (size > DIVISOR) {
            compressImageSize = size / (DIVISOR) + "K";
        }
        return compressImageSize;
    }


}
