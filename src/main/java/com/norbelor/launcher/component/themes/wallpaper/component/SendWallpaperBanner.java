package com.norbelor.launcher.component.themes.wallpaper.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The floating send-wallpaper banner of the store pages. It slides away while the list scrolls
 * down and comes back for the page that shows it; a tap goes to that page.
 */
public class SendWallpaperBanner extends FrameLayout {

    public SendWallpaperBanner(Context context) {
        super(context);
    }

    public SendWallpaperBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the banner for owner, which handles taps when it listens for clicks. */
    public void show(Object owner) {
        if (owner instanceof View.OnClickListener) {
            setOnClickListener((View.OnClickListener) owner);
        }
        if (getVisibility() != VISIBLE || getTranslationY() != 0) {
            setVisibility(VISIBLE);
            animate().translationY(0).setDuration(200).start();
        }
    }

    public void hide() {
        if (getVisibility() == VISIBLE) {
            animate().translationY(getHeight()).setDuration(200)
                    .withEndAction(() -> setVisibility(INVISIBLE)).start();
        }
    }

    public void pause() {
        hide();
    }

    public void resume(Object owner) {
        show(owner);
    }
}
