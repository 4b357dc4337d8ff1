/*
 * Checks ChatRoomFaceEvent's uid views: a built event has type 4, getFromUid gives the first
 * constructor argument, getToUids gives the list passed, and getUids joins both with the sender
 * first.
 */
package sg.bigo.xhalo.iheima.chatroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

import sg.bigo.xhalolib.iheima.chatroom.ChatRoomFaceEvent;

/**
 * A face notice is a type 4 room event whose first uid is the sender and the rest its targets.
 */
public class RoomEventsTest {

    @Test
    public void faceEventKeepsSenderFirstAndTargetsAfter() {
        ChatRoomFaceEvent event = new ChatRoomFaceEvent(5, Arrays.asList(7, 9), 3, "egg", "img", 2,
                "anim", 1500, 40L);
        assertEquals(4, event.type);
        assertEquals(5, event.getFromUid());
        assertEquals(Arrays.asList(7, 9), event.getToUids());
        // Sender 5, then targets 7 and 9.
        assertEquals(Arrays.asList(5, 7, 9), event.getUids());
    }

    @Test
    public void faceEventWithoutTargetsHasAnEmptyTargetList() {
        // An empty target list still leaves the sender readable.
        ChatRoomFaceEvent event = new ChatRoomFaceEvent(5, Collections.<Integer>emptyList(), 3, "egg",
                "img", 1, "anim", 1500, 40L);
        assertTrue(event.getToUids().isEmpty());
        assertEquals(5, event.getFromUid());
    }
}
