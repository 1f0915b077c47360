package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

/**
 * Shows the lock scene full screen over the keyguard, or with the "edit" extra the DIY editor
 * (SceneEditor) on the same GL view. It finishes when the scene unlocks.
 */
public class LockSceneActivity extends Activity {
    private LockSceneView lockView;

    public static void start(Context context, boolean edit) {
        Intent intent = new Intent(context, LockSceneActivity.class);
        intent.putExtra("edit", edit);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        if (LockerApp.appContext == null) {
            LockerApp.appContext = getApplicationContext();
        }
        boolean edit = getIntent().getBooleanExtra("edit", false);
        ViewState scene;
        if (edit) {
            SceneEditor editor = new SceneEditor();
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
            scene = editor;
        } else {
            scene = new LockScene();
        }
        SceneManager.getInstance().setCurrent(scene);
        lockView = new LockSceneView(this, scene, !edit);
        lockView.setListener(new LockerListener() {
            @Override
            public void onUnlock(LockerView v) {
                super.onUnlock(v);
                finish();
            }
        });
        setContentView(lockView);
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
