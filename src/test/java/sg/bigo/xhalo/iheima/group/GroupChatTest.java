package sg.bigo.xhalo.iheima.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;

import com.facebook.drawee.view.SimpleDraweeView;

import sg.bigo.talriria.iheima.chat.TimelineActivity;
import sg.bigo.talriria.iheima.contact.GroupActivity;
import sg.bigo.talriria.iheima.contact.GroupMemberActivity;
import sg.bigo.talriria.iheima.contact.YYContactListView;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.host.OtherUser;
import sg.bigo.xhalo.host.SignedInHost;
import sg.bigo.xhalo.iheima.FragmentTabs;
import sg.bigo.xhalo.iheima.chat.ContactChooseActivity;
import sg.bigo.xhalo.iheima.chat.settings.GroupSettingActivity;
import sg.bigo.xhalo.iheima.follows.model.FollowsModel;
import sg.bigo.xhalolib.iheima.contacts.phonebook.ContactCache;
import sg.bigo.xhalolib.iheima.content.ChatIdUtil;
import sg.bigo.xhalolib.iheima.content.GroupDBUtils;
import sg.bigo.xhalolib.iheima.content.MessageUtils;
import sg.bigo.xhalolib.iheima.datatypes.YYMessage;
import sg.bigo.xhalolib.sdk.config.AppConfig;
import sg.bigo.xhalolib.sdk.protocol.follows.PCS_FollowUser;
import sg.bigo.xhalolib.sdk.protocol.follows.PCS_FollowUserRes;
import sg.bigo.xhalolib.sdk.protocol.follows.PCS_YYFollowEvent;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupChatPush;
import sg.bigo.xhalolib.sdk.protocol.imchat.ChatAck;
import sg.bigo.xhalolib.sdk.protocol.imchat.ImChatContent;
import sg.bigo.xhalolib.sdk.protocol.imchat.SendChatReq;
import sg.bigo.xhalolib.sdk.protocol.userinfo.IntsBytePacket;
import sg.bigo.xhalolib.sdk.protocol.userinfo.StringMapPacket;
import sg.bigo.xhalolib.sdk.util.MainHandler;
import standin.signin.SignInService;

/** Lines in a group's chat between its members, through the stand-in server (its Chats and Groups areas). */
public class GroupChatTest extends SignedInTest {
    static final String PICTURE = "http://127.0.0.1/bob.jpg";

    /**
     * Alice makes a group with her two friends from the groups page's "Create a group" (the contact chooser): its
     * chat opens, her line reaches carol, who is connected, and bob, who was not, when he signs in; his line shows
     * in her open chat and in her chats tab, headed by his name; the group's settings and member page name the three
     * of them (bob with his profile's picture), and bob by his new name once he renamed himself.
     */
    @Test
    public void aGroupMadeInTheChooserCarriesItsLines() throws Exception {
        try (OtherUser c = new OtherUser(server, "carol")) {
            befriend(c, "Carol");
            try (OtherUser b = new OtherUser(server, "bob")) {
                profile(b, "data2", "{\"st\":\"" + PICTURE + "\"}");
                befriend(b, "Bob");
            }
            GroupActivity groups = open(GroupActivity.class, new Intent(app, GroupActivity.class));
            ((View) SignedInHost.withText(groups.getWindow().getDecorView(), "Create a group").getParent()).performClick();
            ContactChooseActivity chooser = open(ContactChooseActivity.class, shadowOf(groups).getNextStartedActivity());
            ListView friends = chooser.findViewById(R.id.list);
            await(() -> friends.getAdapter().getCount() == 2);
            assertTrue(texts(chooser).containsAll(Arrays.asList("Bob", "Carol")));
            shadowOf(friends).performItemClick(0);
            shadowOf(friends).performItemClick(1);
            tap(chooser.getWindow().getDecorView(), R.id.layout_message);
            await(() -> shadowOf(chooser).peekNextStartedActivity() != null);
            Intent chat = shadowOf(chooser).getNextStartedActivity();
            long gid = chat.getLongExtra(TimelineActivity.EXTRA_CHAT_ID, 0);
            await(() -> GroupDBUtils.getGroupUserIds(app, (int) gid).containsAll(Arrays.asList(bob, c.uid)));

            TimelineActivity timeline = open(TimelineActivity.class, chat);
            ((EditText) timeline.findViewById(R.id.et_timeline_input)).setText("we meet at nine");
            timeline.findViewById(R.id.btn_timeline_send).performClick();
            assertEquals("we meet at nine", text(c.next(518019, new GroupChatPush()).content));
            await(() -> last(gid) != null && last(gid).status == 3);

            try (OtherUser b = new OtherUser(server, "bob")) {
                GroupChatPush line = b.next(518019, new GroupChatPush());
                assertEquals("we meet at nine", text(line.content));
                assertEquals(gid, ChatIdUtil.toChatId(line.sid, line.timestamp));

                say(b, gid, "see you there");
                // the message store writes what came in every 5 s
                await(() -> !shadowOf(MainHandler.getMessageHandler().getLooper()).isIdle());
                shadowOf(MainHandler.getMessageHandler().getLooper()).idleFor(Duration.ofSeconds(6));
                await(() -> texts(timeline).contains("see you there"));
                assertEquals(b.uid, last(gid).uid);
                assertEquals(1, last(gid).direction);
                FragmentTabs tabs = open(FragmentTabs.class, new Intent(app, FragmentTabs.class));
                tap(tabs.getWindow().getDecorView(), R.id.tab_chats);
                await(() -> texts(tabs).contains("see you there"));
                // a program started again knows bob from its database only: his line is headed by his name
                ContactCache.getInstance().removeContact(b.uid);
                TimelineActivity reopened = open(TimelineActivity.class, chat);
                await(() -> reopened.findViewById(R.id.tv_name_inbox) != null
                        && ((TextView) reopened.findViewById(R.id.tv_name_inbox)).length() > 0);
                assertEquals("Bob", ((TextView) reopened.findViewById(R.id.tv_name_inbox)).getText().toString());

                // the group's settings and member page name the members, with the picture of bob's profile
                String me = String.valueOf(SignInService.idOf(new AppConfig(app).getUid()));
                GroupSettingActivity setting = settings(timeline);
                await(() -> texts(setting).containsAll(Arrays.asList(me, "Bob", "Carol")));
                GroupMemberActivity members = members(setting);
                await(() -> texts(members).containsAll(Arrays.asList(me, "Bob", "Carol")));
                SimpleDraweeView picture = row(members, "Bob").findViewById(R.id.img_avatar);
                assertTrue(String.valueOf(picture.getController()).contains(PICTURE));
                // renamed on his profile, he shows so when the group is opened again
                profile(b, "nick_name", "Bobby");
                GroupSettingActivity again = settings(timeline);
                await(() -> texts(again).contains("Bobby"));
                GroupMemberActivity renamed = members(again);
                await(() -> texts(renamed).contains("Bobby"));
                TimelineActivity chatAgain = open(TimelineActivity.class, chat);
                await(() -> "Bobby".equals(((TextView) chatAgain.findViewById(R.id.tv_name_inbox)).getText().toString()));
            }
        }
    }

