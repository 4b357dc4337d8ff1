/*
 * Shows one short-video post as an item: a cover image, an in-place video player, like, comment
 * and play counters, and the poster's avatar, with two layouts of the same action buttons. The
 * constructors inflate the layout and wire the listeners. bindPost then copies a VideoPost into
 * fields, sizes the video area from the post's dimensions, picks the horizontal or vertical action
 * bar, and ends in refreshStats, which writes the counters. playVideo asks the service for the
 * post, and VideoPlayingView callbacks then drive the progress bars, cover and play button until
 * onPlaybackComplete restores the pre-play state. Likes, deletion, reporting and sharing go
 * through FollowOutlet, UserServiceOutlets and callback objects built with this view, and a
 * broadcast receiver registered at construction is released in onDetachedFromWindow.
 */
package sg.bigo.xhalo.iheima.community.mediashare.ui;

import sg.bigo.common.DensityUtil;
import sg.bigo.xhalolib.iheima.outlets.YYServiceHelper;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.community.common.CommunityUtils;
import sg.bigo.xhalo.iheima.community.mediashare.MediaShareDetailActivity;
import sg.bigo.talriria.iheima.community.mediashare.MediaShareDetailAllCommentsActivity;
import sg.bigo.xhalo.iheima.community.mediashare.publish.KankanPrefs;
import sg.bigo.xhalo.iheima.community.mediashare.util.LinkCopier;
import sg.bigo.talriria.iheima.community.mediashare.publish.MentionUtils;
import sg.bigo.xhalo.iheima.community.mediashare.publish.MediaShareUtil;
import sg.bigo.xhalo.iheima.community.mediashare.util.UserInfoCache;
import sg.bigo.xhalo.iheima.community.mediashare.util.VideoSaver;
import sg.bigo.xhalo.iheima.community.mediashare.player.VideoPlayingView;
import sg.bigo.xhalo.iheima.community.mediashare.publish.ContactHelper;
import sg.bigo.xhalo.iheima.hiido.StatConstants;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.talriria.iheima.widget.dialog.ActionSheetDialog;
import sg.bigo.talriria.depreacated.PreviewImageView;
import sg.bigo.xhalolib.iheima.outlets.FollowOutlet;
import sg.bigo.xhalolib.iheima.outlets.UserServiceOutlets;
import sg.bigo.xhalolib.iheima.outlets.UserOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.util.Logger;
import sg.bigo.xhalolib.sdk.module.videocommunity.data.VideoSimpleItem;
import sg.bigo.xhalolib.sdk.protocol.userinfo.UserInfoItem;
import sg.bigo.xhalolib.sdk.protocol.videocommunity.VideoPost;

/**
 * 看看视频播放页面
 *
 */
public class MSPlayerItemView extends LinearLayout implements View.OnClickListener, VideoPlayingView.VideoPlayingListener {

    private static final String TAG = "MSPlayerItemView";

    /**
     * Runs on the main looper and holds this view only through a weak reference, so queued
     * messages do not keep a detached view alive.
     */
    protected PlayerHandler handler;
    LinearLayout playerLayout;
    LinearLayout actionBarHor;
    SimpleVideoLikeView likeView;
    TextView commentCountView; // 评论计数
    TextView posterCommentView; // 描述
    ImageButton loveHorButton;
    ImageButton moreHorButton;
    ImageButton shareHorButton;
    YYAvatar avatarHor;

    TextView playCountView;
    TextView playTimeView;

    LinearLayout actionBarVer;
    ImageButton loveVerButton;
    ImageButton moreVerButton;
    ImageButton shareVerButton;
    YYAvatar avatarVer;
    ImageButton playButton;
    // 赞过后的动画
    ImageView likeIcon;

