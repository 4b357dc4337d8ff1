package sg.bigo.xhalolib.iheima.image;

import android.net.Uri;

import sg.bigo.xhalolib.sdk.util.Logger;

public class HeadIconUris {
    private static final String TAG = HeadIconUris.class.getSimpleName();

    /**
     * <pre>
     * 创建头像的Uri:
     *
     * <code>
     * 头像Uri如下:
     * scheme://authority/headicon?status=N
     *
     * 其中:
     * -scheme  为"files",
     * -authority为"sg.bigo.talriria",
     * -status 为传入的参数
     * </code>
     * </pre>
     */

    public static String buildHeadIconUri(int status) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("files").authority(
                "sg.bigo.talriria").appendPath("headicon").appendQueryParameter("status",
                String.valueOf(status));
        String uri = builder.build().toString();
        if (Logger.enabled) {
            Logger.v("TAG", "");
        }
        return uri;
    }

    /**
     * 判断是不是status为2的头像Uri: 参考buildHeadIconUri的说明
     */
    public static boolean isHeadIconUri(String uri) {
        // Null or empty input is rejected before any parsing.
        if ((uri == null) || (uri.length() == 0)) {
            return false;
        }
        Uri u = Uri.parse(uri);
        String scheme = u.getScheme();
        String path = u.getLastPathSegment();

        // Scheme and last path segment are compared case-insensitively, and the authority is not
        // checked, so any host whose last segment is headicon passes this test.
        if ("files".equalsIgnoreCase(scheme) && "headicon".equalsIgnoreCase(path)) {
            String statusStr = u.getQueryParameter("status");

            // A missing or non-numeric status makes parseInt throw; the exception is swallowed and
            // the method returns false.
            try {
                int status = Integer.parseInt(statusStr);

                if (status == 2) {
                    return true;
                }
            } catch (Exception e) {
            }
        }
        return false;
    }

}
