/*
 * Base for screen-edit tabs. It links the tab label to tab selection, switches the label between
 * active and inactive looks, and gates background loading with a synchronized loading flag.
 * activate sets the flag and runs onFirstShow once, and reset clears the flag. loadAsync loads and
 * posts its message only while the flag is set and the screen is not closing, so a reset or close
 * during loading suppresses the message.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.norbelor.launcher.screens.screenedit.ScreenEditIcon;
import com.norbelor.launcher.screens.screenedit.ScreenEditView;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public abstract class ScreenEditTabBase implements View.OnClickListener {
    protected Context context;
    protected ScreenEditView screenEdit;
    protected boolean loading;
    private boolean initialized = false;
    protected TextView label;

    /**
     * isEnabled, getTextRes and reset run here, before any subclass constructor body, so their
     * overrides must not rely on subclass fields. A disabled tab or a null label leaves label
     * null, which skips all later styling.
     */
    public ScreenEditTabBase(Context context, ScreenEditView screenEdit, TextView label) {
        this.screenEdit = screenEdit;
        this.context = context;
        if(this.isEnabled() && label != null) {
            this.label = label;
            this.label.setText(this.getTextRes());
            this.label.setOnClickListener(this);
        }

        this.reset();
    }

    public void activate() {
        this.applyLabelState(true);
        if(!this.initialized) {
            this.initialized = true;
            this.onFirstShow();
        }
        this.setLoading(true);
    }

    public void reset() {
        this.applyLabelState(false);
        this.setLoading(false);
    }

    void applyLabelState(boolean active) {
        if(this.isEnabled() && this.label != null) {
            this.label.setCompoundDrawablePadding(ThemeResources.dipToPixels(this.context, 0.0F));
            if(active) {
                this.label.setTextColor(-1);
                this.label.setCompoundDrawablesWithIntrinsicBounds(this.getActiveDrawableRes(), 0, 0, 0);
            } else {
                this.label.setTextColor(-1711276033);
                this.label.setCompoundDrawablesWithIntrinsicBounds(this.getInactiveDrawableRes(), 0, 0, 0);
            }
        }

    }

    /**
     * Synchronized because the loader thread in loadAsync reads the flag while other threads set
     * it.
     */
    private synchronized void setLoading(boolean loading) {
        this.loading = loading;
    }

    private synchronized boolean isLoading() {
        return this.loading;
    }

    /**
     * Icons from createIcon use this listener too, so every click not on the label goes to
     * onChildClick.
     */
    public void onClick(View view){
        if(view == this.label) {
            this.screenEdit.selectTab(this, true);
        } else {
            this.onChildClick(view);
        }
    }

    protected ScreenEditIcon createIcon() {
        ScreenEditIcon icon = (ScreenEditIcon)View.inflate(this.context, R.layout.ge, null);
        icon.setTextColor(-436207617);
        icon.setPressingColorFilterEnabled(true);
        icon.setOnClickListener(this);
        return icon;
    }

    protected void onChildClick(View view) {
    }

    public void loadAsync(final ContextHandler handler) {
        (new Thread() {
            public void run() {
                if(ScreenEditTabBase.this.isLoading() && !ScreenEditTabBase.this.isScreenBusy()) {
                    ScreenEditTabBase.this.loadInBackground();
                    if(ScreenEditTabBase.this.isLoading() && !ScreenEditTabBase.this.isScreenBusy()) {
                        // Sends what 0 with getMessageId as arg1. The second check drops the
                        // result if the tab was reset or the screen began closing during the load.
                        handler.obtainMessage(0, ScreenEditTabBase.this.getMessageId(), 0).sendToTarget();
                    }

                }
            }
        }).start();
    }

    public boolean isDismissable() {
        return false;
    }

    protected void onFirstShow() {
    }

    public void onAttach() {
    }

    public void onDetach() {
    }

    protected boolean isScreenBusy() {
        return this.screenEdit.isClosing();
    }

    public boolean isEnabled() {
        return true;
    }

    protected abstract int getMessageId();

    protected abstract void loadInBackground();

    public abstract void applyLayout();

    protected abstract int getTextRes();

    protected abstract int getActiveDrawableRes();

    protected abstract int getInactiveDrawableRes();
}