    // 关键显示模块
    RelativeLayout videoContent;
    PreviewImageView previewView;
    ProgressBar progressBar; // 视频加载缓冲进度条
    ProgressBar centerProgressBar; // 视频播放等待进度条
    VideoPlayingView videoView;
    /**
     * Post duration in milliseconds, derived in bindPost and formatted by refreshStats.
     */
    private long playTimeMs;
    /**
     * The post's video URL, which bindPost compares with the player's current video to decide
     * whether to reset the cover and play button.
     */
    String videoId;
    Context context;
    private BroadcastReceiver actionReceiver;
    private byte likeState = -1;
    long postId;
    int posterUid;
    /**
     * True when the bound post has a non-zero likeId; onClick uses it to choose between unliking
     * and liking.
     */
    boolean liked;
    int commentCount;
    int likeCount;
    /**
     * Like record id from the post, passed to the delete call when the user removes a like.
     */
    long likeRecordId;
    private int playCount;
    private String coverUrl;
    VideoSimpleItem simpleItem;
    VideoPost post;
    private String title;
    private String commentContent;
    private SpannableString commentText;
    /**
     * Once set by a bind with placeType 2, nothing in this class clears it, so later binds on the
     * same view keep the comment counter hidden.
     */
    boolean commentsHidden = false;
    /**
     * actionDialog is shared by the more menu and the share sheet; each opening replaces it, and a
     * share item dismisses whichever one it holds.
     */
    ActionSheetDialog actionDialog, confirmDialog;

    /**
     * Each constructor stores the context before calling initView, because initView's listener
     * setup registers the broadcast receiver through this field.
     */
    public MSPlayerItemView(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public MSPlayerItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    @SuppressLint("NewApi")
    public MSPlayerItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView(context);
    }

    /**
     * Static so it holds no strong reference to the outer view; handleMessage reads the weak
     * reference, which may be null once the view is collected.
     */
    private static class PlayerHandler extends Handler {

        WeakReference<MSPlayerItemView> viewRef;

        PlayerHandler(MSPlayerItemView view) {
            super(Looper.getMainLooper());
            viewRef = new WeakReference<MSPlayerItemView>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MSPlayerItemView view = viewRef.get();
            switch (msg.what) {
                default:
                    break;
            }
        }

    }

    /**
     * Inflates the detail layout into this view, looks up every child, then hooks this view up as
     * the player's listener and as the click listener.
     */
    private void initView(Context context) {
        handler = new PlayerHandler(this);
        View.inflate(context, R.layout.talriria_view_ms_detail, this);
        playerLayout = (LinearLayout) findViewById(R.id.ll_player_view);

        actionBarHor = (LinearLayout) findViewById(R.id.ll_actionbar_view_hor);
        likeView = (SimpleVideoLikeView) findViewById(R.id.vlv_like_count);
        commentCountView = (TextView) findViewById(R.id.tv_comment_count);
        posterCommentView = (TextView) findViewById(R.id.tv_poster_comment);
        posterCommentView.setOnTouchListener(new CommunityUtils.LinkTouchListener());
        // Both action bars reuse the same ids, so the buttons are looked up inside each bar, and
        // onClick treats the horizontal and vertical copies alike.
        loveHorButton = (ImageButton) actionBarHor.findViewById(R.id.ib_love);
        moreHorButton = (ImageButton) actionBarHor.findViewById(R.id.ib_more);
        shareHorButton = (ImageButton) actionBarHor.findViewById(R.id.ib_share);
        avatarHor = (YYAvatar) findViewById(R.id.avatar_hor);

        playCountView = (TextView) findViewById(R.id.tv_play_count);
        playTimeView = (TextView) findViewById(R.id.tv_play_time);

        actionBarVer = (LinearLayout) findViewById(R.id.ll_actionbar_view_ver);
        loveVerButton = (ImageButton) actionBarVer.findViewById(R.id.ib_love);
        moreVerButton = (ImageButton) actionBarVer.findViewById(R.id.ib_more);
        shareVerButton = (ImageButton) actionBarVer.findViewById(R.id.ib_share);
        avatarVer = (YYAvatar) actionBarVer.findViewById(R.id.avatar_ver);

        playButton = (ImageButton) findViewById(R.id.ib_video_play_button);
        likeIcon = (ImageView) findViewById(R.id.ib_video_like);
        videoContent = (RelativeLayout) findViewById(R.id.rl_video_content);
        progressBar = (ProgressBar) findViewById(R.id.pb_video_progress);
        centerProgressBar = (ProgressBar) findViewById(R.id.pb_video_progress_center);
        videoView = (VideoPlayingView) findViewById(R.id.vedio_show);
        videoView.setVideoPlayListener(this);
        previewView = (PreviewImageView) findViewById(R.id.iv_vedio_show_preview);
        // Must run after all lookups above, since it attaches listeners to these fields.
        bindClickListeners();
    }

