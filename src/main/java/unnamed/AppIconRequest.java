package unnamed;

import android.content.ComponentName;
import android.content.Intent;

/**
 * One icon lookup. The loader fills icon, then calls deliver() on its own thread; icon may stay
 * unset if loading fails.
 */
public abstract class AppIconRequest {
	public IconHolder icon;
	
	public abstract ComponentName getComponentName();
	
	public abstract Intent getIntent();
	
	public abstract void deliver();
}
