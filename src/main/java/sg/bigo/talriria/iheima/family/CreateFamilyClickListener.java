/*
 * Handles the buttons of the create-family alert. Any button other than the positive one only
 * closes the alert. The positive one, once the activity's link check passes, asks GroupController
 * for a new named group built from the editing fragment's name and extension JSON. The activity's
 * group field is shared state: the old group's listener is detached before the field is replaced,
 * and a non-null new group gets the listener and a waiting indicator.
 */
package sg.bigo.talriria.iheima.family;

import android.view.View;
import android.widget.Toast;

import com.yy.hiidostatis.api.HiidoSDK;

import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.talriria.iheima.d.UsagePrefs;
import sg.bigo.xhalolib.sdk.module.group.GroupController;
import sg.bigo.xhalo.iheima.family.CreateFamilyActivity;

public class CreateFamilyClickListener implements View.OnClickListener {
    final CreateFamilyActivity activity;

    public CreateFamilyClickListener(CreateFamilyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.btn_positive) {
            this.activity.hideCommonAlert();
            return;
        }
        // When the check returns false nothing below runs, so the alert stays open.
        boolean linkStat = this.activity.checkLinkdStatOrToast();
        if (linkStat) {
            if (this.activity.group != null) {
                // Detaching first stops the previous group from sending events to the shared
                // listener once the field points at the new group.
                this.activity.group.removeListener(this.activity.groupListener);
            }
            HiidoSDK.instance().reportSuccess(UsagePrefs.cachedUid, "family_apply_create_family");
            this.activity.group = GroupController.getInstance(MyApplication.getAppContext()).createNamedGroup(
                    this.activity.editingFragment.getGroupName(), this.activity.editingFragment.getFamilyExtension().toJson());
            if (this.activity.group != null) {
                this.activity.registerGroupListener(this.activity.group);
                this.activity.showProgress(R.string.talriria_task_invite_common_contact_waiting);
            } else {
                // A null group means creation could not start.
                Toast.makeText(this.activity.getBaseContext(), R.string.talriria_error_failed, Toast.LENGTH_LONG).show();
            }
            // Reached on both the success and the null-group path.
            this.activity.hideCommonAlert();
        }
    }
}
