package sg.bigo.xhalo.iheima.chatroom;

import android.graphics.Bitmap;

import talriria.com.faradaj.blurbehind.OnBlurCompleteListener;

/**
 * Plays the room's full-screen notice over the blurred capture once the blur is done. The capture
 * itself is no longer needed then and is recycled, unless the blur handed back that same bitmap.
 */
final class BlurCallback implements OnBlurCompleteListener {
    final ChatRoomMainPageFragment fragment;
    final int type;
    final String content;
    final Bitmap capture;

    BlurCallback(ChatRoomMainPageFragment fragment, int type, String content, Bitmap capture) {
        this.fragment = fragment;
        this.type = type;
        this.content = content;
        this.capture = capture;
    }

    @Override
    public void onBlurComplete(Bitmap blurred) {
        if (capture != blurred && !capture.isRecycled()) {
            capture.recycle();
        }
        fragment.showFullScreenAnimation(type, content, blurred);
    }
}
