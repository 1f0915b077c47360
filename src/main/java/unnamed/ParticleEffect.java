package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Particles drawn on a Canvas that fly toward one point, shrinking and fading; one in six shows
 * the bitmap, the rest are circles in the paint's colour.
 */
class ParticleEffect {
    /** Counts particles as they are made, 0 to 5. */
    static int spawnCount;
    /** How far short of the target the particles stop, in pixels. */
    float speed;
    Bitmap bitmap;
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Particle> particles = new ArrayList<Particle>();

    ParticleEffect(Bitmap bitmap, float speed) {
        this.bitmap = bitmap;
        this.speed = speed;
    }

    void spawn(float x, float y, float radius, long duration) {
        particles.add(new Particle(this, x, y, radius, duration));
    }

    /** Draws one frame; false once every particle has finished. */
    boolean draw(Canvas canvas, long now, float toX, float toY) {
        Iterator<Particle> it = particles.iterator();
        while (it.hasNext()) {
            Particle p = it.next();
            p.draw(canvas, paint, now, toX, toY);
            if (p.finished) {
                it.remove();
            }
        }
        return !particles.isEmpty();
    }
}
