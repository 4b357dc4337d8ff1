package sg.bigo.talriria.iheima.search.overall;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.chat.settings.GroupCardActivityForGroupMember;
import sg.bigo.talriria.iheima.contact.ContactNavigator;
import sg.bigo.xhalolib.iheima.outlets.UserServiceOutlets;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.PhoneNumUtil;
import sg.bigo.xhalolib.sdk.module.group.GroupController;
import sg.bigo.xhalolib.sdk.module.userinfo.PhoneUidListener;
import sg.bigo.xhalolib.sdk.outlet.EmptyCallListener;

/**
 * The network rows of the search screens: a user looked up on the server by phone number (found:
 * the contact page opens) and a group looked up by its public id (found: the group card opens,
 * as in the group search screen). A progress shows while a request runs; "not found" is an alert.
 * The group answer comes through a group listener that the screen registers while it is shown.
 */
class GroupAndPhoneSearcher {
    final SearchBaseActivity activity;
    private final EmptyCallListener groupListener = new EmptyCallListener() {
        @Override
        public void onGroupInviteReceived(boolean result, long gid, int gpid, String gName,
                                          String introduce, int mode) {
            activity.hideProgress();
            if (!result) {
                showNotFound(R.string.talriria_group_search_not_found);
                return;
            }
            Intent intent = new Intent(activity, GroupCardActivityForGroupMember.class);
            intent.putExtra("group_gid", gid);
            intent.putExtra("group_name", gName);
            intent.putExtra("group_intro", introduce);
            intent.putExtra("group_id", gpid);
            intent.putExtra("join_group_page", true);
            intent.putExtra("with_group_value", true);
            intent.putExtra("group_verify", mode == 0);
            activity.startActivity(intent);
        }
    };

    GroupAndPhoneSearcher(SearchBaseActivity activity) {
        this.activity = activity;
        registerGroupListener();
    }

    void registerGroupListener() {
        GroupController.getInstance(activity).addListener(groupListener);
    }

    void unregisterGroupListener() {
        GroupController.getInstance(activity).removeListener(groupListener);
    }

    /** Text that is not a group id (digits within int range) finds nothing. */
    void searchGroupById(String text) {
        int id = 0;
        if (!TextUtils.isEmpty(text) && TextUtils.isDigitsOnly(text.trim())) {
            try {
                id = Integer.parseInt(text.trim());
            } catch (NumberFormatException e) {
                id = 0;
            }
        }
        if (id == 0) {
            showNotFound(R.string.talriria_group_search_not_found);
            return;
        }
        activity.showProgress(R.string.talriria_group_search_text);
        GroupController.searchGroup(id);
    }

    void searchByPhone(String text) {
        long phone = PhoneNumUtil.toNumber(text);
        if (phone == 0) {
            showNotFound(R.string.talriria_search_phone_not_found);
            return;
        }
        activity.showProgress(R.string.talriria_group_search_text);
        try {
            UserServiceOutlets.queryUserUidViaPhone(new long[]{phone},
                    new PhoneUidListener.PhoneUidListenerStub() {
                @Override
                public void onPhoneUids(long[] phones, final int[] uids) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.hideProgress();
                            if (uids != null && uids.length > 0 && uids[0] != 0) {
                                ContactNavigator.openContact(activity, uids[0]);
                            } else {
                                showNotFound(R.string.talriria_search_phone_not_found);
                            }
                        }
                    });
                }

                @Override
                public void onPhoneUidResult(int rescode) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.hideProgress();
                            showNotFound(R.string.talriria_search_phone_not_found);
                        }
                    });
                }
            });
        } catch (YYServiceUnboundException e) {
            activity.hideProgress();
        }
    }

    void showNotFound(int message) {
        activity.showCommonAlert(0, message, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.hideCommonAlert();
            }
        });
    }
}
