/*
 * Edits the text of word slots through an editorCallback layer and a DiyRmsStore, and in another
 * state shows a tab row of word style keys. Activation in mode 6 starts editing with no slot yet
 * (slotIndex -1), while mode 12 shows the style tabs; editSlot and selectSlot switch to an
 * existing slot. While editing, the panel paints a full-view fill instead of the tab row, and any
 * touch leaves through consumeBack. An IME done or send action saves the text. A new slot is then
 * created through the callback, empty text removes the slot, and unchanged text does nothing.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.telmerex.flocker.R;

import javax.microedition.khronos.opengles.GL10;

/**
 * panel for diy words.
 */
public class DiyWordEditPanel extends TabBarPanel
        implements View.OnClickListener, TextView.OnEditorActionListener {

    /**
     * callback of word editing.
     */
    public DiyElementLayer editorCallback;

    /**
     * -1 stands for a slot not yet created; saveWord and syncWord then create one through the
     * callback.
     */
    private int slotIndex;
    private boolean editing = false;
    private boolean slotEnabled = false;

    /**
     * a panel with several states.
     */
    private byte state = 0;

    private static final String[] wordKeys = new String[] { "word_font", "word_style",
            "word_holo" };

    /**
     * Instantiates a new diy word edit panel.
     * 
     * @param screen the screen
     * @param mode the mode
     * @param animCallback the anim callback
     * @param slotIdx the slot idx
     */
    public DiyWordEditPanel(SceneEditor screen, byte mode, DiyElementLayer animCallback,
            int slotIdx) {
        super(screen, mode);
        this.editorCallback = animCallback;
        setScale(slotIdx);
        buildButtons();
    }

    private void buildButtons() {
        String[] items = LockerApp.appContext.getResources().getStringArray(R.array.qigame_ui_diy_word_buttons);
        Paint icon = createPaint(Color.WHITE, 16f, false, false);
        Paint text = createPaint(0xff40a621, 16f, false, false);
        float itemWidth;
        int size = items.length;
        if (size > 4) {
            itemWidth = GlobalParams.shortSide / 4.5f;
            scroller.setBounce(itemWidth * size - GlobalParams.shortSide, true);
        } else {
            itemWidth = GlobalParams.shortSide / size;
            scroller.setBounce(0, false);
        }
        RectF bounds = new RectF(0, viewHeight - scale, viewWidth, viewHeight);
        scroller.setBounds(bounds);

        this.items = new TabItem[size];
        for (int i = 0; i < size; i++) {
            RectF boundsItem = new RectF(itemWidth * i + 0, viewHeight - scale, itemWidth * (i + 1) + 0, viewHeight);
            this.items[i] = new TabItem(this, items[i], icon, text, Color.WHITE,wordKeys[i], boundsItem);
        }
        slotIndex = -1;
    }

    @Override
    public void update() {
        super.update();
        
    }

    @Override
    public boolean onTouchEvent(TouchTracker tracker) {
        boolean handled = false;

        // While editing, any touch is consumed and leaves via consumeBack without saving the typed
        // text.
        if (editing) {
            handled = true;
            consumeBack();
        } else {

            handled = super.onTouchEvent(tracker);
            refreshItems();
        }

        return handled;
    }

    @Override
    public void draw(GL10 gl, GlCanvas canvas) {

        if (editing) {
            canvas.fillRect(gl, 0.6f, 0f, 0f, 0f);
        } else {
            super.draw(gl, canvas);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // With the callback cleared, saveWord and syncWord can no longer create, update or remove
        // items.
        editorCallback = null;
    }

    @Override
    public void setActive(boolean active) {
        super.setActive(active);
        // state persists between activations, so a mode other than 6 or 12 reruns initLayout when
        // the last state was 1.
        if (getMode() == 6) {
            state = 1;
        } else if (getMode() == 12) {
            state = 2;
            // Mode 12 always starts on the first style key, "word_font".
            selectedKey = wordKeys[0];
            screen.selectStyle(mode, selectedKey);
            refreshItems();
        }
        if (state == 1) {
            initLayout();
        }
    }

    @Override
    public void onAttach() {
        super.onAttach();
        editing = false;
        if (editorCallback != null) {
            editorCallback.clearSelection();
        }
    }

    @Override
    public boolean onKeyEvent(int code, KeyEvent event) {
        return super.onKeyEvent(code, event);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        try {
            switch (actionId) {
                case EditorInfo.IME_ACTION_DONE:
                case EditorInfo.IME_ACTION_SEND:
                    // The text is saved before editing ends; if saving throws, the catch leaves
                    // handled false.
                    saveWord("" + v.getText());
                    editing = false;
                    consumeBack();
                    handled = true;
                    break;
                // 0 is IME_ACTION_UNSPECIFIED; this case only logs and reports the action as
                // unhandled.
                case 0:
                    System.out.println("null for default_content: " + v.getText());
                    break;
                default:
                    handled = false;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return handled;
    }

    @Override
    public void onClick(View view) {
        // A click ends editing without saving the text.
        try {
            editing = false;
            consumeBack();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void selectSlot(int index) {
        slotIndex = index;
        refreshItems();
        state = 2;
        // With an indexed overlay open, the slot index is forwarded to it. With a mode settings
        // overlay, that slot's saved parameters are applied, the navigator moves to 1 and the menu
        // shows the selected element. With no overlay, the style key is cleared.
        if (screen.overlayTool != null) {
            if (screen.overlayTool instanceof DiyIndexedPanel) {
                ((DiyIndexedPanel) screen.overlayTool).setIndex(slotIndex);
            } else if (screen.overlayTool instanceof SceneModeSetting) {
                DiyRmsStore cache = new DiyRmsStore();
                ((SceneModeSetting) screen.overlayTool).applyParams(cache.getWordParams(slotIndex));
                cache.close();
                Navigator.select(1);
                screen.menuPanel.showElement(screen.selectedElement);
            }
        } else {
            selectedKey = "";
        }
    }

    public void initLayout() {
        // A fresh edit targets no slot, so the enabled flag is read for slot -1 and the word is
        // created on save.
        slotIndex = -1;
        state = 1;
        DiyRmsStore cache = new DiyRmsStore();
        // The slot counts as enabled only when its stored state is exactly 1.
        slotEnabled = (cache
                .getWordState(slotIndex)) == 1;
        cache.close();
        if (editorCallback != null) {
            editorCallback.clearSelection();
        }
        editing = true;

    }

    public void editSlot(int index) {
        slotIndex = index;
        state = 1;
        DiyRmsStore cache = new DiyRmsStore();
        slotEnabled = (cache
                .getWordState(slotIndex)) == 1;
        cache.close();
        // The slot's stored text is pushed to the layer before editing starts.
        syncWord();

        editing = true;
    }

    private void syncWord() {
        DiyRmsStore cache = new DiyRmsStore();
        String word = cache.getWord(slotIndex);
        // An existing slot only gets its text refreshed. For slot -1, a new item is created and
        // the text stored for -1 is saved under the new index, or stays under -1 when there is no
        // callback.
        if (slotIndex >= 0) {
            if (editorCallback != null) {
                editorCallback.updateItemText(word, slotIndex);
            }
        } else {
            if (editorCallback != null) {
                slotIndex = editorCallback.createItem();
            }
            cache.putWord(word, slotIndex);
        }
        cache.close();

    }

    private void saveWord(String word) {
        DiyRmsStore cache = new DiyRmsStore();
        // Nothing is saved unless the store is ready and a callback is set, but the store is
        // closed in every case.
        if (cache.isReady()) {
            if (editorCallback != null) {
                if (!TextUtils.isEmpty(word)) {
                    String old = cache.getWord(slotIndex);
                    // Text equal to the stored word is ignored, so there is no commit and no
                    // change flag.
                    if (!word.equals(old)) {
                        if (slotIndex >= 0) {
                            cache.putWord(word, slotIndex);
                            editorCallback.updateItemText(word, slotIndex);
                        } else {
                            slotIndex = editorCallback.createItem();
                            cache.putWord(word, slotIndex);
                            editorCallback.updateItemText(word, slotIndex);
                        }
                        // Committing and marking the gesture handler as changed follow both the
                        // update path and the create path.
                        editorCallback.commitNewItem();
                        screen.gestureHandler.setChanged(true);
                    }
                } else {
                    // Empty text removes the slot's item and its stored word, including for slot
                    // -1.
                    editorCallback.removeItem(slotIndex);
                    cache.deleteWord(slotIndex);
                }
            }
        }
        cache.close();
    }

    @Override
    public float getScrollOffset() {
        return scale;
    }

    @Override
    public boolean consumeBack() {
        // Back always switches to tool 1 and reports the press consumed; the touch, IME and click
        // handlers all leave the panel through here.
        screen.selectTool((byte) 1);
        return true;
    }
}
