/*
 * Shows a user's video posts in a pull-to-refresh list with two tabs, one for the user's own
 * videos (tabType 0) and one for liked ones (tabType 1). Each tab keeps its own post cache, paging
 * offset, loading flag and no-more flag, so a tab switch only refills the adapter. Every load goes
 * through startLoad and then requestPage, which asks FollowOutlet.fetchUserVideos for PAGE_SIZE
 * posts and hands the answer to a VideoListListener, with showLoadError on failure. Profile,
 * follow relation, follow action and the pick/capture, crop and cover-upload chain are driven
 * through outlet callbacks and activity results.
 */
package sg.bigo.xhalo.iheima.community.mediashare.personalpage;

import sg.bigo.xhalolib.iheima.outlets.YYServiceHelper;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import androidx.fragment.app.FragmentActivity;
import androidx.core.view.ViewCompat;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import sg.bigo.xhalo.R;
import sg.bigo.talriria.iheima.BaseFragment;
import sg.bigo.xhalo.iheima.FragmentTabs;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.xhalo.iheima.community.VideoCommunityController;
import sg.bigo.xhalo.iheima.community.common.PersonalPageCallback;
import sg.bigo.talriria.iheima.community.mediashare.CommunityMediaShareNewActivity;
import sg.bigo.talriria.iheima.community.mediashare.VideoRecordActivity;
import sg.bigo.xhalo.iheima.community.mediashare.publish.MediaShareUtil;
import sg.bigo.xhalo.iheima.community.mediashare.player.VideoPlayingView;
import sg.bigo.talriria.iheima.contact.ShowBigAvatarActivity;
import sg.bigo.xhalo.iheima.hiido.StatConstants;
import sg.bigo.xhalo.iheima.settings.InternalStorageContentProvider;
import sg.bigo.xhalo.iheima.util.clipimage.ClipImageActivity;
import sg.bigo.talriria.iheima.widget.dialog.CommonDialog;
import sg.bigo.xhalolib.iheima.outlets.FollowOutlet;
import sg.bigo.common.NetworkUtil;
import sg.bigo.xhalolib.iheima.outlets.UserOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.ImageUploader;
import sg.bigo.xhalolib.sdk.util.Logger;
import sg.bigo.xhalolib.sdk.protocol.videocommunity.VideoPost;
import sg.bigo.talriria.iheima.community.mediashare.personalpage.VideoPostAdapter;
import sg.bigo.talriria.iheima.community.mediashare.personalpage.VideoCommunityPersonalPageActivity;

/**
 * The four interfaces make the fragment its own click, scroll, pull-refresh and
 * PersonalPageCallback listener; isScrolling answers the callback from the fling state kept in
 * onScrollStateChanged.
 */
