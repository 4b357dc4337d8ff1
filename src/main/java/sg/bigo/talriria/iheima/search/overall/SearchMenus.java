/*
 * Builds the long-press action dialogs for contact and call search rows and carries out their
 * entries: opening the call log screen, adding the number as a contact, and copying "name:number"
 * to the clipboard. Each show method titles its dialog with the record's display name plus a
 * nickname suffix, falling back to the sender number. It then adds entries in a fixed order and
 * attaches a listener whose item indices must match that order. The isCall flag drops the
 * add-contact entry and picks the listener built for the shorter index list. The remaining helpers
 * turn a search row or a bare number into a CallLogEntry.
 */
package sg.bigo.talriria.iheima.search.overall;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;

import sg.bigo.common.ToastUtil;
import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.calllog.CallLogActivity;
import sg.bigo.xhalo.iheima.calllog.CallLogDialogHelper;
import sg.bigo.talriria.iheima.util.AvatarLoader;
import sg.bigo.talriria.iheima.util.ClipboardUtil;
import sg.bigo.talriria.iheima.widget.dialog.ActionDialog;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.content.ContactInfoUtils;
import sg.bigo.xhalolib.iheima.datatypes.CallLogEntry;
import sg.bigo.xhalolib.iheima.datatypes.MessageRecord;
import sg.bigo.xhalolib.iheima.util.PhoneNumUtil;
import sg.bigo.xhalolib.iheima.util.TalririaLog;

public final class SearchMenus {
    /**
     * Returns null without showing anything when the item or its record is missing; otherwise it
     * returns the dialog already shown.
     */
    public static Dialog showCallLogMenu(final Activity activity, final ContactSearchItem item) {
        if (item == null) {
            return null;
        }
        final MessageRecord record = item.contact;
        if (record == null) {
            return null;
        }
        final String title = AvatarLoader.getDisplayName(activity, item.contact) + AvatarLoader.getNicknameSuffix(item.contact);
        ActionDialog contactMenu = new ActionDialog(activity);
        contactMenu.listener = new ActionDialog.ListDialogListener() {
            @Override
            public final void onCancel() {
            }

            @Override
            public final void onItemClick(int which) {
                // Only one entry is added, so index 0 is the only one acted on.
                if (which == 0) {
                    startCallLogActivity(activity, item);
                }
            }
        };
        // An empty title, which includes both name parts being empty, shows the raw sender number
        // instead.
        if (TextUtils.isEmpty(title)) {
            contactMenu.setTitle(record.sender);
        } else {
            contactMenu.setTitle(title);
        }
        contactMenu.addItem(R.string.talriria_menu_call_history);
        contactMenu.show();
        return contactMenu;
    }

    public static Dialog showContactMenu(Activity activity, ContactSearchItem item, boolean isCall) {
        if (item == null) {
            return null;
        }
        MessageRecord record = item.contact;
        if (record == null) {
            return null;
        }
        String title = AvatarLoader.getDisplayName(activity, item.contact) + AvatarLoader.getNicknameSuffix(item.contact);
        ActionDialog contactMenu = new ActionDialog(activity);
        // The listener is picked by the same isCall flag that decides below whether "add contact"
        // is added, so the indices line up with the entries.
        if (isCall) {
            contactMenu.listener = createCallLogListener(activity, item);
        } else {
            contactMenu.listener = createContactListener(activity, item);
        }
        if (TextUtils.isEmpty(title)) {
            contactMenu.setTitle(record.sender);
        } else {
            contactMenu.setTitle(title);
        }
        contactMenu.addItem(R.string.talriria_menu_call_history);
        // With isCall the entries are 0 call history and 1 copy number; without it they are 0 call
        // history, 1 add contact and 2 copy number.
        if (!isCall) {
            contactMenu.addItem(R.string.talriria_menu_add_contact);
        }
        contactMenu.addItem(R.string.talriria_menu_copy_phone_number);
        contactMenu.show();
        return contactMenu;
    }

    public static Dialog showRecordMenu(Activity activity, ContactSearchItem item, boolean isCall) {
        if (item == null) {
            return null;
        }
        MessageRecord record = item.contact;
        if (record == null) {
            return null;
        }
        String title = AvatarLoader.getDisplayName(activity, item.contact) + AvatarLoader.getNicknameSuffix(item.contact);
        ActionDialog recordMenu = new ActionDialog(activity);
        // Same index layout as showContactMenu, but these listeners do not consult
        // ContactInfoUtils, so showPhone does not gate adding or copying.
        if (isCall) {
            recordMenu.listener = createRecordCallListener(activity, item);
        } else {
            recordMenu.listener = createRecordListener(activity, item);
        }
        if (TextUtils.isEmpty(title)) {
            recordMenu.setTitle(record.sender);
        } else {
            recordMenu.setTitle(title);
        }
        recordMenu.addItem(R.string.talriria_menu_call_history);
        if (!isCall) {
            recordMenu.addItem(R.string.talriria_menu_add_contact);
        }
        recordMenu.addItem(R.string.talriria_menu_copy_phone_number);
        recordMenu.show();
        return recordMenu;
    }

