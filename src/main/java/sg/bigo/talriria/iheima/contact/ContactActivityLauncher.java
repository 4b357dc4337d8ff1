/*
 * Builds and starts Intents for the contact, timeline, group-admin and family screens. Contact
 * entry points first classify the target, by uid through resolveUidKind or by phone through
 * resolvePhoneKind, then switch on that numeric kind code. The open* helpers put the uid,
 * phonebook fields and a come-from marker into extras. The receiving screen reads the marker back
 * through isComeFromSource, isComeFromInvite, isComeFromPhonebook and getComeFromType, so the keys
 * and numbers written here and read there must stay in step. The group and family launchers call
 * startActivityForResult only when given an Activity and a non-zero request code.
 */
package sg.bigo.talriria.iheima.contact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import sg.bigo.talriria.iheima.chat.TimelineActivity;
import sg.bigo.talriria.iheima.chat.settings.GroupManageAdminActivity;
import sg.bigo.xhalo.iheima.contact.view.ContactActivity;
import sg.bigo.talriria.iheima.family.FamilyDetailInfoActivity;
import sg.bigo.talriria.iheima.family.FamilyInfoSettingActivity;
import sg.bigo.xhalolib.iheima.util.UidUtil;
import sg.bigo.xhalolib.iheima.content.ChatIdUtil;
import sg.bigo.xhalolib.iheima.content.ContactInfoLoader;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.contacts.phonebook.ContactManager;
import sg.bigo.xhalolib.iheima.datatypes.YYCardMessage;
import sg.bigo.xhalolib.iheima.outlets.YYServiceHelper;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.PhoneNumUtil;
import sg.bigo.xhalolib.iheima.util.StringUtils;
import sg.bigo.xhalolib.sdk.protocol.groupchat.SimpleGroupInfo;
import sg.bigo.xhalolib.sdk.protocol.groupchat.family.FamilyRankingInfo;

public final class ContactActivityLauncher {
    /**
     * The open* helpers write the uid under the literal "extra_uid", which equals this key, while
     * openContactOrTimeline and showMyInfo write it under "uid".
     */
    public static final String EXTRA_UID = "extra_uid";
    public static final String EXTRA_MIUI_UID = "extra_miui_uid";
    public static final String EXTRA_SIMPLE_PHONEBOOK_CONTACT = "simple_phonebook_contact";
    public static final String EXTRA_CONTACT_INFO = "contact_info";
    public static final String EXTRA_CONTACT_ID = "contact_id";
    public static final String EXTRA_LOOKUP_KEY = "lookup_key";
    public static final String EXTRA_SHOW_TIP = "show_tip";
    public static final String EXTRA_FORMAT_PHONE = "format_phone";
    public static final String EXTRA_FORCE_SHOW_PHONE = "force_show_phone";
    public static final String EXTRA_SHOW_VIP_FLAG = "show_vip_flag";
    /**
     * Kind codes returned by resolveUidKind, resolvePhoneKind and getPhoneContactType. The switch
     * statements below match on the raw numbers, so these values must not change.
     */
    public static final int TYPE_INVALID = -1;
    public static final int TYPE_SELF = 0;
    public static final int TYPE_FRIEND = 1;
    public static final int TYPE_STRANGER = 2;
    public static final int TYPE_PHONEBOOK = 3;
    public static final int TYPE_OFFICIAL = 4;
    /**
     * Values a caller may pass as comeFromType. They are stored unchanged under
     * EXTRA_COME_FROM_TYPE, and getComeFromType yields 0 (COME_FROM_TYPE_NONE) when the extra is
     * absent.
     */
    public static final int COME_FROM_TYPE_NONE = 0;
    public static final int COME_FROM_TYPE_100 = 100;
    public static final int COME_FROM_TYPE_101 = 101;
    public static final int COME_FROM_TYPE_102 = 102;
    public static final int COME_FROM_TYPE_103 = 103;
    public static final int COME_FROM_TYPE_200 = 200;
    public static final int COME_FROM_TYPE_201 = 201;
    public static final int COME_FROM_TYPE_202 = 202;
    public static final int COME_FROM_TYPE_203 = 203;
    public static final int COME_FROM_TYPE_204 = 204;
    /**
     * Come-from markers: openContactFromSource writes 1, openContactAsInvite 2 and
     * openContactFromPhonebook 3. The isComeFrom* checks compare against these raw numbers, and 0
     * means the extra is absent or the intent is null.
     */
    private static final String EXTRA_COME_FROM = "come_from_extra";
    private static final int COME_FROM_NONE = 0;
    private static final int COME_FROM_SOURCE = 1;
    private static final int COME_FROM_INVITE = 2;
    private static final int COME_FROM_PHONEBOOK = 3;
    private static final String EXTRA_COME_FROM_TYPE = "come_from_type_extra";

