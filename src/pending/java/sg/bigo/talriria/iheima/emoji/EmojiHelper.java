package sg.bigo.talriria.iheima.emoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Still images of the emojis: the first frame of an emoji's GIF, read from the assets for the
 * base package ("emoji/KEY.gif") and from the emoji cache dir (PACKAGE/KEY.gif) for downloaded
 * packages, as EmojiManager keeps them.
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
}
