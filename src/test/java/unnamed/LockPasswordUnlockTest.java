package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dormetix.charging.FlockerMainActivity;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.IntFunction;

import javax.microedition.khronos.opengles.GL10;

/**
 * The lock screen (FlockerMainActivity opened with charging false) loads a scene whose unlock
 * script names a gesture unlock (mode 6) or a number password (mode 9): the right pattern or code unlocks and closes it, a wrong
 * one is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class LockPasswordUnlockTest {
    private final File dir = new File(ResourceLoader2.getSceneDir(GlobalParams.minVolume));
    private final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
            new Class<?>[] {GL10.class}, (p, m, a) -> null);
    private View gameView;

    private void writeBin(String name, String json) throws Exception {
        dir.mkdirs();
        DataOutputStream out = new DataOutputStream(new FileOutputStream(new File(dir, name)));
        out.writeUTF(json);
        out.close();
    }

    /** The smallest sprite: g.bin (one part), g_0.bin (one sheet g.png, one action of one frame), g.sp. */
    private void writeSprite() throws Exception {
        dir.mkdirs();
        FileOutputStream head = new FileOutputStream(new File(dir, "g.bin"));
        head.write(1);
        head.close();
        DataOutputStream out = new DataOutputStream(new FileOutputStream(new File(dir, "g_0.bin")));
        out.writeByte(0);
        out.writeBoolean(false);
        out.writeShort(1);
        out.writeUTF("g.png");
        out.writeShort(0);
        out.writeInt(1);
        out.writeUTF("a");
        out.writeInt(0);
        out.writeInt(1);
        out.writeFloat(0);
        out.writeFloat(0);
        out.writeInt(0);
        out.writeInt(8);
        for (int i = 0; i < 4; i++) {
            out.writeFloat(i < 2 ? 0 : 4);
        }
        out.writeInt(0);
        out.writeInt(4);
        out.close();
        FileOutputStream png = new FileOutputStream(new File(dir, "g.sp"));
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        png.close();
    }

    /** Opens the lock screen on a scene with this unlock script and runs frames until it is loaded. */
    private Activity openLockScene(String unlockScript) throws Exception {
        LockerApp.appContext = RuntimeEnvironment.getApplication();
        writeSprite();
        writeBin("root.bin", "{\"newUnLockFileName\":\"unlock.bin\"}");
        writeBin("unlock.bin", unlockScript);
        SceneConfig.setCurScene(RuntimeEnvironment.getApplication(), "scene");
        Activity activity = Robolectric.buildActivity(FlockerMainActivity.class,
                new Intent().putExtra("charging", false)).setup().get();
        LockSceneView view = (LockSceneView) ((ViewGroup) activity.findViewById(R.id.e7)).getChildAt(0);
        gameView = view.getChildAt(0);
        GLRenderer renderer = view.getRenderer();
        renderer.onSurfaceCreated(gl, null);
        renderer.onSurfaceChanged(gl, 480, 800);
        LockScene scene = (LockScene) renderer.getViewState();
        long until = System.currentTimeMillis() + 10000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            renderer.onDrawFrame(gl);
        } while (scene.state != 1 && System.currentTimeMillis() < until);
        return activity;
    }

    /** Touches down at the first point, moves through the others and lifts at the last (in bean units). */
    private void touch(float... xy) {
        float s = GlobalParams.widthScale;
        long t = SystemClock.uptimeMillis();
        gameView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xy[0] * s, xy[1] * s, 0));
        for (int i = 2; i < xy.length; i += 2) {
            gameView.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, xy[i] * s, xy[i + 1] * s, 0));
        }
        int n = xy.length;
        gameView.dispatchTouchEvent(MotionEvent.obtain(t, t + n, MotionEvent.ACTION_UP, xy[n - 2] * s, xy[n - 1] * s, 0));
    }

    private static boolean closes(Activity activity) throws Exception {
        long until = System.currentTimeMillis() + 3000;
        while (!activity.isFinishing() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return activity.isFinishing();
    }

    @Test
    public void gestureUnlocksWithTheSavedPatternOnly() throws Exception {
        // Three elements in a row, centres (90, 350), (240, 350), (390, 350); saved pattern 0,1,2.
        DiyUnlockWriter writer = new DiyUnlockWriter(RuntimeEnvironment.getApplication());
        writer.savePattern(null, "0,1,2", GlobalParams.minVolume);
        writer.close();
        writeBin("gesture.bin", "{\"resourcesFileName\":[\"g.bin\"],\"intResClickRectX\":[0],\"intResClickRectY\":[0],"
                + "\"intResClickWidth\":[100],\"intResClickHeight\":[100],\"intResConnRectX\":[25],\"intResConnRectY\":[25],"
                + "\"intResConnWidth\":[50],\"intResConnHeight\":[50],\"intResConnX\":[50],\"intResConnY\":[50],"
                + "\"intElementId\":[0,0,0],\"intElementX\":[40,190,340],\"intElementY\":[300,300,300],"
                + "\"intElementPlayMode\":[0,0,0],\"rotation\":[false,false,false],\"floatDefRotation\":[0,0,0],"
                + "\"elementTopDown\":[true,true,true],\"intDefAction\":[[0],[0],[0]],\"intClickAction\":[[0],[0],[0]],"
                + "\"intRunActon\":[[0],[0],[0]],\"intConnAction\":[[0],[0],[0]],\"intConnFailAction\":[[0],[0],[0]],"
                + "\"intNotConnFailAction\":[[0],[0],[0]],\"intSuccessConnAction\":[[0],[0],[0]],"
                + "\"intSuccessNotConnAction\":[[0],[0],[0]]}");
        Activity activity = openLockScene("{\"mode\":6,\"bean\":\"gesture.bin\"}");

        touch(90, 350, 240, 350);
        assertFalse(closes(activity));
        touch(90, 350, 240, 350, 390, 350);
        assertTrue(closes(activity));
    }

    @Test
    public void aWrongGesturePlaysTheFailSound() throws Exception {
        // Two elements, centres (90, 350) and (240, 350); saved pattern 0,1; the scene has a fail sound.
        DiyUnlockWriter writer = new DiyUnlockWriter(RuntimeEnvironment.getApplication());
        writer.savePattern(null, "0,1", GlobalParams.minVolume);
        writer.close();
        dir.mkdirs();
        new FileOutputStream(new File(dir, "fail.mp3")).close();
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        writeBin("gesture.bin", "{\"resourcesFileName\":[\"g.bin\"],\"intResClickRectX\":[0],\"intResClickRectY\":[0],"
                + "\"intResClickWidth\":[100],\"intResClickHeight\":[100],\"intResConnRectX\":[25],\"intResConnRectY\":[25],"
                + "\"intResConnWidth\":[50],\"intResConnHeight\":[50],\"intResConnX\":[50],\"intResConnY\":[50],"
                + "\"intElementId\":[0,0],\"intElementX\":[40,190],\"intElementY\":[300,300],\"intElementPlayMode\":[0,0],"
                + "\"rotation\":[false,false],\"floatDefRotation\":[0,0],\"elementTopDown\":[true,true],"
                + "\"intDefAction\":[[0],[0]],\"intClickAction\":[[0],[0]],\"intRunActon\":[[0],[0]],\"intConnAction\":[[0],[0]],"
                + "\"intConnFailAction\":[[0],[0]],\"intNotConnFailAction\":[[0],[0]],\"intSuccessConnAction\":[[0],[0]],"
                + "\"intSuccessNotConnAction\":[[0],[0]],\"failSoundPath\":\"fail.mp3\"}");
        openLockScene("{\"mode\":6,\"bean\":\"gesture.bin\"}");

        touch(240, 350, 90, 350);
        long until = System.currentTimeMillis() + 10000;
        while (!players.stream().anyMatch(MediaPlayer::isPlaying) && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(players.stream().anyMatch(MediaPlayer::isPlaying));
    }

    @Test
    public void numberPasswordUnlocksWithTheStoredCodeOnly() throws Exception {
        // Keys 0, 1, 2 at x 0, 100, 200 (100 x 100, y 400); stored code: keys 2, 0, 1.
        ProviderPreferences.setResetSceneCodeGuide(RuntimeEnvironment.getApplication(), "2,0,1");
        writeBin("password.bin", "{\"intPassWordLenth\":3,\"passwordTipFileName\":\"g.bin\","
                + "\"resourcesFileName\":[\"g.bin\",\"g.bin\",\"g.bin\"],\"spriteBin\":[\"\",\"\",\"\"],"
                + "\"intElementId\":[10,11,12],\"intElementX\":[0,100,200],\"intElementY\":[400,400,400],"
                + "\"buttonMode\":[0,0,0],\"normalAction\":[0,0,0],\"pressAction\":[0,0,0],\"downAction\":[0,0,0],"
                + "\"upAction\":[0,0,0],\"successAction\":[-1,-1,-1],\"failAction\":[-1,-1,-1],"
                + "\"intResClickRectX\":[0,100,200],\"intResClickRectY\":[400,400,400],"
                + "\"intResClickWidth\":[100,100,100],\"intResClickHeight\":[100,100,100],"
                + "\"intResShowRectX\":[0,100,200],\"intResShowRectY\":[400,400,400],"
                + "\"intResShowWidth\":[100,100,100],\"intResShowHeight\":[100,100,100],\"defWord\":[\"0\",\"1\",\"2\"],"
                + "\"resClickSound\":[\"\",\"\",\"\"],"
                + "\"listWordData\":[[[{\"x\":0,\"y\":0,\"alpha\":100}]],[[{\"x\":0,\"y\":0,\"alpha\":100}]],"
                + "[[{\"x\":0,\"y\":0,\"alpha\":100}]]]}");
        Activity activity = openLockScene("{\"mode\":9,\"bean\":\"password.bin\"}");

        for (float x : new float[] {250, 50, 50}) {
            touch(x, 450);
        }
        assertFalse(closes(activity));
        for (float x : new float[] {250, 50, 150}) {
            touch(x, 450);
        }
        assertTrue(closes(activity));
    }

    @Test
    public void aNumberCodeThatOnlySitsInsideTheEntryDoesNotUnlock() throws Exception {
        // Eleven keys 0 to 10, four a row from (0, 400), 100 x 100 each; stored code: keys 0, 1.
        // Keys 10, 1 join as "10,1", which holds "0,1" but is another code.
        ProviderPreferences.setResetSceneCodeGuide(RuntimeEnvironment.getApplication(), "0,1");
        StringBuilder json = new StringBuilder("{\"intPassWordLenth\":2,\"passwordTipFileName\":\"g.bin\"");
        each(json, "resourcesFileName", i -> "\"g.bin\"");
        each(json, "spriteBin", i -> "\"\"");
        each(json, "resClickSound", i -> "\"\"");
        each(json, "defWord", i -> "\"" + i + "\"");
        each(json, "intElementId", i -> 10 + i);
        each(json, "listWordData", i -> "[[{\"x\":0,\"y\":0,\"alpha\":100}]]");
        for (String name : new String[] {"buttonMode", "normalAction", "pressAction", "downAction", "upAction"}) {
            each(json, name, i -> 0);
        }
        each(json, "successAction", i -> -1);
        each(json, "failAction", i -> -1);
        for (String kind : new String[] {"intElement", "intResClickRect", "intResShowRect"}) {
            each(json, kind + "X", i -> i % 4 * 100);
            each(json, kind + "Y", i -> 400 + i / 4 * 100);
        }
        for (String kind : new String[] {"intResClick", "intResShow"}) {
            each(json, kind + "Width", i -> 100);
            each(json, kind + "Height", i -> 100);
        }
        writeBin("password.bin", json.append("}").toString());
        Activity activity = openLockScene("{\"mode\":9,\"bean\":\"password.bin\"}");

        touch(250, 650);
        touch(150, 450);
        assertFalse(closes(activity));
        touch(50, 450);
        touch(150, 450);
        assertTrue(closes(activity));
    }

    /** Appends the field name with one value for each of the eleven keys. */
    private static void each(StringBuilder json, String name, IntFunction<Object> value) {
        json.append(",\"").append(name).append("\":[");
        for (int i = 0; i < 11; i++) {
            json.append(i > 0 ? "," : "").append(value.apply(i));
        }
        json.append("]");
    }
}
