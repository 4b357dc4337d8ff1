/*
 * Groups a list of VideoSettings with a count kept as a separate field.
 */
package sg.bigo.xhalolib.sdk.call;

import java.util.ArrayList;
import java.util.List;

public class VideoSettingGroup {

    public List<VideoSettings> settings = new ArrayList<>();
    public int count;
}
