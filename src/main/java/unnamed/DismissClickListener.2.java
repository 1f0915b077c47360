package unnamed;

import android.content.DialogInterface;

/**
 * Dismisses the dialog whichever button was pressed.
 */
final class DismissClickListener implements DialogInterface.OnClickListener {
  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
