/*
 * Drives the group features of a signed-in program from start to finish. Several tests make a
 * group with bob through the inherited createGroupWithBob and then act on it, either through
 * screens opened with open and tap or through GroupController's Group objects. They check the
 * outcome in the local database via GroupDBUtils or in the texts a screen shows. Server answers
 * arrive asynchronously, so each step polls with await until the database, a screen's texts or a
 * listener-filled AtomicReference reaches the expected state. Other tests skip the screens: one
 * writes group rows straight through ChatUtils, one has bob create the group over his own link,
 * and the last uses the group manager and GroupLetOutlet directly.
 */
package sg.bigo.xhalo.iheima.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

import sg.bigo.talriria.iheima.chat.GroupNoticeListActivity;
import sg.bigo.talriria.iheima.chat.TimelineActivity;
import sg.bigo.talriria.iheima.chat.settings.EditGroupNoticeActivity;
import sg.bigo.talriria.iheima.chat.settings.GroupNameActivity;
import sg.bigo.talriria.iheima.chat.settings.GroupNickNameActivity;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.chat.settings.GroupSettingActivity;
import sg.bigo.xhalolib.iheima.content.ChatUtils;
import sg.bigo.xhalolib.iheima.content.GroupDBUtils;
import sg.bigo.xhalolib.sdk.module.group.GroupInfo;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupUserInfo;
import sg.bigo.xhalolib.sdk.config.AppConfig;
import sg.bigo.xhalolib.sdk.module.group.GroupController;
import sg.bigo.xhalolib.sdk.outlet.EmptyCallListener;
import sg.bigo.xhalolib.sdk.outlet.Group;
import sg.bigo.xhalo.host.OtherUser;
import sg.bigo.xhalolib.sdk.module.group.GroupManager;
import sg.bigo.xhalolib.sdk.protocol.groupchat.CreateGroupRes;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupInvite;
import sg.bigo.xhalolib.sdk.protocol.groupchat.UserInfo;
import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.sdk.module.chatroom.GetMyRoomListener;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalolib.sdk.module.group.GetChatRoomUserPeakListener;
import sg.bigo.xhalolib.sdk.outlet.GroupLetOutlet;
import standin.signin.SignInService;

