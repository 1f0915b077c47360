package unnamed;

import android.graphics.Color;
import android.graphics.Paint;

import javax.microedition.khronos.opengles.GL10;

/**
 * Editor tool panel with one slider (two for a setting with an alternate value), a title and a
 * hint. A moved slider reports its value to the listener under the panel's setting name; the
 * alternate slider under the name with "_2" (as "unlock_button_2").
 */
public class SceneModeSetting extends TabBarPanel {
	private final SceneListener listener;
	private final String prefName;
	private ValueSlider slider, sliderAlt;
	private TextLabel title, hint;
	private float titleY, hintY;

	public SceneModeSetting(SceneEditor screen, byte mode, SceneListener listener, String prefName) {
		super(screen, mode);
		this.listener = listener;
		this.prefName = prefName;
	}

	public void setPanelHeight(float height) {
		scale = height;
	}

	public void setLayout(float left, float bottom, float width, float height, float min, float max, byte feature) {
		if (slider != null) slider.release();
		slider = createSlider(left, bottom, width, height, min, max, feature, prefName);
	}

	public void setLayoutAlt(float left, float bottom, float width, float height, float min, float max, byte feature) {
		if (sliderAlt != null) sliderAlt.release();
		sliderAlt = createSlider(left, bottom, width, height, min, max, feature, prefName + "_2");
	}

	private ValueSlider createSlider(float left, float bottom, float width, float height, float min, float max,
			byte feature, final String name) {
		ValueSlider s = new ValueSlider(left, bottom, width, height, min, max, 1f, feature);
		s.setListener(new SliderListener() {
			@Override
			public void onValueChanged(float value) {
				if (listener != null) listener.updateFromSetting(name, String.valueOf(value));
			}
		});
		return s;
	}

	public void setTitle(String text, float textHeight, float y) {
		title = label(text, textHeight);
		titleY = y;
	}

	public void setHint(String text, float textHeight, float y) {
		hint = label(text, textHeight);
		hintY = y;
	}

	private TextLabel label(String text, float textHeight) {
		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setTextSize(textHeight);
		paint.setAntiAlias(true);
		TextLabel label = new TextLabel();
		label.setText(text, paint);
		return label;
	}

	public void setValue(float value) {
		if (slider != null) slider.setValue(value);
	}

	public void setValueAlt(float value) {
		if (sliderAlt != null) sliderAlt.setValue(value);
	}

	/** A slot's stored values, "value" or "value,alternate"; an empty string leaves the sliders. */
	public void applyParams(String params) {
		if (params == null || params.length() == 0) return;
		String[] values = params.split(",");
		setValue(Float.parseFloat(values[0]));
		if (values.length > 1) setValueAlt(Float.parseFloat(values[1]));
	}

	@Override
	public boolean onTouch(TouchTracker touch, boolean unpressed) {
		return (slider != null && slider.onTouch(touch)) || (sliderAlt != null && sliderAlt.onTouch(touch));
	}

	@Override
	public void draw(GL10 gl, GlCanvas canvas) {
		float top = viewHeight - scale;
		if (title != null) title.draw(gl, canvas, 14 * textSize, top + titleY, 4);
		if (hint != null) hint.draw(gl, canvas, 14 * textSize, top + hintY, 4);
		if (slider != null) slider.draw(gl, canvas);
		if (sliderAlt != null) sliderAlt.draw(gl, canvas);
	}

	@Override
	public void onPause() {
		if (slider != null) slider.release();
		if (sliderAlt != null) sliderAlt.release();
		slider = sliderAlt = null;
		if (title != null) title.release();
		if (hint != null) hint.release();
		super.onPause();
	}
}
