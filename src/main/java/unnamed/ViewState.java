/*
 * Base class for a screen drawn by GLRenderer. When installed it is attached and activated, then
 * it receives touch events and draws, then updates, once per frame.
 */
package unnamed;

import android.view.KeyEvent;

import javax.microedition.khronos.opengles.GL10;

public abstract class ViewState{
    public abstract void setActive(boolean active);

	public abstract boolean onTouchEvent(TouchTracker trackTouch);

	public abstract boolean onKeyEvent(int keyCode, KeyEvent event);

	/** 每帧绘制 */
	public abstract void draw(GL10 gl, GlCanvas canvas);

	/** 每帧绘制后调用 */
	public abstract void update();

    /** 页面进入 */
	public abstract void onAttach();

    /** 页面退出 */
	public void onDetach(){}
	
	public abstract void onPause();
	
}
