/*
 * Holds a generated integer resource id for the application's name string.
 */
package sg.bigo.sdk.push;

public final class AppResources {
    public static final class StringRes {
        public static final int app_name = 2131624195;
    }
}
