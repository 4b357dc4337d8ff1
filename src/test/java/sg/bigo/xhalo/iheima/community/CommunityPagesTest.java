package sg.bigo.xhalo.iheima.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sg.bigo.xhalo.iheima.community.CommunityJobsTest.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.community.mediashare.CommunityMsgChatActivity;
import sg.bigo.talriria.iheima.community.mediashare.MediaShareLabelActivity;
import sg.bigo.talriria.iheima.community.mediashare.VideoRecordActivity;
import sg.bigo.talriria.iheima.community.mediashare.video.VideoManager;
import sg.bigo.xhalo.iheima.community.mediashare.VideoEditActivity;
import sg.bigo.xhalo.iheima.community.mediashare.VideoLikeListFragment;
import sg.bigo.xhalolib.sdk.protocol.videocommunity.VideoLike;
import com.lorlator.mobile.vpsdk.YYVideo;
import sg.bigo.talriria.iheima.community.mediashare.follows.FollowListActivity;
import sg.bigo.talriria.iheima.community.mediashare.personalpage.VideoCommunityPersonalPageActivity;
import sg.bigo.xhalo.iheima.community.mediashare.personalpage.VideoCommunityPersonalPageEditActivity;
import sg.bigo.xhalo.iheima.widget.SimpleSettingItemView;
import sg.bigo.talriria.iheima.util.cropimage.CropImage;
import sg.bigo.xhalo.host.OtherUser;
import sg.bigo.xhalo.host.ProgramHost;
import sg.bigo.xhalo.host.SignedInHost;
import sg.bigo.xhalolib.iheima.contacts.FollowContactInfoStruct;
import sg.bigo.xhalolib.sdk.protocol.follows.PCS_FollowUser;
import sg.bigo.xhalolib.sdk.protocol.userinfo.StringMapPacket;
import standin.link.Community;
import standin.link.LinkServer;
import standin.signin.SignInService;

