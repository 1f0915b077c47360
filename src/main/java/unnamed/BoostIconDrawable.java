/*
 * Base drawable for the boost icon that keeps the context and content view for subclasses. It
 * ignores alpha and color filters and reports the same intrinsic width and height. Subclasses
 * override the no-op item, progress and state hooks, and isActive defaults to true.
 */
package unnamed;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import com.norbelor.launcher.widget.taskmanager.DefaultContentView;

public abstract class BoostIconDrawable extends Drawable {
	protected final Context context;
	protected final DefaultContentView view;

	protected int size;

	public BoostIconDrawable(Context context, DefaultContentView view) {
		this.context = context;
		this.view = view;
	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
	}

	@Override
	public int getOpacity() {
		return PixelFormat.UNKNOWN;
	}

	@Override
	public int getIntrinsicHeight() {
		// A size of zero or less falls back to the SizeHolder scale times the icon scale,
		// truncated to int.
		return size > 0 ? size : computeSize();
	}

	@Override
	public int getIntrinsicWidth() {
		return size > 0 ? size : computeSize();
	}

	private int computeSize() {
		return (int) (SizeHolder.getInstance(context).scale * IconSizeHelper.getIconScale(context));
	}

	public void setSize(int v) {
		size = v;
	}

	public void onItemChanged(int v){
	}

	public void onProgressChanged(int progress) {
	}

	public void onStateChanged(int state, boolean animate) {
	}

	public boolean isActive() {
		return true;
	}
}
