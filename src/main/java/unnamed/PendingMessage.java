/*
 * Carries one queued font, colour and size change for the button labels.
 */
package unnamed;

class PendingMessage{
	TextLayout lines[];
	int color;
	float textSize;
	String fontName;
	final ClickPasswordWidget owner;
	PendingMessage(ClickPasswordWidget widget){
		this.owner=widget;
		
	}
}
