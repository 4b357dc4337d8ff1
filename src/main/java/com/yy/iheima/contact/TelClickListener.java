package com.yy.iheima.contact;

import android.view.View;

/** The public account page's phone row: offers a call to the account's number once it is known. */
final class TelClickListener implements View.OnClickListener {
    private final PublicAccountDetailActivity activity;

    TelClickListener(PublicAccountDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.contactInfo != null) {
            activity.showCallDialog();
        }
    }
}
