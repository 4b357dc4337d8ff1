/*
 * Gives static access to a private preference file and to a relationFriend directory under the
 * app's files directory, and posts RelationLoadTask to the ThreadUtils handler.
 */
package com.yy.iheima.contactinfo;

import android.content.Context;
import android.content.SharedPreferences;

import sg.bigo.xhalo.iheima.MyApplication;
import com.yy.sdk.util.ThreadUtils;

import java.io.File;

public class ContactRelationPref {

    /**
     * Opened at class load, so the application context must exist by then.
     */
    public static final SharedPreferences prefs = MyApplication.getAppContext().getSharedPreferences("pref_ContactRelation_", Context.MODE_PRIVATE);

    public static void preloadRelations(final Context context) {
        ThreadUtils.getHandler().post(new RelationLoadTask(context));
    }
    
    static String getRelationDir(Context context) {
        File dir = new File(context.getFilesDir().getAbsolutePath() + "/relationFriend");
        if (!dir.exists())
            dir.mkdir();
        return dir.getAbsolutePath();
    }
}
