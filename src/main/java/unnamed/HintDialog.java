/*
 * A Dialog using the HintDialog style whose constructor immediately builds a HintDialogController
 * to lay out its window.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;

import com.norbelor.launcher.common.ui.R;

public class HintDialog extends Dialog {

	protected final HintDialogController controller;

	public HintDialog(Context context) {
		super(context, R.style.HintDialog);
		controller = new HintDialogController(context, this,
				getWindow());
	}
}
