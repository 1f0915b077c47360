package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import javax.microedition.khronos.opengles.GL10;

/** The lock screen's renderer: it draws the scene it holds each frame, through the GL it is given. */
@RunWith(RobolectricTestRunner.class)
public class LockRendererTest {
    private final List<String> calls = new ArrayList<String>();
    private final List<Object[]> args = new ArrayList<Object[]>();

    /** The device's GL: records each call and its arguments. */
    private GL10 recordingGl() {
        return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
                (proxy, method, a) -> {
                    calls.add(method.getName());
                    args.add(a == null ? new Object[0] : a.clone());
                    return null;
                });
    }

    private Object[] lastArgs(String name) {
        for (int i = calls.size() - 1; i >= 0; i--) {
            if (calls.get(i).equals(name)) {
                return args.get(i);
            }
        }
        return null;
    }

    /** The colour set for the last draw call. */
    private Object[] colorOfLastDraw() {
        int i = calls.lastIndexOf("glDrawArrays");
        while (i >= 0 && !calls.get(i).equals("glColor4f")) {
            i--;
        }
        return i < 0 ? null : args.get(i);
    }

    @Test
    public void sceneIsDrawnThenUpdatedEachFrameInCentredGlSpace() {
        final List<String> scene = new ArrayList<String>();
        GLRenderer renderer = new GLRenderer(480, 800);
        renderer.setViewState(new ViewState() {
            public void setActive(boolean active) { scene.add("active " + active); }
            public boolean onTouchEvent(TouchTracker t) { return false; }
            public boolean onKeyEvent(int keyCode, KeyEvent event) { return false; }
            public void draw(GL10 gl, GlCanvas canvas) {
                scene.add("draw");
                canvas.drawRect(gl, 0, 240, 400, 0, 0xff00ff00);
            }
            public void update() { scene.add("update"); }
            public void onAttach() { scene.add("attach"); }
            public void onPause() { }
        });
        GL10 gl = recordingGl();
        renderer.onSurfaceCreated(gl, null);
        renderer.onSurfaceChanged(gl, 480, 800);
        renderer.onDrawFrame(gl);

        assertEquals("[attach, active true, draw, update]", scene.toString());
        assertArrayEquals(new Object[] {0f, 1f, 0f, 1f}, colorOfLastDraw());
        assertTrue(calls.contains("glDrawArrays"));
        Object[] ortho = lastArgs("glOrthof");
        assertArrayEquals(new Object[] {-240f, 240f, -400f, 400f, -10f, 10f}, ortho);
    }

    @Test
    public void aPanelAtRestInsideAScrolledOneIsDrawnAtTheOuterScroll() {
        GLRenderer renderer = new GLRenderer(480, 800);
        renderer.setViewState(new ViewState() {
            public void setActive(boolean active) { }
            public boolean onTouchEvent(TouchTracker t) { return false; }
            public boolean onKeyEvent(int keyCode, KeyEvent event) { return false; }
            public void draw(GL10 gl, GlCanvas canvas) {
                // a list scrolled by 30 holds a tab bar that is not scrolled, as TabBarPanel draws it
                canvas.translate(30, 0);
                canvas.translate(0, 0);
                canvas.drawRect(gl, 0, 240, 400, 0, 0xff00ff00);
                canvas.translate(-0f, 0);
                canvas.translate(-30, 0);
            }
            public void update() { }
            public void onAttach() { }
            public void onPause() { }
        });
        GL10 gl = recordingGl();
        renderer.onSurfaceCreated(gl, null);
        renderer.onSurfaceChanged(gl, 480, 800);
        renderer.onDrawFrame(gl);

        int draw = calls.lastIndexOf("glDrawArrays");
        int identity = calls.subList(0, draw).lastIndexOf("glLoadIdentity");
        int moved = calls.subList(0, draw).lastIndexOf("glTranslatef");
        assertTrue(moved > identity);
        assertArrayEquals(new Object[] {30f, 0f, 0f}, args.get(moved));
    }

    @Test
    public void twoDrawsUnderAPushedMatrixWithAnOffsetLandAtTheSamePlace() {
        GLRenderer renderer = new GLRenderer(480, 800);
        renderer.setViewState(new ViewState() {
            public void setActive(boolean active) { }
            public boolean onTouchEvent(TouchTracker t) { return false; }
            public boolean onKeyEvent(int keyCode, KeyEvent event) { return false; }
            public void draw(GL10 gl, GlCanvas canvas) {
                // an element pushes its transform as ElementGroup does, inside a list scrolled by 30
                Matrix2 transform = new Matrix2();
                transform.translate(10, 0, 0);
                gl.glPushMatrix();
                canvas.pushMatrix(gl, transform);
                canvas.translate(30, 0);
                canvas.drawRect(gl, 0, 240, 400, 0, 0xff00ff00);
                canvas.drawRect(gl, 0, 240, 400, 0, 0xff00ff00);
                canvas.translate(-30, 0);
                canvas.popMatrix(gl);
                gl.glPopMatrix();
            }
            public void update() { }
            public void onAttach() { }
            public void onPause() { }
        });
        GL10 gl = recordingGl();
        renderer.onSurfaceCreated(gl, null);
        renderer.onSurfaceChanged(gl, 480, 800);
        renderer.onDrawFrame(gl);

        // follow the GL matrix's x shift (translations only) up to each draw
        List<Float> drawnAt = new ArrayList<Float>();
        Stack<Float> saved = new Stack<Float>();
        float x = 0;
        for (int i = 0; i < calls.size(); i++) {
            String call = calls.get(i);
            if (call.equals("glLoadIdentity")) {
                x = 0;
            } else if (call.equals("glTranslatef")) {
                x += (Float) args.get(i)[0];
            } else if (call.equals("glMultMatrixf")) {
                x += ((float[]) args.get(i)[0])[12];
            } else if (call.equals("glPushMatrix")) {
                saved.push(x);
            } else if (call.equals("glPopMatrix")) {
                x = saved.pop();
            } else if (call.equals("glDrawArrays")) {
                drawnAt.add(x);
            }
        }
        assertEquals("[40.0, 40.0]", drawnAt.toString());
    }

    @Test
    public void withoutASceneTheFrameIsRedAndATimeoutFollows() {
        final int[] timeouts = new int[1];
        GLRenderer renderer = new GLRenderer(480, 800);
        renderer.setFrameCallback(new FrameListener() {
            public void onFrameEnd() { }
            public void onRenderTimeout() { timeouts[0]++; }
        });
        GL10 gl = recordingGl();
        renderer.onDrawFrame(gl);
        Object[] color = colorOfLastDraw();
        assertArrayEquals(new Object[] {1f, 0f, 0f}, new Object[] {color[0], color[1], color[2]});
        for (int i = 0; i < 200; i++) {
            renderer.onDrawFrame(gl);
        }
        assertEquals(1, timeouts[0]);
    }

    @Test
    public void queuedTexturesAreDeletedOnTheNextFrame() {
        // the queues are process-wide: drop ids an earlier test's scene queued for a frame that never came
        GLRenderer.deleteTextureIds.clear();
        GLRenderer.deleteTextureArrays.clear();
        GLRenderer renderer = new GLRenderer(480, 800);
        renderer.queueTextureDelete(new int[] {5, 6});
        GL10 gl = recordingGl();
        renderer.onDrawFrame(gl);
        Object[] deleted = lastArgs("glDeleteTextures");
        assertEquals(2, deleted[0]);
        assertArrayEquals(new int[] {5, 6}, (int[]) deleted[1]);
    }
}
