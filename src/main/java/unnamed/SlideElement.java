/*
 * Wraps a slide effect element around a SlideEffectImpl renderer. runLoad reads the slide bean
 * from the root file, applies it to this widget, and hands it to the renderer. Start, touch, draw
 * and destroy calls are forwarded to the renderer only once it exists. A missing file shows a
 * toast instead, and isLoaded stays false.
 */
package unnamed;

import com.telmerex.flocker.R;
import com.telmerex.lib.locker.object.json.BaseElementBean;
import com.telmerex.lib.locker.object.json.SlideBean;

import javax.microedition.khronos.opengles.GL10;

/**
 * 切换动画.
 * 
 */
public class SlideElement extends BaseWidget {
	SlideBean slideBean;
	SlideEffectImpl renderer = null;
	/**
	 * Reset to false at the start of each runLoad and set only after the renderer has received the
	 * bean, so a missing resource leaves it false.
	 */
	private boolean loaded = false;

	public SlideElement(String clazz) {
		super(clazz);
	}

	@Override
	public void onStart2() {
		super.onStart2(); 
		if(renderer!=null){
			renderer.onStart2();
		}
	}

	@Override
	public boolean onTouch(TouchTracker event) {
		if(renderer!=null){
			return renderer.onTouch(event);
		}
		return false;
	}

	@Override
	public void drawElement(GL10 gl, GlCanvas glr) {
		if (renderer != null) {
			renderer.drawElement(gl, glr);
		}
	}

	@Override
	public void onDestroy2() {
		super.onDestroy2();
		if (renderer != null) {
			renderer.onDestroy2();
		}
		if(slideBean!=null){
			slideBean.onDestroy();
			slideBean = null;
		}
	}

	@Override
	public void runLoad(GL10 gl) {
		loaded = false;
		SlideBean bean = loadRootBin(SlideBean.class);
		if (bean != null) {
			applyBean((BaseElementBean) bean);
			this.setSlideBean(bean);
			// The renderer is created once and reused on later loads; only its resource id and
			// bean are refreshed.
			if(renderer==null){
				renderer = new SlideEffectImpl(binder, null);
			}
			renderer.setResId(getResId());
			renderer.loadBean(getSlideBean(), 0, gl);
			loaded = true;
		} else {
			// load failed.
			ToastUtils.showToast(LockerApp.appContext, R.string.widget_file_no_find);
			if (AppPaths2.debugEnabled) {
				Logger.e("err","资源缺失:" + getResId());
			}
		}
	}

	public SlideBean getSlideBean() {
		return slideBean;
	}

	public void setSlideBean(SlideBean slideBean) {
		this.slideBean = slideBean;
	}

	@Override
	public void onLoadStarted() {
		renderer.onLoadStarted();
	}

	public boolean isLoaded() {
		return loaded;
	}
}
