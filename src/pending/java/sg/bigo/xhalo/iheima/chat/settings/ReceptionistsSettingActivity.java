/*
 * Edits the user's receptionist settings: a greeting text and a no-disturb checkbox. Two
 * fragments, settings and history, share one container and are swapped as tabs. onYYCreate
 * requests the current SelfReceptionistInfo through GeneralOutlet with LoadInfoCallback.
 * originalInfo and currentInfo are compared with equals: the top bar's submit button is enabled
 * only while they differ, and saving marks in flags which fields changed. Leaving with differences
 * opens a dialog asking whether to submit.
 */
package sg.bigo.xhalo.iheima.chat.settings;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.talriria.iheima.widget.dialog.CommonAlertDialog;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTextTopbar;
import sg.bigo.xhalolib.iheima.outlets.GeneralOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.module.genera.SelfReceptionistInfo;
import sg.bigo.xhalolib.sdk.protocol.general.ReceptionistFlagUtils;

public class ReceptionistsSettingActivity extends BaseActivity implements View.OnClickListener, ReceptionistsSettingFragment.OnSettingChangedListener {
    /**
     * 0 means the settings tab and 1 the history tab; handleBack uses it to return to settings
     * before leaving.
     */
    private int currentTab;
    MutilWidgetRightTextTopbar topbar;
    ReceptionistsSettingFragment settingFragment;
    ReceptionistsHistoryFragment historyFragment;
    /**
     * Both infos are compared with equals throughout, so saveSettings needs both set.
     */
    SelfReceptionistInfo originalInfo;
    SelfReceptionistInfo currentInfo;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talriria_activity_receptionist);
        this.topbar = (MutilWidgetRightTextTopbar) findViewById(R.id.topbar);
        this.topbar.setRightText("提交");
        this.topbar.disableRight();
        this.topbar.setTitle("新人接待设置");
        this.topbar.setLeftClickListener(this);
        this.topbar.setOnClickRightListener(this);
        // On a fresh start both fragments are added to the container with history hidden, so tab
        // switches only hide and show them. After recreation the fragment manager already holds
        // them, and the loop picks up the existing instances instead of adding duplicates.
        if (savedInstanceState == null && this.settingFragment == null) {
            this.settingFragment = new ReceptionistsSettingFragment(this);
            this.historyFragment = new ReceptionistsHistoryFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.container, this.historyFragment).hide(this.historyFragment).add(R.id.container, this.settingFragment).show(this.settingFragment).commit();
        } else {
            for (Fragment f : getSupportFragmentManager().getFragments()) {
                if (f instanceof ReceptionistsSettingFragment) {
                    this.settingFragment = (ReceptionistsSettingFragment) f;
                } else if (f instanceof ReceptionistsHistoryFragment) {
                    this.historyFragment = (ReceptionistsHistoryFragment) f;
                }
            }
        }
    }

    protected void onYYCreate() {
        super.onYYCreate();
        try {
            // If the service is unbound, no request is sent and the progress is hidden at once.
            showProgress(R.string.talriria_loading);
            GeneralOutlet.fetchSelfReceptionistInfo(new LoadInfoCallback(this));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            hideProgress();
        }
    }

    private void showSettingTab() {
        // The button state is recomputed first because showHistoryTab disabled it.
        refreshSaveButton();
        this.topbar.setTitle("新人接待设置");
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.talriria_push_right_in, R.anim.talriria_push_right_out);
        // The fragment is added only if it is not attached yet; adding an already added fragment
        // throws.
        if (this.settingFragment.isAdded()) {
            ft.hide(this.historyFragment).show(this.settingFragment).commit();
        } else {
            ft.hide(this.historyFragment).add(R.id.container, this.settingFragment).commit();
        }
        this.currentTab = 0;
    }

    private void showHistoryTab() {
        this.topbar.disableRight();
        this.topbar.setTitle("接待历史");
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.talriria_push_left_in, R.anim.talriria_push_left_out);
        if (this.historyFragment.isAdded()) {
            ft.hide(this.settingFragment).show(this.historyFragment).commit();
        } else {
            ft.hide(this.settingFragment).add(R.id.container, this.historyFragment).commit();
        }
        this.currentTab = 1;
    }

    public void onBackPressed() {
        handleBack();
    }

    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.layout_left:
                    handleBack();
                    return;
                case R.id.tv_history:
                    showHistoryTab();
                    return;
                case R.id.rl_nodisturb:
                    // Nothing happens before info is loaded. Turning no-disturb off applies at
                    // once, while turning it on first asks for confirmation, with
                    // EnableNoDisturbConfirmListener on the positive button.
                    if (this.currentInfo != null) {
                        if (this.currentInfo.isSecondFlag()) {
                            this.currentInfo.setSecondFlag(!this.currentInfo.isSecondFlag());
                            if (this.settingFragment != null) {
                                this.settingFragment.bindInfo(this.currentInfo);
                            }
                            refreshSaveButton();
                            return;
                        }
                        CommonAlertDialog dlg = new CommonAlertDialog(this);
                        dlg.setTitle(R.string.talriria_community_dialog_title);
                        dlg.setMessage(R.string.talriria_reception_tips);
                        dlg.setNegativeButton(getString(R.string.talriria_cancel), null);
                        dlg.setPositiveButton(getString(R.string.talriria_ok), new EnableNoDisturbConfirmListener(this, dlg));
                        dlg.show();
                        return;
                    }
                    return;
                case R.id.right_single_layout:
                    if (!saveSettings()) {
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    private void handleBack() {
        // Back on the history tab returns to the settings tab instead of leaving.
        if (this.currentTab == 1) {
            showSettingTab();
            return;
        }
        // The typed greeting is copied in first, so the compare below also sees text the fragment
        // has not reported yet.
        syncHelloMessage();
        // With no info loaded or nothing changed the activity just finishes; otherwise the
        // dialog's two buttons go to DiscardCancelListener and DiscardConfirmListener.
        if (this.currentInfo == null || this.currentInfo.equals(this.originalInfo)) {
            finish();
            return;
        }
        CommonAlertDialog dlg = new CommonAlertDialog(this);
        dlg.setTitle("提示");
        dlg.setMessage("你已经修改了默认设置，是否提交更改？");
        dlg.setNegativeButton(getString(R.string.talriria_cancel), new DiscardCancelListener(this, dlg));
        dlg.setPositiveButton(getString(R.string.talriria_ok), new DiscardConfirmListener(this, dlg));
        dlg.show();
    }

    private void syncHelloMessage() {
        if (this.currentInfo != null && this.settingFragment != null) {
            String name = this.settingFragment.getHelloMessage();
            // An empty box keeps the stored greeting unless the first flag is set. E.g. with the
            // first flag off, bindInfo showed the name only as a hint, so an empty box sets name
            // back to originalInfo.name; with the flag on and the box cleared, name becomes empty
            // and saveSettings later refuses it.
            if (!TextUtils.isEmpty(name) || this.currentInfo.isFirstFlag()) {
                this.currentInfo.name = name;
            } else if (this.originalInfo != null) {
                this.currentInfo.name = this.originalInfo.name;
            }
        }
    }

    /**
     * Returns false when nothing changed or the greeting is blank, and true once a send was
     * attempted, even if the service turned out to be unbound.
     */
    final boolean saveSettings() {
        boolean hasProgress = false;
        this.settingFragment.hideKeyboard(this, null);
        if (!this.currentInfo.equals(this.originalInfo)) {
            if (TextUtils.isEmpty(this.currentInfo.name.trim())) {
                Toast.makeText(this, "请填写新人接待语", 0).show();
            } else {
                try {
                    showProgress(R.string.talriria_vip_please_wait);
                    // The flags start at 0 and gain the message bit when the greeting text changed
                    // and the no-disturb bit when the second flag differs; e.g. only toggling the
                    // checkbox sets the no-disturb bit alone.
                    int flags = ReceptionistFlagUtils.setNoDisturbFlag(ReceptionistFlagUtils.setMessageFlag(0, !this.currentInfo.name.equals(this.originalInfo.name)), this.currentInfo.differsInSecondFlag(this.originalInfo));
                    // The value passed to SaveResultCallback is true only when originalInfo lacks
                    // the first flag and the greeting text changed.
                    if (!this.originalInfo.isFirstFlag() && !this.currentInfo.name.equals(this.originalInfo.name)) {
                        hasProgress = true;
                    }
                    GeneralOutlet.updateSelfReceptionistInfo(flags, this.currentInfo.name, this.currentInfo.isSecondFlag(), new SaveResultCallback(this, hasProgress));
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                    hideProgress();
                }
                hasProgress = true;
            }
        }
        return hasProgress;
    }

    /**
     * Called by the fragment while the greeting box has focus; the text goes into currentInfo
     * before the button state is recomputed.
     */
    public void onSettingChanged() {
        syncHelloMessage();
        refreshSaveButton();
    }

    final void refreshSaveButton() {
        // The button is disabled when no info is loaded or nothing differs from originalInfo, and
        // enabled otherwise; with no top bar nothing is changed.
        if (this.topbar == null || this.currentInfo == null || this.currentInfo.equals(this.originalInfo)) {
            if (this.topbar != null) {
                this.topbar.disableRight();
            }
        } else {
            this.topbar.enableRight();
        }
    }
}
