/*
 * Checks both exits of the family list screen in one run. The search view starts family search.
 * The right header button starts family creation for a result, and an OK result then finishes the
 * list.
 */
package sg.bigo.talriria.iheima.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.family.CreateFamilyActivity;

/** The family list (opened from settings): search opens family search, and a family created from it closes the list. */
@RunWith(RobolectricTestRunner.class)
public class FamilyListTest {
    @Test
    public void searchOpensAndASuccessfulCreateClosesTheList() {
        FamilyListActivity activity = Robolectric.buildActivity(FamilyListActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);

        activity.findViewById(R.id.search).performClick();
        // Reading the search start takes it off the queue, so the result request read next is the
        // create screen's.
        assertEquals(FamilySearchActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.right_single_layout).performClick();
        ShadowActivity.IntentForResult create = shadow.getNextStartedActivityForResult();
        assertEquals(CreateFamilyActivity.class.getName(), create.intent.getComponent().getClassName());
        // Feeds RESULT_OK back as if the create screen had returned with success; the list must
        // then be finishing.
        shadow.receiveResult(create.intent, Activity.RESULT_OK, new Intent());
        assertTrue(activity.isFinishing());
    }
}
