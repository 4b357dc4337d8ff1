/*
 * Static helpers that build Intents to open contact, chat timeline and family screens from a given
 * Context. openContact asks getContactRelation for a code and sends special uids straight to the
 * timeline instead of the contact page. The contact intents also record the simple class name of
 * the activity currently in front as EXTRA_PRE_PAGE, when there is one.
 */
package sg.bigo.talriria.iheima.contact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import sg.bigo.common.AppContext;
import sg.bigo.talriria.iheima.chat.TimelineActivity;
import sg.bigo.xhalo.iheima.contact.view.ContactActivity;
import sg.bigo.talriria.iheima.family.FamilyDetailInfoActivity;
import sg.bigo.talriria.iheima.family.FamilyInfoSettingActivity;
import sg.bigo.xhalo.iheima.util.AvatarUtil;
import sg.bigo.xhalolib.iheima.contacts.phonebook.ContactManager;
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.sdk.protocol.groupchat.SimpleGroupInfo;
import sg.bigo.xhalolib.sdk.protocol.groupchat.family.FamilyRankingInfo;

public final class ContactNavigator {

    public static void openContact(Context context, int uid) {
        // A null context makes this do nothing.
        if (context == null) {
            return;
        }

        // Code 4 marks a special uid, which opens a chat timeline instead of the contact page.
        if (getContactRelation(uid) == 4) {
            openTimeline(context, uid);
            return;
        }
        
        Intent intent = new Intent();
        intent.setClass(context, ContactActivity.class);
        intent.putExtra("uid", uid);
        
        // When no current activity is known, the previous-page extra is left out.
        if(AppContext.getCurrentActivity()!=null){
            String prePage = AppContext.getCurrentActivity().getClass().getSimpleName();
            intent.putExtra("EXTRA_PRE_PAGE", prePage);
        }
       
        context.startActivity(intent);
    }

    /**
     * 获取联系人关系
     */
    public static int getContactRelation(int uid) {
        // The checks run in this order, so a uid equal to ConfigServiceWrapper.getStatus() returns
        // 0 even if it is special or zero. Otherwise special uids give 4, uid 0 gives -1 and every
        // other uid gives 2.
        if (ConfigServiceWrapper.getStatus() == uid) {
            return 0;
        } else if (AvatarUtil.isSpecialUid(uid)) {
            return 4;
        } else if (uid == 0) {
            return -1;
        }

        return 2;
    }

    public static void openContactByPhone(Context context, long contactId, String phone, String lookupKey) {
        // Opens the contact page from phone-book data instead of a uid. Context is used without a
        // null check, so callers must pass a non-null one.
        int uid = ContactManager.getInstance().getUidByPhone(phone);
        int relation = getContactRelation(uid);
        Intent intent = new Intent(context, ContactActivity.class);
        intent.putExtra("format_phone", phone);
        intent.putExtra("contact_id", contactId);
        intent.putExtra("lookup_key", lookupKey);
        
        if(AppContext.getCurrentActivity()!=null){
            String prePage = AppContext.getCurrentActivity().getClass().getSimpleName();
            intent.putExtra("EXTRA_PRE_PAGE", prePage);
        }
       
        context.startActivity(intent);
    }

    public static void openTimeline(Context contex, int uid) {
        // A null context or uid 0 opens nothing.
        if (contex == null || uid == 0) {
            return;
        }
        Intent intent = new Intent(contex, TimelineActivity.class);
        // Masks the int into an unsigned long, so uid -1 becomes chat id 4294967295 instead of a
        // negative value.
        intent.putExtra("extra_chat_id", uid & 0xFFFFFFFFL);
        contex.startActivity(intent);
    }

    public static void openFamilySettings(Context context, int requestCode,
            long gid, int role, SimpleGroupInfo simpleGroupInfo) {
        // Throws IllegalArgumentException before any Intent is built when the group info is
        // missing.
        if (simpleGroupInfo == null) {
            throw new IllegalArgumentException("simpleGroupInfo can not be null");
        }
        Intent intent = new Intent(context, FamilyInfoSettingActivity.class);
        intent.putExtra("group_gid", gid);
        intent.putExtra("role", role); 
        intent.putExtra("SimpleGroupInfo", simpleGroupInfo); 
        // A result comes back through onActivityResult only when this starts from an Activity with
        // a non-zero request code. Otherwise the screen opens and no result is delivered.
        if (context instanceof Activity && requestCode != 0) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        } 
    }
    
    public static void openFamilyDetailBasic(Context context, long gid, SimpleGroupInfo simpleGroupInfo, String prePageStr) {
        // Opens the detail page with no ranking info.
        openFamilyDetail(context, gid, null, simpleGroupInfo, prePageStr);
    }

    public static void openFamilyDetail(Context context, long gid, FamilyRankingInfo info, SimpleGroupInfo simpleGroupInfo, String prePageStr) {
        // A null context is ignored silently.
        if (context != null) {
            Intent intent = new Intent(context, FamilyDetailInfoActivity.class);
            intent.putExtra("gid", gid);
            intent.putExtra("rankinfo", info);
            intent.putExtra("EXTRA_PRE_PAGE", prePageStr);
            intent.putExtra("simple_group_info", simpleGroupInfo);
            context.startActivity(intent);
        }

    }
}
