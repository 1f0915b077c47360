package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Position is the sprite's centre. copyTo shares the frames array and Paint with the target by
 * reference; it does not duplicate them.
 */
public class Sprite {

	public static int STATE_IDLE = 0;
	public static int STATE_ACTIVE = 1;
	public static int STATE_DONE = 2;
	// Location parameters (center location)
	public float posX;
	public float posY;

	// Animation Parameters
	public int frameIndex = 0; // which frame to display
	public int tag = 0;
	public LayoutItem[] frames;

	private Paint paint;

	public Sprite() {
		paint = new Paint();
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	}

	public Sprite(float x, float y) {
		posX = x;
		posY = y;

	}

	// Set one or more animation frames of images
	public void setFrames(LayoutItem[] animFrames) {
		frames = animFrames;
	}

	// Draw the current frame centred on the sprite's position
	public void draw(Canvas canvas) {
		// An out-of-range index, null array or null frame draws nothing, so frameIndex may be set
		// before frames exist.
		if (frames != null && frameIndex >= 0 && frameIndex < frames.length
				&& frames[frameIndex] != null) {
			// Frames may be shared between sprites, so each draw re-centres the frame before
			// drawing.
			frames[frameIndex].setCenter(posX, posY);
			frames[frameIndex].draw(canvas);
		}
	}

	public void copyTo(Sprite sprite) {
		sprite.tag = tag;
		sprite.posX = posX;
		sprite.posY = posY;
		sprite.frameIndex = frameIndex;
		sprite.frames = frames;
		sprite.paint = paint;
	}
}
