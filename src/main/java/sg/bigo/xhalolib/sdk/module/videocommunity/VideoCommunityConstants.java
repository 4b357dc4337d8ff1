package sg.bigo.xhalolib.sdk.module.videocommunity;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The community's request constants.
 */
public final class VideoCommunityConstants {
    /** The user-info fields a community follow list asks for each entry: name and avatar. */
    public static final List<String> DEFAULT_FOLLOW_OPTION = Collections.unmodifiableList(Arrays.asList("nick_name", "data1"));

    private VideoCommunityConstants() {
    }
}
