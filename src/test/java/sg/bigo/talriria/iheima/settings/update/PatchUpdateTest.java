/*
 * Runs two update paths against the real update code under the program host. The first test builds
 * a new package by appending text to the installed package's bytes and makes a bsdiff patch
 * between the two with jbsdiff. It then hands the patch to AccountOutlet.verifyAccount, which must
 * write the merged bytes to update.apk; a patch of plain text must make it return false and leave
 * no update.apk. The second test serves bytes from a local HTTP server on a free port and polls
 * until UpdateManager's download path holds exactly those bytes.
 */
package sg.bigo.talriria.iheima.settings.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import com.sun.net.httpserver.HttpServer;

import io.sigpipe.jbsdiff.Diff;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import sg.bigo.xhalolib.iheima.util.FileUtils;
import sg.bigo.xhalo.host.LoopbackPeer;
import sg.bigo.xhalo.host.ProgramHost;
import sg.bigo.xhalo.host.SignedInHost;
import sg.bigo.xhalolib.iheima.outlets.AccountOutlet;
import sg.bigo.xhalolib.sdk.config.AppVersion;
import standin.link.LinkServer;

/** An update offered as a patch of the installed version: the service says the patch can be applied, and merges
 * the installed package with it into the new package; a damaged patch leaves no package. */
@RunWith(ProgramHost.Runner.class)
public class PatchUpdateTest {
    @Test
    public void patchOfTheInstalledVersionIsMergedIntoTheNewPackage() throws Exception {
        // The link server is opened in try-with-resources, so it is closed when the block ends,
        // including when an assertion fails.
        try (LinkServer server = ProgramHost.startServers()) {
            SignedInHost.start("updater");
            Application app = RuntimeEnvironment.getApplication();
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            File installed = new File(app.getPackageCodePath());
            // ISO-8859-1 maps each byte to one char and back, so the round trip keeps the package
            // bytes exactly: next is the installed bytes followed by " and its update".
            byte[] next = (new String(Files.readAllBytes(installed.toPath()), StandardCharsets.ISO_8859_1) + " and its update")
                    .getBytes(StandardCharsets.ISO_8859_1);
            ByteArrayOutputStream patch = new ByteArrayOutputStream();
            // Writes a patch that turns the installed bytes into next.
            Diff.diff(Files.readAllBytes(installed.toPath()), next, patch);

            AppVersion version = new AppVersion();
            // PatchInfo is an inner class of AppVersion, so it is created through the version
            // instance.
            AppVersion.PatchInfo info = version.new PatchInfo();
            info.setPatchVersionCode(7);
            version.setPatches(new AppVersion.PatchInfo[] {info});
            // With one patch of code 7 offered and 7 asked for, findValidPatch must return
            // something; the test checks nothing more about the result.
            assertNotNull(UpdateManager.getInstance(app).findValidPatch(version, 7));

            File dir = FileUtils.getUpdateDirectory(app);
            File patchFile = new File(dir, "update.patch");
            File apk = new File(dir, "update.apk");
            Files.write(patchFile.toPath(), patch.toByteArray());
            // The arguments are the update directory, the output package path and the patch path,
            // in that order; a successful merge returns true.
            assertTrue(AccountOutlet.verifyAccount(dir.getAbsolutePath(), apk.getAbsolutePath(), patchFile.getAbsolutePath()));
            // The merged package must equal next byte for byte.
            assertArrayEquals(next, Files.readAllBytes(apk.toPath()));

            // Overwrites the same patch file with text that is not a patch.
            Files.write(patchFile.toPath(), "not a patch".getBytes(StandardCharsets.UTF_8));
            assertFalse(AccountOutlet.verifyAccount(dir.getAbsolutePath(), apk.getAbsolutePath(), patchFile.getAbsolutePath()));
            // The update.apk written by the successful merge above must be gone after the failed
            // one.
            assertFalse(apk.exists());
            SignedInHost.stop(server);
        }
    }

    @Test
    public void aNewVersionIsFetchedFromItsAddress() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        byte[] apk = "the new version's package".getBytes(StandardCharsets.UTF_8);
        // Port 0 lets the system pick a free port, and backlog 0 takes the system default.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/new.apk", x -> {
            // Sends the exact body length before writing, then closes the exchange so the client
            // sees the end of the response.
            x.sendResponseHeaders(200, apk.length);
            x.getResponseBody().write(apk);
            x.close();
        });
        http.start();
        try {
            AppVersion version = new AppVersion();
            // The URL is built from the port actually bound.
            version.setUrl("http://127.0.0.1:" + http.getAddress().getPort() + "/new.apk");
            version.setMd5Value("0f343b0931126a20f133d67c2b018a3b");
            UpdateManager manager = UpdateManager.getInstance(app);
            // The second argument is null; startDownload must return true to accept the download.
            assertTrue(manager.startDownload(version, null));
            // read returns an empty array while the file does not exist yet, so the condition
            // stays false instead of throwing.
            LoopbackPeer.waitFor(() -> Arrays.equals(apk, read(manager.status.downloadPath)));
            // waitFor returns without failing when its time runs out, so the bytes are checked
            // again here.
            assertArrayEquals(apk, read(manager.status.downloadPath));
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            http.stop(0);
        }
    }

    /**
     * Returns an empty array on any IOException, so a missing or unreadable file compares unequal
     * instead of throwing inside the waitFor lambda.
     */
    private static byte[] read(String path) {
        try {
            return Files.readAllBytes(new File(path).toPath());
        } catch (java.io.IOException e) {
            return new byte[0];
        }
    }
}
