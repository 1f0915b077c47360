/*
 * Image load request for an ad cover view that behaves like its base request, except that it
 * caches under AdUtil.CACHE_PATH.
 */
package unnamed;

import android.os.Handler;
import android.view.View;

class CoverLoadTask extends IconLoadRequest {
    final WeatherAdCardController owner;

    CoverLoadTask(WeatherAdCardController weatherAdCardController, View placeholderView, String url, Handler handler,
                  int requestType) {
        super(placeholderView, url, handler, requestType);
        this.owner = weatherAdCardController;
    }

    @Override
    public String getCachePath() {
        return AdUtil.CACHE_PATH;
    }
}
