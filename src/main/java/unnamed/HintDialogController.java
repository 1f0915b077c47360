/*
 * Binds a bottom-anchored, full-width hint layout into a dialog window at construction time, and
 * apply then copies a HintDialogParams into those views. The icon and hint rows collapse when
 * unset, an optional custom view is added to the custom panel, and the positive button forwards
 * clicks to the params listener. The tinted cancel image cancels the dialog through this class's
 * own click handler.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbelor.launcher.common.ui.R;

public class HintDialogController implements View.OnClickListener {

	private final Context context;
	final DialogInterface dialog;
	private final Window window;

	private ImageView cancelButtonImage;
	private ImageView iconView;
	private TextView titleView;
	private TextView descView;
	private TextView hintView;
	private TextView positiveButtonView;
	private FrameLayout customPanel;

	public HintDialogController(Context context, DialogInterface dialog,
			Window window) {
		this.context = context;
		this.dialog = dialog;
		this.window = window;
		bindViews();
	}

	private void bindViews() {
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// setContentView must come before the findViewById calls, because they look up views
		// inside this layout.
		window.setContentView(R.layout.dialog_hint_dialog);
		cancelButtonImage = (ImageView) window.findViewById(R.id.cancel);
		// SRC_IN paints the cancel image solid black while keeping its shape.
		cancelButtonImage.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
		cancelButtonImage.setOnClickListener(this);
		iconView = (ImageView) window.findViewById(R.id.icon);
		titleView = (TextView) window.findViewById(R.id.title);
		descView = (TextView) window.findViewById(R.id.desc);
		hintView = (TextView) window.findViewById(R.id.hint);
		positiveButtonView = (TextView) window.findViewById(R.id.button1);
		customPanel = (FrameLayout) window.findViewById(R.id.customPanel);
	}

	public void apply(final HintDialogParams params) {
		if (params.iconResId != 0) {
			iconView.setImageResource(params.iconResId);
			iconView.setVisibility(View.VISIBLE);
		} else {
			iconView.setVisibility(View.GONE);
		}
		titleView.setText(params.title);
		descView.setText(params.message);
		// TextUtils.isEmpty treats a null hint and a zero-length hint alike, and either one hides
		// the hint row.
		if (!TextUtils.isEmpty(params.hint)) {
			hintView.setText(params.hint);
			hintView.setVisibility(View.VISIBLE);
		} else {
			hintView.setVisibility(View.GONE);
		}
		// The layout may lack a custom panel, so the view is added only when both the panel and a
		// custom view exist.
		if ((customPanel != null) && (params.customView != null)) {
			customPanel.addView(params.customView);
		}
		positiveButtonView.setText(params.positiveText);
		positiveButtonView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listener is read from params at click time, so a later change to
				// params.positiveListener still takes effect.
				params.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
			}
		});
	}

	@Override
	public void onClick(View v) {
		final int id = v.getId();
		// Only the cancel image registers this listener, and the id check ties cancellation to
		// that view.
		if (id == R.id.cancel) {
			dialog.cancel();
		}
	}

}
