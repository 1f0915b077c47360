/*
 * One particle of a ParticleEffect, drawn each frame as it travels from its center toward a target
 * point, shrinking and fading on the way. Timing starts on the first draw call and ends after
 * duration, after which draw returns false. A static counter in ParticleEffect cycles through six
 * spawns to decide which particles draw the effect's bitmap and which way they spin.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

class Particle {
	final ParticleEffect owner;
	PointF center;
	float radius;
	float rotation;
	boolean clockwise;
	boolean visible;
	
	long startTime;
	long duration;
	
	boolean finished;
	RectF bounds = new RectF();
	
	Particle(ParticleEffect parent, float centerX, float centerY, float r, long duration) {
		owner = parent;
		startTime = -1;
		clockwise = false;
		
		center = new PointF(centerX, centerY);
		radius = r;
		this.duration = duration;
		// Only the first of each six spawns draws the bitmap and the others draw circles; spawns
		// at even counts spin clockwise.
		visible = ParticleEffect.spawnCount == 0;
		clockwise = ParticleEffect.spawnCount % 2 == 0;
		ParticleEffect.spawnCount ++;
		ParticleEffect.spawnCount %= 6;
	}
	
	public boolean draw(Canvas canvas, Paint paint, long currentTime, float toX, float toY) {
		if (finished)
			return false;
		
		float percent = progress(currentTime);
		// Ease-out of progress: at 0.5 the particle has covered 0.75 of the path, with size factor
		// 0.5 and alpha 0.75 (191).
		float cPercent = 1 - (1 - percent) * (1 - percent);
		
		float factor = 1 - percent;
		float alpha = 1 - percent * percent;
		paint.setAlpha((int) (255 * alpha));
		
		float distanceX = toX - center.x;
		float distanceY = toY - center.y;
		float distance = (float) Math.hypot(distanceX, distanceY);
		if (distance == 0)
			return false;
		
		// The target is pulled back toward the center by owner.speed along the line, so the
		// particle stops short of the given point.
		toX = toX - distanceX / distance * owner.speed;
		toY = toY - distanceY / distance * owner.speed;
		distanceX = toX - center.x;
		distanceY = toY - center.y;
		float targetX = center.x + cPercent * distanceX;
		float targetY = center.y + cPercent * distanceY;
		
		
		if (owner.bitmap != null && factor > 0 && visible) {
			Bitmap bitmap = owner.bitmap;
			bounds.set(targetX - bitmap.getWidth() / 2f * factor, targetY - bitmap.getHeight() / 2f * factor,
					targetX + bitmap.getWidth() / 2f * factor, targetY + bitmap.getHeight() / 2f * factor);
			canvas.save();
			canvas.rotate(rotation, targetX, targetY);
			canvas.drawBitmap(owner.bitmap, null, bounds, owner.paint);
			canvas.restore();
			// Spins 5 degrees per drawn frame, wrapped into 0 to 360.
			if (clockwise) {
				rotation -= 5;
				if (rotation <= 0)
					rotation += 360;
			} else {
				rotation += 5;
				if (rotation >= 360)
					rotation -= 360;
			}
		} else {
			canvas.drawCircle(targetX, targetY, factor * radius, owner.paint);
		}
		return true;
	}
	
	private float progress(long now) {
		float result = 1;
		if (startTime == -1)
			startTime = now;
		// A duration of zero or less finishes the particle on its first call.
		if (duration <= 0) {
			result = 1;
		} else {
			result = (now - startTime) * 1f / duration;
		}
		if (result >= 1) {
			finished = true;
			result = 1;
		}
		return result;
	}
}
