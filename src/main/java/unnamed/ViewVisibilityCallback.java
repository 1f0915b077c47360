/*
 * A progress callback that ignores intermediate progress and makes the held view visible when
 * finished.
 */
package unnamed;

import android.view.View;

public class ViewVisibilityCallback implements ProgressCallback2 {

    View mView;

    public ViewVisibilityCallback(View mView) {
        this.mView = mView;
    }

    @Override
    public void onProgress(float progress) {
    }

    @Override
    public void onFinished() {
        mView.setVisibility(View.VISIBLE);
    }
}
