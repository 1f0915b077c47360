/*
 * Wraps an AlertController inside a framework Dialog so that the title, message, buttons and key
 * handling are forwarded to that controller. Construction picks a theme, either the one given or
 * one read reflectively from the platform's internal alert style with a hard-coded fallback id,
 * and then builds the controller through an overridable factory. onCreate asks the controller to
 * install its content, so controller settings made before the dialog is shown are laid out at that
 * point. Key events go to the controller first and reach the Dialog defaults only when the
 * controller declines them.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Button;

import com.android.internal.R;
import com.norbelor.launcher.dialog.AlertController;

import java.lang.reflect.Field;

public class BaseAlertDialog extends Dialog implements DialogInterface {

	protected final AlertController controller;

	// Reads a declared field reflectively and restores its accessibility afterwards.
	private static Object getPrivateField(Object instance, Class cls,
			String fieldName) {
		Object result = null;
		// The flag is boxed so the finally block can tell whether the original accessibility was
		// ever read; it is restored only when both the field lookup and isAccessible succeeded.
		Boolean accessible = null;
		Field privateField = null;
		try {
			privateField = cls.getDeclaredField(fieldName);
			accessible = privateField.isAccessible();
			privateField.setAccessible(true);
			// A null instance is accepted here because the field is static, which is how
			// getDefaultThemeId reads the style constant.
			result = privateField.get(instance);
		} catch (Exception e) {
			Log.e("Launcher.AlertDialog",
					"Failed to get the field: " + fieldName, e);
		} finally {
			if ((privateField != null) && (accessible != null)) {
				privateField.setAccessible(accessible.booleanValue());
			}
		}
		return result;
	}

	private static int getDefaultThemeId() {
		Integer id = (Integer) getPrivateField(null, R.style.class,
				"Theme_Dialog_Alert");
		// A null result means the reflective lookup failed, which was already logged, and the
		// fixed id is used instead.
		return (id == null) ? 16974569 : id;
	}

	protected BaseAlertDialog(Context context) {
		this(context, getDefaultThemeId());
	}

	protected BaseAlertDialog(Context context, int theme) {
		super(context, theme);
		// This runs inside the constructor, so an override of createController executes before any
		// subclass field initialisers have run.
		controller = createController(context);
	}

	protected AlertController createController(Context context) {
		return new AlertController(context, this, getWindow());
	}

	/**
	 * Returns the Button specified by whichButton.
	 * 
	 * @param whichButton
	 *            position of the button
	 * @see #BUTTON_POSITIVE
	 * @see #BUTTON_NEGATIVE
	 * @see #BUTTON_NEUTRAL
	 */
	public Button getButton(int whichButton) {
		return controller.getButton(whichButton);
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		controller.setTitle(title);
	}

	/**
	 * Set the message to display in that dialog.
	 * 
	 * @param message
	 */
	public void setMessage(CharSequence message) {
		controller.setMessage(message);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		controller.installContent();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (controller.onKeyDown(keyCode, event)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result;
		if (controller.onKeyUp(keyCode, event)) {
			result = true;
		} else {
			try {
				result = super.onKeyUp(keyCode, event);
			} catch (Throwable e) {
				// Any Throwable from the framework's key-up handling is swallowed, and the key is
				// reported as unhandled.
				result = false;
			}
		}
		return result;
	}

}
