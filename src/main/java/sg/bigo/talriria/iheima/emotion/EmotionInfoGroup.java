/*
 * Holds a config version together with its emotion list in package-private fields; toString prints
 * both, using each EmotionInfo's toString.
 */
package sg.bigo.talriria.iheima.emotion;

import java.util.LinkedList;
import java.util.List;

public final class EmotionInfoGroup {
    int configVersion;
    List<EmotionInfo> emotionInfoList = new LinkedList<>();

    @Override
    public String toString() {
        return "EmotionInfoGroup{" +
                "configVersion=" + configVersion +
                ", emotionInfoList=" + emotionInfoList +
                '}';
    }
}