public class VideoCommunityPersonalPageFragment extends BaseFragment
        implements
            View.OnClickListener,
            AbsListView.OnScrollListener,
            PullToRefreshBase.OnRefreshListener<ListView>,
            PersonalPageCallback {
    public static final int REQUEST_CODE_BASE = 0x111;
    /**
     * Both the number of posts asked for per request and the prefetch distance in onScroll: a page
     * is requested once the last visible position plus 5 exceeds the list's item count.
     */
    static final int PAGE_SIZE = 5;
    /**
     * Delay before the FlagSetter posted by uploadAvatar runs, here 10 000 ms.
     */
    private static final int UPLOAD_TIMEOUT_MS = 10 * 1000;
    static final String TAG = VideoCommunityPersonalPageFragment.class
            .getSimpleName();
    public int videoCount;
    public int likeCount;
    PersonalPageUser user;
    View loadingFooter;
    private View msgFooter;
    private View mySimpleNone, myLikeNone, otherSimpleNone, otherLikeNone;
    private long cacheTime;
    private int prevFirstVisible;
    /**
     * Where each tab's next page starts: the last post of its last page (0: the newest), kept
     * apart so switching tabs does not lose paging position.
     */
    long sampleOffset, likeOffset;
    public VideoCommunityController controller;
    File tempPhotoFile;
    PullToRefreshListView pullList;
    private ListView listView;
    VideoPostAdapter adapter;
    private RadioGroup tabGroup;
    RadioButton sampleTab, likeTab;
    private TextView recordNowText, findNowText;
    public String nickName, thumbnailUrl, signature, coverUrl, gender, bigAvatarUrl;
    int sortX, sortY, sortZ;
    /**
     * loading is set by startLoad and cleared by showLoadError; the per-tab flags stop a second
     * request for the same tab while one is in flight.
     */
    boolean loading = false, sampleLoading = false, likeLoading = false;
    // 0: sample videos tab, 1: liked videos tab
    byte tabType = 0;
    private int prevLastVisible = 0;
    /**
     * Per-tab post caches; the adapter shows only one of them at a time and is refilled from it by
     * showSampleTab or showLikeTab.
     */
    List<VideoPost> sampleList = new ArrayList<VideoPost>(), likeList = new ArrayList<VideoPost>();
    /** Whether the last page of either tab was empty. */
    boolean noMore;
    /**
     * requestPage clears pendingReset on every request, and clears the no-more flag of the tab it
     * loads, so a fresh request always starts as "may have more".
     */
    boolean pendingReset = false, sampleNoMore = false, likeNoMore = false,
            headerVisible = false;

    public boolean isHeaderVisible() {
        return headerVisible;
    }

    /**
     * Set in onFirstShow; until then onScroll never pages, so the first page comes only from
     * onFirstShow and not from layout-time scroll events.
     */
    private boolean initialized = false;
    /** Whether the user follows this page's owner, as the last relation answer or follow said. */
    public boolean isFollowed;
    /**
     * Registered in onCreate for four actions and unregistered in onDestroy; both calls sit in try
     * blocks, so a failed registration only logs and the later unregister cannot crash.
     */
    BroadcastReceiver receiver = new VideoBroadcastReceiver(this);
    /**
     * True only while the list flings.
     */
    boolean scrolling = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("sg.bigo.talriria.action.action.NOTIFY_KANKAN_DELETE_FOLLOW");
        intentFilter.addAction("sg.bigo.talriria.action.action.NOTIFY_KANKAN_VIDEO_DELETED");
        intentFilter.addAction("sg.bigo.talriria.action.action.NOTIFY_KANKAN_VIDEO_PUBLISH");
        intentFilter.addAction("sg.bigo.talriria.action.action.NOTIFY_KANKAN_POST_INFO_CHANGED");
        try {
            getActivity().registerReceiver(receiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the list with a header holding the tab radio group and a footer holding the loading
     * row, the retry message and four empty-state views. setUser must run first: without a user no
     * view is returned and the footer, adapter and temp-file fields stay unset.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater
                .inflate(R.layout.talriria_fragment_video_community_personal_page, container, false);
        pullList = (PullToRefreshListView) rootView.findViewById(R.id.personal_page_pull);
        pullList.setOnRefreshListener(this);
        listView = pullList.getRefreshableView();
        View header = View.inflate(getActivity(),
                R.layout.talriria_layout_video_community_personal_page_header, null);
        tabGroup = (RadioGroup) header.findViewById(R.id.rg_radiogroup);
        sampleTab = (RadioButton) header.findViewById(R.id.rb_sample);
        likeTab = (RadioButton) header.findViewById(R.id.rb_like);
        // The sample tab is checked before the listener is attached, so this initial check does
        // not reach RadioCheckListener.
        tabGroup.check(R.id.rb_sample);
        tabGroup.setOnCheckedChangeListener(new RadioCheckListener(this));
        if (user == null) {
            return null;
        }
        if (user.isSelf()) {
            headerVisible = false;
        } else {
            headerVisible = false;
        }
        // Header and footer are added before setAdapter, which older ListView versions require.
        listView.addHeaderView(header);
        View footer = View.inflate(getActivity(),
                R.layout.talriria_layout_video_community_list_footer, null);
        loadingFooter = footer.findViewById(R.id.ll_video_footer_loading);
        msgFooter = footer.findViewById(R.id.ll_video_footer_msg);
        mySimpleNone = footer.findViewById(R.id.ll_my_simple_none);
        myLikeNone = footer.findViewById(R.id.ll_my_like_none);
        otherSimpleNone = footer.findViewById(R.id.ll_other_simple_none);
        otherLikeNone = footer.findViewById(R.id.ll_other_like_none);
        msgFooter.setOnClickListener(this);
        recordNowText = (TextView) footer.findViewById(R.id.tv_simple_record_rightnow);
        recordNowText.setOnClickListener(this);
        findNowText = (TextView) footer.findViewById(R.id.tv_like_find_rightnow);
        findNowText.setOnClickListener(this);
        listView.addFooterView(footer);
        listView.setVerticalScrollBarEnabled(false);
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(false);
        ViewCompat.setOverScrollMode(listView, ViewCompat.OVER_SCROLL_NEVER);
        adapter = new VideoPostAdapter(getActivity());
        listView.setOnScrollListener(this);
        listView.setAdapter(adapter);
        // One temp file, on external storage when mounted and in the app's files directory
        // otherwise, is shared by camera capture, the gallery copy and the crop step.
        String sdcardState = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(sdcardState)) {
            tempPhotoFile = new File(Environment.getExternalStorageDirectory(), ".temp_photo");
        } else {
            tempPhotoFile = new File(getActivity().getFilesDir(), ".temp_photo");
        }
        return rootView;
    }

    /**
     * Stops playback only when coming from the other tab, then refills the adapter from
     * sampleList. Three outcomes: an empty, unfinished cache starts a load from offset 0 (or, if
     * one is running, just shows the loading footer); a finished cache hides the footer and shows
     * the empty state when nothing was found; otherwise the footer stays visible so scrolling can
     * page further. Example: sampleList empty, sampleNoMore false, sampleLoading false gives
     * startLoad(0, false, false).
     */
    final void showSampleTab() {
        if (tabType != 0) {
            VideoPlayingView.stopCurrentPlaying();
        }
        tabType = 0;
        resetList();
        adapter.addPosts(sampleList);
        adapter.notifyDataSetChanged();
        if (sampleList.size() == 0 && !sampleNoMore) {
            if (!sampleLoading) {
                startLoad(0L, false, false);
            } else {
                loadingFooter.setVisibility(View.VISIBLE);
            }
        } else {
            if (sampleNoMore) {
                loadingFooter.setVisibility(View.GONE);
                if (sampleList.size() == 0) {
                    showEmptyState(tabType);
                }
            } else {
                loadingFooter.setVisibility(View.VISIBLE);
            }
        }
    }

    final void showLikeTab() {
        // Mirrors showSampleTab for the liked tab, using likeList, likeNoMore and likeLoading.
        if (tabType != 1) {
            VideoPlayingView.stopCurrentPlaying();
        }
        tabType = 1;
        // The adapter is cleared, then filled only when liked posts exist; otherwise the load or
        // empty-state branch below decides what is shown.
        resetList();
        if (likeList.size() != 0) {
            adapter.addPosts(likeList);
            adapter.notifyDataSetChanged();
        }
        if (likeList.size() == 0 && !likeNoMore) {
            if (!likeLoading) {
                startLoad(0L, false, false);
            } else {
                loadingFooter.setVisibility(View.VISIBLE);
            }
        } else {
            if (likeNoMore) {
                loadingFooter.setVisibility(View.GONE);
                if (likeList.size() == 0) {
                    showEmptyState(tabType);
                }
            } else {
                loadingFooter.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onDestroy() {
        try {
            getActivity().unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (user != null && user.isSelf()) {
            headerVisible = false;
        }
    }

    /**
     * Loads the profile, asks for the follow relation only when the page belongs to someone else,
     * then loads the first page with refresh and requestProfile both true, which leaves the
     * loading footer's visibility as it is.
     */
    @Override
    protected void onFirstShow() {
        initialized = true;
        super.onFirstShow();
        loadProfile();
        if (!user.isSelf()) {
            requestFollowState();
        }
        startLoad(0L, true, true);
    }

    /**
     * Replaces the adapter contents with one placeholder post whose postId is 0, so the list still
     * has a row, drops the divider to 0, and shows exactly one of the four empty views chosen by
     * whose page it is and by type. Example: own page, type 1 shows myLikeNone and hides the other
     * three.
     */
    void showEmptyState(byte type) {
        listView.setDividerHeight(0);
        adapter.clearPosts();
        List<VideoPost> list = new ArrayList<VideoPost>();
        VideoPost post = new VideoPost();
        post.postId = 0;
        list.add(post);
        adapter.addPosts(list);
        adapter.notifyDataSetChanged();
        if (user != null && user.isSelf()) {
            if (type == 0) {
                mySimpleNone.setVisibility(View.VISIBLE);
                myLikeNone.setVisibility(View.GONE);
                otherSimpleNone.setVisibility(View.GONE);
                otherLikeNone.setVisibility(View.GONE);
            } else {
                myLikeNone.setVisibility(View.VISIBLE);
                mySimpleNone.setVisibility(View.GONE);
                otherSimpleNone.setVisibility(View.GONE);
                otherLikeNone.setVisibility(View.GONE);
            }
        } else {
            if (type == 0) {
                otherSimpleNone.setVisibility(View.VISIBLE);
                mySimpleNone.setVisibility(View.GONE);
                myLikeNone.setVisibility(View.GONE);
                otherLikeNone.setVisibility(View.GONE);
            } else {
                otherLikeNone.setVisibility(View.VISIBLE);
                mySimpleNone.setVisibility(View.GONE);
                myLikeNone.setVisibility(View.GONE);
                otherSimpleNone.setVisibility(View.GONE);
            }
        }
    }

    /** The page's header (its activity's) shows the profile and counts held here. */
    final void showProfile() {
        if (getActivity() instanceof VideoCommunityPersonalPageActivity) {
            ((VideoCommunityPersonalPageActivity) getActivity()).showProfile(this);
        }
    }

    /** A page brought videos: the empty views and the placeholder's look go (the page's posts follow). */
    final void onVideosLoaded() {
        listView.setDividerHeight(1);
        mySimpleNone.setVisibility(View.GONE);
        myLikeNone.setVisibility(View.GONE);
        otherSimpleNone.setVisibility(View.GONE);
        otherLikeNone.setVisibility(View.GONE);
    }

    /** The user's videos came while the liked tab shows: that tab shows them when chosen (showSampleTab). */
    final void onPostedVideosLoaded() {
    }

    /** The liked videos came while the user's tab shows: that tab shows them when chosen (showLikeTab). */
    final void onLikedVideosLoaded() {
    }

    /**
     * Undoes showEmptyState: clears the posts, restores divider height 1 and hides all four empty
     * views.
     */
    final void resetList() {
        adapter.clearPosts();
        listView.setDividerHeight(1);
        adapter.notifyDataSetChanged();
        mySimpleNone.setVisibility(View.GONE);
        myLikeNone.setVisibility(View.GONE);
        otherSimpleNone.setVisibility(View.GONE);
        otherLikeNone.setVisibility(View.GONE);
    }

    /**
     * Drives the image chain: 3344 (started by takePhoto) and 3345 (started by openGallery) both
     * end in cropPhoto on tempPhotoFile, and 4400 (started by cropPhoto) hands the cropped path to
     * uploadAvatar. Any result other than RESULT_OK is ignored.
     */
    @Override
    protected void handleActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.i(TAG, "handleActivityResult requestCode= " + requestCode + " resultCode= "
                + resultCode);
        super.handleActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        InputStream is = null;
        FileOutputStream os = null;
        switch (requestCode) {
            case 3344:
                Logger.i(TAG, "handleActivityResult ACTION_TAKE_PHOTO");
                cropPhoto(tempPhotoFile);
                break;
            case 3345:
                // The picked image is copied into tempPhotoFile in 1024-byte chunks so the crop
                // step always reads the same file; any copy error logs and returns without
                // cropping, and both streams are closed in finally with close errors ignored.
                if (data != null) {
                    try {
                        is = getActivity().getContentResolver().openInputStream(data.getData());
                        os = new FileOutputStream(tempPhotoFile);
                        byte[] buffer = new byte[1024];
                        int len = 0;
                        while ((len = is.read(buffer)) != -1) {
                            os.write(buffer, 0, len);
                        }
                    } catch (Exception e) {
                        Logger.e(TAG, "failed to copy image");
                        return;
                    } finally {
                        if (is != null) {
                            try {
                                is.close();
                            } catch (Exception e) {
                            }
                        }
                        if (os != null) {
                            try {
                                os.close();
                            } catch (Exception e) {
                            }
                        }
                    }
                    cropPhoto(tempPhotoFile);
                }
                break;
            case 4400:
                Logger.i(TAG, "handleActivityResult ACTION_CROP_PHOTO");
                // A crop result without data shows a toast and stops; a result whose "image_path"
                // extra is absent ends silently.
                if (data == null) {
                    Toast.makeText(getActivity(),
                            "\u56fe\u7247\u4e0a\u4f20\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u540e\u91cd\u8bd5",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                final String path = data.getStringExtra("image_path");
                if (path != null) {
                    Logger.i(TAG, "handleActivityResult addPath" + path);
                    uploadAvatar(path);
                }
                break;
        }
    }

    /**
     * Returns early on a null path or, when a context exists, on no network. Shows progress sized
     * to the file length in bytes, fetches the cookie, and builds the request; an unbound service
     * or null params hide the progress and stop. Before uploading it posts FlagSetter after
     * UPLOAD_TIMEOUT_MS, and the same AtomicBoolean and task are given to CoverUploadCallback
     * along with the path.
     */
    private void uploadAvatar(final String path) {
        if (path == null) {
            return;
        }
        if (context() != null && !context().checkNetworkStatOrToast()) {
            return;
        }
        int size = (int) new File(path).length();
        if (context() != null) {
            context().showProgress(R.string.talriria_uploading_avatar, size, 0);
        }
        byte[] bss;
        try {
            bss = YYServiceHelper.getCookie();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            if (context() != null) {
                context().hideProgress();
            }
            return;
        }
        com.loopj.android.http.RequestParams entity = ImageUploader.buildUploadParams(path);
        if (entity == null) {
            if (context() != null) {
                context().hideProgress();
            }
            return;
        }
        AtomicBoolean isTimeout = new AtomicBoolean(false);
        FlagSetter uploadTimeoutTask = new FlagSetter(this, isTimeout);
        mUIHandler.postDelayed(uploadTimeoutTask, UPLOAD_TIMEOUT_MS);
        ImageUploader.uploadImage(bss, getActivity(), entity,
                new CoverUploadCallback(this, uploadTimeoutTask, isTimeout, path), 3);
    }

    /**
     * Sends a single "cover_url" field through FollowOutlet.updateUserInfo with
     * ProgressHideCallback; an unbound service only logs.
     */
    final void updateCover(final String url) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("cover_url", url);
        try {
            FollowOutlet.updateUserInfo(map, new ProgressHideCallback(this));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for the relation of the page owner alone; RelationCallback receives the same
     * one-element uid array.
     */
    private void requestFollowState() {
        int[] uids = new int[]{user.uid};
        try {
            FollowOutlet.getFollowRelation(uids, new RelationCallback(this, uids));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the first non-null user is kept; later calls are ignored, while a null argument leaves
     * the field open for a later call.
     */
    public void setUser(PersonalPageUser u) {
        if (user == null) {
            user = u;
        }
    }

    /**
     * Without network it toasts and posts ListReloadTask. With network, if the shown tab is
     * already loading it toasts and posts that tab's task (ListUpdateTask or ListRefreshTask);
     * otherwise it reloads the profile and the first page with refresh set.
     */
    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (!NetworkUtil.isNetworkAvailable()) {
            Toast.makeText(activity, R.string.talriria_community_no_network, Toast.LENGTH_SHORT)
                    .show();
            mUIHandler.post(new ListReloadTask(this));
        } else {
            if (tabType == 0) {
                if (sampleLoading) {
                    Toast.makeText(activity, R.string.talriria_community_loading, Toast.LENGTH_SHORT)
                            .show();
                    mUIHandler.post(new ListUpdateTask(this));
                } else {
                    loadProfile();
                    startLoad(0L, true, true);
                    long nowTime = System.currentTimeMillis();
                    String labelText = DateUtils.formatDateTime(MyApplication.getAppContext(), nowTime,
                            DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_TIME
                                    | DateUtils.FORMAT_SHOW_DATE);
                }
            } else {
                if (likeLoading) {
                    Toast.makeText(activity, R.string.talriria_community_loading, Toast.LENGTH_SHORT)
                            .show();
                    mUIHandler.post(new ListRefreshTask(this));
                } else {
                    loadProfile();
                    startLoad(0L, true, true);
                    long nowTime = System.currentTimeMillis();
                    String labelText = DateUtils.formatDateTime(MyApplication.getAppContext(), nowTime,
                            DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_TIME
                                    | DateUtils.FORMAT_SHOW_DATE);
                }
            }
        }
    }

    /**
     * Stops playback, marks loading, and records the requested offset and loading flag of the
     * current tab. The loading footer is shown only for non-profile loads (paging and retry), and
     * the retry message is always hidden. Example: retry on the sample tab with sampleOffset 120
     * gives startLoad(120, false, false), which shows the footer and fetches from 120.
     */
    private void startLoad(long offset, boolean refresh, boolean requestProfile) {
        VideoPlayingView.stopCurrentPlaying();
        loading = true;
        if (!requestProfile) {
            loadingFooter.setVisibility(View.VISIBLE);
        }
        msgFooter.setVisibility(View.GONE);
        if (tabType == 0) {
            sampleLoading = true;
            sampleOffset = offset;
        } else {
            likeLoading = true;
            likeOffset = offset;
        }
        requestPage(offset, PAGE_SIZE, refresh);
    }

    /**
     * tabType is passed as the list kind, so the same call serves both tabs; the listener gets the
     * offset and refresh flag of this request. An unbound service reports the failure at once
     * through showLoadError.
     */
    void requestPage(long offset, int size, final boolean refresh) {
        pendingReset = false;
        if (tabType == 0) {
            sampleNoMore = false;
        } else {
            likeNoMore = false;
        }
        try {
            FollowOutlet
                    .fetchUserVideos(user.uid, tabType, size, offset,
                            new VideoListListener(this, offset, refresh));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            showLoadError(refresh);
        }
    }

    /**
     * Ends the pull-to-refresh animation only for refresh loads, swaps the loading footer for the
     * retry message, and clears the loading flag of the tab shown now.
     */
    void showLoadError(boolean refresh) {
        if (refresh) {
            pullList.onRefreshComplete();
        }
        loadingFooter.setVisibility(View.GONE);
        msgFooter.setVisibility(View.VISIBLE);
        loading = false;
        if (tabType == 0) {
            sampleLoading = false;
        } else {
            likeLoading = false;
        }
    }

    /**
     * Requests a fixed list of twelve fields for the page owner alone, answered through
     * ProfileCallback; an unbound service only logs.
     */
    public final void loadProfile() {
        int[] uids = new int[]{user.uid};
        ArrayList<String> fields = new ArrayList<String>();
        fields.add("version");
        fields.add("nick_name");
        fields.add("data1");
        fields.add("data2");
        fields.add("focus_nums");
        fields.add("fans_nums");
        fields.add("self_introduction");
        fields.add("video_nums");
        fields.add("valid_video_nums");
        fields.add("like_nums");
        fields.add("cover_url");
        fields.add("data6");
        try {
            FollowOutlet.fetchUserInfo(uids, fields, new ProfileCallback(this));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    /**
     * The retry message restarts loading at the shown tab's stored offset unless that tab is
     * already loading; the two empty-state links open the publish and record screens.
     */
    @Override
    public void onClick(View v) {
        FragmentActivity activity = getActivity();
        int id = v.getId();
        if (id == R.id.ll_video_footer_msg) {
            if (tabType == 0) {
                if (!sampleLoading) {
                    startLoad(sampleOffset, false, false);
                }
            } else {
                if (!likeLoading) {
                    startLoad(likeOffset, false, false);
                }
            }
        } else if (id == R.id.tv_like_find_rightnow) {
            // setClass replaces the component given to the constructor, so this intent opens
            // CommunityMediaShareNewActivity.
            Intent intent = new Intent(getActivity(), FragmentTabs.class);
            intent.setClass(getActivity(), CommunityMediaShareNewActivity.class);
            startActivity(intent);
        } else if (id == R.id.tv_simple_record_rightnow) {
            // Recording opens only when MediaShareUtil.canEnterRecord allows it.
            boolean isEnough = MediaShareUtil.canEnterRecord(getActivity());
            if (isEnough) {
                startActivity(new Intent(getActivity(), VideoRecordActivity.class));
            }
        }
    }

    private void openBigAvatar() {
        Intent intent = new Intent(getActivity(), ShowBigAvatarActivity.class);
        intent.putExtra("extra_big_avatar_uid", user.uid);
        // TextUtils.isEmpty is also true for null, so the thumbnail is used whenever the big URL
        // is null or "".
        String bigUrl = (bigAvatarUrl == null || TextUtils.isEmpty(bigAvatarUrl))
                ? thumbnailUrl : bigAvatarUrl;
        intent.putExtra("extra_big_avatar_url", bigUrl);
        intent.putExtra("extra_big_avatar_thumbnail_url", thumbnailUrl);
        intent.putExtra("extra_big_avatar_gender", gender);
        startActivity(intent);
    }

    /**
     * Builds a dialog with a cancel text and two items; PhotoPickDialogListener gets the dialog
     * along with the fragment.
     */
    private void showAvatarDialog() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        final CommonDialog avatarDialog = new CommonDialog(getActivity());
        avatarDialog.setCancelText("\u53d6\u6d88");
        avatarDialog.addItem("\u4ece\u624b\u673a\u76f8\u518c\u9009\u53d6");
        avatarDialog.addItem("\u62cd\u7167\u4e0a\u4f20");
        avatarDialog.setOnItemClickListener(new PhotoPickDialogListener(this, avatarDialog));
        avatarDialog.show();
    }

    /**
     * Opens an image picker whose result comes back as 3345; any failure to start it shows a
     * toast.
     */
    final void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        try {
            startActivityForResult(intent, 3345);
        } catch (Exception e) {
            Toast.makeText(getActivity(), R.string.talriria_setting_profile_cannot_open_gallery,
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Capture output goes to the temp file when external storage is mounted, otherwise to
     * InternalStorageContentProvider.CONTENT_URI; the result returns as 3344, and a missing camera
     * app leaves nothing shown.
     */
    final void takePhoto(Activity acivity, File tempFile) {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            String sdCardState = Environment.getExternalStorageState();
            Uri outputFileUri = Environment.MEDIA_MOUNTED.equals(sdCardState)
                    ? Uri.fromFile(tempFile) : InternalStorageContentProvider.CONTENT_URI;
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
            intent.putExtra("return-data", true);
            startActivityForResult(intent, 3344);
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * The path is passed as "image_path", the same extra read back from the 4400 result.
     */
    private void cropPhoto(File tempFile) {
        Intent intent = new Intent(getActivity(), ClipImageActivity.class);
        intent.putExtra("image_path", tempFile.getPath());
        try {
            startActivityForResult(intent, 4400);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports the follow event, then follows the page owner; FollowSuccessCallback receives the
     * same uid array, and an unbound service only logs.
     */
    public void followUser() {
        int[] uids = new int[]{user.uid};
        try {
            HiidoSDK.instance().reportTimesEvent(StatConstants.REPORT_UID, "KankanFollowUser",
                    (String) null, (Property) null);
            FollowOutlet.follow(uids, new FollowSuccessCallback(this, uids));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isScrolling() {
        return scrolling;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only a fling sets the flag; idle or touch scrolling clears it.
        if (scrollState == SCROLL_STATE_FLING) {
            if (!scrolling) {
                scrolling = true;
            }
        } else {
            if (scrolling) {
                scrolling = false;
                if (adapter != null) {
                }
            }
        }
    }

    @Override
    public void onPause() {
        // Leaving the page stops any playing video.
        VideoPlayingView.stopCurrentPlaying();
        super.onPause();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // Positions come from the ListView itself, which count the header row.
        int firstVis = listView.getFirstVisiblePosition();
        int lastVis = listView.getLastVisiblePosition();
        if (prevFirstVisible != firstVis || prevLastVisible != lastVis) {
            // A playing view's tag holds its adapter position; adding the header count turns it
            // into a list position. Example: tag 2 with one header is position 3, so it stops once
            // the first visible position is 4 or more.
            VideoPlayingView view1 = VideoPlayingView.getCurrentPlayingView();
            if (view1 != null) {
                Object obj = view1.getTag();
                if (obj instanceof Integer) {
                    int pos = ((Integer) obj).intValue();
                    pos += listView.getHeaderViewsCount();
                    // stop the playing video once it scrolls out of sight
                    if (pos < firstVis || pos > lastVis) {
                        view1.stopPlaying();
                    }
                }
            }
        }
        // The first position is always saved; when the last visible position has not changed the
        // method returns, so the paging check below runs only on a change.
        prevFirstVisible = firstVis;
        if (prevLastVisible != lastVis) {
            prevLastVisible = lastVis;
        } else {
            return;
        }
        if (!initialized) {
            return;
        }
        // Pages ahead while the loading footer is visible, the tab is idle and there is network.
        // Example: 12 items (header, 10 posts, footer) with last visible 8 gives 8 + 5 = 13 > 12,
        // so the next page loads from the tab's stored offset.
        if (prevLastVisible + PAGE_SIZE > totalItemCount
                && loadingFooter.getVisibility() == View.VISIBLE) {
            long offset = 0;
            if (tabType == 0) {
                offset = sampleOffset;
                if (!sampleLoading && NetworkUtil.isNetworkAvailable()) {
                    startLoad(offset, false, false);
                }
            } else {
                offset = likeOffset;
                if (!likeLoading && NetworkUtil.isNetworkAvailable()) {
                    startLoad(offset, false, false);
                }
            }
        }
    }
}
