package sg.bigo.talriria.iheima.emoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableString;
import android.text.Spanned;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import sg.bigo.xhalolib.iheima.emoji.span.AnimatedImageSpan;

/**
 * Still images of the emojis: the first frame of an emoji's GIF, read from the assets for the
 * base package ("emoji/KEY.gif") and from the emoji cache dir (PACKAGE/KEY.gif) for downloaded
 * packages, as EmojiManager keeps them; and the animated emoji of an emoji message.
 */
public final class EmojiHelper {
    private EmojiHelper() {
    }

    /** The first frame of the emoji, or null when its GIF is not there. */
    public static Bitmap getFirstBigBitmapByKey(Context context, String packageName, String key) {
        String name = packageName + EmojiManager.SEPARETOR + key + ".gif";
        InputStream in = null;
        try {
            if (EmojiManager.BASE_EMOJI_PACKAGE.equals(packageName)) {
                in = context.getAssets().open(name);
            } else {
                File file = new File(CustomEmojiManager.getCachDir(EmojiManager.EMOJI_DIR, context), name);
                if (!file.exists()) {
                    return null;
                }
                in = new FileInputStream(file);
            }
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Shows the emoji as the whole text of view, animated. An emoji not yet in the cache is
     * fetched and shown when it arrives, on the view's thread.
     */
    public static void getSpannable(Context context, String packageName, String key, final TextView view) {
        AnimatedImageSpan span = EmojiManager.getInstance(context).cloneAnimatedImageSpanByKey(packageName, key,
                new EmojiManager.OnEmojiDownLoadCallBack() {
                    @Override
                    public void onEmojiDownLoaded(final AnimatedImageSpan loaded) {
                        if (loaded != null) {
                            view.post(new Runnable() {
                                @Override
                                public void run() {
                                    showSpan(view, loaded);
                                }
                            });
                        }
                    }
                });
        if (span != null) {
            showSpan(view, span);
        }
    }

    static void showSpan(TextView view, AnimatedImageSpan span) {
        SpannableString text = new SpannableString(" ");
        text.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(text);
    }

    /**
     * Loads the emoji of one panel page of the built-in set off the main thread and hands the
     * page's codes to the listener, with the package name as the panel type.
     */
    public static void getPanelEmojiBitmap(Context context, final String packageName, int position,
            final CustomEmojiManager.OnBitmapDecodeListener listener) {
        EmojiManager.getInstance(context).getFacesBmps(new EmojiManager.IGetFaceBitmapCallBack() {
            @Override
            public void getFaceBitmapCallBack(List<String> codes, int currentIndex) {
                listener.onDecodeBitmapFinish(codes, currentIndex, packageName);
            }
        }, position);
    }
}
