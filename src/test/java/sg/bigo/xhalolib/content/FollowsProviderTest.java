/*
 * Registers the follows provider, writes one relation through UserFollowsDao keyed by uid with a
 * byte value, and reads it back as a UserStatus. A relation of 3 reads back as follow 1 and fan 1.
 * Writing 0 for the same uid leaves no row, so getFollow then returns null.
 */
package sg.bigo.xhalolib.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import sg.bigo.xhalolib.iheima.content.UserFollowsDao;
import sg.bigo.xhalolib.iheima.follow.UserStatus;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FollowsProviderTest {

    @Test
    public void storedRelationReadsBackAndRelationZeroRemovesIt() {
        Robolectric.setupContentProvider(FollowsProvider.class, FollowsProvider.AUTHORITY);
        Context context = RuntimeEnvironment.getApplication();
        Map<Integer, Byte> relations = new HashMap<>();
        // Relation 3 for uid 7 is expected to set both follow and fan in the status read back
        // below.
        relations.put(7, (byte) 3);
        UserFollowsDao.addOrUpdateFollows(context, relations);
        UserStatus status = UserFollowsDao.getFollow(context, 7);
        assertEquals(1, status.follow);
        assertEquals(1, status.fan);

        // The same map is reused with its value changed to 0, so the second call updates uid 7
        // only.
        relations.put(7, (byte) 0);
        UserFollowsDao.addOrUpdateFollows(context, relations);
        assertNull(UserFollowsDao.getFollow(context, 7));
    }
}
