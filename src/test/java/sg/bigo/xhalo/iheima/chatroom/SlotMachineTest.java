package sg.bigo.xhalo.iheima.chatroom;

import static org.junit.Assert.assertEquals;

import android.view.View;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import sg.bigo.xhalo.host.ProgramHost;
import sg.bigo.xhalo.iheima.chatroom.view.LSlotMachineView;

/**
 * The mic seat's slot machine, stopped, shows its three results and tells its listener once, while a reset (the
 * seat emptied) hides everything and tells nobody. (Another user's slot machine playing on his seat: RoomJobsTest.)
 */
@RunWith(ProgramHost.Runner.class)
public class SlotMachineTest {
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
