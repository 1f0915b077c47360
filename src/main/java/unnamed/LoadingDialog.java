/*
 * Shows a full-screen dialog with a LoadingView filling the window and an optional extra view laid
 * over it. showDialog applies the cancel settings and a key filter before showing the dialog.
 * createAndShow builds and shows one in a single call.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import com.norbelor.launcher.component.themes.base.ui.LoadingView;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class LoadingDialog extends Dialog {
    public LoadingDialog(Context context) {
        this(context, null, null);
    }

    public LoadingDialog(Context context, View child, RelativeLayout.LayoutParams childParams) {
        // Window gravity, size and content are all set here, before show, so the dialog opens
        // full-screen.
        super(context, R.style.a0);
        Window w = getWindow();
        w.setGravity(Gravity.CENTER);
        w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        RelativeLayout container = new RelativeLayout(context);
        container.addView(new LoadingView(context), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Added after the LoadingView, so it is drawn on top. childParams positions it within the
        // RelativeLayout.
        if (child != null) {
            container.addView(child, childParams);
        }
        w.setContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        w.setWindowAnimations(R.style.ch);
    }

    public void showDialog(boolean cancelable, OnCancelListener listener) {
        setCancelable(cancelable);
        setOnCancelListener(listener);
        // Swallows the search key while the dialog is shown
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    // Returning true consumes this key. Every other key falls through to the
                    // default handling.
                    case 84:
                        return true;
                    default:
                        return false;
                }
            }
        });
        // Any failure from show is swallowed, so the caller gets no error and the dialog stays
        // unshown.
        try {
            show();
        } catch (Throwable th) {
        }
    }

    /**
     * Returns the dialog so the caller can dismiss it later.
     */
    public static LoadingDialog createAndShow(Context c, boolean cancelable, OnCancelListener listener) {
        LoadingDialog pd = new LoadingDialog(c);
        pd.showDialog(cancelable, listener);
        return pd;
    }
}
