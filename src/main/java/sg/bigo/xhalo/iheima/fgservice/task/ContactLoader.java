package sg.bigo.xhalo.iheima.fgservice.task;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import sg.bigo.talriria.iheima.fgservice.CallLogReader;
import sg.bigo.xhalolib.iheima.util.PhoneNumUtil;

/**
 * The common contacts of this month: the numbers of the call log since the month began, without
 * the numbers already found to have an account (kept in the task preferences).
 */
public class ContactLoader {
    private final Context context;

    public ContactLoader(Context context) {
        this.context = context;
    }

    public List<String> loadPhones() {
        Calendar monthStart = Calendar.getInstance();
        monthStart.set(Calendar.DAY_OF_MONTH, 1);
        monthStart.set(Calendar.HOUR_OF_DAY, 0);
        monthStart.set(Calendar.MINUTE, 0);
        monthStart.set(Calendar.SECOND, 0);
        monthStart.set(Calendar.MILLISECOND, 0);
        Set<String> filtered = prefs().getStringSet(TaskPreferenceKeys.FILTERED_PHONES_KEY, new HashSet<String>());
        List<String> phones = new ArrayList<>();
        for (CallLogReader.CallLogEntry entry : CallLogReader.readCallLogs(context, monthStart.getTimeInMillis())) {
            if (entry.phone == null || phones.contains(entry.phone)) {
                continue;
            }
            String formatted = entry.phone.startsWith("+") ? entry.phone : PhoneNumUtil.formatNumber(entry.phone);
            if (!filtered.contains(String.valueOf(PhoneNumUtil.phoneToLong(formatted)))) {
                phones.add(entry.phone);
            }
        }
        return phones;
    }

    /** Keeps the numbers (as the server's long form) out of every later load. */
    public void addInvalidPhones(long[] phones) {
        Set<String> filtered = new HashSet<>(prefs().getStringSet(TaskPreferenceKeys.FILTERED_PHONES_KEY, new HashSet<String>()));
        for (long phone : phones) {
            filtered.add(String.valueOf(phone));
        }
        prefs().edit().putStringSet(TaskPreferenceKeys.FILTERED_PHONES_KEY, filtered).apply();
    }

    /** The same for the numbers the server turned down, given as numbers or as phone texts. */
    public void addInvalidPhoneList(List<?> phones) {
        long[] numbers = new long[phones.size()];
        for (int i = 0; i < numbers.length; i++) {
            Object phone = phones.get(i);
            numbers[i] = phone instanceof Number ? ((Number) phone).longValue()
                    : PhoneNumUtil.phoneToLong(PhoneNumUtil.formatNumber(String.valueOf(phone)));
        }
        addInvalidPhones(numbers);
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(TaskPreferenceKeys.PREF_NAME, Context.MODE_PRIVATE);
    }
}
