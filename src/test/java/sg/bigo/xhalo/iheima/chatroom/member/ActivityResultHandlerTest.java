package sg.bigo.xhalo.iheima.chatroom.member;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * A result that reached the room activity goes on to every room fragment it shows; with no
 * activity nothing happens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ActivityResultHandlerTest {

    public static class RecordingFragment extends Fragment {
        final List<String> results = new ArrayList<>();

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            results.add(requestCode + ":" + resultCode + ":" + (data == null ? null : data.getAction()));
        }
    }

    @Test
    public void resultReachesEveryShownFragment() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecordingFragment voice = new RecordingFragment();
        RecordingFragment mainPage = new RecordingFragment();
        activity.getSupportFragmentManager().beginTransaction()
                .add(voice, "voice").add(mainPage, "main").commitNow();

        ActivityResultHandler handler = new ActivityResultHandler();
        handler.handleActivityResult(activity, 3344, FragmentActivity.RESULT_OK, new Intent("photo"));
        handler.handleActivityResult(null, 1, 2, null);

        assertEquals(List.of("3344:-1:photo"), voice.results);
        assertEquals(List.of("3344:-1:photo"), mainPage.results);
    }
}
