package sg.bigo.xhalolib.iheima.content;

import android.content.ContentValues;
import android.content.Context;

import sg.bigo.chunk.Logger;
import sg.bigo.xhalolib.content.AppUserProvider;
import sg.bigo.xhalolib.iheima.util.PhoneNumUtil;

public final class AppUserUtils {
    /**
     * Builds one row per index of phones, so uids and appIds must be at least as long as phones.
     * Null or empty phones does nothing.
     */
    public static void addOrUpdateAppUsers(Context context, long[] phones, int[] uids, int[] appIds) {
        if (phones != null && phones.length != 0) {
            int len = phones.length;
            ContentValues[] contentValues = new ContentValues[len];
            for (int i = 0; i < len; i++) {
                ContentValues data = new ContentValues();
                data.put("phone", PhoneNumUtil.formatPhone(phones[i]));
                data.put("uid", Integer.valueOf(uids[i]));
                data.put("app_id", Integer.valueOf(appIds[i]));
                contentValues[i] = data;
            }
            int ret = 0;
            try {
                ret = context.getContentResolver().bulkInsert(AppUserProvider.CONTENT_URI, contentValues);

            } catch (SecurityException e) {
                Logger.e2("AppUserUtils", e.getMessage(), e);
            }
            // ret stays 0 when bulkInsert throws SecurityException, so that case is also logged as
            // a shortfall.
            if (ret != len) {
                Logger.w("AppUserUtils", "addOrUpdateAppUsers ret:" + ret + ",total:" + len);
            }
        }

    }

}
