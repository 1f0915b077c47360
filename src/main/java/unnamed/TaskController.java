package unnamed;

import android.content.Context;
import android.view.View;

/**
 * The task manager widget's memory and boost controller under the name CellView uses: a
 * BoostController.
 */
public class TaskController extends BoostController {

    public TaskController(Context context, WidgetCallback listener, View pollView) {
        super(context, listener, pollView);
    }
}
