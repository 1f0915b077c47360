package com.norbelor.launcher.apps.components.workspace;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.norbelor.launcher.apps.components.IconView;

import unnamed.TipType;

/**
 * An app icon inside an open folder; it can show a tip dot at its top left (for a new app).
 */
public class FolderAppIcon extends IconView {

    private final Paint tipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TipType tip;

    public FolderAppIcon(Context context) {
        this(context, null);
    }

    public FolderAppIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        tipPaint.setColor(Color.rgb(0x4C, 0xAF, 0x50));
    }

    public void showTip(TipType tip, boolean animate) {
        this.tip = tip;
        invalidate();
    }

    public void hideTip() {
        tip = null;
        invalidate();
    }

    @Override
    protected void drawContent(Canvas canvas) {
        super.drawContent(canvas);
        if (tip == TipType.TIP_NEW) {
            float radius = Math.min(getWidth(), getHeight()) / 16.0f;
            canvas.drawCircle(radius * 2, radius * 2, radius, tipPaint);
        }
    }
}
