/*
 * Exercises the video community screens signed in, against a local LinkServer whose Community area
 * holds the posts, likes and comments. Each test seeds that area, builds a community activity with
 * Robolectric and uses waitFor to poll the screen or the server's lists until they match. Some
 * tests run the whole path of record, edit and publish, or break a step (a post removed, a refused
 * upload) and expect a failure toast. The helpers read rows through the list adapters and find the
 * pager's pages or views of a given type.
 */
package sg.bigo.xhalo.iheima.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import sg.bigo.talriria.iheima.community.mediashare.CommunityMediaShareNewActivity;
import sg.bigo.xhalo.iheima.community.mediashare.MediaShareDetailActivity;
import sg.bigo.xhalo.iheima.community.mediashare.ui.MSPlayerItemView;
import sg.bigo.talriria.iheima.community.mediashare.personalpage.VideoCommunityPersonalPageActivity;
import sg.bigo.talriria.iheima.community.mediashare.MediaSharePublishActivity;
import sg.bigo.talriria.iheima.community.mediashare.VideoRecordActivity;
import sg.bigo.xhalo.host.ProgramHost;
import sg.bigo.xhalo.host.SignedInHost;
import sg.bigo.xhalo.iheima.community.mediashare.VideoEditActivity;
import sg.bigo.xhalo.iheima.community.mediashare.publish.KankanPrefs;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import sg.bigo.xhalo.iheima.community.mediashare.staggeredgridview.view.XListView;
import sg.bigo.xhalolib.sdk.module.follows.NewRelationListener;
import sg.bigo.xhalolib.sdk.outlet.FollowsHelper;
import standin.link.Community;
import standin.link.LinkServer;
import standin.link.Users;
import standin.signin.SignInService;

