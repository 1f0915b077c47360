package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dormetix.charging.FlockerMainActivity;
import com.dormetix.charging.battery.PowerChangedReceiver;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

/**
 * The DIY editor (LockSceneActivity: SceneEditor in its GL view) opens a scene from its bins; a decoration dragged
 * with the finger moves and its new place is saved, and the editor opened again shows it there. A decoration added from the
 * editor's widget list is kept through the editor's plan save and shows again when the editor opens.
 * Back leaves the editor through that save: the locker then shows a moved decoration where it was
 * left and no deleted one. The unlock pad is dragged like them (toward the right edge, it stops with half of it
 * on the screen), and shows where it was left in the locker and the editor opened again. A word and the pad zoomed and turned by their change buttons keep it there too.
 */
@RunWith(RobolectricTestRunner.class)
public class DiyEditorJobTest {
    private final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
            new Class<?>[] {GL10.class}, (p, m, a) -> null);

    private static void writeBin(File dir, String name, String json) throws Exception {
        dir.mkdirs();
        DataOutputStream out = new DataOutputStream(new FileOutputStream(new File(dir, name)));
        out.writeUTF(json);
        out.close();
    }

    /** Opens the DIY editor as the app does (LockSceneActivity) and waits until it edits. */
    private SceneEditor openEditor() throws Exception {
        activity = Robolectric.buildActivity(LockSceneActivity.class).setup();
        SceneEditor editor = SceneManager.getInstance().currentScene;
        editorView = (LockSceneView) ((ViewGroup) activity.get().findViewById(android.R.id.content)).getChildAt(0);
        GLRenderer renderer = editorView.getRenderer();
        renderer.onSurfaceCreated(gl, null);
        renderer.onSurfaceChanged(gl, 480, 800);
        long until = System.currentTimeMillis() + 10000;
        while (editor.gestureHandler == null && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        renderer.onDrawFrame(gl);
        return editor;
    }

    private ActivityController<LockSceneActivity> activity;
    private LockSceneView editorView;

    /** The screen point where the editor (drawn scaled about its transform centre) shows (x, y). */
    private static float[] onScreen(SceneEditor editor, float x, float y) {
        float cx = editor.getTransformX(), cy = editor.getTransformY();
        return new float[] {cx + (x - cx) * editor.getTransformScale(),
                cy + (y - cy) * editor.getTransformRotation()};
    }

    /** A scene whose root.bin (with more of its fields) holds a 200 px decoration of its own, 100001, at (x, y). */
    private static void writeOwnDecoration(File dir, String more, int x, int y) throws Exception {
        writeBin(dir, "root.bin", "{\"edit\":true,\"defElementList\":{\"list\":[{\"fileName\":\"editdeco.bin\",\"type\":1000}]}" + more + "}");
        writeBin(dir, "editdeco.bin", "{\"objType\":1000,\"objId\":100001,\"canMove\":true,\"canTouch\":true,"
                + "\"x\":" + x + ",\"y\":" + y + ",\"topDown\":true,\"positiveFileName\":\"editdeco.png\"}");
        FileOutputStream png = new FileOutputStream(new File(dir, "editdeco.png"));
        Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        png.close();
    }

    @Test
    public void aDraggedDecorationIsSavedAndLoadsAgainWhereItWasLeft() throws Exception {
        LockerApp.appContext = RuntimeEnvironment.getApplication();
        File dir = new File(ResourceLoader2.getSceneDir(GlobalParams.defaultDpi));
        writeOwnDecoration(dir, "", 200, 300);

        SceneEditor editor = openEditor();
        // the editor's host paused and resumed (as leaving for another app does) keeps the scene it loaded
        int count = ReflectionHelpers.<List<?>>getField(editor, "elements").size();
        activity.pause().resume();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(count, ReflectionHelpers.<List<?>>getField(editor, "elements").size());
        DiyDecoration deco = (DiyDecoration) editor.findElementByType(1000);
        assertNotNull(deco);
        float startX = deco.getPosX(), startY = deco.getPosY();

        drag(editor, deco.getBounds2().centerX(), deco.getBounds2().centerY(), 80);

        float movedX = deco.getPosX();
        assertTrue("moved right: " + startX + " -> " + movedX, movedX > startX + 40);
        assertEquals(startY, deco.getPosY(), 1f);
        activity.pause().stop().destroy();

        SceneEditor again = openEditor();
        DiyDecoration reloaded = (DiyDecoration) again.findElementByType(1000);
        assertEquals(movedX, reloaded.getPosX(), 1f);
        // leaving the editor starts no load that would run into the destroyed scene
        Object load = ReflectionHelpers.getField(again, "loadTask");
        activity.pause().stop().destroy();
        assertSame(load, ReflectionHelpers.getField(again, "loadTask"));
    }

    @Test
    public void aDecorationAddedFromTheWidgetListIsKeptAndLoadsAgain() throws Exception {
        LockerApp.appContext = RuntimeEnvironment.getApplication();
        File dir = new File(ResourceLoader2.getSceneDir(GlobalParams.defaultDpi));
        writeBin(dir, "root.bin", "{\"edit\":true,\"defElementList\":{\"list\":[]}}");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new File(ManagerUtils.getDirByType("data-diy"), "diy1").mkdirs(); // the DIY scene being edited
        // an installed (state 1) decoration of category 5001, as the store's list rows hold it
        writeBin(dir, "deco7", "{\"objType\":1000,\"canMove\":true,\"canTouch\":true,"
                + "\"x\":100,\"y\":100,\"topDown\":true,\"positiveFileName\":\"deco7.png\"}");
        FileOutputStream png = new FileOutputStream(new File(dir, "deco7.png"));
        Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        png.close();
        ContentValues row = new ContentValues();
        row.put("res_id", "deco7");
        row.put("binfile", "decobin");
        row.put("resstate", 1);
        SceneDbFacade.insertRow("diy_res_config", row);
        row = new ContentValues();
        row.put("res_id", "deco7");
        row.put("type", 5001);
        SceneDbFacade.insertRow("widget_codes_by_type", row);
        RuntimeEnvironment.getApplication().getSharedPreferences("default_shared_prefs", 0).edit()
                .putLong("key_pref_widget_pages_updated_5001", System.currentTimeMillis()).commit();

        SceneEditor editor = openEditor();
        editor.selectStyle(5, "5001");
        DiyWidgetList list = (DiyWidgetList) editor.overlayTool;
        ResourceItem2 item = list.usingItems.get(0);
        item.onClick();
        // ApplyCallback adds the element, then writes the store, on GlobalParams.secondaryPool
        long until = System.currentTimeMillis() + 10000;
        while ((editor.findElementByType(1000) == null || new DiyRmsStore().getKeyList().isEmpty())
                && item.state != 4 && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull(editor.findElementByType(1000));

        leaveEditor();
        assertTrue(new File(DiyPlanStore.getPlanFile(), "config.xml").exists());
        activity.pause().stop().destroy();
        assertNotNull(openEditor().findElementByType(1000));
        activity.pause().stop().destroy();

        // the locker the power broadcast opens shows it too
        assertNotNull(openLocker().findElementByType(1000));
        locker.pause().stop().destroy();
    }

    private ActivityController<FlockerMainActivity> locker;

    /**
     * The locker the power broadcast opens on the DIY scene (common locker on, not charging), once
     * it has loaded; handed to the receiver straight, as its 2 s guard is shared with other tests'
     * broadcasts.
     */
    private LockScene openLocker() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SceneConfig.setCurScene(app, "diy1");
        LauncherPrefs.setCommonLocker(true);
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED));
        new PowerChangedReceiver().handlePowerConnected(app, new Intent("com.dormetix.common.POWER_CONNECTED"));
        locker = Robolectric.buildActivity(FlockerMainActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        GLRenderer renderer = ((LockSceneView) ((ViewGroup) locker.get().findViewById(R.id.e7)).getChildAt(0)).getRenderer();
        LockScene scene = (LockScene) renderer.getViewState();
        renderer.onSurfaceCreated(gl, null);
        renderer.onSurfaceChanged(gl, 480, 800);
        long until = System.currentTimeMillis() + 10000;
        while (scene.state != 1 && System.currentTimeMillis() < until) {
            renderer.onDrawFrame(gl);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return scene;
    }

    /** The scene's decorations by their subtype. */
    private static Map<Integer, DiyDecoration> decorations(Object scene) {
        Map<Integer, DiyDecoration> found = new HashMap<>();
        for (Object e : ReflectionHelpers.<List<?>>getField(scene, "elements")) {
            if (e instanceof DiyDecoration) {
                found.put(((DiyDecoration) e).getSubType(), (DiyDecoration) e);
            }
        }
        return found;
    }

    /** Back, with frames drawn until the editor, which saves its scene (WidgetEditPage) first, closes. */
    private void leaveEditor() throws Exception {
        activity.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        long until = System.currentTimeMillis() + 5000;
        while (!activity.get().isFinishing() && System.currentTimeMillis() < until) {
            editorView.getRenderer().onDrawFrame(gl);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** A finger on the editor's view at the scene point (x, y), moved dx to the right (0: a tap). */
    private void drag(SceneEditor editor, float x, float y, float dx) {
        drag(editor, x, y, dx, 0);
    }

    /** The same, moved dy down as well. */
    private void drag(SceneEditor editor, float x, float y, float dx, float dy) {
        float[] from = onScreen(editor, x, y);
        View gameView = editorView.getChildAt(0);
        long t = SystemClock.uptimeMillis();
        gameView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from[0], from[1], 0));
        for (int i = 1; i <= 4; i++) {
            gameView.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE,
                    from[0] + dx / 4 * i, from[1] + dy / 4 * i, 0));
        }
        gameView.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, from[0] + dx, from[1] + dy, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void leavingTheEditorSavesMovedAndDeletedDecorationsForTheLocker() throws Exception {
        LockerApp.appContext = RuntimeEnvironment.getApplication();
        File dir = new File(ResourceLoader2.getSceneDir(GlobalParams.defaultDpi));
        writeBin(dir, "root.bin", "{\"edit\":true,\"defElementList\":{\"list\":[]}}");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new File(ManagerUtils.getDirByType("data-diy"), "diy1").mkdirs();
        // the saved DIY scene holds two decorations added from the widget list (subtypes 100001, 200001)
        DiyRmsStore plan = new DiyRmsStore();
        for (int i = 1; i <= 2; i++) {
            writeBin(dir, "deco" + i, "{\"objType\":1000,\"objId\":" + i + "00001,\"canMove\":true,\"canTouch\":true,"
                    + "\"x\":" + 150 * i + ",\"y\":" + 250 * i + ",\"topDown\":true,\"positiveFileName\":\"plain.png\"}");
            plan.putSlotResId("bin" + i, 5, "deco" + i);
            plan.putSlotValue("bin" + i, i + "00001");
            plan.commit();
        }
        FileOutputStream png = new FileOutputStream(new File(dir, "plain.png"));
        Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        png.close();
        DiyPlanStore.saveScene(DiyScene.current(), DiyPlanStore.createSaveToken());

        SceneEditor editor = openEditor();
        Map<Integer, DiyDecoration> shown = decorations(editor);
        DiyDecoration moved = shown.get(100001), deleted = shown.get(200001);
        float startX = moved.getPosX();
        // a finger moved 80 px in four move events moves it by as much (in the scene, which the editor shows scaled)
        drag(editor, moved.getBounds2().centerX(), moved.getBounds2().centerY(), 80);
        float movedX = moved.getPosX();
        assertEquals(startX + 80 / editor.getTransformScale(), movedX, 1f);
        // the other one: a tap selects it, and its close button (drawn on its top left corner) deletes it
        drag(editor, deleted.getBounds2().centerX(), deleted.getBounds2().centerY(), 0);
        editorView.getRenderer().onDrawFrame(gl);
        drag(editor, deleted.getBounds2().left + 5, deleted.getBounds2().top + 5, 0);
        long until = System.currentTimeMillis() + 5000;
        while (decorations(editor).containsKey(200001) && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        leaveEditor();
        activity.pause().stop().destroy();

        // the locker shows the moved one where it was left, and not the deleted one
        Map<Integer, DiyDecoration> locked = decorations(openLocker());
        assertEquals(movedX, locked.get(100001).getPosX(), 1f);
        assertFalse(locked.containsKey(200001));
        locker.pause().stop().destroy();
    }

    @Test
    public void aDraggedTimeAndDateGroupAndWordEndWhereTheFingerEnds() throws Exception {
        LockerApp.appContext = RuntimeEnvironment.getApplication();
        writeBin(new File(ResourceLoader2.getSceneDir(GlobalParams.defaultDpi)), "root.bin",
                "{\"edit\":true,\"defElementList\":{\"list\":[]}}");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new File(ManagerUtils.getDirByType("data-diy"), "diy1").mkdirs();
        // the time and date layout 120001: one group (a time and a date widget) at (40, 150), 150 x 80
        File layout = new File(AppPaths2.widgetDir + "120001");
        writeBin(layout, "timedate.bin", "{\"objType\":9030,\"canMove\":true,\"isTopDowns\":[true],\"mEleMoveLevels\":[0],"
                + "\"mLeft\":[40],\"mTop\":[150],\"mWidth\":[150],\"mHeight\":[80],\"mLeftSpacing\":[0],"
                + "\"mRightSpacing\":[0],\"mTopSpacing\":[0],\"mBottomSpacing\":[0],\"mBean\":[{\"mFileName\":"
                + "[\"time.bin\",\"date.bin\"],\"mMode\":[4,4],\"mType\":[9033,9034]}]}");
        for (String name : new String[] {"time.bin", "date.bin"}) {
            writeBin(layout, name, "{\"x\":40,\"y\":150,\"topDown\":true,\"width\":150,\"height\":40,\"mEleList\":[]}");
        }
        // the saved DIY scene holds that time and date and a word at (40, 400)
        DiyRmsStore plan = new DiyRmsStore();
        String[] keys = {"style_name", "time_date_name", "layout_name", "item_list", "item_font_name_0",
                "s_DIY_ITEMVIEW_XY_KEY_0", "item_scale_0", "item_shadow_0"};
        Object[] values = {"timedate", "timedate.bin", "120001", "1,0", "Hello", "{\"x\":40,\"y\":400}", 40f, 0xffffffff};
        for (int i = 0; i < keys.length; i++) {
            plan.put(keys[i], values[i]);
        }
        plan.commit();
        DiyPlanStore.saveScene(DiyScene.current(), DiyPlanStore.createSaveToken());

        SceneEditor editor = openEditor();
        ElementGroup group = ((TimeDateEmbed) editor.findElementByType(9030)).groups.get(0);
        DiyTextItem word = ReflectionHelpers.<List<DiyTextItem>>getField(editor.findElementByType(9032), "items").get(0);
        // a finger moved 80 px in four move events moves each by as much (in the scene, which the editor shows scaled)
        float groupX = group.bounds4.left + 80 / editor.getTransformScale(), wordX = word.posX2 + 80 / editor.getTransformScale();
        drag(editor, group.bounds4.centerX(), group.bounds4.centerY(), 80);
        assertSame(group, editor.selectedElement); // selected, with its tool open
        assertEquals(5, editor.primaryTool.getMode());
        drag(editor, word.bounds3.centerX(), word.bounds3.centerY(), 80);
        assertSame(word, editor.selectedElement);
        assertEquals(12, editor.primaryTool.getMode());
        assertEquals(groupX, group.bounds4.left, 1f);
        assertEquals(wordX, word.posX2, 1f);

        leaveEditor();
        activity.pause().stop().destroy();
        LockScene locked = openLocker();
        assertEquals(groupX, ((TimeDateEmbed) locked.findElementByType(9030)).groups.get(0).bounds4.left, 1f);
        assertEquals(wordX, ReflectionHelpers.<List<DiyTextItem>>getField(locked.findElementByType(9032), "items").get(0).posX2, 1f);
        locker.pause().stop().destroy();
        editor = openEditor();
        assertEquals(groupX, ((TimeDateEmbed) editor.findElementByType(9030)).groups.get(0).bounds4.left, 1f);
        assertEquals(wordX, ReflectionHelpers.<List<DiyTextItem>>getField(editor.findElementByType(9032), "items").get(0).posX2, 1f);
        activity.pause().stop().destroy();
    }

    /** A scene whose unlock script names a DIY unlock (mode 125): the pad, from its resource 200000, at (100, y). */
    private static void writePadScene(int y) throws Exception {
        File dir = new File(ResourceLoader2.getSceneDir(GlobalParams.defaultDpi));
        writeBin(dir, "root.bin", "{\"edit\":true,\"defElementList\":{\"list\":[]},\"newUnLockFileName\":\"unlock.bin\"}");
        writeBin(dir, "unlock.bin", "{\"mode\":125,\"bean\":\"pad.bin\"}");
        File res = new File(ResourceLoader2.getElementPath(LockerApp.appContext, "200000"));
        writeBin(res, "pad.bin", "{\"objType\":9029,\"canMove\":true,\"canTouch\":true,\"x\":100,\"y\":" + y + ","
                + "\"topDown\":true,\"mWidth\":200,\"mHeight\":100,\"mode\":2,\"mUnlockFileName\":\"slide.bin\"}");
        writeBin(res, "slide.bin", "{\"slideLen\":100}");
    }

    @Test
    public void theDraggedUnlockPadIsSavedAndReadBackInTheLockerAndTheEditor() throws Exception {
        LockerApp.appContext = RuntimeEnvironment.getApplication();
        writePadScene(300);
        DiyConfig shown = new DiyConfig();
        shown.setVersion("200000");
        shown.commit();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new File(ManagerUtils.getDirByType("data-diy"), "diy1").mkdirs();

        SceneEditor editor = openEditor();
        DiyUnlockEmbed pad = (DiyUnlockEmbed) editor.findElementByType(9029);
        float startX = pad.getPosX(), startY = pad.getPosY();
        drag(editor, startX + pad.getWidth() / 2, startY + pad.getHeight() / 2, 80);
        float movedX = startX + 80 / editor.getTransformScale();
        assertEquals(movedX, pad.getPosX(), 1f);
        assertEquals(startY, pad.getPosY(), 1f);

        leaveEditor();
        activity.pause().stop().destroy();
        assertEquals(movedX, ((DiyUnlockEmbed) openLocker().findElementByType(9029)).getPosX(), 1f);
        locker.pause().stop().destroy();
        assertEquals(movedX, ((DiyUnlockEmbed) openEditor().findElementByType(9029)).getPosX(), 1f);
        activity.pause().stop().destroy();
    }

    @Test
    public void theUnlockPadDraggedTowardTheRightEdgeStopsWithHalfOfItStillOnTheScreen() throws Exception {
        LockerApp.appContext = RuntimeEnvironment.getApplication();
        writePadScene(300);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new File(ManagerUtils.getDirByType("data-diy"), "diy1").mkdirs();

        SceneEditor editor = openEditor();
        DiyUnlockEmbed pad = (DiyUnlockEmbed) editor.findElementByType(9029);
        float startX = pad.getPosX(), limit = GlobalParams.shortSide - pad.getWidth() / 2;
        // four equal moves: the third ends 10 px short of the edge's limit, the fourth goes past it
        float step = (limit - 10 - startX) / 3;
        drag(editor, startX + pad.getWidth() / 2, pad.getPosY() + pad.getHeight() / 2, 4 * step * editor.getTransformScale());
        assertEquals(limit, pad.getPosX(), 1f);
        activity.pause().stop().destroy();
    }

    /** The zoom and rotation of the unlock pad and of the word layer's first word. */
    private static float[] zoomAndTurn(DiyButtonSprite pad, DiyButtonSprite layer) {
        DiyTextItem word = ReflectionHelpers.<List<DiyTextItem>>getField(layer, "items").get(0);
        return new float[] {pad.zoom, pad.rotation, word.zoom, word.rotation};
    }

    @Test
    public void aWordAndTheUnlockPadZoomedAndTurnedInTheEditorKeepItInTheLockerAndTheEditorOpenedAgain() throws Exception {
        LockerApp.appContext = RuntimeEnvironment.getApplication();
        writePadScene(500);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new File(ManagerUtils.getDirByType("data-diy"), "diy1").mkdirs();
        // the saved DIY scene holds the pad (resource 200000) and a word at (100, 200)
        DiyRmsStore plan = new DiyRmsStore();
        String[] keys = {"version", "item_list", "item_font_name_0", "item_text_0", "s_DIY_ITEMVIEW_XY_KEY_0",
                "item_scale_0", "item_shadow_0"};
        Object[] values = {"200000", "1,0", "sans", "Hello", "{\"x\":100,\"y\":200}", 40f, 0xffffffff};
        for (int i = 0; i < keys.length; i++) {
            plan.put(keys[i], values[i]);
        }
        plan.commit();
        DiyPlanStore.saveScene(DiyScene.current(), DiyPlanStore.createSaveToken());

        SceneEditor editor = openEditor();
        DiyUnlockEmbed pad = (DiyUnlockEmbed) editor.findElementByType(9029);
        DiyTextItem word = ReflectionHelpers.<List<DiyTextItem>>getField(editor.findElementByType(9032), "items").get(0);
        // the pad opens with its frame shown: its change button (the frame's bottom right corner)
        // pulled out and round in four move events zooms and turns it
        RectF frame = pad.getBounds2();
        drag(editor, frame.right - pad.buttonWidth / 2, frame.bottom - pad.buttonHeight / 2, 40, 60);
        // a tap selects the word and shows its frame; its change button, where it lies on the word, is pulled the same way
        drag(editor, word.bounds3.centerX(), word.bounds3.centerY(), 0);
        editorView.getRenderer().onDrawFrame(gl);
        drag(editor, word.bounds3.right - 2, word.bounds3.bottom - 2, 20, 30);
        float[] changed = zoomAndTurn(pad, editor.findElementByType(9032));
        for (int i = 0; i < 4; i += 2) {
            assertTrue("zoomed: " + changed[i], changed[i] > 1.5f);
            assertTrue("turned: " + changed[i + 1], changed[i + 1] > 5 && changed[i + 1] < 355);
        }

        leaveEditor();
        activity.pause().stop().destroy();
        LockScene locked = openLocker();
        assertArrayEquals(changed, zoomAndTurn(locked.findElementByType(9029), locked.findElementByType(9032)), 0.01f);
        locker.pause().stop().destroy();
        editor = openEditor();
        assertArrayEquals(changed, zoomAndTurn(editor.findElementByType(9029), editor.findElementByType(9032)), 0.01f);
        activity.pause().stop().destroy();
    }

    @Test
    public void theUnlockPadTappedAgainAfterATapAwayShowsItsFrameAndItsChangeButtonZoomsIt() throws Exception {
        LockerApp.appContext = RuntimeEnvironment.getApplication();
        writePadScene(500);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new File(ManagerUtils.getDirByType("data-diy"), "diy1").mkdirs();

        SceneEditor editor = openEditor();
        DiyUnlockEmbed pad = (DiyUnlockEmbed) editor.findElementByType(9029);
        // a tap away from the pad takes its frame away
        drag(editor, 240, 150, 0);
        assertFalse(pad.isShown());
        // a tap on the pad selects it and shows its frame again, and its change button pulled out and round zooms and turns it
        drag(editor, pad.getPosX() + pad.getWidth() / 2, pad.getPosY() + pad.getHeight() / 2, 0);
        editorView.getRenderer().onDrawFrame(gl);
        assertSame(pad, editor.selectedElement);
        assertTrue(pad.isShown());
        RectF frame = pad.getBounds2();
        drag(editor, frame.right - pad.buttonWidth / 2, frame.bottom - pad.buttonHeight / 2, 40, 60);
        assertTrue("zoomed: " + pad.zoom, pad.zoom > 1.5f);
        assertTrue("turned: " + pad.rotation, pad.rotation > 5 && pad.rotation < 355);
        activity.pause().stop().destroy();
    }

    @Test
    public void aTapOnASwatchOverEmptyGroundColoursTheSelectedDecorationAndATapOnThePadThenSelectsIt() throws Exception {
        LockerApp.appContext = RuntimeEnvironment.getApplication();
        // no DIY scene saved by a test before (its folder's path is kept from the first test's app)
        FileUtils3.deleteDirectory(new File(ManagerUtils.getDirByType("data-diy")));
        writePadScene(100);
        File dir = new File(ResourceLoader2.getSceneDir(GlobalParams.defaultDpi));
        writeOwnDecoration(dir, ", \"newUnLockFileName\":\"unlock.bin\"", 380, 300);

        SceneEditor editor = openEditor();
        DiyDecoration deco = (DiyDecoration) editor.findElementByType(1000);
        DiyUnlockEmbed pad = (DiyUnlockEmbed) editor.findElementByType(9029);
        // a tap selects the decoration and shows its swatch row: one that reverts, white, black, red, ...
        drag(editor, deco.getBounds2().centerX(), deco.getBounds2().centerY(), 0);
        editorView.getRenderer().onDrawFrame(gl);
        assertTrue(editor.menuPanel.isShowing());
        RectF red = new RectF(ReflectionHelpers.<RectF>callInstanceMethod(editor.menuPanel, "swatchAt",
                ReflectionHelpers.ClassParameter.from(int.class, 3)));
        // the red swatch, where it lies over empty ground, tapped colours the decoration
        float cx = editor.getTransformX(), cy = editor.getTransformY();
        drag(editor, cx + (red.centerX() - cx) / editor.getTransformScale(), cy + (red.centerY() - cy) / editor.getTransformRotation(), 0);
        assertEquals(0xffff0000, deco.getState2());
        // and a tap on the unlock pad right after selects it
        drag(editor, pad.getPosX() + pad.getWidth() / 2, pad.getPosY() + pad.getHeight() / 2, 0);
        assertSame(pad, editor.selectedElement);
        activity.pause().stop().destroy();
    }

    @Test
    public void aDecorationOfTheScenesOwnDraggedAndColouredKeepsItInTheLockerAndTheEditorOpenedAgain() throws Exception {
        LockerApp.appContext = RuntimeEnvironment.getApplication();
        File dir = new File(ResourceLoader2.getSceneDir(GlobalParams.defaultDpi));
        writeOwnDecoration(dir, "", 100, 450);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new File(ManagerUtils.getDirByType("data-diy"), "diy1").mkdirs();
        // the DIY scene saved before with the decoration blue: the shown scene's store, the editor's and its plan hold it
        for (DiyConfig saved : new DiyConfig[] {new DiyConfig(), new DiyRmsStore()}) {
            saved.putColor("DIY_DECORATION_COLOR_KEY_100001", 0xff0000ff);
            saved.commit();
        }
        DiyPlanStore.saveScene(DiyScene.current(), DiyPlanStore.createSaveToken());

        SceneEditor editor = openEditor();
        DiyDecoration deco = (DiyDecoration) editor.findElementByType(1000);
        // a tap selects it and shows its swatch row (white first, then the palette); the red one, where it lies over
        // the decoration, tapped colours it
        drag(editor, deco.getBounds2().centerX(), deco.getBounds2().centerY(), 0);
        editorView.getRenderer().onDrawFrame(gl);
        RectF red = new RectF(ReflectionHelpers.<RectF>callInstanceMethod(editor.menuPanel, "swatchAt",
                ReflectionHelpers.ClassParameter.from(int.class, 3)));
        float cx = editor.getTransformX(), cy = editor.getTransformY();
        drag(editor, cx + (red.centerX() - cx) / editor.getTransformScale(), cy + (red.centerY() - cy) / editor.getTransformRotation(), 0);
        assertEquals(0xffff0000, deco.getState2());
        float movedX = deco.getPosX() + 80 / editor.getTransformScale();
        drag(editor, deco.getBounds2().centerX(), deco.getBounds2().centerY(), 80);
        assertEquals(movedX, deco.getPosX(), 1f);

        leaveEditor();
        activity.pause().stop().destroy();
        DiyDecoration locked = decorations(openLocker()).get(100001);
        assertEquals(movedX, locked.getPosX(), 1f);
        assertEquals(0xffff0000, locked.getState2());
        locker.pause().stop().destroy();
        DiyDecoration again = decorations(openEditor()).get(100001);
        assertEquals(movedX, again.getPosX(), 1f);
        assertEquals(0xffff0000, again.getState2());
        activity.pause().stop().destroy();
    }

    @Test
    public void aFontChosenForTheUnlockPadsWordsIsSavedForItsNextLoad() throws Exception {
        ClickPasswordWidget pad = new ClickPasswordWidget();
        pad.paint = new android.graphics.Paint();
        pad.buttons = new WidgetAnimator[0];
        pad.setFontName("pad.ttf");
        long until = System.currentTimeMillis() + 10000;
        while (!"pad.ttf".equals(new DiyConfig().getFontName()) && System.currentTimeMillis() < until) {
            Thread.sleep(20);
        }
        assertEquals("pad.ttf", new DiyConfig().getFontName());
    }
}
