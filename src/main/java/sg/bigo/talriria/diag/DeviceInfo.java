/*
 * Builds newline-separated key=value text describing the app package, its version name and the
 * device's build properties, to be placed in a diagnostic report.
 */
package sg.bigo.talriria.diag;

import android.content.Context;
import android.os.Build;

final class DeviceInfo {

    public static String getDeviceInfo(Context ctx) {
        final StringBuilder sb = new StringBuilder();
        // If a step fails partway, the lines already appended are kept and that partial text is
        // still returned.
        try {
            sb.append("PackageName=").append(ctx.getPackageName()).append('\n');
            sb.append("Version=").append(getAppVersion(ctx)).append('\n');
            sb.append("Model=").append(Build.MODEL).append('\n');
            sb.append("RELEASE=").append(Build.VERSION.RELEASE).append('\n');
            sb.append("BRAND=").append(Build.BRAND).append('\n');
            sb.append("PRODUCT=").append(Build.PRODUCT).append('\n');
            sb.append(FieldDumper.dumpStaticFields(Build.class, "")).append('\n');
            sb.append(FieldDumper.dumpStaticFields(Build.VERSION.class, "VERSION")).append('\n');
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Returns the installed version name, or null on any failure; the caller's StringBuilder then
     * appends the text null.
     */
    private static String getAppVersion(Context ctx) {
        try {
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
        } catch (Throwable e) {
        }
        return null;
    }
}
