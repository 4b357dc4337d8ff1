package sg.bigo.xhalolib.sdk.module.chatroom.randomroom;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Iterator;

/**
 * Keeps random-room group ids and per-group daily join counts in the "random_room_prefs"
 * preferences file.
 */
public final class RandomRoomStore {

    /**
     * Returns stored ids in stored order, dropping duplicates and entries that do not parse as
     * integers. A null context or nothing stored gives an empty list, never null. For example
     * "3,x,3,7" gives [3, 7].
     */
    public static java.util.List<Integer> loadGroupIds(final Context context) {
        java.util.ArrayList<Integer> localArrayList = new java.util.ArrayList<>();
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("random_room_prefs", Context.MODE_MULTI_PROCESS);
            String str2 = sharedPreferences.getString("key_group_id", "");
            if (!android.text.TextUtils.isEmpty(str2)) {
                String[] split = str2.split(",");
                if ((split != null) && (split.length > 0)) {
                    for (String str1 : split) {
                        try {
                            int i = Integer.valueOf(str1);
                            if (!localArrayList.contains(i)) {
                                localArrayList.add(i);
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        }
        return localArrayList;
    }


    /**
     * Stores the ids as one comma-separated string and keeps only the first occurrence of each. A
     * null or empty list writes "". A null context writes nothing.
     */
    public static void saveGroupIds(final Context context, final java.util.List<Integer> paramIList) {
        if (context == null) {
            return;
        }

        StringBuilder builder = new StringBuilder();
        if ((paramIList != null) && !paramIList.isEmpty()) {
            String localString;
            Iterator<Integer> localIterator = paramIList.iterator();
            while (localIterator.hasNext()) {
                localString = java.lang.String.valueOf(localIterator.next());

                // match whole ids only, so "1" is not found inside "12"
                if (("," + builder + ",").indexOf("," + localString + ",") < 0) {
                    if (builder.length() > 0) {
                        builder.append(",");
                    }

                    builder.append(localString);
                }
            }
        }
        
        SharedPreferences localSharedPreferences = context.getSharedPreferences("random_room_prefs", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor localEditor = localSharedPreferences.edit();
        localEditor.putString("key_group_id", builder.toString());
        // apply() writes asynchronously, so this can return before the value reaches disk.
        localEditor.apply();
    }
    
    /**
     * Counts joins per group per calendar day. The first join on a new day stores 1, and later
     * joins that day add one. The count is kept under "<id>_group_times" and the last join time
     * under "<id>_group_ts".
     */
    public static void recordGroupJoin(final Context context, final int paramInt) {
        if (context != null) {
            int j = 0;

            long l1;

            java.util.Calendar localCalendar1;
            SharedPreferences.Editor localEditor;
            if (context != null) {
                SharedPreferences localSharedPreferences = context.getSharedPreferences("random_room_prefs", Context.MODE_MULTI_PROCESS);

                if (context != null) {
                    l1 = context.getSharedPreferences("random_room_prefs", Context.MODE_MULTI_PROCESS).getLong(paramInt + "_group_ts", 0L);
                } else {
                    l1 = 0L;
                }

                long time = System.currentTimeMillis();
                java.util.Calendar localCalendar2 = java.util.Calendar.getInstance();
                localCalendar2.setTimeInMillis(time);
                localCalendar1 = java.util.Calendar.getInstance();
                localCalendar1.setTimeInMillis(l1);

                boolean flag;
                // Fields 1 and 6 are Calendar.YEAR and DAY_OF_YEAR in the default time zone. A
                // group never joined reads time 0, which does not match today, so its count starts
                // at 1.
                if ((localCalendar2.get(1) != localCalendar1.get(1))
                    || (localCalendar2.get(6) != localCalendar1.get(6))) {
                    flag = false;
                } else {
                    flag = true;
                }

                if (flag) {
                    j = localSharedPreferences.getInt(paramInt + "_group_times", 0);
                }

                localEditor = context.getSharedPreferences("random_room_prefs", Context.MODE_MULTI_PROCESS).edit();
                localEditor.putInt(paramInt + "_group_times", j + 1);
                localEditor.putLong(paramInt + "_group_ts", System.currentTimeMillis());
                // commit() writes synchronously, so the new count is on disk when this returns.
                localEditor.commit();

            }
        }
    }
}
