/*
 * Keeps up to 10 statistics JSON strings in the NormalStatisInfo shared preferences, used as a
 * stack. Entries live under StatisItemInfoJson1 to StatisItemInfoJsonN, with N saved under
 * SavedInfoCount and read back by the constructor, so the stack survives restarts. pop returns and
 * removes entry N, so the most recently pushed string leaves first. Each change is committed
 * synchronously.
 */
package sg.bigo.xhalo.iheima.statis;

import android.content.Context;
import android.content.SharedPreferences;

public final class StatisStorage {
    private static SharedPreferences prefs;
    private Context context;
    private SharedPreferences.Editor editor;
    /**
     * Number of stored entries, which is also the highest key index in use; 0 means empty.
     */
    private int savedCount;

    public StatisStorage(Context context) {
        this.context = context;
        prefs = this.context.getSharedPreferences("NormalStatisInfo", Context.MODE_PRIVATE);
        this.editor = prefs.edit();
        this.savedCount = prefs.getInt("SavedInfoCount", 0);
    }

    public final synchronized boolean isEmpty() {
        return this.savedCount == 0;
    }

    public final synchronized int size() {
        return this.savedCount;
    }

    /**
     * Removes the entry with the highest index, which is the one pushed last, and commits the
     * lower count. Does nothing when empty.
     */
    private synchronized void removeOldest() {
        if (!isEmpty()) {
            this.editor.remove("StatisItemInfoJson" + this.savedCount);
            this.savedCount--;
            this.editor.putInt("SavedInfoCount", this.savedCount);
            this.editor.commit();
        }
    }

    public final synchronized void push(String str) {
        // With ten stored, slot 10 is dropped and the count falls to 9, then the new string is
        // written to slot 10. Slots 1 to 9 stay and the previous top is lost.
        if (size() >= 10) {
            removeOldest();
        }
        this.savedCount++;
        this.editor.putInt("SavedInfoCount", this.savedCount);
        this.editor.putString("StatisItemInfoJson" + this.savedCount, str);
        this.editor.commit();
    }

    private synchronized String peekLatest() {
        String string;
        string = null;
        if (!isEmpty()) {
            String string2 = prefs.getString("StatisItemInfoJson" + this.savedCount, "");
            if (string2 != "") {
                string = string2;
            }
        }
        return string;
    }

    /**
     * On an empty store this returns null and changes nothing.
     */
    public final synchronized String pop() {
        String peekLatest;
        peekLatest = peekLatest();
        removeOldest();
        return peekLatest;
    }
}
