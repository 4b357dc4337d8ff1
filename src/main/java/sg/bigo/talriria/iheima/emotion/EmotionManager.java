/*
 * Keeps the list of chat-room emotions and tells Observers about it. fetchEmotionInfo asks the
 * server for the configuration, and the response callback parses the JSON, keeping only entries
 * this app version can show with a known type. The callback replaces the held list when the config
 * version changes, notifies observers, and posts an EmotionDownloadTask that fetches and unpacks
 * resources under version-specific zip and unzip directories. startWorkThread must run before a
 * response arrives, because the download task is posted to workHandler. notifyOrFetch notifies
 * when a list is held and starts a fetch otherwise.
 */
package sg.bigo.talriria.iheima.emotion;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Observable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.chunk.Logger;
import sg.bigo.common.AppContext;
import sg.bigo.common.ToastUtil;
import sg.bigo.svcapi.util.AppInfoUtils;
import sg.bigo.talriria.R;
import sg.bigo.xhalolib.iheima.util.AppVersion;
import sg.bigo.xhalolib.iheima.util.FileUtils;
import sg.bigo.xhalolib.iheima.util.VersionParser;
import sg.bigo.xhalolib.sdk.module.chatroom.emotion.EmotionFetchCallback;
import sg.bigo.xhalolib.sdk.module.chatroom.emotion.EmotionFetcher;
import sg.bigo.xhalolib.sdk.protocol.emotion.PCS_GetEmotionResp;

public class EmotionManager extends Observable {
    private static final String logTag = EmotionManager.class.getSimpleName();
    public List<EmotionInfo> emotions;
    /**
     * Version of the list held in emotions. It starts at 0, so the first response with any
     * non-zero version replaces the list.
     */
    int configVersion;
    private static volatile EmotionManager instance;
    /**
     * Null until startWorkThread runs; each call starts a new thread and replaces this handler.
     */
    private static Handler workHandler;

    private EmotionManager() {
    }

    public static void startWorkThread() {
        HandlerThread handlerThread = new HandlerThread("emotion-resource-io");
        handlerThread.start();
        workHandler = new Handler(handlerThread.getLooper());
    }

    public static EmotionManager getInstance() {
        if (instance == null) {
            synchronized (EmotionManager.class) {
                if (instance == null) {
                    instance = new EmotionManager();
                }
            }
        }
        return instance;
    }

    public static Handler getWorkHandler() {
        return workHandler;
    }

    public final void fetchEmotionInfo() {
        EmotionFetchCallback emotionCallback = new EmotionFetchCallback() {
            @Override
            public void onFetchEmotionInfo(PCS_GetEmotionResp getEmotionResp) {
                Logger.i(logTag, "onFetchEmotionInfo response: " + getEmotionResp);
                // A non-zero result code means failure: nothing changes and observers are not
                // told.
                if (getEmotionResp.resCode != 0) {
                    Logger.e(logTag, "prefetchEmotion is error! failure code: " + getEmotionResp.resCode);
                    return;
                }
                String json = getEmotionResp.configContent;
                if (TextUtils.isEmpty(json)) {
                    return;
                }
                EmotionInfoGroup group = parseEmotionJson(json);
                if (group == null) {
                    Logger.e(logTag, "json convert error , json: " + json);
                    return;
                }
                Logger.i(logTag, "emotion info group: " + group);
                // After this check the field equals group.configVersion in either branch, so the
                // directories below are named after the response's version.
                if (EmotionManager.this.configVersion != group.configVersion) {
                    EmotionManager.this.configVersion = group.configVersion;
                    EmotionManager.this.emotions = group.emotionInfoList;
                }
                // This runs even when the version is unchanged, so observers are told again. If
                // the held list is empty, nobody is notified and no further fetch starts.
                List<EmotionInfo> heldEmotions = EmotionManager.this.emotions;
                if (heldEmotions != null && !heldEmotions.isEmpty()) {
                    EmotionManager.this.notifyOrFetch();
                }

                // Downloads use the freshly parsed list, not the held one, so an unchanged version
                // still rechecks every resource.
                List<EmotionInfo> emotionInfoList = group.emotionInfoList;
                if (emotionInfoList == null || emotionInfoList.isEmpty()) {
                    return;
                }
                int configVersion = EmotionManager.this.configVersion;
                File emotionDir = FileUtils.getEmotionDirectory();
                File zip;
                if (emotionDir != null) {
                    // For example, config version 5 gives a directory named zip inside a directory
                    // named 5 under the emotion directory.
                    zip = new File(emotionDir.getAbsolutePath() + File.separator + configVersion + File.separator + "zip");
                    // 目录无法创建时不可用
                    if (!zip.exists() ? !zip.mkdirs() : !zip.isDirectory() && !zip.mkdirs()) {
                        zip = null;
                    }
                } else {
                    zip = null;
                }
                File unzip = FileUtils.getUnzipDirectory(EmotionManager.this.configVersion);
                if (zip == null || unzip == null) {
                    // If either directory is unavailable, the dismiss_sdcard_permission toast is
                    // shown and no download starts.
                    ToastUtil.showToast(R.string.dismiss_sdcard_permission, 0);
                    return;
                }
                EmotionManager.workHandler.post(new EmotionDownloadTask(EmotionManager.this, emotionInfoList, zip, unzip));
            }
        };

        EmotionFetcher.fetchEmotionInfo(emotionCallback);
    }

