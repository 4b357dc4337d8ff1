/*
 * Shows pictures full screen in a swipeable pager, in one of two modes chosen from the launch
 * intent. In chat mode it starts from one picture message and fills in its neighbours from the
 * message history provider. It asks for up to five older and five newer pictures around the opened
 * one, then loads more when the user reaches either end of the pager. In general mode it pages
 * through a parcelable list of items passed in the intent. Both modes feed the shared
 * FilePagerAdapterV2 through an IDataControl, and mAdapterSetted makes sure the adapter is
 * attached to the pager only once. A popup lets the user forward the current picture or save it to
 * the album.
 */
package sg.bigo.xhalo.iheima.chat.message.picture;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import sg.bigo.common.AppContext;
import sg.bigo.common.StringFormatter;
import sg.bigo.common.ToastUtil;
import sg.bigo.chunk.Logger;
import sg.bigo.files.FileUtils;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseScaleAplhaActivity;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.talriria.iheima.contact.ShareContactActivity;
import sg.bigo.xhalo.iheima.contact.view.ContactActivity;
import sg.bigo.xhalo.iheima.settings.InternalStorageContentProvider;
import sg.bigo.xhalo.iheima.util.TimeFormatUtil;
import sg.bigo.xhalo.iheima.util.clipimage.ClipImageActivity;
import sg.bigo.talriria.iheima.widget.dialog.PopupDialogFragment;
import sg.bigo.xhalo.iheima.widget.touchimagepager.gallerywidget.BasePagerAdapter;
import sg.bigo.xhalo.iheima.widget.touchimagepager.gallerywidget.FilePagerAdapterV2;
import sg.bigo.xhalo.iheima.widget.touchimagepager.gallerywidget.GalleryViewPager;
import sg.bigo.xhalo.iheima.widget.touchimagepager.gallerywidget.IDataControl;
import sg.bigo.xhalo.iheima.widget.touchimagepager.touchview.FileTouchImageView;
import sg.bigo.xhalo.iheima.widget.touchimagepager.touchview.GalleryTouchImageView;
import sg.bigo.xhalolib.content.HistoryProvider;
import sg.bigo.xhalolib.iheima.content.ServerHistoryDao;
import sg.bigo.xhalolib.iheima.datatypes.YYMessage;
import sg.bigo.xhalolib.iheima.datatypes.YYPictureMessage;
import sg.bigo.xhalolib.iheima.image.ImageCacheManager;
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.iheima.util.AsyncHttpUtil;
import sg.bigo.xhalolib.iheima.util.ImageUtil;
import sg.bigo.xhalolib.sdk.util.MainHandler;
import sg.bigo.xhalolib.sdk.util.StorageDirs;

/**
 * The activity is also the click listener for the back and more buttons, the upload button and the
 * page views themselves, so onClick dispatches on view id and view type.
 */
