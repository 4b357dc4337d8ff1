/*
 * Edits the user's receptionist settings: a hello message and a flag shown as a no-disturb
 * checkbox, with a read-only history view in the same container. After the service connects,
 * onYYCreate loads the settings and keeps two copies: a server copy of what was last confirmed,
 * and a local copy that the screen edits. Edits in the setting fragment come back through onChange
 * and the no-disturb row click, and checkCommit enables the submit button only while the two
 * copies differ. updateInfo sends a bitmask of what changed; on success the local copy becomes the
 * new server copy. Back from history returns to the settings view, and back from the settings view
 * asks whether to submit unsaved changes.
 */
package sg.bigo.talriria.iheima.chat.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import sg.bigo.common.AppContext;
import sg.bigo.common.ToastUtil;
import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.widget.dialog.ConfirmDialog;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTextTopbar;
import sg.bigo.xhalolib.iheima.outlets.GroupOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.module.genera.ReceptionistInfoListener;
import sg.bigo.xhalolib.sdk.module.genera.SelfReceptionistInfo;

public class ReceptionistsSettingActivity extends BaseActivity implements View.OnClickListener, ReceptionistsSettingFragment.InfoChangeListener {
    private MutilWidgetRightTextTopbar mTopbar;
    private SelfReceptionistInfo serverSelfReceptionistInfo;
    private SelfReceptionistInfo localSelfReceptionistInfo;

    private ReceptionistsSettingFragment main;
    private ReceptionistsHistoryFragment history;