    /**
     * Returns null for a missing item or record; the show methods check both first, so the result
     * they receive is not null.
     */
    private static ActionDialog.ListDialogListener createCallLogListener(final Activity activity, final ContactSearchItem item) {
        if (item == null) {
            return null;
        }
        final MessageRecord record = item.contact;
        if (record == null) {
            return null;
        }
        final String title = AvatarLoader.getDisplayName(activity, item.contact) + AvatarLoader.getNicknameSuffix(item.contact);
        return new ActionDialog.ListDialogListener() {
            String phone;

            @Override
            public final void onItemClick(int which) {
                switch (which) {
                    case 0:
                        startCallLogActivity(activity, item);
                        return;
                    case 1:
                        // Copies "title:number" using the formatted sender number. The prefix is
                        // dropped when the title is empty or equals the number: title "Ann" with
                        // number "555" gives "Ann:555", while title "555" gives "555".
                        this.phone = PhoneNumUtil.formatNumber(activity, record.sender);
                        StringBuilder sb = new StringBuilder();
                        if (!TextUtils.isEmpty(title) && !title.equals(this.phone)) {
                            sb.append(title).append(":");
                        }
                        sb.append(this.phone);
                        ClipboardUtil.copyText(activity, sb.toString());
                        return;
                    default:
                        return;
                }
            }

            @Override
            public final void onCancel() {
            }
        };
    }

    private static ActionDialog.ListDialogListener createContactListener(final Activity activity, final ContactSearchItem item) {
        if (item == null) {
            return null;
        }
        final MessageRecord record = item.contact;
        if (record == null) {
            return null;
        }
        final String title = AvatarLoader.getDisplayName(activity, item.contact) + AvatarLoader.getNicknameSuffix(item.contact);
        return new ActionDialog.ListDialogListener() {
            String phone;

            @Override
            public final void onItemClick(int which) {
                switch (which) {
                    case 0:
                        startCallLogActivity(activity, item);
                        return;
                    case 1:
                        this.phone = record.sender;
                        // record.status holds the row's uid (see ContactSearchItem), and that uid
                        // is used here to look up the contact's profile.
                        ContactInfoStruct contactInfo = ContactInfoUtils.getContactInfo(activity, record.status);
                        // With no profile the sender number is used as it is. With a profile, a
                        // number the profile hides stops here with a toast, and an empty sender
                        // number falls back to the profile's phone.
                        if (contactInfo != null) {
                            if (!contactInfo.showPhone) {
                                ToastUtil.show(R.string.talriria_phone_number_hide_add_toast, 0);
                                return;
                            } else if (TextUtils.isEmpty(this.phone)) {
                                this.phone = contactInfo.phone;
                            }
                        }
                        this.phone = PhoneNumUtil.formatNumber(activity, this.phone);
                        // Opens the add-contact dialog with the formatted number, the title as the
                        // name, and the record's path and md5 fields.
                        CallLogDialogHelper.showCreateContactTypeDialog(activity, this.phone, title, "", record.path, record.md5, null, null);
                        return;
                    case 2:
                        this.phone = record.sender;
                        // Same lookup and the same rules as the add case, with a separate toast
                        // for copying.
                        ContactInfoStruct contactInfo2 = ContactInfoUtils.getContactInfo(activity, record.status);
                        if (contactInfo2 != null) {
                            if (!contactInfo2.showPhone) {
                                ToastUtil.show(R.string.talriria_phone_number_hide_copy_toast, 0);
                                return;
                            } else if (TextUtils.isEmpty(this.phone)) {
                                this.phone = contactInfo2.phone;
                            }
                        }
                        this.phone = PhoneNumUtil.formatNumber(activity, this.phone);
                        StringBuilder sb = new StringBuilder();
                        if (!TextUtils.isEmpty(title) && !title.equals(this.phone)) {
                            sb.append(title).append(":");
                        }
                        sb.append(this.phone);
                        ClipboardUtil.copyText(activity, sb.toString());
                        return;
                    default:
                        return;
                }
            }

            @Override
            public final void onCancel() {
            }
        };
    }

