/*
 * Checks how room requests fail when the server stays silent. Every test builds its handler on
 * RoomEnterTest.Link, and the worker looper is moved 21 seconds ahead after each request so that
 * request's timeout fires before the next is sent. A failure reaches either the request's own
 * listener as an error code or, for calls without a listener, the room event listener; a dynamic
 * proxy records those events as a method name plus its arguments. The last test feeds a logout
 * answer through the link and expects one event carrying 0 instead of -1.
 */
package sg.bigo.xhalo.iheima.chatroom;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import sg.bigo.xhalolib.sdk.module.chatroom.ChatRoomHandler;
import sg.bigo.xhalolib.sdk.module.chatroom.GetCategoryRoomListListener;
import sg.bigo.xhalolib.sdk.module.chatroom.GetMyRoomListener;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalolib.sdk.module.group.GetChatRoomGiftAmountListener;
import sg.bigo.xhalolib.sdk.module.group.GetChatRoomGuardListListener;
import sg.bigo.xhalolib.sdk.module.group.GetChatRoomUserPeakListener;
import sg.bigo.xhalolib.sdk.module.group.GetRoomUserRankingListListener;
import sg.bigo.xhalolib.sdk.module.group.GetRoomUserRankingTopListener;
import sg.bigo.xhalolib.sdk.module.group.GroupNewFeatureHandler;
import sg.bigo.xhalolib.sdk.module.group.IGroupEventListener;
import sg.bigo.xhalolib.sdk.config.AppConfig;
import sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature.RoomUserRankingInfo;
import org.robolectric.RuntimeEnvironment;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;
import sg.bigo.xhalolib.sdk.service.ResultListener;
import sg.bigo.xhalolib.sdk.util.MainHandler;