    private void bindClickListeners() {
        loveHorButton.setOnClickListener(this);
        moreHorButton.setOnClickListener(this);
        shareHorButton.setOnClickListener(this);
        avatarHor.setOnClickListener(this);
        loveVerButton.setOnClickListener(this);
        moreVerButton.setOnClickListener(this);
        avatarVer.setOnClickListener(this);
        shareVerButton.setOnClickListener(this);
        commentCountView.setOnClickListener(this);
        // The video area gets a debounced listener instead of this view, so rapid taps on the
        // video are collapsed.
        MediaShareUtil.setDebouncedClickListener(videoContent, new VideoContentTouchListener(this));

        // Registered once here, during construction, and unregistered only in
        // onDetachedFromWindow; a view reattached later is not registered again.
        actionReceiver = new ActionBroadcastReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("sg.bigo.talriria.action.action.NOTIFY_KANKAN_POST_INFO_CHANGED");
        filter.addAction("sg.bigo.talriria.action.action.NOTIFY_KANKAN_DELETE_FOLLOW");
        filter.addAction("sg.bigo.talriria.action.action.NOTIFY_KANKAN_ADD_FOLLOW");
        context.registerReceiver(actionReceiver, filter);
    }

    /**
     * If the player is already playing, only the button and player visibility change; otherwise
     * the player is prepared and the post is queried so VideoUrlCallback can supply the video.
     */
    public void playVideo() {
        playButton.setVisibility(View.GONE);
        videoView.setVisibility(View.VISIBLE);
        if (!videoView.isPlaying()) {
            videoView.prepare(true);
            fetchVideoUrl();
        }
    }

    /**
     * Forwards to the player; true pauses, false resumes.
     */
    public void setPaused(boolean isPaused) {
        if (isPaused) {
            videoView.pause();
        } else {
            videoView.resume();
        }
    }

    /**
     * When the service is unbound the view goes back to its pre-play state (cover and play
     * button), so the user can start it again.
     */
    private void fetchVideoUrl() {
        try {
            FollowOutlet.queryPost(postId, new VideoUrlCallback(this));
        } catch (YYServiceUnboundException ex) {
            ex.printStackTrace();
            onPlaybackComplete();
        }
    }

