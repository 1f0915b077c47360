/*
 * Adds a hint overlay to the unlock element: unlock is allowed when the writer reports ready, and
 * drawing wraps the base element's layers with the main view and the hint text.
 */
package unnamed;

import javax.microedition.khronos.opengles.GL10;

public class HelpUnlockElement extends UnlockElement {
	protected Matrix2 timer = new Matrix2();
	
	@Override
	protected boolean tryUnlock(DiyUnlockWriter writer) {
		return writer.isReady();
	}
	
	public HelpUnlockElement(String filePath) {
		super(filePath);
	}

	@Override
	public void drawElement(GL10 gl, GlCanvas canvas) {
		try {
			drawContent(gl, canvas);
			super.drawElement(gl, canvas);

			// The main view and hint are drawn outside the content pass, which is reopened
			// afterwards; the finally block closes it even after an exception.
			if(mainView != null && mainView.visible && !showHint) {
				endDrawContent(gl, canvas);

				canvas.drawTexture(gl, mainView.image, 0, 0, 0);
				hintText.drawText(gl, canvas, GlobalParams.shortSide / 2.0f, scaleX * 10, 17);

				drawContent(gl, canvas);
			}

			canvas.resetTint();
			drawMain(gl, canvas);
			canvas.setTint(clipMap);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		finally {
			endDrawContent(gl, canvas);
		}

		drawSub(gl, canvas);
	}
	
	@Override
	public void onDestroy2() {
		super.onDestroy2();
		
		if(timer != null) {
			timer.release();
			timer = null;
		}
	}
}
