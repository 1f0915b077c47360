package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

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

@RunWith(RobolectricTestRunner.class)
public class ResumableDownloadTest {

    private static final String URL = "http://d.sdk-host.example/sdk/files/sdk-wx.jar";
    private static final File SOURCE = new File("stubs/data/d.sdk-host.example/sdk/files/sdk-wx.jar");

    private ReplacementServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = ReplacementServer.startForApp();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void downloadThreadsFetchRangesReportProgressAndFinish() throws Exception {
        final List<Integer> states = Collections.synchronizedList(new ArrayList<Integer>());
        final long[] bytes = new long[1];
        File target = new File(context.getFilesDir(), "res/sdk.zip.Local");
        DownloadTask task = new DownloadTask(context, URL, "Local", target.getPath(), 1, SOURCE.length(),
                new TypeEventListener() {
                    @Override
                    public void onTypeEvent(String id, int type, Object value) {
                        states.add(type);
                    }
                });
        task.setProgressListener(new TimedEventListener() {
            @Override
            public void onEvent(String id, long written, long total, Object value) {
                synchronized (bytes) {
                    bytes[0] += written;
                }
            }
        });
        task.start();

        long end = System.currentTimeMillis() + 20000;
        while (!states.contains(5) && !states.contains(6) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue(states.toString(), states.contains(5));
        assertEquals(2, (int) states.get(0));
        assertEquals(SOURCE.length(), bytes[0]);
        assertEquals(SOURCE.length(), target.length());
        assertEquals(100, task.getProgress());
        // The finished download leaves no ranges behind in the download table.
        assertTrue(DownloadDao.hasNoRecord(context, URL, "Local"));
    }
}
