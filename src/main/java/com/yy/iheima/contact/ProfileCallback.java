package com.yy.iheima.contact;

import java.util.HashMap;

import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.outlets.ContactInfoPuller;

/**
 * The public account page's profile pull: the account's fetched profile replaces the local copy
 * and the page binds it. A failed pull leaves the page as it was bound.
 */
final class ProfileCallback implements ContactInfoPuller.PullCallback {
    private final PublicAccountDetailActivity activity;

    ProfileCallback(PublicAccountDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDone(HashMap<Integer, ContactInfoStruct> infos) {
        ContactInfoStruct info = infos == null ? null : infos.get(activity.uid);
        if (info == null || activity.isFinishing()) {
            return;
        }
        activity.contactInfo = info;
        activity.bindHeader();
        activity.bindDetails();
    }

    @Override
    public void onPullFailed() {
    }
}
