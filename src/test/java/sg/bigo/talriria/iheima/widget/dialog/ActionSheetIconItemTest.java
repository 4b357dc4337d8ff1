package sg.bigo.talriria.iheima.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalo.R;

/**
 * The room's seat menu: an icon row shows its text in its colour with the icon before it, and a
 * tap on it closes the sheet and reports its index like any other row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ActionSheetIconItemTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void iconRowIsDrawnInItsColourAndReportsItsIndex() {
        final List<Integer> clicked = new ArrayList<>();
        ActionSheetDialog sheet = new ActionSheetDialog(activity);
        ColorDrawable icon = new ColorDrawable(Color.RED);
        sheet.addIconItem("Send gift", icon, Color.BLUE);
        sheet.addItem("Profile");
        sheet.setHeaderUser(42, 0);
        sheet.setOnItemClickListener(new CommonDialog.ActionSheetCallback() {
            @Override
            public void onItemClick(int item) {
                clicked.add(item);
            }

            @Override
            public void onCancel() {
                clicked.add(-1);
            }
        });
        sheet.show();

        LinearLayout rows = (LinearLayout) sheet.findViewById(R.id.ll_sheet_items);
        TextView giftRow = (TextView) rows.getChildAt(0);
        assertEquals("Send gift", giftRow.getText().toString());
        assertEquals(Color.BLUE, giftRow.getCurrentTextColor());
        assertNotNull(giftRow.getCompoundDrawables()[0]);

        rows.getChildAt(1).performClick();
        assertEquals(List.of(1), clicked);
        assertFalse(sheet.isShowing());
    }
}
