package sg.bigo.xhalo.iheima.chatroom;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import sg.bigo.xhalo.host.ProgramHost;
import sg.bigo.xhalo.host.SignedInHost;
import sg.bigo.xhalo.iheima.chatroom.emotion.ChatRoomEmotionDialog;
import sg.bigo.xhalo.iheima.chatroom.emotion.ChatRoomEmotionNotifier;
import sg.bigo.xhalo.iheima.chatroom.view.LSlotMachineView;
import sg.bigo.xhalolib.sdk.protocol.emotion.PCS_EmotionNotify;
import sg.bigo.xhalolib.sdk.protocol.emotion.PCS_SendSlotMachineEmotionNotify;
import standin.link.LinkServer;

/**
 * The room's emotions: from the start command, signed in, the emotion panel lists the service's emotions, and
 * an emotion and the slot machine sent from it come back to the room's emotion listener; the mic seat's slot
 * machine, stopped, shows its three results and tells its listener once, while a reset (the seat emptied)
 * hides everything and tells nobody.
 */
@RunWith(ProgramHost.Runner.class)
public class SlotMachineTest {
    static final long ROOM = 4343L;

    @Test
    public void anEmotionAndTheSlotMachineSentFromThePanelReachTheRoom() throws Exception {
        try (LinkServer server = ProgramHost.startServers()) {
            SignedInHost.start("emoter");
            List<Object> heard = new ArrayList<>();
            ChatRoomEmotionNotifier.ChatRoomEmotionListener room = new ChatRoomEmotionNotifier.ChatRoomEmotionListener() {
                public void onEmotionNotify(PCS_EmotionNotify notify) { heard.add(notify); }
                public void onSlotMachineNotify(PCS_SendSlotMachineEmotionNotify notify) { heard.add(notify); }
            };
            ChatRoomEmotionNotifier.getInstance().addListener(room);
            try {
                View panel = openPanel();
                SignedInHost.waitFor(() -> SignedInHost.withText(panel, "Laugh") != null);
                tapItem(SignedInHost.withText(panel, "Laugh"));
                SignedInHost.waitFor(() -> heard.size() == 1);
                assertEquals(1, ((PCS_EmotionNotify) heard.get(0)).id);

                View panel2 = openPanel();
                SignedInHost.waitFor(() -> SignedInHost.withText(panel2, "Slot machine") != null);
                tapItem(SignedInHost.withText(panel2, "Slot machine"));
                SignedInHost.waitFor(() -> heard.size() == 2);
                PCS_SendSlotMachineEmotionNotify slot = (PCS_SendSlotMachineEmotionNotify) heard.get(1);
                assertEquals(ROOM, slot.roomId);
                assertEquals(3, slot.resultVec.size());
            } finally {
                ChatRoomEmotionNotifier.getInstance().removeListener(room);
            }
            SignedInHost.stop(server);
        } finally {
            System.clearProperty("sdk.link.port");
        }
    }

    /** Opens the room's emotion panel as the room's more menu does; its root view. */
    private static View openPanel() {
        new ChatRoomEmotionDialog(RuntimeEnvironment.getApplication(), ROOM).show();
        Dialog panel = ShadowDialog.getLatestDialog();
        return panel.getWindow().getDecorView();
    }

    /** Taps the grid item that shows this view. */
    private static void tapItem(View shown) {
        View item = shown;
        while (!(item.getParent() instanceof AdapterView)) {
            item = (View) item.getParent();
        }
        AdapterView<?> grid = (AdapterView<?>) item.getParent();
        int position = grid.getPositionForView(item);
        grid.performItemClick(item, position, grid.getItemIdAtPosition(position));
    }

    @Test
    public void stopShowsResultsAndTellsTheListenerButResetDoesNot() {
        LSlotMachineView machine = new LSlotMachineView(RuntimeEnvironment.getApplication());
        AtomicInteger finished = new AtomicInteger();
        machine.setCallBack(finished::incrementAndGet);
        machine.mResult1 = 1;
        machine.mResult2 = 5;
        machine.mResult3 = 8;

        machine.mStopRunnable.run();
        assertEquals(1, finished.get());
        assertEquals(View.GONE, machine.mSpinView.getVisibility());
        assertEquals(View.VISIBLE, machine.mResultView3.getVisibility());

        machine.reset();
        assertEquals(1, finished.get());
        assertEquals(View.GONE, machine.mResultView1.getVisibility());
        assertEquals(View.GONE, machine.getVisibility());
    }
}
