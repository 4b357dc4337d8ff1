/*
 * Checks that an open family detail page fetches its family from the server again when the
 * NOTIFY_REFRESH_FAMILY_GROUP_STRUCT broadcast is sent. The test makes a family, then waits for
 * the page to fill the local group row. It resets that row in the provider, sends the broadcast
 * and waits for a fetch to write the row again.
 */
package sg.bigo.xhalo.iheima.group;

import static org.junit.Assert.assertNotEquals;

import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;

import sg.bigo.talriria.iheima.family.FamilyDetailInfoActivity;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.family.CreateFamilyActivity;
import sg.bigo.talriria.iheima.family.CreateFamilyClickListener;
import sg.bigo.xhalolib.content.GroupProvider;
import sg.bigo.xhalolib.iheima.content.GroupDBUtils;
import standin.link.Wallets;
import standin.signin.SignInService;

/** The family page refreshes its family from the server when the family's struct changes (its refresh broadcast). */
public class FamilyRefreshTest extends SignedInTest {
    @Test
    public void refreshBroadcastFetchesTheFamilyAgain() throws Exception {
        server.area(Wallets.class).give(SignInService.uidOf("alice"), 100, 0);
        CreateFamilyActivity create = open(CreateFamilyActivity.class, new Intent(app, CreateFamilyActivity.class));
        ((EditText) create.editingFragment.getView().findViewById(R.id.et_family_name)).setText("Orbit");
        View confirm = new View(app);
        confirm.setId(R.id.btn_positive);
        new CreateFamilyClickListener(create).onClick(confirm);
        await(create::isFinishing);
        long gid = create.group.getGid();
        // The low 32 bits of the gid are the sid that keys the local group row.
        int sid = (int) gid;

        open(FamilyDetailInfoActivity.class, new Intent(app, FamilyDetailInfoActivity.class).putExtra("gid", gid));
        // Both checks are needed, because the row may not exist yet and then only the first one is
        // safe.
        await(() -> GroupDBUtils.getGroupBySid(app, sid) != null && GroupDBUtils.getGroupBySid(app, sid).memberCount != 0);
        ContentValues forget = new ContentValues();
        forget.put("publicid", 0);
        // The update goes straight through the provider, so only a new fetch from the server can
        // make the value awaited below nonzero again.
        app.getContentResolver().update(GroupProvider.CONTENT_URI, forget, "sid = ?", new String[] {String.valueOf(sid)});

        // The page opened above has to receive this broadcast itself; nothing else in the test
        // asks for a fetch.
        app.sendBroadcast(new Intent("sg.bigo.talriria.action.NOTIFY_REFRESH_FAMILY_GROUP_STRUCT"));
        await(() -> GroupDBUtils.getGroupBySid(app, sid).memberCount != 0);
        assertNotEquals(0, GroupDBUtils.getGroupBySid(app, sid).memberCount);
    }
}