    /**
     * Must be called before playVideo, since it sets postId, which fetchVideoUrl queries; it also
     * writes defaulted dimensions back into the given post object.
     */
    public void bindPost(VideoPost post, int placeType, Object extra) {

        this.post = post;
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager winManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        winManager.getDefaultDisplay().getMetrics(metrics);
        videoId = post.videoUrl;
        // Checked right after videoId is replaced and before the view is rebound. A rebind to a
        // different video shows the cover and the play button again.
        boolean isTheSame = videoView.isSameVideo(videoId);
        videoView.setTag(extra);
        new MentionUtils.MediaMeta(post.optionData);
        // Missing dimensions fall back to 480x640 portrait. This also keeps post.videoWidth above zero
        // for the division below.
        post.videoHeight = post.videoHeight > 0 ? post.videoHeight : 640;
        post.videoWidth = post.videoWidth > 0 ? post.videoWidth : 480;
        int videoHeight;
        // Square or wider videos use the horizontal bar under the video and a narrower margin;
        // taller videos place the vertical bar beside the video and give it more room.
        if (post.videoWidth >= post.videoHeight) {
            playerLayout.setOrientation(LinearLayout.VERTICAL);
            actionBarHor.setVisibility(View.VISIBLE);
            actionBarVer.setVisibility(View.GONE);
            avatarHor.setVisibility(View.VISIBLE);
            // Despite its name this is the width of the video area: screen width minus a 20dp
            // margin, e.g. 1080 - 60 = 1020 at a density of 3.
            videoHeight = metrics.widthPixels - DensityUtil.dpToPx(20);
        } else {
            videoHeight = metrics.widthPixels - DensityUtil.dpToPx(80);
            playerLayout.setOrientation(LinearLayout.HORIZONTAL);
            actionBarHor.setVisibility(View.GONE);
            actionBarVer.setVisibility(View.VISIBLE);
            avatarHor.setVisibility(View.INVISIBLE);
        }
        // Height scaled to the chosen width; the arithmetic is integer, so a 1280x720 video at
        // width 1020 gives 720*1020/1280 = 573.75, truncated to 573 before the cast.
        int width = (int) Math.ceil((float) (post.videoHeight * videoHeight / post.videoWidth));
        LayoutParams params = new LayoutParams(videoHeight, width);
        videoContent.setLayoutParams(params);

        // The first image URL serves as the cover; a post with no images or an empty first URL
        // leaves the previous cover in place.
        if (post.imageUrls.size() > 0) {
            coverUrl = post.imageUrls.get(0);
            if (!TextUtils.isEmpty(coverUrl)) {
                previewView.setDrawRound(false);
                previewView.setImageUrl(coverUrl);
            }
        }

        if (!isTheSame) {
            previewView.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.VISIBLE);
        }

        // placeType 2 hides the comment counter and sets the sticky flag checked below.
        if (placeType == 2) {
            commentCountView.setVisibility(View.GONE);
            commentsHidden = true;
        }

        postId = post.postId; // 帖子id
        posterUid = post.posterUid; // 作者
        // A likeId of 0 means the current user has not liked the post.
        liked = post.likeId != 0; // 是否赞过
        likeRecordId = post.likeId; // 赞的ID
        playCount = post.playCount;
        // The duration from the post's option data is taken as seconds, e.g. 15 becomes 15000 ms;
        // the 1000L keeps the product in long arithmetic.
        playTimeMs = new MentionUtils.MediaMeta(post.optionData).duration * 1000L;// 播放时长
        commentCount = post.commentCount;
        likeCount = post.likeCount;
        title = post.nickName; // 描述
        // A zero count always hides the counter, but a non-zero count shows it again only when
        // comments were not hidden by placeType 2.
        if (commentCount == 0) {
            commentCountView.setVisibility(View.GONE);
        } else if (!commentsHidden) {
            commentCountView.setVisibility(View.VISIBLE);
        }
        if (likeCount == 0) {
            likeView.setVisibility(View.GONE);
        } else {
            likeView.setVisibility(VISIBLE);
            // With no liker list and at most three likes, the likers are fetched with
            // CountCallback; otherwise the like view is filled directly from the post.
            if (post.likes.size() == 0 && post.likeCount <= 3) {
                reportPlayCount(likeCount, postId);
            } else {
                likeView.setLikeInfo(likeCount, post.likes, postId);
            }
        }

