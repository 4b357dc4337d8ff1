package sg.bigo.talriria.iheima.family;

import android.view.View;

/**
 * The top bar "more" button of the family settings (owner only): opens the settings fragment's
 * top-right menu (dissolve the family).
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