    /**
     * 0 means the settings fragment is showing and 1 means history is showing; doBack reads this
     * to choose between switching views and leaving.
     */
    private int show_flag = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talriria_activity_receptionist);

        mTopbar = (MutilWidgetRightTextTopbar) findViewById(R.id.topbar);
        mTopbar.setRightText("提交");
        // Submit starts disabled and is enabled only by checkCommit once the local copy differs
        // from the server copy.
        mTopbar.disableRightText();
        mTopbar.setTitle("新人接待设置");
        mTopbar.setLeftClickListener(this);
        mTopbar.setOnClickRightListener(this);

        // On first creation both fragments are added to one container with history hidden, so
        // switching views later only toggles which one is visible.
        if (savedInstanceState == null && main == null) {
            main = new ReceptionistsSettingFragment(this);
            history = new ReceptionistsHistoryFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.container, history)
                    .hide(history).add(R.id.container, main).show(main).commit();
        } else {
            // After recreation the fragment manager has already restored both fragments, so the
            // fields are found again by type. A restored setting fragment has no click listener of
            // its own and gets this activity's in its onAttach.
            for (Fragment f : getSupportFragmentManager().getFragments()) {
                if (f instanceof ReceptionistsSettingFragment) {
                    main = (ReceptionistsSettingFragment) f;
                } else if (f instanceof ReceptionistsHistoryFragment) {
                    history = (ReceptionistsHistoryFragment) f;
                }
            }
        }
    }

    @Override
    public void onYYCreate() {
        super.onYYCreate();
        try {
            // The progress dialog stays up until onInfo runs, or is hidden at once if the service
            // is unbound.
            showProgress(R.string.talriria_loading);
            GroupOutlet.registerCallback(new ReceptionistInfoListener.InfoCallback() {
                @Override
                public void onInfo(final SelfReceptionistInfo info) {
                    // The result is posted to mUIHandler before any view or field is touched.
                    mUIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            hideProgress();
                            // If no info arrives, the screen cannot be edited, so it closes after
                            // a toast.
                            if (info == null) {
                                ToastUtil.show("获取信息失败", 0);
                                finish();
                                return;
                            }

                            serverSelfReceptionistInfo = info;
                            // The fragment edits a copy, so the server copy stays as a baseline
                            // for equals in checkCommit, doBack and updateInfo. History shows the
                            // server copy.
                            localSelfReceptionistInfo = serverSelfReceptionistInfo.copy();

                            if (main != null) {
                                main.update(localSelfReceptionistInfo);
                            }
                            if (history != null) {
                                history.update(serverSelfReceptionistInfo);
                            }
                        }
                    });
                }

                @Override
                public void onResult(int code) { }
            });
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            hideProgress();
        }
    }

    private void turnToMain() {
        // turnToHistory disabled submit, so checkCommit runs first to enable it again if unsaved
        // changes remain.
        checkCommit();
        mTopbar.setTitle("新人接待设置");
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.talriria_push_right_in, R.anim.talriria_push_right_out);
        // The fragment is added the first time it is needed and only shown after that;
        // turnToHistory does the same for history.
        if (!main.isAdded()) {
            ft.hide(history).add(R.id.container, main).commit();
        } else {
            ft.hide(history).show(main).commit();
        }
        show_flag = 0;
    }


    private void turnToHistory() {
        // Submitting is not offered while history is showing.
        mTopbar.disableRightText();
        mTopbar.setTitle("接待历史");
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.talriria_push_left_in, R.anim.talriria_push_left_out);
        if (!history.isAdded()) {
            ft.hide(main).add(R.id.container, history).commit();
        } else {
            ft.hide(main).show(history).commit();
        }
        show_flag = 1;
    }


    @Override
    public void onBackPressed() {
        doBack();
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            int id = v.getId();
            if (id == R.id.layout_left) {
                doBack();
            } else if (id == MutilWidgetRightTextTopbar.getIdRightLayout()) {
                // updateInfo returns false when nothing changed or the message is blank; in that
                // case the click ends here.
                if (!updateInfo()) {
                    return;
                }
            } else if (id == R.id.tv_history) {
                turnToHistory();
            } else if (id == R.id.rl_nodisturb) {
                // While the flag is off, turning it on needs the user to accept a confirmation
                // dialog; while it is on, one tap turns it off. Either way the fragment is redrawn
                // and checkCommit updates the submit button.
                if (localSelfReceptionistInfo != null) {
                    if (!localSelfReceptionistInfo.isSecondFlag()) {
                        final ConfirmDialog dialog = new ConfirmDialog(this);
                        dialog.setTitle(R.string.talriria_community_dialog_title);
                        dialog.setMessage(R.string.talriria_reception_tips);
                        dialog.setNegativeButton(AppContext.getContext().getString(R.string.talriria_cancel), null);
                        dialog.setPositiveButton(AppContext.getContext().getString(R.string.talriria_ok), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                localSelfReceptionistInfo.setSecondFlag(!localSelfReceptionistInfo.isSecondFlag());
                                if (main != null) {
                                    main.update(localSelfReceptionistInfo);
                                }
                                checkCommit();
                            }
                        });
                        dialog.show();
                    } else {
                        localSelfReceptionistInfo.setSecondFlag(!localSelfReceptionistInfo.isSecondFlag());
                        if (main != null) {
                            main.update(localSelfReceptionistInfo);
                        }
                        checkCommit();
                    }
                }
            }
        }
    }

    private void doBack() {
        if (show_flag == 1) {
            turnToMain();
        } else {
            // The field's current text is copied into the local copy first, so the comparison
            // below sees the latest edits even when no onChange came for them.
            buildHelloMsg4Local();
            if (localSelfReceptionistInfo != null && !localSelfReceptionistInfo.equals(serverSelfReceptionistInfo)) {
                final ConfirmDialog dialog = new ConfirmDialog(this);
                dialog.setTitle("提示");
                dialog.setMessage("你已经修改了默认设置，是否提交更改？");
                dialog.setNegativeButton(AppContext.getContext().getString(R.string.talriria_cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel throws away the edits and closes the screen.
                        dialog.dismiss();
                        finish();
                    }
                });
                dialog.setPositiveButton(AppContext.getContext().getString(R.string.talriria_ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // OK submits but does not close the screen; the user stays here and sees
                        // the result toast.
                        updateInfo();
                    }
                });
                dialog.show();
            } else {
                finish();
            }
        }
    }

    private void buildHelloMsg4Local() {
        if (localSelfReceptionistInfo != null && main != null) {
            String msg = main.getCurrEditText();
            // A blank field overwrites helloMsg only when a message was already set. Otherwise
            // helloMsg takes the server text that update() shows as the hint, so a blank field,
            // untouched or emptied, still equals the server copy.
            if (!TextUtils.isEmpty(msg) || localSelfReceptionistInfo.isFirstFlag()) {
                localSelfReceptionistInfo.name = msg;
            } else if (serverSelfReceptionistInfo != null) {
                localSelfReceptionistInfo.name = serverSelfReceptionistInfo.name;
            }
        }
    }

    /**
     * Returns false when nothing changed or the message is blank, and true once a request has been
     * tried. This method reads main and both info copies without null checks, so it needs the info
     * to be loaded first.
     */
    private boolean updateInfo() {
        main.hideSoftInputFromWindow(this, null);
        if (localSelfReceptionistInfo.equals(serverSelfReceptionistInfo)) {
            return false;
        } else {
            // A message that is empty or only spaces is rejected before any request is sent.
            if (TextUtils.isEmpty(localSelfReceptionistInfo.name.trim())) {
                ToastUtil.show("请填写新人接待语", 0);
                return false;
            }
            try {
                showProgress(R.string.talriria_vip_please_wait);
                // bit 0: hello message changed, bit 1: no-disturb changed
                int code = 0;
                if (!localSelfReceptionistInfo.name.equals(serverSelfReceptionistInfo.name)) {
                    code += 1;
                }

                SelfReceptionistInfo l = localSelfReceptionistInfo;
                SelfReceptionistInfo r = serverSelfReceptionistInfo;
                // Example: the message was edited and no-disturb was toggled, so code becomes 1
                // and then 1 + 2 = 3; toggling only no-disturb gives 2.
                boolean lfc = (l != null && r != null && l.isSecondFlag() != r.isSecondFlag());
                boolean fc = ((code & 2) != 0);
                if (lfc != fc) {
                    if (lfc) {
                        code += 2;
                    } else {
                        code -= 2;
                    }
                }

                final int code2 = code;
                final boolean send;
                // send is true only when the server copy's isFirstFlag is false and the message
                // differs, that is, when a message is being set where the server had none.
                if (!serverSelfReceptionistInfo.isFirstFlag() && !localSelfReceptionistInfo.name.equals(serverSelfReceptionistInfo.name)) {
                    send = true;
                } else {
                    send = false;
                }
                GroupOutlet.requestWithCallback(code2, localSelfReceptionistInfo.name, localSelfReceptionistInfo.isSecondFlag(), new ReceptionistInfoListener.InfoCallback() {
                    @Override
                    public void onInfo(SelfReceptionistInfo info) {
                    }

                    @Override
                    public void onResult(final int code) {
                        mUIHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                hideProgress();
                                // A nonzero result code is handled as success and 0 as failure; on
                                // failure both copies stay as they were, so the user can submit
                                // again.
                                if (code != 0) {
                                    if (send) {
                                        // flags on the local copy is raised by 1 before the copy
                                        // below, so the new server copy has the same flags and the
                                        // fragment is redrawn from them.
                                        if (!localSelfReceptionistInfo.isFirstFlag()) {
                                            localSelfReceptionistInfo.flags += 1;
                                        }
                                        if (main != null) {
                                            main.update(localSelfReceptionistInfo);
                                        }
                                    }
                                    // A copy, so that later edits to the local copy do not change
                                    // the new baseline; the two are now equal, so submit is
                                    // disabled.
                                    serverSelfReceptionistInfo = localSelfReceptionistInfo.copy();
                                    if (mTopbar != null) {
                                        mTopbar.disableRightText();
                                    }
                                    ToastUtil.show("修改成功", 0);
                                } else {
                                    ToastUtil.show("修改失败，请稍后重试", 0);
                                }
                            }
                        });
                    }
                });
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
                hideProgress();
            }

        }
        // true is also returned when the service was unbound and no request went out.
        return true;
    }

    @Override
    public void onChange() {
        buildHelloMsg4Local();
        checkCommit();
    }

    /**
     * Submit is enabled only when the local copy exists and differs from the server copy; in every
     * other case it is disabled, provided the top bar exists.
     */
    private void checkCommit() {
        if (mTopbar == null ||
                localSelfReceptionistInfo == null || localSelfReceptionistInfo.equals(serverSelfReceptionistInfo)) {
            if (mTopbar != null) {
                mTopbar.disableRightText();
            }
        } else {
            mTopbar.enableRightText();
        }
    }

}
