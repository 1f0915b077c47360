/*
 * Builds and drives a group of orbiting dots plus one center dot inside the walk view. start()
 * creates these views once and adds them to the walk view. updatePositions() then gives each dot
 * its color, orbit radius, starting angle and vertical offset, based on the view's current size.
 * animateFrame() advances every dot by one step, and setSpeed() sets how far each dot turns per
 * step. start() must run before the other methods, because they read the array entries and the
 * center dot that it creates.
 */
package unnamed;

import android.view.View;
import android.widget.RelativeLayout;

import com.norbelor.launcher.features.boostplus.RandomCircleWalkView;

import java.util.Random;

public class CircleWalkController {
    boolean started;
    OrbitCenterDot centerDot;
    public final OrbitDot[] dots;
    final RandomCircleWalkView walkView;

    public CircleWalkController(RandomCircleWalkView view) {
        walkView = view;
        // The array length is fixed by the bubble count, and its entries stay null until start()
        // runs.
        dots = new OrbitDot[RandomCircleWalkView.getBubbleCount()];
        started = false;
    }

    public void start() {
        if (!started) {
            started = true;
            DrawingCacheHelper.setLayerType(walkView, 2);
            for (int i = 0; i < dots.length; i++) {
                OrbitDot dot = new OrbitDot(walkView, walkView.getContext());
                dots[i] = dot;
                // Index 0 inserts each dot before the existing children, so it is drawn beneath
                // them. The center dot is added at the end and draws on top.
                walkView.addView(dot, 0);
                dot.setVisibility(View.INVISIBLE);
                RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams) dot.getLayoutParams();
                // Each dot's view is a square whose side is twice the circle radius in pixels,
                // which is just large enough for the circle it draws.
                layoutparams.width = layoutparams.height = ThemeResources.dipToPixels(walkView.getContext(), RandomCircleWalkView.getCircleRadius()) * 2;
            }
            centerDot = new OrbitCenterDot(walkView, walkView.getContext());
            walkView.addView(centerDot);
            RelativeLayout.LayoutParams layoutparams1 = (RelativeLayout.LayoutParams) centerDot.getLayoutParams();
            layoutparams1.width = layoutparams1.height = ThemeResources.dipToPixels(walkView.getContext(), RandomCircleWalkView.getCircleRadius()) * 2;
        }
    }

    public void updatePositions() {
        for (int i = 0; i < dots.length; i++) {
            OrbitDot dot = dots[i];
            dot.color = RandomCircleWalkView.colors[i];
            // Integer division spreads the dots around the orbit: 3 dots get 0, 120 and 240
            // degrees, while 7 dots step by 51 degrees and leave a gap.
            dot.angle = (double) (360 / RandomCircleWalkView.getBubbleCount() * i);
            dot.centerX = (double) (walkView.getWidth() / 2);
            dot.centerY = (double) (walkView.getHeight() / 2);
            float factor = i == 0 ? 0.9f : i == 1 ? 2.0f : 1.0f;
            // With a walk speed of 10, the first dot gets 12.7 dp, the second 16 dp and the rest
            // 13 dp.
            int dipToPixels = ThemeResources.dipToPixels(walkView.getContext(), (factor * 3.0f) + RandomCircleWalkView.getWalkSpeed());
            dot.radius = (double) dipToPixels;
            // A zero coordinate marks a dot that has not been placed, so the random start is set
            // only once. nextInt needs dipToPixels to be at least 2 pixels.
            if (dot.posX == 0.0d) {
                dot.posX = dot.centerX + ((double) new Random().nextInt(dipToPixels / 2));
            }
            if (dot.posY == 0.0d) {
                dot.posY = dot.centerY + ((double) new Random().nextInt(dipToPixels / 2));
                dot.update();
            }
            // With a 30 px radius, dots 0, 1 and 2 get offsets of -15, 5 and 25 px, which stacks
            // their orbits vertically.
            dot.offsetY = (float) (i * 2 * dipToPixels / 3 - dipToPixels / 2);
            dot.setPivotX((float) (dot.getWidth() / 2));
            dot.setPivotY((float) (dot.getHeight() / 2));
            dot.invalidate();
        }
        int centerRadius = ThemeResources.dipToPixels(walkView.getContext(), RandomCircleWalkView.getWalkSpeed());
        centerDot.radius = (double) centerRadius;
        centerDot.centerX = (double) (walkView.getWidth() / 2);
        centerDot.centerY = (double) (walkView.getHeight() / 2);
        centerDot.offsetY = (float) (centerRadius * 2 / 3 - centerRadius / 2);
        if (centerDot.posX == 0.0d || centerDot.posY == 0.0d) {
            centerDot.posX = centerDot.centerX + ((double) new Random().nextInt(centerRadius / 2));
            centerDot.posY = centerDot.centerY + ((double) new Random().nextInt(centerRadius / 2));
            centerDot.update();
        }
        centerDot.setPivotY((float) (centerDot.getHeight() / 2));
        centerDot.setPivotX((float) (centerDot.getWidth() / 2));
    }

    public void animateFrame() {
        for (OrbitDot orbitDot : dots) {
            orbitDot.update();
        }
        centerDot.update();
    }

    public void setSpeed(float speed) {
        // Each dot turns half a speed faster than the one before it; with speed 3 the steps are 4,
        // 5.5 and 7 degrees per update.
        float offset = speed / 3.0f;
        OrbitDot[] allDots = dots;
        int length = allDots.length;
        for (int i = 0; i < length; i++) {
            allDots[i].angleStep = (double) (speed + offset);
            offset += speed / 2.0f;
        }
        // The second dot orbits the other way round
        dots[1].angleStep = -dots[1].angleStep;
        // The center dot's update() subtracts this step, so it turns the opposite way from the
        // outer dots.
        centerDot.angleStep = (double) speed;
    }
}
