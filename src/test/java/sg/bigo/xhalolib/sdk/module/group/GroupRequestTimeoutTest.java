/*
 * Sends thirty-five group, family, room and general-module requests through a bound service whose
 * link swallows every packet, then runs the clock forward and checks which listener heard which
 * code. Results come back on two routes: group events go through the dynamic-proxy
 * IGroupEventListener registered with the module, and the other requests report through their own
 * listener stubs, each tagging its code with a word. After sending, the test moves the main looper
 * past the timeouts and then drains the worker looper. The final check compares sorted lists, so
 * only which messages were heard and how often matters, not their order.
 */
package sg.bigo.xhalolib.sdk.module.group;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import sg.bigo.svcapi.linkd.ConnStatListener;
import sg.bigo.svcapi.linkd.LinkdCallback;
import sg.bigo.svcapi.proto.PushListener;
import sg.bigo.xhalolib.sdk.client.IYYClient;
import sg.bigo.xhalolib.sdk.config.AppConfig;
import sg.bigo.xhalolib.sdk.module.chatroom.ChatRoomListListener;
import sg.bigo.xhalolib.sdk.module.group.data.CreateGroupResInfo;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupNoticeResInfo;
import sg.bigo.xhalolib.sdk.protocol.groupchat.family.FamilyRankingInfo;
import sg.bigo.xhalolib.sdk.protocol.groupchat.family.UserRankingInfo;
import sg.bigo.xhalolib.sdk.service.YYService;
import sg.bigo.xhalolib.sdk.util.MainHandler;

