/*
 * Keeps two cached advert lists, one for ordinary adverts and one for banners, and mirrors each in
 * its own SharedPreferences file so that the singleton can restore them when it is first created.
 * A pull goes through AdvertOutlet with an asynchronous callback. The callback filters server
 * entries by device type, minimum Android version code and time window, replaces the in-memory
 * list, rewrites the preference file from scratch, and then pushes the list to the registered
 * listener. A click on an ordinary advert records a clicked flag for its id and republishes an
 * "advert" hint, which is true while some currently valid advert is unclicked. The click then
 * opens WebPageActivity with the advert link. Registering a listener delivers the current list at
 * once, so a caller sees cached data before any pull completes.
 */
package sg.bigo.talriria.iheima.advert;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.chunk.Logger;
import sg.bigo.talriria.iheima.settings.WebPageActivity;
import sg.bigo.xhalolib.iheima.event.HintNotifier;
import sg.bigo.xhalolib.iheima.outlets.AdvertOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.module.advert.AdvertCallback;
import sg.bigo.xhalolib.sdk.protocol.advert.AdvertInfo;
import sg.bigo.xhalolib.sdk.util.DebugFlags;

public class AdvertManager {
    private static final String tag = AdvertManager.class.getSimpleName();
    /**
     * Process-wide singleton, created and filled from preferences by the first getInstance call;
     * later calls ignore their Context argument.
     */
    private static AdvertManager instance = null;
    /**
     * Context captured on first creation and used both for reading the app's version code and for
     * starting WebPageActivity.
     */
    private Context context = null;
    private AdvertListener listener = null;
    private AdvertListener bannerListener = null;
    /**
     * Backing store for ordinary adverts: a semicolon-separated id string under ADVERT2_IDS, plus
     * one set of id-suffixed keys per advert, including the click flags.
     */
    public SharedPreferences advertPrefs = null;
    /**
     * Banner counterpart of advertPrefs; every key carries a BANNER_ prefix.
     */
    public SharedPreferences bannerPrefs = null;
    /**
     * In-memory ordinary adverts; replaced wholesale on each successful pull and read by
     * notifyListener and allAdvertsClicked.
     */
    private List<AdvertData> adverts = new ArrayList<AdvertData>();
    /**
     * In-memory banner adverts; after a pull this list holds at most five entries.
     */
    private List<AdvertData> bannerAdverts = new ArrayList<AdvertData>();
    /**
     * Set while a banner fetch is outstanding so that repeat pullBannerAdvert calls return early.
     * It is cleared by either callback or by the unbound-service catch.
     */
    private boolean bannerPulling = false;

    /**
     * Mutable holder shared by server results, the preference cache and listeners; beginTime and
     * endTime are in seconds, compared by isAdvertValid with the current time.
     */
    public static final class AdvertData {
        public int id;
        public String text;
        public String linkUrl;
        public long beginTime;
        public long endTime;
        public int type;
        /**
         * Stays false for types 3 and 4, since convert does not read a click flag for them.
         */
        public boolean clicked;
        public String picUrl;

        @Override
        public String toString() {
            final StringBuilder builder = new StringBuilder();
            builder.append("AdvertData");
            builder.append(" [");
            builder.append("id=").append(id).append(", ");
            builder.append("text=").append(text).append(", ");
            builder.append("linkUrl=").append(linkUrl).append(", ");
            builder.append("beginTime=").append(beginTime).append(", ");
            builder.append("endTime=").append(endTime).append(", ");
            builder.append("type=").append(type).append(", ");
            builder.append("pic=").append(picUrl).append(", ");
            builder.append("click=").append(clicked);
            builder.append("]");
            return builder.toString();
        }
    }

    private AdvertManager(Context context) {
        this.context = context;
    }

