/*
 * Per-child flexbox settings stored on Android margin layout params. Every constructor first sets
 * the same defaults: order 1, grow 0, shrink 1, alignSelf -1, basis percent -1 and max sizes
 * 16777215. The attribute-set constructor then overrides these from the FlexboxLayout_Layout
 * styleable, falling back to the same defaults for any attribute that is absent.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.google.android.flexbox.R;

/**
 * Flexbox layout parameters of a child view.
 */
public class FlexboxLayoutParams extends ViewGroup.MarginLayoutParams {
    public int order;
    public float flexGrow;
    public float flexShrink;
    public int alignSelf;
    /**
     * Stays negative (-1) when no basis percent is given; otherwise it holds a fraction, such as
     * 0.5 for 50%.
     */
    public float flexBasisPercent;
    /**
     * Min sizes are not set by the plain constructors, so they stay 0 unless they are read from
     * attributes.
     */
    public int minWidth;
    public int minHeight;
    public int maxWidth;
    public int maxHeight;
    public boolean wrapBefore;

    public FlexboxLayoutParams(int width, int height) {
        // Only width and height are supplied, so the margins start at 0.
        super(new ViewGroup.LayoutParams(width, height));
        order = 1;
        flexGrow = 0.0f;
        flexShrink = 1.0f;
        alignSelf = -1;
        flexBasisPercent = -1.0f;
        maxWidth = 16777215;
        maxHeight = 16777215;
    }

    public FlexboxLayoutParams(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        order = 1;
        flexGrow = 0.0f;
        flexShrink = 1.0f;
        alignSelf = -1;
        flexBasisPercent = -1.0f;
        maxWidth = 16777215;
        maxHeight = 16777215;
        
        // The TypedArray is read once and recycled at the end, and no value may be read from it
        // after that.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.FlexboxLayout_Layout);
        order = typedArray.getInt(R.styleable.FlexboxLayout_Layout_layout_order, 1);
        flexGrow = typedArray.getFloat(R.styleable.FlexboxLayout_Layout_layout_flexGrow, 0.0f);
        flexShrink = typedArray.getFloat(R.styleable.FlexboxLayout_Layout_layout_flexShrink, 1.0f);
        alignSelf = typedArray.getInt(R.styleable.FlexboxLayout_Layout_layout_alignSelf, -1);
        // With base 1, a "50%" attribute yields 0.5; a missing attribute yields the -1 default.
        flexBasisPercent = typedArray.getFraction(R.styleable.FlexboxLayout_Layout_layout_flexBasisPercent, 1, 1, -1.0f);
        minWidth = typedArray.getDimensionPixelSize(R.styleable.FlexboxLayout_Layout_layout_minWidth, 0);
        minHeight = typedArray.getDimensionPixelSize(R.styleable.FlexboxLayout_Layout_layout_minHeight, 0);
        maxWidth = typedArray.getDimensionPixelSize(R.styleable.FlexboxLayout_Layout_layout_maxWidth, 16777215);
        maxHeight = typedArray.getDimensionPixelSize(R.styleable.FlexboxLayout_Layout_layout_maxHeight, 16777215);
        wrapBefore = typedArray.getBoolean(R.styleable.FlexboxLayout_Layout_layout_wrapBefore, false);
        typedArray.recycle();
    }

    /**
     * Because the parameter is typed as plain LayoutParams, only width and height are copied, and
     * every flex field resets to its default, even when the source is a FlexboxLayoutParams.
     */
    public FlexboxLayoutParams(ViewGroup.LayoutParams layoutParams) {
        super(layoutParams);
        order = 1;
        flexGrow = 0.0f;
        flexShrink = 1.0f;
        alignSelf = -1;
        flexBasisPercent = -1.0f;
        maxWidth = 16777215;
        maxHeight = 16777215;
    }
}
