/*
 * Drives the vote screens end to end against servers started by ProgramHost, with a user signed in
 * through SignedInHost. startVote fills CreateVoteActivity's title and option fields and confirms
 * the form. Each test then polls until the room side reacts: the room timer callback, an ack
 * through RoomOutlets, the detail screen's result adapter, the history list's rows, a toast or a
 * dialog. Every test clears the sdk.link.port system property in finally, whatever the outcome.
 */
package sg.bigo.talriria.iheima.vote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sg.bigo.talriria.R;
import sg.bigo.xhalo.host.ProgramHost;
import sg.bigo.xhalo.host.SignedInHost;
import sg.bigo.talriria.iheima.chatroom.RoomEnterManager;
import sg.bigo.xhalo.iheima.FragmentTabs;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomActivity;
import sg.bigo.xhalo.iheima.chatroom.create.NoOpModelListener;
import sg.bigo.xhalo.iheima.chatroom.create.viewmodel.CreateRoomViewModel;
import sg.bigo.xhalo.iheima.chatroom.fragment.category.CategoryManager;
import sg.bigo.xhalo.iheima.chatroom.avatarframe.RoomManager;
import sg.bigo.xhalolib.iheima.outlets.RoomOutlets;
import sg.bigo.xhalolib.sdk.protocol.vote.VoteItem;
import sg.bigo.xhalolib.sdk.service.ResultListener;
import standin.link.LinkServer;

/** From the start command, signed in: a vote started in a room reaches the room, a vote counts, and the result and the room's vote list show it; the list's row opens the result. */
@RunWith(ProgramHost.Runner.class)
public class VoteJobTest {
    /**
     * Room id used by every test except the dialog test, which creates its own room and uses that
     * room's id.
     */
    static final long ROOM = 4242L;

    @Test
    public void startAVoteVoteAndSeeItsResultAndHistory() throws Exception {
        try (LinkServer server = ProgramHost.startServers()) {
            SignedInHost.start("voter");
            List<Long> notices = new ArrayList<>();
            List<String> noticeOptions = new ArrayList<>();
            // the timer reports a vote again while it runs: its options are taken once
            RoomManager.getInstance().callWaitTimer.bindCallback((voteId, duration, title, options, delay, wait) -> {
                // Reports are filtered by vote id, so noticeOptions ends up with one vote's
                // options in the order they arrive.
                if (!notices.contains(voteId)) {
                    notices.add(voteId);
                    noticeOptions.addAll(options);
                }
            });

            CreateVoteActivity create = startVote("Lunch", "Noodles", "Rice");
            // The create screen finishing is the success signal; when a vote is refused, the
            // screen stays open, as aVoteStartedWhileOneIsOpenIsRefused checks.
            SignedInHost.waitFor(() -> create.isFinishing() && !notices.isEmpty());
            // The options must reach the room in the order they were typed.
            assertEquals(java.util.Arrays.asList("Noodles", "Rice"), noticeOptions);

            List<String> voted = new ArrayList<>();
            // Acks the first reported vote in ROOM with option 1. The listener records "ok" or the
            // failure code, so a failed assertion shows which code came back.
            RoomOutlets.ackMessage(ROOM, notices.get(0), 1, new ResultListener() {
                public void onSuccess() { voted.add("ok"); }
                public void onFailure(int code) { voted.add("code " + code); }
                // ResultListener declares asBinder, so it has to be implemented; this one returns
                // null.
                public android.os.IBinder asBinder() { return null; }
            });
            SignedInHost.waitFor(() -> !voted.isEmpty());
            assertEquals("ok", voted.get(0));

            Intent detail = new Intent(RuntimeEnvironment.getApplication(), VoteDetailActivity.class)
                    .putExtra("extra_vote_id", notices.get(0)).putExtra("extra_room_id", ROOM);
            VoteDetailActivity result = Robolectric.buildActivity(VoteDetailActivity.class, detail).setup().get();
            SignedInHost.waitFor(() -> result.resultAdapter.getCount() == 2);
            // The row at index 1 belongs to option 1, acked above, and must show one vote.
            assertEquals(1, ((VoteItem) result.resultAdapter.getItem(1)).vote);

            Intent list = new Intent(RuntimeEnvironment.getApplication(), VoteHistoryActivity.class)
                    .putExtra(VoteHistoryActivity.EXTRA_ROOM_ID, ROOM);
            VoteHistoryActivity history = Robolectric.buildActivity(VoteHistoryActivity.class, list).setup().get();
            // The pull-to-refresh view wraps a ListView; getRefreshableView returns that inner
            // list, whose children are the rows on screen.
            ListView rows = ((com.handmark.pulltorefresh.library.PullToRefreshListView) history.findViewById(R.id.pull_to_refresh_friends_room_view)).getRefreshableView();
            SignedInHost.waitFor(() -> rows.getChildCount() > 0);
            // the vote's row, on screen, opens its result
            rows.getChildAt(0).performClick();
            Intent opened = shadowOf(history).getNextStartedActivity();
            assertEquals(VoteDetailActivity.class.getName(), opened.getComponent().getClassName());
            // The cast unboxes the Long so that assertEquals(long, long) is chosen over the Object
            // overload.
            assertEquals((long) notices.get(0), opened.getLongExtra("extra_vote_id", 0));
            SignedInHost.stop(server);
        } finally {
            System.clearProperty("sdk.link.port");
        }
    }

