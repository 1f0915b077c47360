package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadSchedulerTest {

    private ReplacementServer server;
    private Context context;
    private final Message[] received = new Message[1];
    private Handler handler;

    @Before
    public void setUp() throws Exception {
        server = ReplacementServer.startForApp();
        context = RuntimeEnvironment.getApplication();
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                received[0] = Message.obtain(msg);
            }
        };
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Message waitForMessage() throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (received[0] == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        return received[0];
    }

    @Test
    public void sdkFileIsFetchedCheckedAndKept() throws Exception {
        WxSdkConfig sdk = new WxSdkConfig();
        assertTrue(DownloadScheduler.startDownload(context, sdk, handler, 7));
        Message msg = waitForMessage();

        assertEquals(7, msg.what);
        assertEquals(0, msg.arg1);
        File file = sdk.getFile(context);
        assertEquals(new File("stubs/data/d.sdk-host.example/sdk/files/sdk-wx.jar").length(), file.length());
        // Once the file is there it is not fetched again.
        assertFalse(sdk.shouldDownload(context));
        assertFalse(DownloadScheduler.pendingKeys.contains(sdk.getKey()));
    }

    @Test
    public void fileWithWrongChecksumFails() throws Exception {
        FlurryConfig sdk = new FlurryConfig();
        assertTrue(DownloadScheduler.startDownload(context, sdk, handler, 8));
        Message msg = waitForMessage();

        assertEquals(8, msg.what);
        assertTrue(msg.arg1 != 0);
        // The bad file is not kept, so the next start fetches it again.
        assertFalse(sdk.getFile(context).exists());
        assertFalse(DownloadScheduler.pendingKeys.contains(sdk.getKey()));
    }
}
