package unnamed;

import android.content.Context;

/**
 * One cleaning step of a boost; returns whether it succeeded.
 */
public abstract class TaskCleaner {
	public abstract boolean clean(Context context);
}
