/*
 * Builds a RelationSnsContactStruct from the string map carried by an ExtraMapPack. Plain fields
 * are copied by key, with the phone formatted and the nickname defaulted to empty. Bind-status
 * bits decide which account fields are kept. JSON in "data2" then supplies gender, birth, picture
 * URL and a derived age, and JSON in "data3" supplies the phone-visibility flag. Company and post
 * are applied after the basic info and tag, and only if the contact already holds a
 * workExperience.
 */
package sg.bigo.xhalolib.sdk.module.relationship.data;

import android.text.TextUtils;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.iheima.util.PhoneNumUtil;
import sg.bigo.xhalolib.sdk.protocol.relationship.ExtraMapPack;

public class RelationContactParser {
    private static final String BIG_URL = "bigUrl";
    private static final String GENDER = "gender";
    private static final String BIRTH = "birth";

    private static final String SHOW_PHONE = "show_phone";
    
    private static final String RELATION = "relation";
    private static final String COMPANY = "company";
    private static final String POST = "post";

    /**
     * extraMapPack and its extras map must be non-null, or the first lookup throws.
     */
    public static RelationSnsContactStruct buildSnsContact(int uid, ExtraMapPack extraMapPack) {
        RelationSnsContactStruct contact = new RelationSnsContactStruct();
        contact.uid = uid;
        contact.resCode = extraMapPack.resCode;
        contact.phone = extraMapPack.extras.get("telphone");
        // Missing or empty phone becomes ""; when formatPhoneNum returns null, the raw phone is
        // kept.
        if(TextUtils.isEmpty(contact.phone)) {
            contact.phone = "";
        } else {
            String phoneNum = PhoneNumUtil.formatPhoneNum(contact.phone);
            if(phoneNum != null) {
                contact.phone = phoneNum;
            }
        }
        contact.nickName = extraMapPack.extras.get("nick_name");
        if(contact.nickName == null) {
            contact.nickName = "";
        }

        contact.data1 = extraMapPack.extras.get("data1");

        String bindStatus = extraMapPack.extras.get("bind_status");
        // A missing or empty bind status leaves userName and accountMail untouched. An unparsable
        // one logs and falls through with bs 0, so userName becomes null and accountMail "". For
        // example, bs 5 keeps both fields, while bs 2 gives userName null and keeps accountMail.
        if(!TextUtils.isEmpty(bindStatus)) {
            int bs = 0;
            try {
                bs = Integer.valueOf(bindStatus);
            } catch (NumberFormatException e) {
                LogUtil.warn("talriria-app", "invalid bind status " + bindStatus);
            }
            // bit 1 carries the user name, bits 2 and 4 the account mail
            if((bs & 1) != 0) {
                    contact.userName = extraMapPack.extras.get("user_name");
            } else {
                contact.userName = null;
            }
            if((bs & 4) != 0 || 
                    (bs & 2) != 0) {
                contact.accountMail = extraMapPack.extras.get("account_mail");
            } else {
                contact.accountMail = "";
            }
        }
        
        contact.personalStatus = extraMapPack.extras.get("personal_status");
        contact.eduVersion = extraMapPack.extras.get("edu_version");
        contact.careerVersion = extraMapPack.extras.get("career_version");
        contact.relation = extraMapPack.extras.get(RELATION);
        
        parseBasicInfoJson(contact, extraMapPack.extras.get("data2"));
        String tag = extraMapPack.extras.get("data6");
        contact.setTag(tag);
        
        // Without an existing workExperience, the company and post values are dropped.
        if(contact.workExperience != null) {
            contact.workExperience.company = extraMapPack.extras.get(COMPANY);
            contact.workExperience.post = extraMapPack.extras.get(POST);
        }

        parsePrivacyInfoJson(contact, extraMapPack.extras.get("data3"));
        LogUtil.info("talriria-app", " handleGetUserExtraInfoRes itemt:" + contact.toString());
        return contact;
    }


    /**
     * Empty JSON leaves the contact unchanged, and malformed JSON is only logged.
     */
    public static void parseBasicInfoJson(RelationSnsContactStruct contact, String jsonStr) {
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject json = new JSONObject(jsonStr);
                // optString returns "" for absent keys, so birth is never null here and the length
                // check cannot fail.
                contact.gender = json.optString(GENDER);
                contact.birth = json.optString(BIRTH);
                contact.bigUrl = json.optString(BIG_URL);
                // The first four characters are taken as a year, and age becomes the current year
                // minus that year. If they are not digits, the exception is printed and age keeps
                // its previous value.
                if(contact.birth.length() > 4) {
                	try {
                		int year = Integer.parseInt(contact.birth.substring(0, 4));
                		int cy = Calendar.getInstance().get(Calendar.YEAR);
                		contact.age = String.valueOf(cy-year);
                	} catch (Exception e) {
                		e.printStackTrace();
                	}
                }
            } catch (JSONException e) {
                LogUtil.error("talriria-app", "parseContactBasicInfoJson parse json failed:" + jsonStr, e);
            }
        }
    }

    public static void parsePrivacyInfoJson(RelationSnsContactStruct contact, String jsonStr) {
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject json = new JSONObject(jsonStr);
                // showPhone defaults to true when the key is absent, but stays unchanged when the
                // JSON is empty or malformed.
                contact.showPhone = json.optBoolean(SHOW_PHONE, true);
            } catch (JSONException e) {
                LogUtil.error("talriria-app", "parsePrivacyInfoJson parse json failed:" + jsonStr, e);
            }
        }
    }
}
