package com.yy.iheima.contact;

import android.view.View;

/** The top bar's more button of the public account page: asks whether to unfollow the account. */
final class MoreClickListener implements View.OnClickListener {
    private final PublicAccountDetailActivity activity;

    MoreClickListener(PublicAccountDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showAttentionCancelDialog();
    }
}