    /** In the room's vote list, a long press on a vote's row offers delete, and delete takes the vote away. */
    @Test
    public void aLongPressOnAVotesRowDeletesIt() throws Exception {
        try (LinkServer server = ProgramHost.startServers()) {
            SignedInHost.start("voter");
            CreateVoteActivity create = startVote("Lunch", "Noodles", "Rice");
            // This test needs only the vote to exist, so it does not wait for the room timer.
            SignedInHost.waitFor(create::isFinishing);
            Intent list = new Intent(RuntimeEnvironment.getApplication(), VoteHistoryActivity.class)
                    .putExtra(VoteHistoryActivity.EXTRA_ROOM_ID, ROOM);
            VoteHistoryActivity history = Robolectric.buildActivity(VoteHistoryActivity.class, list).setup().get();
            ListView rows = ((com.handmark.pulltorefresh.library.PullToRefreshListView) history.findViewById(R.id.pull_to_refresh_friends_room_view)).getRefreshableView();
            SignedInHost.waitFor(() -> rows.getChildCount() > 0);
            // The long press must open a dialog; the test then finds the view showing the delete
            // text in that dialog's decor view and clicks it.
            rows.getChildAt(0).performLongClick();
            SignedInHost.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                    history.getString(R.string.talriria_delete)).performClick();
            // The list empties only after the delete has taken effect.
            SignedInHost.waitFor(() -> rows.getAdapter().isEmpty());
            SignedInHost.stop(server);
        } finally {
            System.clearProperty("sdk.link.port");
        }
    }

    /** A room holds one open vote: another started meanwhile is refused with code 1, which has its own notice. */
    @Test
    public void aVoteStartedWhileOneIsOpenIsRefused() throws Exception {
        try (LinkServer server = ProgramHost.startServers()) {
            SignedInHost.start("voter");
            CreateVoteActivity first = startVote("Lunch", "Noodles", "Rice");
            // The first vote must be accepted before the second is started, so that one vote is
            // open in the room.
            SignedInHost.waitFor(first::isFinishing);
            CreateVoteActivity second = startVote("Dinner", "Soup", "Bread");
            // Waits for any toast; the lines below then check that the second screen stayed open
            // and that the toast has the vote-in-progress text.
            SignedInHost.waitFor(() -> ShadowToast.getLatestToast() != null);
            assertFalse(second.isFinishing());
            assertEquals(second.getString(R.string.talriria_toast_vote_in_progress), ShadowToast.getTextOfLatestToast());
            SignedInHost.stop(server);
        } finally {
            System.clearProperty("sdk.link.port");
        }
    }

    /** In the own room, a vote started there opens its dialog on the room screen: the second option tapped is the one counted. */
    @Test
    public void theOptionTappedInTheVoteDialogIsTheOneCounted() throws Exception {
        try (LinkServer server = ProgramHost.startServers()) {
            // SignedInHost.start returns the started screens; the one at index 1 is the
            // FragmentTabs used below as the host for entering the room.
            FragmentTabs tabs = (FragmentTabs) SignedInHost.start("chooser").get(1).activity;
            // createRoom takes the first category's name, so the categories must be loaded first.
            SignedInHost.waitFor(() -> !CategoryManager.getCategories().isEmpty());
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.RECORD_AUDIO");
            CreateRoomViewModel model = new CreateRoomViewModel();
            // createRoom is called on the class; the test then waits for the room info to appear
            // on the model instance created above and takes the room id from it.
            CreateRoomViewModel.createRoom("Lunch hall", CategoryManager.getCategories().get(0).categoryName);
            SignedInHost.waitFor(() -> model.getRoomInfo().getValue() != null);
            long room = model.getRoomInfo().getValue().roomId;
            new RoomEnterManager(tabs, new NoOpModelListener()).enterGameLiveRoomWithMode(model.getRoomInfo().getValue(), 1);
            // The chat room screen is built from the intent that entering the room started.
            ChatRoomActivity screen = Robolectric.buildActivity(ChatRoomActivity.class, SignedInHost.waitForStarted(ChatRoomActivity.class)).setup().get();
            // Lets one second of scheduled main-looper work run before the vote starts.
            ProgramHost.idle(Duration.ofSeconds(1));

            // Uses the new room's id instead of ROOM, since the dialog is expected on that room's
            // screen.
            CreateVoteActivity create = startVote(room, "Lunch", "Noodles", "Rice");
            SignedInHost.waitFor(() -> create.isFinishing() && ShadowDialog.getLatestDialog() instanceof VoteNotifyDialog);
            VoteNotifyDialog dialog = (VoteNotifyDialog) ShadowDialog.getLatestDialog();
            // Taps the second option, then confirms it.
            dialog.findViewById(R.id.item_2).performClick();
            dialog.findViewById(R.id.btn_confirm).performClick();

            Intent list = new Intent(RuntimeEnvironment.getApplication(), VoteHistoryActivity.class)
                    .putExtra(VoteHistoryActivity.EXTRA_ROOM_ID, room);
            VoteHistoryActivity history = Robolectric.buildActivity(VoteHistoryActivity.class, list).setup().get();
            ListView rows = ((com.handmark.pulltorefresh.library.PullToRefreshListView) history.findViewById(R.id.pull_to_refresh_friends_room_view)).getRefreshableView();
            SignedInHost.waitFor(() -> rows.getChildCount() > 0);
            rows.getChildAt(0).performClick();
            Intent detail = shadowOf(history).getNextStartedActivity();
            // Each poll builds a fresh detail screen and lets it load for 500 ms, so a count that
            // arrives later is still picked up.
            SignedInHost.waitFor(() -> {
                VoteDetailActivity result = Robolectric.buildActivity(VoteDetailActivity.class, detail).setup().get();
                ProgramHost.idle(Duration.ofMillis(500));
                // Option 1 must have no votes and option 2 one vote: the tapped item_2 is counted
                // as the row at index 1.
                return result.resultAdapter.getCount() == 2 && ((VoteItem) result.resultAdapter.getItem(0)).vote == 0
                        && ((VoteItem) result.resultAdapter.getItem(1)).vote == 1;
            });
            // Leaves the room, clears the entering flag and empties the categories, so the static
            // state set up by this test is not carried into the next one.
            screen.finish();
            sg.bigo.xhalo.iheima.chatroom.member.ChatRoomManager.getInstance().getRoomSession().exitWholeRoom();
            RoomEnterManager.isEntering = false;
            CategoryManager.getCategories().clear();
            SignedInHost.stop(server);
        } finally {
            System.clearProperty("sdk.link.port");
        }
    }

    /** Opens the room's new-vote screen, fills it in and confirms it. */
    private static CreateVoteActivity startVote(String title, String... options) {
        // Starts the vote in ROOM.
        return startVote(ROOM, title, options);
    }

    private static CreateVoteActivity startVote(long room, String title, String... options) {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), CreateVoteActivity.class)
                .putExtra(VoteHistoryActivity.EXTRA_ROOM_ID, room);
        // setup runs the activity through create, start and resume, so its views exist before they
        // are filled in.
        CreateVoteActivity create = Robolectric.buildActivity(CreateVoteActivity.class, start).setup().get();
        ((EditText) create.findViewById(R.id.et_vote_title)).setText(title);
        // Options fill the option fields in order; passing more options than the screen has fields
        // would throw from get(i).
        for (int i = 0; i < options.length; i++) {
            create.optionEditTexts.get(i).setText(options[i]);
        }
        create.findViewById(R.id.btn_confirm).performClick();
        return create;
    }
}
