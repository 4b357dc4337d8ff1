/*
 * Runs an automatic bind for devices whose brand matches a promotion rule. Each PROMO_LIST entry
 * holds a JSON array of "brand|property" items, and the lookups parse it on every call, matching
 * Build.BRAND against the text before the pipe. tryAutoBind checks the brand, the stored bound
 * flag and the day of the last attempt, then builds a label from a system property. bindCarrier
 * sends that label to the bind manager with a BindCallbackAdapter. Results come back through
 * mainHandler, and a success stores the bound flag via markBound.
 */
package sg.bigo.talriria.promo;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import sg.bigo.talriria.R;
import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.module.bind.IBindManager;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;

/**
 * 合作商推广
 */
public class CooperPromo {

    public static final boolean ENABLED = true;

    public static final String PREF_NAME = "cooper_ini";
    public static final String KEY_HAS_BIND = "key_cooper_has_bind";
    public static final String KEY_BIND_TIME = "key_cooper_bind_time";

    /**
     * Created in the static block; BindCallbackAdapter posts every bind result through it so
     * listeners run on the main thread.
     */
    static Handler mainHandler;

    public static class PromoEntry {
        public String rules;
        public int iconRes;
        public String label;
        public String title;
        public String summary;
        public int id;

        public PromoEntry(String rules, String label, int iconRes, String title, String summary, int id) {
            this.rules = rules;
            this.label = label;
            this.iconRes = iconRes;
            this.title = title;
            this.summary = summary;
            this.id = id;
        }

