/*
 * Drives OpenGL ES 1.x drawing for a GLSurfaceView. Each frame clears the buffers and deletes
 * textures queued from other threads. It then lets the attached ViewState draw and update through
 * a shared GlCanvas. With no ViewState, it fills the screen and counts idle frames toward a
 * timeout. While a texture reload is pending, it spends frames preparing and reloading textures
 * before drawing resumes. Static fields expose the GL handle during a frame and hold the deletion
 * queues.
 */
package unnamed;

import android.opengl.GLSurfaceView;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GLRenderer implements GLSurfaceView.Renderer, TextureDeleter {
    private final static String LOG_TAG = AppConfig.TAG_PREFIX + "GLRender";
    /**
     * Shared by all instances; while it is set, onDrawFrame skips two frames and then reloads
     * textures until the registry reports that the reload is finished.
     */
    private static boolean reloadPending;
    private static int reloadFrames = 0;
    /**
     * Counts consecutive frames drawn with no ViewState or no canvas.
     */
    private int emptyFrameCount;
    private GlCanvas scene = new GlCanvas();
    private FrameListener frameCallback;
    private ViewState viewState;
    private boolean transparent;
    private boolean ready;

    /**
     * Records the initial screen size before any surface exists and registers this renderer so
     * texture ids can be queued for deletion on the GL thread.
     */
    public GLRenderer(int width, int height) {

        ScreenConfig.setSize(width, height);
        ScreenConfig.recalculate();
        transparent = false;
        ready = true;
        RendererRegistry.setTextureDeleter(this);
    }

    public void detach() {
        if (viewState != null) {
            viewState.onDetach();

        }
    }

    public static void setReloadPending(boolean isPending) {
        // Locking lets the flag and the frame counter change together.
        synchronized (textureLock) {
            reloadPending = isPending;
            reloadFrames = 0;
        }
    }

    public void setFrameCallback(FrameListener frameCallback) {
        this.frameCallback = frameCallback;
    }

    public void setTransparent(boolean isTranparent) {
        transparent = isTranparent;
    }

    /**
     * A failure in onAttach or setActive is only logged, and the state stays installed.
     */
    public void setViewState(ViewState viewState) {
        this.viewState = viewState;
        if (this.viewState != null) {
            try {
                this.viewState.onAttach();
                this.viewState.setActive(true);
            } catch (Exception e) {
                Logger2.warn(LOG_TAG, "setViewStateMode", e);
            }
        }
    }

    public void dispatchTouch(TouchTracker trackTouch) {
        if (viewState != null) {
            viewState.onTouchEvent(trackTouch);
        }
    }

    public ViewState getViewState() {
        return viewState;
    }

    /**
     * The finally block calls onFrameEnd on every frame, including frames that return early during
     * a reload. Exceptions are logged rather than passed on. currentGl is cleared only when the
     * try block finishes without returning.
     */
    @Override
    public void onDrawFrame(GL10 gl) {
        try {
            currentGl = gl;
            renderThreadId = Thread.currentThread().getId();
            gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
            gl.glLoadIdentity();
            if (transparent) {
                gl.glColor4f(0, 0, 0, 0);
            } else {
                gl.glColor4f(1, 1, 1, 1);
            }

            // 先删除队列中的贴图数组
            if (deleteTextureArrays.size() > 0) {
                // The unlocked size check only skips the lock on frames with nothing queued; the
                // list is read and cleared under the same monitor that queueTextureDelete uses.
                synchronized (deleteTextureArrays) {
                    for (int[] textureIds : deleteTextureArrays) {
                        gl.glDeleteTextures(textureIds.length, textureIds, 0);
                        Logger2.debug(LOG_TAG, "------------------------------");
                        Logger2.debug(LOG_TAG, "del left texture size:" + textureIds.length);
                        for (int j : textureIds) {
                            Logger2.debug(LOG_TAG, "del id :" + j);
                        }
                        Logger2.debug(LOG_TAG, "------------------------------");
                    }
                    deleteTextureArrays.clear();
                }
            }

            // 再删除单个登记的贴图
            if (deleteTextureIds.size() > 0) {
                int[] textureIds;
                // 锁定列表,并且把id 转移到array中
                synchronized (deleteTextureIds) {
                    // Ids are copied out so the list is cleared and the registry updated while
                    // locked, and the GL delete below runs after the lock is released.
                    textureIds = new int[deleteTextureIds.size()];
                    int j = 0;
                    for (Integer textureId : deleteTextureIds) {
                        textureIds[j++] = textureId;
                    }
                    deleteTextureIds.clear();
                    TextureRegistry.removeTextures(textureIds);
                }

                if (textureIds.length > 0) {
                    gl.glDeleteTextures(textureIds.length, textureIds, 0);
                    if (AppConfig.DEBUG) {
                        Logger2.debug(LOG_TAG, "------------------------------");
                        Logger2.debug(LOG_TAG, "del texture of sDeleteTextureArray size:" + textureIds.length);
                        for (int i : textureIds) {
                            Logger2.debug(LOG_TAG, "del id :" + i);
                        }
                        Logger2.debug(LOG_TAG, "------------------------------");
                    }
                }

            }
            if (scene != null) {
                scene.resetOffset();
                scene.resetState();
                scene.clearClip(gl);

                if (viewState != null) {
                    if (emptyFrameCount > 0) {
                        emptyFrameCount = 0;
                    }
                    if (reloadPending) {
                        // Example: after setReloadPending(true), the first frame sets reloadFrames
                        // to 1 and returns. The second sets it to 2, calls prepareReload and
                        // returns. From the third frame on, reloadTextures runs with 30 until
                        // isReloadFinished is true, and drawing resumes in that same frame.
                        if (reloadFrames < 2) {
                            try {
                                reloadFrames++;
                                if (reloadFrames == 2) {
                                    RendererRegistry.prepareReload(gl);
                                }
                                if (frameCallback != null) {
                                    frameCallback.onFrameEnd();
                                }
                                return;
                            } catch (Exception e) {
                                // on failure continue with the reload below
                            }
                        }
                        RendererRegistry.reloadTextures(gl, 30);
                        if (!RendererRegistry.isReloadFinished()) {
                            return;
                        }
                        reloadPending = false;
                    }
                    scene.disableScissor(gl);
                    scene.resetMatrix();

                    if (viewState != null) {
                        viewState.draw(gl, scene);
                    }
                    if (viewState != null) {
                        viewState.update();
                    }
                } else {
                    emptyFrameCount++;
                    // 在空页时填充红色
                    scene.fillRect(gl, 0xff0000);
                    // The 201st consecutive idle frame triggers onRenderTimeout, and the count
                    // restarts even when no listener is set.
                    if (emptyFrameCount > 200) {
                        emptyFrameCount = 0;
                        if (frameCallback != null) {
                            frameCallback.onRenderTimeout();
                        }
                    }
                }
            } else {
                emptyFrameCount++;
                // The null canvas is replaced, so the next frame takes the normal path; this frame
                // still counts as idle.
                scene = new GlCanvas();
                if (emptyFrameCount > 200) {
                    emptyFrameCount = 0;
                    if (frameCallback != null) {
                        frameCallback.onRenderTimeout();
                    }
                }
            }

        } catch (Exception e) {
            Logger2.error(LOG_TAG, "onDrawFrame", e);
        } finally {
            if (frameCallback != null) {
                frameCallback.onFrameEnd();
            }

        }
        currentGl = null;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // The clear color is set only here, so a later setTransparent call changes the clear color
        // only on the next surface change.
        if (transparent) {
            gl.glClearColor(0, 0, 0, 0);
        } else {
            gl.glClearColor(1, 1, 1, 1);
        }
        try {
            gl.glMatrixMode(GL10.GL_MODELVIEW);
            gl.glLoadIdentity();
            gl.glViewport(0, 0, width, height);

            // The casts to short keep the low 16 bits, so sizes above 32767 would wrap.
            ScreenConfig.width = (short) width;
            ScreenConfig.height = (short) height;
            ScreenConfig.recalculate();
            if (AppConfig.DEBUG) {
                Logger2.debug(LOG_TAG, "########## onSurfaceChanged       width:" + width);
                Logger2.debug(LOG_TAG, "########## onSurfaceChanged      height:" + height);
                Logger2.debug(LOG_TAG, "########## onSurfaceChanged sHeightZoom:" + ScreenConfig.heightZoom);
            }

        } catch (Exception e) {
            Logger2.error(LOG_TAG, "onSurfaceChanged", e);
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        try {
            // The orthographic projection is built once from ScreenConfig half extents. The fixed
            // 480 by 800 viewport is replaced by the real size in onSurfaceChanged, which
            // GLSurfaceView calls after this method.
            gl.glMatrixMode(GL10.GL_PROJECTION);
            gl.glLoadIdentity();
            gl.glViewport(0, 0, 480, 800);
            if (AppConfig.DEBUG) {
                Logger2.debug(LOG_TAG, "########## onSurfaceCreated OrthoHalfWd = " + (int) ScreenConfig.orthoHalfWidth + ", OrthoHalfHt = " + (int) ScreenConfig.orthoHalfHeight);
            }
            gl.glOrthof(-ScreenConfig.orthoHalfWidth, ScreenConfig.orthoHalfWidth, -ScreenConfig.orthoHalfHeight, ScreenConfig.orthoHalfHeight, -10.0f, 10.0f);
            gl.glMatrixMode(GL10.GL_MODELVIEW);
            gl.glLoadIdentity();
            gl.glShadeModel(GL10.GL_SMOOTH);
            gl.glEnable(GL10.GL_BLEND);
            // This is the blend for premultiplied alpha: the source is added unscaled, and the
            // destination is scaled by one minus the source alpha.
            gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
        } catch (Exception e) {
            Logger2.error(LOG_TAG, "onSurfaceCreated", e);
        }
    }

    /**
     * Holds the frame's GL10 while onDrawFrame runs, so code called during drawing can reach the
     * context.
     */
    public static GL10 currentGl = null;
    public static long renderThreadId = 0L;
    public static Object textureLock = new Object();
    /**
     * Holds single texture ids awaiting deletion; they are drained after the arrays at the start
     * of a frame.
     */
    public static ArrayList<Integer> deleteTextureIds = new ArrayList<Integer>();
    public static ArrayList<int[]> deleteTextureArrays = new ArrayList<int[]>();

    /**
     * This may be called from any thread, since it only records the array reference. The GL delete
     * runs on the render thread during the next frame, because GL calls need the thread that owns
     * the context.
     */
    @Override
    public void queueTextureDelete(int[] textureIds) {
        // 记录在删除列表,在下一帧绘制时删除
        synchronized (deleteTextureArrays) {
            deleteTextureArrays.add(textureIds);
        }
    }
}