/** The community's message screen, label screen, own follow list and the crop screen, signed in. */
@RunWith(ProgramHost.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommunityPagesTest {
    LinkServer server;
    Community community;
    int me;

    @Before
    public void signIn() throws Exception {
        server = ProgramHost.startServers();
        community = server.area(Community.class);
        me = SignInService.uidOf("pages-test");
        SignedInHost.start("pages-test");
    }

    @After
    public void stop() throws Exception {
        SignedInHost.stop(server);
    }

    @Test
    public void theMessageScreenCountsTheLikesAndCommentsOnTheUsersVideos() throws Exception {
        Community.Post post = community.publish(me, "mine", "http://127.0.0.1/v.mp4", "http://127.0.0.1/c.jpg");
        Community.Like like = new Community.Like();
        like.uid = 12346;
        post.likes.add(like);
        Community.Comment comment = new Community.Comment();
        comment.uid = 12347;
        comment.content = "{\"txt\":\"nice\"}";
        post.comments.add(comment);
        CommunityMsgChatActivity messages = Robolectric.buildActivity(CommunityMsgChatActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommunityMsgChatActivity.class)).setup().get();
        TextView badge = messages.findViewById(R.id.tv_msg_unread);
        waitFor(() -> "2".contentEquals(badge.getText()) && badge.isShown());
        TextView notices = messages.findViewById(R.id.tv_notice_count);
        assertTrue(notices.getText().toString(), notices.getText().toString().startsWith("2 new"));
    }

    @Test
    public void theLabelScreenListsTheTopicsThePostsName() throws Exception {
        community.publish(12345, "#cats# at play", "http://127.0.0.1/v1.mp4", "http://127.0.0.1/c1.jpg");
        community.publish(12346, "more #cats# and #dogs#", "http://127.0.0.1/v2.mp4", "http://127.0.0.1/c2.jpg");
        MediaShareLabelActivity labels = Robolectric.buildActivity(MediaShareLabelActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MediaShareLabelActivity.class)).setup().get();
        ListView list = labels.findViewById(R.id.lv_labels);
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("cats", ((sg.bigo.talriria.iheima.community.mediashare.data.MediaPair) list.getAdapter().getItem(0)).label);
    }

    @Test
    public void theCommunityFollowListFollowsAFanBackAndUnfollows() throws Exception {
        try (OtherUser fan = new OtherUser(server, "a fan")) {
            StringMapPacket named = new StringMapPacket();
            named.uid = fan.uid;
            named.extras.put("nick_name", "Fan");
            fan.send(518173, named);
            PCS_FollowUser follow = new PCS_FollowUser();
            follow.myUid = fan.uid;
            follow.destUid = me;
            follow.action = 1;
            fan.send(755229, follow);
            fan.next(755485, new sg.bigo.xhalolib.sdk.protocol.follows.PCS_FollowUserRes());

            FollowListActivity fans = Robolectric.buildActivity(FollowListActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), FollowListActivity.class)
                            .putExtra(FollowListActivity.CONTENT_TYPE_KEY, FollowListActivity.TYPE_FANS)
                            .putExtra(FollowListActivity.KEY_UID, me)).setup().get();
            ListView list = ((PullToRefreshListView) fans.findViewById(R.id.follow_list_pull)).getRefreshableView();
            waitFor(() -> list.getAdapter().getCount() - list.getFooterViewsCount() - list.getHeaderViewsCount() == 1);
            FollowContactInfoStruct row = (FollowContactInfoStruct) list.getAdapter().getItem(list.getHeaderViewsCount());
            assertEquals("Fan", row.name);
            assertEquals(2, row.relation);

            list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.iv_relationship_user).performClick();
            waitFor(() -> row.relation == 1);
            // both ways now: a tap asks whether to unfollow, and its first item does
            list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.iv_relationship_user).performClick();
            android.app.Dialog ask = ShadowDialog.getLatestDialog();
            ((android.view.ViewGroup) ask.findViewById(R.id.ll_sheet_items)).getChildAt(0).performClick();
            waitFor(() -> row.relation == 2);
        }
    }

    @Test
    public void theLikeListShowsThePostsLikersAndFollowsOne() throws Exception {
        Community.Post post = community.publish(12345, "liked", "http://127.0.0.1/v.mp4", "http://127.0.0.1/c.jpg");
        for (int uid : new int[] {12346, 12347}) {
            Community.Like like = new Community.Like();
            like.id = uid;
            like.uid = uid;
            post.likes.add(like);
        }
        CommunityMsgChatActivity host = Robolectric.buildActivity(CommunityMsgChatActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommunityMsgChatActivity.class)).setup().get();
        VideoLikeListFragment likers = new VideoLikeListFragment();
        likers.setTarget(post.id, 0);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, likers).commitNow();
        likers.setUserVisibleHint(true);
        ListView list = ((PullToRefreshListView) likers.getView().findViewById(R.id.follow_list_pull)).getRefreshableView();
        waitFor(() -> list.getAdapter().getCount() - list.getFooterViewsCount() - list.getHeaderViewsCount() == 2);
        VideoLike first = (VideoLike) list.getAdapter().getItem(list.getHeaderViewsCount());
        likers.onFollowClick(first.likeType);
        waitFor(() -> first.likeFlag == 0);
    }

    @Test
    public void aPersonalPagePagesOnFromTheLastVideoShownAndShowsItsLikedTab() throws Exception {
        for (int i = 0; i < 7; i++) {
            community.publish(me, "clip " + i, "http://127.0.0.1/v" + i + ".mp4", "http://127.0.0.1/c" + i + ".jpg");
        }
        VideoCommunityPersonalPageActivity page = Robolectric.buildActivity(VideoCommunityPersonalPageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoCommunityPersonalPageActivity.class)
                        .putExtra(VideoCommunityPersonalPageActivity.EXTRA_UID, me)).setup().visible().get();
        ListView list = ((PullToRefreshListView) page.findViewById(R.id.personal_page_pull)).getRefreshableView();
        waitFor(() -> CommunityJobsTest.comments(list) == 5);
        // the first page's load ends 500 ms on; a scroll to the end then asks for the next page
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        list.setSelection(list.getCount() - 1);
        waitFor(() -> CommunityJobsTest.comments(list) == 7);
        java.util.Set<Long> shown = new java.util.HashSet<>();
        for (int i = 0; i < 7; i++) {
            shown.add(((sg.bigo.xhalolib.sdk.protocol.videocommunity.VideoPost)
                    ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getItem(i)).postId);
        }
        assertEquals(7, shown.size());
        // the liked tab asks its own list and shows it
        Community.Post liked = community.publish(me + 1, "theirs", "http://127.0.0.1/t.mp4", "http://127.0.0.1/t.jpg");
        Community.Like like = new Community.Like();
        like.uid = me;
        liked.likes.add(like);
        page.findViewById(R.id.rb_like).performClick();
        waitFor(() -> CommunityJobsTest.comments(list) == 1);
        assertEquals(liked.id, ((sg.bigo.xhalolib.sdk.protocol.videocommunity.VideoPost)
                ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getItem(0)).postId);
    }

    @Test
    public void theOwnPageFollowsAPublishedAndADeletedVideo() throws Exception {
        community.publish(me, "first", "http://127.0.0.1/a.mp4", "http://127.0.0.1/a.jpg");
        VideoCommunityPersonalPageActivity page = Robolectric.buildActivity(VideoCommunityPersonalPageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoCommunityPersonalPageActivity.class)
                        .putExtra(VideoCommunityPersonalPageActivity.EXTRA_UID, me)).setup().visible().get();
        ListView list = ((PullToRefreshListView) page.findViewById(R.id.personal_page_pull)).getRefreshableView();
        TextView counts = page.findViewById(R.id.tv_counts);
        waitFor(() -> CommunityJobsTest.comments(list) == 1 && counts.getText().toString().startsWith("1 videos"));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        Community.Post second = community.publish(me, "second", "http://127.0.0.1/b.mp4", "http://127.0.0.1/b.jpg");
        page.sendBroadcast(new Intent("sg.bigo.talriria.action.action.NOTIFY_KANKAN_VIDEO_PUBLISH"));
        waitFor(() -> CommunityJobsTest.comments(list) == 2 && counts.getText().toString().startsWith("2 videos"));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        page.sendBroadcast(new Intent("sg.bigo.talriria.action.action.NOTIFY_KANKAN_VIDEO_DELETED").putExtra("key_video_id", second.id));
        waitFor(() -> CommunityJobsTest.comments(list) == 1 && counts.getText().toString().startsWith("1 videos"));
    }

    /** Chosen while its first page still loads, the liked tab no longer lists the user's own videos. */
    @Test
    public void theLikedTabShowsNoneOfTheOwnVideosWhileItLoads() throws Exception {
        community.publish(me, "mine", "http://127.0.0.1/m.mp4", "http://127.0.0.1/m.jpg");
        VideoCommunityPersonalPageActivity page = Robolectric.buildActivity(VideoCommunityPersonalPageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoCommunityPersonalPageActivity.class)
                        .putExtra(VideoCommunityPersonalPageActivity.EXTRA_UID, me)).setup().visible().get();
        ListView list = ((PullToRefreshListView) page.findViewById(R.id.personal_page_pull)).getRefreshableView();
        waitFor(() -> CommunityJobsTest.comments(list) == 1);
        synchronized (server) { // the server answers nothing meanwhile, so the liked page is still loading
            page.findViewById(R.id.rb_like).performClick();
            assertEquals(0, CommunityJobsTest.comments(list));
        }
    }

    /** On the profile editor, a gender picked before the profile has loaded shows on its row. */
    @Test
    public void aGenderPickedBeforeTheProfileLoadsShows() throws Exception {
        VideoCommunityPersonalPageEditActivity edit;
        synchronized (server) { // the server answers nothing meanwhile, so the profile is still loading
            edit = Robolectric.buildActivity(VideoCommunityPersonalPageEditActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), VideoCommunityPersonalPageEditActivity.class)).setup().get();
            edit.findViewById(R.id.video_sexy).performClick();
            ((android.view.ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.ll_sheet_items)).getChildAt(1).performClick();
        }
        assertEquals("Female", ((SimpleSettingItemView) edit.findViewById(R.id.video_sexy)).getRightTextView().getText().toString());
    }

    @Test
    public void leavingAnEditDropsTheClipAndGoesBackToRecording() throws Exception {
        VideoManager engine = VideoManager.getInstance();
        engine.init(RuntimeEnvironment.getApplication());
        engine.startCapture();
        engine.finishRecording();
        assertTrue(YYVideo.lastClip != null);
        VideoEditActivity edit = Robolectric.buildActivity(VideoEditActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoEditActivity.class)
                        .putExtra(VideoRecordActivity.EXTRA_STARTED_BY, 1)).setup().get();
        edit.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_negative).performClick();
        assertTrue(edit.isFinishing());
        Intent record = shadowOf(edit).getNextStartedActivity();
        assertEquals(VideoRecordActivity.class.getName(), record.getComponent().getClassName());
        assertEquals(1, record.getIntExtra(VideoRecordActivity.EXTRA_STARTED_BY, 0));
        assertEquals(null, YYVideo.lastClip);
    }

    @Test
    public void theCropScreenSavesTheSquareUnderItsFrame() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "wide.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        CropImage crop = Robolectric.buildActivity(CropImage.class,
                new Intent(RuntimeEnvironment.getApplication(), CropImage.class)
                        .putExtra(CropImage.EXTRA_IMAGE_PATH, picture.getPath())).setup().visible().get();
        android.view.View save = crop.findViewById(R.id.btn_crop_save);
        waitFor(save::isEnabled);
        save.performClick();
        ShadowActivity shadow = shadowOf(crop);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Bitmap square = BitmapFactory.decodeFile(shadow.getResultIntent().getStringExtra(CropImage.EXTRA_IMAGE_PATH));
        assertEquals(640, square.getWidth());
        assertEquals(640, square.getHeight());
    }

    @Test
    public void aPictureTheCropScreenCannotReadAnswersFailed() throws Exception {
        CropImage crop = Robolectric.buildActivity(CropImage.class,
                new Intent(RuntimeEnvironment.getApplication(), CropImage.class)
                        .putExtra(CropImage.EXTRA_IMAGE_PATH, "/nowhere/none.jpg")).setup().get();
        assertTrue(crop.isFinishing());
        assertEquals(CropImage.RESULT_FAILED, shadowOf(crop).getResultCode());
    }
}
