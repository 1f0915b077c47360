/*
 * Handles one queued label-style change on the loader thread. It takes the newest pending message
 * and discards older ones, or uses the posted message if the queue is empty. It applies the
 * message's colour, size and font to the shared paint, lays out each button's top label again,
 * persists colour and font to the store for the current mode, and copies them into the widget's
 * fields.
 */
package unnamed;

import android.graphics.Typeface;
import android.text.TextUtils;

class TipLoadCallback implements FadeCallback{
	final ClickPasswordWidget widget;
	TipLoadCallback(ClickPasswordWidget widget){
		this.widget=widget;
	}
	@Override
	public void onFade(FadeRequest output) {
		PendingMessage msg=null;
		try {
			// Holding loading true makes draw and queueLoad queue further requests instead of
			// starting them.
			widget.loading = true;
			if(widget.pendingMessages.size()>0){
				msg=widget.pendingMessages.get(widget.pendingMessages.size()-1);//直接取最后一个，前面的抛弃
				//其他清除掉
				widget.pendingMessages.clear();
			}else{
				msg = (PendingMessage) output.player;
			}
			widget.paint.setColor(msg.color);// 设置笔触颜色
			widget.paint.setTextSize(msg.textSize);
			if (!TextUtils.isEmpty(msg.fontName)) {
				Typeface type1 = ResourceLoader2.loadTypeface(msg.fontName);
				widget.paint.setTypeface(type1);
			} else {
				// A message without a font name falls back to the serif typeface.
				widget.paint.setTypeface(Typeface.SERIF);
			}
			TextLayout[] old = msg.lines;
			int size=widget.buttons.length;
			msg.lines = new TextLayout[size];
			DiyConfig setting=null;
			
			// 邮件模式使用自己的存储
			if(this.widget.emailMode){
				setting=new	DiyRmsStore();
			}else{
				
				setting=new  DiyConfig();
			}
			for (int i = 0; i < size; i++) {
				msg.lines[i] = new TextLayout();
				msg.lines[i].layout(widget.buttons[i].text, widget.paint);
				widget.buttons[i].topLabel = msg.lines[i];
			}
			setting.saveWordColor(msg.color);
			setting.setFontName(msg.fontName);
			setting.commit();
			widget.fontName=msg.fontName;
			widget.wordColor=msg.color;
			widget.wordSize=msg.textSize;
			// The old labels are released only after the new ones are installed, so no button is
			// left pointing at a released layout.
			if (old != null) {
				for (TextLayout line : old) {
					line.release();
				}
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// loading is cleared even after a failure, so later requests are still processed.
			widget.loading = false;
		}
	}
}
