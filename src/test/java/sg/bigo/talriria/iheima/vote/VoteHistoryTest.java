/*
 * Opens VoteHistoryActivity for room 4242 and clicks its create-vote row, then checks that the
 * next started activity is CreateVoteActivity carrying the same room id.
 */
package sg.bigo.talriria.iheima.vote;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sg.bigo.talriria.R;

/** The room's vote history (opened from the room's more menu) starts a new vote for that room. */
@RunWith(RobolectricTestRunner.class)
public class VoteHistoryTest {
    @Test
    public void createVoteOpensForTheSameRoom() {
        // The room id is put under the literal key "extra_room_id", while the check below reads
        // the forwarded intent through VoteHistoryActivity.EXTRA_ROOM_ID.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VoteHistoryActivity.class)
                .putExtra("extra_room_id", 4242L);
        VoteHistoryActivity activity = Robolectric.buildActivity(VoteHistoryActivity.class, intent).setup().get();
        activity.findViewById(R.id.rl_create_vote).performClick();
        // The shadow records the started intent instead of launching the activity, so its target
        // and extras can be read.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CreateVoteActivity.class.getName(), next.getComponent().getClassName());
        // The default of 0 makes a missing room extra fail the check.
        assertEquals(4242L, next.getLongExtra(VoteHistoryActivity.EXTRA_ROOM_ID, 0));
    }
}
