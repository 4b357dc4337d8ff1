/* Stands in for the Hiido analytics SDK (com.yy.hiidostatis, not served by Maven Central): the device's analytics id,
 * kept in the app's preferences once made. */
package com.yy.hiidostatis.inner.util.hdid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class HdidUtil {
    public static synchronized String getHdid(Context context) {
        SharedPreferences sp = context.getSharedPreferences("hiido_hdid", Context.MODE_PRIVATE);
        String id = sp.getString("hdid", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("hdid", id).apply();
        }
        return id;
    }
}