        /**
         * Uses only id, matching equals, so entries with the same id are treated as the same key.
         */
        @Override
        public int hashCode() {
            final int prime = 31;
            return prime + id;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null) {
                return false;
            }
            if (getClass() != obj.getClass()) {
                return false;
            }
            PromoEntry other = (PromoEntry) obj;
            if (id != other.id){
                return false;
            }
            return true;
        }
    }

    /**
     * promotion supported list
     */
    private static List<PromoEntry> PROMO_LIST = new ArrayList<PromoEntry>();
    static {
        // The rule string splits into the brand "RY" and the name of the system property that
        // getDisplayNameForBrand reads.
        PROMO_LIST.add(new PromoEntry("['RY|gsm.serial']", "", R.drawable.talriria_icon_for_cooperate_ry,
                "如优合作话费", "使用如优商城手机即得话费奖励", 1000));
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Callers pass Build.BRAND despite the parameter name. It returns true when any rule item's
     * text before the first pipe equals it exactly, so "ry" does not match "RY".
     */
    public static boolean matchesRule(String model) {
        if (TextUtils.isEmpty(model) || PROMO_LIST == null)
            return false;

        for (PromoEntry entry : PROMO_LIST) {
            if(TextUtils.isEmpty(entry.rules)){
                continue;
            }

            try {
                // A malformed rules string throws here; the entry is logged and skipped, and the
                // loop moves on to the next entry.
                JSONArray arr = new JSONArray(entry.rules);
                if (arr != null) {
                    for (int i = 0; i < arr.length(); i++) {
                        String ruleStr = arr.getString(i);
                        String[] tmp = ruleStr.split("\\|");
                        if (tmp != null && tmp.length > 0 && model.equals(tmp[0]))
                            return true;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public static void markBound(Context c) {
        c.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_HAS_BIND, true).apply();
    }

    public static void saveBindTime(Context c) {
        // Stored when the bind request is sent, not when it succeeds, so isBindExpired counts the
        // day from the attempt.
        c.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putLong(KEY_BIND_TIME, System.currentTimeMillis())
                .apply();
    }

    /**
     * check if already bound
     */
    public static boolean hasBound(Context c) {
        return c.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getBoolean(KEY_HAS_BIND, false);
    }

    /**
     * returns true if the last bind time is not today
     */
    public static boolean isBindExpired(Context c) {
        // A missing time reads as 0, the epoch, whose year differs from the current one, so a
        // device that never tried counts as expired.
        long millis = c.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getLong(KEY_BIND_TIME, 0);

        Calendar calc = Calendar.getInstance();
        calc.setTimeInMillis(millis);
        Calendar now = Calendar.getInstance();

        int year = now.get(Calendar.YEAR);
        int day = now.get(Calendar.DAY_OF_YEAR);

        int y = calc.get(Calendar.YEAR);
        int d = calc.get(Calendar.DAY_OF_YEAR);

        // Compares calendar days in the default time zone, not elapsed hours: a bind at 23:59
        // counts as expired one minute later.
        return year != y || day != d;
    }

    /**
     * Returns the label of the first entry whose rule brand matches. The one built-in entry has an
     * empty label, so both null and "" mean no usable label.
     */
    public static String getLabelForBrand(String brand) {
        if (TextUtils.isEmpty(brand) || PROMO_LIST == null) {
            return null;
        }

        for (PromoEntry entry : PROMO_LIST) {
            if(TextUtils.isEmpty(entry.rules)){
                continue;
            }

            try {
                JSONArray arr = new JSONArray(entry.rules);
                if (arr != null) {
                    for (int i = 0; i < arr.length(); i++) {
                        String ruleStr = arr.getString(i);
                        String[] tmp = ruleStr.split("\\|");
                        if (tmp != null && tmp.length > 0 && brand.equals(tmp[0]))
                            return entry.label;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Uses the same matching as getLabelForBrand; a return of 0 means no entry matched.
     */
    public static int getIconForBrand(String brand) {
        if (TextUtils.isEmpty(brand) || PROMO_LIST == null)
            return 0;

        for (PromoEntry entry : PROMO_LIST) {
            if(TextUtils.isEmpty(entry.rules)){
                continue;
            }

            try {
                JSONArray arr = new JSONArray(entry.rules);
                if (arr != null) {
                    for (int i = 0; i < arr.length(); i++) {
                        String ruleStr = arr.getString(i);
                        String[] tmp = ruleStr.split("\\|");
                        if (tmp != null && tmp.length > 0 && brand.equals(tmp[0]))
                            return entry.iconRes;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Unlike the other lookups, this one needs a property part after the pipe; items that hold
     * only a brand are passed over.
     */
    public static String getDisplayNameForBrand(Context ctx, String brand) {
        if (TextUtils.isEmpty(brand) || PROMO_LIST == null)
            return null;

        for (PromoEntry entry : PROMO_LIST) {
            if(TextUtils.isEmpty(entry.rules)){
                continue;
            }

            try {
                JSONArray arr = new JSONArray(entry.rules);
                if (arr != null) {
                    for (int i = 0; i < arr.length(); i++) {
                        String ruleStr = arr.getString(i);
                        String[] tmp = ruleStr.split("\\|");
                        if (tmp != null && tmp.length > 1 && brand.equals(tmp[0])){
                            // Reads the system property named after the pipe, such as gsm.serial
                            // for the built-in rule.
                            String modelName= NetworkUtil.getSystemProperty(ctx, tmp[1]);
                            // For "RY" the value is cut at the earliest space or underscore:
                            // "X1_ab cd" has its underscore at 2 and its space at 5, giving "X1".
                            // A separator at index 0 causes no cut.
                            if (brand.equals("RY") && !TextUtils.isEmpty(modelName)){
                                int spaceIndex = modelName.indexOf(" ");
                                int underscoreIndex = modelName.indexOf("_");
                                if (underscoreIndex > 0 && spaceIndex > 0){
                                    return modelName.substring(0, Math.min(spaceIndex,underscoreIndex));
                                }else if(spaceIndex > 0){
                                    return modelName.substring(0, spaceIndex);
                                }else if(underscoreIndex>0){
                                    return modelName.substring(0, underscoreIndex);
                                }
                            }
                            // Returned untouched for other brands, or for RY with no separator
                            // past index 0. An empty result makes tryAutoBind skip the bind.
                            return modelName;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static String getTitleById(int id) {
        if (id == 0 || PROMO_LIST == null) {
            return null;
        }
        for (PromoEntry entry : PROMO_LIST) {
            if (id == entry.id) {
                return entry.title;
            }
        }
        return null;
    }

    public static String getSummaryById(int id) {
        if (id == 0 || PROMO_LIST == null) {
            return null;
        }
        for (PromoEntry entry : PROMO_LIST) {
            if (id == entry.id) {
                return entry.summary;
            }
        }
        return null;
    }

    public static List getAllIds() {
        List list = new ArrayList();
        if (PROMO_LIST != null) {
            for (PromoEntry entry : PROMO_LIST) {
                list.add(entry.id);
            }
        }
        return list;
    }

    /**
     * Returns 0 once the request is handed to the bind manager. It returns 9 when no manager is
     * available or bind throws RemoteException. On that exception the listener hears RESULT_FAIL
     * directly on the calling thread, not through mainHandler.
     */
    private static int bindCarrier(Context context, String label, final BindListener listener)
            throws YYServiceUnboundException {
        // 9 unless the bind request was sent
        int result = 9;
        IBindManager patchStore = YYGlobals.getPatchStore();
        if (patchStore != null) {
            try {
                patchStore.bind(label, new BindCallbackAdapter(context, listener));
                saveBindTime(context);
                result = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
                if (listener != null) {
                    listener.onResult(BindListener.RESULT_FAIL, 0);
                }
            }
        }
        return result;
    }

    /**
     * try to do bind operation
     */
    public static void tryAutoBind(Context context, boolean forcePromo, boolean bindOnlyIfExpired) {
        // && binds tighter than ||, so this returns when context is null, when the brand matches
        // no rule, when a bind is recorded and forcePromo is false, or when bindOnlyIfExpired is
        // set and a bind was already attempted today.
        if (context == null || !matchesRule(Build.BRAND)
                || !forcePromo && hasBound(context) /*normal & have bind*/
                || bindOnlyIfExpired && !isBindExpired(context)) {
            return;
        }
        String label = getDisplayNameForBrand(context, Build.BRAND);//modelName
        if (!TextUtils.isEmpty(label)) {
            try {
                // The int result is ignored. With a null listener, the only trace of success is
                // the flag that markBound writes.
                bindCarrier(context, label, null);  //bind
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * RESULT_OK and RESULT_FAIL are the only codes the shown callers pass, always with errno 0.
     */
    public interface BindListener {
        int RESULT_OK = 0;
        int RESULT_FAIL = 1;

        void onResult(int result, int errno);
    }
}
