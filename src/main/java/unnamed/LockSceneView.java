package unnamed;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.DisplayMetrics;

import com.telmerex.lib.graphics.gl10.view.GameView;

/**
 * The GL locker view: a GameView whose GLRenderer draws a scene (the lock scene, or the DIY
 * editor). The scene's routes (ActivityRouter) unlock it; in lock mode a render loop that stalls
 * stops it.
 */
public class LockSceneView extends LockerView implements Stoppable {
    private final GameView gameView;
    private final GLRenderer renderer;
    private final ViewState scene;
    /** Whether the scene is active: GLRenderer.setViewState activates it. */
    private boolean sceneActive = true;

    public LockSceneView(Context context, ViewState scene, boolean lockView) {
        super(context);
        this.scene = scene;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        GlobalParams.initScreenParams(context, true);
        // The scene's shared worker pools: editor jobs, fades and saves post to them.
        if (GlobalParams.secondaryPool == null) {
            GlobalParams.secondaryPool = new DaemonPool(1, 6);
        }
        if (GlobalParams.fadePool == null) {
            GlobalParams.fadePool = new DaemonPool(1, 6);
        }
        renderer = new GLRenderer(dm.widthPixels, dm.heightPixels);
        gameView = new GameView(context);
        renderer.setFrameCallback(gameView);
        gameView.setRenderer(renderer);
        gameView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        gameView.setRenderCallback(this);
        gameView.setLockView(lockView);
        addView(gameView);
        renderer.setViewState(scene);
        ActivityRouter.getInstance().attach(this);
        if (scene instanceof ElementBinder) {
            ActivityRouter.getInstance().lockScene = (ElementBinder) scene;
        }
    }

    public GLRenderer getRenderer() {
        return renderer;
    }

    @Override
    public void setActive(boolean active) {
        if (active) {
            gameView.onResume();
        } else {
            gameView.onPause();
        }
        // Only a change reaches the locker's scene; the editor, which loads its scene on each
        // setActive, is activated once by GLRenderer.setViewState.
        if (GameView.isLockView(gameView) && active != sceneActive) {
            sceneActive = active;
            scene.setActive(active);
        }
        super.setActive(active);
    }

    @Override
    public void stop() {
        setActive(false);
    }

    @Override
    public void release() {
        ActivityRouter.getInstance().detach(this);
        renderer.detach();
        gameView.destroy();
        super.release();
    }
}