public final class PictureViewerActivityV2 extends BaseScaleAplhaActivity implements View.OnClickListener {
    private static final int DIRECTION_MIDDLE = 2;
    private static final int DIRECTION_NEXT = 0;
    private static final int DIRECTION_PRE = 1;
    /**
     * Index of the item to open first in general mode. It defaults to 0, and ViewPager clamps a
     * value that is out of range.
     */
    public static final String KEY_GENERAL_DEFAULT_INDEX = "key_general_default_index";
    /**
     * ArrayList of GeneralItem read in general mode. If the list is missing or empty, the activity
     * finishes at once.
     */
    public static final String KEY_GENERAL_PIC_ITEMS = "key_general_items";
    /**
     * When true, tapping a page closes the viewer instead of toggling the top bar, and opening the
     * more dialog leaves the top bar as it is.
     */
    public static final String KEY_IS_START_FEEDLIST = "key_is_start_feedlist";
    /**
     * Selects chat mode, which reads the opened YYPictureMessage from the "yy_message"
     * serializable extra.
     */
    public static final String KEY_IS_YYPICTURE_MESSAGE = "key_is_yypicture_message";
    private static final String SELECTION_NEXT = "chat_id = ? AND time > ? AND content LIKE '/{rmpicture:%' ORDER BY time";
    private static final String SELECTION_PREV = "chat_id = ? AND time < ? AND content LIKE '/{rmpicture:%' ORDER BY time DESC";
    private static final int SELECT_LIMIT_NUM = 10;
    private static final String TAG = PictureViewerActivityV2.class.getSimpleName();
    /**
     * Set to true in onPause and back to false in onPostResume. While it is true, showMoreDialog
     * returns early, so no dialog fragment is shown while the activity is paused.
     */
    private boolean isOnResume;
    private IDataControl mDataControl;
    private ImageView mIvBack;
    private ImageView mIvMore;
    /**
     * Time of the last row seen by the most recent newer-side query. It is the start time used
     * when a batch had rows but none of them passed the picture filter, so the next query
     * continues past those rows.
     */
    private long mLastNextMsgTime;
    /**
     * Time of the last row seen by the most recent older-side query, used the same way as
     * mLastNextMsgTime when scanning further back.
     */
    private long mLastPreMsgTime;
    private MoreDialogFragment mMoreDialog;
    /**
     * Built once in initSelectCallBack and bound to the chat id. It appends newer batches and
     * re-queries on its own while batches come back empty.
     */
    private SelectCallback mNextOnSelectCallBack;
    private FilePagerAdapterV2 mPagerAdapter;
    /**
     * Built once in initSelectCallBack. It prepends older batches and shifts the pager so the same
     * picture stays on screen.
     */
    private SelectCallback mPreOnSelectCallBack;
    private ProgressBar mProgress;
    /**
     * Shared destination for camera output and for the copied gallery pick. It is the file handed
     * to the crop screen.
     */
    private File mTempPhotoFile;
    private RelativeLayout mTopBar;
    private TextView mTvTitle;
    private GalleryViewPager mViewPager;
    /**
     * Last pager position handled in chat mode. A page-change event for the same position does not
     * trigger another load.
     */
    private int lastIndex = 0;
    /**
     * Set when the first query around the opened message found rows but no usable pictures. When
     * the older side is then exhausted, the older callback starts a newer-side query.
     */
    private boolean isMiddleSelectNoPicMsg = false;
    private boolean isYYPictureMsg = false;
    private boolean isStartFromFeedList = false;
    /**
     * Guards ViewPager.setAdapter so it runs once. Later batches refresh the pager with
     * notifyDataSetChanged instead.
     */
    private boolean mAdapterSetted = false;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The window goes full screen unless GroupCallManager's isKickedByOwner flag is set.
        if (!GroupCallManager.getInstance(MyApplication.getAppContext()).isKickedByOwner) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.talriria_activity_download_and_view_picture);
        this.mProgress = (ProgressBar) findViewById(R.id.download_progressbar);
        this.mViewPager = (GalleryViewPager) findViewById(R.id.iv_image_viewer);
        this.isYYPictureMsg = getIntent().getBooleanExtra(KEY_IS_YYPICTURE_MESSAGE, false);
        this.isStartFromFeedList = getIntent().getBooleanExtra(KEY_IS_START_FEEDLIST, false);
        this.mIvBack = (ImageView) findViewById(R.id.iv_album_viewer_back);
        this.mIvMore = (ImageView) findViewById(R.id.iv_album_viewer_more);
        this.mTvTitle = (TextView) findViewById(R.id.tv_album_viewer_title);
        this.mTopBar = (RelativeLayout) findViewById(R.id.rl_album_topbar);
        this.mIvBack.setOnClickListener(this);
        this.mIvMore.setOnClickListener(this);
        // Creates the ".temp_photo" file once per activity through StorageDirs. The camera and
        // gallery flows write into it before cropping.
        this.mTempPhotoFile = StorageDirs.createFile(AppContext.getContext(), ".temp_photo").file;
    }

    @Override
    public final void onYYCreate() {
        super.onYYCreate();
        // The choice of mode is made here and not in onCreate, so both init paths run after the
        // base class's onYYCreate work.
        if (this.isYYPictureMsg) {
            initYYPictureMessage();
        } else {
            initOther();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        this.isOnResume = true;
    }

    @Override
    public final void onPostResume() {
        super.onPostResume();
        this.isOnResume = false;
    }

    @Override
    public final boolean onKeyDown(int i, KeyEvent keyEvent) {
        // Back finishes the activity directly and returns true, so the key is consumed and the
        // base class never sees it.
        if (i == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(i, keyEvent);
    }

    /**
     * Builds general mode from the intent's item list. It wires the adapter's long-click,
     * page-change and upload callbacks to this activity, then attaches the adapter and jumps to
     * the requested index.
     */
    private void initOther() {
        List<GeneralItem> parcelableArrayListExtra = getIntent().getParcelableArrayListExtra(KEY_GENERAL_PIC_ITEMS);
        int intExtra = getIntent().getIntExtra(KEY_GENERAL_DEFAULT_INDEX, 0);
        if (parcelableArrayListExtra == null || parcelableArrayListExtra.isEmpty()) {
            finish();
            return;
        }
        // The data control keeps the intent's list by reference, so releaseLimit's unlocking of
        // items is seen by the adapter.
        this.mDataControl = new GeneralItemDataControl(parcelableArrayListExtra, getApplicationContext());
        this.mPagerAdapter = new FilePagerAdapterV2(this, this, this.mDataControl);
        this.mPagerAdapter.setOnUploadClickListener(this);
        this.mPagerAdapter.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public final boolean onLongClick(View view) {
                PictureViewerActivityV2.this.showMoreDialog();
                // Returning false leaves the long press unconsumed after the dialog is requested.
                return false;
            }
        });
        this.mPagerAdapter.setOnItemChangeListener(new BasePagerAdapter.OnItemChangeListener() {
            @Override
            public final void onItemChange(int i) {
                // On each page change the full image is loaded into the visible page, and the
                // title shows the 1-based position over the total.
                PictureViewerActivityV2.this.choosePage(i);
                PictureViewerActivityV2.this.updateTitle(i);
                Logger.v("TAG", "");
            }
        });
        if (!this.mAdapterSetted) {
            this.mAdapterSetted = true;
            this.mViewPager.setAdapter(this.mPagerAdapter);
        }
        // The jump is made without animation. Because the adapter was just attached, the default
        // page appears directly.
        this.mViewPager.setCurrentItem(intExtra, false);
    }

    /**
     * Builds chat mode around the opened message. The list starts with that one message, the pager
     * callbacks load more at the ends, and a first query of direction 2 fetches neighbours on both
     * sides before the adapter is attached.
     */
    private void initYYPictureMessage() {
        final YYPictureMessage message = (YYPictureMessage) getIntent().getSerializableExtra("yy_message");
        List messages = new ArrayList();
        messages.add(message);
        // Both end-loading callbacks capture this chat id, so all later queries stay in the same
        // conversation.
        initSelectCallBack(message.chatId);
        List paths = new ArrayList();
        int i = 0;
        // With a one-element list, this loop yields paths = [message.path] and leaves i at 0, so
        // the opened message starts at index 0.
        for (int i2 = 0; i2 < messages.size(); i2++) {
            paths.add(((YYPictureMessage) messages.get(i2)).path);
            if (message != null && message.id == ((YYPictureMessage) messages.get(i2)).id) {
                i = i2;
            }
        }
        // The data control holds this same messages list, and the select callbacks below add to it
        // directly, so the adapter sees every merged batch.
        this.mDataControl = new YYPictureDataControl(messages, getApplicationContext(), message);
        this.mPagerAdapter = new FilePagerAdapterV2(getApplicationContext(), this, this.mDataControl);
        this.mPagerAdapter.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public final boolean onLongClick(View view) {
                PictureViewerActivityV2.this.showMoreDialog();
                return false;
            }
        });
        this.mPagerAdapter.setOnItemChangeListener(new BasePagerAdapter.OnItemChangeListener() {
            @Override
            public final void onItemChange(int position) {
                PictureViewerActivityV2.this.choosePage(position);
                Logger.v("TAG", "");
                // The check skips repeated events for the same position. For example, settling on
                // page 3 twice triggers only one end check.
                if (PictureViewerActivityV2.this.lastIndex != position) {
                    PictureViewerActivityV2.this.checkLoadMoreData(position);
                    PictureViewerActivityV2.this.lastIndex = position;
                }
            }
        });
        final int defaultIndex = i;
        // Direction 2 runs an older query and a newer query of five rows each around the opened
        // message's time.
        selectPictureMessage(getApplicationContext(), 2, message.time, message.chatId, new SelectCallback() {
            @Override
            public final void onSelected(final List<YYPictureMessage> list, long lastId) {
                if (PictureViewerActivityV2.this.isFinished() || PictureViewerActivityV2.this.isFinishing()) {
                    return;
                }
                // A lastId of -1 means neither side returned any row. The adapter is attached
                // showing only the opened message, unless it was already attached.
                if (lastId == -1) {
                    PictureViewerActivityV2.this.runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            if (!PictureViewerActivityV2.this.mAdapterSetted) {
                                PictureViewerActivityV2.this.mAdapterSetted = true;
                                PictureViewerActivityV2.this.mViewPager.setAdapter(PictureViewerActivityV2.this.mPagerAdapter);
                                PictureViewerActivityV2.this.mViewPager.setCurrentItem(defaultIndex, false);
                            }
                        }
                    });
                    return;
                }
                Logger.v("TAG", "");
                // Rows came back, but none were pictures other than the current one. Position 0
                // counts as first, so checkLoadMoreData(0) starts an older-side query, and the
                // flag lets that chain continue to the newer side.
                if (list.isEmpty()) {
                    PictureViewerActivityV2.this.isMiddleSelectNoPicMsg = true;
                    PictureViewerActivityV2.this.checkLoadMoreData(0);
                    return;
                }
                // Older pictures arrive newest first and are each inserted at the front, so the
                // list stays in ascending time order. For example, with the current message at 100
                // and loaded times 90, 80, 110, 120, the list becomes 80, 90, 100, 110, 120 and
                // currentIndex moves from 0 to 2.
                PictureViewerActivityV2.this.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        if (PictureViewerActivityV2.this.mPagerAdapter == null) {
                            return;
                        }
                        int currentIndex = defaultIndex;
                        boolean addedBefore = false;
                        List<YYPictureMessage> allMessages = ((YYPictureDataControl) PictureViewerActivityV2.this.mDataControl).messages;
                        for (YYPictureMessage loaded : list) {
                            Logger.v("TAG", "");
                            if (loaded.time > ((YYPictureDataControl) PictureViewerActivityV2.this.mDataControl).current.time) {
                                allMessages.add(loaded);
                            } else {
                                allMessages.add(0, loaded);
                                currentIndex++;
                                addedBefore = true;
                            }
                        }
                        // If nothing was placed before the current message, it is still at index
                        // 0, so an older batch is requested right away.
                        if (!addedBefore) {
                            PictureViewerActivityV2.this.checkLoadMoreData(0);
                        }
                        if (!PictureViewerActivityV2.this.mAdapterSetted) {
                            PictureViewerActivityV2.this.mAdapterSetted = true;
                            PictureViewerActivityV2.this.mViewPager.setAdapter(PictureViewerActivityV2.this.mPagerAdapter);
                        }
                        // The pager moves to the shifted index, so the opened picture stays on
                        // screen after the front inserts.
                        PictureViewerActivityV2.this.mViewPager.setCurrentItem(currentIndex, false);
                    }
                });
            }
        });
    }

    /**
     * Creates the older and newer callbacks once, so every end-of-list load for this chat reuses
     * them. A batch that has rows but no usable pictures makes the callback query again from the
     * stored last time, passing itself, until pictures or the end of history are reached.
     */
    private void initSelectCallBack(final long chatId) {
        if (this.mPreOnSelectCallBack == null) {
            this.mPreOnSelectCallBack = new SelectCallback() {
                @Override
                public final void onSelected(final List<YYPictureMessage> list, long lastId) {
                    if (PictureViewerActivityV2.this.isFinishing() || PictureViewerActivityV2.this.isFinished()) {
                        return;
                    }
                    Logger.v("TAG", "");
                    // No rows at all means the oldest message has been reached. Only when the
                    // first query around the opened message found nothing usable does the search
                    // turn to the newer side from mLastNextMsgTime.
                    if (lastId == -1) {
                        if (PictureViewerActivityV2.this.isMiddleSelectNoPicMsg) {
                            PictureViewerActivityV2.this.selectPictureMessage(PictureViewerActivityV2.this.getApplicationContext(), 0, PictureViewerActivityV2.this.mLastNextMsgTime, chatId, PictureViewerActivityV2.this.mNextOnSelectCallBack);
                            return;
                        }
                        return;
                    }
                    // Rows were found but all were filtered out, so the search continues older
                    // from the last row's time that cursor2Messages recorded.
                    if (list.isEmpty()) {
                        PictureViewerActivityV2.this.selectPictureMessage(PictureViewerActivityV2.this.getApplicationContext(), 1, PictureViewerActivityV2.this.mLastPreMsgTime, chatId, this);
                        return;
                    }
                    // A usable older batch ends the special case, so a later exhausted older query
                    // no longer starts a newer search.
                    if (PictureViewerActivityV2.this.isMiddleSelectNoPicMsg) {
                        PictureViewerActivityV2.this.isMiddleSelectNoPicMsg = false;
                    }
                    PictureViewerActivityV2.this.runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            // Attached page views are reset and given their cached thumbnail
                            // again, by tag, before the list and the adapter learn about the shift.
                            PictureViewerActivityV2.this.resetPagerSubView(PictureViewerActivityV2.this.mViewPager);
                            ((YYPictureDataControl) PictureViewerActivityV2.this.mDataControl).messages.addAll(0, list);
                            // Until the adapter is attached, notifyDataSetChanged is not needed.
                            // Attaching it reads the new list size.
                            if (!PictureViewerActivityV2.this.mAdapterSetted) {
                                PictureViewerActivityV2.this.mAdapterSetted = true;
                                PictureViewerActivityV2.this.mViewPager.setAdapter(PictureViewerActivityV2.this.mPagerAdapter);
                            } else {
                                PictureViewerActivityV2.this.mPagerAdapter.notifyDataSetChanged();
                            }
                            int currentPosition = PictureViewerActivityV2.this.mPagerAdapter.getCurrentPosition();
                            // The offset keeps the same picture on screen. For example, sitting at
                            // position 0 while 3 older pictures are prepended moves the pager to
                            // position 3.
                            PictureViewerActivityV2.this.mViewPager.setCurrentItem(currentPosition + list.size(), false);
                        }
                    });
                }
            };
        }
        if (this.mNextOnSelectCallBack == null) {
            this.mNextOnSelectCallBack = new SelectCallback() {
                @Override
                public final void onSelected(final List<YYPictureMessage> list, long lastId) {
                    if (PictureViewerActivityV2.this.isFinishing() || PictureViewerActivityV2.this.isFinished()) {
                        return;
                    }
                    Logger.v("TAG", "");
                    // No newer rows at all. The adapter is only attached, at position 0, if no
                    // earlier load attached it.
                    if (lastId == -1) {
                        PictureViewerActivityV2.this.runOnUiThread(new Runnable() {
                            @Override
                            public final void run() {
                                if (!PictureViewerActivityV2.this.mAdapterSetted) {
                                    PictureViewerActivityV2.this.mAdapterSetted = true;
                                    PictureViewerActivityV2.this.mViewPager.setAdapter(PictureViewerActivityV2.this.mPagerAdapter);
                                    PictureViewerActivityV2.this.mViewPager.setCurrentItem(0, false);
                                }
                            }
                        });
                        return;
                    }
                    // Rows were found but all were filtered out, so the search continues newer
                    // from mLastNextMsgTime with this same callback.
                    if (list.isEmpty()) {
                        PictureViewerActivityV2.this.selectPictureMessage(PictureViewerActivityV2.this.getApplicationContext(), 0, PictureViewerActivityV2.this.mLastNextMsgTime, chatId, this);
                        return;
                    }
                    // Drop the message that is already shown, if it was loaded again
                    int i = -1;
                    // A match needs both the same id and the same time as the current message, and
                    // only the first match is removed.
                    int i2 = 0;
                    while (true) {
                        if (i2 >= list.size()) {
                            break;
                        }
                        if (list.get(i2).id != ((YYPictureDataControl) PictureViewerActivityV2.this.mDataControl).current.id || list.get(i2).time != ((YYPictureDataControl) PictureViewerActivityV2.this.mDataControl).current.time) {
                            i2++;
                        } else {
                            i = i2;
                            break;
                        }
                    }
                    if (i != -1) {
                        list.remove(i);
                    }
                    PictureViewerActivityV2.this.runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            ((YYPictureDataControl) PictureViewerActivityV2.this.mDataControl).messages.addAll(list);
                            // Appending after the existing items leaves every current position
                            // valid, so the pager only needs its current item set again.
                            if (!PictureViewerActivityV2.this.mAdapterSetted) {
                                PictureViewerActivityV2.this.mAdapterSetted = true;
                                PictureViewerActivityV2.this.mViewPager.setAdapter(PictureViewerActivityV2.this.mPagerAdapter);
                            } else {
                                PictureViewerActivityV2.this.mPagerAdapter.notifyDataSetChanged();
                            }
                            PictureViewerActivityV2.this.mViewPager.setCurrentItem(PictureViewerActivityV2.this.mPagerAdapter.getCurrentPosition(), false);
                        }
                    });
                }
            };
        }
    }

    /**
     * Loads more only when pos is an end of the list. Position 0 or below asks for older pictures
     * before that message's time; the last position asks for newer ones after its time. With a
     * single item, position 0 is both first and last, and the older side wins. pos must be inside
     * the messages list, because get throws otherwise.
     */
    private void checkLoadMoreData(int pos) {
        long chatId = ((YYPictureDataControl) this.mDataControl).current.chatId;
        YYMessage message = ((YYPictureDataControl) this.mDataControl).messages.get(pos);
        if (isFirstOne(pos)) {
            Logger.v("TAG", "");
            selectPictureMessage(getApplicationContext(), 1, message.time, chatId, this.mPreOnSelectCallBack);
        } else if (isLastOne(pos)) {
            Logger.v("TAG", "");
            selectPictureMessage(getApplicationContext(), 0, message.time, chatId, this.mNextOnSelectCallBack);
        }
    }

    private boolean isFirstOne(int pos) {
        return pos <= 0;
    }

    private boolean isLastOne(int pos) {
        // For example, with 5 pages, positions 4 and above count as last.
        return pos >= this.mPagerAdapter.getCount() + (-1);
    }

    /**
     * Resets every attached FileTouchImageView and restores its thumbnail from the image cache
     * under the cache key of the position in the view's tag. A tag without a key clears the
     * thumbnail.
     */
    private void resetPagerSubView(ViewPager pager) {
        if (pager == null) {
            return;
        }
        int childCount = pager.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = pager.getChildAt(i);
            if (childAt != null && (childAt instanceof FileTouchImageView)) {
                String tag = null;
                try {
                    // Page views carry tags of the form "ftiv_<position>", so "ftiv_3" yields
                    // position 3. A missing or unparsable tag is logged and leaves the key null.
                    tag = this.mPagerAdapter.getBitmapCacheKey(Integer.parseInt(((String) childAt.getTag()).replace("ftiv_", "")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                FileTouchImageView fileTouchImageView = (FileTouchImageView) childAt;
                fileTouchImageView.reset();
                if (TextUtils.isEmpty(tag)) {
                    fileTouchImageView.setCustomThumbBitmap(null);
                } else {
                    fileTouchImageView.setCustomThumbBitmap(ImageCacheManager.getInstance().imageCache.getBitmap(tag));
                }
            }
        }
    }

    /**
     * Feeds the pager from chat picture messages. current is the opened message and is the
     * reference point for ordering merged batches and for dropping a reloaded duplicate. The
     * messages list is shared with the select callbacks, which grow it at both ends.
     */
    public static final class YYPictureDataControl implements IDataControl {
        YYPictureMessage current;
        List<YYPictureMessage> messages = new ArrayList();
        private Context context;

        public YYPictureDataControl(List<YYPictureMessage> list, Context context, YYPictureMessage currentMessage) {
            this.messages = list;
            this.current = currentMessage;
            this.context = context;
        }

        @Override
        public final int getItemCount() {
            if (this.messages == null) {
                return 0;
            }
            return this.messages.size();
        }

        @Override
        public final Object getItem(int pos) {
            if (!isValidIndex(pos)) {
                return null;
            }
            return this.messages.get(pos);
        }

        @Override
        public final String getThumbUrl(int pos) {
            if (!isValidIndex(pos)) {
                return null;
            }
            // This is the thumbnail URL stored on the message, used by the adapter for the
            // preview.
            return this.messages.get(pos).mThumbUrl;
        }

        @Override
        public final String getLocalPath(int pos) {
            if (!isValidIndex(pos)) {
                return null;
            }
            // The adapter's local path comes from the message's getUrl(), while the source path
            // below is the message's path field. checkDownloadFinished and saveImageToAlbum try
            // the source path first.
            return this.messages.get(pos).getUrl();
        }

        @Override
        public final String getSourcePath(int pos) {
            if (!isValidIndex(pos)) {
                return null;
            }
            YYPictureMessage pictureMessage = this.messages.get(pos);
            return pictureMessage.path;
        }

        @Override
        public final IDataControl.DIRECTION getDirection(int pos) {
            if (!isValidIndex(pos)) {
                return IDataControl.DIRECTION.IN;
            }
            YYPictureMessage pictureMessage = this.messages.get(pos);
            // A direction value of 0 maps to OUT; any other value maps to IN.
            return pictureMessage.direction == 0 ? IDataControl.DIRECTION.OUT : IDataControl.DIRECTION.IN;
        }

        @Override
        public final boolean isLocked(int pos) {
            // Chat pictures are never locked, so onClick never shows the locked toast in this
            // mode.
            return false;
        }

        /**
         * Returns true when the list exists and pos is below its size.
         */
        private boolean isValidIndex(int pos) {
            if (this.messages == null) {
                return false;
            }
            return pos < this.messages.size();
        }
    }

    /**
     * Reuses a single dialog fragment for the life of the activity. It does nothing while paused,
     * and outside feed mode it also hides a visible top bar so the dialog is not covered.
     */
    private void showMoreDialog() {
        if (this.isOnResume) {
            return;
        }
        if (this.mMoreDialog == null) {
            this.mMoreDialog = new MoreDialogFragment();
        }
        this.mMoreDialog.show(getSupportFragmentManager(), "huanju_picture_operation");
        if (!this.isStartFromFeedList && this.mTopBar.getVisibility() == View.VISIBLE) {
            dismissTopBar();
        }
    }

    /**
     * The decision reads the current visibility. Because visibility changes only when an animation
     * ends, a tap during an animation acts on the old state.
     */
    private void updateTopBarVisibility() {
        if (this.mTopBar.getVisibility() == View.VISIBLE) {
            dismissTopBar();
        } else {
            showTopBar();
        }
    }

    private void dismissTopBar() {
        // Clearing first cancels any running show or hide animation before the new one starts.
        this.mTopBar.clearAnimation();
        Animation loadAnimation = AnimationUtils.loadAnimation(this, R.anim.talriria_push_up_out);
        loadAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public final void onAnimationStart(Animation animation) {
            }

            @Override
            public final void onAnimationEnd(Animation animation) {
                // The bar is set to GONE only when the slide-out finishes, so it stays visible
                // while it animates out.
                PictureViewerActivityV2.this.mTopBar.setVisibility(View.GONE);
            }

            @Override
            public final void onAnimationRepeat(Animation animation) {
            }
        });
        this.mTopBar.startAnimation(loadAnimation);
    }

    private void showTopBar() {
        this.mTopBar.clearAnimation();
        Animation loadAnimation = AnimationUtils.loadAnimation(this, R.anim.talriria_push_down_in);
        loadAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public final void onAnimationStart(Animation animation) {
            }

            @Override
            public final void onAnimationEnd(Animation animation) {
                // The bar becomes VISIBLE only when the slide-in animation ends.
                PictureViewerActivityV2.this.mTopBar.setVisibility(View.VISIBLE);
            }

            @Override
            public final void onAnimationRepeat(Animation animation) {
            }
        });
        this.mTopBar.startAnimation(loadAnimation);
    }

    /**
     * Shows a 1-based counter, so position 0 of 5 items reads "1/5". It returns early without a
     * data control or title view, or when the position is out of range.
     */
    private void updateTitle(int i) {
        if (this.mDataControl == null) {
            return;
        }
        if (i < 0 || i > this.mDataControl.getItemCount() || this.mTvTitle == null) {
            return;
        }
        this.mTvTitle.setText(String.valueOf(i + 1) + "/" + this.mDataControl.getItemCount());
    }

    public final void saveImageToAlbum() {
        int currentPosition = this.mPagerAdapter.getCurrentPosition();
        String sourcePath = this.mDataControl.getSourcePath(currentPosition);
        if (TextUtils.isEmpty(sourcePath)) {
            String localPath = this.mDataControl.getLocalPath(currentPosition);
            if (!TextUtils.isEmpty(localPath) && localPath.startsWith("fake://avatar")) {
                ToastUtil.show(R.string.talriria_avatar_not_set_toast_tip, 0);
                return;
            }
            File cacheFile = AsyncHttpUtil.getCacheFile(getApplicationContext(), localPath);
            if (cacheFile != null && cacheFile.exists()) {
                save(getApplicationContext(), cacheFile);
                return;
            } else {
                ToastUtil.show(R.string.talriria_downloading, 0);
                return;
            }
        }
        save(getApplicationContext(), new File(sourcePath));
    }

    /**
     * Copies an existing file to the album on a new thread, named "img_" plus a time-based suffix.
     * The progress bar is visible during the copy, which also blocks the more dialog in onClick.
     * The outcome toast and hiding the bar run back on the UI thread. A null or missing file does
     * nothing.
     */
    private void save(final Context context, final File file) {
        if (file == null) {
            return;
        }
        if (file.exists()) {
            this.mProgress.setVisibility(View.VISIBLE);
            new Thread(new Runnable() {
                @Override
                public final void run() {
                    final String savedPath = ImageUtil.copyFileToWeihui(context, file.getAbsolutePath(), "img_" + TimeFormatUtil.formatNowForFileName());
                    PictureViewerActivityV2.this.runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            if (savedPath != null) {
                                ToastUtil.show(StringFormatter.format(R.string.talriria_save_picture_succ_tip, savedPath), 0);
                            } else {
                                ToastUtil.show(R.string.talriria_save_picture_fail_tip, 0);
                            }
                            PictureViewerActivityV2.this.mProgress.setVisibility(View.GONE);
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * In chat mode, hands the current message's content and path to ShareContactActivity with
     * operation 1, then closes the viewer. In general mode, it builds a fresh picture message from
     * the item's URLs; onUploaded fills its content, and the viewer stays open. A placeholder
     * avatar only shows a toast.
     */
    private void forwardImage() {
        if (this.isYYPictureMsg) {
            final Intent intent = new Intent(this, ShareContactActivity.class);
            intent.putExtra("extra_content", ((YYPictureMessage) this.mDataControl.getItem(this.mPagerAdapter.getCurrentPosition())).content);
            intent.putExtra("extra_path", ((YYPictureMessage) this.mDataControl.getItem(this.mPagerAdapter.getCurrentPosition())).path);
            intent.putExtra("extra_operation", 1);
            startActivity(intent);
            finish();
            return;
        }
        String localPath = this.mDataControl.getLocalPath(this.mPagerAdapter.getCurrentPosition());
        if (!TextUtils.isEmpty(localPath) && localPath.startsWith("fake://avatar")) {
            ToastUtil.show(R.string.talriria_avatar_not_set_toast_tip, 0);
            return;
        }
        final String thumbUrl = this.mDataControl.getThumbUrl(this.mPagerAdapter.getCurrentPosition());
        YYPictureMessage pictureMessage = new YYPictureMessage();
        pictureMessage.setImageUrls(localPath, thumbUrl);
        pictureMessage.onUploaded();
        Intent intent2 = new Intent(this, ShareContactActivity.class);
        intent2.putExtra("extra_content", pictureMessage.content);
        intent2.putExtra("extra_operation", 1);
        startActivity(intent2);
    }

    @Override
    public final void onClick(View view) {
        Logger.i(TAG, "onClick");
        int id = view.getId();
        if (id == R.id.iv_album_viewer_back) {
            finish();
        } else if (id == R.id.iv_album_viewer_more) {
            // A locked item only shows a toast. Otherwise the dialog opens only when the current
            // picture is on disk and no save is running, that is, the progress bar is GONE.
            if (this.mPagerAdapter == null || !this.mDataControl.isLocked(this.mPagerAdapter.getCurrentPosition())) {
                // The dialog is skipped when the adapter is null.
                if (this.mPagerAdapter != null && checkDownloadFinished(this.mPagerAdapter.getCurrentPosition()) && this.mProgress.getVisibility() == View.GONE) {
                    showMoreDialog();
                }
            } else {
                ToastUtil.show(R.string.talriria_album_locked_message, 0);
                return;
            }
        } else if (id == R.id.btn_upload_now) {
            handleUploadClick();
        }
        // This check runs after the id dispatch for any clicked view, so a tap on a page closes
        // the viewer in feed mode and otherwise toggles the top bar.
        if (view instanceof GalleryTouchImageView) {
            if (this.isStartFromFeedList) {
                finish();
            } else {
                updateTopBarVisibility();
            }
        }
    }

    /**
     * Starts the camera with request code 3344, whose result goes to cropPhoto. Output goes to the
     * internal content provider when external storage is not mounted; otherwise it goes to a file
     * URI from FileUtils for the given file.
     */
    private void takePhoto(Activity activity, File file) {
        try {
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            intent.putExtra("output", !"mounted".equals(Environment.getExternalStorageState()) ? InternalStorageContentProvider.CONTENT_URI : FileUtils.getUriForFile(AppContext.getContext(), file));
            intent.putExtra("return-data", true);
            startActivityForResult(intent, 3344);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the clip screen on the file's path with request code 4400, whose result carries the
     * clipped image path back.
     */
    private void cropPhoto(File file) {
        Intent intent = new Intent(this, ClipImageActivity.class);
        intent.putExtra("image_path", file.getPath());
        try {
            startActivityForResult(intent, 4400);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the gallery picker with request code 3345. If no picker can be started, a toast is
     * shown instead.
     */
    private void selectPhotoFromAlbum() {
        Intent intent = new Intent("android.intent.action.PICK");
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        try {
            startActivityForResult(intent, 3345);
        } catch (Exception e) {
            ToastUtil.show(R.string.talriria_setting_profile_cannot_open_gallery, 0);
        }
    }

    /**
     * Opens ContactActivity with ConfigServiceWrapper.getStatus() as the uid extra and from_other
     * set, then closes the viewer.
     */
    public final void handleUploadClick() {
        Intent intent = new Intent();
        intent.setClass(this, ContactActivity.class);
        intent.putExtra("uid", ConfigServiceWrapper.getStatus());
        intent.putExtra("from_other", true);
        startActivity(intent);
        finish();
    }

    /**
     * Acts only in general mode. It clears every item's locked flag, then resets each attached
     * page view, hides its lock overlay and restores its cached thumbnail. Finally it refreshes
     * the adapter and reloads the full image of the current page.
     */
    private void releaseLimit() {
        String cacheKey;
        if (this.mDataControl instanceof GeneralItemDataControl) {
            for (GeneralItem generalItem : ((GeneralItemDataControl) this.mDataControl).items) {
                generalItem.locked = false;
            }
            int childCount = this.mViewPager.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = this.mViewPager.getChildAt(i);
                if (childAt != null && (childAt instanceof FileTouchImageView)) {
                    int index = -1;
                    try {
                        index = Integer.parseInt(((String) childAt.getTag()).replace("ftiv_", ""));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The index stays -1 when the tag is missing or unparsable, and the thumbnail
                    // is then cleared.
                    if (index >= 0) {
                        cacheKey = this.mPagerAdapter.getBitmapCacheKey(index);
                    } else {
                        cacheKey = null;
                    }
                    FileTouchImageView fileTouchImageView = (FileTouchImageView) childAt;
                    fileTouchImageView.reset();
                    fileTouchImageView.setLockViewVisibility(false);
                    if (TextUtils.isEmpty(cacheKey)) {
                        fileTouchImageView.setCustomThumbBitmap(null);
                    } else {
                        fileTouchImageView.setCustomThumbBitmap(ImageCacheManager.getInstance().imageCache.getBitmap(cacheKey));
                    }
                }
            }
            this.mPagerAdapter.notifyDataSetChanged();
            choosePage(this.mPagerAdapter.getCurrentPosition());
        }
    }

    /**
     * Reports whether the picture at pos is available to save or forward. An existing source file
     * counts first, then the cached download of the local path. A placeholder avatar shows a toast
     * and returns false, as does a position outside 0 to count - 1.
     */
    private boolean checkDownloadFinished(int pos) {
        if (pos < 0 || pos >= this.mDataControl.getItemCount()) {
            return false;
        }
        String sourcePath = this.mDataControl.getSourcePath(pos);
        if (!TextUtils.isEmpty(sourcePath)) {
            if (new File(sourcePath).exists()) {
                return true;
            }
        }
        String localPath = this.mDataControl.getLocalPath(pos);
        if (TextUtils.isEmpty(localPath) || !localPath.startsWith("fake://avatar")) {
            // An empty local path also reaches the cache lookup here.
            return AsyncHttpUtil.getCacheFile(getApplicationContext(), localPath).exists();
        }
        ToastUtil.show(R.string.talriria_avatar_not_set_toast_tip, 0);
        return false;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (this.mViewPager != null) {
            // Detaching the adapter lets the pager drop its pages before both references are
            // cleared.
            this.mViewPager.setAdapter(null);
            this.mViewPager = null;
        }
        if (this.mPagerAdapter != null) {
            this.mPagerAdapter = null;
        }
    }

    /**
     * Looks up the page view by its "ftiv_<position>" tag and asks the adapter to load the full
     * image into it. A page that is not created yet, or a view of another type, is skipped.
     */
    private void choosePage(int i) {
        FileTouchImageView fileTouchImageView;
        try {
            fileTouchImageView = (FileTouchImageView) this.mViewPager.findViewWithTag("ftiv_" + i);
        } catch (Exception e) {
            e.printStackTrace();
            fileTouchImageView = null;
        }
        Logger.v("TAG", "");
        if (fileTouchImageView != null) {
            this.mPagerAdapter.toLoadImg(fileTouchImageView, i);
        }
    }

    // Direction 0 loads newer pictures, 1 older ones, 2 both around the given time
    private void selectPictureMessage(final Context context, final int direction, final long time, final long chatId, final SelectCallback callback) {
        // A null context or a negative time means no query runs and the callback is never called.
        if (context != null && time >= 0) {
            MainHandler.get().post(new Runnable() {
                @Override
                public final void run() {
                    long lastId;
                    ArrayList<YYPictureMessage> messages = new ArrayList();
                    switch (direction) {
                        case 0:
                            lastId = PictureViewerActivityV2.this.cursor2Messages(PictureViewerActivityV2.this.getPreLoadCursorNext(context, time, chatId, 10), messages, direction, time);
                            break;
                        case 1:
                            lastId = PictureViewerActivityV2.this.cursor2Messages(PictureViewerActivityV2.this.getPreLoadCursorPrev(context, time, chatId, 10), messages, direction, time);
                            break;
                        case 2:
                            // Both halves add to the same list, older rows first. lastId comes
                            // from the newer half and falls back to the older half when the newer
                            // one returned no rows, so -1 means both sides were empty.
                            long prevLastId = PictureViewerActivityV2.this.cursor2Messages(PictureViewerActivityV2.this.getPreLoadCursorPrev(context, time, chatId, 5), messages, direction, time);
                            lastId = PictureViewerActivityV2.this.cursor2Messages(PictureViewerActivityV2.this.getPreLoadCursorNext(context, time, chatId, 5), messages, direction, time);
                            lastId = lastId == -1 ? prevLastId : lastId;
                            break;
                        default:
                            lastId = -1;
                            break;
                    }
                    Logger.v("TAG", "");
                    if (direction == 1) {
                        // The older query returns rows newest first. Reversing them gives
                        // ascending time, so the older callback can prepend the whole list in one
                        // step.
                        Collections.reverse(messages);
                    }
                    if (callback != null) {
                        callback.onSelected(messages, lastId);
                    }
                }
            });
        }
    }

    /**
     * Returns up to limitValue rows of this chat older than startTime, newest first, whose content
     * starts with the rmpicture prefix. The LIMIT is appended to the selection text. A
     * SecurityException yields a null cursor, which cursor2Messages treats as no rows.
     */
    private Cursor getPreLoadCursorPrev(Context context, long startTime, long chatId, int limitValue) {
        String selection = "chat_id = ? AND time < ? AND content LIKE '/{rmpicture:%' ORDER BY time DESC LIMIT " + String.valueOf(limitValue);
        String[] selectionArgs = {String.valueOf(chatId), String.valueOf(startTime)};
        Cursor cursor;
        try {
            cursor = context.getContentResolver().query(HistoryProvider.messagesAllUri, null, selection, selectionArgs, null);
        } catch (SecurityException e) {
            Logger.i(TAG, e.getMessage(), e);
            cursor = null;
        }
        return cursor;
    }

    /**
     * Same as the older query, but for rows newer than startTime in ascending time order.
     */
    private Cursor getPreLoadCursorNext(Context context, long startTime, long chatId, int limitValue) {
        String selection = "chat_id = ? AND time > ? AND content LIKE '/{rmpicture:%' ORDER BY time LIMIT " + String.valueOf(limitValue);
        String[] selectionArgs = {String.valueOf(chatId), String.valueOf(startTime)};
        Cursor cursor;
        try {
            cursor = context.getContentResolver().query(HistoryProvider.messagesAllUri, null, selection, selectionArgs, null);
        } catch (SecurityException e) {
            Logger.i(TAG, e.getMessage(), e);
            cursor = null;
        }
        return cursor;
    }

    // Returns the id of the cursor's last message, or -1 if there is none
    private long cursor2Messages(Cursor cursor, List<YYPictureMessage> msgs, int direction, long current) {
        long lastId = -1;
        if (cursor != null) {
            Logger.v("TAG", "");
            long lastTime = -1;
            while (cursor.moveToNext()) {
                YYMessage fromCursor = ServerHistoryDao.fromCursor(cursor);
                if (fromCursor != null) {
                    Logger.v("TAG", "");
                    // The last row's time becomes the continuation point even when that row is
                    // filtered out below, so the next query starts past it. For direction 2, the
                    // side is chosen by comparing to current: with current at 100, an older-half
                    // last row at 60 sets mLastPreMsgTime, and a newer-half last row at 150 sets
                    // mLastNextMsgTime.
                    if (cursor.isLast()) {
                        lastTime = fromCursor.time;
                        lastId = fromCursor.id;
                        if (direction == 1) {
                            this.mLastPreMsgTime = lastTime;
                        } else if (direction == 0) {
                            this.mLastNextMsgTime = lastTime;
                        } else if (direction == 2 && lastTime < current) {
                            this.mLastPreMsgTime = lastTime;
                        } else if (direction == 2) {
                            this.mLastNextMsgTime = lastTime;
                        }
                    }
                    int messageType = YYMessage.getMessageType(fromCursor.content);
                    // Rows with the same time as the opened message, or whose content is not type
                    // 1, are left out of the list but still count toward lastId.
                    if (current != fromCursor.time && messageType == 1) {
                        msgs.add((YYPictureMessage) fromCursor);
                    }
                }
            }
            // The cursor is closed here after reading, so callers only pass it in.
            cursor.close();
            Logger.v("TAG", "");
        }
        return lastId;
    }

    @Override
    public final void handleActivityResult(int requestCode, int resultCode, Intent data) {
        super.handleActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // A successful camera shot was written to the temp file, so it goes straight to
                // cropping.
                case 3344:
                    Logger.v("TAG", "");
                    cropPhoto(this.mTempPhotoFile);
                    return;
                // Copies the picked image into the temp file in 1 KB chunks and crops it once the
                // stream ends. Any failure is logged, both streams are closed, and no crop starts.
                // A null result intent does nothing.
                case 3345:
                    if (data != null) {
                        InputStream inputStream = null;
                        FileOutputStream fileOutputStream = null;
                        try {
                            try {
                                inputStream = getContentResolver().openInputStream(data.getData());
                                fileOutputStream = new FileOutputStream(this.mTempPhotoFile);
                                byte[] buffer = new byte[1024];
                                while (true) {
                                    int read = inputStream.read(buffer);
                                    if (read == -1) {
                                        if (inputStream != null) {
                                            try {
                                                inputStream.close();
                                            } catch (Exception e) {
                                            }
                                        }
                                        if (fileOutputStream != null) {
                                            try {
                                                fileOutputStream.close();
                                            } catch (Exception e2) {
                                            }
                                        }
                                        cropPhoto(this.mTempPhotoFile);
                                        return;
                                    }
                                    fileOutputStream.write(buffer, 0, read);
                                }
                            } catch (Exception e3) {
                                Logger.e(TAG, "failed to copy image");
                                if (inputStream != null) {
                                    try {
                                        inputStream.close();
                                    } catch (Exception e4) {
                                    }
                                }
                                if (fileOutputStream != null) {
                                    try {
                                        fileOutputStream.close();
                                    } catch (Exception e5) {
                                    }
                                }
                            }
                        } catch (Throwable th) {
                            if (inputStream != null) {
                                try {
                                    inputStream.close();
                                } catch (Exception e6) {
                                }
                            }
                            if (fileOutputStream != null) {
                                try {
                                    fileOutputStream.close();
                                } catch (Exception e7) {
                                }
                            }
                            throw th;
                        }
                    }
                    return;
                // A clipped image path is handed to uploadPhoto. A null result intent shows a
                // fixed toast instead.
                case 4400:
                    Logger.v("TAG", "");
                    if (data != null) {
                        String stringExtra = data.getStringExtra("image_path");
                        if (stringExtra != null) {
                            uploadPhoto(stringExtra);
                            return;
                        }
                        return;
                    }
                    ToastUtil.show("图片上传失败，请检查网络后重试", 0);
                    return;
                default:
                    return;
            }
        }
    }

    private void uploadPhoto(String path) {
    }

    /**
     * Receives picture messages in ascending time order. lastId is -1 when the query found no rows
     * at all, and an empty list with another lastId means rows were found but all were filtered
     * out.
     */
    interface SelectCallback {
        void onSelected(List<YYPictureMessage> list, long lastId);
    }

    /**
     * Popup with forward, save and cancel buttons. Each button dismisses first, then calls back
     * into the host activity, which is cast to this viewer.
     */
    public static class MoreDialogFragment extends PopupDialogFragment implements View.OnClickListener {
        @Override
        protected void configureDialog(Dialog dialog) {
            dialog.setContentView(R.layout.talriria_layout_picture_viewer_more_dialog);
            dialog.findViewById(R.id.btn_forward).setOnClickListener(this);
            dialog.findViewById(R.id.btn_save).setOnClickListener(this);
            dialog.findViewById(R.id.btn_cancel).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            dismiss();
            int id = v.getId();
            if (id == R.id.btn_forward) {
                ((PictureViewerActivityV2) getActivity()).forwardImage();
            } else if (id == R.id.btn_save) {
                ((PictureViewerActivityV2) getActivity()).saveImageToAlbum();
            }
        }
    }

    /**
     * One picture in general mode. writeToParcel and the Parcel constructor must keep the same
     * field order: the three strings, then outgoing and locked as 0/1 ints.
     */
    public static class GeneralItem implements Parcelable {
        public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
            @Override
            public final Object[] newArray(int size) {
                return new GeneralItem[size];
            }

            @Override
            public final Object createFromParcel(Parcel source) {
                return new GeneralItem(source);
            }
        };
        /**
         * When true, the item reports direction OUT to the adapter; otherwise IN.
         */
        private boolean outgoing = false;
        public boolean locked = false;
        String localPath;
        public String remoteUrl;
        public String thumbUrl;

        @Override
        public int describeContents() {
            return 0;
        }

        public GeneralItem() {
        }

        public GeneralItem(Parcel source) {
            this.localPath = source.readString();
            this.remoteUrl = source.readString();
            this.thumbUrl = source.readString();
            this.outgoing = source.readInt() == 1;
            this.locked = source.readInt() == 1;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.localPath);
            dest.writeString(this.remoteUrl);
            dest.writeString(this.thumbUrl);
            dest.writeInt(this.outgoing ? 1 : 0);
            dest.writeInt(this.locked ? 1 : 0);
        }
    }

    /**
     * Feeds the pager from GeneralItem entries. The adapter's local path is the item's remoteUrl,
     * and its source path is the item's on-disk localPath, which checkDownloadFinished and
     * saveImageToAlbum look at first.
     */
    static final class GeneralItemDataControl implements IDataControl {
        private Context context;
        List<GeneralItem> items = new ArrayList();

        @Override
        public final IDataControl.DIRECTION getDirection(int pos) {
            if (!isValidIndex(pos)) {
                return IDataControl.DIRECTION.IN;
            }
            GeneralItem generalItem = this.items.get(pos);
            return generalItem.outgoing ? IDataControl.DIRECTION.OUT : IDataControl.DIRECTION.IN;
        }

        @Override
        public final Object getItem(int pos) {
            if (!isValidIndex(pos)) {
                return null;
            }
            return this.items.get(pos);
        }

        @Override
        public final int getItemCount() {
            if (this.items == null) {
                return 0;
            }
            return this.items.size();
        }

        @Override
        public final String getLocalPath(int pos) {
            if (!isValidIndex(pos)) {
                return null;
            }
            return this.items.get(pos).remoteUrl;
        }

        @Override
        public final String getSourcePath(int pos) {
            if (!isValidIndex(pos)) {
                return null;
            }
            return this.items.get(pos).localPath;
        }

        @Override
        public final String getThumbUrl(int pos) {
            if (!isValidIndex(pos)) {
                return null;
            }
            return this.items.get(pos).thumbUrl;
        }

        @Override
        public final boolean isLocked(int pos) {
            // This flag drives the locked toast in onClick, and releaseLimit clears it for every
            // item.
            if (!isValidIndex(pos)) {
                return false;
            }
            return this.items.get(pos).locked;
        }

        /**
         * Keeps the caller's list by reference.
         */
        private GeneralItemDataControl(List<GeneralItem> list, Context context) {
            this.items = list;
            this.context = context;
        }

        private boolean isValidIndex(int index) {
            if (this.items == null) {
                return false;
            }
            return index < this.items.size();
        }
    }
}
