package sg.bigo.talriria.iheima.image.avatar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.File;

import sg.bigo.talriria.R;
import sg.bigo.xhalolib.iheima.util.AsyncHttpUtil;
import sg.bigo.xhalolib.sdk.module.group.GroupInfo;

/**
 * Group avatars: the group's icon (iconUrl) read from the download cache, fetched into it when
 * missing, decoded at the requested size; the default group icon until then or without an icon.
 * The view is tagged with the url so a late download does not land on a view that was rebound.
 */
public final class AvatarUtil {
    private AvatarUtil() {
    }

    public interface LoadCallback {
        void onLoaded(Bitmap bitmap);
    }

    /** True when the view shows a bitmap that has been recycled, so the row must be rebuilt. */
    public static boolean isViewRecycled(ImageView view) {
        Drawable d = view.getDrawable();
        return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null
                && ((BitmapDrawable) d).getBitmap().isRecycled();
    }

    public static void setGroupAvatar(ImageView view, Context context, GroupInfo group, int width, int height,
                                      LoadCallback callback) {
        loadGroupAvatar(view, context, group, width, height, callback);
    }

    public static void loadGroupAvatar(final ImageView view, Context context, GroupInfo group, final int width,
                                       final int height, final LoadCallback callback) {
        final String url = group.iconUrl;
        view.setTag(R.id.avatar_url_tag, url);
        view.setImageResource(R.drawable.talriria_default_group_icon);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        final File file = AsyncHttpUtil.getCacheFile(context, url);
        if (file.exists()) {
            show(view, url, file, width, height, callback);
            return;
        }
        AsyncHttpUtil.downloadFile(context, url, file, new AsyncHttpUtil.ResponseCallback() {
            @Override
            public void onSuccess(int statusCode, String content) {
                show(view, url, file, width, height, callback);
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                file.delete();
            }

            @Override
            public void onProgress(int progress, int max) {
            }
        });
    }

    static void show(ImageView view, String url, File file, int width, int height, LoadCallback callback) {
        if (!url.equals(view.getTag(R.id.avatar_url_tag))) {
            return;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), opts);
        int sample = 1;
        while (width > 0 && height > 0 && opts.outWidth / (sample * 2) >= width && opts.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), opts);
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        }
        if (callback != null) {
            callback.onLoaded(bitmap);
        }
    }

    /**
     * The group's members in the order the group avatar and member grid show them: those with the
     * admin right first, then by joining time, then by uid.
     */
    public static java.util.List<sg.bigo.xhalolib.sdk.protocol.groupchat.GroupUserInfo> getSortedMembers(GroupInfo group) {
        java.util.List<sg.bigo.xhalolib.sdk.protocol.groupchat.GroupUserInfo> members =
                new java.util.ArrayList<sg.bigo.xhalolib.sdk.protocol.groupchat.GroupUserInfo>();
        if (group == null || group.uidGroupUserInfoMap == null) {
            return members;
        }
        members.addAll(group.uidGroupUserInfoMap.values());
        java.util.Collections.sort(members, new java.util.Comparator<sg.bigo.xhalolib.sdk.protocol.groupchat.GroupUserInfo>() {
            @Override
            public int compare(sg.bigo.xhalolib.sdk.protocol.groupchat.GroupUserInfo a, sg.bigo.xhalolib.sdk.protocol.groupchat.GroupUserInfo b) {
                boolean aa = (a.flag & 131072) != 0;
                boolean ba = (b.flag & 131072) != 0;
                if (aa != ba) {
                    return aa ? -1 : 1;
                }
                if (a.joinTime != b.joinTime) {
                    return a.joinTime < b.joinTime ? -1 : 1;
                }
                return Integer.compare(a.level, b.level);
            }
        });
        return members;
    }
}
