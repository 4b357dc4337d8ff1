/*
 * Runs MicroKernelFramework.checkSinglePlugin against files written under the app's files dir.
 * Each test writes the installed plugin list and one plugin description, then records every
 * notifier callback as a string. For a plugin missing from the list, the test expects no callback
 * at all. For a listed plugin with a higher versionCode, it expects exactly one thereAreNewVersion
 * call, with no download started.
 */
package com.huawei.deviceCloud.microKernel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.huawei.deviceCloud.microKernel.core.MicroKernelFramework;
import com.huawei.deviceCloud.microKernel.manager.update.IUpdateNotifier;
import com.huawei.deviceCloud.microKernel.manager.update.info.ComponentInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The micro kernel's update check: a downloaded update description newer than the installed
 * plugin is offered to the notifier with a download to run, and it is not yet downloaded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PluginUpdateCheckTest {
    /**
     * Creates missing parent folders first. Try-with-resources closes the writer even when the
     * write throws.
     */
    private static void write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        try (FileWriter w = new FileWriter(file)) {
            w.write(text);
        }
    }

    @Test
    public void anUpdateDescriptionForAPluginNotInstalledIsPassedOver() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        // Both tests use the "SDKPlugin" folder inside getFilesDir(), which is where the list and
        // the descriptions are placed.
        File dir = new File(context.getFilesDir(), "SDKPlugin");
        // The list names only PushPlugin, at versionCode 1.
        write(new File(dir, "pluginList.json"),
                "{\"plugins\":[{\"packageName\":\"PushPlugin\",\"versionCode\":1}]}");
        // ChatPlugin has a description at version 2 but isn't in the list.
        write(new File(dir, "ChatPlugin.json"), "{\"packageName\":\"ChatPlugin\",\"versionCode\":2}");

        final List<String> calls = new ArrayList<>();
        IUpdateNotifier notifier = new IUpdateNotifier() {
            public void localIsRecent(ComponentInfo info) { calls.add("recent"); }
            public void thereAreNewVersion(ComponentInfo info, Runnable download, boolean had) { calls.add("new"); }
            public void startDownload(ComponentInfo info) { calls.add("start"); }
            public void downloading(ComponentInfo info, long total, long current) { }
            public void downloaded(ComponentInfo info) { calls.add("done"); }
            public void downloadFailed(ComponentInfo info, boolean force, int msgid) { calls.add("failed"); }
        };
        // The empty call list in the next step shows that no branch of the check reached the
        // notifier for this plugin.
        MicroKernelFramework.getInstance(context).checkSinglePlugin("ChatPlugin", notifier);

        assertEquals(0, calls.size());
    }

    @Test
    public void aNewerPluginDescriptionIsOfferedForDownload() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        File dir = new File(context.getFilesDir(), "SDKPlugin");
        write(new File(dir, "pluginList.json"),
                "{\"plugins\":[{\"packageName\":\"PushPlugin\",\"versionCode\":1}]}");
        write(new File(dir, "PushPlugin.json"), "{\"packageName\":\"PushPlugin\",\"versionCode\":2}");

        final List<String> calls = new ArrayList<>();
        // Starts as true, so the later assertFalse can only pass if thereAreNewVersion ran and
        // passed false for the already-downloaded flag.
        final boolean[] downloaded = {true};
        IUpdateNotifier notifier = new IUpdateNotifier() {
            public void localIsRecent(ComponentInfo info) { calls.add("recent"); }
            public void thereAreNewVersion(ComponentInfo info, Runnable download, boolean had) {
                // Records the offered versionCode, so the later check confirms the description's
                // version 2 was offered, not the installed 1.
                calls.add("new " + info.getVersionCode());
                downloaded[0] = had;
            }
            public void startDownload(ComponentInfo info) { calls.add("start"); }
            public void downloading(ComponentInfo info, long total, long current) { }
            public void downloaded(ComponentInfo info) { calls.add("done"); }
            public void downloadFailed(ComponentInfo info, boolean force, int msgid) { calls.add("failed"); }
        };
        MicroKernelFramework.getInstance(context).checkSinglePlugin("PushPlugin", notifier);

        // Exactly one call means the check stops at the offer. Starting the download is left to
        // the Runnable the notifier receives.
        assertEquals(1, calls.size());
        assertEquals("new 2", calls.get(0));
        assertFalse(downloaded[0]);
    }
}
