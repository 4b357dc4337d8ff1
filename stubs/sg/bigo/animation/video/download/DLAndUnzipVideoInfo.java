/* Stands in for the maker's animation library (sg.bigo.animation, no file in the first commit): a video gift package to
 * fetch: its zip goes to the app's cache and is unpacked into a folder named after the URL. */
package sg.bigo.animation.video.download;

import com.yy.sdk.download.busy.info.DLAndUnzipItemInfo;

import java.io.File;

import sg.bigo.common.AppContext;
import sg.bigo.common.Hashing;

public class DLAndUnzipVideoInfo extends DLAndUnzipItemInfo<Void> {
    public DLAndUnzipVideoInfo(boolean isInIdleTime, String zipUrl) {
        super(isInIdleTime, zipUrl, 0, dir(zipUrl) + ".zip", dir(zipUrl));
    }

    private static String dir(String url) {
        return new File(new File(AppContext.getContext().getCacheDir(), "video_gift"), Hashing.hash(url)).getAbsolutePath();
    }
}
