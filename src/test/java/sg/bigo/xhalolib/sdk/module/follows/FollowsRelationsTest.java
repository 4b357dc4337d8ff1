package sg.bigo.xhalolib.sdk.module.follows;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.os.IBinder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The message buffer asks the follows module for relations as parallel arrays (getRelations);
 * the module answers a uid-to-relation map, or a failure code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FollowsRelationsTest {

    /** A follows module whose relation query answers the given map, or fails with code when map is null. */
    private static FollowsManager2 answering(final Map<Integer, Byte> map, final int code) {
        return new FollowsManager2() {
            @Override public void subscribeNewRelation(int uid, byte action, NewRelationListener l) { }
            @Override public void getIncreaseCount(GetIncreaseCountListener l) { }
            @Override public void getRelatedUserInfo(int type, int uid, int count, byte order, List<String> fields, GetRelatedUserInfoListener l) { }
            @Override public void getUserBriefRelation(int uid, GetUserBriefRelationListener l) { }
            @Override public IBinder asBinder() { return null; }

            @Override
            public void getRelation(int[] uids, GetRelationListener l) throws android.os.RemoteException {
                if (map == null) {
                    l.onError(code);
                } else {
                    l.onRelationMap(map);
                }
            }
        };
    }

    private static final class Answer extends RelationListener.Stub {
        int[] uids;
        byte[] relations;
        int fail = -1;

        @Override public void onGetRelation(int[] u, byte[] r) { uids = u; relations = r; }
        @Override public void onGetRelationFail(int reason) { fail = reason; }
    }

    @Test
    public void theMapComesBackAsParallelArrays() throws Exception {
        Map<Integer, Byte> map = new HashMap<Integer, Byte>();
        map.put(7, (byte) 1);
        Answer answer = new Answer();
        answering(map, 0).getRelations(new int[] {7}, answer);
        assertArrayEquals(new int[] {7}, answer.uids);
        assertArrayEquals(new byte[] {1}, answer.relations);
    }

    @Test
    public void aFailedQueryReachesTheListenerAsItsCode() throws Exception {
        Answer answer = new Answer();
        answering(null, 13).getRelations(new int[] {7}, answer);
        assertEquals(13, answer.fail);
    }
}
