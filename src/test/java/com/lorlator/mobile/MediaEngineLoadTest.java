/*
 * Exercises the media engine's Java layer under Robolectric, where no native engine exists. One
 * test expects both library loaders to return false for missing libraries. The other saves a byte
 * value in LorlaTorData, releases and re-inits the store, and expects the same bytes back.
 */
package com.lorlator.mobile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.lorlator.mobile.audio.LorlaTorData;
import com.lorlator.mobile.util.NativeLibLoader;
import com.lorlator.mobile.util.SdkEnvironment;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The media engine's Java side without the device engine: its libraries fail to load quietly,
 * and its settings store keeps what was saved across a re-init.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MediaEngineLoadTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void missingEngineLibraryLoadsAsFalse() {
        // Both entry points are checked, by library name with and without an explicit class
        // loader, and each is expected to report failure as false.
        assertFalse(NativeLibLoader.load(context, "audiosdk"));
        assertFalse(NativeLibLoader.loadLibrary(context, "gnustl_shared", getClass().getClassLoader()));
    }

    @Test
    public void savedSettingsReadBackAfterReinit() throws Exception {
        // A fresh temporary directory for each run means the store starts empty, so the first get
        // returns null.
        SdkEnvironment.configOutputDir = Files.createTempDirectory("lorlator").toString() + File.separator;
        LorlaTorData.init(context);
        assertNull(LorlaTorData.getInstance().get("audio_stereo"));
        LorlaTorData.getInstance().put("audio_stereo", new byte[]{1});
        // Releasing and initialising again makes the next read come from what was saved, not from
        // the instance already in use.
        LorlaTorData.release();

        LorlaTorData.init(context);
        // assertArrayEquals compares contents, so any array holding the single byte 1 passes.
        assertArrayEquals(new byte[]{1}, LorlaTorData.getInstance().get("audio_stereo"));
    }
}
