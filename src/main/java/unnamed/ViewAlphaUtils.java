package unnamed;

import android.view.View;
import android.widget.ImageView;

/** View transform properties (alpha, pivot, scale, translation) and an image's shadow offset. */
public class ViewAlphaUtils {

    public static void setAlpha(View view, float alpha) {
        view.setAlpha(alpha);
    }

    public static void setPivotX(View view, float x) {
        view.setPivotX(x);
    }

    public static void setPivotY(View view, float y) {
        view.setPivotY(y);
    }

    public static void setScaleX(View view, float x) {
        view.setScaleX(x);
    }

    public static void setScaleY(View view, float y) {
        view.setScaleY(y);
    }

    public static float getTranslationX(View view) {
        return view.getTranslationX();
    }

    public static float getTranslationY(View view) {
        return view.getTranslationY();
    }

    public static void setTranslationX(View view, float x) {
        view.setTranslationX(x);
    }

    public static void setTranslationY(View view, float y) {
        view.setTranslationY(y);
    }

    /** Moves the image's content (and so its drawn shadow) by dx pixels. */
    public static void setShadowOffsetX(ImageView view, float dx) {
        view.setTranslationX(dx);
    }

    public static void setShadowOffsetY(ImageView view, float dy) {
        view.setTranslationY(dy);
    }
}
