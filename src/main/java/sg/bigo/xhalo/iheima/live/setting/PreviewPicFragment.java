/*
 * Shows a swipeable full-screen preview of an album's images and returns the chosen image, copied
 * into the cache, as the activity result. Callers create the fragment with getInstance and then
 * set the album, starting position and preview flag. onCreateView builds a PictureAdapter over the
 * image list and jumps to the starting page. The adapter reuses ImageViews and loads each page in
 * one of two ways: media-store URIs go through a background ThumbnailLoader whose Bitmap reaches
 * the view through ThumbnailCallback, and other images go through ImageLoader2 with an EXIF-based
 * rotation. While the pager is being dragged or settling, ImageLoader2 is paused, and it resumes
 * once the pager is idle.
 */
package sg.bigo.xhalo.iheima.live.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import sg.bigo.core.task.TaskManager;
import sg.bigo.core.task.TaskType;
import sg.bigo.common.AppContext;
import sg.bigo.xhalo.R;
import sg.bigo.talriria.iheima.BaseFragment;
import sg.bigo.talriria.iheima.chat.message.picture.AlbumBean;
import sg.bigo.talriria.iheima.chat.message.picture.ImageBean;
import sg.bigo.xhalo.iheima.widget.touchimagepager.gallerywidget.GalleryViewPager;
import sg.bigo.xhalolib.iheima.image.ImageLoader2;
import sg.bigo.xhalolib.iheima.util.ImageUtil;

public class PreviewPicFragment extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener {


    private static final String TAG = PreviewPicFragment.class.getSimpleName();
    private TextView mTvTitle;
    private ImageView mIvBack;
    private ProgressBar mCompressBar;
    private Button mBtnUse;
    private GalleryViewPager mGalleryViewPager;
    private PictureAdapter mPictureAdapter;
    /**
     * Starts empty; setAlbumBean replaces it with the album's own list by reference, so the
     * adapter and the album share one list.
     */
    private ArrayList<ImageBean> mImageDatas = new ArrayList<>();
    private AlbumBean mAlbumBean;
    /**
     * When true, each page change rewrites the title as a "current/total" counter.
     */
    private boolean isPreview;
    /**
     * Read only in onCreateView, so setPosition must be called before the view is created to pick
     * the first page.
     */
    private int defaultPosition;

