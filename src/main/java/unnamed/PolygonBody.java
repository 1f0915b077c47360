/*
 * A moving, spinning body with position, velocity, rotation, rotation speed and radius, advanced
 * one step per call. update moves it and damps speeds above maxSpeed. decelerate winds down spin
 * and halves velocity, and both report whether motion continues. collide pushes two overlapping
 * bodies apart along the line between their centers, and bounceOffBounds reflects velocity at box
 * edges through Config.reflectVelocity. The setters return this for chaining.
 */
package unnamed;

import android.graphics.PointF;

class PolygonBody {
    PointF position;
    float rotation;
    float rotationSpeed;
    float radius;

    /**
     * Shared by all bodies: update slows any body above it, and dampVelocity refuses to speed one
     * above it.
     */
    private static float maxSpeed = 15.0f;

    private final int edges;
    private PointF velocity;

    public PolygonBody(int edges) {
        if (edges < 3) {
            throw new IllegalArgumentException("Polygon edges should not be less than 3");
        }

        position = new PointF();
        velocity = new PointF();
        this.edges = edges;
    }

    public PolygonBody setRadius(float r) {
        radius = r;
        return this;
    }

    public PolygonBody setPosition(float x, float y) {
        position.set(x, y);
        return this;
    }

    public PolygonBody setRotationSpeed(float v) {
        rotationSpeed = v;
        return this;
    }

    public PolygonBody setVelocity(float x, float y) {
        velocity.set(x, y);
        return this;
    }

    /**
     * Speeds above 15 shrink by 5% per call, for example 20, then 19, then 18.05. Lower speeds
     * never decay here. Returns true while spin or speed exceeds 1.
     */
    public boolean update() {
        rotation += rotationSpeed;
        position.offset(velocity.x, velocity.y);

        // slow down
        if (velocity.length() > maxSpeed) {
            velocity.x *= 0.95f;
            velocity.y *= 0.95f;
        }

        return Math.abs(rotationSpeed) > 1 || Math.hypot(velocity.x, velocity.y) > 1;
    }

    /**
     * Each call moves the spin 1 toward zero and halves the velocity. Example: 3.5 becomes 2.5
     * (true), then 1.5 (true), then 0.5 (false). After that, calls return false without moving the
     * body.
     */
    public boolean decelerate() {
        if (Math.abs(rotationSpeed) <= 1) {
            return false;
        }

        rotationSpeed = rotationSpeed > 0 ? rotationSpeed - 1 : rotationSpeed + 1;
        rotation += rotationSpeed;
        position.offset(velocity.x, velocity.y);

        velocity.x *= 0.5f;
        velocity.y *= 0.5f;

        return Math.abs(rotationSpeed) > 1;
    }

    /** pushes two overlapping bodies apart along the line between their centers. */
    static boolean collide(PolygonBody a, PolygonBody b) {
        boolean collided = false;
        boolean overlapped = Math.hypot(a.position.x - b.position.x, a.position.y - b.position.y) < a.radius + b.radius;
        if (!overlapped)
            return false;

        float dx = b.position.x - a.position.x;
        float dy = b.position.y - a.position.y;
        float norm = (float) Math.hypot(dx, dy);
        // use 'dx / norm' and 'dy / norm' to normalize 'dx' and 'dy'
        // normalize collision direction
        float nx = dx / norm;
        float ny = dy / norm;

        // x projection of velocity, i.e. 'vx = velocity * cos(angle)'

        // project a's velocity to collision direction
        float p1 = a.velocity.x * nx + a.velocity.y * ny;
        // project b's velocity to collision direction
        float p2 = b.velocity.x * nx + b.velocity.y * ny;

        // only do so when the projected a's velocity is greater than b's,
        // i.e. they are moving towards each other
        if (p1 <= p2)
            return false;

        float m1 = (p1 - p2) * 1.7f * nx;
        float n1 = (p1 - p2) * 1.7f * ny;

        a.velocity.set(a.velocity.x - m1, a.velocity.y - n1);
        b.velocity.set(m1 + b.velocity.x, n1 + b.velocity.y);

        collided = true;
        return collided;
    }

    /**
     * An edge counts only when the body is within its radius of it and moving toward it, so a body
     * already heading away is not reflected again. Corners reflect along the box diagonal. Any
     * bounce then multiplies the velocity by 1.3 unless the speed is already above maxSpeed.
     * Returns whether a bounce happened.
     */
    public boolean bounceOffBounds(final float left, final float top, final float right, final float bottom) {
        boolean bouncing = true;
        boolean edgeLeft = position.x - left < radius && velocity.x < 0;
        boolean edgeTop = position.y - top < radius && velocity.y < 0;
        boolean edgeRight = right - position.x < radius && velocity.x > 0;
        boolean edgeBottom = bottom - position.y < radius && velocity.y > 0;

        if ((edgeLeft && edgeTop) || (edgeRight && edgeBottom)) { // corner
            Config.reflectVelocity(velocity, right - left, bottom - top);
            dampVelocity(1.3f, true);
        } else if ((edgeLeft && edgeBottom) || (edgeRight && edgeTop)) { // corner
            Config.reflectVelocity(velocity, right - left, top - bottom);
            dampVelocity(1.3f, true);
        } else if (edgeLeft || edgeRight) { // side edges
            Config.reflectVelocity(velocity, 1, 0);
            dampVelocity(1.3f, true);
        } else if (edgeTop || edgeBottom) { // side edges
            Config.reflectVelocity(velocity, 0, 1);
            dampVelocity(1.3f, true);
        } else {
            bouncing = false;
        }

        return bouncing;
    }

    /**
     * Factors of 1 or less are ignored, so this only ever speeds the body up. With checkMax, speed
     * 10 becomes 13, while speed 16 stays unchanged.
     */
    private void dampVelocity(float damp, boolean checkMax) {
        if (damp <= 1 || (checkMax && velocity.length() > maxSpeed)) {
            return;
        }
        velocity.x *= damp;
        velocity.y *= damp;
    }
}
