/*
 * Publishes an edited clip with its text. The publish button calls publish, which checks the text
 * length and the network, shows a progress dialog, and either has ThumbnailRunnable make a cover
 * on the worker handler or goes straight to doPublish. doPublish uploads the clip and then the
 * cover; post then builds the sent text, the mentioned uids, the cover's size and the clip's file
 * size and calls FollowOutlet.publishVideo. Each failure ends in failed, which closes the dialog
 * and shows a toast.
 */
package sg.bigo.talriria.iheima.community.mediashare;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.hiidostatis.api.HiidoSDK;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.chat.message.view.PasteEmojiEditText;
import sg.bigo.talriria.iheima.community.mediashare.data.MSRecomItemInfo;
import sg.bigo.talriria.iheima.community.mediashare.publish.MentionUtils;
import sg.bigo.talriria.iheima.d.UsagePrefs;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.community.mediashare.publish.MediaUploader;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.xhalolib.iheima.outlets.FollowOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.module.album.ModuleResultListener;
import sg.bigo.xhalolib.sdk.util.MainHandler;

/**
 * Publishes an edited clip (extras key_video_path, key_thumb_path): the user writes its text (with
 * @mentions), the clip and its cover are uploaded to the file store, and the post is made; the
 * community's lists hear NOTIFY_KANKAN_VIDEO_PUBLISH.
 */
public class MediaSharePublishActivity extends BaseActivity {
    /**
     * Request code that matches the result coming back from ChooseFollowUserActivity.
     */
    static final int REQUEST_AT_USER = 100;

    PasteEmojiEditText contentEdit;
    /**
     * Upper bound on the input's length in characters, mentions as shown included.
     */
    final int maxLength = 300;
    /**
     * Maps each shown "@" text to the mention form built by MentionUtils.buildMention; post swaps
     * every key for its value.
     */
    final HashMap<String, String> atUsers = new HashMap<>();
    final HashMap<String, String> topicTags = new HashMap<>();
    String videoPath;
    String thumbPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talriria_activity_mediashare_publish);
        videoPath = getIntent().getStringExtra("key_video_path");
        thumbPath = getIntent().getStringExtra("key_thumb_path");
        MutilWidgetRightTopbar topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        topbar.setTitle(R.string.talriria_community_publish_title);
        TextView publish = new TextView(this);
        publish.setId(R.id.tv_publish);
        publish.setText(R.string.talriria_community_publish);
        publish.setOnClickListener(new PublishClickListener(this));
        topbar.addRightView(publish, true);
        ImageView cover = (ImageView) findViewById(R.id.iv_cover);
        // The cover preview is set only when a thumbnail path was given.
        if (!TextUtils.isEmpty(thumbPath)) {
            cover.setImageBitmap(BitmapFactory.decodeFile(thumbPath));
        }
        contentEdit = (PasteEmojiEditText) findViewById(R.id.et_content);
        contentEdit.setOnKeyListener(new PublishKeyListener(this));
        contentEdit.setOnSelectionChangeListener(new PublishSelectionListener(this));
        findViewById(R.id.ib_at_person).setOnClickListener(v ->
                startActivityForResult(new Intent(this, ChooseFollowUserActivity.class), REQUEST_AT_USER));
    }

    @Override
    protected void handleActivityResult(int requestCode, int resultCode, Intent data) {
        super.handleActivityResult(requestCode, resultCode, data);
        // Only an OK result with data is used. Each chosen user is appended as "@" plus its url
        // and a space; picking the same user again overwrites its map entry.
        if (requestCode == REQUEST_AT_USER && resultCode == RESULT_OK && data != null) {
            ArrayList<MSRecomItemInfo> users = data.getParcelableArrayListExtra("key_choosed_at_users_items");
            for (MSRecomItemInfo user : users) {
                String shown = "@" + user.getUrl();
                atUsers.put(shown, MentionUtils.buildMention(user.getUrl(), user.getType()));
                contentEdit.getEditableText().append(shown).append(" ");
            }
        }
    }

    /** Checks the text, then publishes once the cover is there (made from the clip when not given). */
    final void publish() {
        // 301 characters are refused with a toast and 300 are allowed.
        if (contentEdit.length() > maxLength) {
            Toast.makeText(this, R.string.talriria_input_limit, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!checkNetworkStatOrToast()) {
            return;
        }
        showProgress(R.string.talriria_community_dialog_please_wait);
        // Without a thumbnail path, ThumbnailRunnable is posted to the worker handler; otherwise
        // publishing starts at once.
        if (TextUtils.isEmpty(thumbPath)) {
            MainHandler.getWorkerHandler().post(new ThumbnailRunnable(this));
        } else {
            doPublish();
        }
    }

    /** Uploads the clip, then the cover, then makes the post. */
    final void doPublish() {
        // The cover upload starts only after the clip upload succeeds; the clip URL is held for
        // the inner listener.
        MediaUploader.upload(videoPath, new MediaUploader.UploadListener() {
            @Override
            public void onSuccess(final String videoUrl) {
                MediaUploader.upload(thumbPath, new MediaUploader.UploadListener() {
                    @Override
                    public void onSuccess(String coverUrl) {
                        post(videoUrl, coverUrl);
                    }

                    @Override
                    public void onFailure(int reason, String msg) {
                        failed();
                    }
                });
            }

            @Override
            public void onFailure(int reason, String msg) {
                failed();
            }
        });
    }

    private void post(String videoUrl, String coverUrl) {
        String text = contentEdit.getText().toString().trim();
        // Shown mentions become their stored forms before the uids are read from the text.
        for (Map.Entry<String, String> at : atUsers.entrySet()) {
            text = text.replace(at.getKey(), at.getValue());
        }
        HashSet<Integer> mentioned = new HashSet<>();
        MentionUtils.collectMentionUids(text, mentioned);
        // The uid set is copied into an array in the set's iteration order.
        int[] atUids = new int[mentioned.size()];
        int i = 0;
        for (int uid : mentioned) {
            atUids[i++] = uid;
        }
        // Decoding bounds only reads the cover's width and height without loading its pixels.
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(thumbPath, size);
        // The meta carries the clip file's size in bytes and 0.
        String meta = new MentionUtils.MediaMeta(new File(videoPath).length(), 0).toJson();
        try {
            // The usage event is counted before the request is sent.
            HiidoSDK.instance().reportTimesEvent(UsagePrefs.cachedUid, "KankanPublishVideo", null, null);
            FollowOutlet.publishVideo(videoUrl, coverUrl, size.outWidth, size.outHeight, text, meta, atUids,
                    new ModuleResultListener() {
                        @Override
                        public void onResult(long postId, int time) {
                            hideProgress();
                            Toast.makeText(MediaSharePublishActivity.this, R.string.talriria_community_publish_success, Toast.LENGTH_SHORT).show();
                            // On success, the community is told of the new post and the screen
                            // closes.
                            sendBroadcast(new Intent("sg.bigo.talriria.action.action.NOTIFY_KANKAN_VIDEO_PUBLISH"));
                            finish();
                        }

                        @Override
                        public void onError(int code) {
                            failed();
                        }

                        @Override
                        public android.os.IBinder asBinder() {
                            return null;
                        }
                    });
        } catch (YYServiceUnboundException e) {
            // An unbound service ends the same way as a failed request.
            failed();
        }
    }

    private void failed() {
        hideProgress();
        Toast.makeText(this, R.string.talriria_community_publish_failed, Toast.LENGTH_SHORT).show();
    }
}