    /**
     * Synchronized lazy creation. The first call opens both preference files and rebuilds both
     * lists from the saved id strings, so cached adverts exist before any network pull.
     */
    public static synchronized AdvertManager getInstance(Context context) {
        if (null == instance) {
            instance = new AdvertManager(context);
            instance.advertPrefs = context.getSharedPreferences("ADVERT2", Context.MODE_PRIVATE);
            instance.bannerPrefs = context.getSharedPreferences("BANNER_ADVERT2", Context.MODE_PRIVATE);
            // init
            instance.adverts.clear();
            // Ids are saved as a semicolon-terminated string, e.g. "12;40;". String.split drops
            // the trailing empty piece, which gives ["12","40"].
            String ids = instance.advertPrefs.getString("ADVERT2_IDS", "");
            if (!TextUtils.isEmpty(ids)) {
                String[] infos = ids.split(";");
                for (String item : infos) {
                    // Skips pieces that are empty or contain non-digits, so a stray piece such as
                    // "ab" is ignored rather than parsed.
                    if (isValidId(item)) {
                        int advertId = Integer.valueOf(item);
                        AdvertData advert = null;
                        // An id of 0 is never restored, although a pull may save it, so such an
                        // advert lives only in memory until the next pull.
                        if (advertId != 0) {
                            advert = new AdvertData();
                            advert.id = advertId;
                            // These keys must match saveAdvert exactly; the advert_type and
                            // advert_pic keys have no separator before the id.
                            advert.text = instance.advertPrefs.getString("ADVERT2_TEXT_" + advert.id, "");
                            advert.linkUrl = instance.advertPrefs.getString("ADVERT2_LINK_URL_" + advert.id, "");
                            advert.beginTime = instance.advertPrefs.getLong("ADVERT2_BEGIN_TIME_" + advert.id, 0);
                            advert.endTime = instance.advertPrefs.getLong("ADVERT2_END_TIME_" + advert.id, 0);
                            advert.type = instance.advertPrefs.getInt("advert_type" + advert.id, 0);
                            advert.picUrl = instance.advertPrefs.getString("advert_pic" + advert.id, "");
                            // Absent flags read as false, so an advert with no saved click counts
                            // as unclicked.
                            advert.clicked = instance.advertPrefs.getBoolean("ADVERT_CLICK_" + advert.id, false);
                        }
                        if (advert != null) {
                            instance.adverts.add(advert);
                        }
                    }
                }
            }
            // init
            instance.bannerAdverts.clear();
            // Same restore for banners, with BANNER_-prefixed keys that must match
            // saveBannerAdvert.
            ids = instance.bannerPrefs.getString("BANNER_ADVERT2_IDS", "");
            if (!TextUtils.isEmpty(ids)) {
                String[] infos = ids.split(";");
                for (String item : infos) {
                    if (isValidId(item)) {
                        int advertId = Integer.valueOf(item);
                        AdvertData advert = null;
                        if (advertId != 0) {
                            advert = new AdvertData();
                            advert.id = advertId;
                            advert.text = instance.bannerPrefs.getString("BANNER_ADVERT2_TEXT_" + advert.id, "");
                            advert.linkUrl = instance.bannerPrefs.getString("BANNER_ADVERT2_LINK_URL_" + advert.id, "");
                            advert.beginTime = instance.bannerPrefs.getLong("BANNER_ADVERT2_BEGIN_TIME_" + advert.id, 0);
                            advert.endTime = instance.bannerPrefs.getLong("BANNER_ADVERT2_END_TIME_" + advert.id, 0);
                            advert.type = instance.bannerPrefs.getInt("BANNER_advert_type" + advert.id, 0);
                            advert.picUrl = instance.bannerPrefs.getString("BANNER_advert_pic" + advert.id, "");
                            advert.clicked = instance.bannerPrefs.getBoolean("BANNER_ADVERT_CLICK_" + advert.id, false);
                        }
                        if (advert != null) {
                            instance.bannerAdverts.add(advert);
                        }
                    }
                }
            }
        }
        return instance;
    }

    private static boolean isValidId(String id) {
        // Both checks are needed because TextUtils.isDigitsOnly returns true for an empty string:
        // "" fails, "7" passes, "7a" fails.
        return TextUtils.isDigitsOnly(id) && !TextUtils.isEmpty(id);
    }

    /**
     * Replacing the listener pushes the current cached list to it straight away and also
     * republishes the advert hint.
     */
    public final synchronized void setListener(AdvertListener listener) {
        this.listener = listener;
        // notify
        notifyListener();
    }

