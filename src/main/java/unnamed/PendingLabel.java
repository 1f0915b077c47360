/*
 * Bundles a text label, paint and text string with the owning font list panel.
 */
package unnamed;

import android.graphics.Paint;

class PendingLabel {
    TextLabel label;
    Paint paint;
    String text;
    final FontListPanel config;
    
    PendingLabel(FontListPanel config) {
        this.config = config;
    }
}
