package unnamed;

import android.os.Handler;
import android.view.View;

/**
 * Icon bitmap request, cached under the shared ad cache path, the same as covers.
 */
class AdIconLoadTask extends IconLoadRequest {
    final WeatherAdCardController owner;

    AdIconLoadTask(WeatherAdCardController weatherAdCardController, View placeholderView, String url, Handler handler, int requestType) {
        super(placeholderView, url, handler, requestType);
        this.owner = weatherAdCardController;
    }

    @Override
    public String getCachePath() {
        return AdUtil.CACHE_PATH;
    }
}
