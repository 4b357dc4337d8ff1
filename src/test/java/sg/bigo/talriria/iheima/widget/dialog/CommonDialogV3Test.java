package sg.bigo.talriria.iheima.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import kotlin.Unit;
import sg.bigo.talriria.R;

/** Without a title the message goes to the title view; confirm runs its callback, then the dialog dismisses. */
@RunWith(RobolectricTestRunner.class)
public class CommonDialogV3Test {

    @Test
    public void confirmRunsCallbackThenDismisses() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        StringBuilder calls = new StringBuilder();
        CommonDialogV3 dialog = CommonDialogV3.newInstance(null, "leave the room?", Gravity.CENTER,
                "OK", () -> { calls.append("positive;"); return Unit.INSTANCE; }, false,
                null, null, false, null, null, null, null, false, null, true,
                () -> { calls.append("dismiss;"); return Unit.INSTANCE; }, false, null);
        dialog.show(activity.getSupportFragmentManager());
        shadowOf(Looper.getMainLooper()).idle();

        View root = dialog.requireView();
        assertEquals("leave the room?", ((TextView) root.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(View.GONE, root.findViewById(R.id.tvMessage).getVisibility());
        assertTrue(dialog.isShowing());

        root.findViewById(R.id.tvConfirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("positive;dismiss;", calls.toString());
        assertFalse(dialog.isShowing());
    }
}