/** The video community's jobs, signed in, against the stand-in servers. */
@RunWith(ProgramHost.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommunityJobsTest {
    /**
     * Started for each test; its monitor is also taken when a test changes the community's posts.
     */
    LinkServer server;
    Community community;
    /**
     * This test account's uid, compared with the poster and liker uids the server records.
     */
    int me;

    @Before
    public void signIn() throws Exception {
        // Servers start first, then the Community area and the uid are read, and only then is the
        // account signed in.
        server = ProgramHost.startServers();
        community = server.area(Community.class);
        me = SignInService.uidOf("community-test");
        SignedInHost.start("community-test");
    }

    @After
    public void stop() throws Exception {
        SignedInHost.stop(server);
    }

    /**
     * Polls until done holds or SignedInHost.inTime reports the time is up.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long start = System.currentTimeMillis(); sg.bigo.xhalo.host.SignedInHost.inTime(start) && !done.getAsBoolean(); ) {
            // Each round advances the main looper by 100 ms of scheduler time and sleeps 10 ms of
            // real time so background threads can deliver their replies.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        // done is checked once more, so a condition that turned true on the last round still
        // passes; otherwise the test fails with "timed out".
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void foundListShowsThePostsTheServerHolds() throws Exception {
        community.publish(12345, "first", "http://127.0.0.1/v1.mp4", "http://127.0.0.1/c1.jpg");
        community.publish(12346, "second", "http://127.0.0.1/v2.mp4", "http://127.0.0.1/c2.jpg");
        CommunityMediaShareNewActivity home = Robolectric.buildActivity(CommunityMediaShareNewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommunityMediaShareNewActivity.class)).setup().get();
        // Switches to the found tab, which is pager page 1.
        home.findViewById(sg.bigo.talriria.R.id.tv_tab_found).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> {
            XListView list = found(home);
            // The adapter count must reach the two posts plus two more rows that this list's
            // adapter counts.
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() >= 2 + 2;
        });
    }

    @Test
    public void theFocusListShowsThePostsOfTheFollowedAndOwnOnly() throws Exception {
        community.publish(12345, "followed", "http://127.0.0.1/v1.mp4", "http://127.0.0.1/c1.jpg");
        community.publish(12347, "not followed", "http://127.0.0.1/v2.mp4", "http://127.0.0.1/c2.jpg");
        community.publish(me, "mine", "http://127.0.0.1/v3.mp4", "http://127.0.0.1/c3.jpg");
        final AtomicReference<Byte> relation = new AtomicReference<>();
        // Follows user 12345 and waits for the server's answer; an error stores -1, which then
        // fails the assertEquals below.
        FollowsHelper.subscribeFollowStatus(12345, (byte) 1, new NewRelationListener.Stub() {
            @Override
            public void onNewRelation(int uid, byte newRelation) {
                relation.set(newRelation);
            }

            @Override
            public void onError(int code) {
                relation.set((byte) -1);
            }
        });
        waitFor(() -> relation.get() != null);
        assertEquals(1, (byte) relation.get());
        CommunityMediaShareNewActivity home = Robolectric.buildActivity(CommunityMediaShareNewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommunityMediaShareNewActivity.class)).setup().get();
        waitFor(() -> {
            XListView list = page(home, 0);
            // Exactly two posts plus the two extra rows: the followed user's post and the own
            // post, with the unfollowed user's post left out.
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() == 2 + 2;
        });
    }

    @Test
    public void theFocusListWithNoFollowsShowsUsersToFollowFirstThenWithNoPostsItsEmptyPrompt() throws Exception {
        community.publish(12347, "not followed", "http://127.0.0.1/v2.mp4", "http://127.0.0.1/c2.jpg");
        CommunityMediaShareNewActivity first = Robolectric.buildActivity(CommunityMediaShareNewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommunityMediaShareNewActivity.class)).setup().get();
        // On the first entry with no follows, the recommendation panel becomes visible.
        waitFor(() -> {
            android.view.View recommend = first.findViewById(sg.bigo.talriria.R.id.ll_focus_recommend);
            return recommend != null && recommend.getVisibility() == android.view.View.VISIBLE;
        });
        // Clears the first-entry flag so the next activity skips the recommendations.
        KankanPrefs.setFirstEnterFocus(first, false);
        CommunityMediaShareNewActivity home = Robolectric.buildActivity(CommunityMediaShareNewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommunityMediaShareNewActivity.class)).setup().get();
        waitFor(() -> {
            android.view.View none = home.findViewById(sg.bigo.talriria.R.id.ll_focus_none);
            return none != null && none.getVisibility() == android.view.View.VISIBLE;
        });
        // With no matching posts the empty prompt shows and the list page is hidden.
        assertEquals(android.view.View.GONE, page(home, 0).getVisibility());
    }

    @Test
    public void aPostOpensWithItsLikesAndCommentsAndTakesALikeAndAComment() throws Exception {
        Community.Post post = community.publish(12345, "a clip", "http://127.0.0.1/v1.mp4", "http://127.0.0.1/c1.jpg");
        Community.Like like = new Community.Like();
        like.id = 1;
        like.uid = 12346;
        post.likes.add(like);
        Community.Comment comment = new Community.Comment();
        comment.id = 2;
        comment.uid = 12346;
        // Comment content is stored as JSON with the text under "txt".
        comment.content = "{\"txt\":\"nice\"}";
        post.comments.add(comment);
        MediaShareDetailActivity detail = Robolectric.buildActivity(MediaShareDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MediaShareDetailActivity.class)
                        .putExtra(MediaShareDetailActivity.POST_ID_KEY, post.id)).setup().get();
        android.widget.ListView list = detail.findViewById(sg.bigo.xhalo.R.id.lv_content_list);
        // A count of one comment row means the detail page has loaded the post and its comments.
        waitFor(() -> comments(list) == 1);
        MSPlayerItemView player = find(list, MSPlayerItemView.class);
        TextView likes = player.findViewById(sg.bigo.xhalo.R.id.vlv_like_count);
        assertTrue(likes.getText().toString(), likes.getText().toString().startsWith("1 likes"));

        player.findViewById(sg.bigo.xhalo.R.id.ll_actionbar_view_ver).findViewById(sg.bigo.xhalo.R.id.ib_love).performClick();
        // The server's like list grows from the seeded one to two; the screen count is checked
        // after it.
        waitFor(() -> post.likes.size() == 2);
        waitFor(() -> likes.getText().toString().startsWith("2 likes"));
        assertEquals(me, post.likes.get(1).uid);

        EditText input = detail.findViewById(sg.bigo.xhalo.R.id.et_content);
        input.setText("well done");
        detail.findViewById(sg.bigo.xhalo.R.id.ib_send).performClick();
        // The comment is checked on the server first, then the list is awaited to show both rows.
        waitFor(() -> post.comments.size() == 2);
        assertEquals(me, post.comments.get(1).uid);
        assertTrue(post.comments.get(1).content, post.comments.get(1).content.contains("well done"));
        waitFor(() -> comments(list) == 2);
    }

    /** A reply started without the comment row's place (the list keeps it for later): the box turns to that reply. */
    @Test
    public void aReplyWithoutItsRowsPlaceIsTaken() throws Exception {
        Community.Post post = community.publish(12345, "a clip", "http://127.0.0.1/v1.mp4", "http://127.0.0.1/c1.jpg");
        MediaShareDetailActivity detail = Robolectric.buildActivity(MediaShareDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MediaShareDetailActivity.class)
                        .putExtra(MediaShareDetailActivity.POST_ID_KEY, post.id)).setup().get();
        sg.bigo.xhalolib.sdk.module.videocommunity.data.VideoCommentItem comment = new sg.bigo.xhalolib.sdk.module.videocommunity.data.VideoCommentItem();
        comment.uid = 12346;
        comment.nickName = "Ann";
        // A null row place is passed; the input hint must still switch to the reply text with the
        // commenter's nickname.
        detail.onReply(comment, null);
        assertEquals(detail.getString(sg.bigo.xhalo.R.string.talriria_community_reply_comment, "Ann"),
                ((EditText) detail.findViewById(sg.bigo.xhalo.R.id.et_content)).getHint().toString());
    }

    @Test
    public void aPersonalPageShowsItsPosts() throws Exception {
        server.area(Users.class).setField(me, "nick_name", "Clipper");
        server.area(Users.class).setField(me, "self_introduction", "old words");
        community.publish(me, "mine", "http://127.0.0.1/v3.mp4", "http://127.0.0.1/c3.jpg");
        VideoCommunityPersonalPageActivity page = Robolectric.buildActivity(VideoCommunityPersonalPageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoCommunityPersonalPageActivity.class)
                        .putExtra(VideoCommunityPersonalPageActivity.EXTRA_UID, me)).setup().get();
        TextView counts = page.findViewById(sg.bigo.talriria.R.id.tv_counts);
        // The counts line starts with the number of posts the server holds for this uid.
        waitFor(() -> counts.getText().toString().startsWith("1 videos"));
        PullToRefreshListView pull = page.findViewById(sg.bigo.talriria.R.id.personal_page_pull);
        // The personal page's rows are counted on the list inside the pull-to-refresh wrapper.
        waitFor(() -> comments(pull.getRefreshableView()) == 1);

    }

    @Test
    public void aClipRecordedEditedAndPublishedBecomesAPostTheFoundListShows() throws Exception {
        VideoRecordActivity record = Robolectric.buildActivity(VideoRecordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoRecordActivity.class)).setup().get();
        android.view.View recordButton = record.findViewById(sg.bigo.talriria.R.id.rl_btn_record);
        recordButton.performClick();
        // Sleeps in real time past MIN_RECORD_MS, so the recording is long enough to finish.
        Thread.sleep(VideoRecordActivity.MIN_RECORD_MS + 200);
        android.view.View finish = record.findViewById(sg.bigo.talriria.R.id.iv_finish);
        // Runs one task at a time, stopping as soon as the finish button shows; 50 caps the tries.
        for (int i = 0; i < 50 && finish.getVisibility() != android.view.View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask(); // the progress loop reposts itself while recording
        }
        recordButton.performClick();
        assertEquals(android.view.View.VISIBLE, finish.getVisibility());
        finish.performClick();

        VideoEditActivity edit = Robolectric.buildActivity(VideoEditActivity.class,
                shadowOf(record).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        edit.findViewById(sg.bigo.xhalo.R.id.btn_finish).performClick();
        // The edit screen's finish starts the publish screen; the test waits for that intent.
        waitFor(() -> shadowOf(edit).peekNextStartedActivity() != null);

        MediaSharePublishActivity publish = Robolectric.buildActivity(MediaSharePublishActivity.class,
                shadowOf(edit).getNextStartedActivity()).setup().get();
        ((EditText) publish.findViewById(sg.bigo.talriria.R.id.et_content)).setText("my first clip");
        publish.findViewById(sg.bigo.talriria.R.id.tv_publish).performClick();
        waitFor(() -> community.posts.size() == 1);
        Community.Post post = community.posts.get(0);
        assertEquals(me, post.posterUid);
        assertEquals("my first clip", post.text);
        // The video url must begin with the file store url, so the clip was uploaded there and not
        // left as a local path.
        assertTrue(post.videoUrl, post.videoUrl.startsWith(System.getProperty("sdk.filestore.url")));

        CommunityMediaShareNewActivity home = Robolectric.buildActivity(CommunityMediaShareNewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommunityMediaShareNewActivity.class)).setup().get();
        home.findViewById(sg.bigo.talriria.R.id.tv_tab_found).performClick();
        waitFor(() -> {
            XListView list = found(home);
            // At least the one new post plus the two extra rows the adapter counts.
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() >= 1 + 2;
        });
    }

    @Test
    public void aCommentOnAPostDeletedMeanwhileIsRefused() throws Exception {
        Community.Post post = community.publish(12345, "a clip", "http://127.0.0.1/v1.mp4", "http://127.0.0.1/c1.jpg");
        MediaShareDetailActivity detail = Robolectric.buildActivity(MediaShareDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MediaShareDetailActivity.class)
                        .putExtra(MediaShareDetailActivity.POST_ID_KEY, post.id)).setup().get();
        // Waits for the player row, so the post is loaded before it disappears from the server.
        waitFor(() -> find(detail.findViewById(sg.bigo.xhalo.R.id.lv_content_list), MSPlayerItemView.class) != null);
        // The post is removed while holding the server's monitor, after the page loaded it, so the
        // comment request goes to a server that no longer has it.
        synchronized (server) {
            community.posts.remove(post);
        }
        ((EditText) detail.findViewById(sg.bigo.xhalo.R.id.et_content)).setText("too late");
        detail.findViewById(sg.bigo.xhalo.R.id.ib_send).performClick();
        waitFor(() -> detail.getString(sg.bigo.xhalo.R.string.talriria_community_comment_failed)
                .equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(post.comments.isEmpty());
    }

    @Test
    public void aClipTheFileStoreRefusesIsNotPublished() throws Exception {
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "refused.mp4");
        // Writes a short clip file and, below, a 4x4 JPEG cover so the publish screen has both
        // files to upload.
        java.nio.file.Files.write(clip.toPath(), new byte[] {0, 0, 0, 8, 'f', 't', 'y', 'p'});
        File cover = new File(clip.getParent(), "refused.jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(cover)) {
            android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        String store = System.getProperty("sdk.filestore.url");
        // Points uploads at a "/refused" path under the store; the finally block restores the
        // property so later tests upload normally.
        System.setProperty("sdk.filestore.url", store + "/refused");
        try {
            MediaSharePublishActivity publish = Robolectric.buildActivity(MediaSharePublishActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), MediaSharePublishActivity.class)
                            .putExtra("key_video_path", clip.getPath())
                            .putExtra("key_thumb_path", cover.getPath())).setup().get();
            ((EditText) publish.findViewById(sg.bigo.talriria.R.id.et_content)).setText("never seen");
            publish.findViewById(sg.bigo.talriria.R.id.tv_publish).performClick();
            waitFor(() -> publish.getString(sg.bigo.talriria.R.string.talriria_community_publish_failed)
                    .equals(ShadowToast.getTextOfLatestToast()));
            // The failure toast alone is not enough: the server must also hold no post.
            assertTrue(community.posts.isEmpty());
        } finally {
            System.setProperty("sdk.filestore.url", store);
        }
    }

    static int comments(android.widget.ListView list) {
        // Unwraps the header and footer adapter so only content rows count; for a list without
        // that wrapper the cast fails.
        return ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    /**
     * Depth-first search that checks a view before its children and returns the first match, or
     * null if there is none.
     */
    static <T extends android.view.View> T find(android.view.View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static XListView found(Activity home) {
        // The found tab's list is pager child 1.
        return page(home, 1);
    }

    static XListView page(Activity home, int index) {
        androidx.viewpager.widget.ViewPager pager = home.findViewById(sg.bigo.talriria.R.id.vp_community);
        // Returns null while the pager has not created that child yet, so waitFor callers keep
        // polling instead of failing.
        android.view.View page = pager.getChildCount() > index ? pager.getChildAt(index) : null;
        return page == null ? null : (XListView) page.findViewById(sg.bigo.talriria.R.id.list);
    }
}
