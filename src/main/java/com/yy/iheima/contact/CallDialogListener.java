package com.yy.iheima.contact;

import sg.bigo.talriria.iheima.calllog.dialog.ContactDetailDialog;
import sg.bigo.xhalo.iheima.util.P2pCallHelper;

/** The call dialog's call button: a free call to the public account by its uid and number. */
final class CallDialogListener implements ContactDetailDialog.ActionListener {
    private final PublicAccountDetailActivity activity;

    CallDialogListener(PublicAccountDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        P2pCallHelper.startP2pCall(activity, activity.uid, activity.contactInfo.phone);
    }
}