    /**
     * Returns null for empty input, a missing or empty data array, or malformed JSON. Otherwise it
     * returns a group whose list holds only showable entries, and that list may be empty.
     */
    private static EmotionInfoGroup parseEmotionJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        String appVersion2 = AppInfoUtils.getVersionName(AppContext.getContext());
        // For example, 3.2.1-SNAPSHOT becomes 3.2.1, so a snapshot build compares as its release
        // number.
        if (appVersion2.endsWith("-SNAPSHOT")) {
            appVersion2 = appVersion2.substring(0, appVersion2.indexOf("-SNAPSHOT"));
        }
        AppVersion currentAppVersion = VersionParser.parse(appVersion2);
        EmotionInfoGroup group = new EmotionInfoGroup();
        try {
            JSONObject root = new JSONObject(json);
            int defaultVersion = 1;
            // A response without configVersion is treated as version 1.
            group.configVersion = root.optInt("configVersion", defaultVersion);
            JSONArray jsonArray = root.optJSONArray("data");
            int len = jsonArray != null ? jsonArray.length() : 0;
            if (jsonArray == null || len <= 0) {
                return null;
            }
            List<EmotionInfo> tempEmotions = new ArrayList<>();
            for (int i = 0; i < len; i++) {
                JSONObject jo = jsonArray.getJSONObject(i);
                EmotionInfo emotionInfo = new EmotionInfo();
                emotionInfo.id = jo.optInt("id");
                emotionInfo.type = jo.optInt("type");
                emotionInfo.sendEnable = jo.optInt("sendEnable");
                emotionInfo.cnName = jo.optString("CNName");
                emotionInfo.enName = jo.optString("ENName");
                emotionInfo.resourceUrl = jo.optString("resourceUrl");
                emotionInfo.totalImageCount = jo.optInt("totalImageCount");
                emotionInfo.iconImageIndex = jo.optInt("iconImageIndex");
                emotionInfo.repeatCount = jo.optInt("repeatCount");
                emotionInfo.animationIndexStart = jo.optInt("animationIndexStart");
                emotionInfo.animationIndexEnd = jo.optInt("animationIndexEnd");
                emotionInfo.animationDuration = (float) jo.optDouble("animationDuration");
                emotionInfo.resultIndexStart = jo.optInt("resultIndexStart");
                emotionInfo.resultIndexEnd = jo.optInt("resultIndexEnd");
                emotionInfo.resultDuration = jo.optInt("resultDuration");
                // 当该类型的特效不能适配当前客户端版本时，则不予显示
                emotionInfo.needClientVersion = jo.optString("needClientVersion");
                emotionInfo.svgaImageUrl = jo.optString("imageUrl"); //svag 图片路径
                AppVersion needAppVersion = VersionParser.parse(emotionInfo.needClientVersion);
                // An entry is hidden when its required version cannot be parsed or is newer in
                // major, minor, patch order. With the app at 3.2.1, a requirement of 3.3.0 or
                // 3.2.2 hides the entry, while 3.2.1 or 2.9.9 shows it.
                boolean hideEmotion = needAppVersion == null ||
                        (needAppVersion.major > currentAppVersion.major ||
                                (needAppVersion.major == currentAppVersion.major &&
                                        needAppVersion.minor > currentAppVersion.minor) ||
                                (needAppVersion.major == currentAppVersion.major &&
                                        needAppVersion.minor == currentAppVersion.minor &&
                                        needAppVersion.patch > currentAppVersion.patch));
                if (hideEmotion) {
                    continue;
                }
                // 这样检测所有的未知类型
                boolean isValidEmotion = emotionInfo.id != 0 &&
                        (emotionInfo.type > EmotionInfo.TYPE.INVALID.ordinal()
                                && emotionInfo.type <= EmotionInfo.TYPE.SLOT_MACHINE.ordinal());
                // Kept entries need a non-zero id and a type above INVALID and no higher than
                // SLOT_MACHINE.
                if (isValidEmotion) {
                    tempEmotions.add(emotionInfo);
                }
            }
            List<EmotionInfo> emotionInfoList = group.emotionInfoList;
            // The parsed entries replace whatever the group's list held, and only after the whole
            // array parsed without error.
            emotionInfoList.clear();
            emotionInfoList.addAll(tempEmotions);
        } catch (JSONException e) {
            // Any malformed element discards the whole response rather than keeping the entries
            // parsed so far.
            Logger.v("TAG", "");
            e.printStackTrace();
            return null;
        }

        return group;
    }

    /**
     * Returns a new list of the send-enabled entries, empty if there are none, or null when no
     * list has been received yet. Changing the returned list does not affect the held one.
     */
    public final List<EmotionInfo> getAvailableEmotions() {
        if (emotions != null) {
            List<EmotionInfo> availableEmotions = new LinkedList<>();
            List<EmotionInfo> emotionInfoList = emotions;
            for (EmotionInfo emotionInfo : emotionInfoList) {
                if (emotionInfo.isSendEnable()) {
                    availableEmotions.add(emotionInfo);
                }
            }
            return availableEmotions;
        }
        return null;
    }


    /**
     * notify observer if EmotionList is existed ,or trigger fetch action.
     */
    public final void notifyOrFetch() {
        if (emotions == null || emotions.isEmpty()) {
            fetchEmotionInfo();
        } else {
            // java.util.Observable skips notifyObservers unless setChanged was called first;
            // observers receive the string action_emotions_update as the argument.
            setChanged();
            notifyObservers("action_emotions_update");
        }
    }
}
