package sg.bigo.xhalolib.sdk.module.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The emoji markup of message text: the description form "/[key|desc]" shows as "[desc]", the
 * trimmed text drops it, and a bare key is found only outside the description form.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EmojiMarkupTest {

    @Test
    public void descriptionFormShowsItsDescription() {
        String text = "hi /[fp23|smile] there /[bitter|sad]";
        assertEquals("hi [smile] there [sad]",
                PullDoneListener.getExpressionText(RuntimeEnvironment.getApplication(), text));
    }

    @Test
    public void trimmedTextHasNoMarkup() {
        assertEquals("hi  there ", PullDoneListener.trimExpressionText("hi /[fp23|smile] there fp7"));
    }

    @Test
    public void bareKeyIsNotTakenFromTheDescriptionForm() {
        assertFalse(PullDoneListener.KEY_PATTERN.matcher("/[fp23|smile]").find());
        assertTrue(PullDoneListener.KEY_PATTERN.matcher("look fp23").find());
    }
}