/**
 * A group or family request the server leaves unanswered still reaches its listener: its timeout
 * piece tells the event listener, or the request's own listener, code 13 once the request's time is
 * up; so does the general module's (getGeneralModule) pull of the rooms users are in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GroupRequestTimeoutTest {

    @Test
    public void eachUnansweredRequestReachesItsListener() throws Exception {
        // The login (uid 42, a one-byte array, 1000) is stored before the service is built; the
        // link below also reports uid 42.
        new AppConfig(RuntimeEnvironment.getApplication()).setLogin(42, new byte[] {1}, 1000);
        YYService service = Robolectric.buildService(YYService.class).create().get();
        IBinder binder = service.onBind(new Intent(RuntimeEnvironment.getApplication(), YYService.class));
        final List<ByteBuffer> sent = new ArrayList<>();
        service.attachLink(new LinkdCallback() {
            // seq counts up from 1, giving each request its own sequence number.
            private int seq;
            // send only records; it never answers, so every request must end by timing out.
            public boolean send(ByteBuffer packet, int resUri) { return sent.add(packet); }
            public int nextSeqId() { return ++seq; }
            public boolean isConnected() { return true; }
            public void registerPushListener(int uri, PushListener listener) { }
            public void unregisterPushListener(int uri, PushListener listener) { }
            public void cancelRequest(int resUri, int seqId) { }
            public int appId() { return 0; }
            public int uid() { return 42; }
            public int getNetType() { return 0; }
            public int getLinkState() { return 2; }
            public boolean isStatEnabled() { return true; }
            public void register(ConnStatListener listener) { }
        });
        // The service module returned here is the IGroupManager that both the group calls and the
        // event listener go through.
        IGroupManager groups = IYYClient.Stub.asInterface(binder).getServiceModule();
        // Listeners are called from more than one thread here, so the list is synchronized.
        final List<String> heard = Collections.synchronizedList(new ArrayList<String>());
        groups.registerGroupEventListener((IGroupEventListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {IGroupEventListener.class}, (proxy, m, args) -> {
                    // Skips Object methods and calls without arguments; for each event it records
                    // the name and the code, taken from the second argument when the first is a
                    // Boolean, so a call with (true, 13, ...) is recorded as its name plus 13.
                    if (m.getDeclaringClass() != Object.class && args != null) {
                        heard.add(m.getName() + " " + (args[0] instanceof Boolean ? args[1] : args[0]));
                    }
                    return null;
                }));

        // Returns 0 at once although the server never answers; the failure shows up only after the
        // timeout.
        assertEquals(0, groups.inviteMembers(7, "hikers", new int[] {5}, "", 2, 0L));
        groups.applyGroupTags(0x100000001L, "", new int[] {6});
        groups.inviteMembers(0x100000001L, new int[] {5});
        groups.resetGroup(0x100000001L);
        groups.checkGroupName(0x100000001L, "walkers");
        groups.removeMember(0x100000001L, "ali");
        groups.setRoomMode(10001);
        groups.joinGroup(0x100000001L, "meet at nine", 16, 0L);
        groups.queryGroupInfo(0x100000001L);
        // From here each request passes its own listener stub, which tags the code it hears with a
        // short word so the final list shows which listener fired.
        groups.pullAbstractGroupInfo(new long[] {0x100000001L}, new GetAbstractGroupInfoListener.Stub() {
            public void onError(int code) { heard.add("abstract " + code); }
            public void onResult(Map result) { }
        });
        groups.pullParentGroupInfo(0x100000001L, new GetGroupInfoOfParentListener.Stub() {
            public void onError(int code) { heard.add("groups " + code); }
            public void onResult(List result) { }
        });
        groups.registerFamilyRankingListener(new GetFamilyRankingListListener.Stub() {
            public void onError(int code, String msg) { heard.add("ranking " + code); }
            public void onResult(List<FamilyRankingInfo> result) { }
        });
        groups.pullFamilyDetail(0x100000001L, new GetFamilyDetailInfoListener.Stub() {
            public void onError(int code, String msg) { heard.add("family " + code); }
            public void onResult(Map result) { }
        });
        groups.queryUserRankingList(0x100000001L, new GetFamilyUsersRankingListListener.Stub() {
            public void onError(int code, String msg) { heard.add("members " + code); }
            public void onResult(List<UserRankingInfo> result) { }
        });
        groups.pullGroupNotice(0x100000001L, 0, 20, new GetGroupNoticeListener.Stub() {
            public void onError(int code) { heard.add("notices " + code); }
            public void onGroupNoticeReceived(long gid, byte finished, List<GroupNoticeResInfo> notices) { }
        });
        // the requests written after the first ones: the group's, the family's and the rooms' of GroupNewFeatureHandler
        groups.fetchGroups(new long[] {0x100000001L});
        groups.getGroupCount(0x100000001L);
        groups.updateMemberStates(0x100000001L, 0x20000, (short) 0, new int[] {5});
        groups.dismissGroup(0x100000001L);
        groups.sendInviteNotice(0x100000001L, 1, new int[] {5});
        groups.setMemberFlags(0x100000001L, 1, new int[] {5});
        groups.clearMessages(0x100000001L);
        groups.pinGroup(0x100000001L);
        groups.setMediaQuality(0x100000001L, (short) 2, (short) 0);
        // the application's and the applications' pull time out to the database (onJoinRecordsUpdated), which tells no one
        groups.applyGroupTags(0x100000001L, "let me in", new int[0]);
        groups.fetchRequestHistory(0L, 0L);
        groups.updateGroupSetting(5, 0x100000001L, 7, 1);
        // This call also sends a request, and its listener is told 13 on timeout, heard as month
        // 13.
        groups.unregisterFamilyRankingListener(new GetFamilyRankingListListener.Stub() {
            public void onError(int code, String msg) { heard.add("month " + code); }
            public void onResult(List<FamilyRankingInfo> result) { }
        });
        groups.pullUserRankingList(1, 5, new GetUserRankingListListener.Stub() {
            public void onError(int code) { heard.add("own ranking " + code); }
            public void onUserRankingList(int type, int value, int now, int before) { }
        });
        groups.pullRoomUserRanking(2, 10001L, new GetRoomUserRankingListListener.Stub() {
            public void onError(int code) { heard.add("room ranking " + code); }
            public void onRoomUserRankingList(long roomId, String info, List ranking) { }
        });
        groups.pullRoomUserRankingTop(2, 10001L, new GetRoomUserRankingTopListener.Stub() {
            public void onError(int code) { heard.add("room top " + code); }
            public void onRoomUserRankingTop(long roomId, int uid) { }
        });
        // The guard list, peak and gift amount listeners are expected to hear -1 on timeout, not
        // 13.
        groups.pullChatRoomGuardList(10001L, new GetChatRoomGuardListListener.Stub() {
            public void onError(int code, String msg) { heard.add("guards " + code); }
            public void onResult(List guards) { }
        });
        groups.pullUserPeak(10001L, new GetChatRoomUserPeakListener.Stub() {
            public void onError(int code) { heard.add("peak " + code); }
            public void onResult(long roomId, int peak) { }
        });
        groups.pullGiftAmount(10001L, new GetChatRoomGiftAmountListener.Stub() {
            public void onError(int code) { heard.add("gift amount " + code); }
            public void onResult(long roomId, int amount) { }
        });
        // the general module (getGeneralModule): the rooms its users are in
        IYYClient.Stub.asInterface(binder).getGeneralModule().subscribeChatRoom(new int[] {5}, new ChatRoomListListener.RoomInfoCallback() {
            public void onResult(Map rooms) { }
            public void onFailure(int code) { heard.add("rooms " + code); }
        });
        // 35 is the number of requests made above, so the count matches one packet per request.
        assertEquals(35, sent.size());

        // Lets every timeout due within 21 seconds run on the main looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        // Running the worker's pending tasks after the clock has moved lets the group module's
        // timeouts deliver before the assertions.
        shadowOf(MainHandler.getWorker().getLooper()).idle();

        // 33 entries: the 35 requests less the two that tell no one; onCounterUpdated 13,
        // onInviteResult 13 and onKickResult 13 each appear twice, so each must be heard twice.
        List<String> expected = new ArrayList<>(Arrays.asList("onGroupCreated 13", "onInviteResult 13", "onKickResult 13", "onCounterUpdated 13",
                "onMemberStringUpdated 13", "onStringRemoved 13", "onBoolTextUpdated 13", "onBoolLongUpdated 13", "onBoolDetailUpdated 13",
                "abstract 13", "groups 13", "ranking 13", "family 13", "members 13", "notices 13", "rooms 13",
                "onIdsNamesUpdated 13", "onCounterUpdated 13", "onArrayUpdated 13", "onMemberCleared 13", "onInviteResult 13",
                "onKickResult 13", "onBoolIntsUpdated 13", "onBoolMultiUpdated 13", "onBoolMapUpdated 13", "onBoolStringUpdated 13", "month 13", "own ranking 13", "room ranking 13", "room top 13",
                "guards -1", "peak -1", "gift amount -1"));
        // the group module's timeouts run on the service's worker, the general module's on the main thread
        Collections.sort(expected);
        // Sorting keeps duplicates, so the comparison still counts how often each message was
        // heard while ignoring thread order.
        Collections.sort(heard);
        assertEquals(expected, heard);
    }
}
