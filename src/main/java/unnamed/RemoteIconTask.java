/*
 * Non-cacheable task keyed by a source name. onReset sends message 1, with the task as obj, to the
 * view's icon handler, but only while the view's icon key still equals this key, so a view rebound
 * to another key ignores it.
 */
package unnamed;

import android.os.Message;

import com.norbelor.launcher.util.recommend.ui.RemoteIconView;

public class RemoteIconTask extends BaseItem2 {

	private String key;
	private RemoteIconView iconView;

	public RemoteIconTask(String key, RemoteIconView iconView) {
		this.key = key;
		this.iconView = iconView;
	}

	@Override
	public String getSourceName() {
		return key;
	}

	@Override
	public boolean isCacheable() {
		return false;
	}

	@Override
	public void onReset() {
		if (key.equals(RemoteIconView.getIconKey(iconView)))
			Message.obtain(RemoteIconView.getIconHandler(iconView), 1, this).sendToTarget();
	}
}
