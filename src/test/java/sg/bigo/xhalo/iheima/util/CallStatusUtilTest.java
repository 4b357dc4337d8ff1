package sg.bigo.xhalo.iheima.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import sg.bigo.xhalo.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CallStatusUtilTest {

    @Test
    public void missedIncomingCallShowsMissedIconAndText() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(R.drawable.talriria_call_log_missed, CallStatusUtil.getCallIconRes(0, 6, false, 0));
        assertEquals(context.getString(R.string.talriria_new_unreceive_call),
                CallStatusUtil.getCallEndMessage(context, 104, 0, 0, false));
    }

    @Test
    public void talkedCallShowsDurationWhateverTheEndReason() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(R.drawable.talriria_call_log_outgoing, CallStatusUtil.getCallIconRes(0, 6, true, 75));
        assertEquals(context.getString(R.string.talriria_call_log_duration, "01:15"),
                CallStatusUtil.getCallEndMessage(context, 2, 75, 0, true));
    }

    @Test
    public void busyPeerAndUnansweredOutgoingCall() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(context.getString(R.string.talriria_call_end_tips_remote_busy),
                CallStatusUtil.getCallEndMessage(context, 10, 0, 0, true));
        assertEquals(context.getString(R.string.talriria_call_end_tips_no_answer),
                CallStatusUtil.getCallEndMessage(context, 6, 0, 0, true));
    }
}
