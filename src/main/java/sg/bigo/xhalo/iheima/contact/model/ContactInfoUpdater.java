/*
 * Sends profile changes for the current user to the user service. Birthday and basic info go as
 * JSON under key "data2", the business card under "data6" and the nickname under "nick_name". Each
 * update builds a one-entry map and passes it to UserServiceOutlets.updateUserInfo, together with
 * a callback object that carries the new data, the context and the optional listener. When the
 * service is not bound, the listener, if any, gets onFailure(0) at once. The class has only static
 * methods and a private constructor.
 */
package sg.bigo.xhalo.iheima.contact.model;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.xhalolib.iheima.contacts.BusinessCard;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.outlets.UserServiceOutlets;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.module.userinfo.ContactJsonUtil;
import sg.bigo.xhalolib.sdk.service.ResultListener;

public class ContactInfoUpdater {

    static final String TAG = ContactInfoUpdater.class.getSimpleName();

    private ContactInfoUpdater() {

    }

    /**
     * month is zero-based, as in Calendar.MONTH, and no part is padded, so (1990, 0, 5) gives
     * "1990-1-5". Nothing is sent when info is null or its birthday string already equals that
     * date. Otherwise a copy of info gets the new date and goes through updateBasicInfo, and
     * info's own birthday field is not assigned here.
     */
    public static void updateBirthday(final Context context, final ContactInfoStruct info, int year, int month,
                                      int day) {
        String date = "" + year + '-' + (month + 1) + '-' + day;
        if (info != null && !TextUtils.equals(info.birthday, date)) {
            ContactInfoStruct dupe = new ContactInfoStruct();
            dupe.copyFrom(info);
            dupe.birthday = date;
            updateBasicInfo(context, dupe);
        }
    }

    public static void updateBasicInfo(Context context, ContactInfoStruct struct) {
        updateBasicInfoWithCallback(context, struct, null);
    }

    /**
     * listener may be null. A RemoteException thrown by its onFailure is only printed, so the
     * caller never sees the unbound-service failure as an exception.
     */
    public static void updateBasicInfoWithCallback(Context context, ContactInfoStruct struct, ResultListener listener) {
        String json = ContactJsonUtil.composeCurrentBasicInfoJson(struct);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("data2", json);
        LogUtil.debug(TAG, "update user basic info:" + json);
        try {
            UserServiceOutlets.updateUserInfo(map,
                    new UserBasicInfoCallback(struct, context, listener));
        } catch (YYServiceUnboundException e) {
            LogUtil.error(TAG, "updateUserBasicInfo error", e);
            if (listener != null) {
                try {
                    listener.onFailure(0);
                } catch (RemoteException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    public static void updateBusinessCard(Context context, int uid, BusinessCard businessCard) {
        updateBusinessCardWithCallback(context, uid, businessCard, null);
    }

    /**
     * Does nothing, and never calls listener, when context is null. businessCard must be non-null,
     * since its JSON is read unconditionally.
     */
    public static void updateBusinessCardWithCallback(final Context context, final int uid, final BusinessCard businessCard,
                                                      ResultListener listener) {
        if (context != null) {
            String json = businessCard.toJsonString();
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("data6", json);
            try {
                UserServiceOutlets.updateUserInfo(map, new BusinessCardCallback(listener, businessCard,
                        context, uid));
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
                if (listener != null) {
                    try {
                        listener.onFailure(0);
                    } catch (RemoteException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Returns a JSON object string with keys "turl" and "url", or null if a JSONException is
     * thrown.
     */
    public static String buildUrlJson(String url, String turl) {
        JSONObject json = new JSONObject();
        try {
            json.put("turl", turl);
            json.put("url", url);
            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * name is sent as given, with no null or empty check. The result reaches listener through
     * NickNameCallback, which also gets the context and uid.
     */
    public static void updateNickName(final Context context, final int uid, final String name,
            final ResultListener listener) {
        HashMap<String, String> nick = new HashMap<String, String>();
        nick.put("nick_name", name);
        LogUtil.debug(TAG, "updating user nick name:" + name);
        try {
            UserServiceOutlets.updateUserInfo(nick, new NickNameCallback(name, context, uid,
                    listener));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            if (listener != null) {
                try {
                    listener.onFailure(0);
                } catch (RemoteException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }
}
