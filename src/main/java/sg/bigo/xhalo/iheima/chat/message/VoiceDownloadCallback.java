package sg.bigo.xhalo.iheima.chat.message;

import android.view.View;
import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.xhalolib.iheima.datatypes.YYVoiceMessage;
import sg.bigo.xhalolib.iheima.util.ImageUploader;

/**
 * Download of a received voice clip. When it was fetched for a tap (getState) and the clip is
 * still the one to play, it plays and is marked read; a failed fetch for the tapped clip stops
 * the playing look and tells the user.
 */
class VoiceDownloadCallback implements ImageUploader.DownloadListener {
    final ChatMessageAdapter adapter;
    final String path;
    final boolean getState;
    final View view;
    final YYVoiceMessage voiceMessage;

    VoiceDownloadCallback(ChatMessageAdapter adapter, String path, boolean getState, View view,
            YYVoiceMessage voiceMessage) {
        this.adapter = adapter;
        this.path = path;
        this.getState = getState;
        this.view = view;
        this.voiceMessage = voiceMessage;
    }

    @Override
    public void onSuccess(int statusCode, String result) {
        adapter.handler.post(new Runnable() {
            @Override
            public void run() {
                adapter.pendingVoices.remove(path);
                if (getState && path.equals(adapter.currentVoicePath)) {
                    adapter.startVoice(path, -1);
                    adapter.markVoiceRead(voiceMessage);
                }
            }
        });
    }

    @Override
    public void onFailure(int statusCode, String result, Throwable error) {
        adapter.handler.post(new Runnable() {
            @Override
            public void run() {
                adapter.pendingVoices.remove(path);
                if (getState && path.equals(adapter.currentVoicePath)) {
                    adapter.currentVoicePath = null;
                    Toast.makeText(adapter.context, R.string.talriria_play_voice_fail, Toast.LENGTH_SHORT).show();
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onProgress(int bytesWritten, int totalSize) {
    }
}
