package unnamed;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Stack;

import javax.microedition.khronos.opengles.GL10;

/**
 * 指令渲染器
 */
public class GlCanvas {
    /**
     * All draw calls share these scratch arrays, buffers and the alpha, tint, offset and matrix
     * state below. Each call overwrites the previous call's scratch data, so calls must not
     * interleave across threads. The texture draws leave client arrays and texturing disabled and
     * the colour white.
     */
    private final float[] rgba = new float[4];
    private final float[] vec2 = new float[2];
    private final float[] linePoints = new float[4];
    private final float[] triangleVerts = new float[6];
    private final float[] quadVerts = new float[8];
    private final float[] quadUvs = new float[8];
    private final float[] matrixValues = new float[9];
    /**
     * GL reads client vertex arrays from native memory, so these must be direct buffers. Sizes are
     * vertex count × 2 coordinates × 4 bytes per float. The quad buffers hold 4 × 2 × 4 = 32
     * bytes, eight floats, and a put of more than eight floats throws.
     */
    private final ByteBuffer pairBytes = ByteBuffer.allocateDirect(2 * 4);
    private final ByteBuffer lineBytes = ByteBuffer.allocateDirect(2 * 2 * 4);
    private final ByteBuffer triangleBytes = ByteBuffer.allocateDirect(3 * 2 * 4);
    private final ByteBuffer quadVertexBytes = ByteBuffer.allocateDirect(4 * 2 * 4);
    private final ByteBuffer quadUvBytes = ByteBuffer.allocateDirect(4 * 2 * 4);
    private final Stack<Matrix2> matrixStack = new Stack<>();
    private final Stack<RectF> clipStack = new Stack<>();

    private FloatBuffer vertexBuffer;
    private FloatBuffer texCoordBuffer;
    private float offsetX;
    private float offsetY;
    private boolean hasOffset;
    private boolean hasAlpha;
    private boolean hasFade;
    private boolean hasOpacity;
    private float alpha;
    private float fade;
    private float opacity;  //透明度（整体）
    private boolean hasTint;
    private int tint;
    private boolean matrixActive;

    /**
     * 打开GL抗锯齿
     */
    private void enableSmoothing(GL10 gl) {
        // The texture draws turn smoothing on before each quad and off after it, so it does not
        // leak into later draws.
        gl.glEnable(GL10.GL_POINT_SMOOTH);
        gl.glEnable(GL10.GL_LINE_SMOOTH);
        gl.glHint(3155, GL10.GL_NICEST);
    }

    /**
     * 禁止GL抗锯齿
     */
    private void disableSmoothing(GL10 gl) {
        gl.glDisable(GL10.GL_POINT_SMOOTH);
        gl.glDisable(GL10.GL_LINE_SMOOTH);
    }

    /**
     * 复位操作
     * 平移偏移重置
     */
    public void resetOffset() {
        offsetX = 0;
        offsetY = 0;
        hasOffset = false;
    }

    public void resetTint() {
        // 0xffffff gives tint factors of 1, so colours pass unchanged even once hasTint is set
        // again.
        hasTint = false;
        tint = 0xffffff;
    }

    public void resetState() {
        // Tint and offset are left as they are; resetTint and resetOffset cover them.
        hasFade = false;
        fade = 1f;
        hasAlpha = false;
        alpha = 1f;
        hasOpacity = false;
        opacity = 1f;
    }

    public void resetAlpha() {
        hasAlpha = false;
        alpha = 1f;
    }

    public void resetOpacity() {
        hasOpacity = false;
        opacity = 1f;
    }

    /**
     * Tint操作
     */
    public void setTint(int value) {
        tint = value;
        hasTint = true;
    }

    /**
     * Opacity操作
     */
    public void setOpacity(float value) {
        // Values are clamped to 0..1, so -0.2 becomes 0 and 1.5 becomes 1. The value stays in
        // force until resetOpacity or resetState.
        if (value < 0) {
            opacity = 0f;
        } else if (value > 1) {
            opacity = 1f;
        } else {
            opacity = value;
        }
        hasOpacity = true;
    }

    /**
     * Alpha操作
     */
    public void setAlpha(float value) {
        // Values are clamped to 0..1 in the same way and stay until resetAlpha or resetState.
        if (value < 0) {
            alpha = 0f;
        } else if (value > 1) {
            alpha = 1f;
        } else {
            alpha = value;
        }
        hasAlpha = true;
    }

    /**
     * 移动指令
     */
    public void translate(float x, float y) {
        offsetX += x;
        // The stored y offset is the negative of the caller's, as in drawBuffer, which also
        // translates by -y. Offsets add up until resetOffset. Example: translate(10, 5) twice
        // gives offsetX 20 and offsetY -10.
        offsetY -= y;
        hasOffset = offsetX != 0 || offsetY != 0;
    }

    /**
     * 禁止
     */
    public void disableScissor(GL10 gl) {
        // Only the scissor test is turned off; the clipping in this class uses the stencil.
        gl.glDisable(GL10.GL_SCISSOR_TEST);
    }

    public void drawLine(GL10 gl,
                         float x1, float y1,
                         float x2, float y2,
                         float thickness, int color) {
        linePoints[0] = x1;
        linePoints[1] = y1;
        linePoints[2] = x2;
        linePoints[3] = y2;

        // Initialize and fill the vertex buffer.
        lineBytes.order(ByteOrder.nativeOrder());
        // A new view is made on every call. It starts at position 0, so put fills lineBytes, which
        // holds exactly two points, from the start.
        FloatBuffer pVertexBuffer = lineBytes.asFloatBuffer();
        // linePoints is converted in place before it is copied.
        ScreenConfig.toGlCoordinates(linePoints, 2);
        pVertexBuffer.put(linePoints);    //每4个bytes(=sizeof(float)) 作为一个坐标（x or y）
        pVertexBuffer.position(0);

        gl.glLineWidth(thickness); //设定线宽
        gl.glEnable(GL10.GL_POINT_SMOOTH);  //Anti-Aliasing

        // Without an active matrix, the modelview is reset on every draw so earlier translations
        // do not pile up. With one pushed, the product from pushMatrix is kept and the offset is
        // applied on top of it. The matrix is saved before the offset and restored after the
        // draw, as in every draw here, so the offset does not pile up on the pushed product.
        if (!matrixActive) {
            gl.glLoadIdentity();
        }
        gl.glPushMatrix();
        if (hasOffset) {
            gl.glTranslatef(offsetX, offsetY, 0);
        }

        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glVertexPointer(2, GL10.GL_FLOAT, 0, pVertexBuffer);

        ScreenConfig.colorToRgba(rgba, color);
        float finalAlpha = 1f;

        // Opacity is applied first. A set alpha then multiplies further. Only when no alpha is set
        // does fade replace the colour's own alpha outright. Example: colour alpha 0.8, opacity
        // 0.5, fade 0.6 and no alpha gives 0.8 × 0.5 = 0.4, which fade then overwrites with 0.5 ×
        // 0.6 = 0.3. With alpha 0.5 set instead, the result is 0.4 × 0.5 = 0.2.
        if (hasOpacity) {
            finalAlpha *= opacity;
            rgba[3] *= finalAlpha;
        }

        if (hasAlpha) {
            rgba[3] *= alpha;
        } else if (hasFade) {
            rgba[3] = finalAlpha * fade;
        }

        if (hasTint) {
            // The tint is read as 0xRRGGBB, and higher bits are masked off. Example: 0x80ff00
            // gives 128/255 ≈ 0.502, 1 and 0 as red, green and blue factors. Masked values lie in
            // 0..255, so the factors already fall in 0..1. resetTint's 0xffffff gives factors of 1
            // and leaves colours unchanged.
            int tintRed = (tint & 0xff0000) >> 16;
            int tintGreen = (tint & 0xff00) >> 8;
            int tintBlue = tint & 0xff;
            float modRed = tintRed / (float) 255;
            float modGreen = tintGreen / (float) 255;
            float modBlue = tintBlue / (float) 255;

            modRed = modRed < 0 ? 0 : (modRed > 1 ? 1 : modRed);
            modGreen = modGreen < 0 ? 0 : (modGreen > 1 ? 1 : modGreen);
            modBlue = modBlue < 0 ? 0 : (modBlue > 1 ? 1 : modBlue);

            rgba[0] *= modRed;
            rgba[1] *= modGreen;
            rgba[2] *= modBlue;
        }

        // Lines and rectangle fills send a colour that is not premultiplied, so blending takes the
        // source alpha here. Afterwards the blend is put back to GL_ONE, GL_ONE_MINUS_SRC_ALPHA.
        // The texture draws depend on that, because they never set a blend function and pass
        // colour already multiplied by alpha.
        gl.glBlendFunc(GL10.GL_SRC_ALPHA,
                GL10.GL_ONE_MINUS_SRC_ALPHA);
        gl.glColor4f(rgba[0], rgba[1], rgba[2], rgba[3]);

        // Two vertices as a strip draw a single segment.
        gl.glDrawArrays(GL10.GL_LINE_STRIP, 0, 2);
        gl.glPopMatrix();

        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glDisable(GL10.GL_POINT_SMOOTH);
        gl.glBlendFunc(GL10.GL_ONE,
                GL10.GL_ONE_MINUS_SRC_ALPHA);
    }

