/*
 * Builds the cells of the T9 search candidate list. Each cell is a T9ItemLayout holding one
 * centered TextView. A recycled view is reused by reading its child 0. An item with empty text
 * shows only its icon, tinted by keyboard style. Otherwise its text is coloured with spans chosen
 * by the keyboard's light-style and plain-label modes. The item is stored as the cell's tag.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norbelor.launcher.component.search.t9.T9Keyboard;

import java.util.List;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class T9CandidateAdapter extends ArrayAdapter<T9Item> {

	/**
	 * Checked on every getView call for light style and plain-label mode.
	 */
	final T9Keyboard keyboard;

	public T9CandidateAdapter(final T9Keyboard keyboard1, Context context, List<T9Item> objects) {
		// The layout resource is 0 because getView builds every view in code.
		super(context, 0, objects);
		keyboard = keyboard1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		T9Item item = getItem(position);

		FrameLayout content;
		final TextView textView;
		if (convertView == null) {
			// The background is set only when a cell is first created, so a recycled cell keeps
			// the background it was created with.
			content = new T9ItemLayout(getContext());

			textView = new TextView(getContext());
			if (T9Keyboard.isLightStyle(keyboard)) {
				StateListDrawable listDrawable = new StateListDrawable();
                // StateListDrawable uses the first state that matches, and the empty state matches
                // everything, so the pressed state must be added first.
                listDrawable.addState(new int[] {android.R.attr.state_pressed}, new ColorDrawable(0xffdcdcdc));
                listDrawable.addState(new int[] {}, new ColorDrawable(0xffffffff));
                content.setBackgroundDrawable(listDrawable);
			} else {
				content.setBackgroundResource(R.drawable.cj);
			}
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.CENTER;
			content.addView(textView, lp);
		} else {
			content = (FrameLayout) convertView;
			// A recycled view is expected to be the layout built above, with its TextView at index
			// 0.
			textView = (TextView) content.getChildAt(0);
		}
		if (TextUtils.isEmpty(item.text)) {
			// The icon goes to the left of the TextView, and the text is cleared so earlier text
			// is not left behind.
			textView.setCompoundDrawablesWithIntrinsicBounds(item.iconResId, 0, 0, 0);
			textView.setText("");
			Drawable drawable = textView.getCompoundDrawables()[0];
			// Light style tints every icon 0xff6c6c6c. In dark style only icon ij gets translucent
			// white, and other icons have any tint removed.
			if ((item.iconResId == R.drawable.ij) || T9Keyboard.isLightStyle(keyboard)) {
				drawable.setColorFilter(T9Keyboard.isLightStyle(keyboard) ? 0xff6c6c6c
						: 0x66ffffff, PorterDuff.Mode.SRC_IN);
			} else {
				drawable.setColorFilter(null);
			}
		} else {
			textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			String text = item.text;
			SpannableString spannableString = new SpannableString(text);
			// The first character is drawn at 0x66 alpha and the rest opaque. For a
			// 4-character label, char 0 is dimmed and chars 1 to 3 are opaque.
			if (!T9Keyboard.isPlainLabelMode(keyboard)) {
				spannableString.setSpan(new ForegroundColorSpan(T9Keyboard.isLightStyle(keyboard)
						? 0x666c6c6c :
						Color.argb(0x66, 0xff, 0xff, 0xff)),
						0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				// A one-character label has no characters after the first, so the second span is
				// skipped.
				if (text.length() > 1) {
					spannableString.setSpan(new ForegroundColorSpan(T9Keyboard.isLightStyle(keyboard) ?
							0xff6c6c6c : Color.argb(0xff, 0xff, 0xff, 0xff)),
							1, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			} else {
				spannableString.setSpan(new ForegroundColorSpan(T9Keyboard.isLightStyle(keyboard) ?
						0xff6c6c6c: Color.argb(0xff, 0xff, 0xff, 0xff)),
						0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				// Text size is set only in this branch; the other branch keeps whatever size the
				// reused TextView already had.
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21);
			}

			textView.setText(spannableString);
		}
		// The tag lets click handling get back the T9Item for a cell.
		content.setTag(item);
		return content;
	}
}
