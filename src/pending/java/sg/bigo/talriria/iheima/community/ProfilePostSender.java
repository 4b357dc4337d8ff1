/*
 * Keeps career and education entries in memory, keyed by id, and picks one of each. The picked
 * entries and a head icon URL go into a single PendingPost, which is saved as JSON in a private
 * SharedPreferences file. Each change re-derives its section, resets tryCount to 0 and saves at
 * once. trySendPost loads the post lazily and resets everything when the post is empty or has been
 * tried too often. Otherwise, while the link is connected, it marks a send in progress, counts and
 * saves the attempt, and builds the field map and flags.
 */
package sg.bigo.talriria.iheima.community;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.xhalolib.iheima.outlets.LinkdOutlet;
import sg.bigo.xhalolib.sdk.module.relationship.data.EducationStruct;
import sg.bigo.xhalolib.sdk.protocol.relationship.CareerInfo;
import sg.bigo.xhalolib.sdk.protocol.relationship.EducationInfo;

public class ProfilePostSender {
    private static final String tag = "SnsProfilePostSender";


    private static ProfilePostSender instance;

    private static final String prefsFileName = "sp_profile_post_data";
    private static final String keyProfileData = "key_profile_data";

    /**
     * Null until it is loaded or created, and null again after reset. The clear methods act on it
     * only when it is already in memory.
     */
    private PendingPost pendingData;
    /**
     * When false, loading, saving, the career and education save helpers and trySendPost all
     * return without effect.
     */
    private static boolean enabled = true;

    private Map<Integer, CareerInfo> careerInfos = new HashMap<Integer, CareerInfo>();
    private Map<Integer, EducationInfo> educationInfos = new HashMap<Integer, EducationInfo>();

    /**
     * Set by trySendPost and cleared only by reset or when the send step throws; while it is set,
     * trySendPost returns at once.
     */
    private boolean sending = false;

    public static class PendingPost {
        public JSONObject profile = new JSONObject();
        public String url;
        public int tryCount;

        public PendingPost() {
        }

