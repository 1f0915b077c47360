/*
 * Displays a number whose images are reference-counted pooled textures. With srcType 2 each whole
 * value has its own image; with srcType 1 the value is built from per-digit images, as a single
 * digit, a tens and ones pair, or a character string for 100 and above. setValue swaps in the new
 * value, retains its textures and queues the old value's textures. Each draw cross-fades from old
 * to new in 0.1 alpha steps and, when the size changed, resizes and refreshes the group. update
 * releases the queued textures once the old value has fully faded and reloads any image that was
 * freed or recycled.
 */
package unnamed;

import android.graphics.PointF;

import com.telmerex.lib.locker.object.json.TimeDateWeekEleExpBean;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * Numeric element that can render either bitmap atlases or stitched text.
 */
class NumberElement2 extends LayoutElement {
    final LockerScene scene3;

    /**
     * 0 enables the cross-fade; any other value draws the current value at full opacity.
     */
    byte animPhase = 0;
    /**
     * When true, values below 10 are drawn as two digits with a leading zero frame.
     */
    boolean padded = true;
    /**
     * -1 means no value has been set; the release path skips negative frame indices.
     */
    int currentValue = -1;   // current value
    int previousValue = -1;  // previous value
    /**
     * setValue resets fadeIn to 0 and fadeOut to 1; each draw moves both 0.1 toward fully shown
     * and fully gone.
     */
    float fadeInAlpha = 1.0f;   // fade in alpha
    float fadeOutAlpha = 0.0f;  // fade out alpha

    PooledTexture[] frames;

    /**
     * Digit characters of the current and previous values, built only for values of 100 and above.
     */
    char[] textChars;
    char[] prevTextChars;
    /**
     * Values whose textures are released once the fade-out ends, oldest first.
     */
    List<Integer> pendingRefs;

    NumberElement2(final LockerScene scene) {
        super(scene);
        scene3 = scene;
    }

    int getValue() {
        return currentValue;
    }

    /**
     * Mirrors the three drawing paths in drawChars. A padded 7 is measured as tens 0 and ones 7:
     * width frameWidths[0] + frameWidths[7] + space, height the taller of the two. Values from 100
     * up read textChars, so setValue must have run for this value.
     */
    void updateSize(int n) {
        if (frames != null) {
            if (n < 10 && !padded) {
                width = frameWidths[n];
                height = frameHeights[n];
            } else if (n < 100) {
                float w, h;
                // for number
                int ten = n / 10;
                int one = n % 10;
                h = Math.max(frameHeights[ten], frameHeights[one]);
                w = frameWidths[ten];
                w += frameWidths[one];
                w += space;
                height = h;
                width = w;
            } else {
                // for text chars
                float w = 0, h = 0;
                char[] chars = textChars;
                // n characters need n - 1 gaps, so 123 adds 2 * space.
                float gaps = space * (chars.length - 1);
                byte i;
                for (i = 0; i < chars.length; i++) {
                    int c;
                    // Subtracting '0' turns a digit character into its frame index.
                    c = chars[i] - '0';
                    w += frameWidths[c];
                    h = h < frameHeights[c] ? frameHeights[c] : h;
                }
                height = h;
                width = w + gaps;
            }
        }
        dirty = false;
    }

    @Override
    void draw(GL10 gl, GlCanvas canvas) {
        // srcType 1 draws composed digits and 2 draws one image per whole value; any other srcType
        // draws nothing.
        if (srcType == 1) {
            drawText(gl, canvas);
        } else if (srcType == 2) {
            drawNumber(gl, canvas);
        }
    }

