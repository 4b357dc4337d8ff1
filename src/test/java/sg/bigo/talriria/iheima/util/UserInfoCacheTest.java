/*
 * Checks the expiry boundary of UserInfoCache using Robolectric's shadow clock. An entry stored
 * under key 42 is still returned when EXPIRE_MS minus one millisecond has passed, and null is
 * returned once exactly EXPIRE_MS has passed.
 */
package sg.bigo.talriria.iheima.util;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserInfoCacheTest {

    @Test
    public void entryExpiresAfterTwentyMinutes() {
        UserInfoCache cache = new UserInfoCache();
        ContactInfoStruct info = new ContactInfoStruct();
        cache.put(42, info);

        ShadowSystemClock.advanceBy(Duration.ofMillis(UserInfoCache.EXPIRE_MS - 1));
        assertSame(info, cache.getUserInfoFromCache(42));

        // One more millisecond brings the elapsed time to exactly EXPIRE_MS, so an entry of that
        // age already counts as expired.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        assertNull(cache.getUserInfoFromCache(42));
    }
}
