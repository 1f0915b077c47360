package unnamed;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * A view shown in a window of its own over other apps. A subclass builds its content, adjusts the
 * window flags and size, and may close on the back key.
 */
public abstract class OverlayWindow extends FrameLayout {
    protected final WindowManager.LayoutParams layoutParams;

    public OverlayWindow(Context context, int windowType) {
        super(context);
        layoutParams = new WindowManager.LayoutParams(windowType);
        layoutParams.format = PixelFormat.TRANSLUCENT;
    }

    protected void applyWindowFlags() {
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
    }

    protected void applyFullSize() {
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    protected abstract View createContentView();

    protected boolean canDismissOnBack() {
        return false;
    }

    protected void onBackKey() {
    }

    private WindowManager getWindowManager() {
        return (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
    }

    public void show() {
        createContentView();
        applyWindowFlags();
        applyFullSize();
        getWindowManager().addView(this, layoutParams);
    }

    public void close() {
        if (getParent() != null) {
            getWindowManager().removeView(this);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && canDismissOnBack()) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                onBackKey();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