    public static boolean isComeFromSource(Intent intent) {
        return 1 == getComeFrom(intent);
    }

    public static boolean isComeFromInvite(Intent intent) {
        return 2 == getComeFrom(intent);
    }

    public static boolean isComeFromPhonebook(Intent intent) {
        return 3 == getComeFrom(intent);
    }

    /**
     * A null intent or a missing extra gives 0, so callers never need to null-check the intent
     * first.
     */
    public static int getComeFromType(Intent intent) {
        return intent != null ? intent.getIntExtra(EXTRA_COME_FROM_TYPE, 0) : 0;
    }

    private static int getComeFrom(Intent intent) {
        if (intent != null) {
            return intent.getIntExtra(EXTRA_COME_FROM, 0);
        }
        return 0;
    }

    private ContactActivityLauncher() {
    }

    /**
     * Only the uid of the struct is used, and a null struct opens nothing.
     */
    public static void showContactInfo(Context context, ContactInfoStruct cinfo) {
        if (cinfo != null) {
            openContactOrTimeline(context, cinfo.uid);
        }
    }

    /**
     * Dispatches on the card's uid. Kind 0 goes to openSelfProfile, kinds 1 and 2 open the contact
     * screen carrying the card's forceShowPhone flag, and 4 opens a timeline. Any other code, such
     * as -1 for uid 0, opens nothing.
     */
    public static void showCard(Context context, YYCardMessage msg) {
        if (context != null && msg != null) {
            int uid = msg.cardUid;
            switch (resolveUidKind(context, uid)) {
                case 0:
                    openSelfProfile(context);
                    return;
                case 1:
                    openContactShowPhone(context, uid, msg.forceShowPhone);
                    return;
                case 2:
                    openContactShowPhone(context, uid, msg.forceShowPhone);
                    return;
                case 4:
                    openTimeline(context, uid);
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Self and official uids are handled inside the switch; only kinds 1 and 2 fall through to the
     * flag checks. showPhone wins over needAdd. For example, showPhone=false with needAdd=true
     * opens the screen with come-from marker 2.
     */
    public static void openUserContact(Context context, int uid, boolean showPhone, boolean needAdd, int comeFromType) {
        if (context != null) {
            switch (resolveUidKind(context, uid)) {
                case 0:
                    openSelfProfile(context);
                    return;
                case 1:
                    break;
                case 2:
                    break;
                case 4:
                    openTimeline(context, uid);
                    return;
                default:
                    return;
            }
            if (showPhone) {
                openContactFromSource(context, uid, comeFromType);
            } else if (needAdd) {
                openContactAsInvite(context, uid);
            } else {
                openContact(context, uid);
            }
        }
    }

    /**
     * Every kind except official (4) goes to ContactActivity, including self and uid 0. The uid
     * goes under "uid" here, not "extra_uid".
     */
    public static void openContactOrTimeline(Context context, int uid) {
        if (context != null) {
            switch (resolveUidKind(context, uid)) {
                case 4:
                    openTimeline(context, uid);
                    return;
                default:
                    Intent i = new Intent();
                    i.setClass(context, ContactActivity.class);
                    i.putExtra("uid", uid);
                    context.startActivity(i);
                    return;
            }
        }
    }

    /**
     * getMyUid throws before startActivity when the service is unbound, so in that case nothing is
     * launched and only a stack trace is printed.
     */
    public static void showMyInfo(Context context) {
        if (context != null) {
            Intent i = new Intent();
            i.setClass(context, ContactActivity.class);
            try {
                i.putExtra("uid", YYServiceHelper.getMyUid());
                i.putExtra("from_other", true);
                context.startActivity(i);
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * For friend and stranger kinds, the uid is looked up by the formatted phone. For the
     * phonebook kind, the contact id is looked up by the raw phone and no lookup key is passed.
     */
    public static void openContactByPhone(Context context, String phone) {
        if (context != null) {
            switch (resolvePhoneKind(context, phone)) {
                case 0:
                    openSelfProfile(context);
                    return;
                case 1:
                    openContact(context, ContactManager.getInstance().getUidByPhone(PhoneNumUtil.formatPhone(context, phone)));
                    return;
                case 2:
                    openContact(context, ContactManager.getInstance().getUidByPhone(PhoneNumUtil.formatPhone(context, phone)));
                    return;
                case 3:
                    openPhonebookContact(context, ContactManager.getInstance().getContactIdByPhone(phone), phone, null);
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * The order of checks matters: self first, then official, then uid 0. If the service is
     * unbound, myUid becomes 0, so an input uid of 0 returns 0 (self) rather than -1. It returns
     * one of 0, 4, -1 or 2.
     */
    public static int resolveUidKind(Context context, int uid) {
        int myUid;
        try {
            myUid = YYServiceHelper.getMyUid();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            myUid = 0;
        }
        if (myUid == uid) {
            return 0;
        }
        if (UidUtil.isOfficialUid(uid)) {
            return 4;
        }
        if (uid == 0) {
            return -1;
        }
        return 2;
    }

    /**
     * Resolves in order: empty phone gives -1, a match with own phone after formatting gives 0, a
     * friend gives 1, and any other non-zero uid gives 2. With no uid, the result is 3 if the
     * phonebook holds a contact id other than -1 for the raw phone, otherwise -1. The uid lookup
     * uses the formatted phone, while the contact-id lookup uses the raw one.
     */
    public static int resolvePhoneKind(Context context, String phone) {
        if (StringUtils.isEmpty(phone)) {
            return -1;
        }
        String formattedPhone = PhoneNumUtil.formatPhone(context, phone);
        if (TextUtils.equals(ContactManager.getInstance().getMyPhone(), formattedPhone)) {
            return 0;
        }
        int uid = ContactManager.getInstance().getUidByPhone(formattedPhone);
        resolveUidKind(context, uid);
        if (ContactManager.getInstance().isFriend(uid)) {
            return 1;
        }
        if (uid == 0) {
            return ContactManager.getInstance().getContactIdByPhone(phone) != -1 ? 3 : -1;
        }
        return 2;
    }

    /**
     * Classifies through ContactInfoLoader rather than ContactManager's phone index, and only ever
     * returns -1, 1 or 2.
     */
    public static int getPhoneContactType(Context context, String phone) {
        if (context == null || StringUtils.isEmpty(phone)) {
            return -1;
        }
        ContactInfoStruct cinfo = ContactInfoLoader.loadByPhone(context, phone);
        if (cinfo == null || cinfo.uid == 0) {
            return -1;
        }
        return ContactManager.getInstance().isFriend(cinfo.uid) ? 1 : 2;
    }

    /**
     * Carries marker 1 plus the caller's comeFromType, which the contact screen reads back through
     * isComeFromSource and getComeFromType.
     */
    public static void openContactFromSource(Context c, int uid, int comefromType) {
        resolveUidKind(c, uid);
        Intent i = new Intent(c, ContactActivity.class);
        i.putExtra("extra_uid", uid);
        i.putExtra(EXTRA_COME_FROM, 1);
        i.putExtra(EXTRA_COME_FROM_TYPE, comefromType);
        c.startActivity(i);
    }

    public static void openContactAsInvite(Context c, int uid) {
        resolveUidKind(c, uid);
        Intent i = new Intent(c, ContactActivity.class);
        i.putExtra("extra_uid", uid);
        i.putExtra(EXTRA_COME_FROM, 2);
        c.startActivity(i);
    }

    public static void openContact(Context c, int uid) {
        resolveUidKind(c, uid);
        Intent i = new Intent(c, ContactActivity.class);
        i.putExtra("extra_uid", uid);
        c.startActivity(i);
    }

    public static void openContactShowPhone(Context c, int uid, boolean forceShowPhone) {
        resolveUidKind(c, uid);
        Intent i = new Intent(c, ContactActivity.class);
        i.putExtra("extra_uid", uid);
        i.putExtra(EXTRA_FORCE_SHOW_PHONE, forceShowPhone);
        c.startActivity(i);
    }

    /**
     * Puts no uid extra at all. The screen is identified only by contact id, lookup key and the
     * phone under EXTRA_FORMAT_PHONE.
     */
    public static void openPhonebookContact(Context c, long contactId, String phone, String lookupKey) {
        resolveUidKind(c, ContactManager.getInstance().getUidByPhone(phone));
        Intent i = new Intent(c, ContactActivity.class);
        i.putExtra(EXTRA_FORMAT_PHONE, phone);
        i.putExtra("contact_id", contactId);
        i.putExtra("lookup_key", lookupKey);
        c.startActivity(i);
    }

    /**
     * Same extras as openContactFromPhonebook except for the come-from marker, so
     * isComeFromPhonebook is false for screens opened here.
     */
    public static void openContactWithPhonebook(Context c, int uid, long cId, String phone, String lKey) {
        resolveUidKind(c, uid);
        Intent i = new Intent(c, ContactActivity.class);
        i.putExtra("extra_uid", uid);
        i.putExtra(EXTRA_FORMAT_PHONE, phone);
        i.putExtra("contact_id", cId);
        i.putExtra("lookup_key", lKey);
        c.startActivity(i);
    }

    public static void openContactFromPhonebook(Context c, int uid, long cId, String phone, String lKey) {
        resolveUidKind(c, uid);
        Intent i = new Intent(c, ContactActivity.class);
        i.putExtra("extra_uid", uid);
        i.putExtra(EXTRA_FORMAT_PHONE, phone);
        i.putExtra("contact_id", cId);
        i.putExtra("lookup_key", lKey);
        i.putExtra(EXTRA_COME_FROM, 3);
        c.startActivity(i);
    }

    public static void openSelfProfile(Context c) {
    }

    /**
     * Uid 0 is skipped. The chat id is derived from the uid so the one-to-one timeline of that
     * user opens.
     */
    private static void openTimeline(Context context, int uid) {
        if (context != null && uid != 0) {
            long chatId = ChatIdUtil.chatIdFromUid(uid);
            Intent intent = new Intent(context, TimelineActivity.class);
            intent.putExtra("extra_chat_id", chatId);
            context.startActivity(intent);
        }
    }

    /**
     * A plain Context cannot receive results, and requestCode 0 means no result is wanted, so both
     * cases use startActivity.
     */
    public static void openGroupManageAdmin(Context context, long groupId, int requestCode) {
        Intent i = new Intent(context, GroupManageAdminActivity.class);
        i.putExtra("group_gid", groupId);
        if (!(context instanceof Activity) || requestCode == 0) {
            context.startActivity(i);
        } else {
            ((Activity) context).startActivityForResult(i, requestCode);
        }
    }

    /**
     * Throws IllegalArgumentException for a null group info before any Intent is built.
     */
    public static void openFamilyInfoSetting(Context context, int requestCode, long groupId, int groupRole, SimpleGroupInfo simpleGroupInfo) {
        if (simpleGroupInfo == null) {
            throw new IllegalArgumentException("simpleGroupInfo can not be null");
        }
        Intent i = new Intent(context, FamilyInfoSettingActivity.class);
        i.putExtra("group_gid", groupId);
        i.putExtra("role", groupRole);
        i.putExtra("SimpleGroupInfo", simpleGroupInfo);
        if (!(context instanceof Activity) || requestCode == 0) {
            context.startActivity(i);
        } else {
            ((Activity) context).startActivityForResult(i, requestCode);
        }
    }

    /**
     * Delegates with null group info, which in turn delegates to openFamilyDetailWithRank with
     * null ranking info.
     */
    public static void openFamilyDetail(Context c, long gid) {
        openFamilyDetailWithGroup(c, gid, null);
    }

    public static void openFamilyDetailWithGroup(Context c, long gid, SimpleGroupInfo simpleGroupInfo) {
        openFamilyDetailWithRank(c, gid, null, simpleGroupInfo);
    }

    /**
     * Null rankinfo or group info is still put into the extras, and a null context opens nothing.
     */
    public static void openFamilyDetailWithRank(Context c, long gid, FamilyRankingInfo rankinfo, SimpleGroupInfo simpleGroupInfo) {
        if (c != null) {
            Intent i = new Intent(c, FamilyDetailInfoActivity.class);
            i.putExtra("gid", gid);
            i.putExtra("rankinfo", rankinfo);
            i.putExtra("simple_group_info", simpleGroupInfo);
            c.startActivity(i);
        }
    }
}
