/*
 * Builds and shows the action dialogs for a call-log entry. There is one for a record's name and
 * phone, one for an app user found by uid, and one for a bare phone number, plus a chooser for
 * adding a number to contacts. Each dialog offers dial, SMS, message or add-friend buttons
 * depending on the number type and the user's relation. It gets a free-call action only if a
 * network is up when it is built, and for the record and stranger dialogs only if the number is
 * supported. The static fields currentDialog and networkDialog hold dialogs that dismissDialogs
 * closes before a new one opens, and most actions post the caller's DismissCallback to the main
 * thread 500 ms later through DelayedRunnable.
 */
package sg.bigo.xhalo.iheima.calllog;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.yy.hiidostatis.defs.obj.Property;

import sg.bigo.chunk.Logger;
import sg.bigo.common.AppContext;
import sg.bigo.common.ToastUtil;
import sg.bigo.xhalo.R;
import sg.bigo.talriria.iheima.calllog.dialog.ContactDetailDialog;
import sg.bigo.talriria.iheima.chat.TimelineActivity;
import sg.bigo.talriria.iheima.contact.add.AddContactSelectActivity;
import sg.bigo.talriria.iheima.contactinfo.ContactInfoHelper;
import sg.bigo.talriria.iheima.settings.PhoneBookContactSettingActivity;
import sg.bigo.talriria.iheima.util.AvatarLoader;
import sg.bigo.xhalo.iheima.util.P2pCallHelper;
import sg.bigo.talriria.iheima.widget.dialog.ActionDialog;
import sg.bigo.xhalo.iheima.widget.dialog.ConfirmDialog;
import sg.bigo.talriria.iheima.widget.dialog.SendRequestMsgDialog;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.contacts.phonebook.ContactManager;
import sg.bigo.xhalolib.iheima.content.ContactInfoUtils;
import sg.bigo.xhalolib.iheima.datatypes.CallLogEntry;
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.iheima.outlets.YYServiceHelper;
import sg.bigo.xhalolib.iheima.outlets.UserOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.NetworkUtils;
import sg.bigo.xhalolib.iheima.util.PhoneNumUtil;
import sg.bigo.xhalolib.sdk.service.ResultListener;

public final class CallLogDialogHelper {

    private static final String TAG = "CallLogDialogHelper";

    /**
     * In this file it is set only by the stranger dialog's add-contact button, to the chooser;
     * dismissDialogs closes and clears it.
     */
    static Dialog currentDialog;

    /**
     * The no-network confirm dialog from a free-call action, or null if the activity was
     * finishing; the next dismissDialogs closes it.
     */
    private static ConfirmDialog networkDialog;


    /**
     * Declares no methods; this helper only passes it along and tests it against null in
     * notifyRefresh.
     */
    public interface RefreshCallback {
    }

    /**
     * onConfirm runs on the main thread 500 ms after an action starts or succeeds, through
     * DelayedRunnable.
     */
    public interface DismissCallback {
        void onConfirm();
    }

    /**
     * Either field may be null; both are cleared in every case, so a second call finds nothing to
     * dismiss.
     */
    public static void dismissDialogs() {
        if (currentDialog != null) {
            currentDialog.dismiss();
        }
        currentDialog = null;

        if (networkDialog != null) {
            networkDialog.dismiss();
        }
        networkDialog = null;
    }

    /**
     * 弹出联系人的拨打/短信对话框
     *
     * @param activity        上下文
     * @param record          通话记录
     * @param dismissCallback 操作完成后的回调
     * @param refreshCallback 刷新回调
     */
    public static Dialog showContactDialog(final Activity activity, final CallLogEntry record,
                                            final DismissCallback dismissCallback,
                                            final RefreshCallback refreshCallback) {
        // A null record or activity returns null without showing anything, so callers must handle
        // a null Dialog.
        if (record == null) {
            Logger.w(TAG, "showContactDialog#cannot show stranger dialog, record is null");
            return null;
        }
        if (activity == null) {
            Logger.w(TAG, "showContactDialog#cannot show stranger dialog, activity is empty");
            return null;
        }
        final ContactDetailDialog dialog = new ContactDetailDialog(activity);


        String n = AvatarLoader.getDisplayName(activity, record);
        AvatarLoader.getInstance();
        // The title is the display name followed by the nickname suffix, both computed from the
        // same record.
        dialog.setName(n + AvatarLoader.getNicknameSuffix(record));
        // The phone line appears only for a non-empty number, but the dial button below is added
        // regardless.
        if (!TextUtils.isEmpty(record.phone)) {
            String p = PhoneNumUtil.formatPhone(activity, record.phone);
            dialog.setPhone(p);
        }

        // Dialing does not close this dialog; only the delayed DismissCallback, if one was given,
        // follows.
        dialog.addButton(R.string.talriria_dial_call, new ContactDetailDialog.ClickListener() {
            @Override
            public void onConfirm() {
                String num = PhoneNumUtil.formatPhone(activity, record.phone);

                P2pCallHelper.dialNumber(activity, num, false);
                if (dismissCallback != null) {

                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new DelayedRunnable(dismissCallback), 500);
                }
            }

        });