    public void fillRect(GL10 gl, float top,
                         float right, float bottom, float left) {

        // The four floats are taken as alpha, red, green and blue, in that order, and fill the
        // whole screen.
        rgba[3] = top;
        rgba[0] = right;
        rgba[1] = bottom;
        rgba[2] = left;

        drawRectWithColors(gl, 0, ScreenConfig.screenWidth, 0, ScreenConfig.screenHeight, rgba);
    }

    public void fillRect(GL10 gl, int fill) {
        // fill is a packed colour that colorToRgba unpacks into rgba before the whole-screen fill.
        ScreenConfig.colorToRgba(rgba, fill);
        drawRectWithColors(gl, 0, ScreenConfig.screenWidth, 0, ScreenConfig.screenHeight, rgba);
    }

    public void fillRect(GL10 gl, final int color,
                         final int alpha,
                         final int g, final int b) {
        ScreenConfig.componentsToRgba(rgba, alpha, g, b, color);
        drawRectWithColors(gl, 0, ScreenConfig.screenWidth, 0, ScreenConfig.screenHeight, rgba);
    }

    public void drawRect(GL10 gl, final float top,
                         final float right, final float bottom, final float left) {
        drawRectWithColors(gl, top, right, bottom, left, rgba);
    }

    public void drawRect(GL10 gl, final float top,
                         final float right, final float bottom, final float left,
                         final int fill) {
        ScreenConfig.colorToRgba(rgba, fill);
        drawRectWithColors(gl, top, right, bottom, left, rgba);
    }

    public void drawRectRgba(GL10 gl, final float top,
                             final float right, final float bottom,
                             final float left, final float alphaValue,
                             final float red, final float green,
                             final float blue) {

        rgba[0] = red;
        rgba[1] = green;
        rgba[2] = blue;
        rgba[3] = alphaValue;

        drawRectWithColors(gl, top, right, bottom,
                left, rgba);
    }

