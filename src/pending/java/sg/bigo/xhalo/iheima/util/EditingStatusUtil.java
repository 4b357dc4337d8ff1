/*
 * Carries a typing indicator as transparent data. sendEditingStatus sends the JSON object
 * {"msg_editing":"1"} through ContactSyncOutlet for a session type, and parseEditingStatus reads
 * that key back. EditingListener takes the int and string results from its Stub callbacks and
 * reposts them to the main looper, so subclasses handle them on the main thread.
 */
package sg.bigo.xhalo.iheima.util;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.chunk.Logger;
import sg.bigo.xhalo.iheima.ipcoutlets.ContactSyncOutlet;

public final class EditingStatusUtil {
    /**
     * Bound to the main looper when the class loads, so posts from any thread run on the main
     * thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public abstract static class EditingListener extends sg.bigo.xhalolib.sdk.module.message.TransparentDataListener.Stub {
        @Override
        public final void onIntResult(int editType, int ret) {
            // Parameters are copied into final locals so the anonymous Runnable can capture them.
            final int i = editType;
            final int i2 = ret;
            mainHandler.post(new Runnable() {
                public final void run() {
                    EditingListener.this.onEditingIntChanged(i, i2);
                }
            });
        }

        @Override
        public final void onStringResult(int editType, String ret) {
            final int i = editType;
            final String str = ret;
            mainHandler.post(new Runnable() {
                public final void run() {
                    EditingListener.this.onEditingTextChanged(i, str);
                }
            });
        }

        public abstract void onEditingIntChanged(int editType, int ret);

        public abstract void onEditingTextChanged(int editType, String ret);
    }

    /**
     * Only a count of 1 returns the msg_editing value, which is "" when the key is missing; any
     * other count returns null, and invalid JSON is logged and also gives null.
     */
    public static String parseEditingStatus(String extra, int count) {
        try {
            JSONObject json = new JSONObject(extra);
            switch (count) {
                case 1:
                    return json.optString("msg_editing");
            }
        } catch (JSONException e) {
            Logger.w("talriria-chat", "parse transparent data failed:" + extra, e);
        }
        return null;
    }

    public static void sendEditingStatus(int sessionType) {
        JSONObject json = new JSONObject();
        try {
            json.put("msg_editing", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ContactSyncOutlet.sendTransparentData(sessionType, json.toString(), false);
    }
}
