/*
 * Collects hint dialog values into a HintDialogParams through chained setters. create then builds
 * a HintDialog, has its controller apply the params and shows the dialog.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

public class HintDialogBuilder {

	protected final HintDialogParams params;

	public HintDialogBuilder(Context context) {
		params = new HintDialogParams(context);
	}

	public HintDialogBuilder setIconResId(int iconResId) {
		this.params.iconResId = iconResId;
		return this;
	}

	public HintDialogBuilder setTitle(CharSequence title) {
		this.params.title = title;
		return this;
	}

	public HintDialogBuilder setMessage(CharSequence message) {
		this.params.message = message;
		return this;
	}

	public HintDialogBuilder setHint(CharSequence hint) {
		this.params.hint = hint;
		return this;
	}

	public HintDialogBuilder setPositiveButton(CharSequence text,
			DialogInterface.OnClickListener listener) {
		params.positiveText = text;
		params.positiveListener = listener;
		return this;
	}

	private HintDialog createDialog() {
		final HintDialog dialog = new HintDialog(params.context);
		// The params are applied after the dialog's constructor has already bound the views, so
		// the values are written into existing views.
		applyParams(dialog);
		return dialog;
	}

	private void applyParams(HintDialog dialog) {
		dialog.controller.apply(params);
	}

	/**
	 * Unlike a plain factory, this also shows the dialog, so the returned instance is already
	 * visible.
	 */
	public HintDialog create() {
		final HintDialog dialog = createDialog();
		dialog.show();
		return dialog;
	}

}