    private static ActionDialog.ListDialogListener createRecordCallListener(final Activity activity, final ContactSearchItem item) {
        if (item == null) {
            return null;
        }
        final MessageRecord record = item.contact;
        if (record == null) {
            return null;
        }
        final String title = AvatarLoader.getDisplayName(activity, item.contact) + AvatarLoader.getNicknameSuffix(item.contact);
        return new ActionDialog.ListDialogListener() {
            String phone;

            @Override
            public final void onItemClick(int which) {
                switch (which) {
                    case 0:
                        startCallLogActivity(activity, item);
                        return;
                    case 1:
                        // No profile lookup here: the sender number is formatted and copied as it
                        // is.
                        this.phone = PhoneNumUtil.formatNumber(activity, record.sender);
                        StringBuilder sb = new StringBuilder();
                        if (!TextUtils.isEmpty(title) && !title.equals(this.phone)) {
                            sb.append(title).append(":");
                        }
                        sb.append(this.phone);
                        ClipboardUtil.copyText(activity, sb.toString());
                        return;
                    default:
                        return;
                }
            }

            @Override
            public final void onCancel() {
            }
        };
    }

    private static ActionDialog.ListDialogListener createRecordListener(final Activity activity, final ContactSearchItem item) {
        if (item == null) {
            return null;
        }
        final MessageRecord record = item.contact;
        if (record == null) {
            return null;
        }
        final String title = AvatarLoader.getDisplayName(activity, item.contact) + AvatarLoader.getNicknameSuffix(item.contact);
        return new ActionDialog.ListDialogListener() {
            String phone;

            @Override
            public final void onItemClick(int which) {
                switch (which) {
                    case 0:
                        startCallLogActivity(activity, item);
                        return;
                    case 1:
                        PhoneNumUtil.formatNumber(activity, record.sender);
                        this.phone = record.sender;
                        this.phone = PhoneNumUtil.formatNumber(activity, this.phone);
                        // Unlike createContactListener, this passes an empty name and consults no
                        // profile for a hidden or empty number.
                        CallLogDialogHelper.showCreateContactTypeDialog(activity, this.phone, "", "", record.path, record.md5, null, null);
                        return;
                    case 2:
                        this.phone = record.sender;
                        this.phone = PhoneNumUtil.formatNumber(activity, this.phone);
                        StringBuilder sb = new StringBuilder();
                        if (!TextUtils.isEmpty(title) && !title.equals(this.phone)) {
                            sb.append(title).append(":");
                        }
                        sb.append(this.phone);
                        ClipboardUtil.copyText(activity, sb.toString());
                        return;
                    default:
                        return;
                }
            }

            @Override
            public final void onCancel() {
            }
        };
    }

    /**
     * Returns the number part of splitPhoneNumber's pair when it is non-empty; a parse failure, a
     * null pair or an empty number part returns phone unchanged.
     */
    public static String formatPhoneNumber(Context c, String phone) {
        Pair<String, String> nameNumberPair = null;
        try {
            nameNumberPair = PhoneNumUtil.splitPhoneNumber(c, phone);
        } catch (NumberFormatException e) {
            // The parse failure is only logged; nameNumberPair stays null and the fallback
            // applies.
            TalririaLog.warn("talriria-contact", "profile setting.onPullDone parse phone fail:" + phone);
        }
        return (nameNumberPair == null || TextUtils.isEmpty(nameNumberPair.second)) ? phone : nameNumberPair.second;
    }

    /**
     * Expects item and item.contact to be non-null; each caller in this class has already checked
     * both.
     */
    private static void startCallLogActivity(Activity activity, ContactSearchItem item) {
        MessageRecord record = item.contact;
        Intent intent = new Intent(activity, CallLogActivity.class);
        // The screen receives the chat id, the sender number and status (the uid) from the record.
        intent.putExtra("extra_chat_id", record.chatId);
        intent.putExtra("extra_phone", record.sender);
        intent.putExtra("extra_uid", record.status);
        activity.startActivity(intent);
    }

    /**
     * The call log entry the call dialogs show for a search row: its call record gives the chat,
     * number (sender) and user (status); the row gives the names and the time.
     */
    public static CallLogEntry toCallLogEntry(ContactSearchItem item) {
        CallLogEntry entry = new CallLogEntry();
        entry.uid = item.uid;
        entry.phone = item.phone;
        entry.remark = item.remark;
        entry.name = item.nickname;
        entry.contactName = item.displayName;
        // date comes from createTime, which is column 2 of the row.
        entry.date = item.createTime;
        entry.duration = item.duration;
        // With the record built by ContactSearchItem, phone ends up as the row's column 10 rather
        // than column 8, and uid keeps the same value because status holds uid.
        if (item.contact != null) {
            entry.chatId = item.contact.chatId;
            entry.phone = item.contact.sender;
            entry.uid = item.contact.status;
        }
        return entry;
    }

    /** A call log entry for a bare number (a row with neither user nor address book contact). */
    public static CallLogEntry createContact(Context c, String number) {
        CallLogEntry entry = new CallLogEntry();
        // Only phone is set, formatted by formatPhoneNumber; every other field keeps its default.
        entry.phone = formatPhoneNumber(c, number);
        return entry;
    }
}
