/*
 * Full-screen pager that shows the pictures of one album message, one page per entity item, under
 * a top bar with back, grid and more buttons and a "position of total" title. The host passes the
 * message through setYYExpandMessage and can pass a start index through setCurrentItem.
 * onCreateView builds ViewerAdapter over the item list, and onStart applies any pending index
 * once. Each page is a FileTouchImageView that is built on demand and cached by position: a tap
 * toggles the top bar, and a long press or the more button opens MoreDialogFragment, whose forward
 * and save choices lead to forwardImage and saveImage. A page loads its local file when the
 * message direction is 0 and that file exists, and otherwise loads from the HTTP cache or
 * downloads it.
 */
package sg.bigo.xhalo.iheima.chat.message.picture;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.common.StringFormatter;
import sg.bigo.common.ToastUtil;
import sg.bigo.xhalo.R;
import sg.bigo.talriria.iheima.BaseFragment;
import sg.bigo.talriria.iheima.contact.ShareContactActivity;
import sg.bigo.xhalo.iheima.util.TimeFormatUtil;
import sg.bigo.talriria.iheima.widget.dialog.PopupDialogFragment;
import sg.bigo.xhalo.iheima.widget.touchimagepager.gallerywidget.GalleryViewPager;
import sg.bigo.xhalo.iheima.widget.touchimagepager.touchview.FileTouchImageView;
import sg.bigo.xhalolib.iheima.datatypes.YYExpandMessage;
import sg.bigo.xhalolib.iheima.datatypes.YYExpandMessageEntityAlbum;
import sg.bigo.xhalolib.iheima.datatypes.YYPictureMessage;
import sg.bigo.xhalolib.iheima.util.AsyncHttpUtil;
import sg.bigo.xhalolib.iheima.util.ImageUtil;
import sg.bigo.xhalolib.sdk.util.MainHandler;

/**
 * The fragment is its own click listener for the three top-bar buttons and its own page-change
 * listener for the pager; it reacts only to page selection.
 */
public class AlbumViewerFragment extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener {

    /**
     * Argument key of the position index of the image to display when this fragment is starting.
     */
    public static final String KEY_POSITION = "position";

    private static final String TAG = AlbumViewerFragment.class.getSimpleName();

    private GalleryViewPager mGalleryViewPager = null;
    
    /**
     * Starts as an empty list, so the adapter reports zero pages if no message is set.
     * setYYExpandMessage replaces it with the album entity's own items list, and initViews hands
     * that same reference to the adapter, so the message must be set before onCreateView for its
     * items to appear.
     */
    private ArrayList<YYExpandMessageEntityAlbum.EntityItem> mEntityItems = new ArrayList<YYExpandMessageEntityAlbum.EntityItem>();
    private ViewerAdapter mViewerAdapter = null;
    private OnGridClickListener mOnClickGridViewerListener = null;
    
    /**
     * Top bar views.
     */
    private RelativeLayout mTopBar;
    private ImageView mIvBack;
    private ImageView mIvMore;
    private ImageView mIvAlbum;
    private TextView mTvTitle;

    private YYExpandMessage mYYExpandMessage;

    private MoreDialogFragment mMoreDialog;
    
    
    /**
     * -1 means no pending index. setCurrentItem stores the clamped index here, and onStart applies
     * it and resets the field to -1, so each stored index is applied once.
     */
    private int mDefaultIndex = -1;


    @Override
    public void onStart() {
        super.onStart();
        if(mDefaultIndex != -1) {
            mGalleryViewPager.setCurrentItem(mDefaultIndex);
            // Called directly so the title matches the index even when the pager reports no page
            // change, as when the index is already the current page.
            onPageSelected(mDefaultIndex);
            
            mDefaultIndex = -1;
        }
    }

    /**
     * With no listener set, or with null, the grid button does nothing.
     */
    public void setOnClickGridViewerListener(OnGridClickListener listener) {
        mOnClickGridViewerListener = listener;
    }

    @Override
    public void onYYCreate() {
        super.onYYCreate();
    }

