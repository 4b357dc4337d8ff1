/*
 * Stores a serialized RelationMemberSet per uid in a file under the app's files directory, and
 * keeps the time of each successful write in SharedPreferences. saveMemberSet writes the file and
 * only then records the current time under TIME_KEY_PREFIX plus the uid. loadMemberSet reads the
 * file back and sorts its list before returning it, or returns null. File names use the uid as an
 * unsigned 32-bit value, while the time key uses the signed int. preloadRelations posts a
 * PrefetchRelationTask to the worker handler.
 */
package sg.bigo.xhalo.iheima.contactinfo;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.xhalolib.sdk.util.HandlerHolder;
import sg.bigo.xhalolib.sdk.util.Logger;

public class ContactRelationPref {
    private static final String FILE_PREFIX = "pref_ContactRelation_";
    public static final String TIME_KEY_PREFIX = "time_sp";
    /**
     * Opened once in the static initializer from the application context, with mode 0 (private),
     * under the same name as FILE_PREFIX.
     */
    public static final SharedPreferences prefs;

    /**
     * One member entry, stored on disk through Java serialization together with the set that holds
     * it.
     */
    public static final class RelationMemberIconAndGenderStruct implements Serializable {
        public String gender;
        public String icon;
        public int index;

        public RelationMemberIconAndGenderStruct() {
        }
    }

    public static final class RelationMemberSet implements Serializable {
        private ArrayList<RelationMemberIconAndGenderStruct> mCollection;
        public int total;

        public ArrayList<RelationMemberIconAndGenderStruct> getCollection() {
            return this.mCollection;
        }

        /**
         * Copies the given collection into a new ArrayList, so later changes to the caller's
         * collection do not reach the set. A null collection throws.
         */
        public RelationMemberSet(Collection<RelationMemberIconAndGenderStruct> collection, int totalVal, int flagVal) {
            this.mCollection = new ArrayList();
            this.mCollection.addAll(collection);
            this.total = totalVal;
            this.flag = flagVal;
        }

        /**
         * Sorts the stored list in place with a RelationMemberComparator that is given this set.
         */
        public void sortCollection() {
            Collections.sort(this.mCollection, new RelationMemberComparator(this));
        }

        public int flag;
    }

    static {
        prefs = MyApplication.getAppContext().getSharedPreferences(FILE_PREFIX, 0);
    }

    public static void saveMemberSet(Context context, int uid, ArrayList<RelationMemberIconAndGenderStruct> collection, int totalCount, int flag) {
        // Masking with 4294967295L gives the uid's unsigned value: uid -1 yields file key
        // 4294967295, while the time key below still uses -1. A null collection or a failed write
        // skips the timestamp.
        if (collection != null && writeMemberFile(context, new RelationMemberSet(collection, totalCount, flag), ((long) uid) & 4294967295L)) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong(TIME_KEY_PREFIX + uid, System.currentTimeMillis());
            // apply writes to disk asynchronously, but the in-memory prefs hold the new time at
            // once.
            editor.apply();
        }
    }

    public static RelationMemberSet loadMemberSet(Context context, int uid) {
        Object obj = readMemberFile(context, ((long) uid) & 4294967295L);
        // A missing file, a read error, or an object of another class all lead to null.
        if (obj instanceof RelationMemberSet) {
            RelationMemberSet result = (RelationMemberSet) obj;
            result.sortCollection();
            return result;
        }
        return null;
    }

    public static long getUpdateTime(int uid) {
        // Returns 0 when no save has succeeded for this uid.
        return prefs.getLong(TIME_KEY_PREFIX + uid, 0);
    }

    public static void preloadRelations(Context context) {
        HandlerHolder.getWorkerHandler().post(new PrefetchRelationTask(context));
    }

    private static boolean writeMemberFile(Context context, Object obj, long uid) {
        // Each save overwrites the same file for the uid. On an IOException, false is returned and
        // saveMemberSet records no time.
        File file = new File(getRelationDir(context), FILE_PREFIX + uid + ".relationMemberCollection");
        try {
            FileOutputStream fileOut = new FileOutputStream(file);
            try {
                ObjectOutputStream objectOut = new ObjectOutputStream(fileOut);
                objectOut.writeObject(obj);
                objectOut.flush();
                // Closing the object stream also closes fileOut, and the finally block still
                // closes fileOut when writing throws.
                objectOut.close();
            } finally {
                fileOut.close();
            }
            Logger.i("lorlator-app", "write relationMemberCollection success!");
            return true;
        } catch (IOException i) {
            Logger.e("lorlator-app", "write relationMemberCollection failed, error:" + i.getMessage());
            i.printStackTrace();
            return false;
        }
    }

    private static Object readMemberFile(Context context, long uid) {
        File file = new File(getRelationDir(context), FILE_PREFIX + uid + ".relationMemberCollection");
        Object obj = null;
        // A missing file returns null without logging anything.
        if (file.exists()) {
            try {
                FileInputStream fileIn = new FileInputStream(file);
                try {
                    ObjectInputStream objIn = new ObjectInputStream(fileIn);
                    obj = objIn.readObject();
                    objIn.close();
                } finally {
                    fileIn.close();
                }
                Logger.i("lorlator-app", "read relationMemberCollection success!");
            } catch (IOException i) {
                Logger.e("lorlator-app", "read relationMemberCollection failed, error:" + i.getMessage());
                i.printStackTrace();
            } catch (ClassNotFoundException c) {
                c.printStackTrace();
            }
        }
        return obj;
    }

    static String getRelationDir(Context context) {
        // The directory is relationFriend directly under the app's files directory, and it is
        // created on first use.
        File root = new File(new StringBuilder(String.valueOf(context.getFilesDir().getAbsolutePath())).append("/").append("relationFriend").toString());
        if (!root.exists()) {
            root.mkdir();
        }
        return root.getAbsolutePath();
    }
}
