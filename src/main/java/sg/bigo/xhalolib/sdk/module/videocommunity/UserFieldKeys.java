package sg.bigo.xhalolib.sdk.module.videocommunity;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The profile fields the community asks of its users. */
public final class UserFieldKeys {
    /** A list row's fields: the name, the head icon and the basic-info JSON (gender, birthday). */
    public static final List<String> DEFAULT_KEYS = Collections.unmodifiableList(Arrays.asList("nick_name", "data1", "data2"));

    private UserFieldKeys() {
    }
}