    /**
     * The bundle becomes the fragment arguments, and onCreateView reads KEY_POSITION from it.
     */
    public static AlbumViewerFragment getInstance(Bundle bundle) {
        AlbumViewerFragment viewer = new AlbumViewerFragment();
        viewer.setArguments(bundle);
        return viewer;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.talriria_fragment_album_viewer, container, false);
        initViews(view);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Bundle.getInt returns 0 when the key is absent, so a bundle without KEY_POSITION
            // opens on the first page.
            int position = bundle.getInt(KEY_POSITION);
            // The adapter is already attached in initViews, so this jump takes effect; false
            // disables the smooth-scroll animation.
            mGalleryViewPager.setCurrentItem(position, false);
        }

        return view;
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id across the grid, back and more buttons, which initViews wires to
        // this listener.
        int id = view.getId();
        if (id == R.id.iv_album_viewer_grid) {
            if(mOnClickGridViewerListener != null) {
                mOnClickGridViewerListener.onClickGridViewerBtn(view);
            }
        } else if (id == R.id.iv_album_viewer_back) {
            // getActivity() is null while the fragment is detached, so there is nothing to finish.
            if (getActivity() == null) {
                return;
            }

            getActivity().finish();
        } else if (id == R.id.iv_album_viewer_more) {
            showMoreDialog();
        }
    }

    /**
     * Decides from the bar's visibility, which changes only when an animation ends; a tap during a
     * hide animation still sees VISIBLE and starts the hide again.
     */
    private void updateTopBarVisibility() {
        if (mTopBar.getVisibility() == View.VISIBLE) {
            dismissTopBar();
        } else {
            showTopBar();
        }
    }

    public void setYYExpandMessage(YYExpandMessage message) {
        // A null message is ignored, and the previous message and items are kept.
        if (message == null)
            return;

        mYYExpandMessage = message;
        // The cast requires an album entity; any other entity type throws ClassCastException here.
        mEntityItems = ((YYExpandMessageEntityAlbum) mYYExpandMessage.getEntity()).items;
    }

    public void setCurrentItem(int index) {
        // Negative indexes are clamped, so -3 becomes 0.
        if(index < 0) {
            index = 0;
        }

        mDefaultIndex = index;

        // Before the view exists, only mDefaultIndex is stored, and onStart applies it later.
        if(mGalleryViewPager == null)
            return;

        mGalleryViewPager.setCurrentItem(index, false);
    }

    private void dismissTopBar() {
        // Stops any running bar animation so the slide-out starts from the bar's current state.
        mTopBar.clearAnimation();
        Animation animatin = AnimationUtils.loadAnimation(getActivity(), R.anim.talriria_push_up_out);
        animatin.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }
            
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
            
            @Override
            public void onAnimationEnd(Animation animation) {
                // The bar becomes GONE only after the slide-out finishes, so it remains clickable
                // while the animation runs.
                mTopBar.setVisibility(View.GONE);
            }
        });
        
        mTopBar.startAnimation(animatin);
    }

    private void showTopBar() {
        mTopBar.clearAnimation();
        // Mirrors dismissTopBar with the slide-in animation.
        Animation animatin = AnimationUtils.loadAnimation(getActivity(), R.anim.talriria_push_down_in);
        animatin.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }
            
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
            
            @Override
            public void onAnimationEnd(Animation animation) {
                // Visibility switches to VISIBLE only at the end of the slide-in, so
                // updateTopBarVisibility sees the old state until then.
                mTopBar.setVisibility(View.VISIBLE);
            }
        });
        
        mTopBar.startAnimation(animatin);
    }

    private void showMoreDialog() {
        if (getActivity() == null) {
            return;
        }

        // The dialog is built once and reused. Its listener sends forward and save back to this
        // fragment, acting on whichever page is current when the choice is made.
        if(mMoreDialog == null) {
            mMoreDialog = new MoreDialogFragment();
            mMoreDialog.setOnClickListener(new OnMoreItemListener() {
                @Override
                public void onMoreItemSelected(int id) {
                    if (id == R.id.btn_forward) {
                        forwardImage();
                    } else if (id == R.id.btn_save) {
                        saveImage();
                    }
                }
            });
        }

        mMoreDialog.show(getActivity().getSupportFragmentManager(), "huanju_picture_operation");

        // The bar is hidden while the dialog is open, but only if it is currently visible, to
        // avoid replaying the slide-out.
        if (mTopBar.getVisibility() == View.VISIBLE) {
            dismissTopBar();
        }
    }

    private void initViews(View root) {
        mGalleryViewPager = (GalleryViewPager)root.findViewById(R.id.galleryViewPager_image_viewer);
        mIvBack = (ImageView)root.findViewById(R.id.iv_album_viewer_back);
        mIvMore = (ImageView)root.findViewById(R.id.iv_album_viewer_more);
        mTvTitle = (TextView)root.findViewById(R.id.tv_album_viewer_title);
        mIvAlbum = (ImageView)root.findViewById(R.id.iv_album_viewer_grid);
        mTopBar = (RelativeLayout)root.findViewById(R.id.rl_album_topbar);
        mGalleryViewPager.setOnPageChangeListener(this);

        mIvBack.setOnClickListener(this);
        mIvMore.setOnClickListener(this);
        mIvAlbum.setOnClickListener(this);
        
        // The adapter keeps the current mEntityItems reference; a later setYYExpandMessage does
        // not reach it.
        mViewerAdapter = new ViewerAdapter(getActivity(), mEntityItems);
        mGalleryViewPager.setAdapter(mViewerAdapter);

        // The initial title uses 1 as the position, matching a pager that starts on page 0. With
        // no items the title keeps the layout's text.
        if(mEntityItems != null && !mEntityItems.isEmpty())
            mTvTitle.setText(StringFormatter.getString(R.string.talriria_chat_send_pic_album_viewer_title, 1, mEntityItems.size()));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // position is zero-based and the title is one-based; for page index 2 of 5 items the
        // string gets 3 and 5.
        if(mEntityItems != null && !mEntityItems.isEmpty())
            mTvTitle.setText(StringFormatter.getString(R.string.talriria_chat_send_pic_album_viewer_title, position + 1, mEntityItems.size()));
    }

    /**
     * Saves the picture on the current page. It first tries the original file at item.path, then
     * the HTTP cache file for item.url, and otherwise shows a "not downloaded" toast.
     */
    public void saveImage() {
        YYExpandMessageEntityAlbum.EntityItem item = mEntityItems.get(mGalleryViewPager.getCurrentItem());
        if(item == null) {
            return;
        }
        
        // The result toast is posted to a main-looper Handler, so it appears on the UI thread
        // whichever thread runs the copy.
        final Handler handler = new Handler(Looper.getMainLooper());
        // The context is captured now for use inside the posted runnables.
        final Context context = getActivity();

        // First: check origin; Second: check cache.
        final File file = new File(item.path);
        if(file.exists()) {
            MainHandler.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    // The copy is named "img_" plus a timestamp. A null return means it failed and
                    // selects the failure toast below.
                    final String path = ImageUtil.copyFileToWeihui(context, file.getAbsolutePath(), "img_" + TimeFormatUtil.formatNowForFileName());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(path != null) {
                                ToastUtil.show(StringFormatter.getString(R.string.talriria_save_picture_succ_tip, path), 0);
                            } else {
                                ToastUtil.show(R.string.talriria_save_picture_fail_tip, 0);
                            }
                        }
                    });
                }
            });
            // Returning here keeps the cache copy from running as well once the original file has
            // been saved.
            return;
        }
        
        // Looked up by url, the same key loadImage uses, so a page already downloaded for display
        // can be saved from the cache.
        final File cacheFile = AsyncHttpUtil.getCacheFile(getActivity(), item.url);
        if(cacheFile.exists()) {
            MainHandler.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    final String path = ImageUtil.copyFileToWeihui(context, cacheFile.getAbsolutePath(), "img_" + TimeFormatUtil.formatNowForFileName());
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            if(path != null) {
                                ToastUtil.show(StringFormatter.getString(R.string.talriria_save_picture_succ_tip, path), 0);
                            } else {
                                ToastUtil.show(R.string.talriria_save_picture_fail_tip, 0);
                            }
                        }
                    });
                }
            });

            return;
        }
        
        ToastUtil.show(R.string.talriria_chat_send_pic_picture_not_download, 0);
    }
    
    /**
     * Forwards by url instead of by file. A picture message is built from the full and thumbnail
     * urls, marked uploaded, and its content is passed with operation 1 to ShareContactActivity.
     */
    private void forwardPitureWithUpload(YYExpandMessageEntityAlbum.EntityItem item) {
        // Forward with the urls.
        final YYPictureMessage pictureMessage = new YYPictureMessage();
        pictureMessage.setImageUrls(item.url, item.thumbUrl);
        pictureMessage.onUploaded();

        // Start ShareContactActivity
        Intent intent = new Intent(getActivity(), ShareContactActivity.class);
        intent.putExtra("extra_content", pictureMessage.content);
        intent.putExtra("extra_operation", 1);
        getActivity().startActivity(intent);
    }

    private void forwardImage() {
        if (getActivity() == null) {
            return;
        }

        // Takes the item under the pager's current page, as saveImage does.
        YYExpandMessageEntityAlbum.EntityItem item = mEntityItems.get(mGalleryViewPager.getCurrentItem());
        if(item == null) {
            return;
        }
        
        // Messages with direction 1 are always forwarded with their url pair, whatever the urls
        // hold.
        if (mYYExpandMessage.direction == 1) {
            forwardPitureWithUpload(item);
            return;
        }
        
        // Otherwise both urls must be non-empty to forward by url; if either is empty, the local
        // file must exist, and it is sent by path with operation 7.
        if (!TextUtils.isEmpty(item.url) && !TextUtils.isEmpty(item.thumbUrl)) {
            // Both urls are known, forward with them.
            forwardPitureWithUpload(item);
        } else {
            // Otherwise, forward with the file path.
            final File file = new File(item.path);
            if(!file.exists()) {
                ToastUtil.show(R.string.talriria_chat_send_pic_picture_not_download, 0);
                return;
            }
            
            // Start ShareContactActivity
            Intent intent = new Intent(getActivity(), ShareContactActivity.class);
            intent.putExtra("extra_path", item.path);
            intent.putExtra("extra_operation", 7);
            startActivity(intent);
        }
    }
    
    /**
     * An inner class, so its pages can call updateTopBarVisibility and showMoreDialog and read
     * mYYExpandMessage in loadImage. Pages are built lazily in instantiateItem, cached in
     * mListViews, and removed and recycled in destroyItem.
     */
    public class ViewerAdapter extends PagerAdapter {
        Context context;
        ArrayList<YYExpandMessageEntityAlbum.EntityItem> datas = new ArrayList<YYExpandMessageEntityAlbum.EntityItem>();
        /**
         * Holds at most one page view per position and only while the pager keeps that position
         * alive.
         */
        Map<Integer, FileTouchImageView> mListViews = new HashMap<Integer, FileTouchImageView>();

        public ViewerAdapter(Context context, ArrayList<YYExpandMessageEntityAlbum.EntityItem> entitys) {
            this.context = context;
            this.datas = entitys;
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // Each time the primary page changes, the pager's mCurrentView is set to that page's
            // inner image view.
            if(container instanceof GalleryViewPager && object instanceof FileTouchImageView){
                ((GalleryViewPager)container).mCurrentView = ((FileTouchImageView)object).getImageView();
            }
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            // Only cached positions are torn down. Removing the entry means a later
            // instantiateItem for that position builds a new view and loads the image again.
            if(mListViews.get(position) != null){
                FileTouchImageView imgView = mListViews.remove(position);
                ((ViewPager) container).removeView(imgView);
                imgView.recycle();
            }
        }

        @Override
        public void finishUpdate(View container) {
        }

        /**
         * Builds a full-size page for one item, tagged with its position. A tap toggles the top
         * bar and a long press opens the more dialog; the view is cached before loading starts so
         * getView can return it at once.
         */
        private void makeView(final int position, View container) {
            final FileTouchImageView imgView = new FileTouchImageView(context);
            ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            imgView.setLayoutParams(param);
            
            final YYExpandMessageEntityAlbum.EntityItem entity = datas.get(position);
            imgView.setTag(position);
            imgView.setCustomOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateTopBarVisibility();
                }
            });
            
            imgView.setCustomOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showMoreDialog();
                    // Returning false leaves the long press unconsumed by this listener.
                    return false;
                }
            });
            mListViews.put(position, imgView);
            
            toLoadImg(imgView, entity);
        }

        @Override
        public Object instantiateItem(View container, int position) {
            // A cached page is reused without reloading its image.
            if(mListViews.get(position) == null) {
                makeView(position, container);
            }
            View imgView = mListViews.get(position);
            imgView.setTag(position);
            ((ViewPager) container).addView(imgView, 0);
            
            return imgView;
        }

        /**
         * Returns null for positions that were never instantiated or have been destroyed.
         */
        public View getView(int position) {
            return mListViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Shows the loading state, then sets the image from the local file, the HTTP cache or a
         * fresh download, in that order. mYYExpandMessage must already be set, since its direction
         * is read here.
         */
        private void loadImage(final FileTouchImageView imageView, YYExpandMessageEntityAlbum.EntityItem entity) {
            imageView.showLoading();
            
            boolean isOrigin = false;
            // The local path is considered only for direction 0 messages, and only when it is
            // non-empty and the file exists.
            if(mYYExpandMessage.direction == 0 
                && !TextUtils.isEmpty(entity.path)) {
                File file = new File(entity.path);
                isOrigin = file.exists();
            }
            
            if(isOrigin) {
                showImage(imageView, entity.path);
            } else {
                String url = entity.url;
                Log.v("TAG", "");
                // With a null url no image is ever set, and the page stays in its loading state.
                if(url != null) {
                    final File file = AsyncHttpUtil.getCacheFile(context, url);
                    if(file.exists()) {
                        showImage(imageView, file.getAbsolutePath());
                    } else {
                        // The download targets the cache file, so a later visit or a save finds it
                        // there. A failure only shows a toast.
                        AsyncHttpUtil.downloadFile(context, url, file, new AsyncHttpUtil.ResponseCallback() {
                            @Override
                            public void onSuccess(int statusCode, String response) {
                                showImage(imageView, file.getAbsolutePath());
                            }

                            @Override
                            public void onFailure(int statusCode, String response, Throwable e) {
                                ToastUtil.show(R.string.talriria_download_failed, 0);
                            }

                            @Override
                            public void onProgress(int progress, int total) {
                            }
                        });
                    }
                }
            }
        }

        private void showImage(FileTouchImageView imageView, String path) {
            imageView.setUrl(path);
        }

        public void toLoadImg(FileTouchImageView imageView, YYExpandMessageEntityAlbum.EntityItem entity){
            loadImage(imageView, entity);
        }
    }

    /**
     * A static dialog with forward, save and cancel buttons. Every click dismisses it first;
     * cancel does nothing more, and forward and save pass their button id to the listener, which
     * must be set before either is clicked.
     */
    public static class MoreDialogFragment extends PopupDialogFragment implements View.OnClickListener {
        
        private OnMoreItemListener mlistener;

        @Override
        protected void configureDialog(Dialog dialog) {
            dialog.setContentView(R.layout.talriria_layout_picture_viewer_more_dialog);
            
            // Set the click listeners of 3 buttons.
            dialog.findViewById(R.id.btn_forward).setOnClickListener(this);
            dialog.findViewById(R.id.btn_save).setOnClickListener(this);
            dialog.findViewById(R.id.btn_cancel).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            dismiss();
            int id = v.getId();

            if(id == R.id.btn_forward) {
                mlistener.onMoreItemSelected(id);
            } else if(id == R.id.btn_save) {
                mlistener.onMoreItemSelected(id);
            }
        }

        public void setOnClickListener(OnMoreItemListener listener) {
            mlistener = listener;
        }
    }

    /**
     * Receives R.id.btn_forward or R.id.btn_save as the id of the chosen button.
     */
    interface OnMoreItemListener {
        void onMoreItemSelected(int id);
    }
    
    /**
     * Called with the grid button's view when that button is clicked.
     */
    public interface OnGridClickListener {
        void onClickGridViewerBtn(View v);
    }
}
