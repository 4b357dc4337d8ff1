package com.lorlator.mobile.audio.mictest;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The voice test screen's report: the user's answer, the levels and the first enabled voice mode. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MicTestTest {

    @Test
    public void reportCarriesAnswerVolumeAndFirstVoiceMode() {
        MicTest test = new MicTest(RuntimeEnvironment.getApplication());
        test.setCallConfig(new int[] {3, 5}, new int[] {1, 2});
        test.setMicMaxVol(7);
        test.setUserAnswer(true);
        HashMap<Integer, Integer> report = test.getMicTestReport();
        assertEquals(Integer.valueOf(1), report.get(1));
        assertEquals(Integer.valueOf(7), report.get(3));
        assertEquals(Integer.valueOf(3), report.get(4));
    }

    @Test
    public void noCallConfigAndNoAnswerReportZeros() {
        MicTest test = new MicTest(RuntimeEnvironment.getApplication());
        test.setUserAnswer(false);
        HashMap<Integer, Integer> report = test.getMicTestReport();
        assertEquals(Integer.valueOf(0), report.get(1));
        assertEquals(Integer.valueOf(0), report.get(4));
    }
}