/**
 * The room requests' error path: a request the server does not answer times out (its ChatRoomHandler$N
 * or *Timeout piece, or GroupNewFeatureHandler's for the room's ranks and counts) and its listener, or the room event listener, hears the failure once; an
 * answered request does not time out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ChatRoomHandlerTimeoutTest {
    /**
     * Everything heard, in order; the assertions compare the whole list, so a listener that fires
     * twice or out of order fails the test.
     */
    private final List<String> heard = new ArrayList<>();

    /**
     * Every interface call on this proxy is logged as its name followed by Arrays.deepToString of
     * its arguments, e.g. onByteRemoved[7, -1]. Calls declared by Object, such as toString or
     * hashCode, are skipped so they never enter the list, and each call returns null.
     */
    private IGroupEventListener roomEvents() {
        return (IGroupEventListener) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {IGroupEventListener.class},
                (p, m, a) -> {
                    if (m.getDeclaringClass() != Object.class) {
                        heard.add(m.getName() + Arrays.deepToString(a));
                    }
                    return null;
                });
    }

    /**
     * Runs every message due on the worker looper within the next 21 seconds; the tests rely on
     * that span being long enough for a request's timeout to fire.
     */
    private void passTimeouts() {
        shadowOf(MainHandler.getWorker().getLooper()).idleFor(Duration.ofSeconds(21));
    }

    @Test
    public void unansweredRequestsReachTheirListenersAsFailures() throws Exception {
        // The second constructor argument is a lambda that does nothing, and roomCallback is
        // swapped for the recording proxy so failures sent as events are heard.
        ChatRoomHandler rooms = new ChatRoomHandler(new RoomEnterTest.Link(), e -> { });
        rooms.roomCallback = roomEvents();
        // the test's link numbers every request 5: each one times out before the next goes
        rooms.pullCategoryRoomList(0, 0, 3, new GetCategoryRoomListListener.Stub() {
            @Override public void onCategoryRoomList(List<RoomInfo> result, long lastId) { heard.add("rooms"); }
            @Override public void onError(int code) { heard.add("rooms error " + code); }
        });
        passTimeouts();
        rooms.pullMyRoomInfo(new GetMyRoomListener.Stub() {
            @Override public void onMyRoomList(List<RoomInfo> result) { heard.add("mine"); }
            @Override public void onError(int code) { heard.add("mine error " + code); }
        });
        passTimeouts();
        rooms.joinRandomRoom(Collections.emptyMap(), new ResultListener.Stub() {
            @Override public void onSuccess() { heard.add("random"); }
            @Override public void onFailure(int code) { heard.add("random failure " + code); }
        });
        passTimeouts();
        // This request and the ones after it take no listener, so their failures can only show up
        // as room events.
        rooms.createChatRoom("Night owls", 0);
        passTimeouts();
        rooms.userMicOperate(7L, (short) 2, (short) 1, 0);
        passTimeouts();
        rooms.modifyChatRoomAttr(7L, 4, "Jazz");
        passTimeouts();
        rooms.kickUser(7L, Collections.singletonList(9));
        passTimeouts();
        rooms.logoutChatRoom(7L);
        passTimeouts();

        // Listener codes differ by request: the category and my-room lists give -1, the random
        // join 13. Each event has -1 as its second argument, after the first argument the call was
        // given (7), or 0 for the create request.
        assertEquals(Arrays.asList("rooms error -1", "mine error -1", "random failure 13",
                "onByteIntUpdate[0, -1, 0]", "onTripleUpdated[7, -1, 2, 1, 0]", "onMapLongUpdated[7, -1, {4=Jazz}, 0]",
                "onIntArrayUpdated[7, -1, [9]]", "onByteRemoved[7, -1]"), heard);
    }

    /** The room's ranks, top user, guards, user peak and gift amount (GroupNewFeatureHandler$14, $15, $17 to $19). */
    @Test
    public void unansweredRoomRanksAndCountsReachTheirListeners() throws Exception {
        // Here the recording proxy is handed straight to the constructor as the event listener,
        // next to an AppConfig on the Robolectric application.
        GroupNewFeatureHandler room = new GroupNewFeatureHandler(roomEvents(), new RoomEnterTest.Link(),
                new AppConfig(RuntimeEnvironment.getApplication()));
        room.pullRoomUserRanking(2, 7L, new GetRoomUserRankingListListener.Stub() {
            @Override public void onRoomUserRankingList(long roomId, String msg, List<RoomUserRankingInfo> list) { heard.add("ranks"); }
            @Override public void onError(int code) { heard.add("ranks error " + code); }
        });
        passTimeouts();
        room.pullRoomUserRankingTop(2, 7L, new GetRoomUserRankingTopListener.Stub() {
            @Override public void onRoomUserRankingTop(long roomId, int uid) { heard.add("top"); }
            @Override public void onError(int code) { heard.add("top error " + code); }
        });
        passTimeouts();
        room.pullChatRoomGuardList(7L, new GetChatRoomGuardListListener.Stub() {
            @Override public void onResult(List result) { heard.add("guards"); }
            @Override public void onError(int code, String message) { heard.add("guards error " + code); }
        });
        passTimeouts();
        room.pullUserPeak(7L, new GetChatRoomUserPeakListener.Stub() {
            @Override public void onResult(long roomId, int peak) { heard.add("peak"); }
            @Override public void onError(int code) { heard.add("peak error " + code); }
        });
        passTimeouts();
        room.pullGiftAmount(7L, new GetChatRoomGiftAmountListener.Stub() {
            @Override public void onResult(long roomId, int amount) { heard.add("amount"); }
            @Override public void onError(int code) { heard.add("amount error " + code); }
        });
        passTimeouts();
        // Ranking and top-user requests fail with 13; guard, peak and amount requests fail with
        // -1. The guard listener's message argument is ignored.
        assertEquals(Arrays.asList("ranks error 13", "top error 13", "guards error -1", "peak error -1", "amount error -1"), heard);
    }

    @Test
    public void anAnsweredRequestDoesNotTimeOut() throws Exception {
        RoomEnterTest.Link link = new RoomEnterTest.Link();
        ChatRoomHandler rooms = new ChatRoomHandler(link, e -> { });
        rooms.roomCallback = roomEvents();
        rooms.logoutChatRoom(7L);
        // The answer is 10 header bytes (length 4, uri 4, result code 2) plus 9 body bytes (two
        // ints and a byte), so 19 in all, matching the length written first.
        java.nio.ByteBuffer res = java.nio.ByteBuffer.allocate(10 + 9).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        // The 5 in the body is the number the link gives every request, so this answer matches the
        // pending logout; flip rewinds the buffer so it is read from its start.
        res.putInt(19).putInt(ChatRoomHandler.res(ChatRoomHandler.LOGOUT_ROOM)).putShort(ProtoCodec.RES_OK).putInt(777).putInt(5).put((byte) 0).flip();
        link.answer(ChatRoomHandler.res(ChatRoomHandler.LOGOUT_ROOM), res);
        // Time passes after the answer: if the answer had not ended the timeout, onByteRemoved[7,
        // -1] would be added and the one-item list would not match.
        passTimeouts();
        assertEquals(Arrays.asList("onByteRemoved[7, 0]"), heard);
    }
}
