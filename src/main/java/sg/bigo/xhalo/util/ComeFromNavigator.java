package sg.bigo.xhalo.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import sg.bigo.xhalo.iheima.FragmentTabs;

/**
 * A screen started with the int extra "comefrom" was opened on the way to somewhere (an update
 * notice, a sign-up); once its job is done it hands over to the main screen with that source,
 * instead of taking its own default path. Without the extra every check answers false.
 */
public final class ComeFromNavigator {
    public static final String EXTRA_COME_FROM = "comefrom";
    private static final int NONE = -1;

    private ComeFromNavigator() {
    }

    private static int comeFrom(Context context) {
        if (!(context instanceof Activity)) {
            return NONE;
        }
        Intent intent = ((Activity) context).getIntent();
        return intent == null ? NONE : intent.getIntExtra(EXTRA_COME_FROM, NONE);
    }

    public static boolean hasComeFrom(Context context) {
        return comeFrom(context) != NONE;
    }

    public static boolean isComeFrom(Context context) {
        return hasComeFrom(context);
    }

    public static boolean isFromNavigator(Context context) {
        return hasComeFrom(context);
    }

    public static boolean isFromOtherApp(Context context) {
        return hasComeFrom(context);
    }

    /** Opens the main screen with the source and the extras the caller collected. */
    public static void navigate(int comeFrom, Activity activity, Bundle extras) {
        Intent intent = new Intent(activity, FragmentTabs.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.putExtra(EXTRA_COME_FROM, comeFrom);
        activity.startActivity(intent);
    }

    /** Hands over to the source the activity was started with; false when it has none. */
    public static boolean handleComeFrom(Activity activity) {
        int from = comeFrom(activity);
        if (from == NONE) {
            return false;
        }
        navigate(from, activity, null);
        return true;
    }

    public static boolean returnToComeFrom(Activity activity) {
        return handleComeFrom(activity);
    }

    public static boolean navigateBack(Activity activity) {
        return handleComeFrom(activity);
    }

    public static boolean returnToSource(Activity activity) {
        return handleComeFrom(activity);
    }

    public static boolean isFromMainUi(Activity activity) {
        return handleComeFrom(activity);
    }

    public static boolean isActivityFromNavigator(Activity activity) {
        return handleComeFrom(activity);
    }

    public static boolean isFromMainUiWithContactSync(Activity activity) {
        return handleComeFrom(activity);
    }
}