        commentContent = post.nickName;
        if (!TextUtils.isEmpty(post.nickName)) {
            commentText = MentionUtils.buildDisplayText(context, post.nickName, null, null);
        } else {
            commentText = null;
        }
        hasAdded(posterUid);
        // Both love buttons get the same drawable so the two layouts stay in step whichever bar is
        // visible.
        if (this.post.likeId != 0) {
            loveHorButton.setBackgroundResource(R.drawable.talriria_btn_ms_like_enable);
            loveVerButton.setBackgroundResource(R.drawable.talriria_btn_ms_like_enable);
        } else {
            loveHorButton.setBackgroundResource(R.drawable.talriria_btn_ms_like_disable);
            loveVerButton.setBackgroundResource(R.drawable.talriria_btn_ms_like_disable);
        }
        // A new listener is attached on every bind so it refers to this view's current post.
        playButton.setOnClickListener(new PlayClickListener(this));
        // Runs last, after every field it reads has been set above.
        refreshStats();
    }

    /**
     * Asks the service for up to mLikeCount likers of the post starting at 0; the result goes to
     * CountCallback with the same count and post id, and an unbound service only logs.
     */
    private void reportPlayCount(int mLikeCount, long postId) {
        try {
            FollowOutlet.fetchLikers(mLikeCount, postId, 0L, new CountCallback(this, mLikeCount, postId));
        } catch (YYServiceUnboundException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Writes play count, duration, avatars, description and comment count from the fields that
     * bindPost set.
     */
    final void refreshStats() {
        // Masking with 0xFFFFFFFFL logs the uid as an unsigned 32-bit value, so negative ints
        // print as large positive numbers.
        Logger.debug(TAG, "mViedoPlayCount:" + playCount + ",mVideoPlayTime" + playTimeMs + "mPosterUid:"
                + (posterUid & 0xFFFFFFFFL));
        playCountView.setText(context.getString(R.string.talriria_community_mediashare_play_num, playCount));
        playTimeView.setText(CommunityUtils.formatDuration(context, playTimeMs));
        // Avatars are set only when the cache returns an entry; otherwise they stay unchanged, and
        // a PosterInfoListener built with this view is handed to the cache.
        UserInfoCache.UserInfo info = UserInfoCache.getInstance().getUserInfo(posterUid,
                new PosterInfoListener(this));
        if (info != null) {
            avatarVer.setAvatarImage(info.avatarUrl, info.signature);
            avatarHor.setAvatarImage(info.avatarUrl, info.signature);
        }
        // An empty or null description falls back to the comment hint string.
        if (!TextUtils.isEmpty(commentText)) {
            posterCommentView.setText(commentText);
        } else {
            posterCommentView.setText(context.getString(R.string.talriria_commnunity_mediashare_details__comment_hint));
        }
        commentCountView.setText(context.getString(R.string.talriria_community_mediashare_comment_num, commentCount));
    }

    /**
     * Pauses playback and drops the receiver; the null check and reset make a second detach skip
     * unregistering.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        videoView.pause();
        if (actionReceiver != null) {
            context.unregisterReceiver(actionReceiver);
            actionReceiver = null;
        }
    }

    /**
     * Scales the player to the current width while keeping the video's aspect ratio; it needs a
     * video width above zero, since vw is the divisor, and like bindPost it uses integer division.
     */
    public void adjustVideoSize() {
        int vw = videoView.getVideoWidth();
        int vh = videoView.getVideoHeight();
        int wid = videoView.getWidth();
        int height = (int) Math.ceil((float) (vh * wid / vw));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(wid, height);
        videoView.setLayoutParams(params);
    }

    /**
     * Only values strictly between 0 and 100 show the buffer bar, so 0 and 100 both hide it.
     */
    @Override
    public void onProgress(int percentage) {
        if (percentage > 0 && percentage < 100) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(percentage);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * The cover is hidden only for frames wider than 100 pixels, while any positive width hides
     * the waiting spinner.
     */
    @Override
    public void onFirstFrame(int w, int h) {
        if (w > 100 && previewView.getVisibility() == View.VISIBLE) {
            previewView.setVisibility(View.GONE);
        }
        if (w > 0 && centerProgressBar.getVisibility() == View.VISIBLE) {
            centerProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBufferingChanged(int percent) {
    }

    @Override
    public void onPrepared() {
        centerProgressBar.setVisibility(GONE);
    }

    /**
     * Also called from fetchVideoUrl when the service is unbound; it resets the player and hides
     * it so the next tap on the play button starts over from prepare.
     */
    @Override
    public void onPlaybackComplete() {
        previewView.setVisibility(View.VISIBLE);
        playButton.setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        centerProgressBar.setVisibility(GONE);
        videoView.reset();
        videoView.setVisibility(View.GONE);
    }

    @Override
    public void onBuffering() {
        centerProgressBar.setVisibility(VISIBLE);
    }

    /**
     * Dispatches by view id, so the horizontal and vertical copies of each button share one
     * branch.
     */
    @Override
    public void onClick(View v) {
        int clid = v.getId();
        // Toggles the like state based on the bound post's likeId.
        if (clid == R.id.ib_love) {
            if (liked) {
                deleteLike(postId);
            } else {
                setLike(postId);
            }
        } else if (clid == R.id.ib_share) {
            showShareDialog();
        } else if (clid == R.id.avatar_hor || clid == R.id.avatar_ver) {
            // Both avatars open the poster's contact; the statistic is reported only when hosted
            // in MediaShareDetailActivity.
            ContactHelper.refreshContact(context, posterUid);
            if (context instanceof MediaShareDetailActivity) {
                HiidoSDK.instance().reportTimesEvent(StatConstants.REPORT_UID, "KankanEnterOwnerPersonalPage", null, null);
            }
        } else if (clid == R.id.ib_more) {
            showMoreMenu();
        } else if (clid == R.id.tv_comment_count) {
            // Opens the all-comments screen only inside MediaShareDetailActivity, with request
            // code 101 so that activity can handle the result.
            if (context instanceof MediaShareDetailActivity) {
                Intent intent = new Intent(context, MediaShareDetailAllCommentsActivity.class);
                intent.putExtra("key_post_id", post.postId);
                intent.putExtra("key_poster_id", post.posterUid);
                ((MediaShareDetailActivity) context).startActivityForResult(intent, 101);
            }
        }
    }

    /**
     * Returns 0 when the service is unbound; the menu and share methods treat 0 as a reason to
     * show nothing.
     */
    final int getMyUid() {
        int myUid = 0;
        try {
            myUid = YYServiceHelper.getUid();
        } catch (YYServiceUnboundException ex) {
            ex.printStackTrace();
        }
        return myUid;
    }

    /**
     * Removes the like record stored in likeRecordId; a postId of 0 does nothing, and
     * DeleteLikeCallback receives the result.
     */
    private void deleteLike(long postId) {
        Logger.debug(TAG, "delLike: postId" + (postId & 0xFFFFFFFFL));
        if (postId != 0) {
            try {
                FollowOutlet.delete((byte) 2, likeRecordId, postId, new DeleteLikeCallback(this));
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A postId of 0 does nothing; otherwise the like statistic is reported before the request, so
     * it is counted even if the call then fails.
     */
    final void setLike(long postId) {
        Logger.debug(TAG, "setLike poisterUid" + (postId & 0xFFFFFFFFL));
        if (postId != 0) {
            try {
                HiidoSDK.instance().reportTimesEvent(StatConstants.REPORT_UID, "KankanLikeVideo", null, null);
                FollowOutlet.like((byte) 0, (byte) 0, postId, new LikeCallback(
                                this, postId));
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Chains two animations on the like icon: the listener receives the dismiss animation b to run
     * after the show animation a.
     */
    final void playLikeAnimation() {
        Animation a = AnimationUtils.loadAnimation(context, R.anim.talriria_mediashare_scale_alpha_show);
        Animation b = AnimationUtils.loadAnimation(context, R.anim.talriria_mediashare_scale_alpha_dismiss);
        a.setAnimationListener(new AnimationEndListener(this, b));
        likeIcon.startAnimation(a);
    }

    final boolean hasAdded(int posterUid) {
        Logger.debug(TAG, "checkHasAdd  posterUid:" + posterUid);
        return false;
    }

    /**
     * Sends a report on the given uid and post, the uid written as an unsigned decimal string;
     * nothing is sent when either value is 0, and an unbound service only logs.
     */
    final void queryUserInfo(final int uid, final long postId) {
        if (uid != 0 && postId != 0) {
            List<UserInfoItem> userInfoIds = new ArrayList<UserInfoItem>();
            userInfoIds.add(new UserInfoItem(1, String.valueOf(uid & 0xFFFFFFFFL)));
            userInfoIds.add(new UserInfoItem(2, String.valueOf(postId)));
            try {
                UserServiceOutlets.impeach(7, 0, "", userInfoIds, new UserInfoCallback(this, postId));
            } catch (YYServiceUnboundException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Values are copied into locals so the menu listener keeps the post and users as they were
     * when the menu opened, even if the view is rebound.
     */
    private void showMoreMenu() {
        int uid = posterUid;
        long pid = postId;
        int myUid = getMyUid();
        if (myUid == 0) {
            return;
        }
        actionDialog = new ActionSheetDialog(getContext());
        actionDialog.setCancelText("取消");
        // The poster sees only the delete item; anyone else sees a report header plus either a
        // report item or a grey already-reported item, chosen by KankanPrefs for this user and
        // post.
        if (uid != 0 && uid == myUid) {
            actionDialog.addItem("删除该视频", Color.parseColor("#FE2B2B"));
        } else {
            actionDialog.addItem("色情暴力违法内容举报", Color.parseColor("#999999"), 12.0F, false);
            if (KankanPrefs.containsImpeachCommentId(getContext(), myUid, pid)) {
                actionDialog.addItem("已举报", getResources().getColor(R.color.talriria_gray), 18.0F, false);
            } else {
                actionDialog.addItem("举报该视频", Color.parseColor("#FE2B2B"));
            }
        }
        // Item positions depend on the branch above, so MoreMenuListener receives both uids to
        // tell which list it is handling.
        actionDialog.setOnItemClickListener(new MoreMenuListener(this, uid, myUid, pid));
        actionDialog.show();
    }

    /**
     * A postId of 0 does nothing; the statistic is reported before the delete request, whose
     * result goes to DeleteCallback with the post id.
     */
    final void deleteVideo(long postId) {
        if (postId != 0) {
            try {
                HiidoSDK.instance().reportTimesEvent(StatConstants.REPORT_UID, "KankanDeleteVideo", null, null);
                FollowOutlet.delete((byte) 0, postId, postId, new DeleteCallback(this, postId));
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * One share choice: icon and label resources plus a type code from 1 to 7 that
     * ShareEntryHolder dispatches on.
     */
    private class ShareEntry {

        int iconRes, textRes;
        int type;

        public ShareEntry(int icon, int text, int type) {
            iconRes = icon;
            textRes = text;
            this.type = type;
        }

    }

    /**
     * Shared by showShareDialog, which fills it, and ShareAdapter, which reads it live.
     */
    List<ShareEntry> shareEntries = new ArrayList<MSPlayerItemView.ShareEntry>();

    /**
     * Builds a grid of seven share choices inside a custom action sheet; a signed-out or unbound
     * user (uid 0) gets no sheet.
     */
    private void showShareDialog() {
        int uid = posterUid;
        int myUid = getMyUid();
        if (myUid == 0) {
            return;
        }
        actionDialog = new ActionSheetDialog(getContext());
        actionDialog.setCancelText("取消");
        View contentView = LayoutInflater.from(context).inflate(R.layout.talriria_layout_ms_detail_share, null);
        GridView gview = (GridView) contentView.findViewById(R.id.gv_share_entry);
        // Cleared first so that opening the sheet again does not append a second set of seven
        // entries.
        shareEntries.clear();
        shareEntries.add(new ShareEntry(R.drawable.talriria_share_icon_circle_2x,
                        R.string.talriria_commnunity_mediashare_share_circle, 1));
        shareEntries.add(new ShareEntry(R.drawable.talriria_share_icon_weixin_2x,
                        R.string.talriria_commnunity_mediashare_share_weixin, 2));
        shareEntries.add(new ShareEntry(R.drawable.talriria_share_icon_qzone_2x,
                        R.string.talriria_commnunity_mediashare_share_qzone, 3));
        shareEntries.add(new ShareEntry(R.drawable.talriria_share_icon_qq_2x,
                        R.string.talriria_commnunity_mediashare_share_qqfriend, 4));
        shareEntries.add(new ShareEntry(R.drawable.talriria_share_icon_sina_weibo_2x,
                        R.string.talriria_commnunity_mediashare_share_weibo, 5));
        shareEntries.add(new ShareEntry(R.drawable.talriria_copy_icon_2x,
                        R.string.talriria_commnunity_mediashare_share_copylink, 6));
        shareEntries.add(new ShareEntry(R.drawable.talriria_save_icon_2x,
                        R.string.talriria_commnunity_mediashare_share_save, 7));
        gview.setAdapter(new ShareAdapter());
        actionDialog.setCustomView(contentView);
        actionDialog.show();
    }

    /**
     * Inner class, so it reads shareEntries and the outer view's post, context and dialog
     * directly.
     */
    class ShareAdapter extends BaseAdapter {

        /**
         * Doubles as the row's view holder and click listener; entry is reassigned on each getView
         * so a recycled row acts on its current item.
         */
        class ShareEntryHolder implements View.OnClickListener {

            ImageView icon;
            TextView label;
            ShareEntry entry;

            @Override
            public void onClick(View v) {
                // Type 7 saves the video, type 6 copies the post link, and the other types only
                // read the description text.
                if (entry.type == 7) {
                    if (post == null) {
                        return;
                    }
                    // Saving needs a cover image and a video URL; these early returns also skip
                    // the statistic and leave the sheet open.
                    if (post.imageUrls.size() == 0 || post.videoUrl == null) {
                        return;
                    }
                    // Here a local context shadows the outer field; it is null when the host is
                    // not a BaseActivity, so no progress is shown and VideoSaveCallback receives
                    // null.
                    Context viewContext = getContext();
                    BaseActivity context;
                    if (viewContext instanceof BaseActivity) {
                        context = (BaseActivity) viewContext;
                    } else {
                        context = null;
                    }
                    if (context != null) {
                        context.showProgress(R.string.talriria_community_dialog_please_wait);
                    }
                    VideoSaver.save(post.videoUrl, post.imageUrls.get(0), new VideoSaveCallback(this, context));
                } else if (entry.type == 6) {
                    // In this branch and the next, context is the outer view's field again.
                    if (context instanceof BaseActivity) {
                        LinkCopier.copyLink((BaseActivity) context, postId);
                    }
                } else {
                    if (context instanceof BaseActivity) {
                        if (posterCommentView != null) {
                            posterCommentView.getText().toString();
                        }
                    }
                }
                // Every share type that gets this far reports a statistic tagged with its type
                // number.
                Property property = new Property();
                property.putString("type", String.valueOf(entry.type));
                HiidoSDK.instance().reportTimesEvent(StatConstants.REPORT_UID, "KankanVideoShare", null, property);
                if (actionDialog != null && actionDialog.isShowing()) {
                    actionDialog.dismiss();
                }
            }

        }

        @Override
        public int getCount() {
            return shareEntries.size();
        }

        @Override
        public Object getItem(int position) {
            return shareEntries.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Standard view recycling: a new row is inflated and gets its holder as tag and click
         * listener only when convertView is null, and later calls just reuse the tag.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ShareEntryHolder holder;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.talriria_item_gridview_share_entry, null);
                holder = new ShareEntryHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                holder.label = (TextView) convertView.findViewById(R.id.tv_text);
                convertView.setTag(holder);
                convertView.setOnClickListener(holder);
            } else {
                holder = (ShareEntryHolder) convertView.getTag();
            }
            Object obj = getItem(position);
            if (obj instanceof ShareEntry) {
                ShareEntry entry = (ShareEntry) obj;
                holder.icon.setImageResource(entry.iconRes);
                holder.label.setText(entry.textRes);
                holder.entry = entry;
            }
            return convertView;
        }
    }

    public void onCommentsUpdated(int size) {
        if (context instanceof BaseActivity) {
            if (posterCommentView != null) {
                posterCommentView.getText().toString();
            }
        }
    }

}
