/*
 * Stores random-room data in the random_room_prefs preferences file. One entry holds the group ids
 * as a single comma-separated string, and each group also has a join count for the current day
 * plus the time of its last join. Ids are deduplicated both when saved and when loaded, and every
 * method opens the file with MODE_MULTI_PROCESS.
 */
package sg.bigo.xhalolib.sdk.module.chatroom.randomroom;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Iterator;

public final class RandomRoomStore {

    public static java.util.List<Integer> loadGroupIds(final Context context) {
        java.util.ArrayList<Integer> ids = new java.util.ArrayList<>();
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("random_room_prefs", Context.MODE_MULTI_PROCESS);
            String str2 = sharedPreferences.getString("key_group_id", "");
            if (!android.text.TextUtils.isEmpty(str2)) {
                String[] split = str2.split(",");
                if ((split != null) && (split.length > 0)) {
                    for (String str1 : split) {
                        try {
                            // Pieces that do not parse are skipped, and so are repeats. For
                            // example, "1,,x,1,3" loads as [1, 3].
                            int i = Integer.valueOf(str1);
                            if (!ids.contains(i)) {
                                ids.add(i);
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        }
        return ids;
    }


    public static void saveGroupIds(final Context context, final java.util.List<Integer> groupIds) {
        if (context == null) {
            return;
        }

        StringBuilder builder = new StringBuilder();
        if ((groupIds != null) && !groupIds.isEmpty()) {
            String idText;
            Iterator<Integer> it = groupIds.iterator();
            while (it.hasNext()) {
                idText = java.lang.String.valueOf(it.next());

                // match whole ids only, so "1" is not found inside "12"
                if (("," + builder + ",").indexOf("," + idText + ",") < 0) {
                    if (builder.length() > 0) {
                        builder.append(",");
                    }

                    builder.append(idText);
                }
            }
        }
        
        SharedPreferences prefs = context.getSharedPreferences("random_room_prefs", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = prefs.edit();
        // A null or empty list stores an empty string, which loadGroupIds reads as no ids.
        editor.putString("key_group_id", builder.toString());
        editor.apply();
    }
    
    public static void recordGroupJoin(final Context context, final int groupId) {
        if (context != null) {
            int j = 0;

            long l1;

            java.util.Calendar lastCalendar;
            SharedPreferences.Editor prefsEditor;
            if (context != null) {
                SharedPreferences preferences = context.getSharedPreferences("random_room_prefs", Context.MODE_MULTI_PROCESS);

                if (context != null) {
                    // With no stored timestamp the value is 0, the epoch, so the day check below
                    // fails and counting starts at 1.
                    l1 = context.getSharedPreferences("random_room_prefs", Context.MODE_MULTI_PROCESS).getLong(groupId + "_group_ts", 0L);
                } else {
                    l1 = 0L;
                }

                long time = System.currentTimeMillis();
                java.util.Calendar nowCalendar = java.util.Calendar.getInstance();
                nowCalendar.setTimeInMillis(time);
                lastCalendar = java.util.Calendar.getInstance();
                lastCalendar.setTimeInMillis(l1);

                boolean flag;
                // Fields 1 and 6 are Calendar.YEAR and Calendar.DAY_OF_YEAR. Both must match for
                // the last join to count as the same day in the default time zone.
                if ((nowCalendar.get(1) != lastCalendar.get(1))
                    || (nowCalendar.get(6) != lastCalendar.get(6))) {
                    flag = false;
                } else {
                    flag = true;
                }

                // The stored count is kept only on the same day. For example, a count of 2 from
                // earlier today becomes 3, while a count of 3 from yesterday resets to 1.
                if (flag) {
                    j = preferences.getInt(groupId + "_group_times", 0);
                }

                prefsEditor = context.getSharedPreferences("random_room_prefs", Context.MODE_MULTI_PROCESS).edit();
                prefsEditor.putInt(groupId + "_group_times", j + 1);
                // Saves a new timestamp for the next day comparison.
                prefsEditor.putLong(groupId + "_group_ts", System.currentTimeMillis());
                prefsEditor.commit();

            }
        }
    }
}