        // Both checks are taken once, when the dialog is built; the free-call action checks the
        // network again when tapped.
        boolean supported = PhoneNumUtil.isPhoneSupported(activity.getApplicationContext(), record.phone);
        boolean hasNetwork = NetworkUtils.isNetworkAvailable(activity);

        // SMS is offered only for numbers that PhoneNumUtil classifies as mobile.
        if (PhoneNumUtil.getPhoneNumberType(activity, record.phone) == PhoneNumUtil.YYPhoneNumberType.MOBILE) {
            dialog.addButton(R.string.talriria_send_sms, new ContactDetailDialog.ClickListener() {
                @Override
                public void onConfirm() {
                    String num = PhoneNumUtil.formatPhone(activity, record.phone);

                    P2pCallHelper.sendInviteSms(activity, num, "");
                    if (dismissCallback != null) {
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new DelayedRunnable(dismissCallback), 500);
                    }
                    // Unlike the dial button, the SMS button also signals a refresh and closes
                    // this dialog itself.
                    notifyRefresh(refreshCallback);
                    dialog.dismiss();
                }
            });
        }

        // Three outcomes: a supported number with network gets the free-call action and an empty
        // message. A supported number without network gets the no-network tip, and an unsupported
        // number gets the unsupported-number tip. In both of the last two cases the free-call
        // listener is cleared.
        if (supported) {
            if (hasNetwork) {
                dialog.setFreeCallListener(new ContactDetailDialog.ActionListener() {
                    @Override
                    public void onAction() {
                        // The number is marked dialed before the network check, so it stays marked
                        // even when the call falls back to the confirm dialog.
                        ContactManager.getInstance().markDialed(record.phone);
                        // The network may have dropped since the dialog was built; then every
                        // helper dialog is closed and a confirm dialog offers an ordinary dial or
                        // cancel.
                        if (!NetworkUtils.isNetworkAvailable(activity)) {
                            dismissDialogs();
                            ConfirmDialog d = new ConfirmDialog(activity);
                            d.setMessage(R.string.talriria_no_network_when_free_phone_call);
                            d.setNegativeButton(AppContext.getContext().getString(R.string.talriria_cancel),
                                    new CancelClickListener(d));

                            d.setPositiveButton(AppContext.getContext().getString(R.string.talriria_dial_call),
                                    new DialClickListener(activity, record.phone, d));


                            // activity was already checked against null above, so the isFinishing
                            // test decides here; a finishing activity leaves networkDialog null.
                            if (activity != null && !activity.isFinishing()) {
                                d.show();
                            } else {
                                Logger.w(TAG, "CallLogDialogHelper#cannot show stranger dialog, activity is isFinishing");
                                d = null;
                            }
                            networkDialog = d;

                        } else {
                            ResultCallback callback = new ResultCallback(dismissCallback);
                            // Only the phone number identifies the callee here, with 0 in the uid
                            // slot; the app-user dialog passes record.uid instead.
                            P2pCallHelper.startP2pCall(activity, 0, record.phone);
                            notifyRefresh(refreshCallback);
                        }
                    }
                });
                dialog.setMessage("");
            } else {
                dialog.setFreeCallListener(null);
                dialog.setMessage(AppContext.getContext().getString(R.string.talriria_dial_without_network_tip));
            }
        } else {
            dialog.setFreeCallListener(null);
            dialog.setMessage(AppContext.getContext().getString(R.string.talriria_dial_contact_with_no_support_phone_tip));
        }
        // The dialog is shown and returned only if the activity is not finishing; otherwise null
        // is returned even though the dialog was built.
        if (activity != null && !activity.isFinishing()) {
            dialog.show();
        } else {
            Logger.w(TAG, "showContactDialog#cannot show dialog, activity is isFinishing");
            return null;
        }
        return dialog;
    }

    /**
     * 弹出环聚号用户的拨打/加好友对话框
     *
     * @param activity        上下文
     * @param record          通话记录
     * @param dismissCallback 操作完成后的回调
     * @param prePage         来源页面
     */
    public static Dialog showUserDialog(final Activity activity, final CallLogEntry record,
                                        final DismissCallback dismissCallback, String prePage) {
        // Passes a null RefreshCallback, so notifyRefresh returns at once for every action in the
        // user dialog.
        return showHuanjuUserDialog(activity, record, dismissCallback, null, prePage);
    }

    /**
     * Here record.uid carries the user's uid and record.phone the phone number.
     */
    private static Dialog showHuanjuUserDialog(final Activity activity, final CallLogEntry record,
                                               final DismissCallback dismissCallback,
                                               final RefreshCallback refreshCallback,
                                               final String prePage) {
        // As in showContactDialog, a null record or activity returns null and shows nothing.
        if (record == null) {
            Logger.w(TAG, "showHuanjuUserDialog#cannot show stranger dialog, record is null");
            return null;
        }
        if (activity == null) {
            Logger.w(TAG, "showHuanjuUserDialog#cannot show stranger dialog, activity is empty");
            return null;
        }

        final ContactDetailDialog dialog = new ContactDetailDialog(activity);
        String n = AvatarLoader.getDisplayName(activity, record);
        dialog.setName(n + AvatarLoader.getNicknameSuffix(record));

        boolean isFriend = ContactManager.getInstance().isContact(record.uid);
        // Contact info is looked up in the cache first, then fetched through ContactInfoUtils, and
        // the fetched result is put into the cache for the next call.
        ContactInfoStruct struct = ContactInfoHelper.getInstance().getCachedContactInfo(record.uid);
        if (struct == null) {
            struct = ContactInfoUtils.getContactInfo(activity, record.uid);
            ContactInfoHelper.getInstance().putContactInfo(struct);
        }
        // Calling is enabled when no contact info is found, when the info is valid, when the phone
        // belongs to a contact, or when the peer shows its phone.
        boolean callEnable = struct == null || struct.isDisplayable() || ContactManager.getInstance().isContactPhone(record.phone)
                || record.showPhone;
        // For friends and peers showing their phone, isFriend is replaced by callEnable. So the phone line
        // and dial button appear only when calling is enabled and sender is non-empty.
        if (isFriend || record.showPhone) {
            isFriend = callEnable;
        }
        // Example: a non-friend with showPhone false keeps isFriend false and gets neither phone
        // line nor dial button. A friend whose info is non-null but not displayable, whose phone
        // is not a contact phone and whose showPhone is false gets callEnable false and loses
        // both.
        if (isFriend && !TextUtils.isEmpty(record.phone)) {
            if (isFriend) {
                String p = PhoneNumUtil.formatPhone(activity, record.phone);

                dialog.setPhone(p);
            }

            dialog.addButton(R.string.talriria_dial_call, new ContactDetailDialog.ClickListener() {
                @Override
                public void onConfirm() {
                    String num = PhoneNumUtil.formatPhone(activity, record.phone);

                    P2pCallHelper.dialNumber(activity, num, false);
                    if (dismissCallback != null) {

                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new DelayedRunnable(dismissCallback), 500);
                    }
                }

            });
        }

        boolean supported = PhoneNumUtil.isPhoneSupported(activity.getApplicationContext(), record.phone);
        boolean hasNetwork = NetworkUtils.isNetworkAvailable(activity);

        // The result is written back into the caller's record: an unread entry becomes read when
        // its uid is a contact, and that value picks the button below.
        if (record.isRead == false) {
            record.isRead = ContactManager.getInstance().isContact(record.uid);
        }

        // Read entries, or entries from contacts, get a Message button that opens
        // TimelineActivity; all others get an add-friend button.
        if (record.isRead) {
            dialog.addButton(R.string.talriria_message, new ContactDetailDialog.ClickListener() {
                @Override
                public void onConfirm() {
                    // The mask widens the int uid to its unsigned value, e.g. uid -2 becomes
                    // 4294967294, and that long is passed as the chat id.
                    long uid = record.uid & 0xFFFFFFFFL;

                    Intent chat_intent = new Intent(activity, TimelineActivity.class);
                    chat_intent.putExtra("EXTRA_PRE_PAGE", prePage);
                    chat_intent.putExtra("extra_chat_id", uid);
                    activity.startActivity(chat_intent);

                    if (dismissCallback != null) {

                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new DelayedRunnable(dismissCallback), 500);
                    }
                    notifyRefresh(refreshCallback);
                    dialog.dismiss();
                }
            });
        } else {
            dialog.addButton(R.string.talriria_menu_plus_friend, new ContactDetailDialog.ClickListener() {
                @Override
                public void onConfirm() {
                    // Both sides are masked the same way, so the comparison holds exactly when the
                    // value from getStatus() equals record.uid as ints.
                    long selfUid = ConfigServiceWrapper.getStatus() & 0xFFFFFFFF;
                    long selectUid = record.uid & 0xFFFFFFFF;

                    // Adding oneself shows an error toast instead of the request dialog; the
                    // dismiss callback, refresh and dismissal below run in both cases.
                    if (selectUid == selfUid) {
                        ToastUtil.show(R.string.talriria_menu_plus_friend_self_error, Toast.LENGTH_SHORT);
                    } else {

                        // The request is sent only after the user confirms a message in
                        // SendRequestMsgDialog; on success, handleAddBuddy posts the
                        // DismissCallback once more.
                        SendRequestMsgDialog.create(activity, new SendRequestMsgDialog.Listener() {
                            @Override
                            public void onConfirm(String msg) {
                                handleAddBuddy(activity, msg, record.uid, record.avatarUrl, dismissCallback);
                            }
                        });
                    }
                    if (dismissCallback != null) {

                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new DelayedRunnable(dismissCallback), 500);
                    }
                    notifyRefresh(refreshCallback);
                    dialog.dismiss();
                }
            });
        }


        // Unlike the other two dialogs, the free-call action here depends only on the network, not
        // on whether the number is supported.
        if (hasNetwork) {
            dialog.setFreeCallListener(new ContactDetailDialog.ActionListener() {
                @Override
                public void onAction() {
                    ContactManager.getInstance().markDialed(record.phone);
                    if (!NetworkUtils.isNetworkAvailable(activity)) {
                        dismissDialogs();
                        ConfirmDialog d = new ConfirmDialog(activity);
                        d.setMessage(R.string.talriria_no_network_when_free_phone_call);
                        d.setNegativeButton(AppContext.getContext().getString(R.string.talriria_cancel),
                                new CancelClickListener(d));

                        d.setPositiveButton(AppContext.getContext().getString(R.string.talriria_dial_call),
                                new DialClickListener(activity, record.phone, d));

                        if (activity != null && !activity.isFinishing()) {
                            d.show();
                        } else {
                            Logger.w(TAG, "CallLogDialogHelper#cannot show stranger dialog, activity is isFinishing");
                            d = null;
                        }
                        networkDialog = d;

                    } else {
                        ResultCallback callback = new ResultCallback(dismissCallback);
                        P2pCallHelper.startP2pCall(activity, record.uid, record.phone);
                        notifyRefresh(refreshCallback);
                    }
                }
            });
            dialog.setMessage("");
        } else {
            dialog.setFreeCallListener(null);
            dialog.setMessage(AppContext.getContext().getString(R.string.talriria_dial_without_network_tip));
        }
        if (activity != null && !activity.isFinishing()) {
            dialog.show();
        } else {
            Logger.w(TAG, "showHuanjuUserDialog#cannot show stranger dialog, activity is isFinishing");
            return null;
        }
        return dialog;
    }

    /**
     * 弹出联系人不存在的拨打/短信对话框
     *
     * @param activity        上下文
     * @param phone           电话号码
     * @param dismissCallback 操作完成后的回调
     * @param refreshCallback 刷新回调
     */
    public static Dialog showStrangerDialog(final Activity activity, final String phone,
                                            final DismissCallback dismissCallback, final RefreshCallback refreshCallback) {
        // An empty phone returns null, because the number is this dialog's only identity and also
        // its title.
        if (TextUtils.isEmpty(phone)) {
            Logger.w(TAG, "showStrangerDialog#cannot show stranger dialog, phone is empty");
            return null;
        }
        if (activity == null) {
            Logger.w(TAG, "showStrangerDialog#cannot show stranger dialog, activity is empty");
            return null;
        }

        final ContactDetailDialog dialog = new ContactDetailDialog(activity);
        dialog.addButton(R.string.talriria_dial_call, new ContactDetailDialog.ClickListener() {
            @Override
            public void onConfirm() {

                String num = PhoneNumUtil.formatPhone(activity, phone);

                P2pCallHelper.dialNumber(activity, num, false);
                if (dismissCallback != null) {

                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new DelayedRunnable(dismissCallback), 500);
                }
            }

        });
        boolean supported = PhoneNumUtil.isPhoneSupported(activity.getApplicationContext(), phone);
        boolean hasNetwork = NetworkUtils.isNetworkAvailable(activity);

        dialog.setName(phone);


        // Mobile numbers get SMS; other numbers get Add contact only if supported, so an
        // unsupported non-mobile number has only the dial button.
        if (PhoneNumUtil.getPhoneNumberType(activity, phone) == PhoneNumUtil.YYPhoneNumberType.MOBILE) {
            dialog.addButton(R.string.talriria_send_sms, new ContactDetailDialog.ClickListener() {
                @Override
                public void onConfirm() {
                    String num = PhoneNumUtil.formatPhone(activity, phone);
                    P2pCallHelper.sendInviteSms(activity, num, "");
                    if (dismissCallback != null) {
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new DelayedRunnable(dismissCallback), 500);
                    }
                    notifyRefresh(refreshCallback);
                    dialog.dismiss();
                }
            });
        } else if (supported) {
            dialog.addButton(R.string.talriria_menu_add_contact2, new ContactDetailDialog.ClickListener() {
                @Override
                public void onConfirm() {
                    // Earlier helper dialogs are closed first, then the chooser is stored in
                    // currentDialog so the next dismissDialogs can close it; name, position and
                    // header are passed empty and sex as null.
                    dismissDialogs();
                    currentDialog = showCreateContactTypeDialog(activity, phone, "", "", "", null, dismissCallback, refreshCallback);
                    dialog.dismiss();
                }
            });

        }
        if (supported) {
            if (hasNetwork) {
                dialog.setFreeCallListener(new ContactDetailDialog.ActionListener() {
                    @Override
                    public void onAction() {
                        ContactManager.getInstance().markDialed(phone);
                        if (!NetworkUtils.isNetworkAvailable(activity)) {
                            dismissDialogs();
                            ConfirmDialog d = new ConfirmDialog(activity);
                            d.setMessage(R.string.talriria_no_network_when_free_phone_call);
                            d.setNegativeButton(AppContext.getContext().getString(R.string.talriria_cancel),
                                    new CancelClickListener(d));

                            d.setPositiveButton(AppContext.getContext().getString(R.string.talriria_dial_call),
                                    new DialClickListener(activity, phone, d));
                            if (activity != null && !activity.isFinishing()) {
                                d.show();
                            } else {
                                Logger.w(TAG, "CallLogDialogHelper#cannot show stranger dialog, activity is isFinishing");
                                d = null;
                            }
                            networkDialog = d;
                        } else {
                            ResultCallback callback = new ResultCallback(dismissCallback);
                            P2pCallHelper.startP2pCall(activity, 0, phone);
                            notifyRefresh(refreshCallback);
                        }
                    }
                });
                dialog.setMessage("");
            } else {
                dialog.setFreeCallListener(null);
                dialog.setMessage(AppContext.getContext().getString(R.string.talriria_dial_without_network_tip));
            }
        } else {
            dialog.setFreeCallListener(null);
            dialog.setMessage(AppContext.getContext().getString(R.string.talriria_dial_contact_with_no_support_phone_tip));
        }

        if (activity != null && !activity.isFinishing()) {
            dialog.show();
        } else {
            Logger.w(TAG, "showStrangerDialog#cannot show stranger dialog, activity is isFinishing");
            return null;
        }
        return dialog;
    }

    /**
     * A null callback returns at once; otherwise a task is posted to the main looper and runs
     * after the current click handler returns.
     */
    static void notifyRefresh(final RefreshCallback refreshCallback) {
        if (refreshCallback == null) {
            return;
        }

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Shows a progress dialog with the request message and sends the add-buddy request through
     * UserOutlet. The progress closes on success, on failure or when the service is unbound.
     * Inside the listener, UI work goes through runOnUiThread, which runs it on the activity's UI
     * thread whichever thread calls back.
     */
    public static void handleAddBuddy(final Activity a, final String msg, final int uid, final String url, final DismissCallback dismissCallback) {
        if (a == null || a.isFinishing()) {
            Logger.w(TAG, "handleAddBuddy#cannot show stranger dialog, activity is isFinishing");
            return;
        }
        final ProgressDialog progressDialog = new ProgressDialog(a);
        // The user cannot dismiss the progress dialog; if the activity is finishing when the
        // result arrives, it is not dismissed here either.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(msg);
        progressDialog.show();

        try {
            UserOutlet.requestAddBuddy(uid, url,
                    YYServiceHelper.getUserName(),
                    msg, (byte) 0, new ResultListener() {

                @Override
                public void onSuccess() {
                    if (!a.isFinishing()) {

                        if (dismissCallback != null) {
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(new DelayedRunnable(dismissCallback), 500);
                        }
                        a.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                                ToastUtil.show(R.string.talriria_request_already_send, Toast.LENGTH_SHORT);
                            }
                        });
                    }
                    new Property().putString("uid", String.valueOf(uid & 0xFFFFFFFFL));
                }

                @Override
                public void onFailure(int resCode) {
                    if (!a.isFinishing()) {
                        a.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                                ToastUtil.show(R.string.talriria_sending_request_failed, Toast.LENGTH_SHORT);
                            }
                        });
                    }
                }

                @Override
                public IBinder asBinder() {
                    return null;
                }
            });
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            progressDialog.dismiss();
            ToastUtil.show(R.string.talriria_sending_request_failed, Toast.LENGTH_SHORT);
        }
    }


    /**
     * Item 0 opens PhoneBookContactSettingActivity with every given field, and item 1 opens
     * AddContactSelectActivity with only the number; cancel does nothing. activity must be
     * non-null, since isFinishing is called on it.
     */
    public static Dialog showCreateContactTypeDialog(final Activity activity, final String newNum, final String newName,
                                                     final String newPosition, final String newHeader, final String newSex,
                                                     final DismissCallback dismissCallback, final RefreshCallback refreshCallback) {
        ActionDialog dialog = new ActionDialog(activity);
        dialog.listener = new ActionDialog.ListDialogListener() {
            @Override
            public void onItemClick(int which) {
                if (which == 0) {
                    Intent intent = new Intent(activity, PhoneBookContactSettingActivity.class);
                    intent.putExtra("new_contact_name", newName);
                    intent.putExtra("new_contact_campany", newPosition);
                    intent.putExtra("new_phone_num", newNum);
                    intent.putExtra("new_contact_header", newHeader);
                    intent.putExtra("new_contact_gender", newSex);
                    activity.startActivity(intent);
                    if (dismissCallback != null) {
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new DelayedRunnable(dismissCallback), 500);
                    }
                    notifyRefresh(refreshCallback);
                } else if (which == 1) {
                    Intent intent = new Intent(activity, AddContactSelectActivity.class);
                    intent.putExtra("new_phone_num", newNum);
                    activity.startActivity(intent);
                    if (dismissCallback != null) {
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new DelayedRunnable(dismissCallback), 500);
                    }
                    notifyRefresh(refreshCallback);
                }
            }

            @Override
            public void onCancel() {
            }
        };

        dialog.setTitle(AppContext.getContext().getString(R.string.talriria_contact_add_phone_title));

        // The items are added in this order so their indexes match which == 0 and which == 1 in
        // the listener above.
        dialog.addItem(R.string.talriria_contact_new_phone);
        dialog.addItem(R.string.talriria_contact_add_phone);

        if (!activity.isFinishing()) {
            dialog.show();
        } else {
            Logger.w(TAG, "showCreatContactTypeDialog#cannot show stranger dialog, activity is isFinishing");
            return null;
        }

        return dialog;
    }

}
