/*
 * Runs PhoneNumUtil's formatting, splitting and validation on fixed numbers. The default locale
 * sets the user's country and is restored after each test.
 */
package sg.bigo.xhalolib.iheima.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Pair;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Locale;

/**
 * Phone numbers as the sign-up screens handle them: a typed number belongs to the user's country,
 * is stored as "+" and digits and sent as a long; a split number is "+code" and the national part.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PhoneNumUtilTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Captured when the test instance is built, before a test changes it, so the after hook can
     * put the JVM-wide default locale back for later tests.
     */
    private final Locale saved = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(saved);
    }

    @Test
    public void typedNumberIsReadInTheUsersCountryAndSentAsLong() {
        // Under the China locale the spaced national number gets the +86 prefix and loses its
        // spaces. phoneToLong then drops the plus, giving 8613800138000.
        Locale.setDefault(Locale.CHINA);
        String stored = PhoneNumUtil.formatPhone(context, "138 0013 8000");
        assertEquals("+8613800138000", stored);
        assertEquals(8613800138000L, PhoneNumUtil.phoneToLong(stored));
        assertEquals("+86", PhoneNumUtil.getCountryCode(context));
        assertEquals("86", PhoneNumUtil.getDefaultCountryCode(context));
    }

    @Test
    public void fullNumberIsSplitIntoCallingCodeAndNationalPart() {
        // The number's own +65 prefix wins over the CN region passed in. Integer.valueOf parses
        // +65 as 65, and getRegionCode maps that back to SG.
        Pair<String, String> pair = PhoneNumUtil.splitPhoneWithIso("+6591234567", "CN");
        assertEquals("+65", pair.first);
        assertEquals("91234567", pair.second);
        assertEquals("SG", PhoneNumUtil.getRegionCode(Integer.valueOf(pair.first)));
    }

    @Test
    public void onlyFullNumbersOfAValidPlanPass() {
        assertTrue(PhoneNumUtil.isValidPhoneNumber("+8613800138000"));
        // Without a leading plus the number is rejected, and +86123 has the code but is too short.
        // formatPhone returns null for text that holds no number.
        assertFalse(PhoneNumUtil.isValidPhoneNumber("13800138000"));
        assertFalse(PhoneNumUtil.isValidPhoneNumber("+86123"));
        assertNull(PhoneNumUtil.formatPhone(context, "not a number"));
    }
}