    /**
     * Draw the value digit by digit using stitched glyphs.
     */
    private void drawText(GL10 gl, GlCanvas canvas) {
        // Cross-fade: the previous value fades out by 0.1 per call, and the new value starts only
        // once that alpha drops under 0.3, which is the eighth call after setValue, or at once
        // when there was no previous value.
        if (animPhase == 0) {
            if (previousValue >= 0 && fadeOutAlpha > 0.0f) {
                drawChars(gl, canvas, previousValue, prevTextChars, fadeOutAlpha, false);
                fadeOutAlpha -= 0.1f;
                // Repeated 0.1 steps do not land exactly on zero, so tiny leftovers are snapped to
                // 0, which update needs in order to see the fade as finished.
                if (fadeOutAlpha < 0.0001f) {
                    fadeOutAlpha = 0.0f;
                }
            }
            if (currentValue >= 0) {
                if (previousValue < 0 || fadeOutAlpha < 0.3f) {
                    drawChars(gl, canvas, currentValue, textChars, fadeInAlpha, false);
                    if (fadeInAlpha < 1.0f) {
                        fadeInAlpha += 0.1f;
                    }
                    // Size is recomputed before the group refresh because layout reads this
                    // element's width and height.
                    if (dirty && group != null) {
                        // resize and align
                        updateSize(currentValue);
                        group.refresh();
                    }
                }
            }
        } else {
            // Without the fade, the current value is drawn at full opacity on every call.
            drawChars(gl, canvas, currentValue, textChars, 1.0f, false);
            if (dirty && group != null) {
                // resize and align
                updateSize(currentValue);
                group.refresh();
            }
        }
    }

