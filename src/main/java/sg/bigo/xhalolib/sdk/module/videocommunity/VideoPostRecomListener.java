/*
 * Receives one page of the found or focus list. VideoCommunityManager passes the answer's list
 * type and the requested page as reqId, or passes to onVideoRecomFailed a non-zero result or 13.
 */
package sg.bigo.xhalolib.sdk.module.videocommunity;

import android.os.IInterface;
import android.os.RemoteException;
import java.util.List;
import sg.bigo.xhalolib.sdk.module.videocommunity.data.VideoSimpleItem;

/**
 * Binder callback of a recommended video list query.
 */
public interface VideoPostRecomListener extends IInterface {
    void onVideoListResult(byte type, int reqId, List<VideoSimpleItem> items) throws RemoteException;

    void onVideoRecomFailed(int code) throws RemoteException;
}
