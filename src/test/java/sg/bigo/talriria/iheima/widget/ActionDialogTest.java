/*
 * Builds a two-row ActionDialog on a Robolectric activity, with one row from a plain string and
 * one from a string resource. It taps rows through the dialog's item container and checks both
 * listener interfaces that the listener field accepts, as well as the cancel path.
 */
package sg.bigo.talriria.iheima.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.talriria.iheima.widget.dialog.ActionDialog;
import sg.bigo.xhalo.R;

/**
 * The action menu: a tapped row closes the menu and reports its index, whether the listener takes
 * it as onItemClick or as onItemSelected; back reports onCancel.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ActionDialogTest {
    /**
     * JUnit creates a new test instance for each test, so each test gets its own activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Returns the menu already showing, so tests assign their listener after show and before
     * tapping.
     */
    private ActionDialog menu() {
        ActionDialog dialog = new ActionDialog(activity);
        dialog.setTitle("Vote");
        dialog.addItem("Share");
        dialog.addItem(R.string.talriria_cancel);
        dialog.show();
        return dialog;
    }

    /**
     * Rows are the children of ll_action_items in the order they were added, so the row number
     * equals the item index.
     */
    private void tap(ActionDialog dialog, int row) {
        ((LinearLayout) dialog.rootView.findViewById(R.id.ll_action_items)).getChildAt(row).performClick();
    }

    @Test
    public void tappedRowClosesTheMenuAndReportsItsIndexAsSelected() {
        final List<Integer> selected = new ArrayList<>();
        ActionDialog dialog = menu();
        dialog.listener = new ActionDialog.ListDialogListener() {
            @Override
            public void onItemSelected(int position) {
                selected.add(position);
            }

            @Override
            public void onCancel() {
                selected.add(-1);
            }
        };
        tap(dialog, 1);
        // Only index 1 is reported: a tap must not also call onCancel.
        assertEquals(List.of(1), selected);
        assertFalse(dialog.isShowing());
        // A resource row's text comes back resolved, and an index past the last row gives null.
        assertEquals(activity.getString(R.string.talriria_cancel), dialog.getItemText(1));
        assertNull(dialog.getItemText(2));
    }

    @Test
    public void listenerTakingTheRowAsItemClickGetsItAndBackCancels() {
        final List<Integer> got = new ArrayList<>();
        ActionDialog dialog = menu();
        dialog.listener = new ActionDialog.Listener() {
            @Override
            public void onItemClick(int which) {
                got.add(which);
            }

            @Override
            public void onCancel() {
                got.add(-1);
            }
        };
        tap(dialog, 0);
        ActionDialog other = menu();
        // A second menu shares the listener, so both the tap and the cancel land in got, in that
        // order.
        other.listener = dialog.listener;
        other.cancel();
        // Runs anything cancel posted to the main looper before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(0, -1), got);
    }
}
