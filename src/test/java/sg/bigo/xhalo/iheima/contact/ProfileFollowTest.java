package sg.bigo.xhalo.iheima.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import sg.bigo.svcapi.proto.ProtoEncoder;
import sg.bigo.talriria.iheima.preferences.AppPreferences;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.host.LoopbackPeer;
import sg.bigo.xhalo.host.ProgramHost;
import sg.bigo.xhalo.iheima.contact.view.ContactActivity;
import sg.bigo.xhalolib.content.ContactProvider;
import sg.bigo.xhalolib.iheima.content.MessageUtils;
import sg.bigo.xhalolib.iheima.stats.StatsCollector;
import sg.bigo.xhalolib.sdk.config.AppConfig;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;
import sg.bigo.xhalolib.sdk.protocol.follows.PCS_FollowUserRes;

/** The profile's "follow": the request reaches the server; its answer keeps the new relation, stores the follow
 * tip in the chat with that user, and the profile drops its follow button. */
@RunWith(ProgramHost.Runner.class)
public class ProfileFollowTest {
    @Test
    public void followFromTheProfileIsStoredWhenTheServerAnswers() throws Exception {
        AppPreferences.setRunningStatus(RuntimeEnvironment.getApplication(), 4);
        new AppConfig(RuntimeEnvironment.getApplication()).setLogin(777, new byte[] {1}, 0);
        ContentValues v = new ContentValues();
        v.put("uid", 5001);
        v.put("name", "Li Lei");
        RuntimeEnvironment.getApplication().getContentResolver().insert(ContactProvider.ContactInfos.CONTENT_URI, v);
        try (LoopbackPeer peer = new LoopbackPeer(request -> {
            if (ProtoEncoder.peekUri(request) != 755229) {
                return null;
            }
            PCS_FollowUserRes answer = new PCS_FollowUserRes();
            answer.seqId = request.getInt(ProtoEncoder.HEADER_SIZE);
            answer.followedUid = 5001;
            answer.result = 1;
            return ProtoCodec.protoToByteBuffer(755485, answer);
        })) {
            ProgramHost.run();
            peer.connect();
            Intent open = new Intent(RuntimeEnvironment.getApplication(), ContactActivity.class).putExtra("uid", 5001);
            ContactActivity profile = Robolectric.buildActivity(ContactActivity.class, open).setup().get();
            LoopbackPeer.waitFor(() -> profile.findViewById(R.id.ll_follow_operate).isShown());
            View follow = profile.findViewById(R.id.ll_follow_operate);
            assertTrue(follow.isShown());

            follow.performClick();
            LoopbackPeer.waitFor(() -> StatsCollector.getInstance().getUserStatus(null, 5001) != null);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertTrue(peer.got(755229));
            assertEquals(1, StatsCollector.getInstance().getUserStatus(null, 5001).state);
            assertTrue(MessageUtils.getLastMessageInChat(profile, 5001L).content.startsWith("/{rmfollow:"));
            assertFalse(follow.isShown());
        }
    }
}
