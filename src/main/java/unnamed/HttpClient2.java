package unnamed;

import android.content.Context;

import java.io.File;
import java.util.Map;

/** The name the theme, wallpaper and ad code give LauncherHttpClient. */
public class HttpClient2 extends LauncherHttpClient {

    public HttpClient2(Context context) {
        super(context);
    }

    public boolean download(String url, Map<String, String> cookie, File target) {
        return downloadFile(url, cookie, target);
    }
}
