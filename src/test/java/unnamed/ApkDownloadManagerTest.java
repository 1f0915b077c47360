package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import server.ReplacementServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ApkDownloadManagerTest {

    private static final String PKG = "com.example.sampleapp";

    private ReplacementServer server;
    private Context context;
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void setUp() throws Exception {
        server = ReplacementServer.startForApp();
        context = RuntimeEnvironment.getApplication();
        ApkDownloadManager.getInstance().setListener(new DownloadListener() {
            public void onStart(String key) { events.add("start"); }
            public void onFailed(String key, int reason) { events.add("failed" + reason); }
            public void onComplete(String key) { events.add("complete"); }
            public void onProgress(String key, int percent) { events.add("progress"); }
            public void onInstalled(String key) { events.add("installed"); }
            public void onQueued(String key) { events.add("queued"); }
            public void onCancelled(String key) { events.add("cancelled"); }
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void waitFor(String last) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!events.contains(last) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
    }

    @Test
    public void apkIsFetchedWithProgressAndHandedToTheInstaller() throws Exception {
        File apk = new File(context.getCacheDir(), "apk/sample.apk");
        ApkDownloadManager.getInstance().enqueue(context, "42", PKG, apk,
                "http://dl.files.example/apk/sample.apk", null, new DownloadInstaller(), new Intent(), false, null);
        waitFor("installed");

        assertEquals("start", events.get(0));
        assertTrue(events.contains("progress"));
        assertTrue(events.indexOf("complete") < events.indexOf("installed"));
        assertEquals(new File("stubs/data/dl.files.example/apk/sample.apk").length(), apk.length());
        assertFalse(ApkDownloadManager.getTempFile(apk).exists());
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertFalse(ApkDownloadManager.getInstance().isRunning(PKG));
    }

    @Test
    public void missingApkFails() throws Exception {
        File apk = new File(context.getCacheDir(), "apk/none.apk");
        ApkDownloadManager.getInstance().enqueue(context, "43", "com.example.none", apk,
                "http://dl.files.example/apk/none.apk", null, new DownloadInstaller(), new Intent(), false, null);
        long end = System.currentTimeMillis() + 20000;
        while (events.size() < 2 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue(events.toString(), events.get(events.size() - 1).startsWith("failed"));
        assertFalse(apk.exists());
    }
}
