/*
 * Groups one text item's settings (text, font, scale, blur, shadow, size, alignment, index) with
 * its view and editor layer.
 */
package unnamed;

class TextItemConfig {
	String text;
	String fontName;
	float scale;
    DiyTextItem view;
    float        blur;
    int          shadowColor;
    int          fontSize;
    int          alignment;
    int          index;
    final DiyElementLayer editor;
	
	
	TextItemConfig(DiyElementLayer editor) {
		this.editor = editor;
	}
}
