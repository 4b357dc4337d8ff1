/*
 * Builds ContactRow objects from one-row MatrixCursors and calls ContactAdapter's getView so that
 * a contact row's view is reused for a section header. The contact at position 0 has a uid, a name
 * and type 1. The header at position 1 has uid 0, no name and type 0. A click on the reused view
 * must not reach the adapter's onItemClickListener.
 */
package sg.bigo.talriria.iheima.contact;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.MatrixCursor;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A contact row view that is reused for a section header no longer answers taps as a contact.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ContactAdapterTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static ContactAdapter.ContactRow row(int uid, String name, String section, int type) {
        MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "contact_id", "uid", "name", "phone",
                "section", "type", "pinyin", "company", "lookup_key", "extra"});
        // The values follow the column order above, with the name repeated as pinyin. The type
        // column is 1 for the contact and 0 for the header in this test.
        cursor.addRow(new Object[] {1, 7L, uid, name, null, section, type, name, null, null, null});
        cursor.moveToFirst();
        ContactAdapter.ContactRow row = new ContactAdapter.ContactRow(cursor);
        cursor.close();
        return row;
    }

    @Test
    public void aHeaderInARecycledContactRowIgnoresTaps() {
        ContactAdapter adapter = new ContactAdapter(context);
        List<ContactAdapter.ContactRow> rows = new ArrayList<ContactAdapter.ContactRow>();
        rows.add(row(10086, "Ann", "A", 1));
        rows.add(row(0, null, "B", 0));
        adapter.setContacts(rows);
        final List<Integer> clicked = new ArrayList<Integer>();
        // The listener records each position it receives, so any click that gets through leaves an
        // entry in clicked.
        adapter.onItemClickListener = (parent, view, position, id) -> clicked.add(position);
        ListView list = new ListView(context);

        View contact = adapter.getView(0, null, list);
        // Passing the contact's view as convertView makes the adapter reuse it for the header,
        // which is the case under test.
        View header = adapter.getView(1, contact, list);
        header.performClick();

        assertTrue(clicked.isEmpty());
    }
}