    /**
     * Banner analogue of setListener; it pushes the cached banner list but publishes no hint.
     */
    public final synchronized void setBannerListener(AdvertListener listener) {
        this.bannerListener = listener;
        // notify
        notifyBannerListener();
    }

    /** Lets go of the banner listener, only while it is the given one. */
    public final synchronized void removeBannerListener(AdvertListener listener) {
        // The identity check keeps an older owner from clearing a listener that was registered
        // after it.
        if (this.bannerListener == listener) {
            this.bannerListener = null;
        }
    }

    /**
     * Opens the link without recording a click, with back_to_profile_tab false and
     * finish_on_enter_room true.
     */
    public final synchronized void showAdvert(AdvertData advert) {
        if (null == advert || null == advert.linkUrl) {
            return;
        }
        startWebPage(advert, 0, null, false, true);
    }

    /**
     * Records the click for trackable types, then opens the link in WebPageActivity with
     * finish_on_enter_room false.
     */
    public final synchronized void clickAdvert(AdvertData advert) {
        if (null == advert || null == advert.linkUrl) {
            return;
        }

        // Types 3 and 4 get no click flag, no hint and no listener callback, and their page opens
        // with back_to_profile_tab false.
        boolean backToProfile = true;
        // remember the click
        if (advert.type != 3 && advert.type != 4) {
            SharedPreferences.Editor editor = advertPrefs.edit();
            editor.putBoolean("ADVERT_CLICK_" + advert.id, true);
            editor.apply();
            // Updates the cached copy as well, so that later deliveries to the listener show the
            // advert as clicked; only the first entry with a matching id is changed.
            for (AdvertData item : adverts) {
                if (item.id == advert.id) {
                    item.clicked = true;
                    break;
                }
            }
            // advert hint
            boolean allClicked = allAdvertsClicked();
            HintNotifier.getInstance().notifyHint(new Pair<String, Boolean>("advert", !allClicked));
            // callback
            if (listener != null) {
                listener.onAdvertClicked();
            }
        } else {
            backToProfile = false;
        }
        startWebPage(advert, 0, null, backToProfile, false);
    }

