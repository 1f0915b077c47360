package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.SystemClock;

import java.util.Random;

/**
 * The dice of the dice game, drawn as a Drawable over the game's background: restart() throws two
 * dice (PolygonBody) that spin, bounce off the bounds and each other and slow down once the result
 * is set; then SwingAnimator carries them to their places (anchorRatio sets how far down) showing
 * the result, and the roll listener gets the two values.
 */
public class Config extends BaseDrawable implements Runnable {

    private static final long FRAME = 17;

    /** Height of the dice row as a share of twice the bounds' height (0.8: 40% down). */
    public float anchorRatio = 0.8f;

    private final Context context;
    private final BitmapProvider source;
    private final Random random = new Random();
    private final PolygonBody[] dice = {new PolygonBody(4), new PolygonBody(4)};
    private final SwingAnimator swing = new SwingAnimator(this);
    private final RectF[] diceBounds = {new RectF(), new RectF()};
    private final int[] faces = {1, 1};
    private final int[] result = {1, 1};
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private final int diceSize;

    private boolean resultSet;
    private boolean rolling;
    private boolean stopped = true;
    private boolean released;
    private ScoreCallback rollListener;
    private DrawHook drawHook;

    public Config(Context context, BitmapProvider source) {
        this.context = context;
        this.source = source;
        this.diceSize = Math.round(72 * context.getResources().getDisplayMetrics().density);
        for (PolygonBody d : dice) {
            d.setRadius(diceSize / 2f);
        }
        restart();
    }

    public BitmapProvider getSource() {
        return source;
    }

    public int getDiceSize() {
        return diceSize;
    }

    /** Where the dice are drawn; taps on them count once they have stopped. */
    public RectF[] getDiceBounds() {
        return diceBounds;
    }

    public boolean isStopped() {
        return stopped;
    }

    public void setCenterRatio(float ratio) {
        anchorRatio = ratio;
        invalidateSelf();
    }

    public void setOnRollListener(ScoreCallback listener) {
        rollListener = listener;
    }

    public void setDrawHook(DrawHook hook) {
        drawHook = hook;
    }

    /** Reflects v about the line across the given axis (the component along the axis turns round). */
    public static void reflectVelocity(PointF v, float axisX, float axisY) {
        double len = Math.hypot(axisX, axisY);
        if (len == 0) {
            return;
        }
        float nx = (float) (axisX / len);
        float ny = (float) (axisY / len);
        float dot = v.x * nx + v.y * ny;
        v.x -= 2 * dot * nx;
        v.y -= 2 * dot * ny;
    }

    /** Throws the dice again from random spots; they roll until a result is set. */
    public void restart() {
        released = false;
        resultSet = false;
        rolling = true;
        stopped = false;
        swing.reset();
        Rect b = getBounds();
        float w = Math.max(b.width(), diceSize * 3);
        float h = Math.max(b.height(), diceSize * 3);
        for (PolygonBody d : dice) {
            d.setPosition(b.left + diceSize + random.nextFloat() * (w - 2 * diceSize),
                    b.top + diceSize + random.nextFloat() * (h - 2 * diceSize));
            d.setVelocity((random.nextFloat() - 0.5f) * 60, (random.nextFloat() - 0.5f) * 60);
            d.setRotationSpeed((random.nextBoolean() ? 1 : -1) * (20 + random.nextInt(20)));
        }
        scheduleSelf(this, SystemClock.uptimeMillis() + FRAME);
    }

    /** The faces the dice settle on. */
    public void setResult(int first, int second) {
        result[0] = first;
        result[1] = second;
        resultSet = true;
        // restart() in the constructor runs before a view holds this drawable, so no frame is
        // scheduled yet on a first show; the frames run from here on.
        unscheduleSelf(this);
        scheduleSelf(this, SystemClock.uptimeMillis() + FRAME);
    }

    public void release() {
        released = true;
        unscheduleSelf(this);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        swing.layoutAnchors(bounds);
    }

    @Override
    public void run() {
        if (released || stopped) {
            return;
        }
        Rect b = getBounds();
        if (rolling) {
            boolean moving = false;
            for (PolygonBody d : dice) {
                moving |= resultSet ? d.decelerate() : d.update();
                d.bounceOffBounds(b.left, b.top, b.right, b.bottom);
            }
            PolygonBody.collide(dice[0], dice[1]);
            faces[0] = 1 + random.nextInt(6);
            faces[1] = 1 + random.nextInt(6);
            if (resultSet && !moving) {
                rolling = false;
                faces[0] = result[0];
                faces[1] = result[1];
                swing.layoutAnchors(b);
                swing.start(dice[0], dice[1], 500);
            }
        } else if (!swing.step()) {
            stopped = true;
            if (rollListener != null) {
                rollListener.onRolled(result[0], result[1]);
            }
        }
        invalidateSelf();
        if (!stopped) {
            scheduleSelf(this, SystemClock.uptimeMillis() + FRAME);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        int save = canvas.save();
        if (drawHook != null) {
            drawHook.clip(canvas);
        }
        Bitmap background = source == null ? null : stopped ? source.getClearBitmap(context) : source.getBlurBitmap(context);
        if (background != null && !background.isRecycled()) {
            canvas.drawBitmap(background, null, getBounds(), paint);
        }
        for (int i = 0; i < dice.length; i++) {
            PolygonBody d = dice[i];
            float half = diceSize / 2f;
            diceBounds[i].set(d.position.x - half, d.position.y - half, d.position.x + half, d.position.y + half);
            Bitmap face = source == null ? null : source.getDiceBitmap(context, faces[i]);
            if (face != null && !face.isRecycled()) {
                int s = canvas.save();
                canvas.rotate(d.rotation, d.position.x, d.position.y);
                canvas.drawBitmap(face, null, diceBounds[i], paint);
                canvas.restoreToCount(s);
            }
        }
        canvas.restoreToCount(save);
    }
}
