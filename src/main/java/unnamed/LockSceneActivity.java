package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

/**
 * Shows the DIY editor (SceneEditor) full screen on the GL locker view. Back saves the edited
 * scene; it finishes when the scene is saved.
 */
public class LockSceneActivity extends Activity {
    private LockSceneView lockView;
    private SceneEditor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (LockerApp.appContext == null) {
            LockerApp.appContext = getApplicationContext();
        }
        editor = new SceneEditor();
        // The editor's transition: its tools show the scene at the editing scale
        // (selectToolWithFlag sets it when an effect is present); a saved scene closes it.
        editor.transitionEffect = new Effect() {
            @Override
            public void play() {
            }

            @Override
            public void onPause() {
            }

            @Override
            public void onSaved() {
                finish();
            }

            @Override
            public void onSavedFullscreen() {
                finish();
            }
        };
        SceneManager.getInstance().setCurrent(editor);
        lockView = new LockSceneView(this, editor, false);
        lockView.setListener(new LockerListener() {
            @Override
            public void onUnlock(LockerView v) {
                super.onUnlock(v);
                finish();
            }
        });
        setContentView(lockView);
    }

    /**
     * Leaving the loaded editor marks its scene changed and shows it at full scale, where the
     * editor's capture saves it (WidgetEditPage); onSaved then finishes.
     */
    @Override
    public void onBackPressed() {
        if (editor.gestureHandler == null) {
            super.onBackPressed();
            return;
        }
        editor.gestureHandler.setChanged(true);
        editor.setTransform(GlobalParams.shortSide / 2f, GlobalParams.usableLongSide / 2f, 1f, 1f);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityRouter.getInstance().refresh();
        lockView.setActive(true);
    }

    @Override
    protected void onPause() {
        lockView.setActive(false);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        lockView.release();
        SceneManager.getInstance().setCurrent(null);
        super.onDestroy();
    }
}
