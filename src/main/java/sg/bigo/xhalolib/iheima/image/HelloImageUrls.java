/*
 * Rewrites image URLs on a fixed set of hosts so that the server returns a resized copy.
 * getSuitableImgUrl picks a target width from an allowed list, and appendResizeParam adds resize
 * and dw query parameters. Any URL it cannot or need not change is returned as given.
 */
package sg.bigo.xhalolib.iheima.image;

import android.net.Uri;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import sg.bigo.chunk.Logger;

public final class HelloImageUrls {

    /**
     * Widths the server may be asked for; -1 is never chosen, because selection requires a width
     * at or above a positive request.
     */
    private static final Set<Integer> allowedWidths;
    private static Set<String> allowedHosts;

    static{
        allowedWidths = new HashSet<Integer> ();
        allowedHosts = new HashSet<String>();

        // only urls on these hosts get the resize parameters
        allowedHosts.add("img-a.example");
        allowedHosts.add("img-b.example");
        allowedHosts.add("img-c.example");
        allowedHosts.add("img-d.example");
        allowedHosts.add("img-e.example");

        allowedWidths.addAll(Arrays.asList(-1, 1080, 720, 640, 480, 320, 240, 160, 80, 40));
    }

    public static final String getSuitableImgUrl(final String url, final int reqWidth) {
    	if(TextUtils.isEmpty(url)) {
            Logger.i("HelloImageUrlUtils", "getSuitableImgUrl url cant be null!");
            return url;
    	}

        // Matching is exact and case-sensitive against the set; a URL with no parsable host gives
        // null, which is not in the set.
        final String host = Uri.parse(url).getHost();
        if(!allowedHosts.contains(host)){
            return url;
        }

        if(!(url.startsWith("https") || url.startsWith("http")))
            return url;

        if(reqWidth <= 0)
            Logger.i("HelloImageUrlUtils", "getSuitableImgUrl return width <=0");

        // A zero or negative width returns the URL unchanged.
        if (reqWidth <= 0) {
            return url;
        }

        // pick the closest allowed width that is not below reqWidth
        int w = -1;
        // Keeps the smallest allowed width at or above reqWidth; e.g. reqWidth 500 qualifies 640
        // (diff 140), 720 and 1080, and picks 640. A request above 1080 leaves w at -1 and the URL
        // unchanged.
        int diff = Integer.MAX_VALUE;
        for (int i : allowedWidths) {
            int t = Math.abs(i - reqWidth);
            if (t < diff && i >= reqWidth) {
                diff = t;
                w = i;
            }
        }
        if (w == -1 || TextUtils.isEmpty(url)) {
            return url;
        }
        return appendResizeParam(url, w);
    }

    private static String appendResizeParam(String url, int w) {
        // A URL that already carries resize=1 is returned as is, so a second call does not add the
        // parameters again.
        if (url.contains("resize=1")) {
            return url;
        }
        final StringBuilder newUrl = new StringBuilder(url);
        if (!url.contains("?")) {
            newUrl.append("?");
        } else {
            newUrl.append("&");
        }
        try {
            newUrl.append(URLEncoder.encode("resize", "UTF-8"));
            newUrl.append("=");
            newUrl.append("1");
            newUrl.append("&");
            if (!url.contains("dw=")) {
                newUrl.append(URLEncoder.encode("dw", "UTF-8"));
                newUrl.append("=");
                newUrl.append(URLEncoder.encode(String.valueOf(w), "UTF-8"));
            }
            // When dw was already present, this strips the trailing & left after resize=1.
            if (newUrl.toString().endsWith("&")) {
                newUrl.delete(newUrl.toString().lastIndexOf("&"), newUrl.toString().length());
            }
            url = newUrl.toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return url;
    }
}
