package unnamed;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Holds the views of a preview screen's loading indicator: its container, spinner and text.
 */
public class LoadingHelper {
    View container;
    ProgressBar progressBar;
    TextView progressText;

    public void setViews(View container, ProgressBar progressBar, TextView progressText) {
        this.container = container;
        this.progressBar = progressBar;
        this.progressText = progressText;
    }
}