    /**
     * Starts an asynchronous fetch of ordinary adverts. There is no in-flight flag here, so each
     * completed fetch replaces the list.
     */
    public final synchronized void pullAdvert() {
        try {
            AdvertOutlet.fetchAdvert(new AdvertCallback() {

                @Override
                public void onFetchSuccess(AdvertInfo[] advertInfos) {
                    if (DebugFlags.DEBUG || Log.isLoggable("talriria", Log.VERBOSE)) {
                        Logger.i(tag, "pullAdvert onFetchSuccess size=" + (advertInfos != null ? advertInfos.length : 0));
                    }
                    // The list is cleared first, so a null reply leaves an empty list, which is
                    // then saved and delivered to the listener as null.
                    adverts.clear();
                    if (advertInfos == null) {
                        Logger.w(tag, "advertInfos is null");
                    } else {
                        // Stays 0 if the version code cannot be read, so any advert with a
                        // positive min_ver_android is skipped.
                        int myVerId = 0;
                        if (context != null) {
                            try {
                                myVerId = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                        for (AdvertInfo advert : advertInfos) {
                            Logger.v("TAG", "");
                            // Only device types 2 and 255 are kept; entries with any other value
                            // are dropped without conversion.
                            if (advert.deviceType == 2 || advert.deviceType == 255) {
                                // skip adverts that need a newer app version
                                if (advert.attrs != null) {
                                    // With versionCode 150, a min_ver_android of "160" skips the
                                    // advert and "150" keeps it. A non-numeric value such as "x"
                                    // also skips it, through the catch.
                                    String str = advert.attrs.get("min_ver_android");
                                    if (!TextUtils.isEmpty(str)) {
                                        try {
                                            int verId = Integer.parseInt(str);
                                            if (myVerId < verId) {
                                                continue;
                                            }
                                        } catch (Exception e) {
                                            continue;
                                        }
                                    }
                                }
                                AdvertData data = convert(advert);
                                // Adverts outside their begin/end window at the moment of the pull
                                // are never stored.
                                if (data != null && isAdvertValid(data)) {
                                    adverts.add(data);
                                }
                            }
                        }
                    }
                    if (DebugFlags.DEBUG || Log.isLoggable("talriria", Log.VERBOSE)) {
                        Logger.i(tag, "pullAdvert onFetchSuccess mAdverts.size=" + adverts.size());
                    }
                    // save
                    StringBuilder idsBuilder = new StringBuilder();
                    // Seconds since the epoch, the same unit that isAdvertValid uses.
                    long this_pull_time = System.currentTimeMillis() / 1000;
                    // Clearing the whole file drops entries for adverts the server no longer
                    // returns. Click flags of kept adverts survive because convert already read
                    // them into clicked, and saveAdvert writes them back. The clear is applied
                    // before the writes below, so it does not erase them.
                    advertPrefs.edit().clear().apply();
                    for (AdvertData advert : adverts) {
                        saveAdvert(advert);
                        // Builds the id string that getInstance parses; ids 12 and 40 give
                        // "12;40;".
                        idsBuilder.append(advert.id).append(";");
                    }
                    SharedPreferences.Editor editor = advertPrefs.edit();
                    editor.putString("ADVERT2_IDS", idsBuilder.toString());
                    // Stores the pull time in seconds; resetUpdateTimes sets this key back to 0.
                    editor.putLong("ADVERT2_LAST_UPDATE", this_pull_time);
                    editor.apply();
                    // notify
                    notifyListener();
                }

                @Override
                public void onFetchFailed(int error) {
                    Logger.w(tag, "onFetchFailed: " + error);
                    // notify
                    notifyListener();
                }

                @Override
                public IBinder asBinder() {
                    return null;
                }
            });
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    public final synchronized void pullBannerAdvert() {
        // Returns while an earlier banner fetch has not yet reported back.
        if (bannerPulling) {
            return;
        }

        try {
            // The flag is set before the fetch call, so a repeated call made during the fetch
            // returns at the guard.
            bannerPulling = true;
            AdvertOutlet.fetchBannerAdvert(new AdvertCallback() {

                @Override
                public void onFetchSuccess(AdvertInfo[] advertInfos) {
                    if (DebugFlags.DEBUG || Log.isLoggable("talriria", Log.VERBOSE)) {
                        Logger.i(tag, "pullBannerAdvert onFetchSuccess size=" + (advertInfos != null ? advertInfos.length : 0));
                    }
                    // The flag is cleared first, so that a new pull may start even while this
                    // reply is still being processed.
                    bannerPulling = false;
                    bannerAdverts.clear();
                    if (advertInfos == null) {
                        Logger.w(tag, "pullBannerAdvert advertInfos is null");
                    } else {
                        int myVerId = 0;
                        if (context != null) {
                            try {
                                myVerId = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                        for (AdvertInfo advert : advertInfos) {
                            // From here the loop repeats the version, device-type and time-window
                            // filtering of pullAdvert.
                            Logger.v("TAG", "");
                            if (advert.deviceType == 2 || advert.deviceType == 255) {
                                // skip adverts that need a newer app version
                                if (advert.attrs != null) {
                                    String str = advert.attrs.get("min_ver_android");
                                    if (!TextUtils.isEmpty(str)) {
                                        try {
                                            int verId = Integer.parseInt(str);
                                            if (myVerId < verId) {
                                                continue;
                                            }
                                        } catch (Exception e) {
                                            continue;
                                        }
                                    }
                                }
                                AdvertData data = convert(advert);
                                if (data != null && isAdvertValid(data)) {
                                    bannerAdverts.add(data);
                                }
                            }
                        }
                    }
                    if (DebugFlags.DEBUG || Log.isLoggable("talriria", Log.VERBOSE)) {
                        Logger.i(tag, "pullBannerAdvert onFetchSuccess mBannerAdverts.size=" + bannerAdverts.size());
                    }
                    // num limit
                    if (bannerAdverts.size() > 5) {
                        bannerAdverts.subList(5, bannerAdverts.size()).clear();
                    }
                    // save
                    StringBuilder idsBuilder = new StringBuilder();
                    long this_pull_time = System.currentTimeMillis() / 1000;
                    // The banner file is wiped and rewritten. The clicked value saved here came
                    // from convert, which reads the ordinary advert click flags rather than the
                    // banner ones.
                    bannerPrefs.edit().clear().apply();
                    for (AdvertData advert : bannerAdverts) {
                        saveBannerAdvert(advert);
                        idsBuilder.append(advert.id).append(";");
                    }
                    SharedPreferences.Editor editor = bannerPrefs.edit();
                    editor.putString("BANNER_ADVERT2_IDS", idsBuilder.toString());
                    editor.putLong("BANNER_ADVERT2_LAST_UPDATE", this_pull_time);
                    editor.apply();
                    // notify
                    notifyBannerListener();
                }

                @Override
                public void onFetchFailed(int error) {
                    // Clearing the flag lets the next pullBannerAdvert start a fetch.
                    bannerPulling = false;
                    Logger.w(tag, "pullBannerAdvert onFetchFailed: " + error);
                    // notify
                    notifyBannerListener();
                }

                @Override
                public IBinder asBinder() {
                    return null;
                }
            });
        } catch (YYServiceUnboundException e) {
            // No callback will come, so the flag must be reset here; otherwise every later pull
            // would return at the guard.
            bannerPulling = false;
            e.printStackTrace();
        }
    }

    /**
     * Republishes the advert hint, then hands the listener a new array holding the list's entries,
     * or null when the list is empty, so the listener must accept null.
     */
    private void notifyListener() {
        // hint
        boolean allClicked = allAdvertsClicked();
        HintNotifier.getInstance().notifyHint(new Pair<String, Boolean>("advert", !allClicked));
        // callback
        if (listener != null) {
            if (adverts != null && adverts.size() != 0) {
                AdvertData[] advertDatas = new AdvertData[adverts.size()];
                adverts.toArray(advertDatas);
                listener.onAdvertsLoaded(advertDatas);
            } else {
                listener.onAdvertsLoaded(null);
            }
        }
    }

    /**
     * Same delivery for banners: a new array, or null when empty; no hint is published.
     */
    private void notifyBannerListener() {
        // callback
        if (bannerListener != null) {
            if (bannerAdverts != null && bannerAdverts.size() != 0) {
                AdvertData[] advertDatas = new AdvertData[bannerAdverts.size()];
                bannerAdverts.toArray(advertDatas);
                bannerListener.onAdvertsLoaded(advertDatas);
            } else {
                bannerListener.onAdvertsLoaded(null);
            }
        }
    }

    /**
     * Copies the server fields one to one. clicked comes from the ordinary advert click flags,
     * except for types 3 and 4, which keep the default false.
     */
    private AdvertData convert(AdvertInfo advertInfo) {
        if (advertInfo == null) {
            return null;
        }
        AdvertData ad = new AdvertData();
        ad.id = advertInfo.advertId;
        ad.text = advertInfo.text;
        ad.linkUrl = advertInfo.linkUrl;
        ad.beginTime = advertInfo.beginTime;
        ad.endTime = advertInfo.endTime;
        ad.type = advertInfo.adType;
        ad.picUrl = advertInfo.picUrl;
        if (advertInfo.adType != 3 && advertInfo.adType != 4) {
            ad.clicked = advertPrefs.getBoolean("ADVERT_CLICK_" + ad.id, false);
        }
        return ad;
    }

    /**
     * The window is inclusive and in seconds: with beginTime 100 and endTime 200, times 100 and
     * 200 are valid and 201 is not. Since the current time is positive, an endTime of 0 always
     * makes an advert invalid.
     */
    public static boolean isAdvertValid(AdvertData advert) {
        if (advert == null) {
            return false;
        }
        boolean valid = false;
        long this_pull_time = System.currentTimeMillis() / 1000;
        if (this_pull_time >= advert.beginTime && this_pull_time <= advert.endTime) {
            valid = true;
        }
        return valid;
    }

    /**
     * Writes one advert under its id-suffixed keys; the id list itself is written by the caller
     * after the loop.
     */
    private void saveAdvert(AdvertData advert) {
        if (advert != null) {
            SharedPreferences.Editor editor = advertPrefs.edit();
            editor.putString("ADVERT2_TEXT_" + advert.id, advert.text);
            editor.putString("ADVERT2_LINK_URL_" + advert.id, advert.linkUrl);
            editor.putLong("ADVERT2_BEGIN_TIME_" + advert.id, advert.beginTime);
            editor.putLong("ADVERT2_END_TIME_" + advert.id, advert.endTime);
            editor.putInt("advert_type" + advert.id, advert.type);
            editor.putString("advert_pic" + advert.id, advert.picUrl);
            editor.putBoolean("ADVERT_CLICK_" + advert.id, advert.clicked);
            editor.apply();
        }
    }

    /**
     * Banner version of saveAdvert, using the BANNER_ keys that getInstance reads back.
     */
    private void saveBannerAdvert(AdvertData advert) {
        if (advert != null) {
            SharedPreferences.Editor editor = bannerPrefs.edit();
            editor.putString("BANNER_ADVERT2_TEXT_" + advert.id, advert.text);
            editor.putString("BANNER_ADVERT2_LINK_URL_" + advert.id, advert.linkUrl);
            editor.putLong("BANNER_ADVERT2_BEGIN_TIME_" + advert.id, advert.beginTime);
            editor.putLong("BANNER_ADVERT2_END_TIME_" + advert.id, advert.endTime);
            editor.putInt("BANNER_advert_type" + advert.id, advert.type);
            editor.putString("BANNER_advert_pic" + advert.id, advert.picUrl);
            editor.putBoolean("BANNER_ADVERT_CLICK_" + advert.id, advert.clicked);
            editor.apply();
        }
    }

    /**
     * Returns true for an empty list and ignores adverts outside their window. For example, one
     * valid unclicked advert among clicked ones gives false.
     */
    private boolean allAdvertsClicked() {
        if (adverts != null && adverts.size() > 0) {
            for (AdvertData advert : adverts) {
                // Checks the persisted flag through isAdvertClicked rather than the advert's
                // clicked field.
                if (isAdvertValid(advert) && !isAdvertClicked(advert.id)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Reads the persisted flag, so it also answers for ids that are not in the current list.
     */
    public final boolean isAdvertClicked(int id) {
        return advertPrefs.getBoolean("ADVERT_CLICK_" + id, false);
    }

    /**
     * Only zeroes the stored last-update times; the lists and all other keys are untouched.
     */
    public final void resetUpdateTimes() {
        advertPrefs.edit().putLong("ADVERT2_LAST_UPDATE", 0).apply();
        bannerPrefs.edit().putLong("BANNER_ADVERT2_LAST_UPDATE", 0).apply();
    }

    /**
     * Builds the target URL and starts WebPageActivity in a new task, as required when the context
     * is not an activity.
     */
    private void startWebPage(AdvertData advert, int seqid, String token, boolean isBackToProfile, boolean finish) {
        String url = advert.linkUrl;
        // Query parameters are added only when seqid is non-zero and token is non-empty. For
        // example, a link a?b=1 with seqid 5 and token t gives a?b=1&seqid=5&token=t. Callers in
        // this class pass 0 and null, so the link is used as is.
        if (seqid != 0 && !TextUtils.isEmpty(token)) {
            url = String.format("seqid=%d&token=%s", seqid, token);
            if (advert.linkUrl.contains("?")) {
                url = advert.linkUrl + "&" + url;
            } else {
                url = advert.linkUrl + "?" + url;
            }
        }
        Logger.i(tag, "Advert url: " + url);
        // goto web
        Intent intent = new Intent(context, WebPageActivity.class);
        intent.putExtra("tutorial_url", url);
        intent.putExtra("extra_web_title", true);
        intent.putExtra("back_to_profile_tab", isBackToProfile);
        intent.putExtra("finish_on_enter_room", finish);
        // Type 1 adverts hide the page's top bar; for other types the extra is left unset.
        if (advert.type == 1) {
            intent.putExtra("need_top_bar", false);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

}
