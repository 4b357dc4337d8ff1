package sg.bigo.xhalo.iheima.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import sg.bigo.xhalo.R;

/**
 * The search dialog: typed text shows the result list, clearing it hides the list again; back
 * closes the dialog only after a subclass set auto-dismiss, the cancel button always does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SearchDialogTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void typedTextShowsTheListAndCancelCloses() {
        BaseSearchDialog dialog = (BaseSearchDialog) SearchDialogFactory.createDialog(activity, SearchDialogFactory.TYPE_FIRST);
        dialog.show();
        View root = dialog.listContainer.getRootView();
        EditText box = (EditText) root.findViewById(R.id.et_search_box);
        box.setText("alice");
        assertEquals(View.VISIBLE, dialog.listContainer.getVisibility());
        box.setText("");
        assertEquals(View.GONE, dialog.listContainer.getVisibility());

        dialog.handleBackPressed();
        assertTrue(dialog.isShowing());
        dialog.setAutoDismiss(true);
        dialog.handleBackPressed();
        assertFalse(dialog.isShowing());

        dialog.show();
        root.findViewById(R.id.tv_search_cancel).performClick();
        assertFalse(dialog.isShowing());
    }
}