/** The group jobs, signed in, against the stand-in link server (its Groups area). */
public class GroupJobsTest extends SignedInTest {
    /** The chat's title counts the two members; its top bar's button opens the settings, which show them and the
     * group's public id (its row shows only for a group that others can find, as a new group is); a tap copies the id. */
    @Test
    public void createdGroupShowsInItsChatAndSettings() throws Exception {
        // createGroupWithBob returns only after the server confirmed and bob is stored, so the
        // chat screen opens on a group already in the database.
        long gid = createGroupWithBob();
        Intent chat = new Intent(app, TimelineActivity.class).putExtra("extra_chat_id", gid);
        TimelineActivity timeline = open(TimelineActivity.class, chat);
        // Passing the collected texts as the failure message shows what the screen actually held
        // if the title is missing.
        assertTrue(texts(timeline).toString(), texts(timeline).contains("Group chat (2)"));
        tap(timeline.getWindow().getDecorView(), R.id.img_right);
        // The tap only records the started intent under Robolectric, so the test takes that next
        // started activity and opens it itself.
        GroupSettingActivity setting = open(GroupSettingActivity.class, shadowOf(timeline).getNextStartedActivity());
        // The cast keeps the low 32 bits of gid; this waits until the stored group's memberCount
        // is nonzero, since the settings are then expected to show that number.
        await(() -> GroupDBUtils.getGroupBySid(app, (int) gid).memberCount != 0);
        String publicId = String.valueOf(GroupDBUtils.getGroupBySid(app, (int) gid).memberCount);
        // Both conditions are polled because the settings rows fill in after the screen opens.
        await(() -> texts(setting).contains(publicId) && texts(setting).stream().anyMatch(t -> t.startsWith("2")));
        tap(setting.getWindow().getDecorView(), R.id.rl_chat_setting_group_num_view);
        // Tapping the row is expected to put its text on the system clipboard, read back here as
        // the first item of the primary clip.
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(publicId, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void renameNicknameAndNotice() throws Exception {
        long gid = createGroupWithBob();
        Intent rename = new Intent(app, GroupNameActivity.class).putExtra("group_sid", (int) gid);
        GroupNameActivity names = open(GroupNameActivity.class, rename);
        ((EditText) names.findViewById(R.id.edit_group_name)).setText("Hikers");
        // The top bar's right control saves the name; the screen finishing is what the test waits
        // on before reading the database.
        tap(names.getWindow().getDecorView(), R.id.right_single_layout);
        await(names::isFinishing);
        assertEquals("Hikers", GroupDBUtils.getGroupName(app, (int) gid));

        // The nickname screen takes the full long gid under group_gid, while the name screen took
        // the int group_sid.
        Intent nick = new Intent(app, GroupNickNameActivity.class).putExtra("group_gid", gid);
        GroupNickNameActivity nicknames = open(GroupNickNameActivity.class, nick);
        ((EditText) nicknames.findViewById(R.id.edit_group_name)).setText("Ali");
        tap(nicknames.getWindow().getDecorView(), R.id.right_single_layout);
        await(nicknames::isFinishing);
        // The signed-in user's uid is the key into uidGroupUserInfoMap, and the saved nickname is
        // expected in that entry's remark.
        int me = new AppConfig(app).getUid();
        assertEquals("Ali", GroupDBUtils.getGroupBySid(app, (int) gid).uidGroupUserInfoMap.get(me).remark);

        Intent edit = new Intent(app, EditGroupNoticeActivity.class).putExtra(EditGroupNoticeActivity.EXTRA_GROUP_ID, gid);
        EditGroupNoticeActivity notice = open(EditGroupNoticeActivity.class, edit);
        ((EditText) notice.findViewById(R.id.et_input)).setText("Meet at nine");
        tap(notice.getWindow().getDecorView(), R.id.layout_topbar_right_text);
        await(notice::isFinishing);
        // The notice is checked on the list screen rather than in the database, and polled because
        // the list fills after opening.
        Intent list = new Intent(app, GroupNoticeListActivity.class).putExtra(GroupNoticeListActivity.EXTRA_GROUP_ID, gid);
        GroupNoticeListActivity notices = open(GroupNoticeListActivity.class, list);
        await(() -> texts(notices).contains("Meet at nine"));
    }

    /** A group chat stored while the group had no name takes the name the group gets later (the chats list's title). */
    @Test
    public void aChatStoredWithoutANameTakesTheGroupsNewName() throws Exception {
        // Built locally with sid 4242, timestamp 77, bob as the only member and no groupName set.
        GroupInfo group = new GroupInfo();
        group.sid = 4242;
        group.timeStamp = 77;
        group.uidGroupUserInfoMap.put(bob, new GroupUserInfo());
        assertTrue(ChatUtils.updateGroup(app, group));
        group.groupName = "Hikers";
        // Stored a second time, now with a name, over the row written by the first call.
        assertTrue(ChatUtils.updateGroup(app, group));
        // The chat row is looked up by packIds of the same sid 4242 and timestamp 77.
        assertEquals("Hikers", ChatUtils.getChatName(app, ChatUtils.packIds(4242, 77)));
    }

    @Test
    public void inviteAndKick() throws Exception {
        long gid = createGroupWithBob();
        Group group = GroupController.getInstance(app).getGroup(gid);
        int carol = SignInService.uidOf("carol");
        // Stays null until the callback runs, so the await can tell no answer yet from a false
        // result.
        AtomicReference<Boolean> invited = new AtomicReference<>();
        AtomicReference<Boolean> kicked = new AtomicReference<>();
        group.addListener(new EmptyCallListener() {
            @Override
            public void onInviteGroupResult(Group g, boolean success, int reason, List<Integer> uids, int limit) {
                invited.set(success);
            }

            @Override
            public void onGroupKickResult(Group g, boolean success, int reason) {
                kicked.set(success);
            }
        });
        // the contact chooser adds members so, the member list kicks so
        assertEquals(0, group.addMembers(new ArrayList<>(Arrays.asList(carol)), ""));
        await(() -> invited.get() != null);
        assertTrue(invited.get());
        // Success alone is not enough: carol must also appear among the stored member ids.
        await(() -> GroupDBUtils.getGroupUserIds(app, (int) gid).contains(carol));
        group.inviteMembers(new ArrayList<>(Arrays.asList(bob)));
        await(() -> kicked.get() != null);
        assertTrue(kicked.get());
        // The kick counts as done only once bob is gone from the stored member ids.
        await(() -> !GroupDBUtils.getGroupUserIds(app, (int) gid).contains(bob));
    }

    @Test
    public void leaveThenFindBySearchAndJoin() throws Exception {
        long gid = createGroupWithBob();
        GroupController.fetchGroupInfo(gid);
        await(() -> GroupDBUtils.getGroupBySid(app, (int) gid).memberCount != 0);
        // The number is read before leaving, because after leaving the stored row is gone and
        // searchGroup still needs it.
        int publicId = GroupDBUtils.getGroupBySid(app, (int) gid).memberCount;
        // the settings' "delete and exit" and the family's "leave"
        GroupController.getInstance(app).getGroup(gid).startCall();
        // Leaving is confirmed when getGroupBySid returns null.
        await(() -> GroupDBUtils.getGroupBySid(app, (int) gid) == null);

        AtomicReference<Long> found = new AtomicReference<>();
        EmptyCallListener search = new EmptyCallListener() {
            @Override
            public void onGroupInviteReceived(boolean success, long id, int gpid, String name, String intro, int mode) {
                // Failure is stored as 0L so the await ends and the gid assertion fails instead of
                // waiting on.
                found.set(success ? id : 0L);
            }
        };
        // This listener is registered on the controller itself, not on a Group object.
        GroupController.getInstance(app).addListener(search);
        GroupController.searchGroup(publicId);
        await(() -> found.get() != null);
        assertEquals(gid, (long) found.get());
        AtomicReference<Boolean> joined = new AtomicReference<>();
        Group group = GroupController.getInstance(app).getGroup(gid);
        group.addListener(new EmptyCallListener() {
            @Override
            public void onGroupJoinResult(Group g, boolean success, int code) {
                joined.set(success);
            }
        });
        // the group card's and the family's "join"
        group.reset();
        await(() -> joined.get() != null);
        assertTrue(joined.get());
        // The join is confirmed when the signed-in user's uid is among the stored member ids.
        await(() -> GroupDBUtils.getGroupUserIds(app, (int) gid).contains(new AppConfig(app).getUid()));
    }

    /** A group that bob made with alice: her group object (GroupController.getGroup) takes its members from the server. */
    @Test
    public void aGroupsObjectTakesItsMembers() throws Exception {
        long gid;
        // Try-with-resources closes bob's connection once the create answer has been read; only
        // the gid is kept.
        try (OtherUser b = new OtherUser(server, "bob")) {
            GroupInvite create = new GroupInvite();
            create.seqId = 1;
            create.inviter = b.uid;
            UserInfo alice = new UserInfo();
            alice.uid = SignInService.uidOf("alice");
            alice.userName = "alice";
            // Alice is the only invitee, so the group holds bob and alice.
            create.invites = new ArrayList<>(Arrays.asList(alice));
            create.groupName = "Ramblers";
            create.extension = "";
            b.send(GroupManager.CREATE_GROUP, create);
            // next blocks until a CREATE_GROUP_RES arrives and decodes it into the fresh
            // CreateGroupRes.
            CreateGroupRes made = b.next(GroupManager.CREATE_GROUP_RES, new CreateGroupRes());
            // The mask stops a negative sid from sign-extending into the high half; sid 5 with
            // timestamp 2 gives (2 << 32) | 5 = 8589934597.
            gid = (made.sid & 0xFFFFFFFFL) | ((long) made.timestamp << 32);
        }
        Group group = GroupController.getInstance(app).getGroup(gid);
        // Polled because getGroup returns before the members have come from the server.
        await(() -> group.getMembers().stream().anyMatch(m -> m.uid == bob));
    }

    /** The room info's user peak (GroupLetOutlet.registerGroupEventCallback) of a room alice made comes from the server. */
    @Test
    public void aRoomsUserPeakIsAnswered() throws Exception {
        YYGlobals.getGroupManager().joinChatRoom(0L, "Night owls", (byte) 0, 0);
        AtomicReference<List<RoomInfo>> mine = new AtomicReference<>();
        // A new listener is registered on each poll until one has delivered a non-empty room list.
        await(() -> {
            try {
                YYGlobals.getGroupManager().registerMyRoomListener(new GetMyRoomListener.Stub() {
                    public void onMyRoomList(List<RoomInfo> rooms) { mine.set(rooms); }
                    public void onError(int code) { }
                });
            } catch (Exception e) {
                // BooleanSupplier cannot throw checked exceptions, so a failed registration is
                // rethrown as an AssertionError.
                throw new AssertionError(e);
            }
            return mine.get() != null && !mine.get().isEmpty();
        });
        long roomId = mine.get().get(0).roomId;
        AtomicReference<Long> peakOf = new AtomicReference<>();
        GroupLetOutlet.registerGroupEventCallback(roomId, new GetChatRoomUserPeakListener.Stub() {
            // The room id, not the peak, is stored so the assertion checks the answer is for this
            // room; onError stores -1 so the wait ends and the assertion fails.
            public void onResult(long room, int peak) { peakOf.set(room); }
            public void onError(int code) { peakOf.set(-1L); }
        });
        await(() -> peakOf.get() != null);
        assertEquals(roomId, (long) peakOf.get());
    }
}
