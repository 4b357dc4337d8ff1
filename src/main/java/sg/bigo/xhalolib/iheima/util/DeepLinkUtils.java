/*
 * Recognises, parses and launches app deep links using the "talriria" scheme. Query-style
 * parameters are copied into a caller-supplied map, and links are opened by starting a fixed
 * activity with the URI as intent data.
 */
package sg.bigo.xhalolib.iheima.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Map;

public final class DeepLinkUtils {

    /**
     * 判断一个地址是不是有效的deeplink
     *
     * @param url
     * @return 是否是deeplink
     */
    public static boolean isDeepLink(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // This is a plain prefix test, not a scheme parse, so any string starting with "talriria"
        // counts.
        return url.startsWith("talriria") ? true : false;
    }

    /**
     * 解析deeplink参数
     *
     * @param params
     * @param intent
     */
    public static void parseDeepLinkParams(Map<String, String> params, Intent intent) {
        Uri uri = intent.getData();
        // Unlike isDeepLink, this checks the parsed scheme exactly, so the two can disagree on a
        // string that only starts with "talriria".
        if (params == null || uri == null || !"talriria".equals(uri.getScheme())) {
            return;
        }
        final String parameters = uri.getSchemeSpecificPart();
        if (parameters == null || parameters.length() <= 0 || parameters.endsWith("?")) {
            return;
        }
        String[] array = parameters.substring(parameters.indexOf("?") + 1).split("&");
        if (array != null) {
            for (String str : array) {
                String[] subArray = str.split("=");
                // Only exact key=value pairs are kept. "a=" and "a=b=c" are skipped, and a
                // repeated key keeps its last value.
                if (subArray != null && subArray.length == 2) {
                    params.put(subArray[0], subArray[1]);
                }
            }
        }
    }

    public static void openDeepLink(Context context, String uri) {
        // check uri
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        // check context
        if (context == null) {
            return;
        }
        try {
            Intent intent = new Intent();
            // The target activity is named explicitly. A failure to start it, such as an
            // unresolved activity, is logged and swallowed.
            intent.setClassName(context, "sg.bigo.talriria.iheima.DeepLinkWeihuiActivity");
            intent.setData(Uri.parse(uri));
            context.startActivity(intent);
        } catch (Exception e) {
            TalririaLog.error("DeeplinkUril","goToDeeplinkActivity() e: " + e.getMessage());
        }
    }
}
