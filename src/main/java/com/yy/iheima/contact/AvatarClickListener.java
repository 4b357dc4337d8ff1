package com.yy.iheima.contact;

import android.view.View;

/** The public account page's avatar: shows it large. */
final class AvatarClickListener implements View.OnClickListener {
    private final PublicAccountDetailActivity activity;

    AvatarClickListener(PublicAccountDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openBigAvatar();
    }
}