    public static PreviewPicFragment getInstance(Bundle args) {
        PreviewPicFragment previewPicFragment = new PreviewPicFragment();

        previewPicFragment.setArguments(args);

        return previewPicFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.talriria_fragment_pictrue_preview,container, false);
        initViews(rootView);
        // The album name is shown only if setAlbumBean ran before the view was created; otherwise
        // the title keeps its layout text.
        if(mAlbumBean != null){
            mTvTitle.setText(mAlbumBean.name);
        }
        mPictureAdapter = new PictureAdapter(getActivity(), mImageDatas);
        mGalleryViewPager.setAdapter(mPictureAdapter);
        // Passing false jumps straight to the starting page without a scroll animation.
        mGalleryViewPager.setCurrentItem(defaultPosition, false);
        return rootView;
    }

    private void initViews(View rootView) {
        mGalleryViewPager = (GalleryViewPager) rootView.findViewById(R.id.galleryViewPager_image_viewer);
        mBtnUse = ((Button) rootView.findViewById(R.id.btn_use));
        mBtnUse.setText("上传");
        mTvTitle = (TextView) rootView.findViewById(R.id.tv_picture_preview_title);
        mIvBack = (ImageView) rootView.findViewById(R.id.iv_picture_preview_back);
        // The selection checkbox and the original-size option are hidden, so this screen only
        // previews and uploads.
        rootView.findViewById(R.id.cb_picture_preview_select).setVisibility(View.GONE);
        rootView.findViewById(R.id.preview_relayout_original).setVisibility(View.GONE);
        mCompressBar = (ProgressBar) rootView.findViewById(R.id.compress_progressbar);
        mGalleryViewPager.setOnPageChangeListener(this);
        mIvBack.setOnClickListener(this);
        mTvTitle.setOnClickListener(this);
        mBtnUse.setOnClickListener(this);
    }
     /**
      * A null album is ignored. If the view already exists, a new adapter is built, because the
      * old adapter still holds the previous list.
      */
     public void setAlbumBean (AlbumBean albumBean){
        if(albumBean == null){
            return;
        }
        mAlbumBean = albumBean;
        mImageDatas = mAlbumBean.images;
        // Before onCreateView the adapter is null, so only the data is stored here and
        // onCreateView later builds the adapter from it.
        if(mPictureAdapter != null){
            mPictureAdapter = new PictureAdapter(mGalleryViewPager.getContext(), mImageDatas);
            mGalleryViewPager.setAdapter(mPictureAdapter);
            mPictureAdapter.notifyDataSetChanged();
        }
    }

    public void setPosition(int position) {
        defaultPosition = position;
    }

    public void setPreview(boolean isPreview) {
        this.isPreview = isPreview;
    }

    @Override
    public void onPageScrolled(int pagePosition, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int pagePosition) {
        // Pager positions are zero-based, so page 0 of 5 images shows "1/5".
        if (isPreview) {
            mTvTitle.setText((pagePosition + 1) + "/" + mImageDatas.size());
        }
    }

    @Override
    public void onPageScrollStateChanged(int scrollState) {
        Activity activity = getActivity();
        if (activity == null)
            return;

        // Image loading is paused while the pager moves and resumed once it comes to rest. Any
        // other state value leaves the loader unchanged.
        switch (scrollState) {
            case ViewPager.SCROLL_STATE_IDLE:
                ImageLoader2.getInstance(activity.getApplicationContext()).resume();
                break;

            case ViewPager.SCROLL_STATE_DRAGGING:
                ImageLoader2.getInstance(activity.getApplicationContext()).pause();
                break;

            case ViewPager.SCROLL_STATE_SETTLING:
                ImageLoader2.getInstance(activity.getApplicationContext()).pause();
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // The back icon and the title both pop this fragment off the back stack.
        if (view.getId() == R.id.iv_picture_preview_back || view.getId() == R.id.tv_picture_preview_title)
            getActivity().getSupportFragmentManager().popBackStack();
        else if (view.getId() == R.id.btn_use)
            handleClickSendBtn();
    }

    /**
     * Requires at least one image, since the current pager index is used to look up the list. Only
     * uriPath is used here, not the thumbnail fallback. The cached copy is returned under
     * "key_select_path" with RESULT_OK, and the host activity then finishes.
     */
    private void handleClickSendBtn() {
        Intent intent = new Intent();
        String path = mImageDatas.get(mGalleryViewPager.getCurrentItem()).uriPath;
        intent.putExtra("key_select_path", ImageUtil.copyUriToCache(Uri.parse(path)));
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    /**
     * Pages are ImageViews kept in activeViews by position. Destroyed pages move to recycledViews,
     * where later pages can reuse them.
     */
    final class PictureAdapter extends androidx.viewpager.widget.PagerAdapter {

        LinkedList<ImageView> recycledViews = new LinkedList<ImageView>();
        Map<Integer, ImageView> activeViews = new HashMap<Integer, ImageView>();
        ArrayList<ImageBean> imageBeans = new ArrayList<>();
        Context context;
        private int primaryPosition;

        public PictureAdapter(Context context, ArrayList imageBeans) {
            this.context = context;
            this.imageBeans = imageBeans;
        }

        @Override
        public final int getCount() {
            return imageBeans.size();
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public final void destroyItem(View container, int position, Object object) {
            // Only a view still tracked for that position is detached and queued for reuse; other
            // calls do nothing.
            if (activeViews.get(position) != null) {
                ImageView imageView = activeViews.remove(position);

                ((ViewPager) container).removeView(imageView);
                recycledViews.addLast(imageView);
            }
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // A view already tracked for this position is re-added as is, without reloading its
            // image.
            if (activeViews.get(position) == null) {

                // A view is reused only when at least three are queued. For example, with two
                // queued a new ImageView is created, so the pool fills to three before reuse
                // begins.
                ImageView imageView = recycledViews.size() >= 3 ? recycledViews.poll() : null;

                if (imageView == null)
                    imageView = new ImageView(context);

                // The placeholder stays visible until the asynchronous load replaces it.
                imageView.setImageResource(R.drawable.friends_sends_pictures_no);

                ImageBean bean = imageBeans.get(position);

                // The full-size path and URI are preferred, with the thumbnail versions used when
                // they are empty.
                String path = TextUtils.isEmpty(bean.path) ? bean.thumbPath : bean.path;
                String uriPath = TextUtils.isEmpty(bean.uriPath) ? bean.thumbUriPath : bean.uriPath;

                // type is a rotation in degrees. Without a thumbnail, it is read from the EXIF
                // data of bean.path; otherwise the bean's stored type is used.
                int type = 0;
                if(TextUtils.isEmpty(bean.thumbPath)) {
                    try {
                        ExifInterface sourceImgExif = new ExifInterface(bean.path);
                        int orientation = sourceImgExif.getAttributeInt(
                                ExifInterface.TAG_ORIENTATION, -1);
                        // A missing tag (-1), an orientation other than these three, or a failed
                        // EXIF read all leave the rotation at 0.
                        if(orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                            type = 90;
                        } else if(orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                            type = 180;
                        } else if(orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                            type = 270;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    type = bean.type;
                }
                Log.v("TAG","");
                DisplayMetrics dm = context.getResources().getDisplayMetrics();
                // The container may not be laid out yet and report a size of 0; in that case the
                // screen size is used as the target size.
                int wid = container.getWidth() > 0 ? container.getWidth() : dm.widthPixels;
                int hei = container.getHeight() > 0 ? container.getHeight() : dm.heightPixels;

                // Media-store URIs are decoded off the main thread through the content resolver,
                // and the rotation is not applied in that branch.
                if (ImageUtil.isMediaStoreUri(uriPath)) {
                    TaskManager.getInstance().runTask(TaskType.BACKGROUND,
                            new ThumbnailLoader(PictureAdapter.this, uriPath, wid, hei),
                            new ThumbnailCallback(PictureAdapter.this, imageView));
                } else {
                    ImageLoader2.getInstance(AppContext.getContext()).display(imageView, path, wid, hei, false, type);
                }
                // Recorded so destroyItem can find the view and a later instantiateItem can skip
                // reloading.
                activeViews.put(position, imageView);
            }

            View view = activeViews.get(position);

            ((ViewPager) container).addView(view, 0);
            return view;
        }

        @Override
        public final void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);

            primaryPosition = position;
        }

        @Override
        public final Parcelable saveState() {
            return null;
        }

        @Override
        public final void restoreState(Parcelable state, ClassLoader loader) {

        }


    }
}
