/*
 * A progress dialog built on BaseAlertDialog with a dedicated progress layout whose views exist
 * only after onCreate. Setters called earlier store the message, text size, text color and
 * drawables in fields, and onCreate looks up the views and replays those values. The static show
 * helpers configure a dialog, block the search key and show it. The class also records the
 * cancelable flag and cancel listener, so a back press on a non-cancelable dialog still notifies
 * the listener.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.norbelor.launcher.common.ui.R;
import com.norbelor.launcher.view.TextView;

public class ProgressDialog2 extends BaseAlertDialog {

	private ProgressBar progressBar;
	private TextView messageView;

	private boolean cancelable;
	private DialogInterface.OnCancelListener cancelListener;

	private boolean indeterminate;
	private Drawable progressDrawable;
	private Drawable progressBackground;

	private CharSequence pendingMessage;

	private float textSize;
	/**
	 * textColorSet records whether a color was stored, because textColor alone cannot tell a
	 * stored value from its default.
	 */
	private int textColor = -1;
	private boolean textColorSet;

	public ProgressDialog2(Context context) {
		super(context);
		controller.setLayoutRes(R.layout.alert_dialog_progress);
	}

	public static ProgressDialog2 show(Context context, CharSequence message,
			boolean indeterminate, boolean cancelable,
			OnCancelListener cancelListener) {
		final ProgressDialog2 dialog = new ProgressDialog2(context);
		dialog.setMessage(message);
		dialog.setCancelable(cancelable);
		dialog.setOnCancelListener(cancelListener);
		dialog.setIndeterminate(indeterminate);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Consuming KEYCODE_SEARCH stops the search key from acting while the dialog is
				// up; every other key falls through to normal handling.
				switch (keyCode) {
				case KeyEvent.KEYCODE_SEARCH:
					return true;
				}
				return false;
			}
		});
		try {
			// Any Throwable from show is swallowed, and the dialog is returned even if it never
			// appeared.
			dialog.show();
		} catch (Throwable e) {
			// nothing to do
		}
		return dialog;
	}

	public static ProgressDialog2 showWithDrawables(Context context,
			CharSequence message, boolean cancelable,
			OnCancelListener cancelListener, Drawable progressDrawable,
			Drawable backgroundDrawable) {
		final ProgressDialog2 dialog = new ProgressDialog2(context);
		dialog.setMessage(message);
		dialog.setCancelable(cancelable);
		dialog.setOnCancelListener(cancelListener);
		// Unlike show, this helper always requests indeterminate progress.
		dialog.setIndeterminate(true);
		dialog.setProgressDrawable(progressDrawable);
		dialog.setProgressBackground(backgroundDrawable);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				switch (keyCode) {
				case KeyEvent.KEYCODE_SEARCH:
					return true;
				}
				return false;
			}
		});
		try {
			dialog.show();
		} catch (Throwable e) {
			// nothing to do
		}
		return dialog;
	}

	@Override
	public void setCancelable(boolean flag) {
		super.setCancelable(flag);
		cancelable = flag;
	}

	@Override
	public void setOnCancelListener(OnCancelListener listener) {
		super.setOnCancelListener(listener);
		cancelListener = listener;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Dialog.onBackPressed cancels only a cancelable dialog, so for a non-cancelable one the
		// listener is called here directly while the dialog stays open.
		if (!cancelable && (cancelListener != null)) {
			cancelListener.onCancel(this);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		messageView = (TextView) getWindow().findViewById(R.id.msg);
		progressBar = (ProgressBar) getWindow().findViewById(R.id.progress);
		Drawable drawable = progressDrawable;
		if (null == drawable) {
			// Without a supplied drawable an ArcSpinnerDrawable is created, and the same instance
			// serves as both the progress and the indeterminate drawable.
			drawable = new ArcSpinnerDrawable(getContext());
		}
		progressBar.setProgressDrawable(drawable);

		progressBar.setIndeterminateDrawable(drawable);

		if (progressBackground != null) {
			// The background is applied to the progress bar's parent, not to the bar itself.
			View parent = (View) progressBar.getParent();
			parent.setBackgroundDrawable(progressBackground);
		}
		// Replays values stored before the views existed; now that they are bound, each setter
		// applies its value directly.
		if (pendingMessage != null) {
			setMessage(pendingMessage);
		}
		// A text size of 0 or less counts as never set and is not replayed.
		if (textSize > 0) {
			setTextSize(textSize);
		}
		if (textColorSet) {
			setTextColor(textColor);
		}

		setIndeterminate(indeterminate);
	}

	public void setIndeterminate(boolean indeterminate) {
		this.indeterminate = indeterminate;
	}

	public void setProgressDrawable(Drawable drawable) {
		this.progressDrawable = drawable;
	}

	public void setProgressBackground(Drawable background) {
		this.progressBackground = background;
	}

	@Override
	public void setMessage(CharSequence message) {
		if (progressBar != null) {
			messageView.setText(message);
		} else {
			this.pendingMessage = message;
		}
	}

	public void setTextSize(float textSize) {
		if (messageView != null) {
			messageView.setTextSize(textSize);
		} else {
			this.textSize = textSize;
		}
	}

	public void setTextColor(int color) {
		if (messageView != null) {
			messageView.setTextColor(color);
		} else {
			this.textColor = color;
			this.textColorSet = true;
		}
	}

	public void expandMessageWidth() {

		if (messageView != null) {
			// Widens the message and clears its parent's padding; this does nothing before
			// onCreate, because messageView is still null then.
			messageView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
			if (messageView.getParent() instanceof View) {
				((View) messageView.getParent()).setPadding(0, 0, 0, 0);
			}
			messageView.requestLayout();
		}

	}

}
