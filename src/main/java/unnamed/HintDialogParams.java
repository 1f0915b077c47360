/*
 * A plain holder for the values HintDialogController.apply reads; an iconResId of 0 means no icon,
 * which hides the icon view.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class HintDialogParams {

	public final Context context;

	public int iconResId = 0;
	public CharSequence title;
	public CharSequence message;
	public CharSequence hint;

	public CharSequence positiveText;
	public DialogInterface.OnClickListener positiveListener;

	public View customView;

	public HintDialogParams(Context context) {
		this.context = context;
	}

}
