package sg.bigo.talriria.iheima.family;

import android.view.View;

/**
 * The creator's "more" button on the family settings top bar: opens the settings fragment's menu
 * (dissolve the family).
 */
class FamilyMoreClickListener implements View.OnClickListener {
    final FamilyInfoSettingActivity owner;

    FamilyMoreClickListener(FamilyInfoSettingActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.settingFragment.showTopRightDialog();
    }
}
