/*
 * Holds one VideoSettingGroup in a static field that starts as null.
 */
package sg.bigo.xhalolib.sdk.call;

public class VideoSettingGroupHolder {
    public static VideoSettingGroup settings;
}
