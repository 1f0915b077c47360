/*
 * Mutable record of a bitmap, a SwitcherItem, an index, a visibility flag and an offset, read and
 * written only through static methods that take the instance. Each setter returns the value it
 * stored, so a call can sit inside an expression. Passing a null instance to any accessor throws
 * NullPointerException.
 */
package unnamed;

import android.graphics.Bitmap;

public class SwitcherFrame {
	private Bitmap bitmap;
	private SwitcherItem item;
	private int index;
	private boolean visible;
	private int offset;

	public SwitcherFrame() {}

	public static int getIndex(SwitcherFrame inst) {
		return inst.index;
	}

	public static int setOffset(SwitcherFrame inst, int v) {
		inst.offset = v;
		return v;
	}

	public static Bitmap setBitmap(SwitcherFrame inst, Bitmap v) {
		inst.bitmap = v;
		return v;
	}

	public static SwitcherItem setItem(SwitcherFrame inst, SwitcherItem v) {
		inst.item = v;
		return v;
	}

	public static boolean setVisible(SwitcherFrame inst, boolean v) {
		inst.visible = v;
		return v;
	}

	public static int setIndex(SwitcherFrame inst, int v) {
		inst.index = v;
		return v;
	}

	public static SwitcherItem getItem(SwitcherFrame inst) {
		return inst.item;
	}

	public static Bitmap getBitmap(SwitcherFrame inst) {
		return inst.bitmap;
	}

	public static int getOffset(SwitcherFrame inst) {
		return inst.offset;
	}
}