    /**
     * When sm is true nothing is drawn, but for three or more digits textures are still uploaded
     * and character widths recorded.
     */
    private void drawChars(GL10 gl, GlCanvas canvas, int n, char[] chars, float opacity, boolean sm) {
        if (frames != null) {
            if (n < 10 && !padded) {
                if (n < frames.length && frames[n] != null) {
                    if (!sm) {
                        if (!frames[n].isUploaded()) {
                            frames[n].uploadBitmap(gl);
                        }
                        // A zero width marks a frame that has not been measured yet; computeFrame
                        // fills it the first time that digit is drawn.
                        if (frameWidths[n] == 0) {
                            computeFrame(n, frames[n]);
                        }
                        canvas.drawTextureRegion(gl, frames[n].getTextureId(), scene3.getOffsetX() + x, scene3.getOffsetY() + y,
                                frameWidths[n], frameHeights[n],
                                embedded ? 0 : anchor,
                                0, opacity);
                    }
                }
            } else if (n < 100) {
                // for number
                int ten = n / 10;
                int one = n % 10;
                if ((ten < frames.length)
                        && (one < frames.length)
                        && frames[ten] != null && frames[one] != null) {
                    if (!sm) {
                        if (frameWidths[ten] == 0) {
                            computeFrame(ten, frames[ten]);
                        }
                        if (frameWidths[one] == 0) {
                            computeFrame(one, frames[one]);
                        }
                        // Embedded elements draw from their own top-left with anchor 0; others ask
                        // the scene to anchor the pair's combined width.
                        if (embedded) {
                            if (!frames[ten].isUploaded()) {
                                frames[ten].uploadBitmap(gl);
                            }
                            if (!frames[one].isUploaded()) {
                                frames[one].uploadBitmap(gl);
                            }
                            float offsetX = scene3.getOffsetX() + x;
                            float offsetY = scene3.getOffsetY() + y;
                            // draw tens
                            canvas.drawTextureRegion(gl, frames[ten].getTextureId(), offsetX, offsetY,
                                    frameWidths[ten], frameHeights[ten],
                                    0, 0, opacity);
                            // draw ones
                            canvas.drawTextureRegion(gl, frames[one].getTextureId(), offsetX + frameWidths[ten] + space, offsetY,
                                    frameWidths[one], frameHeights[one],
                                    0, 0, opacity);
                        } else {
                            // position the pair by the anchor
                            if (!frames[ten].isUploaded()) {
                                frames[ten].uploadBitmap(gl);
                            }
                            if (!frames[one].isUploaded()) {
                                frames[one].uploadBitmap(gl);
                            }
                            // Pair width is tens + ones + space; the height is the element's
                            // current height, set by updateSize or load.
                            PointF pointF = scene3.getAnchoredPosition(x, y, anchor, frameWidths[ten] + frameWidths[one] + space, height);
                            float offsetX = scene3.getOffsetX() + pointF.x;
                            float offsetY = scene3.getOffsetY() + pointF.y;
                            // draw tens
                            canvas.drawTextureRegion(gl, frames[ten].getTextureId(), offsetX, offsetY,
                                    frameWidths[ten], frameHeights[ten],
                                    0, 0, opacity);
                            // draw ones
                            canvas.drawTextureRegion(gl, frames[one].getTextureId(), offsetX + frameWidths[ten] + space, offsetY,
                                    frameWidths[one], frameHeights[one],
                                    0, 0, opacity);
                        }
                    }
                }
            } else {
                // for text chars
                float w = 0, offsetX = 0, offsetY;
                // Widths go into the scene's shared charWidths buffer, which must hold at least
                // chars.length entries and is read back by the drawing loops below.
                float gaps = space * (chars.length - 1);
                byte i;
                for (i = 0; i < chars.length; i++) {
                    int c;
                    c = chars[i] - '0';
                    if (frames[c] != null) {
                        if (frameWidths[c] == 0) {
                            computeFrame(c, frames[c]);
                        }
                        if (!frames[c].isUploaded()) {
                            frames[c].uploadBitmap(gl);
                        }
                        scene3.charWidths[i] = frameWidths[c];
                        w += frameWidths[c];
                    }
                }
                if (!sm) {
                    PointF pointF;
                    if (embedded) {
                        offsetX = scene3.getOffsetX() + x;
                        offsetY = scene3.getOffsetY() + y;
                        // draw chars
                        for (i = 0; i < chars.length; i++) {
                            int c;
                            c = chars[i] - '0';
                            if (frames[c] != null) {
                                canvas.drawTextureRegion(gl, frames[c].getTextureId(), offsetX, offsetY,
                                        scene3.charWidths[i], height,
                                        0, 0, opacity);
                                // Each character moves the pen on by its own width plus space.
                                offsetX += scene3.charWidths[i] + space;
                            }
                        }
                    } else {
                        // The anchored origin uses the full string width, summed widths plus gaps,
                        // and every character is drawn at the element height.
                        pointF = scene3.getAnchoredPosition(x, y, anchor,
                                w + gaps, height);
                        offsetX = scene3.getOffsetX() + pointF.x;
                        offsetY = scene3.getOffsetY() + pointF.y;
                        // draw chars
                        for (i = 0; i < chars.length; i++) {
                            int c;
                            c = chars[i] - '0';
                            if (frames[c] != null) {
                                canvas.drawTextureRegion(gl, frames[c].getTextureId(), offsetX, offsetY,
                                        scene3.charWidths[i], height,
                                        0, 0, opacity);
                                offsetX += scene3.charWidths[i] + space;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Draw the frame selected by the whole value.
     */
    private void drawNumber(GL10 gl, GlCanvas canvas) {
        // Type 10 elements draw only while the scene's optionalVisible switch is on. Fade timing
        // matches drawText, with the outgoing alpha clamped once it reaches zero or below.
        if (type != 10 || scene3.optionalVisible) {
            if (animPhase == 0) {
                if (previousValue >= 0 && fadeOutAlpha > 0.0f) {
                    drawFrame(gl, canvas, previousValue, fadeOutAlpha, false);
                    fadeOutAlpha -= 0.1f;
                    if (fadeOutAlpha <= 0.0f) {
                        fadeOutAlpha = 0.0f;
                    }
                }
                if (currentValue >= 0) {
                    if (previousValue < 0 || fadeOutAlpha < 0.3f) {
                        drawFrame(gl, canvas, currentValue, fadeInAlpha, false);
                        if (fadeInAlpha < 1.0f) {
                            fadeInAlpha += 0.1f;
                        }
                        if (dirty && group != null) {
                            // selectFrame copies the new value's frame size into width and height
                            // and clears dirty before the group lays out again.
                            selectFrame(currentValue);
                            group.refresh();
                        }
                    }
                }
            } else {
                // A grouped element skips this draw while its size is stale. selectFrame below
                // clears dirty for grouped elements.
                drawFrame(gl, canvas, currentValue, 1.0f, dirty && group != null);
                if (dirty && group != null) {
                    selectFrame(currentValue);
                    group.refresh();
                }
            }
        }
    }

    private void drawFrame(GL10 gl, GlCanvas canvas, int n, float opacity, boolean sm) {
        if (this.frames != null) {
            // The whole value indexes frames directly, so a value at or above the number of source
            // names draws nothing.
            if (n < frames.length && this.frames[n] != null) {
                if (!sm) {
                    if (!frames[n].isUploaded()) {
                        frames[n].uploadBitmap(gl);
                    }
                    if (frameWidths[n] == 0) {
                        computeFrame(n, frames[n]);
                    }
                    canvas.drawTextureRegion(gl, frames[n].getTextureId(), scene3.getOffsetX() + x, scene3.getOffsetY() + y,
                            frameWidths[n], frameHeights[n],
                            embedded ? 0 : anchor,
                            0, opacity);
                }
            }
        }
    }

    @Override
    void update() {
        // Runs only in fade mode. Once the fade-out alpha reaches zero the previous value's
        // textures are released, then any texture of the current value that was freed or whose
        // bitmap was recycled is loaded again.
        if (animPhase == 0) {
            if (previousValue >= 0 && fadeOutAlpha <= 0.0f) {
                releasePending();
            }
            ensureLoaded(currentValue);
        }
    }

    @Override
    void load(TimeDateWeekEleExpBean bean) {
        // Only the primary image is loaded here. Its size becomes texWidth and texHeight, so
        // computeFrame for it returns exactly the base size (baseWidth * w / w), and every other
        // frame is scaled relative to it. Other images load through setValue.
        super.load(bean);
        // image type
        if (srcNames != null) {
            frames = new PooledTexture[srcNames.length];
            frames[primaryIndex] = scene3.loadTexture(srcNames[primaryIndex]);
            texWidth = frames[primaryIndex].getWidth();
            texHeight = frames[primaryIndex].getHeight();
            computeFrame(primaryIndex, frames[primaryIndex]);
        }
    }

    /**
     * set current value, and previous value
     */
    public void setValue(int value) {
        // Starts a fresh fade: the old value begins fully shown and the new one fully hidden.
        fadeOutAlpha = 1f;
        fadeInAlpha = 0f;
        previousValue = currentValue;
        currentValue = value;
        textChars = null;
        prevTextChars = null;
        // Character arrays exist only for three or more digits, since smaller values take the
        // single-frame or paired-frame paths.
        if (previousValue >= 100) {
            prevTextChars = String.valueOf(previousValue).toCharArray();
        }
        if (currentValue >= 100) {
            textChars = String.valueOf(currentValue).toCharArray();
        }
        // Marks an optional element for placement in the next group layout.
        if (type == 10) {
            hidden = true;
        }
        dirty = true;
        // retain new value
        retainRefer(currentValue);
        // Retaining before the old value is released keeps shared digits loaded: going from 12 to
        // 13 retains 3 and 1 now and releases 2 and 1 after the fade, so digit 1 stays held
        // throughout.
        if (previousValue != -1) {
            // release later
            addPending(previousValue);
        }
    }

    private void addPending(int reference) {
        if (pendingRefs == null)
            pendingRefs = new ArrayList<Integer>(2);
        pendingRefs.add(reference);
    }

    /**
     * Loads a fresh texture when the slot cannot be used; otherwise adds a reference to the
     * texture already held.
     */
    private void retainFrame(int frame) {
        if (needsLoad(frame)) {
            frames[frame] = scene3.loadTexture(srcNames[frame]);
        } else {
            frames[frame].retain();
        }

    }

    /**
     * True for an empty slot, a released texture, or a texture never uploaded whose bitmap is
     * already recycled and so can no longer be uploaded.
     */
    private boolean needsLoad(int frame) {
        return frames[frame] == null || frames[frame].isReleased() || (!frames[frame].isUploaded() && frames[frame].isBitmapRecycled());
    }

    /**
     * Negative indices, such as the -1 of an unset value, are ignored. The slot is emptied once no
     * references remain, so needsLoad will load it again.
     */
    private void releaseFrame(int frame) {
        if (frame >= 0 && frames[frame] != null) {
            frames[frame].release();
            if (frames[frame].getRefCount() <= 0) {
                frames[frame] = null;
            }
        }
    }

    /**
     * Drains the queue front to back.
     */
    private void releasePending() {
        while (pendingRefs != null && pendingRefs.size() > 0) {
            releaseRefer(pendingRefs.remove(0));
        }
    }

    private void releaseRefer(int number) {
        if (srcType == 2) {
            releaseFrame(number);
        } else {
            if (AppConfig.DEBUG) {
                Logger2.debug("MemoryPool", "MemObject releaseRefer, value " + number + ", name:" + scene3.getName());
            }
            // Zero releases frame 0 once, or twice when padded, because it is then drawn as 00.
            if (number == 0) {
                releaseFrame(0);
                if (padded) {
                    releaseFrame(0);
                }
            } else {
                // Digits are taken lowest first: 123 releases 3, then 2, then 1. A padded 7
                // becomes 70, so both its 0 and 7 frames are released, matching the pair that was
                // drawn.
                if (padded && number < 10) {
                    number *= 10;
                }
                for (; number > 0; ) {
                    byte nebr = (byte) (number % 10);
                    releaseFrame(nebr);
                    // Subtracting the digit before dividing keeps the integer division exact.
                    number -= nebr;
                    number /= 10;
                }
            }
        }
    }

    /**
     * Mirror of releaseRefer; every frame retained here for a value is released by releaseRefer
     * for the same value, which keeps the counts balanced.
     */
    private void retainRefer(int number) {
        if (srcType == 2) {
            retainFrame(number);
        } else {
            if (AppConfig.DEBUG) {
                Logger2.debug("MemoryPool", "MemObject retainRefer, value " + number + ", name:" + scene3.getName());
            }
            if (number == 0) {
                retainFrame(0);
                if (padded) {
                    retainFrame(0);
                }
            } else {
                if (padded && number < 10) {
                    number *= 10;
                }
                for (; number > 0; ) {
                    byte nebr = (byte) (number % 10);
                    retainFrame(nebr);
                    number -= nebr;
                    number /= 10;
                }
            }
        }
    }

    /**
     * Walks the same frames as retainRefer but only reloads missing or unusable textures, without
     * adding references; for zero it checks frame 0 only.
     */
    private void ensureLoaded(int number) {
        if (srcType == 2) {
            if (needsLoad(number)) {
                frames[number] = scene3.loadTexture(srcNames[number]);
            }
        } else {
            if (number == 0) {
                if (needsLoad(number)) {
                    frames[number] = scene3.loadTexture(srcNames[number]);
                }
            } else {
                if (padded && number < 10) {
                    number *= 10;
                }
                for (; number > 0; ) {
                    byte nebr = (byte) (number % 10);

                    if (needsLoad(nebr)) {
                        frames[nebr] = scene3.loadTexture(srcNames[nebr]);
                    }

                    number -= nebr;
                    number /= 10;
                }
            }
        }
    }

    @Override
    void release() {
        // Drops the current value's references and any still queued, then forgets all per-element
        // state.
        if (frames != null) {
            releaseRefer(currentValue);
            releasePending();
            frames = null;
        }
        srcNames = null;
        frameWidths = null;
        frameHeights = null;
        group = null;
        textChars = null;
        prevTextChars = null;
        scene3.charWidths = null;
    }
}