    public void drawRectWithColors(GL10 gl,
                                   final float top, final float right, final float bottom,
                                   final float left, final float[] colorValues) {
        // top and right give the x extent, and left and bottom give the y extent. The corners are
        // ordered (top,left), (right,left), (top,bottom), (right,bottom) so the triangle strip
        // forms two triangles covering the rectangle. fillRect passes (0, screenWidth, 0,
        // screenHeight), which covers x 0..screenWidth and y 0..screenHeight.
        quadVerts[0] = top;
        quadVerts[1] = left;
        quadVerts[2] = right;
        quadVerts[3] = left;
        quadVerts[4] = top;
        quadVerts[5] = bottom;
        quadVerts[6] = right;
        quadVerts[7] = bottom;
        if (vertexBuffer == null) {
            // The order is set before asFloatBuffer because the view takes the byte order when it
            // is created. The view is created once and reused, so every put is followed by
            // position(0). That lets the next put refill from the start and lets GL read from the
            // first vertex.
            quadVertexBytes.order(ByteOrder.nativeOrder());
            vertexBuffer = quadVertexBytes.asFloatBuffer();
        }
        ScreenConfig.toGlCoordinates(quadVerts, 2);
        vertexBuffer.put(quadVerts);
        vertexBuffer.position(0);
        // Binding texture 0 keeps a previously bound image from being sampled into the plain fill.
        gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
        if (!matrixActive) {
            gl.glLoadIdentity();
        }
        gl.glPushMatrix();
        if (hasOffset) {
            gl.glTranslatef(offsetX, offsetY, 0);
        }
        float finalAlpha = 1f;
        if (hasOpacity) {
            finalAlpha *= opacity;
            // colorValues is changed in place, so a caller's array comes back with opacity, alpha
            // and tint already applied. The overloads that pass the shared rgba array refill it
            // first, except drawRect(gl, top, right, bottom, left). That overload draws with
            // whatever rgba holds after the previous call.
            colorValues[3] *= finalAlpha;
        }
        if (hasAlpha) {
            colorValues[3] *= alpha;
        } else if (hasFade) {
            colorValues[3] = finalAlpha * fade;
        }
        if (hasTint) {
            int tintRed = (tint & 0xff0000) >> 16;
            int tintGreen = (tint & 0xff00) >> 8;
            int tintBlue = tint & 0xff;
            float modRed = tintRed / (float) 255;
            float modGreen = tintGreen / (float) 255;
            float modBlue = tintBlue / (float) 255;
            modRed = modRed < 0 ? 0 : (modRed > 1 ? 1 : modRed);
            modGreen = modGreen < 0 ? 0 : (modGreen > 1 ? 1 : modGreen);
            modBlue = modBlue < 0 ? 0 : (modBlue > 1 ? 1 : modBlue);
            colorValues[0] *= modRed;
            colorValues[1] *= modGreen;
            colorValues[2] *= modBlue;
        }

        gl.glBlendFunc(GL10.GL_SRC_ALPHA,
                GL10.GL_ONE_MINUS_SRC_ALPHA);
        gl.glColor4f(colorValues[0], colorValues[1],
                colorValues[2], colorValues[3]);
        {
            gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
            gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertexBuffer);
            gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
            gl.glPopMatrix();
        }
        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glColor4f(1, 1, 1, 1);
        gl.glBlendFunc(GL10.GL_ONE,
                GL10.GL_ONE_MINUS_SRC_ALPHA);
    }

    public void drawRectWithColors(GL10 gl,
                                   final float top,
                                   final float right,
                                   final float bottom,
                                   final float left,
                                   final float strokeSize,
                                   final float[] colorValues) {
        // The axes match the filled version, but the corners run round the perimeter because
        // GL_LINE_LOOP joins them in the order given. The zigzag strip order would draw a crossing
        // diagonal instead of a side.
        quadVerts[0] = top;
        quadVerts[1] = left;
        quadVerts[2] = right;
        quadVerts[3] = left;
        quadVerts[4] = right;
        quadVerts[5] = bottom;
        quadVerts[6] = top;
        quadVerts[7] = bottom;

        // Initialize and fill the vertex buffer.
        if (vertexBuffer == null) {
            quadVertexBytes.order(ByteOrder.nativeOrder());
            vertexBuffer = quadVertexBytes.asFloatBuffer();
        }

        ScreenConfig.toGlCoordinates(quadVerts, 2);
        vertexBuffer.put(quadVerts);
        vertexBuffer.position(0);

        gl.glEnable(GL10.GL_POINT_SMOOTH);  //Anti-Aliasing
        // Line smoothing is enabled only for a stroke width of exactly 1; other widths are drawn
        // without it.
        if (strokeSize == 1) {
            gl.glEnable(GL10.GL_LINE_SMOOTH);
        }
        gl.glLineWidth(strokeSize);

        if (!matrixActive) {
            gl.glLoadIdentity();
        }
        gl.glPushMatrix();
        if (hasOffset) {
            gl.glTranslatef(offsetX, offsetY, 0);
        }

        float finalAlpha = 1f;
        if (hasOpacity) {
            finalAlpha *= opacity;
            colorValues[3] *= finalAlpha;
        }

        if (hasAlpha) {
            colorValues[3] *= alpha;
        } else if (hasFade) {
            colorValues[3] = finalAlpha * fade;
        }

        if (hasTint) {
            int tintRed = (tint & 0xff0000) >> 16;
            int tintGreen = (tint & 0xff00) >> 8;
            int tintBlue = tint & 0xff;
            float modRed = tintRed / (float) 255;
            float modGreen = tintGreen / (float) 255;
            float modBlue = tintBlue / (float) 255;

            modRed = modRed < 0 ? 0 : (modRed > 1 ? 1 : modRed);
            modGreen = modGreen < 0 ? 0 : (modGreen > 1 ? 1 : modGreen);
            modBlue = modBlue < 0 ? 0 : (modBlue > 1 ? 1 : modBlue);

            colorValues[0] *= modRed;
            colorValues[1] *= modGreen;
            colorValues[2] *= modBlue;
        }

        gl.glBlendFunc(GL10.GL_SRC_ALPHA,
                GL10.GL_ONE_MINUS_SRC_ALPHA);
        gl.glColor4f(colorValues[0], colorValues[1],
                colorValues[2], colorValues[3]);

        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertexBuffer);
        gl.glDrawArrays(GL10.GL_LINE_LOOP, 0, 4);
        gl.glPopMatrix();
        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);

        gl.glDisable(GL10.GL_POINT_SMOOTH);
        if (strokeSize == 1) {
            gl.glDisable(GL10.GL_LINE_SMOOTH);
        }
        gl.glBlendFunc(GL10.GL_ONE,
                GL10.GL_ONE_MINUS_SRC_ALPHA);
    }

    /**
     * left and right become the x extent, and bottom and top the y extent, matching how
     * drawRectWithColors reads its arguments.
     */
    public void drawRect(GL10 gl, final RectF region, final int fill) {
        drawRect(gl, region.left, region.right,
                region.top, region.bottom, fill);
    }

    /**
     * r:red
     * g:green
     * b:blue
     */
    public void drawRectRgba(GL10 gl, final float top,
                             final float right, final float bottom,
                             final float left, final float strokeSize,
                             final float alpha, final float r, final float g, final float b) {

        rgba[0] = r;
        rgba[1] = g;
        rgba[2] = b;
        rgba[3] = alpha;

        drawRectWithColors(gl, top, right, bottom,
                left, strokeSize, rgba);
    }

    public void drawRect(GL10 gl, final float top,
                         final float right, final float bottom,
                         final float left, final float strokeSize,
                         final int fill) {

        ScreenConfig.colorToRgba(rgba, fill);
        drawRectWithColors(gl, top, right, bottom,
                left, strokeSize, rgba);
    }

    public void drawBuffer(GL10 gl,
                           float x, float y,
                           float[] colorValues,
                           int count,
                           FloatBuffer vertexBuff) {

        // drawBuffer sets modulate mode itself, so a bound texture would be scaled by the colour
        // set below. No blend function is set here, so the current one applies.
        gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
        gl.glEnable(GL10.GL_POINT_SMOOTH);  //Anti-Aliasing
        gl.glEnable(GL10.GL_LINE_SMOOTH);    //Anti-Aliasing
        gl.glEnable(GL10.GL_MULTISAMPLE);

        if (!matrixActive) {
            gl.glLoadIdentity();
        }
        gl.glPushMatrix();
        if (hasOffset) {
            // vertexBuff is used as given. It is not passed through toGlCoordinates, it is read
            // from its current position, and count vertices are drawn as a fan. x and y only move
            // it, with y negated as in translate.
            gl.glTranslatef(offsetX + x, offsetY - y, 0);
        } else {
            gl.glTranslatef(x, -y, 0);
        }

        float finalAlpha = 1f;
        if (hasOpacity) {
            finalAlpha *= opacity;
            // colorValues is changed in place here, as in drawRectWithColors.
            colorValues[3] *= finalAlpha;
        }
        // Global alpha
        if (hasAlpha) {
            colorValues[3] *= alpha;
        } else if (hasFade) {
            colorValues[3] = finalAlpha * fade;
        }

        if (hasTint) {
            int tintRed = (tint & 0xff0000) >> 16;
            int tintGreen = (tint & 0xff00) >> 8;
            int tintBlue = tint & 0xff;

            float modRed = tintRed / (float) 255;
            float modGreen = tintGreen / (float) 255;
            float modBlue = tintBlue / (float) 255;

            modRed = modRed < 0 ? 0 : (modRed > 1 ? 1 : modRed);
            modGreen = modGreen < 0 ? 0 : (modGreen > 1 ? 1 : modGreen);
            modBlue = modBlue < 0 ? 0 : (modBlue > 1 ? 1 : modBlue);

            colorValues[0] *= modRed;
            colorValues[1] *= modGreen;
            colorValues[2] *= modBlue;
        }

        gl.glColor4f(colorValues[0], colorValues[1],
                colorValues[2], colorValues[3]);

        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertexBuff);
        gl.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, count);
        gl.glPopMatrix();
        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);

        gl.glDisable(GL10.GL_POINT_SMOOTH);
        gl.glDisable(GL10.GL_LINE_SMOOTH);
        gl.glDisable(GL10.GL_MULTISAMPLE);
    }

    public void clipRect(GL10 gl, float x, float y, float width, float height, int operation) {
        RectF rect = new RectF(x, width, y, height);
        clipStack.push(rect);
        beginClip(gl);
        // draw rect
        drawRect(gl, rect.left, rect.right, rect.top, rect.bottom, operation);
        endClip(gl);
    }

    public void clipRect(GL10 gl, float x, float y, float width, float height) {
        // Colour 0 is enough here because only the stencil is written while the clip shape is
        // drawn.
        clipRect(gl, x, y, width, height, 0);
    }

    public void beginClip(GL10 gl) {
        // The stencil is cleared on every beginClip, so a new clip replaces the previous one
        // rather than intersecting it. Colour and depth writes are off, so the next shape only
        // marks stencil value 1 wherever it is rasterised, whatever its colour or alpha. Without a
        // stencil buffer in the surface configuration, the stencil test passes everywhere and
        // nothing is clipped.
        gl.glEnable(GL10.GL_STENCIL_TEST);
        gl.glClear(GL10.GL_STENCIL_BUFFER_BIT);
        gl.glColorMask(false, false, false, false);
        gl.glDepthMask(false);
        gl.glStencilFunc(GL10.GL_ALWAYS, 1, 1);
        gl.glStencilOp(GL10.GL_REPLACE, GL10.GL_REPLACE, GL10.GL_REPLACE);
    }

    public void endClip(GL10 gl) {
        gl.glColorMask(true, true, true, true);
        gl.glDepthMask(true);
        // From here on, only pixels marked 1 are drawn. KEEP stops later draws from changing the
        // mask.
        gl.glStencilFunc(GL10.GL_EQUAL, 1, 1);
        gl.glStencilOp(GL10.GL_KEEP, GL10.GL_KEEP, GL10.GL_KEEP);
    }

    public void popClip(GL10 gl) {
        if (clipStack.size() > 0) {
            clipStack.pop();
            if (clipStack.size() > 0) {
                // The remaining clip is rebuilt by drawing the new top rectangle into a freshly
                // cleared stencil. Its colour does not matter because colour writes are masked off
                // during that pass.
                RectF clipRect = clipStack.peek();
                gl.glDisable(GL10.GL_STENCIL_TEST);
                beginClip(gl);
                drawRect(gl, clipRect.left, clipRect.right, clipRect.top, clipRect.bottom);
                endClip(gl);
            } else {
                gl.glDisable(GL10.GL_STENCIL_TEST);
            }
        } else {
            gl.glDisable(GL10.GL_STENCIL_TEST);
        }
    }

    public void clearClip(GL10 gl) {
        // Later drawing is unclipped and the saved rectangles are dropped. The stencil contents
        // stay until the next beginClip clears them.
        gl.glDisable(GL10.GL_STENCIL_TEST);
        clipStack.clear();
    }

    public void pushMatrix(GL10 gl, Matrix2 matrix) {
        matrixStack.push(matrix);
        // This multiplies onto the current GL matrix rather than replacing it. matrixActive then
        // stops draws from loading identity, so the product stays until the stack empties or
        // resetMatrix runs.
        gl.glMultMatrixf(matrix.getValues(), 0);
        matrixActive = true;
    }

    public void popMatrix(GL10 gl) {
        if (matrixStack.size() > 0) {
            matrixStack.pop();
            if (matrixStack.size() > 0) {
                gl.glMultMatrixf(matrixStack.peek().getValues(), 0);
            } else {
                // With the stack empty, the next draw loads identity again.
                matrixActive = false;
            }
        }
    }

    public void resetMatrix() {
        // Only the stack and the flag are reset here; the GL matrix itself is reset by the next
        // draw's glLoadIdentity.
        matrixStack.clear();
        matrixActive = false;
    }

    public void rotateAround(Matrix2 matrix, float x, float y,
                             float degrees, float scaleX, float scaleY) {

        float angle = (float) Math.toRadians(degrees);
        // (x, y) is measured from the screen centre with y flipped, so yMod is positive above the
        // centre.
        float xMod = -(ScreenConfig.centerX - x);
        float yMod = -(y - ScreenConfig.centerY);
        float dist =
                (float) Math.abs(Math.sqrt((xMod * xMod) +
                        (yMod * yMod)));
        // dist and finalAngle give the point rotated by -degrees about the centre. Example:
        // degrees 90 and a point 10 right of centre give xMod 10, yMod 0, finalAngle -π/2, finalX
        // ≈ 0 and finalY -10.
        float finalAngle = (float) Math.atan2(yMod, xMod) - angle;
        float finalX = (float) Math.cos(finalAngle) * dist;
        float finalY = (float) Math.sin(finalAngle) * dist;

        matrix.scale(scaleX, scaleY, 1f);
        matrix.rotate(degrees, 0, 0, 1);
        // This is divided by the scale factors, so scaleX and scaleY must be non-zero. Continuing
        // the example with scale 1, the translation is (-10, -10).
        matrix.translate((finalX - xMod - (xMod * scaleX - xMod)) / scaleX,
                (finalY - yMod - (yMod * scaleY - yMod)) / scaleY, 0);
    }

    /**
     * 指令：渲染纹理
     */
    public void drawTexture(GL10 gl, GlTexture texture, float x, float y) {
        // A null texture is ignored. An unloaded texture is loaded on first draw, which needs the
        // GL context passed in.
        if (texture != null) {
            if (!texture.isLoaded()) {
                texture.load(gl);
            }
            drawTextureRegion(gl, texture.getTextureId(),
                    x, y, texture.getWidth(), texture.getHeight(), 0, 0, 1);
        }
    }

    public void drawTexture(GL10 gl, GlTexture texture, float x, float y, int align) {
        if (texture != null) {
            if (!texture.isLoaded()) {
                texture.load(gl);
            }
            drawTextureRegion(gl, texture.getTextureId(),
                    x, y, texture.getWidth(), texture.getHeight(), align, 0, 1);
        }
    }

    public void drawTexture(GL10 gl, GlTexture texture, float x, float y, float width, float height, float alpha) {
        if (texture != null) {
            if (!texture.isLoaded()) {
                texture.load(gl);
            }
            drawTextureRegion(gl, texture.getTextureId(),
                    x, y, width, height, 0, 0, alpha);
        }
    }

    public void drawTexture(GL10 gl, GlTexture texture, float x, float y, float width, float height) {
        if (texture != null) {
            if (!texture.isLoaded()) {
                texture.load(gl);
            }
            drawTextureRegion(gl, texture.getTextureId(),
                    x, y, width, height, 0, 0, 1);
        }
    }

    public void drawTexture(GL10 gl, GlTexture texture, float x, float y, float width, float height, int align, float alpha) {
        if (texture != null) {
            if (!texture.isLoaded()) {
                texture.load(gl);
            }
            drawTextureRegion(gl, texture.getTextureId(),
                    x, y, width, height, align, 0, alpha);
        }
    }

    public void drawRectOutline(GL10 gl, float top, float right, float bottom, float left, float strokeSize, int fill) {
        drawRect(gl, top, right, bottom, left, strokeSize, fill);
    }

    public void drawRectOutline(GL10 gl, float top, float right, float bottom, float left, float strokeSize,
                                float alpha, float r, float g, float b) {
        drawRectRgba(gl, top, right, bottom, left, strokeSize, alpha, r, g, b);
    }

    public void strokeRect(GL10 gl, float top, float right, float bottom, float left, float strokeSize, int fill) {
        drawRect(gl, top, right, bottom, left, strokeSize, fill);
    }

    public void strokeRect(GL10 gl, float top, float right, float bottom, float left, float strokeSize,
                           float alpha, float r, float g, float b) {
        drawRectRgba(gl, top, right, bottom, left, strokeSize, alpha, r, g, b);
    }

    public void drawRectStrokeRgba(GL10 gl, float top, float right, float bottom, float left, float strokeSize,
                                   float alpha, float r, float g, float b) {
        drawRectRgba(gl, top, right, bottom, left, strokeSize, alpha, r, g, b);
    }

    public void drawTextureAligned(GL10 gl, GlTexture texture, float x, float y, float width, float height, int align, float alpha) {
        drawTexture(gl, texture, x, y, width, height, align, alpha);
    }

    public void drawTextureInRect(GL10 gl, GlTexture texture, RectF region) {
        drawTexture(gl, texture, region);
    }

    public void drawSprite(GL10 gl, GlSprite sprite, float x, float y, float width, float height) {
        drawTexture(gl, sprite, x, y, width, height);
    }

    public void drawSprite(GL10 gl, GlSprite sprite, float x, float y, float width, float height, int align, float alpha) {
        drawTexture(gl, sprite, x, y, width, height, align, alpha);
    }

    public void drawTextureScaled(GL10 gl, GlTexture texture, float x, float y, float widthScale, float heightScale) {
        if (texture != null) {
            if (!texture.isLoaded()) {
                texture.load(gl);
            }
            drawTextureRegion(gl, texture.getTextureId(),
                    x, y,
                    texture.getWidth() * widthScale,
                    texture.getHeight() * heightScale, 0, 0, 1);
        }
    }

    /**
     * width and height here are multipliers of the texture's own size. Example: 2 and 0.5 on a 64
     * × 64 texture draw 128 × 32.
     */
    public void drawTextureScaled(GL10 gl, GlTexture texture, float x, float y, float width, float height, float alpha) {
        if (texture != null) {
            if (!texture.isLoaded()) {
                texture.load(gl);
            }
            drawTextureRegion(gl, texture.getTextureId(),
                    x, y, texture.getWidth() * width,
                    texture.getHeight() * height, 0, 0, alpha);
        }
    }

    public void drawTexture(GL10 gl, GlTexture texture, RectF region) {
        if (texture != null) {
            if (!texture.isLoaded()) {
                texture.load(gl);
            }
            drawTextureRegion(gl, texture.getTextureId(),
                    region.left, region.top,
                    region.width(), region.height(), 0, 0, 1);
        }
    }

    public void drawTexture(GL10 gl, GlTexture texture, RectF region, float alpha) {
        if (texture != null) {
            if (!texture.isLoaded()) {
                texture.load(gl);
            }
            drawTextureRegion(gl, texture.getTextureId(),
                    region.left, region.top,
                    region.width(),
                    region.height(), 0, 0, alpha);
        }
    }

    public void drawTexture(GL10 gl, int textureId, float x, float y, float width, float height) {
        drawTextureRegion(gl, textureId, x, y, width, height, 0, 0, 1);
    }

    /**
     * 渲染实际的GlTexture
     */
    public void drawTextureRegion(GL10 gl, int textureId,
                                  float[] textureUV, float x, float y,
                                  float width, float height,
                                  int anchor, int rotationMode, float alpha) {

        // -1 is treated as no texture. The call then draws nothing and touches no GL state.
        if (textureId != -1) {
            // 按锚点偏移绘制位置
            switch (anchor) {
                case 36:
                    y -= height;
                    break;
                case 6:
                    y -= height / 2f;
                    break;
                case 24:
                    x -= width;
                    break;
                case 40:
                    x -= width;
                    y -= height;
                    break;
                case 3:
                    x -= width / 2f;
                    y -= height / 2f;
                    break;
                case 10:
                    x -= width;
                    y -= height / 2f;
                    break;
                case 33:
                    x -= width / 2f;
                    y -= height;
                    break;
                case 17:
                    x -= width / 2f;
                    break;
                default:

            }
            // The vertex at y + height pairs with v = 1 and the one at y pairs with v = 0 in the
            // UVs below. The texture therefore runs from v 0 at y to v 1 at y + height.
            quadVerts[0] = x;
            quadVerts[1] = y + height;
            quadVerts[2] = x + width;
            quadVerts[3] = y + height;
            quadVerts[4] = x;
            quadVerts[5] = y;
            quadVerts[6] = x + width;
            quadVerts[7] = y;

            switch (rotationMode) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                    // For modes 1 to 7, the reference point is taken before and after
                    // applyDrawMode. The negated difference is passed to translatePoints so the
                    // shift the mode causes to that point is taken back out. Other modes leave the
                    // corners as built.
                    PointF preRegion = ScreenConfig.getReferencePoint(quadVerts, 2);
                    { // center position
                        float centX = (quadVerts[0] + quadVerts[2]) / 2;
                        float centY = (quadVerts[1] + quadVerts[5]) / 2;
                        ScreenConfig.translatePoints(quadVerts, centX, centY, 2);
                    }
                    ScreenConfig.applyDrawMode(quadVerts, rotationMode, 2);
                    PointF afterRegion = ScreenConfig.getReferencePoint(quadVerts, 2);
                    float xProcess = preRegion.x - afterRegion.x;
                    float yProcess = preRegion.y - afterRegion.y;
                    ScreenConfig.translatePoints(quadVerts, -xProcess, -yProcess, 2);
                    break;
            }

            {
                if (vertexBuffer == null) {
                    quadVertexBytes.order(ByteOrder.nativeOrder());
                    vertexBuffer = quadVertexBytes.asFloatBuffer();
                }
            }

            ScreenConfig.toGlCoordinates(quadVerts, 2);
            vertexBuffer.put(quadVerts);
            vertexBuffer.position(0);

            quadUvs[0] = 0;
            quadUvs[1] = 1;
            quadUvs[2] = 1;
            quadUvs[3] = 1;
            quadUvs[4] = 0;
            quadUvs[5] = 0;
            quadUvs[6] = 1;
            quadUvs[7] = 0;

            //Texture UV
            if (textureUV != null) {
                // Only the coordinates that are 1 get scaled, so the quad samples u
                // 0..textureUV[0] and v 0..textureUV[1]. Example: {0.5, 0.25} draws half the width
                // and a quarter of the height. textureUV needs at least two entries, and null
                // keeps the full 0..1 range.
                quadUvs[1] *= textureUV[1];
                quadUvs[2] *= textureUV[0];
                quadUvs[3] *= textureUV[1];
                quadUvs[6] *= textureUV[0];
            }

            if (texCoordBuffer == null) {
                quadUvBytes.order(ByteOrder.nativeOrder());
                texCoordBuffer = quadUvBytes.asFloatBuffer();
            }
            texCoordBuffer.put(quadUvs);
            texCoordBuffer.position(0);

            gl.glEnable(GL10.GL_TEXTURE_2D);
            gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);

            float finalAlpha = 1f;
            if (hasOpacity) {
                finalAlpha *= opacity;
                alpha *= finalAlpha;
            }
            // Global alpha
            if (hasAlpha) {
                alpha *= this.alpha;
            } else if (hasFade) {
                alpha = finalAlpha * fade;
            }
            // The clamp comes after all factors because the caller's alpha argument is never
            // range-checked.
            if (alpha < 0) {
                alpha = 0;
            } else if (alpha > 1) {
                alpha = 1;
            }

            float dRed = 1f;
            float dGreen = 1f;
            float dBlue = 1f;
            if (hasTint) {
                int tintRed = (tint & 0xff0000) >> 16;
                int tintGreen = (tint & 0xff00) >> 8;
                int tintBlue = tint & 0xff;
                dRed = tintRed / (float) 255;
                dGreen = tintGreen / (float) 255;
                dBlue = tintBlue / (float) 255;

                dRed = dRed < 0 ? 0 : (dRed > 1 ? 1 : dRed);
                dGreen = dGreen < 0 ? 0 : (dGreen > 1 ? 1 : dGreen);
                dBlue = dBlue < 0 ? 0 : (dBlue > 1 ? 1 : dBlue);
            }
            // The colour is premultiplied by alpha to suit the GL_ONE source factor left by the
            // untextured draws. Under modulation every texel channel is scaled. Example: tint
            // 0xffffff and alpha 0.5 give (0.5, 0.5, 0.5, 0.5).
            gl.glColor4f(dRed * alpha, dGreen * alpha,
                    dBlue * alpha, alpha);

            if (!matrixActive) {
                gl.glLoadIdentity();
            }
            gl.glPushMatrix();
            if (hasOffset) {
                gl.glTranslatef(offsetX, offsetY, 0);
            }

            enableSmoothing(gl);

            gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
            gl.glVertexPointer(2,
                    GL10.GL_FLOAT,
                    0,
                    vertexBuffer);
            gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
            gl.glTexCoordPointer(2,
                    GL10.GL_FLOAT,
                    0,
                    texCoordBuffer);
            gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP,
                    0,
                    4);
            gl.glPopMatrix();
            gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
            gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
            gl.glDisable(GL10.GL_TEXTURE_2D);

            disableSmoothing(gl);

            gl.glColor4f(1, 1, 1, 1);
        }
    }

    // same, without texture UV scaling
    public void drawTextureRegion(GL10 gl, int texture,
                                  float x, float y,
                                  float width, float height,
                                  int anchor, int rotationMode, float alpha) {
        if (texture != -1) {
            switch (anchor) {
                case 36:
                    y -= height;
                    break;
                case 6:
                    y -= height / 2;
                    break;
                case 24:
                    x -= width;
                    break;
                case 40:
                    x -= width;
                    y -= height;
                    break;
                case 3:
                    x -= width / 2;
                    y -= height / 2;
                    break;
                case 17:
                    x -= width / 2;
                    break;
                case 10:
                    x -= width;
                    y -= height / 2;
                    break;
                case 33:
                    x -= width / 2;
                    y -= height;
                    break;
            }
            quadVerts[0] = x;
            quadVerts[1] = y + height;
            quadVerts[2] = x + width;
            quadVerts[3] = y + height;
            quadVerts[4] = x;
            quadVerts[5] = y;
            quadVerts[6] = x + width;
            quadVerts[7] = y;
            switch (rotationMode) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                    PointF preRegion = ScreenConfig.getReferencePoint(quadVerts, 2);
                    { // center position
                        float centX = (quadVerts[0] + quadVerts[2]) / 2;
                        float centY = (quadVerts[1] + quadVerts[5]) / 2;
                        ScreenConfig.translatePoints(quadVerts, centX, centY, 2);
                    }
                    ScreenConfig.applyDrawMode(quadVerts, rotationMode, 2);
                    PointF afterRegion = ScreenConfig.getReferencePoint(quadVerts, 2);
                    float xProcess = preRegion.x - afterRegion.x;
                    float yProcess = preRegion.y - afterRegion.y;
                    ScreenConfig.translatePoints(quadVerts, -xProcess, -yProcess, 2);
                    break;
            }
            if (vertexBuffer == null) {
                quadVertexBytes.order(ByteOrder.nativeOrder());
                vertexBuffer = quadVertexBytes.asFloatBuffer();
            }

            ScreenConfig.toGlCoordinates(quadVerts, 2);
            vertexBuffer.put(quadVerts);
            vertexBuffer.position(0);

            quadUvs[0] = 0;
            quadUvs[1] = 1;
            quadUvs[2] = 1;
            quadUvs[3] = 1;
            quadUvs[4] = 0;
            quadUvs[5] = 0;
            quadUvs[6] = 1;
            quadUvs[7] = 0;
            if (texCoordBuffer == null) {
                quadUvBytes.order(ByteOrder.nativeOrder());
                texCoordBuffer = quadUvBytes.asFloatBuffer();
            }
            texCoordBuffer.put(quadUvs);
            texCoordBuffer.position(0);

            gl.glEnable(GL10.GL_TEXTURE_2D);
            gl.glBindTexture(GL10.GL_TEXTURE_2D,
                    texture);

            float finalAlpha = 1f;
            if (hasOpacity) {
                finalAlpha *= opacity;
                alpha *= finalAlpha;
            }
            if (hasAlpha) {
                alpha *= this.alpha;
            } else if (hasFade) {
                alpha = finalAlpha * fade;
            }
            if (alpha < 0) {
                alpha = 0;
            } else if (alpha > 1) {
                alpha = 1;
            }

            float dRed = 1f;
            float dGreen = 1f;
            float dBlue = 1f;
            if (hasTint) {
                int tintRed = (tint & 0xff0000) >> 16;
                int tintGreen = (tint & 0xff00) >> 8;
                int tintBlue = tint & 0xff;
                dRed = tintRed / (float) 255;
                dGreen = tintGreen / (float) 255;
                dBlue = tintBlue / (float) 255;

                dRed = dRed < 0 ? 0 : (dRed > 1 ? 1 : dRed);
                dGreen = dGreen < 0 ? 0 : (dGreen > 1 ? 1 : dGreen);
                dBlue = dBlue < 0 ? 0 : (dBlue > 1 ? 1 : dBlue);
            }
            gl.glColor4f(dRed * alpha, dGreen * alpha,
                    dBlue * alpha, alpha);

            if (!matrixActive) {
                gl.glLoadIdentity();
            }
            gl.glPushMatrix();
            if (hasOffset) {
                gl.glTranslatef(offsetX, offsetY, 0);
            }

            enableSmoothing(gl);

            gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
            gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertexBuffer);
            gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
            gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);
            gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
            gl.glPopMatrix();
            gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
            gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
            gl.glDisable(GL10.GL_TEXTURE_2D);

            disableSmoothing(gl);

            gl.glColor4f(1, 1, 1, 1);
        }
    }

    public void drawTextureRotated(GL10 gl, GlTexture texture, float x, float y,
                                   int anchor, float scale, float rotation, float alpha) {
        if (texture != null) {
            if (!texture.isLoaded()) {
                texture.load(gl);
            }
            // A single scale factor applies to both sides, so the aspect ratio is kept.
            final float width = texture.getWidth() * scale;
            final float height = texture.getHeight() * scale;
            switch (anchor) {
                case 36:
                    y -= height;
                    break;
                case 6:
                    y -= height / 2;
                    break;
                case 24:
                    x -= width;
                    break;
                case 40:
                    x -= width;
                    y -= height;
                    break;
                case 3:
                    x -= width / 2;
                    y -= height / 2;
                    break;
                case 17:
                    x -= width / 2;
                    break;
                case 10:
                    x -= width;
                    y -= height / 2;
                    break;
                case 33:
                    x -= width / 2;
                    y -= height;
                    break;
            }
            quadVerts[0] = x;
            quadVerts[1] = y + height;
            quadVerts[2] = x + width;
            quadVerts[3] = y + height;
            quadVerts[4] = x;
            quadVerts[5] = y;
            quadVerts[6] = x + width;
            quadVerts[7] = y;
            if (vertexBuffer == null) {
                quadVertexBytes.order(ByteOrder.nativeOrder());
                vertexBuffer = quadVertexBytes.asFloatBuffer();
            }
            // Rotation runs only for a non-zero angle. Corners are moved relative to the quad's
            // midpoint through translatePoints, rotated, then moved back.
            if (rotation != 0) {
                // center position
                float centX = (quadVerts[0] + quadVerts[2]) / 2;
                float centY = (quadVerts[1] + quadVerts[5]) / 2;
                ScreenConfig.translatePoints(quadVerts, centX, centY, 2);
                double radians = Math.PI * rotation / 180.0;
                double c = Math.cos(radians);
                double s = Math.sin(radians);
                for (byte i = 0; i < 8; i += 2) {
                    double x1 = (double) quadVerts[i];
                    double y1 = (double) quadVerts[i + 1];
                    // With c = cos and s = sin, rotation 90 maps (1, 0) to (0, -1) and (0, 1) to
                    // (1, 0).
                    quadVerts[i] = (float) (x1 * c + y1 * s);
                    quadVerts[i + 1] = (float) (y1 * c - x1 * s);
                }
                ScreenConfig.translatePoints(quadVerts, -centX, -centY, 2);
            }
            ScreenConfig.toGlCoordinates(quadVerts, 2);
            vertexBuffer.put(quadVerts);
            vertexBuffer.position(0);

            quadUvs[0] = 0;
            quadUvs[1] = 1;
            quadUvs[2] = 1;
            quadUvs[3] = 1;
            quadUvs[4] = 0;
            quadUvs[5] = 0;
            quadUvs[6] = 1;
            quadUvs[7] = 0;
            if (texCoordBuffer == null) {
                quadUvBytes.order(ByteOrder.nativeOrder());
                texCoordBuffer = quadUvBytes.asFloatBuffer();
            }
            texCoordBuffer.put(quadUvs);
            texCoordBuffer.position(0);

            gl.glEnable(GL10.GL_TEXTURE_2D);
            gl.glBindTexture(GL10.GL_TEXTURE_2D, texture.getTextureId());

            float finalAlpha = 1f;
            if (hasOpacity) {
                finalAlpha *= opacity;
                alpha *= finalAlpha;
            }
            if (hasAlpha) {
                alpha *= this.alpha;
            } else if (hasFade) {
                alpha = finalAlpha * fade;
            }
            if (alpha < 0) {
                alpha = 0;
            } else if (alpha > 1) {
                alpha = 1;
            }

            float dRed = 1f;
            float dGreen = 1f;
            float dBlue = 1f;
            if (hasTint) {
                int tintRed = (tint & 0xff0000) >> 16;
                int tintGreen = (tint & 0xff00) >> 8;
                int tintBlue = tint & 0xff;
                dRed = tintRed / (float) 255;
                dGreen = tintGreen / (float) 255;
                dBlue = tintBlue / (float) 255;

                dRed = dRed < 0 ? 0 : (dRed > 1 ? 1 : dRed);
                dGreen = dGreen < 0 ? 0 : (dGreen > 1 ? 1 : dGreen);
                dBlue = dBlue < 0 ? 0 : (dBlue > 1 ? 1 : dBlue);
            }
            gl.glColor4f(dRed * alpha, dGreen * alpha,
                    dBlue * alpha, alpha);
            if (!matrixActive) {
                gl.glLoadIdentity();
            }
            gl.glPushMatrix();
            if (hasOffset) {
                gl.glTranslatef(offsetX, offsetY, 0);
            }

            enableSmoothing(gl);

            gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
            gl.glVertexPointer(2, GL10.GL_FLOAT,
                    0, vertexBuffer);
            gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
            gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);
            gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
            gl.glPopMatrix();
            gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
            gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
            gl.glDisable(GL10.GL_TEXTURE_2D);
            gl.glColor4f(1, 1, 1, 1);

            disableSmoothing(gl);
        }
    }

    public void drawAnimated(GL10 gl, GlAnimation animation, float x, float y, float width, float height) {
        drawAnimated(gl, animation, x, y, width, height, 1);
    }

    public void drawAnimated(GL10 gl, GlAnimation animation, float x, float y, float width, float height, float alpha) {
        if (animation != null) {
            // Any exception from loading or drawing is caught and dropped, so drawing stops at the
            // failing face. The colour is still reset to white after the try.
            try {
                if (!animation.isLoaded()) {
                    animation.load(gl);
                }
                // An unsegmented animation is drawn as one quad by texture id; that path skips -1
                // itself.
                if (!animation.isSegmented()) {
                    drawTexture(gl, animation.getTextureId(), x, y, width, height);
                } else {
                    int textureId = animation.getTextureId();
                    if (textureId == -1) {
                        return;
                    }
                    // Bounds are set before getVertices so the faces are computed for this
                    // position and size.
                    animation.setBounds(x, y, width, height);
                    float[][] faces = animation.getVertices();
                    int currentCount = faces.length;
                    gl.glEnable(GL10.GL_TEXTURE_2D);
                    gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
                    gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
                    gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
                    if (vertexBuffer == null) {
                        quadVertexBytes.order(ByteOrder.nativeOrder());
                        vertexBuffer = quadVertexBytes.asFloatBuffer();
                    }
                    if (texCoordBuffer == null) {
                        quadUvBytes.order(ByteOrder.nativeOrder());
                        texCoordBuffer = quadUvBytes.asFloatBuffer();
                    }
                    final float baseAlpha = alpha;
                    for (short i = 0; i < currentCount; i++) {
                        alpha = baseAlpha;
                        // toGlCoordinates converts the arrays returned by getVertices in place.
                        // Each face must hold exactly eight floats, four vertices, to fit the
                        // 32-byte vertex buffer.
                        ScreenConfig.toGlCoordinates(faces[i], 2);
                        vertexBuffer.put(faces[i]);
                        vertexBuffer.position(0);

                        texCoordBuffer.put(animation.getTexCoords(i));
                        texCoordBuffer.position(0);

                        if (!matrixActive) {
                            gl.glLoadIdentity();
                        }
                        gl.glPushMatrix();
                        if (hasOffset) {
                            gl.glTranslatef(offsetX, offsetY, 0);
                        }
                        float finalAlpha = 1f;
                        if (hasOpacity) {
                            finalAlpha *= opacity;
                            alpha *= finalAlpha;
                        }
                        if (hasAlpha) {
                            alpha *= this.alpha;
                        } else if (hasFade) {
                            alpha = fade * finalAlpha;
                        }
                        if (alpha < 0) {
                            alpha = 0;
                        } else if (alpha > 1) {
                            alpha = 1;
                        }

                        float dRed = 1f;
                        float dGreen = 1f;
                        float dBlue = 1f;
                        if (hasTint) {
                            int tintRed = (tint & 0xff0000) >> 16;
                            int tintGreen = (tint & 0xff00) >> 8;
                            int tintBlue = tint & 0xff;
                            dRed = tintRed / (float) 255;
                            dGreen = tintGreen / (float) 255;
                            dBlue = tintBlue / (float) 255;
                            dRed = dRed < 0 ? 0 : (dRed > 1 ? 1 : dRed);
                            dGreen = dGreen < 0 ? 0 : (dGreen > 1 ? 1 : dGreen);
                            dBlue = dBlue < 0 ? 0 : (dBlue > 1 ? 1 : dBlue);
                        }
                        gl.glColor4f(dRed * alpha, dGreen * alpha,
                                dBlue * alpha, alpha);
                        gl.glVertexPointer(2, GL10.GL_FLOAT,
                                0, vertexBuffer);
                        gl.glTexCoordPointer(2, GL10.GL_FLOAT,
                                0, texCoordBuffer);
                        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP,
                                0, 4);
                        gl.glPopMatrix();
                    }
                    // A second pass draws the extra faces with their own texture coordinates under
                    // the same texture and alpha rules.
                    float[][] textureUVs = animation.getExtraVertices();
                    int uvCount = textureUVs.length;
                    for (short i = 0; i < uvCount; i++) {
                        alpha = baseAlpha;
                        ScreenConfig.toGlCoordinates(textureUVs[i], 2);
                        vertexBuffer.put(textureUVs[i]);
                        vertexBuffer.position(0);
                        texCoordBuffer.put(animation.getExtraTexCoords(i));
                        texCoordBuffer.position(0);
                        float finalAlpha = 1f;
                        if (hasOpacity) {
                            finalAlpha *= opacity;
                            alpha *= finalAlpha;
                        }

                        if (hasAlpha) {
                            alpha *= this.alpha;
                        } else if (hasFade) {
                            alpha = fade * finalAlpha;
                        }

                        if (alpha < 0) {
                            alpha = 0;
                        } else if (alpha > 1) {
                            alpha = 1;
                        }

                        float dRed = 1f;
                        float dGreen = 1f;
                        float dBlue = 1f;
                        if (hasTint) {
                            int tintRed = (tint & 0xff0000) >> 16;
                            int tintGreen = (tint & 0xff00) >> 8;
                            int tintBlue = tint & 0xff;
                            dRed = tintRed / (float) 255;
                            dGreen = tintGreen / (float) 255;
                            dBlue = tintBlue / (float) 255;

                            dRed = dRed < 0 ? 0 : (dRed > 1 ? 1 : dRed);
                            dGreen = dGreen < 0 ? 0 : (dGreen > 1 ? 1 : dGreen);
                            dBlue = dBlue < 0 ? 0 : (dBlue > 1 ? 1 : dBlue);
                        }

                        gl.glColor4f(dRed * alpha, dGreen * alpha,
                                dBlue * alpha, alpha);
                        if (!matrixActive) {
                            gl.glLoadIdentity();
                        }
                        gl.glPushMatrix();
                        if (hasOffset) {
                            gl.glTranslatef(offsetX, offsetY, 0);
                        }
                        gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertexBuffer);
                        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);
                        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
                        gl.glPopMatrix();
                    }
                    gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
                    gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
                    gl.glDisable(GL10.GL_TEXTURE_2D);
                }
            } catch (Exception e) {
                gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
                gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
                gl.glDisable(GL10.GL_TEXTURE_2D);

            }
            gl.glColor4f(1, 1, 1, 1);
        }
    }

    public void drawTextureMatrix(GL10 gl, int textureId, Matrix matrix,
                                  float u, float v, float x, float y,
                                  float pivotX, float pivotY,
                                  float width, float height, float alpha) {

        if (textureId != -1) {
            // Android's Matrix stores its nine values row by row. Entries 0 to 5 form the affine
            // part applied to each corner below, and the perspective entries 6 to 8 are ignored.
            // Example: a pure translation by (10, 20) moves the corner (0, height) to (10, height
            // + 20).
            matrix.getValues(matrixValues);
            quadVerts[0] = 0;
            quadVerts[1] = 0 + height;
            quadVerts[2] = 0 + width;
            quadVerts[3] = 0 + height;
            quadVerts[4] = 0;
            quadVerts[5] = 0;
            quadVerts[6] = 0 + width;
            quadVerts[7] = 0;
            { // left-bottom
                float values0 = matrixValues[0];
                float values1 = matrixValues[1];
                float values2 = matrixValues[2];
                float values3 = matrixValues[3];
                float values4 = matrixValues[4];
                float values5 = matrixValues[5];
                float x1 = quadVerts[0];
                float y1 = quadVerts[1];
                quadVerts[0] = x1 * values0 + y1 * values1 + values2;
                quadVerts[1] = x1 * values3 + y1 * values4 + values5;
            }
            { // right-bottom
                float matrix0 = matrixValues[0];
                float matrix1 = matrixValues[1];
                float matrix2 = matrixValues[2];
                float matrix3 = matrixValues[3];
                float matrix4 = matrixValues[4];
                float matrix5 = matrixValues[5];
                float x1 = quadVerts[2];
                float y1 = quadVerts[3];
                quadVerts[2] = x1 * matrix0 + y1 * matrix1 + matrix2;
                quadVerts[3] = x1 * matrix3 + y1 * matrix4 + matrix5;
            }
            { // left-top
                float mxx = matrixValues[0];
                float mxy = matrixValues[1];
                float m0x = matrixValues[2];
                float myx = matrixValues[3];
                float myy = matrixValues[4];
                float my0 = matrixValues[5];
                float x1 = quadVerts[4];
                float y1 = quadVerts[5];
                quadVerts[4] = x1 * mxx + y1 * mxy + m0x;
                quadVerts[5] = x1 * myx + y1 * myy + my0;
            }
            { // right-top
                float mxx = matrixValues[0];
                float mxy = matrixValues[1];
                float m0x = matrixValues[2];
                float myx = matrixValues[3];
                float myy = matrixValues[4];
                float my0 = matrixValues[5];
                float x1 = quadVerts[6];
                float y1 = quadVerts[7];
                quadVerts[6] = mxx * x1 + mxy * y1 + m0x;
                quadVerts[7] = x1 * myx + y1 * myy + my0;
            }
            // The transformed corners are shifted by the pivot through translatePoints.
            ScreenConfig.translatePoints(quadVerts, -pivotX, -pivotY, 2);
            if (vertexBuffer == null) {
                quadVertexBytes.order(ByteOrder.nativeOrder());
                vertexBuffer = quadVertexBytes.asFloatBuffer();
            }

            ScreenConfig.toGlCoordinates(quadVerts, 2);
            vertexBuffer.put(quadVerts);
            vertexBuffer.position(0);

            quadUvs[0] = u + x;
            quadUvs[1] = 1 - v - y;
            quadUvs[2] = quadUvs[0];
            quadUvs[3] = 1 - v;
            quadUvs[4] = u;
            quadUvs[5] = quadUvs[1];
            quadUvs[6] = quadUvs[4];
            quadUvs[7] = quadUvs[3];

            // In this overload, u and v are the texture origin, and x and y are the texture-space
            // extent, not positions. Example: u 0.25, v 0, x 0.5 and y 1 sample the middle half
            // horizontally. (u, v + y) pairs with the corner at height, matching the 0..1 layout
            // used elsewhere.
            quadUvs[0] = u;
            quadUvs[1] = v + y;
            quadUvs[2] = u + x;
            quadUvs[3] = quadUvs[1];
            quadUvs[4] = quadUvs[0];
            quadUvs[5] = v;
            quadUvs[6] = quadUvs[2];
            quadUvs[7] = quadUvs[5];
            if (texCoordBuffer == null) {
                quadUvBytes.order(ByteOrder.nativeOrder());
                texCoordBuffer = quadUvBytes.asFloatBuffer();
            }
            texCoordBuffer.put(quadUvs);
            texCoordBuffer.position(0);

            gl.glEnable(GL10.GL_TEXTURE_2D);
            gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);

            float finalAlpha = 1f;
            if (hasOpacity) {
                finalAlpha *= opacity;
                alpha *= finalAlpha;
            }
            if (hasAlpha) {
                alpha *= this.alpha;
            } else if (hasFade) {
                alpha = finalAlpha * fade;
            }
            // A negative or zero alpha ends as 0, as with the < 0 check in the other draws.
            if (alpha <= 0) {
                alpha = 0;
            } else if (alpha > 1) {
                alpha = 1;
            }

            float dRed = 1f;
            float dGreen = 1f;
            float dBlue = 1f;
            if (hasTint) {
                int tintRed = (tint & 0xff0000) >> 16;
                int tintGreen = (tint & 0xff00) >> 8;
                int tintBlue = tint & 0xff;
                dRed = tintRed / (float) 255;
                dGreen = tintGreen / (float) 255;
                dBlue = tintBlue / (float) 255;
                dRed = dRed < 0 ? 0 : (dRed > 1 ? 1 : dRed);
                dGreen = dGreen < 0 ? 0 : (dGreen > 1 ? 1 : dGreen);
                dBlue = dBlue < 0 ? 0 : (dBlue > 1 ? 1 : dBlue);
            }

            gl.glColor4f(dRed * alpha, dGreen * alpha,
                    dBlue * alpha, alpha);
            if (!matrixActive) {
                gl.glLoadIdentity();
            }
            gl.glPushMatrix();
            if (hasOffset) {
                gl.glTranslatef(offsetX, offsetY, 0);
            }

            enableSmoothing(gl);

            gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
            gl.glVertexPointer(2, GL10.GL_FLOAT,
                    0, vertexBuffer);
            gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
            gl.glTexCoordPointer(2, GL10.GL_FLOAT,
                    0, texCoordBuffer);
            gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
            gl.glPopMatrix();
            gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
            gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
            gl.glDisable(GL10.GL_TEXTURE_2D);

            disableSmoothing(gl);

            gl.glColor4f(1, 1, 1, 1);
        }
    }

    public void drawTextureMatrix(GL10 gl, GlTexture texture,
                                  Matrix matrix, float u, float v,
                                  float scale, float alpha) {

        if (texture != null) {
            if (!texture.isLoaded()) {
                texture.load(gl);
            }
            matrix.getValues(matrixValues);
            // Here x and y become the drawn width and height, the texture size times scale. u and
            // v become the shift applied after the transform, and the UVs cover the whole texture.
            drawTextureMatrix(gl, texture.getTextureId(), matrixValues,
                    u, v, texture.getWidth() * scale,
                    texture.getHeight() * scale, alpha);
        }
    }

    public void drawTextureMatrix(GL10 gl, GlTexture texture, Matrix matrix, float u,
                                  float v, float x, float y, float alpha) {

        if (texture != null) {
            if (!texture.isLoaded()) {
                texture.load(gl);
            }
            matrix.getValues(matrixValues);
            drawTextureMatrix(gl, texture.getTextureId(), matrixValues, u, v, x, y, alpha);
        }
    }

    public void drawTextureMatrix(GL10 gl, int textureId, float[] transformation,
                                  float u, float v, float x, float y, float alpha) {

        // transformation is read in Android Matrix value order and needs at least six entries.
        // Only the affine part is used.
        if (textureId != -1) {
            quadVerts[0] = 0;
            quadVerts[1] = 0 + y;
            quadVerts[2] = 0 + x;
            quadVerts[3] = 0 + y;
            quadVerts[4] = 0;
            quadVerts[5] = 0;
            quadVerts[6] = 0 + x;
            quadVerts[7] = 0;
            { // left-bottom
                float values0 = transformation[0];
                float values1 = transformation[1];
                float values2 = transformation[2];
                float values3 = transformation[3];
                float values4 = transformation[4];
                float values5 = transformation[5];
                float x1 = quadVerts[0];
                float y1 = quadVerts[1];
                quadVerts[0] = x1 * values0 + y1 * values1 + values2;
                quadVerts[1] = x1 * values3 + y1 * values4 + values5;
            }
            { // right-bottom
                float mxx = transformation[0];
                float mxy = transformation[1];
                float m0x = transformation[2];
                float myx = transformation[3];
                float myy = transformation[4];
                float my0 = transformation[5];
                float x1 = quadVerts[2];
                float y1 = quadVerts[3];
                quadVerts[2] = x1 * mxx + y1 * mxy + m0x;
                quadVerts[3] = x1 * myx + y1 * myy + my0;
            }
            { // left-top
                float mxx = transformation[0];
                float mxy = transformation[1];
                float m0x = transformation[2];
                float myx = transformation[3];
                float myy = transformation[4];
                float my0 = transformation[5];
                float x1 = quadVerts[4];
                float y1 = quadVerts[5];
                quadVerts[4] = x1 * mxx + y1 * mxy + m0x;
                quadVerts[5] = x1 * myx + y1 * myy + my0;
            }
            { // right-top
                float mxx = transformation[0];
                float mxy = transformation[1];
                float m0x = transformation[2];
                float myx = transformation[3];
                float myy = transformation[4];
                float my0 = transformation[5];
                float x1 = quadVerts[6];
                float y1 = quadVerts[7];
                quadVerts[6] = mxx * x1 + mxy * y1 + m0x;
                quadVerts[7] = x1 * myx + y1 * myy + my0;
            }

            // u and v shift the transformed quad here, unlike the Matrix overload with pivots,
            // where u and v are texture coordinates.
            ScreenConfig.translatePoints(quadVerts, -u, -v, 2);

            if (vertexBuffer == null) {
                quadVertexBytes.order(ByteOrder.nativeOrder());
                vertexBuffer = quadVertexBytes.asFloatBuffer();
            }
            ScreenConfig.toGlCoordinates(quadVerts, 2);
            vertexBuffer.put(quadVerts);
            vertexBuffer.position(0);

            quadUvs[0] = 0;
            quadUvs[1] = 1;
            quadUvs[2] = 1;
            quadUvs[3] = 1;
            quadUvs[4] = 0;
            quadUvs[5] = 0;
            quadUvs[6] = 1;
            quadUvs[7] = 0;
            if (texCoordBuffer == null) {
                quadUvBytes.order(ByteOrder.nativeOrder());
                texCoordBuffer = quadUvBytes.asFloatBuffer();
            }
            texCoordBuffer.put(quadUvs);
            texCoordBuffer.position(0);

            gl.glEnable(GL10.GL_TEXTURE_2D);
            gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);

            float finalAlpha = 1f;
            if (hasOpacity) {
                finalAlpha *= opacity;
                alpha *= finalAlpha;
            }
            if (hasAlpha) {
                alpha *= this.alpha;
            } else if (hasFade) {
                alpha = finalAlpha * fade;
            }
            if (alpha <= 0) {
                alpha = 0;
            } else if (alpha > 1) {
                alpha = 1;
            }

            float dRed = 1f;
            float dGreen = 1f;
            float dBlue = 1f;
            if (hasTint) {
                int tintRed = (tint & 0xff0000) >> 16;
                int tintGreen = (tint & 0xff00) >> 8;
                int tintBlue = tint & 0xff;
                dRed = tintRed / (float) 255;
                dGreen = tintGreen / (float) 255;
                dBlue = tintBlue / (float) 255;
                dRed = dRed < 0 ? 0 : (dRed > 1 ? 1 : dRed);
                dGreen = dGreen < 0 ? 0 : (dGreen > 1 ? 1 : dGreen);
                dBlue = dBlue < 0 ? 0 : (dBlue > 1 ? 1 : dBlue);
            }

            gl.glColor4f(dRed * alpha, dGreen * alpha,
                    dBlue * alpha, alpha);
            if (!matrixActive) {
                gl.glLoadIdentity();
            }
            gl.glPushMatrix();
            if (hasOffset) {
                gl.glTranslatef(offsetX, offsetY, 0);
            }
            enableSmoothing(gl);
            gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
            gl.glVertexPointer(2, GL10.GL_FLOAT,
                    0, vertexBuffer);
            gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
            gl.glTexCoordPointer(2, GL10.GL_FLOAT,
                    0, texCoordBuffer);
            gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
            gl.glPopMatrix();
            gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
            gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
            gl.glDisable(GL10.GL_TEXTURE_2D);
            disableSmoothing(gl);
            gl.glColor4f(1, 1, 1, 1);
        }
    }
}