        /**
         * Produces {"tryCount":n,"url":...,"prof":{...}} and leaves url out when it is empty. If
         * building throws, it returns an empty string, which savePendingData refuses to store.
         */
        public String toJsonString() {
            String result = "";

            try {
                JSONObject json = new JSONObject();
                json.put("tryCount", tryCount);
                if (!TextUtils.isEmpty(url)) {
                    json.put("url", url);
                }
                if (profile != null) {
                    json.put("prof", profile);
                }

                result = json.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }

        /**
         * Missing keys read as tryCount 0 and url "". The profile is replaced only by a non-empty
         * "prof" object. A malformed string throws before any field is set, so all fields stay
         * unchanged.
         */
        public void fromJsonString(String content) {
            try {
                JSONObject json = new JSONObject(content);
                tryCount = json.optInt("tryCount");
                url = json.optString("url");
                JSONObject junk = json.optJSONObject("prof");

                if (junk != null && junk.length() > 0) {
                    profile = junk;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * loadPendingData and trySendPost use this to discard posts that have no URL, no "work"
         * and no "edu".
         */
        public boolean hasContent() {
            return (!TextUtils.isEmpty(url))
                    || profile.has("work")
                    || profile.has("edu");
        }

        /**
         * Field 0 carries the URL, and field 1 carries the whole profile text, but only when
         * "work" or "edu" is present. For example, a URL plus only an edu section gives {0: url,
         * 1: "{\"edu\":{...}}"}.
         */
        public Map<Short, String> buildPostParams() {
            Map<Short, String> result = new HashMap<Short, String>();

            if (!TextUtils.isEmpty(url)) {
                result.put((short) 0, url);
            }
            if (profile != null) {
                if (profile.has("work") || profile.has("edu")) {
                    String info = profile.toString();
                    if (!TextUtils.isEmpty(info)) {
                        result.put((short) 1, info);
                    }
                }
            }
            return result;
        }

        /**
         * A profile with both "edu" and "work" yields 3, and one with neither yields 0.
         */
        public byte getPostFlags() {
            byte flags = 0;
            if (profile != null) {
                if (profile.has("edu")) {
                    flags |= 0x1;
                }
                if (profile.has("work")) {
                    flags |= 0x2;
                }
            }
            return flags;
        }
    }

    private ProfilePostSender() {

    }

    public static ProfilePostSender getInstance() {
        if (instance == null) {
            instance = new ProfilePostSender();
        }
        return instance;
    }

    /**
     * The entry is stored by id, replacing any entry with the same id, before the work section is
     * re-derived from all entries.
     */
    public void onCareerChanged(CareerInfo info) {
        if (info == null) {
            return;
        }
        Log.d(tag, "notifiyCareerAddOrEdit id:" + info.id);
        careerInfos.put(info.id, info);
        refreshCareerPost();

    }

    public void onEducationChanged(EducationInfo info) {
        if (info == null) {
            return;
        }
        Log.d(tag, "notifyEduAddOrEdit id:" + info.id);
        educationInfos.put(info.id, info);
        refreshEducationPost();
    }

    /**
     * Only a removal that finds an entry triggers a refresh, so unknown ids leave the staged post
     * untouched.
     */
    public void onCareerRemoved(int careerId) {
        Log.d(tag, "notifyCareerRemoved id:" + careerId);
        if (careerInfos.remove(careerId) != null) {
            refreshCareerPost();
        }
    }

    public void onEducationRemoved(int eduId) {
        Log.d(tag, "notifyEduRemoved id:" + eduId);
        if (educationInfos.remove(eduId) != null) {
            refreshEducationPost();
        }
    }

    public void refreshCareerPost() {
        CareerInfo newest = findLatestCareer();
        if (newest == null) {
            clearCareerData();
        } else {
            saveCareerToProfile(newest);
        }

    }

    /**
     * Picks the greatest endTime: for 500, 0 and 900 the entry with 0 wins. Only a strictly
     * greater time replaces the candidate, so a tie keeps whichever entry HashMap iteration meets
     * first. An empty map gives null.
     */
    public CareerInfo findLatestCareer() {
        CareerInfo candinidate = null;
        for (CareerInfo info : careerInfos.values()) {
            if (info == null) {
                continue;
            }

            if (candinidate == null) {
                candinidate = info;
                continue;
            }

            // a value of 0 counts as the latest
            if (info != null) {
                int infoIncomeTime = info.endTime == 0 ? Integer.MAX_VALUE : info.endTime;
                int candiniteIncomeTime = candinidate.endTime == 0 ? Integer.MAX_VALUE : candinidate.endTime;
                if (infoIncomeTime > candiniteIncomeTime) {
                    candinidate = info;
                }
            }
        }

        return candinidate;
    }


    public void refreshEducationPost() {
        EducationInfo newest = findLatestEducation();
        if (newest == null) {
            clearEducationData();
        } else {
            saveEducationToProfile(newest);
        }
    }

    /**
     * Keeps the entry with the highest educationPriority. For types 10 and 3, with priorities 1
     * and 4, type 3 wins. Ties keep the entry met first in HashMap order.
     */
    public EducationInfo findLatestEducation() {
        EducationInfo candinidate = null;
        for (EducationInfo info : educationInfos.values()) {
            if (info == null) {
                continue;
            }

            if (candinidate == null) {
                candinidate = info;
                continue;
            }

            //取优先级更高的信息
            if (educationPriority(info.schoolType) > educationPriority(candinidate.schoolType)) {
                candinidate = info;
            }
        }

        return candinidate;
    }

    //根据学校类型返回排序优先级
    public int educationPriority(int schoolType) {
        // Type 10 maps to 1, and types 1 through 7 map to 2 through 8. Every other value, such as
        // 0 or 8, ranks lowest at 0.
        switch (schoolType) {
            case 10:
                return 1;
            case 1:
                return 2;
            case 2:
                return 3;
            case 3:
                return 4;
            case 4:
                return 5;
            case 5:
                return 6;
            case 6:
                return 7;
            case 7:
                return 8;
        }
        return 0;
    }


    /**
     * Loads or creates the post even for an empty URL, but only a non-empty URL is stored. The
     * reset count gives the new data fresh attempts.
     */
    public void setHeadIconUrl(String url) {
        if (pendingData == null) {
            pendingData = loadPendingData();
        }
        if (pendingData == null) {
            pendingData = new PendingPost();
        }

        if (!TextUtils.isEmpty(url)) {
            Log.d(tag, "setHeadIcon " + url);
            pendingData.url = url;
            pendingData.tryCount = 0;
            savePendingData(pendingData);
        }
    }

    /**
     * If no post is in memory, neither memory nor the stored copy changes.
     */
    public void clearCareerData() {
        if (pendingData == null || pendingData.profile == null) {
            return;
        }
        pendingData.profile.remove("work");
        pendingData.tryCount = 0;
        savePendingData(pendingData);
    }

    public void clearEducationData() {
        if (pendingData == null || pendingData.profile == null) {
            return;
        }
        pendingData.profile.remove("edu");
        pendingData.tryCount = 0;
        savePendingData(pendingData);
    }

    /**
     * org.json drops a key whose value is null, so a null company or position is left out. If
     * building throws, nothing is saved and tryCount keeps its value.
     */
    private void saveCareerToProfile(CareerInfo info) {
        if (!enabled || info == null) {
            return;
        }
        String company = info.company;
        String position = info.position;
        if (pendingData == null) {
            pendingData = loadPendingData();
        }
        if (pendingData == null) {
            pendingData = new PendingPost();
        }

        try {
            JSONObject junk = new JSONObject();
            junk.put("company", company);
            junk.put("position", position);

            pendingData.profile.put("work", junk);
            Log.d(tag, "setCompany " + junk.toString());
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        pendingData.tryCount = 0;
        savePendingData(pendingData);
    }

    private void saveEducationToProfile(EducationInfo info) {
        if (!enabled || info == null) {
            return;
        }

        String school = null;
        String major = null;
        byte schoolType = info.schoolType;
        // Types 4 and above, including 10, use the institute as the major. Types 1 and 2 use a
        // localized school type name. Other types, such as 3, store only the school, so
        // "institute" is omitted.
        if (schoolType >= 4) {
            school = info.school;
            major = info.institute;
        } else if ((schoolType == 1) || (schoolType == 2)) {
            school = info.school;
            major = EducationStruct.getSchoolTypeName(MyApplication.getAppContext(), schoolType);
        } else {
            school = info.school;
        }

        if (pendingData == null) {
            pendingData = loadPendingData();
        }
        if (pendingData == null) {
            pendingData = new PendingPost();
        }

        try {
            JSONObject junk = new JSONObject();
            junk.put("school", school);
            if (major != null) {
                junk.put("institute", major);
            }

            pendingData.profile.put("edu", junk);
            Log.d(tag, "setSchool " + junk.toString());
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        pendingData.tryCount = 0;
        savePendingData(pendingData);
    }


    /**
     * Clears the whole preferences file synchronously and empties both maps, so a later refresh
     * finds no entries and trySendPost finds nothing to load.
     */
    public void reset() {

        pendingData = null;
        Context app = MyApplication.getAppContext();
        SharedPreferences sp = app.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
        sp.edit().clear().commit();


        careerInfos.clear();
        educationInfos.clear();
        sending = false;
    }

    /**
     * A stored post with no content is ignored here but left in preferences.
     */
    private PendingPost loadPendingData() {
        if (!enabled) {
            return null;
        }

        PendingPost result = null;
        Context app = MyApplication.getAppContext();
        SharedPreferences sp = app.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
        String data = sp.getString(keyProfileData, null);

        if (!TextUtils.isEmpty(data)) {
            PendingPost p = new PendingPost();
            p.fromJsonString(data);
            if (p.hasContent()) {
                result = p;
            }
        }

        return result;
    }

    /**
     * commit writes synchronously and replaces the single stored entry; an empty serialisation
     * leaves the previous copy in place.
     */
    private void savePendingData(PendingPost data) {
        if (!enabled || data == null) {
            return;
        }

        String content = data.toJsonString();
        if (!TextUtils.isEmpty(content)) {
            Context app = MyApplication.getAppContext();
            SharedPreferences sp = app.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
            sp.edit().putString(keyProfileData, content).commit();
        }
    }

    public void trySendPost() {
        if (!enabled) {
            return;
        }

        if (sending) {
            Log.d(tag, "checkPost notify is sending");
            return;
        }

        if (pendingData == null) {
            pendingData = loadPendingData();
        }
        if (pendingData == null) {
            return;
        }
        if (!pendingData.hasContent()) {
            Log.w(tag, "no valid data (in checking)");
            reset();
            return;
        }

        // tryCount rises before each attempt, so from 0 the attempts run with counts 1 to 4. The
        // next call sees 4, which is above 3, and resets everything.
        if (pendingData.tryCount > 3) {
            Log.w(tag, "fail more than 3 times, drop (in checking)");
            reset();
            return;
        }


        // Returning here leaves tryCount alone, so waiting for a connection uses up no attempts.
        if (!LinkdOutlet.isLinkdConnected()) {
            Log.d(tag, "linkd is not connected, return");
            return;
        }



        try {
            sending = true;
            // The raised count is saved before the fields are built, so the attempt still counts
            // when the post is reloaded.
            pendingData.tryCount++;
            savePendingData(pendingData);
            Map<Short, String> fldMap = pendingData.buildPostParams();
            // Resetting here also clears the sending flag.
            if (fldMap.size() == 0) {
                Log.w(tag, "empty info !!");
                reset();
                return;
            }


            byte flags = pendingData.getPostFlags();
            Log.d(tag, "send data (" + pendingData.tryCount + ") flag:" + flags + " " + fldMap);
        } catch (Exception e) {
            e.printStackTrace();
            sending = false;
        }
    }
}
