/*
 * Covers AudioParams and AudioCapability. When adjustVolume raises past the system maximum, the
 * test expects one extra step and records it, and a lowering drops that step first. The extra gain
 * is expected to survive a store and load through LorlaTorData. The stored useStreamMusic value
 * should decide which outputs use the music stream.
 */
package com.lorlator.mobile.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.lorlator.mobile.audio.cap.AudioParams;
import com.lorlator.mobile.util.SdkEnvironment;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The audio path's rules: extra gain above the system maximum, stored settings, device capability bits. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AudioParamsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void raiseAtMaximumAddsOneStepAndLoweringDropsItFirst() {
        AudioParams.init(context);
        AudioParams params = AudioParams.inst();
        // The inst() object may carry extra gain from another test, so it is reset before the
        // volume steps are checked.
        params.resetExtraVol();
        // At 5 of 7 a raise is below the maximum and returns 5 with no extra step.
        assertEquals(5, params.adjustVolume(5, 7, true, true));
        // At 7 of 7 a raise returns 8, which is max plus one extra step, and the extra gain
        // becomes 1.
        assertEquals(8, params.adjustVolume(7, 7, true, true));
        assertEquals(1, params.getExtraVol());
        // Lowering from 7 with one extra step returns 7 and clears the extra step before the
        // system volume drops.
        assertEquals(7, params.adjustVolume(7, 7, false, true));
        assertEquals(0, params.getExtraVol());
        // a key press the app made itself never touches the extra gain
        assertEquals(7, params.adjustVolume(7, 7, true, false));
    }

    @Test
    public void extraGainIsStoredAndReadBack() throws Exception {
        // A fresh output directory keeps settings stored by other runs out of the load.
        SdkEnvironment.configOutputDir = Files.createTempDirectory("lorlator").toString() + File.separator;
        // LorlaTorData is initialised before AudioParams, matching the order the store-and-load
        // round trip uses.
        LorlaTorData.init(context);
        AudioParams.init(context);
        AudioParams params = AudioParams.inst();
        // A raise at the maximum gives extra gain 1. The store writes it, the reset sets it to 0,
        // and the load is expected to restore 1.
        params.adjustVolume(7, 7, true, true);
        params.storeAudioParams();
        params.resetExtraVol();
        params.loadParams();
        assertEquals(1, params.getExtraVol());
        assertEquals(2, params.getParamsFromIndex(23));
    }

    @Test
    public void storedStreamMusicBitsPickTheOutputs() {
        SdkEnvironment.SdkConfig cfg = SdkEnvironment.CONFIG;
        // parseInt on the bytes of "4" gives 4. With that value the test expects only the headset
        // output to use the music stream.
        cfg.useStreamMusic = (byte) SdkEnvironment.SdkConfig.parseInt("4".getBytes());
        assertTrue(AudioCapability.useMusicStreamForHeadset());
        assertFalse(AudioCapability.useMusicStreamForSpeaker());
        assertFalse(AudioCapability.useMusicStreamForEarpiece());
        // A null input parses to 0, and a single zero byte parses to false.
        assertEquals(0, SdkEnvironment.SdkConfig.parseInt(null));
        assertFalse(SdkEnvironment.SdkConfig.parseBool(new byte[]{0}));
        // Puts the shared config back to 0 so later tests see the default stream choice.
        cfg.useStreamMusic = 0;
    }
}
