package sg.bigo.xhalo.iheima.xlog;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import sg.bigo.xhalo.host.ProgramHost;
import sg.bigo.xhalo.host.SignedInHost;
import standin.filestore.FileStore;
import standin.link.LinkServer;

/** The feedback's log upload: once the service has written out its log, the log files the log engine keeps go to
 * the log server (the file store stand-in) as one zip. */
@RunWith(ProgramHost.Runner.class)
public class LogUploadTest {
    @Test
    public void feedbackUploadsTheLogFiles() throws Exception {
        try (LinkServer server = ProgramHost.startServers()) {
            SignedInHost.start("log sender");
            Application app = RuntimeEnvironment.getApplication();
            File logs = new File(app.getExternalFilesDir(null), "xlog");
            logs.mkdirs();
            Files.write(new File(logs, "xhalo_20261215.xlog").toPath(), "the room closed".getBytes(StandardCharsets.UTF_8));
            int before = FileStore.names().size();

            // as the feedback screen does after its report
            XlogSender.sendXlog2(app, 2, 0L, null);
            SignedInHost.waitFor(() -> FileStore.names().size() > before);
            String name = FileStore.names().stream().filter(n -> n.endsWith(".zip")).findFirst().get();
            try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(FileStore.get(name)))) {
                ZipEntry entry = zip.getNextEntry();
                assertEquals("xlog/xhalo_20261215.xlog", entry.getName());
                assertEquals("the room closed", new String(zip.readAllBytes(), StandardCharsets.UTF_8));
            }
            SignedInHost.stop(server);
        }
    }
}
