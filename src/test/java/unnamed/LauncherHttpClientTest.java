package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class LauncherHttpClientTest {

    private static final String CONFIG_URL = "https://api.config-host.example/clients/config.json?v=1&s=2";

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
    public void getReachesTheServerAndTheAnswerParses() throws Exception {
        String body = new LauncherHttpClient(context).getString4(CONFIG_URL, null);
        assertEquals(86400, new JSONObject(body).getInt("interval"));

        int[] status = new int[1];
        assertNull(new LauncherHttpClient(context).getWithStatus("http://api.config-host.example/missing", null, status));
        assertEquals(404, status[0]);
    }

    @Test
    public void asyncGetAndPostAnswerTheirCallbacks() throws Exception {
        final CountDownLatch done = new CountDownLatch(2);
        final String[] answers = new String[2];
        new HttpClient2(context).getAsync(CONFIG_URL, null, new ResponseCallback<String>() {
            @Override
            public void onFailure(Throwable error) {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                answers[0] = statusCode + content;
                done.countDown();
            }
        });
        List<NameValuePair> form = new ArrayList<NameValuePair>();
        form.add(new BasicNameValuePair("a", "1"));
        new LauncherHttpClient(context).postAsync(CONFIG_URL, form, null, null, new ResponseCallback<String>() {
            @Override
            public void onFailure(Throwable error) {
            }

            @Override
            public void onResponse(int statusCode, String content) {
                answers[1] = statusCode + content;
                done.countDown();
            }
        });
        assertTrue(done.await(20, TimeUnit.SECONDS));
        assertTrue(answers[0].startsWith("200{"));
        assertTrue(answers[1].startsWith("200{"));
    }

    @Test
    public void multipartPostAndFileDownloadWork() throws Exception {
        File upload = new File(context.getCacheDir(), "up.txt");
        FileUtils2.copyFile(new File("stubs/data/api.config-host.example/clients/config.json"), upload);
        java.util.Map<String, File> files = new java.util.HashMap<String, File>();
        files.put("file", upload);
        int[] status = new int[1];
        String answer = new LauncherHttpClient(context).postRequest(CONFIG_URL, null, null, files, true, status, null);
        assertEquals(200, status[0]);
        assertTrue(answer.contains("interval"));

        File target = new File(context.getCacheDir(), "config.json");
        assertTrue(new HttpClient2(context).downloadFile(CONFIG_URL, null, target));
        assertEquals(upload.length(), target.length());
    }

    @Test
    public void httpClient3DeliversBodyOrErrorOnTheMainThread() throws Exception {
        final Object[] result = new Object[2];
        HttpClient3 client = new HttpClient3();
        client.send(HttpMethod.POST, CONFIG_URL, new ParamBuilder().put("kernel", "15"), new HttpCallback<String>() {
            @Override
            public void onSuccess(HttpResponse2<String> response) {
                result[0] = response.result;
            }

            @Override
            public void onFailure(HttpError error, String message) {
                result[0] = error;
            }
        });
        client.send(HttpMethod.GET, "http://api.config-host.example/none", null, new HttpCallback<String>() {
            @Override
            public void onSuccess(HttpResponse2<String> response) {
                result[1] = response;
            }

            @Override
            public void onFailure(HttpError error, String message) {
                result[1] = error;
            }
        });
        long end = System.currentTimeMillis() + 20000;
        while ((result[0] == null || result[1] == null) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(86400, new JSONObject((String) result[0]).getInt("interval"));
        assertEquals(404, ((HttpError) result[1]).statusCode);
    }
}
