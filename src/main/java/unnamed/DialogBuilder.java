package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListAdapter;

/**
 * Fluent builder. Setters only write into params; nothing reaches a dialog until create() or
 * show().
 */
public class DialogBuilder {

	protected final DialogParams params;
	/**
	 * The dialog from the latest create() call, or null before the first one.
	 */
	private BaseAlertDialog dialog;

	/**
	 * 0 means unset for both resource ids.
	 */
	private int titleResId = 0;
	private int messageResId = 0;

	public DialogBuilder(Context context) {
		params = createParams(context);
	}

	protected DialogParams createParams(Context context) {
		return new DialogParams(context);
	}

	/**
	 * Set the title using the given resource id.
	 * 
	 * @return This Builder object to allow for chaining of calls to set methods
	 */
	public DialogBuilder setTitleRes(int titleId) {
		// The text is resolved right away, so an unknown id throws Resources.NotFoundException
		// here rather than in create().
		params.title = params.context.getText(titleId);
		return this;
	}

	/**
	 * Set the title displayed in the {@link Dialog}.
	 * 
	 * @return This Builder object to allow for chaining of calls to set methods
	 */
	public DialogBuilder setTitle(CharSequence title) {
		params.title = title;
		return this;
	}

	/**
	 * Set the message to display using the given resource id.
	 * 
	 * @return This Builder object to allow for chaining of calls to set methods
	 */
	public DialogBuilder setMessageRes(int messageId) {
		params.message = params.context.getText(messageId);
		return this;
	}

	/**
	 * Set the message to display.
	 * 
	 * @return This Builder object to allow for chaining of calls to set methods
	 */
	public DialogBuilder setMessage(CharSequence message) {
		params.message = message;
		return this;
	}

	/**
	 * Set the {@link Drawable} to be used in the title.
	 * 
	 * @return This Builder object to allow for chaining of calls to set methods
	 */
	public DialogBuilder setIcon(Drawable icon) {
		params.icon = icon;
		return this;
	}

	/**
	 * Set a listener to be invoked when the positive button of the dialog is pressed.
	 * 
	 * @param textId
	 *            The resource id of the text to display in the positive button
	 * @param listener
	 *            The {@link DialogInterface.OnClickListener} to use.
	 * 
	 * @return This Builder object to allow for chaining of calls to set methods
	 */
	public DialogBuilder setPositiveButton(int textId,
			DialogInterface.OnClickListener listener) {
		params.positiveText = params.context.getText(textId);
		params.positiveListener = listener;
		return this;
	}

	/**
	 * Set a listener to be invoked when the positive button of the dialog is pressed.
	 * 
	 * @param text
	 *            The text to display in the positive button
	 * @param listener
	 *            The {@link DialogInterface.OnClickListener} to use.
	 * 
	 * @return This Builder object to allow for chaining of calls to set methods
	 */
	public DialogBuilder setPositiveButton(CharSequence text,
			DialogInterface.OnClickListener listener) {
		params.positiveText = text;
		params.positiveListener = listener;
		return this;
	}

	/**
	 * Set a listener to be invoked when the negative button of the dialog is pressed.
	 * 
	 * @param textId
	 *            The resource id of the text to display in the negative button
	 * @param listener
	 *            The {@link DialogInterface.OnClickListener} to use.
	 * 
	 * @return This Builder object to allow for chaining of calls to set methods
	 */
	public DialogBuilder setNegativeButton(int textId,
			DialogInterface.OnClickListener listener) {
		params.negativeText = params.context.getText(textId);
		params.negativeListener = listener;
		return this;
	}

	/**
	 * Set a listener to be invoked when the negative button of the dialog is pressed.
	 * 
	 * @param text
	 *            The text to display in the negative button
	 * @param listener
	 *            The {@link DialogInterface.OnClickListener} to use.
	 * 
	 * @return This Builder object to allow for chaining of calls to set methods
	 */
	public DialogBuilder setNegativeButton(CharSequence text,
			DialogInterface.OnClickListener listener) {
		params.negativeText = text;
		params.negativeListener = listener;
		return this;
	}

	/**
	 * Set a listener to be invoked when the neutral button of the dialog is pressed.
	 * 
	 * @param text
	 *            The text to display in the neutral button
	 * @param listener
	 *            The {@link DialogInterface.OnClickListener} to use.
	 * 
	 * @return This Builder object to allow for chaining of calls to set methods
	 */
	public DialogBuilder setNeutralButton(CharSequence text,
			DialogInterface.OnClickListener listener) {
		params.neutralText = text;
		params.neutralListener = listener;
		return this;
	}

	/**
	 * Sets whether the dialog is cancelable or not. Default is true.
	 * 
	 * @return This Builder object to allow for chaining of calls to set methods
	 */
	public DialogBuilder setCancelable(boolean cancelable) {
		params.cancelable = cancelable;
		return this;
	}

