/*
 * Checks that the task provider keeps one row per task id. A bulk insert of two value sets for the
 * same task, sent through TASK_URI, leaves one row when read through CONTENT_URI, and that row
 * carries the later status.
 */
package sg.bigo.xhalolib.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TaskProviderTest {

    @Test
    public void aTaskStoredAgainReplacesItsEarlierRow() {
        Robolectric.setupContentProvider(TaskProvider.class, TaskProvider.AUTHORITY);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues first = new ContentValues();
        first.put("task_id", 5L);
        first.put("task_status", 0);
        // The copy keeps task_id 5, so the two rows differ only in status. The later 2 is expected
        // to survive in place of 0, while bulkInsert still reports both inserts.
        ContentValues done = new ContentValues(first);
        done.put("task_status", 2);

        assertEquals(2, resolver.bulkInsert(TaskProvider.TASK_URI, new ContentValues[] {first, done}));

        Cursor c = resolver.query(TaskProvider.CONTENT_URI, new String[] {"task_status"}, "task_id=?", new String[] {"5"}, null);
        assertEquals(1, c.getCount());
        assertTrue(c.moveToFirst());
        assertEquals(2, c.getInt(0));
        c.close();
    }
}