    /** A friend picked in the "Create a group" chooser and tapped in its strip of picked friends leaves the pick. */
    @Test
    public void aFriendTappedInTheChoosersStripIsUnpicked() throws Exception {
        try (OtherUser c = new OtherUser(server, "carol"); OtherUser b = new OtherUser(server, "bob")) {
            befriend(c, "Carol");
            befriend(b, "Bob");
            GroupActivity groups = open(GroupActivity.class, new Intent(app, GroupActivity.class));
            ((View) SignedInHost.withText(groups.getWindow().getDecorView(), "Create a group").getParent()).performClick();
            ContactChooseActivity chooser = open(ContactChooseActivity.class, shadowOf(groups).getNextStartedActivity());
            ListView friends = chooser.findViewById(R.id.list);
            await(() -> friends.getAdapter().getCount() == 2);
            shadowOf(friends).performItemClick(0);
            shadowOf(friends).performItemClick(1);
            TextView picked = chooser.findViewById(R.id.tv_contact_already_choose);
            assertEquals("2 selected", picked.getText().toString());
            shadowOf((android.widget.AdapterView<?>) chooser.findViewById(R.id.horizontal_listview)).performItemClick(1);
            assertEquals("1 selected", picked.getText().toString());
        }
    }

    /** The user takes his name; alice follows him from her program and he follows her back: they are friends. */
    void befriend(OtherUser user, String name) throws Exception {
        profile(user, "nick_name", name);
        new FollowsModel(app).follow(user.uid, true);
        user.next(755741, new PCS_YYFollowEvent());
        PCS_FollowUser back = new PCS_FollowUser();
        back.seqId = 1;
        back.myUid = user.uid;
        back.destUid = new AppConfig(app).getUid();
        back.action = 1;
        user.send(755229, back);
        user.next(755485, new PCS_FollowUserRes());
    }

    /** The user sets a field of his profile. */
    static void profile(OtherUser user, String field, String value) throws Exception {
        StringMapPacket update = new StringMapPacket();
        update.uid = user.uid;
        update.extras.put(field, value);
        user.send(518173, update);
        user.next(518429, new IntsBytePacket());
    }

    /** The group's settings, opened from its chat's top bar. */
    GroupSettingActivity settings(TimelineActivity timeline) {
        tap(timeline.getWindow().getDecorView(), R.id.img_right);
        return open(GroupSettingActivity.class, shadowOf(timeline).getNextStartedActivity());
    }

    /** The group's member page, opened from its settings. */
    GroupMemberActivity members(GroupSettingActivity setting) {
        tap(setting.getWindow().getDecorView(), R.id.rl_chat_setting_group_member);
        return open(GroupMemberActivity.class, shadowOf(setting).getNextStartedActivity());
    }

    YYMessage last(long chatId) {
        return MessageUtils.getLastMessageInChat(app, chatId);
    }

    /** A member's line as the app sends it: a SendChatReq with flag 1 to the group's sid, acknowledged. */
    static void say(OtherUser from, long gid, String text) throws Exception {
        ImChatContent content = new ImChatContent();
        content.text = text;
        SendChatReq req = new SendChatReq();
        req.uid = from.uid;
        req.targetUid = (int) gid;
        req.flag = 1;
        req.seq = text.hashCode();
        req.payload = content.marshall2(ByteBuffer.allocate(content.size2()).order(ByteOrder.LITTLE_ENDIAN)).array();
        from.send(6176, req);
        assertTrue(from.next(6432, new ChatAck()).seq == req.seq);
    }

    /** The row of a screen's list that shows this text. */
    static View row(GroupMemberActivity a, String text) {
        ListView list = ((YYContactListView) a.findViewById(R.id.filter_list)).listView;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (SignedInHost.withText(row, text) != null) {
                return row;
            }
        }
        return null;
    }

    static String text(byte[] content) throws Exception {
        ImChatContent c = new ImChatContent();
        c.unmarshall(ByteBuffer.wrap(content).order(ByteOrder.LITTLE_ENDIAN));
        return c.text;
    }
}