	/**
	 * Sets the callback that will be called if the dialog is canceled.
	 * 
	 * @return This Builder object to allow for chaining of calls to set methods
	 * @see #setCancelable(boolean)
	 */
	public DialogBuilder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
		params.cancelListener = onCancelListener;
		return this;
	}

	/**
	 * Sets the callback that will be called if a key is dispatched to the dialog.
	 * 
	 * @return This Builder object to allow for chaining of calls to set methods
	 */
	public DialogBuilder setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
		params.keyListener = onKeyListener;
		return this;
	}

	/**
	 * Set a list of items to be displayed in the dialog as the content, you will be notified of the selected item via
	 * the supplied listener.
	 * 
	 * @param items
	 *            the items to be displayed.
	 * @param listener
	 *            notified of the item selected
	 * @return This Builder object to allow for chaining of calls to set methods
	 */
	public DialogBuilder setItems(CharSequence[] items,
			final DialogInterface.OnClickListener listener) {
		// The listener gets the clicked index. Because the list is not single-choice, the dialog
		// is dismissed after the listener returns.
		params.items = items;
		params.itemListener = listener;
		return this;
	}

	/**
	 * Set a list of items, which are supplied by the given {@link ListAdapter}, to be displayed in the dialog as the
	 * content, you will be notified of the selected item via the supplied listener.
	 * 
	 * @param adapter
	 *            The {@link ListAdapter} to supply the list of items
	 * @param listener
	 *            notified of the item selected
	 * @return This Builder object to allow for chaining of calls to set methods
	 */
	public DialogBuilder setAdapter(final ListAdapter adapter,
			final DialogInterface.OnClickListener listener) {
		// In buildListView an adapter takes precedence over items, and a cursor over both.
		params.adapter = adapter;
		params.itemListener = listener;
		return this;
	}

	/**
	 * Set a list of items to be displayed in the dialog as the content, you will be notified of the selected item via
	 * the supplied listener.
	 * 
	 * @return This Builder object to allow for chaining of calls to set methods
	 */
	public DialogBuilder setSingleChoiceItems(CharSequence[] items,
			int checkedItem, final DialogInterface.OnClickListener listener) {
		// Single-choice clicks notify the listener but do not dismiss the dialog. A checkedItem of
		// -1 matches the params default.
		params.items = items;
		params.itemListener = listener;
		params.checkedItem = checkedItem;
		params.isSingleChoice = true;
		return this;
	}

	/**
	 * Set the view to display in that dialog.
	 */
	public DialogBuilder setView(View view) {
		params.view = view;
		// Clears the padding flag, so padding stored by the other overload is no longer applied.
		params.hasCustomPadding = false;
		return this;
	}

	/**
	 * Set the view to display in that dialog, specifying the spacing to appear around that view.
	 * 
	 * @param view
	 *            The view to show in the content area of the dialog
	 * @param viewSpacingLeft
	 *            Extra spacing between the left edge of the dialog and the view
	 * @param viewSpacingTop
	 *            Extra spacing between the top edge of the dialog and the view
	 * @param viewSpacingRight
	 *            Extra spacing between the right edge of the dialog and the view
	 * @param viewSpacingBottom
	 *            Extra spacing between the bottom edge of the dialog and the view
	 */
	public DialogBuilder setView(View view, int viewSpacingLeft,
			int viewSpacingTop, int viewSpacingRight, int viewSpacingBottom) {
		params.view = view;
		params.hasCustomPadding = true;
		params.paddingLeft = viewSpacingLeft;
		params.paddingTop = viewSpacingTop;
		params.paddingRight = viewSpacingRight;
		params.paddingBottom = viewSpacingBottom;
		return this;
	}

	/**
	 * Used only by the single-choice array and cursor adapters. 0 keeps the default row layout.
	 */
	public DialogBuilder setSingleChoiceItemLayout(int itemLayoutResId) {
		params.singleChoiceLayoutResId = itemLayoutResId;
		return this;
	}

	/**
	 * Creates a {@link BaseAlertDialog} with the arguments supplied to this builder. It does not {@link Dialog#show()}
	 * the dialog. This allows the user to do any extra processing before displaying the dialog. Use {@link #show()} if
	 * you don't have any other processing to do and want this to be created and displayed.
	 */
	public BaseAlertDialog create() {
		// Every call builds a new dialog and replaces the one returned by getDialog().
		final BaseAlertDialog dialog = new BaseAlertDialog(params.context);
		applyTo(dialog);
		this.dialog = dialog;
		return dialog;
	}

	protected void applyTo(BaseAlertDialog dialog) {
		// Resource-based values go to the controller before params.apply, so values from params
		// are set after them.
		if (titleResId != 0) {
			dialog.controller.setTitleRes(titleResId);
		}
		if (messageResId != 0) {
			dialog.controller.setLayoutRes(messageResId);
		}
		params.apply(dialog.controller);
		dialog.setCancelable(params.cancelable);
		// Always set, so a null listener clears any listener on the dialog.
		dialog.setOnCancelListener(params.cancelListener);
		if (params.keyListener != null) {
			dialog.setOnKeyListener(params.keyListener);
		}
		// Any Throwable from the fullscreen check or from setting window flags is ignored. The
		// dialog is then returned without the fullscreen flag.
		try {
			if (CompatUtils.isFullScreen()) {
				dialog.getWindow().setFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
		} catch (Throwable e) {
			// nothing to do
		}
	}

	/**
	 * Creates a {@link BaseAlertDialog} with the arguments supplied to this builder and {@link Dialog#show()}'s the
	 * dialog.
	 */
	public BaseAlertDialog show() {
		// Builds a fresh dialog through create() on each call.
		final BaseAlertDialog dialog = create();
		dialog.show();
		return dialog;
	}

	public BaseAlertDialog getDialog() {
		return dialog;
	}

	/**
	 * Not chainable, unlike the other setters. 0 leaves the title to params alone.
	 */
	public void setTitleResId(int titleResId) {
		this.titleResId = titleResId;
	}
}
