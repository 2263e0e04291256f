/*
 * Tests the fetcher and the download runner against a local HTTP server started fresh for each
 * test. The setup resets the DownloadManager singleton and serves four paths: /ok/ returns a
 * 16-byte body from a requested Range start, /missing answers 404, /big declares a length one byte
 * over 25 MiB but sends nothing, and /slow waits half a second before replying. The helpers poll
 * an AtomicReference while idling the main looper, so results delivered on the main thread are
 * seen. tearDown stops the server, so each test binds its own port.
 */
package unnamed;

import android.app.Application;
import android.os.Looper;

import com.okdownload.DownloadInfo;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** FileDownloader / DownloadTask and the DownloadManager runner's HTTP rules. */
@RunWith(RobolectricTestRunner.class)
public class DownloadsFetchTest {
    private final byte[] body = "0123456789abcdef".getBytes();
    private HttpServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(DownloadManager.class, "instance", null);
        // Port 0 lets the system pick a free port, which url() reads back from the server's
        // address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ok/", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            // Every non-digit is stripped from the header, so "bytes=4-" becomes 4; with no header
            // the whole body is sent.
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
            // The status is 206 for a ranged request; for example, from 4 the declared length is
            // 16 - 4 = 12 bytes.
            exchange.sendResponseHeaders(range == null ? 200 : 206, body.length - from);
            exchange.getResponseBody().write(body, from, body.length - from);
            exchange.close();
        });
        server.createContext("/missing", exchange -> {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.createContext("/big", exchange -> {
            // 26214401 is 26214400 (25 MiB) plus one. Only the declared length reaches the client,
            // because the exchange closes without writing a body.
            exchange.sendResponseHeaders(200, 26214401L);
            exchange.close();
        });
        server.createContext("/slow", exchange -> {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
            }
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /**
     * Waits up to 400 rounds of 10 ms (about 4 s) and returns null if nothing was set by then.
     * Idling first runs callbacks posted to the main thread.
     */
    private static <T> T await(AtomicReference<T> ref) throws InterruptedException {
        for (int i = 0; i < 400 && ref.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return ref.get();
    }

    private Boolean download(String url) throws InterruptedException {
        AtomicReference<Boolean> result = new AtomicReference<>();
        FileDownloader.download(url, result::set);
        return await(result);
    }

    @Test
    public void fetchesIntoFileRefusesNon2xxAndBigBodies() throws Exception {
        assertEquals(Boolean.TRUE, download(url("/ok/page.txt")));
        assertArrayEquals(body, Files.readAllBytes(FileSaver.fileFor(app, url("/ok/page.txt")).toPath()));
        assertEquals(Boolean.FALSE, download(url("/missing")));
        // The oversized declared length alone must make the fetch report false.
        assertEquals(Boolean.FALSE, download(url("/big")));
        assertEquals(Boolean.FALSE, download(null));
    }

    @Test
    public void cancelAllReportsFailure() throws Exception {
        AtomicReference<Boolean> result = new AtomicReference<>();
        FileDownloader.download(url("/slow"), result::set);
        // Cancelling right away lands inside the server's 500 ms delay, before any reply, so the
        // callback must still report false and the task set must be empty.
        FileDownloader.cancelAll();
        assertEquals(Boolean.FALSE, await(result));
        assertTrue(FileDownloader.tasks.isEmpty());
    }

    /**
     * Deletes the target file, then optionally pre-fills it to stand for a partly finished
     * download. The listener records whichever of wait, failed or completed fires first.
     */
    private DownloadInfo run(String path, String existing) throws Exception {
        File file = new File(app.getFilesDir(), "run.bin");
        file.delete();
        if (existing != null) {
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(existing.getBytes());
            }
        }
        AtomicReference<DownloadInfo> done = new AtomicReference<>();
        DownloadManager manager = DownloadManager.getInstance(app);
        manager.addListener(new DownloadListener() {
            public void onCreate(long id) { }
            public void onPending(long id) { }
            public void onStart(long id) { }
            public void onProgress(DownloadInfo info) { }
            public void onWait(DownloadInfo info) { done.set(info); }
            public void onPause(DownloadInfo info) { }
            public void onFailed(DownloadInfo info) { done.set(info); }
            public void onCompleted(DownloadInfo info) { done.set(info); }
            public void onCancel(DownloadInfo info) { }
        });
        DownloadInfo info = new DownloadInfo();
        info.mUrl = url(path);
        info.mFileName = file.getAbsolutePath();
        manager.insert(info);
        assertNotNull(await(done));
        // Re-reads the task by id, so the status and sizes are the ones the manager stored.
        return manager.getTask(info.mId);
    }

    @Test
    public void runnerResumesWithRangeAndMarksHttpErrors() throws Exception {
        // The 4 bytes already in the file mean the server sends only the last 12. The file must
        // still end up holding the full 16-byte body with status 200.
        DownloadInfo resumed = run("/ok/run.bin", "0123");
        assertEquals(200, resumed.mStatus);
        assertEquals(body.length, resumed.mTotalByte);
        assertArrayEquals(body, Files.readAllBytes(new File(resumed.mFileName).toPath()));

        assertEquals(404, run("/missing", null).mStatus);
        // With the server stopped the connection fails, and the runner must record status 195.
        server.stop(0);
        assertEquals(195, run("/ok/run.bin", null).mStatus);
    }
}
